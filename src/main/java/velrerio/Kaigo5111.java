/*
 * A dialog that adds, modifies or deletes one usertbl row, depending on the mode. The constructor
 * records the mode and id, builds the form through setItem, which loads the combo tables and then
 * calls setInitial to fill the fields from the database, and finally sets which controls are
 * enabled with setGroup. 更新 runs chkItem (skipped for del) and then userWrite in one transaction.
 * On success it switches to "rtn", where only 戻る stays enabled. Combo indexes map through parallel
 * arrays to era ranges and year offsets, level numbers and service kind ids.
 */
package velrerio;

import connect.CnSQLite;

import dbaccess.DbUser;
import dbaccess.DbUser_Kind;

import java.awt.Color;
import java.awt.event.ActionListener;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;

import subroutine.CommonArea;
import subroutine.KaigoComboData;
import subroutine.KaigoItemCheck;
import subroutine.LogWrite;

/**
 * 利用者入力(usertbl)
 * 新規(add)・修正(mdy)・削除(del)。time1～5 と登録日時は読み込んだ値のまま書き戻す。
 */
public class Kaigo5111 extends JDialog {

	private static final long serialVersionUID = 1L;

	private final String prgname = "Kaigo5111";

	public static JFrame frame = null;

	private JPanel jPanel = null;

	private JButton btnend = null;
	private JButton btncan = null;
	private JButton btnupt = null;

	private JTextField txtname1 = null;
	private JTextField txtname2 = null;
	private JTextField txtkana1 = null;
	private JTextField txtkana2 = null;

	private JComboBox<String> cmbsgen = null;
	private JTextField txtsyy = null;
	private JTextField txtsmm = null;
	private JTextField txtsdd = null;

	private JComboBox<String> cmbegen = null;
	private JTextField txteyy = null;
	private JTextField txtemm = null;
	private JTextField txtedd = null;

	private JComboBox<String> cmblevel = null;
	/**
	 * Five service kind combos, in the order of kindid1 to kindid5.
	 */
	private ArrayList<JComboBox<String>> cmbkind = new ArrayList<JComboBox<String>>();

	private JComboBox<String> cmbsex = null;
	private JTextField txtzip = null;
	private JTextField txtaddr1 = null;
	private JTextField txtaddr2 = null;
	private JTextField txttel = null;
	private JTextField txtfax = null;
	private JTextField txtmail = null;
	private JTextField txtmemo = null;

	private JLabel lblmsg = null;

	// 入力項目(モードで有効・無効を切り替える)
	private ArrayList<JComponent> aryitem = new ArrayList<JComponent>();

	/**
	 * Era tables indexed like the era combos: the start and end yyyymmdd of each era, and the
	 * offset added to the year within the era. setYmd searches from index 1, and chkYmd rejects
	 * index 0 when a date is typed, so index 0 is the empty choice.
	 */
	private int[] arysdate = null;
	private int[] aryedate = null;
	private int[] arycalc = null;
	/**
	 * The level number and kind id for each combo index. chkItem treats level 0 and kind index 0
	 * as not selected.
	 */
	private int[] arylevelno = null;
	private int[] arykindid = null;

	/**
	 * The mode is "add", "mdy" or "del". It is not changed by setGroup("rtn"), so the message
	 * after a save still reflects the original mode.
	 */
	private String tblmode = null;
	private int tblid = 0;
	/**
	 * Filled by setInitial and written back unchanged by userWrite. They are not shown on the
	 * form.
	 */
	private int[] tbltime = new int[5];
	/**
	 * The registration date as read. userWrite reuses it for mdy and del, so the original
	 * registration date is kept.
	 */
	private String tbladddate = "";

	private LogWrite logWrite = new LogWrite();
	private KaigoItemCheck kaigoItemCheck = new KaigoItemCheck();
	private KaigoComboData kaigoComboData = new KaigoComboData();

	/**
	 * @param f       親のダイアログ
	 * @param title   タイトル
	 * @param model   true:モーダル,false:モードレス
	 * @param p_mode  編集モード(add/mdy/del)
	 * @param p_id    編集ＩＤ(usertbl.id)
	 */
	public Kaigo5111(JDialog f, String title, boolean model, String p_mode, int p_id) {
		super(f, title, model);

		tblmode = p_mode;
		tblid = p_id;

		// Names starting with "Win" get a slightly larger window.
		if (CommonArea.osName.substring(0, 3).equals("Win")) {
			setSize(480, 530);
		} else {
			setSize(470, 520);
		}
		setLocationRelativeTo(null);

		// The panel must exist before setItem, because the add helpers add to the jPanel field
		// directly.
		this.add(getJPanel(), null);

		setItem();

		// setGroup comes after setItem because it toggles aryitem and the three buttons.
		setGroup(tblmode);

		// For a modal dialog, setVisible(true) returns only once the dialog is hidden, for example
		// by 戻る.
		this.setVisible(true);
	}

