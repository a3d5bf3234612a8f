/*
 * Decides whether a helper can work a time slot by looking up their unavailable periods in
 * noworkdatetbl and noworktimetbl and testing each one for overlap with the slot. Both public
 * checks create a CnSQLite, run one or more lookups through chkTime, and call closeCN in finally.
 * chkTime prepares statements on CnSQLite.connect and is called only between those two steps. A
 * lookup error is logged, and the slot is then treated as workable.
 */
package subroutine;

import connect.CnSQLite;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

//***************************************************************************
//
//		介護者の勤務不可チェック（汎用）
//		戻り値 true：勤務可（休みと重ならない） / false：休みと重なる
//
//***************************************************************************
public class KaigoNoworkCheck {
	private final String prgname = "KaigoNoworkCheck";
	// CnSQLite
	private CnSQLite cnSQLite;
	// LogFile
	private LogWrite logWrite = new LogWrite();		// log出力

	//****************************************************************
	//		コンストラクタ
	//****************************************************************
	public KaigoNoworkCheck() {
		super();
	}

	//****************************************************************
	//		[checkHelpRest]	日付で判定（勤務不可日・勤務不可時間・祝日）
	//		p_week：1（日）～7（土）  p_holiday：祝日名（"" は祝日でない）
	//****************************************************************
	public boolean checkHelpRest(int p_helpid, int p_ymd, int p_week, String p_holiday,
			int p_stime, int p_etime) {
		boolean rtncode = true;
		// 第ｎ週：1-7日→1, 8-14日→2, 15-21日→3, 22-28日→4, 29-31日→5
		int wrkweekno = (p_ymd % 100 - 1) / 7 + 1;
		// The week number comes from the day of the month: for 20240315, day 15 gives (15-1)/7+1 =
		// 3, and day 29 gives 5.
		try {
			cnSQLite = new CnSQLite();
			// 勤務不可日
			rtncode = chkTime(" SELECT stime1,etime1,stime2,etime2 FROM noworkdatetbl"
					+ " WHERE helpid = ? AND date = ?",
					p_stime, p_etime, p_helpid, p_ymd);
			// 勤務不可時間（毎週：weekno = 0 ／ 第ｎ週）
			if (rtncode) {
				// This runs only if no date-specific rest matched; rows with weekno 0 apply every
				// week, and other rows apply only in the computed week.
				rtncode = chkTime(" SELECT stime1,etime1,stime2,etime2 FROM noworktimetbl"
						+ " WHERE helpid = ? AND week = ? AND (weekno = 0 OR weekno = ?)",
						p_stime, p_etime, p_helpid, p_week, wrkweekno);
			}
			// 祝日（week = 8 は週を問わない）
			if (rtncode && p_holiday != null && !p_holiday.equals("")) {
				// Holiday rows are stored under week 8 and are checked only when p_holiday names a
				// holiday.
				rtncode = chkTime(" SELECT stime1,etime1,stime2,etime2 FROM noworktimetbl"
						+ " WHERE helpid = ? AND week = 8",
						p_stime, p_etime, p_helpid);
			}
		}
		catch(Exception e) {
			//エラートラップ：判定できないときは勤務可とする
			StackTraceElement st[] = e.getStackTrace();
			String strLog = prgname +"="+st[0].getLineNumber()+" "+e.getClass().getName()+": "+e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
			rtncode = true;
		}
		finally {
			cnSQLite.closeCN();
		}
		return rtncode;
	}

	//****************************************************************
	//		[checkHelpWeek]	曜日と第ｎ週で判定（勤務不可時間のみ）
	//		p_week：1（日）～7（土）  p_weekno：1～5
	//****************************************************************
	public boolean checkHelpWeek(int p_helpid, int p_week, int p_weekno, int p_stime, int p_etime) {
		boolean rtncode = true;
		try {
			cnSQLite = new CnSQLite();
			// This is the same weekly query as in checkHelpRest, but the caller supplies the week
			// number directly instead of deriving it from a date.
			rtncode = chkTime(" SELECT stime1,etime1,stime2,etime2 FROM noworktimetbl"
					+ " WHERE helpid = ? AND week = ? AND (weekno = 0 OR weekno = ?)",
					p_stime, p_etime, p_helpid, p_week, p_weekno);
		}
		catch(Exception e) {
			StackTraceElement st[] = e.getStackTrace();
			String strLog = prgname +"="+st[0].getLineNumber()+" "+e.getClass().getName()+": "+e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
			rtncode = true;
		}
		finally {
			cnSQLite.closeCN();
		}
		return rtncode;
	}

	//****************************************************************
	//		[chkTime] 休み時間帯（stime1-etime1 / stime2-etime2）と [p_stime, p_etime) の重なり
	//		端が接するだけ（例：休み 600 まで・開始 600）は重ならない。0-0 は空
	//****************************************************************
	private boolean chkTime(String p_sql, int p_stime, int p_etime, int... p_param) throws SQLException {
		try (PreparedStatement psNoWork = CnSQLite.connect.prepareStatement(p_sql)) {
			// Each lookup is limited to 3 seconds; a timeout arrives as an SQLException and is
			// handled by the caller's catch.
			psNoWork.setQueryTimeout(3);
			// Values bind in order to the ? markers, so p_param must follow the query: helpid,
			// then date or week, then the week number.
			for (int i = 0; i < p_param.length; i++) {
				psNoWork.setInt(i + 1, p_param[i]);
			}
			try (ResultSet rsNoWork = psNoWork.executeQuery()) {
				while (rsNoWork.next()) {
					// With strict comparisons, rest 540-600 and slot 600-660 give 600 > 600 false,
					// so there is no overlap; an empty 0-0 rest gives 0 > p_stime false for any
					// slot starting at 0 or later.
					if (rsNoWork.getInt("stime1") < p_etime && rsNoWork.getInt("etime1") > p_stime) {
						return false;
					}
					if (rsNoWork.getInt("stime2") < p_etime && rsNoWork.getInt("etime2") > p_stime) {
						return false;
					}
				}
			}
		}
		return true;
	}
}
