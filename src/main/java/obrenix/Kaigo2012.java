/*
 * Builds a landscape A4 PDF of monthly care schedules, one calendar grid per user, and then opens
 * the file with the desktop's default viewer. init runs the steps in a fixed order. readCntl loads
 * the era table, the organisation header and the colour mode. dateSet lays out the 42-cell month
 * grid and the service-kind master. fileOpen names and opens the PDF, then printProc, for each
 * user ID, fills the shared per-day tables through setTable and draws pages through printStart.
 * The tbl arrays, maxrow, savname and aryflg are instance state rewritten for every user, so
 * setTable must run before each printStart.
 */
package obrenix;

import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.PageSize;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.CMYKColor;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfWriter;

import connect.CnSQLite;

import dbaccess.DbCntl;
import dbaccess.DbPlan_Name;

import java.awt.Desktop;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.Calendar;

import subroutine.CommonArea;
import subroutine.KaigoComboData;
import subroutine.LogWrite;
import subroutine.SetCalendar;
import subroutine.SetPdf;

public class Kaigo2012 {
	private final String prgname = "Kaigo2012";
    private String sqlQuery;
    
    /**
     * Page number within the current user's schedule; printStart resets it to 0 and each page pass
     * adds one, so it runs from 1 to 3.
     */
    private int pagecnt = 0;                    // ページカウンター
    /**
     * Largest number of entries on any single day for the current user; it decides how many
     * seven-entry pages printStart draws and the page total printHead shows.
     */
    private int maxrow = 0;                     // 最大出力行数

    private int[] savuserid = null;             // 利用者ID
    private int savsymd = 0;                    // 開始日
    private int saveymd = 0;                    // 終了日
    /**
     * Holds Calendar.DAY_OF_WEEK of the 1st, 1 for Sunday through 7 for Saturday; setTable uses it
     * to shift day numbers onto the grid.
     */
    private int savweek = 0;					// 月初の曜日
    /**
     * Name of the user being printed, built from the plan rows setTable reads.
     */
    private String savname = "";

    /**
     * Each of the 42 cells is one day of a six-week grid, cell 0 being the Sunday column of the
     * first week; the second index of the arrays below is the entry slot within that day, 0 to 14,
     * filled in time order.
     */
    private final int[] tblmax = new int[42];							// 日付別サービス件数
    private final String[][] tblkindmark = new String[42][15];			// サービス種類マーク
    private final int[][] tblstime = new int[42][15];					// 開始・終了(分)
    private final int[][] tbletime = new int[42][15];					// 開始・終了(分)
    private final String[][] tblhelp = new String[42][15];				// サービス提供者
    private final String[][] tblmemo = new String[42][15];				// サービスメモ
    /**
     * setTable resets these colour components to 255 for every slot before filling them from the
     * entry's service kind.
     */
    private final int[][] tblred = new int[42][15];							// サービス色(Red)
    private final int[][] tblgreen = new int[42][15];							// サービス色(Green)
    private final int[][] tblblue = new int[42][15];							// サービス色(Blue)

    private int[] arykindid = null;		// サービス種類マスターID
	private String[] arykindmark = null;	// サービス種類マーク
	private String[] arykindname = null;	// サービス種類名
	/**
	 * Parallel to arykindid: 1 when the current user has at least one entry of that kind, so
	 * printTail lists only kinds that appear.
	 */
	private int[] aryflg = null;

	/**
	 * Year, month, day and holiday name for each of the 42 grid cells; printStart and printDate
	 * keep only cells whose year and month equal the start date's.
	 */
	private int[] aryyy = null;			// 年
	private int[] arymm = null;			// 月
	private int[] arydd = null;			// 日
	private String[] aryholiday = null;	// 祭日
	
	private String copname = null;
	private String coptel = null;
	private String copfax = null;

	/**
	 * A value of 0 prints everything black; any other value prints Sunday and holiday dates in red
	 * and Saturday in blue.
	 */
	private int colormode = 0;			// 表示カラー
	private String filename = "";		// ファイル名
	
	/**
	 * Era table, one index per era, with start and end dates and an offset that fileOpen subtracts
	 * from the Western year.
	 */
	private int[] arygenno = null;
	private String[] arygengo = null;
	private int[] arysdate = null;
	private int[] aryedate = null;
	private int[] arycalc = null;
	
