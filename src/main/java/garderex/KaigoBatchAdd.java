/*
 * Registers one user's service pattern (time, service, idle period, number of carers) on many days
 * of a month at once, and, when opened in mdy from a list row, edits that pattern across every day
 * of the month that holds it. The constructor stores the caller's 42-cell calendar arrays and the
 * row's pattern, then setItem builds the form and setInitial fills it through getData. getData
 * loads the user's kinds and the interval minutes, and in mdy it loads into tblplanid the plan id
 * of each day that already has the pattern. Pressing 更新 runs chkItem and then planUpdate, which
 * compares each cell's toggle with tblplanid to insert, delete or update rows inside one
 * transaction. The swSkip flag is shared by the combo listeners so that filling combos in code
 * does not run their handlers.
 */
package garderex;

import connect.CnSQLite;

import dbaccess.DbPlan;

import java.awt.Color;
import java.awt.Component;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.border.LineBorder;

import subroutine.CommonArea;
import subroutine.KaigoComboData;
import subroutine.KaigoSetDate;
import subroutine.LogWrite;
import subroutine.SetTime;

/**
 * 一括入力：利用者１人の１つの時間・サービスのパターンを、月の複数の日に登録する。
 * add はチェックした日ごとに plantbl を１行追加する(介護者は未定 999999999)。
 * mdy は一覧(Kaigo1020)の行のパターンを開き、その日がチェック済みで表示される。
 * チェックした日は追加、外した日は確認のうえ削除、残した日はパターンが変わっていれば更新する(１トランザクション)。
 */
public class KaigoBatchAdd extends JDialog
{
	private static final long serialVersionUID = 1L;
	private final String prgname = "KaigoBatchAdd";

	private JPanel jPanel = null;
	/**
	 * setInitial and the user and kind listeners set this around their own combo changes; the
	 * service listener also returns early while it is set, so loading a kind's services does not
	 * overwrite the end time.
	 */
	private boolean swSkip = false;		//コンボの設定中はリスナーを動かさない

	// パネル項目
	private JButton btnend = null;
	private JComboBox<String> cmbuser = null;
	private JComboBox<String> cmbkind = null;
	private JComboBox<String> cmbserv = null;
	/**
	 * These fields are display only and are not editable; tbltime holds the same values in
	 * minutes, and setTime always updates both so they stay in step.
	 */
	private JTextField[] txttime = new JTextField[4];			//開始,終了,中抜開始,中抜終了
	private JCheckBox chkidle = null;
	private JRadioButton rdono1 = null;
	private JRadioButton rdono2 = null;
	/**
	 * The index of each cell lines up with aryyy, arymm, arydd, aryweek, aryholiday and tblplanid.
	 */
	private JToggleButton[] tglday = new JToggleButton[42];		//カレンダーのセル(月外は null)
	private JLabel lblmsg = null;

	// 引数
	private final String savmode;
	/**
	 * The caller's 42-cell calendar holds one entry per cell for year, month, day, weekday (1 is
	 * Sunday to 7 is Saturday, as the header buttons use) and holiday name; cells outside
	 * savdate's month get no button.
	 */
	private final int[] aryyy;
	private final int[] arymm;
	private final int[] arydd;
	private final int[] aryweek;
	private final String[] aryholiday;
	private final int savdate;
	/**
	 * This is not final: in add mode the user combo replaces it, and chkItem rejects 0.
	 */
	private int savuserid;
	// mdy：一覧の行のパターン(更新・削除する行のキー)
	private final int savservid;
	private final int savstime;
	private final int savetime;
	private final int savidle;
	private final int savistime;
	private final int savietime;
	private final int savhelpcnt;

	// 画面ワーク
	private int[] aryuserid = null;
	private int[] arykindid = null;
	private int[] arykindfacility = null;
	private int[] aryservid = null;
	private int[] aryservperiod = null;
	private int[] aryservmin = null;
	private int[] aryservmax = null;
	private int[] tbltime = new int[4];					//開始,終了,中抜開始,中抜終了(分)
	private int[] tblplanid = new int[42];				//セルの日にあるこのパターンの予定ID(0 はなし)
	private int servkindid = 0;							//savservid の種類
	/**
	 * This stays at 120 when cntltbl has no UNIT row.
	 */
	private int intervaltime = 120;						//同種類サービスの間隔(分)

