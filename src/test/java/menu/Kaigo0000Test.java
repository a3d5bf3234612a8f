/*
 * Checks first-start setup and the menu's month selector against the SQLite database. TestDb.init
 * builds the schema and settings rows that are counted here. initData is then rerun on the
 * existing database to show that it adds no rows and reloads the DATE setting into
 * CommonArea.planyymm. open starts the menu frame and polls the window list until a showing
 * Kaigo0000 appears.
 */
package menu;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Window;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JComboBox;

import org.junit.jupiter.api.Test;

import subroutine.CommonArea;
import testutil.Gui;
import testutil.TestDb;

/** 起動：空のフォルダにデータベース・テーブル・設定行を作り、メニューを表示する */
class Kaigo0000Test {

	/** 表示中のメニュー画面を開いて返す */
	static Kaigo0000 open() throws Exception {
		// The frame is built through Gui.later and found by polling the window list, since nothing
		// here keeps a reference to it.
		Gui.later(() -> new Kaigo0000("介護スケジュール(Kaigo0000)"));
		AtomicReference<Kaigo0000> ref = new AtomicReference<Kaigo0000>();
		Gui.until("menu", () -> {
			for (Window w : Window.getWindows()) {
				if (w instanceof Kaigo0000 && w.isShowing()) { ref.set((Kaigo0000) w); return true; }
			}
			return false;
		});
		return ref.get();
	}

	@Test
	void startOnEmptyFolder() throws Exception {
		TestDb.init();
		int yyyymm = Integer.parseInt(new SimpleDateFormat("yyyyMM").format(new Date()));
		// Counts only tables whose names end in tbl, which leaves SQLite's own internal tables
		// out.
		assertEquals(12, TestDb.count("SELECT count(*) FROM sqlite_master WHERE type = 'table' AND name LIKE '%tbl'"));
		assertEquals(7, TestDb.count("SELECT count(*) FROM cntltbl WHERE code = 'CARELEVEL'"));
		assertEquals("要介護５", TestDb.value("SELECT stritem01 FROM cntltbl WHERE code = 'CARELEVEL' AND no = 25"));
		// DATE's intitem01 starts as the current yyyyMM, e.g. 202403 when run in March 2024.
		assertEquals(yyyymm, TestDb.count("SELECT intitem01 FROM cntltbl WHERE code = 'DATE'"));
		assertEquals(yyyymm, CommonArea.planyymm);
		int rows = TestDb.count("SELECT count(*) FROM cntltbl");

		// 2回目の起動は既存のデータベースをそのまま使う
		TestDb.exec("UPDATE cntltbl SET intitem01 = 202401 WHERE code = 'DATE'");
		Kaigo0000.initData();
		assertEquals(rows, TestDb.count("SELECT count(*) FROM cntltbl"));
		assertEquals(202401, CommonArea.planyymm);

		// メニュー：処理年月を変えると planyymm と DATE が揃って変わる
		Kaigo0000 menu = open();
		@SuppressWarnings("unchecked")
		JComboBox<String> cmbyymm = Gui.field(menu, "cmbyymm");
		// The selector lists 12 months; moving one entry down from 202401 gives 202402, which is
		// written both to planyymm and to the DATE row.
		assertEquals(12, (int) Gui.edt(() -> cmbyymm.getItemCount()));
		Gui.edt(() -> { cmbyymm.setSelectedIndex(cmbyymm.getSelectedIndex() + 1); return null; });
		assertEquals(202402, CommonArea.planyymm);
		assertEquals(202402, TestDb.count("SELECT intitem01 FROM cntltbl WHERE code = 'DATE'"));
		Gui.edt(() -> { menu.dispose(); return null; });
	}

}
