/*
 * Test data helpers for the schedule screens. Each insert method adds one row through TestDb and
 * returns its id; the plan month is fixed at May 2024 and the care level at 21. rows and table
 * read Swing tables for the assertions.
 */
package elritro;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;

import subroutine.CommonArea;
import testutil.Gui;
import testutil.TestDb;

/** 予定画面のテストデータ(処理年月 2024年5月、介護度 21) */
class MonthData {

	static final int YYMM = 202405;

	/**
	 * Resets the database, then sets the month the screens use; call it before any insert.
	 */
	static void init() throws Exception {
		TestDb.init();
		CommonArea.planyymm = YYMM;
	}

	/** サービス種類(level21 = 21 なら介護度 21 に合う) */
	static int kind(String name, int level21) throws Exception {
		// shortname is the first character of name, so name must not be empty.
		return TestDb.exec("INSERT INTO kindtbl (seq,name,shortname,level21,facility) VALUES (1,?,?,?,0)", name, name.substring(0, 1), level21);
	}

	/** サービス(日中、30～90分、回数単位) */
	static int serv(String name, int kindid, int point) throws Exception {
		return TestDb.exec("INSERT INTO servtbl (name,kindid,period,min,max,point,amountunit) VALUES (?,?,2,30,90,?,0)", name, kindid, point);
	}

	static int user(String name1, String name2, String kana1, int kindid1, int kindid2) throws Exception {
		return TestDb.exec("INSERT INTO usertbl (name1,name2,kana1,kana2,kindid1,kindid2,carelevel) VALUES (?,?,?,'',?,?,21)", name1, name2, kana1, kindid1, kindid2);
	}

	static int help(String name1, String name2, String kana1) throws Exception {
		return TestDb.exec("INSERT INTO helptbl (name1,name2,kana1,kana2,facility) VALUES (?,?,?,'',0)", name1, name2, kana1);
	}

	static int plan(int userid, int date, int servid, int stime, int etime, int help1id, int help2id, String memo) throws Exception {
		// helpcnt follows help2id: 0 gives one helper and any other id gives two. For example,
		// plan(u, d, s, 540, 600, h2, h1, ...) stores helpcnt 2.
		return TestDb.exec("INSERT INTO plantbl (userid,date,servid,stime,etime,helpcnt,help1id,help2id,memo) VALUES (?,?,?,?,?,?,?,?,?)",
				userid, date, servid, stime, etime, help2id == 0 ? 1 : 2, help1id, help2id, memo);
	}

	/** 表の各行を "|" でつないだ文字列 */
	static List<String> rows(JTable t) throws Exception {
		// Reads the table on the EDT. Cells are joined with "|" with no leading separator, and a
		// null cell is appended as the text "null".
		return Gui.edt(() -> {
			List<String> l = new ArrayList<String>();
			for (int r = 0; r < t.getRowCount(); r++) {
				StringBuilder sb = new StringBuilder();
				for (int c = 0; c < t.getColumnCount(); c++) sb.append(c == 0 ? "" : "|").append(t.getValueAt(r, c));
				l.add(sb.toString());
			}
			return l;
		});
	}

	static JTable table(java.awt.Container w, int n) throws Exception {
		// n counts JTables in search order, with no filter.
		return Gui.find(w, JTable.class, n, t -> true);
	}
}
