/*
 * Generates a landscape A4 PDF with one monthly calendar of care visits for each selected helper,
 * then opens it in the desktop viewer. init runs the steps in a fixed order: readCntl loads
 * company details, color mode and era tables; dateSet lays out a 42-cell calendar (six weeks of
 * seven days) for the start month and loads the service kinds; fileOpen creates the document; and
 * printProc reads each helper's plans with setTable and draws them with printStart. The per-day
 * tables, maxrow, savname and aryflg are instance state that setTable rebuilds for each helper and
 * the print methods then read. Each helper's pages must therefore be drawn before the next
 * setTable call. All helpers share one document and writer, which fileClose closes at the end.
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

public class Kaigo2112 {

	// プログラム名の定義
	private final String prgname = "Kaigo2112";

	// フィールドの定義
	private String sqlQuery;
	/**
	 * Page number within the current helper's pages; printStart resets it and printHead prints it.
	 */
	private int pagecnt = 0;
	/**
	 * Largest number of slots used on any one day for the current helper, partner lines included;
	 * it decides whether a second page (above 7) or third page (above 14) is printed.
	 */
	private int maxrow = 0;

	// 引数退避域の定義
	private int[] savhelpid = null;
	/**
	 * Start and end dates as yyyymmdd integers; the start date alone fixes the printed month, and
	 * the end date only bounds the plan query.
	 */
	private int savsymd = 0;
	private int saveymd = 0;

	// 基礎データ作成
	private int savweek = 0;
	/**
	 * Helper name for the page header, taken from help1 of the rows read; the query puts the
	 * requested helper in help1 for every row.
	 */
	private String savname = "";
	/**
	 * Slot count per calendar cell; the 42 cells are six weeks of seven days, Sunday first, and
	 * each cell holds at most 15 entries in the parallel tables below.
	 */
	private final int[] tblmax = new int[42];
	private final String[][] tblkindmark = new String[42][15];
	private final int[][] tblstime = new int[42][15];
	private final int[][] tbletime = new int[42][15];
	private final String[][] tbluser = new String[42][15];
	private final String[][] tblmemo = new String[42][15];
	/**
	 * Kind color per slot as filled by setTable; empty slots default to 255.
	 */
	private final int[][] tblred = new int[42][15];
	private final int[][] tblgreen = new int[42][15];
	private final int[][] tblblue = new int[42][15];
	/**
	 * Service kinds from the combo data; aryflg runs parallel to them and marks which kinds appear
	 * in the current helper's plans, for the legend.
	 */
	private int[] arykindid = null;
	private String[] arykindmark = null;
	private String[] arykindname = null;
	private int[] aryflg = null;
	private int[] aryyy = null;
	private int[] arymm = null;
	private int[] arydd = null;
	private String[] aryholiday = null;

	/**
	 * Company name, phone and fax from the COP control row, set to empty strings when that row is
	 * absent.
	 */
	private String copname = null;
	private String coptel = null;
	private String copfax = null;
	/**
	 * Nonzero prints Sundays and holidays in red and Saturdays in blue; zero keeps all text black.
	 */
	private int colormode = 0;

	/**
	 * Path of the PDF, returned by fileOpen and handed to the viewer after closing.
	 */
	private String filename = "";

	// 和暦年月日退避域の宣言
	private int[] arygenno = null;
	/**
	 * Era tables indexed together: era name, start and end dates comparable with savsymd, and the
	 * year offset that fileOpen subtracts.
	 */
	private String[] arygengo = null;
	private int[] arysdate = null;
	private int[] aryedate = null;
	private int[] arycalc = null;

	// インスタンス宣言
	private CnSQLite cnSQLite;
	private DbCntl dbCntl;
	private DbPlan_Name dbPlan_Name;
	private ResultSet rsCntl;
	private ResultSet rsPlan_Name;
	private Document  doc;
	private PdfWriter writer;

	// サブルーチン
	private   LogWrite logWrite = new LogWrite();
	private	  KaigoComboData kaigoComboData = new KaigoComboData();

	private final SetPdf setPdf = new SetPdf();

	//=============================================================
	//  Pdfデータ出力指示
	//=============================================================
	public void init(final int[] p_helpid,final int p_symd,final int p_eymd) {

		//=============================================================
		//   パラメータセット

		savhelpid = p_helpid;
		savsymd   = p_symd;
		saveymd   = p_eymd;

		//=============================================================
		//   共通情報読込
		readCntl();

		//=============================================================
		//   カレンダー・サービス種類の準備
		dateSet();

		//=============================================================
		//   指定のPdfファイルを開く
		filename = fileOpen();
		// fileOpen leaves writer null when the file can't be created; returning here skips
		// printing, closing and the viewer.
		if (writer == null) {
			return;
		}

		//=============================================================
		//   Pdfファイル出力
		printProc();

		//=============================================================
		//   Pdfファイルを閉じる
		fileClose();

		//=============================================================
		//   閉じたら、そのPdfを開く
		try {
		    // The finished file goes to the system's default viewer; an IOException here is
		    // ignored because the PDF is already written.
		    final Desktop desktop = Desktop.getDesktop();
		    final File file  = new File(filename);
		    desktop.open(file);
		} catch (final IOException e) {
		}

		return;
	}

	//=============================================================
	//  業務コントロールファイル内容読込
	//=============================================================
	private void readCntl() {

		//=============================================================
		//   和暦年月日構成比取得
		final KaigoComboData.DtCmbwarekiData dtCmbwarekiData = kaigoComboData.getCmbwarekiDate("tbl");
		// The era arrays are parallel, and fileOpen searches them by date range.
		arygenno = dtCmbwarekiData.getSavgenno();
		arygengo = dtCmbwarekiData.getSavgengo();
		arysdate = dtCmbwarekiData.getSavsdate();
		aryedate = dtCmbwarekiData.getSavedate();
		arycalc  = dtCmbwarekiData.getSavcalc();

		try {
			cnSQLite = new CnSQLite();
			dbCntl   = new DbCntl();
			rsCntl   = null;

			// Company details come from the control row with code COP: name, phone and fax.
			sqlQuery = "";
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " stritem01,stritem05,stritem06";
			sqlQuery = sqlQuery + " FROM";
			sqlQuery = sqlQuery + " cntltbl AS cntl";
			sqlQuery = sqlQuery + " WHERE";
			sqlQuery = sqlQuery + " code = 'COP'";
			rsCntl = dbCntl.readSequential(sqlQuery,prgname);
			// A null result means no row; blanks are stored so later concatenation and length
			// calls get strings.
			if (rsCntl != null) {
				copname = rsCntl.getString("stritem01");
				coptel  = rsCntl.getString("stritem05");
				copfax  = rsCntl.getString("stritem06");
			} else {
				copname = "";
				coptel  = "";
				copfax  = "";
			}

			sqlQuery = "";
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " intitem03";
			sqlQuery = sqlQuery + " FROM";
			sqlQuery = sqlQuery + " cntltbl AS cntl";
			sqlQuery = sqlQuery + " WHERE";
			sqlQuery = sqlQuery + " code = 'PRT'";
			// Color mode comes from intitem03 of the PRT row; a missing row means monochrome.
			rsCntl = dbCntl.readSequential(sqlQuery,prgname);
			if (rsCntl != null) {
				colormode = rsCntl.getInt("intitem03");
			} else {
				colormode = 0;
			}

		} catch (final Exception e) {
			// Logs the exception class, message and line of the top stack frame, then continues;
			// values not yet read keep their current contents.
			final StackTraceElement[] st = e.getStackTrace();
			String strLog = "";
			strLog += prgname+"="+st[0].getLineNumber()+" "+e.getClass().getName()+": "+e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
		} finally {
			// Reader and connection are closed whether or not the reads succeeded.
			dbCntl.closeDB(prgname);
			cnSQLite.closeCN();
		}
	}

	//=============================================================
	//  Pdf変換テーブル作成
	//=============================================================
	private void dateSet() {

		int wrkym = 0;
		int wrkyy = 0;
		int wrkmm = 0;

		SetCalendar setCalendar;

		//=============================================================
		//   テーブル初期化
		for (int loopix=0; loopix<42; loopix++) {
			tblmax[loopix] = 0;
		}

		//=============================================================
		//   年月のセット
		wrkym = savsymd / 100;
		// savsymd is yyyymmdd: for 20240315, wrkym is 202403, wrkyy 2024 and wrkmm 3.
		wrkyy = savsymd / 10000;
		wrkmm = (savsymd % 10000) / 100;

		//=============================================================
		//   表作成
		setCalendar = new SetCalendar();
		// The print loops index these year, month, day and holiday arrays 0 to 41 by the same cell
		// number as the slot tables.
		setCalendar = setCalendar.getCalendar(wrkym);
		aryyy = setCalendar.getCalyy();
		arymm = setCalendar.getCalmm();
		arydd = setCalendar.getCaldd();
		aryholiday = setCalendar.getCalholiday();

		//=============================================================
		//   対象月の曜日目のセット
		final Calendar cal = Calendar.getInstance();
		// Calendar months are zero-based, hence wrkmm-1; DAY_OF_WEEK of the 1st runs from 1 for
		// Sunday to 7 for Saturday and gives the column offset used in setTable.
		cal.set(wrkyy,wrkmm-1,1);		// year、month、date
		savweek = cal.get(Calendar.DAY_OF_WEEK);

		//=============================================================
		//   サービス種類IDのセット
		final KaigoComboData kaigoComboData = new KaigoComboData();
		final KaigoComboData.DtCmbkindData dtCmbkindData = kaigoComboData.getCmbkindData("tbl");
		arykindid   = dtCmbkindData.getSavid();
		arykindmark = dtCmbkindData.getSavmark();
		arykindname = dtCmbkindData.getSavname();

		// One flag per kind, sized to the kind list and cleared again for each helper.
		aryflg = new int[arykindid.length];

		return;
	}

	//=============================================================
	//  Pdfファイルを開く
	//=============================================================
	private String fileOpen() {

        int wrkyy = 0;
        int wrkmm = 0;
        String wrkgen = "";
        String filename = "";

        wrkyy = savsymd / 10000;
        wrkmm = (savsymd % 10000) / 100;

        int ix = 0;
        // Finds the era whose date range contains the start date and turns the year into that
        // era's year by subtracting its offset; if none matches, ix stays 0 and the year is left
        // unchanged.
        for (int i=0; i<arygenno.length; i++) {
            if ((arysdate[i] <= savsymd) && (aryedate[i] >= savsymd)) {
            	ix = i;
            	wrkyy = wrkyy - arycalc[i];
            	break;
            }
        }
        wrkgen = arygengo[ix];

        String wrkfolder = CommonArea.pdf_path;
        // The file path comes from createPdf, given the folder, the label, era name, era year and
        // month.
        filename = setPdf.createPdf(wrkfolder,"介護者",wrkgen,wrkyy,wrkmm);

        // Landscape A4 is 842 by 595 points, wide enough for the grid drawn from x 35 to 805.
        doc = new Document(PageSize.A4.rotate());
        try {
	        // Either exception leaves writer null, which init checks before printing.
	        writer = PdfWriter.getInstance(doc, new FileOutputStream(filename));
		} catch (FileNotFoundException e) {
			writer = null;
			logWrite.logWrite(prgname+" "+e.getClass().getName()+": "+e.getMessage());
		} catch (DocumentException e1) {
			writer = null;
			logWrite.logWrite(prgname+" "+e1.getClass().getName()+": "+e1.getMessage());
		}

        doc.open();

        return filename;
	}

	//=============================================================
	//  Pdfファイル出力
	//=============================================================
	private void printProc() {

		int wrkyy = 0;
		int wrkmm = 0;

		int swOK = 0;

		try {
			cnSQLite = new CnSQLite();
			dbPlan_Name = new DbPlan_Name();
			rsPlan_Name = null;

			pagecnt = 0;

			//================================================================================================
			//     明細データ読込
			//================================================================================================

			for (int i=0; i<savhelpid.length; i++) {

				//================================================================================================
				//     該当データの配列取り込み
				//================================================================================================
				swOK = setTable(savhelpid[i],savsymd,saveymd);

				//================================================================================================
				//     帳票プリント（フラグ＝YESの時）
				//================================================================================================
				if(swOK == 1) {
					// The printed month is always the start date's year and month, whatever range
					// saveymd covers.
					wrkyy = savsymd / 10000;
					wrkmm = (savsymd % 10000) / 100;
					printStart(savname,wrkyy,wrkmm);
				}
			}

		} catch (final Exception e) {
			// An exception stops the remaining helpers; pages already drawn stay in the document.
			final StackTraceElement[] st = e.getStackTrace();
			String strLog = "";
			strLog += prgname+"="+st[0].getLineNumber()+" "+e.getClass().getName()+": "+e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
		} finally {
			// Reader and connection are closed after all helpers, or after a failure.
			dbPlan_Name.closeDB(prgname);
			cnSQLite.closeCN();
		}
	}
	/**
	 * Closing the document finishes the PDF, so it must run after every page is drawn.
	 */
	private void fileClose() {

		//=============================================================
		// 開いたPdfファイルを閉じる
		//=============================================================

		doc.close();
	}

	//=============================================================
	//  ２次元配列準備
	//=============================================================
	private int setTable(final int p_helpid,final int p_symd,final int p_eymd) throws SQLException {

		int wrkdate = 0;
		int ix1 = 0;
		int ix2 = 0;

		int swOk = 0;

		//=============================================================
		//   サービス種類使用フラグ初期化
		//=============================================================
		for (int i=0; i<arykindid.length; i++) {
			// Flags and slot tables are cleared so entries from the previous helper do not carry
			// into this one.
			aryflg[i] = 0;
		}

		//=============================================================
		//   テーブル初期化
		for (int i=0; i<42; i++) {
			tblmax[i] = 0;
			for (int j=0; j<15; j++) {
				tblkindmark[i][j] = "";
				tblstime[i][j] = 0;
				tbletime[i][j] = 0;
				tbluser[i][j]  = "";
				tblmemo[i][j]  = "";
				// Empty slots default to white (255, 255, 255).
				tblred[i][j]   = 255;
				tblgreen[i][j] = 255;
				tblblue[i][j]  = 255;
			}
		}

		sqlQuery = "";
		// The CTE takes plans in the date range where the helper is either first or second helper;
		// the second branch swaps help1id and help2id, so the requested helper is always help1 and
		// the partner is help2.
		sqlQuery = sqlQuery + "WITH";
		sqlQuery = sqlQuery + " plan AS";
		sqlQuery = sqlQuery + " (";
		sqlQuery = sqlQuery + " SELECT";
		sqlQuery = sqlQuery + " id,userid,date,servid,stime,etime,idle,istime,ietime,helpcnt,help1id AS help1id,help2id AS help2id,memo,result,adddate,uptdate";
		sqlQuery = sqlQuery + " FROM plantbl";
		sqlQuery = sqlQuery + " WHERE help1id = "+p_helpid+" AND date BETWEEN "+p_symd+" AND "+p_eymd+"";
		sqlQuery = sqlQuery + " UNION ALL";
		sqlQuery = sqlQuery + " SELECT";
		sqlQuery = sqlQuery + " id,userid,date,servid,stime,etime,idle,istime,ietime,helpcnt,help2id AS help1id,help1id AS help2id,memo,result,adddate,uptdate";
		sqlQuery = sqlQuery + " FROM plantbl";
		sqlQuery = sqlQuery + " WHERE help2id = "+p_helpid+" AND date BETWEEN "+p_symd+" AND "+p_eymd+"";
		sqlQuery = sqlQuery + " )";
		sqlQuery = sqlQuery + " SELECT";
		sqlQuery = sqlQuery + " plan.*";
		sqlQuery = sqlQuery + ",user.name1 AS username1,user.name2 AS username2";
		sqlQuery = sqlQuery + ",user.kana1 AS userkana1,user.kana2 AS userkana2";
		// Helper id 999999999 shows as 未定 (kana ミテイ) and id 0 gives blanks; other ids take their
		// names from helptbl.
		sqlQuery = sqlQuery + ",CASE plan.help1id WHEN 999999999 THEN '未定' WHEN 0 THEN '' ELSE help1.name1 END AS help1name1";
		sqlQuery = sqlQuery + ",CASE plan.help1id WHEN 999999999 THEN '' WHEN 0 THEN '' ELSE help1.name2 END AS help1name2";
		sqlQuery = sqlQuery + ",CASE plan.help1id WHEN 999999999 THEN 'ミテイ' WHEN 0 THEN '' ELSE help1.kana1 END AS help1kana1";
		sqlQuery = sqlQuery + ",CASE plan.help1id WHEN 999999999 THEN '' WHEN 0 THEN '' ELSE help1.kana2 END AS help1kana2";
		sqlQuery = sqlQuery + ",help1.facility AS help1facility";
		sqlQuery = sqlQuery + ",CASE plan.help2id WHEN 999999999 THEN '未定' WHEN 0 THEN '' ELSE help2.name1 END AS help2name1";
		sqlQuery = sqlQuery + ",CASE plan.help2id WHEN 999999999 THEN '' WHEN 0 THEN '' ELSE help2.name2 END AS help2name2";
		sqlQuery = sqlQuery + ",CASE plan.help2id WHEN 999999999 THEN 'ミテイ' WHEN 0 THEN '' ELSE help2.kana1 END AS help2kana1";
		sqlQuery = sqlQuery + ",CASE plan.help2id WHEN 999999999 THEN '' WHEN 0 THEN '' ELSE help2.kana2 END AS help2kana2";
		sqlQuery = sqlQuery + ",help2.facility AS help2facility";
		sqlQuery = sqlQuery + ",serv.name AS servname,serv.point AS point";
		sqlQuery = sqlQuery + ",kind.id AS kindid";
		sqlQuery = sqlQuery + ",kind.name AS kindname,kind.shortname AS kindshort,kind.mark AS kindmark";
		sqlQuery = sqlQuery + ",kind.facility AS kindfacility";
		sqlQuery = sqlQuery + ",kind.red AS red,kind.green AS green,kind.blue AS blue";
		sqlQuery = sqlQuery + " FROM";
		sqlQuery = sqlQuery + " plan";
		// LEFT JOINs keep plans whose user, helper, service or kind row is missing, with those
		// columns returned as null.
		sqlQuery = sqlQuery + " LEFT JOIN usertbl AS user ON user.id = plan.userid";
		sqlQuery = sqlQuery + " LEFT JOIN helptbl AS help1 ON help1.id = plan.help1id";
		sqlQuery = sqlQuery + " LEFT JOIN helptbl AS help2 ON help2.id = plan.help2id";
		sqlQuery = sqlQuery + " LEFT JOIN servtbl AS serv ON serv.id = plan.servid";
		sqlQuery = sqlQuery + " LEFT JOIN kindtbl AS kind ON kind.id = serv.kindid";
		sqlQuery = sqlQuery + " ORDER BY";
		// Ordering by date, then start and end time, makes each day's slots fill in time order.
		sqlQuery = sqlQuery + " date,stime,etime";
		rsPlan_Name = dbPlan_Name.readSequential(sqlQuery,prgname);

		//=============================================================
		//   該当データテーブル作成
		//=============================================================
		maxrow = 0;
		wrkdate = 0;
		ix1 = 0;
		ix2 = 0;
		// The loop ends when the reader returns null; with no rows, swOk stays 0 and nothing is
		// printed for this helper.
		while(rsPlan_Name != null) {
			swOk = 1;
			savname = rsPlan_Name.getString("help1name1") + rsPlan_Name.getString("help1name2");
			wrkdate = rsPlan_Name.getInt("date");
			// Maps the day of month to a cell by adding the first-weekday offset. For a month
			// starting on Wednesday (savweek 4), day 1 gives 1+4-2 = 3 (row 0, Wednesday) and day
			// 5 gives 7 (row 1, Sunday).
			ix1 = (wrkdate % 100) + savweek - 2;
			// ix2 is the next free slot of that day; the tables hold 15 slots per day.
			ix2 = tblmax[ix1];
			tblmax[ix1] = ix2 + 1;
			// Tracks the fullest day so printStart knows how many pages to print.
			if (maxrow < tblmax[ix1]) {
				maxrow = tblmax[ix1];
			}
			tblkindmark[ix1][ix2] = rsPlan_Name.getString("kindmark");
			tblstime[ix1][ix2] = rsPlan_Name.getInt("stime");
			tbletime[ix1][ix2] = rsPlan_Name.getInt("etime");
			tbluser[ix1][ix2]  = rsPlan_Name.getString("username1")+rsPlan_Name.getString("username2");
			tblmemo[ix1][ix2]  = rsPlan_Name.getString("memo");
			tblred[ix1][ix2]   = rsPlan_Name.getInt("red");
			tblgreen[ix1][ix2] = rsPlan_Name.getInt("green");
			tblblue[ix1][ix2]  = rsPlan_Name.getInt("blue");

			// A second helper gets its own slot right after the visit. It shows only the partner's
			// name in the visit's color, with no times or mark.
			if (rsPlan_Name.getInt("help2id") != 0) {
				ix2 = tblmax[ix1];
				tblmax[ix1] = ix2 + 1;
				if (maxrow < tblmax[ix1]) {
					maxrow = tblmax[ix1];
				}
				tblkindmark[ix1][ix2] = "";
				tblstime[ix1][ix2] = 0;
				tbletime[ix1][ix2] = 0;
				tbluser[ix1][ix2]  = rsPlan_Name.getString("help2name1")+rsPlan_Name.getString("help2name2");
				tblmemo[ix1][ix2]  = "";
				tblred[ix1][ix2]   = rsPlan_Name.getInt("red");
				tblgreen[ix1][ix2] = rsPlan_Name.getInt("green");
				tblblue[ix1][ix2]  = rsPlan_Name.getInt("blue");
			}

			// Marks every kind this helper uses so printTail lists only those.
			for (int i=0; i<arykindid.length; i++) {
				if (rsPlan_Name.getInt("kindid") == arykindid[i]) {
					aryflg[i] = 1;
				}
			}

			rsPlan_Name = dbPlan_Name.readNext(prgname);
		}

		// 1 when at least one row was read, else 0.
		return swOk;
	}

	//=============================================================
	//  Pdfファイル出力
	//=============================================================
	private void printStart(final String p_name,final int p_yy,final int p_mm) {

		//=============================================================
		//     帳票プリント
		//=============================================================
		int loopmin = 0;
		int loopmax = 0;

		// Page numbering restarts for each helper.
		pagecnt = 0;
		loopmin = 0;
		// Pass one prints slots 0 to 6 of each day, pass two slots 7 to 13 and pass three slot 14,
		// covering all 15 slots.
		loopmax = 7;

		for (int i=0; i<42; i++) {

			// Grid, header and dates are drawn once per pass at the first cell, before the month
			// filter, so every page gets them even when cell 0 belongs to the previous month.
			if (i == 0) {
				pagecnt++;
				printHead(p_name,p_yy,p_mm);
				printDate();
			}

			// Cells that belong to the neighbouring months in the six-week grid stay empty.
			if (aryyy[i] != p_yy) continue;
			if (arymm[i] != p_mm) continue;

			printBody(i,loopmin,loopmax);
		}

		printTail();

		// Each pass ends its page, so the next pass or the next helper starts on a fresh one.
		doc.newPage();

		// Later passes run only when some day has more than 7 or 14 slots; for example, maxrow 9
		// gives two pages.
		if (maxrow > 7) {

			loopmin = 7;
			loopmax = 14;

			for (int i=0; i<42; i++) {

				if (i == 0) {
					pagecnt++;
					printHead(p_name,p_yy,p_mm);
					printDate();
				}

				if (aryyy[i] != p_yy) continue;
				if (arymm[i] != p_mm) continue;

				printBody(i,loopmin,loopmax);
			}

			printTail();

			doc.newPage();
		}

		if (maxrow > 14) {

			loopmin = 14;
			loopmax = 15;

			for (int i=0; i<42; i++) {

				if (i == 0) {
					pagecnt++;
					printHead(p_name,p_yy,p_mm);
					printDate();
				}

				if (aryyy[i] != p_yy) continue;
				if (arymm[i] != p_mm) continue;

				printBody(i,loopmin,loopmax);
			}

			printTail();

			doc.newPage();
		}
	}

	private void printHead(final String p_name,final int p_yy,final int p_mm) {

		//=============================================================
		//     見出し印刷
		//=============================================================

		String smsg = "";
		int maxpage = 0;

		// drawSec draws the grid, title, weekday labels and company block; this method then adds
		// the helper line.
		drawSec(p_mm);

		BaseFont fnt = null;
		try {
			// HeiseiMin-W3 with UniJIS-UCS2-H is an iText CJK font used for the Japanese text.
			fnt = BaseFont.createFont("HeiseiMin-W3", "UniJIS-UCS2-H", false);
		} catch (final DocumentException e) {
		} catch (final IOException e) {
		}
		final PdfContentByte cb = writer.getDirectContent();
		cb.beginText();
		cb.setColorFill(CMYKColor.BLACK);

		// maxpage is maxrow / 7 rounded up: 9 gives 2, 14 gives 2 and 15 gives 3, matching the
		// number of passes printStart makes.
		if((maxrow % 7) != 0) {
			maxpage = (maxrow / 7) + 1;
		} else {
			maxpage = maxrow / 7;
		}

		final DecimalFormat fmt = new DecimalFormat("#0");

		cb.setFontAndSize(fnt, 12);
		// Helper name with the honorific 様, then page n / total.
		smsg = p_name+" 様  ( "+fmt.format(pagecnt)+" / "+fmt.format(maxpage)+" )";
		cb.showTextAligned(PdfContentByte.ALIGN_LEFT, smsg,  35,545, 0);
		cb.endText();
	}
	private void printDate () {

		//=============================================================
		//     日付印刷
		//=============================================================

		BaseFont fnt = null;
		try {
			fnt = BaseFont.createFont("HeiseiMin-W3", "UniJIS-UCS2-H", false);
		} catch (final DocumentException e) {
		} catch (final IOException e) {
		}
		final PdfContentByte cb = writer.getDirectContent();
		cb.beginText();
		cb.setColorFill(CMYKColor.BLACK);
		String smsg = "";

		int ix1 = 0;
		int ix2 = 0;

		int px1 = 0;
		int px2 = 0;

		int py1 = 0;

		//=============================================================
		//   日付セット
		//=============================================================

		cb.setFontAndSize(fnt, 9);

		// Only cells in the start date's month are labelled.
		final int wrkyy = savsymd / 10000;
		final int wrkmm = (savsymd % 10000) / 100;

		for (int i=0; i<42; i++) {

			if (aryyy[i] != wrkyy) continue;
			if (arymm[i] != wrkmm) continue;

			// Cell i sits in column i % 7 (0 is Sunday) and week row i / 7; rows are 80 points
			// high, starting at y 521. Cell 10 lands in column 3, row 1, at y 441.
			ix1 = i % 7;
			ix2 = i / 7;

			// The day number ends at column x + 53 and the holiday name starts at x + 62, inside
			// the 110-point column.
			px1 = (110 * ix1) + 53;
			px2 = (110 * ix1) + 62;

			py1 = 521 - (80 * ix2);

			final DecimalFormat fmt = new DecimalFormat("#0");
			// In color mode, Sundays and named holidays are red and Saturdays blue; in monochrome
			// everything stays black.
			if(ix1 == 0 || !aryholiday[i].equals("")) {
				if (colormode == 0) {
					cb.setColorFill(CMYKColor.BLACK);
				} else {
					cb.setColorFill(CMYKColor.RED);
				}
			} else {
				if(ix1 == 6) {
					if (colormode == 0) {
						cb.setColorFill(CMYKColor.BLACK);
					} else {
						cb.setColorFill(CMYKColor.BLUE);
					}
				} else {
					cb.setColorFill(CMYKColor.BLACK);
				}
			}

			smsg = fmt.format(arydd[i]);
			cb.showTextAligned(PdfContentByte.ALIGN_RIGHT, smsg,  px1,py1, 0);

			smsg = aryholiday[i];
			cb.showTextAligned(PdfContentByte.ALIGN_LEFT, smsg,  px2,py1, 0);
		}
		cb.endText();
	}
	private void printBody(final int p_ix,final int p_min,final int p_max) {

		//=============================================================
		//     データ作成
		//=============================================================

		int ix1 = p_ix % 7;
		int ix2 = p_ix / 7;

		int px1 = 0;
		int px2 = 0;
		int px3 = 0;
		int px4 = 0;

		int py1 = 0;

		int wrkhh = 0;
		int wrkmm = 0;

		BaseFont fnt = null;
		try {
			fnt = BaseFont.createFont("HeiseiMin-W3", "UniJIS-UCS2-H", false);
		} catch (final DocumentException e) {
		} catch (final IOException e) {
		}
		final PdfContentByte cb = writer.getDirectContent();
		cb.beginText();
		String smsg = "";

		//=============================================================
		//   データ出力
		//=============================================================

		cb.setFontAndSize(fnt, 9);

		int idx = 0;
		// Prints slots p_min to p_max-1; idx counts printed lines, so they stack 10 points apart
		// under the date line however many slots are skipped.
		for (int i=p_min; i<p_max; i++) {

			// An empty name marks an unused slot.
			if (tbluser[p_ix][i].equals("")) continue;

			// Offsets line up with drawSec's dividers at +60, +85 and +95: start time
			// right-aligned at 57, end time at 82, mark centred at 90 and name from 96.
			px1 = (110 * ix1) + 57;
			px2 = (110 * ix1) + 82;
			px3 = (110 * ix1) + 90;
			px4 = (110 * ix1) + 96;

			// The first line of a cell sits at 511 - 80 × row; the seventh (idx 6) sits at 451,
			// just above the next row's divider at 450.
			py1 = 511 - (80 * ix2) - (10 * idx);

			wrkhh = 0;
			wrkmm = 0;

			final DecimalFormat fmthh = new DecimalFormat("#0");
			final DecimalFormat fmtmm = new DecimalFormat("00");

			// Partner slots carry zero times and skip the time columns. Times are minutes from
			// midnight, so 570 prints 9:30 and 1085 prints 18:05.
			if (tblstime[p_ix][i] != 0 || tbletime[p_ix][i] != 0) {

				wrkhh = tblstime[p_ix][i] / 60;
				wrkmm = tblstime[p_ix][i] % 60;
				smsg = fmthh.format(wrkhh) + ":" + fmtmm.format(wrkmm);
				cb.setColorFill(CMYKColor.BLACK);
				cb.showTextAligned(PdfContentByte.ALIGN_RIGHT, smsg,  px1,py1, 0);

				wrkhh = tbletime[p_ix][i] / 60;
				wrkmm = tbletime[p_ix][i] % 60;
				smsg = fmthh.format(wrkhh) + ":" + fmtmm.format(wrkmm);
				cb.setColorFill(CMYKColor.BLACK);
				cb.showTextAligned(PdfContentByte.ALIGN_RIGHT, smsg,  px2,py1, 0);
			}

			smsg = tblkindmark[p_ix][i];
			cb.setColorFill(CMYKColor.BLACK);
			cb.showTextAligned(PdfContentByte.ALIGN_CENTER, smsg,  px3,py1, 0);

			String wrkname = "";
			wrkname = tbluser[p_ix][i];
			// Names longer than five characters are cut to their first five so they fit the
			// column.
			if (wrkname.length() < 6) {
				smsg = wrkname;
			} else {
				smsg = wrkname.substring(0,5);
			}
			cb.showTextAligned(PdfContentByte.ALIGN_LEFT, smsg,  px4,py1, 0);

			idx++;
		}

		cb.endText();
	}

	private void printTail() {

		//=============================================================
		//     記号説明印刷
		//=============================================================

		BaseFont fnt = null;
		try {
			fnt = BaseFont.createFont("HeiseiMin-W3", "UniJIS-UCS2-H", false);
		} catch (final DocumentException e) {
		} catch (final IOException e) {
		}
		final PdfContentByte cb = writer.getDirectContent();
		cb.beginText();
		String smsg = "";

		//=============================================================
		//   サービス説明
		//=============================================================

		cb.setFontAndSize(fnt, 9);

		int posx = 0;
		int posy = 0;
		int ix1 = 0;
		for (int i=0; i<arykindid.length; i++) {
			// Only kinds flagged for this helper are listed.
			if (aryflg[i] != 1) continue;
			// The first ten legend items go on the line at y 38, 90 points apart from x 40; later
			// ones go on the line at y 26.
			if (ix1 <= 9) {
				posx = (90 * ix1) + 40;
				posy = 38;
			} else {
				posx = (90 * (ix1-9)) + 40;
				posy = 26;
			}
			smsg = arykindmark[i]+"："+arykindname[i];
			cb.setColorFill(CMYKColor.BLACK);
			cb.showTextAligned(PdfContentByte.ALIGN_LEFT, smsg,  posx,posy, 0);
			ix1++;
		}

		cb.endText();
	}

	private void drawSec(final int p_mm) {

		//=============================================================
		//     見出し印刷
		//=============================================================

		BaseFont fnt = null;
		try {
			fnt = BaseFont.createFont("HeiseiMin-W3", "UniJIS-UCS2-H", false);
		} catch (final DocumentException e) {
		} catch (final IOException e) {
		}
		int px1 = 0;
		int px2 = 0;
		int px3 = 0;
		int py1 = 0;

		final PdfContentByte cb = writer.getDirectContent();

		// Heavy lines: the frame from x 35 to 805 and y 50 to 540, week dividers every 80 points
		// from 50 to 530, and day dividers every 110 points.
		cb.setLineWidth(1);
		cb.setColorFill(CMYKColor.BLACK);
		cb.setLineDash(1);
		cb.moveTo( 35,540);
		cb.lineTo(805,540);

		for (int i=0; i<7; i++) {
			py1 = (80 * i) + 50;
			cb.moveTo( 35,py1);
			cb.lineTo(805,py1);
		}

		cb.moveTo( 35,540);
		cb.lineTo( 35,50);

		for (int i=1; i<7; i++) {
			px1 = (110 * i) + 35;
			cb.moveTo(px1,540);
			cb.lineTo(px1, 50);
		}

		cb.moveTo(805,540);
		cb.lineTo(805, 50);

		cb.stroke();

		cb.setLineWidth(0.5f);
		cb.setColorFill(CMYKColor.BLACK);
		cb.setLineDash(1);
		cb.moveTo( 35,520);
		cb.lineTo(805,520);
		cb.moveTo( 35,440);
		cb.lineTo(805,440);
		cb.moveTo( 35,360);
		cb.lineTo(805,360);
		cb.moveTo( 35,280);
		cb.lineTo(805,280);
		cb.moveTo( 35,200);
		cb.lineTo(805,200);
		cb.moveTo( 35,120);
		cb.lineTo(805,120);

		for (int i=0; i<7; i++) {
			px1 = (110 * i) + 60;
			px2 = (110 * i) + 85;
			px3 = (110 * i) + 95;
			cb.moveTo(px1,520);
			cb.lineTo(px1,450);
			cb.moveTo(px1,440);
			cb.lineTo(px1,370);
			cb.moveTo(px1,360);
			cb.lineTo(px1,290);
			cb.moveTo(px1,280);
			cb.lineTo(px1,210);
			cb.moveTo(px1,200);
			cb.lineTo(px1,130);
			cb.moveTo(px1,120);
			cb.lineTo(px1, 50);
			cb.moveTo(px2,520);
			cb.lineTo(px2,450);
			cb.moveTo(px2,440);
			cb.lineTo(px2,370);
			cb.moveTo(px2,360);
			cb.lineTo(px2,290);
			cb.moveTo(px2,280);
			cb.lineTo(px2,210);
			cb.moveTo(px2,200);
			cb.lineTo(px2,130);
			cb.moveTo(px2,120);
			cb.lineTo(px2, 50);
			cb.moveTo(px3,520);
			cb.lineTo(px3,450);
			cb.moveTo(px3,440);
			cb.lineTo(px3,370);
			cb.moveTo(px3,360);
			cb.lineTo(px3,290);
			cb.moveTo(px3,280);
			cb.lineTo(px3,210);
			cb.moveTo(px3,200);
			cb.lineTo(px3,130);
			cb.moveTo(px3,120);
			cb.lineTo(px3, 50);
		}

		cb.stroke();
		cb.beginText();
		cb.setColorFill(CMYKColor.BLACK);

		cb.setFontAndSize(fnt, 14);

		final DecimalFormat fmt = new DecimalFormat("#0");
		// The title centred over the grid uses the month passed in.
		String smsg = fmt.format(p_mm)+"月 介護スケジュール";
		cb.showTextAligned(PdfContentByte.ALIGN_CENTER, smsg,  420,545, 0);

		cb.setFontAndSize(fnt, 12);
		cb.showTextAligned(PdfContentByte.ALIGN_LEFT, "介護者",  35,560, 0);

		//=============================================================
		//     曜日印刷
		//=============================================================
		cb.setFontAndSize(fnt, 9);
		// Weekday labels follow the same colors as the dates: Sunday red and Saturday blue in
		// color mode.
		if (colormode == 0) {
			cb.setColorFill(CMYKColor.BLACK);
		} else {
			cb.setColorFill(CMYKColor.RED);
		}
		cb.showTextAligned(PdfContentByte.ALIGN_CENTER, "日",   90,531, 0);

		cb.setColorFill(CMYKColor.BLACK);
		cb.showTextAligned(PdfContentByte.ALIGN_CENTER, "月",  200,531, 0);
		cb.showTextAligned(PdfContentByte.ALIGN_CENTER, "火",  310,531, 0);
		cb.showTextAligned(PdfContentByte.ALIGN_CENTER, "水",  420,531, 0);
		cb.showTextAligned(PdfContentByte.ALIGN_CENTER, "木",  530,531, 0);
		cb.showTextAligned(PdfContentByte.ALIGN_CENTER, "金",  640,531, 0);

		if (colormode == 0) {
			cb.setColorFill(CMYKColor.BLACK);
		} else {
			cb.setColorFill(CMYKColor.BLUE);
		}
		cb.showTextAligned(PdfContentByte.ALIGN_CENTER, "土",  750,531, 0);
		cb.setColorFill(CMYKColor.BLACK);

		//=============================================================
		//     会社名印刷
		//=============================================================
		int len1 = copname.length();
		// The company name starts at x 645, above the right end of the grid.
		int posx = 645;
		// Company name is spread over 160 points with font size at most 14; e.g. 10 characters
		// give size 14 and gap (160-14-126)/9 = 2.
		int sizefont = (len1 > 0) ? 160 / len1 : 14;
		if (sizefont > 14) {
			sizefont = 14;
		}
		// Names of two characters or fewer get no extra gap.
		final int len2 = (len1 > 2) ? (160 - sizefont - ((len1-1) * sizefont)) / (len1-1) : 0;

		// Each character is placed on its own so the name spreads evenly across the 160 points.
		for (int i=0; i<len1; i++) {
			if (i != 0) {
				posx = posx + sizefont + len2;
			}
			cb.setFontAndSize(fnt, sizefont);
			smsg = copname.substring(i,i+1);
			cb.showTextAligned(PdfContentByte.ALIGN_LEFT, smsg,  posx,560, 0);
		}

		cb.setFontAndSize(fnt, 9);
		smsg = "敬称略";
		cb.showTextAligned(PdfContentByte.ALIGN_LEFT, smsg,  550,545, 0);

		// Phone and fax are right-aligned to the grid's right edge at x 805.
		smsg = "TEL: "+coptel+"  FAX: "+copfax;
		cb.showTextAligned(PdfContentByte.ALIGN_RIGHT, smsg,  805,545, 0);

		cb.endText();

	}

}
