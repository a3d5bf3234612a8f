/*
 * Drives the one-day helper timeline Kaigo1220 and the KaigoUserInput dialog it opens. Kinds,
 * services, helpers, a user and a memo are inserted once before all tests and kept in static
 * fields. Each test inserts its own plans and leaves plantbl empty. The first test edits a plan
 * through the time picker, helper selector and memo selector, checks the stored row and the
 * reloaded grid, then deletes the plan. The second checks that each refused update shows its
 * message and leaves the stored plan unchanged.
 */
package elritro;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import garderex.KaigoUserInput;
import testutil.Gui;
import testutil.TestDb;

/** 1220：一日の介護者別タイムライン、予定のクリックで開く KaigoUserInput の修正・削除とそのチェック */
class Kaigo1220Test {

	/**
	 * Ids returned by the inserts in data(), read by both tests.
	 */
	static int kind1, kind2, serv1, serv2, help1, help2, user;

	@BeforeAll
	static void data() throws Exception {
		TestDb.init();
		kind1 = TestDb.exec("INSERT INTO kindtbl (seq, name, shortname, mark, level21, facility, red, green, blue) VALUES (1, '身体介護', '身体', '◎', 21, 0, 255, 200, 200)");
		kind2 = TestDb.exec("INSERT INTO kindtbl (seq, name, shortname, mark, level21, facility, red, green, blue) VALUES (2, '生活援助', '生活', '○', 21, 0, 200, 255, 200)");
		serv1 = TestDb.exec("INSERT INTO servtbl (seq, name, kindid, period, min, max, point) VALUES (1, '身体1', ?, 2, 30, 90, 250)", kind1);
		serv2 = TestDb.exec("INSERT INTO servtbl (seq, name, kindid, period, min, max, point) VALUES (2, '生活1', ?, 2, 30, 120, 200)", kind2);
		help1 = TestDb.exec("INSERT INTO helptbl (name1, name2, kana1, kana2) VALUES ('青木', '一郎', 'アオキ', 'イチロウ')");
		help2 = TestDb.exec("INSERT INTO helptbl (name1, name2, kana1, kana2) VALUES ('伊藤', '二郎', 'イトウ', 'ジロウ')");
		user = TestDb.exec("INSERT INTO usertbl (name1, name2, kana1, kana2, kindid1, kindid2, carelevel) VALUES ('上田', '花子', 'ウエダ', 'ハナコ', ?, ?, 21)", kind1, kind2);
		TestDb.exec("INSERT INTO messagetbl (code, content1, kindid1) VALUES ('MEMO', '買い物あり', ?)", kind2);
	}

	/**
	 * Inserts one plan for the shared user with a single helper marked fixed (help1fix = 1) and
	 * returns its id.
	 */
	static int plan(int date, int serv, int stime, int etime, int help) throws Exception {
		return TestDb.exec("INSERT INTO plantbl (userid, date, servid, stime, etime, helpcnt, help1id, help1fix) VALUES (?, ?, ?, ?, ?, 1, ?, 1)",
				user, date, serv, stime, etime, help);
	}

	/**
	 * Opens the picker by pressing the field, sets the hour and minute combos by index, and
	 * presses 設定. Waiting for the picker to close keeps the next step from racing it. The stored
	 * times asserted later show that the index equals the value: (9, 30) is stored as 570 minutes.
	 */
	static void pickTime(JDialog w, String field, String title, int hh, int mm) throws Exception {
		Gui.press(Gui.field(w, field));
		JDialog p = Gui.window(title);
		JComboBox<?> cmbhh = Gui.find(p, JComboBox.class, 0, c -> true);
		JComboBox<?> cmbmm = Gui.find(p, JComboBox.class, 1, c -> true);
		Gui.edt(() -> { cmbhh.setSelectedIndex(hh); cmbmm.setSelectedIndex(mm); return null; });
		Gui.click(p, "設定");
		Gui.closed(p);
	}

