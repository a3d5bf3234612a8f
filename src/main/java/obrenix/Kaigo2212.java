/*
 * Builds an A4 PDF schedule of care visits between two yyyymmdd dates, then opens it in the
 * desktop's default viewer. init runs the steps in a fixed order: era tables and the company name
 * are loaded, the file is created and named from the start date in Japanese-era form, printProc
 * queries and prints, and the document is closed. printProc starts a new page with printHead
 * whenever the date changes or 50 rows fill a page, prints each visit with printBody, and closes
 * each date with printTotl. The three print methods share the writer, the vertical cursor posy and
 * the running point total tblsumpoint.
 */
package obrenix;

import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Element;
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

public class Kaigo2212 {
	private final String prgname = "Kaigo2212";
	private String sqlQuery;
	/**
	 * Page counter, rows on the current page, and the y coordinate in points of the next row's top
	 * edge; printHead sets posy to 785 and each body row lowers it by 15.
	 */
	private int pageno = 0;
	private int pageline = 0;
	private int posy = 0;
	private int savfdate = 0;
	private int savtdate = 0;
	/**
	 * Points summed over the current date's rows; printBody adds to it and printTotl prints it and
	 * resets it to 0.
	 */
	private int tblsumpoint = 0;
	/**
	 * Index 0 is blank so Calendar.DAY_OF_WEEK values 1 (Sunday) to 7 index the names directly.
	 */
	private String[] weekname = { "", "日曜日", "月曜日", "火曜日", "水曜日", "木曜日", "金曜日", "土曜日" };
	private String copname = null;
	private String filename = "";
	/**
	 * Parallel era arrays filled by getCntl: for each index i, a date range
	 * arysdate[i]..aryedate[i], the year offset arycalc[i] and the era name arygengo[i].
	 */
	private int[] arygenno = null;
	private String[] arygengo = null;
	private int[] arysdate = null;
	private int[] aryedate = null;
	private int[] arycalc = null;
	private CnSQLite cnSQLite;
	private DbCntl dbCntl;
	private DbPlan_Name dbPlan_Name;
	private ResultSet rsCntl = null;
	private ResultSet rsPlan_Name = null;
	private Document doc;
	private PdfWriter writer;
	private LogWrite logWrite = new LogWrite();
	private KaigoComboData kaigoComboData = new KaigoComboData();
	/**
	 * Groups thousands, e.g. 12345 prints as "12,345" and 0 as "0".
	 */
	private DecimalFormat fmtpoint = new DecimalFormat("#,###,##0");
	private SetTime setTime = new SetTime();
	private SetPdf setPdf = new SetPdf();

	/**
	 * Stores the range for the query and the file name; if fileOpen returns null nothing is
	 * printed and no viewer is opened.
	 */
	public void init(int p_fdate, int p_tdate) {
		savfdate = p_fdate;
		savtdate = p_tdate;
		getCntl();
		readCntl();
		filename = fileOpen();
		if (filename == null) {
			return;
		}
		printProc();
		fileClose();
		// Opening the finished file happens only after fileClose has written it; an IOException
		// here is caught and nothing further happens.
		Desktop desktop = null;
		try {
			desktop = Desktop.getDesktop();
			File file = new File(filename);
			desktop.open(file);
		} catch (IOException e) {
		}
		return;
	}

	/**
	 * 制御テーブル和暦情報取得
	 */
	private void getCntl() {
		// Must run before fileOpen and printHead, which read these arrays to convert dates to era
		// years.
		KaigoComboData.DtCmbwarekiData dtCmbwarekiData = kaigoComboData.getCmbwarekiDate("tbl");
		arygenno = dtCmbwarekiData.getSavgenno();
		arygengo = dtCmbwarekiData.getSavgengo();
		arysdate = dtCmbwarekiData.getSavsdate();
		aryedate = dtCmbwarekiData.getSavedate();
		arycalc = dtCmbwarekiData.getSavcalc();
	}

	/**
	 * コントロールテーブル読込
	 */
	private void readCntl() {
		String strLog;
		try {
			cnSQLite = new connect.CnSQLite();
			dbCntl = new DbCntl();
			rsCntl = null;
			sqlQuery = "";
			sqlQuery += " SELECT";
			sqlQuery += " stritem01";
			sqlQuery += " FROM";
			sqlQuery += " cntltbl AS cntl";
			sqlQuery += " WHERE";
			sqlQuery += " code = 'COP'";
			// A non-null result is taken as the current row, so stritem01 of the 'COP' control row
			// becomes the company name shown right-aligned in every header.
			rsCntl = dbCntl.readSequential(sqlQuery, prgname);
			if (rsCntl != null) {
				copname = rsCntl.getString("stritem01");
			} else {
				copname = "";
			}
		} catch (Exception e) {
			StackTraceElement[] st = e.getStackTrace();
			strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
		} finally {
			dbCntl.closeDB(prgname);
			cnSQLite.closeCN();
		}
	}

