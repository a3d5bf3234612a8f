/*
 * Builds and emails each selected helper's visit schedule for one month. init stores the helper
 * arrays and the date range, derives the weekday of the month's first day from a SetCalendar grid,
 * and reads company, SMTP and help-text settings. It then sends one mail per helper whose mode is
 * 1. setTable queries that helper's plans and turns each day's rows into text, with setMsg
 * formatting each visit. The calendar arrays, savsweek, savmsg and sendMessage are shared state,
 * so they must be filled by init before sendProc and setTable use them.
 */
package obrenix;

import connect.CnSQLite;

import dbaccess.DbCntl;
import dbaccess.DbMessage;
import dbaccess.DbPlan_Name;

import java.sql.ResultSet;
import java.text.DecimalFormat;

import subroutine.CommonArea;
import subroutine.LogWrite;
import subroutine.SendMessage;
import subroutine.SetCalendar;

public class Kaigo2121 {
	private final String prgname = "Kaigo2121";
	private String sqlQuery;
	/**
	 * Day of the previous plan row in setTable, used to print a day header only when the day
	 * changes; reset to 0 before each helper's query.
	 */
	private int olddd = 0;
	private int[] savid = null;
	private String[] savname = null;
	private String[] savmail = null;
	private int[] savmode = null;
	private int savsymd = 0;
	private int saveymd = 0;
	private String savmsg = null;
	private final String weekname[] = { "", "日", "月", "火", "水", "木", "金",
			"土" };
	/**
	 * Calendar grid cells from SetCalendar, indexed 0..41; setTable indexes arycode and aryholiday
	 * with a day offset computed from savsweek.
	 */
	private int[] aryyy = new int[42];
	private int[] arymm = new int[42];
	private int[] arydd = new int[42];
	private int[] arycode = new int[42];
	private String[] aryholiday = new String[42];
	/**
	 * Weekday code of the first day of the target month, as read from arycode; it also fixes which
	 * grid cell holds day 1.
	 */
	private int savsweek = 0;
	private String copname = null;
	private String coptel = null;
	private String copfax = null;
	private String sendfrom = null;
	private String smtphost = null;
	private String smtpport = null;
	private String smtpuser = null;
	private String smtppass = null;
	private String helpmsg = null;
	private CnSQLite cnSQLite;
	private DbCntl dbCntl;
	private DbMessage dbMessage;
	private DbPlan_Name dbPlan_Name;
	private ResultSet rsCntl;
	private ResultSet rsMessage;
	private ResultSet rsPlan_Name;
	private LogWrite logWrite = new LogWrite();
	private SendMessage sendMessage = null;

	public Kaigo2121() {
	}

	/**
	 * The arrays are parallel by index, and each index is one helper. p_symd and p_eymd are
	 * yyyymmdd integers. Everything runs from here: the calendar is set up, then readCntl, then
	 * mail setup, then sendProc.
	 */
	public void init(int[] p_id, String[] p_name, String[] p_mail,
			int[] p_mode, int p_symd, int p_eymd, String p_msg) {
		savid = p_id;
		savname = p_name;
		savmail = p_mail;
		savmode = p_mode;
		savsymd = p_symd;
		saveymd = p_eymd;
		savmsg = p_msg;
		// Splits yyyymmdd. For example, 20240315 gives wrkym 202403, wrkyy 2024 and wrkmm 3.
		int wrkym = savsymd / 100;
		int wrkyy = savsymd / 10000;
		int wrkmm = (savsymd % 10000) / 100;
		SetCalendar setCalendar = new SetCalendar();
		setCalendar = setCalendar.getCalendar(wrkym);
		aryyy = setCalendar.getCalyy();
		arymm = setCalendar.getCalmm();
		arydd = setCalendar.getCaldd();
		arycode = setCalendar.getCalweek();
		aryholiday = setCalendar.getCalholiday();
		// 対象年月から曜日を取得させる
		for (int i = 0; i < 42; i++) {
			// Only the cell for day 1 of the target year and month matches, so savsweek keeps that
			// cell's weekday code; if no cell matches it stays 0.
			if (aryyy[i] == wrkyy && arymm[i] == wrkmm && arydd[i] == 1) {
				// 月の１日の曜日を取得
				savsweek = arycode[i];
			}
		}

		// 設定テーブルを読む
		readCntl();

		// メール準備
		sendMessage = new SendMessage(sendfrom, smtphost, smtpport, smtpuser,
				smtppass, copname, coptel, copfax, helpmsg);

		// MAILを作って送る
		sendProc();
	}