	private CnSQLite cnSQLite;
	private DbPlan dbPlan;
	private LogWrite logWrite = new LogWrite();
	private SetTime setTime = new SetTime();

	public KaigoBatchAdd(JDialog owner,String title,boolean modal,String p_mode,
			int[] p_aryyy,int[] p_arymm,int[] p_arydd,int[] p_aryweek,String[] p_aryholiday,
			int p_date,int p_userid,int p_servid,int p_stime,int p_etime,
			int p_idle,int p_istime,int p_ietime,int p_helpcnt)
	{
		// When modal is true, setVisible(true) at the end returns only after 戻る hides the dialog,
		// so the caller resumes once the user is done.
		super(owner,title,modal);
		this.savmode = p_mode;
		this.aryyy = p_aryyy;
		this.arymm = p_arymm;
		this.arydd = p_arydd;
		this.aryweek = p_aryweek;
		this.aryholiday = p_aryholiday;
		this.savdate = p_date;
		this.savuserid = p_userid;
		this.savservid = p_servid;
		this.savstime = p_stime;
		this.savetime = p_etime;
		this.savidle = p_idle;
		this.savistime = p_istime;
		this.savietime = p_ietime;
		this.savhelpcnt = p_helpcnt;

		// osName must have at least three characters for substring(0,3); Windows gets a window 10
		// pixels larger each way.
		if (CommonArea.osName.substring(0,3).equals("Win")) {
			setSize(410, 510);		//ウインドウサイズ*
		}else{
			setSize(400, 500);		//ウインドウサイズ*
		}
		setLocationRelativeTo(null);
		// The panel must be added before setItem, which adds every component straight to the
		// jPanel field.
		add(getJPanel(),null);
		setItem();
		setVisible(true);
	}

	private JPanel getJPanel()
	{
		if (jPanel == null) {
			jPanel = new JPanel();
			jPanel.setBackground(new Color(255,255,240));
			jPanel.setLayout(null);
		}
		return jPanel;
	}

