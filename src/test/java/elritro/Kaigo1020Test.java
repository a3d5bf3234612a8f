/*
 * Swing GUI tests for the monthly list of user services opened from the menu, driven through
 * testutil.Gui and seeded through MonthData and TestDb. Each test calls data() to reset the
 * database to May 2024 with one kind, service, user, helper and a plan on May 1. It then opens the
 * list with menu(), acts on table cells, pickers and dialogs, checks rows with row() and the
 * database with TestDb, and closes every window it opened and disposes the menu. The component
 * helpers find the nth component of a type in search order.
 */
package elritro;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Container;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

import menu.Kaigo0000;
import testutil.Gui;
import testutil.TestDb;

/** 利用者サービス提供時間一覧(メニューから)：一覧、日のサービス入力(KaigoListInput)、一括入力(KaigoBatchAdd) */
class Kaigo1020Test {

	/**
	 * Ids of the kind, service, user and helper created in data().
	 */
	private int k, s, u, h;
	private Kaigo0000 menu;

	/** 2024年5月(1日は水曜、3～6日は祝日)、利用者 青木(身体介護：日中 30～90分)、介護者 佐藤 */
	private void data() throws Exception {
		MonthData.init();
		// Sets the month the list opens on to May 2024.
		TestDb.exec("UPDATE cntltbl SET intitem01 = 202405 WHERE code = 'DATE'");
		k = MonthData.kind("身体介護", 21);
		s = MonthData.serv("身体１", k, 500);
		u = MonthData.user("青木", "一郎", "アオキ", k, 0);
		h = MonthData.help("佐藤", "一郎", "サトウ");
		// A plan from minute 600 to 660, that is 10:00 to 11:00 on May 1.
		MonthData.plan(u, 20240501, s, 600, 660, h, 0, "");
	}

	private JDialog menu() throws Exception {
		menu = Gui.edt(() -> new Kaigo0000("menu"));
		Gui.click(menu, "利用者一覧");
		return Gui.window("利用者サービス提供時間一覧(Kaigo1020)");
	}

	private static JTextField text(Container c, int n) throws Exception {
		return Gui.find(c, JTextField.class, n, f -> true);
	}

	/** 赤字のメッセージ欄 */
	private static JLabel msg(Container c) throws Exception {
		// The message label is found as the first JLabel whose foreground equals Color.RED.
		return Gui.find(c, JLabel.class, 0, l -> Color.RED.equals(l.getForeground()));
	}

	/** n 番目のコンボで選ぶ(整数は位置) */
	private static void select(Container c, int n, Object item) throws Exception {
		JComboBox<?> cmb = Gui.find(c, JComboBox.class, n, x -> true);
		Gui.edt(() -> {
			// An Integer argument is used as the index; any other value is selected as an item.
			if (item instanceof Integer) cmb.setSelectedIndex((Integer) item); else cmb.setSelectedItem(item);
			return null;
		});
	}

	/** 時間欄を押して KaigoTimePicker で hh:mm を選ぶ */
	private static void pick(JTextField f, int hh, int mm) throws Exception {
		Gui.press(f);
		JDialog p = Gui.window("(TimePicker)");
		select(p, 0, hh);
		select(p, 1, mm);
		Gui.click(p, "設定");
		Gui.closed(p);
	}

	/** 行の氏名～サービスと日ごとの印(空きは ".") */
	private static String row(JTable t, int r) {
		StringBuilder sb = new StringBuilder();
		// Columns 0–4 (name, kana, start, end, service) are joined with spaces. The 31 day columns
		// 5–35 are appended as they are, with "" shown as ".".
		for (int c = 0; c < 36; c++) {
			Object v = t.getValueAt(r, c);
			sb.append(c < 5 ? v + " " : "".equals(v) ? "." : v);
		}
		return sb.toString();
	}

