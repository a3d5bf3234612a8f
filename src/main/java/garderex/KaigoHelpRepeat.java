/*
 * Shows a dialog that lists the caregivers who can take one user's repeating visit slot, and hands
 * the chosen one back through static fields. The constructor stores the slot (repeat id, user,
 * week value, week number, kind, facility flag, start and end). It then calls setItem, which
 * rebuilds and clears the tables, loads transfer times through KaigoTransfer and calls setHelp to
 * fill the rows from the database. setHelp walks the caregivers of the matching kind and facility.
 * It drops those barred by affinity, those failing KaigoNoworkCheck and, for facility 0, those
 * with a clashing visit or too little travel time before or after. The visible table holds names
 * and times, while a hidden one-column table holds the caregiver id at the same row index; a mouse
 * press copies both into savhelpid and savhelpname, sets sw_in and hides the dialog.
 */
package garderex;

import connect.CnSQLite;

import dbaccess.DbAffinity;
import dbaccess.DbHelp;
import dbaccess.DbRept;
import dbaccess.DbRept_Name;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

import subroutine.CommonArea;
import subroutine.KaigoNoworkCheck;
import subroutine.KaigoTransfer;
import subroutine.LogWrite;
import subroutine.SetTime;

/**
 * Callers read the public static results once construction returns, and setVisible(true) only
 * blocks until then when the dialog is modal; because the fields are static, they hold the last
 * choice made in any instance.
 */