	//**************************
	//***** 項目作成       *****
	//**************************
	private void setItem()
	{
		// The labels are spaced 20 pixels apart from y=20, so each lines up with its field; for
		// example 氏名 at y=40 matches cmbuser.
		String[] aryname = {"年月","氏名","種類","サービス","提供時間","中抜有無","中抜時間","介護人数"};
		for (int i=0;i<aryname.length;i++) {
			JLabel lbl = new JLabel(aryname[i],JLabel.CENTER);
			lbl.setBounds(20, 20 + i*20, 79, 19);
			lbl.setBackground(new Color(230,230,230));
			lbl.setOpaque(true);
			lbl.setBorder(new LineBorder(Color.BLACK));
			jPanel.add(lbl,null);
		}

		btnend = new JButton("戻る");
		btnend.setBounds(300, 10, 80, 30);
		btnend.setFocusable(false);
		// This only hides the dialog, which lets a modal constructor return to its caller.
		btnend.addActionListener(e -> setVisible(false));
		jPanel.add(btnend,null);

		// fmtDate is called first so that the static fmtyymm read on the next line holds savdate's
		// year and month.
		new KaigoSetDate().fmtDate(savdate);
		JTextField txtyymm = new JTextField(KaigoSetDate.fmtyymm);
		txtyymm.setBounds(100, 20, 100, 20);
		txtyymm.setBackground(new Color(230,230,230));
		txtyymm.setFocusable(false);
		jPanel.add(txtyymm,null);

		// 利用者(add のみ選択できる)
		KaigoComboData.DtCmbuserData dtCmbuserData = new KaigoComboData().getCmbuserData("cmb");
		// aryuserid[i] is the id of combo item i.
		aryuserid = dtCmbuserData.getSavid();
		cmbuser = new JComboBox<String>(dtCmbuserData.getSavname());
		cmbuser.setBounds(100, 40, 150, 19);
		// Choosing another user reloads that user's kinds through getData and empties the service
		// combo, because the old kind's services may not apply. swSkip keeps the kind listener
		// quiet while getData clears and refills cmbkind.
		cmbuser.addActionListener(e -> {
			if (swSkip) {
				return;
			}
			savuserid = aryuserid[cmbuser.getSelectedIndex()];
			swSkip = true;
			getData();
			cmbserv.removeAllItems();
			swSkip = false;
		});
		jPanel.add(cmbuser,null);

		cmbkind = new JComboBox<String>();
		cmbkind.setBounds(100, 60, 150, 19);
		// Item 0 is the blank entry with kind id 0. Events fired while items are removed or added
		// can carry index -1, but they arrive with swSkip set, so the arrays are indexed only for
		// a user's choice.
		cmbkind.addActionListener(e -> {
			if (swSkip) {
				return;
			}
			swSkip = true;
			setService(arykindid[cmbkind.getSelectedIndex()]);
			swSkip = false;
			// 施設の種類は一人介護のみ
			if (arykindfacility[cmbkind.getSelectedIndex()] != 0) {
				rdono1.setSelected(true);
			}
			rdono2.setEnabled(arykindfacility[cmbkind.getSelectedIndex()] == 0);
		});
		jPanel.add(cmbkind,null);

		cmbserv = new JComboBox<String>();
		cmbserv.setBounds(100, 80, 150, 19);
		// Example: a start of 600 (10:00) with a service maximum of 90 gives an end of 690
		// (11:30).
		cmbserv.addActionListener(e -> {
			// サービスを選ぶと終了時間は開始＋そのサービスの最大時間
			if (swSkip || txttime[0].getText().length() == 0) {
				return;
			}
			setTime(1, tbltime[0] + aryservmax[cmbserv.getSelectedIndex()]);
		});
		jPanel.add(cmbserv,null);

		// 時間は KaigoTimePicker で選ぶ
		for (int i=0;i<4;i++) {
			final int ix = i;
			txttime[i] = new JTextField();
			txttime[i].setBounds(100 + (i%2)*110, 100 + (i/2)*40, 70, 20);
			txttime[i].setEditable(false);
			txttime[i].setBackground(Color.WHITE);
			txttime[i].setHorizontalAlignment(JTextField.CENTER);
			txttime[i].addMouseListener(new java.awt.event.MouseAdapter() {
				public void mousePressed(java.awt.event.MouseEvent e) {
					pickTime(ix);
				}
			});
			jPanel.add(txttime[i],null);
		}
		for (int i=0;i<2;i++) {
			JLabel lbl = new JLabel("〜",JLabel.CENTER);
			lbl.setBounds(170, 100 + i*40, 39, 19);
			jPanel.add(lbl,null);
		}

		chkidle = new JCheckBox();
		chkidle.setBounds(100, 120, 20, 20);
		chkidle.setOpaque(false);
		// Checking or clearing the box empties both idle times, so old values never carry over.
		chkidle.addActionListener(e -> {
			setTime(2, 0);
			setTime(3, 0);
		});
		jPanel.add(chkidle,null);

		rdono1 = new JRadioButton("一人介護",true);
		rdono1.setBounds(100, 160, 80, 20);
		rdono1.setOpaque(false);
		rdono2 = new JRadioButton("二人介護",false);
		rdono2.setBounds(180, 160, 80, 20);
		rdono2.setOpaque(false);
		ButtonGroup group = new ButtonGroup();
		group.add(rdono1);
		group.add(rdono2);
		jPanel.add(rdono1,null);
		jPanel.add(rdono2,null);

		// カレンダー：見出しの曜日を押すとその列の日をまとめてチェック／解除
		String[] aryweekname = {"日","月","火","水","木","金","土"};
		for (int i=0;i<7;i++) {
			// The weekday runs 1 to 7 from 日, matching aryweek.
			final int week = i + 1;
			JButton btnweek = new JButton(aryweekname[i]);
			btnweek.setBounds(20 + i*50, 190, 50, 20);
			btnweek.setFocusable(false);
			btnweek.addActionListener(e -> setWeek(week));
			jPanel.add(btnweek,null);
		}
		// 当月のセルだけを曜日の列に置く(行は１日の曜日から求める)
		int yy = savdate / 10000;
		int mm = savdate % 10000 / 100;
		for (int i=0;i<42;i++) {
			if (aryyy[i] != yy || arymm[i] != mm) {
				continue;
			}
			// Java's % can be negative, so 7 is added before the second %. Example: day 10 on a
			// Thursday (aryweek 5) gives (5-10)%7 = -5, then (-5+7)%7 = 2, so the 1st is a
			// Tuesday; the row is (10-1+2)/7 = 1, placed at y=240.
			int wk1 = ((aryweek[i] - arydd[i]) % 7 + 7) % 7;		//１日の曜日(0:日)
			tglday[i] = new JToggleButton(Integer.toString(arydd[i]));
			tglday[i].setBounds(20 + (aryweek[i]-1)*50, 210 + (arydd[i]-1+wk1)/7*30, 50, 30);
			tglday[i].setFocusable(false);
			// Saturdays are blue; Sundays and days with a non-empty holiday name are red and show
			// the name as a tooltip.
			if (aryweek[i] == 7) {
				tglday[i].setForeground(Color.BLUE);
			}
			if (aryweek[i] == 1 || !aryholiday[i].equals("")) {
				tglday[i].setForeground(Color.RED);
				tglday[i].setToolTipText(aryholiday[i]);
			}
			jPanel.add(tglday[i],null);
		}

		lblmsg = new JLabel("");
		lblmsg.setBounds(20, 395, 360, 20);
		lblmsg.setForeground(Color.RED);
		jPanel.add(lblmsg,null);

		JButton btnupt = new JButton("更新");
		btnupt.setBounds(220, 420, 80, 30);
		btnupt.setFocusable(false);
		btnupt.addActionListener(e -> {
			// planUpdate runs only when chkItem passes. After a save every non-label component
			// except 戻る is disabled, 取消 and the cells included, because tblplanid is not reloaded
			// and a second save would work from old ids.
			if (chkItem() && planUpdate()) {
				// 登録後は戻る以外を使えなくする
				for (Component c : jPanel.getComponents()) {
					if (!(c instanceof JLabel)) {
						c.setEnabled(c == btnend);
					}
				}
				lblmsg.setText(savmode.equals("add") ? "登録しました。" : "更新しました。");
			}
		});
		jPanel.add(btnupt,null);

		JButton btncan = new JButton("取消");
		btncan.setBounds(300, 420, 80, 30);
		btncan.setForeground(Color.RED);
		btncan.setFocusable(false);
		// 取消 reloads from the database through setInitial and restores the pattern the dialog was
		// opened with.
		btncan.addActionListener(e -> setInitial());
		jPanel.add(btncan,null);

		setInitial();
	}

