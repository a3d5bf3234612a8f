/*
 * Opens the helper list from the menu and checks each helper's total hours for May. It then clicks
 * the first helper to open that helper's month of plans in Kaigo1121. Each window is closed in the
 * reverse order of opening.
 */
package elritro;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import javax.swing.JDialog;

import org.junit.jupiter.api.Test;

import menu.Kaigo0000;
import testutil.Gui;

/** 介護者一覧(メニューから)：月の時間、クリックで介護者の月の予定(Kaigo1121) */
class Kaigo1120Test {

	@Test
	void helpersWithTimeAndTheirMonth() throws Exception {
		MonthData.init();
		int k = MonthData.kind("身体介護", 21);
		int s = MonthData.serv("身体１", k, 500);
		int u = MonthData.user("青木", "一郎", "アオキ", k, 0);
		int h1 = MonthData.help("佐藤", "一郎", "サトウ");
		int h2 = MonthData.help("鈴木", "二郎", "スズキ");
		MonthData.plan(u, 20240510, s, 600, 690, h1, 0, "メモA");
		MonthData.plan(u, 20240511, s, 540, 600, h2, h1, "メモB");
		MonthData.plan(u, 20240611, s, 540, 600, h1, 0, "翌月");

		Kaigo0000 menu = Gui.edt(() -> new Kaigo0000("menu"));
		Gui.click(menu, "介護者一覧");
		JDialog w = Gui.window("介護者一覧(Kaigo1120)");
		// 佐藤 is first helper on 600–690 (1:30) and second helper on 540–600 (1:00), so 1:30 + 1:00
		// = 2:30. The June plan adds nothing, and 鈴木's 540–600 gives 1:00.
		assertEquals(List.of("佐藤一郎|サトウ|2:30|", "鈴木二郎|スズキ|1:00|"), MonthData.rows(MonthData.table(w, 0)));

		Gui.clickCell(MonthData.table(w, 0), 0, 0);
		JDialog d = Gui.window("スケジュール照会(Kaigo1121)");
		// Both May plans are listed for 佐藤, including the one where he is only the second helper.
		assertEquals(List.of("10日|10:00～11:30|青木一郎|身体１|メモA", "11日|09:00～10:00|青木一郎|身体１|メモB"),
				MonthData.rows(MonthData.table(d, 0)));
		Gui.click(d, "戻る");
		Gui.closed(d);
		Gui.click(w, "戻る");
		Gui.closed(w);
		// The menu frame was built directly, so it is disposed on the EDT rather than through a 戻る
		// button.
		Gui.edt(() -> { menu.dispose(); return null; });
	}
}