public class KaigoHelpRepeat extends JDialog {
	private static final long serialVersionUID = 1L;
	//
	private final String prgname="KaigoHelpRepeat";
	//
	public static JFrame frame = null;
	private JPanel jPanel = null;
	private String sqlQuery;
	private JScrollPane jScrollPane1 = null;
	private JTable jTable1 = null;
	private DefaultTableModel model1;
	/**
	 * Visible columns in the order setHelp builds each row: previous user, end of that visit,
	 * caregiver, start of the next visit, next user.
	 */
	private String[] cname1 = {"前の利用者","終了","介護者","開始","後の利用者" };
	/**
	 * One blank seed row gives the model its shape; setItem removes it before filling.
	 */
	private String[][] rowData1 = {{"","","","","" }};
	//
	private JScrollPane jScrollPane2 = null;
	private JTable jTable2 = null;
	private DefaultTableModel model2;
	/**
	 * The hidden table stores each row's caregiver id as a string, at the same index as model1, so
	 * the click handler can look the id up by row.
	 */
	private String[] cname2 = {"id" };
	private String[][] rowData2 = {{"" }};
	//
	private int row = 0;
	/**
	 * The slot being filled, copied from the constructor; savreptid is left out of the clash
	 * search so the slot does not clash with itself.
	 */
	private int savreptid = 0;
	private int savuserid = 0;
	private int savweek = 0;
	private int savweekno = 0;
	private int savkindid = 0;
	private int savkindfacility = 0;
	/**
	 * Start and end of the slot, in the same units as the stime and etime columns of repttbl,
	 * which minutetotime turns into display text.
	 */
	private int savstime = 0;
	private int savetime = 0;
	/**
	 * Parallel arrays from KaigoTransfer: entry ix is a travel time savTime[ix] from user
	 * savFid[ix] to user savTid[ix], and setHelp uses the first matching pair.
	 */
	private int[] savFid = null;
	private int[] savTid = null;
	private int[] savTime = null;
	/**
	 * Default travel time between two different users, used when the arrays hold no matching pair.
	 */
	private int savido = 0;
	//
	public static int savsts = 0;
	/**
	 * Result of the dialog: the id and name of the pressed row, written only by the click handler.
	 */
	public static int savhelpid = 0;
	public static String savhelpname = "";
	/**
	 * Reset to false in the constructor and set true only when a row is pressed, so a caller can
	 * tell a choice from a dialog closed without one.
	 */
	public static boolean sw_in = false;
	//
	private CnSQLite cnSQLite;
	private DbHelp dbHelp;
	private DbAffinity dbAffinity;
	private DbRept dbRept;
	private DbRept_Name dbRept_Name;
	/**
	 * Each set is null when its read finds no row, and setHelp uses that null as its not-found
	 * test.
	 */
	private ResultSet rsHelp;
	private ResultSet rsAffinity;
	private ResultSet rsRept;
	private ResultSet rsRept_Name;
	private LogWrite logWrite = new LogWrite();
	private SetTime setTime = new SetTime();
	//
	/**
	 * 介護者選択画面のコンストラクタ
	 * 
	 * @param owner 親ダイアログ
	 * @param title タイトル
	 * @param model クリック時に親画面のクリックを無効とするか(有効とするか。無効とするとisVisible() の後に処理ができない)
	 */
	public KaigoHelpRepeat(JDialog owner,String title,boolean model,
							int p_reptid,
							int p_userid,
							int p_week,
							int p_weekno,
							int p_kindid,
							int p_kindfacility,
							int p_stime,
							int p_etime) {
		super(owner,title,model);
		//
		savreptid = p_reptid;
		savuserid = p_userid;
		savweek = p_week;
		savweekno = p_weekno;
		savkindid = p_kindid;
		savkindfacility = p_kindfacility;
		savstime = p_stime;
		savetime = p_etime;
		//
		sw_in = false;
        //
		if(CommonArea.osName.substring(0,3).equals("Win")){
			setSize(470,510);
		}else {
			setSize(460,500);
		}
		setLocationRelativeTo(null);  // センタリング
		add(getJPanel(), null);
		// Order matters: initClear drops the table so setItem builds a fresh one, and setVisible
		// comes last so the rows exist before the dialog appears; when modal, the constructor
		// waits there until the click handler hides it.
		initClear();  // 画面クリア
		setItem();  // 項目読込み
		setVisible(true);
	}
	/**
	 * Lazily built content panel with a null layout, so each scroll pane is placed only by its
	 * setBounds rectangle.
	 */
	private JPanel getJPanel() {
		if(jPanel == null) {
			jPanel = new JPanel();
			jPanel.setBackground(new Color(230,230,230));
			jPanel.setPreferredSize(new Dimension(400,400));
			jPanel.setLayout(null);
		}
		return jPanel;
	}
	/**
	 * This method initializes jScrollPane1	
	 * 	
	 * @return javax.swing.JScrollPane	
	 */
	private JScrollPane getJScrollPane1() {
		// Built once; the pane is 420 wide, which fits the five preferred column widths
		// (100+50+100+50+100 = 400) plus a vertical scroll bar.
		if (jScrollPane1 == null) {
			jScrollPane1 = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
											JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			jScrollPane1.setBounds(new Rectangle(20,10,420,450));
			jScrollPane1.setViewportView(getJTable1());
		}
		return jScrollPane1;
	}
	/**
	 * This method initializes jTable1	
	 * 	
	 * @return javax.swing.JTable	
	 */
	private JTable getJTable1() {
		if (jTable1 == null) {
			// Cells are read-only so a press only selects a row; the seed data fixes the five
			// columns.
			model1 = new DefaultTableModel(rowData1,cname1) {
				private static final long serialVersionUID = 1L;
				public boolean isCellEditable(int p_row,int p_column){
					return false;
				}
			};
			jTable1 = new JTable(model1);
			JTableHeader jHeader = jTable1.getTableHeader();
			jHeader.setResizingAllowed(false);  // ヘッダーサイズの変更を許可しない
			jHeader.setReorderingAllowed(false);  // カラムの移動を許可しない
			// With auto resize off the preferred widths below are kept as given, and the
			// horizontal scroll bar appears when they exceed the view.
			jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);  // 自動調整OFF
			jTable1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);  // 単一行選択モード
			jTable1.setFocusable(false);  // 汎用タブ制御許可しない
			jTable1.setRowHeight(25);  // 行の高さ
			//
			jTable1.getColumnModel().getColumn(0).setPreferredWidth(100);
			jTable1.getColumnModel().getColumn(1).setPreferredWidth(50);
			jTable1.getColumnModel().getColumn(2).setPreferredWidth(100);
			jTable1.getColumnModel().getColumn(3).setPreferredWidth(50);
			jTable1.getColumnModel().getColumn(4).setPreferredWidth(100);
			// マウスのイベント処理
			jTable1.addMouseListener(new MouseAdapter(){
				public void mousePressed(MouseEvent e){
					// -1 means no row is selected, for example after a press below the last row,
					// and then nothing changes.
					int i = jTable1.getSelectedRow();  // 選択行位置
					if(i != -1){
						sw_in = true;
						// The id is taken from the hidden table at the same index, which matches
						// only because rows go into both models together and jTable1 has no
						// sorter; pressing the first row gives 999999999 and 未定.
						savhelpid = Integer.parseInt((String)jTable2.getValueAt(i,0));
						savhelpname = (String)jTable1.getValueAt(i,2);
						// Hiding the dialog ends a modal setVisible(true) call and returns control
						// to the caller, which then reads the static results.
						setVisible(false);
					}
				}
			});
		}
		return jTable1;
	}
	/**
	 * This method initializes jScrollPane2	
	 * 	
	 * @return javax.swing.JScrollPane	
	 */
	private JScrollPane getJScrollPane2() {
		if (jScrollPane2 == null) {
			jScrollPane2 = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
											JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
			// Placed just right of the main table and never shown; it still holds the ids that the
			// click handler reads.
			jScrollPane2.setBounds(new Rectangle(440,10,35,450));
			jScrollPane2.setViewportView(getjTable2());
			jScrollPane2.setVisible(false);
		}
		return jScrollPane2;
	}
	/**
	 * This method initializes jTable2	
	 * 	
	 * @return javax.swing.JTable	
	 */
	private JTable getjTable2() {
		if (jTable2 == null) {
			model2 = new DefaultTableModel(rowData2,cname2) {
				private static final long serialVersionUID = 1L;
				public boolean isCellEditable(int p_row,int p_column){
					return false;
				}
			};
			jTable2 = new JTable(model2);
			JTableHeader jHeader = jTable2.getTableHeader();
			jHeader.setResizingAllowed(false);  // ヘッダーサイズの変更を許可しない
			jHeader.setReorderingAllowed(false);  // カラムの移動を許可しない
			jTable2.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);  // 自動調整OFF
			jTable2.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);  // 複数範囲選択モード
			jTable2.setFocusable(false);  // 汎用タブ制御許可しない
			jTable2.setRowHeight(25);  // 行の高さ
			//
			jTable2.getColumnModel().getColumn(0).setPreferredWidth(35);
			// マウスのイベント処理
			jTable2.addMouseListener(new MouseAdapter(){
				public void mousePressed(MouseEvent e){
				}
			});
		}
		return jTable2;
	}
	/**
	 * 画面クリア
	 * 
	 */
	private void initClear(){
		// Nulling the lazily built table and its pane makes getJScrollPane1 create a new jTable1
		// and model1 when setItem runs; jTable2 and its pane are left unchanged.
		jTable1 = null;
		jScrollPane1 = null;
		//
		jTable1 = null;
		jScrollPane1 = null;
	}
	/**
	 * 項目情報読込み
	 *
	 */
	private void setItem(){
		int i = 0;
		// Adding the pane triggers the lazy build, so model1 exists before the loop; rows are
		// removed from the last index down to 0 so the remaining indexes stay valid while
		// deleting.
		jPanel.add(getJScrollPane1(), null);
		for(i=(model1.getRowCount() -1);i >= 0;i--){
			model1.removeRow(i);
		}
		//
		jPanel.add(getJScrollPane2(), null);
		for(i=(model2.getRowCount() -1);i >= 0;i--){
			model2.removeRow(i);
		}
		//
		KaigoTransfer kaigoTransfer = new KaigoTransfer();  // 引継ぎ時間取得
		// Transfer data is loaded for the slot's user, and the arrays and default interval must be
		// set before setHelp, which reads them for each caregiver.
		kaigoTransfer.getTransfer(savuserid);
		savFid = kaigoTransfer.getSavFid();  // 引継ぎ元利用者配列
		savTid = kaigoTransfer.getSavTid();  // 引継ぎ先利用者配列
		savTime = kaigoTransfer.getSavTime();  // 引継ぎ時間配列
		//
		// 引継ぎ時間取得
		int[] rtntime = kaigoTransfer.getIntervaltime();
		// Only the first element of the returned interval array is used, as the default travel
		// time.
		savido = rtntime[0];
		//
		setHelp();  // ヘルプ情報設定
	}
	/**
	 * ヘルプ情報設定
	 */
	private void setHelp(){
		// Builds the rows: a fixed 未定 row first, then one row per caregiver that passes each
		// check, with the neighbouring visits shown as previous and next.
		Vector<String> vec1 = new Vector<String>();
		Vector<String> vec2 = new Vector<String>();
		//
		String wkbeforname = "";
		String wkbefortime = "";
		// The undecided row carries the id string 999999999 into the hidden table, and the click
		// handler parses it like any other id.
		String wkhelpid = "999999999";
		String wkhelpname = "未定";
		String wknexttime = "";
		String wknextname = "";
		//
		vec1.add(wkbeforname);
		vec1.add(wkbefortime);
		vec1.add(wkhelpname);
		vec1.add(wknextname);
		// The start and next-user cells of this row both get wknextname, which is still empty
		// here.
		vec1.add(wknextname);
		//
		vec2.add(wkhelpid);
		//
		model1.insertRow(row,vec1);
		model2.insertRow(row,vec2);
		row++;
		//
		try {
			// Opens the connection used by the four readers; the finally block closes the readers
			// and the connection after the loop ends or throws.
			cnSQLite = new CnSQLite();
			//
			dbHelp = new DbHelp();
			//
			dbAffinity = new DbAffinity();
			//
			dbRept = new DbRept();
			//
			dbRept_Name = new DbRept_Name();
			//
			rsHelp = null;
			rsAffinity = null;
			rsRept = null;
			rsRept_Name = null;
			//
			sqlQuery = "";
			sqlQuery += " SELECT";
			sqlQuery += " id,name1,name2,facility";
			sqlQuery += " FROM";
			sqlQuery += " helptbl AS help";
			sqlQuery += " WHERE";
			sqlQuery += ""     + "     ngkindid1 != "+savkindid;
			sqlQuery += " AND" + " ngkindid2 != "+savkindid;
			sqlQuery += " AND" + " ngkindid3 != "+savkindid;
			sqlQuery += " AND" + " ngkindid4 != "+savkindid;
			sqlQuery += " AND" + " ngkindid5 != "+savkindid;
			sqlQuery += " AND" + " facility == "+savkindfacility;
			sqlQuery += " ORDER BY";
			sqlQuery += " kana1,kana2";
			//
			rsHelp = dbHelp.readSequential(sqlQuery,prgname);  // シーケンシャルSQL文実行
			// readSequential and readNext give null once no row is left, which ends the loop;
			// rsHelp stays on the same caregiver while the inner queries run on separate readers,
			// and its id is read again for each of them.
			while(rsHelp != null){
				wkhelpid = Integer.toString(rsHelp.getInt("id"));
				wkhelpname = rsHelp.getString("name1")+rsHelp.getString("name2");
				// Because the query filters on facility, this value equals savkindfacility for
				// each caregiver, so every caregiver takes the same branch below.
				int facility = rsHelp.getInt("facility");
				//
				sqlQuery = "";
				sqlQuery += " SELECT";
				sqlQuery += " *";
				sqlQuery += " FROM";
				sqlQuery += " affinitytbl AS affinity";
				sqlQuery += " WHERE";
				sqlQuery += ""     + "     userid = "+savuserid;
				sqlQuery += " AND" + " helpid = "+rsHelp.getInt("id");
				//
				rsAffinity = dbAffinity.readSequential(sqlQuery,prgname);  // シーケンシャルSQL文実行
				// A caregiver passes when no affinity row exists or its mode is anything other
				// than 9.
				boolean swAffinity = false;
				if(rsAffinity != null){
					if(rsAffinity.getInt("mode") != 9){  // 9:入れない
						swAffinity = true;
					}
				}else{
					swAffinity = true;
				}
				if(swAffinity){
					boolean swBef = false;
					boolean swNxt = false;
					//
					int wkstime = savstime + 1;
					int wketime = savetime - 1;
					//
					if(facility == 0){
						// Clash query: the CTE gathers this caregiver's visits with the same week
						// value, other than the edited slot, that start or end inside the shrunk
						// window or enclose it; AND binds tighter than OR, so the third test reads
						// as starting no later and ending no earlier.
						sqlQuery = "";
						sqlQuery += "WITH";
						sqlQuery += " rept AS";
						// savweekno 1 to 5 picks the column pair for that week number; each branch
						// unions the first and second caregiver column, renamed to help1idw1 with
						// a constant 0 as help2idw1, so both halves of UNION ALL have the same
						// columns whichever position the caregiver holds.
						switch(savweekno){
						case 1:
							sqlQuery += " (";
							sqlQuery += " SELECT";
							sqlQuery += " id,userid,servid,week,stime,etime,idle,istime,ietime,helpcnt,help1idw1 AS help1idw1,0 AS help2idw1";
							sqlQuery += ",memo,adddate,uptdate";
							sqlQuery += " FROM repttbl";
							sqlQuery += " WHERE id != "+savreptid;
							sqlQuery += " AND help1idw1 = "+rsHelp.getInt("id");
							sqlQuery += " AND week = "+savweek;
							sqlQuery += " AND (stime BETWEEN "+wkstime+" AND "+wketime;
							sqlQuery += " OR   etime BETWEEN "+wkstime+" AND "+wketime;
							sqlQuery += " OR   stime <= "+wkstime+" AND etime >= "+wketime+")";
							sqlQuery += " UNION ALL";
							sqlQuery += " SELECT";
							sqlQuery += " id,userid,servid,week,stime,etime,idle,istime,ietime,helpcnt,help2idw1 AS help1idw1,0 AS help2idw1";
							sqlQuery += ",memo,adddate,uptdate";
							sqlQuery += " FROM repttbl";
							sqlQuery += " WHERE id != "+savreptid;
							sqlQuery += " AND help2idw1 = "+rsHelp.getInt("id");
							sqlQuery += " AND week = "+savweek;
							sqlQuery += " AND (stime BETWEEN "+wkstime+" AND "+wketime;
							sqlQuery += " OR   etime BETWEEN "+wkstime+" AND "+wketime;
							sqlQuery += " OR   stime <= "+wkstime+" AND etime >= "+wketime+")";
							sqlQuery += " )";
							break;
						case 2:
							sqlQuery += " (";
							sqlQuery += " SELECT";
							sqlQuery += " id,userid,servid,week,stime,etime,idle,istime,ietime,helpcnt,help1idw2 AS help1idw1,0 AS help2idw1";
							sqlQuery += ",memo,adddate,uptdate";
							sqlQuery += " FROM repttbl";
							sqlQuery += " WHERE id != "+savreptid;
							sqlQuery += " AND help1idw2 = "+rsHelp.getInt("id");
							sqlQuery += " AND week = "+savweek;
							sqlQuery += " AND (stime BETWEEN "+wkstime+" AND "+wketime;
							sqlQuery += " OR   etime BETWEEN "+wkstime+" AND "+wketime;
							sqlQuery += " OR   stime <= "+wkstime+" AND etime >= "+wketime+")";
							sqlQuery += " UNION ALL";
							sqlQuery += " SELECT";
							sqlQuery += " id,userid,servid,week,stime,etime,idle,istime,ietime,helpcnt,help2idw2 AS help1idw1,0 AS help2idw1";
							sqlQuery += ",memo,adddate,uptdate";
							sqlQuery += " FROM repttbl";
							sqlQuery += " WHERE id != "+savreptid;
							sqlQuery += " AND help2idw2 = "+rsHelp.getInt("id");
							sqlQuery += " AND week = "+savweek;
							sqlQuery += " AND (stime BETWEEN "+wkstime+" AND "+wketime;
							sqlQuery += " OR   etime BETWEEN "+wkstime+" AND "+wketime;
							sqlQuery += " OR   stime <= "+wkstime+" AND etime >= "+wketime+")";
							sqlQuery += " )";
							break;
						case 3:
							sqlQuery += " (";
							sqlQuery += " SELECT";
							sqlQuery += " id,userid,servid,week,stime,etime,idle,istime,ietime,helpcnt,help1idw3 AS help1idw1,0 AS help2idw1";
							sqlQuery += ",memo,adddate,uptdate";
							sqlQuery += " FROM repttbl";
							sqlQuery += " WHERE id != "+savreptid;
							sqlQuery += " AND help1idw3 = "+rsHelp.getInt("id");
							sqlQuery += " AND week = "+savweek;
							sqlQuery += " AND (stime BETWEEN "+wkstime+" AND "+wketime;
							sqlQuery += " OR   etime BETWEEN "+wkstime+" AND "+wketime;
							sqlQuery += " OR   stime <= "+wkstime+" AND etime >= "+wketime+")";
							sqlQuery += " UNION ALL";
							sqlQuery += " SELECT";
							sqlQuery += " id,userid,servid,week,stime,etime,idle,istime,ietime,helpcnt,help2idw3 AS help1idw1,0 AS help2idw1";
							sqlQuery += ",memo,adddate,uptdate";
							sqlQuery += " FROM repttbl";
							sqlQuery += " WHERE id != "+savreptid;
							sqlQuery += " AND help2idw3 = "+rsHelp.getInt("id");
							sqlQuery += " AND week = "+savweek;
							sqlQuery += " AND (stime BETWEEN "+wkstime+" AND "+wketime;
							sqlQuery += " OR   etime BETWEEN "+wkstime+" AND "+wketime;
							sqlQuery += " OR   stime <= "+wkstime+" AND etime >= "+wketime+")";
							sqlQuery += " )";
							break;
						case 4:
							sqlQuery += " (";
							sqlQuery += " SELECT";
							sqlQuery += " id,userid,servid,week,stime,etime,idle,istime,ietime,helpcnt,help1idw4 AS help1idw1,0 AS help2idw1";
							sqlQuery += ",memo,adddate,uptdate";
							sqlQuery += " FROM repttbl";
							sqlQuery += " WHERE id != "+savreptid;
							sqlQuery += " AND help1idw4 = "+rsHelp.getInt("id");
							sqlQuery += " AND week = "+savweek;
							sqlQuery += " AND (stime BETWEEN "+wkstime+" AND "+wketime;
							sqlQuery += " OR   etime BETWEEN "+wkstime+" AND "+wketime;
							sqlQuery += " OR   stime <= "+wkstime+" AND etime >= "+wketime+")";
							sqlQuery += " UNION ALL";
							sqlQuery += " SELECT";
							sqlQuery += " id,userid,servid,week,stime,etime,idle,istime,ietime,helpcnt,help2idw4 AS help1idw1,0 AS help2idw1";
							sqlQuery += ",memo,adddate,uptdate";
							sqlQuery += " FROM repttbl";
							sqlQuery += " WHERE id != "+savreptid;
							sqlQuery += " AND help2idw4 = "+rsHelp.getInt("id");
							sqlQuery += " AND week = "+savweek;
							sqlQuery += " AND (stime BETWEEN "+wkstime+" AND "+wketime;
							sqlQuery += " OR   etime BETWEEN "+wkstime+" AND "+wketime;
							sqlQuery += " OR   stime <= "+wkstime+" AND etime >= "+wketime+")";
							sqlQuery += " )";
							break;
						case 5:
							sqlQuery += " (";
							sqlQuery += " SELECT";
							sqlQuery += " id,userid,servid,week,stime,etime,idle,istime,ietime,helpcnt,help1idw5 AS help1idw1,0 AS help2idw1";
							sqlQuery += ",memo,adddate,uptdate";
							sqlQuery += " FROM repttbl";
							sqlQuery += " WHERE id != "+savreptid;
							sqlQuery += " AND help1idw5 = "+rsHelp.getInt("id");
							sqlQuery += " AND week = "+savweek;
							sqlQuery += " AND (stime BETWEEN "+wkstime+" AND "+wketime;
							sqlQuery += " OR   etime BETWEEN "+wkstime+" AND "+wketime;
							sqlQuery += " OR   stime <= "+wkstime+" AND etime >= "+wketime+")";
							sqlQuery += " UNION ALL";
							sqlQuery += " SELECT";
							sqlQuery += " id,userid,servid,week,stime,etime,idle,istime,ietime,helpcnt,help2idw5 AS help1idw1,0 AS help2idw1";
							sqlQuery += ",memo,adddate,uptdate";
							sqlQuery += " FROM repttbl";
							sqlQuery += " WHERE id != "+savreptid;
							sqlQuery += " AND help2idw5 = "+rsHelp.getInt("id");
							sqlQuery += " AND week = "+savweek;
							sqlQuery += " AND (stime BETWEEN "+wkstime+" AND "+wketime;
							sqlQuery += " OR   etime BETWEEN "+wkstime+" AND "+wketime;
							sqlQuery += " OR   stime <= "+wkstime+" AND etime >= "+wketime+")";
							sqlQuery += " )";
							break;
						default:
							break;
						}
						sqlQuery += " SELECT";
						sqlQuery += " *";
						sqlQuery += " FROM";
						sqlQuery += " rept";
						sqlQuery += " ORDER BY";
						sqlQuery += " etime DESC";
						// Only whether a row exists matters here, so one row is enough.
						sqlQuery += " LIMIT 1";
						//
						rsRept = dbRept.readSequential(sqlQuery,prgname);  // シーケンシャルSQL文実行
						// A found row means a clash, so swBef and swNxt stay false and the
						// caregiver is left out; only a free caregiver goes on to the neighbour
						// checks.
						if(rsRept == null){
							wkbeforname = "";
							wkbefortime = "";
							//
							sqlQuery = "";
							sqlQuery += "WITH";
							sqlQuery += " rept AS";
							switch(savweekno){
							case 1:
								sqlQuery += " (";
								sqlQuery += " SELECT";
								sqlQuery += " id,userid,servid,week,stime,etime,idle,istime,ietime,helpcnt,help1idw1 AS help1idw1,0 AS help2idw1";
								sqlQuery += ",memo,adddate,uptdate";
								sqlQuery += " FROM repttbl";
								sqlQuery += " WHERE help1idw1 = "+rsHelp.getInt("id");
								sqlQuery += " AND week = "+savweek;
								sqlQuery += " AND etime <= "+wkstime;
								sqlQuery += " UNION ALL";
								sqlQuery += " SELECT";
								sqlQuery += " id,userid,servid,week,stime,etime,idle,istime,ietime,helpcnt,help2idw1 AS help1idw1,0 AS help2idw1";
								sqlQuery += ",memo,adddate,uptdate";
								sqlQuery += " FROM repttbl";
								sqlQuery += " WHERE help2idw1 = "+rsHelp.getInt("id");
								sqlQuery += " AND week = "+savweek;
								sqlQuery += " AND etime <= "+wkstime;
								sqlQuery += " )";
								break;
							case 2:
								sqlQuery += " (";
								sqlQuery += " SELECT";
								sqlQuery += " id,userid,servid,week,stime,etime,idle,istime,ietime,helpcnt,help1idw2 AS help1idw1,0 AS help2idw1";
								sqlQuery += ",memo,adddate,uptdate";
								sqlQuery += " FROM repttbl";
								sqlQuery += " WHERE help1idw2 = "+rsHelp.getInt("id");
								sqlQuery += " AND week = "+savweek;
								sqlQuery += " AND etime <= "+wkstime;
								sqlQuery += " UNION ALL";
								sqlQuery += " SELECT";
								sqlQuery += " id,userid,servid,week,stime,etime,idle,istime,ietime,helpcnt,help2idw2 AS help1idw1,0 AS help2idw1";
								sqlQuery += ",memo,adddate,uptdate";
								sqlQuery += " FROM repttbl";
								sqlQuery += " WHERE help2idw2 = "+rsHelp.getInt("id");
								sqlQuery += " AND week = "+savweek;
								sqlQuery += " AND etime <= "+wkstime;
								sqlQuery += " )";
								break;
							case 3:
								sqlQuery += " (";
								sqlQuery += " SELECT";
								sqlQuery += " id,userid,servid,week,stime,etime,idle,istime,ietime,helpcnt,help1idw3 AS help1idw1,0 AS help2idw1";
								sqlQuery += ",memo,adddate,uptdate";
								sqlQuery += " FROM repttbl";
								sqlQuery += " WHERE help1idw3 = "+rsHelp.getInt("id");
								sqlQuery += " AND week = "+savweek;
								sqlQuery += " AND etime <= "+wkstime;
								sqlQuery += " UNION ALL";
								sqlQuery += " SELECT";
								sqlQuery += " id,userid,servid,week,stime,etime,idle,istime,ietime,helpcnt,help2idw3 AS help1idw1,0 AS help2idw1";
								sqlQuery += ",memo,adddate,uptdate";
								sqlQuery += " FROM repttbl";
								sqlQuery += " WHERE help2idw3 = "+rsHelp.getInt("id");
								sqlQuery += " AND week = "+savweek;
								sqlQuery += " AND etime <= "+wkstime;
								sqlQuery += " )";
								break;
							case 4:
								sqlQuery += " (";
								sqlQuery += " SELECT";
								sqlQuery += " id,userid,servid,week,stime,etime,idle,istime,ietime,helpcnt,help1idw4 AS help1idw1,0 AS help2idw1";
								sqlQuery += ",memo,adddate,uptdate";
								sqlQuery += " FROM repttbl";
								sqlQuery += " WHERE help1idw4 = "+rsHelp.getInt("id");
								sqlQuery += " AND week = "+savweek;
								sqlQuery += " AND etime <= "+wkstime;
								sqlQuery += " UNION ALL";
								sqlQuery += " SELECT";
								sqlQuery += " id,userid,servid,week,stime,etime,idle,istime,ietime,helpcnt,help2idw4 AS help1idw1,0 AS help2idw1";
								sqlQuery += ",memo,adddate,uptdate";
								sqlQuery += " FROM repttbl";
								sqlQuery += " WHERE help2idw4 = "+rsHelp.getInt("id");
								sqlQuery += " AND week = "+savweek;
								sqlQuery += " AND etime <= "+wkstime;
								sqlQuery += " )";
								break;
							case 5:
								sqlQuery += " (";
								sqlQuery += " SELECT";
								sqlQuery += " id,userid,servid,week,stime,etime,idle,istime,ietime,helpcnt,help1idw5 AS help1idw1,0 AS help2idw1";
								sqlQuery += ",memo,adddate,uptdate";
								sqlQuery += " FROM repttbl";
								sqlQuery += " WHERE help1idw5 = "+rsHelp.getInt("id");
								sqlQuery += " AND week = "+savweek;
								sqlQuery += " AND etime <= "+wkstime;
								sqlQuery += " UNION ALL";
								sqlQuery += " SELECT";
								sqlQuery += " id,userid,servid,week,stime,etime,idle,istime,ietime,helpcnt,help2idw5 AS help1idw1,0 AS help2idw1";
								sqlQuery += ",memo,adddate,uptdate";
								sqlQuery += " FROM repttbl";
								sqlQuery += " WHERE help2idw5 = "+rsHelp.getInt("id");
								sqlQuery += " AND week = "+savweek;
								sqlQuery += " AND etime <= "+wkstime;
								sqlQuery += " )";
								break;
							default:
								break;
							}
							sqlQuery += " SELECT";
							sqlQuery += " rept.*";
							sqlQuery += ",user.name1 AS username1,user.name2 AS username2";
							sqlQuery += ",user.kana1 AS userkana1,user.kana2 AS userkana2";
							sqlQuery += " FROM";
							sqlQuery += " rept";
							sqlQuery += " LEFT JOIN usertbl AS user ON user.id = rept.userid";
							sqlQuery += " ORDER BY";
							sqlQuery += " etime DESC";
							sqlQuery += " LIMIT 1";
							//
							rsRept_Name = dbRept_Name.readSequential(sqlQuery,prgname);  // シーケンシャルSQL文実行
							// No earlier visit leaves nothing to travel from, so the start side
							// passes with blank cells.
							if(rsRept_Name == null){
								swBef = true;
							}else{
								// Travel time from the previous user to this one: 0 for the same
								// user, otherwise the first savFid/savTid pair leading from that
								// user to this one, else savido.
								int trnstime = 0;
								if(rsRept_Name.getInt("userid") != savuserid){
									trnstime = savido;
									for(int ix=0;ix<savFid.length;ix++){
										if(savFid[ix] == rsRept_Name.getInt("userid")){
											if(savTid[ix] == savuserid){
												trnstime = savTime[ix];
												break;
											}
										}
									}
								}else{
									trnstime = 0;
								}
								// The start side passes when the previous end plus travel is no
								// later than wkstime. Example: wkstime 541 and previous end 520;
								// travel 15 gives 535, which passes and shows the name and end
								// time, while travel 30 gives 550 and drops the caregiver.
								int endtime = rsRept_Name.getInt("etime") + trnstime;
								if(endtime <= wkstime){
									swBef = true;
									String wktime = "";
									wkbeforname = rsRept_Name.getString("username1") + rsRept_Name.getString("username2");
									// The shown time is the visit's own end, not the value with
									// travel added.
									wktime = setTime.minutetotime(rsRept_Name.getInt("etime"));
									wkbefortime = wktime;
								}
							}
							//
							wknextname = "";
							wknexttime = "";
							//
							sqlQuery = "";
							sqlQuery += "WITH";
							sqlQuery += " rept AS";
							switch(savweekno){
							case 1:
								sqlQuery += " (";
								sqlQuery += " SELECT";
								sqlQuery += " id,userid,servid,week,stime,etime,idle,istime,ietime,helpcnt,help1idw1 AS help1idw1,0 AS help2idw1";
								sqlQuery += ",memo,adddate,uptdate";
								sqlQuery += " FROM repttbl";
								sqlQuery += " WHERE help1idw1 = "+rsHelp.getInt("id");
								sqlQuery += " AND week = "+savweek;
								sqlQuery += " AND stime >= "+wketime;
								sqlQuery += " UNION ALL";
								sqlQuery += " SELECT";
								sqlQuery += " id,userid,servid,week,stime,etime,idle,istime,ietime,helpcnt,help2idw1 AS help1idw1,0 AS help2idw1";
								sqlQuery += ",memo,adddate,uptdate";
								sqlQuery += " FROM repttbl";
								sqlQuery += " WHERE help2idw1 = "+rsHelp.getInt("id");
								sqlQuery += " AND week = "+savweek;
								sqlQuery += " AND stime >= "+wketime;
								sqlQuery += " )";
								break;
							case 2:
								sqlQuery += " (";
								sqlQuery += " SELECT";
								sqlQuery += " id,userid,servid,week,stime,etime,idle,istime,ietime,helpcnt,help1idw2 AS help1idw1,0 AS help2idw1";
								sqlQuery += ",memo,adddate,uptdate";
								sqlQuery += " FROM repttbl";
								sqlQuery += " WHERE help1idw2 = "+rsHelp.getInt("id");
								sqlQuery += " AND week = "+savweek;
								sqlQuery += " AND stime >= "+wketime;
								sqlQuery += " UNION ALL";
								sqlQuery += " SELECT";
								sqlQuery += " id,userid,servid,week,stime,etime,idle,istime,ietime,helpcnt,help2idw2 AS help1idw1,0 AS help2idw1";
								sqlQuery += ",memo,adddate,uptdate";
								sqlQuery += " FROM repttbl";
								sqlQuery += " WHERE help2idw2 = "+rsHelp.getInt("id");
								sqlQuery += " AND week = "+savweek;
								sqlQuery += " AND stime >= "+wketime;
								sqlQuery += " )";
								break;
							case 3:
								sqlQuery += " (";
								sqlQuery += " SELECT";
								sqlQuery += " id,userid,servid,week,stime,etime,idle,istime,ietime,helpcnt,help1idw3 AS help1idw1,0 AS help2idw1";
								sqlQuery += ",memo,adddate,uptdate";
								sqlQuery += " FROM repttbl";
								sqlQuery += " WHERE help1idw3 = "+rsHelp.getInt("id");
								sqlQuery += " AND week = "+savweek;
								sqlQuery += " AND stime >= "+wketime;
								sqlQuery += " UNION ALL";
								sqlQuery += " SELECT";
								sqlQuery += " id,userid,servid,week,stime,etime,idle,istime,ietime,helpcnt,help2idw3 AS help1idw1,0 AS help2idw1";
								sqlQuery += ",memo,adddate,uptdate";
								sqlQuery += " FROM repttbl";
								sqlQuery += " WHERE help2idw3 = "+rsHelp.getInt("id");
								sqlQuery += " AND week = "+savweek;
								sqlQuery += " AND stime >= "+wketime;
								sqlQuery += " )";
								break;
							case 4:
								sqlQuery += " (";
								sqlQuery += " SELECT";
								sqlQuery += " id,userid,servid,week,stime,etime,idle,istime,ietime,helpcnt,help1idw4 AS help1idw1,0 AS help2idw1";
								sqlQuery += ",memo,adddate,uptdate";
								sqlQuery += " FROM repttbl";
								sqlQuery += " WHERE help1idw4 = "+rsHelp.getInt("id");
								sqlQuery += " AND week = "+savweek;
								sqlQuery += " AND stime >= "+wketime;
								sqlQuery += " UNION ALL";
								sqlQuery += " SELECT";
								sqlQuery += " id,userid,servid,week,stime,etime,idle,istime,ietime,helpcnt,help2idw4 AS help1idw1,0 AS help2idw1";
								sqlQuery += ",memo,adddate,uptdate";
								sqlQuery += " FROM repttbl";
								sqlQuery += " WHERE help2idw4 = "+rsHelp.getInt("id");
								sqlQuery += " AND week = "+savweek;
								sqlQuery += " AND stime >= "+wketime;
								sqlQuery += " )";
								break;
							case 5:
								sqlQuery += " (";
								sqlQuery += " SELECT";
								sqlQuery += " id,userid,servid,week,stime,etime,idle,istime,ietime,helpcnt,help1idw5 AS help1idw1,0 AS help2idw1";
								sqlQuery += ",memo,adddate,uptdate";
								sqlQuery += " FROM repttbl";
								sqlQuery += " WHERE help1idw5 = "+rsHelp.getInt("id");
								sqlQuery += " AND week = "+savweek;
								sqlQuery += " AND stime >= "+wketime;
								sqlQuery += " UNION ALL";
								sqlQuery += " SELECT";
								sqlQuery += " id,userid,servid,week,stime,etime,idle,istime,ietime,helpcnt,help2idw5 AS help1idw1,0 AS help2idw1";
								sqlQuery += ",memo,adddate,uptdate";
								sqlQuery += " FROM repttbl";
								sqlQuery += " WHERE help2idw5 = "+rsHelp.getInt("id");
								sqlQuery += " AND week = "+savweek;
								sqlQuery += " AND stime >= "+wketime;
								sqlQuery += " )";
								break;
							default:
								break;
							}
							sqlQuery += " SELECT";
							sqlQuery += " rept.*";
							sqlQuery += ",user.name1 AS username1,user.name2 AS username2";
							sqlQuery += ",user.kana1 AS userkana1,user.kana2 AS userkana2";
							sqlQuery += " FROM";
							sqlQuery += " rept";
							sqlQuery += " LEFT JOIN usertbl AS user ON user.id = rept.userid";
							sqlQuery += " ORDER BY";
							sqlQuery += " stime";
							sqlQuery += " LIMIT 1";
							//
							rsRept_Name = dbRept_Name.readSequential(sqlQuery,prgname);  // シーケンシャルSQL文実行
							if(rsRept_Name == null){
								swNxt = true;
							}else{
								// The direction is the reverse of the previous check: the pair
								// must lead from this user to the next one.
								int trnstime = 0;
								if(rsRept_Name.getInt("userid") != savuserid){
									trnstime = savido;
									for(int ix=0;ix<savFid.length;ix++){
										if(savFid[ix] == savuserid){
											if(savTid[ix] == rsRept_Name.getInt("userid")){
												trnstime = savTime[ix];
												break;
											}
										}
									}
								}else{
									trnstime = 0;
								}
								// The next start minus travel must be no earlier than wketime.
								// Example: wketime 599 and next start 620; travel 15 gives 605 and
								// passes, while travel 30 gives 590 and drops the caregiver.
								int endtime = rsRept_Name.getInt("stime") - trnstime;
								if(endtime >= wketime){
									swNxt = true;
									String wktime = "";
									wknextname = rsRept_Name.getString("username1") + rsRept_Name.getString("username2");
									wktime = setTime.minutetotime(rsRept_Name.getInt("stime"));
									wknexttime = wktime;
								}
							}
						}
					}else{
						// A non-zero facility passes both sides and clears any neighbour text left
						// from the previous caregiver.
						swBef = true;
						swNxt = true;
						wkbeforname = "";
						wkbefortime = "";
						wknextname = "";
						wknexttime = "";
					}
					// Both sides must pass; KaigoNoworkCheck then gets the caregiver, week value,
					// week number, wkstime and the unshrunk savetime, and only a true result adds
					// the row.
					if(swBef && swNxt){
						KaigoNoworkCheck kaigoNoworkCheck = new KaigoNoworkCheck();
						boolean rtncode = kaigoNoworkCheck.checkHelpWeek(rsHelp.getInt("id"),savweek,savweekno,wkstime,savetime);
						if(rtncode){
							vec1 = new Vector<String>();
							vec2 = new Vector<String>();
							//
							vec1.add(wkbeforname);
							vec1.add(wkbefortime);
							vec1.add(wkhelpname);
							vec1.add(wknexttime);
							vec1.add(wknextname);
							//
							vec2.add(wkhelpid);
							//
							model1.insertRow(row,vec1);
							model2.insertRow(row,vec2);
							row++;
						}
					}
				}
				//
				rsHelp = dbHelp.readNext(prgname);  // シーケンシャルSQL文次レコード読み込み
			}
			// The striped, centred renderer covers every column, because DefaultTableModel reports
			// Object for all of them; it is set only when the loop finishes without an exception.
			jTable1.setDefaultRenderer(Object.class,new MyRenderer());  // テーブルのレンダラー設定
		}catch(Exception e){
			// The log line carries the program name, the line number of the top stack frame, the
			// exception class and its message.
			StackTraceElement[] st = e.getStackTrace();
			String strLog = prgname+"="+st[0].getLineNumber()+" "+  e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
		}finally{
			// Each reader is closed before the shared connection, on both success and failure.
			dbHelp.closeDB(prgname);
			dbAffinity.closeDB(prgname);
			dbRept.closeDB(prgname);
			dbRept_Name.closeDB(prgname);
			//
			cnSQLite.closeCN();
		}
	}
	/**
	 * セルの描画時の位置設定
	 */
	static private class MyRenderer extends DefaultTableCellRenderer {
		private static final long serialVersionUID = 1L;
		/**
		 * Centres all five columns and paints even view rows white and odd ones light grey;
		 * setting the background before the superclass call makes it the unselected colour, so
		 * selected rows still use the table's selection colours.
		 */
		public Component getTableCellRendererComponent(JTable table,
		    		         Object value,
		                     boolean isSelected,
		                     boolean hasFocus,
		                     int row,
		                     int column)
		{
			switch(column){
			case 0:
			case 1:
			case 2:
			case 3:
			case 4:
				setHorizontalAlignment(SwingConstants.CENTER);
				break;
			default:
				break;
			}
			if((row % 2) == 0){  // 偶数行
				setBackground(new Color(255,255,255));
			}else{
				setBackground(new Color(240,240,240));
			}
			// 親のgetTableCellRendererComponent写して返す
			return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		}
	}

}