	private JPanel getJPanel() {
		if (jPanel == null) {
			jPanel = new JPanel();
			jPanel.setBackground(new Color(240, 255, 255));
			jPanel.setLayout(null);
		}
		return jPanel;
	}

	/**
	 * 項目定義及び生成
	 */
	private void setItem() {

		// 暦日・介護度・サービス種類のコンボエリア
		KaigoComboData.DtCmbwarekiData dtCmbwarekiData = kaigoComboData.getCmbwarekiDate("cmb");
		arysdate = dtCmbwarekiData.getSavsdate();
		aryedate = dtCmbwarekiData.getSavedate();
		arycalc = dtCmbwarekiData.getSavcalc();
		KaigoComboData.DtCmblevelData dtCmblevelData = kaigoComboData.getCmblevelDate("cmb");
		arylevelno = dtCmblevelData.getSavno();
		KaigoComboData.DtCmbkindData dtCmbkindData = kaigoComboData.getCmbkindData("cmb");
		arykindid = dtCmbkindData.getSavid();

		// 戻る only hides the dialog; it does not dispose it.
		btnend = addButton("戻る", 370, 10, e -> setVisible(false));

		addLabel("氏名", 20, 50, 79, 19);
		txtname1 = addText(100, 50, 70);
		txtname2 = addText(170, 50, 70);
		addLabel("ｶﾅ氏名", 20, 70, 79, 19);
		txtkana1 = addText(100, 70, 70);
		txtkana2 = addText(170, 70, 70);

		addLabel("利用開始", 20, 90, 79, 19);
		cmbsgen = addCombo(dtCmbwarekiData.getSavgengo(), 100, 90, 69);
		txtsyy = addText(170, 90, 30);
		addLabel("年", 200, 90, 19, 19);
		txtsmm = addText(220, 90, 30);
		addLabel("月", 250, 90, 19, 19);
		txtsdd = addText(270, 90, 30);
		addLabel("日", 300, 90, 19, 19);

		addLabel("利用終了", 20, 110, 79, 19);
		cmbegen = addCombo(dtCmbwarekiData.getSavgengo(), 100, 110, 69);
		txteyy = addText(170, 110, 30);
		addLabel("年", 200, 110, 19, 19);
		txtemm = addText(220, 110, 30);
		addLabel("月", 250, 110, 19, 19);
		txtedd = addText(270, 110, 30);
		addLabel("日", 300, 110, 19, 19);

		addLabel("介護度", 20, 130, 79, 19);
		cmblevel = addCombo(dtCmblevelData.getSavname(), 100, 130, 120);

		// The label is 99 pixels high so it spans all five kind combos at y 150 to 230.
		addLabel("サービス種類", 20, 150, 79, 99);
		for (int i = 0; i < 5; i++) {
			// Every kind combo gets the same list, so index i in any of them maps to arykindid[i].
			cmbkind.add(addCombo(dtCmbkindData.getSavname(), 100, 150 + i * 20, 160));
		}

		addLabel("性別", 20, 260, 79, 19);
		cmbsex = addCombo(new String[] { "", "男性", "女性" }, 100, 260, 70);
		addLabel("〒", 20, 280, 79, 19);
		txtzip = addText(100, 280, 70);
		addLabel("住所", 20, 300, 79, 39);
		txtaddr1 = addText(100, 300, 280);
		txtaddr2 = addText(100, 320, 280);
		addLabel("電話番号", 20, 340, 79, 19);
		txttel = addText(100, 340, 110);
		addLabel("FAX番号", 20, 360, 79, 19);
		txtfax = addText(100, 360, 110);
		addLabel("ﾒｰﾙｱﾄﾞﾚｽ", 20, 380, 79, 19);
		txtmail = addText(100, 380, 280);
		addLabel("メモ", 20, 400, 79, 19);
		txtmemo = addText(100, 400, 280);

		// エラーメッセージのラベル
		lblmsg = new JLabel("");
		lblmsg.setBounds(20, 425, 430, 20);
		lblmsg.setForeground(new Color(255, 0, 0));
		jPanel.add(lblmsg);

		// After a successful write, "rtn" disables the inputs and 更新, so the same write cannot be
		// repeated.
		btnupt = addButton("更新", 290, 450, e -> {
			// 削除は入力チェックなし(不整合な利用者も削除できる)
			if (tblmode.equals("del") || chkItem()) {
				if (userWrite()) {
					setGroup("rtn");
					lblmsg.setText(tblmode.equals("add") ? "登録しました。" : tblmode.equals("mdy") ? "更新しました。" : "削除しました。");
				}
			}
		});
		btncan = addButton("取消", 370, 450, e -> {
			// 読み直して編集モードに戻す
			setInitial();
			setGroup(tblmode);
		});
		btncan.setForeground(new Color(255, 0, 0));

		// The initial read runs last, because it needs every field and combo already created.
		setInitial();
	}

