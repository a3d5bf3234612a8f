/*
 * Builds a modal Swing dialog that audits one month of care-visit schedules stored in SQLite and
 * lists every problem it finds in a three-column table. Each refresh works out the month range
 * from savdate, empties both table models, then runs ten checks in a fixed order. Every check
 * opens its own connection, reads rows through the dbaccess reader objects and appends its hits at
 * the shared row index. A hidden second table stays row-for-row in step with the visible one and
 * holds an id and a mode string, which the click handler uses to open either the schedule editor
 * or the user master editor. The calendar arrays and travel-time tables are loaded before the
 * checks, because the rest-day and helper-gap checks read them.
 */
package elritro;

import connect.CnSQLite;

import dbaccess.DbAffinity;
import dbaccess.DbKind;
import dbaccess.DbPlan_Name;
import dbaccess.DbPlan_Serv;
import dbaccess.DbUser;
import dbaccess.DbUser_Cntl;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

import velrerio.Kaigo5111;

import subroutine.CommonArea;
import subroutine.KaigoNoworkCheck;
import subroutine.KaigoSetDate;
import subroutine.KaigoTransfer;
import subroutine.LogWrite;
import subroutine.SetCalendar;

/**
 * Modal audit dialog. The constructor lays out the controls, runs the first round of checks and
 * then shows the dialog, so all of the work starts inside construction.
 */
public class Kaigo1910 extends JDialog {

	private static final long serialVersionUID = 1L;
	
	private final String prgname = "Kaigo1910";

	public static JFrame frame = null;

	private JDialog jDialog = null;
	private JPanel jPanel = null;
	/**
	 * Shared by every check: each method resets it to "" and builds its query by appending, so it
	 * only ever holds the most recent statement.
	 */
	private String sqlQuery;

	private JButton btnend = null;
	private JButton btnprev = null;
	private JButton btnnext = null;
	/**
	 * Read-only display of the formatted month, rewritten from KaigoSetDate.fmtyymm whenever the
	 * month changes.
	 */
	private JTextField txtyymm = null;

	private JTable jTable1 = null;
	private JScrollPane jScrollPane1 = null;
	/**
	 * Visible result model with the columns 区分, 内容 and 詳細. Rows are only added through insertRow
	 * at the shared row index and only removed in clearTable.
	 */
	private DefaultTableModel model1;
	private String[] cname1 = { "区分", "内容", "詳細"};
	private String[][] rowData1 = { { "", "", "" } };

	/**
	 * Hidden companion table: row i here holds the id and the mode ("plan" or "mast") for row i of
	 * jTable1, so both models must always gain and lose rows together.
	 */
	private JTable jTable2 = null;
	private JScrollPane jScrollPane2 = null;
	private DefaultTableModel model2;
	private String[] cname2 = { "id", "mode" };
	private String[][] rowData2 = { { "", "" } };

	/**
	 * Next insertion index shared by all checks. It is reset to 0 before clearTable, so results
	 * appear in the order the checks run, with each check's hits after those of the check before
	 * it.
	 */
	private int row = 0;
	/**
	 * Current month as yyyymmdd with the day fixed at 01; every check derives its date range from
	 * savdate / 100.
	 */
	private int savdate = 0;
	private int savyymm = 0;
	private String fmtyymm = "";

	/**
	 * Parallel arrays from KaigoTransfer: entry i gives the travel time savTime[i] from user
	 * savFid[i] to user savTid[i]. helpDupCheck scans them for the pair formed by two consecutive
	 * users.
	 */
	private int[] savFid = null;
	private int[] savTid = null;
	private int[] savTime = null;
	/**
	 * Default travel time that helpDupCheck uses when consecutive visits are for different users
	 * and no pair entry matches.
	 */
	private int savido = 0;

	/**
	 * 42-slot calendar for the shown month, filled by SetCalendar. Slot i holds year, month, day,
	 * week code and holiday name, and getWeek searches the slots by date.
	 */
	private int[] aryyy = new int[42];
	private int[] arymm = new int[42];
	private int[] arydd = new int[42];
	private int[] aryweek = new int[42];
	private String[] aryholiday = new String[42];

	/**
	 * Although the readers and result sets are fields, each check creates fresh instances and
	 * closes them in its own finally block, so nothing carries over from one check to the next.
	 */
	private CnSQLite cnSQLite;
	private DbPlan_Name dbPlan_Name;
	private DbUser_Cntl dbUser_Cntl;
	private DbPlan_Serv dbPlan_Serv;
	private DbAffinity dbAffinity;
	private DbUser dbUser;
	private DbKind dbKind;

	private ResultSet rsPlan_Name;
	private ResultSet rsUser_Cntl;
	private ResultSet rsPlan_Serv;
	private ResultSet rsAffinity;
	private ResultSet rsUser;
	private ResultSet rsKind;
	
	private LogWrite logWrite = new LogWrite();

	// 日付関連サブルーチン呼び出し
	private final KaigoSetDate kaigoSetDate = new KaigoSetDate();

	/**
	 * The third argument is passed to JDialog as the modal flag.
	 */
	public Kaigo1910(JFrame f, String title, boolean model) {
		super(f,title,model);
		jDialog = this;
		// Chooses a slightly larger window on Windows. osName must be at least three characters
		// long, or substring throws.
		if (CommonArea.osName.substring(0, 3).equals("Win")) {
			this.setSize(460, 700);
		}
		else {
			this.setSize(450, 690);
		}
		this.setLocationRelativeTo(null);
		this.add(getJPanel(), null);
		// Nulls both tables so that the lazy getters called from setItem build new tables and
		// models.
		initClear();
		setItem();

		// For a modal dialog, setVisible(true) blocks until the dialog is hidden, so the
		// constructor returns to its caller only after the dialog is dismissed.
		this.setVisible(true);

	}

    /**
     * Null layout: every child is placed by its own setBounds call, so all positions are absolute
     * pixels inside this panel.
     */
    private JPanel getJPanel() {
		if (jPanel == null) {
			jPanel = new JPanel();
			jPanel.setBackground(new Color(255, 255, 240));
			jPanel.setPreferredSize(new Dimension(450, 640));
			jPanel.setLayout(null);
		}

		return jPanel;
	}

