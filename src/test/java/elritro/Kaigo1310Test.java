/*
 * Builds a month of plans from weekly repttbl entries and deletes them again, through both screens
 * Kaigo1310 and Kaigo1310x. Two users with one weekly entry each are inserted once, and the target
 * month is set in CommonArea.planyymm. Every test leaves plantbl empty, so the next test's counts
 * start from zero. The checks count generated rows per user and read back which helper each week
 * got. The last test adds a same-named user to check that a row is chosen by its id, not by its
 * name.
 */
package elritro;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTable;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import subroutine.CommonArea;
import testutil.Gui;
import testutil.TestDb;

/** 1310 / 1310x：連絡票(repttbl)から月のスケジュールを作り、月のスケジュールを削除する */
class Kaigo1310Test {

	/**
	 * Ids from the inserts in data(), shared by the three tests.
	 */
	static int user1, user2, help1, help2;
	static final JFrame frame = null;

	@BeforeAll
	static void data() throws Exception {
		TestDb.init();
		int kind = TestDb.exec("INSERT INTO kindtbl (name, shortname, mark, facility) VALUES ('身体介護', '身体', '◎', 0)");
		int serv = TestDb.exec("INSERT INTO servtbl (name, kindid, period, min, max, point) VALUES ('身体1', ?, 2, 30, 90, 250)", kind);
		help1 = TestDb.exec("INSERT INTO helptbl (name1, name2, kana1, kana2) VALUES ('青木', '一郎', 'アオキ', 'イチロウ')");
		help2 = TestDb.exec("INSERT INTO helptbl (name1, name2, kana1, kana2) VALUES ('伊藤', '二郎', 'イトウ', 'ジロウ')");
		user1 = TestDb.exec("INSERT INTO usertbl (name1, name2, kana1, kana2, kindid1, carelevel) VALUES ('上田', '花子', 'ウエダ', 'ハナコ', ?, 21)", kind);
		user2 = TestDb.exec("INSERT INTO usertbl (name1, name2, kana1, kana2, kindid1, carelevel) VALUES ('江藤', '松子', 'エトウ', 'マツコ', ?, 21)", kind);
		// 2025年6月の月曜日は 2,9,16,23,30 日：第1-4週は週ごとの介護者、第5週(30日)は介護者なしで作らない
		String sql = "INSERT INTO repttbl (userid, servid, week, stime, etime, helpcnt, help1idw1, help1idw2, help1idw3, help1idw4, help1idw5, memo)"
				+ " VALUES (?, ?, ?, ?, ?, 1, ?, ?, ?, ?, 0, 'メモ')";
		// Monday entry for 上田: weeks 1 to 4 alternate between 青木 and 伊藤.
		TestDb.exec(sql, user1, serv, 2, 600, 660, help1, help2, help1, help2);
		TestDb.exec(sql, user2, serv, 4, 540, 600, help2, help2, help2, help2);  // 水曜 4,11,18,25 日
		// The month both screens build plans for and delete plans from.
		CommonArea.planyymm = 202506;
	}

	@Test
	void buildAndDeleteMonth1310() throws Exception {
		Gui.later(() -> new Kaigo1310(frame, "スケジュール登録・削除(Kaigo1310)", true).dispose());
		JDialog w = Gui.window("(Kaigo1310)");
		JTable list = Gui.find(w, JTable.class, 0, t -> true);
		// Both users have repttbl entries, so both are listed.
		assertEquals(2, (int) Gui.edt(() -> list.getRowCount()));
		Gui.click(w, "更新");  // 未選択は断る
		Gui.until("no user", () -> ((javax.swing.JLabel) Gui.field(w, "lbl_msg")).getText().equals("利用者が選択されていません。"));
		// Ticks the checkbox in column 0 of the first row, setting it directly in the model on the
		// EDT.
		Gui.edt(() -> { list.setValueAt(true, 0, 0); return null; });  // 上田 花子だけ
		Gui.click(w, "更新");
		// Building ends with a message mentioning エラー表示, after which the dialog closes.
		assertTrue(Gui.message().contains("エラー表示"));
		Gui.closed(w);
		assertEquals(4, TestDb.count("SELECT count(*) FROM plantbl WHERE userid = ?", user1));
		// Only the ticked user gets plans; 江藤 was left unticked.
		assertEquals(0, TestDb.count("SELECT count(*) FROM plantbl WHERE userid = ?", user2));
		// TestDb.count returns the single int the query selects, here a helper id. The 9th is the
		// second Monday, so the helper comes from help1idw2, which is 伊藤.
		assertEquals(help2, TestDb.count("SELECT help1id FROM plantbl WHERE date = 20250609"));
		// The 16th is the third Monday, so the helper is 青木 from help1idw3, with the entry's times
		// copied and the helper marked fixed.
		assertEquals(help1, TestDb.count("SELECT help1id FROM plantbl WHERE date = 20250616 AND stime = 600 AND etime = 660 AND help1fix = 1"));

		// 削除：その月のスケジュールがある利用者を選んで削除する
		Gui.later(() -> new Kaigo1310(frame, "スケジュール登録・削除(Kaigo1310)", true).dispose());
		JDialog w2 = Gui.window("(Kaigo1310)");
		Gui.click(w2, "削除");
		JTable list2 = Gui.find(w2, JTable.class, 0, t -> true);
		// In delete mode the list holds only users who have plans in the month, so just 上田
		// remains. The check polls because the refill is not immediate.
		Gui.until("plan users", () -> list2.getRowCount() == 1);
		Gui.click(w2, "全選択");
		Gui.click(w2, "更新");
		// The confirmation names the month built from planyymm 202506.
		assertTrue(Gui.answer(JOptionPane.YES_OPTION).contains("2025 年 06 月"));
		Gui.closed(w2);
		assertEquals(0, TestDb.count("SELECT count(*) FROM plantbl"));
	}

