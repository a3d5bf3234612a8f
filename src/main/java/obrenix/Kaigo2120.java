/*
 * Builds a modal dialog in which the user picks, for one month, the staff members who get a bulk
 * reply mail, and then passes that choice to Kaigo2121. The constructor lays out the panel, and
 * setItem sizes two sets of parallel arrays from the help-table count, reads the sender address
 * and calls setList and setDisplay. setList fills both sets with each staff member who has a mail
 * address and appears in that month's plan. Mode flags decide which of the two tables shows each
 * person, the move buttons only flip those flags and redraw, and the send button passes the arrays
 * and the month's date range on.
 */
package obrenix;

import connect.CnSQLite;

import dbaccess.DbCntl;
import dbaccess.DbHelp;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.FocusEvent;
import java.awt.event.MouseEvent;
import java.awt.im.InputSubset;
import java.sql.ResultSet;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

import subroutine.CommonArea;
import subroutine.KaigoComboData;
import subroutine.KaigoItemCheck;
import subroutine.KaigoSetDate;
import subroutine.LogWrite;

//
// 返信メール一括送信
//

public class Kaigo2120 extends JDialog {

	private static final long serialVersionUID = 1L;

	// 共通変数の宣言
	private final String prgname = "Kaigo2120";										// プログラム名

	public static JFrame frame=null;

	private JPanel jPanel = null;

	private String sqlQuery;

	private JButton btnend = null;
	private JButton btnprev = null;
	private JButton btnnext = null;
	private JButton btnupt = null;
	private JButton btnsetall = null;
	private JButton btnsetpart = null;
	private JButton btnrstall = null;
	private JButton btnrstpart = null;

	private JTable jTable1 = null;
	private JScrollPane jScrollPane1 = null;
	private DefaultTableModel model1;
	private final String[] cname1={
			"送信可能",
			""
	};
	/**
	 * The single blank row only seeds the model; setItem removes all rows before any data is
	 * shown.
	 */
	private final String[][] rowData1={
			{"",""},
	};
	/**
	 * Count of rows setDisplay has inserted into the left table, used as the next insert position
	 * so rows keep array order.
	 */
	private int row1=0;
	private JTable jTable2 = null;
	private JScrollPane jScrollPane2 = null;
	private DefaultTableModel model2;
	private final String[] cname2={
			"送信処理",
			""
	};
	private final String[][] rowData2={
			{"",""},
	};
	private int row2 = 0;
	private JTextField txtyymm = null;
	private JTextArea txtsendmsg = null;
	private JTextField txtsendfrom = null;

	private JLabel lblsendmsg = null;
	private JLabel lblsendfrom = null;
	private JLabel lblmsg = null;

	/**
	 * Current month as a yyyymmdd integer with day 01; setList and sendMail divide it by 100 to
	 * get yyyymm.
	 */
	private int savdate = 0;
	private String fmtyymm = "";
	private String copmail = null;

	/**
	 * Capacity of every set and rst array, taken once in setItem.
	 */
	private int helpcnt = 0;
	/**
	 * Number of filled array entries; both clear methods reset it to 0 and setList sets it after
	 * reading all rows.
	 */
	private int tblmax = 0;

	/**
	 * Left-side list; setmode 0 means the person is shown in the 送信可能 table and 1 means they were
	 * moved to the send side.
	 */
	private int[] setid = null;
	private String[] setname = null;
	private String[] setmail = null;
	private String[] setkana = null;
	private int[] setmode = null;

	/**
	 * Same people at the same indexes as the set arrays; rstmode 0 means shown in the 送信処理 table,
	 * and every move method keeps setmode and rstmode opposite.
	 */
	private int[] rstid = null;
	private String[] rstname = null;
	private String[] rstmail = null;
	private String[] rstkana = null;
	private int[] rstmode = null;

	// データベース定義
	private CnSQLite cnSQLite;
	private DbCntl dbCntl;
	private DbHelp dbHelp;
	private ResultSet rsCntl;
	private ResultSet rsHelp;

	// エラーログ出力クラス
	private LogWrite logWrite = new LogWrite();