	@Test
	void monthListPerUserAndPattern() throws Exception {
		data();
		MonthData.plan(u, 20240502, s, 600, 660, h, 0, "");
		// A plan with helper id 999999999 on May 3; the assertion below shows it as ● on day 3.
		MonthData.plan(u, 20240503, s, 600, 660, 999999999, 0, "");
		// A different time on May 2 with two helpers forms its own row, showing 2 on day 2.
		MonthData.plan(u, 20240502, s, 780, 840, h, h, "");
		int u2 = MonthData.user("佐々木", "花子", "ササキ", k, 0);
		MonthData.plan(u2, 20240510, s, 540, 600, h, 0, "");
		// The June plan must not appear in May; it is checked after moving with ">".
		MonthData.plan(u, 20240603, s, 600, 660, h, 0, "");

		JDialog w = menu();
		JTable t = MonthData.table(w, 0);
		assertEquals(3, t.getRowCount());
		assertTrue(row(t, 0).startsWith("青木一郎 アオキ 10:00 11:00 身体１ 11●."), row(t, 0));
		assertTrue(row(t, 1).startsWith("青木一郎 アオキ 13:00 14:00 身体１ .2.."), row(t, 1));
		assertTrue(row(t, 2).startsWith("佐々木花子 ササキ 09:00 10:00 身体１ .........1."), row(t, 2));

		// カナ絞込み
		select(w, 0, "サ");
		assertEquals(1, t.getRowCount());
		select(w, 0, 0);

		// 翌月・前月
		Gui.click(w, ">");
		Gui.until("June", () -> t.getRowCount() == 1 && row(t, 0).startsWith("青木一郎 アオキ 10:00 11:00 身体１ ..1."));
		Gui.click(w, "<");
		Gui.until("May", () -> t.getRowCount() == 3);

		// 氏名は照会(Kaigo1111)
		Gui.clickCell(t, 0, 0);
		JDialog d = Gui.window("スケジュール照会(Kaigo1111)");
		Gui.click(d, "戻る");
		Gui.closed(d);

		// 日付の見出しはその日の KaigoHelpIdle
		Gui.press(Gui.find(w, JTextField.class, 0, f -> f.getText().equals("3")));
		JDialog idle = Gui.window("サービス提供時間(KaigoHelpIdle)");
		Gui.find(idle, JLabel.class, 0, l -> "憲法記念日".equals(l.getText()));
		Gui.click(idle, "戻る");
		Gui.closed(idle);
		Gui.click(w, "戻る");
		Gui.closed(w);
		menu.dispose();
	}

	/** 中抜のある日がパターンの日の間にあってもパターンは１行 */
	@Test
	void breakDayBetweenPatternDays() throws Exception {
		data();
		TestDb.exec("DELETE FROM plantbl");
		for (int dd : new int[] {7, 8, 14, 21, 28}) MonthData.plan(u, 20240500 + dd, s, 600, 660, h, 0, "");
		// Only May 8 gets a break time. The assertion shows days 7, 14, 21 and 28 on one row and 2
		// rows in total.
		TestDb.exec("UPDATE plantbl SET idle = 1, istime = 620, ietime = 630 WHERE date = 20240508");
		JDialog w = menu();
		JTable t = MonthData.table(w, 0);
		assertEquals(2, t.getRowCount());
		assertTrue(row(t, 0).startsWith("青木一郎 アオキ 10:00 11:00 身体１ ......1......1......1......1..."), row(t, 0));
		Gui.click(w, "戻る");
		Gui.closed(w);
		menu.dispose();
	}

