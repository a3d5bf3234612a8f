/*
 * Tests the weekday view KaigoWeekIdle, which lays out weekly repttbl slots as a grid of helpers
 * by time. The first test opens the view from the menu for Monday and checks which helper's row
 * holds the slot in weeks 1 and 2. It then changes week 2's helper through KaigoHelpRepeat and
 * checks both the grid and the stored row. The second test checks that a two-helper slot whose
 * second helper is undecided still gets a grid row.
 */
package garderex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.MouseEvent;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JTable;

import org.junit.jupiter.api.Test;

import menu.Kaigo0000;
import testutil.Gui;
import testutil.TestDb;

/** 曜日別状況(KaigoWeekIdle)をメニューから：連絡票の枠の表示と、KaigoHelpRepeat での介護者変更 */
class KaigoWeekIdleTest {

	@Test
	void showSlotsAndChangeHelper() throws Exception {
		TestDb.init();
		int help1 = TestDb.exec("INSERT INTO helptbl (name1,name2,kana1,kana2,facility) VALUES ('佐藤','一郎','サトウ','イチロウ',0)");
		int help2 = TestDb.exec("INSERT INTO helptbl (name1,name2,kana1,kana2,facility) VALUES ('鈴木','二郎','スズキ','ジロウ',0)");
		int user = TestDb.exec("INSERT INTO usertbl (name1,name2,kana1,kana2,carelevel) VALUES ('田中','花子','タナカ','ハナコ',21)");
		int kind = TestDb.exec("INSERT INTO kindtbl (seq,name,shortname,mark,level21) VALUES (1,'身体介護','身体','身',21)");
		int serv = TestDb.exec("INSERT INTO servtbl (seq,name,kindid,min,max) VALUES (1,'身体１',?,30,60)", kind);
		// 月曜 9:00-10:00、第２週は佐藤(第１週は鈴木)
		int rept = TestDb.exec("INSERT INTO repttbl (userid,servid,week,stime,etime,helpcnt,help1idw1,help1idw2)"
				+ " VALUES (?,?,2,540,600,1,?,?)", user, serv, help2, help1);

		Kaigo0000 menu = Gui.edt(() -> new Kaigo0000("menu"));
		// The weekday combo is the one whose first item is 日; choosing 月 matches the slot's week
		// value 2.
		JComboBox<?> week = Gui.find(menu.getContentPane(), JComboBox.class, 0, c -> "日".equals(c.getItemAt(0)));
		Gui.edt(() -> { week.setSelectedItem("月"); return null; });
		Gui.click(menu.getContentPane(), "曜日別状況");
		JDialog idle = Gui.window("KaigoWeekIdle");
		// The time grid has 96 columns of 15 minutes each, so 9:00 is column 540 / 15 = 36. The
		// names table has 3 columns.
		JTable grid = Gui.find(idle, JTable.class, 0, t -> t.getColumnCount() == 96);
		JTable names = Gui.find(idle, JTable.class, 0, t -> t.getColumnCount() == 3);

		// 第１週：鈴木の行(2行目)の 9:00 に利用者
		assertEquals("佐藤一郎|鈴木二郎", Gui.cell(names, 0, 0) + "|" + Gui.cell(names, 1, 0));
		// In week 1, 佐藤's row is empty at 9:00 and 鈴木's row holds the user.
		assertEquals("", Gui.cell(grid, 0, 36));
		assertTrue(String.valueOf(Gui.cell(grid, 1, 36)).startsWith("<html>田"));
		// 第２週に切り替えると佐藤の行
		AbstractButton week2 = Gui.button(idle, "２");
		// The week is switched by a left-button mouse press dispatched on the EDT.
		Gui.later(() -> week2.dispatchEvent(new MouseEvent(week2, MouseEvent.MOUSE_PRESSED, 0, 0, 5, 5, 1, false, MouseEvent.BUTTON1)));
		// Polls until 佐藤's row fills.
		Gui.until("week 2", () -> !"".equals(grid.getValueAt(0, 36)));

		// 佐藤の枠を鈴木に変える(第２週の列だけ)
		Gui.clickCell(grid, 0, 36);
		Gui.click(idle, "介護者変更");
		JDialog repeat = Gui.window("KaigoHelpRepeat");
		JTable helps = Gui.find(repeat, JTable.class, 0, t -> t.getColumnCount() == 5);
		int row = Gui.edt(() -> {
			for (int i = 0; i < helps.getRowCount(); i++) if ("鈴木二郎".equals(helps.getValueAt(i, 2))) return i;
			return -1;
		});
		// Clicking a name picks that helper and closes the dialog.
		Gui.clickCell(helps, row, 2);
		Gui.closed(repeat);
		Gui.until("reloaded", () -> "".equals(grid.getValueAt(0, 36)));
		assertTrue(String.valueOf(Gui.cell(grid, 1, 36)).startsWith("<html>田"));
		// SQL || joins the two week columns. Both now hold 鈴木: week 1 as before and week 2
		// changed.
		assertEquals(help2 + "|" + help2, TestDb.value("SELECT help1idw1||'|'||help1idw2 FROM repttbl WHERE id = ?", rept));

		Gui.click(idle, "戻る");
		Gui.closed(idle);
		Gui.edt(() -> { menu.dispose(); return null; });
	}

	@Test
	void secondHelperUndecidedHasItsRow() throws Exception {
		TestDb.init();
		int help = TestDb.exec("INSERT INTO helptbl (name1,name2,kana1,kana2,facility) VALUES ('佐藤','一郎','サトウ','イチロウ',0)");
		int user = TestDb.exec("INSERT INTO usertbl (name1,name2,kana1,kana2,carelevel) VALUES ('田中','花子','タナカ','ハナコ',21)");
		// 二人介護で、第１週の介護者２だけが未定
		TestDb.exec("INSERT INTO repttbl (userid,week,stime,etime,helpcnt,help1idw1,help2idw1) VALUES (?,2,540,600,2,?,999999999)", user, help);
		final JDialog owner = null;
		Gui.later(() -> new KaigoWeekIdle(owner, "曜日別状況(KaigoWeekIdle)", true, 2).dispose());
		JDialog idle = Gui.window("KaigoWeekIdle");
		JTable grid = Gui.find(idle, JTable.class, 0, t -> t.getColumnCount() == 96);
		// One row is 佐藤's and the other belongs to the undecided second helper, which holds the
		// user at 9:00.
		assertEquals(2, (int) Gui.edt(grid::getRowCount));
		assertTrue(String.valueOf(Gui.cell(grid, 1, 36)).startsWith("<html>田"));
		Gui.click(idle, "戻る");
		Gui.closed(idle);
	}

}