	/**
	 * ＰＤＦファイルオープン
	 * 
	 * @return ＰＤＦファイル名
	 */
	private String fileOpen() {
		// Splits the start date, e.g. 20240315 gives 2024, 3 and 15.
		int wrkyy = savfdate / 10000;
		int wrkmm = (savfdate % 10000) / 100;
		int wrkdd = savfdate % 100;

		// 和暦情報設定
		int ix = 0;
		// Takes the first era whose inclusive range holds the date and subtracts its offset, e.g.
		// 2024 with arycalc 2018 becomes 6; if none matches, index 0's name is used and the year
		// stays unchanged.
		for (int i = 0; i < arygenno.length; i++) {
			if (arysdate[i] <= savfdate && aryedate[i] >= savfdate) {
				ix = i;
				wrkyy -= arycalc[i];
				break;
			}
		}
		String wrkgen = arygengo[ix];

		// ＰＤＦファイル生成
		String wrkfolder = CommonArea.pdf_path;
		// SetPdf.createPdf builds the path from the folder, title, era and date parts; this local
		// filename shadows the field, which init sets from the return value.
		String filename = setPdf.createPdf(wrkfolder, "介護者予定表(点数)", wrkgen
				, wrkyy, wrkmm, wrkdd);
		// PDFオープン
		doc = new Document(PageSize.A4);
		try {
			writer = PdfWriter.getInstance(doc, new FileOutputStream(filename));
		} catch (FileNotFoundException | DocumentException e) {
			StackTraceElement[] st = e.getStackTrace();
			String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
			// A null return tells init to skip printing and closing.
			return null;
		}
		// The document must be open before printProc writes to the writer's direct content.
		doc.open();
		return filename;
	}

	/**
	 * ＰＤＦファイルクローズ
	 */
	private void fileClose() {
		// Closing the iText Document finishes the PDF so the viewer opened by init sees a complete
		// file.
		doc.close();
	}