	//**************************
	//***** 初期設定        *****
	//**************************
	private void setInitial()
	{
		// swSkip stays set for the whole refill, so none of the combo changes below run their
		// listeners.
		swSkip = true;
		lblmsg.setText("");
		// If no entry matches, the combo keeps its current selection and savuserid is unchanged.
		for (int i=0;i<aryuserid.length;i++) {
			if (aryuserid[i] == savuserid) {
				cmbuser.setSelectedIndex(i);
			}
		}
		cmbuser.setEnabled(savmode.equals("add"));
		// getData must run before the kind loop, which reads the arykindid that getData rebuilds.
		getData();

		// mdy は行のパターンを表示する(add は全て 0 なので空欄)
		cmbserv.removeAllItems();
		// The loop starts at 1 to skip the blank entry, so in add mode (servkindid 0) the kind
		// stays blank and the service combo stays empty.
		for (int i=1;i<arykindid.length;i++) {
			if (arykindid[i] == servkindid) {
				cmbkind.setSelectedIndex(i);
				setService(servkindid);
				for (int j=0;j<aryservid.length;j++) {
					if (aryservid[j] == savservid) {
						cmbserv.setSelectedIndex(j);
					}
				}
			}
		}
		setTime(0, savstime);
		setTime(1, savetime);
		setTime(2, savistime);
		setTime(3, savietime);
		chkidle.setSelected(savidle != 0);
		// Any helper count other than 2, including the 0 used in add mode, shows 一人介護.
		rdono1.setSelected(savhelpcnt != 2);
		rdono2.setSelected(savhelpcnt == 2);
		rdono2.setEnabled(arykindfacility[cmbkind.getSelectedIndex()] == 0);
		// In add mode tblplanid is all zero, so every cell starts unchecked.
		for (int i=0;i<42;i++) {
			if (tglday[i] != null) {
				tglday[i].setSelected(tblplanid[i] != 0);
			}
		}
		swSkip = false;
	}

