/*
 * A modal dialog for choosing which users are sent their individual plan for one month, and for
 * handing that choice to Kaigo2021. For the month shown, setList loads every user who has plan
 * rows in that month and a non-empty mail address, ordered by kana. It puts each user into two
 * parallel array sets, one for the left "available" table and one for the right "to send" table.
 * The move buttons flip a pair of mode flags, and setDisplay redraws both tables from those flags.
 * Changing the month reloads the users and drops any choices made so far. Send passes the arrays,
 * the month's date range and the message text to Kaigo2021.init.
 */
package obrenix;

import connect.CnSQLite;

import dbaccess.DbCntl;
import dbaccess.DbUser;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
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
import javax.swing.ListSelectionModel;
import javax.swing.border.LineBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

import subroutine.CommonArea;
import subroutine.KaigoComboData;
import subroutine.KaigoItemCheck;
import subroutine.KaigoSetDate;
import subroutine.LogWrite;

//****************************************************************
//	個人別予定表送信　＊＊＊　ＳＱＬｉｔｅ　＊＊＊
//****************************************************************
public class Kaigo2020 extends JDialog{
	//****************************************************************
	//	共通
	//****************************************************************
	private static final long serialVersionUID = 1L;
	/**
	 * Used as the tag passed to every database read and close call, and as the prefix of each log
	 * line.
	 */
	private final String prgname = "Kaigo2020";					//プログラム名
	public static JFrame frame = null;

	private JPanel jPanel = null;

	/**
	 * Shared by readCntl and setList, and each of them rebuilds it starting from an empty string.
	 */
	private String sqlQuery;

	private JButton btnend = null;									//戻るボタン
	private JButton btnprev = null;									//前月ボタン
	private JButton btnnext = null;									//次月ボタン
	private JButton btnupt = null;									//送信ボタン
	private JButton btnsetall = null;								//全部設定ボタン
	private JButton btnsetpart = null;								//部分設定ボタン
	private JButton btnrstall = null;								//全部解除ボタン
	private JButton btnrstpart = null;								//部分解除ボタン

	private JTable jTable1 = null;									//テーブル
	private JScrollPane jScrollPane1 = null;						//スクロールバー
	private DefaultTableModel model1;
	/**
	 * The placeholder row in rowData1 exists only so the model can be built; setItem removes it
	 * before any data is shown.
	 */
	private final String[] cname1 = { "送信可能","" };			//カラム名
	private final String[][] rowData1 = {{ "",""}};					//表示データ
	/**
	 * The number of rows the last setDisplay put into jTable1, used as the insert position so rows
	 * keep the array's kana order.
	 */
	private int row1 = 0;

	private JTable jTable2 = null;									//テーブル
	private JScrollPane jScrollPane2 = null;						//スクロールバー
	private DefaultTableModel model2;
	private final String[] cname2 = { "送信処理","" };			//カラム名
	private final String[][] rowData2 = {{ "",""}};					//表示データ
	private int row2 = 0;

	private JTextField txtyymm = null;								//年月

	private JTextArea txtsendmsg = null;							//送信メッセージ
	private JTextField txtsendfrom = null;							//送信元

	private JLabel lblsendmsg = null;								//ラベル：送信メッセージ
	private JLabel lblsendfrom = null;								//ラベル：送信元
	private JLabel lblmsg = null;									//ラベル：エラーメッセージ

	/**
	 * The shown month as an integer date whose day part is always 01. For example, a month value
	 * of 202404 is held as 20240401, and savdate / 100 gives back 202404.
	 */
	private int savdate = 0;
	private String fmtyymm = "";
	/**
	 * The sender address read by readCntl and shown read-only in the sender field. It is empty
	 * when no matching control row is found.
	 */
	private String copmail = null;

	/**
	 * usercnt is the capacity of every array below and is fixed once in setItem. tblmax is how
	 * many leading slots the last setList filled, and all loops stop there.
	 */
	private int usercnt = 0;
	private int tblmax = 0;
	/**
	 * Each index holds the same user in both array sets. setmode[i] == 0 means the user is listed
	 * on the left. rstmode[i] == 0 means the user is listed on the right. setList and every move
	 * keep exactly one of the two at 0.
	 */
	private int[] setid = null;										//利用者ＩＤ
	private String[] setname = null;								//利用者名
	private String[] setmail = null;								//メールアドレス
	private String[] setkana = null;								//カナ氏名
	private int[] setmode = null;									//処理モード