	/**
	 * Pauses the calling thread for msec milliseconds; synchronized is required because wait needs
	 * the object's monitor, and an interrupt just ends the pause early.
	 */
	synchronized public void sleep(long msec) {
		try {
			wait(msec);
		} catch (InterruptedException e) {
		}
	}

	/**
	 * Loads the settings into fields, defaulting them to empty strings when no row exists. On an
	 * exception the fields not yet set stay null, and the connections are still closed in finally.
	 */
	private void readCntl() {
		try {
			cnSQLite = new CnSQLite();
			dbCntl = new DbCntl();
			dbMessage = new DbMessage();

			rsCntl = null;
			rsMessage = null;
			// 実行用ＳＱＬ文取得

			this.sqlQuery = "";
			this.sqlQuery += " SELECT";
			this.sqlQuery += " stritem01,stritem05,stritem06,stritem07,stritem08,stritem09,stritem10,intitem01";
			this.sqlQuery += " FROM";
			this.sqlQuery += " cntltbl AS cntl";
			this.sqlQuery += " WHERE";
			this.sqlQuery += " code = 'COP'";
			// SQL SELECT文を実行します。
			rsCntl = dbCntl.readSequential(this.sqlQuery, prgname);
			// 会社コードに合致するレコードが有る場合だけ
			if (rsCntl != null) {
				// The code treats a non-null result set as already positioned on the matching row.
				copname = rsCntl.getString("stritem01");
				coptel = rsCntl.getString("stritem05");
				copfax = rsCntl.getString("stritem06");
				sendfrom = rsCntl.getString("stritem07");
				smtphost = rsCntl.getString("stritem08");
				// The port is kept as an integer column and turned into text for SendMessage.
				smtpport = Integer.toString(rsCntl.getInt("intitem01"));
				smtpuser = rsCntl.getString("stritem09");
				smtppass = rsCntl.getString("stritem10");

			} else {
				copname = "";
				coptel = "";
				copfax = "";
				sendfrom = "";
				smtphost = "";
				smtpport = "";
				smtpuser = "";
				smtppass = "";
			}

			this.sqlQuery = "";
			this.sqlQuery += " SELECT";
			this.sqlQuery += " content1";
			this.sqlQuery += " FROM";
			this.sqlQuery += " messagetbl AS message";
			this.sqlQuery += " WHERE";
			this.sqlQuery += " code = 'HELP'";
			// SQL SELECT文を実行します。
			rsMessage = dbMessage.readSequential(this.sqlQuery, prgname);
			// 該当レコードが有る場合だけ
			if (rsMessage != null) {
				// The help text is passed to SendMessage along with the company details.
				helpmsg = rsMessage.getString("content1");
			} else {
				helpmsg = "";
			}

		} catch (Exception e) {
			// Logs the program name, the line of the top stack frame, the exception class and its
			// message, then prints the trace.
			StackTraceElement[] st = e.getStackTrace();
			String strLog = prgname + "=" + st[0].getLineNumber() + " "
					+ e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
		} finally {
			dbCntl.closeDB(prgname);
			dbMessage.closeDB(prgname);
			cnSQLite.closeCN();
		}

	}