	private void addLabel(String p_text, int p_x, int p_y, int p_w, int p_h) {
		JLabel lbl = new JLabel(p_text);
		lbl.setBounds(p_x, p_y, p_w, p_h);
		lbl.setHorizontalAlignment(SwingConstants.CENTER);
		lbl.setBackground(new Color(230, 230, 230));
		lbl.setOpaque(true);
		lbl.setBorder(new LineBorder(Color.BLACK));
		jPanel.add(lbl);
	}

	private JTextField addText(int p_x, int p_y, int p_w) {
		JTextField txt = new JTextField();
		txt.setBounds(p_x, p_y, p_w, 20);
		jPanel.add(txt);
		// Text fields and combos are registered in aryitem so setGroup can enable or disable them
		// together. Buttons are not registered.
		aryitem.add(txt);
		return txt;
	}

	private JComboBox<String> addCombo(String[] p_item, int p_x, int p_y, int p_w) {
		JComboBox<String> cmb = new JComboBox<String>(p_item);
		cmb.setBounds(p_x, p_y, p_w, 19);
		cmb.setBackground(Color.white);
		cmb.setMaximumRowCount(12);
		jPanel.add(cmb);
		aryitem.add(cmb);
		return cmb;
	}

	private JButton addButton(String p_text, int p_x, int p_y, ActionListener p_action) {
		JButton btn = new JButton(p_text);
		btn.setBounds(p_x, p_y, 80, 30);
		btn.setFocusable(false);
		btn.addActionListener(p_action);
		jPanel.add(btn);
		return btn;
	}

	/**
	 * 利用者を読み込んで画面にセット(該当なしは空白)
	 */
	private void setInitial() {

		CnSQLite cnSQLite = null;
		DbUser_Kind dbUser_Kind = null;

		try {
			cnSQLite = new CnSQLite();
			dbUser_Kind = new DbUser_Kind();

			// A null ResultSet is treated as no matching row, which fills every field with a
			// blank, zero or index-0 value.
			ResultSet rs = dbUser_Kind.readSequential(" SELECT * FROM usertbl AS user WHERE user.id = " + tblid, prgname);
			boolean sw = rs != null;

			txtname1.setText(sw ? rs.getString("name1") : "");
			txtname2.setText(sw ? rs.getString("name2") : "");
			txtkana1.setText(sw ? rs.getString("kana1") : "");
			txtkana2.setText(sw ? rs.getString("kana2") : "");
			setYmd(sw ? rs.getInt("usestart") : 0, cmbsgen, txtsyy, txtsmm, txtsdd);
			setYmd(sw ? rs.getInt("useend") : 0, cmbegen, txteyy, txtemm, txtedd);
			// indexOf gives −1 for a value not in the list, and Math.max turns that into index 0.
			cmblevel.setSelectedIndex(Math.max(0, indexOf(arylevelno, sw ? rs.getInt("carelevel") : 0)));
			for (int i = 0; i < 5; i++) {
				cmbkind.get(i).setSelectedIndex(Math.max(0, indexOf(arykindid, sw ? rs.getInt("kindid" + (i + 1)) : 0)));
				tbltime[i] = sw ? rs.getInt("time" + (i + 1)) : 0;
			}
			cmbsex.setSelectedItem(sw ? rs.getString("sex") : "");
			txtzip.setText(sw ? rs.getString("zip") : "");
			txtaddr1.setText(sw ? rs.getString("addr1") : "");
			txtaddr2.setText(sw ? rs.getString("addr2") : "");
			txttel.setText(sw ? rs.getString("tel") : "");
			txtfax.setText(sw ? rs.getString("fax") : "");
			txtmail.setText(sw ? rs.getString("mail") : "");
			txtmemo.setText(sw ? rs.getString("memo") : "");
			tbladddate = sw ? rs.getString("adddate") : "";

		} catch (Exception e) {
			StackTraceElement[] st = e.getStackTrace();
			logWrite.logWrite(prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage());
			e.printStackTrace();
		} finally {
			// The statement-side object is closed before the connection.
			if (dbUser_Kind != null) dbUser_Kind.closeDB(prgname);
			if (cnSQLite != null) cnSQLite.closeCN();
		}
	}

