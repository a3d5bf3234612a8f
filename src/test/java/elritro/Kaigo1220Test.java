package elritro;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

import testutil.Gui;

/** 日別スケジュール：翌日へ進んで月が変わっても、入力画面に渡す曜日はその日のもの */
class Kaigo1220Test {

	@Test
	void weekdayAfterMovingIntoTheNextMonth() throws Exception {
		MonthData.init();
		LocalDate first = LocalDate.now().withDayOfMonth(1).plusMonths(1);
		int ymd = first.getYear() * 10000 + first.getMonthValue() * 100 + 1;
		int k = MonthData.kind("身体介護", 21);
		int s = MonthData.serv("身体１", k, 500);
		int u = MonthData.user("青木", "一郎", "アオキ", k, 0);
		int h = MonthData.help("佐藤", "一郎", "サトウ");
		MonthData.plan(u, ymd, s, 600, 660, h, 0, "");

		Gui.later(() -> new Kaigo1220((JFrame) null, "日別介護者スケジュール(Kaigo1220)", true));
		JDialog w = Gui.window("日別介護者スケジュール(Kaigo1220)");
		for (long i = ChronoUnit.DAYS.between(LocalDate.now(), first); i > 0; i--) {
			Gui.click(w, ">");
		}
		JTable grid = Gui.find(w, JTable.class, 0, t -> t.getColumnCount() == 96);
		Gui.clickCell(grid, 0, 41);
		JDialog in = Gui.window("サービス入力(KaigoUserInput)");
		String[] week = {"", "月曜", "火曜", "水曜", "木曜", "金曜", "土曜", "日曜"};
		assertEquals(week[first.getDayOfWeek().getValue()],
				Gui.find(in, JTextField.class, 0, f -> f.getText().endsWith("曜")).getText());
		Gui.click(in, "戻る");
		Gui.closed(in);
		Gui.click(w, "戻る");
		Gui.closed(w);
	}
}
