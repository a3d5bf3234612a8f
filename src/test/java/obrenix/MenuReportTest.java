/*
 * Presses the menu's report buttons and checks the PDFs they write under CommonArea.pdf_path,
 * reading them with Kaigo2110Test.text. Each test rebuilds the database, fixes planyymm at 202403
 * and builds the Kaigo0000 frame on the event thread. closeAll disposes every window afterwards,
 * so no frame or dialog stays open into the next test. press deletes the expected file, clicks the
 * button, waits for the event thread, and fails if the file was not written.
 */
package obrenix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.io.File;

import javax.swing.JDialog;
import javax.swing.JFrame;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import menu.Kaigo0000;
import subroutine.CommonArea;
import testutil.Gui;
import testutil.TestDb;

/** 画面のない４帳票をメニューのボタンで処理年月分作る(利用者は処理年月に予定のある全員、事業所名２文字でも止まらない) */
class MenuReportTest {

	@AfterEach
	void closeAll() throws Exception {
		// Disposes every window the JVM still lists, on the event thread.
		Gui.edt(() -> { for (Window w : Window.getWindows()) w.dispose(); return null; });
	}

	static String press(JFrame menu, String button, String file) throws Exception {
		File pdf = new File(CommonArea.pdf_path, file);
		pdf.delete();
		Gui.click(menu.getContentPane(), button);
		Gui.edt(() -> true);  // ボタンの処理(EDT)が終わるまで待つ
		assertTrue(pdf.exists(), file);
		return Kaigo2110Test.text(pdf);
	}

	@Test
	void reportButtons() throws Exception {
		TestDb.init();
		CommonArea.planyymm = 202403;
		TestDb.exec("UPDATE cntltbl SET stritem01 = '介護' WHERE code = 'COP'");
		int kind = TestDb.exec("INSERT INTO kindtbl (name,shortname,mark) VALUES ('訪問介護','訪介','訪')");
		int serv = TestDb.exec("INSERT INTO servtbl (name,kindid,point) VALUES ('身体介護１',?,250)", kind);
		int help = TestDb.exec("INSERT INTO helptbl (name1,name2,kana1,kana2) VALUES ('佐藤','一郎','サトウ','イチロウ')");
		// Two users with March plans and one whose only plan is in April, so the user reports must
		// list the first two and leave out the third.
		for (String[] u : new String[][] {{"山田","花子","20240301"}, {"田中","太郎","20240320"}, {"鈴木","次郎","20240401"}}) {
			int user = TestDb.exec("INSERT INTO usertbl (name1,name2,kana1) VALUES (?,?,?)", u[0], u[1], u[0]);
			TestDb.exec("INSERT INTO plantbl (userid,date,servid,stime,etime,helpcnt,help1id,memo) VALUES (?,?,?,600,660,1,?,'鍵あり')",
					user, Integer.parseInt(u[2]), serv, help);
		}
		JFrame menu = Gui.edt(() -> new Kaigo0000("介護スケジュール(Kaigo0000)"));
		for (String button : new String[] {"利用者予定表(一覧)", "利用者予定表(暦)"}) {
			String text = press(menu, button, "利用者_令和06年03月.pdf");
			assertTrue(text.contains("山田花子") && text.contains("田中太郎") && !text.contains("鈴木"), button + ": " + text);
			// Only the list layout must print the 鍵あり memo; the calendar layout is exempt.
			assertTrue(button.endsWith("(暦)") || text.contains("鍵あり"), "備考: " + text);
		}
		// The time and point reports are named after the first day of planyymm, 令和06年03月01日.
		String text = press(menu, "予定表(時間)", "介護者予定表(時間)_令和06年03月01日.pdf");
		assertTrue(text.contains("佐藤一郎") && text.contains("山田花子") && text.contains("田中太郎"), text);
		text = press(menu, "予定表(点数)", "介護者予定表(点数)_令和06年03月01日.pdf");
		// 250 is the service's point value stored in servtbl.
		assertTrue(text.contains("山田花子") && text.contains("250"), text);
	}

	/** ちょうど36行(1ページに印字する行数)の利用者・介護者は 1 / 1 ページ */
	@Test
	void thirtySixRowsAreOnePage() throws Exception {
		TestDb.init();
		CommonArea.planyymm = 202403;
		int serv = TestDb.exec("INSERT INTO servtbl (name) VALUES ('身体介護１')");
		int help = TestDb.exec("INSERT INTO helptbl (name1,name2,kana1,kana2) VALUES ('佐藤','一郎','サトウ','イチロウ')");
		int user = TestDb.exec("INSERT INTO usertbl (name1,name2,kana1) VALUES ('山田','花子','ヤマダ')");
		// 36 plans, two per day over 18 days: i / 2 advances the date every second row and i % 2 *
		// 120 puts the second plan 120 later, e.g. i = 3 gives 20240302 from 720 to 780.
		for (int i = 0; i < 36; i++) {
			TestDb.exec("INSERT INTO plantbl (userid,date,servid,stime,etime,helpcnt,help1id) VALUES (?,?,?,?,?,1,?)",
					user, 20240301 + i / 2, serv, 600 + i % 2 * 120, 660 + i % 2 * 120, help);
		}
		JFrame menu = Gui.edt(() -> new Kaigo0000("介護スケジュール(Kaigo0000)"));
		String text = press(menu, "利用者予定表(一覧)", "利用者_令和06年03月.pdf");
		// Exactly 36 rows must fit on one page, so the text must read ( 1 / 1 ) and never ( 1 / 2
		// ).
		assertTrue(text.contains("( 1 / 1 )") && !text.contains("( 1 / 2 )"), text);
		// Selects the list layout (intitem02 0) for the helper report, as in Kaigo2110Test.
		TestDb.exec("UPDATE cntltbl SET intitem02 = 0 WHERE code = 'PRT'");
		Gui.click(menu.getContentPane(), "介護者予定表印刷");
		JDialog dlg = Gui.window("Kaigo2110");
		Gui.click(dlg, "全選択");
		Gui.click(dlg, "印刷");
		Gui.closed(dlg);
		text = Kaigo2110Test.text(new File(CommonArea.pdf_path, "介護者_令和06年03月.pdf"));
		assertTrue(text.contains("( 1 / 1 )") && !text.contains("( 1 / 2 )"), text);
	}

	/** 処理年月に予定のある利用者がいなければ利用者予定表は作らず、メッセージを出す */
	@Test
	void userReportsWithoutPlans() throws Exception {
		TestDb.init();
		CommonArea.planyymm = 202403;
		JFrame menu = Gui.edt(() -> new Kaigo0000("介護スケジュール(Kaigo0000)"));
		for (String button : new String[] {"利用者予定表(一覧)", "利用者予定表(暦)"}) {
			Gui.click(menu.getContentPane(), button);
			// Gui.message returns the text of the message shown after the click.
			assertEquals("処理年月に予定のある利用者がいません。", Gui.message());
			// No PDF may be written when no user has a plan in planyymm.
			assertFalse(new File(CommonArea.pdf_path, "利用者_令和06年03月.pdf").exists(), button);
		}
	}

}