	/**
	 * The subject shows the month as two digits, for example 3 gives "03月の予定を送らせていただきます。". An
	 * empty schedule string is not null, so it is still passed to sendData.
	 */
	private void sendProc() {

		DecimalFormat fmtmm = new DecimalFormat("00");
		// タイトル

		int wrkmm = (savsymd % 10000) / 100;
		String strterm = fmtmm.format(wrkmm) + "月の予定を送らせていただきます。"
				+ CommonArea.crlf + CommonArea.crlf;

		//　明細をセットする
		for (int i = 0; i < savname.length; i++) {
			// Only helpers flagged with mode 1 are mailed; other indexes are skipped.
			if (savmode[i] == 1) {
				// 明細を作る
				String tomsg = setTable(savid[i], savsymd, saveymd);
				if (tomsg != null) {
					sendMessage.sendData(savmail[i], savname[i], strterm, tomsg);
				}
			}
		}

	}

	/**
	 * Returns the schedule text for one helper between two yyyymmdd dates, or null after an
	 * exception. Each call opens its own connection and closes it in finally.
	 */
	private String setTable(int p_helpid, int p_symd, int p_eymd) {
		String msgText = "";
		DecimalFormat fmt = new DecimalFormat("00");
		try {
			cnSQLite = new CnSQLite();
			dbPlan_Name = new DbPlan_Name();
			rsPlan_Name = null;
			// 実行用ＳＱＬ文取得

			this.sqlQuery = "";
			this.sqlQuery += "WITH";
			this.sqlQuery += " plan AS";
			this.sqlQuery += " (";
			this.sqlQuery += " SELECT";
			// The first branch selects plans where the helper is first helper, keeping the ids as
			// they are.
			this.sqlQuery += " id,userid,date,servid,stime,etime,idle,istime,ietime,helpcnt,help1id AS help1id,help2id AS help2id,memo,result,adddate,uptdate";
			this.sqlQuery += " FROM plantbl";
			this.sqlQuery += " WHERE help1id = " + p_helpid;
			this.sqlQuery += " AND date BETWEEN " + p_symd + " AND " + p_eymd;
			this.sqlQuery += " UNION ALL";
			this.sqlQuery += " SELECT";
			// The second branch selects plans where the helper is second helper and swaps the two
			// ids. After the union, help1id is always the requested helper and help2id is the
			// partner.
			this.sqlQuery += " id,userid,date,servid,stime,etime,idle,istime,ietime,helpcnt,help2id AS help1id,help1id AS help2id,memo,result,adddate,uptdate";
			this.sqlQuery += " FROM plantbl";
			this.sqlQuery += " WHERE help2id = " + p_helpid;
			this.sqlQuery += " AND date BETWEEN " + p_symd + " AND " + p_eymd;
			this.sqlQuery += " )";
			this.sqlQuery += " SELECT";
			this.sqlQuery += " plan.*";
			// ユーザ
			this.sqlQuery += ",user.name1 AS username1,user.name2 AS username2";
			this.sqlQuery += ",user.kana1 AS userkana1,user.kana2 AS userkana2";
			// ヘルプ１
			this.sqlQuery += ",CASE plan.help1id WHEN 999999999 THEN '未定'"
					+ " WHEN 0 THEN ''" + " ELSE help1.name1 END AS help1name1";
			// The id 999999999 shows '未定' or 'ミテイ' in the first name or kana column and empty text
			// in the others, id 0 shows empty text, and any other id shows the joined helper's
			// names.
			this.sqlQuery += ",CASE plan.help1id WHEN 999999999 THEN ''"
					+ " WHEN 0 THEN ''" + " ELSE help1.name2 END AS help1name2";
			this.sqlQuery += ",CASE plan.help1id WHEN 999999999 THEN 'ミテイ'"
					+ " WHEN 0 THEN ''"
					+ " ELSE help1.kana1 END AS help1kana1";
			this.sqlQuery += ",CASE plan.help1id WHEN 999999999 THEN ''"
					+ " WHEN 0 THEN ''" + " ELSE help1.kana2 END AS help1kana2";
			this.sqlQuery += ",help1.facility AS help1facility";
			// ヘルプ２
			this.sqlQuery += ",CASE plan.help2id WHEN 999999999 THEN '未定'"
					+ " WHEN 0 THEN ''" + " ELSE help2.name1 END AS help2name1";
			this.sqlQuery += ",CASE plan.help2id WHEN 999999999 THEN ''"
					+ " WHEN 0 THEN ''" + " ELSE help2.name2 END AS help2name2";
			this.sqlQuery += ",CASE plan.help2id WHEN 999999999 THEN 'ミテイ'"
					+ " WHEN 0 THEN ''"
					+ " ELSE help2.kana1 END AS help2kana1";
			this.sqlQuery += ",CASE plan.help2id WHEN 999999999 THEN ''"
					+ " WHEN 0 THEN ''" + " ELSE help2.kana2 END AS help2kana2";
			this.sqlQuery += ",help2.facility AS help2facility";
			// サービス名称
			this.sqlQuery += ",serv.name AS servname,serv.point AS point";
			// 種別
			this.sqlQuery += ",kind.id AS kindid";
			this.sqlQuery += ",kind.name AS kindname,kind.shortname AS kindshort,kind.mark AS kindmark";
			this.sqlQuery += ",kind.facility AS kindfacility";
			this.sqlQuery += ",kind.red AS red,kind.green AS green,kind.blue AS blue";
			this.sqlQuery += " FROM";
			this.sqlQuery += " plan";
			// LEFT JOINs keep plan rows even when a user, helper, service or kind row is missing.
			this.sqlQuery += " LEFT JOIN usertbl AS user ON user.id = plan.userid";
			this.sqlQuery += " LEFT JOIN helptbl AS help1 ON help1.id = plan.help1id";
			this.sqlQuery += " LEFT JOIN helptbl AS help2 ON help2.id = plan.help2id";
			this.sqlQuery += " LEFT JOIN servtbl AS serv ON serv.id = plan.servid";
			this.sqlQuery += " LEFT JOIN kindtbl AS kind ON kind.id = serv.kindid";
			// Sorting by date, then start time, keeps each day's rows together, which the
			// day-header check depends on.
			this.sqlQuery += " ORDER BY";
			this.sqlQuery += " date,stime";
			// SQL SELECT文を実行します。
			rsPlan_Name = dbPlan_Name.readSequential(this.sqlQuery, prgname);
			// Counts rows so that the trailing blank line and savmsg are added only when at least
			// one plan was found.
			int idx = 0;
			olddd = 0;
			while (rsPlan_Name != null) {
				//日と曜日
				int wrkdd = rsPlan_Name.getInt("date") % 100;
				// Maps a day to a grid cell: the day offset plus the cell of day 1, which is
				// savsweek-1. For example, with savsweek 3, day 10 gives 10-1+3-1 = 11.
				int ixcnt = rsPlan_Name.getInt("date") % 100 - 1 + savsweek - 1;
				int wrkweek = arycode[ixcnt];
				String wrkholiday = aryholiday[ixcnt];
				String wrkservname = rsPlan_Name.getString("servname");
				int wrkstime = rsPlan_Name.getInt("stime");
				int wrketime = rsPlan_Name.getInt("etime");
				int wrkidle = rsPlan_Name.getInt("idle");
				int wrkistime = rsPlan_Name.getInt("istime");
				int wrkietime = rsPlan_Name.getInt("ietime");
				String wrkuser = rsPlan_Name.getString("username1")
						+ rsPlan_Name.getString("username2");
				// The second helper column holds the partner after the union swap; empty text
				// means no partner or id 0.
				String wrkhelp = rsPlan_Name.getString("help2name1")
						+ rsPlan_Name.getString("help2name2");
				String wrkmemo = rsPlan_Name.getString("memo");
				// A new day adds a line with the two-digit day, the weekday name from weekname and
				// the holiday text before its first visit.
				if (wrkdd != olddd) {
					msgText += fmt.format(wrkdd) + "日 " + weekname[wrkweek]
							+ "曜日 " + wrkholiday + CommonArea.crlf;
					msgText += setMsg(wrkstime, wrketime, wrkidle, wrkistime,
							wrkietime, wrkservname, wrkuser, wrkhelp, wrkmemo);
				} else {
					msgText += setMsg(wrkstime, wrketime, wrkidle, wrkistime,
							wrkietime, wrkservname, wrkuser, wrkhelp, wrkmemo);
				}
				olddd = wrkdd;
				idx++;
				rsPlan_Name = dbPlan_Name.readNext(prgname);
			}

			// The closing message is added only after at least one visit line.
			if (idx != 0) {
				msgText += CommonArea.crlf;
				if (savmsg.length() != 0) {
					msgText += savmsg + CommonArea.crlf;
				}
			}

			return msgText;

		} catch (Exception e) {
			StackTraceElement[] st = e.getStackTrace();
			String strLog = prgname + "=" + st[0].getLineNumber() + " "
					+ e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
			// On error, null is returned and no mail is sent for this helper.
			return null;
		} finally {
			dbPlan_Name.closeDB(prgname);
			cnSQLite.closeCN();
		}

	}

