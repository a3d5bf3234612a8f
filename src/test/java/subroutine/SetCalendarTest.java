/*
 * Checks SetCalendar's 42-cell grid. getCalendar(yyyymm) starts on the Sunday on or before the
 * 1st, and getCalendarDate starts at the given day. For each cell, parallel arrays hold the year,
 * month, day, weekday code and holiday name. ymd folds one cell into yyyymmdd for comparison.
 */
package subroutine;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class SetCalendarTest {

	//セルの年月日を yyyymmdd で取得
	private static int ymd(SetCalendar c, int i) {
		// e.g. year 2024, month 2, day 25 gives 20240225.
		return c.getCalyy()[i] * 10000 + c.getCalmm()[i] * 100 + c.getCaldd()[i];
	}

	@Test
	void monthGridIsSundayFirstWithNeighbouringDates() {
		//2024/3/1 は金曜日：前月の日曜 2/25 から始まる
		SetCalendar c = new SetCalendar().getCalendar(202403);
		// 3/1 is a Friday, so the grid starts at 2/25 and 3/1 is cell 5, 3/31 cell 35, and the
		// last cell 41 is 4/6.
		assertEquals(20240225, ymd(c, 0));
		assertEquals(20240301, ymd(c, 5));
		assertEquals(20240331, ymd(c, 35));
		assertEquals(20240406, ymd(c, 41));
		for (int i = 0; i < 42; i++) {
			// Weekday codes run 1 for Sunday to 7 for Saturday in every row of seven.
			assertEquals(i % 7 + 1, c.getCalweek()[i]);
		}
		//2024/9/1 は日曜日：先頭の週は前月を含まない
		c = new SetCalendar().getCalendar(202409);
		assertEquals(20240901, ymd(c, 0));
		assertEquals(20241012, ymd(c, 41));
		assertEquals(1, c.getCalweek()[0]);
	}

	@Test
	void holidaysIncludeEquinoxSubstituteAndNationalRestDays() {
		SetCalendar c = new SetCalendar().getCalendar(202403);
		// March starts at cell 5, so 3/20 is cell 5 + 19 = 24.
		assertEquals("春分の日", c.getCalholiday()[24]);			//3/20
		assertEquals("", c.getCalholiday()[25]);
		c = new SetCalendar().getCalendar(202409);
		assertEquals("敬老の日", c.getCalholiday()[15]);			//9/16
		assertEquals("秋分の日", c.getCalholiday()[21]);			//9/22（日）
		assertEquals("振替休日", c.getCalholiday()[22]);			//9/23
		// 2026/5/1 is a Friday, so 5/3 is cell 7 and 5/6 cell 10.
		c = new SetCalendar().getCalendar(202605);
		//5/3（日）～5/5 の後の最初の平日 5/6 が振替休日
		assertEquals("憲法記念日", c.getCalholiday()[ 7]);
		assertEquals("振替休日", c.getCalholiday()[10]);
		//2026/9/21 敬老の日、9/23 秋分の日に挟まれた 9/22 は国民の休日
		c = new SetCalendar().getCalendar(202609);
		// 2026/9/1 is a Tuesday, so 9/21 is cell 22.
		assertEquals("敬老の日", c.getCalholiday()[22]);
		assertEquals("国民の休日", c.getCalholiday()[23]);
		assertEquals("秋分の日", c.getCalholiday()[24]);
		//2019 年の特例、2020 年の移動祝日、天皇誕生日
		c = new SetCalendar().getCalendar(201905);
		assertEquals("国民の休日", c.getCalholiday()[2]);			//4/30
		assertEquals("天皇の即位の日", c.getCalholiday()[3]);
		assertEquals("国民の休日", c.getCalholiday()[4]);			//5/2
		c = new SetCalendar().getCalendar(202007);
		assertEquals("海の日", c.getCalholiday()[25]);				//7/23
		assertEquals("スポーツの日", c.getCalholiday()[26]);		//7/24
		c = new SetCalendar().getCalendar(202402);
		assertEquals("天皇誕生日", c.getCalholiday()[26]);			//2/23
		assertEquals("振替休日", c.getCalholiday()[15]);			//2/12（2/11 日曜）
	}

	@Test
	void calendarDateGivesConsecutiveDaysAcrossMonthEnd() {
		// Starts on 2024-02-01 itself with no leading Sunday and runs 42 consecutive days, so cell
		// 29 is 3/1 and cell 10 is 2/11.
		SetCalendar c = new SetCalendar().getCalendarDate(2024, 2, 1);
		assertEquals(20240201, ymd(c, 0));
		assertEquals(5, c.getCalweek()[0]);						//木曜日
		assertEquals(20240229, ymd(c, 28));
		assertEquals(20240301, ymd(c, 29));
		assertEquals(20240313, ymd(c, 41));
		assertEquals(6, c.getCalweek()[29]);						//金曜日
		assertEquals("建国記念の日", c.getCalholiday()[10]);
	}

}
