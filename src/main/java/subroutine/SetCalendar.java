/*
 * Fills five parallel 42-cell arrays (year, month 1–12, day, weekday 1=Sunday to 7=Saturday,
 * holiday name) for consecutive days, starting either at the Sunday on or before the first of a
 * month or at a given date. Both public methods position a cleared Calendar and pass it to
 * setCell, which steps one day per cell. getHoliday names each day by adding substitute holidays
 * and days sandwiched between holidays on top of the fixed and rule-based holidays from
 * getSyukujitsu. Each call overwrites the same arrays, so arrays taken from the getters earlier
 * change too.
 */
package subroutine;

import java.util.Calendar;

//*****************************************************************************
//　処理概要　：
//  　　　　　　カレンダー（42日分）の年・月・日・曜日・祝日名を作成する。
//
//   *) getCalendar()            指定年月（yyyymm）の月表示（日曜始まり６週）
//   *) getCalendarDate()        指定年月日から連続42日
//
//*****************************************************************************

public class SetCalendar {

// ********************************************************************
// 項目域

	private int[] calyy = new int[42];					//年
	private int[] calmm = new int[42];					//月（1～12）
	private int[] caldd = new int[42];					//日
	private int[] calweek = new int[42];				//曜日（1:日～7:土）
	private String[] calholiday = new String[42];		//祝日名（祝日でなければ ""）

	public SetCalendar() {
	}

	//指定年月（yyyymm）のカレンダー。セル0は１日以前の日曜日
	public SetCalendar getCalendar(int p_yymm) {
		Calendar cal = Calendar.getInstance();
		// clear() drops the current time of day, so only the date fields set next are left.
		cal.clear();
		// For example, 202405 gives year 2024, month index 4 (May) and day 1.
		cal.set(p_yymm / 100, p_yymm % 100 - 1, 1);
		// DAY_OF_WEEK is 1 for Sunday, so this goes back (weekday − 1) days. May 1 2024 is a
		// Wednesday (4), so it goes back 3 days to April 28. A first that falls on a Sunday is not
		// moved.
		cal.add(Calendar.DAY_OF_MONTH, 1 - cal.get(Calendar.DAY_OF_WEEK));
		setCell(cal);
		return this;
	}

	//指定年月日から連続42日のカレンダー
	public SetCalendar getCalendarDate(int p_yy, int p_mm, int p_dd) {
		Calendar cal = Calendar.getInstance();
		cal.clear();
		// The month is 1-based here, so 1 is subtracted for Calendar.
		cal.set(p_yy, p_mm - 1, p_dd);
		setCell(cal);
		return this;
	}

	public int[] getCalyy() {
		return calyy;
	}

	public int[] getCalmm() {
		return calmm;
	}

	public int[] getCaldd() {
		return caldd;
	}

	public int[] getCalweek() {
		return calweek;
	}

	public String[] getCalholiday() {
		return calholiday;
	}

	//開始日から42日分を設定
	private void setCell(Calendar cal) {
		// 42 cells make six weeks of seven days.
		for (int i = 0; i < 42; i++) {
			calyy[i] = cal.get(Calendar.YEAR);
			calmm[i] = cal.get(Calendar.MONTH) + 1;
			caldd[i] = cal.get(Calendar.DAY_OF_MONTH);
			calweek[i] = cal.get(Calendar.DAY_OF_WEEK);
			// The holiday is worked out before the add below, so it belongs to this cell's date.
			calholiday[i] = getHoliday(cal);
			cal.add(Calendar.DAY_OF_MONTH, 1);
		}
	}