	@Test
	void dayCellAddsAndEditsThatDaysPlan() throws Exception {
		data();
		// Every plan gets a break from 620 to 630 (10:20–10:30), which the new input below must
		// copy from the row.
		TestDb.exec("UPDATE plantbl SET idle = 1, istime = 620, ietime = 630");
		// Gives the user five kinds, so the input's kind combo must list all of them.
		for (int i = 2; i <= 5; i++) TestDb.exec("UPDATE usertbl SET kindid" + i + " = ?", MonthData.kind("種類" + i, 21));
		JDialog w = menu();
		JTable t = MonthData.table(w, 0);

		// 2日(空き)：行のサービス・時間・中抜・人数が入った add(種類が五つでも全部選べる)
		Gui.clickCell(t, 0, 6);
		JDialog in = Gui.window("サービス入力(KaigoListInput)");
		assertEquals(6, Gui.find(in, JComboBox.class, 0, x -> true).getItemCount());
		assertEquals("身体介護", Gui.find(in, JComboBox.class, 0, x -> true).getSelectedItem());
		assertEquals("身体１", Gui.find(in, JComboBox.class, 1, x -> true).getSelectedItem());
		assertEquals("10:00 11:00 10:20 10:30", text(in, 5).getText() + " " + text(in, 6).getText() + " "
				+ text(in, 7).getText() + " " + text(in, 8).getText());
		Gui.press(text(in, 9));
		JDialog sel = Gui.window("介護者(KaigoHelpSelect)");
		JTable st = MonthData.table(sel, 0);
		int r = Gui.edt(() -> { for (int i = 0; ; i++) if ("佐藤一郎".equals(st.getValueAt(i, 2))) return i; });
		Gui.clickCell(st, r, 2);
		Gui.closed(sel);
		Gui.click(in, "更新");
		JLabel savedMsg = msg(in);
		Gui.until("saved", () -> "登録しました。".equals(savedMsg.getText()));
		Gui.click(in, "戻る");
		Gui.closed(in);
		// The saved plan must carry the row's service, times and break plus the chosen helper.
		assertEquals(1, TestDb.count("SELECT count(*) FROM plantbl WHERE date = 20240502 AND servid = ? AND stime = 600"
				+ " AND etime = 660 AND idle = 1 AND istime = 620 AND ietime = 630 AND helpcnt = 1 AND help1id = ? AND help1fix = 1", s, h));
		Gui.until("shown", () -> row(t, 0).startsWith("青木一郎 アオキ 10:00 11:00 身体１ 11."));

		// 同じセルは mdy：読み込んで更新
		Gui.clickCell(t, 0, 6);
		JDialog md = Gui.window("サービス入力(KaigoListInput)");
		assertEquals("佐藤一郎", text(md, 9).getText());
		JTextField memo = text(md, 11);
		Gui.edt(() -> { memo.setText("鍵あり"); return null; });
		Gui.click(md, "更新");
		JLabel updatedMsg = msg(md);
		Gui.until("updated", () -> "更新しました。".equals(updatedMsg.getText()));
		Gui.click(md, "戻る");
		Gui.closed(md);
		assertEquals("鍵あり", TestDb.value("SELECT memo FROM plantbl WHERE date = 20240502"));
		Gui.click(w, "戻る");
		Gui.closed(w);
		menu.dispose();
	}

