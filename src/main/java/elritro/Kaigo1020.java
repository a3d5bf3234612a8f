/*
 * Shows a month grid of planned service times per care user, one row per distinct combination of
 * start, end, service, helper count and idle-time fields, with one column per day of the month.
 * The month comes from the control table at start-up and can be moved one month at a time with the
 * arrow buttons. The kana combo box filters users, and every change of month or filter, and every
 * return from a child dialog, clears and reloads both tables through setInitial. A hidden work
 * table holds the numeric keys for each visible row at the same row index. Mouse handlers and the
 * cell renderer read that work table, so both tables must always be filled together.
 */
package elritro;

import connect.CnSQLite;

import dbaccess.DbCntl;
import dbaccess.DbPlan_Serv;
import dbaccess.DbUser;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

import garderex.KaigoBatchAdd;
import garderex.KaigoHelpIdle;
import garderex.KaigoListInput;

import subroutine.CommonArea;
import subroutine.KaigoSetDate;
import subroutine.LogWrite;
import subroutine.SetCalendar;
import subroutine.SetTime;

/**
 * Modal dialog whose layout uses absolute pixel positions, so the header labels, day fields and
 * table columns line up only while their widths stay as set here.
 */
public class Kaigo1020 extends JDialog {

	private static final long serialVersionUID = 1L;
	private final String prgname = "Kaigo1020";			//プログラム名
	/**
	 * Shared by all instances; jDialog is the owner passed to every child dialog opened from this
	 * screen.
	 */
	public static JFrame frame = null;
	public static JDialog jDialog = null;
	private JPanel jPanel = null;
	private String sqlQuery;							//SQL文
	private JButton btnend = null;
	private JButton btnprev = null;														//前月ボタン
	private JButton btnnext = null;														//翌月ボタン
	private JButton btnnew = null;
	private JComboBox<String> cmbkana = null;											//カナ
	private JTable jTable1 = null;
	private JScrollPane jScrollPane1 = null;
	private DefaultTableModel model1;
	/**
	 * 36 blank headers: five fixed columns (name, kana, start, end, service) followed by 31 day
	 * columns; the visible headers are separate labels and text fields drawn above the table.
	 */
	private String[] cname1 = {"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", ""};			//項目名
	/**
	 * Starts with one blank row only to build the model; setInitial removes every row before
	 * loading.
	 */
	private String[][] rowData1 = {{"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "", "", "", "", "", ""}};				//データ
	private JTable jTable2 = null;
	private JScrollPane jScrollPane2 = null;
	private DefaultTableModel model2;
	/**
	 * 43 columns whose positions are read by index elsewhere: 0 user sequence, 1 user ID, 2–3
	 * start/end minutes, 4 service ID, 5–7 idle fields, 8 helper count, 9–39 plan IDs for days
	 * 1–31, 40–42 the service kind colour.
	 */
	private String[] cname2 = {"no", "userid", "stime", "etime", "servid", "idle", "istime", "ietime", "helpcnt", "",
			"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "red", "green", "blue"};									//項目名
	private String[][] rowData2 = {{"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", ""}};	//データ
	private JTextField txtyymm = null;													//年月
	/**
	 * One date field and one weekday field per day slot; setCalendar fills only as many as the
	 * month has days.
	 */
	private JTextField[] txtdate = new JTextField[31];									//日付
	private JTextField[] txtweek = new JTextField[31];									//曜日
	private JLabel lblname = null;
	private JLabel lblkana = null;
	private JLabel lblstime = null;
	private JLabel lbletime = null;
	private JLabel lblserv = null;
	private int[] aryyy = null;															//年
	private int[] arymm = null;															//月
	private int[] arydd = null;															//日
	private int[] aryweek = null;														//曜日
	private String[] aryholiday = null;													//祝日名称
	private String[] aryweekname = {"", "日", "月", "火", "水", "木", "金", "土"};		//曜日名
	/**
	 * Processing date packed as year*10000 + month*100 + day; static, so it is shared by every
	 * instance of this dialog.
	 */
	private static int savdate = 0;														//年月日
	private static String fmtyymm = "";													//表示用年月
	/**
	 * Accumulator fields for the row being built in setInitial; they hold the key of the previous
	 * plan record so a change of key can be detected, and clearTable resets most of them after
	 * each row is written.
	 */
	private int tbluserid = 0;
	private String tblname = "";
	private String tblkana = "";
	private int tblservid = 0;
	private String tblservname = "";
	private int tblsminute = 0;
	private int tbleminute = 0;
	private int tblidle = 0;
	private int tblisminute = 0;
	private int tblieminute = 0;
	private int tblhelpcnt = 9;
	/**
	 * Indexed by day of month minus one; a value of 0 means no plan exists on that day.
	 */
	private int[] tblplanid = new int[31];
	private int[] tblhelp1id = new int[31];
	private int[] tblhelp2id = new int[31];
	/**
	 * Default to white after clearTable, and hold the colour of the service kind for the service
	 * column.
	 */
	private int tblred = 0;
	private int tblgreen = 0;
	private int tblblue = 0;
	private CnSQLite cnSQLite;												//DB接続
	private DbCntl dbCntl;													//コントロールマスターDBアクセス
	private DbUser dbUser;													//利用者マスターDBアクセス
	private DbPlan_Serv dbPlan_Serv;										//サービス提供計画・サービスマスターテーブル結合DBアクセス
	private ResultSet rsCntl;							//ResultSetの設定
	private ResultSet rsUser;							//ResultSetの設定
	private ResultSet rsPlan_Serv;						//ResultSetの設定
	private LogWrite logWrite = new LogWrite();			//ログ出力
	private KaigoSetDate kaigoSetDate = new KaigoSetDate();		//日付設定
	private SetTime setTime = new SetTime();			//分 > 時分

	/**
	 * 本クラスは、利用者サービス提供時間一覧を表示する。
	 * @param f			親クラスのJFrame
	 * @param title		タイトル
	 * @param model		モーダル指定
	 */
	public Kaigo1020(JFrame f, String title, boolean model) {
		// The third argument sets modality, so setVisible(true) at the end blocks until the dialog
		// is hidden by the return button.
		super(f, title, model);			// 親クラスのコンストラクタを指定

		// The window is made 10 pixels larger in each direction when the OS name starts with
		// "Win".
		if (CommonArea.osName.substring(0, 3).equals("Win")) {
			this.setSize(1710, 940);
		} else {
			this.setSize(1700, 930);
		}

		//初期表示座標指定
		this.setLocationRelativeTo(null);

		this.add(getJPanel(), null);
		// setItem must run before the dialog is shown because it builds every component and loads
		// the first month.
		setItem();														//各種項目設定
		this.setVisible(true);
	}

	/**
	 * 参照画面を表示する。
	 * @return jPanel
	 */
	private JPanel getJPanel() {
		if (jPanel == null) {
			jPanel = new JPanel();
			jPanel.setBackground(new Color(255, 255, 240));
			jPanel.setPreferredSize(new java.awt.Dimension(1710, 930));
			// With no layout manager, every child component must be placed with setBounds or it
			// will not appear.
			jPanel.setLayout(null);										//自動配置解除
		}
		return jPanel;
	}

	/**
	 * プログラムを終了する。
	 * @return btnend
	 */
	private JButton getBtnend() {
		if (btnend == null) {	//終了ボタン
			btnend = new JButton();
			btnend.setBounds(1600, 10, 80, 30);
			btnend.setText("戻る");
			btnend.setFocusable(false);
			btnend.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Hiding rather than disposing ends the blocking setVisible call in the
					// constructor and returns control to the caller.
					Kaigo1020.this.setVisible(false);						//当画面を非表示にする
				}
			});
		}
		return btnend;
	}

