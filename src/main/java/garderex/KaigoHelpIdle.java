/*
 * Shows one day's staff schedule in a dialog: a left table of staff names and a right grid of 96
 * quarter-hour columns per row, both scrolled by one shared vertical bar. The constructor stores
 * the date, `setItem` builds the header labels and both tables, and `setHelp` fills the rows from
 * SQLite tables. Regular helpers (facility = 0) get one row each, helpers with facility = 1 get
 * one row per plan on that date, and plans assigned to 999999999 get one row each under the label
 * 未定. Per-cell plan ids and colours sit in parallel arrays indexed [row][column], which the fill
 * methods write and the grid renderer and click handler read. Clicking a planned cell loads that
 * plan into a popup menu.
 */
package garderex;

import connect.CnSQLite;

import dbaccess.DbAccess_Cnt;
import dbaccess.DbHelp;
import dbaccess.DbNoWorkDate;
import dbaccess.DbNoWorkTime;
import dbaccess.DbPlan_Name;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

import subroutine.CommonArea;
import subroutine.KaigoComboData;
import subroutine.KaigoSetDate;
import subroutine.LogWrite;
import subroutine.SetTime;

/*******************************************************
 * 職員一覧画面
 ******************************************************/
public class KaigoHelpIdle extends JDialog {
	private static final long serialVersionUID = 1L;

	/**
	 * Passed with every database call and put at the front of every log line this class writes.
	 */
	private final String prgname = "KaigoHelpIdle";	// プログラム名
	public static JFrame frame = null;
	
	private JPanel       jPanel  = null;

	/**
	 * Scratch SQL text shared by every query method; each builder resets it to "" before
	 * appending, so two queries must never be built at once.
	 */
	private String sqlQuery;						// クエリ
	private JButton      btnend   = null;			// 終了ボタン
	
	private JTable       jTable1 = null;			// ヘルパ情報JTabble
	private JScrollPane  jScrollPane1 = null;		// ヘルパ情報JTabbleJScrollPane
	private DefaultTableModel model1;				// ヘルパ情報JTabbleのデータモデル

	//ヘルパ家事訪問TableのFieldデータ
	private final String[] cname1 = {"氏名","ｶﾅ氏名",""};
	/**
	 * One blank placeholder row that `setHelp` removes before it adds real rows.
	 */
	private final String[][] rowData1 = {{"","",""}};
	private JViewport view1 = null;

	private JTable       jTable2 = null;			// 勤務時間JTabble
	private JScrollPane  jScrollPane2 = null;		// 勤務時間JTabbleJScrollPane
	private DefaultTableModel model2;				// 勤務時間JTabbleのデータモデル

	//予約家事訪問TableのFieldデータ
	private final String[] cname2 = {" 0","",".",""," 1","",".",""," 2","",".",""," 3","",".",""," 4","",".",""," 5","",".",""," 6","",".",""," 7","",".",""," 8","",".",""," 9","",".",""
									,"10","",".",""
									,"11","",".",""
									,"12","",".",""
									,"13","",".",""
									,"14","",".",""
									,"15","",".",""
									,"16","",".",""
									,"17","",".",""
									,"18","",".",""
									,"19","",".",""
									,"20","",".",""
									,"21","",".",""
									,"22","",".",""
									,"23","",".",""};
	/**
	 * One blank row of 96 cells, four per hour, matching the 96 header names in `cname2`; the hour
	 * number sits over the first column of each group of four and "." over the third.
	 */
	private final String[][] rowData2 = {{"","","","","","","","","","","","","","","",""
										,"","","","","","","","","","","","","","","",""
										,"","","","","","","","","","","","","","","",""
										,"","","","","","","","","","","","","","","",""
										,"","","","","","","","","","","","","","","",""
										,"","","","","","","","","","","","","","","",""}};
	private JViewport view2 = null;

	/**
	 * Next row index while `setHelp` runs; the helper loops and `setFacility` share it, and
	 * `setUndecided` takes it as its starting row.
	 */
	private int row = 0;												// 行

	private JLabel lblymd = null;										// 年月日ラベル
	private JLabel lblweek = null;										// 曜日ラベル
	private JLabel lblholiday = null;									// 休日ラベル
	private JLabel[] lblserv = null;									// サービス種類ラベル
	private int savyy = 0;												// 年保存
	private int savmm = 0;												// 月保存
	private int savdd = 0;												// 日保存
	private int savweek = 0;											// 曜日保存
	private String savholiday = null;									// 休日保存
	private int rowcnt = 0;												// 行カウント
	
	private JPopupMenu popup = null;									// ポップアップメニュー
	/**
	 * Scratch buffer of user names for the row being built, one slot per quarter hour; it is reset
	 * at the start of each row and turned into cell text right after.
	 */
	private String[] tbluser = new String[96];							// ユーザ行配列
	/**
	 * Plan id per [row][quarter-hour column], 0 meaning no plan; the grid click handler only opens
	 * a popup for non-zero cells.
	 */
	private int[][] tblplanid;											// 計画ID行配列
	/**
	 * Red part of each cell's colour; with the green and blue arrays, 255,255,255 marks an empty
	 * cell, 255,200,200 an unavailable quarter hour, and any other value the colour of the plan's
	 * kind.
	 */
	private int[][] tblred;												// 色
	private int[][] tblgreen;											// 色
	private int[][] tblblue;											// 色

	/**
	 * Parallel arrays with one entry per service kind, filled in `setItem` and used only for the
	 * legend labels across the top.
	 */
	private int[] arykindid = null;
	private String[] arykindshort;
	private int[] arykindred = null;
	private int[] arykindgreen = null;
	private int[] arykindblue = null;
	
	/**
	 * Indexed by the weekday number passed in: 0 gives a blank, 1 Sunday up to 7 Saturday, so
	 * `p_week` must be 0 to 7.
	 */
	private final String[] aryweekname = {"","日曜日","月曜日","火曜日","水曜日","木曜日","金曜日","土曜日"};

	/**
	 * Date packed as yy*10000 + mm*100 + dd and compared directly with the `date` column of
	 * plantbl and noworkdatetbl.
	 */
	private int savymd = 0;												// 年月日保存
	private String fmtdate = "";										// 編集済年月日
	//DB
	private CnSQLite cnSQLite;
	/**
	 * Each query method builds new access objects and result sets in these fields and closes them
	 * in its own finally block.
	 */
	private DbAccess_Cnt dbAccess_Cnt;
	private DbHelp dbHelp;
	private DbPlan_Name dbPlan_Name;
	private DbNoWorkDate dbNoWorkDate;
	private DbNoWorkTime dbNoWorkTime;
	private ResultSet rsAccess_Cnt;
	private ResultSet rsHelp;
	private ResultSet rsPlan_Name;
	private ResultSet rsNoWorkDate;
	private ResultSet rsNoWorkTime;
	//共通
	private LogWrite logWrite = new LogWrite();
	/**
	 * `fmtDate` leaves its result in a static field of the same class, which `setItem` reads
	 * straight after the call.
	 */
	private final KaigoSetDate kaigoSetDate = new KaigoSetDate();
	private final KaigoComboData kaigoComboData = new KaigoComboData();
	/*******************************************************
     * コンストラクター
     * @param    f 親フレーム
     * @param    title タイトル
     * @param    model モーダル(True:モーダルあり、False:モーダルなし)
     * @param    p_yy 年
     * @param    p_mm 月
     * @param    p_dd 日
     * @param    p_week 曜日
     * @param    p_holiday 休日
     *******************************************************/
	public KaigoHelpIdle(JDialog f, String title,boolean model,int p_yy,int p_mm,int p_dd,int p_week,String p_holiday)
	{
		// The date fields are set before `setItem` because every query and label built there reads
		// them, and `setVisible` comes last so the dialog appears only once it is filled.
		super(f,title,model);
		
		//変数初期化
		savyy = p_yy;
		savmm = p_mm;
		savdd = p_dd;
		savweek = p_week;
		savholiday = p_holiday;
		// Example: month 3, day 15 contributes 3*100 + 15 = 315, and the year is shifted four
		// places left by the 10000 factor.
		savymd = savyy * 10000 + savmm * 100 + savdd;

		//パネル・メニュー設定
		if(CommonArea.osName.substring(0,3).equals("Win")){
			// `substring(0,3)` needs an OS name of at least three characters; Windows gets a
			// dialog ten pixels wider and taller than other systems.
			setSize(1780,910);
		} else {
			setSize(1770,900);
		}
		// A null argument centres the dialog on the screen.
		setLocationRelativeTo(null);
		// The panel is created here first because `setItem` adds its labels straight to the
		// `jPanel` field.
		add(getJPanel(),null);
		//アイテム設定
		setItem();

		// For a modal dialog this call blocks the caller until the back button hides the window.
		this.setVisible(true);
	}

