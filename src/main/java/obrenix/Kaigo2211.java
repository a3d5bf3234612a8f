/*
 * Builds a one-day-per-page A4 PDF table of care visit plans for a date range and opens the
 * finished file on the desktop. init runs the steps in a fixed order: it loads the era table,
 * reads the company name, opens the PDF, prints, closes the document and opens the file. printProc
 * reads plan rows grouped by date and first helper and hands each row to printBody. printHead,
 * printBody and printTotl share the writer, the vertical cursor posy and the daily total
 * tblsumtime, so they must be called in sequence: header, rows, then total.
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
import subroutine.SetPdf;
import subroutine.SetTime;

public class Kaigo2211 {
	
	private final String prgname = "Kaigo2211";
	private String sqlQuery;
	
	private int pageno = 0;	//ページ
	private int pageline = 0;	//ページ内行数
	/**
	 * Y coordinate in PDF points, measured from the bottom of the page, of the top edge of the
	 * next row to draw; printHead sets it and printBody moves it down by 15 per row.
	 */
	private int posy = 0;
	/**
	 * Start and end dates of the report as yyyymmdd integers; they feed the SQL range, the file
	 * name and the era lookup.
	 */
	private int savfdate = 0;
	private int savtdate = 0;
	/**
	 * Running sum of the row durations for the current day; printTotl prints it and then resets it
	 * to zero.
	 */
	private int tblsumtime = 0;
	/**
	 * Indexed by Calendar.DAY_OF_WEEK, which runs from 1 for Sunday to 7 for Saturday, so slot 0
	 * is never used.
	 */
	private String[] weekname = {"","日曜日","月曜日","火曜日","水曜日","木曜日","金曜日","土曜日" };
	private String copname = null;
	private String filename = "";
	/**
	 * Parallel arrays from the era table; entry i pairs an era label with its start and end dates
	 * and the value subtracted from the Western year.
	 */
	private int[] arygenno = null;
	private String[] arygengo = null;
	private int[] arysdate = null;
	private int[] aryedate = null;
	private int[] arycalc = null;
	private CnSQLite cnSQLite;
	private DbCntl dbCntl;
	private DbPlan_Name dbPlan_Name;
	private ResultSet rsCntl;
	private ResultSet rsPlan_Name;
	private Document doc;
	private PdfWriter writer;
	private LogWrite logWrite = new LogWrite();
	private KaigoComboData  kaigoComboData =  new KaigoComboData();
	private SetTime setTime = new SetTime();
	private SetPdf setPdf = new SetPdf();
		
	//初期処理
	public void init(int p_fdate,int p_tdate) {
		
		//開始〜終了日を保存
		savfdate = p_fdate;
		savtdate = p_tdate;
		
		// Must run before fileOpen and printHead, which read the era arrays, and before printProc,
		// whose headers print copname.
		getCntl();		//元号マスターの保持
		readCntl();		//制御マスター(会社名の取得)
		filename = fileOpen();
		// fileOpen leaves writer null when the output file could not be created, and every print
		// method draws through writer.
		if(writer == null) {
			return;
		}
		
		printProc();	//印刷処理
		fileClose();
		 
		//作成したファイルをオープン
		try {
			// Failure to open the viewer is ignored; the PDF has already been written by this
			// point.
			Desktop desktop = Desktop.getDesktop();
			File file = new File(filename);
			desktop.open(file);
		} catch (IOException e) {
		}

	}
	
	//元号マスター控えの保持処理
	private void getCntl() {
		// Copies each era array reference into this object's fields so the date conversions below
		// can use them.
		KaigoComboData.DtCmbwarekiData dtCmbwarekiData = kaigoComboData.getCmbwarekiDate("tbl");
		arygenno = dtCmbwarekiData.getSavgenno();
		arygengo = dtCmbwarekiData.getSavgengo();
		arysdate = dtCmbwarekiData.getSavsdate();
		aryedate = dtCmbwarekiData.getSavedate();
		arycalc = dtCmbwarekiData.getSavcalc();
	}
	
	//制御マスター
	private void readCntl() {

		try {
			
			//connect.CnSQLiteのインスタンス化
			cnSQLite = new CnSQLite();

			//dbaccess.DbCntlのインスタンス化
			dbCntl = new DbCntl();
			// The query reads one column of the control row whose code is COP; its value is shown
			// as the company name in each page header.
			rsCntl = null;
			sqlQuery = "";

			sqlQuery += " SELECT";
			sqlQuery += " stritem01";
			sqlQuery += " FROM";
			sqlQuery += " cntltbl AS cntl";
			sqlQuery += " WHERE";
			sqlQuery += " code = 'COP'";

			//SQL文の実行
			rsCntl = dbCntl.readSequential(sqlQuery, prgname);

			//会社名の取得
			if(rsCntl != null) {
				// readSequential returns null when the query yields no row, so an empty string is
				// used in that case.
				copname = rsCntl.getString("stritem01");
			}
			else {
				copname = "";
			}

		} catch (Exception e) {
			//LOGファイルの出力
			StackTraceElement[] st = e.getStackTrace();
			// The log entry holds the program name, the source position of the top stack frame,
			// the exception class and the message.
			String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
		} finally {
			dbCntl.closeDB(prgname);
			cnSQLite.closeCN();  
		}
	}
	
	//ファイルオープン
	private String fileOpen() {
	
		// Splits a yyyymmdd integer, e.g. 20240405 gives year 2024, month 4, day 5.
		int wrkyy = savfdate / 10000;
		int wrkmm = (savfdate % 10000) / 100;
		int wrkdd = savfdate % 100;
		
		int ix = 0;
		// Finds the first era whose start and end dates enclose the start date and converts the
		// year to that era by subtracting its arycalc value.
		for(int i=0;i<arygenno.length;i++) {
			if(arysdate[i] <= savfdate && aryedate[i] >= savfdate) {
				ix = i;
				wrkyy -= arycalc[i];
				break;
			}
		}
		// If no era matches, ix stays 0 and the year stays in Western form, yet the first era's
		// label is still used.
		String wrkgen = arygengo[ix];
		
		String wrkfolder = CommonArea.pdf_path;
		// The folder comes from shared settings; createPdf builds the path from the title and the
		// era date parts.
		String filename = setPdf.createPdf(wrkfolder, "介護者予定表(時間)", wrkgen, wrkyy, wrkmm, wrkdd);
		
		doc = new Document(PageSize.A4);
		try {
			// The writer is bound to doc before doc.open, as iText requires, so that later content
			// goes into this file.
			writer = PdfWriter.getInstance(doc, new FileOutputStream(filename));
		} catch (FileNotFoundException | DocumentException e) {
			writer = null;
			//LOGファイルの出力
			StackTraceElement[] st = e.getStackTrace();
			String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
		}
		
		doc.open();
		
		return filename;
	}
	//ファイルクローズ
	private void fileClose() {

		doc.close();
		
	}
	
	//印刷処理
	private void printProc() {
		
		int olddate = 0;
		int newdate = 0;
		int oldhelpid = 0;
		int newhelpid = 0;
		
		tblsumtime = 0;
		
		try {
			
			//connect.CnSQLiteのインスタンス化
			cnSQLite = new CnSQLite();
			
			//dbaccess.DbPlan_Nameのインスタンス化
			dbPlan_Name = new DbPlan_Name();
			rsPlan_Name = null;
			sqlQuery = "";

			// The CTE lists each plan once per assigned helper: the second SELECT swaps help1id
			// and help2id. For example, a plan with helpers 5 and 7 appears under 5 with partner 7
			// and under 7 with partner 5.
			sqlQuery += "WITH";
			sqlQuery += " plan AS";
			sqlQuery += " (";
			sqlQuery += " SELECT";
			sqlQuery += " id,userid,date,servid,stime,etime,idle,istime,ietime,helpcnt,help1id AS help1id,help2id AS help2id,memo,result,adddate,uptdate";
			sqlQuery += " FROM plantbl";
			sqlQuery += " WHERE help1id != 0 AND date BETWEEN " + savfdate + " AND " + savtdate;
			sqlQuery += " UNION ALL";
			sqlQuery += " SELECT";
			sqlQuery += " id,userid,date,servid,stime,etime,idle,istime,ietime,helpcnt,help2id AS help1id,help1id AS help2id,memo,result,adddate,uptdate";
			sqlQuery += " FROM plantbl";
			sqlQuery += " WHERE help2id != 0 AND date BETWEEN " + savfdate + " AND " + savtdate;
			sqlQuery += " )";

			sqlQuery += " SELECT";
			sqlQuery += " plan.*";

			sqlQuery += ",user.name1 AS username1,user.name2 AS username2";
			sqlQuery += ",user.kana1 AS userkana1,user.kana2 AS userkana2";

			// For the id 999999999 a fixed label replaces the joined helper name, and id 0 gives
			// empty text.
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
			sqlQuery += " WHERE";
			// Because this filter tests a LEFT JOIN column, rows whose first helper has no helptbl
			// match drop out, since NULL = 0 is not true.
			sqlQuery += " help1.facility = 0";
			sqlQuery += " ORDER BY";
			// Sorting by date, then helper kana, then start time is what lets the loop below break
			// pages on a date change and print ditto marks for the same helper.
			sqlQuery += " date,help1kana1,help1kana2,stime";
			//SQL文の実行
			rsPlan_Name = dbPlan_Name.readSequential(sqlQuery, prgname);
			pageno = 0;
			olddate = 0;

			// readSequential and readNext return null once no row is left, which ends the loop.
			while(rsPlan_Name != null) {
				
				newdate = rsPlan_Name.getInt("date");
				newhelpid = rsPlan_Name.getInt("help1id");
				
				// olddate is 0 only before the first row, so the first page gets a header without
				// a preceding daily total.
				if(olddate == 0) {
					pageno++;
					printHead(newdate,pageno);
					pageline = 0;
				}
				//日付が変わったら日計を出力して改ページ
				else {
					// When the date changes, the previous day's total is closed and the new day
					// starts on a new page. oldhelpid is reset so the first row repeats the helper
					// name.
					if(newdate != olddate) {
						printTotl();
						doc.newPage();
						pageno++;
						printHead(newdate,pageno);
						pageline = 0;
						oldhelpid = 0;
					}
				}
				
				// After 50 rows, which take 750 points from y 785 down to 35, the same day
				// continues on a new page with a new header.
				if(pageline == 50) {
					doc.newPage();
					pageno++;
					printHead(newdate,pageno);
					pageline = 0;
					oldhelpid = 0;
				}
				
				pageline++;
				// oldhelpid is the previous row's helper, or 0 at the top of a page, so printBody
				// can tell whether to print the name.
				printBody(rsPlan_Name,oldhelpid,newhelpid);

				olddate = newdate;
				oldhelpid = newhelpid;
				
				rsPlan_Name = dbPlan_Name.readNext(prgname);
			}
			// Prints the total for the last date, since no later date change triggers it.
			printTotl();
		} catch (Exception e) {
			//LOGファイルの出力
			StackTraceElement[] st = e.getStackTrace();
			String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
		} finally {
			dbPlan_Name.closeDB(prgname);
			cnSQLite.closeCN();  
		}

	}
	
	//印刷ヘッド
	private void printHead(int p_ymd,int p_page) {

		DecimalFormat fmt = new DecimalFormat("00");
		
		Calendar cal = Calendar.getInstance();
		
		// The Calendar month is zero-based, so April (4) is set as 3 to get the weekday right.
		int wrkyy = p_ymd / 10000;
		int wrkmm = (p_ymd % 10000) / 100;
		int wrkdd = p_ymd % 100;
		
		cal.set(wrkyy,(wrkmm-1),wrkdd);
		int week = cal.get(Calendar.DAY_OF_WEEK);
		
		int ix = 0;
		for(int i=0;i<arygenno.length;i++) {
			if(arysdate[i] <= p_ymd && aryedate[i] >= p_ymd) {
				ix = i;
				wrkyy -= arycalc[i];
				break;
			}
		}
		
		BaseFont fnt = null;
		try {
			// Each print method creates this CJK font with the UniJIS-UCS2-H encoding so Japanese
			// text renders; on failure fnt stays null.
			fnt = BaseFont.createFont("HeiseiMin-W3","UniJIS-UCS2-H",false);
		} catch (DocumentException | IOException e) {
		}
		
		PdfContentByte cb = writer.getDirectContent();
		
		cb.beginText();
		cb.setColorFill(CMYKColor.BLACK);
		
		cb.setFontAndSize(fnt,10);

		String smsg = "";
		
		// Example: a date 20240405 in an era whose arycalc is N prints as the era label, year 2024
		// − N as two digits, 04月05日 and the weekday name.
		smsg = arygengo[ix] + fmt.format(wrkyy) + "年" + fmt.format(wrkmm) + "月" + fmt.format(wrkdd) + "日 " + weekname[week];
		cb.showTextAligned(PdfContentByte.ALIGN_LEFT,smsg,30,804,0);
		
		cb.setFontAndSize(fnt,14);

		smsg = "予　定　表";
		cb.showTextAligned(PdfContentByte.ALIGN_CENTER,smsg,290,804,0);
		
		cb.setFontAndSize(fnt,10);

		cb.showTextAligned(PdfContentByte.ALIGN_RIGHT,copname,570,804,0);
		
		// Draws a light grey band 540 points wide and 15 high for the column titles, starting 30
		// points from the left edge of the A4 page.
		posy = 800;
		cb.setRGBColorFill(220, 220, 220);
		cb.rectangle(30,posy-15,540,15);
		cb.fill();
		
		cb.setLineWidth(0.5f);
		cb.setColorFill(CMYKColor.BLACK);
		cb.setLineDash(1f);

		// The column borders at x 30, 100, 170, 240, 280, 320, 360, 440, 470 and 570 are the same
		// in printBody and printTotl, so header, rows and total line up.
		cb.moveTo(30,posy);
		cb.lineTo(570,posy);

		cb.moveTo(30,posy);
		cb.lineTo(30,posy-15);
		cb.showTextAligned(PdfContentByte.ALIGN_CENTER, "介護者１", 65, posy-12, 0);
		cb.moveTo(100,posy);
		cb.lineTo(100,posy-15);
		cb.showTextAligned(PdfContentByte.ALIGN_CENTER, "介護者２", 135, posy-12, 0);
		cb.moveTo(170,posy);
		cb.lineTo(170,posy-15);
		cb.showTextAligned(PdfContentByte.ALIGN_CENTER, "利用者", 205, posy-12, 0);
		cb.moveTo(240,posy);
		cb.lineTo(240,posy-15);
		cb.showTextAligned(PdfContentByte.ALIGN_CENTER, "開始", 260, posy-12, 0);
		cb.moveTo(280,posy);
		cb.lineTo(280,posy-15);
		cb.showTextAligned(PdfContentByte.ALIGN_CENTER, "終了", 300, posy-12, 0);
		cb.moveTo(320,posy);
		cb.lineTo(320,posy-15);
		cb.showTextAligned(PdfContentByte.ALIGN_CENTER, "時間", 340, posy-12, 0);
		cb.moveTo(360,posy);
		cb.lineTo(360,posy-15);
		cb.showTextAligned(PdfContentByte.ALIGN_CENTER, "内容", 400, posy-12, 0);
		cb.moveTo(440,posy);
		cb.lineTo(440,posy-15);
		cb.showTextAligned(PdfContentByte.ALIGN_CENTER, "確認", 455, posy-12, 0);
		cb.moveTo(470,posy);
		cb.lineTo(470,posy-15);
		cb.showTextAligned(PdfContentByte.ALIGN_CENTER, "メモ", 520, posy-12, 0);
		cb.moveTo(570,posy);
		cb.lineTo(570,posy-15);
		
		cb.moveTo(30,posy-15);
		cb.lineTo(570,posy-15);
		
		cb.stroke();
		
		cb.endText();
		
		// The first data row starts right under the 15-point title band.
		posy = 785;
		
	}
	
	//印刷ボディー
	private void printBody(ResultSet rsPlanName,int oldhelpid,int newhelpid) throws SQLException {

		BaseFont fnt = null;
		try {
			fnt = BaseFont.createFont("HeiseiMin-W3","UniJIS-UCS2-H",false);
		} catch (DocumentException | IOException e) {
		}
		
		PdfContentByte cb = writer.getDirectContent();
		
		cb.beginText();
		cb.setColorFill(CMYKColor.BLACK);
		
		cb.setFontAndSize(fnt,10);
		
		cb.setLineWidth(0.5f);
		cb.setLineDash(1f);
		
		String smsg = "";
		int wrktime = 0;
		
		cb.moveTo(30,posy);
		cb.lineTo(570,posy);

		cb.moveTo(30,posy);
		cb.lineTo(30,posy-15);
		// The first helper's name is printed only when it differs from the previous row; otherwise
		// a ditto mark is printed.
		if(oldhelpid != newhelpid) {
			smsg = rsPlan_Name.getString("help1name1") + rsPlan_Name.getString("help1name2");
			cb.showTextAligned(PdfContentByte.ALIGN_LEFT, smsg, 35, posy-12, 0);
		}
		else {
			cb.showTextAligned(PdfContentByte.ALIGN_LEFT, "〃", 55, posy-12, 0);
		}
		cb.moveTo(100,posy);
		cb.lineTo(100,posy-15);
		smsg = rsPlan_Name.getString("help2name1") + rsPlan_Name.getString("help2name2");
		cb.showTextAligned(PdfContentByte.ALIGN_LEFT, smsg, 105, posy-12, 0);
		cb.moveTo(170,posy);
		cb.lineTo(170,posy-15);
		smsg = rsPlan_Name.getString("username1") + rsPlan_Name.getString("username2");
		cb.showTextAligned(PdfContentByte.ALIGN_LEFT, smsg, 175, posy-12, 0);
		cb.moveTo(240,posy);
		cb.lineTo(240,posy-15);
		smsg = setTime.minutetotime1(rsPlan_Name.getInt("stime"));
		cb.showTextAligned(PdfContentByte.ALIGN_RIGHT, smsg, 276, posy-12, 0);
		cb.moveTo(280,posy);
		cb.lineTo(280,posy-15);
		smsg = setTime.minutetotime1(rsPlan_Name.getInt("etime"));
		cb.showTextAligned(PdfContentByte.ALIGN_RIGHT, smsg, 316, posy-12, 0);
		cb.moveTo(320,posy);
		cb.lineTo(320,posy-15);
		// The duration is end minus start, in the units minutetotime1 formats; e.g. stime 540 and
		// etime 600 give 60.
		wrktime = rsPlan_Name.getInt("etime") - rsPlan_Name.getInt("stime");
		smsg = setTime.minutetotime1(wrktime);
		cb.showTextAligned(PdfContentByte.ALIGN_RIGHT, smsg, 356, posy-12, 0);
		cb.moveTo(360,posy);
		cb.lineTo(360,posy-15);
		smsg = rsPlan_Name.getString("servname");
		cb.showTextAligned(PdfContentByte.ALIGN_LEFT, smsg, 365, posy-12, 0);
		cb.moveTo(440,posy);
		cb.lineTo(440,posy-15);
		cb.showTextAligned(PdfContentByte.ALIGN_CENTER, "", 455, posy-12, 0);
		cb.moveTo(470,posy);
		cb.lineTo(470,posy-15);
		cb.showTextAligned(PdfContentByte.ALIGN_CENTER, "", 520, posy-12, 0);
		cb.moveTo(570,posy);
		cb.lineTo(570,posy-15);
		
		cb.moveTo(30,posy-15);
		cb.lineTo(570,posy-15);

		// Moves the cursor down to the next row; the caller's limit of 50 rows per page keeps it
		// above the bottom margin.
		posy -= 15;
		// Adds the row's duration to the day's total that printTotl prints.
		tblsumtime += wrktime;
		
		cb.stroke();
		
		cb.endText();
	}

	//印刷トータル
	private void printTotl() {
	
		BaseFont fnt = null;
		try {
			fnt = BaseFont.createFont("HeiseiMin-W3","UniJIS-UCS2-H",false);
		} catch (DocumentException | IOException e) {
		}
		
		PdfContentByte cb = writer.getDirectContent();
		
		cb.beginText();
		cb.setColorFill(CMYKColor.BLACK);
		
		cb.setFontAndSize(fnt,10);
		
		cb.setLineWidth(0.5f);
		cb.setLineDash(1f);

		String smsg = "";
		int wrktime = 0;
		
		// The total row is drawn at the current cursor with the same column borders and only a
		// label and the summed time, and it does not move posy.
		cb.moveTo(30,posy);
		cb.lineTo(30,posy-15);
		cb.showTextAligned(PdfContentByte.ALIGN_CENTER, "日　計", 65, posy-12, 0);
		cb.moveTo(100,posy);
		cb.lineTo(100,posy-15);
		cb.moveTo(170,posy);
		cb.lineTo(170,posy-15);
		cb.moveTo(240,posy);
		cb.lineTo(240,posy-15);
		cb.moveTo(280,posy);
		cb.lineTo(280,posy-15);
		cb.moveTo(320,posy);
		cb.lineTo(320,posy-15);
		wrktime = tblsumtime;
		
		smsg = setTime.minutetotime1(wrktime);
		cb.showTextAligned(PdfContentByte.ALIGN_RIGHT, smsg, 356, posy-12, 0);
		cb.moveTo(360,posy);
		cb.lineTo(360,posy-15);
		cb.moveTo(440,posy);
		cb.lineTo(440,posy-15);
		cb.moveTo(470,posy);
		cb.lineTo(470,posy-15);
		cb.moveTo(570,posy);
		cb.lineTo(570,posy-15);
		
		cb.moveTo(30,posy-15);
		cb.lineTo(570,posy-15);

		// Clears the sum so the next day starts from zero.
		tblsumtime = 0;
		cb.stroke();
		cb.endText();
	}

}