	/**
	 * 指定日付の前月に変更する。
	 * @return btnprev
	 */
	private JButton getBtnprev() {
		if (btnprev == null) {
			btnprev = new JButton();
			btnprev.setBounds(20, 20, 49, 20);
			btnprev.setText("<");
			btnprev.setFocusable(false);
			btnprev.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// addMonth returns its result through KaigoSetDate's static savdate and
					// fmtyymm fields, which are copied back here immediately after the call.
					kaigoSetDate.addMonth(savdate, -1);					//指定日付から１カ月減算
					savdate = KaigoSetDate.savdate;						//処理年月日
					fmtyymm = KaigoSetDate.fmtyymm;						//指定日付月（表示用）
					txtyymm.setText(fmtyymm);							//指定日付
					// The calendar is rebuilt before the table reload so the day arrays used by
					// the mouse handlers match the new month.
					setCalendar();										//カレンダー設定
					int ix = cmbkana.getSelectedIndex();				//カナ選択位置
					// The kana code array is indexed in step with the combo items, which setItem
					// loads from aryKanaName in the same order.
					String kanagrp = CommonArea.aryKanaCode[ix];		//カナグループ
					setInitial(kanagrp);								//イニシャル設定
				}
			});
		}
		return btnprev;
	}

	/**
	 * 指定日付の翌月に変更する。
	 * @return btnnext
	 */
	private JButton getBtnnext() {
		if (btnnext == null) {
			btnnext = new JButton();
			btnnext.setBounds(190, 20, 49, 20);
			btnnext.setText(">");
			btnnext.setFocusable(false);
			btnnext.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					kaigoSetDate.addMonth(savdate, 1);					//指定日付に１カ月加算
					savdate = KaigoSetDate.savdate;						//処理年月日
					fmtyymm = KaigoSetDate.fmtyymm;						//指定日付月（表示用）
					txtyymm.setText(fmtyymm);							//指定日付
					setCalendar();										//カレンダー設定
					int ix = cmbkana.getSelectedIndex();				//カナ選択位置
					String kanagrp = CommonArea.aryKanaCode[ix];		//カナグループ
					setInitial(kanagrp);								//イニシャル設定
				}
			});
		}
		return btnnext;
	}

	/**
	 * 新規サービス提供時間を追加する。
	 * @return btnnew
	 */
	private JButton getBtnnew() {
		if (btnnew == null) {
			btnnew = new JButton();
			btnnew.setBounds(20, 860, 60, 25);
			btnnew.setText("新規");
			btnnew.setFocusable(false);
			btnnew.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					//一括入力(KaigoBatchAdd)呼出
					//引　数　：親フレーム,タイトル,モーダル指定,処理区分(add)
					int wrkdate = savdate;
					// All keys are zero because this is a fresh entry; only the current month date
					// and the calendar arrays are passed on.
					int wrkuserid = 0;
					int wrkservid = 0;
					int wrkstime = 0;
					int wrketime = 0;
					int wrkidle = 0;
					int wrkistime = 0;
					int wrkietime = 0;
					int wrkhelpcnt = 0;
					new KaigoBatchAdd(jDialog, "一括入力(KaigoBatchAdd)", true, "add",
									  aryyy, arymm, arydd, aryweek, aryholiday,
									  wrkdate, wrkuserid, wrkservid, wrkstime, wrketime, wrkidle, wrkistime, wrkietime, wrkhelpcnt);
					// After the child dialog returns, the calendar and table are reloaded so that
					// new records appear.
					setCalendar();										//カレンダー設定
					int ix = cmbkana.getSelectedIndex();				//カナ選択位置
					String kanagrp = CommonArea.aryKanaCode[ix];		//カナグループ
					setInitial(kanagrp);								//イニシャル設定
					jTable1.clearSelection();
				}
			});
		}
		return btnnew;
	}

	/**
	 * カナを入力する。
	 * @return cmbkana
	 */
	private JComboBox<String> getCmbkana() {
		if (cmbkana == null) {													//カナ
			cmbkana = new JComboBox<>();
			cmbkana.setBounds(250, 20, 60, 20);
			cmbkana.setBackground(Color.white);
			cmbkana.setMaximumRowCount(20);
			// Fires on every selection change, including the setSelectedIndex(0) call in setItem,
			// so the table can be loaded more than once during start-up.
			cmbkana.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					int ix = cmbkana.getSelectedIndex();				//カナ選択位置
					String kanagrp = CommonArea.aryKanaCode[ix];		//カナグループ
					setInitial(kanagrp);								//イニシャル設定
				}
			});
		}
		return cmbkana;
	}

	/**
	 * テーブルを表示する。
	 * @return jScrollPane1
	 */
	private JScrollPane getJScrollPane1() {
		if (jScrollPane1 == null) {
			jScrollPane1  = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			// Placed at x = 20; its fixed columns total 100+100+50+50+100 = 400 pixels, so day
			// columns start at x = 420, matching the day header fields.
			jScrollPane1.setBounds(20, 90, 1660, 770);				//テーブルの大きさ
			jScrollPane1.setViewportView(getJTable1());				//スクロールパネルにテーブルを貼付ける
		}
		return jScrollPane1;
	}

	//テーブル表示例
	//	－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－\
	//	｜氏名  ｜カナ氏名  ｜開始｜終了｜サービス｜  １  ｜  ２  ｜  ３  ｜  ４  ｜・・・｜  ３０  ｜  ３１  ｜
	//	－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－
	//	｜山田　一郎　｜ヤマダ　イチロウ　｜９：００｜１７：００｜　マメ　　　｜　○  ｜　１  ｜  １  ｜  2  ｜  2  ｜　  ｜
	//	－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－
	//	｜田中　二郎　｜タナカ　ジロウ　　｜１３：００｜１５：００｜　マメ　　　｜　  ｜    ｜    ｜  1  ｜  1  ｜　  ｜
	//	－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－
	//	｜              ｜　　　　　　　　　｜：　｜：　　　｜　　　　　　　｜    ｜　  ｜    ｜  　｜  　｜    ｜　  ｜
	//	－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－
	//	￣￣￣￣￣￣￣￣￣￣￣￣￣￣￣￣￣￣￣￣￣￣￣￣￣￣￣￣￣
	/**
	 * テーブルを表示する。
	 * @return jTable1
	 */
	private JTable getJTable1() {

		if (jTable1 == null) {
			// Cells are read-only; all editing happens in the child dialogs opened by mouse
			// clicks.
			model1 = new DefaultTableModel(rowData1, cname1) {
			      private static final long serialVersionUID = 1L;

			      @Override
			      public boolean isCellEditable(int p_row, int p_column) {
			    	  return false;
			      }
			};

			jTable1 = new JTable(model1);

			JTableHeader jHeader = jTable1.getTableHeader();	//ヘッダー見出しの設定
			jHeader.setResizingAllowed(false);					//列幅変更させない
			jHeader.setReorderingAllowed(false);				//列移動させない
			// Auto-resize is off so the preferred widths below are used exactly and stay aligned
			// with the header fields.
			jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);	//列幅固定
			jTable1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);	//行選択のみ可
			jTable1.setFocusable(false);

			//フォントの設定
			jTable1.setFont(new Font("Dialog", Font.PLAIN, 12));
			jTable1.setRowHeight(25);
			jTable1.getColumnModel().getColumn(0).setPreferredWidth(100);
			jTable1.getColumnModel().getColumn(1).setPreferredWidth(100);
			jTable1.getColumnModel().getColumn(2).setPreferredWidth(50);
			jTable1.getColumnModel().getColumn(3).setPreferredWidth(50);
			jTable1.getColumnModel().getColumn(4).setPreferredWidth(100);
			// Day column i+5 is 40 pixels wide, the same spacing as the day and weekday text
			// fields.
			for (int i = 0; i < 31; i++) {
				jTable1.getColumnModel().getColumn(i + 5).setPreferredWidth(40);
			}

			//マウスイベント
			jTable1.addMouseListener(new MouseAdapter() {

				// Row indexes of jTable1 and jTable2 refer to the same entry, because setInitial
				// always adds one row to each model together.
				@Override
				public void mousePressed(MouseEvent e) {
					Point point = e.getPoint();
					int row = jTable1.rowAtPoint(point);
					int col = jTable1.columnAtPoint(point);
					// Clicks outside any cell, such as below the last row, do nothing.
					if (row == -1 || col == -1) {
						return;
					}
					// Name or kana columns open the user's schedule view for the month, with yymm
					// taken from savdate / 100.
					if (col == 0 || col == 1) {										//名前・カナ
						int wkyymm = savdate / 100;
						int wrkuserid = (int) jTable2.getValueAt(row, 1);			//利用者ID
						String wrkusername = (String) jTable1.getValueAt(row, 0);	//利用者名
						new Kaigo1111(jDialog, "スケジュール照会(Kaigo1111)", true,
									  wkyymm, wrkuserid, wrkusername);
					} else if (col == 2 || col == 3 || col == 4) {					//開始・終了・サービス名
						int wrkdate = savdate;
						int wrkuserid = (int) jTable2.getValueAt(row, 1);			//利用者ID
						int wrkservid = (int) jTable2.getValueAt(row, 4);			//サービスID
						int wrkstime = (int) jTable2.getValueAt(row, 2);			//開始時刻（分）
						int wrketime = (int) jTable2.getValueAt(row, 3);			//終了時刻（分）
						int wrkidle = (int) jTable2.getValueAt(row, 5);				//待機時間
						int wrkistime = (int) jTable2.getValueAt(row, 6);			//待機時間　開始時刻（分）
						int wrkietime = (int) jTable2.getValueAt(row, 7);			//待機時間　終了時刻（分）
						int wrkhelpcnt = (int) jTable2.getValueAt(row, 8);			//人数
						new KaigoBatchAdd(jDialog, "一括入力(KaigoBatchAdd)", true, "mdy",
										  aryyy, arymm, arydd, aryweek, aryholiday,
										  wrkdate, wrkuserid, wrkservid, wrkstime, wrketime, wrkidle, wrkistime, wrkietime, wrkhelpcnt);
					} else {
						// For day column col, the plan ID sits at work-table column col + 4 (day
						// column 5 maps to column 9, the first plan ID), and col - 5 indexes the
						// calendar arrays.
						int ix1 = col + 4;
						int ix2 = col - 5;
						// The date is rebuilt as year*10000 + month*100 + day from the calendar
						// entries at index col - 5.
						int wrkdate = aryyy[ix2] * 10000 + arymm[ix2] * 100 + arydd[ix2];
						int wrkweek = aryweek[ix2];
						String wrkholiday = aryholiday[ix2];
						int wrkuserid = (int) jTable2.getValueAt(row, 1);			//利用者ID
						int wrkservid = (int) jTable2.getValueAt(row, 4);			//サービスID
						int wrkstime = (int) jTable2.getValueAt(row, 2);			//開始時刻（分）
						int wrketime = (int) jTable2.getValueAt(row, 3);			//終了時刻（分）
						int wrkidle = (int) jTable2.getValueAt(row, 5);				//待機時間
						int wrkistime = (int) jTable2.getValueAt(row, 6);			//待機時間　開始時刻（分）
						int wrkietime = (int) jTable2.getValueAt(row, 7);			//待機時間　終了時刻（分）
						int wrkhelpcnt = (int) jTable2.getValueAt(row, 8);			//人数
						int wrkplanid = (int) jTable2.getValueAt(row, ix1);			//サービス提供計画ID
						// A plan ID of 0 means no record for that day, so the entry dialog opens
						// in "add" mode; otherwise it opens in "mdy" with the existing ID.
						if (wrkplanid == 0) {
							//サービス提供計画入力(KaigoListInput)呼出
							//引　数　：親フレーム,タイトル,モーダル指定,処理区分(add),
							//　　　　　処理年月日,曜日,祝日名称,利用者ID,サービスID,開始時刻,終了時刻,待機時間,待機時間　開始時刻,待機時間　終了時刻,サービス提供計画ID,人数
							new KaigoListInput(jDialog, "サービス入力(KaigoListInput)", true, "add",
											  wrkdate, wrkweek, wrkholiday, wrkuserid, wrkservid, wrkstime, wrketime, wrkidle, wrkistime, wrkietime, wrkplanid, wrkhelpcnt);
						} else {
							new KaigoListInput(jDialog, "サービス入力(KaigoListInput)", true, "mdy",
											  wrkdate, wrkweek, wrkholiday, wrkuserid, wrkservid, wrkstime, wrketime, wrkidle, wrkistime, wrkietime, wrkplanid, wrkhelpcnt);
						}
					}
					// Every click ends by reloading the table with the current kana filter so
					// changes made in a child dialog are shown.
					jTable1.clearSelection();
					int ix = cmbkana.getSelectedIndex();				//カナ選択位置
					String kanagrp = CommonArea.aryKanaCode[ix];		//カナグループ
					setInitial(kanagrp);								//イニシャル設定

				}

			});

		}
		return jTable1;
	}

	/**
	 * テーブルを表示する。
	 * @return jScrollPane2
	 */
	private JScrollPane getJScrollPane2() {
		if (jScrollPane2 == null) {
			jScrollPane2  = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			// The work table's pane is added to the panel but hidden; it only stores keys and
			// colours for the visible table.
			jScrollPane2.setBounds(1660, 90, 200, 770);				//テーブルの大きさ
			jScrollPane2.setViewportView(getJTable2());				//スクロールパネルにテーブルを貼付ける
			jScrollPane2.setVisible(false);							//テーブル非表示
		}
		return jScrollPane2;
	}

	//作業用テーブル表示例
	//	－－－－－－－－－－－－－－－－－－－－－－
	//	｜No｜ID｜開始｜終了｜サービス｜待機時間｜人数｜
	//	－－－－－－－－－－－－－－－－－－－－－－
	//	｜１ ｜００１｜９：００｜１７：００｜　２　　｜　１：００　｜　９　｜
	//	－－－－－－－－－－－－－－－－－－－－－－
	//	｜２ ｜０２５｜１３：００｜１５：００｜　３　　｜　　　　　　｜　９　｜
	//	－－－－－－－－－－－－－－－－－－－－－－
	//	￣￣￣￣￣￣￣￣￣￣￣￣￣￣￣￣￣￣￣￣￣￣￣￣￣￣￣
	/**
	 * テーブルを表示する。
	 * @return jTable2
	 */
	private JTable getJTable2() {

		if (jTable2 == null) {
			model2 = new DefaultTableModel(rowData2, cname2) {
			      private static final long serialVersionUID = 1L;

			      @Override
			      public boolean isCellEditable(int p_row, int p_column) {
			    	  return false;
			      }
			};

			jTable2 = new JTable(model2);

			JTableHeader jHeader = jTable2.getTableHeader();	//ヘッダー見出しの設定
			jHeader.setResizingAllowed(false);					//列幅変更させない
			jHeader.setReorderingAllowed(false);				//列移動させない
			jTable2.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);	//列幅固定
			jTable2.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);	//行選択のみ可
			jTable2.setFocusable(false);

			//フォントの設定
			jTable2.setFont(new Font("Dialog", Font.PLAIN, 12));
			jTable2.setRowHeight(25);
			// Widths are nominal because this table is never shown.
			jTable2.getColumnModel().getColumn(0).setPreferredWidth(20);
			jTable2.getColumnModel().getColumn(1).setPreferredWidth(20);
			jTable2.getColumnModel().getColumn(2).setPreferredWidth(20);
			jTable2.getColumnModel().getColumn(3).setPreferredWidth(20);
			jTable2.getColumnModel().getColumn(4).setPreferredWidth(20);
			jTable2.getColumnModel().getColumn(5).setPreferredWidth(20);
			jTable2.getColumnModel().getColumn(6).setPreferredWidth(20);
			jTable2.getColumnModel().getColumn(7).setPreferredWidth(20);
			jTable2.getColumnModel().getColumn(8).setPreferredWidth(20);
			for (int i = 0; i < 31; i++) {
				jTable2.getColumnModel().getColumn(i + 9).setPreferredWidth(20);
			}
			jTable2.getColumnModel().getColumn(40).setPreferredWidth(20);
			jTable2.getColumnModel().getColumn(41).setPreferredWidth(20);
			jTable2.getColumnModel().getColumn(42).setPreferredWidth(20);
		}
		return jTable2;
	}

	/**
	 * 年月を表示する。
	 * @return txtyymm
	 */
	private JTextField getTxtyymm() {
		if (txtyymm == null) {
			txtyymm = new JTextField();
			txtyymm.setBounds(70, 20, 119, 20);
			txtyymm.setFocusable(false);
			txtyymm.setFont(new Font("Dialog", Font.PLAIN, 12));
			// CENTER is a static constant read through the instance; the same value is used for
			// the day fields below.
			txtyymm.setHorizontalAlignment(txtyymm.CENTER);					//センタリングをする。
		}
		return txtyymm;
	}

	/**
	 * 日付を表示する。
	 * @return txtdate
	 */
	private JTextField getTxtdate(final int ix) {
		if (txtdate[ix] == null) {
			// Day slot x positions step by 40 from 420, so slot 0 sits at 420 and slot 30 at 1620,
			// aligned with the table's day columns.
			int posx = ix * 40 + 420;
			txtdate[ix] = new JTextField();
			txtdate[ix].setBounds(posx, 50, 39, 19);
			txtdate[ix].setBackground(new Color(230, 230, 230));
			txtdate[ix].setBorder(new LineBorder(Color.BLACK));
			txtdate[ix].setFocusable(false);
			txtdate[ix].setFont(new Font("Dialog", Font.PLAIN, 12));
			txtdate[ix].setHorizontalAlignment(txtyymm.CENTER);					//センタリングをする。
			txtdate[ix].addMouseListener(new MouseAdapter() {

				@Override
				public void mousePressed(MouseEvent e) {
					// Year and month come from savdate; day, weekday and holiday name come from
					// the calendar arrays at this slot index.
					int wrkyy = savdate / 10000;
					int wrkmm = savdate % 10000 / 100;
					int wrkdd = arydd[ix];
					int wrkweek = aryweek[ix];
					String wrkholiday = aryholiday[ix];
					//提供時間入力確認(KaigoHelpIdle)呼出
					//引数ーー＞ 親フレーム,タイトル,モーダル指定,年,月,日,曜日,祝日名称
					new KaigoHelpIdle(jDialog, "サービス提供時間(KaigoHelpIdle)", true, wrkyy, wrkmm, wrkdd, wrkweek, wrkholiday);
				}

			});
		}
		return txtdate[ix];
	}

	/**
	 * 曜日を表示する。
	 * @return txtweek
	 */
	private JTextField getTxtweek(final int ix) {
		if (txtweek[ix] == null) {
			// Uses the same x formula as the date fields so each weekday sits directly under its
			// date.
			int posx = ix * 40 + 420;
			txtweek[ix] = new JTextField();
			txtweek[ix].setBounds(posx, 70, 39, 19);
			txtweek[ix].setBackground(new Color(230, 230, 230));
			txtweek[ix].setBorder(new LineBorder(Color.BLACK));
			txtweek[ix].setFocusable(false);
			txtweek[ix].setFont(new Font("Dialog", Font.PLAIN, 12));
			txtweek[ix].setHorizontalAlignment(txtweek[ix].CENTER);					//センタリングをする。
			txtweek[ix].addMouseListener(new MouseAdapter() {

				@Override
				public void mousePressed(MouseEvent e) {
					// Same data as the date field's handler, so clicking either header cell of a
					// day opens the same dialog.
					int wrkyy = savdate / 10000;
					int wrkmm = savdate % 10000 / 100;
					int wrkdd = arydd[ix];
					int wrkweek = aryweek[ix];
					String wrkholiday = aryholiday[ix];
					//提供時間入力確認(KaigoHelpIdle)呼出
					//引数ーー＞ 親フレーム,タイトル,モーダル指定,年,月,日,曜日,祝日名称
					new KaigoHelpIdle(jDialog, "サービス提供時間(KaigoHelpIdle)", true, wrkyy, wrkmm, wrkdd, wrkweek, wrkholiday);
				}

			});
		}
		return txtweek[ix];
	}

	//画面初期設定
	private void setItem() {
		//処理年月取得
		setDate();
		//項目名
		lblname = new JLabel();
		// Header labels for the fixed columns are placed at x = 20, 120, 220, 270 and 320,
		// matching the column widths 100, 100, 50, 50 and 100 of the table starting at x = 20.
		lblname.setBounds(20, 50, 99, 39);
		lblname.setHorizontalAlignment(SwingConstants.CENTER);
		lblname.setBackground(new Color(230, 230, 230));
		lblname.setFont(new Font("Dialog", Font.PLAIN, 12));
		lblname.setOpaque(true);
		lblname.setBorder(new LineBorder(Color.BLACK));
		lblname.setText("氏名");
		jPanel.add(lblname, null);
		lblkana = new JLabel();
		lblkana.setBounds(120, 50, 99, 39);
		lblkana.setHorizontalAlignment(SwingConstants.CENTER);
		lblkana.setBackground(new Color(230, 230, 230));
		lblkana.setFont(new Font("Dialog", Font.PLAIN, 12));
		lblkana.setOpaque(true);
		lblkana.setBorder(new LineBorder(Color.BLACK));
		lblkana.setText("カナ氏名");
		jPanel.add(lblkana, null);
		lblstime = new JLabel();
		lblstime.setBounds(220, 50, 49, 39);
		lblstime.setHorizontalAlignment(SwingConstants.CENTER);
		lblstime.setBackground(new Color(230, 230, 230));
		lblstime.setFont(new Font("Dialog", Font.PLAIN, 12));
		lblstime.setOpaque(true);
		lblstime.setBorder(new LineBorder(Color.BLACK));
		lblstime.setText("開始");
		jPanel.add(lblstime, null);
		lbletime = new JLabel();
		lbletime.setBounds(270, 50, 49, 39);
		lbletime.setHorizontalAlignment(SwingConstants.CENTER);
		lbletime.setBackground(new Color(230, 230, 230));
		lbletime.setFont(new Font("Dialog", Font.PLAIN, 12));
		lbletime.setOpaque(true);
		lbletime.setBorder(new LineBorder(Color.BLACK));
		lbletime.setText("終了");
		jPanel.add(lbletime, null);
		lblserv = new JLabel();
		lblserv.setBounds(320, 50, 99, 39);
		lblserv.setHorizontalAlignment(SwingConstants.CENTER);
		lblserv.setBackground(new Color(230, 230, 230));
		lblserv.setFont(new Font("Dialog", Font.PLAIN, 12));
		lblserv.setOpaque(true);
		lblserv.setBorder(new LineBorder(Color.BLACK));
		lblserv.setText("サービス");
		jPanel.add(lblserv, null);
		//戻るボタン
		jPanel.add(getBtnend(), null);
		//年月
		jPanel.add(getTxtyymm(), null);
		//日付・曜日
		for (int i = 0; i < 31; i++) {
			// All 31 day and weekday fields are created here; setCalendar later writes to them and
			// expects none to be null.
			jPanel.add(getTxtdate(i), null);
			jPanel.add(getTxtweek(i), null);
		}
		//前月ボタン
		jPanel.add(getBtnprev(), null);
		//次月ボタン
		jPanel.add(getBtnnext(), null);
		//新規ボタン
		jPanel.add(getBtnnew(), null);
		// fmtDate normalises savdate and builds the display text, returned through KaigoSetDate's
		// static fields like addMonth.
		kaigoSetDate.fmtDate(savdate);								//年月日書式変換
		savdate = KaigoSetDate.savdate;								//処理年月日
		fmtyymm = KaigoSetDate.fmtyymm;								//表示用年月
		txtyymm.setText(fmtyymm);									//表示用年月（処理年月）
		//カナ
		jPanel.add(getCmbkana(), null);
		//テーブルの生成
		jPanel.add(getJScrollPane1(), null);					//画面に貼付ける
		// The work table must exist before setInitial runs, since every load adds rows to both
		// models.
		jPanel.add(getJScrollPane2(), null);					//画面に貼付ける（作業用）
		//カレンダー設定
		setCalendar();
		//カナグループ設定
		cmbkana.removeAllItems();
		for (int i = 0; i < CommonArea.aryKanaName.length; i++) {
			cmbkana.addItem(CommonArea.aryKanaName[i]);			//カナ
		}
		cmbkana.setSelectedIndex(0);
		// Index 0 of the kana code array is the filter used for the first load.
		String kanagrp = CommonArea.aryKanaCode[0];
		setInitial(kanagrp);									//イニシャル設定
	}

	//年月設定
	private void setDate(){
		// If the control row is missing, these stay 0 and savdate becomes 0.
		int yy = 0;
		int mm = 0;
		int dd = 0;

		try {
			cnSQLite = new CnSQLite();
			dbCntl = new DbCntl();
			rsCntl = null;

			sqlQuery = "";															//SQLに初期値を設定
			sqlQuery += " SELECT";
			sqlQuery += " intitem01";
			sqlQuery += " FROM";
			sqlQuery += " cntltbl AS cntl";
			sqlQuery += " WHERE";
			// intitem01 of the DATE row holds year*100 + month, so a value YYYYMM gives yy = YYYY
			// and mm = MM; the day is always set to 1.
			sqlQuery += " code = 'DATE'";											//処理年月取得
			rsCntl = dbCntl.readSequential(sqlQuery, prgname);						//SQLの発行と結果の取得

			if (rsCntl != null) {
				yy = rsCntl.getInt("intitem01") / 100;								//処理年取得
				mm = rsCntl.getInt("intitem01") % 100;								//処理月取得
				dd = 1;																//処理日取得
			}

			//savdate変数に格納
			savdate = (yy * 10000) + (mm * 100 ) + (dd);

		} catch(Exception e) {
				// Errors are logged with the line of the first stack frame and are not rethrown,
				// so savdate keeps its previous value.
				StackTraceElement[] st = e.getStackTrace();
				String strLog = prgname + "=" + st[0].getLineNumber() + " "
					 + e.getClass().getName() + ": " + e.getMessage();
				logWrite.logWrite(strLog);
				e.printStackTrace();
		} finally {
			// The statement and connection are closed on every path, including after an exception.
			dbCntl.closeDB(prgname);						//DBクローズ
			cnSQLite.closeCN();							//接続切断
		}
	}

	//カレンダー設定
	private void setCalendar() {

		// savdate is split back into year, month and day; for example YYYYMMDD gives yy = YYYY, mm
		// = MM and dd = DD.
		int yy = savdate  / 10000;
		int mm = savdate % 10000 / 100;
		int dd = savdate % 100;

		// All 31 fields are blanked first so slots beyond the month's last day stay empty after a
		// switch from a longer month.
		for (int i = 0; i < 31; i++) {
			txtdate[i].setText("");								//日付
			txtweek[i].setText("");								//曜日
		}

		//カレンダー設定
		SetCalendar setCalendar = new SetCalendar();			//カレンダー設定
		// getCalendarDate returns the calendar object whose getters expose parallel arrays of 42
		// entries each.
		setCalendar = setCalendar.getCalendarDate(yy, mm, dd);	//年月日
		aryyy = setCalendar.getCalyy();							//年
		arymm = setCalendar.getCalmm();							//月
		arydd = setCalendar.getCaldd();							//日
		aryweek = setCalendar.getCalweek();						//曜日
		aryholiday = setCalendar.getCalholiday();				//祝日

		// idx counts only the entries that fall in the processing month, so day fields are filled
		// from slot 0 in calendar order.
		int idx = 0;
		for (int i = 0; i < 42; i++) {
			if ((aryyy[i] == yy) && (arymm[i] == mm)) {
				txtdate[idx].setText(Integer.toString(arydd[i]));
				// Weekday numbers index aryweekname, whose entry 0 is blank and entries 1–7 run
				// from Sunday to Saturday.
				txtweek[idx].setText(aryweekname[aryweek[i]]);
				txtweek[idx].setForeground(new Color(0, 0, 0));	//色を黒にセット
				// Weekday 1 is shown in red and 7 in blue; others stay black.
				if (aryweek[i] == 1) {
					txtweek[idx].setForeground(new Color(255, 0, 0));	//日曜日は赤色表示
				}
				if (aryweek[i] == 7) {
					txtweek[idx].setForeground(new Color(0, 0, 255));	//土曜日は青色表示
				}
				// A non-empty holiday name overrides the weekday colour with red and becomes the
				// tooltip.
				if (aryholiday[i].equals("")) {
				    txtweek[idx].setToolTipText("");
				} else {
					txtweek[idx].setForeground(new Color(255, 0, 0));	//祝日は赤色表示
					txtweek[idx].setToolTipText(aryholiday[i]);
				}
				idx++;
			}
		}
	}

	//テーブル表示
	//引数＞カナグループ
	private void setInitial(String kanagrp) {

		//テーブルクリア
		for (int i = model1.getRowCount() - 1; i >= 0; i--) {
			// Rows are removed from the end so remaining indexes stay valid; both models are
			// cleared together to keep their rows paired.
			model1.removeRow(i);
		}
		for (int i = model2.getRowCount() - 1; i >= 0; i--) {
			model2.removeRow(i);
		}

		// The month range is built as YYYYMM01 to YYYYMM31 for every month, which still covers
		// shorter months because BETWEEN only bounds the values.
		int wrkym = savdate / 100;
		int sdate = wrkym * 100 + 1;
		int edate = wrkym * 100 + 31;
		// usercnt goes into work-table column 0 and is increased once per user, so all rows of one
		// user share a number.
		int usercnt = 0;

		// Resets the accumulator before the first user so no values from an earlier load leak into
		// the first row.
		clearTable();

		try {
			cnSQLite = new CnSQLite();
			dbUser = new DbUser();
			dbPlan_Serv = new DbPlan_Serv();
			rsUser = null;
			rsPlan_Serv = null;

			// Selects users who have at least one plan record in the month, ordered by kana so the
			// table lists users in kana order.
			sqlQuery = "";												//SQLに初期値を設定
			sqlQuery += " SELECT";
			sqlQuery += " user.id AS id,user.name1 AS name1,user.name2 AS name2,user.kana1 AS kana1,user.kana2 AS kana2";
		    sqlQuery += " FROM";
		    sqlQuery += " usertbl AS user";
		    sqlQuery += " WHERE";
		    sqlQuery += " id IN";
		    sqlQuery += " (";
		    sqlQuery += " SELECT";
		    sqlQuery += " userid";
		    sqlQuery += " FROM";
		    sqlQuery += " plantbl AS plan";
		    sqlQuery += " WHERE";
		    sqlQuery += "     date BETWEEN " + sdate + " AND " + edate;
		    // For a group other than "all", the group string is appended directly after
		    // SUBSTR(kana1,1,1), so it must itself be a complete SQL comparison.
		    if (kanagrp != "all") {
		    	sqlQuery += " AND SUBSTR(kana1,1,1) " + kanagrp;
		    }
		    sqlQuery += " GROUP BY";
			sqlQuery += " userid";
			sqlQuery += " ORDER BY";
			sqlQuery += " userid";
		    sqlQuery += " )";
		    sqlQuery += " ORDER BY";
			sqlQuery += " kana1,kana2";
		    rsUser = dbUser.readSequential(sqlQuery, prgname);			//SQLの発行と結果の取得

			// readSequential and readNext signal the end of the results by returning null, which
			// ends each loop.
			while (rsUser != null) {

				sqlQuery = "";											//SQLに初期値を設定
				sqlQuery += "WITH";
				sqlQuery += " plan AS";
				sqlQuery += " (";
				sqlQuery += " SELECT";
				sqlQuery += " *";
				sqlQuery += " FROM";
				sqlQuery += " plantbl";
				sqlQuery += " WHERE";
				// For each user, this month's plan rows are joined to their service and service
				// kind to get the service name and kind colour.
				sqlQuery += "     userid = " + rsUser.getInt("id");
				sqlQuery += " AND date BETWEEN " + sdate + " AND " + edate;
				sqlQuery += " )";
				sqlQuery += " SELECT";
				sqlQuery += " plan.*";
				sqlQuery += ",serv.name AS servname,serv.period AS period,serv.min AS min,serv.max AS max,serv.point AS point";
				sqlQuery += ",serv.amountunit AS amountunit";
				sqlQuery += ",kind.id AS kindid";
				sqlQuery += ",kind.name AS kindname,kind.shortname AS kindshort,kind.mark AS kindmark";
				sqlQuery += ",kind.facility AS kindfacility";
				sqlQuery += ",kind.red AS red,kind.green AS green,kind.blue AS blue";
				sqlQuery += " FROM";
				sqlQuery += " plan";
				sqlQuery += " LEFT JOIN servtbl AS serv ON serv.id = plan.servid";
				sqlQuery += " LEFT JOIN kindtbl AS kind ON kind.id = serv.kindid";
				sqlQuery += " ORDER BY";
				// Sorting on the full key puts all records that share start, end, service, helper
				// count and idle fields next to each other, so each group can be merged into one
				// table row.
				sqlQuery += " stime,etime,servid,helpcnt,idle,istime,ietime";				//ソートキー

				rsPlan_Serv = dbPlan_Serv.readSequential(sqlQuery, prgname);			//SQLの発行と結果の取得

				// Marks the first record of a user, which has no previous key to compare with.
				boolean swFst = true;
				while (rsPlan_Serv != null) {
					// The current record's key is read into locals so it can be compared with the
					// previous record held in the tbl fields.
					int newservid = rsPlan_Serv.getInt("servid");
					int newsminute = rsPlan_Serv.getInt("stime");
					int neweminute = rsPlan_Serv.getInt("etime");
					int newhelpcnt = rsPlan_Serv.getInt("helpcnt");
					int newidle = rsPlan_Serv.getInt("idle");
					int newisminute = rsPlan_Serv.getInt("istime");
					int newieminute = rsPlan_Serv.getInt("ietime");

					if (swFst) {						//１回目処理
						swFst = false;
					} else {
						// A change in any key field closes the previous group: its row is written
						// to both tables, then the accumulator is cleared before the current
						// record is added.
						if (tblsminute != newsminute || tbleminute != neweminute || tblservid != newservid || tblhelpcnt != newhelpcnt
							|| tblidle != newidle || tblisminute != newisminute || tblieminute != newieminute) {
							String stime = setTime.minutetotime(tblsminute);			//開始時刻（時分）
							String etime = setTime.minutetotime(tbleminute);			//終了時刻（時分）

							//日毎マークを設定する。（新規,１人,２人）
							String[] exists = new String[31];
							// Day marks: blank when no plan exists, otherwise "1" or "2" by helper
							// count, or "●" when a checked helper ID equals 999999999.
							for (int i = 0; i < 31; i++) {
								if (tblplanid[i] == 0) {
									exists[i] = "";
								} else {
									// With helpcnt 1 only help1id is checked; any other count
									// checks both help1id and help2id.
									if (tblhelpcnt == 1) {
										if (tblhelp1id[i] == 999999999) {
											exists[i] = "●";
										} else {
											exists[i] = "1";
										}
									} else {
										if (tblhelp1id[i] == 999999999 || tblhelp2id[i] == 999999999) {
											exists[i] = "●";
										} else {
											exists[i] = "2";
										}
									}
								}
							}

							//テーブルにデータを設定する。
							model1.addRow(new Object[] {tblname, tblkana, stime, etime, tblservname,
									exists[0], exists[1], exists[2], exists[3], exists[4],
									exists[5], exists[6], exists[7], exists[8], exists[9],
									exists[10], exists[11], exists[12], exists[13], exists[14],
									exists[15], exists[16], exists[17], exists[18], exists[19],
									exists[20], exists[21], exists[22], exists[23], exists[24],
									exists[25], exists[26], exists[27], exists[28], exists[29], exists[30]});

							// The work-table row carries the same group's keys, the 31 plan IDs
							// and the kind colour, at the same row index as the visible row.
							model2.addRow(new Object[] {usercnt, tbluserid, tblsminute, tbleminute, tblservid,
									tblidle, tblisminute, tblieminute, tblhelpcnt,
									tblplanid[ 0], tblplanid[ 1], tblplanid[ 2], tblplanid[ 3], tblplanid[ 4],
									tblplanid[ 5], tblplanid[ 6], tblplanid[ 7], tblplanid[ 8], tblplanid[ 9],
									tblplanid[10], tblplanid[11], tblplanid[12], tblplanid[13], tblplanid[14],
									tblplanid[15], tblplanid[16], tblplanid[17], tblplanid[18], tblplanid[19],
									tblplanid[20], tblplanid[21], tblplanid[22], tblplanid[23], tblplanid[24],
									tblplanid[25], tblplanid[26], tblplanid[27], tblplanid[28], tblplanid[29], tblplanid[30],
									tblred, tblgreen, tblblue
									});


							//変数の初期化等
							clearTable();

						}
					}

					// Key, name and colour fields are overwritten by every record; within a group
					// they are equal, so the last record's values stand for the group.
					tbluserid = rsUser.getInt("id");
					tblname = rsUser.getString("name1") + rsUser.getString("name2");
					tblkana = rsUser.getString("kana1") + rsUser.getString("kana2");
					tblsminute = rsPlan_Serv.getInt("stime");
					tbleminute = rsPlan_Serv.getInt("etime");
					tblservid = rsPlan_Serv.getInt("servid");
					tblservname = rsPlan_Serv.getString("servname");
					tblidle = rsPlan_Serv.getInt("idle");
					tblisminute = rsPlan_Serv.getInt("istime");
					tblieminute = rsPlan_Serv.getInt("ietime");
					tblhelpcnt = rsPlan_Serv.getInt("helpcnt");
					tblred = rsPlan_Serv.getInt("red");
					tblgreen = rsPlan_Serv.getInt("green");
					tblblue = rsPlan_Serv.getInt("blue");
					// date % 100 - 1 maps day 1 to slot 0 and day 31 to slot 30; a second record
					// of the same group on the same day overwrites that slot.
					int ix = rsPlan_Serv.getInt("date") % 100 - 1;
					tblplanid[ix] = rsPlan_Serv.getInt("id");
					tblhelp1id[ix] = rsPlan_Serv.getInt("help1id");
					tblhelp2id[ix] = rsPlan_Serv.getInt("help2id");

					// Advances to the next plan record.
					rsPlan_Serv = dbPlan_Serv.readNext(prgname);
				}

				// After the records run out, the last open group is written; when a user returns
				// no plan records this still adds a row built from cleared values.
				String stime = setTime.minutetotime(tblsminute);			//開始時刻（時分）
				String etime = setTime.minutetotime(tbleminute);			//終了時刻（時分）

				//日毎マークを設定する。（新規,１人,２人）
				String[] exists = new String[31];
				for (int i = 0; i < 31; i++) {
					if (tblplanid[i] == 0) {
						exists[i] = "";
					} else {
						if (tblhelpcnt == 1) {
							if (tblhelp1id[i] == 999999999) {
								exists[i] = "●";
							} else {
								exists[i] = "1";
							}
						} else {
							if (tblhelp1id[i] == 999999999 || tblhelp2id[i] == 999999999) {
								exists[i] = "●";
							} else {
								exists[i] = "2";
							}
						}
					}
				}

				//テーブルにデータを設定する。
				model1.addRow(new Object[] {tblname, tblkana, stime, etime, tblservname,
							exists[0], exists[1], exists[2], exists[3], exists[4],
							exists[5], exists[6], exists[7], exists[8], exists[9],
							exists[10], exists[11], exists[12], exists[13], exists[14],
							exists[15], exists[16], exists[17], exists[18], exists[19],
							exists[20], exists[21], exists[22], exists[23], exists[24],
							exists[25], exists[26], exists[27], exists[28], exists[29], exists[30]});

					model2.addRow(new Object[] {usercnt, tbluserid, tblsminute, tbleminute, tblservid,
							tblidle, tblisminute, tblieminute, tblhelpcnt,
							tblplanid[ 0], tblplanid[ 1], tblplanid[ 2], tblplanid[ 3], tblplanid[ 4],
							tblplanid[ 5], tblplanid[ 6], tblplanid[ 7], tblplanid[ 8], tblplanid[ 9],
							tblplanid[10], tblplanid[11], tblplanid[12], tblplanid[13], tblplanid[14],
							tblplanid[15], tblplanid[16], tblplanid[17], tblplanid[18], tblplanid[19],
							tblplanid[20], tblplanid[21], tblplanid[22], tblplanid[23], tblplanid[24],
							tblplanid[25], tblplanid[26], tblplanid[27], tblplanid[28], tblplanid[29], tblplanid[30],
							tblred, tblgreen, tblblue
							});

			   //変数の初期化等
					clearTable();

				// The number increases once per user so the renderer can shade alternate users
				// rather than alternate rows.
				usercnt++;

				// Advances to the next user.
				rsUser = dbUser.readNext(prgname);
			}

			// jTable1のセルを操作するrendererを生成
		    jTable1.setDefaultRenderer(Object.class, new ColorRenderer(jTable2));

		} catch(Exception e) {
				// On failure, rows already added stay in both tables, and the error is only
				// logged.
				StackTraceElement[] st = e.getStackTrace();
				String strLog = prgname + "=" + st[0].getLineNumber() + " "
					 + e.getClass().getName() + ": " + e.getMessage();
				logWrite.logWrite(strLog);
				e.printStackTrace();
		} finally {
			// All three handles are closed whether or not the load succeeded.
			dbUser.closeDB(prgname);							//DBクローズ
			dbPlan_Serv.closeDB(prgname);					//DBクローズ
			cnSQLite.closeCN();							//接続切断
		}
  	}

	/**
  	 * 変数をクリア
  	 */
  	private void clearTable() {
		// Resets the accumulator between groups; the colour is reset to white so a group without a
		// kind colour shows a white service cell.
		tbluserid = 0;
		tblname = "";
		tblkana = "";
		tblservid = 0;
		tblservname = "";
		tblsminute = 0;
		tbleminute = 0;
		// helpcnt is reset to 0 here although its declaration starts at 9.
		tblhelpcnt = 0;
		for (int i = 0; i < 31; i++) {
			tblplanid[i] = 0;
			tblhelp1id[i] = 0;
			tblhelp2id[i] = 0;
		}
		tblred = 255;
		tblgreen = 255;
		tblblue = 255;
  	}

  	/**
  	 * TableCellRendererの実装クラス
  	 */
  	private static class ColorRenderer  extends DefaultTableCellRenderer {

		private static final long serialVersionUID = 1L;
		/**
		 * Work table from which the renderer reads, by row, the user sequence number and kind
		 * colour.
		 */
		private JTable jTable2;									//作業用テーブル
		/**
		 * These fields are overwritten on every render call, so they only hold the values of the
		 * cell being drawn.
		 */
		private int usercnt = 0;
		private int tblred = 0;
		private int tblgreen = 0;
		private int tblblue = 0;

		/**
		 * The renderer reads jTable2 at the same row index it is asked to draw in jTable1, relying
		 * on the two models staying paired.
		 */
		private ColorRenderer(JTable p_Table) {
			jTable2 = p_Table;
		}
		//getTableCellRendererComponentをオーバーライド
		public Component getTableCellRendererComponent(JTable jTable1, Object value,boolean isSelected, boolean hasFocus, int row, int column){

			// Model values are stored as boxed integers by setInitial, so these casts to int unbox
			// them.
			usercnt = (int) jTable2.getValueAt(row, 0);											//順番
			tblred = (int) jTable2.getValueAt(row, 40);
			tblgreen = (int) jTable2.getValueAt(row, 41);
			tblblue = (int) jTable2.getValueAt(row, 42);

			//水平位置合わせ
			switch (column) {
				// Name, kana and service columns are left-aligned; times and day marks are
				// centred.
				case 0:
				case 1:
				case 4:
					setHorizontalAlignment(SwingConstants.LEFT);				//水平位置
					break;
				default:
					setHorizontalAlignment(SwingConstants.CENTER);				//水平位置
					break;
			}

			int r = 0;
			int g = 0;
			int b = 0;

			// The service column uses the service kind's RGB colour from work-table columns 40–42,
			// for example 255,255,255 when clearTable defaults applied.
			if (column == 4) {
				r = tblred;
				g = tblgreen;
				b = tblblue;
				setBackground(new Color(r, g, b));
			}else {
				// Other cells alternate by user: even user numbers are white and odd ones grey, so
				// users 0 and 1 with two rows each give white, white, grey, grey.
				if (usercnt % 2 == 0) {
					setBackground(new Color(255, 255, 255));
				}else {
					setBackground(new Color(230, 230, 230));						//奇数番目の利用者（灰色）
				}
			}
			// The background is set before the superclass call, which then applies value,
			// alignment and selection state to this same reused label.
			return super.getTableCellRendererComponent(jTable1, value, isSelected, hasFocus, row, column);
		}
	}
}
