/*
 * Drives the user-entry dialog through the menu's master selector in one scenario: a new record
 * that passes the input checks one by one, then an edit, then a deletion, checking the database
 * after each. Fields are addressed by their position among the dialog's text fields and combo
 * boxes in pre-order, so adding or reordering components shifts every index. update clears the red
 * message label, clicks 更新 and waits for the expected text.
 */
package velrerio;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Color;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

import menu.Kaigo0000;
import testutil.Gui;
import testutil.TestDb;

/** 利用者入力(Kaigo5111)をメニューのマスタ欄から：新規・修正・削除と入力チェック */
class Kaigo5111Test {

	/**
	 * The dialog from the latest open call; text, combo, update and back all act on it.
	 */
	private JDialog dlg;

	private void text(int n, String value) throws Exception {
		JTextField t = Gui.find(dlg, JTextField.class, n, x -> true);
		Gui.edt(() -> { t.setText(value); return null; });
	}

	private void combo(int n, Object item) throws Exception {
		JComboBox<?> c = Gui.find(dlg, JComboBox.class, n, x -> true);
		Gui.edt(() -> { c.setSelectedItem(item); return null; });
	}

	/** 更新を押して、赤いメッセージが expected になるのを待つ */
	private void update(String expected) throws Exception {
		// The message label is the first label whose foreground equals Color.RED.
		JLabel msg = Gui.find(dlg, JLabel.class, 0, l -> Color.RED.equals(l.getForeground()));
		// Cleared first so the same message left over from an earlier attempt cannot end the wait
		// at once.
		Gui.edt(() -> { msg.setText(""); return null; });
		Gui.click(dlg, "更新");
		Gui.until("message " + expected, () -> expected.equals(msg.getText()));
	}

	private void open(Kaigo0000 menu, String button) throws Exception {
		Gui.click(menu.getContentPane(), button);
		// Accepts any showing dialog whose title contains Kaigo5111.
		dlg = Gui.window("Kaigo5111");
	}

	private void back() throws Exception {
		Gui.click(dlg, "戻る");
		// Waiting for the close keeps the next open from finding this dialog again.
		Gui.closed(dlg);
	}

	@Test
	void addModifyDeleteFromMenu() throws Exception {
		TestDb.init();
		TestDb.exec("INSERT INTO kindtbl (seq,name,shortname,mark,level21) VALUES (1,'身体介護','身体','身',21)");
		// This kind sets level11 rather than level21, so it is later rejected for 要介護１.
		TestDb.exec("INSERT INTO kindtbl (seq,name,shortname,mark,level11) VALUES (2,'予防訪問','予防','予',11)");
		Kaigo0000 menu = Gui.edt(() -> new Kaigo0000("menu"));
		// The master selector is found by its contents: more than three items with 介護者 first.
		JComboBox<?> mast = Gui.find(menu.getContentPane(), JComboBox.class, 0, c -> c.getItemCount() > 3 && "介護者".equals(c.getItemAt(0)));
		Gui.edt(() -> { mast.setSelectedItem("利用者"); return null; });

		// 新規：項目エラー・介護度に合わないサービス種類・重複は登録しない
		open(menu, "新規");
		text(0, "山田");
		text(1, "花子");
		text(2, "ヤマダ");
		text(3, "ハナコ");
		combo(0, "令和");
		// Era 令和 year 6, month 4, day 1 is stored as usestart 20240401, as the later assertion
		// shows.
		text(4, "6");
		text(5, "4");
		text(6, "1");
		text(13, "tel");
		update("電話（ＦＡＸ）番号の入力に誤りがあります。");
		text(13, "03-1234-5678");
		combo(2, "要介護１");
		update("サービス種類の１件目は必ず選択してください。");
		combo(3, "予防訪問");
		update("介護区分とサービス種類が不一致です。");
		combo(3, "身体介護");
		combo(4, "身体介護");
		update("サービス種類が重複しています。");
		combo(4, "");
		// Nothing is stored while the checks fail.
		assertEquals(0, TestDb.count("SELECT count(*) FROM usertbl"));
		update("登録しました。");
		assertEquals("山田|20240401|21|1|03-1234-5678", TestDb.value(
				"SELECT name1||'|'||usestart||'|'||carelevel||'|'||kindid1||'|'||tel FROM usertbl"));
		back();

		// 修正：time1～5 と登録日時はそのまま
		TestDb.exec("UPDATE usertbl SET time1 = 30, adddate = '20240101000000000'");
		open(menu, "修正");
		JTextField year = Gui.find(dlg, JTextField.class, 4, x -> true);
		// The form reloads the saved record, so the year field shows 6 again.
		assertEquals("6", Gui.edt(year::getText));
		text(11, "東京都");
		update("更新しました。");
		assertEquals("東京都|30|20240101000000000", TestDb.value("SELECT addr1||'|'||time1||'|'||adddate FROM usertbl"));
		back();

		// 削除
		open(menu, "削除");
		update("削除しました。");
		assertEquals(0, TestDb.count("SELECT count(*) FROM usertbl"));
		back();
		// The menu is created directly on the EDT, so it is disposed there too.
		Gui.edt(() -> { menu.dispose(); return null; });
	}

}
