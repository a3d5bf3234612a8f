/*
 * Unit tests for KaigoItemCheck, whose check methods return the same instance carrying a pass flag
 * and a message that each call overwrites. The first test covers required versus optional empty
 * input, the name length limit, katakana, mail and memo. The second feeds every numeric check one
 * accepted value and the same list of rejected forms.
 */
package subroutine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.function.BiFunction;

import org.junit.jupiter.api.Test;

class KaigoItemCheckTest {

	@Test
	void requiredOptionalLengthAndResultReset() {
		KaigoItemCheck k = new KaigoItemCheck();
		// assertSame proves checkname returns the checker itself, which is what lets the calls
		// below chain into getRtncode.
		assertSame(k, k.checkname("", true));
		assertFalse(k.getRtncode());
		assertEquals("氏名を入力してください。", k.getErrmsg());
		//空白可なら空白は正常、前回のエラーは消える
		k = k.checkname("", false);
		assertTrue(k.getRtncode());
		assertEquals("", k.getErrmsg());
		// Eleven characters against a limit of 10.
		assertFalse(k.checkname("あいうえおかきくけこさ", true).getRtncode());
		assertEquals("氏名は10文字以内で入力してください。", k.getErrmsg());
		assertTrue(k.checkkana("ヤマダ", true).getRtncode());
		assertFalse(k.checkkana("やまだ", true).getRtncode());
		assertTrue(k.checkmail("a@example.jp", false).getRtncode());
		assertFalse(k.checkmail("a example.jp", false).getRtncode());
		// null is accepted when optional, while an empty memo is rejected when required.
		assertTrue(k.checkmemo(null, false).getRtncode());
		assertFalse(k.checkmemo("", true).getRtncode());
	}

	@Test
	void numericChecksAcceptOnlyWhatTheCallersParse() {
		KaigoItemCheck k = new KaigoItemCheck();
		// Full-width digits, grouping commas, signs, a leading space, two decimal points, an
		// exponent, a letter and a lone point must all be rejected.
		String[] bad = {"１２", "1,000", "-1", "+1", " 1", "1.5.1", "１.５", "1e3", "a", "."};
		//呼出側は正常時に Integer.parseInt / Double.parseDouble を行う
		check(k::checkyear, "12", bad);
		check(k::checkmonth, "12", bad);
		check(k::checkdate, "31", bad);
		check(k::checkinterval, "1440", bad);
		check(k::checkpoint, "16765", bad);
		check(k::checkcode, "1", bad);
		check(k::checkseq, "12.5", bad);
		// The month check accepts 0 but rejects 13.
		assertTrue(k.checkmonth("0", false).getRtncode());
		assertFalse(k.checkmonth("13", false).getRtncode());
		assertFalse(k.checkdate("32", false).getRtncode());
		assertEquals("表示順の入力に誤りがあります。", k.checkseq("1.5.1", true).getErrmsg());
	}

	private static void check(BiFunction<String, Boolean, KaigoItemCheck> f, String good, String[] bad) {
		assertTrue(f.apply(good, true).getRtncode(), good);
		// Ensures each accepted sample is something Double.parseDouble takes; it throws and fails
		// the test otherwise.
		Double.parseDouble(good);
		for (String v : bad) {
			assertFalse(f.apply(v, true).getRtncode(), v);
		}
	}

}