	//祝日名（国民の祝日、振替休日、国民の休日）
	private String getHoliday(Calendar cal) {
		String name = getSyukujitsu(cal);
		if (!name.equals("")) {
			return name;
		}
		// The date as yyyymmdd, so it can be compared with the dates when each rule starts.
		int wrkdate = cal.get(Calendar.YEAR) * 10000 + (cal.get(Calendar.MONTH) + 1) * 100 + cal.get(Calendar.DAY_OF_MONTH);
		Calendar wrk = (Calendar) cal.clone();
		//振替休日：日曜日の祝日の翌日（2007年からは祝日の続く場合その後の最初の平日）
		if (wrkdate >= 19730412) {
			do {
				wrk.add(Calendar.DAY_OF_MONTH, -1);
				// A day before that is not a holiday ends the walk with no substitute holiday.
				if (getSyukujitsu(wrk).equals("")) {
					break;
				}
				if (wrk.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
					return "振替休日";
				}
			} while (wrkdate >= 20070101);
		}
		//国民の休日：前日と翌日が祝日の日（2006年までは日曜日を除く）
		if (wrkdate >= 19851227
				&& (wrkdate >= 20070101 || cal.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY)) {
			Calendar prev = (Calendar) cal.clone();
			prev.add(Calendar.DAY_OF_MONTH, -1);
			Calendar next = (Calendar) cal.clone();
			next.add(Calendar.DAY_OF_MONTH, 1);
			if (!getSyukujitsu(prev).equals("") && !getSyukujitsu(next).equals("")) {
				return "国民の休日";
			}
		}
		return "";
	}

	//国民の祝日（振替休日・国民の休日を除く）
	private String getSyukujitsu(Calendar cal) {
		int yy = cal.get(Calendar.YEAR);
		int mm = cal.get(Calendar.MONTH) + 1;
		int dd = cal.get(Calendar.DAY_OF_MONTH);
		//第n月曜日なら n、月曜日以外は 0
		int monday = (cal.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY) ? (dd - 1) / 7 + 1 : 0;
		switch (mm) {
		case 1:
			if (dd == 1) return "元日";
			if (yy < 2000 ? dd == 15 : monday == 2) return "成人の日";
			break;
		case 2:
			if (dd == 11 && yy >= 1967) return "建国記念の日";
			if (dd == 23 && yy >= 2020) return "天皇誕生日";
			break;
		case 3:
			// For 2024: 20.8431 + 0.242194×44 − floor(44/4) = 20.4996, which gives March 20.
			if (dd == (int) Math.floor(20.8431 + 0.242194 * (yy - 1980) - Math.floor((yy - 1980) / 4.0))) return "春分の日";
			break;
		case 4:
			if (dd == 29) return (yy <= 1988) ? "天皇誕生日" : (yy <= 2006) ? "みどりの日" : "昭和の日";
			break;
		case 5:
			//2019年4/30と5/2は前後が祝日のため国民の休日になる
			if (dd == 1 && yy == 2019) return "天皇の即位の日";
			if (dd == 3) return "憲法記念日";
			if (dd == 4 && yy >= 2007) return "みどりの日";
			if (dd == 5) return "こどもの日";
			break;
		case 7:
			// The chained conditions give: a fixed day in 2020 and 2021, the third Monday from
			// 2003, July 20 from 1996 to 2002, and no holiday before 1996.
			if (yy == 2020 ? dd == 23 : yy == 2021 ? dd == 22 : yy >= 2003 ? monday == 3 : (yy >= 1996 && dd == 20)) return "海の日";
			if (yy == 2020 && dd == 24 || yy == 2021 && dd == 23) return "スポーツの日";
			break;
		case 8:
			if (yy == 2020 ? dd == 10 : yy == 2021 ? dd == 8 : (yy >= 2016 && dd == 11)) return "山の日";
			break;
		case 9:
			if (yy >= 2003 ? monday == 3 : (yy >= 1966 && dd == 15)) return "敬老の日";
			if (dd == (int) Math.floor(23.2488 + 0.242194 * (yy - 1980) - Math.floor((yy - 1980) / 4.0))) return "秋分の日";
			break;
		case 10:
			// In 2020 and 2021 there is no October holiday here, because case 7 returns スポーツの日 in
			// July for those years.
			if (yy == 2020 || yy == 2021) break;
			if (yy >= 2000 ? monday == 2 : (yy >= 1966 && dd == 10)) return (yy >= 2020) ? "スポーツの日" : "体育の日";
			if (dd == 22 && yy == 2019) return "即位礼正殿の儀";
			break;
		case 11:
			if (dd == 3) return "文化の日";
			if (dd == 23) return "勤労感謝の日";
			break;
		case 12:
			if (dd == 23 && yy >= 1989 && yy <= 2018) return "天皇誕生日";
			break;
		}
		return "";
	}

}
