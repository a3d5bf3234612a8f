/*
 * Runs a modal dialog where the user picks which helpers receive a message, then passes the picks
 * to Kaigo2131. Candidates are helpers with a non-empty mail address whose id appears in the plan
 * table for one day or a span of days. setList loads them into two parallel array groups, set* and
 * rst*, which share one index per helper. The mode arrays record which list each helper sits in,
 * and setDisplay rebuilds both tables from them. The arrow buttons only flip modes and redisplay,
 * while the date buttons and the period combo rerun setList, which puts every helper back on the
 * left.
 */
package obrenix;

import connect.CnSQLite;

import dbaccess.DbCntl;
import dbaccess.DbHelp;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.im.InputSubset;
import java.sql.ResultSet;
import java.util.Calendar;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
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

/***************************************************************
 * 　新規送信先選択　　
 ***************************************************************/
public class Kaigo2130 extends JDialog {

	private static final long serialVersionUID = 1L;
	private final String prgname = "Kaigo2130";			// プログラム名
	public static JFrame frame = null;
	private JPanel jPanel = null;
	private String sqlQuery;
	private JButton btnend = null;
	private JButton btnupt = null;
	private JButton btnsetall = null;
	private JButton btnsetpart = null;
	private JButton btnrstall = null;
	private JButton btnrstpart = null;
	private JTable jTable1 = null;
	private JScrollPane jScrollPane1 = null;
	private DefaultTableModel model1;
	/**
	 * Column 0 shows the helper name and column 1 the helper id; the move methods read the id back
	 * from column 1.
	 */
	private final String[] cname1 = {"送信可能","" };  // テーブル列のタイトル
	/**
	 * Gives the model one blank starter row, which setItem deletes before any data is shown.
	 */
	private final String[][] rowData1 = { { "", "" } };
	private int row1 = 0;
	private JTable jTable2 = null;
	private JScrollPane jScrollPane2 = null;
	private DefaultTableModel model2;
	private final String[] cname2 = {"送信処理","" };  // テーブル列のタイトル
	private final String[][] rowData2 = { { "", "" } };
	private int row2 = 0;
	private JButton btnprev = null;
	private JButton btnnext = null;
	private JTextField txtymd = null;
	private JComboBox<String> cmbterm = null;
	private JTextArea txtsendmsg = null;
	private JTextField txtsendfrom = null;
	private JLabel lblsendmsg = null;
	private JLabel lblsendfrom = null;
	private JLabel lblmsg = null;
	/**
	 * Start day as a yyyymmdd integer, year*10000 + month*100 + day, so month 3 day 5 ends in
	 * 0305.
	 */
	private int savdate = 0;
	private String fmtdate = "";
	/**
	 * Send-from address read once by readCntl and shown in txtsendfrom on every setDisplay.
	 */
	private String copmail = null;
	/**
	 * Inclusive start and end of the queried span, both yyyymmdd, so numeric order matches
	 * calendar order.
	 */
	private int savsymd = 0;
	private int saveymd = 0;
	/**
	 * Capacity of all ten helper arrays, fixed once in setItem and reused for every date.
	 */
	private int helpcnt = 0;
	/**
	 * Number of helpers loaded by the last setList; every loop over the arrays stops here rather
	 * than at helpcnt.
	 */
	private int tblmax = 0;
	private int[] setid = null;
	private String[] setname = null;
	private String[] setmail = null;
	private String[] setkana = null;
	/**
	 * 0 means the helper is shown in the left table, 1 means it was moved right.
	 */
	private int[] setmode = null;
	private int[] rstid = null;
	private String[] rstname = null;
	private String[] rstmail = null;
	private String[] rstkana = null;
	/**
	 * 0 means the helper is shown in the right table; every move flips setmode and rstmode
	 * together, so for each loaded helper exactly one is 0.
	 */
	private int[] rstmode = null;

	private CnSQLite cnSQLite;
	private DbCntl dbCntl;
	private DbHelp dbHelp;
	private ResultSet rsCntl;
	private ResultSet rsHelp;
	private LogWrite logWrite = new LogWrite();
	private final KaigoSetDate kaigoSetDate = new KaigoSetDate();
	private KaigoItemCheck kaigoItemCheck = new KaigoItemCheck();
	private final Kaigo2131 kaigo2131 = new Kaigo2131();
	private final KaigoComboData kaigoComboData = new KaigoComboData();