	/**
	 * Builds one visit block: a start-end time line with the user, an indented service line, then
	 * optional break and memo lines. Times are minutes since midnight.
	 */
	private String setMsg(int p_stime, int p_etime, int p_idle, int p_istime,
			int p_ietime, String p_servname, String p_user, String p_help,
			String p_memo) {
		DecimalFormat fmt = new DecimalFormat("00");
		String msgText = "";
		int wrkhh = 0;
		int wrkmm = 0;
		msgText += " ";
		// For example, 545 minutes gives 9 and 5, printed as "09:05".
		wrkhh = p_stime / 60;
		wrkmm = p_stime % 60;
		msgText += fmt.format(wrkhh) + ":" + fmt.format(wrkmm) + "-";
		wrkhh = p_etime / 60;
		wrkmm = p_etime % 60;
		msgText += fmt.format(wrkhh) + ":" + fmt.format(wrkmm) + " ";
		// When a partner is named, the user gets a "◎" mark and the partner's name follows the
		// service in brackets.
		if (p_help.equals("")) {
			msgText += p_user + CommonArea.crlf;
			msgText += "   " + p_servname;
		} else {
			msgText += p_user + "◎" + CommonArea.crlf;
			msgText += "   " + p_servname + " ";
			msgText += " (" + p_help + ")";
		}
		msgText += CommonArea.crlf;
		// The break line is printed only when idle is non-zero, with or without a memo; the memo
		// line is added only when the memo is non-empty.
		if (p_memo.equals("")) {
			if (p_idle != 0) {
				msgText += "   (中抜 ";
				wrkhh = p_istime / 60;
				wrkmm = p_istime % 60;
				msgText += fmt.format(wrkhh) + ":" + fmt.format(wrkmm) + "-";
				wrkhh = p_ietime / 60;
				wrkmm = p_ietime % 60;
				msgText += fmt.format(wrkhh) + ":" + fmt.format(wrkmm) + ")";
				msgText += CommonArea.crlf;
			}
		} else {
			if (p_idle != 0) {
				msgText += "   (中抜 ";
				wrkhh = p_istime / 60;
				wrkmm = p_istime % 60;
				msgText += fmt.format(wrkhh) + ":" + fmt.format(wrkmm) + "-";
				wrkhh = p_ietime / 60;
				wrkmm = p_ietime % 60;
				msgText += fmt.format(wrkhh) + ":" + fmt.format(wrkmm) + ")";
				msgText += CommonArea.crlf;
			}
			msgText += "   " + p_memo + " ";
			msgText += CommonArea.crlf;
		}

		return msgText;
	}

}