	/**
	 * The back button only hides the dialog; that ends the blocking setVisible call in the
	 * constructor and returns control to the caller.
	 */
	private JButton getBtnend() {
		if (btnend == null) {
			btnend = new JButton();
			btnend.setBounds(350, 10, 80, 30);
			btnend.setText("戻る");
			btnend.setFocusable(false);
			btnend.addActionListener((ActionListener) (new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					setVisible(false);
				}
			}));
		}

		return btnend;
	}

	/**
	 * Steps back one month and rebuilds the whole result list for that month.
	 */
	private JButton getBtnprev() {
		if (btnprev == null) {
			btnprev = new JButton();
			btnprev.setBounds(20, 20, 49, 20);
			btnprev.setText("<");
			btnprev.setFocusable(false);
			btnprev.addActionListener((ActionListener) (new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// addMonth publishes its results through static fields of KaigoSetDate, which
					// are read right after it. The reads must follow the call, or they pick up the
					// previous month.
					kaigoSetDate.addMonth(savdate, -1);
					savdate = KaigoSetDate.savdate;
					savyymm = KaigoSetDate.savyymm;
					fmtyymm = KaigoSetDate.fmtyymm;
					txtyymm.setText(fmtyymm);
					// The calendar arrays must be reloaded before the checks, because
					// helpRestCheck looks up week codes and holidays for dates of the new month
					// through getWeek.
					getCalendar(savyymm);
					row = 0;
					clearTable();

					// The same ten checks in the same order as in setItem and the click handler;
					// this order decides the order of the rows in the result table.
					userExistCheck(); // 利用者存在チェック
					helpExistCheck(); // 介護者存在チェック（マスターに登録されてるか？）
					helpNosetCheck(); // 介護者未設定サービス提供チェック
					pointOverCheck(); // 限度額オーバーチェック
					userDupCheck(); // 利用者時間重複チェック
					helpDupCheck(); // 介護者時間重複チェック
					helpRestCheck(); // 介護者休日チェック
					affinityCheck(); // 利用者⇔介護者間の相性チェック
					userKIndCheck(); // 介護区分⇔サービス種類の整合性チェック
					userServCheck(); // 利用者⇔サービス種類チェック

				}
			}));
		}

		return btnprev;
	}

	/**
	 * Mirror of getBtnprev that moves one month forward. Keep the two handlers and their refresh
	 * sequence in step.
	 */
	private JButton getBtnnext() {
		if (btnnext == null) {
			btnnext = new JButton();
			btnnext.setBounds(190, 20, 49, 20);
			btnnext.setText(">");
			btnnext.setFocusable(false);
			btnnext.addActionListener((ActionListener) (new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					kaigoSetDate.addMonth(savdate, 1);
					savdate = KaigoSetDate.savdate;
					savyymm = KaigoSetDate.savyymm;
					fmtyymm = KaigoSetDate.fmtyymm;
					txtyymm.setText(fmtyymm);
					getCalendar(savyymm);
					row = 0;
					clearTable();

					userExistCheck(); // 利用者存在チェック
					helpExistCheck(); // 介護者存在チェック（マスターに登録されてるか？）
					helpNosetCheck(); // 介護者未設定サービス提供チェック
					pointOverCheck(); // 限度額オーバーチェック
					userDupCheck(); // 利用者時間重複チェック
					helpDupCheck(); // 介護者時間重複チェック
					helpRestCheck(); // 介護者休日チェック
					affinityCheck(); // 利用者⇔介護者間の相性チェック
					userKIndCheck(); // 介護区分⇔サービス種類の整合性チェック
					userServCheck(); // 利用者⇔サービス種類チェック

				}
			}));
		}

		return btnnext;
	}

	/**
	 * Scroll pane for the visible result table, sized to fill most of the dialog below the month
	 * controls.
	 */
	private JScrollPane getJScrollPane1() {
		if (jScrollPane1 == null) {
			jScrollPane1 = new JScrollPane(20, 30);
			jScrollPane1.setBounds(20, 50, 410, 600);
			jScrollPane1.setViewportView(getJTable1());
		}

		return jScrollPane1;
	}

	/**
	 * Builds the result table on first call. rowData1 seeds one blank row, which setItem removes
	 * before the first check runs.
	 */
	private JTable getJTable1() {
		if (jTable1 == null) {
			model1 = new DefaultTableModel(rowData1, cname1) {

				private static final long serialVersionUID = 1L;

				// Cells are read-only, so a click only selects a row and triggers the navigation
				// below.
				public boolean isCellEditable(int p_row, int p_column) {
					return false;
				}
			};

			jTable1 = new JTable(model1);

			JTableHeader jHeader = jTable1.getTableHeader();
			jHeader.setResizingAllowed(false);
			jHeader.setReorderingAllowed(false);

			// Fixed column widths (60 + 100 + 230) with resizing and reordering off. Because
			// columns cannot be reordered, view index equals model index, which the click
			// handler's getValueAt calls depend on.
			jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			jTable1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			jTable1.setFocusable(false);
			jTable1.setRowHeight(25);
			jTable1.getColumnModel().getColumn(0).setPreferredWidth(60);
			jTable1.getColumnModel().getColumn(1).setPreferredWidth(100);
			jTable1.getColumnModel().getColumn(2).setPreferredWidth(230);
			jTable1.addMouseListener((MouseListener) (new MouseAdapter() {
				public void mousePressed(MouseEvent e) {
					// The selected row index is used to read the matching id and mode from
					// jTable2. A value of -1 means no row is selected, and nothing happens.
					int i = jTable1.getSelectedRow();
					if (i != -1) {

						String mode = (String)jTable2.getValueAt(i,1);

						//スケジュール
						if (mode.equals("plan")) {
							// "plan" rows carry a user id. The schedule editor opens for the shown
							// month, and column 1 of the clicked row is passed as the user name.
							int wrkuserid = Integer.parseInt((String)jTable2.getValueAt(i,0));
							String wrkusername = (String)jTable1.getValueAt(i,1);
							new Kaigo1011(jDialog,"スケジュール入力(Kaigo1011)",true,savyymm,wrkuserid,wrkusername);
						}
						//利用者
						if (mode.equals("mast")) {
							// "mast" rows come from userKIndCheck; the user master editor opens in
							// "mdy" mode for that id.
							int wrkuserid = Integer.parseInt((String)jTable2.getValueAt(i,0));
							new Kaigo5111(jDialog,"利用者入力(Kaigo5111)",true,"mdy",wrkuserid);
						}

						// After the editor call returns, the month is audited again so that
						// corrected data drops out of the list. A mode other than the two above
						// just refreshes.
						getCalendar(savyymm);
						row = 0;
						clearTable();

						userExistCheck(); // 利用者存在チェック
						helpExistCheck(); // 介護者存在チェック（マスターに登録されてるか？）
						helpNosetCheck(); // 介護者未設定サービス提供チェック
						pointOverCheck(); // 限度額オーバーチェック
						userDupCheck(); // 利用者時間重複チェック
						helpDupCheck(); // 介護者時間重複チェック
						helpRestCheck(); // 介護者休日チェック
						affinityCheck(); // 利用者⇔介護者間の相性チェック
						userKIndCheck(); // 介護区分⇔サービス種類の整合性チェック
						userServCheck(); // 利用者⇔サービス種類チェック

						// The rows have been rebuilt, so the old selection index no longer points
						// at the entry that was clicked.
						jTable1.clearSelection();

					}
				}
			}));

		}
		return jTable1;
	}

    /**
     * Holds jTable2. It is added to the panel but kept invisible, so the id and mode columns never
     * show.
     */
    private JScrollPane getJScrollPane2() {
		if (jScrollPane2 == null) {
			jScrollPane2 = new JScrollPane(20,31);
			jScrollPane2.setBounds(440, 50, 35, 600);
			jScrollPane2.setViewportView(getJTable2());
			jScrollPane2.setVisible(false);
		}

		return jScrollPane2;
	}

	/**
	 * Two string columns, id and mode, built the same way as jTable1; setItem removes the one
	 * blank seed row.
	 */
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

			jTable2.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			jTable2.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			jTable2.setFocusable(false);
			jTable2.setRowHeight(25);
			jTable2.getColumnModel().getColumn(0).setPreferredWidth(35);
			jTable2.getColumnModel().getColumn(1).setPreferredWidth(35);
			jTable2.addMouseListener((MouseListener) (new MouseAdapter() {
				public void mousePressed(MouseEvent e) {
				}
			}));
		}
		return jTable2;
	}

	/**
	 * Not focusable, so the user can change the month only with the arrow buttons.
	 */
	private JTextField getTxtyymm() {
		if (txtyymm == null) {
			txtyymm = new JTextField();
			txtyymm.setBounds(70, 20, 119, 20);
			txtyymm.setFocusable(false);
			txtyymm.setHorizontalAlignment(SwingConstants.CENTER);
		}
		return txtyymm;
	}

	/**
	 * Called before setItem so that getJTable1 and getJTable2 create their tables and models anew.
	 */
	private void initClear() {
		jTable1 = null;
		jTable2 = null;
	}

	/**
	 * Startup order: calendar and travel data first, then the components, then the initial month
	 * from CommonArea.planyymm, then the first round of checks.
	 */
	private void setItem() {

		// 月カレンダ配列設定
		getCalendar(CommonArea.planyymm);

		// 移動時間データ取得
		KaigoTransfer kaigoTransfer = new KaigoTransfer();
		// Travel data is read once here. It is not reloaded when the month changes or when an
		// editor returns.
		kaigoTransfer.getTransfer();
		savFid = kaigoTransfer.getSavFid();
		savTid = kaigoTransfer.getSavTid();
		savTime = kaigoTransfer.getSavTime();
		int[] rtntime = kaigoTransfer.getIntervaltime();
		// Only the first element of getIntervaltime is used, as the default gap.
		savido = rtntime[0];

		//配置
		jPanel.add(getBtnend(), null);
		jPanel.add(getBtnprev(), null);
		jPanel.add(getBtnnext(), null);
		jPanel.add(getTxtyymm(), null);
		jPanel.add(getJScrollPane1(), null);
		// The renderer is installed after getJScrollPane1 has created jTable1; calling
		// setDefaultRenderer any earlier would reach a null table.
		jTable1.setDefaultRenderer(Object.class, new ColorRenderer());

		// Removes the blank seed row so that the first check inserts at index 0 of an empty model.
		for (int i = model1.getRowCount() - 1; i >= 0; i--) {
			model1.removeRow(i);
		}
		jPanel.add(getJScrollPane2(), null);
		jTable2.setDefaultRenderer(Object.class, new ColorRenderer());

		for (int i = model2.getRowCount() - 1; i >= 0; i--) {
			model2.removeRow(i);
		}

		// For a planyymm value M, savdate becomes M*100+1, which is day 01 of that month, and
		// savyymm stays M.
		savdate = CommonArea.planyymm * 100 + 1;
		savyymm = CommonArea.planyymm;
		// fmtDate also writes KaigoSetDate.fmtyymm, which is read on the next line.
		kaigoSetDate.fmtDate(savdate);
		fmtyymm = KaigoSetDate.fmtyymm;
		txtyymm.setText(fmtyymm);
		row = 0;
		clearTable();

		userExistCheck(); // 利用者存在チェック
		helpExistCheck(); // 介護者存在チェック（マスターに登録されてるか？）
		helpNosetCheck(); // 介護者未設定サービス提供チェック
		pointOverCheck(); // 限度額オーバーチェック
		userDupCheck(); // 利用者時間重複チェック
		helpDupCheck(); // 介護者時間重複チェック
		helpRestCheck(); // 介護者休日チェック
		affinityCheck(); // 利用者⇔介護者間の相性チェック
		userKIndCheck(); // 介護区分⇔サービス種類の整合性チェック
		userServCheck(); // 利用者⇔サービス種類チェック

	}

	//月間カレンダー配列を取得
	private void getCalendar(int p_ym) {
		// The returned SetCalendar's arrays replace the five fields as a whole; the fields are not
		// updated element by element.
		SetCalendar setCalendar = new SetCalendar();
		setCalendar = setCalendar.getCalendar(p_ym);
		aryyy = setCalendar.getCalyy();
		arymm = setCalendar.getCalmm();
		arydd = setCalendar.getCaldd();
		aryweek = setCalendar.getCalweek();
		aryholiday = setCalendar.getCalholiday();
	}

	//日付から曜日と祝日名を返す
	private String[] getWeek(int p_ymd) {
		// Element 0 is the week code as a string and element 1 is the holiday name. Both stay null
		// when the date is not in any of the 42 slots.
		String[] rtncode = new String[2];
		// The yyyymmdd value is split by integer arithmetic: /10000 gives the year, %10000/100 the
		// month and %100 the day.
		int wrkyy = p_ymd / 10000 ;
		int wrkmm = p_ymd % 10000 / 100 ;
		int wrkdd = p_ymd % 100 ;
		// Scans all 42 slots without stopping, so if a date appeared twice, the last match would
		// win.
		for (int i=0;i < 42;i++) {
			if (aryyy[i] == wrkyy && arymm[i] == wrkmm && arydd[i] == wrkdd) {
				rtncode[0] = Integer.toString(aryweek[i]);
				rtncode[1] = aryholiday[i];
			}
		}
		return rtncode;
	}

	// テーブルクリア
	private void clearTable() {
		// Removes rows from the end so that the indexes of rows still to be removed don't shift.
		for (int i = model1.getRowCount() - 1; i >= 0; i--) {
			model1.removeRow(i);
		}
		for (int i = model2.getRowCount() - 1; i >= 0; i--) {
			model2.removeRow(i);
		}
	}

	/**
	 * Lists each user id that has schedule rows in the month but no row in usertbl, with one entry
	 * per user.
	 */
	private void userExistCheck() {
		int symd = 0;
		int eymd = 0;
		String chkid = "";
		String chkkbn = "";
		String chkname = "";
		String chkdetail = "";

		// Month range: symd is day 01 and eymd is day 31 of savdate's month. Because dates are
		// yyyymmdd integers, BETWEEN covers a month of any length and never reaches the next
		// month, whose values start at a higher yyyymm.
		int wrkyymm = savdate / 100;
		symd = wrkyymm * 100 + 1;
		eymd = wrkyymm * 100 + 31;

		try {
			cnSQLite = new CnSQLite();
			dbPlan_Name = new DbPlan_Name();

			rsPlan_Name = null;

			sqlQuery = "";
			sqlQuery += "WITH";
			sqlQuery += " plan AS";
			sqlQuery += " (";
			sqlQuery += " SELECT";
			sqlQuery += " userid,date,servid,help1id,help2id";
			sqlQuery += " FROM";
			sqlQuery += " plantbl";
			sqlQuery += " WHERE";
			sqlQuery += "     date BETWEEN " + symd + " AND " + eymd;
			// Keeps only the plan rows whose userid has no row in usertbl.
			sqlQuery += " AND NOT EXISTS (SELECT id FROM usertbl WHERE id = userid)";
			sqlQuery += " )";
			sqlQuery += " SELECT";
			sqlQuery += " plan.userid AS userid";
			sqlQuery += ",user.name1 AS username1,user.name2 AS username2";
			sqlQuery += ",user.kana1 AS userkana1,user.kana2 AS userkana2";
			sqlQuery += " FROM";
			sqlQuery += " plan";
			sqlQuery += " LEFT JOIN usertbl AS user ON user.id = plan.userid";
			sqlQuery += " LEFT JOIN helptbl AS help1 ON help1.id = plan.help1id";
			sqlQuery += " LEFT JOIN helptbl AS help2 ON help2.id = plan.help2id";
			// Grouping by userid collapses all plan rows of one missing user into a single result
			// line.
			sqlQuery += " GROUP BY";
			sqlQuery += " userid";
			sqlQuery += " ORDER BY";
			sqlQuery += " userkana1,userkana2";

			// readSequential returns the first row or null, and readNext advances; the loop ends
			// as soon as either returns null.
			rsPlan_Name = dbPlan_Name.readSequential(sqlQuery, prgname);

			/*
			 *  利用者存在チェック
			 */
			while (rsPlan_Name != null) {
				// Each result gets its own pair of vectors: vec1 for the three visible columns and
				// vec2 for the hidden id and mode.
				Vector vec1 = new Vector();
				Vector vec2 = new Vector();

			    /*利用者存在チェック*/
					chkid = Integer.toString(rsPlan_Name.getInt("userid"));
					chkkbn = "利用者";
					chkname = rsPlan_Name.getString("username1") + rsPlan_Name.getString("username2");
					chkdetail = "スケジュールの利用者が未登録です。";
					vec1.add(chkkbn);
					vec1.add(chkname);
					vec1.add(chkdetail);
					vec2.add(chkid);
					vec2.add("plan");
					// Both inserts use the same index before row is incremented, which keeps
					// jTable1 and jTable2 aligned.
					model1.insertRow(row, vec1);
					model2.insertRow(row, vec2);
					row ++;

					rsPlan_Name = dbPlan_Name.readNext(prgname);
				}

		}

		catch (Exception e) {
			// Any failure is logged with the program name, the position from the first stack
			// frame, the exception class and its message, and then ends this check. Rows already
			// inserted stay, and the next check still runs.
			StackTraceElement st[] = e.getStackTrace();
			String strLog = prgname + "=" + st[0].getLineNumber() + " "
				+ e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace(); }

		finally {
			// Runs even after a failure and closes the reader and connection that were created at
			// the start of the try.
			dbPlan_Name.closeDB(prgname);
			cnSQLite.closeCN(); }

	}

	/**
	 * Lists plan rows whose assigned helper id has no row in helptbl. The union covers both helper
	 * slots, and the grouping makes each missing helper appear once.
	 */
	private void helpExistCheck() {
		int symd = 0;
		int eymd = 0;
		String chkid = "";
		String chkkbn = "";
		String chkname = "";
		String chkdetail = "";

		int wrkyymm = savdate / 100;
		symd = wrkyymm * 100 + 1;
		eymd = wrkyymm * 100 + 31;

		try {
			cnSQLite = new CnSQLite();
			dbPlan_Name = new DbPlan_Name();

			rsPlan_Name = null;

			sqlQuery = "";
			sqlQuery += "WITH";
			sqlQuery += " plan AS";
			sqlQuery += " (";
			sqlQuery += " SELECT";
			sqlQuery += " id,userid,date,servid,stime,etime,idle,istime,ietime,helpcnt";
			sqlQuery += ",help1id AS help1id,help2id AS help2id,memo,result,adddate,uptdate";
			// The second-helper branch swaps the columns so that help1id always holds the helper
			// under test. Ids 0 (none assigned) and 999999999 (未定, checked on its own) are not checked.
			sqlQuery += " FROM plantbl WHERE help1id NOT IN(0,999999999) AND date BETWEEN " + symd + " AND " + eymd + " AND NOT EXISTS (SELECT id FROM helptbl WHERE id = help1id)";
			sqlQuery += " UNION ALL";
			sqlQuery += " SELECT";
			sqlQuery += " id,userid,date,servid,stime,etime,idle,istime,ietime,helpcnt";
			sqlQuery += ",help2id AS help1id,help1id AS help2id,memo,result,adddate,uptdate";
			sqlQuery += " FROM plantbl WHERE help2id NOT IN(0,999999999) AND date BETWEEN " + symd + " AND " + eymd + " AND NOT EXISTS (SELECT id FROM helptbl WHERE id = help2id)";
			sqlQuery += " )";
			sqlQuery += " SELECT";
			sqlQuery += " plan.*";
			sqlQuery += ",user.name1 AS username1,user.name2 AS username2";
			sqlQuery += ",user.kana1 AS userkana1,user.kana2 AS userkana2";
			sqlQuery += ",help.name1 AS helpname1,help.name2 AS helpname2";
			sqlQuery += ",help.kana1 AS helpkana1,help.kana2 AS helpkana2";
			sqlQuery += " FROM";
			sqlQuery += " plan";
			sqlQuery += " LEFT JOIN usertbl AS user ON user.id = plan.userid";
			sqlQuery += " LEFT JOIN helptbl AS help ON help.id = plan.help1id";
			// Groups by help1id, which after the swap is the missing helper's id, so a helper
			// missing from many plans yields one line.
			sqlQuery += " GROUP BY";
			sqlQuery += " help1id";
			sqlQuery += " ORDER BY";
			sqlQuery += " userkana1,userkana2";

			rsPlan_Name = dbPlan_Name.readSequential(sqlQuery, prgname);

			/*
			 *  介護者存在チェック
			 */
			while (rsPlan_Name != null) {
				Vector vec1 = new Vector();
				Vector vec2 = new Vector();

					// The stored id is the userid from the grouped row, so clicking the line opens
					// that user's schedule.
					chkid = Integer.toString(rsPlan_Name.getInt("userid"));
					chkkbn = "介護者";
					chkname = rsPlan_Name.getString("helpname1") + rsPlan_Name.getString("helpname2");
					chkdetail = "スケジュールの介護者が未登録です。";
					vec1.add(chkkbn);
					vec1.add(chkname);
					vec1.add(chkdetail);
					vec2.add(chkid);
					vec2.add("plan");
					model1.insertRow(row, vec1);
					model2.insertRow(row, vec2);
					row ++;
					rsPlan_Name = dbPlan_Name.readNext(prgname);
				}

		}

		catch (Exception e) {
			StackTraceElement st[] = e.getStackTrace();
			String strLog = prgname + "=" + st[0].getLineNumber() + " "
				+ e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace(); }

		finally {
			dbPlan_Name.closeDB(prgname);
			cnSQLite.closeCN(); }

	}

	/**
	 * Lists each user who has at least one plan row in the month with a helper slot set to
	 * 999999999, the id that the other queries' CASE shows as 未定.
	 */
	private void helpNosetCheck() {
		int symd = 0;
		int eymd = 0;
		String chkid = "";
		String chkkbn = "";
		String chkname = "";
		String chkdetail = "";

		int wrkyymm = savdate / 100;
		symd = wrkyymm * 100 + 1;
		eymd = wrkyymm * 100 + 31;

		try {
			cnSQLite = new CnSQLite();
			dbPlan_Name = new DbPlan_Name();

			rsPlan_Name = null;

			sqlQuery = "";
			sqlQuery += "WITH";
			sqlQuery += " plan AS";
			sqlQuery += " (";
			sqlQuery += " SELECT";
			sqlQuery += " id,userid,date,servid,stime,etime,idle,istime,ietime,helpcnt";
			sqlQuery += ",help1id AS help1id,help2id AS help2id,memo,result,adddate,uptdate";
			// Both slots are checked through UNION ALL. A plan with both slots at 999999999
			// contributes two rows, but the GROUP BY userid below still yields one line per user.
			sqlQuery += " FROM plantbl WHERE help1id = 999999999 AND date BETWEEN " + symd + " AND " + eymd;
			sqlQuery += " UNION ALL";
			sqlQuery += " SELECT";
			sqlQuery += " id,userid,date,servid,stime,etime,idle,istime,ietime,helpcnt";
			sqlQuery += ",help2id AS help1id,help1id AS help2id,memo,result,adddate,uptdate";
			sqlQuery += " FROM plantbl WHERE help2id = 999999999 AND date BETWEEN " + symd + " AND " + eymd;
			sqlQuery += " )";
			sqlQuery += " SELECT";
			sqlQuery += " plan.*";
			sqlQuery += ",user.name1 AS username1,user.name2 AS username2";
			sqlQuery += ",user.kana1 AS userkana1,user.kana2 AS userkana2";
			sqlQuery += " FROM";
			sqlQuery += " plan";
			sqlQuery += " LEFT JOIN usertbl AS user ON user.id = plan.userid";
			sqlQuery += " GROUP BY";
			sqlQuery += " userid";
			sqlQuery += " ORDER BY";
			sqlQuery += " userkana1,userkana2";

			rsPlan_Name = dbPlan_Name.readSequential(sqlQuery, prgname);

			/*
			 *  介護者未設定チェック
			 */
			while (rsPlan_Name != null) {
				Vector vec1 = new Vector();
				Vector vec2 = new Vector();

					chkid = Integer.toString(rsPlan_Name.getInt("userid"));
					chkkbn = "利用者";
					chkname = rsPlan_Name.getString("username1") + rsPlan_Name.getString("username2");
					chkdetail = "介護者未定のサービスがあります。";
					vec1.add(chkkbn);
					vec1.add(chkname);
					vec1.add(chkdetail);
					vec2.add(chkid);
					vec2.add("plan");
					model1.insertRow(row, vec1);
					model2.insertRow(row, vec2);
					row ++;
					rsPlan_Name = dbPlan_Name.readNext(prgname);
				}

		}

		catch (Exception e) {
			StackTraceElement st[] = e.getStackTrace();
			String strLog = prgname + "=" + st[0].getLineNumber() + " "
				+ e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace(); }

		finally {
			dbPlan_Name.closeDB(prgname);
			cnSQLite.closeCN(); }

	}

	/**
	 * For every user, sums the month's service points and flags the users whose sum exceeds the
	 * limit stored for their care level in cntltbl.
	 */
	private void pointOverCheck() {
		int symd = 0;
		int eymd = 0;
		int wrkyymm = 0;

		int maxpoint = 0;
		int sumpoint = 0;

		try {
			cnSQLite = new CnSQLite();
			dbUser_Cntl = new DbUser_Cntl();
			dbPlan_Serv = new DbPlan_Serv();

			rsUser_Cntl = null;
			rsPlan_Serv = null;

			wrkyymm = savdate / 100;
			symd = wrkyymm * 100 + 1;
			eymd = wrkyymm * 100 + 31;

			sqlQuery = "";
			sqlQuery += " SELECT";
			sqlQuery += " user.id AS id,user.name1 AS name1,user.name2 AS name2";
			sqlQuery += ",cntl.stritem01 AS carelevelname,cntl.intitem01 AS maxpoint";
			sqlQuery += " FROM";
			sqlQuery += " usertbl AS user";
			// The LEFT JOIN keeps users whose care level has no CARELEVEL entry; for them, the
			// maxpoint column is SQL NULL.
			sqlQuery += " LEFT JOIN cntltbl AS cntl ON cntl.code = 'CARELEVEL' AND cntl.no = user.carelevel";
			sqlQuery += " ORDER BY";
			sqlQuery += " kana1,kana2";

			rsUser_Cntl = dbUser_Cntl.readSequential(sqlQuery, prgname);

			/*
			 *  利用者ごとに月の合計点数を算出し、介護区分の限度点数と比較するループ
			 */
			while (rsUser_Cntl != null) {
				Vector vec1 = new Vector();
				Vector vec2 = new Vector();

				// JDBC's getInt returns 0 for SQL NULL, so a user with no matching level gets a
				// limit of 0 and is flagged by any positive sum.
				maxpoint = rsUser_Cntl.getInt("maxpoint");

				/*サービス単位(amountunit)=0のデータを取得*/
				sumpoint = 0;
				sqlQuery = "";
				sqlQuery += "WITH";
				sqlQuery += " plan AS";
				sqlQuery += " (";
				sqlQuery += " SELECT";
				sqlQuery += " userid,date,servid";
				sqlQuery += " FROM";
				sqlQuery += " plantbl";
				sqlQuery += " WHERE";
				// Two inner queries run for each user while the outer user result set is still
				// open; the user id is spliced into the SQL as an integer.
				sqlQuery += "     userid = " + rsUser_Cntl.getInt("id");
				sqlQuery += " AND date BETWEEN " + symd + " AND " + eymd;
				sqlQuery += " )";
				sqlQuery += " SELECT";
				sqlQuery += " plan.*";
				sqlQuery += ",serv.name AS servname,serv.period AS period,serv.min AS min,serv.max AS max,serv.point AS point";
				sqlQuery += ",serv.amountunit AS amountunit";
				sqlQuery += " FROM";
				sqlQuery += " plan";
				sqlQuery += " LEFT JOIN servtbl AS serv ON serv.id = plan.servid";
				sqlQuery += " WHERE";
				// amountunit 0 services add their point once per plan row. For example, three
				// visits of a 200-point service add 600.
				sqlQuery += "     amountunit = 0";
				sqlQuery += " ORDER BY";
				sqlQuery += " servid,date";

				rsPlan_Serv = dbPlan_Serv.readSequential(sqlQuery, prgname);

				while (rsPlan_Serv != null) {

					sumpoint += rsPlan_Serv.getInt("point") ;

					rsPlan_Serv = dbPlan_Serv.readNext(prgname);
				}

				/*サービス単位(amountunit)=1のデータを取得（サービスごとに1回だけ加算）*/
				sqlQuery = "";
				sqlQuery += "WITH";
				sqlQuery += " plan AS";
				sqlQuery += " (";
				sqlQuery += " SELECT";
				sqlQuery += " userid,date,servid";
				sqlQuery += " FROM";
				sqlQuery += " plantbl";
				sqlQuery += " WHERE";
				sqlQuery += "     userid = " + rsUser_Cntl.getInt("id");
				sqlQuery += " AND date BETWEEN " + symd + " AND " + eymd;
				sqlQuery += " )";
				sqlQuery += " SELECT";
				sqlQuery += " plan.*";
				sqlQuery += ",serv.name AS servname,serv.period AS period,serv.min AS min,serv.max AS max,serv.point AS point";
				sqlQuery += ",serv.amountunit AS amountunit";
				sqlQuery += " FROM";
				sqlQuery += " plan";
				sqlQuery += " LEFT JOIN servtbl AS serv ON serv.id = plan.servid";
				sqlQuery += " WHERE";
				sqlQuery += "     amountunit = 1";
				sqlQuery += " ORDER BY";
				sqlQuery += " servid,date";

				rsPlan_Serv = dbPlan_Serv.readSequential(sqlQuery, prgname);

				// amountunit 1 services count once per month. The rows are sorted by servid, so
				// equal ids sit next to each other, and only the first row of each run adds its
				// point. Because oldservid starts at 0, the first row always adds unless its
				// servid is 0.
				int oldservid = 0;
				while (rsPlan_Serv != null) {

					// Example: servid 5 appearing three times at 100 points, followed by servid 8
					// once at 50, adds 100 + 50 = 150, not 350.
					if (rsPlan_Serv.getInt("servid") != oldservid) {

						sumpoint += rsPlan_Serv.getInt("point") ;

					}

					oldservid = rsPlan_Serv.getInt("servid");

					rsPlan_Serv = dbPlan_Serv.readNext(prgname);
				}


			    // The comparison is strictly greater, so a sum equal to the limit is not flagged.
			    if (sumpoint > maxpoint) {

				    String chkid = Integer.toString(rsUser_Cntl.getInt("id"));
				    String chkkbn = "利用者";
				    String chkname = rsUser_Cntl.getString("name1") + rsUser_Cntl.getString("name2");
				    String chkdetail = "限度オーバー。";
					vec1.add(chkkbn);
					vec1.add(chkname);
					vec1.add(chkdetail);
					vec2.add(chkid);
					vec2.add("plan");
					model1.insertRow(row, vec1);
					model2.insertRow(row, vec2);
					row ++;

			    }

				rsUser_Cntl = dbUser_Cntl.readNext(prgname);
			}

		}

		catch (Exception e) {
			StackTraceElement st[] = e.getStackTrace();
			String strLog = prgname + "=" + st[0].getLineNumber() + " "
				+ e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace(); }

		finally {
			dbUser_Cntl.closeDB(prgname);
			dbPlan_Serv.closeDB(prgname);
			cnSQLite.closeCN(); }

	}

	/**
	 * Flags a user's visit whose time range collides with the previous visit of the same user on
	 * the same date.
	 */
	private void userDupCheck() {

		int olduserid = 0;
		int olddate = 0;
		int oldstime = 0;
		int oldetime = 0;
		int newuserid   = 0;
		int newdate   = 0;
		int newstime = 0;
		int newetime = 0;

		String newusername = "";
		int errsw = 0; //0:エラーなし 1:エラーあり

		int wrkyymm = 0;
		int symd = 0;
		int eymd = 0;

		try {
			cnSQLite = new CnSQLite();
			dbPlan_Name = new DbPlan_Name();

			rsPlan_Name = null;

			wrkyymm = savdate / 100;
			symd = wrkyymm * 100 + 1;
			eymd = wrkyymm * 100 + 31;

			//データ取得
			sqlQuery = "";
			sqlQuery += "WITH";
			sqlQuery += " plan AS";
			sqlQuery += " (";
			sqlQuery += " SELECT";
			sqlQuery += " userid,date,stime,etime";
			sqlQuery += " FROM";
			sqlQuery += " plantbl";
			sqlQuery += " WHERE";
			sqlQuery += " date BETWEEN " + symd + " AND "+ eymd;
			sqlQuery += " )";
			sqlQuery += " SELECT";
			sqlQuery += " plan.*";
			sqlQuery += ",user.name1 AS username1,user.name2 AS username2";
			sqlQuery += ",user.kana1 AS userkana1,user.kana2 AS userkana2";
			sqlQuery += " FROM";
			sqlQuery += " plan";
			sqlQuery += " LEFT JOIN usertbl AS user ON user.id = plan.userid";
			sqlQuery += " ORDER BY";
			// Sorting by userid, date, stime and etime puts each user's visits of a day next to
			// each other in start order, so comparing each row only with the row before it finds
			// overlaps between neighbours.
			sqlQuery += " userid,date,stime,etime";

			rsPlan_Name = dbPlan_Name.readSequential(sqlQuery, prgname);

			// Because both start at 0, the first row is compared only if its userid and date are
			// both 0.
			olduserid = 0;
			olddate = 0;
			while (rsPlan_Name != null) {
				Vector vec1 = new Vector();
				Vector vec2 = new Vector();

			    errsw = 0;

				newuserid = rsPlan_Name.getInt("userid"); // 利用者ＩＤ
				newdate   = rsPlan_Name.getInt("date");   // 年月日
				newstime = rsPlan_Name.getInt("stime");   // 開始時間
				newetime = rsPlan_Name.getInt("etime");   // 終了時間

				newusername = rsPlan_Name.getString("username1") + rsPlan_Name.getString("username2");

				//time重複チェック
				if (newuserid == olduserid && newdate == olddate) {
					// Three overlap cases are tested against the previous visit: the new start
					// lies strictly inside it, the new end lies strictly inside it, or the new
					// range encloses it. Example: 900-1000 followed by 930-1030 trips the first
					// case, while 900-1000 followed by 1000-1100 trips none, so back-to-back
					// visits pass.
					if (oldstime < newstime && oldetime > newstime) errsw = 1; //エラーセット
					if (oldstime < newetime && oldetime > newetime) errsw = 1; //エラーセット
					if (oldstime >= newstime && oldetime <= newetime) errsw = 1; //エラーセット
					if (errsw == 1) {

					    String chkid = Integer.toString(rsPlan_Name.getInt("userid"));
					    String chkkbn = "利用者";
					    String chkname = newusername;
					    // The full yyyymmdd value is printed in front of 日.
					    String chkdetail = newdate + "日の時間重複。";

						vec1.add(chkkbn);
						vec1.add(chkname);
						vec1.add(chkdetail);
						vec2.add(chkid);
						vec2.add("plan");
						model1.insertRow(row, vec1);
						model2.insertRow(row, vec2);
						row ++;

					}

				}
				else {
					olduserid = newuserid;
					olddate = newdate;
					oldstime = newstime;
					oldetime = newetime;
				}

				// The current row always becomes the comparison base for the next row.
				olduserid = newuserid;
				olddate = newdate;
				oldstime = newstime;
				oldetime = newetime;

				rsPlan_Name = dbPlan_Name.readNext(prgname);
			}

		}

		catch (Exception e) {
			StackTraceElement st[] = e.getStackTrace();
			String strLog = prgname + "=" + st[0].getLineNumber() + " "
				+ e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace(); }

		finally {
			dbPlan_Name.closeDB(prgname);
			cnSQLite.closeCN(); }

	}

	/**
	 * Flags helper visits that start too soon after the same helper's previous visit on the same
	 * day; the required gap depends on travel between the two users.
	 */
	private void helpDupCheck() {
		DecimalFormat fmtyy = new DecimalFormat("0000");
		DecimalFormat fmtmm = new DecimalFormat("00");
		DecimalFormat fmtdd = new DecimalFormat("00");

		int olduserid = 0;
		int oldhelpid = 0;
		int olddate = 0;
		int oldetime = 0;
		int newuserid = 0;
		int newhelpid = 0;
		int newdate = 0;
		int newstime = 0;
		int newetime = 0;
		String newhelpname = "";

		int wrktime = 0;
		int wrkido = 0;

		int wrkyymm = 0;
		int symd = 0;
		int eymd = 0;

		try {
			cnSQLite = new CnSQLite();
			dbPlan_Name = new DbPlan_Name();

			rsPlan_Name = null;

			wrkyymm = savdate / 100;
			symd = wrkyymm * 100 + 1;
			eymd = wrkyymm * 100 + 31;

			//データ取得
			sqlQuery = "";
			sqlQuery += "WITH";
			sqlQuery += " plan AS";
			sqlQuery += " (";
			sqlQuery += " SELECT";
			sqlQuery += " id,userid,date,servid,stime,etime,idle,istime,ietime,helpcnt";
			sqlQuery += ",help1id AS help1id,help2id AS help2id,memo,result,adddate,uptdate";
			sqlQuery += " FROM plantbl WHERE help1id NOT IN(0,999999999) AND date BETWEEN " + symd + " AND " + eymd;
			sqlQuery += " UNION ALL";
			sqlQuery += " SELECT";
			sqlQuery += " id,userid,date,servid,stime,etime,idle,istime,ietime,helpcnt";
			sqlQuery += ",help2id AS help1id,help1id AS help2id,memo,result,adddate,uptdate";
			sqlQuery += " FROM plantbl WHERE help2id NOT IN(0,999999999) AND date BETWEEN " + symd + " AND " + eymd;
			sqlQuery += " )";
			sqlQuery += " SELECT";
			sqlQuery += " plan.userid AS userid,plan.date AS date,plan.stime AS stime,plan.etime AS etime,plan.help1id AS help1id";
			sqlQuery += ",user.name1 AS username1,user.name2 AS username2";
			sqlQuery += ",user.kana1 AS userkana1,user.kana2 AS userkana2";
			// The CASE maps 999999999 to 未定/ミテイ and 0 to empty text instead of reading helptbl. In
			// this query the WHERE clauses already drop both ids, so the names come from helptbl.
			sqlQuery += ",CASE plan.help1id WHEN 999999999 THEN '未定' WHEN 0 THEN '' ELSE help.name1 END AS helpname1";
			sqlQuery += ",CASE plan.help1id WHEN 999999999 THEN '' WHEN 0 THEN '' ELSE help.name2 END AS helpname2";
			sqlQuery += ",CASE plan.help1id WHEN 999999999 THEN 'ミテイ' WHEN 0 THEN '' ELSE help.kana1 END AS helpkana1";
			sqlQuery += ",CASE plan.help1id WHEN 999999999 THEN '' WHEN 0 THEN '' ELSE help.kana2 END AS helpkana2";
			sqlQuery += ",kind.facility AS kindfacility";
			sqlQuery += " FROM";
			sqlQuery += " plan";
			sqlQuery += " LEFT JOIN usertbl AS user ON user.id = plan.userid";
			sqlQuery += " LEFT JOIN helptbl AS help ON help.id = plan.help1id";
			sqlQuery += " LEFT JOIN servtbl AS serv ON serv.id = plan.servid";
			sqlQuery += " LEFT JOIN kindtbl AS kind ON kind.id = serv.kindid";
			// Ordering by helper, date and times makes each helper's visits of a day consecutive
			// and in start order.
			sqlQuery += " ORDER BY";
			sqlQuery += " help1id,date,stime,etime";

			rsPlan_Name = dbPlan_Name.readSequential(sqlQuery, prgname);

			/*
			 *   介護者時間重複＆移動時間チェック
			 */
			oldhelpid = 0;
			olduserid = 0;
			olddate = 0;
			while (rsPlan_Name != null) {
				// Only rows whose service kind has facility 0 are compared. Other rows are skipped
				// without updating the old values, so the next compared row is measured against
				// the last facility-0 visit.
				if (rsPlan_Name.getInt("kindfacility") == 0) {
					Vector vec1 = new Vector();
					Vector vec2 = new Vector();

					newhelpid = rsPlan_Name.getInt("help1id"); // 介護者ＩＤ
					newhelpname = rsPlan_Name.getString("helpname1") + rsPlan_Name.getString("helpname2");
					newuserid   = rsPlan_Name.getInt("userid");   // 利用者ＩＤ
					newdate     = rsPlan_Name.getInt("date");     // 年月日
					newstime     = rsPlan_Name.getInt("stime");     // 開始時間
					newetime     = rsPlan_Name.getInt("etime");     // 終了時間

					//time重複チェック
					wrkido = 0;
					// The required gap is 0 when the previous row was for the same user. Otherwise
					// it is savido, replaced by a matching pair entry if there is one. The user
					// comparison is made whatever the helper or date of the previous row.
					if (newuserid != olduserid) {
						wrkido = savido;
						// Linear scan in which the first match wins, and direction matters. For
						// example, previous user 3 followed by new user 7 uses the entry with
						// savFid 3 and savTid 7, not the one from 7 to 3.
						for (int i=0;i < savFid.length;i++) {
							if (savFid[i] == olduserid && savTid[i] == newuserid) {
								wrkido = savTime[i];
								break;
							}
						}
					}

					// The gap is only checked within the same helper and date; the first row of
					// each helper-day just sets the base.
					if (newhelpid == oldhelpid && newdate == olddate) {

						wrktime = newstime - oldetime;

						// A wrktime below the required gap is flagged, and an overlap gives a
						// negative wrktime. Example with a required gap of 30: previous end 1000
						// and next start 1030 give 30 and pass, while a start of 1020 gives 20 and
						// is flagged. For the same user (gap 0), only starts before 1000 are
						// flagged.
						if (wrktime < wrkido) {

						    String chkid = Integer.toString(rsPlan_Name.getInt("userid"));
						    String chkkbn = "介護者";
						    String chkname = newhelpname;
						    int wrkyy = newdate / 10000;
						    int wrkmm = newdate % 10000 / 100;
						    int wrkdd = newdate % 100;
						    // DecimalFormat pads the year to four digits and the month and day to
						    // two, so the detail text shows leading zeros.
						    String chkdetail = fmtyy.format(wrkyy) + "年" + fmtmm.format(wrkmm) + "月" + fmtdd.format(wrkdd) + "日の時間重複。";
							vec1.add(chkkbn);
							vec1.add(chkname);
							vec1.add(chkdetail);
							vec2.add(chkid);
							vec2.add("plan");
							model1.insertRow(row, vec1);
							model2.insertRow(row, vec2);
							row ++;

						}

					}

					// Updated only for facility-0 rows, because this sits inside the kindfacility
					// filter.
					oldhelpid = newhelpid;
					olduserid = newuserid;
					olddate = newdate;
					oldetime = newetime;
				}

				rsPlan_Name = dbPlan_Name.readNext(prgname);
			}

		}

		catch (Exception e) {
			StackTraceElement st[] = e.getStackTrace();
			String strLog = prgname + "=" + st[0].getLineNumber() + " "
				+ e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace(); }

		finally {
			dbPlan_Name.closeDB(prgname);
			cnSQLite.closeCN(); }

	}

	/**
	 * Flags each plan row whose helper is scheduled on a date and time that KaigoNoworkCheck
	 * reports as a rest day, with one line per affected helper slot.
	 */
	private void helpRestCheck() {
		int wrkyymm = 0;
		int symd = 0;
		int eymd = 0;
		String chkid = "";
		String chkkbn = "";
		String chkname = "";
		String chkdetail = "";

		try {
			cnSQLite = new CnSQLite();
			dbPlan_Name = new DbPlan_Name();

			rsPlan_Name = null;

			wrkyymm = savdate / 100;
			symd = wrkyymm * 100 + 1;
			eymd = wrkyymm * 100 + 31;

			sqlQuery = "";
			sqlQuery += "WITH";
			sqlQuery += " plan AS";
			sqlQuery += " (";
			sqlQuery += " SELECT";
			sqlQuery += " id,userid,date,servid,stime,etime,idle,istime,ietime,helpcnt";
			sqlQuery += ",help1id AS help1id,help2id AS help2id,memo,result,adddate,uptdate";
			// Any nonzero helper id is checked, including 999999999, whose name the CASE shows as
			// 未定.
			sqlQuery += " FROM plantbl WHERE help1id != 0 AND date BETWEEN " + symd + " AND " + eymd;
			sqlQuery += " UNION ALL";
			sqlQuery += " SELECT";
			sqlQuery += " id,userid,date,servid,stime,etime,idle,istime,ietime,helpcnt";
			sqlQuery += ",help2id AS help1id,help1id AS help2id,memo,result,adddate,uptdate";
			sqlQuery += " FROM plantbl WHERE help2id != 0 AND date BETWEEN " + symd + " AND " + eymd;
			sqlQuery += " )";
			sqlQuery += " SELECT";
			sqlQuery += " plan.*";
			sqlQuery += ",user.name1 AS username1,user.name2 AS username2";
			sqlQuery += ",user.kana1 AS userkana1,user.kana2 AS userkana2";
			sqlQuery += ",CASE plan.help1id WHEN 999999999 THEN '未定' WHEN 0 THEN '' ELSE help.name1 END AS helpname1";
			sqlQuery += ",CASE plan.help1id WHEN 999999999 THEN '' WHEN 0 THEN '' ELSE help.name2 END AS helpname2";
			sqlQuery += ",CASE plan.help1id WHEN 999999999 THEN 'ミテイ' WHEN 0 THEN '' ELSE help.kana1 END AS helpkana1";
			sqlQuery += ",CASE plan.help1id WHEN 999999999 THEN '' WHEN 0 THEN '' ELSE help.kana2 END AS helpkana2";
			sqlQuery += " FROM";
			sqlQuery += " plan";
			sqlQuery += " LEFT JOIN usertbl AS user ON user.id = plan.userid";
			sqlQuery += " LEFT JOIN helptbl AS help ON help.id = plan.help1id";
			sqlQuery += " ORDER BY";
			sqlQuery += " date,stime,etime";

			rsPlan_Name = dbPlan_Name.readSequential(sqlQuery, prgname);

			/*
			 *  介護者休日チェックループ
			 */
			while (rsPlan_Name != null) {
				Vector vec1 = new Vector();
				Vector vec2 = new Vector();

			    int wkymd  = rsPlan_Name.getInt("date");
			    int wkdd = wkymd % 100;

			    // getWeek relies on the calendar arrays that getCalendar loaded for the same month
			    // before the checks ran.
			    String[] wkweek = getWeek(wkymd);
			    // If the date is not among the calendar slots, element 0 is null and parseInt
			    // throws; the catch then ends this check for the rest of the month.
			    int wkweekcode = Integer.parseInt(wkweek[0]);
			    String wkholiday = wkweek[1];

				// A new checker is created for every plan row.
				KaigoNoworkCheck kaigoNoworkCheck = new KaigoNoworkCheck();

				int wkhelpid = rsPlan_Name.getInt("help1id");
				int wkshm = rsPlan_Name.getInt("stime");
				int wkehm = rsPlan_Name.getInt("etime");

				boolean rtncode = kaigoNoworkCheck.checkHelpRest(wkhelpid,wkymd,wkweekcode,wkholiday,wkshm,wkehm);

				//rtncode == false：休日スケジュールあり
				//rtncode == true ：休日スケジュールなし
				if (!(rtncode)) {

				    chkid = Integer.toString(rsPlan_Name.getInt("userid"));
				    chkkbn = "利用者";
				    chkname = rsPlan_Name.getString("username1") + rsPlan_Name.getString("username2");
				    // wkdd holds only the day part; for example, a date ending in 05 gives 5.
				    chkdetail = "ヘルパー" + rsPlan_Name.getString("helpname1") + rsPlan_Name.getString("helpname2") + "、" + wkdd + "日はお休み。";
					vec1.add(chkkbn);
					vec1.add(chkname);
					vec1.add(chkdetail);
					vec2.add(chkid);
					vec2.add("plan");
					model1.insertRow(row, vec1);
					model2.insertRow(row, vec2);
					row ++;

				}

				rsPlan_Name = dbPlan_Name.readNext(prgname);
			}

		}

		catch (Exception e) {
			StackTraceElement st[] = e.getStackTrace();
			String strLog = prgname + "=" + st[0].getLineNumber() + " "
				+ e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace(); }

		finally {
			dbPlan_Name.closeDB(prgname);
			cnSQLite.closeCN(); }

	}

	/**
	 * Flags every plan row whose user and helper pair has an entry in affinitytbl; repeated visits
	 * by the same pair give repeated lines.
	 */
	private void affinityCheck() {
		int wrkyymm = 0;
		int symd = 0;
		int eymd = 0;
		int userid = 0;
		int helpid = 0;

		try {
			cnSQLite = new CnSQLite();
			dbPlan_Name = new DbPlan_Name();
			dbAffinity = new DbAffinity();

			rsPlan_Name = null;
			rsAffinity = null;

			wrkyymm = savdate / 100;
			symd = wrkyymm * 100 + 1;
			eymd = wrkyymm * 100 + 31;

			sqlQuery = "";

			// 当月のスケジュールを介護者ごとに取得
			sqlQuery = "";
			sqlQuery += "WITH";
			sqlQuery += " plan AS";
			sqlQuery += " (";
			sqlQuery += " SELECT";
			sqlQuery += " id,userid,date,servid,stime,etime,idle,istime,ietime,helpcnt";
			sqlQuery += ",help1id AS help1id,help2id AS help2id,memo,result,adddate,uptdate";
			// Uses the same two-slot union as helpRestCheck, so each assigned helper of a visit is
			// tested separately.
			sqlQuery += " FROM plantbl WHERE help1id != 0 AND date BETWEEN " + symd + " AND " + eymd;
			sqlQuery += " UNION ALL";
			sqlQuery += " SELECT";
			sqlQuery += " id,userid,date,servid,stime,etime,idle,istime,ietime,helpcnt";
			sqlQuery += ",help2id AS help1id,help1id AS help2id,memo,result,adddate,uptdate";
			sqlQuery += " FROM plantbl WHERE help2id != 0 AND date BETWEEN " + symd + " AND " + eymd;
			sqlQuery += " )";
			sqlQuery += " SELECT";
			sqlQuery += " plan.*";
			sqlQuery += ",user.name1 AS username1,user.name2 AS username2";
			sqlQuery += ",user.kana1 AS userkana1,user.kana2 AS userkana2";
			sqlQuery += ",CASE plan.help1id WHEN 999999999 THEN '未定' WHEN 0 THEN '' ELSE help.name1 END AS helpname1";
			sqlQuery += ",CASE plan.help1id WHEN 999999999 THEN '' WHEN 0 THEN '' ELSE help.name2 END AS helpname2";
			sqlQuery += ",CASE plan.help1id WHEN 999999999 THEN 'ミテイ' WHEN 0 THEN '' ELSE help.kana1 END AS helpkana1";
			sqlQuery += ",CASE plan.help1id WHEN 999999999 THEN '' WHEN 0 THEN '' ELSE help.kana2 END AS helpkana2";
			sqlQuery += " FROM";
			sqlQuery += " plan";
			sqlQuery += " LEFT JOIN usertbl AS user ON user.id = plan.userid";
			sqlQuery += " LEFT JOIN helptbl AS help ON help.id = plan.help1id";
			sqlQuery += " ORDER BY";
			sqlQuery += " date,stime,etime";

			rsPlan_Name = dbPlan_Name.readSequential(sqlQuery, prgname);

			while (rsPlan_Name != null) {
				userid = rsPlan_Name.getInt("userid");
				helpid = rsPlan_Name.getInt("help1id");

				sqlQuery = "";
				sqlQuery += " SELECT";
				sqlQuery += " *";
				sqlQuery += " FROM";
				sqlQuery += " affinitytbl AS affinity";
				sqlQuery += " WHERE";
				sqlQuery += "     userid = " + userid;
				sqlQuery += " AND helpid = " + helpid;

				// One affinitytbl lookup runs per plan row. Only the presence of a row matters;
				// none of its columns are read.
				rsAffinity = dbAffinity.readSequential(sqlQuery, prgname);

				// 相性テーブルに登録があれば相性が悪い組み合わせ
				if (rsAffinity != null) {
					Vector vec1 = new Vector();
					Vector vec2 = new Vector();

					String chkid = Integer.toString(rsPlan_Name.getInt("userid"));
					String chkkbn = "利用者";
					String chkname = rsPlan_Name.getString("username1") + rsPlan_Name.getString("username2");
					String chkdetail = "ヘルパー" + rsPlan_Name.getString("helpname1") + rsPlan_Name.getString("helpname2") + "との相性は悪い。";
					vec1.add(chkkbn);
					vec1.add(chkname);
					vec1.add(chkdetail);
					vec2.add(chkid);
					vec2.add("plan");
					model1.insertRow(row, vec1);
					model2.insertRow(row, vec2);
					row ++;

				}

				rsPlan_Name = dbPlan_Name.readNext(prgname);
			}

		}

		catch (Exception e) {
			StackTraceElement st[] = e.getStackTrace();
			String strLog = prgname + "=" + st[0].getLineNumber() + " "
				+ e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace(); }

		finally {
			dbPlan_Name.closeDB(prgname);
			dbAffinity.closeDB(prgname);
			cnSQLite.closeCN(); }

	}

	/**
	 * Checks the whole user master, not just the month. A user with no service kinds is flagged
	 * once, and each listed kind whose allowed care levels do not include the user's level is
	 * flagged separately.
	 */
	private void userKIndCheck() {
		String chkid = "";
		String chkkbn = "";
		String chkname = "";
		String chkdetail = "";
		int cnt1 = 0; //0:サービス種類未指定 1以上:指定あり
		int cnt2 = 0; //0:不一致 1:一致あり
		// The five kind slots match kindid1-5 of usertbl, and the seven level slots match level11,
		// level12 and level21-25 of kindtbl.
		int[] kindid = new int[5];
		int[] level = new int[7];
		int carelevel = 0;

		try {
			cnSQLite = new CnSQLite();
			dbUser = new DbUser();
			dbKind = new DbKind();

			rsUser = null;
			rsKind = null;

			sqlQuery = "";
			sqlQuery += " SELECT";
			sqlQuery += " *";
			sqlQuery += " FROM";
			sqlQuery += " usertbl AS user";
			sqlQuery += " ORDER BY";
			sqlQuery += " kana1,kana2";

			rsUser = dbUser.readSequential(sqlQuery, prgname);

			/*
			 *  利用者基本からサービス種類指定されてるか？
			 */
			while (rsUser != null) {

				Vector vec1 = new Vector();
				Vector vec2 = new Vector();

				kindid[0] = rsUser.getInt("kindid1");
				kindid[1] = rsUser.getInt("kindid2");
				kindid[2] = rsUser.getInt("kindid3");
				kindid[3] = rsUser.getInt("kindid4");
				kindid[4] = rsUser.getInt("kindid5");

				//サービス種類指定数カウント
				cnt1 = 0;
				for (int i=0;i < 5;i++){
					if (kindid[i] != 0) cnt1++;
				}

				// cnt1 is only used as a presence test; its exact value plays no further part.
				if (cnt1 != 0) {

					// All five slots are tried, including zero ones, and a slot is judged only
					// when its kindtbl lookup returns a row. carelevel is read as a string and
					// parsed on every pass, so a non-numeric value throws and ends the check.
					for (int i=0;i < 5;i++){

						// 利用者の介護区分を取得
						carelevel = Integer.parseInt(rsUser.getString("carelevel"));

						sqlQuery = "";
						sqlQuery += " SELECT";
						sqlQuery += " *";
						sqlQuery += " FROM";
						sqlQuery += " kindtbl AS kind";
						sqlQuery += " WHERE";
						sqlQuery += "     id = " + kindid[i];

						rsKind = dbKind.readSequential(sqlQuery,prgname);

						if (rsKind != null) {

							level[0] = rsKind.getInt("level11");
							level[1] = rsKind.getInt("level12");
							level[2] = rsKind.getInt("level21");
							level[3] = rsKind.getInt("level22");
							level[4] = rsKind.getInt("level23");
							level[5] = rsKind.getInt("level24");
							level[6] = rsKind.getInt("level25");

							cnt2 = 0;
							// cnt2 becomes 1 at the first level column equal to the user's level;
							// a kind with no equal column is a mismatch.
							for (int j=0;j < 7;j++){
								if (level[j] == carelevel) {
									cnt2++; //一致あり
									break;
								}
							}

							if (cnt2 == 0) {
								//エラー
							    chkid = Integer.toString(rsUser.getInt("id"));
							    chkkbn = "種類";
							    chkname = rsUser.getString("name1") + rsUser.getString("name2");
							    chkdetail = "介護区分とサービス種類が不一致。";
								vec1.add(chkkbn);
								vec1.add(chkname);
								vec1.add(chkdetail);
								vec2.add(chkid);
								// Mode "mast" sends a click to the user master editor rather than
								// to the schedule.
								vec2.add("mast");
								model1.insertRow(row, vec1);
								model2.insertRow(row, vec2);
								row ++;

							}

						}

					}

				}
				else {
				    // A user whose five kind slots are all 0 is flagged as unspecified, also with
				    // mode "mast".
				    chkid = Integer.toString(rsUser.getInt("id"));
				    chkkbn = "種類";
				    chkname = rsUser.getString("name1") + rsUser.getString("name2");
				    chkdetail = "利用者にサービス種類が未指定。";
					vec1.add(chkkbn);
					vec1.add(chkname);
					vec1.add(chkdetail);
					vec2.add(chkid);
					vec2.add("mast");
					model1.insertRow(row, vec1);
					model2.insertRow(row, vec2);
					row ++;

				}

				rsUser = dbUser.readNext(prgname);
			}

		}

		catch (Exception e) {
			StackTraceElement st[] = e.getStackTrace();
			String strLog = prgname + "=" + st[0].getLineNumber() + " "
				+ e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace(); }

		finally {
			dbUser.closeDB(prgname);
			dbKind.closeDB(prgname);
			cnSQLite.closeCN(); }

	}

	/**
	 * Flags each plan row of the month whose service kind is not among the user's five kind slots.
	 */
	private void userServCheck() {
		int wrkyymm = 0;
		int symd = 0;
		int eymd = 0;
		String chkid = "";
		String chkkbn = "";
		String chkname = "";
		String chkdetail = "";
		int cnt = 0; //0:不一致 1:一致あり
		int[] kindid = new int[5];
		int kind = 0;

		try {
			cnSQLite = new CnSQLite();
			dbPlan_Serv = new DbPlan_Serv();

			rsPlan_Serv = null;

			wrkyymm = savdate / 100;
			symd = wrkyymm * 100 + 1;
			eymd = wrkyymm * 100 + 31;

			sqlQuery = "";
			sqlQuery += "WITH";
			sqlQuery += " plan AS";
			sqlQuery += " (";
			sqlQuery += " SELECT";
			sqlQuery += " userid,date,servid";
			sqlQuery += " FROM";
			sqlQuery += " plantbl";
			sqlQuery += " WHERE";
			sqlQuery += "     date BETWEEN " + symd + " AND " + eymd;
			sqlQuery += " )";
			sqlQuery += " SELECT";
			sqlQuery += " plan.*";
			sqlQuery += ",user.id AS userid,user.name1 AS username1,user.name2 AS username2,user.kana1 AS userkana1,user.kana2 AS userkana2";
			sqlQuery += ",user.kindid1 AS kindid1,user.kindid2 AS kindid2,user.kindid3 AS kindid3,user.kindid4 AS kindid4,user.kindid5 AS kindid5";
			// The kind comes from servtbl through the plan's servid; a service with no row there
			// reads as 0 through getInt.
			sqlQuery += ",serv.kindid AS kind";
			sqlQuery += " FROM";
			sqlQuery += " plan";
			sqlQuery += " LEFT JOIN usertbl AS user ON user.id = plan.userid";
			sqlQuery += " LEFT JOIN servtbl AS serv ON serv.id = plan.servid";
			sqlQuery += " ORDER BY";
			// Ordering by the user's name reading keeps a user's mismatches together, with one
			// line per plan row.
			sqlQuery += " userkana1,userkana2";

			rsPlan_Serv = dbPlan_Serv.readSequential(sqlQuery, prgname);

			/*
			 *  スケジュールサービスが利用者のサービス種類と合致するか？
			 */
			while (rsPlan_Serv != null) {
				Vector vec1 = new Vector();
				Vector vec2 = new Vector();

				kindid[0] = rsPlan_Serv.getInt("kindid1");
				kindid[1] = rsPlan_Serv.getInt("kindid2");
				kindid[2] = rsPlan_Serv.getInt("kindid3");
				kindid[3] = rsPlan_Serv.getInt("kindid4");
				kindid[4] = rsPlan_Serv.getInt("kindid5");

				kind = rsPlan_Serv.getInt("kind");
				cnt = 0;
				// A match needs a nonzero slot equal to the kind, so kind 0 never matches and is
				// always flagged.
				for (int i=0;i < 5;i++){
					if (kindid[i] == kind) {
						if (kindid[i] != 0) {
							cnt++; //種類一致あり
							break;
						}
					}
				}

				if (cnt == 0) {
					//エラー
				    chkid = Integer.toString(rsPlan_Serv.getInt("userid"));
				    chkkbn = "利用者";
				    chkname = rsPlan_Serv.getString("username1") + rsPlan_Serv.getString("username2");
				    chkdetail = "スケジュールのサービス種類が不一致。";
					vec1.add(chkkbn);
					vec1.add(chkname);
					vec1.add(chkdetail);
					vec2.add(chkid);
					vec2.add("plan");
					model1.insertRow(row, vec1);
					model2.insertRow(row, vec2);
					row ++;

				}

				rsPlan_Serv = dbPlan_Serv.readNext(prgname);
			}

		}

		catch (Exception e) {
			StackTraceElement st[] = e.getStackTrace();
			String strLog = prgname + "=" + st[0].getLineNumber() + " "
				+ e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace(); }

		finally {
			dbPlan_Serv.closeDB(prgname);
			cnSQLite.closeCN(); }

	}

	// *********************************************************************************
	// * テーブルの行を交互に色分けする。
	// *********************************************************************************
	private static class ColorRenderer extends DefaultTableCellRenderer {

		private static final long serialVersionUID = 1L;

		/**
		 * Alternates row backgrounds in both tables: white for even rows and light grey for odd
		 * rows.
		 */
		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus,
				int row, int column) {

			// setBackground on DefaultTableCellRenderer sets the colour that the super call uses
			// for unselected cells, so it must run before that call. Selected rows still show the
			// table's selection colour.
			if ( row % 2 == 0 ) {
				setBackground(new Color(255, 255, 255));

			} else {
				setBackground(new Color(240, 240, 240));
			}

			return super.getTableCellRendererComponent(table, value,
					isSelected, hasFocus, row, column);
		}
	}

}