	/**
	 * A linear search that returns the first matching index, or −1 when the value is absent or the
	 * array is empty.
	 */
	private int indexOf(int[] p_ary, int p_value) {
		for (int i = 0; i < p_ary.length; i++) {
			if (p_ary[i] == p_value) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * yyyymmdd を元号・年・月・日に分けて表示(0 は空白)
	 */
	private void setYmd(int p_ymd, JComboBox<String> p_gen, JTextField p_yy, JTextField p_mm, JTextField p_dd) {
		// ix stays 0 when no era range from index 1 on contains the date. The year is then shown
		// using arycalc[0].
		int ix = 0;
		for (int i = 1; i < arycalc.length; i++) {
			if (arysdate[i] <= p_ymd && aryedate[i] >= p_ymd) {
				ix = i;
				break;
			}
		}
		p_gen.setSelectedIndex(ix);
		// The year within the era is the calendar year minus the era offset. For example, with an
		// offset of 2018, 20240501 shows as year 6, month 5, day 1.
		p_yy.setText(p_ymd == 0 ? "" : Integer.toString(p_ymd / 10000 - arycalc[ix]));
		p_mm.setText(p_ymd == 0 ? "" : Integer.toString(p_ymd % 10000 / 100));
		p_dd.setText(p_ymd == 0 ? "" : Integer.toString(p_ymd % 100));
	}

	/**
	 * 元号・年・月・日を yyyymmdd に(未入力は 0)
	 */
	private int getYmd(JComboBox<String> p_gen, JTextField p_yy, JTextField p_mm, JTextField p_dd) {
		// When all three parts are blank the result is 0. A partly blank date makes parseInt throw
		// NumberFormatException.
		if ((p_yy.getText() + p_mm.getText() + p_dd.getText()).length() == 0) {
			return 0;
		}
		// The value is (era offset + year within era) × 10000 + month × 100 + day, the inverse of
		// setYmd.
		return (arycalc[p_gen.getSelectedIndex()] + Integer.parseInt(p_yy.getText())) * 10000
				+ Integer.parseInt(p_mm.getText()) * 100 + Integer.parseInt(p_dd.getText());
	}

	/**
	 * ボタンのアクティブ制御
	 *
	 * @param p_grp 処理モード(add/mdy:入力可、del:更新のみ、rtn:戻るのみ)
	 */
	private void setGroup(String p_grp) {
		// add and mdy enable the inputs and 取消. del keeps only 更新 and 戻る. rtn keeps only 戻る.
		boolean sw = p_grp.equals("add") || p_grp.equals("mdy");
		for (JComponent item : aryitem) {
			item.setEnabled(sw);
		}
		btnend.setEnabled(true);
		btncan.setEnabled(sw);
		btnupt.setEnabled(!p_grp.equals("rtn"));
	}

	/**
	 * KaigoItemCheck の結果をマッピングする(異常はメッセージを出して項目にフォーカス)
	 */
	private boolean setRtnCode(KaigoItemCheck p_obj, JComponent p_item) {
		// The returned checker replaces the field, so later checks call methods on it.
		kaigoItemCheck = p_obj;
		if (!p_obj.getRtncode()) {
			lblmsg.setText(p_obj.getErrmsg());
			p_item.requestFocus();
			return false;
		}
		return true;
	}

	private boolean setError(String p_msg, JComponent p_item) {
		lblmsg.setText(p_msg);
		p_item.requestFocus();
		return false;
	}

	/**
	 * 年月日のチェック(任意。入力時は元号必須、存在する日付)
	 */
	private boolean chkYmd(JComboBox<String> p_gen, JTextField p_yy, JTextField p_mm, JTextField p_dd, String p_name) {
		// The checks short-circuit, so only the first failing part gets the message and the focus.
		if (!setRtnCode(kaigoItemCheck.checkyear(p_yy.getText(), false), p_yy)
				|| !setRtnCode(kaigoItemCheck.checkmonth(p_mm.getText(), false), p_mm)
				|| !setRtnCode(kaigoItemCheck.checkdate(p_dd.getText(), false), p_dd)) {
			return false;
		}
		if ((p_yy.getText() + p_mm.getText() + p_dd.getText()).length() == 0) {
			return true;
		}
		if (p_gen.getSelectedIndex() == 0) {
			return setError(p_name + "元号を選択してください。", p_gen);
		}
		Calendar cal = Calendar.getInstance();
		// With leniency off, getTime throws for a date such as February 30 instead of rolling it
		// over. NumberFormatException from getYmd is also an IllegalArgumentException, so it lands
		// in the same catch.
		cal.setLenient(false);
		try {
			int wrkymd = getYmd(p_gen, p_yy, p_mm, p_dd);
			cal.set(wrkymd / 10000, wrkymd % 10000 / 100 - 1, wrkymd % 100);
			cal.getTime();
		} catch (IllegalArgumentException e) {
			return setError("年月日の入力に誤りがあります。", p_yy);
		}
		return true;
	}

	/**
	 * 同姓・同名の重複チェック
	 */
	private boolean chkExists() {
		// Creating CnSQLite is needed before CnSQLite.connect is used. It is closed in the finally
		// block.
		CnSQLite cnSQLite = new CnSQLite();
		try (PreparedStatement ps = CnSQLite.connect.prepareStatement(
				"SELECT id FROM usertbl WHERE id != ? AND name1 = ? AND name2 = ?")) {
			ps.setInt(1, tblid);
			ps.setString(2, txtname1.getText());
			ps.setString(3, txtname2.getText());
			// The row's own id is excluded, so modifying a user without changing the name passes.
			// An exception falls through to the duplicate message below, so a query failure also
			// blocks saving.
			if (!ps.executeQuery().next()) {
				return true;
			}
		} catch (Exception e) {
			StackTraceElement[] st = e.getStackTrace();
			logWrite.logWrite(prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage());
			e.printStackTrace();
		} finally {
			cnSQLite.closeCN();
		}
		return setError("同姓同名の人が存在します。", txtname1);
	}

	/**
	 * 各項目の整合チェック
	 *
	 * @return true=正常,false=異常
	 */
	private boolean chkItem() {

		// The previous message is cleared, so only this run's first error is shown.
		lblmsg.setText("");

		// The order here decides which field reports first. chkExists runs after name1 and name2
		// pass their own checks.
		if (!setRtnCode(kaigoItemCheck.checkname(txtname1.getText(), true), txtname1)
				|| !setRtnCode(kaigoItemCheck.checkname(txtname2.getText(), false), txtname2)
				|| !chkExists()
				|| !setRtnCode(kaigoItemCheck.checkkana(txtkana1.getText(), true), txtkana1)
				|| !setRtnCode(kaigoItemCheck.checkkana(txtkana2.getText(), false), txtkana2)
				|| !chkYmd(cmbsgen, txtsyy, txtsmm, txtsdd, "利用開始")
				|| !chkYmd(cmbegen, txteyy, txtemm, txtedd, "利用終了")
				|| !setRtnCode(kaigoItemCheck.checkzip(txtzip.getText(), false), txtzip)
				|| !setRtnCode(kaigoItemCheck.checkaddr1(txtaddr1.getText(), false), txtaddr1)
				|| !setRtnCode(kaigoItemCheck.checkaddr2(txtaddr2.getText(), false), txtaddr2)
				|| !setRtnCode(kaigoItemCheck.checktel(txttel.getText(), false), txttel)
				|| !setRtnCode(kaigoItemCheck.checktel(txtfax.getText(), false), txtfax)
				|| !setRtnCode(kaigoItemCheck.checkmail(txtmail.getText(), false), txtmail)
				|| !setRtnCode(kaigoItemCheck.checkmemo(txtmemo.getText(), false), txtmemo)) {
			return false;
		}

		// 介護度とサービス種類(Kaigo1910 の「種類」エラーにならないこと)
		int wrklevel = arylevelno[cmblevel.getSelectedIndex()];
		if (wrklevel == 0) {
			return setError("介護度を選択してください。", cmblevel);
		}
		if (cmbkind.get(0).getSelectedIndex() == 0) {
			return setError("サービス種類の１件目は必ず選択してください。", cmbkind.get(0));
		}
		// 介護度で使えるサービス種類
		int[] wrkkindid = kaigoComboData.getCmbkindData("tbl", wrklevel).getSavid();
		for (int i = 0; i < 5; i++) {
			int ix = cmbkind.get(i).getSelectedIndex();
			if (ix == 0) {
				continue;
			}
			// Only earlier combos are compared, so the later one of a duplicate pair gets the
			// error. For example, combos 0 and 2 both at index 3 put the focus on combo 2.
			for (int j = 0; j < i; j++) {
				if (cmbkind.get(j).getSelectedIndex() == ix) {
					return setError("サービス種類が重複しています。", cmbkind.get(i));
				}
			}
			if (indexOf(wrkkindid, arykindid[ix]) < 0) {
				return setError("介護区分とサービス種類が不一致です。", cmbkind.get(i));
			}
		}

		return true;
	}

	/**
	 * 登録・更新・削除(モードによる)
	 *
	 * @return true=正常,false=異常
	 */
	private boolean userWrite() {

		boolean rtnCode = false;
		// A 17-digit timestamp with milliseconds, used as uptdate and, for add, as adddate.
		String nowDate = new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new java.util.Date());

		CnSQLite cnSQLite = null;
		DbUser dbUser = null;

		try {
			cnSQLite = new CnSQLite();
			dbUser = new DbUser();

			// Auto-commit is turned off so the single insert, update or delete is ended by the
			// commit or rollback below.
			cnSQLite.dataAutoCommit(false);

			dbUser.id = tblid;
			dbUser.name1 = txtname1.getText();
			dbUser.name2 = txtname2.getText();
			dbUser.kana1 = txtkana1.getText();
			dbUser.kana2 = txtkana2.getText();
			dbUser.usestart = getYmd(cmbsgen, txtsyy, txtsmm, txtsdd);
			dbUser.useend = getYmd(cmbegen, txteyy, txtemm, txtedd);
			// The text of the sex combo item ("", 男性 or 女性) is stored as it is.
			dbUser.sex = cmbsex.getSelectedItem().toString();
			dbUser.zip = txtzip.getText();
			dbUser.addr1 = txtaddr1.getText();
			dbUser.addr2 = txtaddr2.getText();
			dbUser.tel = txttel.getText();
			dbUser.fax = txtfax.getText();
			dbUser.mail = txtmail.getText();
			dbUser.memo = txtmemo.getText();
			dbUser.kindid1 = arykindid[cmbkind.get(0).getSelectedIndex()];
			dbUser.kindid2 = arykindid[cmbkind.get(1).getSelectedIndex()];
			dbUser.kindid3 = arykindid[cmbkind.get(2).getSelectedIndex()];
			dbUser.kindid4 = arykindid[cmbkind.get(3).getSelectedIndex()];
			dbUser.kindid5 = arykindid[cmbkind.get(4).getSelectedIndex()];
			dbUser.time1 = tbltime[0];
			dbUser.time2 = tbltime[1];
			dbUser.time3 = tbltime[2];
			dbUser.time4 = tbltime[3];
			dbUser.time5 = tbltime[4];
			dbUser.carelevel = arylevelno[cmblevel.getSelectedIndex()];
			// 修正は登録日時を残す
			dbUser.adddate = tblmode.equals("add") ? nowDate : tbladddate;
			dbUser.uptdate = nowDate;

			if (tblmode.equals("add")) {
				rtnCode = dbUser.dataInsert(prgname);
			} else if (tblmode.equals("mdy")) {
				rtnCode = dbUser.dataUpdate(prgname);
			} else {
				rtnCode = dbUser.dataDelete(prgname);
			}
			if (!rtnCode) {
				cnSQLite.dataRollback();
				return false;
			}

			// Auto-commit is restored only after a commit. The rollback paths leave it off until
			// the connection is closed.
			cnSQLite.dataCommit();
			cnSQLite.dataAutoCommit(true);

		} catch (Exception e) {
			if (cnSQLite != null) cnSQLite.dataRollback();
			StackTraceElement[] st = e.getStackTrace();
			logWrite.logWrite(prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage());
			e.printStackTrace();
			return false;
		} finally {
			if (dbUser != null) dbUser.closeDB(prgname);
			if (cnSQLite != null) cnSQLite.closeCN();
		}

		return rtnCode;
	}

}