	/**
	 * Filled with the same values as the set arrays at the same index. Only the mode flag differs,
	 * and it starts at 1, so the right table starts empty.
	 */
	private int[] rstid = null;										//利用者ＩＤ
	private String[] rstname = null;								//利用者名
	private String[] rstmail = null;								//メールアドレス
	private String[] rstkana = null;								//カナ氏名
	private int[] rstmode = null;									//処理モード

	private CnSQLite cnSQLite;
	private DbCntl dbCntl;
	private DbUser dbUser;
	private ResultSet rsCntl;
	private ResultSet rsUser;
	private LogWrite logWrite = new LogWrite();
	private final KaigoSetDate kaigoSetDate = new KaigoSetDate();
	private KaigoItemCheck kaigoItemCheck = new KaigoItemCheck();
	/**
	 * Receives the selection in sendMail. One instance lives as long as this dialog.
	 */
	private final Kaigo2021 kaigo2021 = new Kaigo2021();
	private final KaigoComboData kaigoComboData = new KaigoComboData();

	//****************************************************************
	//	コントラクタ
	//****************************************************************
	public Kaigo2020(final JFrame f,final String title, final boolean model) {
		super(f,title,model);							//jFrameInitialization
		// Picks a slightly larger window on Windows. osName must be at least three characters
		// long, or substring throws.
		if(CommonArea.osName.substring(0,3).equals("Win")) {
			this.setSize(390,540);
		}else {
			this.setSize(380,530);
		}
		// A null argument centres the dialog on the screen.
		this.setLocationRelativeTo(null);
		// The panel must exist before setItem, because setItem adds every component to jPanel and
		// fills the tables.
		this.add(getJPanel(), null);					//add JPanel
		initClear();
		setItem();
		// The dialog is modal, so this call blocks until the dialog is hidden by Back or after
		// Send.
		this.setVisible(true);
	}
	//****************************************************************
	//	画面生成処理
	//****************************************************************
	private JPanel getJPanel() {
		if(jPanel == null) {
			jPanel = new JPanel();
			jPanel.setBackground(new java.awt.Color(255,255,240));
			jPanel.setPreferredSize(new Dimension(380,520));
			// With no layout manager, every component is placed only by its setBounds call.
			jPanel.setLayout(null);
		}
		return jPanel;
	}
	//****************************************************************
	//	戻るボタン
	//****************************************************************
	private JButton getBtnend() {
		if (btnend == null) {
			btnend = new JButton();
			btnend.setBounds(280, 10, 80, 30);
			btnend.setText("戻る");
			btnend.setFocusable(false);
			btnend.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(final ActionEvent e) {
					// Hiding the dialog ends the modal wait started in the constructor. No data is
					// sent.
					setVisible(false);		//終了
				}
			});
		}
		return btnend;
	}
	//****************************************************************
	//	前月ボタン
	//****************************************************************
	private JButton getBtnprev() {
		if (btnprev == null) {
			btnprev = new JButton();
			btnprev.setBounds(20, 20, 49, 19);
			btnprev.setText("<");
			btnprev.setFocusable(false);
			btnprev.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(final ActionEvent e) {

					// addMonth stores its result in static fields of KaigoSetDate, so both values
					// are read back from the class after the call.
					kaigoSetDate.addMonth(savdate,-1);

					savdate = KaigoSetDate.savdate;
					fmtyymm = KaigoSetDate.fmtyymm;
					txtyymm.setText(fmtyymm);

					// Reloading resets every user to the left table, so anything already moved
					// right is lost on a month change.
					setList();

					setDisplay();
				}
			});
		}
		return btnprev;
	}
	//****************************************************************
	//	次月ボタン
	//****************************************************************
	private JButton getBtnnext() {
		if (btnnext == null) {
			btnnext = new JButton();
			btnnext.setBounds(190, 20, 49, 19);
			btnnext.setText(">");
			btnnext.setFocusable(false);
			btnnext.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(final ActionEvent e) {

					kaigoSetDate.addMonth(savdate,1);

					savdate = KaigoSetDate.savdate;
					fmtyymm = KaigoSetDate.fmtyymm;
					txtyymm.setText(fmtyymm);

					setList();

					setDisplay();
				}
			});
		}
		return btnnext;
	}
	//****************************************************************
	//	送信ボタン
	//****************************************************************
	private JButton getBtnupt() {
		if (btnupt == null) {
			btnupt = new JButton();
			btnupt.setBounds(280, 460, 80, 30);
			btnupt.setText("送信");
			btnupt.setFocusable(false);
			btnupt.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(final ActionEvent e) {
					//選択項目有無チェック
					int idx = 0;
					// Counts the users now on the right. Send goes ahead only when at least one
					// user has been chosen.
					for(int i = 0 ; i < tblmax ; i++) {
						if(rstmode[i] == 0) {
							idx = idx + 1;
						}
					}
					if (idx > 0) {
						//送信処理
						sendMail();
						// The dialog closes right after handing off, whatever the result inside
						// Kaigo2021.
						setVisible(false);
					}else {
						lblmsg.setText("選択項目が有りません。");
					}
				}
			});
		}
		return btnupt;
	}
	//****************************************************************
	//	全部設定ボタン
	//****************************************************************
	private JButton getBtnsetall() {
		if (btnsetall == null) {
			btnsetall = new JButton();
			btnsetall.setBounds(160, 100, 60, 20);
			btnsetall.setText("＞＞");
			btnsetall.setFocusable(false);
			btnsetall.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(final ActionEvent e) {
					moveSetall();
				}
			});
		}
		return btnsetall;
	}
	//****************************************************************
	//	部分設定ボタン
	//****************************************************************
	private JButton getBtnsetpart() {
		if (btnsetpart == null) {
			btnsetpart = new JButton();
			btnsetpart.setBounds(160, 140, 60, 20);
			btnsetpart.setText("＞");
			btnsetpart.setFocusable(false);
			btnsetpart.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(final ActionEvent e) {
					moveSetpart();
				}
			});
		}
		return btnsetpart;
	}

	//****************************************************************
	//	部分解除ボタン
	//****************************************************************
	private JButton getBtnrstpart() {
		if (btnrstpart == null) {
			btnrstpart = new JButton();
			btnrstpart.setBounds(160, 220, 60, 20);
			btnrstpart.setText("＜");
			btnrstpart.setFocusable(false);
			btnrstpart.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(final ActionEvent e) {
					moveRstpart();
				}
			});
		}
		return btnrstpart;
	}
	//****************************************************************
	//	全部解除ボタン
	//****************************************************************
	private JButton getBtnrstall() {
		if (btnrstall == null) {
			btnrstall = new JButton();
			btnrstall.setBounds(160, 260, 60, 20);
			btnrstall.setText("＜＜");
			btnrstall.setFocusable(false);
			btnrstall.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(final ActionEvent e) {
					moveRstall();
				}
			});
		}
		return btnrstall;
	}
	//****************************************************************
	//	利用者一覧テーブルパネル
	//****************************************************************
	private JScrollPane getJScrollPane1() {
		if(jScrollPane1 == null) {
			// 20 and 31 are the Swing constants for a vertical scroll bar shown as needed and a
			// horizontal scroll bar never shown.
			jScrollPane1 = new JScrollPane(20,31);
			jScrollPane1.setBounds(20, 50, 125, 280);
			jScrollPane1.setViewportView(getJTable1());
		}
		return jScrollPane1;
	}
	//****************************************************************
	//	利用者一覧テーブル
	//****************************************************************
	private JTable getJTable1() {
		if (jTable1 == null) {
			// Cells are read-only, so the id in column 1 that the move methods parse cannot be
			// edited.
			model1 = new DefaultTableModel(rowData1,cname1) {
				private static final long serialVersionUID = 1L;
				@Override
				public boolean isCellEditable(int p_row,int p_column) {
					return false;	//セルは更新不可
				}
			};
			jTable1 = new JTable(model1);
			JTableHeader jHeader = jTable1.getTableHeader();
			jHeader.setResizingAllowed(false);								// 変更不可
			jHeader.setReorderingAllowed(false);							// 移動不可
			jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			jTable1.setRowHeight(25);
			// Multiple selection lets the single-arrow buttons move several users at once.
			jTable1.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
			jTable1.setFocusable(false);
			jTable1.addMouseListener(new java.awt.event.MouseAdapter() {
				public void mousePressed(final MouseEvent e) {
				}
			});
		}
		return jTable1;
	}
	//****************************************************************
	//	送信ユーザ一覧テーブルパネル
	//****************************************************************
	private JScrollPane getJScrollPane2() {
		if(jScrollPane2 == null) {
			jScrollPane2 = new JScrollPane(20,31);
			jScrollPane2.setBounds(235, 50, 125, 280);
			jScrollPane2.setViewportView(getJTable2());
		}
		return jScrollPane2;
	}
	//****************************************************************
	//	送信ユーザ一覧テーブル
	//****************************************************************
	private JTable getJTable2 () {
		if(jTable2 == null) {
			model2 = new DefaultTableModel(rowData2,cname2) {
				private static final long serialVersionUID = 1L;
				@Override
				public boolean isCellEditable(int p_row,int p_column) {
					return false;	//セルは更新不可
				}
			};
			jTable2 = new JTable(model2);
			JTableHeader jHeader = jTable2.getTableHeader();
			jHeader.setResizingAllowed(false);								// 変更不可
			jHeader.setReorderingAllowed(false);							// 移動不可
			jTable2.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			jTable2.setRowHeight(25);
			jTable2.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
			jTable2.setFocusable(false);
			jTable2.addMouseListener(new java.awt.event.MouseAdapter() {
				public void mousePressed(final MouseEvent e) {
				}
			});
		}
		return jTable2;
	}
	//****************************************************************
	//	年月テキストボックス
	//****************************************************************
	private JTextField getTxtyymm () {
		if (txtyymm == null) {
			txtyymm = new JTextField();
			txtyymm.setBounds(70, 20, 120, 20);
			txtyymm.setFocusable(false);
			txtyymm.setHorizontalAlignment(JTextField.CENTER);
		}
		return txtyymm;
	}
	//****************************************************************
	//	送信メッセージテキストボックス
	//****************************************************************
	private JTextArea getTxtsendmsg() {
		if (txtsendmsg == null) {
			txtsendmsg = new JTextArea();
			txtsendmsg.setBounds(20, 360, 340, 60);
			txtsendmsg.setLineWrap(true);
			txtsendmsg.setBorder(new LineBorder(Color.GRAY));
			// Pressing Enter only validates here. In a JTextArea the key is still handled normally
			// by the component.
			txtsendmsg.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(final KeyEvent e) {
					// The message is checked here on Enter, and the send button does
					// not run this check.
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						//エンターキー
						//送信メッセージチェック
						chkSendmsg();
					}
				}
			});
			txtsendmsg.addFocusListener(new java.awt.event.FocusAdapter() {
				public void focusGained(final FocusEvent e) {
					java.awt.im.InputContext ic;
					Character.Subset[] subsets = null;
					// Asks the input method to switch to kanji input while the message box has
					// focus.
					subsets = new Character.Subset[] { java.awt.im.InputSubset.KANJI };
					ic = txtsendmsg.getInputContext();
					ic.setCharacterSubsets(subsets);
				}
				public void focusLost(final FocusEvent e) {
					// Restores a white background when focus leaves the message box.
					txtsendmsg.setBackground(new java.awt.Color(255,255,255));		//white
				}
			});
		}
		return txtsendmsg;
	}
	//****************************************************************
	//	送信元テキストボックス
	//****************************************************************
	private JTextField getTxtsendfrom() {
		if (txtsendfrom == null) {
			txtsendfrom = new JTextField();
			txtsendfrom.setBounds(100, 430, 260, 20);
			txtsendfrom.setBackground(new java.awt.Color(230,230,230));
			txtsendfrom.setBorder(new LineBorder(Color.GRAY));
			// Display only: it cannot take focus and is filled from copmail by setDisplay.
			txtsendfrom.setFocusable(false);
		}
		return txtsendfrom;
	}
	//****************************************************************
	//	initClear
	//****************************************************************
	private void initClear(){
		// Leaves both tables null so the getters called from setItem build them and their models
		// from scratch.
		jTable1 = null;
		jTable2 = null;
	}
	//****************************************************************
	//	setItem
	//****************************************************************
	private void setItem(){

		lblsendmsg = new JLabel();
		lblsendmsg.setBounds(20, 340, 340, 19);
		lblsendmsg.setBorder(new LineBorder(Color.GRAY));
		lblsendmsg.setHorizontalAlignment(JLabel.CENTER);
		lblsendmsg.setBackground(new java.awt.Color(230,230,230));
		lblsendmsg.setOpaque(true);
		lblsendmsg.setText("送信メッセージ");

		lblsendfrom = new JLabel();
		lblsendfrom.setBounds(20, 430, 79, 20);
		lblsendfrom.setBorder(new LineBorder(Color.GRAY));
		lblsendfrom.setHorizontalAlignment(JLabel.CENTER);
		lblsendfrom.setBackground(new java.awt.Color(230,230,230));
		lblsendfrom.setOpaque(true);
		lblsendfrom.setText("送信元");

		lblmsg = new JLabel();
		lblmsg.setBounds(20, 460, 200, 19);
		lblmsg.setForeground(Color.red);
		lblmsg.setText("");

		jPanel.add(lblsendmsg);
		jPanel.add(lblsendfrom);
		jPanel.add(lblmsg);

		jPanel.add(getBtnend(), null);		//戻るボタン
		jPanel.add(getBtnprev(), null);		//前ボタン
		jPanel.add(getBtnnext(), null);		//次ボタン
		jPanel.add(getBtnupt(), null);		//送信ボタン

		jPanel.add(getBtnsetall(), null);	//全部設定ボタン
		jPanel.add(getBtnsetpart(), null);	//部分設定ボタン
		jPanel.add(getBtnrstpart(), null);	//部分解除ボタン
		jPanel.add(getBtnrstall(), null);	//全部解除ボタン

		jPanel.add(getTxtyymm(), null);				//年月
		jPanel.add(getTxtsendmsg(), null);			//送信メッセージ
		jPanel.add(getTxtsendfrom(), null);			//送信元

		jPanel.add(getJScrollPane1(), null);		//利用者一覧パネル
		// The two columns add up to 185 pixels with auto-resize off, while the pane is 125 wide
		// with no horizontal scroll bar. The id column therefore runs past the visible edge, but
		// move operations still read it from the model.
		jTable1.getColumnModel().getColumn(0).setPreferredWidth(105);
		jTable1.getColumnModel().getColumn(1).setPreferredWidth(80);
		// Removes the placeholder row that came from rowData1.
		for(int i = model1.getRowCount()-1 ; i >= 0 ; i--) {
			model1.removeRow(i);				//クリア
		}
		jTable1.setDefaultRenderer(Object.class,new MyRenderer());

		jPanel.add(getJScrollPane2(), null);		//送信ユーザ一覧パネル
		jTable2.getColumnModel().getColumn(0).setPreferredWidth(105);
		jTable2.getColumnModel().getColumn(1).setPreferredWidth(80);
		for(int i = model2.getRowCount()-1 ; i >= 0 ; i--) {
			model2.removeRow(i);				//クリア
		}
		jTable2.setDefaultRenderer(Object.class,new MyRenderer());

		//配列サイズ設定
		final KaigoComboData.DtCmbuserData dtCmbuserData = kaigoComboData.getCmbuserData("tbl");
		usercnt = dtCmbuserData.getSavcnt();
		setid = new int[usercnt];
		setname = new String[usercnt];
		setmail = new String[usercnt];
		setkana = new String[usercnt];
		setmode = new int[usercnt];

		rstid = new int[usercnt];
		rstname = new String[usercnt];
		rstmail = new String[usercnt];
		rstkana = new String[usercnt];
		rstmode = new int[usercnt];

		//会社のメールアドレスを取得
		readCntl();

		//配列内を初期化
		clearSetTable();
		// Clearing after readCntl and before the month is set leaves tblmax at 0 until setList
		// fills the arrays.
		clearRstTable();

		//年月設定
		savdate = CommonArea.planyymm * 100 + 1;
		// fmtDate leaves its display text in the static KaigoSetDate.fmtyymm, which is read on the
		// next line.
		kaigoSetDate.fmtDate(savdate);
		fmtyymm = KaigoSetDate.fmtyymm;
		txtyymm.setText(fmtyymm);

		// setList must run before setDisplay, because setDisplay only draws what the arrays and
		// flags already hold.
		setList();			//利用者リスト編集

		setDisplay();		//画面表示

	}
	//****************************************************************
	//	readCntl
	//****************************************************************
	private void readCntl() {
		// Reads the sender mail address from the control table row whose code is COP.
		try {
			cnSQLite = new CnSQLite();
			dbCntl = new DbCntl();
			rsCntl = null;

			sqlQuery = "";
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " stritem07";				//E-mail
			sqlQuery = sqlQuery + " FROM";
			sqlQuery = sqlQuery + " cntltbl AS cntl";
			sqlQuery = sqlQuery + " WHERE";
			sqlQuery = sqlQuery + " code = 'COP'";

			// A null result is treated as "no row", which gives an empty sender address.
			rsCntl = dbCntl.readSequential(sqlQuery,prgname);
			if (rsCntl != null) {
				copmail = rsCntl.getString("stritem07");
			}else {
				copmail = "";
			}

		} catch (Exception e) {
			//例外処理
			final StackTraceElement[] st = e.getStackTrace();
			// Logs the first stack frame's line, the exception class and its message. The dialog
			// then carries on with whatever copmail holds.
			final String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
		} finally {
			// The statement object is closed before the connection, on both the normal and the
			// failure path.
			dbCntl.closeDB(prgname);
			cnSQLite.closeCN();
		}
	}
	//****************************************************************
	//	clearSetTable
	//****************************************************************
	private void clearSetTable(){
		// Resets tblmax as well, so after clearing, no slot counts as filled until setList sets it
		// again.
		tblmax = 0;
		for(int i = 0 ; i < usercnt ; i++){
			setid[i] = 0;
			setname[i] = "";
			setmail[i] = "";
			setkana[i] = "";
			setmode[i] = 0;
		}
	}
	//****************************************************************
	//	clearRstTable
	//****************************************************************
	private void clearRstTable(){
		// Also resets tblmax, and clears the right-hand arrays over the full capacity, not just
		// the used slots.
		tblmax = 0;
		for(int i = 0 ; i < usercnt ; i++){
			rstid[i] = 0;
			rstname[i] = "";
			rstmail[i] = "";
			rstkana[i] = "";
			rstmode[i] = 0;
		}
	}
	//****************************************************************
	//	setList
	//****************************************************************
	private void setList() {

		// Both array sets and tblmax are cleared before the query runs, so a failed read leaves
		// both tables empty.
		clearSetTable();
		clearRstTable();

		// The range runs from day 01 to day 31 of the shown month, compared as integers. For
		// example, 20240401 becomes the range 20240401 to 20240431, which covers every real day of
		// April.
		int wrkyymm = savdate / 100;
		int wrksymd = wrkyymm * 100 + 1;
		int wrkeymd = wrkyymm * 100 + 31;

		cnSQLite = new CnSQLite();
		dbUser = new DbUser();
		rsUser = null;
		try {

			sqlQuery = "";
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " id,name1,name2,kana1,kana2,mail";
			sqlQuery = sqlQuery + " FROM";
			sqlQuery = sqlQuery + " usertbl AS user";
			sqlQuery = sqlQuery + " WHERE";
			sqlQuery = sqlQuery + " id IN";
			sqlQuery = sqlQuery + " (";
			sqlQuery = sqlQuery + "  SELECT userid FROM plantbl";
			// The inner query lists each user id once (GROUP BY) for users who have any plan row
			// in the range.
			sqlQuery = sqlQuery + "  WHERE date BETWEEN " + wrksymd + " AND " + wrkeymd;
			sqlQuery = sqlQuery + "  GROUP BY userid";
			sqlQuery = sqlQuery + " )";
			// Users with an empty address are left out. In SQL a NULL address also fails this
			// comparison, so those users are left out too.
			sqlQuery = sqlQuery + " AND mail != ''";				//E-mail未設定を除外
			sqlQuery = sqlQuery + " ORDER BY";
			sqlQuery = sqlQuery + " kana1,kana2";
			rsUser = dbUser.readSequential(sqlQuery,prgname);

			//利用者テーブル作成
			int idx = 0;
			// The read methods signal the end of the rows by returning null, so this loop ends
			// when readNext finds no more rows.
			while(rsUser != null) {
				setid[idx] = rsUser.getInt("id");
				setname[idx] = rsUser.getString("name1") + rsUser.getString("name2");
				setmail[idx] = rsUser.getString("mail");
				setkana[idx] = rsUser.getString("kana1") + rsUser.getString("kana2");
				setmode[idx] = 0;

				rstid[idx] = rsUser.getInt("id");
				rstname[idx] = rsUser.getString("name1") + rsUser.getString("name2");
				rstmail[idx] = rsUser.getString("mail");
				rstkana[idx] = rsUser.getString("kana1") + rsUser.getString("kana2");
				// Every user starts on the left: setmode is 0 and rstmode is 1.
				rstmode[idx] = 1;

				idx = idx + 1;
				rsUser = dbUser.readNext(prgname);
			}
			//テーブル件数
			tblmax = idx;

		}catch(Exception e)  {
			//例外処理
			final StackTraceElement[] st = e.getStackTrace();
			// If the read fails partway, tblmax stays 0 from the clear calls, so nothing is
			// displayed even if some slots were filled.
			final String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
		} finally {
			dbUser.closeDB(prgname);
			cnSQLite.closeCN();
		}
	}
	//****************************************************************
	//	setDisplay
	//****************************************************************
	private void setDisplay(){

		// Rebuilds both tables from the flags and does not keep the current selection. Called
		// after every load and every move.
		for(int i = model1.getRowCount()-1 ; i >= 0 ; i--) {
			model1.removeRow(i);				//jTable1初期化
		}
		row1 = 0;
		for(int i = 0 ; i < tblmax ; i++){
			if(setmode[i] == 0){
				final Vector<String> vec = new Vector<>();
				vec.add(setname[i]);
				vec.add(Integer.toString(setid[i]));
				// Column 1 holds the user id as text. The move methods parse it back to find the
				// array index.
				model1.insertRow(row1,vec);
				row1++;
			}
		}
		for(int i = model2.getRowCount()-1 ; i >= 0 ; i--) {
			model2.removeRow(i);				//jTable2初期化
		}
		row2 = 0;
		for(int i = 0 ; i < tblmax ; i++){
			if(rstmode[i] == 0){
				final Vector<String> vec = new Vector<>();
				vec.add(rstname[i]);
				vec.add(Integer.toString(rstid[i]));
				model2.insertRow(row2,vec);
				row2++;
			}
		}

		//送信元
		txtsendfrom.setText(copmail);

	}
	//****************************************************************
	//	moveSetall
	//****************************************************************
	private void moveSetall(){
		// Moves every user still on the left to the right by flipping both flags. Users already on
		// the right are untouched.
		for(int i = 0 ; i < tblmax ; i++){
			if(setmode[i] == 0){
				setmode[i] = 1;
				rstmode[i] = 0;
			}
		}

		setDisplay();
	}
	//****************************************************************
	//	moveSetpart
	//****************************************************************
	private void moveSetpart(){
		int wrkid = 0;
		int i = 0;
		int j = 0;

		// Walks the selected rows of the left table. Each id is mapped back to its array index.
		for (i = 0; i < jTable1.getRowCount(); i++) {
			if (jTable1.isRowSelected(i)) {
				// The cast holds because setDisplay always inserts the id as a String.
				wrkid = Integer.parseInt((String) jTable1.getValueAt(i,1));

				j = getSetindex(wrkid);

				// Flipping both flags keeps the rule that a user is listed in exactly one table.
				setmode[j] = 1;
				rstmode[j] = 0;
			}
		}

		setDisplay();
	}
	//****************************************************************
	//	moveRstpart
	//****************************************************************
	private void moveRstpart(){
		int wrkid = 0;
		int i = 0;
		int j = 0;

		// The mirror of moveSetpart: it moves the selected users on the right back to the left
		// table.
		for (i = 0; i < jTable2.getRowCount(); i++) {
			if (jTable2.isRowSelected(i)) {
				wrkid = Integer.parseInt((String) jTable2.getValueAt(i,1));

				j = getRstindex(wrkid);

				rstmode[j] = 1;
				setmode[j] = 0;
			}
		}

		setDisplay();
	}
	//****************************************************************
	//	moveRstall
	//****************************************************************
	private void moveRstall(){
		// Returns every chosen user to the left table.
		for(int i = 0 ; i < tblmax ; i++){
			if(rstmode[i] == 0){
				rstmode[i] = 1;
				setmode[i] = 0;
			}
		}

		setDisplay();
	}
	//****************************************************************
	//	getSetindex
	//****************************************************************
	private int getSetindex(final int p_id) {
		// Linear search over the filled slots. When no id matches, it returns 0, the first slot's
		// index.
		final int idx = 0;
		for(int i = 0 ; i < tblmax ; i++) {
			if(setid[i] == p_id) {
				return i;
			}
		}
		return idx;
	}
	//****************************************************************
	//	getRstindex
	//****************************************************************
	private int getRstindex(final int p_id) {
		// The rst arrays were filled in the same order as the set arrays, so this returns the same
		// index as getSetindex for a given id.
		final int idx = 0;
		for(int i = 0 ; i < tblmax ; i++) {
			if(rstid[i] == p_id) {
				return i;
			}
		}
		return idx;
	}
	//****************************************************************
	//	setRtnCode
	//****************************************************************
	private boolean setRtnCode(final KaigoItemCheck p_obj) {
		// Returns the checker's status. On failure it also shows the checker's error message in
		// the red message label.
		boolean rtncode = true;

		if(p_obj.getRtncode()) {
			//戻り値が正常
			rtncode = true;
		}else {
			//戻り値がエラー
			//ラベルにエラーメッセージ設定
			lblmsg.setText(p_obj.getErrmsg());
			rtncode = false;
		}
		return rtncode;
	}
	//****************************************************************
	//	chkSendmsg
	//****************************************************************
	private boolean chkSendmsg() {
		//ラベルのエラーメッセージ初期化
		lblmsg.setText("");
		//ラベルのエラーメッセージ初期化
		lblmsg.setText("");

		// The field is replaced by the object that checksendmsg returns, and setRtnCode reads its
		// status and message.
		kaigoItemCheck = kaigoItemCheck.checksendmsg(txtsendmsg.getText(),false);

		return setRtnCode(kaigoItemCheck);
	}
	//****************************************************************
	//	sendMail
	//****************************************************************
	private void sendMail() {

		// sendMail builds the same day 01 to day 31 range as setList. The whole arrays, sized to
		// usercnt, go to Kaigo2021. Chosen users have setmode 1, and slots past tblmax keep their
		// cleared values: id 0, empty strings and mode 0. A wait cursor is shown while the call
		// runs.
		int wrkyymm = savdate / 100;
		int wrksymd = wrkyymm * 100 + 1;
		int wrkeymd = wrkyymm * 100 + 31;

		//マウスカーソル変更
		this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		//Subクラス呼び出し
		kaigo2021.init(setid, setname, setmail, setmode, wrksymd, wrkeymd, txtsendmsg.getText());

		//マウスカーソル戻す
		this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}
	//****************************************************************
	//	カラム配置
	//****************************************************************
	private static class MyRenderer extends DefaultTableCellRenderer {
		private static final long serialVersionUID = 1L;

		@Override
		public Component getTableCellRendererComponent(final JTable table,final Object value,
				final boolean isSelected,final boolean hasFocus,
				final int row,final int column) {
			// One renderer instance draws every cell, so the alignment is set again on each call:
			// name left, id right.
			switch (column) {
			case 0:
				setHorizontalAlignment(DefaultTableCellRenderer.LEFT);
				break;
			case 1:
				setHorizontalAlignment(DefaultTableCellRenderer.RIGHT);
				break;
			default:
				break;
			}

			// Alternating white and light grey rows.
			if (row % 2 == 0) {
				setBackground(new Color( 255,255,255));		//line1
			} else {
				setBackground(new Color( 240,240,240));		//line2
			}

			// setBackground on this renderer sets the unselected colour. The super call still uses
			// the table's selection colour for selected rows, so the selection stays visible.
			return super.getTableCellRendererComponent(table,
									value,isSelected,hasFocus,row,column);
		}
	}

}
