/*
 * Exports each of five tables to CSV through Kaigo6110 and checks the count message and the
 * written file. Combo indexes 1 to 5 are exported in turn. Each export is saved as tableN.csv in
 * CommonArea.csv_path and read back as Shift_JIS.
 */
package garretec;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;

import org.junit.jupiter.api.Test;

import subroutine.CommonArea;
import testutil.Gui;
import testutil.TestDb;

/** 6110：5つの表それぞれをＣＳＶ(Shift_JIS)に出力する(ＣＳＶフォルダは新しいデータフォルダでも画面が作る) */
class Kaigo6110Test {

	@Test
	void exportEachTable() throws Exception {
		TestDb.init();
		int kind = TestDb.exec("INSERT INTO kindtbl (seq, name, shortname, mark, level21, facility) VALUES (1, '身体介護', '身体', '◎', 21, 0)");
		TestDb.exec("INSERT INTO servtbl (seq, name, kindid, period, min, max, point) VALUES (1, '身体1', ?, 2, 30, 90, 250)", kind);
		TestDb.exec("INSERT INTO usertbl (name1, name2, kana1, kana2, kindid1, carelevel) VALUES ('上田', '花子', 'ウエダ', 'ハナコ', ?, 21)", kind);
		TestDb.exec("INSERT INTO helptbl (name1, name2, kana1, kana2) VALUES ('青木', '一郎', 'アオキ', 'イチロウ')");

		final JFrame frame = null;
		Gui.later(() -> new Kaigo6110(frame, "ＣＳＶ出力(Kaigo6110)", true).dispose());
		JDialog w = Gui.window("(Kaigo6110)");
		JComboBox<?> cmb = Gui.find(w, JComboBox.class, 0, c -> true);
		// For each export in combo order: the expected row count and a value in the first data
		// line. The 7 rows of the first export come from data this test does not insert.
		String[][] expect = {{"7", "要支援１"}, {"1", "身体介護"}, {"1", "身体1"}, {"1", "上田"}, {"1", "青木"}};
		for (int i = 1; i <= 5; i++) {
			int ix = i;
			Gui.edt(() -> { cmb.setSelectedIndex(ix); return null; });
			Gui.click(w, "出力");
			File f = new File(CommonArea.csv_path, "table" + i + ".csv");
			Gui.chooseFile(f);
			assertEquals(expect[i - 1][0] + "件のＣＳＶデータを作成しました。", Gui.message());
			List<String> lines = Files.readAllLines(f.toPath(), Charset.forName("Shift_JIS"));
			// One header line plus one line per row.
			assertEquals(Integer.parseInt(expect[i - 1][0]) + 1, lines.size());
			// Each value is written in double quotes.
			assertTrue(lines.get(1).contains("\"" + expect[i - 1][1] + "\""), lines.get(1));
		}
		Gui.click(w, "戻る");
		Gui.closed(w);
	}

}
