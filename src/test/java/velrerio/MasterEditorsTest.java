/*
 * Exercises four master-entry dialogs opened from the menu's master selector: cmbmast picks the
 * table by index, cmbrec picks the record, and a button chooses new, modify, delete or copy. All
 * tests share one database created once in data, holding one kind row whose id is kept in kind. A
 * new menu window is opened before each test and disposed after it. Components are reached by
 * private field name through Gui.field. update waits for the dialog's lblmsg text and closes the
 * dialog after any message ending in しました。. Within a test, each step relies on the ones before it,
 * such as a modify acting on the record just added.
 */
package velrerio;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Window;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.JToggleButton;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import menu.Kaigo0000;
import testutil.Gui;
import testutil.TestDb;

/** メニューのマスタ欄(表・レコード・新規/修正/削除/複写)から4つのマスタ入力画面で登録・修正・削除する */
class MasterEditorsTest {

	/**
	 * Id of the single kindtbl row from data; services link to it, and kinds5921 expects it to
	 * remain after its own deletion.
	 */
	static int kind;
	Kaigo0000 menu;

	@BeforeAll
	static void data() throws Exception {
		TestDb.init();
		// exec returns last_insert_rowid, which is the new row's id.
		kind = TestDb.exec("INSERT INTO kindtbl (seq, name, shortname, mark, facility) VALUES (1, '身体介護', '身体', '◎', 0)");
	}

	@BeforeEach
	void openMenu() throws Exception {
		// Created asynchronously, then located among showing windows by type.
		Gui.later(() -> new Kaigo0000("介護スケジュール(Kaigo0000)"));
		AtomicReference<Kaigo0000> ref = new AtomicReference<Kaigo0000>();
		Gui.until("menu", () -> {
			for (Window w : Window.getWindows()) {
				if (w instanceof Kaigo0000 && w.isShowing()) { ref.set((Kaigo0000) w); return true; }
			}
			return false;
		});
		menu = ref.get();
	}

	@AfterEach
	void closeMenu() throws Exception {
		// Each test gets its own menu, but the database rows persist from test to test.
		Gui.edt(() -> { menu.dispose(); return null; });
	}

	/** マスタ欄で表とレコードを選び、ボタンで入力画面を開く */
	JDialog open(int table, String record, String button, String title) throws Exception {
		JComboBox<?> cmbmast = Gui.field(menu, "cmbmast");
		JComboBox<?> cmbrec = Gui.field(menu, "cmbrec");
		// The record is set after the table within one EDT task; a null record leaves cmbrec
		// untouched, as for 新規.
		Gui.edt(() -> { cmbmast.setSelectedIndex(table); if (record != null) cmbrec.setSelectedItem(record); return null; });
		Gui.click(menu, button);
		return Gui.window(title);
	}

	static void set(JDialog w, String name, String text) throws Exception {
		JTextField t = Gui.field(w, name);
		Gui.edt(() -> { t.setText(text); return null; });
	}

	static void select(JDialog w, String name, Object item) throws Exception {
		JComboBox<?> c = Gui.field(w, name);
		// An Integer selects by index; any other item selects by equality.
		Gui.edt(() -> { if (item instanceof Integer) c.setSelectedIndex((Integer) item); else c.setSelectedItem(item); return null; });
	}

	/** 更新を押してメッセージを待ち、成功なら戻る */
	static void update(JDialog w, String msg) throws Exception {
		Gui.click(w, "更新");
		JLabel lblmsg = Gui.field(w, "lblmsg");
		Gui.until(msg, () -> lblmsg.getText().equals(msg));
		// On an error message the dialog stays open for more input.
		if (msg.endsWith("しました。")) {
			Gui.click(w, "戻る");
			Gui.closed(w);
		}
	}