	/*******************************************************
     * パネル情報取得
     * @return       パネル
     *******************************************************/
	private JPanel getJPanel()
	{
		// Created once; the null layout means every child is placed by its own `setBounds` call.
		if (jPanel == null)
		{
			jPanel = new JPanel();
			jPanel.setBackground(new Color(255,255,240));
			jPanel.setPreferredSize(new Dimension(1770,900));	
			jPanel.setLayout(null);
		}
		return jPanel;
	}
	/*******************************************************
     * 終了ボタン情報取得
     * @return       JButton 終了ボタン
     *******************************************************/
	private JButton getBtnend() {
	
		if(btnend == null) {
			btnend = new JButton();

			// Sits at the top right, above the right-hand grid.
			btnend.setBounds(1670,10,80,30);
			btnend.setText("戻る");
			btnend.setFocusable(false);
			// Pressing it only hides the dialog; nothing is saved or reloaded.
			btnend.addActionListener(new ActionListener() {
			   public void actionPerformed(ActionEvent e){
					//このウィンドを閉じる
					setVisible(false);
				}
			});
		}
		return btnend;
	}

	/*******************************************************
     * ヘルパー情報表示パネルスクロール情報取得
     * @return       JScrollPane1 ヘルパー情報用JScrollPane
     *******************************************************/
	private JScrollPane getJScrollPane1() {
		if(jScrollPane1 == null) {
			// No horizontal bar here; sideways scrolling happens only in the grid pane.
			jScrollPane1 = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
			jScrollPane1.setBounds(20,50,230,810);
			view1 = new JViewport();
			// An explicit viewport holds the table, and `view1` keeps a reference to it.
			view1.setView(getJTable1());
			jScrollPane1.setViewport(view1);
		}
		return jScrollPane1;
	}
	/*******************************************************
     * ヘルパー情報表示用JTable情報取得
     * @return       JTable1 ヘルパー情報用JTable
     *******************************************************/
	@SuppressWarnings("serial")
	private JTable getJTable1() {
		if(jTable1 == null) {
			// Overrides `isCellEditable` so no cell can be edited; the third column, 10 pixels
			// wide with a blank header, holds the id string of each row.
			model1 = new DefaultTableModel(rowData1,cname1){
 				public boolean isCellEditable(int p_row,int p_column1){
					return false;
				}
			};
			jTable1 = new JTable(model1);

			JTableHeader jHeader = jTable1.getTableHeader();
			jHeader.setFont(new Font("Dialog",Font.PLAIN,12));
			jHeader.setResizingAllowed(false);
			jHeader.setReorderingAllowed(false);

			jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			// 単一セル選択モード
			jTable1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			jTable1.setFocusable(false);
			
			jTable1.setFont(new Font("Dialog",Font.PLAIN,12));
			// Same 48-pixel row height as the grid, so the rows of the two tables line up and a
			// cell can hold three stacked characters.
			jTable1.setRowHeight(48);

			jTable1.getColumnModel().getColumn(0).setPreferredWidth(110);
			jTable1.getColumnModel().getColumn(1).setPreferredWidth(120);
			jTable1.getColumnModel().getColumn(2).setPreferredWidth(10);
			jTable1.addMouseListener(new MouseAdapter() {
 				// Clears the selection on every press so no row stays highlighted.
 				public void mousePressed(MouseEvent e) {
					//選択をクリア
					jTable1.clearSelection();
				}
			});
		}
		return jTable1;
	}
	/*******************************************************
     * 勤務時間表示パネルスクロール情報取得
     * @return       JScrollPane2 勤務時間用JScrollPane
     *******************************************************/
	private JScrollPane getJScrollPane2() {
		if(jScrollPane2 == null) {
			jScrollPane2 = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			// Starts at x = 250, where the 230-pixel name pane beginning at x = 20 ends.
			jScrollPane2.setBounds(250,50,1500,810);
			view2 = new JViewport();
			view2.setView(getJTable2());
			jScrollPane2.setViewport(view2);
			// Takes over the name pane's vertical scroll bar so both tables scroll together;
			// `getJScrollPane1` must run before this method, which the call order in `setItem`
			// ensures.
			jScrollPane2.setVerticalScrollBar(jScrollPane1.getVerticalScrollBar());
		}
		return jScrollPane2;
	}
	/*******************************************************
     * 勤務時間表示用JTable情報取得
     * @return       JTable2 勤務時間用JTable
     *******************************************************/
	@SuppressWarnings("serial")
	private JTable getJTable2() {
		if(jTable2 == null) {
			model2 = new DefaultTableModel(rowData2,cname2){
		   		public boolean isCellEditable(int p_row,int p_column){
					return false;
				}
			};
			jTable2 = new JTable(model2);

			JTableHeader jHeader = jTable2.getTableHeader();
			jHeader.setFont(new Font("Dialog",Font.PLAIN,12));
			jHeader.setResizingAllowed(false);
			jHeader.setReorderingAllowed(false);

			jTable2.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			// 単一セル選択モード
			jTable2.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			jTable2.setFocusable(false);
			
			jTable2.setFont(new Font("Dialog",Font.PLAIN,12));
			// Must match the name table's row height so the rows stay aligned.
			jTable2.setRowHeight(48);

			// 96 columns of 18 pixels come to 1728 pixels, wider than the 1500-pixel pane, so the
			// horizontal bar appears.
			for(int i=0;i<96;i++) {
				jTable2.getColumnModel().getColumn(i).setPreferredWidth(18);
			}
			jTable2.addMouseListener(new MouseAdapter() {
 				public void mousePressed(MouseEvent e) {
					Point point = e.getPoint();
					int row = jTable2.rowAtPoint(point);
					int col = jTable2.columnAtPoint(point);
					// `rowAtPoint` and `columnAtPoint` return -1 for a point outside the cells,
					// for example below the last row.
					if(row == -1 || col == -1) {
						return;
					}
					int wrkplanid = 0;
					// `viewPlan` must run before `show`, because it builds a new `popup` each
					// time; cells with id 0 open nothing.
					if(tblplanid[row][col] != 0) {
						wrkplanid = tblplanid[row][col];
						//計画表示
						viewPlan(wrkplanid);
						//ポップアップメニュー表示
						popup.show(e.getComponent(),e.getX(),e.getY());
					}
					//選択をクリア
					jTable2.clearSelection();
				}
			});
		}
		return jTable2;
	}
	/*******************************************************
     * アイテム設定
     *******************************************************/
	private void setItem() {
		
		//コンボデータ取得
		KaigoComboData.DtCmbkindData dtCmbkindData = kaigoComboData.getCmbkindData("tbl");
		//配列取得
		arykindid = dtCmbkindData.getSavid();
		// The service-kind id, short name and colour arrays are parallel, one entry per kind, and
		// size the legend built below.
		arykindshort = dtCmbkindData.getSavshort();
		arykindred = dtCmbkindData.getSavred();
		arykindgreen = dtCmbkindData.getSavgreen();
		arykindblue = dtCmbkindData.getSavblue();

		//年月日編集
		kaigoSetDate.fmtDate(savymd);
		// Reads the formatted text left by the `fmtDate` call just above, so the two lines must
		// stay in this order.
		fmtdate = KaigoSetDate.fmtdate;
		//ラベル
		lblymd = new JLabel();
		lblymd.setBounds(20,20,150,19);
		lblymd.setHorizontalAlignment(SwingConstants.CENTER);
		lblymd.setFont(new Font("Dialog",Font.PLAIN,12));
		lblymd.setOpaque(true);
		lblymd.setBackground(new Color(255,255,240));
		lblymd.setText(fmtdate);

		lblweek = new JLabel();
		lblweek.setBounds(180,20,50,19);
		lblweek.setHorizontalAlignment(SwingConstants.CENTER);
		lblweek.setFont(new Font("Dialog",Font.PLAIN,12));
		lblweek.setOpaque(true);
		lblweek.setBackground(new Color(255,255,240));
		// Throws for a weekday outside 0 to 7.
		lblweek.setText(aryweekname[savweek]);

		lblholiday = new JLabel();
		lblholiday.setBounds(230,20,100,19);
		lblholiday.setHorizontalAlignment(SwingConstants.LEFT);
		lblholiday.setFont(new Font("Dialog",Font.PLAIN,12));
		lblholiday.setOpaque(true);
		lblholiday.setBackground(new Color(255,255,240));
		lblholiday.setForeground(Color.red);
		// Shown in red; `setPlan` and `setFacility` treat any non-empty text as a holiday and add
		// the week = 8 unavailable times, so this value must not be null.
		lblholiday.setText(savholiday);

		lblserv = new JLabel[arykindid.length];
		//サービス種類
		int posx = 0;
		int posy = 0;
		for(int i=0;i<arykindid.length;i++) {

			lblserv[i] = new JLabel();
			// Legend labels sit 50 pixels apart from x = 400: kind 0 at 400, kind 2 at 500, each
			// 49 pixels wide, leaving a one-pixel gap.
			posx = 50 * i + 400;
			posy = 20;
			lblserv[i].setBounds(posx,posy,49,19);
			lblserv[i].setHorizontalAlignment(SwingConstants.CENTER);
			lblserv[i].setFont(new Font("Dialog",Font.PLAIN,12));
			lblserv[i].setOpaque(true);
			lblserv[i].setBorder(new LineBorder(Color.BLACK));
			lblserv[i].setBackground(new Color(arykindred[i],arykindgreen[i],arykindblue[i]));
			lblserv[i].setText(arykindshort[i]);
		}
		//ペインに追加
		jPanel.add(lblymd);
		jPanel.add(lblweek);
		jPanel.add(lblholiday);
		for(int i=0;i<arykindid.length;i++) {
			jPanel.add(lblserv[i]);
		}
		
		// The name pane is added before the grid pane because the grid pane borrows its vertical
		// scroll bar.
		jPanel.add(getBtnend(),null);
		jPanel.add(getJScrollPane1(),null);
		jPanel.add(getJScrollPane2(),null);

		// Runs after both tables exist, since it fills `model1` and `model2` and sets renderers on
		// both tables.
		setHelp();

		// With 18-pixel columns, 560 pixels scrolls past about 31 columns, so the grid first shows
		// the view from roughly the 31st quarter hour onward.
		view2.setViewPosition(new Point(560,0));
	}
	/*******************************************************
     * ヘルパ家事数取得
     * @return       int 家事数
     *******************************************************/
	private int getHelpcount() {

		// Counts helpers with facility = 0; `setHelp` gives each of them exactly one row.
		int cnt = 0;

		try{
			cnSQLite = new CnSQLite();
			dbAccess_Cnt = new DbAccess_Cnt();
			rsAccess_Cnt = null;
			//
			sqlQuery = "";
			sqlQuery += " SELECT";
			sqlQuery += " count(id) AS object_cnt";
			sqlQuery += " FROM";
			sqlQuery += " helptbl AS help";
			sqlQuery += " WHERE";
			sqlQuery += " facility = 0";
			//
			rsAccess_Cnt = dbAccess_Cnt.readSequential(sqlQuery,this.prgname);
			//
			if(rsAccess_Cnt != null) {
				cnt = rsAccess_Cnt.getInt("object_cnt");
			} else {
				cnt = 0;
			}
		}
		catch(Exception e) {
			StackTraceElement[] st = e.getStackTrace();
			// Log line format: program name, "=", the line number of the first stack frame, the
			// exception class and its message.
			String strLog = this.prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
		}
		finally{
			//接続解除
			dbAccess_Cnt.closeDB(this.prgname);
			// Each count method opens and closes its own connection, separate from the one
			// `setHelp` opens afterwards.
			cnSQLite.closeCN();
		}
		return cnt;
	}
	/*******************************************************
     * 先方訪問数取得
     * @return       int 訪問数
     *******************************************************/
	private int getFacilitycount() {

		// Counts that day's plan slots held by helpers with facility = 1; a plan is counted once
		// through help1id and once more through help2id when both are set, the same
		// one-row-per-plan-per-helper split `setHelp` uses.
		int cnt = 0;

		try{
			cnSQLite = new CnSQLite();
			dbAccess_Cnt = new DbAccess_Cnt();
			rsAccess_Cnt = null;
			//
			sqlQuery = "";
			sqlQuery += " SELECT";
			sqlQuery += " count(plan.id) AS object_cnt";
			sqlQuery += " FROM";
			sqlQuery += " (";
			sqlQuery += " SELECT id,date,help1id AS help1id FROM plantbl WHERE help1id != 0";
			sqlQuery += " UNION ALL";
			sqlQuery += " SELECT id,date,help2id AS help1id FROM plantbl WHERE help2id != 0";
			sqlQuery += " ) AS plan";
			sqlQuery += " LEFT JOIN helptbl AS help ON help.id = plan.help1id";
			sqlQuery += " WHERE";
			sqlQuery += "     date = " + savymd;
			sqlQuery += " AND help.facility = 1";
			//
			rsAccess_Cnt = dbAccess_Cnt.readSequential(sqlQuery,this.prgname);
			//
			if(rsAccess_Cnt != null) {
				cnt = rsAccess_Cnt.getInt("object_cnt");
			} else {
				cnt = 0;
			}
		}
		catch(Exception e) {
			StackTraceElement[] st = e.getStackTrace();
			String strLog = this.prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
		}
		finally{
			//接続解除
			dbAccess_Cnt.closeDB(this.prgname);
			cnSQLite.closeCN();
		}
		return cnt;
	}
	/*******************************************************
     * 未定取得
     * @return       int 訪問数
     *******************************************************/
	private int getUndecidedcount() {
		// Counts that day's plan slots where help1id or help2id is 999999999; a plan with both
		// slots set that way counts twice.
		int cnt = 0;
		try{
			cnSQLite = new CnSQLite();
			dbAccess_Cnt = new DbAccess_Cnt();
			rsAccess_Cnt = null;
			//
			sqlQuery = "";
			sqlQuery += " SELECT";
			sqlQuery += " count(id) AS object_cnt";
			sqlQuery += " FROM";
			sqlQuery += " (";
			sqlQuery += " SELECT id,date FROM plantbl WHERE help1id = 999999999";
			sqlQuery += " UNION ALL";
			sqlQuery += " SELECT id,date FROM plantbl WHERE help2id = 999999999";
			sqlQuery += " ) AS plan";
			sqlQuery += " WHERE";
			sqlQuery += " date = " + savymd;
			//
			rsAccess_Cnt = dbAccess_Cnt.readSequential(sqlQuery,this.prgname);
			//
			if(rsAccess_Cnt != null) {
				cnt = rsAccess_Cnt.getInt("object_cnt");
			} else {
				cnt = 0;
			}
		}
		catch(Exception e) {
			StackTraceElement[] st = e.getStackTrace();
			String strLog = this.prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
		}
		finally{
			//接続解除
			dbAccess_Cnt.closeDB(this.prgname);
			cnSQLite.closeCN();
		}
		return cnt;
	}
	/*******************************************************
     * ヘルプ表示、職員スケジュール表示
     *******************************************************/
	private void setHelp(){

		//データー削除
		//ヘルパ家事
		for(int i=model1.getRowCount()-1;i>=0;i--){
			// Rows are removed from the last index down so the remaining indexes stay valid; this
			// also drops the blank placeholder row.
			model1.removeRow(i);
		}
		//予約家事
		for(int i=model2.getRowCount()-1;i>=0;i--){
			model2.removeRow(i);
		}
		//行カウント
		rowcnt = getHelpcount() + getFacilitycount() + getUndecidedcount();
		// The row arrays are sized from the three counts taken just above, before any row is
		// filled; every row index used by `setPlan`, `setFacility` and `setUndecided` has to fall
		// within this size.
		tblplanid = new int[rowcnt][96];
		tblred = new int[rowcnt][96];
		tblgreen = new int[rowcnt][96];
		tblblue = new int[rowcnt][96];

		Vector<String> vec1;
		Vector<String> vec2;

		try{
			// One connection serves every read below, including those in `setPlan`, `setFacility`
			// and `setUndecided`, which use these access fields directly and so only work while
			// this try block holds them open.
			cnSQLite = new CnSQLite();
			dbHelp = new DbHelp();
			dbPlan_Name = new DbPlan_Name();
			dbNoWorkDate = new DbNoWorkDate();
			dbNoWorkTime = new DbNoWorkTime();
			rsHelp = null;
			rsPlan_Name = null;
			rsNoWorkDate = null;
			rsNoWorkTime = null;
			//
			row = 0;
			sqlQuery = "";
			sqlQuery += " SELECT";
			sqlQuery += " id,name1,name2,kana1,kana2";
			sqlQuery += " FROM";
			sqlQuery += " helptbl AS help";
			sqlQuery += " WHERE";
			sqlQuery += " facility = 0";
			sqlQuery += " ORDER BY";
			sqlQuery += " kana1,kana2";
			//
			rsHelp = dbHelp.readSequential(sqlQuery,this.prgname);
			// The loops treat a null result from `readSequential` or `readNext` as the end of the
			// rows.
			while(rsHelp != null) {
				//Vectorに変換
				vec1 = new Vector<String>();
				vec2 = new Vector<String>();
				// Full name and kana are each built by joining the two parts with no separator.
				String strname = rsHelp.getString("name1") + rsHelp.getString("name2");
				String strkana = rsHelp.getString("kana1") + rsHelp.getString("kana2");
				vec1.add(strname);
				vec1.add(strkana);
				// The helper id goes into the hidden third column as text.
				vec1.add(Integer.toString(rsHelp.getInt("id")));
				//計画設定
				setPlan(rsHelp.getInt("id"),row);
				//予約家事訪問テーブルデータ設定
				String struser;
				// Turns each quarter-hour name into cell text: "A" stays as it is, "AB" becomes
				// "<html>A<br>B</html>", and "ABCD" keeps only its first three characters, stacked
				// on three lines; an empty name leaves the cell blank.
				for(int i=0;i<96;i++) {
					struser = "";
					if(tbluser[i].length() == 1) {
						struser = tbluser[i];
					} else if(tbluser[i].length() == 2) {
						struser = "<html>" + tbluser[i].substring(0,1) + "<br>" + tbluser[i].substring(1,2) + "</html>";
					} else if(tbluser[i].length() >= 3) {
						struser = "<html>" + tbluser[i].substring(0,1) + "<br>" + tbluser[i].substring(1,2) + "<br>" + tbluser[i].substring(2,3) + "</html>";
					}
					vec2.add(struser);
				}
				// Both models insert at the same index used for the colour and plan-id arrays,
				// which keeps the names, the grid cells and the renderer lookups aligned.
				model1.insertRow(row,vec1);
				model2.insertRow(row,vec2);
				row++;
				//次の項目へ
				rsHelp = dbHelp.readNext(this.prgname);
			}
			
			// Second pass: helpers with facility = 1, sorted by kana, whose rows come after all
			// the regular helpers.
			sqlQuery = "";
			sqlQuery += " SELECT";
			sqlQuery += " *";
			sqlQuery += " FROM";
			sqlQuery += " helptbl AS help";
			sqlQuery += " WHERE";
			sqlQuery += " facility = 1";
			sqlQuery += " ORDER BY";
			sqlQuery += " kana1,kana2";
			//
			rsHelp = dbHelp.readSequential(sqlQuery,this.prgname);
			while(rsHelp != null) {

				// The second UNION branch swaps help1id and help2id, so in both branches help1id
				// is the helper being listed; the plans are sorted by the user's kana.
				sqlQuery = "";
				sqlQuery += "WITH";
				sqlQuery += " plan AS";
				sqlQuery += " (";
				sqlQuery += " SELECT";
				sqlQuery += " id,userid,date,servid,stime,etime,idle,istime,ietime,helpcnt,help1id AS help1id,help2id AS help2id,memo,result,adddate,uptdate";
				sqlQuery += " FROM plantbl";
				sqlQuery += " WHERE help1id = " + rsHelp.getInt("id") + " AND date = " + savymd;
				sqlQuery += " UNION ALL";
				sqlQuery += " SELECT";
				sqlQuery += " id,userid,date,servid,stime,etime,idle,istime,ietime,helpcnt,help2id AS help1id,help1id AS help2id,memo,result,adddate,uptdate";
				sqlQuery += " FROM plantbl";
				sqlQuery += " WHERE help2id = " + rsHelp.getInt("id") + " AND date = " + savymd;
				sqlQuery += " )";
				sqlQuery += " SELECT";
				sqlQuery += " plan.*";
				sqlQuery += ",user.name1 AS username1,user.name2 AS username2";
				sqlQuery += ",user.kana1 AS userkana1,user.kana2 AS userkana2";
				sqlQuery += ",kind.red AS red,kind.green AS green,kind.blue AS blue";
				sqlQuery += " FROM";
				sqlQuery += " plan";
				sqlQuery += " LEFT JOIN usertbl AS user ON user.id = plan.userid";
				sqlQuery += " LEFT JOIN servtbl AS serv ON serv.id = plan.servid";
				sqlQuery += " LEFT JOIN kindtbl AS kind ON kind.id = serv.kindid";
				sqlQuery += " ORDER BY";
				sqlQuery += " userkana1,userkana2";
				//
				rsPlan_Name = dbPlan_Name.readSequential(sqlQuery,this.prgname);

				// Each plan of this helper gets its own row, so the helper's name repeats on every
				// row.
				while(rsPlan_Name != null) {
					//Vectorに変換
					vec1 = new Vector<String>();
					vec2 = new Vector<String>();
					String strname = rsHelp.getString("name1") + rsHelp.getString("name2");
					String strkana = rsHelp.getString("kana1") + rsHelp.getString("kana2");
					vec1.add(strname);
					vec1.add(strkana);
					// Adds 900000000 to the helper id in the hidden column, so id 12 is stored as
					// "900000012", unlike the plain ids of the regular rows.
					int wrkhelpid = 900000000 + rsHelp.getInt("id");
					vec1.add(Integer.toString(wrkhelpid));
					//計画設定
					setFacility(rsHelp.getInt("id"),row);
					// 15分単位の列に計画を設定
					int ix1 = rsPlan_Name.getInt("stime") / 15;
					int ix2 = rsPlan_Name.getInt("etime") / 15;
					// A plan that starts and ends in the same quarter hour still marks one cell:
					// stime 545 and etime 550 both give 36, so ix2 becomes 37.
					if(ix1 == ix2) {
						ix2++;
					}
					// Example: stime 540 and etime 600 fill columns 36 to 39, the four quarter
					// hours of the nine o'clock hour.
					for(int i=ix1;i<ix2;i++) {
						tbluser[i] = rsPlan_Name.getString("username1");
						tblplanid[row][i] = rsPlan_Name.getInt("id");
						tblred[row][i] = rsPlan_Name.getInt("red");
						tblgreen[row][i] = rsPlan_Name.getInt("green");
						tblblue[row][i] = rsPlan_Name.getInt("blue");
					}
					//予約家事訪問テーブルデータ設定
					String struser;
					for(int i=0;i<96;i++) {
						struser = "";
						if(tbluser[i].length() == 1) {
							struser = tbluser[i];
						} else if(tbluser[i].length() == 2) {
							struser = "<html>" + tbluser[i].substring(0,1) + "<br>" + tbluser[i].substring(1,2) + "</html>";
						} else if(tbluser[i].length() >= 3) {
							struser = "<html>" + tbluser[i].substring(0,1) + "<br>" + tbluser[i].substring(1,2) + "<br>" + tbluser[i].substring(2,3) + "</html>";
						}
						vec2.add(struser);
					}
					model1.insertRow(row,vec1);
					model2.insertRow(row,vec2);
					row++;
					//次の項目へ
					rsPlan_Name = dbPlan_Name.readNext(this.prgname);
				}
				//次の項目へ
				rsHelp = dbHelp.readNext(this.prgname);
			}

			//未定設定
			setUndecided(row);

			
			// The renderers are set after all rows are filled; `ColorRenderer2` keeps the colour
			// arrays created in this call, so a later call has to set a new one.
			jTable1.setDefaultRenderer(Object.class, new ColorRenderer1());
			jTable2.setDefaultRenderer(Object.class, new ColorRenderer2(tblred,tblgreen,tblblue));
			
		}catch(Exception e){
			StackTraceElement[] st = e.getStackTrace();
			String strLog = this.prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
		} finally {
			//接続解除
			dbHelp.closeDB(this.prgname);
			// All four access objects are closed whether or not the reads succeeded.
			dbPlan_Name.closeDB(this.prgname);
			dbNoWorkDate.closeDB(this.prgname);
			dbNoWorkTime.closeDB(this.prgname);
			cnSQLite.closeCN();
		}
	}
	/*******************************************************
     * 計画データ配列設定（ヘルパ家事）
     * @param    p_helpid ヘルパ家事ＩＤ
     * @param    p_row 行
     *******************************************************/
	private void setPlan(int p_helpid,int p_row) throws SQLException{

		//変数初期化
		for(int i=0;i<96;i++) {
			// Every cell of the row starts white with no plan and no user name before the
			// unavailable times and plans are laid over it.
			tbluser[i] = "";
			tblplanid[p_row][i] = 0;
			tblred[p_row][i] = 255;
			tblgreen[p_row][i] = 255;
			tblblue[p_row][i] = 255;
		}
		
		//週カウント
		int wrkweekno = 0;
		//日を週に換算
		double wrk1 = savdd / 7.0;
		//週カウント
		if(wrk1 <= 1.0) {
			// The week of the month comes from day / 7: day 7 gives 1.0 and week 1, day 8 gives
			// about 1.14 and week 2, and day 29 gives about 4.14 and week 5.
			wrkweekno = 1;
		} else if(wrk1 <= 2.0) {
			wrkweekno = 2;
		} else if(wrk1 <= 3.0) {
			wrkweekno = 3;
		} else if(wrk1 <= 4.0) {
			wrkweekno = 4;
		} else {
			wrkweekno = 5;
		}

		// 勤務不可日
		sqlQuery = "";
		// Unavailable times for this helper on this exact date; each row holds two ranges in
		// minutes.
		sqlQuery += " SELECT";
		sqlQuery += " stime1,etime1,stime2,etime2";
		sqlQuery += " FROM";
		sqlQuery += " noworkdatetbl AS noworkdate";
		sqlQuery += " WHERE";
		sqlQuery += "     helpid = " + p_helpid;
		sqlQuery += " AND date = " + savymd;
		//
		rsNoWorkDate = dbNoWorkDate.readSequential(sqlQuery,this.prgname);
		while(rsNoWorkDate != null) {
			int ix1 = 0;
			int ix2 = 0;
			//変数初期化
			int wrkstime1 = rsNoWorkDate.getInt("stime1");
			int wrketime1 = rsNoWorkDate.getInt("etime1");
			int wrkstime2 = rsNoWorkDate.getInt("stime2");
			int wrketime2 = rsNoWorkDate.getInt("etime2");
			//分を行に
			ix1 = wrkstime1 / 15; ix2 = wrketime1 / 15;
			// Minutes become columns by dividing by 15, with the end column excluded: 600 to 720
			// marks columns 40 to 47 pink; a range whose start and end are both 0 marks nothing.
			for(int i=ix1;i<ix2;i++) {
				tblred[p_row][i] = 255;
				tblgreen[p_row][i] = 200;
				tblblue[p_row][i] = 200;
			}
			// The second range of the same row is applied the same way.
			ix1 = wrkstime2 / 15; ix2 = wrketime2 / 15;
			for(int i=ix1;i<ix2;i++) {
				tblred[p_row][i] = 255;
				tblgreen[p_row][i] = 200;
				tblblue[p_row][i] = 200;
			}
			//次の項目へ
			rsNoWorkDate = dbNoWorkDate.readNext(this.prgname);
		}
		
		
		// 勤務不可時間
		sqlQuery = "";
		// Weekly unavailable times for this helper on the weekday number of the shown date.
		sqlQuery += " SELECT";
		sqlQuery += " weekno,stime1,etime1,stime2,etime2";
		sqlQuery += " FROM";
		sqlQuery += " noworktimetbl AS noworktime";
		sqlQuery += " WHERE";
		sqlQuery += "     helpid = " + p_helpid;
		sqlQuery += " AND week = " + savweek;
		//
		rsNoWorkTime = dbNoWorkTime.readSequential(sqlQuery,this.prgname);
		while(rsNoWorkTime != null) {
			int ix1 = 0;
			int ix2 = 0;
			//変数初期化
			int wrkcount   = rsNoWorkTime.getInt("weekno");
			int wrkstime1  = rsNoWorkTime.getInt("stime1");
			int wrketime1  = rsNoWorkTime.getInt("etime1");
			int wrkstime2  = rsNoWorkTime.getInt("stime2");
			int wrketime2  = rsNoWorkTime.getInt("etime2");
			//週カウント
			if(wrkcount == 0) {																// 0:毎週
				//分を行に
				ix1 = wrkstime1 / 15; ix2 = wrketime1 / 15;
				for(int i=ix1;i<ix2;i++) {
					tblred[p_row][i] = 255;
					tblgreen[p_row][i] = 200;
					tblblue[p_row][i] = 200;
				}
				ix1 = wrkstime2 / 15; ix2 = wrketime2 / 15;
				for(int i=ix1;i<ix2;i++) {
					tblred[p_row][i] = 255;
					tblgreen[p_row][i] = 200;
					tblblue[p_row][i] = 200;
				}
			} else {
				// The ranges are applied only when weekno matches the week of the month.
				for(int i=1;i<6;i++) {														// 1～5:第n週
					if(wrkcount == wrkweekno) {
						//分を行に
						ix1 = wrkstime1 / 15; ix2 = wrketime1 / 15;
						for(int j=ix1;j<ix2;j++) {
							tblred[p_row][j] = 255;
							tblgreen[p_row][j] = 200;
							tblblue[p_row][j] = 200;
						}
						ix1 = wrkstime2 / 15; ix2 = wrketime2 / 15;
						for(int j=ix1;j<ix2;j++) {
							tblred[p_row][j] = 255;
							tblgreen[p_row][j] = 200;
							tblblue[p_row][j] = 200;
						}
					}
				}
			}
			//次の項目へ
			rsNoWorkTime = dbNoWorkTime.readNext(this.prgname);
		}

		//祝日加算
		if(! savholiday.equals("")) {
			// 勤務不可時間
			sqlQuery = "";
			// On a holiday the rows stored with week = 8 are laid over the row as well.
			sqlQuery += " SELECT";
			sqlQuery += " stime1,etime1,stime2,etime2";
			sqlQuery += " FROM";
			sqlQuery += " noworktimetbl AS noworktime";
			sqlQuery += " WHERE";
			sqlQuery += "     helpid = " + p_helpid;
			sqlQuery += " AND week = 8";
			//
			rsNoWorkTime = dbNoWorkTime.readSequential(sqlQuery,this.prgname);
			while(rsNoWorkTime != null) {
				int ix1 = 0;
				int ix2 = 0;
				//変数初期化
				int wrkstime1 = rsNoWorkTime.getInt("stime1");
				int wrketime1 = rsNoWorkTime.getInt("etime1");
				int wrkstime2 = rsNoWorkTime.getInt("stime2");
				int wrketime2 = rsNoWorkTime.getInt("etime2");
				//分を行に
				ix1 = wrkstime1 / 15; ix2 = wrketime1 / 15;
				for(int i=ix1;i<ix2;i++) {
					tblred[p_row][i] = 255;
					tblgreen[p_row][i] = 200;
					tblblue[p_row][i] = 200;
				}
				ix1 = wrkstime2 / 15; ix2 = wrketime2 / 15;
				for(int i=ix1;i<ix2;i++) {
					tblred[p_row][i] = 255;
					tblgreen[p_row][i] = 200;
					tblblue[p_row][i] = 200;
				}
				//次の項目へ
				rsNoWorkTime = dbNoWorkTime.readNext(this.prgname);
			}
		}
		
		// The plan query runs last, so plan colours and ids overwrite any unavailable colour in
		// the cells they cover.
		sqlQuery = "";
		sqlQuery += "WITH";
		sqlQuery += " plan AS";
		sqlQuery += " (";
		sqlQuery += " SELECT";
		sqlQuery += " id,userid,date,servid,stime,etime,idle,istime,ietime,helpcnt,help1id AS help1id,help2id AS help2id,memo,result,adddate,uptdate";
		sqlQuery += " FROM plantbl";
		sqlQuery += " WHERE help1id = " + p_helpid + " AND date = " + savymd;
		sqlQuery += " UNION ALL";
		sqlQuery += " SELECT";
		sqlQuery += " id,userid,date,servid,stime,etime,idle,istime,ietime,helpcnt,help2id AS help1id,help1id AS help2id,memo,result,adddate,uptdate";
		sqlQuery += " FROM plantbl";
		sqlQuery += " WHERE help2id = " + p_helpid + " AND date = " + savymd;
		sqlQuery += " )";
		sqlQuery += " SELECT";
		sqlQuery += " plan.*";
		sqlQuery += ",user.name1 AS username1,user.name2 AS username2";
		sqlQuery += ",user.kana1 AS userkana1,user.kana2 AS userkana2";
		sqlQuery += ",kind.red AS red,kind.green AS green,kind.blue AS blue";
		sqlQuery += " FROM";
		sqlQuery += " plan";
		sqlQuery += " LEFT JOIN usertbl AS user ON user.id = plan.userid";
		sqlQuery += " LEFT JOIN servtbl AS serv ON serv.id = plan.servid";
		sqlQuery += " LEFT JOIN kindtbl AS kind ON kind.id = serv.kindid";
		sqlQuery += " ORDER BY";
		sqlQuery += " stime";
		//
		rsPlan_Name = dbPlan_Name.readSequential(sqlQuery,this.prgname);

		// Plans come sorted by start time, so where two plans overlap the later one wins the
		// shared cells.
		while(rsPlan_Name != null) {
			int ix1 = rsPlan_Name.getInt("stime") / 15;
			int ix2 = rsPlan_Name.getInt("etime") / 15;
			if(ix1 == ix2) {
				ix2++;
			}
			for(int i=ix1;i<ix2;i++) {
				// Only the first part of the user's name goes into the cell text.
				tbluser[i] = rsPlan_Name.getString("username1");
				tblplanid[p_row][i] = rsPlan_Name.getInt("id");
				tblred[p_row][i] = rsPlan_Name.getInt("red");
				tblgreen[p_row][i] = rsPlan_Name.getInt("green");
				tblblue[p_row][i] = rsPlan_Name.getInt("blue");
			}
			//次の項目へ
			rsPlan_Name = dbPlan_Name.readNext(this.prgname);
		}

	}
	/*******************************************************
     * 計画データ配列設定（訪問家事）
     * @param    p_helpid ヘルパ家事ＩＤ
     * @param    p_row 行
     *******************************************************/
	private void setFacility(int p_helpid,int p_row) throws SQLException{

		//変数初期化
		for(int i=0;i<96;i++) {
			// Does the same reset and unavailable-time colouring as `setPlan` but reads no plans;
			// `setHelp` then lays the single plan of the current row over it.
			tbluser[i] = "";
			tblplanid[p_row][i] = 0;
			tblred[p_row][i] = 255;
			tblgreen[p_row][i] = 255;
			tblblue[p_row][i] = 255;
		}
		
		//週カウント
		int wrkweekno = 0;
		//日を週に換算
		double wrk1 = savdd / 7.0;
		//週カウント
		if(wrk1 <= 1.0) {
			// Same week-of-month rule as in `setPlan`: day 14 gives 2.0 and week 2.
			wrkweekno = 1;
		} else if(wrk1 <= 2.0) {
			wrkweekno = 2;
		} else if(wrk1 <= 3.0) {
			wrkweekno = 3;
		} else if(wrk1 <= 4.0) {
			wrkweekno = 4;
		} else {
			wrkweekno = 5;
		}

		// 勤務不可日
		sqlQuery = "";
		// Unavailable times for this date, laid over the row in pink.
		sqlQuery += " SELECT";
		sqlQuery += " stime1,etime1,stime2,etime2";
		sqlQuery += " FROM";
		sqlQuery += " noworkdatetbl AS noworkdate";
		sqlQuery += " WHERE";
		sqlQuery += "     helpid = " + p_helpid;
		sqlQuery += " AND date = " + savymd;
		//
		rsNoWorkDate = dbNoWorkDate.readSequential(sqlQuery,this.prgname);
		while(rsNoWorkDate != null) {
			int ix1 = 0;
			int ix2 = 0;
			//変数初期化
			int wrkstime1 = rsNoWorkDate.getInt("stime1");
			int wrketime1 = rsNoWorkDate.getInt("etime1");
			int wrkstime2 = rsNoWorkDate.getInt("stime2");
			int wrketime2 = rsNoWorkDate.getInt("etime2");
			//分を行に
			ix1 = wrkstime1 / 15; ix2 = wrketime1 / 15;
			for(int i=ix1;i<ix2;i++) {
				tblred[p_row][i] = 255;
				tblgreen[p_row][i] = 200;
				tblblue[p_row][i] = 200;
			}
			ix1 = wrkstime2 / 15; ix2 = wrketime2 / 15;
			for(int i=ix1;i<ix2;i++) {
				tblred[p_row][i] = 255;
				tblgreen[p_row][i] = 200;
				tblblue[p_row][i] = 200;
			}
			//次の項目へ
			rsNoWorkDate = dbNoWorkDate.readNext(this.prgname);
		}
		
		
		// 勤務不可時間
		sqlQuery = "";
		// Weekly rows for this weekday, filtered by week of month below.
		sqlQuery += " SELECT";
		sqlQuery += " weekno,stime1,etime1,stime2,etime2";
		sqlQuery += " FROM";
		sqlQuery += " noworktimetbl AS noworktime";
		sqlQuery += " WHERE";
		sqlQuery += "     helpid = " + p_helpid;
		sqlQuery += " AND week = " + savweek;
		//
		rsNoWorkTime = dbNoWorkTime.readSequential(sqlQuery,this.prgname);
		while(rsNoWorkTime != null) {
			int ix1 = 0;
			int ix2 = 0;
			//変数初期化
			int wrkcount   = rsNoWorkTime.getInt("weekno");
			int wrkstime1  = rsNoWorkTime.getInt("stime1");
			int wrketime1  = rsNoWorkTime.getInt("etime1");
			int wrkstime2  = rsNoWorkTime.getInt("stime2");
			int wrketime2  = rsNoWorkTime.getInt("etime2");
			//週カウント
			if(wrkcount == 0) {																// 0:毎週
				//分を行に
				ix1 = wrkstime1 / 15; ix2 = wrketime1 / 15;
				for(int i=ix1;i<ix2;i++) {
					tblred[p_row][i] = 255;
					tblgreen[p_row][i] = 200;
					tblblue[p_row][i] = 200;
				}
				ix1 = wrkstime2 / 15; ix2 = wrketime2 / 15;
				for(int i=ix1;i<ix2;i++) {
					tblred[p_row][i] = 255;
					tblgreen[p_row][i] = 200;
					tblblue[p_row][i] = 200;
				}
			} else {
				for(int i=1;i<6;i++) {														// 1～5:第n週
					if(wrkcount == wrkweekno) {
						//分を行に
						ix1 = wrkstime1 / 15; ix2 = wrketime1 / 15;
						for(int j=ix1;j<ix2;j++) {
							tblred[p_row][j] = 255;
							tblgreen[p_row][j] = 200;
							tblblue[p_row][j] = 200;
						}
						ix1 = wrkstime2 / 15; ix2 = wrketime2 / 15;
						for(int j=ix1;j<ix2;j++) {
							tblred[p_row][j] = 255;
							tblgreen[p_row][j] = 200;
							tblblue[p_row][j] = 200;
						}
					}
				}
			}
			//次の項目へ
			rsNoWorkTime = dbNoWorkTime.readNext(this.prgname);
		}

		//祝日加算
		if(! savholiday.equals("")) {
			// 勤務不可時間
			sqlQuery = "";
			// Holiday rows with week = 8, applied only when the holiday text is not empty.
			sqlQuery += " SELECT";
			sqlQuery += " stime1,etime1,stime2,etime2";
			sqlQuery += " FROM";
			sqlQuery += " noworktimetbl AS noworktime";
			sqlQuery += " WHERE";
			sqlQuery += "     helpid = " + p_helpid;
			sqlQuery += " AND week = 8";
			//
			rsNoWorkTime = dbNoWorkTime.readSequential(sqlQuery,this.prgname);
			while(rsNoWorkTime != null) {
				int ix1 = 0;
				int ix2 = 0;
				//変数初期化
				int wrkstime1 = rsNoWorkTime.getInt("stime1");
				int wrketime1 = rsNoWorkTime.getInt("etime1");
				int wrkstime2 = rsNoWorkTime.getInt("stime2");
				int wrketime2 = rsNoWorkTime.getInt("etime2");
				//分を行に
				ix1 = wrkstime1 / 15; ix2 = wrketime1 / 15;
				for(int i=ix1;i<ix2;i++) {
					tblred[p_row][i] = 255;
					tblgreen[p_row][i] = 200;
					tblblue[p_row][i] = 200;
				}
				ix1 = wrkstime2 / 15; ix2 = wrketime2 / 15;
				for(int i=ix1;i<ix2;i++) {
					tblred[p_row][i] = 255;
					tblgreen[p_row][i] = 200;
					tblblue[p_row][i] = 200;
				}
				//次の項目へ
				rsNoWorkTime = dbNoWorkTime.readNext(this.prgname);
			}
		}
	}
	/*******************************************************
     * 計画データ配列設定（未定家事）
     * @param    p_row 行
     *******************************************************/
	private void setUndecided(int p_row) throws SQLException{

		//変数設定
		int row = p_row;

		// Collects that day's plans with 999999999 in either helper slot, the slots swapped in the
		// second branch, ordered by start time.
		sqlQuery = "";
		sqlQuery += "WITH";
		sqlQuery += " plan AS";
		sqlQuery += " (";
		sqlQuery += " SELECT";
		sqlQuery += " id,userid,date,servid,stime,etime,idle,istime,ietime,helpcnt,help1id AS help1id,help2id AS help2id,memo,result,adddate,uptdate";
		sqlQuery += " FROM plantbl";
		sqlQuery += " WHERE help1id = 999999999 AND date = " + savymd;
		sqlQuery += " UNION ALL";
		sqlQuery += " SELECT";
		sqlQuery += " id,userid,date,servid,stime,etime,idle,istime,ietime,helpcnt,help2id AS help1id,help1id AS help2id,memo,result,adddate,uptdate";
		sqlQuery += " FROM plantbl";
		sqlQuery += " WHERE help2id = 999999999 AND date = " + savymd;
		sqlQuery += " )";
		sqlQuery += " SELECT";
		sqlQuery += " plan.id AS id,plan.stime AS stime,plan.etime AS etime";
		sqlQuery += ",user.name1 AS username1,user.name2 AS username2";
		sqlQuery += ",user.kana1 AS userkana1,user.kana2 AS userkana2";
		sqlQuery += ",kind.red AS red,kind.green AS green,kind.blue AS blue";
		sqlQuery += " FROM";
		sqlQuery += " plan";
		sqlQuery += " LEFT JOIN usertbl AS user ON user.id = plan.userid";
		sqlQuery += " LEFT JOIN servtbl AS serv ON serv.id = plan.servid";
		sqlQuery += " LEFT JOIN kindtbl AS kind ON kind.id = serv.kindid";
		sqlQuery += " ORDER BY";
		sqlQuery += " stime";
		//
		rsPlan_Name = dbPlan_Name.readSequential(sqlQuery,this.prgname);

		// Each such plan gets its own row, starting at the row index `setHelp` had reached.
		while(rsPlan_Name != null) {
			//変数初期化
			for(int i=0;i<96;i++) {
				// Clears the row and the name buffer, since each row shows only one plan.
				tbluser[i] = "";
				tblplanid[row][i] = 0;
				tblred[row][i] = 255;
				tblgreen[row][i] = 255;
				tblblue[row][i] = 255;
			}

			//Vectorに変換
			Vector<String>  vec1 = new Vector<String>();
			Vector<String>  vec2 = new Vector<String>();
			String strname = "未定";
			String strkana = "";
			// Every such row shows the name 未定 with blank kana and the same hidden id "999999999".
			vec1.add(strname);	vec1.add(strkana);	vec1.add("999999999");
			
			int ix1 = rsPlan_Name.getInt("stime") / 15;
			int ix2 = rsPlan_Name.getInt("etime") / 15;
			if(ix1 == ix2) {
				ix2++;
			}
			for(int i=ix1;i<ix2;i++) {
				tbluser[i] = rsPlan_Name.getString("username1");
				tblplanid[row][i] = rsPlan_Name.getInt("id");
				tblred[row][i] = rsPlan_Name.getInt("red");
				tblgreen[row][i] = rsPlan_Name.getInt("green");
				tblblue[row][i] = rsPlan_Name.getInt("blue");
			}
			//予約家事訪問テーブルデータ設定
			String struser;
			for(int i=0;i<96;i++) {
				struser = "";
				if(tbluser[i].length() == 1) {
					struser = tbluser[i];
				} else if(tbluser[i].length() == 2) {
					struser = "<html>" + tbluser[i].substring(0,1) + "<br>" + tbluser[i].substring(1,2) + "</html>";
				} else if(tbluser[i].length() >= 3) {
					struser = "<html>" + tbluser[i].substring(0,1) + "<br>" + tbluser[i].substring(1,2) + "<br>" + tbluser[i].substring(2,3) + "</html>";
				}
				vec2.add(struser);
			}
			// Inserts at the local index; the `row` field is not advanced by this method.
			model1.insertRow(row,vec1);
			model2.insertRow(row,vec2);
			row++;
			//次の項目へ
			rsPlan_Name = dbPlan_Name.readNext(this.prgname);
		}
	}
	/*******************************************************
     * 計画表示
     * @param    p_planid 計画ＩＤ
     *******************************************************/
	private void viewPlan(int p_planid) {
		//クラス設定
		SetTime setTime = new SetTime();
		//変数設定
		String wrkuser = "";
		String wrkkana = "";
		String wrkserv = "";
		String wrktime = "";
		String wrkmemo = "";

		try{
			// Opens its own connection during a click, separate from the one `setHelp` used.
			cnSQLite = new CnSQLite();
			dbPlan_Name = new DbPlan_Name();
			rsPlan_Name = null;
			//
			sqlQuery = "";
			sqlQuery += "WITH";
			sqlQuery += " plan AS";
			sqlQuery += " (";
			sqlQuery += " SELECT";
			sqlQuery += " userid,servid,stime,etime,memo";
			sqlQuery += " FROM";
			sqlQuery += " plantbl";
			sqlQuery += " WHERE";
			// Looks up a single plan by its id, then joins the user's name and the service name.
			sqlQuery += " id = " + p_planid;
			sqlQuery += " )";
			sqlQuery += " SELECT";
			sqlQuery += " plan.*";
			sqlQuery += ",user.name1 AS username1,user.name2 AS username2";
			sqlQuery += ",user.kana1 AS userkana1,user.kana2 AS userkana2";
			sqlQuery += ",serv.name AS servname";
			sqlQuery += " FROM";
			sqlQuery += " plan";
			sqlQuery += " LEFT JOIN usertbl AS user ON user.id = plan.userid";
			sqlQuery += " LEFT JOIN servtbl AS serv ON serv.id = plan.servid";
			//
			rsPlan_Name = dbPlan_Name.readSequential(sqlQuery,this.prgname);
			//
			if(rsPlan_Name != null) {
				//データ設定
				wrkuser = rsPlan_Name.getString("username1") + rsPlan_Name.getString("username2");
				wrkkana = rsPlan_Name.getString("userkana1") + rsPlan_Name.getString("userkana2");
				wrkserv = rsPlan_Name.getString("servname");
				// Start and end minutes are each converted by `minutetotime` and joined with "-".
				wrktime = setTime.minutetotime(rsPlan_Name.getInt("stime")) +"-"+setTime.minutetotime(rsPlan_Name.getInt("etime"));
				wrkmemo = rsPlan_Name.getString("memo");
			}
			// A new popup replaces the last one on each call; the click handler shows it straight
			// afterwards.
			popup = new JPopupMenu();
			popup.add(wrkuser);
			popup.add(wrkkana);
			popup.add(wrkserv);
			popup.add(wrktime);
			// The memo is added after a separator only when it is not empty.
			if(wrkmemo.length() != 0) {
				popup.addSeparator();
				popup.add(wrkmemo);
			}
		}
		catch(Exception e) {
			StackTraceElement[] st = e.getStackTrace();
			String strLog = this.prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
		}
		finally{
			//接続解除
			dbPlan_Name.closeDB(this.prgname);
			cnSQLite.closeCN();
		}
	}
	/*******************************************************
     * ＪTable1セルレンダラー
     *******************************************************/
	private static class ColorRenderer1 extends DefaultTableCellRenderer {
		private static final long serialVersionUID = 1L;