	//-------------------------------------------------------------------------------------------------
	private CnSQLite cnSQLite;
	private DbCntl dbCntl;
	private DbPlan_Name dbPlan_Name;
	
	private ResultSet rsCntl = null;
	private ResultSet rsPlan_Name = null;
    //-------------------------------------------------------------------------------------------------
	private Document doc;
	private PdfWriter writer;
    //-------------------------------------------------------------------------------------------------
	private LogWrite logWrite = new LogWrite();
    private KaigoComboData kaigoComboData = new KaigoComboData();
    private final SetPdf setPdf = new SetPdf();
	//=================================================================================================
	public void init(int[] p_userid, int p_symd, int p_eymd) {

		// Stores the user list and the yyyymmdd range; the grid and heading always use the month
		// of p_symd.
		savuserid = p_userid;
		savsymd = p_symd;
		saveymd = p_eymd;
		
		// readCntl and dateSet must run before fileOpen, which needs the era table, and before
		// drawing, which needs colormode, the header fields and the calendar arrays.
		readCntl();
		
		dateSet();

		filename = fileOpen();
		if (writer == null) {
			return;
		}

        printProc();
        
        // Closing the document finishes the PDF file, so the viewer is only launched afterwards.
        fileClose();
        
        // Opens the finished file with the system's default handler; an IOException from the
        // desktop is ignored and the file stays where it was written.
        try {
        	Desktop desktop = Desktop.getDesktop();
        	File file = new File(filename);
        	desktop.open(file);
        	
        } catch (IOException e) {
        }

	}
	//-------------------------------------------------------------------------------------------------
	private void readCntl() {
		
		//和暦データの取得
        KaigoComboData.DtCmbwarekiData dtCmbwarekiData = kaigoComboData.getCmbwarekiDate("tbl");
        arygenno = dtCmbwarekiData.getSavgenno();
        arygengo = dtCmbwarekiData.getSavgengo();
        arysdate = dtCmbwarekiData.getSavsdate();
        aryedate = dtCmbwarekiData.getSavedate();
        arycalc = dtCmbwarekiData.getSavcalc();

        try {
            cnSQLite = new CnSQLite();
            dbCntl = new DbCntl();
			
			rsCntl = null;
			
            // 社協名
            sqlQuery = "";
            sqlQuery += " SELECT";
            sqlQuery += " stritem01,stritem05,stritem06";
            sqlQuery += " FROM";
            sqlQuery += " cntltbl AS cntl";
            sqlQuery += " WHERE";
            sqlQuery += " code = 'COP'";

            // readSequential gives null when no row matches; the header then falls back to empty
            // strings so drawSec can still measure and print them.
            rsCntl = dbCntl.readSequential(sqlQuery, prgname);
            if (rsCntl != null) {
				copname = rsCntl.getString("stritem01");
				coptel = rsCntl.getString("stritem05");
				copfax = rsCntl.getString("stritem06");
            }
            else {
            	copname = "";
            	coptel = "";
            	copfax = "";
            }

            // 表示モード
            sqlQuery = "";
            sqlQuery += " SELECT";
            sqlQuery += " intitem03";
            sqlQuery += " FROM";
            sqlQuery += " cntltbl AS cntl";
            sqlQuery += " WHERE";
            sqlQuery += " code = 'PRT'";

            // The PRT row's intitem03 selects the colour mode; with no row the mode is 0,
            // monochrome.
            rsCntl = dbCntl.readSequential(sqlQuery, prgname);
            if (rsCntl != null) {
				colormode = rsCntl.getInt("intitem03");
            }
            else {
            	colormode = 0;
            }
			
		} catch (Exception e) {
			// Logs the exception class, message and the line of the top stack frame; fields not
			// yet assigned keep their earlier values.
			StackTraceElement[] st = e.getStackTrace();
	        String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();

	        logWrite.logWrite(strLog);

	        e.printStackTrace();
			return;

		} finally {
			// Both the table handle and the connection are closed whether or not reading
			// succeeded.
			dbCntl.closeDB(prgname);
			cnSQLite.closeCN();
		}

	}
	//-------------------------------------------------------------------------------------------------
	private void dateSet() {			
			
        // Clears the per-day counters; setTable clears them again for each user.
        for (int i = 0; i < 42; i++) {			// tblmax
        	tblmax[i] = 0;
        }

        SetCalendar setCalendar = new SetCalendar();
        
        // For savsymd 20240315: wrkym is 202403, wrkyy 2024 and wrkmm 3.
        int wrkym = savsymd / 100;
        int wrkyy = savsymd / 10000;
        int wrkmm = (savsymd % 10000) / 100;
        
        setCalendar = setCalendar.getCalendar(wrkym);
        aryyy = setCalendar.getCalyy();
        arymm = setCalendar.getCalmm();
        arydd = setCalendar.getCaldd();
        aryholiday = setCalendar.getCalholiday();

        Calendar cal = Calendar.getInstance();
        // Calendar months are zero-based, hence the minus one; DAY_OF_WEEK then yields 1 for
        // Sunday up to 7 for Saturday.
        cal.set(wrkyy, wrkmm - 1, 1);
        savweek = cal.get(Calendar.DAY_OF_WEEK);

        //サービス区分マスター読み込み
        KaigoComboData kaigoComboData = new KaigoComboData();
        KaigoComboData.DtCmbkindData dtCmbkindData = kaigoComboData.getCmbkindData("tbl");
        arykindid = dtCmbkindData.getSavid();
        arykindmark = dtCmbkindData.getSavmark();
        arykindname = dtCmbkindData.getSavname();

        // One flag per service kind, parallel to arykindid and cleared per user in setTable.
        aryflg = new int[arykindid.length];
		
	}
	//-------------------------------------------------------------------------------------------------
	private String fileOpen() {

        int wrkyy = savsymd / 10000;
        int wrkmm = (savsymd % 10000) / 100;
        String wrkgen = "";
        int ix = 0;
        
        // Finds the era whose start and end dates enclose the start date and converts the year by
        // subtracting that era's offset; if none matches, the era name at index 0 is used with the
        // Western year unchanged.
        for (int i = 0; i < arygenno.length; i++){
        	// 期間内チェック
        	if (arysdate[i] <= savsymd && aryedate[i] >= savsymd) {
        		ix = i;
        		wrkyy = wrkyy - arycalc[i];
        		break;
        	}
        }
        
        wrkgen = arygengo[ix];
        
        String wrkfolder = CommonArea.pdf_path;
        // The local filename from createPdf, built from folder, label, era name, year and month,
        // is what init stores and later opens.
        String filename = setPdf.createPdf(wrkfolder, "利用者", wrkgen, wrkyy, wrkmm);

        // Rotated A4 is a landscape page of about 842 by 595 points, which the fixed coordinates
        // of every drawing method assume.
        doc = new Document(PageSize.A4.rotate());

        // ドキュメントを開く
        try {
			// If the writer cannot be created the error is logged and writer is left null, so
			// init stops before drawing.
			writer = PdfWriter.getInstance(doc, new FileOutputStream(filename));
		} catch (FileNotFoundException | DocumentException e) {
			writer = null;
			logWrite.logWrite(prgname + " " + e.getClass().getName() + ": " + e.getMessage());
		}
		doc.open();
		
		return filename;

	}
	//-------------------------------------------------------------------------------------------------
    private void printProc() {
    	
        try {
            // One connection serves all users; setTable reads through dbPlan_Name.
            cnSQLite = new CnSQLite();
            dbPlan_Name = new DbPlan_Name();
			
			rsPlan_Name = null;
			
			int swOK = 0;
			int wrkyy = 0;
			int wrkmm = 0;

			pagecnt = 0;
			// Users with no plan rows in the range get no pages; an exception stops the remaining
			// users, and init still closes the document with the pages drawn so far.
			for (int i = 0; i < savuserid.length; i++) {

				// テーブル作成
				swOK = setTable(savuserid[i], savsymd, saveymd);
				
				// PDF出力
				if (swOK == 1) {
					wrkyy = savsymd / 10000;
					wrkmm = (savsymd % 10000) / 100;
			        printStart(savname, wrkyy, wrkmm);
		        }
			}

		} catch (Exception e) {
			StackTraceElement[] st = e.getStackTrace();
	        String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();

	        logWrite.logWrite(strLog);

	        e.printStackTrace();
			return;
			
        } finally {
			dbPlan_Name.closeDB(prgname);
			cnSQLite.closeCN();
        }
    }
	//-------------------------------------------------------------------------------------------------
    private void fileClose() {
    		
		// ドキュメントを閉じる
		doc.close();

	}
	//-------------------------------------------------------------------------------------------------
    private int setTable(int p_userid, int p_symd, int p_eymd) throws SQLException {
    	
		int wrkdate = 0;

		int swOk = 0;		// 1:データあり 0:データ無し
		
		for(int i = 0; i < arykindid.length; i++ ){
			aryflg[i] = 0;
		}
		
    	// 配列初期化
        for (int i = 0; i < 42; i++) {
        	tblmax[i] = 0;
        	for (int j = 0; j < 15; j++) {
            	tblkindmark[i][j] = "";
            	tblstime[i][j] = 0;
            	tbletime[i][j] = 0;
            	tblhelp[i][j] = "";
            	tblmemo[i][j] = "";
				tblred[i][j] = 255;
				tblgreen[i][j] = 255;
				tblblue[i][j] = 255;
        	}
        }
    	
		sqlQuery = "";
		// The CTE returns each plan row once for its first helper and, when a second helper is
		// set, again with the two helper columns swapped, so a two-helper visit becomes two
		// entries, each naming one helper; rows with no helper at all are left out.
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
		
		// Help id 999999999 gives a fixed placeholder name and reading instead of a joined helper,
		// and id 0 gives empty strings.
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
		// Sorting by date, start and end fills each day's slots in time order.
		sqlQuery += " ORDER BY";
		sqlQuery += " date,stime,etime";
		
		rsPlan_Name = dbPlan_Name.readSequential(sqlQuery, prgname);
		
		// maxrow, savname and the tables filled below are read later by printProc, printStart,
		// printHead and printBody.
		maxrow = 0;
		while (rsPlan_Name != null) {
			
			swOk = 1;			//データあり

			savname = rsPlan_Name.getString("username1") + rsPlan_Name.getString("username2"); 
			wrkdate = rsPlan_Name.getInt("date");

			// 日付と月初の曜日からカレンダー上の位置を求める
			int ix1 = (wrkdate % 100) + savweek - 2;
			// Example: a month starting on Wednesday has savweek 4, so day 1 lands in cell 1 + 4 -
			// 2 = 3, the Wednesday column of row 0, and day 15 in cell 17, row 2, column 3; ix2 is
			// that day's next free slot.
			int ix2 = tblmax[ix1];
			tblmax[ix1] = ix2 + 1;
			
			// 最大出力行数ｾｯﾄ
			if (maxrow < tblmax[ix1]) {
				maxrow = tblmax[ix1];
			}

			tblkindmark[ix1][ix2] = rsPlan_Name.getString("kindmark");
			tblstime[ix1][ix2] = rsPlan_Name.getInt("stime");
			tbletime[ix1][ix2] = rsPlan_Name.getInt("etime");
			// Only the first-helper name is kept; because of the swapped duplicate row, each
			// helper of a visit still gets an entry.
			tblhelp[ix1][ix2] = rsPlan_Name.getString("help1name1") + rsPlan_Name.getString("help1name2");
			tblmemo[ix1][ix2] = rsPlan_Name.getString("memo");
			tblred[ix1][ix2] = rsPlan_Name.getInt("red");
			tblgreen[ix1][ix2] = rsPlan_Name.getInt("green");
			tblblue[ix1][ix2] = rsPlan_Name.getInt("blue");
			
			// Flags this entry's kind so the legend under the grid lists it.
			for(int i = 0; i < arykindid.length; i++ ){
				if (rsPlan_Name.getInt("kindid") == arykindid[i]) {
					aryflg[i] = 1;
				}
			}
        	
			// readNext returns null after the last row, which ends the loop.
			rsPlan_Name = dbPlan_Name.readNext(prgname);
		}
		
		return swOk;

		
	}
	//-------------------------------------------------------------------------------------------------
	private void printStart(String p_name, int p_yy, int p_mm) {

		// Page numbers restart for each user.
		pagecnt = 0;								// ページカウンターｸﾘｱ
		
		//１回目
		//------
		int loopmin = 0;
		int loopmax = 7;
		
        for (int i = 0; i < 42; i++){
        	// The grid, heading and day numbers are drawn once per page, before the first cell.
        	if (i == 0) {
        		pagecnt = pagecnt + 1;
            	printHead(p_name, p_yy, p_mm);
            	printDate();
        	}
        	// Cells outside the printed month stay blank; i indexes both the calendar arrays and
        	// the tbl arrays, so both follow the same 42-cell layout.
        	if (aryyy[i] == p_yy && arymm[i] == p_mm) {
            	printBody(i, loopmin, loopmax);
        	}
        }

        printTail();
		
		// Each pass ends its own page, so the next pass or user starts on a fresh one.
		doc.newPage();
		
        //２回目
        //------
        if (maxrow > 7) {
			
			loopmin = 7;
			loopmax = 14;
			
	        for (int i = 0; i < 42; i++){
	        	if (i == 0) {
	        		pagecnt = pagecnt + 1;
	            	printHead(p_name, p_yy, p_mm);
	            	printDate();
	        	}
	        	if (aryyy[i] == p_yy && arymm[i] == p_mm) {
	            	printBody(i, loopmin, loopmax);
	        	}
	        }

	        printTail();
			
			doc.newPage();
        }
		
        //３回目
        //------
        if (maxrow > 14) {
			
			loopmin = 14;
			loopmax = 15;
			
	        for (int i = 0; i < 42; i++){
	        	if (i == 0) {
	        		pagecnt = pagecnt + 1;
	            	printHead(p_name, p_yy, p_mm);
	            	printDate();
	        	}
	        	if (aryyy[i] == p_yy && arymm[i] == p_mm) {
	            	printBody(i, loopmin, loopmax);
	        	}
	        }

	        printTail();
			
			doc.newPage();
        }
		
	}
	//-------------------------------------------------------------------------------------------------
	private void printHead(String p_name, int p_yy, int p_mm) {
		
		// 罫線・表題
		// p_mm:表示月
		drawSec(p_mm);

		BaseFont fnt = null;
    	try {
			// This font and encoding pair draws Japanese text; a failure is ignored and leaves fnt
			// null.
			fnt = BaseFont.createFont("HeiseiMin-W3", "UniJIS-UCS2-H", false);
		} catch (DocumentException | IOException e) {
		}

        PdfContentByte cb = writer.getDirectContent();
        
        cb.beginText();
        cb.setColorFill(CMYKColor.BLACK);
		String smsg = "";
		int maxpage = 0;
		
		// Total pages is maxrow divided by 7, rounded up: 7 entries give 1, 9 give 2, 15 give 3.
		if (maxrow % 7 != 0) {
			maxpage = (maxrow / 7) + 1;
		}
		else {
			maxpage = maxrow / 7;
		}
        DecimalFormat fmt = new DecimalFormat("#0");
        
        // 利用者名・ページ番号
        cb.setFontAndSize(fnt, 12);
        smsg = p_name + " " + "様" + "  " + "( " + fmt.format(pagecnt) + " / " + fmt.format(maxpage) + " )";
        // Alignment 0 is left-aligned; the line sits just above the grid's top edge at y 540.
        cb.showTextAligned(0, smsg, 35, 545, 0);
        
        cb.endText();
	}
	//-------------------------------------------------------------------------------------------------
	private void printDate() {
		
		BaseFont fnt = null;
    	try {
			fnt = BaseFont.createFont("HeiseiMin-W3", "UniJIS-UCS2-H", false);
		} catch (DocumentException | IOException e) {
		}

        PdfContentByte cb = writer.getDirectContent();
        
        cb.beginText();
        cb.setColorFill(CMYKColor.BLACK);
		String smsg = "";
		
        // arydd:日付のみ
        cb.setFontAndSize(fnt, 9);
        
        int wrkyy = savsymd / 10000;
        int wrkmm = (savsymd % 10000) / 100;
        
        // Cell i maps to column i % 7, 0 Sunday to 6 Saturday, and row i / 7; columns are 110
        // points wide from x 35, and weeks are 80 points tall from y 530 down.
        for (int i = 0; i < 42; i++) {					//６週分(４２日)
        	if (aryyy[i] == wrkyy && arymm[i] == wrkmm) {
            	int ix1 = i % 7;
            	int ix2 = i / 7;
            	// Example: cell 10 is column 3, row 1, so its day number is right-aligned at x
            	// 383, y 441 and its holiday name starts at x 392.
            	int px1 = (110 * ix1) + 53;				// 日付
            	int px2 = (110 * ix1) + 62;				// 祭日名
            	int py1 = 521 - (80 * ix2);
            	DecimalFormat fmt = new DecimalFormat("#0");
            	
            	//　１列目も含めて　祭日を赤にする
            	if (ix1 == 0 || !aryholiday[i].equals("")) {				// 日,祭日
                	// Sunday and holiday cells take red only in colour mode; in monochrome they
                	// stay black like weekdays.
                	if (colormode == 0) {
                		cb.setColorFill(CMYKColor.BLACK);
                	}
                	else {
                		cb.setColorFill(CMYKColor.RED);
                	}
            	}
            	else {
					if (ix1 == 6) {							// 土
						if (colormode == 0) {
							// モノクロモード
							cb.setColorFill(CMYKColor.BLACK);
						}
						else {
							// カラーモード
							cb.setColorFill(CMYKColor.BLUE);
						}
            		}
					else {
						cb.setColorFill(CMYKColor.BLACK);	// 月～金
					}
            	}
            	smsg = fmt.format(arydd[i]);
            	
        		// 日
            	cb.showTextAligned(2, smsg, px1, py1, 0);
        		
        		// 祭日
            	smsg = aryholiday[i];
        		cb.showTextAligned(0, smsg, px2, py1, 0);
        	}
        }
        
        cb.endText();
	}
	//-------------------------------------------------------------------------------------------------
	private void printBody(int p_ix, int p_min, int p_max) {

		// p_ix picks the day cell; p_min to p_max is the slot range of the current page.
		int ix1 = p_ix % 7;								// 列
		int ix2 = p_ix / 7;								// 行
		
        BaseFont fnt = null;
    	try {
			fnt = BaseFont.createFont("HeiseiMin-W3", "UniJIS-UCS2-H", false);
		} catch (DocumentException | IOException e) {
		}

        PdfContentByte cb = writer.getDirectContent();
        
        cb.beginText();
		String smsg = "";
		
        cb.setFontAndSize(fnt, 9);

    	int idx = 0;				// 行カウンター
    	
        for (int i = p_min; i < p_max; i++) {
        	// Slots with both times 0 count as empty and take no line, so idx, not i, sets the
        	// vertical position.
        	if (tblstime[p_ix][i] != 0 || tbletime[p_ix][i] != 0) {
            	int px1 = (110 * ix1) + 57;				// 開始時刻
            	int px2 = (110 * ix1) + 82;				// 終了時刻
            	int px3 = (110 * ix1) + 90;				// マーク
            	int px4 = (110 * ix1) + 96;				// 名前
            	// Entries stack 10 points apart from y 511 in the first week; seven lines end at
            	// 451, just above that week's bottom line at 450.
            	int py1 = 511 - (80 * ix2) - (10 * idx);
            	int wrkhh = 0;
            	int wrkmm = 0;
            	DecimalFormat fmthh = new DecimalFormat("#0");
            	DecimalFormat fmtmm = new DecimalFormat("00");
            	
				// Times are minutes from midnight: 570 prints as 9:30 and 0 as 0:00.
				wrkhh = tblstime[p_ix][i] / 60;
				wrkmm = tblstime[p_ix][i] % 60;
				smsg = fmthh.format(wrkhh) + ":" + fmtmm.format(wrkmm);
            	cb.setColorFill(CMYKColor.BLACK);
				// Alignment 2 right-aligns the start time just left of the divider at column
				// offset 25 and the end time left of offset 50; the mark is centred between
				// offsets 50 and 60, and the name starts after it.
				cb.showTextAligned(2, smsg, px1, py1, 0);

				wrkhh = tbletime[p_ix][i] / 60;
				wrkmm = tbletime[p_ix][i] % 60;
				smsg = fmthh.format(wrkhh) + ":" + fmtmm.format(wrkmm);
            	cb.setColorFill(CMYKColor.BLACK);
				cb.showTextAligned(2, smsg, px2, py1, 0);

				smsg = tblkindmark[p_ix][i];
            	cb.setColorFill(CMYKColor.BLACK);
				cb.showTextAligned(1, smsg, px3, py1, 0);
				
				String wrkname = "";
				wrkname = tblhelp[p_ix][i];
				// Names longer than five characters are cut to their first five to fit the narrow
				// name column.
				if (wrkname.length() < 6) {
					smsg = wrkname;
				}
				else {
					smsg = wrkname.substring(0, 5);
				}
            	cb.showTextAligned(0, smsg, px4, py1, 0);
            	
            	idx = idx + 1;
        	}
        	
        }
        
        cb.endText();
	}
	//-------------------------------------------------------------------------------------------------
	private void printTail() {
		
        BaseFont fnt = null;
        
    	try {
			fnt = BaseFont.createFont("HeiseiMin-W3", "UniJIS-UCS2-H", false);
		} catch (DocumentException | IOException e) {
		}

        PdfContentByte cb = writer.getDirectContent();
        
        cb.beginText();
		
		String smsg = "";

        cb.setFontAndSize(fnt, 9);

		int posx = 0;
		int posy = 0;
		int ix1 = 0;
		
		// Lists each service kind this user has, as mark and name, along y 38 under the grid, 90
		// points apart from x 40 in arykindid order.
		for (int i = 0; i < arykindid.length; i++) {

			if (aryflg[i] == 1) {
				
				posx = (ix1 * 90) + 40;
				posy = 38;

				// サービス区分
				smsg = arykindmark[i] + "：" + arykindname[i]; 
				
				cb.setColorFill(CMYKColor.BLACK);
				cb.showTextAligned(0, smsg, posx, posy, 0);

				ix1 = ix1 + 1;
			}
		}
		
        cb.endText();		
        
	}
	//-------------------------------------------------------------------------------------------------
	private void drawSec(int p_mm) {
		
		// 表題用
		BaseFont fnt = null;
    	try {
			fnt = BaseFont.createFont("HeiseiMin-W3", "UniJIS-UCS2-H", false);
		} catch (DocumentException | IOException e) {
		}

    	int px1 = 0;
    	int px2 = 0;
    	int px3 = 0;
    	int py1 = 0;

        PdfContentByte cb = writer.getDirectContent();

        // 外周線
        cb.setLineWidth(1f);
        cb.setColorFill(CMYKColor.BLACK);
        cb.setLineDash(1f);
        
        //１行
        cb.moveTo(35, 540);
        cb.lineTo(805, 540);
    	
        //７行
		for (int i = 0; i < 7; i++) {
        	py1 = (80 * i) + 50;
        	cb.moveTo(35, py1);
        	cb.lineTo(805, py1);
		}

        cb.moveTo(35, 540);
        cb.lineTo(35, 50);
        
        //列区切り線
        for (int i = 1; i < 7; i++) {
        	px1 = (110 * i) + 35;
        	cb.moveTo(px1, 540);
        	cb.lineTo(px1, 50);
        }

        cb.moveTo(805, 540);
        cb.lineTo(805, 50);

        cb.stroke();

        // 内周線
        cb.setLineWidth(0.5f);
        cb.setColorFill(CMYKColor.BLACK);
      cb.setLineDash(1f);

      // 各週の日付欄
      cb.moveTo(35, 520);
      cb.lineTo(805, 520);
        
      cb.moveTo(35, 440);
      cb.lineTo(805, 440);
        
      cb.moveTo(35, 360);
      cb.lineTo(805, 360);
        
      cb.moveTo(35, 280);
      cb.lineTo(805, 280);
        
      cb.moveTo(35, 200);
      cb.lineTo(805, 200);

      cb.moveTo(35, 120);
      cb.lineTo(805, 120);
      
      // 各列の時刻・マーク区切り線
      for (int i = 0; i < 7; i++) {
    	  // Divider offsets 25, 50 and 60 inside each column; in the Sunday column they fall at x
    	  // 60, 85 and 95.
    	  px1 = (110 * i) + 60;		// 開始時刻
    	  px2 = (110 * i) + 85;		// 終了時刻
    	  px3 = (110 * i) + 95;		// マーク
    	  
      	cb.moveTo(px1, 520);
      	cb.lineTo(px1, 450);

      	cb.moveTo(px1, 440);
        cb.lineTo(px1, 370);

      	cb.moveTo(px1, 360);
      	cb.lineTo(px1, 290);

      	cb.moveTo(px1, 280);
      	cb.lineTo(px1, 210);

      	cb.moveTo(px1, 200);
      	cb.lineTo(px1, 130);

      	cb.moveTo(px1, 120);
      	cb.lineTo(px1, 50);

    	cb.moveTo(px2, 520);
    	cb.lineTo(px2, 450);
    	
    	cb.moveTo(px2, 440);
    	cb.lineTo(px2, 370);
    	
    	cb.moveTo(px2, 360);
    	cb.lineTo(px2, 290);
    	
    	cb.moveTo(px2, 280);
    	cb.lineTo(px2, 210);
    	
    	cb.moveTo(px2, 200);
    	cb.lineTo(px2, 130);
    	
    	cb.moveTo(px2, 120);
    	cb.lineTo(px2, 50);
    	
    	cb.moveTo(px3, 520);
    	cb.lineTo(px3, 450);
    	
    	cb.moveTo(px3, 440);
    	cb.lineTo(px3, 370);
    	
    	cb.moveTo(px3, 360);
    	cb.lineTo(px3, 290);
    	
    	cb.moveTo(px3, 280);
    	cb.lineTo(px3, 210);
    	
    	cb.moveTo(px3, 200);
    	cb.lineTo(px3, 130);
    	
    	cb.moveTo(px3, 120);
    	cb.lineTo(px3, 50);
      }

      cb.stroke();
      
      // mm月 カレンダー
      cb.beginText();
      cb.setColorFill(CMYKColor.BLACK);
	  String smsg = "";
	  
      // 表題
      cb.setFontAndSize(fnt, 14);
      DecimalFormat fmt = new DecimalFormat("#0");
      smsg = fmt.format(p_mm) + "月 介護スケジュール";

      // Alignment 1 centres the title at x 420, the middle of the grid's 35 to 805 span.
      cb.showTextAligned(1, smsg, 420, 545, 0);

      // 宛名
      cb.setFontAndSize(fnt, 12);
      cb.showTextAligned(0, "御利用者", 35, 560, 0);
      
      // 曜日
      cb.setFontAndSize(fnt, 9);
      
      // 日
    	if (colormode == 0) {
    		cb.setColorFill(CMYKColor.BLACK);
    	}
    	else {
    		cb.setColorFill(CMYKColor.RED);
    	}
      // Weekday labels are centred in their columns at 90 plus 110 per column, in the band between
      // y 530 and 540.
      cb.showTextAligned(1, "日", 90, 531, 0);
      
      // 月～金
      cb.setColorFill(CMYKColor.BLACK);
      cb.showTextAligned(1, "月", 200, 531, 0);
      cb.showTextAligned(1, "火", 310, 531, 0);
      cb.showTextAligned(1, "水", 420, 531, 0);
      cb.showTextAligned(1, "木", 530, 531, 0);
      cb.showTextAligned(1, "金", 640, 531, 0);

      // 土
  	if (colormode == 0) {
  		// モノクロモード
		cb.setColorFill(CMYKColor.BLACK);
	}
	else {
		// カラーモード
		cb.setColorFill(CMYKColor.BLUE);
	}
	cb.showTextAligned(1, "土", 750, 531, 0);
      
      // 社協名の表示（160ptの幅に均等配置）
	cb.setColorFill(CMYKColor.BLACK);
	// The company name is spread evenly over 160pt. Font size is 160 over the character count,
	// capped at 14. Example: 10 characters gives size 16, capped to 14, and a gap of (160 - 14 -
	// 126) / 9 = 2pt between characters. With two characters or fewer no extra gap is added.
	int len1 = copname.length();
	// Starting at x 645, the 160-point span ends at 805, the grid's right edge.
	int posx = 645;	
	int sizefont = (len1 > 0) ? 160 / len1 : 14;
	if (sizefont > 14) {
		sizefont = 14;
	}
	// The len1 > 2 guard also keeps a one-character name from dividing by zero, and an empty name
	// draws nothing because the loop never runs.
	int len2 = (len1 > 2) ? (160 - sizefont - ((len1 - 1) * sizefont)) / (len1 - 1) : 0;
	
	for (int i = 0; i < len1; i++) {
		if (i != 0) {
			posx = posx + sizefont + len2;
		}
		
		cb.setFontAndSize(fnt, sizefont);
		// Each character is drawn on its own so the computed gap can go between characters.
		smsg = copname.substring(i, i + 1);
		cb.showTextAligned(0, smsg, posx, 560, 0);
	}
      
      // 敬称略
      cb.setFontAndSize(fnt, 9);
      smsg = "敬称略";
      cb.showTextAligned(0, smsg, 550, 545, 0);

      // 電話・FAX番号
      smsg = "TEL: " + coptel + "  FAX: "  + copfax;
      // The phone line is right-aligned to the grid's right edge at x 805, on the title's
      // baseline.
      cb.showTextAligned(2, smsg, 805, 545, 0);

      
      cb.endText();
        
	}
	//-------------------------------------------------------------------------------------------------
}
