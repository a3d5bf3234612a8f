/*
 * Builds a SQLite database in a temporary folder from the careschedule.sql resource and checks
 * KaigoNoworkCheck against one helper's rest rows. checkHelpRest is tested against the dated rest,
 * the weekly rows and the holiday row. checkHelpWeek is tested against the weekly rows only. true
 * means the time range is allowed, false that it overlaps a rest.
 */
package subroutine;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class KaigoNoworkCheckTest {

	@TempDir
	static Path dir;

	@BeforeAll
	static void createDb() throws Exception {
		// The same folder passed to setPath holds the careschedule.sqlite file created below.
		CommonArea.setPath(dir.toString());
		String ddl = new String(KaigoNoworkCheckTest.class.getResourceAsStream("/careschedule.sql").readAllBytes(),
				StandardCharsets.UTF_8);
		try (Connection cn = DriverManager.getConnection("jdbc:sqlite:" + dir + "/careschedule.sqlite");
				Statement st = cn.createStatement()) {
			// Splits the DDL on semicolons and skips blank pieces between or after statements.
			for (String sql : ddl.split(";")) {
				if (!sql.isBlank()) st.execute(sql);
			}
			// 介護者1：3/15 9:00-10:00 休み、月曜 毎週 13:00-14:00、月曜 第3週 16:00-17:00（２つ目の枠）、祝日 18:00-19:00
			st.execute("INSERT INTO noworkdatetbl (helpid,date,stime1,etime1) VALUES (1,20240315,540,600)");
			st.execute("INSERT INTO noworktimetbl (helpid,week,weekno,stime1,etime1) VALUES (1,2,0,780,840)");
			st.execute("INSERT INTO noworktimetbl (helpid,week,weekno,stime2,etime2) VALUES (1,2,3,960,1020)");
			st.execute("INSERT INTO noworktimetbl (helpid,week,weekno,stime1,etime1) VALUES (1,8,0,1080,1140)");
		}
	}

	@Test
	void checkHelpRestUsesDateWeekAndHolidayRows() {
		KaigoNoworkCheck check = new KaigoNoworkCheck();
		// 日付の休み：重なれば休み、接するだけなら可、他の日・他の介護者は可
		assertFalse(check.checkHelpRest(1, 20240315, 6, "", 570, 630));
		assertTrue(check.checkHelpRest(1, 20240315, 6, "", 600, 660));
		assertTrue(check.checkHelpRest(1, 20240315, 6, "", 480, 540));
		assertTrue(check.checkHelpRest(1, 20240322, 6, "", 570, 630));
		assertTrue(check.checkHelpRest(2, 20240315, 6, "", 570, 630));
		// 毎週（weekno 0）は第1週の月曜でも休み、第3週だけの行は 3/4（第1週）では効かず 3/18（第3週）で効く
		assertFalse(check.checkHelpRest(1, 20240304, 2, "", 800, 820));
		assertTrue(check.checkHelpRest(1, 20240304, 2, "", 970, 990));
		assertFalse(check.checkHelpRest(1, 20240318, 2, "", 970, 990));
		// 祝日（week 8）は祝日名があるときだけ
		assertFalse(check.checkHelpRest(1, 20240320, 4, "春分の日", 1100, 1110));
		assertTrue(check.checkHelpRest(1, 20240320, 4, "", 1100, 1110));
	}

	@Test
	void checkHelpWeekUsesWeekRowsOnly() {
		KaigoNoworkCheck check = new KaigoNoworkCheck();
		// Here the third argument is the week-of-month number; a weekno 0 row applies in week 5
		// too.
		assertFalse(check.checkHelpWeek(1, 2, 5, 800, 820));
		assertTrue(check.checkHelpWeek(1, 2, 1, 840, 900));
		// Week 1 is not week 3, so 970-990 passes.
		assertTrue(check.checkHelpWeek(1, 2, 1, 970, 990));
		assertFalse(check.checkHelpWeek(1, 2, 3, 970, 990));
		// 日付の休み・祝日の行は見ない
		assertTrue(check.checkHelpWeek(1, 6, 3, 570, 630));
		assertTrue(check.checkHelpWeek(1, 4, 3, 1100, 1110));
	}
}