	/**
	 * 利用者の種類、間隔時間、mdy ではこのパターンの日を読む
	 */
	private void getData()
	{
		// A blank first item keeps combo index i aligned with wrkkindid[i] and wrkfacility[i],
		// with index 0 holding 0.
		cmbkind.removeAllItems();
		cmbkind.addItem("");
		// Six slots hold the blank entry plus at most five kinds (kindid1 to kindid5).
		int[] wrkkindid = new int[6];
		int[] wrkfacility = new int[6];
		int cnt = 1;
		int yymm = savdate / 100;
		try
		{
			cnSQLite = new CnSQLite();		// connect

			ResultSet rs = prepare("SELECT intitem03 FROM cntltbl WHERE code = 'UNIT'").executeQuery();
			intervaltime = rs.next() ? rs.getInt("intitem03") : 120;

			// If no servtbl row has savservid, for example in add mode with 0, the kind becomes 0.
			rs = prepare("SELECT kindid FROM servtbl WHERE id = ?",savservid).executeQuery();
			servkindid = rs.next() ? rs.getInt("kindid") : 0;

			rs = prepare("SELECT kind.id AS id,kind.name AS name,kind.facility AS facility"
					+ " FROM usertbl AS user"
					+ " INNER JOIN kindtbl AS kind ON kind.id IN (user.kindid1,user.kindid2,user.kindid3,user.kindid4,user.kindid5)"
					+ " WHERE user.id = ? ORDER BY kind.seq",savuserid).executeQuery();
			// cnt < 6 stops after five kinds even if the join returns more rows.
			while (rs.next() && cnt < 6) {
				wrkkindid[cnt] = rs.getInt("id");
				wrkfacility[cnt] = rs.getInt("facility");
				cmbkind.addItem(rs.getString("name"));
				cnt++;
			}

			// このパターンの行の日(同じ日に２行あれば最初の行)
			tblplanid = new int[42];
			if (savmode.equals("mdy")) {
				// The range from day 1 to day 31 of yymm covers the whole month. Ordering by id
				// and filling only empty cells keeps the lowest id when a day has several matching
				// rows.
				rs = prepare("SELECT id,date FROM plantbl" + KEY + " ORDER BY id",
						keyArgs(yymm * 100 + 1, yymm * 100 + 31)).executeQuery();
				while (rs.next()) {
					for (int i=0;i<42;i++) {
						int ymd = aryyy[i] * 10000 + arymm[i] * 100 + arydd[i];
						if (ymd == rs.getInt("date") && tblplanid[i] == 0) {
							tblplanid[i] = rs.getInt("id");
						}
					}
				}
			}
		}
		catch(Exception e)	//エラー
		{
			StackTraceElement[] st = e.getStackTrace();
			String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
		}
		finally
		{
			cnSQLite.closeCN();		// disconnect
		}
		// The arrays are trimmed to cnt even after a failure, so their length always equals the
		// number of kind combo items.
		arykindid = Arrays.copyOf(wrkkindid, cnt);
		arykindfacility = Arrays.copyOf(wrkfacility, cnt);
	}