	@Test
	void helpers5121() throws Exception {
		JDialog w = open(0, null, "新規", "(Kaigo5121)");
		set(w, "txtname1", "青木");
		set(w, "txtname2", "一郎");
		set(w, "txtkana1", "アオキ");
		set(w, "txtkana2", "イチロウ");
		// 日曜・毎週の休み 9:00～12:00 を時刻選択で入れる
		AbstractButton[] chkweek = Gui.field(w, "chkweek");
		// Checking the first day box is expected to enable its first start field, which the wait
		// below checks.
		Gui.later(chkweek[0]::doClick);
		JTextField[] txtsweek1 = Gui.field(w, "txtsweek1");
		JTextField[] txteweek1 = Gui.field(w, "txteweek1");
		Gui.until("checked", () -> txtsweek1[0].isEnabled());
		// Pressing the time field opens a picker dialog, answered by pickTime.
		Gui.press(txtsweek1[0]);
		pickTime("開始(TimePicker)", 9, 0);
		Gui.press(txteweek1[0]);
		pickTime("終了(TimePicker)", 12, 0);
		update(w, "登録しました。");
		// count is used here to read the new helper's id.
		int id = TestDb.count("SELECT id FROM helptbl WHERE name1 = '青木' AND kana2 = 'イチロウ' AND facility = 0");
		// 9:00 and 12:00 are stored as minutes since midnight: 9×60=540 and 12×60=720.
		assertEquals(1, TestDb.count("SELECT count(*) FROM noworktimetbl WHERE helpid = ? AND week = 1 AND weekno = 0 AND stime1 = 540 AND etime1 = 720", id));

		// 同姓同名は断る
		w = open(0, null, "新規", "(Kaigo5121)");
		set(w, "txtname1", "青木");
		set(w, "txtname2", "一郎");
		set(w, "txtkana1", "アオキ");
		update(w, "同姓同名の人が存在します。");
		// The failed update leaves the dialog open, so it is closed here.
		Gui.click(w, "戻る");
		Gui.closed(w);

		// 元号だけ選んで年月日が空なら、利用開始日なしで更新する
		w = open(0, null, "修正", "(Kaigo5121)");
		set(w, "txtkana2", "ハジメ");
		// Index 1 picks an era while the date fields stay empty.
		select(w, "cmbsgen", 1);
		update(w, "更新しました。");
		assertEquals("ハジメ", TestDb.value("SELECT kana2 FROM helptbl WHERE id = ?", id));
		// With no date, usestart reads back as 0.
		assertEquals(0, TestDb.count("SELECT usestart FROM helptbl WHERE id = ?", id));
		// The rest row read from the record survives the edit.
		assertEquals(1, TestDb.count("SELECT count(*) FROM noworktimetbl WHERE helpid = ?", id));

		// 取消：月曜に入れた毎週の休みは捨て、読み込んだ日曜の休みだけが残る
		w = open(0, null, "修正", "(Kaigo5121)");
		JToggleButton[] tglweek = Gui.field(w, "tglweek");
		AbstractButton[] chkmon = Gui.field(w, "chkweek");
		// Switching to toggle 1, checking its first box, then switching to toggle 2 leaves an
		// unsaved entry that 取消 is expected to drop.
		Gui.press(tglweek[1]);
		Gui.later(chkmon[0]::doClick);
		Gui.press(tglweek[2]);
		Gui.click(w, "取消");
		update(w, "更新しました。");
		assertEquals(1, TestDb.count("SELECT count(*) FROM noworktimetbl WHERE helpid = ?", id));

		w = open(0, null, "削除", "(Kaigo5121)");
		update(w, "削除しました。");
		assertEquals(0, TestDb.count("SELECT count(*) FROM helptbl"));
		// Deleting the helper also removes their rest-time rows.
		assertEquals(0, TestDb.count("SELECT count(*) FROM noworktimetbl"));
	}

	/** 時刻選択画面で時刻を選んで設定する */
	static void pickTime(String title, int hh, int mm) throws Exception {
		JDialog p = Gui.window(title);
		// The hour and minute boxes are the picker's first and second combo boxes; hh and mm are
		// used directly as indices.
		JComboBox<?> cmbhh = Gui.find(p, JComboBox.class, 0, c -> true);
		JComboBox<?> cmbmm = Gui.find(p, JComboBox.class, 1, c -> true);
		Gui.edt(() -> { cmbhh.setSelectedIndex(hh); cmbmm.setSelectedIndex(mm); return null; });
		Gui.click(p, "設定");
		Gui.closed(p);
	}

