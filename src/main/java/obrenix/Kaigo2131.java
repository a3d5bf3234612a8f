/*
 * Sends each selected helper a mail listing their scheduled visits over a date range. init stores
 * the recipient arrays and the range, and builds a 42-day calendar from the start date. It then
 * loads the sender, SMTP settings and a help text from the database, creates the mail sender and
 * runs the sending loop. For each recipient in mode 1, setTable queries the plans that helper
 * works on and groups them under day headings, and setMsg formats each visit. Calendar arrays,
 * settings, sqlQuery and the database fields are shared instance state, so readCntl has to run
 * before sendProc.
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

public class Kaigo2131 {

	private final String prgname = "Kaigo2131";							//プログラム名
	private String sqlQuery;
	/**
	 * Day of month of the last plan row written. setTable resets it to 0 so that the first row of
	 * any real date gets a heading.
	 */
	private int olddd = 0;

	/**
	 * Parallel arrays that sendProc reads at the same index: id, display name, mail address and
	 * mode of each recipient. savsymd and saveymd bound the plan query inclusively, and savmsg is
	 * appended after the table.
	 */
	private int[] savid = null;
	private String[] savname = null;
	private String[] savmail = null;
	private int[] savmode = null;
	private int savsymd = 0;
	private int saveymd = 0;
	private String savmsg = null;

	/**
	 * Indexed by the calendar's week code. Slot 0 is blank, and slots 1 to 7 run from Sunday to
	 * Saturday.
	 */
	private final String[] weekname = {"","日","月","火","水","木","金","土"};
	/**
	 * One cell per calendar day, filled in init. setTable searches all 42 cells for a plan's date
	 * to get its week code and holiday text.
	 */
	private int[] aryyy = new int[42];
	private int[] arymm = new int[42];
	private int[] arydd = new int[42];
	private int[] arycode = new int[42];
	private String[] aryholiday = new String[42];

	/**
	 * Filled by readCntl from the COP control row, or set to empty strings when no row comes back,
	 * then passed to the SendMessage constructor.
	 */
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
	
	/**
	 * sendProc reads savmode, savmail and savname at every index of savid, so the arrays must be
	 * at least that long. The whole send runs within this call.
	 */
	public void init(
			int[] p_id,
			String[] p_name,
			String[] p_mail,
			int[] p_mode,
			int p_symd,
			int p_eymd,
			String p_msg
			) {

		savid = p_id;
		savname = p_name;
		savmail = p_mail;
		savmode = p_mode;
		savsymd = p_symd;
		saveymd = p_eymd;
		savmsg = p_msg;

		
		// Dates are packed as yyyymmdd integers. For example, 20240315 gives wrkyy 2024, and wrkmm 3.
		int wrkyy = savsymd / 10000;
		int wrkmm = (savsymd % 10000) / 100;

		// 開始日から連続42日のカレンダー(期間が月末を越えても全日を含む)
		SetCalendar setCalendar = new SetCalendar();
		// The day passed is savsymd % 100, so 20240315 starts the calendar on the 15th. The
		// returned arrays replace the ones allocated with the fields.
		setCalendar = setCalendar.getCalendarDate(wrkyy, wrkmm, savsymd % 100);
		aryyy = setCalendar.getCalyy();
		arymm = setCalendar.getCalmm();
		arydd = setCalendar.getCaldd();
		arycode = setCalendar.getCalweek();
		aryholiday = setCalendar.getCalholiday();

		// Has to come before the SendMessage constructor, which takes the settings that readCntl
		// fills in.
		readCntl();

		sendMessage = new SendMessage(
				sendfrom,
				smtphost,
				smtpport,
				smtpuser,
				smtppass,
				copname,
				coptel,
				copfax,
				helpmsg
				);
		
		sendProc();

	}

	/**
	 * Waits on this object's monitor for up to msec milliseconds. An interrupt ends the wait early
	 * and is not reported.
	 */
	public synchronized void sleep(long msec) {
		try {
			wait(msec);
		} catch(InterruptedException e) {
		}
	}

	/**
	 * Reads the COP row of cntltbl and the HELP row of messagetbl. The finally block closes both
	 * readers and the connection whether or not a read fails.
	 */
	private void readCntl() {
		try {

			cnSQLite = new CnSQLite();
			dbCntl = new DbCntl();
			dbMessage = new DbMessage();

			rsCntl = null;
			rsMessage = null;

			sqlQuery = "";
			sqlQuery += " SELECT";
			sqlQuery += " stritem01,stritem05,stritem06,stritem07,stritem08,stritem09,stritem10,intitem01";
			sqlQuery += " FROM";
			sqlQuery += " cntltbl AS cntl";
			sqlQuery += " WHERE";
			sqlQuery += " code = 'COP'";
			rsCntl = dbCntl.readSequential(sqlQuery,prgname);
			
			// A null result is treated as no COP row, and every setting becomes an empty string.
			if (rsCntl != null) {
				copname  = rsCntl.getString("stritem01");
				coptel  = rsCntl.getString("stritem05");
				copfax  = rsCntl.getString("stritem06");
				sendfrom  = rsCntl.getString("stritem07");
				smtphost  = rsCntl.getString("stritem08");
				// The port is held in an integer column and turned into text, e.g. 587 becomes
				// "587".
				smtpport  = Integer.toString(rsCntl.getInt("intitem01"));
				smtpuser  = rsCntl.getString("stritem09");
				smtppass  = rsCntl.getString("stritem10");
	
			} else {
				copname     = "";
				coptel      = "";
				copfax      = "";
				sendfrom    = "";
				smtphost    = "";
				smtpport    = "";
				smtpuser    = "";
				smtppass    = "";
			}

			sqlQuery = "";
			sqlQuery += " SELECT";
			sqlQuery += " content1";
			sqlQuery += " FROM";
			sqlQuery += " messagetbl AS message";
			sqlQuery += " WHERE";
			sqlQuery += " code = 'HELP'";
			rsMessage = dbMessage.readSequential(sqlQuery,prgname);
			
			if (rsMessage != null) {
				helpmsg = rsMessage.getString("content1");
			} else {
				helpmsg = "";
			}
			
		} catch(Exception e) {
			// The log line holds the program name, the line number of the topmost stack frame, the
			// exception class and its message. Settings read before the failure keep their values.
			StackTraceElement[] st = e.getStackTrace();
			String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
		} finally {
			dbCntl.closeDB(prgname);
			dbMessage.closeDB(prgname);
			cnSQLite.closeCN();
		}

	}


	private void sendProc() {

		
		DecimalFormat fmtyy = new DecimalFormat("0000");
		DecimalFormat fmtmm = new DecimalFormat("00");
		DecimalFormat fmtdd = new DecimalFormat("00");

		int savsyy = savsymd / 10000;
		int savsmm = (savsymd % 10000) / 100;
		int savsdd = savsymd % 100;
		int saveyy = saveymd / 10000;
		int savemm = (saveymd % 10000) / 100;
		int savedd = saveymd % 100;
		
		for (int i = 0; i < savid.length; i++) {
			// Only recipients in mode 1 get a mail; the others are skipped.
			if (savmode[i] == 1) {

				String wrksymd = fmtyy.format(savsyy) + "年" + fmtmm.format(savsmm) + "月" + fmtdd.format(savsdd) + "日";
				String wrkeymd = fmtyy.format(saveyy) + "年" + fmtmm.format(savemm) + "月" + fmtdd.format(savedd) + "日";
				
				String strterm = wrksymd + "\u301c" + wrkeymd + CommonArea.crlf + "の予定を送らせていただきます。" + CommonArea.crlf + CommonArea.crlf;

				String tomsg = setTable(savid[i],savsymd,saveymd);
				
				// A null result means setTable failed and logged the error, so nothing is sent to
				// that helper.
				if (tomsg != null) {
					sendMessage.sendData(savmail[i],savname[i],strterm,tomsg);
				}
			}
		}

	}

	/**
	 * Builds one helper's body text: a heading per day, a block per visit beneath it, then the
	 * closing message. It returns null on any exception.
	 */
	private String setTable (int p_helpid,int p_symd,int p_eymd) {


		String msgText = "";
		
		DecimalFormat fmt = new DecimalFormat("00");

		try {
			
			cnSQLite = new CnSQLite();
			dbPlan_Name = new DbPlan_Name();
			
			rsPlan_Name = null;

			sqlQuery = "";
			// The CTE collects plans where the helper sits in either slot. The second branch swaps
			// help1id and help2id, so help1 is the mailed helper and help2 the partner in every
			// row. A plan naming the helper in both slots appears twice.
			sqlQuery += "WITH";
			sqlQuery += " plan AS";
			sqlQuery += " (";
			sqlQuery += " SELECT";
			sqlQuery += " id,userid,date,servid,stime,etime,idle,istime,ietime,helpcnt,help1id AS help1id,help2id AS help2id,memo,result,adddate,uptdate";
			sqlQuery += " FROM plantbl";
			sqlQuery += " WHERE help1id = " + p_helpid + " AND date BETWEEN " + p_symd + " AND " + p_eymd;
			sqlQuery += " UNION ALL";
			sqlQuery += " SELECT";
			sqlQuery += " id,userid,date,servid,stime,etime,idle,istime,ietime,helpcnt,help2id AS help1id,help1id AS help2id,memo,result,adddate,uptdate";
			sqlQuery += " FROM plantbl";
			sqlQuery += " WHERE help2id = " + p_helpid + " AND date BETWEEN " + p_symd + " AND " + p_eymd;
			sqlQuery += " )";
			
			sqlQuery += " SELECT";
			sqlQuery += " plan.*";
			sqlQuery += ",user.name1 AS username1,user.name2 AS username2";
			sqlQuery += ",user.kana1 AS userkana1,user.kana2 AS userkana2";
			// Id 999999999 yields the fixed label '未定' (kana 'ミテイ'), and 0 yields empty names. An
			// empty partner slot therefore gives an empty help2 name.
			sqlQuery += ",CASE plan.help1id WHEN 999999999 THEN '未定' WHEN 0 THEN '' ELSE help1.name1 END AS help1name1";
			sqlQuery += ",CASE plan.help1id WHEN 999999999 THEN '' WHEN 0 THEN '' ELSE help1.name2 END AS help1name2";
			sqlQuery += ",CASE plan.help1id WHEN 999999999 THEN 'ミテイ' WHEN 0 THEN '' ELSE help1.kana1 END AS help1kana1";
			sqlQuery += ",CASE plan.help1id WHEN 999999999 THEN '' WHEN 0 THEN '' ELSE help1.kana2 END AS help1kana2";
			sqlQuery += ",help1.facility AS help1facility";
			sqlQuery += ",CASE plan.help2id WHEN 999999999 THEN '未定' WHEN 0 THEN '' ELSE help2.name1 END AS help2name1";
			sqlQuery += ",CASE plan.help2id WHEN 999999999 THEN '' WHEN 0 THEN '' ELSE help2.name2 END AS help2name2";
			sqlQuery += ",CASE plan.help2id WHEN 999999999 THEN 'ミテイ' WHEN 0 THEN '' ELSE help2.kana1 END AS help2kana1";
			sqlQuery += ",CASE plan.help2id WHEN 999999999 THEN '' WHEN 0 THEN '' ELSE help2.kana2 END AS help2kana2";
			sqlQuery += ",help2.facility AS help2facility";
			sqlQuery += ",serv.name AS servname,serv.point AS point";
			sqlQuery += ",kind.id AS kindid";
			sqlQuery += ",kind.name AS kindname,kind.shortname AS kindshort,kind.mark AS kindmark";
			sqlQuery += ",kind.facility AS kindfacility";
			sqlQuery += ",kind.red AS red,kind.green AS green,kind.blue AS blue";
			sqlQuery += " FROM";
			sqlQuery += " plan";
			sqlQuery += " LEFT JOIN usertbl AS user ON user.id = plan.userid";
			sqlQuery += " LEFT JOIN helptbl AS help1 ON help1.id = plan.help1id";
			sqlQuery += " LEFT JOIN helptbl AS help2 ON help2.id = plan.help2id";
			sqlQuery += " LEFT JOIN servtbl AS serv ON serv.id = plan.servid";
			sqlQuery += " LEFT JOIN kindtbl AS kind ON kind.id = serv.kindid";
			// Ordering by date and then start time keeps each day's rows together, which the
			// day-heading check relies on.
			sqlQuery += " ORDER BY";
			sqlQuery += " date,stime";
			rsPlan_Name = dbPlan_Name.readSequential(sqlQuery,prgname);

			int idx = 0;
			olddd = 0;
			// readNext returns the following row, and the loop ends once it returns null.
			while(rsPlan_Name != null) {
				
				int wrkdd = rsPlan_Name.getInt("date") % 100;
				// カレンダー配列上の位置(年・月・日が一致するセル)
				int wrkdate = rsPlan_Name.getInt("date");
				// If no cell matches the date, ixcnt stays 0, and the first cell's week code and
				// holiday are used.
				int ixcnt = 0;
				for (int j = 0; j < 42; j++) {
					if (aryyy[j] * 10000 + arymm[j] * 100 + arydd[j] == wrkdate) {
						ixcnt = j;
					}
				}
				int wrkweek = arycode[ixcnt];
				String wrkholiday = aryholiday[ixcnt];
				String wrkservname = rsPlan_Name.getString("servname");
				int wrkstime = rsPlan_Name.getInt("stime");
				int wrketime = rsPlan_Name.getInt("etime");
				int wrkidle = rsPlan_Name.getInt("idle");
				int wrkistime = rsPlan_Name.getInt("istime");
				int wrkietime = rsPlan_Name.getInt("ietime");
				String wrkuser = rsPlan_Name.getString("username1") + rsPlan_Name.getString("username2");
				// Name of the partner helper, which is help2 after the swap. It is empty when the
				// slot holds 0.
				String wrkhelp = rsPlan_Name.getString("help2name1") + rsPlan_Name.getString("help2name2");
				String wrkmemo = rsPlan_Name.getString("memo");

				// Only the day of month is compared, and rows are date-ordered. Rows dated
				// 20240315, 20240315 and 20240316 produce headings for 15 and 16 only.
				if (wrkdd != olddd) {
					msgText += fmt.format(wrkdd) + "日 " + weekname[wrkweek] + "曜日 " + wrkholiday + CommonArea.crlf;
					msgText += setMsg(wrkstime,wrketime,wrkidle,wrkistime,wrkietime,wrkservname,wrkuser,wrkhelp,wrkmemo);
				} else {
					msgText += setMsg(wrkstime,wrketime,wrkidle,wrkistime,wrkietime,wrkservname,wrkuser,wrkhelp,wrkmemo);
				}

				olddd = wrkdd;
				idx++;

				rsPlan_Name = dbPlan_Name.readNext(prgname);
			}

			// With no rows the text stays the empty string, not null. Otherwise a blank line
			// closes the body, followed by savmsg when it is non-empty.
			if (idx != 0) {
				msgText += CommonArea.crlf;
				if (savmsg.length() != 0) {
					msgText += savmsg + CommonArea.crlf;
				}
			}

		} catch(Exception e) {
			StackTraceElement[] st = e.getStackTrace();
			String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
			// null tells sendProc the build failed; any partial text built before the error is
			// dropped.
			msgText = null;
		} finally {
			dbPlan_Name.closeDB(prgname);
			cnSQLite.closeCN();
		}

		return msgText;

	}

	/**
	 * Times arrive as minutes from midnight: stime 570 and etime 660 give " 09:30-11:00 " before
	 * the user name.
	 */
	private String setMsg(int p_stime,int p_etime,int p_idle,int p_istime,int p_ietime,
			String p_servname,String p_user,String p_help,String p_memo) {

		DecimalFormat fmt = new DecimalFormat("00");

		String msgText = "";
		int wrkhh  = 0;
		int wrkmm  = 0;

		msgText += " ";
		wrkhh = p_stime / 60;
		wrkmm = p_stime % 60;
		msgText += fmt.format(wrkhh) + ":" + fmt.format(wrkmm) + "-";
		wrkhh = p_etime / 60;
		wrkmm = p_etime % 60;
		msgText += fmt.format(wrkhh) + ":" + fmt.format(wrkmm) + " ";

		// A non-empty partner name marks the user with ◎ and adds the partner in parentheses after
		// the service name.
		if (! p_help.equals("")) {
			msgText += p_user + "◎" + CommonArea.crlf;
			msgText += "   " + p_servname + " ";
			msgText += " (" + p_help + ")";
		}else {
			msgText += p_user + CommonArea.crlf;
			msgText += "   " + p_servname;
		}
		msgText += CommonArea.crlf;

		// The break line (中抜) appears whenever idle is non-zero, with istime and ietime formatted
		// like the visit times. A non-empty memo adds one more indented line after it.
		if (p_memo.equals("")) {

			if (p_idle != 0){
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

			if (p_idle != 0){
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