	//種類のサービス(先頭は空白)
	private void setService(int p_kindid)
	{
		// All four arrays are replaced together and are indexed like cmbserv, whose first entry is
		// blank; chkItem therefore requires an index above 0.
		cmbserv.removeAllItems();
		KaigoComboData.DtCmbservData dtCmbservData = new KaigoComboData().getCmbservData("cmb",p_kindid);
		aryservid = dtCmbservData.getSavid();
		aryservperiod = dtCmbservData.getSavperiod();
		aryservmin = dtCmbservData.getSavmin();
		aryservmax = dtCmbservData.getSavmax();
		for (String name : dtCmbservData.getSavname()) {
			cmbserv.addItem(name);
		}
	}

	//時間の設定(0 は空欄)
	private void setTime(int ix, int p_time)
	{
		tbltime[ix] = p_time;
		txttime[ix].setText(setTime.minutetotime(p_time));
	}

	//時間の選択(中抜は中抜有無のチェック時のみ)。初期値は空欄なら開始(中抜終了は終了)
	private void pickTime(int ix)
	{
		// Nothing opens after a save has disabled the fields, and the idle fields open only while
		// the idle box is checked.
		if (!txttime[ix].isEnabled() || (ix >= 2 && !chkidle.isSelected())) {
			return;
		}
		// The picker opens at the field's own time, or if that is blank at the end time for idle
		// end and at the start time for the others; for example, a blank idle start with a start
		// of 540 opens at 09:00.
		int wktime = tbltime[ix] != 0 ? tbltime[ix] : tbltime[ix == 3 ? 1 : 0];
		// The picker's results are static fields, read right after it closes; swTime stays false
		// when it is cancelled.
		new KaigoTimePicker(this, ix % 2 == 0 ? "開始(TimePicker)" : "終了(TimePicker)", true, wktime);
		if (KaigoTimePicker.swTime) {
			// Example: 10:30 is stored as 10*60+30 = 630.
			setTime(ix, KaigoTimePicker.savhh * 60 + KaigoTimePicker.savmm);
			// 開始を変えると終了は開始＋サービスの最大時間
			if (ix == 0 && cmbserv.getSelectedIndex() > 0) {
				setTime(1, tbltime[0] + aryservmax[cmbserv.getSelectedIndex()]);
			}
		}
	}

	//曜日の列をまとめてチェック(全てチェック済みなら解除)
	private void setWeek(int p_week)
	{
		// The first pass finds whether every cell in the column is already checked; the second
		// sets them all to the opposite. Example: if 3 of 4 Mondays are checked all become
		// checked, and pressing again clears all four.
		boolean swAll = true;
		for (int i=0;i<42;i++) {
			if (tglday[i] != null && aryweek[i] == p_week && !tglday[i].isSelected()) {
				swAll = false;
			}
		}
		for (int i=0;i<42;i++) {
			if (tglday[i] != null && aryweek[i] == p_week) {
				tglday[i].setSelected(!swAll);
			}
		}
	}

