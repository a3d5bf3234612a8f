/*
 * Drives the CSV import dialog end to end through the Gui helpers and checks the stored rows
 * through TestDb. csv writes a Shift_JIS file under CommonArea.csv_path. importFile opens the
 * dialog, picks a combo box index, clicks the mode and 取込 buttons and chooses the file. The caller
 * then answers the confirmation prompts, inspects the first table of the result window and closes
 * both windows with 戻る. Each test starts from TestDb.init, so the row counts below are measured
 * against a freshly built database.
 */
package garretec;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.Arrays;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTable;

import org.junit.jupiter.api.Test;

import subroutine.CommonArea;
import testutil.Gui;
import testutil.TestDb;

/** 6210：ＣＳＶ取込(新規・追加)と、誤りのある行のエラー一覧 */
class Kaigo6210Test {

	/**
	 * Null owner for every Kaigo6210 created here, so the dialogs open without a parent frame.
	 */
	static final JFrame frame = null;

	/** 取込画面で表(介護限度点数)と区分を選び、ファイルを選んで確認に答え、取込結果の画面を返す */
	static JDialog importFile(File f, String mode) throws Exception {
		// Index 1 is the entry whose imports these tests count as CARELEVEL rows in cntltbl.
		return importFile(f, 1, mode);
	}

	/**
	 * The table argument is a position in the first combo box, not a code; the dialog is returned
	 * still open so the caller can answer prompts and later press 戻る on it.
	 */
	static JDialog importFile(File f, int table, String mode) throws Exception {
		// The dialog is created modal, so it is started through Gui.later and then looked up by
		// its title text; dispose runs only after the constructor returns.
		Gui.later(() -> new Kaigo6210(frame, "ＣＳＶ取込(Kaigo6210)", true).dispose());
		JDialog w = Gui.window("(Kaigo6210)");
		// Takes the first JComboBox in the dialog whatever its items, and changes its selection on
		// the event thread through Gui.edt.
		JComboBox<?> cmb = Gui.find(w, JComboBox.class, 0, c -> true);
		Gui.edt(() -> { cmb.setSelectedIndex(table); return null; });
		Gui.click(w, mode);
		Gui.click(w, "取込");
		// Only the file chooser is answered here; the confirmation prompts that follow are left to
		// the caller.
		Gui.chooseFile(f);
		return w;
	}

	/**
	 * The folder is created first so the write also works on a freshly initialised test folder;
	 * the caller passes the header as the first line.
	 */
	static File csv(String name, String... lines) throws Exception {
		new File(CommonArea.csv_path).mkdirs();
		File f = new File(CommonArea.csv_path, name);
		// Written in Shift_JIS, so the Japanese header and values reach the importer in that
		// encoding.
		Files.write(f.toPath(), Arrays.asList(lines), Charset.forName("Shift_JIS"));
		return f;
	}