	/** 一覧の行(列 col の値が text)をクリックして選ぶ */
	static void pickRow(JDialog w, int col, String text) throws Exception {
		// Only a showing table is used, so a hidden table in the same dialog is skipped.
		JTable t = Gui.find(w, JTable.class, 0, x -> x.isShowing());
		// Reads the model on the EDT. A missing text fails the test instead of clicking some other
		// row.
		int row = Gui.edt(() -> {
			for (int i = 0; i < t.getRowCount(); i++) if (text.equals(t.getValueAt(i, col))) return i;
			throw new AssertionError("no row " + text);
		});
		// Selects the row and then clicks it; the selector is expected to close on that click,
		// which Gui.closed waits for.
		Gui.edt(() -> { t.setRowSelectionInterval(row, row); return null; });
		Gui.clickCell(t, row, col);
		Gui.closed(w);
	}

	/** メッセージ欄(Gui.until の中で読む) */
	static String msg(JDialog w) throws Exception {
		return ((JLabel) Gui.field(w, "lblmsg")).getText();
	}

	@Test
	void editAndDeleteFromTimeline() throws Exception {
		// The plan is dated today because the timeline is expected to open on today's date.
		int today = Integer.parseInt(new SimpleDateFormat("yyyyMMdd").format(new Date()));
		int id = plan(today, serv1, 600, 660, help1);
		final JFrame frame = null;
		// The modal dialog is built through Gui.later so the test thread can keep driving it;
		// dispose runs once the constructor returns.
		Gui.later(() -> new Kaigo1220(frame, "日別介護者スケジュール(Kaigo1220)", true).dispose());
		JDialog day = Gui.window("(Kaigo1220)");
		JTable names = Gui.find(day, JTable.class, 0, t -> true);
		JTable grid = Gui.find(day, JTable.class, 1, t -> true);
		assertEquals("青木一郎", Gui.cell(names, 0, 0));
		assertEquals("伊藤二郎", Gui.cell(names, 1, 0));
		// The grid has one column per 15 minutes. 10:00 is 600 / 15 = column 40 and holds the
		// user's name written top to bottom in HTML. 11:00 is column 44 and is empty because the
		// plan ends at 660.
		assertTrue(((String) Gui.cell(grid, 0, 40)).startsWith("<html>上<br>田"));
		assertEquals("", Gui.cell(grid, 0, 44));

		Gui.clickCell(grid, 0, 40);
		JDialog w = Gui.window("(KaigoUserInput)");
		assertEquals("上田花子", ((JTextField) Gui.field(w, "txtname")).getText());
		// 種類・サービス・時間(時刻選択)・中抜・二人目の介護者(介護者選択)・メモ(メモ照会)を変える
		JComboBox<?> cmbkind = Gui.field(w, "cmbkind");
		JComboBox<?> cmbserv = Gui.field(w, "cmbserv");
		Gui.edt(() -> { cmbkind.setSelectedItem("生活援助"); cmbserv.setSelectedItem("生活1"); return null; });
		pickTime(w, "txtstime", "開始(TimePicker)", 9, 0);
		pickTime(w, "txtetime", "終了(TimePicker)", 10, 30);
		Gui.later(((AbstractButton) Gui.field(w, "chkidle"))::doClick);
		pickTime(w, "txtistime", "開始(TimePicker)", 9, 30);
		pickTime(w, "txtietime", "終了(TimePicker)", 9, 45);
		Gui.click(w, "二人介護");
		Gui.press(Gui.field(w, "txthelp2name"));
		pickRow(Gui.window("(KaigoHelpSelect)"), 2, "伊藤二郎");
		Gui.later(((AbstractButton) Gui.field(w, "btnsrc"))::doClick);
		pickRow(Gui.window("(KaigoMemoSelect)"), 0, "買い物あり");
		Gui.click(w, "更新");
		Gui.until("updated", () -> msg(w).equals("更新しました。"));
		// 9:00–10:30 is stored as 540–630 and the idle span 9:30–9:45 as 570–585. 青木 stays first
		// helper and 伊藤 becomes the fixed second helper.
		assertEquals(1, TestDb.count("SELECT count(*) FROM plantbl WHERE id = ? AND servid = ? AND stime = 540 AND etime = 630"
				+ " AND idle = 1 AND istime = 570 AND ietime = 585 AND helpcnt = 2 AND help1id = ? AND help2id = ? AND help2fix = 1 AND memo = '買い物あり'",
				id, serv2, help1, help2));
		Gui.click(w, "戻る");
		Gui.closed(w);

		// 読み直したタイムラインでは 9:00 から両方の介護者の行に出る
		Gui.until("reloaded", () -> !"".equals(grid.getValueAt(1, 36)));
		// The plan now ends at 630, which is column 42, so 10:30 on 青木's row is empty.
		assertEquals("", Gui.cell(grid, 0, 42));

		// 二人目の介護者の行から開いて削除する
		Gui.clickCell(grid, 1, 36);
		JDialog w2 = Gui.window("(KaigoUserInput)");
		// メモ照会を選ばずに閉じても、入力中のメモは前回選んだメモに戻らない
		JTextField memo = Gui.field(w2, "txtmemo");
		Gui.edt(() -> { memo.setText("手書き"); return null; });
		Gui.later(((AbstractButton) Gui.field(w2, "btnsrc"))::doClick);
		JDialog sel = Gui.window("(KaigoMemoSelect)");
		Gui.edt(() -> { sel.setVisible(false); return null; });
		assertEquals("手書き", Gui.edt(memo::getText));
		Gui.click(w2, "削除");
		Gui.answer(JOptionPane.YES_OPTION);
		Gui.until("deleted", () -> msg(w2).equals("削除しました。"));
		// The count covers the whole table, so no plan of any id is left.
		assertEquals(0, TestDb.count("SELECT count(*) FROM plantbl"));
		Gui.click(w2, "戻る");
		Gui.closed(w2);
		// Polls because the timeline reloads after the input dialog closes.
		Gui.until("empty", () -> "".equals(grid.getValueAt(0, 36)));
		Gui.click(day, "戻る");
		Gui.closed(day);
	}

