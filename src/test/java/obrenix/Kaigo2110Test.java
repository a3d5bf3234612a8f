/*
 * Prints the helper schedule for one seeded month through the Kaigo2110 dialog and reads the
 * resulting PDF back as text. data runs once for all tests: it seeds a kind, service, user, helper
 * and a plan on 2024-03-15, and sets a two-character office name. print writes the PRT layout
 * setting, deletes any old PDF, clicks 全選択 and 印刷, and returns the file's strings. MenuReportTest
 * also uses text.
 */
package obrenix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import javax.swing.JDialog;
import javax.swing.JTable;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.lowagie.text.pdf.PRTokeniser;
import com.lowagie.text.pdf.PdfReader;

import subroutine.CommonArea;
import testutil.Gui;
import testutil.TestDb;

/** 介護者予定表印刷：選んだ介護者の月の予定がＰＤＦになる(一覧・カレンダー、事業所名２文字でも止まらない) */
class Kaigo2110Test {

	@BeforeAll
	static void data() throws Exception {
		TestDb.init();
		CommonArea.planyymm = 202403;
		// TestDb.exec returns the new row's id, which the following inserts use as foreign keys.
		int kind = TestDb.exec("INSERT INTO kindtbl (name,shortname,mark) VALUES ('訪問介護','訪介','訪')");
		int serv = TestDb.exec("INSERT INTO servtbl (name,kindid) VALUES ('身体介護１',?)", kind);
		int user = TestDb.exec("INSERT INTO usertbl (name1,name2,kana1,kana2,kindid1) VALUES ('山田','花子','ヤマダ','ハナコ',?)", kind);
		int help = TestDb.exec("INSERT INTO helptbl (name1,name2,kana1,kana2) VALUES ('佐藤','一郎','サトウ','イチロウ')");
		TestDb.exec("INSERT INTO plantbl (userid,date,servid,stime,etime,helpcnt,help1id) VALUES (?,20240315,?,600,660,1,?)", user, serv, help);
		// 事業所名が２文字(以前はヘッダーで０除算)
		TestDb.exec("UPDATE cntltbl SET stritem01 = '介護' WHERE code = 'COP'");
	}

	static String print(int layout) throws Exception {
		// PRT's intitem02 selects the layout: the tests pass 0 for the list and 1 for the
		// calendar.
		TestDb.exec("UPDATE cntltbl SET intitem02 = ? WHERE code = 'PRT'", layout);
		// The name uses the Reiwa-era month (令和06年03月 for planyymm 202403); deleting the file
		// first makes text read only this run's output.
		File pdf = new File(CommonArea.pdf_path, "介護者_令和06年03月.pdf");
		pdf.delete();
		Gui.later(() -> new Kaigo2110(null, "介護者予定表印刷(Kaigo2110)", true));
		JDialog dlg = Gui.window("Kaigo2110");
		Gui.click(dlg, "全選択");
		Gui.click(dlg, "印刷");
		Gui.closed(dlg);
		return text(pdf);
	}

	/**
	 * ＰＤＦの文字列。帳票の和文フォント(HeiseiMin-W3 / UniJIS-UCS2-H、埋め込みなし)には ToUnicode がなく
	 * PdfTextExtractor では読めないため、ページ内容の文字列を UCS-2 として読む
	 */
	static String text(File pdf) throws Exception {
		PdfReader reader = new PdfReader(pdf.getPath());
		StringBuilder sb = new StringBuilder();
		for (int p = 1; p <= reader.getNumberOfPages(); p++) {
			// Tokenises each page's raw content stream and keeps only string operands, skipping
			// operators and numbers.
			PRTokeniser tk = new PRTokeniser(reader.getPageContent(p));
			while (tk.nextToken()) {
				if (tk.getTokenType() == PRTokeniser.TK_STRING) {
					// getStringValue gives one char per byte; ISO-8859-1 turns them back into the
					// same bytes, which are then read as UTF-16BE, and a space keeps strings from
					// separate operators apart for contains checks.
					sb.append(new String(tk.getStringValue().getBytes("ISO-8859-1"), "UTF-16BE")).append(' ');
				}
			}
		}
		reader.close();
		return sb.toString();
	}

	/** 未定は処理年月に未定の予定があるときだけ選べる */
	@Test
	void undecidedOnlyInItsMonth() throws Exception {
		// This plan lies in April, outside planyymm, so the table must still show only the seeded
		// helper.
		TestDb.exec("INSERT INTO plantbl (userid,date,servid,stime,etime,helpcnt,help1id) VALUES (1,20240415,1,600,660,1,999999999)");
		Gui.later(() -> new Kaigo2110(null, "介護者予定表印刷(Kaigo2110)", true));
		JDialog dlg = Gui.window("Kaigo2110");
		JTable t = Gui.find(dlg, JTable.class, 0, x -> true);
		// Returns the row count instead of the name when there is not exactly one row, so a
		// failure shows how many appeared.
		assertEquals("佐藤一郎", Gui.edt(() -> t.getRowCount() == 1 ? t.getValueAt(0, 1) : t.getRowCount()));
		Gui.click(dlg, "戻る");
		Gui.closed(dlg);
	}

	@Test
	void listLayout() throws Exception {
		String text = print(0);
		assertTrue(text.contains("山田") && text.contains("身体介護１"), text);
	}

	@Test
	void calendarLayout() throws Exception {
		String text = print(1);
		assertTrue(text.contains("山田"), text);
	}

}
