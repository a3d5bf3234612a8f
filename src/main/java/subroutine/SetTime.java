/*
 * Converts between minutes counted from midnight and "H:MM" strings. The screen form shows zero as
 * blank, the report form shows zero as "0:00", and text that does not match reads as 0 minutes.
 */
package subroutine;

import java.text.DecimalFormat;

//*****************************************************************************
//　処理概要　：
//  　　　　　　時間（0時からの分数）と表示用時刻文字列の変換。
//
//   *) minutetotime()           分→"HH:MM"（画面用、0 は空白）
//   *) minutetotime1()          分→"H:MM"（帳票用、0 は "0:00"）
//   *) timetominute()           "HH:MM"→分（誤りは 0）
//
//*****************************************************************************

public class SetTime {

	public SetTime() {
	}

	//分→"HH:MM"（0 は空白）
	public String minutetotime(int p_minute) {
		if (p_minute == 0) {
			return "";
		}
		DecimalFormat fmt2 = new DecimalFormat("00");
		// For example, 605 becomes "10:05". Hours of 100 or more print all their digits.
		return fmt2.format(p_minute / 60) + ":" + fmt2.format(p_minute % 60);
	}

	//分→"H:MM"（時は24を超えてもよい）
	public String minutetotime1(int p_minute) {
		// "#0" gives at least one hour digit: 65 becomes "1:05", 0 becomes "0:00" and 1500 becomes
		// "25:00".
		DecimalFormat fmthh = new DecimalFormat("#0");
		DecimalFormat fmtmm = new DecimalFormat("00");
		return fmthh.format(p_minute / 60) + ":" + fmtmm.format(p_minute % 60);
	}

	//"HH:MM"→分（空白・誤りは 0）
	public int timetominute(String p_time) {
		// Minutes must be 00–59, while hours may be 0–99, so "99:59" gives 5999. Null and blank
		// input give 0.
		if (p_time == null || !p_time.matches("[0-9]{1,2}:[0-5][0-9]")) {
			return 0;
		}
		String[] wrktime = p_time.split(":");
		return Integer.parseInt(wrktime[0]) * 60 + Integer.parseInt(wrktime[1]);
	}

}