	@Test
	void checksRefuseWithMessages() throws Exception {
		int date = 20250602;  // 月曜日
		int id = plan(date, serv1, 600, 660, help1);
		plan(date, serv1, 700, 760, help2);
		// 青木は毎週月曜 10:00～12:00 休み
		TestDb.exec("INSERT INTO noworktimetbl (helpid, week, weekno, stime1, etime1) VALUES (?, 2, 0, 600, 720)", help1);
		final JDialog owner = null;
		// Opens KaigoUserInput directly on the first plan, without going through the timeline.
		Gui.later(() -> new KaigoUserInput(owner, "サービス入力(KaigoUserInput)", true, "mdy", id, user, date, 2, "", 600, 660).dispose());
		JDialog w = Gui.window("(KaigoUserInput)");
		// 青木's rest from 600 to 720 covers this Monday plan's 10:00–11:00.
		Gui.click(w, "更新");
		Gui.until("rest", () -> msg(w).equals("介護者は休みです。"));

		// 休みでない伊藤に替えると、同じ種類の後の予定(7:00～)との間隔が足りない
		Gui.press(Gui.field(w, "txthelp1name"));
		pickRow(Gui.window("(KaigoHelpSelect)"), 2, "伊藤二郎");
		Gui.click(w, "更新");
		Gui.until("interval", () -> msg(w).equals("サービス提供の後との間隔がありません。"));

		// 11:30 開始(終了は最大 90 分の 13:00)は後の予定と重なる
		pickTime(w, "txtstime", "開始(TimePicker)", 11, 30);
		Gui.click(w, "更新");
		Gui.until("overlap", () -> msg(w).equals("利用者のサービスが重複しています。"));

		// 5:30 開始は日中の時間帯ではない
		pickTime(w, "txtstime", "開始(TimePicker)", 5, 30);
		Gui.click(w, "更新");
		Gui.until("band", () -> msg(w).equals("時間とサービス提供時間帯の内容がおかしい。"));

		Gui.click(w, "戻る");
		Gui.closed(w);
		// Each refused update left the row as inserted, still starting at 600 with 青木 as helper.
		assertEquals(1, TestDb.count("SELECT count(*) FROM plantbl WHERE id = ? AND stime = 600 AND help1id = ?", id, help1));
		// Clears this test's plans so the other test, in whichever order the two run, finds only
		// its own plan in plantbl.
		TestDb.exec("DELETE FROM plantbl");
	}

}