	/**
	 * 印刷処理
	 */
	private void printProc() {
		String strLog;
		int olddate = 0;
		int newdate = 0;
		int oldhelpid = 0;
		int newhelpid = 0;
		tblsumpoint = 0;
		try {
			cnSQLite = new connect.CnSQLite();
			dbPlan_Name = new DbPlan_Name();
			rsPlan_Name = null;
			sqlQuery = "";
			// The CTE yields one row per assigned caregiver: the first branch keeps rows with
			// help1id set, the second swaps help1id and help2id for rows with help2id set. A visit
			// with caregivers 5 and 8 therefore appears as (5,8) and (8,5), listed under each, and
			// its points are counted in both rows.
			sqlQuery += "WITH";
			sqlQuery += " plan AS";
			sqlQuery += " (";

			sqlQuery += " SELECT";
			sqlQuery += " id,userid,date,servid,stime,etime,idle,istime,ietime,helpcnt,help1id AS help1id,help2id AS help2id,memo,facility,result,adddate,uptdate";
			sqlQuery += " FROM plantbl";
			sqlQuery += " WHERE help1id != 0 AND facility = 0 AND date BETWEEN " + savfdate + " AND " + savtdate;

			sqlQuery += " UNION ALL";

			sqlQuery += " SELECT";
			sqlQuery += " id,userid,date,servid,stime,etime,idle,istime,ietime,helpcnt,help2id AS help1id,help1id AS help2id,memo,facility,result,adddate,uptdate";
			sqlQuery += " FROM plantbl";
			sqlQuery += " WHERE help2id != 0 AND facility = 0 AND date BETWEEN " + savfdate + " AND " + savtdate;

			sqlQuery += " )";

			sqlQuery += " SELECT";
			sqlQuery += " plan.*";
			sqlQuery += ",user.name1 AS username1,user.name2 AS username2";
			sqlQuery += ",user.kana1 AS userkana1,user.kana2 AS userkana2";
			// Id 0 gives empty names, and 999999999 gives fixed labels in place of joined names.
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
			// help1facility must equal 0, so a row whose first caregiver has no helptbl match
			// (NULL facility) is dropped; the sort by date, then caregiver kana, then start time
			// keeps each caregiver's rows adjacent, which printBody's ditto mark relies on.
			sqlQuery += " WHERE";
			sqlQuery += " date BETWEEN " + savfdate + " AND " + savtdate;
			sqlQuery += " AND help1facility = 0";
			sqlQuery += " ORDER BY";
			sqlQuery += " date,help1kana1,help1kana2,stime";
			rsPlan_Name = dbPlan_Name.readSequential(sqlQuery, prgname);
			pageno = 0;
			olddate = 0;
			// readSequential and readNext return null once no row remains, which ends the loop.
			while (rsPlan_Name != null) {
				newdate = rsPlan_Name.getInt("date");
				newhelpid = rsPlan_Name.getInt("help1id");
				if (olddate == 0) {
					pageno += 1;
					printHead(newdate, pageno);
					pageline = 0;
				} else {
					// On a date change the previous date's total is printed below its last row
					// before the new page; resetting oldhelpid makes the first row of the page
					// show the caregiver name instead of a ditto mark.
					if (newdate != olddate) {
						printTotl();
						doc.newPage();
						pageno += 1;
						printHead(newdate, pageno);
						pageline = 0;
						oldhelpid = 0;
					}
				}
				// After 50 rows the page is full: 785 minus 50×15 puts the cursor at 35. The date
				// carries over without a total, so tblsumpoint keeps accumulating across pages of
				// one date.
				if (pageline == 50) {
					doc.newPage();
					pageno += 1;
					printHead(newdate, pageno);
					pageline = 0;
					oldhelpid = 0;
				}
				pageline += 1;
				printBody(rsPlan_Name, oldhelpid, newhelpid);
				olddate = newdate;
				oldhelpid = newhelpid;
				rsPlan_Name = dbPlan_Name.readNext(prgname);
			}
			// Prints the total row for the last date group.
			printTotl();
		} catch (Exception e) {
			StackTraceElement[] st = e.getStackTrace();
			strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
		} finally {
			// Closes the statement and connection even when printing failed.
			dbPlan_Name.closeDB(prgname);
			cnSQLite.closeCN();
		}
	}