	@Test
	void importNewAndAddWithErrorList() throws Exception {
		TestDb.init();
		String head = "区分,介護度,限度";
		// 新規：既存の介護度をすべて消して読み込む。エラーがなければＣＳＶは消える
		File f1 = csv("new.csv", head, "\"11\",\"要支援１\",\"5000\"", "\"21\",\"要介護１\",\"16000\"");
		JDialog w = importFile(f1, "新規");
		assertTrue(Gui.answer(JOptionPane.YES_OPTION).contains("すべて消去"));
		// Even with no bad rows the result window opens, and its table must be empty.
		JDialog r = Gui.window("介護限度点数ＣＳＶ取込");
		JTable none = Gui.find(r, JTable.class, 0, t -> true);
		assertEquals(0, (int) Gui.edt(() -> none.getRowCount()));
		Gui.click(r, "戻る");
		Gui.closed(r);
		// Only the two imported rows remain, so every earlier CARELEVEL row was removed
		// (Kaigo0000Test counts seven after init).
		assertEquals(2, TestDb.count("SELECT count(*) FROM cntltbl WHERE code = 'CARELEVEL'"));
		// intitem01 holds the limit column, so row 21 carries 16000.
		assertEquals(16000, TestDb.count("SELECT intitem01 FROM cntltbl WHERE code = 'CARELEVEL' AND no = 21"));
		assertFalse(f1.exists());
		Gui.click(w, "戻る");
		Gui.closed(w);

		// 追加：3行目(点数が数字でない)はエラー一覧に出し、エラー以外を登録する
		File f2 = csv("add.csv", head, "\"22\",\"要介護２\",\"19000\"", "\"23\",\"要介護３\",\"abc\"");
		w = importFile(f2, "追加");
		// 追加 asks twice: a general confirmation, then, because a row failed, whether to register
		// the remaining rows.
		Gui.answer(JOptionPane.YES_OPTION);
		assertTrue(Gui.answer(JOptionPane.YES_OPTION).contains("エラー以外登録しますか"));
		JDialog r2 = Gui.window("介護限度点数ＣＳＶ取込");
		JTable errs = Gui.find(r2, JTable.class, 0, t -> true);
		assertEquals(1, (int) Gui.edt(() -> errs.getRowCount()));
		assertEquals("3", Gui.cell(errs, 0, 0));
		assertFalse(((String) Gui.cell(errs, 0, 1)).isEmpty());
		Gui.click(r2, "戻る");
		Gui.closed(r2);
		// Two rows from the first import plus the one valid added row give 3; the abc row is not
		// stored.
		assertEquals(3, TestDb.count("SELECT count(*) FROM cntltbl WHERE code = 'CARELEVEL'"));
		assertEquals(19000, TestDb.count("SELECT intitem01 FROM cntltbl WHERE code = 'CARELEVEL' AND no = 22"));
		// Unlike the error-free import, the file is kept when errors were found.
		assertTrue(f2.exists());
		Gui.click(w, "戻る");
		Gui.closed(w);
	}

	@Test
	void usersWithUnknownServiceOrOnlyCommas() throws Exception {
		TestDb.init();
		TestDb.exec("INSERT INTO kindtbl (name, shortname) VALUES ('身体介護', '身')");
		// Eleven fields that complete the 18 columns after 種類２: three empty kinds, 男性 for 性別, then
		// seven empty fields.
		String tail = ",\"\",\"\",\"\",\"男性\",\"\",\"\",\"\",\"\",\"\",\"\",\"\"";
		// 2行目は登録し、知らないサービスを含む3行目と、カンマだけの4行目はエラー一覧に出す
		File f = csv("user.csv", "姓,名,カナ姓,カナ名,介護度,種類１,種類２,種類３,種類４,種類５,性別,〒,住所１,住所２,電話,FAX,メール,メモ",
				"\"青木\",\"一郎\",\"アオキ\",\"イチロウ\",\"要介護１\",\"身体介護\",\"\"" + tail,
				"\"井上\",\"花子\",\"イノウエ\",\"ハナコ\",\"要介護１\",\"身体介護\",\"不明\"" + tail,
				",,,,,,,,,,,,,,,,,");
		// Index 4 selects the entry whose result window is titled 利用者ＣＳＶ取込.
		JDialog w = importFile(f, 4, "追加");
		Gui.answer(JOptionPane.YES_OPTION);
		assertTrue(Gui.answer(JOptionPane.YES_OPTION).contains("エラー以外登録しますか"));
		JDialog r = Gui.window("利用者ＣＳＶ取込");
		JTable errs = Gui.find(r, JTable.class, 0, t -> true);
		assertEquals("3", Gui.cell(errs, 0, 0));
		// The last error row is checked rather than row 1, so the test holds whether the
		// comma-only line yields one error row or several.
		assertEquals("4", Gui.cell(errs, (int) Gui.edt(() -> errs.getRowCount()) - 1, 0));
		Gui.click(r, "戻る");
		Gui.closed(r);
		// Only the first data row is stored.
		assertEquals(1, TestDb.count("SELECT count(*) FROM usertbl"));
		assertEquals(1, TestDb.count("SELECT count(*) FROM usertbl WHERE name1 = '青木'"));
		Gui.click(w, "戻る");
		Gui.closed(w);
	}

}