	@Test
	void buildAndDeleteMonth1310x() throws Exception {
		Gui.later(() -> new Kaigo1310x(frame, "スケジュール登録・削除(Kaigo1310x)", true).dispose());
		JDialog w = Gui.window("(Kaigo1310x)");
		JTable right = Gui.find(w, JTable.class, 1, t -> true);
		Gui.click(w, "＞＞");
		// ＞＞ moves every row of the left table to the right one.
		Gui.until("moved", () -> right.getRowCount() == 2);
		Gui.click(w, "更新");
		assertTrue(Gui.message().contains("エラー表示"));
		Gui.closed(w);
		// 4 Mondays for 上田 plus 4 Wednesdays for 江藤 make 8. The integer date range spans all of
		// June.
		assertEquals(8, TestDb.count("SELECT count(*) FROM plantbl WHERE date BETWEEN 20250601 AND 20250631"));

		// 削除：右(設定済)から左へ移した利用者だけを削除する
		Gui.later(() -> new Kaigo1310x(frame, "スケジュール登録・削除(Kaigo1310x)", true).dispose());
		JDialog w2 = Gui.window("(Kaigo1310x)");
		Gui.click(w2, "削除");
		JTable right2 = Gui.find(w2, JTable.class, 1, t -> true);
		// In delete mode the right table lists both users, since both now have plans.
		Gui.until("plan users", () -> right2.getRowCount() == 2);
		Gui.edt(() -> { right2.setRowSelectionInterval(1, 1); return null; });  // 江藤 松子
		// Only rows moved back to the left are deleted, so 江藤's plans go and 上田's 4 stay.
		Gui.click(w2, "＜");
		Gui.click(w2, "更新");
		Gui.answer(JOptionPane.YES_OPTION);
		Gui.closed(w2);
		assertEquals(4, TestDb.count("SELECT count(*) FROM plantbl WHERE userid = ?", user1));
		assertEquals(0, TestDb.count("SELECT count(*) FROM plantbl WHERE userid = ?", user2));
		// Leaves plantbl empty for the next test.
		TestDb.exec("DELETE FROM plantbl");
	}

	@Test
	void sameNamesStayApart1310x() throws Exception {
		// 江藤 松子がもう一人：表の3行目を選ぶと、その利用者の予定だけを作る
		int twin = TestDb.exec("INSERT INTO usertbl (name1, name2, kana1, kana2, kindid1, carelevel) SELECT name1, name2, kana1, kana2, kindid1, carelevel FROM usertbl WHERE id = ?", user2);
		// Gives the twin a copy of 江藤's weekly entry, but with week 6 instead of 4.
		TestDb.exec("INSERT INTO repttbl (userid, servid, week, stime, etime, helpcnt, help1idw1, help1idw2, help1idw3, help1idw4, help1idw5)"
				+ " SELECT ?, servid, 6, stime, etime, 1, help1idw1, help1idw2, help1idw3, help1idw4, 0 FROM repttbl WHERE userid = ?", twin, user2);
		try {
			Gui.later(() -> new Kaigo1310x(frame, "スケジュール登録・削除(Kaigo1310x)", true).dispose());
			JDialog w = Gui.window("(Kaigo1310x)");
			JTable left = Gui.find(w, JTable.class, 0, t -> true);
			// setid holds the user id behind each left-table row; the third row's id is read
			// before that row is moved.
			int third = ((int[]) Gui.field(w, "setid"))[2];
			Gui.edt(() -> { left.setRowSelectionInterval(2, 2); return null; });
			Gui.click(w, "＞");
			Gui.click(w, "更新");
			// Dismisses the message shown after building.
			Gui.message();
			Gui.closed(w);
			assertEquals(4, TestDb.count("SELECT count(*) FROM plantbl WHERE userid = ?", third));
			// A total of 4 equal to the chosen user's 4 shows that no other user got plans, not
			// even the same-named one.
			assertEquals(4, TestDb.count("SELECT count(*) FROM plantbl"));
		} finally {
			TestDb.exec("DELETE FROM plantbl");
			TestDb.exec("DELETE FROM repttbl WHERE userid = ?", twin);
			TestDb.exec("DELETE FROM usertbl WHERE id = ?", twin);
		}
	}

}
