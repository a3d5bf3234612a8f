/*
 * Tests the error list Kaigo1910 for May 2024. The first test seeds one case for each check and
 * compares the whole list in its fixed order. The checks cover a missing user or helper, an
 * undecided helper, the point limit, overlapping times, a helper's day off, a bad affinity and
 * mismatched service kinds. The second test clicks a helper-overlap row and follows it into the
 * user's month schedule Kaigo1011. There it checks editing, adding and copy-paste through
 * KaigoUserInput.
 */
package elritro;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import testutil.Gui;
import testutil.TestDb;

/** エラー表示：十のチェック、「plan」行から利用者の月(Kaigo1011)の入力 */
class Kaigo1910Test {

	/**
	 * Disposes every window after each test, so dialogs left by a failed test can't be found by a
	 * later Gui.window lookup.
	 */
	@AfterEach
	void closeAll() throws Exception {
		Gui.edt(() -> { for (Window w : Window.getWindows()) w.dispose(); return null; });
	}

	private static JDialog open() throws Exception {
		Gui.later(() -> new Kaigo1910((JFrame) null, "エラー表示(Kaigo1910)", true));
		return Gui.window("エラー表示(Kaigo1910)");
	}

	@Test
	void tenChecks() throws Exception {
		MonthData.init();
		TestDb.exec("DELETE FROM cntltbl WHERE code = 'CARELEVEL'");
		// Replaces the care level 21 row so that its limit is 1000 points.
		TestDb.exec("INSERT INTO cntltbl (code,no,name,stritem01,intitem01) VALUES ('CARELEVEL',21,'介護度','要介護１',1000)");
		int k1 = MonthData.kind("身体介護", 21);
		int k2 = MonthData.kind("生活援助", 0);
		int s1 = MonthData.serv("身体１", k1, 500);
		int s2 = MonthData.serv("生活１", k2, 100);
		int ua = MonthData.user("青木", "一郎", "アオキ", k1, 0);
		MonthData.user("井上", "二郎", "イノウエ", 0, 0);		// 種類なし
		MonthData.user("上田", "三郎", "ウエダ", k2, 0);		// 種類が介護度に合わない
		int ud = MonthData.user("遠藤", "四郎", "エンドウ", k1, 0);
		int h1 = MonthData.help("佐藤", "一郎", "サトウ");
		int h2 = MonthData.help("鈴木", "二郎", "スズキ");
		int h3 = MonthData.help("高橋", "三郎", "タカハシ");
		MonthData.plan(99, 20240502, s1, 600, 660, h1, 0, "");			// 利用者なし
		MonthData.plan(ua, 20240503, s1, 600, 660, 555, 0, "");			// 介護者なし
		MonthData.plan(ua, 20240504, s1, 600, 660, 999999999, 0, "");	// 介護者未定
		MonthData.plan(ua, 20240506, s1, 600, 660, h1, 0, "");			// 利用者の時間重複
		MonthData.plan(ua, 20240506, s1, 630, 690, h2, 0, "");
		MonthData.plan(ua, 20240507, s1, 600, 660, h1, 0, "");			// 介護者の時間重複
		MonthData.plan(ud, 20240507, s1, 630, 690, h1, 0, "");
		MonthData.plan(ua, 20240508, s1, 600, 660, h3, 0, "");			// 介護者の休み
		// The day off spans the whole day, 0 to 1440 minutes.
		TestDb.exec("INSERT INTO noworkdatetbl (helpid,date,stime1,etime1) VALUES (?,20240508,0,1440)", h3);
		TestDb.exec("INSERT INTO affinitytbl (userid,helpid,mode) VALUES (?,?,9)", ua, h2);	// 相性
		// 青木's six 身体１ plans alone come to 6 × 500 = 3000 points, over the 1000 limit.
		MonthData.plan(ua, 20240509, s2, 600, 660, h1, 0, "");			// 利用者の種類にないサービス(点数は限度超え)

		JDialog w = open();
		assertEquals(List.of(
				"利用者|nullnull|スケジュールの利用者が未登録です。",
				"介護者|nullnull|スケジュールの介護者が未登録です。",
				"利用者|青木一郎|介護者未定のサービスがあります。",
				"利用者|青木一郎|限度オーバー。",
				"利用者|青木一郎|20240506日の時間重複。",
				"介護者|佐藤一郎|2024年05月07日の時間重複。",
				"利用者|青木一郎|ヘルパー高橋三郎、8日はお休み。",
				"利用者|青木一郎|ヘルパー鈴木二郎との相性は悪い。",
				"種類|井上二郎|利用者にサービス種類が未指定。",
				"種類|上田三郎|介護区分とサービス種類が不一致。",
				"利用者|nullnull|スケジュールのサービス種類が不一致。",
				"利用者|青木一郎|スケジュールのサービス種類が不一致。"),
				MonthData.rows(MonthData.table(w, 0)));
		Gui.click(w, "戻る");
		Gui.closed(w);
	}