	/**
	 * 印刷処理（ヘッダ部）
	 * 
	 * @param p_ymd 印刷日
	 * @param p_page ページ番号
	 */
	private void printHead(int p_ymd, int p_page) {
		DecimalFormat fmt = new DecimalFormat("00");
		Calendar cal = Calendar.getInstance();
		int wrkyy = p_ymd / 10000;
		int wrkmm = (p_ymd % 10000) / 100;
		int wrkdd = p_ymd % 100;
		// Calendar months are 0-based, hence the minus 1; DAY_OF_WEEK then selects the weekday
		// name.
		cal.set(wrkyy, wrkmm - 1, wrkdd);
		int week = cal.get(Calendar.DAY_OF_WEEK);

		// 和暦情報設定
		int ix = 0;
		for (int i = 0; i < arygenno.length; i++) {
			if (arysdate[i] <= p_ymd && aryedate[i] >= p_ymd) {
				ix = i;
				wrkyy -= arycalc[i];
				break;
			}
		}

		// ＢａｓｅＦｏｎｔ（明朝）生成
		BaseFont fnt = null;
		try {
			// Creates the Japanese Mincho CID font from the iText Asian font set, not embedded;
			// the header, body and total all build their own font this way.
			fnt = BaseFont.createFont("HeiseiMin-W3", "UniJIS-UCS2-H", false);
		} catch (DocumentException | IOException e) {
		}
		PdfContentByte cb = writer.getDirectContent();
		cb.beginText();
		cb.setColorFill(CMYKColor.BLACK);
		cb.setFontAndSize(fnt, 10);

		String smsg = "";

		// 年月日
		smsg = arygengo[ix] + fmt.format(wrkyy) + "年" + fmt.format(wrkmm) + "月" + fmt.format(wrkdd) + "日 " + weekname[week];
		cb.showTextAligned(Element.ALIGN_LEFT, smsg, 30, 804, 0);

		// 表　題
		cb.setFontAndSize(fnt, 14);
		smsg = "予　定　表";
		cb.showTextAligned(Element.ALIGN_CENTER, smsg, 290, 804, 0);

		// 事業所名
		cb.setFontAndSize(fnt, 10);
		cb.showTextAligned(Element.ALIGN_RIGHT, copname, 570, 804, 0);

		// The header band spans y 800 to 785; vertical lines at x 30, 100, 170, 240, 275, 310,
		// 360, 440, 470 and 570 form the column grid that printBody and printTotl repeat.
		posy = 800;
		// 項目行
		cb.setRGBColorFill(220, 220, 220);
		cb.rectangle(30, posy - 15, 540, 15);
		cb.fill();
		cb.setLineWidth(0.5f);
		cb.setColorFill(CMYKColor.BLACK);
		cb.setLineDash(1.0f);
		cb.moveTo(30, posy);
		cb.lineTo(570, posy);
		cb.moveTo(30, posy);
		cb.lineTo(30, posy - 15);
		cb.showTextAligned(Element.ALIGN_CENTER, "介護者１", 65, posy - 12, 0);
		cb.moveTo(100, posy);
		cb.lineTo(100, posy - 15);
		cb.showTextAligned(Element.ALIGN_CENTER, "介護者２", 135, posy - 12, 0);
		cb.moveTo(170, posy);
		cb.lineTo(170, posy - 15);
		cb.showTextAligned(Element.ALIGN_CENTER, "利用者", 205, posy - 12, 0);
		cb.moveTo(240, posy);
		cb.lineTo(240, posy - 15);
		cb.showTextAligned(Element.ALIGN_CENTER, "開始", 257, posy - 12, 0);
		cb.moveTo(275, posy);
		cb.lineTo(275, posy - 15);
		cb.showTextAligned(Element.ALIGN_CENTER, "終了", 292, posy - 12, 0);
		cb.moveTo(310, posy);
		cb.lineTo(310, posy - 15);
		cb.showTextAligned(Element.ALIGN_CENTER, "点数", 335, posy - 12, 0);
		cb.moveTo(360, posy);
		cb.lineTo(360, posy - 15);
		cb.showTextAligned(Element.ALIGN_CENTER, "内容", 400, posy - 12, 0);
		cb.moveTo(440, posy);
		cb.lineTo(440, posy - 15);
		cb.showTextAligned(Element.ALIGN_CENTER, "確認", 455, posy - 12, 0);
		cb.moveTo(470, posy);
		cb.lineTo(470, posy - 15);
		cb.showTextAligned(Element.ALIGN_CENTER, "メモ", 520, posy - 12, 0);
		cb.moveTo(570, posy);
		cb.lineTo(570, posy - 15);

		cb.moveTo(30, posy - 15);
		cb.lineTo(570, posy - 15);
		// One stroke renders every line queued by the moveTo/lineTo calls above.
		cb.stroke();
		cb.endText();
		// The first body row starts at the header band's bottom edge.
		posy = 785;
	}