	@Test
	void patternOverManyDays() throws Exception {
		data();
		TestDb.exec("DELETE FROM plantbl");
		MonthData.plan(u, 20240510, s, 540, 570, h, 0, "");
		JDialog w = menu();
		JTable t = MonthData.table(w, 0);

		// 新規：利用者・種類・サービス・時間、水曜(1,8,15,22,29)をまとめてチェックし 29 日を外す
		Gui.click(w, "新規");
		JDialog b = Gui.window("一括入力(KaigoBatchAdd)");
		select(b, 0, "青木一郎");
		select(b, 1, "身体介護");
		select(b, 2, "身体１");
		// Only the start is set to 13:00; the assertion checks that the end becomes 14:30 by
		// itself.
		pick(text(b, 1), 13, 0);
		assertEquals("14:30", text(b, 2).getText());
		// 水 checks every Wednesday (1, 8, 15, 22, 29), then clicking 29 unchecks it.
		Gui.click(b, "水");
		Gui.click(b, "29");
		Gui.click(b, "更新");
		JLabel savedMsg = msg(b);
		Gui.until("saved", () -> "登録しました。".equals(savedMsg.getText()));
		Gui.click(b, "戻る");
		Gui.closed(b);
		// No helper was chosen, so help1id is stored as 999999999 on the four checked days.
		assertEquals(4, TestDb.count("SELECT count(*) FROM plantbl WHERE userid = ? AND date IN (20240501,20240508,20240515,20240522)"
				+ " AND servid = ? AND stime = 780 AND etime = 870 AND helpcnt = 1 AND help1id = 999999999 AND help2id = 0", u, s));
		Gui.until("shown", () -> t.getRowCount() == 2);
		assertTrue(row(t, 1).startsWith("青木一郎 アオキ 13:00 14:30 身体１ ●......●......●......●......."), row(t, 1));

		// パターンのセル：その日がチェック済み。22 日を外し 2 日を足し、終了を 14:00、二人介護に
		Gui.clickCell(t, 1, 2);
		JDialog m = Gui.window("一括入力(KaigoBatchAdd)");
		assertTrue(Gui.button(m, "22").isSelected() && !Gui.button(m, "29").isSelected());
		Gui.click(m, "22");
		Gui.click(m, "2");
		pick(text(m, 2), 14, 0);
		Gui.click(m, "二人介護");
		Gui.click(m, "更新");
		// Removing day 22 triggers a delete confirmation, which is answered YES.
		assertEquals("チェックを外した日のサービスを削除します。", Gui.answer(JOptionPane.YES_OPTION));
		JLabel updatedMsg = msg(m);
		Gui.until("updated", () -> "更新しました。".equals(updatedMsg.getText()));
		Gui.click(m, "戻る");
		Gui.closed(m);
		assertEquals("20240501,20240502,20240508,20240515", TestDb.value("SELECT group_concat(date) FROM (SELECT date FROM plantbl"
				+ " WHERE stime = 780 AND etime = 840 AND helpcnt = 2 AND help1id = 999999999 AND help2id = 999999999 ORDER BY date)"));
		assertEquals(0, TestDb.count("SELECT count(*) FROM plantbl WHERE date = 20240522"));
		Gui.click(w, "戻る");
		Gui.closed(w);
		menu.dispose();
	}

	@Test
	void batchChecksAsForOneDay() throws Exception {
		data();
		// Day 8 gets another plan from 630 to 700, which overlaps 10:00–11:00 when day 8 is
		// checked.
		MonthData.plan(u, 20240508, s, 630, 700, h, 0, "");		// 8日は 10:30 から別の予定
		JDialog w = menu();
		JTable t = MonthData.table(w, 0);
		Gui.clickCell(t, 0, 2);
		JDialog m = Gui.window("一括入力(KaigoBatchAdd)");
		JLabel msg = msg(m);

		// An end of 9:00 is before the 10:00 start, giving the order error. 12:00 next gives the
		// length error. 11:00 is valid but meets the day 8 overlap.
		pick(text(m, 2), 9, 0);
		Gui.click(m, "更新");
		Gui.until("order", () -> "提供開始時間と終了時間がおかしい。".equals(msg.getText()));
		pick(text(m, 2), 12, 0);
		Gui.click(m, "更新");
		Gui.until("length", () -> "時間とサービス提供の内容がおかしい。".equals(msg.getText()));
		pick(text(m, 2), 11, 0);
		Gui.click(m, "8");
		Gui.click(m, "更新");
		Gui.until("overlap", () -> "8日：利用者のサービスが重複しています。".equals(msg.getText()));
		Gui.click(m, "8");
		Gui.click(m, "9");
		// A 12:00 plan on day 9, added while the dialog is open, leaves no interval after an 11:00
		// end.
		MonthData.plan(u, 20240509, s, 720, 750, h, 0, "");		// 9日は 12:00 から同じ種類
		Gui.click(m, "更新");
		Gui.until("interval", () -> "9日：サービス提供の後との間隔がありません。".equals(msg.getText()));
		// Every attempt failed, so only the plans for May 1, 8 and 9 exist.
		assertEquals(3, TestDb.count("SELECT count(*) FROM plantbl"));
		Gui.click(m, "戻る");
		Gui.closed(m);
		Gui.click(w, "戻る");
		Gui.closed(w);
		menu.dispose();
	}
}