	@Test
	void planRowOpensTheUsersMonth() throws Exception {
		MonthData.init();
		int k = MonthData.kind("身体介護", 21);
		int s = MonthData.serv("身体１", k, 500);
		int h = MonthData.help("佐藤", "一郎", "サトウ");
		MonthData.user("青木", "一郎", "アオキ", k, 0);				// 介護者と同じ id の利用者
		int u2 = MonthData.user("井上", "二郎", "イノウエ", k, 0);
		int u3 = MonthData.user("上田", "三郎", "ウエダ", k, 0);
		// The helper and 青木 both get id 1. The overlap row must therefore open the plan's user,
		// 上田, not the user whose id equals the helper id.
		assertEquals(1, h);
		MonthData.plan(u2, 20240510, s, 540, 600, h, 0, "");
		int p = MonthData.plan(u3, 20240510, s, 570, 630, h, 0, "");	// 介護者の時間重複(上田の予定)

		JDialog w = open();
		JTable t = MonthData.table(w, 0);
		int r = MonthData.rows(t).indexOf("介護者|佐藤一郎|2024年05月10日の時間重複。");
		Gui.clickCell(t, r, 0);
		JDialog m = Gui.window("スケジュール入力(Kaigo1011)");
		// The second text field holds the user's name.
		assertEquals("上田三郎", Gui.find(m, JTextField.class, 1, f -> true).getText());
		JTable list = MonthData.table(m, 0);
		List<String> rows = MonthData.rows(list);
		// One row for each day of May.
		assertEquals(31, rows.size());
		// Row index 9 is the 10th; its plan at 570–630 is shown as 09:30～10:30.
		assertEquals("10日|金|09:30～10:30|身体１|佐藤一郎", rows.get(9));
		// The 12th is a Sunday with no plan.
		assertEquals("12日|日|||", rows.get(11));

		// 予定のクリック：修正
		Gui.clickCell(list, 9, 3);
		JDialog in = Gui.window("サービス入力(KaigoUserInput)");
		assertTrue(Gui.button(in, "削除").isVisible());
		Gui.click(in, "戻る");
		Gui.closed(in);

		// 日付のクリック：追加
		Gui.clickCell(list, 11, 0);
		JDialog add = Gui.window("サービス入力(KaigoUserInput)");
		assertFalse(Gui.button(add, "削除").isVisible());
		Gui.click(add, "戻る");
		Gui.closed(add);

		// 複写：予定 → 12日へ貼付け(KaigoUserInput "pst")
		Gui.click(m, "複写");
		// After 複写, the first click on column 1 picks the source plan and the second picks the
		// target day, which opens the paste input.
		Gui.clickCell(list, 9, 1);
		Gui.clickCell(list, 11, 1);
		JDialog pst = Gui.window("サービス入力(KaigoUserInput)");
		assertFalse(Gui.button(pst, "削除").isVisible());
		Gui.click(pst, "更新");
		// Polls until the copy is stored on the 12th with the same times and helper.
		Gui.until("pst saved", () -> TestDb.count("SELECT count(*) FROM plantbl WHERE userid = ? AND date = 20240512 AND stime = 570 AND etime = 630 AND help1id = ?", u3, h) == 1);
		Gui.click(pst, "戻る");
		Gui.closed(pst);
		// The month list reloads after the input dialog closes.
		Gui.until("reload", () -> "佐藤一郎".equals(list.getValueAt(11, 4)));
		// The source plan is still there, so the plan was copied, not moved.
		assertEquals(1, TestDb.count("SELECT count(*) FROM plantbl WHERE id = ?", p));

		Gui.click(m, "戻る");
		Gui.closed(m);
		Gui.click(w, "戻る");
		Gui.closed(w);
	}
}