	/******************
	 * コンストラクタ *
	 ******************/
	public Kaigo2130(JFrame f, String title, boolean model) {
		super(f, title, model);
		// The window size depends on the first three characters of CommonArea.osName, and names
		// starting with "Win" get the larger size.
		if (CommonArea.osName.substring(0,3).equals("Win")) {
			setSize(390, 570);
		} else {
			setSize(380, 560);
		}
		setLocationRelativeTo(null);
		// The panel must exist before setItem runs, because setItem adds every control straight
		// onto jPanel.
		this.add(this.getJPanel(), null);

		// Nulling these references makes the lazy getters called from setItem build fresh
		// components.
		initClear();

		setItem();

		// Because the dialog is modal, this call blocks the constructor until the back or send
		// button hides the dialog.
		this.setVisible(true);
	}

	/*******************
	 * 背景色を生成 *
	 *******************/
	private JPanel getJPanel() {

		if (jPanel == null) {
			jPanel = new JPanel();
			jPanel.setBackground((new Color(255, 255, 240)));
			jPanel.setPreferredSize(new Dimension(380, 560));
			// With a null layout every child is placed only by its own setBounds.
			jPanel.setLayout(null);
		}

		return jPanel;
	}

	/*********************
	 * もどるボタン *
	 *********************/
	private JButton getBtnend() {
		if (btnend == null) {
			btnend = new JButton();
			btnend.setBounds(280, 10, 80, 30);
			btnend.setText("戻る");
			btnend.setFocusable(false);
			btnend.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// 画面のクローズ処理を行う
					setVisible(false);
				}
			});
		}
		return btnend;
	}

	/*********************
	 * 前日ボタン *
	 *********************/
	private JButton getBtnprev() {
		if (btnprev == null) {
			btnprev = new JButton();
			btnprev.setBounds(20, 50, 49, 19);
			btnprev.setText("<");
			btnprev.setFocusable(false);
			btnprev.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Rows are removed from the end so that each removal leaves the indexes still
					// to be visited unchanged.
					for (int i = model1.getRowCount() - 1; i >= 0; i--) {
						model1.removeRow(i);
					}
					for (int i = model2.getRowCount() - 1; i >= 0; i--) {
						model2.removeRow(i);
					}
					// The new day is read back from kaigoSetDate's savdate and fmtdate fields, so
					// those reads must come after addDate.
					kaigoSetDate.addDate(savdate, -1);
					savdate = kaigoSetDate.savdate;
					fmtdate = kaigoSetDate.fmtdate;
					txtymd.setText(fmtdate);
					clearSetTable();
					clearRstTable();
					// Reloading for the new day discards any helpers already moved to the right
					// list.
					setList();
					setDisplay();
				}
			});
		}
		return btnprev;
	}

	/*********************
	 * 次日ボタン *
	 *********************/
	private JButton getBtnnext() {
		if (btnnext == null) {
			btnnext = new JButton();
			btnnext.setBounds(220, 50, 49, 19);
			btnnext.setText(">");
			btnnext.setFocusable(false);
			btnnext.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(ActionEvent e) {
					for (int i = model1.getRowCount() - 1; i >= 0; i--) {
						model1.removeRow(i);
					}
					for (int i = model2.getRowCount() - 1; i >= 0; i--) {
						model2.removeRow(i);
					}
					// Same sequence as the previous-day button, one day forward.
					kaigoSetDate.addDate(savdate, 1);
					savdate = kaigoSetDate.savdate;
					fmtdate = kaigoSetDate.fmtdate;
					txtymd.setText(fmtdate);
					clearSetTable();
					clearRstTable();
					setList();
					setDisplay();
				}
			});
		}
		return btnnext;
	}

	/*********************
	 * 送信ボタン *
	 *********************/
	private JButton getBtnupt() {
		if (btnupt == null) {
			btnupt = new JButton();
			btnupt.setBounds(280, 490, 80, 30);
			btnupt.setText("送信");
			btnupt.setFocusable(false);
			btnupt.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(ActionEvent e) {
					int idx = 0;
					// Counts helpers on the right list (rstmode 0) within the loaded range only.
					for (int i = 0; i < tblmax; i++) {
						if (rstmode[i] == 0) {
							idx++;
						}
					}
					if (idx > 0) {
						// The dialog is hidden once sendMail returns, which ends the modal wait in
						// the constructor.
						sendMail();
						setVisible(false);
					} else {
						lblmsg.setText("選択項目が有りません。");
					}
				}
			});
		}
		return btnupt;
	}

	/********************
	 * 右２ボタン *
	 ********************/
	private JButton getBtnsetall() {
		if (btnsetall == null) {
			btnsetall = new JButton();
			btnsetall.setBounds(160, 130, 60, 20);
			btnsetall.setText("＞＞");
			btnsetall.setFocusable(false);
			btnsetall.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Moves every helper in the left list to the right.
					moveSetall();
				}
			});
		}
		return btnsetall;
	}

	/********************
	 * 右１ボタン *
	 ********************/
	private JButton getBtnsetpart() {
		if (btnsetpart == null) {
			btnsetpart = new JButton();
			btnsetpart.setBounds(160, 170, 60, 20);
			btnsetpart.setText("＞");
			btnsetpart.setFocusable(false);
			btnsetpart.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Moves only the selected rows of the left table.
					moveSetpart();
				}
			});
		}
		return btnsetpart;
	}

	/********************
	 * 左１ボタン *
	 ********************/
	private JButton getBtnrstpart() {
		if (btnrstpart == null) {
			btnrstpart = new JButton();
			btnrstpart.setBounds(160, 250, 60, 20);
			btnrstpart.setText("＜");
			btnrstpart.setFocusable(false);
			btnrstpart.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Moves only the selected rows of the right table back to the left.
					moveRstpart();
				}
			});
		}
		return btnrstpart;
	}

	/********************
	 * 左２ボタン *
	 ********************/
	private JButton getBtnrstall() {
		if (btnrstall == null) {
			btnrstall = new JButton();
			btnrstall.setBounds(160, 290, 60, 20);
			btnrstall.setText("＜＜");
			btnrstall.setFocusable(false);
			btnrstall.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Moves every helper in the right list back to the left.
					moveRstall();
				}
			});
		}
		return btnrstall;
	}

	/********************
	 * jTable1スクロール *
	 ********************/
	private JScrollPane getJScrollPane1() {
		if (jScrollPane1 == null) {
			jScrollPane1 = new JScrollPane(
					JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
					JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
			jScrollPane1.setBounds(20, 80, 125, 280);
			jScrollPane1.setViewportView(getJTable1());
		}
		return jScrollPane1;
	}

	/*****************
	 * jTable1生成 *
	 ****************************/
	private JTable getJTable1() {

		if (jTable1 == null) {
			// The model starts with the single blank row from rowData1.
			model1 = new DefaultTableModel(rowData1, cname1) {
				private static final long serialVersionUID = 1L;

				// Cells are read-only, so the table is used only for selection.
				public boolean isCellEditable(int p_row, int p_column) {
					return false;
				}
			};
			jTable1 = new JTable(model1);
			JTableHeader jHeader = jTable1.getTableHeader();
			jHeader.setResizingAllowed(false);
			jHeader.setReorderingAllowed(false);
			// 0 is AUTO_RESIZE_OFF, so the widths set in setItem hold. With horizontal scrolling
			// disabled, anything past the pane width is cut off.
			jTable1.setAutoResizeMode(0);
			jTable1.setRowHeight(25);
			// Multiple selection lets moveSetpart move several helpers in one press.
			jTable1.setSelectionMode(
					javax.swing.ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
			jTable1.setFocusable(false);

			// マウスリスナークラスの登録 （テーブル）
			jTable1.addMouseListener(new java.awt.event.MouseAdapter() {
				// マウスボタンが押された時の処理
				public void mousePressed(MouseEvent e) {
				}
			});
		}
		return jTable1;
	}

	/********************
	 * jTable2スクロール *
	 ********************/
	private JScrollPane getJScrollPane2() {
		if (jScrollPane2 == null) {
			jScrollPane2 = new JScrollPane(
					JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
					JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
			// Right-hand counterpart of the left pane, built the same way.
			jScrollPane2.setBounds(235, 80, 125, 280);
			jScrollPane2.setViewportView(getJTable2());
		}
		return jScrollPane2;
	}

	/*****************
	 * jTable2生成 *
	 ****************************/
	private JTable getJTable2() {

		if (jTable2 == null) {
			model2 = new DefaultTableModel(rowData2, cname2) {
				private static final long serialVersionUID = 1L;

				public boolean isCellEditable(int p_row, int p_column) {
					return false;
				}
			};
			jTable2 = new JTable(model2);
			JTableHeader jHeader = jTable2.getTableHeader();
			jHeader.setResizingAllowed(false);
			jHeader.setReorderingAllowed(false);
			jTable2.setAutoResizeMode(0);
			jTable2.setRowHeight(25);
			jTable2.setSelectionMode(
					javax.swing.ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
			jTable2.setFocusable(false);

			// マウスリスナークラスの登録 （テーブル）
			jTable2.addMouseListener(new java.awt.event.MouseAdapter() {
				// マウスボタンが押された時の処理
				public void mousePressed(MouseEvent e) {
				}
			});
		}
		return jTable2;
	}

	/********************
	 * 年月日テキスト *
	 ********************/
	private JTextField getTxtymd() {
		if (txtymd == null) {
			txtymd = new JTextField();
			txtymd.setBounds(70, 50, 150, 20);
			// Display only; its text is set by setItem and by the day buttons.
			txtymd.setFocusable(false);
			txtymd.setHorizontalAlignment(JTextField.CENTER);
		}
		return txtymd;
	}

	/********************
	 * 期間コンボ *
	 ********************/
	private JComboBox<String> getCmbterm() {
		if (cmbterm == null) {
			cmbterm = new JComboBox<String>();
			cmbterm.setBounds(270, 50, 90, 20);
			cmbterm.setBackground(Color.white);
			// The items are added before the listener is attached, so filling the combo does not
			// trigger setList.
			cmbterm.addItem("のみ");
			cmbterm.addItem("から２日");
			cmbterm.addItem("から３日");
			cmbterm.addItem("から４日");
			cmbterm.addItem("から５日");
			cmbterm.addItem("から６日");
			cmbterm.addItem("から１週間");
			cmbterm.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Every period change rebuilds the list and returns all helpers to the left
					// table.
					setList();
					setDisplay();
				}
			});
			cmbterm.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(KeyEvent e) {
					switch (e.getKeyCode()) {
					default:
						break;
					}
				}
			});
			cmbterm.addFocusListener(new java.awt.event.FocusAdapter() {
				public void focusGained(FocusEvent e) {
					// Yellow while the combo has focus, white again on focus loss.
					cmbterm.setBackground(new Color(255, 255, 0));
				}

				public void focusLost(FocusEvent e) {
					cmbterm.setBackground(new Color(255, 255, 255));
					// 必須入力, フォーマットチェックを行う。一覧は期間を選んだときに作り直してあるので、
					// 移した介護者はそのまま残す
					chkItem();
				}
			});
		}
		return cmbterm;
	}

	/********************
	 * 送信通知 *
	 ********************/
	private JTextArea getTxtsendmsg() {
		if (txtsendmsg == null) {
			txtsendmsg = new JTextArea();
			txtsendmsg.setBounds(20, 390, 340, 60);
			txtsendmsg.setLineWrap(true);
			txtsendmsg.setBorder(new LineBorder(Color.GRAY));
			txtsendmsg.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(KeyEvent e) {
					// Enter runs the message check, and any error text appears in lblmsg.
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						// 文字フォーマットチェックを行う
						chkSendmsg();
					}
				}
			});
			txtsendmsg.addFocusListener(new java.awt.event.FocusAdapter() {
				public void focusGained(FocusEvent e) {
					Character.Subset[] subsets = null;
					// Asks the input method for the kanji subset while the message area has focus.
					subsets = new Character.Subset[] { InputSubset.KANJI, };
					txtsendmsg.getInputContext().setCharacterSubsets(subsets);
				}

				public void focusLost(FocusEvent e) {
					// Resets the background to white when focus leaves.
					txtsendmsg.setBackground(new Color(255, 255, 255));
					}
			});
		}
		return txtsendmsg;
	}

	/********************
	 * 送信元 *
	 ********************/
	private JTextField getTxtsendfrom() {
		if (txtsendfrom == null) {
			txtsendfrom = new JTextField();
			txtsendfrom.setBounds(100, 460, 260, 20);
			// Grey and not focusable because it only shows copmail.
			txtsendfrom.setBackground(new Color(230, 230, 230));
			txtsendfrom.setBorder(new LineBorder(Color.GRAY));
			txtsendfrom.setFocusable(false);
		}
		return txtsendfrom;
	}

	/*********************
	 * 入力項目をクリア *
	 *********************/
	private void initClear() {

		// テキストフィールドをクリアする
		txtymd = null;

		// コンボボックスをクリアする
		cmbterm = null;

		// テーブルをクリアする
		jTable1 = null;
		jTable2 = null;
	}

	/******************************
	 *画面表示処理 *
	 ******************************/
	private void setItem() {

		// ラベー生成
		lblsendmsg = new JLabel();
		// Header label placed directly above the message area.
		lblsendmsg.setBounds(20, 370, 340, 19);
		lblsendmsg.setBorder(new LineBorder(Color.GRAY));
		lblsendmsg.setHorizontalAlignment(0);
		lblsendmsg.setBackground(new Color(230, 230, 230));
		lblsendmsg.setOpaque(true);
		lblsendmsg.setText("送信メッセージ");

		// ラベー生成
		lblsendfrom = new JLabel();
		lblsendfrom.setBounds(20, 460, 79, 20);
		lblsendfrom.setBorder(new LineBorder(Color.GRAY));
		lblsendfrom.setHorizontalAlignment(0);
		lblsendfrom.setBackground(new Color(230, 230, 240));
		lblsendfrom.setOpaque(true);
		lblsendfrom.setText("送信元");

		// ラベー生成
		lblmsg = new JLabel();
		lblmsg.setBounds(20, 490, 200, 19);
		lblmsg.setForeground(Color.red);
		lblmsg.setText("");

		// All controls go onto the null-layout panel; the two table panes follow.
		jPanel.add(lblsendmsg);
		jPanel.add(lblsendfrom);
		jPanel.add(lblmsg);
		jPanel.add(this.getBtnend(), null);
		jPanel.add(this.getBtnprev(), null);
		jPanel.add(this.getBtnnext(), null);
		jPanel.add(this.getBtnupt(), null);
		jPanel.add(this.getBtnsetall(), null);
		jPanel.add(this.getBtnsetpart(), null);
		jPanel.add(this.getBtnrstpart(), null);
		jPanel.add(this.getBtnrstall(), null);
		jPanel.add(this.getTxtymd(), null);
		jPanel.add(this.getCmbterm(), null);
		jPanel.add(this.getTxtsendmsg(), null);
		jPanel.add(this.getTxtsendfrom(), null);

		// jTable1
		jPanel.add(this.getJScrollPane1(), null);
		// 列幅指定
		jTable1.getColumnModel().getColumn(0).setPreferredWidth(105);
		// The widths total 185 pixels against a 125-pixel pane, so the id column lies mostly out
		// of view while the move methods still read it.
		jTable1.getColumnModel().getColumn(1).setPreferredWidth(80);

		// Removes the blank starter row before data is loaded.
		for (int i = model1.getRowCount() - 1; i >= 0; i--) {
			model1.removeRow(i);
		}
		// Each table gets its own MyRenderer instance.
		jTable1.setDefaultRenderer(Object.class, new MyRenderer());
		
		// jTable2
		jPanel.add(this.getJScrollPane2(), null);
		// 列幅指定
		jTable2.getColumnModel().getColumn(0).setPreferredWidth(105);
		jTable2.getColumnModel().getColumn(1).setPreferredWidth(80);

		for (int i = model2.getRowCount() - 1; i >= 0; i--) {
			model2.removeRow(i);
		}
		jTable2.setDefaultRenderer(Object.class, new MyRenderer());
		
		// 現在日付から訪問日を求める
		Calendar nowDate = Calendar.getInstance();

		// The default day is tomorrow; Calendar.add rolls over month and year ends.
		nowDate.add(Calendar.DAY_OF_MONTH, 1);

		int wrkyy = nowDate.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, hence the +1.
		int wrkmm = nowDate.get(Calendar.MONTH) + 1;
		int wrkdd = nowDate.get(Calendar.DAY_OF_MONTH);
		savdate = wrkyy * 10000 + wrkmm * 100 + wrkdd;
		// savdate is reread from kaigoSetDate after fmtDate, so later code uses the value it
		// holds.
		kaigoSetDate.fmtDate(savdate);
		savdate = kaigoSetDate.savdate;
		fmtdate = kaigoSetDate.fmtdate;
		txtymd.setText(fmtdate);

		// helpcnt comes from getSavcnt on the "tbl" combo data, and all ten arrays are sized to it
		// here.
		KaigoComboData.DtCmbhelpData dtCmbhelpData = kaigoComboData.getCmbhelpData("tbl");
		helpcnt = dtCmbhelpData.getSavcnt();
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
		// readCntl runs before setDisplay so copmail is loaded when the send-from field is filled.
		readCntl();
		clearSetTable();
		clearRstTable();
		setList();
		setDisplay();
	}
	
	/******************************
	 *コントロールマスター読込 *
	 ******************************/
	private void readCntl() {
		
		String strLog = "";
		
		try {
			// A connection is opened per call and closed in finally together with dbCntl.
			cnSQLite = new CnSQLite();
			dbCntl = new DbCntl();
			// 変数の初期化
			rsCntl = null;

			sqlQuery = "";
			sqlQuery += " SELECT";
			sqlQuery += " stritem07";
			sqlQuery += " FROM";
			sqlQuery += " cntltbl AS cntl";
			sqlQuery += " WHERE";
			// Reads the single control row keyed 'COP'; its stritem07 column becomes the send-from
			// address.
			sqlQuery += " code = 'COP'";
			
			// SQLステートメント実行
			rsCntl = dbCntl.readSequential(sqlQuery, prgname);

			// A null result set means no row, so the address becomes an empty string.
			if (rsCntl != null) {
				copmail = rsCntl.getString("stritem07");
			} else {
				copmail = "";
			}
			
		} catch (Exception e) {
			// The log line holds the program name, the line number of the top stack frame, the
			// exception class and its message.
			StackTraceElement[] st = e.getStackTrace();
			strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
		} finally {
			// コントロールマスタクローズ
			dbCntl.closeDB(prgname);
			cnSQLite.closeCN();
		}
	}
	
	/******************************
	 *set配列クリア *
	 ******************************/
	private void clearSetTable() {
		// Both clear methods reset tblmax, so it stays 0 until setList finishes loading.
		tblmax = 0;
		// Clears the full capacity, not just tblmax, so entries from a longer earlier list cannot
		// linger.
		for (int i=0; i<helpcnt; i++) {
			setid[i] = 0;
			setname[i] = "";
			setmail[i] = "";
			setkana[i] = "";
			setmode[i] = 0;
		}
	}

	/******************************
	 *rst配列クリア *
	 ******************************/
	private void clearRstTable() {
		tblmax = 0;
		for (int i=0; i<helpcnt; i++) {
			rstid[i] = 0;
			rstname[i] = "";
			rstmail[i] = "";
			rstkana[i] = "";
			rstmode[i] = 0;
		}
	}
	
	/******************************
	 *配列生成 *
	 ******************************/
	private void setList() {

		// Clearing first discards all earlier moves; every reload starts with everyone on the
		// left.
		clearSetTable();
		clearRstTable();
		String strLog = "";
		
		Calendar cal = Calendar.getInstance();
		// Splits savdate back into year, month and day.
		int wrksyy = savdate / 10000;
		int wrksmm = (savdate % 10000) / 100;
		int wrksdd = savdate % 100;
		int wrkeyy = 0;
		int wrkemm = 0;
		int wrkedd = 0;

		if (cmbterm.getSelectedIndex() == 0) {
			wrkeyy = wrksyy;
			wrkemm = wrksmm;
			wrkedd = wrksdd;
		} else {
			// Calendar months are zero-based. Example: starting on day 28 of a 30-day month with
			// index 6 ends on day 4 of the next month.
			cal.set(wrksyy,wrksmm-1,wrksdd);
			// 選択位置が期間の日数-1に対応する
			cal.add(Calendar.DAY_OF_MONTH,cmbterm.getSelectedIndex());
			wrkeyy = cal.get(Calendar.YEAR);
			wrkemm = cal.get(Calendar.MONTH) + 1;
			wrkedd = cal.get(Calendar.DAY_OF_MONTH);
		}
		
		// savsymd always equals savdate; saveymd equals it only for index 0.
		savsymd = wrksyy * 10000 + wrksmm * 100 + wrksdd;
		saveymd = wrkeyy * 10000 + wrkemm * 100 + wrkedd;
		
		try {
			cnSQLite = new CnSQLite();
			dbHelp = new DbHelp();
			// 変数の初期化
			rsHelp = null;

			sqlQuery = "";
			sqlQuery += " SELECT";
			sqlQuery += " id,name1,name2,kana1,kana2,mail";
			sqlQuery += " FROM";
			sqlQuery += " helptbl AS help";
			sqlQuery += " WHERE";
			// Collects help1id and help2id from plans in range, skipping 0. UNION ALL followed by
			// GROUP BY yields each helper id once, even if they appear in both columns or on
			// several days.
			sqlQuery += " id IN";
			sqlQuery += " (";
			sqlQuery += "  SELECT helpid FROM";
			sqlQuery += "  (";
			sqlQuery += "  SELECT help1id AS helpid FROM plantbl";
			sqlQuery += "  WHERE date BETWEEN " + savsymd + " AND " + saveymd +" AND help1id != 0";
			sqlQuery += "  UNION ALL";
			sqlQuery += "  SELECT help2id AS helpid FROM plantbl";
			sqlQuery += "  WHERE date BETWEEN " + savsymd + " AND " + saveymd +" AND help2id != 0";
			sqlQuery += "  ) AS plan GROUP BY helpid";
			sqlQuery += " )";
			sqlQuery += " AND mail != ''";	// メールアドレス未登録ヘルパーは除外する
			sqlQuery += " ORDER BY";
			// The kana order becomes both the array order and the table order.
			sqlQuery += " kana1,kana2";
			
			// SQLステートメント実行
			rsHelp = dbHelp.readSequential(sqlQuery, prgname);

			// readSequential and readNext return null after the last row; each row fills the same
			// index in both array groups.
			int idx = 0;
			while (rsHelp != null) {
				setid[idx] = rsHelp.getInt("id");
				setname[idx] = rsHelp.getString("name1") + rsHelp.getString("name2");
				setmail[idx] = rsHelp.getString("mail");
				setkana[idx] = rsHelp.getString("kana1") + rsHelp.getString("kana2");
				// Every helper starts in the left list and not in the right one.
				setmode[idx] = 0;
				
				rstid[idx] = rsHelp.getInt("id");
				rstname[idx] = rsHelp.getString("name1") + rsHelp.getString("name2");
				rstmail[idx] = rsHelp.getString("mail");
				rstkana[idx] = rsHelp.getString("kana1") + rsHelp.getString("kana2");
				rstmode[idx] = 1;
				
				idx++;
				
				rsHelp = dbHelp.readNext(prgname);
			}
			// All later loops are bounded by this count.
			tblmax = idx;
			
		} catch (Exception e) {
			StackTraceElement[] st = e.getStackTrace();
			strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
		} finally {
			// ヘルパーマスタクローズ
			dbHelp.closeDB(prgname);
			cnSQLite.closeCN();
		}
	}

	/***************************
	 *テーブル表示 *
	 ***************************/
	private void setDisplay() {

		// Both tables are rebuilt completely from the mode arrays on every call.
		for (int i = model1.getRowCount() - 1; i >= 0; i--) {
			model1.removeRow(i);
		}
		
	    row1 = 0;
		// Rows are appended in array order, so the table keeps the kana order; row1 counts the
		// rows added so far.
		for (int i=0; i<tblmax; i++) {
			if (setmode[i] == 0) {

				// テーブルに行を追加
				Vector<String> vec = new Vector<String>();

				// 表示列も増やす
				vec.add(setname[i]);
				// The id, stored as text, is what moveSetpart parses to find the array entry
				// again.
				vec.add(Integer.toString(setid[i]));
				// テーブル行追加
				model1.insertRow(row1, vec);
				row1++;
			}
		}
		
		for (int i = model2.getRowCount() - 1; i >= 0; i--) {
			model2.removeRow(i);
		}

	    row2 = 0;
		for (int i=0; i<tblmax; i++) {
			// The right table lists the entries whose rstmode is 0.
			if (rstmode[i] == 0) {

				// テーブルに行を追加
				Vector<String> vec = new Vector<String>();

				// 表示列も増やす
				vec.add(rstname[i]);
				vec.add(Integer.toString(rstid[i]));
				// テーブル行追加
				model2.insertRow(row2, vec);
				row2++;
			}
		}
		
		// The send-from field is refreshed on every redisplay.
		txtsendfrom.setText(copmail);
		
	}
	
	/***************************
	 *set全て *
	 ***************************/
	private void moveSetall() {
		
		for (int i=0; i<tblmax; i++) {
			if (setmode[i] == 0) {
				// Flipping both modes keeps each helper in exactly one list.
				setmode[i] = 1;
				rstmode[i] = 0;
			}
		}

		setDisplay();
	}

	/***************************
	 *set部分 *
	 ***************************/
	private void moveSetpart() {

		// Rows are matched back to array entries by the id in column 1, so two helpers with the
		// same name stay apart.
		for (int i=0; i<jTable1.getRowCount(); i++) {
			if (jTable1.isRowSelected(i)) {
				// Selections are read before setDisplay rebuilds the table, because rebuilding
				// removes the rows.
				int j = getSetindex(Integer.parseInt((String)jTable1.getValueAt(i, 1)));
				setmode[j] = 1;
				rstmode[j] = 0;
			}
		}
		
		setDisplay();
	}

	/***************************
	 *rst部分 *
	 ***************************/
	private void moveRstpart() {

		for (int i=0; i<jTable2.getRowCount(); i++) {
			if (jTable2.isRowSelected(i)) {
				// The id in column 1 maps each selected row back to its array entry.
				int j = getRstindex(Integer.parseInt((String)jTable2.getValueAt(i, 1)));
				rstmode[j] = 1;
				setmode[j] = 0;
			}
		}
		
		setDisplay();
	}
	/***************************
	 *rst全て *
	 ***************************/
	private void moveRstall() {
		
		for (int i=0; i<tblmax; i++) {
			if (rstmode[i] == 0) {
				rstmode[i] = 1;
				setmode[i] = 0;
			}
		}

		setDisplay();
	}

	/***************************
	 *set配列インデックス取得 *
	 ***************************/
	private int getSetindex(int p_id) {
		// Returns the entry with that id. An id with no match gives index 0.
		int idx = 0;
		// Returns the first match. The set and rst arrays are filled in the same order, so both
		// lookups give the same index for an id.
		for (int i=0; i<tblmax; i++) {
			if (setid[i] == p_id) {
				return i;
			}
		}
		return idx;
	}

	/***************************
	 *rst配列インデックス取得 *
	 ***************************/
	private int getRstindex(int p_id) {
		// Same lookup over the rst ids, and no match gives 0.
		int idx = 0;
		for (int i=0; i<tblmax; i++) {
			if (rstid[i] == p_id) {
				return i;
			}
		}
		return idx;
	}

	/**********************
	 * 共通エラー処理 *
	 **********************/
	private boolean setRtnCode(KaigoItemCheck p_obj) {

		// Clearing first leaves the label empty when the check passes.
		lblmsg.setText("");

		boolean rtncode = true;
		if (p_obj.getRtncode() == true) {
			rtncode = true;
		} else {
			// On failure the check object's error text is shown in red and false is returned.
			lblmsg.setText(p_obj.getErrmsg());
			rtncode = false;
		}
		return rtncode;
	}

	/**********************
	 * イベント：必須チェック *
	 **********************/
	private boolean chkItem() {

		// 送信通知を文字フォーマットチェック行う
		if (chkSendmsg() == false) {
			// On failure, focus returns to the message area for correction.
			txtsendmsg.requestFocus();
			return false;
		}

		// After a passing message check, the shared check object is reset to "no error" so
		// setRtnCode clears the label and returns true.
		kaigoItemCheck.setErrmsg("");
		kaigoItemCheck.setRtncode(true);
		return setRtnCode(kaigoItemCheck);
	}

	/******************************
	 * 文字フォーマットチェック *
	 ******************************/
	private boolean chkSendmsg() {

		lblmsg.setText("");
		// checksendmsg returns a KaigoItemCheck that replaces the field, and setRtnCode then reads
		// its result.
		kaigoItemCheck = kaigoItemCheck.checksendmsg(txtsendmsg.getText(), false);
		return setRtnCode(kaigoItemCheck);
	}

	/*****************
	 * メール送信 *
	 *****************/
	private void sendMail() {
		// The wait cursor shows only while init runs on the calling thread and is restored when it
		// returns.
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		// The whole set arrays of length helpcnt are passed. setmode 1 marks the chosen helpers,
		// and entries past tblmax hold cleared values with mode 0.
		kaigo2131.init(setid,setname,setmail,setmode,savsymd,saveymd,txtsendmsg.getText());
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	/*****************************************
	 * JTableセルの配置/変色 *
	 *****************************************/
	@SuppressWarnings("serial")
	private static class MyRenderer extends DefaultTableCellRenderer {
		/**
		 * Swing reuses one renderer component for every cell, so alignment and background are set
		 * again on each call.
		 */
		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row,
				int column) {

			// 列位置の設定
			switch (column) {
			// Names are left-aligned and ids right-aligned.
			case 0:
				setHorizontalAlignment(SwingConstants.LEFT);
				break;
			case 1:
				setHorizontalAlignment(SwingConstants.RIGHT);
				break;
			default:
				break;
			}

			// 行背景色の設定
			if (row % 2 == 0) {
				setBackground(new Color(255, 255, 255));
			} else {
				setBackground(new Color(240, 240, 240));
			}

			// The background is set before the super call, so DefaultTableCellRenderer uses it for
			// unselected cells and the table's selection colours for selected ones.
			return super.getTableCellRendererComponent(table, value, isSelected,
					hasFocus, row, column);
		}
	}

}
