/*
 * Checks the two minute-to-text formats of SetTime and the parser that reads them back.
 * minutetotime zero-pads the hour and turns 0 into empty text. minutetotime1 does not pad and can
 * go past 24 hours. timetominute gives 0 for empty, Japanese-unit or full-width text.
 */
package subroutine;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class SetTimeTest {

	@Test
	void formatsRoundTripAndZeroOrBadText() {
		SetTime t = new SetTime();
		// 555 minutes is 9 hours 15 minutes, so the result is 09:15.
		assertEquals("09:15", t.minutetotime(555));
		assertEquals("24:00", t.minutetotime(1440));
		assertEquals("", t.minutetotime(0));
		assertEquals(555, t.timetominute(t.minutetotime(555)));
		assertEquals(1440, t.timetominute("24:00"));
		assertEquals("9:15", t.minutetotime1(555));
		assertEquals("0:00", t.minutetotime1(0));
		assertEquals("25:30", t.minutetotime1(1530));
		assertEquals(555, t.timetominute(t.minutetotime1(555)));
		assertEquals(0, t.timetominute(""));
		assertEquals(0, t.timetominute("9時15分"));
		assertEquals(0, t.timetominute("０９:１５"));
	}

}
