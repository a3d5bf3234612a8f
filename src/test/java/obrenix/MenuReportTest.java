package obrenix;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import javax.swing.JFrame;

import org.junit.jupiter.api.Test;

import menu.Kaigo0000;
import subroutine.CommonArea;
import testutil.Gui;
import testutil.TestDb;

/** 画面のない４帳票をメニューのボタンで処理年月分作る(利用者は処理年月に予定のある全員、事業所名２文字でも止まらない) */
class MenuReportTest {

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
		for (String[] u : new String[][] {{"山田","花子","20240301"}, {"田中","太郎","20240320"}, {"鈴木","次郎","20240401"}}) {
			int user = TestDb.exec("INSERT INTO usertbl (name1,name2,kana1) VALUES (?,?,?)", u[0], u[1], u[0]);
			TestDb.exec("INSERT INTO plantbl (userid,date,servid,stime,etime,helpcnt,help1id) VALUES (?,?,?,600,660,1,?)",
					user, Integer.parseInt(u[2]), serv, help);
		}
		JFrame menu = Gui.edt(() -> new Kaigo0000("介護スケジュール(Kaigo0000)"));
		try {
			for (String button : new String[] {"利用者予定表(一覧)", "利用者予定表(暦)"}) {
				String text = press(menu, button, "利用者_令和06年03月.pdf");
				assertTrue(text.contains("山田花子") && text.contains("田中太郎") && !text.contains("鈴木"), button + ": " + text);
			}
			String text = press(menu, "予定表(時間)", "介護者予定表(時間)_令和06年03月01日.pdf");
			assertTrue(text.contains("佐藤一郎") && text.contains("山田花子") && text.contains("田中太郎"), text);
			text = press(menu, "予定表(点数)", "介護者予定表(点数)_令和06年03月01日.pdf");
			assertTrue(text.contains("山田花子") && text.contains("250"), text);
		} finally {
			Gui.edt(() -> { menu.dispose(); return null; });
		}
	}

}