	// クラスのインスタンス作成
	private final KaigoSetDate kaigoSetDate = new KaigoSetDate();					// 暦チェック
	private KaigoItemCheck kaigoItemCheck = new KaigoItemCheck();					// 項目チェック
	private final Kaigo2121 kaigo2121 = new Kaigo2121();							// 一括送信
	private final KaigoComboData kaigoComboData = new KaigoComboData();				// コンボボックス用配列設定

	/**
	 * When model is true the dialog is modal, so the setVisible(true) at the end does not return
	 * until the dialog is hidden by 戻る or after sending.
	 */
	public Kaigo2120(JFrame f,String title,boolean model) {
		super(f,title,model);

		//リサイズ対応
		if(CommonArea.osName.substring(0, 3).equals("Win")){
			this.setSize(390, 540);
		}
		else{
			this.setSize(380, 530);
		}

		//画面中央に表示
		this.setLocationRelativeTo(null);

		// The panel uses a null layout, so every child added later must get its own setBounds.
		this.add(this.getJPanel(), null);

		//初期表面設定
		this.initClear();
		// setItem adds components straight to the jPanel field, so getJPanel must have run first.
		this.setItem();
		setVisible(true);
	}

	/**
	 * This method initializes jPanel
	 *
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanel() {
		if (jPanel == null) {
			jPanel = new JPanel();
			jPanel.setBackground(new Color(255, 255, 240));
			jPanel.setPreferredSize(new Dimension(380,520));
			jPanel.setLayout(null);
		}
		return jPanel;
	}

	/**
	 *
	 * This method initializes btnend
	 *
	 * @return javax.swing.JButton
	 */
	private JButton getBtnend() {
		if (btnend == null) {
			btnend = new JButton();
			btnend.setBounds(280, 10, 80, 30);
			btnend.setText("戻る");
			btnend.setFocusable(false);
			btnend.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {

					// Only hides the dialog; the arrays and tables keep their state.
					Kaigo2120.this.setVisible(false);
				}
			});
		}
		return btnend;
	}

	/**
	 *
	 * This method initializes btnprev
	 *
	 * @return javax.swing.JButton
	 */
	private JButton getBtnprev() {
		if (btnprev == null) {
			btnprev = new JButton();
			btnprev.setBounds(20, 20, 49, 19);
			btnprev.setText("<");
			btnprev.setFocusable(false);
			btnprev.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {

					// addMonth leaves its result in kaigoSetDate's savdate and fmtyymm fields,
					// read back on the next lines; setList then reloads from the database and
					// resets all choices, so changing month discards any selection.
					kaigoSetDate.addMonth(savdate, -1);
					savdate = kaigoSetDate.savdate;
					fmtyymm = kaigoSetDate.fmtyymm;
					txtyymm.setText(fmtyymm);
					setList();
					setDisplay();
				}
			});
		}
		return btnprev;
	}

	/**
	 *
	 * This method initializes btnnext
	 *
	 * @return javax.swing.JButton
	 */
	private JButton getBtnnext() {
		if (btnnext == null) {
			btnnext = new JButton();
			btnnext.setBounds(190, 20, 49, 19);
			btnnext.setText(">");
			btnnext.setFocusable(false);
			btnnext.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {

					// Same as the previous-month button but one month forward.
					kaigoSetDate.addMonth(savdate, 1);
					savdate = kaigoSetDate.savdate;
					fmtyymm = kaigoSetDate.fmtyymm;
					txtyymm.setText(fmtyymm);
					setList();
					setDisplay();
				}
			});
		}
		return btnnext;
	}

	/**
	 *
	 * This method initializes btnupt
	 *
	 * @return javax.swing.JButton
	 */
	private JButton getBtnupt() {
		if (btnupt == null) {
			btnupt = new JButton();
			btnupt.setBounds(280, 460, 80, 30);
			btnupt.setText("送信");
			btnupt.setFocusable(false);
			btnupt.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {

					// Counts people on the send side; with none, an error text is shown and the
					// dialog stays open.
					int idx = 0;
					for (int i = 0; i < tblmax; i++) {
						if (rstmode[i] == 0) {
							idx++;
						}
					}
					if (idx > 0) {
						// sendMail runs synchronously, so the dialog hides only after the hand-off
						// returns.
						sendMail();
						Kaigo2120.this.setVisible(false);
					}

					// 送信処理データが有りません
					else {
						lblmsg.setText("選択項目が有りません。");
						return;
					}
				}
			});
		}
		return btnupt;
	}

	/**
	 *
	 * This method initializes btnsetall
	 *
	 * @return javax.swing.JButton
	 */
	private JButton getBtnsetall() {
		if (btnsetall == null) {
			btnsetall = new JButton();
			btnsetall.setBounds(160, 100, 60, 20);
			btnsetall.setText("＞＞");
			btnsetall.setFocusable(false);
			btnsetall.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {

					moveSetall();
				}
			});
		}
		return btnsetall;
	}

	/**
	 *
	 * This method initializes btnsetpart
	 *
	 * @return javax.swing.JButton
	 */
	private JButton getBtnsetpart() {
		if (btnsetpart == null) {
			btnsetpart = new JButton();
			btnsetpart.setBounds(160, 140, 60, 20);
			btnsetpart.setText("＞");
			btnsetpart.setFocusable(false);
			btnsetpart.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {

					moveSetpart();
				}
			});
		}
		return btnsetpart;
	}

	/**
	 *
	 * This method initializes btnrstpart
	 *
	 * @return javax.swing.JButton
	 */
	private JButton getBtnrstpart() {
		if (btnrstpart == null) {
			btnrstpart = new JButton();
			btnrstpart.setBounds(160, 220, 60, 20);
			btnrstpart.setText("＜");
			btnrstpart.setFocusable(false);
			btnrstpart.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {

					moveRstpart();
				}
			});
		}
		return btnrstpart;
	}

	/**
	 *
	 * This method initializes btnrstall
	 *
	 * @return javax.swing.JButton
	 */
	private JButton getBtnrstall() {
		if (btnrstall == null) {
			btnrstall = new JButton();
			btnrstall.setBounds(160, 260, 60, 20);
			btnrstall.setText("＜＜");
			btnrstall.setFocusable(false);
			btnrstall.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {

					moveRstall();
				}
			});
		}
		return btnrstall;
	}

	/**
	 *
	 * This method initializes jScrollPane1
	 *
	 * @return javax.swing.JScrollPane
	 */
	private JScrollPane getJScrollPane1() {
		if (jScrollPane1 == null) {
			jScrollPane1 = new JScrollPane(
					JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
					JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
			jScrollPane1.setBounds(20, 50, 125, 280);
			jScrollPane1.setViewportView(getJTable1());
		}
		return jScrollPane1;
	}

	/**
	 *
	 *  テーブル描画
	 *
	 *
	 * This method initializes jTable1
	 *
	 * @return javax.swing.JTable
	 */
	private JTable getJTable1(){

		if(jTable1 == null){
			// Cells are never editable, so the table is used only for display and row selection.
			model1=new DefaultTableModel(rowData1,cname1){

				private static final long serialVersionUID = 1L;

				public boolean isCellEditable(int p_row,int p_column) {
					return false;
				}
			};

			jTable1=new JTable(model1);

			//ヘッダー設定
			JTableHeader jHeader = jTable1.getTableHeader();
			// ヘッダーのサイズ固定
			jHeader.setResizingAllowed(false);
			// ヘッダーの移動
			jHeader.setReorderingAllowed(false);

			jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);		//リサイズ可否
			jTable1.setRowHeight(25);								// 行の高さ
			// Multiple selection lets moveSetpart move several rows in one click.
			jTable1.setSelectionMode(javax.swing.ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
			jTable1.setFocusable(false);

			jTable1.addMouseListener(new java.awt.event.MouseAdapter(){
				public void mousePressed(MouseEvent e){
				}
			});
		}
		return jTable1;
	}

	/**
	 *
	 * This method initializes jScrollPane2
	 *
	 * @return javax.swing.JScrollPane
	 */
	private JScrollPane getJScrollPane2() {
		if (jScrollPane2 == null) {
			jScrollPane2 = new JScrollPane(
					JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
					JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
			jScrollPane2.setBounds(235, 50, 125, 280);
			jScrollPane2.setViewportView(getJTable2());
		}
		return jScrollPane2;
	}

	/**
	 *
	 *  テーブル描画
	 *
	 *
	 * This method initializes jTable2
	 *
	 * @return javax.swing.JTable
	 */
	private JTable getJTable2(){

		if(jTable2 == null){
			model2=new DefaultTableModel(rowData2,cname2){

				private static final long serialVersionUID = 1L;

				public boolean isCellEditable(int p_row,int p_column) {
					return false;
				}
			};

			jTable2=new JTable(model2);

			//ヘッダー設定
			JTableHeader jHeader = jTable2.getTableHeader();
			// ヘッダーのサイズ固定
			jHeader.setResizingAllowed(false);
			// ヘッダーの移動
			jHeader.setReorderingAllowed(false);

			jTable2.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);		//リサイズ可否
			jTable2.setRowHeight(25);								// 行の高さ
			// Multiple selection lets moveRstpart move several rows back at once.
			jTable2.setSelectionMode(javax.swing.ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
			jTable2.setFocusable(false);

			jTable2.addMouseListener(new java.awt.event.MouseAdapter(){
				public void mousePressed(MouseEvent e){
				}
			});
		}
		return jTable2;
	}

	/**
	 *
	 * This method initializes txtyymm
	 *
	 * @return javax.swing.JTextField
	 */
	private JTextField getTxtyymm(){
		if (txtyymm == null) {
			txtyymm = new JTextField();
			txtyymm.setBounds(70, 20, 120, 20);
			txtyymm.setFocusable(false);
			txtyymm.setHorizontalAlignment(SwingConstants.CENTER);
		}
		return txtyymm;
	}

	/**
	 *
	 * This method initializes txtsendmsg
	 *
	 * @return javax.swing.JTextArea
	 */
	private JTextArea getTxtsendmsg() {
		if (txtsendmsg == null) {
			txtsendmsg = new JTextArea();
			txtsendmsg.setBounds(20, 360, 340, 60);
			txtsendmsg.setLineWrap(true);
			txtsendmsg.setBorder(new LineBorder(Color.GRAY));

			txtsendmsg.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent e) {

					// Enter runs the message check, which only writes an error text to lblmsg;
					// sending does not depend on it.
					if(e.getKeyCode()==java.awt.event.KeyEvent.VK_ENTER){

						// 送信メッセージチェック
						chkSendmsg();
					}
				}
			});

			// IMEの日本語入力をオンにする
			txtsendmsg.addFocusListener(new java.awt.event.FocusAdapter() {
				public void focusGained(FocusEvent e) {

					Character.Subset[] subsets = null;
					// Limiting the input context to the Kanji subset switches the input method to
					// Japanese input while the area has focus.
					subsets = new Character.Subset[]{InputSubset.KANJI};
					txtsendmsg.getInputContext().setCharacterSubsets(subsets);
				}
				public void focusLost(FocusEvent e) {

					// Resets the background to white whenever focus leaves the message area.
					txtsendmsg.setBackground(new Color(255, 255, 255));
				}
			});
		}
		return txtsendmsg;
	}

	/**
	 *
	 * This method initializes txtsendfrom
	 *
	 * @return javax.swing.JTextField
	 */
	private JTextField getTxtsendfrom() {
		if (txtsendfrom == null) {
			txtsendfrom = new JTextField();
			txtsendfrom.setBounds(100, 430, 260, 20);
			txtsendfrom.setBackground(new Color(230, 230, 230));
			txtsendfrom.setBorder(new LineBorder(Color.GRAY));
			txtsendfrom.setFocusable(false);
		}
		return txtsendfrom;
	}

	/**
	 *
	 * 初期化
	 *
	 */
	private void initClear(){

		// Nulls the tables so the lazy getters called from setItem build fresh ones with new
		// models.
		jTable1 = null;
		jTable2 = null;
	}

	/**
	 *
	 * 画面表示
	 *
	 */
	private void setItem(){

		// 送信メッセージラベル
		lblsendmsg=new JLabel();
		lblsendmsg.setBounds(20,340,340,19);
		lblsendmsg.setBorder(new LineBorder(Color.GRAY));
		lblsendmsg.setHorizontalAlignment(SwingConstants.CENTER);
		lblsendmsg.setBackground(new Color(230, 230, 230));
		lblsendmsg.setOpaque(true);
		lblsendmsg.setText("送信メッセージ");

		// 送信元ラベル
		lblsendfrom=new JLabel();
		lblsendfrom.setBounds(20,430,79,20);
		lblsendfrom.setBorder(new LineBorder(Color.GRAY));
		lblsendfrom.setHorizontalAlignment(SwingConstants.CENTER);
		lblsendfrom.setBackground(new Color(230, 230, 230));
		lblsendfrom.setOpaque(true);
		lblsendfrom.setText("送信元");

		// メッセージ
		lblmsg=new JLabel();
		lblmsg.setBounds(20, 460, 200, 19);
		lblmsg.setForeground(Color.red);
		lblmsg.setText("");

		jPanel.add(lblsendmsg);
		jPanel.add(lblsendfrom);
		jPanel.add(lblmsg);

		// 項目
		jPanel.add(this.getBtnend(), null);
		jPanel.add(this.getBtnprev(), null);
		jPanel.add(this.getBtnnext(), null);
		jPanel.add(this.getBtnupt(), null);
		jPanel.add(this.getBtnsetall(), null);
		jPanel.add(this.getBtnsetpart(), null);
		jPanel.add(this.getBtnrstpart(), null);
		jPanel.add(this.getBtnrstall(), null);
		jPanel.add(this.getTxtyymm(), null);
		jPanel.add(this.getTxtsendmsg(), null);
		jPanel.add(this.getTxtsendfrom(), null);

		jPanel.add(this.getJScrollPane1(), null);
		// With auto-resize off and no horizontal scrollbar, widths 105 and 80 exceed the 125-pixel
		// pane, so the id column lies mostly outside the view while the move methods still read
		// it.
		jTable1.getColumnModel().getColumn(0).setPreferredWidth(105);
		jTable1.getColumnModel().getColumn(1).setPreferredWidth(80);
		// Removes the seeded blank row, walking from the last row so indexes stay valid.
		for(int i=model1.getRowCount()-1; i>=0; i--){
			model1.removeRow(i);
		}
		// 行の配置と背景色
		jTable1.setDefaultRenderer(Object.class, new MyRenderer());

		jPanel.add(this.getJScrollPane2(), null);
		jTable2.getColumnModel().getColumn(0).setPreferredWidth(105);
		jTable2.getColumnModel().getColumn(1).setPreferredWidth(80);
		for(int i=model2.getRowCount()-1; i>=0; i--){
			model2.removeRow(i);
		}
		// 行の配置と背景色
		jTable2.setDefaultRenderer(Object.class, new MyRenderer());

		// The arrays hold helpcnt entries, and setList writes one entry per query row, so the
		// month's query must return no more than helpcnt rows.
		helpcnt = kaigoComboData.getCmbhelpData("tbl").getSavcnt();

		setid = new int[helpcnt];
		setname = new String[helpcnt];
		setmail = new String[helpcnt];
		setkana = new String[helpcnt];
		setmode = new int[helpcnt];

		rstid = new int[helpcnt];
		rstname = new String[helpcnt];
		rstmail = new String[helpcnt];
		rstkana = new String[helpcnt];
		rstmode = new int[helpcnt];

		// Must run before setDisplay, which copies copmail into the sender field.
		readCntl();

		// 設定クリア
		clearSetTable();

		// 復帰クリア
		clearRstTable();

		// オープン日付
		savdate = CommonArea.planyymm * 100 + 1;
		// For example planyymm 202405 gives savdate 20240501, which fmtDate formats into fmtyymm
		// for the month field.
		kaigoSetDate.fmtDate(savdate);
		fmtyymm = kaigoSetDate.fmtyymm;
		txtyymm.setText(fmtyymm);

		// 対象スタッフリスト内容
		setList();

		// 画面表示
		setDisplay();
	}

	/**
	 *
	 * コントロールデータ読み込み
	 *
	 */
	private void readCntl(){

		// Reads stritem07 of the control row whose code is COP as the sender address shown in
		// txtsendfrom.
		try {
			// 設定項目リード
			cnSQLite = new CnSQLite();
			dbCntl = new DbCntl();
			rsCntl = null;

			sqlQuery = "";
			sqlQuery += " SELECT";
			sqlQuery += " stritem07";
			sqlQuery += " FROM";
			sqlQuery += " cntltbl AS cntl";
			sqlQuery += " WHERE";
			sqlQuery += " code = 'COP'";

			rsCntl = dbCntl.readSequential(sqlQuery,prgname);
			// A null result means no matching row, and copmail becomes an empty string; if an
			// exception is thrown first, copmail keeps its previous value.
			if(rsCntl != null){
				copmail = rsCntl.getString("stritem07");
			}
			else{
				copmail ="";
			}
		}
		catch(Exception e) {

			// エラーログ出力
			StackTraceElement[] st = e.getStackTrace();
			// Log line holds the program name, the line of the throwing frame, the exception class
			// and its message.
			String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
		}
		finally{
			// Runs on success and failure alike, closing the statement helper before the
			// connection.
			dbCntl.closeDB(prgname);
			cnSQLite.closeCN();
		}
	}

	/**
	 *
	 * 設定クリア
	 *
	 */
	private void clearSetTable(){

		// Resets tblmax here as well, so the list is empty until setList refills it.
		tblmax = 0;
		for(int i=0; i<helpcnt; i++){

			setid[i] = 0;
			setname[i] = "";
			setmail[i] = "";
			setkana[i] = "";
			setmode[i] = 0;
		}
	}

	/**
	 *
	 * 復帰クリア
	 *
	 */
	private void clearRstTable(){

		// Also resets tblmax, which clearSetTable has already set to 0.
		tblmax = 0;
		for(int i=0; i<helpcnt; i++){

			rstid[i] = 0;
			rstname[i] = "";
			rstmail[i] = "";
			rstkana[i] = "";
			rstmode[i] = 0;
		}
	}

	/**
	 *
	 * 対象スタッフリスト内容
	 *
	 */
	private void setList(){

		// 設定クリア
		clearSetTable();

		// 復帰クリア
		clearRstTable();

		// For example savdate 20240501 gives wrkyymm 202405 and the range 20240501 to 20240531;
		// the fixed day 31 covers every month because dates compare as plain integers.
		int wrkyymm = savdate/100;
		int wrksymd = (wrkyymm*100 + 1);
		int wrkeymd = (wrkyymm*100 + 31);

		try {
			// 設定項目リード
			cnSQLite = new CnSQLite();
			dbHelp = new DbHelp();
			rsHelp = null;

			// Collects helper ids from both help columns of the month's plan rows, skipping 0,
			// merges them with UNION ALL and groups them so each helper appears once, then keeps
			// only helpers with a non-empty mail, in kana order.
			sqlQuery = "";
			sqlQuery += " SELECT";
			sqlQuery += " id,name1,name2,kana1,kana2,mail";
			sqlQuery += " FROM";
			sqlQuery += " helptbl AS help";
			sqlQuery += " WHERE";
			sqlQuery += " id IN";
			sqlQuery += " (";
			sqlQuery += "  SELECT helpid FROM";
			sqlQuery += "  (";
			sqlQuery += "  SELECT help1id AS helpid FROM plantbl";
			sqlQuery += "  WHERE date BETWEEN " + wrksymd + " AND " + wrkeymd + " AND help1id != 0";
			sqlQuery += "  UNION ALL";
			sqlQuery += "  SELECT help2id AS helpid FROM plantbl";
			sqlQuery += "  WHERE date BETWEEN " + wrksymd + " AND " + wrkeymd + " AND help2id != 0";
			sqlQuery += "  ) AS plan GROUP BY helpid";
			sqlQuery += " )";
			sqlQuery += " AND mail != ''";
			sqlQuery += " ORDER BY";
			sqlQuery += " kana1,kana2";

			rsHelp = dbHelp.readSequential(sqlQuery,prgname);
			int idx = 0;
			// readSequential and readNext return null when no row remains, which ends the loop.
			while (rsHelp != null) {

				setid[idx] = rsHelp.getInt("id");
				setname[idx] = rsHelp.getString("name1") + rsHelp.getString("name2");
				setmail[idx] = rsHelp.getString("mail");
				setkana[idx] = rsHelp.getString("kana1") + rsHelp.getString("kana2");
				// Each person starts on the left: setmode 0 shows them in table 1 and rstmode 1
				// hides them from table 2.
				setmode[idx] = 0;

				rstid[idx] = rsHelp.getInt("id");
				rstname[idx] = rsHelp.getString("name1") + rsHelp.getString("name2");
				rstmail[idx] = rsHelp.getString("mail");
				rstkana[idx] = rsHelp.getString("kana1") + rsHelp.getString("kana2");
				rstmode[idx] = 1;

				idx++;
				rsHelp = dbHelp.readNext(prgname);
			}
			// If an exception interrupts the loop, this line is skipped and tblmax stays 0, so
			// neither table shows any entry.
			tblmax = idx;
		}
		catch(Exception e) {

			// エラーログ出力
			StackTraceElement[] st = e.getStackTrace();
			String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
		}
		finally{
			dbHelp.closeDB(prgname);
			cnSQLite.closeCN();
		}
	}

	/**
	 *
	 * 画面表示
	 *
	 */
	private void setDisplay(){

		// Rebuilds both tables from the mode flags in array order, so each table keeps the query's
		// kana order whatever order the moves were made in.
		for(int i=model1.getRowCount()-1; i>=0; i--){
			model1.removeRow(i);
		}

		row1 =0;
		for(int i=0; i<tblmax; i++) {

			if(setmode[i] == 0){
				Vector<String> vec = new Vector<String>();
				vec.add(setname[i]);
				// The id goes into the hidden second column so the move methods can map a selected
				// row back to its array index.
				vec.add(Integer.toString(setid[i]));
				model1.insertRow(row1, vec);
				row1++;
			}
		}
		for(int i=model2.getRowCount()-1; i>=0; i--){
			model2.removeRow(i);
		}

		row2 = 0;
		for(int i=0; i<tblmax; i++) {

			if(rstmode[i] == 0){
				Vector<String> vec = new Vector<String>();
				vec.add(rstname[i]);
				vec.add(Integer.toString(rstid[i]));
				model2.insertRow(row2, vec);
				row2++;
			}
		}
		// Shows the address read by readCntl; it is null if that read failed.
		txtsendfrom.setText(copmail);
	}

	/**
	 *
	 * テーブル内移動
	 *
	 */
	private void moveSetall(){

		// Moves every person still on the left to the send side; people already there are
		// untouched.
		for(int i=0; i<tblmax; i++) {

			if(setmode[i] == 0){
				setmode[i] = 1;
				rstmode[i] = 0;
			}
		}
		// 画面表示
		setDisplay();
	}

	/**
	 *
	 * テーブル内移動
	 *
	 */
	private void moveSetpart(){

		// Rows are mapped back to array indexes by the id in column 1, so duplicate names stay
		// apart, and an id with no match maps to index 0.
		for(int i=0; i<jTable1.getRowCount(); i++) {
			if(jTable1.isRowSelected(i)){

				// IDから対象Index
				int j = getSetindex(Integer.parseInt((String)jTable1.getValueAt(i,1)));
				setmode[j] = 1;
				rstmode[j] = 0;
			}
		}
		// 画面表示
		setDisplay();
	}

	/**
	 *
	 * テーブル内移動
	 *
	 */
	private void moveRstpart(){

		// Maps selected rows back through rstid; since rstid and setid hold the same ids at the
		// same indexes, the index found also addresses setmode.
		for(int i=0; i<jTable2.getRowCount(); i++) {
			if(jTable2.isRowSelected(i)){

				// IDから対象Index
				int j = getRstindex(Integer.parseInt((String)jTable2.getValueAt(i,1)));
				rstmode[j] = 1;
				setmode[j] = 0;
			}
		}
		// 画面表示
		this.setDisplay();
	}

	/**
	 *
	 * テーブル内移動
	 *
	 */
	private void moveRstall(){

		// Returns everyone on the send side to the left list.
		for(int i=0; i<tblmax; i++) {

			if(rstmode[i] == 0){
				rstmode[i] = 1;
				setmode[i] = 0;
			}
		}
		// 画面表示
		setDisplay();
	}

	/**
	 *
	 * IDから対象Index
	 *
	 */
	private int getSetindex(int p_id){

		// Linear search over the filled entries only; the first match wins, and an unknown id
		// falls back to index 0.
		int idx = 0;
		for(int i=0; i<tblmax; i++) {

			if(setid[i] == p_id)
				return i;
		}
		return idx;
	}

	/**
	 *
	 * IDから対象Index
	 *
	 */
	private int getRstindex(int p_id){

		// Same search over rstid, with the same fallback to index 0.
		int idx = 0;
		for(int i=0; i<tblmax; i++) {

			if(rstid[i] == p_id)
				return i;
		}
		return idx;
	}

	// 戻り値取得 boolean
	private boolean setRtnCode(KaigoItemCheck p_obj){

		// Returns the check object's result and, on failure, shows its error text in lblmsg.
		boolean rtncode = true;
		if(p_obj.getRtncode()){
			rtncode = true;
		}
		else{
			lblmsg.setText(p_obj.getErrmsg());
			rtncode = false;
		}
		return rtncode;
	}

	// 送信メッセージチェック
	private boolean chkSendmsg(){

		lblmsg.setText("");

		// 送信メッセージチェック
		lblmsg.setText("");

		// Replaces the kept kaigoItemCheck with the object checksendmsg returns, whose result and
		// error text setRtnCode then reads.
		kaigoItemCheck = kaigoItemCheck.checksendmsg(
				txtsendmsg.getText(),
				false);

		return setRtnCode(kaigoItemCheck);
	}

	// メールを送信
	private void sendMail(){

		// Rebuilds the same first-to-31st date range setList used, e.g. 20240501 to 20240531.
		int wrkyymm = savdate/100;
		int wrksymd = wrkyymm*100 + 1;
		int wrkeymd = wrkyymm*100 + 31;

		// The wait cursor covers the synchronous Kaigo2121 call and is reset to the default cursor
		// once it returns.
		this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		// 返信メール一括送信
		kaigo2121.init(setid, setname, setmail, setmode, wrksymd, wrkeymd, txtsendmsg.getText());

		this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	/**
	 *
	 * This method initializes MyRenderer
	 *
	 * @return MyRenderer
	 */
	private static class MyRenderer extends DefaultTableCellRenderer{

		private static final long serialVersionUID = 1L;

		/**
		 * One renderer instance draws every cell, so alignment and background are set on every
		 * call instead of being left from the previous cell.
		 */
		public Component getTableCellRendererComponent(
				JTable table,
				Object value,
				boolean isSelected,
				boolean hasFocus,
				int row,
				int column ){

			switch(column){
				case 0 :
					setHorizontalAlignment(LEFT);		// 左詰め
					break;
				case 1 :
					setHorizontalAlignment(RIGHT);		// 右詰め
					break;
			}
			// Stripes rows white and light grey by even and odd row index; for a selected row the
			// superclass applies the table's selection colours instead.
			if(row%2==0) setBackground(new Color(255,255,255));
			else setBackground(new Color(240,240,240));

	        return super.getTableCellRendererComponent(
	        		table,
	        		value,
	        		isSelected,
	        		hasFocus,
	        		row,
	        		column);
	    }
	}

}