		public Component getTableCellRendererComponent(JTable table,
                Object value,
                boolean isSelected,
                boolean hasFocus,
                int row,
                int column) {
		// Even rows are white and odd rows light grey, so row 3 is grey.
		if(row % 2 == 0){
			setBackground(new Color(   255,255,255));
		} else {
			setBackground(new Color(   240,240,240));
		}
		setHorizontalAlignment(JLabel.LEFT);

		// The superclass sets the cell text and, for a selected cell, swaps in the table's
		// selection colours.
		return super.getTableCellRendererComponent(table,value,isSelected,hasFocus,row,column);
		}
	}
	/*******************************************************
     * ＪTable2セルレンダラー
     *******************************************************/
	private static class ColorRenderer2 extends DefaultTableCellRenderer {
		private static final long serialVersionUID = 1L;

		/**
		 * Kept by reference from `setHelp`, so the renderer reads whatever those arrays hold when
		 * a cell is painted.
		 */
		private int[][] tblred;
		private int[][] tblgreen;
		private int[][] tblblue;

		public ColorRenderer2(int[][] p_red,int[][] p_green,int[][] p_blue) {
			tblred = p_red;
			tblgreen = p_green;
			tblblue = p_blue;
		}
		public Component getTableCellRendererComponent(JTable table,
                Object value,
                boolean isSelected,
                boolean hasFocus,
                int row,
                int column) {
		setHorizontalAlignment(JLabel.CENTER);

		// Header reordering is switched off and no sorter is set, so these view indexes match the
		// array indexes.
		int r = tblred[row][column];
		int g = tblgreen[row][column];
		int b = tblblue[row][column];

		// White marks an empty cell, which gets the row stripe; column % 4 == 0, the first quarter
		// of each hour (column 36 for nine o'clock), is forced to grey on every row.
		if(r == 255 && g == 255 && b == 255) {
			if(row % 2 == 0){
				setBackground(new Color(   255,255,255));
			} else {
				setBackground(new Color(   240,240,240));
			}
			if(column % 4 == 0) {
				setBackground(new Color(   240,240,240));
			}
		}else {
			// Otherwise the cell takes the plan's kind colour or the pink used for unavailable
			// times.
			setBackground(new Color(   r,g,b));
		}
		return super.getTableCellRendererComponent(table,value,isSelected,hasFocus,row,column);
		}
	}
}