	@Test
	void memos5131() throws Exception {
		JDialog w = open(1, null, "新規", "(Kaigo5131)");
		set(w, "txtcontent1", "鍵は郵便受け");
		// Content alone is rejected until the first kind is chosen.
		update(w, "１件目は必ず選択してください。");
		select(w, "cmbgroup1", "身体介護");
		update(w, "登録しました。");
		// kindid1 must equal the id of the kind picked by name.
		assertEquals(kind, TestDb.count("SELECT kindid1 FROM messagetbl WHERE code = 'MEMO' AND content1 = '鍵は郵便受け'"));

		w = open(1, "鍵は郵便受け", "修正", "(Kaigo5131)");
		set(w, "txtcontent1", "鍵は玄関");
		update(w, "更新しました。");
		assertEquals("鍵は玄関", TestDb.value("SELECT content1 FROM messagetbl WHERE code = 'MEMO'"));

		w = open(1, "鍵は玄関", "削除", "(Kaigo5131)");
		update(w, "削除しました。");
		assertEquals(0, TestDb.count("SELECT count(*) FROM messagetbl WHERE code = 'MEMO'"));
	}

	@Test
	void kinds5921() throws Exception {
		JDialog w = open(2, null, "新規", "(Kaigo5921)");
		set(w, "txtseq", "2.0");
		set(w, "txtname", "生活援助");
		set(w, "txtshort", "生活");
		set(w, "txtmark", "○");
		// Rejected while no care level is checked.
		update(w, "介護度の入力に誤りがあります。");
		AbstractButton chklevel21 = Gui.field(w, "chklevel21");
		Gui.edt(() -> { chklevel21.setSelected(true); return null; });
		update(w, "登録しました。");
		// Checking chklevel21 stores 21 in level21 and leaves level11 at 0.
		assertEquals(21, TestDb.count("SELECT level21 FROM kindtbl WHERE name = '生活援助' AND shortname = '生活' AND level11 = 0"));

		w = open(2, "生活援助", "修正", "(Kaigo5921)");
		set(w, "txtname", "家事援助");
		update(w, "更新しました。");
		assertEquals(1, TestDb.count("SELECT count(*) FROM kindtbl WHERE name = '家事援助' AND level21 = 21"));

		w = open(2, "家事援助", "削除", "(Kaigo5921)");
		update(w, "削除しました。");
		// Only the kind row from data remains.
		assertEquals(1, TestDb.count("SELECT count(*) FROM kindtbl"));
	}

	@Test
	void services5931() throws Exception {
		JDialog w = open(3, null, "新規", "(Kaigo5931)");
		set(w, "txtseq", "1.0");
		set(w, "txtname", "身体1");
		select(w, "cmbgroup", "身体介護");
		// cmbperiod index 2 is stored as period 2.
		select(w, "cmbperiod", 2);
		set(w, "txtmin", "30");
		set(w, "txtmax", "20");
		set(w, "txtpoint", "250");
		// A min of 30 above a max of 20 is rejected.
		update(w, "時間の大小がおかしい。");
		set(w, "txtmax", "90");
		update(w, "登録しました。");
		assertEquals(1, TestDb.count("SELECT count(*) FROM servtbl WHERE name = '身体1' AND kindid = ? AND period = 2 AND min = 30 AND max = 90 AND point = 250", kind));

		// 複写：読み込んだ行を新しい行として登録する
		w = open(3, "身体1", "複写", "(Kaigo5931)");
		set(w, "txtname", "身体2");
		update(w, "登録しました。");
		// The copy keeps the loaded values except the new name and adds a second row.
		assertEquals(1, TestDb.count("SELECT count(*) FROM servtbl WHERE name = '身体2' AND kindid = ? AND max = 90 AND point = 250", kind));

		w = open(3, "身体2", "修正", "(Kaigo5931)");
		set(w, "txtpoint", "300");
		update(w, "更新しました。");
		assertEquals(300, TestDb.count("SELECT point FROM servtbl WHERE name = '身体2'"));

		w = open(3, "身体2", "削除", "(Kaigo5931)");
		update(w, "削除しました。");
		// 身体1 remains after 身体2 is deleted.
		assertEquals(1, TestDb.count("SELECT count(*) FROM servtbl"));
	}

}
