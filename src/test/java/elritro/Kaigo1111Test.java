/*
 * Tests the read-only month schedule for one user. It seeds May plans and one June plan, then
 * opens Kaigo1111 for 202405. It checks the daily rows and the point totals per service kind. It
 * then checks that no copy button exists and that clicking a plan opens no input dialog.
 */
package elritro;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.awt.Window;
import java.util.Arrays;
import java.util.List;

import javax.swing.JDialog;

import org.junit.jupiter.api.Test;

import testutil.Gui;

/** スケジュール照会(利用者)：照会のみ、種類ごとの点数 */
class Kaigo1111Test {

	@Test
	void readOnlyMonthWithPoints() throws Exception {
		MonthData.init();
		int k1 = MonthData.kind("身体介護", 21);
		int k2 = MonthData.kind("生活援助", 21);
		MonthData.kind("通院", 21);
		int s1 = MonthData.serv("身体１", k1, 500);
		int s2 = MonthData.serv("生活１", k2, 100);
		int u = MonthData.user("青木", "一郎", "アオキ", k1, k2);
		int h = MonthData.help("佐藤", "一郎", "サトウ");
		// Times are minutes from midnight: 600–660 is shown below as 10:00～11:00.
		MonthData.plan(u, 20240501, s1, 600, 660, h, 0, "");
		MonthData.plan(u, 20240501, s2, 700, 760, 999999999, 0, "");
		MonthData.plan(u, 20240502, s1, 600, 660, h, 0, "");
		// This June plan must neither appear in the rows nor count toward the May points.
		MonthData.plan(u, 20240602, s1, 600, 660, h, 0, "");

		Gui.later(() -> new Kaigo1111((JDialog) null, "スケジュール照会(Kaigo1111)", true, 202405, u, "青木一郎"));
		JDialog d = Gui.window("スケジュール照会(Kaigo1111)");
		List<String> rows = MonthData.rows(MonthData.table(d, 0));
		// There is one row per day; the 3rd has no plan, so its time, service and helper columns
		// are empty. The 999999999 helper is shown as 未定.
		assertEquals(List.of("1日|水|10:00～11:00|身体１|佐藤一郎", "1日|水|11:40～12:40|生活１|未定", "2日|木|10:00～11:00|身体１|佐藤一郎", "3日|金|||"),
				rows.subList(0, 4));
		// 身体介護 is two May 身体１ plans at 500 each, so 500 + 500 = 1000. 生活援助 is one 生活１ plan at 100,
		// and 通院 has no plans and no row.
		assertEquals(List.of("身体介護|1000", "生活援助|100"), MonthData.rows(MonthData.table(d, 1)));

		// 照会のみ：複写はなく、予定をクリックしても入力画面は開かない
		assertThrows(Exception.class, () -> Gui.button(d, "複写"));
		Gui.clickCell(MonthData.table(d, 0), 0, 3);
		// The test checks that a window does not appear, which no condition can wait for, so a
		// fixed pause gives a wrongly opened dialog time to show.
		Thread.sleep(500);
		assertFalse(Gui.edt(() -> Arrays.stream(Window.getWindows()).anyMatch(
				x -> x.isShowing() && x instanceof JDialog && ((JDialog) x).getTitle().startsWith("サービス入力"))));
		Gui.click(d, "戻る");
		Gui.closed(d);
	}
}