	/**
	 * 印刷処理（明細部）
	 * 
	 * @param rsPlanName ResultSet
	 * @param oldhelpid 前行の介護者ID
	 * @param newhelpid 当行の介護者ID
	 * @throws SQLException SQLexception
	 */
	private void printBody(ResultSet rsPlanName, int oldhelpid, int newhelpid) throws SQLException {
		// ＢａｓｅＦｏｎｔ（明朝）生成
		BaseFont fnt = null;
		try {
			fnt = BaseFont.createFont("HeiseiMin-W3", "UniJIS-UCS2-H", false);
		} catch (DocumentException | IOException e) {
		}
		PdfContentByte cb = writer.getDirectContent();
		cb.beginText();
		cb.setColorFill(CMYKColor.BLACK);
		cb.setFontAndSize(fnt, 10);
		cb.setLineWidth(0.5f);
		cb.setLineDash(1.0f);

		String smsg = "";
		int wrkpoint = 0;
		cb.moveTo(30, posy);
		cb.lineTo(570, posy);
		cb.moveTo(30, posy);
		cb.lineTo(30, posy - 15);
		// The caregiver name is printed only when it differs from the previous row's; otherwise a
		// ditto mark stands in.
		if (oldhelpid != newhelpid) {
			smsg = rsPlan_Name.getString("help1name1") + rsPlan_Name.getString("help1name2");
			cb.showTextAligned(Element.ALIGN_LEFT, smsg, 35, posy - 12, 0);
		} else {
			cb.showTextAligned(Element.ALIGN_LEFT, "〃", 55, posy - 12, 0);
		}
		cb.moveTo(100, posy);
		cb.lineTo(100, posy - 15);
		smsg = rsPlan_Name.getString("help2name1") + rsPlan_Name.getString("help2name2");
		cb.showTextAligned(Element.ALIGN_LEFT, smsg, 105, posy - 12, 0);
		cb.moveTo(170, posy);
		cb.lineTo(170, posy - 15);
		smsg = rsPlan_Name.getString("username1") + rsPlan_Name.getString("username2");
		cb.showTextAligned(Element.ALIGN_LEFT, smsg, 175, posy - 12, 0);
		cb.moveTo(240, posy);
		cb.lineTo(240, posy - 15);
		// Start and end times are right-aligned to end just inside their columns at x 271 and 306.
		smsg = setTime.minutetotime1(rsPlan_Name.getInt("stime")); // 開始時間
		
		cb.showTextAligned(Element.ALIGN_RIGHT, smsg, 271, posy - 12, 0);
		cb.moveTo(275, posy);
		cb.lineTo(275, posy - 15);
		smsg = setTime.minutetotime1(rsPlan_Name.getInt("etime")); // 終了時間
		cb.showTextAligned(Element.ALIGN_RIGHT, smsg, 306, posy - 12, 0);
		cb.moveTo(310, posy);
		cb.lineTo(310, posy - 15);
		// Points come from the joined servtbl row; a NULL point reads as 0 through getInt and adds
		// nothing to the total.
		wrkpoint = rsPlan_Name.getInt("point");
		smsg = fmtpoint.format(wrkpoint);
		cb.showTextAligned(Element.ALIGN_RIGHT, smsg, 356, posy - 12, 0);
		cb.moveTo(360, posy);
		cb.lineTo(360, posy - 15);
		smsg = rsPlan_Name.getString("servname");
		cb.showTextAligned(Element.ALIGN_LEFT, smsg, 365, posy - 12, 0);

		cb.moveTo(440, posy);
		cb.lineTo(440, posy - 15);
		cb.showTextAligned(Element.ALIGN_CENTER, "", 455, posy - 12, 0);
		cb.moveTo(470, posy);
		cb.lineTo(470, posy - 15);
		cb.showTextAligned(Element.ALIGN_CENTER, "", 520, posy - 12, 0);

		cb.moveTo(570, posy);
		cb.lineTo(570, posy - 15);
		cb.moveTo(30, posy - 15);
		cb.lineTo(570, posy - 15);
		// Moves the cursor to the bottom of this row, where the next row or the total draws its
		// own top edge.
		posy -= 15;
		tblsumpoint += wrkpoint;
		cb.stroke();
		cb.endText();
	}

	/**
	 * 印刷処理（フッタ部）
	 */
	private void printTotl() {
		// ＢａｓｅＦｏｎｔ（明朝）生成
		BaseFont fnt = null;
		try {
			fnt = BaseFont.createFont("HeiseiMin-W3", "UniJIS-UCS2-H", false);
		} catch (DocumentException | IOException e) {
		}
		PdfContentByte cb = writer.getDirectContent();
		cb.beginText();
		cb.setColorFill(CMYKColor.BLACK);
		cb.setFontAndSize(fnt, 10);
		cb.setLineWidth(0.5f);
		cb.setLineDash(1.0f);

		String smsg = "";
		int wrkpoint = 0;
		// The total row draws no top line because the last body row's bottom edge serves as one;
		// posy is not advanced afterwards.
		cb.moveTo(30, posy);
		cb.lineTo(30, posy - 15);
		cb.showTextAligned(Element.ALIGN_CENTER, "日　計", 65, posy - 12, 0);
		cb.moveTo(100, posy);
		cb.lineTo(100, posy - 15);
		cb.moveTo(170, posy);
		cb.lineTo(170, posy - 15);
		cb.moveTo(240, posy);
		cb.lineTo(240, posy - 15);
		cb.moveTo(275, posy);
		cb.lineTo(275, posy - 15);
		cb.moveTo(310, posy);
		cb.lineTo(310, posy - 15);
		wrkpoint = tblsumpoint;
		smsg = fmtpoint.format(wrkpoint);
		cb.showTextAligned(Element.ALIGN_RIGHT, smsg, 356, posy - 12, 0);
		cb.moveTo(360, posy);
		cb.lineTo(360, posy - 15);
		cb.moveTo(440, posy);
		cb.lineTo(440, posy - 15);
		cb.moveTo(470, posy);
		cb.lineTo(470, posy - 15);
		cb.moveTo(570, posy);
		cb.lineTo(570, posy - 15);
		cb.moveTo(30, posy - 15);
		cb.lineTo(570, posy - 15);
		// Reset so the next date's total starts from 0.
		tblsumpoint = 0;
		cb.stroke();
		cb.endText();
	}
}