	//**************************
	//***** 項目チェック    *****
	//**************************
	/**
	 * KaigoUserInput と同じチェック(時間帯・提供時間・重複・間隔は KaigoUserInput のものを使う)。
	 * 重複・間隔はチェックした日ごとに行い、最初のエラーを日付付きで表示する。
	 */
	private boolean chkItem()
	{
		// The checks run in order and the first failure sets the message; an empty message means
		// the check passed.
		int ix = cmbserv.getSelectedIndex();
		boolean swIdle = chkidle.isSelected();
		String msg = "";
		if (savuserid == 0) {
			msg = "利用者を選択してください。";
		} else if (ix <= 0) {
			msg = "サービスを選択してください。";
		} else if (txttime[0].getText().length() == 0) {
			msg = "提供開始時間を入力してください。";
		} else if (txttime[1].getText().length() == 0) {
			msg = "提供終了時間を入力してください。";
		} else if (tbltime[0] >= tbltime[1]) {
			msg = "提供開始時間と終了時間がおかしい。";
		} else if (swIdle && txttime[2].getText().length() == 0) {
			msg = "中抜開始時間を入力してください。";
		} else if (swIdle && txttime[3].getText().length() == 0) {
			msg = "中抜終了時間を入力してください。";
		} else if (swIdle && tbltime[2] >= tbltime[3]) {
			msg = "中抜開始時間と終了時間がおかしい。";
		} else if (swIdle && tbltime[0] >= tbltime[2]) {
			msg = "提供開始時間と中抜開始時間がおかしい。";
		} else if (swIdle && tbltime[1] <= tbltime[3]) {
			msg = "提供終了時間と中抜終了時間がおかしい。";
		} else {
			msg = KaigoUserInput.checkPeriod(aryservperiod[ix],aryservmin[ix],aryservmax[ix],
					txttime[0].getText(),txttime[1].getText(),txttime[2].getText(),txttime[3].getText());
		}

		boolean swDay = false;
		// The per-day checks run only when the form checks passed, and the loop stops at the first
		// day that returns a message.
		for (int i=0;i<42 && msg.length() == 0;i++) {
			if (tglday[i] != null && tglday[i].isSelected()) {
				swDay = true;
				int ymd = aryyy[i] * 10000 + arymm[i] * 100 + arydd[i];
				// The day's existing plan id is passed (0 for a day with no row yet), along with
				// the kind selected in the combo.
				msg = KaigoUserInput.checkInterval(tblplanid[i],savuserid,ymd,txttime[0].getText(),txttime[1].getText(),
						arykindid[cmbkind.getSelectedIndex()],intervaltime);
				if (msg.length() != 0) {
					// The day is put in front of the message, for example "15日：" followed by the
					// message.
					msg = arydd[i] + "日：" + msg;
				}
			}
		}
		// In mdy no day needs to be checked, so clearing every day is allowed and leads to
		// deletion after confirmation.
		if (msg.length() == 0 && !swDay && savmode.equals("add")) {
			msg = "日付を選択してください。";
		}
		lblmsg.setText(msg);
		return msg.length() == 0;
	}

