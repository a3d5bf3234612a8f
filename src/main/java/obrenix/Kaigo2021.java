/*
 * Builds and mails each selected user a plain-text list of their plan rows for one date range, all
 * driven by a single call to init. init stores the caller's parallel arrays and builds a 42-cell
 * month grid from SetCalendar, which supplies weekday codes and holiday text. It then reads office
 * and SMTP settings through readCntl, creates the SendMessage sender from them and runs sendProc.
 * sendProc calls setTable once for each user whose mode is 1, and setTable queries plantbl joined
 * to the name tables, formatting each row with setMsg. Query text, result sets, database handles
 * and settings pass between these methods through instance fields rather than parameters.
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

public class Kaigo2021{
    /**
     * Passed to every database call and put at the start of each log line, so failures can be
     * traced to this class.
     */
    private final String prgname = "Kaigo2021";

    /**
     * readCntl and setTable each rebuild this from an empty string before running a query.
     */
    private String sqlQuery;

    //savid             : 利用者ID
    //savname           : 利用者名
    //savmail           : 利用者メール
    //savmode           : 利用者予定送信
    //savmsg            : メッセージ
    //savsymd           : 開始年月日
    //saveymd           : 終了年月日
    private int olddd = 0;
    /**
     * savid, savname, savmail and savmode are parallel arrays indexed by user; sendProc walks them
     * up to savname.length, so the other three must be at least that long.
     */
    private int[] savid = null;
    private String[] savname = null;
    private String[] savmail = null;
    private int[] savmode = null;
    /**
     * Both dates are yyyymmdd integers, e.g. 20210401, and go straight into the BETWEEN test on
     * plantbl.date.
     */
    private int savsymd = 0;
    private int saveymd = 0;
    /**
     * Appended after a user's list only when that user had at least one row and the text is not
     * empty.
     */
    private String savmsg = null;

    //weekname          : 曜日
    private final String[] weekname = {"","日","月","火","水","木","金","土"};

    //aryyy[]           : 月カレンダ 年
    //arymm[]           : 月カレンダ 月
    //arydd[]           : 月カレンダ 日
    //arycode[]         : 月カレンダ 曜日コード
    //aryholiday[]      : 月カレンダ 祝祭日
    //savsweek          : 月の１日の曜日コード(１：日～７：土)
    private int[] aryyy = new int[42];
    private int[] arymm = new int[42];
    private int[] arydd = new int[42];
    private int[] arycode = new int[42];
    /**
     * The holiday text is printed as is after the weekday in each day header.
     */
    private String[] aryholiday = new String[42];
    /**
     * Stays 0 if no grid cell matches day 1 of the start month; setTable adds it into every grid
     * index.
     */
    private int savsweek = 0;

    //copname           : 事業所名
    //coptel            : 事業所電話
    //copfax            : 事業所ＦＡＸ
    //sendfrom          : 差出人
    //smtphost          : ＳＭＴＰホスト
    //smtpuser          : ＳＭＴＰユーザ
    //smtppass          : ＳＭＴＰパスワード
    //usermsg           : ユーザメッセージ
    private String copname = null;
    private String coptel = null;
    private String copfax = null;
    private String sendfrom = null;
    private String smtphost = null;
    /**
     * Held as text because SendMessage takes strings; a SQL NULL in intitem01 reads as 0 through
     * getInt and becomes "0".
     */
    private String smtpport = null;
    private String smtpuser = null;
    private String smtppass = null;
    private String usermsg = null;

    /**
     * These handles are replaced on each readCntl or setTable call and closed in that method's
     * finally block.
     */
    private CnSQLite cnSQLite;
    private DbCntl dbCntl;
    private DbMessage dbMessage;
    private DbPlan_Name dbPlan_Name;
    private ResultSet rsCntl = null;
    private ResultSet rsMessage = null;
    private ResultSet rsPlan_Name = null;

    private LogWrite logWrite = new LogWrite();
    /**
     * Stays null until init has run readCntl, because the constructor needs the settings that
     * readCntl loads.
     */
    private SendMessage sendMessage = null;

    //**********************************************************************************************************************************************************
    //**********************************************************************************************************************************************************
    //生成メソッド
    //**********************************************************************************************************************************************************
    //**********************************************************************************************************************************************************
    public void init(
        int[] p_id,
        String[] p_name,
        String[] p_mail,
        int[] p_mode,
        int p_symd,
        int p_eymd,
        String p_msg){

        // Arrays are stored by reference, so later changes the caller makes to them are seen by
        // sendProc.
        savid = p_id;
        savname = p_name;
        savmail = p_mail;
        savmode = p_mode;
        savsymd = p_symd;
        saveymd = p_eymd;
        savmsg = p_msg;

        // For 20210401 this gives wrkym 202104, wrkyy 2021 and wrkmm 4; only the start date's
        // month is used to build the grid.
        int wrkym = savsymd / 100;
        int wrkyy = (savsymd / 10000);
        int wrkmm = (savsymd % 10000) / 100;
        SetCalendar setCalendar = new SetCalendar();
        // getCalendar returns the object whose getters hold the 42-cell arrays, and those arrays
        // replace the ones allocated at the field declarations.
        setCalendar = setCalendar.getCalendar(wrkym);
        aryyy = setCalendar.getCalyy();
        arymm = setCalendar.getCalmm();
        arydd = setCalendar.getCaldd();
        arycode = setCalendar.getCalweek();
        aryholiday = setCalendar.getCalholiday();

        // Finds the grid cell holding day 1 of the start month and keeps its weekday code; the
        // loop does not stop early, so a later match would overwrite an earlier one.
        for (int i = 0; i < 42; i++){
            if (aryyy[i] == wrkyy && arymm[i] == wrkmm && arydd[i] == 1){
                savsweek = arycode[i];
            }
        }

        // Must come before the SendMessage constructor, which reads the office and SMTP fields
        // that readCntl fills.
        readCntl();

        sendMessage = new SendMessage(sendfrom,smtphost,smtpport,smtpuser,smtppass,copname,coptel,copfax,usermsg);
        // Sending happens inside init, so the caller gets control back only after every selected
        // user has been processed.
        sendProc();
    }
    //**********************************************************************************************************************************************************
    //**********************************************************************************************************************************************************
    //間隔時間
    //**********************************************************************************************************************************************************
    //**********************************************************************************************************************************************************
    public synchronized void sleep(final long msec)
    {
        try
        {
            // wait needs this object's monitor, which is why the method is synchronized; it
            // returns after msec milliseconds, or sooner on notify or an interrupt, and an
            // interrupt is ignored.
            wait(msec);
        }
        catch (InterruptedException e)
        {
        }
    }
    //**********************************************************************************************************************************************************
    //**********************************************************************************************************************************************************
    //管理情報読込
    //**********************************************************
    //readCntl:管理情報読込
    //**********************************************************
    private void readCntl(){
        try{
            //初期処理
            cnSQLite = new CnSQLite();
            dbCntl = new DbCntl();
            dbMessage = new DbMessage();
            rsCntl = null;

            //cntltblﾃﾞｰﾀ選択
            sqlQuery = "";
            sqlQuery += " SELECT";
            sqlQuery += " stritem01,stritem05,stritem06,stritem07,stritem08,stritem09,stritem10,intitem01";
            sqlQuery += " FROM";
            sqlQuery += " cntltbl AS cntl";
            sqlQuery += " WHERE";
            sqlQuery += " code = 'COP'";
            // A null result is treated as no COP row; the getString calls read from the row the
            // returned set is positioned on.
            rsCntl = dbCntl.readSequential(sqlQuery,prgname);
            if (rsCntl != null){
                copname = rsCntl.getString("stritem01");    //事業所名
                coptel = rsCntl.getString("stritem05");    //事業所ＴＥＬ
                copfax = rsCntl.getString("stritem06");    //事業所ＦＡＸ
                sendfrom = rsCntl.getString("stritem07");   //差出人
                smtphost = rsCntl.getString("stritem08");   //ＳＭＴＰホスト名
                smtpport = Integer.toString(rsCntl.getInt("intitem01"));   //ＳＭＴＰポート
                smtpuser = rsCntl.getString("stritem09");   //ＳＭＴＰユーザ
                smtppass = rsCntl.getString("stritem10");   //ＳＭＴＰパスワード
            }
            else{
                // Empty strings keep SendMessage from receiving nulls when the row is missing, but
                // an exception thrown before these lines leaves the fields null.
                copname = "";
                coptel = "";
                copfax = "";
                sendfrom = "";
                smtphost = "";
                smtpport = "";
                smtpuser = "";
                smtppass = "";
            }
            
            //messagetblﾃﾞｰﾀ選択
            sqlQuery = "";
            sqlQuery += " SELECT";
            sqlQuery += " content1";
            sqlQuery += " FROM";
            sqlQuery += " messagetbl AS message";
            sqlQuery += " WHERE";
            sqlQuery += " code = 'USER'";
            // Same pattern as the cntltbl read: a missing USER row yields an empty user message.
            rsMessage = dbMessage.readSequential(sqlQuery,prgname);
            if (rsMessage != null){
                usermsg = rsMessage.getString("content1");    //ユーザメッセージ
            }
            else{
                usermsg = "";
            }
        }
        catch (Exception e){
            // Only the line number of the first stack frame is logged, together with the exception
            // class and message.
            final StackTraceElement[] st = e.getStackTrace();
            final String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
            logWrite.logWrite(strLog);
            e.printStackTrace();
        }
        finally{
            // These closes run whether or not either query failed.
            dbCntl.closeDB(prgname);
            dbMessage.closeDB(prgname);
            cnSQLite.closeCN();
        }
    }
    //**********************************************************************************************************************************************************
    //**********************************************************************************************************************************************************
    //送信処理
    //**********************************************************************************************************************************************************
    //**********************************************************************************************************************************************************
    //**********************************************************
    //sendProc:送信処理
    //**********************************************************
    private void sendProc(){
        // The "00" pattern pads the month to two digits.
        DecimalFormat fmtmm = new DecimalFormat("00");

        int wrkmm = (savsymd % 10000) / 100;
        // For a start date of 20210401 the subject line starts with "04", followed by two line
        // breaks.
        String strterm = fmtmm.format(wrkmm) + "月の予定を送らせていただきます。" + CommonArea.crlf + CommonArea.crlf;
        for (int i = 0; i < savname.length; i++){
            // Users whose mode is not 1 are skipped and get no mail.
            if (savmode[i] == 1){
                String tomsg = this.setTable(savid[i],savsymd,saveymd);
                // setTable returns null only from its catch block; a user with no rows gets an
                // empty string, which is not null, so sendData still runs for that user.
                if (tomsg != null){
                    sendMessage.sendData(savmail[i],savname[i],strterm,tomsg);
                }
            }
        }

    }
    //**********************************************************************************************************************************************************
    //**********************************************************************************************************************************************************
    //テーブル作成
    //**********************************************************************************************************************************************************
    //**********************************************************************************************************************************************************
    //--------------------------------------------------------------------------------------------------
    //setTable:表を設定
    //@return String 書き込み内容
    //--------------------------------------------------------------------------------------------------
    private String setTable(int p_userid, int p_symd, int p_eymd){

        // Stays empty when the query returns no rows.
        String msgText = "";
        
        DecimalFormat fmt = new DecimalFormat("00");
        try{
            //初期処理
            cnSQLite = new CnSQLite();
            dbPlan_Name = new DbPlan_Name();
            rsPlan_Name = null;

            //plantblﾃﾞｰﾀ選択
            sqlQuery = "";
            // The CTE emits one row for each assigned helper, so a plan entry with two helpers
            // appears twice and one with neither helper set is left out.
            sqlQuery += "WITH";
            sqlQuery += " plan AS";
            sqlQuery += " (";
            sqlQuery += " SELECT";
            sqlQuery += " id,userid,date,servid,stime,etime,idle,istime,ietime,helpcnt,help1id AS help1id,help2id AS help2id,memo,result,adddate,uptdate";
            sqlQuery += " FROM plantbl";
            sqlQuery += " WHERE userid = " + p_userid;
            sqlQuery += " AND help1id != 0";
            sqlQuery += " AND date BETWEEN " + p_symd + " AND " + p_eymd;
            sqlQuery += " UNION ALL";
            sqlQuery += " SELECT";
            // The second branch swaps the two helper ids, so in every output row help1 names the
            // helper that row is about.
            sqlQuery += " id,userid,date,servid,stime,etime,idle,istime,ietime,helpcnt,help2id AS help1id,help1id AS help2id,memo,result,adddate,uptdate";
            sqlQuery += " FROM plantbl";
            sqlQuery += " WHERE userid = " + p_userid;
            sqlQuery += " AND help2id != 0";
            sqlQuery += " AND date BETWEEN " + p_symd + " AND " + p_eymd;
            sqlQuery += " )";
            sqlQuery += " SELECT";
            sqlQuery += " plan.*";
            sqlQuery += ",user.name1 AS username1,user.name2 AS username2";
            sqlQuery += ",user.kana1 AS userkana1,user.kana2 AS userkana2";
            // An id of 999999999 yields the fixed label 未定 instead of a joined name, and an id of
            // 0 yields an empty string.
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
            // Sorting by date and then start time puts each day's entries together, which the
            // day-header logic below depends on.
            sqlQuery += " ORDER BY";
            sqlQuery += " date,stime";
            rsPlan_Name = dbPlan_Name.readSequential(sqlQuery,prgname);

            //olddd             : 日付（前回）
            //wrkstime          : 開始時間
            //wrketime          : 終了時間
            //wrkdd             : 日付
            //wrkweek           : 曜日
            olddd = 0;
            int idx = 0;
            while (rsPlan_Name != null){

                //整合性/各種値設定
                int wrkdd = rsPlan_Name.getInt("date") % 100;           //日付
                // Maps the day to a grid cell by assuming day 1 sits at index savsweek - 1; e.g.
                // day 10 in a month whose first day has code 3 gives 9 + 3 - 1 = 11.
                int ixcnt = ((rsPlan_Name.getInt("date") % 100) - 1) + savsweek - 1;
                // The code, 1 for Sunday to 7 for Saturday, indexes weekname directly; index 0 of
                // weekname is blank.
                int wrkweek = arycode[ixcnt];                         //曜日（数字）
                String wrkholiday = aryholiday[ixcnt];                              //祝祭日

                String wrkkindname = rsPlan_Name.getString("kindname");
                int wrkstime = rsPlan_Name.getInt("stime");             //開始時間
                int wrketime = rsPlan_Name.getInt("etime");             //終了時間
                int wrkidle = rsPlan_Name.getInt("idle");               //中抜け
                int wrkistime = rsPlan_Name.getInt("istime");           //中抜け時間（開始）
                int wrkietime = rsPlan_Name.getInt("ietime");           //中抜け時間（終了）
                // After the swap in the CTE, help1 is the helper this row belongs to; the two name
                // parts are joined with no separator.
                String wrkhelp = rsPlan_Name.getString("help1name1") + rsPlan_Name.getString("help1name2");    //ヘルパー名
                String wrkmemo = rsPlan_Name.getString("memo");         //申し送り

                //日付が前回と異なる場合（利用者から見て）
                if (wrkdd != olddd){
                	
                	msgText += fmt.format(wrkdd) + "日 " + weekname[wrkweek] + "曜日 " + wrkholiday + CommonArea.crlf;
                	
                    msgText += setMsg(wrkstime,wrketime,wrkidle,wrkistime,wrkietime,wrkkindname,wrkhelp,wrkmemo);
                }

                //日付が前回と同じ場合
                else{
                    msgText += setMsg(wrkstime,wrketime,wrkidle,wrkistime,wrkietime,wrkkindname,wrkhelp,wrkmemo);
                }

                olddd = wrkdd;

                idx += 1;
                // The loop ends when readNext yields null; idx counts the rows read.
                rsPlan_Name = dbPlan_Name.readNext(prgname);
            }
            
            // The blank line and the shared message are added only when at least one row was read.
            if (idx != 0){
            	msgText += CommonArea.crlf;
            	// Throws a NullPointerException if init received a null message. The catch block
            	// logs it and null is returned, so no mail is sent.
            	if (savmsg.length() != 0){
            		msgText += savmsg + CommonArea.crlf;
            	}
            }
        }
        catch (Exception e){
            final StackTraceElement[] st = e.getStackTrace();
            final String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
            logWrite.logWrite(strLog);
            e.printStackTrace();
            msgText = null;
        }
        finally{
            // Closes this user's query handles on every path, including after an exception.
            dbPlan_Name.closeDB(prgname);
            cnSQLite.closeCN();
        }

        // Returns the built text, an empty string when there were no rows, or null when an
        // exception was caught.
        return msgText;

    }

    //--------------------------------------------------------------------------------------------------
    //setMsg:編集
    //@return String 編集内容
    //--------------------------------------------------------------------------------------------------
    private String setMsg(int p_stime,int p_etime,int p_idle,int p_istime,int p_ietime,String p_kindname,String p_help,String p_memo){

        DecimalFormat fmt = new DecimalFormat("00");

        String msgText = "";
        int wrkhh = 0;
        int wrkmm = 0;
        
        msgText += " ";
        // Times are minutes since midnight, e.g. 570 gives 09:30 and 615 gives 10:15, so one entry
        // reads " 09:30-10:15 " followed by the helper name.
        wrkhh = p_stime / 60;
        wrkmm = p_stime % 60;
        msgText += fmt.format(wrkhh) + ":" + fmt.format(wrkmm) + "-";
        wrkhh = p_etime / 60;
        wrkmm = p_etime % 60;
        msgText += fmt.format(wrkhh) + ":" + fmt.format(wrkmm) + " ";
        msgText += p_help + CommonArea.crlf;
        msgText += "   " + p_kindname + CommonArea.crlf;
        // A non-zero idle flag adds a third line with the break period, formatted the same way
        // from istime and ietime.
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

        return msgText;
    }



}
