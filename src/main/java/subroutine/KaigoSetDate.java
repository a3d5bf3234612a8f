/*
 * Converts yyyymmdd integers to a Calendar, shifts them by months or days, and writes the
 * normalized date and its display strings into shared static fields. Each public method ends in
 * setItem, so the results must be read from the static fields right away, before any other call
 * overwrites them.
 */
package subroutine;

import java.text.DecimalFormat;
import java.util.Calendar;

//*****************************************************************************
//　処理概要　：
//  　　　　　　日付（yyyymmdd）の加減算と表示用書式の作成。
//  　　　　　　結果は静的項目（savdate, savyymm, fmtyymm, fmtdate, fmtdatew）に格納する。
//
//   *) addMonth()               月加減算
//   *) addDate()                日加減算
//   *) fmtDate()                書式変換
//
//*****************************************************************************

public class KaigoSetDate {

// ********************************************************************
// 項目域（結果）

	public static int savdate = 0;						//年月日（yyyymmdd）
	public static int savyymm = 0;						//年月（yyyymm）
	public static String fmtyymm = "";					//表示用年月（2024年03月）
	public static String fmtdate = "";					//表示用年月日（2024年03月15日）
	public static String fmtdatew = "";					//表示用年月日曜日（2024年03月15日(金)）

	/**
	 * Index 0 is unused because Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday).
	 */
	private static final String[] aryweek = {"", "日", "月", "火", "水", "木", "金", "土"};

	public KaigoSetDate() {
	}

	//指定日付に月数を加減算（月末を超える日は月末日になる）
	public void addMonth(int p_date, int p_months) {
		Calendar cal = setCal(p_date);
		// 20240131 plus one month gives 20240229, because Calendar clamps to the last day of the
		// shorter month.
		cal.add(Calendar.MONTH, p_months);
		setItem(cal);
	}

	//指定日付に日数を加減算
	public void addDate(int p_date, int p_days) {
		Calendar cal = setCal(p_date);
		cal.add(Calendar.DAY_OF_MONTH, p_days);
		setItem(cal);
	}

	//書式変換（日付は正規化される）
	public void fmtDate(int p_date) {
		setItem(setCal(p_date));
	}

	//yyyymmdd から Calendar を作成
	private Calendar setCal(int p_date) {
		Calendar cal = Calendar.getInstance();
		// clear() drops the current time of day, and Calendar's lenient default lets out-of-range
		// days roll over, so 20240230 becomes 20240301.
		cal.clear();
		cal.set(p_date / 10000, p_date % 10000 / 100 - 1, p_date % 100);
		return cal;
	}

	//結果項目の設定
	private void setItem(Calendar cal) {
		DecimalFormat fmtyy = new DecimalFormat("0000");
		DecimalFormat fmt2 = new DecimalFormat("00");
		int wrkyy = cal.get(Calendar.YEAR);
		int wrkmm = cal.get(Calendar.MONTH) + 1;
		int wrkdd = cal.get(Calendar.DAY_OF_MONTH);
		savdate = wrkyy * 10000 + wrkmm * 100 + wrkdd;
		savyymm = wrkyy * 100 + wrkmm;
		fmtyymm = fmtyy.format(wrkyy) + "年" + fmt2.format(wrkmm) + "月";
		fmtdate = fmtyymm + fmt2.format(wrkdd) + "日";
		fmtdatew = fmtdate + "(" + aryweek[cal.get(Calendar.DAY_OF_WEEK)] + ")";
	}

}