	//**************************
	//***** 更新処理        *****
	//**************************
	private boolean planUpdate()
	{
		boolean swDel = false;
		for (int i=0;i<42;i++) {
			// Deletion is needed when any cell is unchecked but still has a row.
			swDel |= tglday[i] != null && !tglday[i].isSelected() && tblplanid[i] != 0;
		}
		// Answering No or closing the prompt writes nothing and leaves the form editable.
		if (swDel && JOptionPane.showConfirmDialog(this,"チェックを外した日のサービスを削除します。","確認",
				JOptionPane.YES_NO_OPTION,JOptionPane.ERROR_MESSAGE) != JOptionPane.YES_OPTION) {
			return false;
		}

		// One timestamp is used for every row written in this save.
		String nowDate = new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date());
		int servid = aryservid[cmbserv.getSelectedIndex()];
		int idle = chkidle.isSelected() ? 1 : 0;
		// Multiplying by the idle flag stores 0 for both idle times when idle is off.
		int istime = tbltime[2] * idle;
		int ietime = tbltime[3] * idle;
		int helpcnt = rdono1.isSelected() ? 1 : 2;
		// The new pattern is compared with the pattern as opened; only existing rows are updated,
		// and there are none in add mode.
		boolean swChange = servid != savservid || tbltime[0] != savstime || tbltime[1] != savetime
				|| idle != savidle || istime != savistime || ietime != savietime || helpcnt != savhelpcnt;
		boolean rtnCode = false;
		try
		{
			cnSQLite = new CnSQLite();		// connect
			dbPlan = new DbPlan();
			// Autocommit is turned off so that every insert, delete and update of this save
			// commits or rolls back together.
			cnSQLite.dataAutoCommit(false);

			for (int i=0;i<42;i++) {
				if (tglday[i] == null) {
					continue;
				}
				int ymd = aryyy[i] * 10000 + arymm[i] * 100 + arydd[i];
				// The flag is set to true for each cell; only a failed insert sets it false, while
				// a failed delete or update throws into the catch below.
				rtnCode = true;
				if (tglday[i].isSelected() && tblplanid[i] == 0) {			//追加(介護者は未定)
					dbPlan.userid = savuserid;
					dbPlan.date = ymd;
					dbPlan.servid = servid;
					dbPlan.stime = tbltime[0];
					dbPlan.etime = tbltime[1];
					dbPlan.idle = idle;
					dbPlan.istime = istime;
					dbPlan.ietime = ietime;
					dbPlan.helpcnt = helpcnt;
					dbPlan.help1id = 999999999;
					dbPlan.help1fix = 0;
					// A placeholder is set for the second carer only with two-person care.
					dbPlan.help2id = helpcnt == 2 ? 999999999 : 0;
					dbPlan.help2fix = 0;
					dbPlan.memo = "";
					dbPlan.result = 0;
					dbPlan.adddate = nowDate;
					dbPlan.uptdate = nowDate;
					rtnCode = dbPlan.dataInsert(prgname);
				} else if (!tglday[i].isSelected() && tblplanid[i] != 0) {	//削除
					// KEY limited to this one date deletes every row of the pattern on that day,
					// not only the id kept in tblplanid.
					prepare("DELETE FROM plantbl" + KEY, keyArgs(ymd, ymd)).executeUpdate();
				} else if (tblplanid[i] != 0 && swChange) {					//パターン変更
					// 一人介護にしたら介護者2を外し、二人介護にしたら介護者2は未定
					Object[] args = keyArgs(ymd, ymd);
					// helpcnt appears three times, for the column and for the two CASE tests. The
					// 10 key values are appended after these 10, matching the placeholder order of
					// the statement.
					Object[] set = {servid, tbltime[0], tbltime[1], idle, istime, ietime, helpcnt, helpcnt, helpcnt, nowDate};
					Object[] all = Arrays.copyOf(set, set.length + args.length);
					System.arraycopy(args, 0, all, set.length, args.length);
					// Single care clears the second carer and its fix flag. Two-person care keeps
					// an assigned second carer and puts the placeholder in an empty one.
					prepare("UPDATE plantbl SET servid = ?,stime = ?,etime = ?,idle = ?,istime = ?,ietime = ?,helpcnt = ?"
							+ ",help2id = CASE WHEN ? = 1 THEN 0 WHEN help2id = 0 THEN 999999999 ELSE help2id END"
							+ ",help2fix = CASE WHEN ? = 1 THEN 0 ELSE help2fix END,uptdate = ?" + KEY, all).executeUpdate();
				}
				if (rtnCode == false) {
					// A failed insert rolls back the whole month; the return still runs the
					// finally block.
					cnSQLite.dataRollback();
					return rtnCode;
				}
			}

			/*
			 * コミット処理
			 */
			cnSQLite.dataCommit();
			cnSQLite.dataAutoCommit(true);
			rtnCode = true;
		}
		catch(Exception e)	//エラー
		{
			// Any exception rolls back every change made in this save.
			cnSQLite.dataRollback();
			StackTraceElement[] st = e.getStackTrace();
			String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
			rtnCode = false;
		}
		finally
		{
			dbPlan.closeDB(prgname);		// close
			cnSQLite.closeCN();		// disconnect
		}
		return rtnCode;
	}

	// 一覧の行のパターン(利用者・サービス・時間・中抜・人数)と日付の範囲
	private static final String KEY = " WHERE userid = ? AND servid = ? AND stime = ? AND etime = ? AND idle = ?"
			+ " AND istime = ? AND ietime = ? AND helpcnt = ? AND date BETWEEN ? AND ?";

	private Object[] keyArgs(int p_sdate, int p_edate)
	{
		return new Object[] {savuserid, savservid, savstime, savetime, savidle, savistime, savietime, savhelpcnt, p_sdate, p_edate};
	}

	/**
	 * Parameters are bound from position 1 with setObject. The static CnSQLite.connect is used, so
	 * a CnSQLite must be created first, as getData and planUpdate both do.
	 */
	private PreparedStatement prepare(String p_sql, Object... p_args) throws SQLException
	{
		PreparedStatement ps = CnSQLite.connect.prepareStatement(p_sql);
		for (int i=0;i<p_args.length;i++) {
			ps.setObject(i + 1, p_args[i]);
		}
		return ps;
	}
}
