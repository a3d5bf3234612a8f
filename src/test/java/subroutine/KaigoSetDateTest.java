/*
 * Checks that KaigoSetDate stores its results in static fields, savdate, savyymm and the formatted
 * strings, across a year boundary and a leap day.
 */
package subroutine;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class KaigoSetDateTest {

	@Test
	void addMonthCrossesYearEndAndSetsAllFields() {
		KaigoSetDate k = new KaigoSetDate();
		// Results are read from static fields, so each assertion sees whatever the latest call on
		// any instance left there.
		k.addMonth(20240101, -1);
		assertEquals(20231201, KaigoSetDate.savdate);
		assertEquals(202312, KaigoSetDate.savyymm);
		assertEquals("2023年12月", KaigoSetDate.fmtyymm);
		k.addMonth(20231201, 1);
		assertEquals(20240101, KaigoSetDate.savdate);
		assertEquals(202401, KaigoSetDate.savyymm);
	}

	@Test
	void addDateAndFormats() {
		KaigoSetDate k = new KaigoSetDate();
		// 2024 is a leap year, so the day before 2024-03-01 is 02-29.
		k.addDate(20240301, -1);
		assertEquals(20240229, KaigoSetDate.savdate);
		assertEquals("2024年02月29日(木)", KaigoSetDate.fmtdatew);
		k.fmtDate(20240315);
		assertEquals(20240315, KaigoSetDate.savdate);
		assertEquals(202403, KaigoSetDate.savyymm);
		assertEquals("2024年03月", KaigoSetDate.fmtyymm);
		assertEquals("2024年03月15日", KaigoSetDate.fmtdate);
		assertEquals("2024年03月15日(金)", KaigoSetDate.fmtdatew);
	}

}
