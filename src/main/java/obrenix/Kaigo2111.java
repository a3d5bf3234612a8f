/*
 * Builds a monthly care schedule for one or more helpers as an A4 PDF and opens it with the
 * desktop's associated application. init runs a fixed sequence. readCntl loads the era tables, the
 * company name, phone and fax, and the color setting. dateSet fills weekday and holiday tables for
 * the start month, and fileOpen creates the document and writer. printProc, for each helper id,
 * fills the per-day work tables from the plan data through setTable and, when rows exist, lays
 * them out through printStart, printHead, drawSec, printBody1 and printBody2. fileClose then ends
 * the document. The work tables, page counters, document and writer are instance fields shared by
 * these methods, so helpers are printed strictly one after another.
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

import subroutine.CommonArea;
import subroutine.KaigoComboData;
import subroutine.LogWrite;
import subroutine.SetCalendar;
import subroutine.SetPdf;

public class Kaigo2111 {
	private final String prgname = "Kaigo2111";

	private String					sqlQuery;
	
	/**
	 * Set by printStart so that the first entry printed for a helper opens page one with its
	 * heading; cleared once that heading is drawn.
	 */
	private boolean					swfst = false;
	/**
	 * Page number within the current helper's pages, shown in the heading as n of the page total;
	 * reset to 0 for each helper.
	 */
	private int						pageno = 0;
	/**
	 * Row index on the current page, 0 to 35; each row is printed at y = 744 - 20 * gyoline, so
	 * row 0 sits at 744 and row 35 at 44, and a value above 35 starts a new page.
	 */
	private int						gyoline = 0;
	/**
	 * Day of month last printed; printBody1 writes the date and weekday only when the day changes,
	 * and resetting it to 0 on a new page repeats the date at the top of each page.
	 */
	private int						olddd = 0;
	/**
	 * Printed line count for the current helper, one per plan entry plus one per entry with a
	 * partner helper; printHead divides it by 36 rows to get the page total.
	 */
	private int						reccnt = 0;
	
	/**
	 * Helper ids, start date and end date passed to init; dates are yyyymmdd integers, and the
	 * start date's month decides the calendar, the heading and the file name.
	 */
	private int[]					savhelpid = null;
	private int						savsymd = 0;
	private int						saveymd = 0;
	private String					savname = "";
	
	/**
	 * Per-day tables indexed by day of month minus one: a weekday code used as an index into
	 * weekname, and the holiday name, both filled once by dateSet.
	 */
	private final int[]				tblweek = new int[31];
	private final String[]			tblholiday = new String[31];
	/**
	 * Number of entries stored for each day; the [31][15] tables below hold up to 15 entries per
	 * day for the current helper, in the order the query returns them.
	 */
	private final int[]				tblmax = new int[31];
	private final String[][]		tblservname = new String[31][15];
	private final int[][]			tblstime = new int[31][15];
	private final int[][]			tbletime = new int[31][15];
	private final String[][]		tbluser = new String[31][15];
	/**
	 * Partner helper id for each entry; a nonzero value means a second line with the partner's
	 * name is printed.
	 */
	private final int[][]			tblhelpid = new int[31][15];
	private final String[][]		tblhelpname = new String[31][15];
	private final String[][]		tblmemo = new String[31][15];
	private final int[][]			tblred = new int[31][15];
	private final int[][]			tblgreen = new int[31][15];
	private final int[][]			tblblue = new int[31][15];
	
	/**
	 * Indexed by weekday code; index 1 is Sunday, which printBody1 can print in red, and code 0
	 * gives an empty string.
	 */
	private final String[]			weekname = {"","日","月","火","水","木","金","土"};
	private String					copname = null;
	private String					coptel = null;
	private String					copfax = null;
	/**
	 * intitem03 of the PRT control row; 0 prints everything in black, and any other value prints
	 * Sundays and holidays in red.
	 */
	private int						colormode = 0;
	private String					filename = "";
	/**
	 * Era tables aligned by index: era number, era name, start date, end date and the value
	 * subtracted from the calendar year to get the era year.
	 */
	private int[]					arygenno = null;
	private String[]				arygengo = null;
	private int[]					arysdate = null;
	private int[]					aryedate = null;
	private int[]					arycalc = null;

	//	サブルーチン
	private	CnSQLite				cnSQLite;
	private	DbCntl					dbCntl;
	private	DbPlan_Name				dbPlan_Name;
	
	private	ResultSet				rsCntl;
	private	ResultSet				rsPlan_Name;
	
	//ＰＤＦ出力用ユーティリティ
	private Document doc;
	private PdfWriter writer;
	//---------------------------
	private	LogWrite				logWrite = new LogWrite();
	
	private	KaigoComboData			kaigoComboData = new KaigoComboData();
	
	private	final	SetPdf			setPdf = new SetPdf();

	/**
	 * The steps must stay in this order because fileOpen needs the era tables from readCntl, and
	 * every print method writes through the document and writer that fileOpen creates.
	 */
	public void init(int[] p_helpid,int p_symd,int p_eymd){
		savhelpid = p_helpid;
		savsymd = p_symd;
		saveymd = p_eymd;
		
		// 環境マスタ読み込み
		readCntl();

		//日付情報生成
		dateSet();
		
		//pdfファイルオープン
		filename = fileOpen();
		// No document could be created, so nothing is printed or opened.
		if (filename == null){
			return;
		}
		
		//データ作成＆印字
		printProc();
		
		//pdfファイルクローズ
		fileClose();
		
		//PDFの表示
        try {
        	//関連付けされたアプリケーションで開く
		   	Desktop.getDesktop().open(new File(filename));
		} catch (IOException e) {
		}
	}
	
	//  環境マスタ読み込み
	private void readCntl(){

		//  元号切替日付
		KaigoComboData.DtCmbwarekiData	dtCmbwarekiData = kaigoComboData.getCmbwarekiDate("tbl");
		arygenno = dtCmbwarekiData.getSavgenno();
		arygengo = dtCmbwarekiData.getSavgengo();
		arysdate = dtCmbwarekiData.getSavsdate();
		aryedate = dtCmbwarekiData.getSavedate();
		arycalc = dtCmbwarekiData.getSavcalc();

		//  ＤＢオープン
		try{	
			// readSequential yields null when no COP or PRT row exists, and the code then falls
			// back to empty strings and color mode 0.
			cnSQLite = new CnSQLite();
			dbCntl = new DbCntl();
			
			rsCntl = null;
			//  企業名等
			sqlQuery = "";
			sqlQuery += " SELECT";
			sqlQuery += " stritem01,stritem05,stritem06";		//企業名,TEL,FAX
			sqlQuery += " FROM";
			sqlQuery += " cntltbl AS cntl";
			sqlQuery += " WHERE";
			sqlQuery += " code = 'COP'";

			// SQL文の実行
			rsCntl = dbCntl.readSequential(sqlQuery,prgname);
			if(rsCntl != null){
				copname = rsCntl.getString("stritem01");
				coptel = rsCntl.getString("stritem05");
				copfax = rsCntl.getString("stritem06");
			}else{
				copname = "";
				coptel = "";
				copfax = "";
			}
			
			//  プリント仕様
			sqlQuery = "";
			sqlQuery += " SELECT";
			sqlQuery += " intitem03";			//カラー印刷指定
			sqlQuery += " FROM";
			sqlQuery += " cntltbl AS cntl";
			sqlQuery += " WHERE";
			sqlQuery += " code = 'PRT'";

			// SQL文の実行
			rsCntl = dbCntl.readSequential(sqlQuery,prgname);
			if(rsCntl != null){
				colormode = rsCntl.getInt("intitem03");
			}else{
				colormode = 0;
			}
		
		}catch(Exception e){
  	    	// A failure is logged with the program name and the line of the top stack frame; the
  	    	// finally block still closes the handle and connection, and fields not yet read keep
  	    	// their earlier values.
  	    	StackTraceElement[] st = e.getStackTrace();
   	      	String strLog = prgname + "=" + st[0].getLineNumber() + " "+ e.getClass().getName() + ": " + e.getMessage();
   	      	logWrite.logWrite(strLog);
	      	e.printStackTrace();
			return;
		}finally{
			dbCntl.closeDB(prgname);
			cnSQLite.closeCN();
		}
	}

	//日付情報生成
	private void dateSet(){

		//日付情報を作成
		for (int i = 0; i < 31; i++){
			tblweek[i] = 0;					//曜日
			tblholiday[i] = "";				//祝日名
		}
		// For a start date of 20200415, wrkym is 202004, wrkyy is 2020 and wrkmm is 4.
		int wrkym = savsymd / 100;
		int wrkyy = savsymd / 10000;
		int wrkmm = (savsymd % 10000) / 100;
		SetCalendar setCalendar = new SetCalendar();
		setCalendar = setCalendar.getCalendar(wrkym);
		int[] aryyy = setCalendar.getCalyy();
		int[] arymm = setCalendar.getCalmm();
		int[] arycode = setCalendar.getCalweek();
		String[] aryholiday = setCalendar.getCalholiday();
		
		int ix1 = 0;
		// The calendar holds 42 cells, and only cells in the requested month are copied, packed
		// from index 0 in the order getCalendar lists them, so tblweek[i] belongs to day i+1 when
		// the month's days come in ascending order.
		for (int i = 0; i < 42; i++){
			if (aryyy[i] == wrkyy && arymm[i] == wrkmm){
				tblweek[ix1] = arycode[i];
				tblholiday[ix1] = aryholiday[i];
				ix1 ++;
			}
		}
	}
	
	/**
	 * @return 作成したPDFファイル名
	 */
	private String fileOpen(){
		//pdfファイルオープン
		int wrkyy = savsymd / 10000;
		// Picks the first era whose start and end dates include the start date and converts the
		// year by subtracting that era's offset; with no match, era 0's name is used and the year
		// stays the calendar year.
		int wrkmm = (savsymd % 10000) / 100;
		int ix = 0;
		for (int i = 0; i < arygenno.length; i++){
			if (arysdate[i] <= savsymd && aryedate[i] >= savsymd){
				ix = i;
				wrkyy = wrkyy - arycalc[i];
				break;
			}
		}
		String wrkgen = arygengo[ix];
		String wrkfolder = CommonArea.pdf_path;
		String filename = setPdf.createPdf(wrkfolder, "介護者", wrkgen, wrkyy, wrkmm);
		// The writer must be attached before doc.open, and both must exist before any print method
		// calls writer.getDirectContent.
		doc = new Document(PageSize.A4);
		try {
			writer = PdfWriter.getInstance(doc, new FileOutputStream(filename));
		} catch (FileNotFoundException | DocumentException e) {
  	    	StackTraceElement[] st = e.getStackTrace();
   	      	String strLog = prgname + "=" + st[0].getLineNumber() + " "+ e.getClass().getName() + ": " + e.getMessage();
   	      	logWrite.logWrite(strLog);
	      	e.printStackTrace();
			return null;
		}
		doc.open();
		
		return filename;
	}
	
	/**
	 * One connection serves all helpers; each helper gets its own pages, and a helper with no plan
	 * rows in the range is skipped without printing anything.
	 */
	private void printProc(){
	
		//ＤＢデータ利用文宣言
		try{
			cnSQLite = new CnSQLite();
			dbPlan_Name = new DbPlan_Name();
			
			rsPlan_Name = null;
	
			int swOK;
			for(int i = 0; i < savhelpid.length; i++){
				//データ読込＆テーブル作成
				swOK = setTable(savhelpid[i],savsymd,saveymd);
				
				if (swOK == 1){
					//印字
					int wrkyy = savsymd / 10000;
					int wrkmm = (savsymd % 10000) / 100;
					printStart(savname,wrkyy,wrkmm);
				}
			}
		
		}catch(Exception e){
  	    	// An exception for one helper ends the loop, so later helpers are not printed, but
  	    	// init still closes and opens whatever was written.
  	    	StackTraceElement[] st = e.getStackTrace();
   	      	String strLog = prgname + "=" + st[0].getLineNumber() + " "+ e.getClass().getName() + ": " + e.getMessage();
   	      	logWrite.logWrite(strLog);
	      	e.printStackTrace();
			return;
		}finally{
			dbPlan_Name.closeDB(prgname);
			cnSQLite.closeCN();
		}
	}
	
	/**
	 * PDFﾌｧｲﾙｸﾛｰｽﾞ
	 */
	private void fileClose(){
		//pdfファイルクローズ
		doc.close();
	}
	
	/**
	 * ヘルパー1人分の予定を読み込みワークテーブルに格納
	 * @return 1:データあり 0:データなし
	 */
	private int setTable(int p_helpid,int p_symd,int p_eymd) throws SQLException{

		//ワークテーブル初期化
		int	swOk = 0;
		// Every slot is cleared before each helper so the previous helper's entries cannot reach
		// this helper's pages.
		for (int i = 0; i < 31; i++){
			tblmax[i] = 0;
			for (int j = 0; j < 15; j++){
				tblservname[i][j] = "";
				tblstime[i][j] = 0;
				tbletime[i][j] = 0;
				tbluser[i][j] = "";
				tblhelpid[i][j] = 0;
				tblhelpname[i][j] = "";
				tblmemo[i][j] = "";
				tblred[i][j] = 0xff;
				tblgreen[i][j] = 0xff;
				tblblue[i][j] = 0xff;
			}
		}
		reccnt = 0;
		
		// SELECT文作成
		sqlQuery = "";
		// The two branches collect rows where the helper is first or second helper, and the second
		// branch swaps the id columns, so the requested helper is always help1id and help2id is
		// always the partner.
		sqlQuery += "WITH";
		sqlQuery += " plan AS";
		sqlQuery += " (";
		sqlQuery += " SELECT";
		sqlQuery += " id,userid,date,servid,stime,etime,idle,istime,ietime,helpcnt,help1id AS help1id,help2id AS help2id,memo,result,adddate,uptdate";
		sqlQuery += " FROM plantbl"; 
		sqlQuery += " WHERE help1id = " + p_helpid;
		sqlQuery += " AND date BETWEEN " + p_symd + " AND " + p_eymd;
		sqlQuery += " UNION ALL";
		sqlQuery += " SELECT";
		sqlQuery += " id,userid,date,servid,stime,etime,idle,istime,ietime,helpcnt,help2id AS help1id,help1id AS help2id,memo,result,adddate,uptdate";
		sqlQuery += " FROM plantbl"; 
		sqlQuery += " WHERE help2id = " + p_helpid;
		sqlQuery += " AND date BETWEEN " + p_symd + " AND " + p_eymd;
		sqlQuery += " )";
		sqlQuery += " SELECT";
		sqlQuery += " plan.*";
		//userメイン利用者
		sqlQuery += ",user.name1 AS username1,user.name2 AS username2";
		sqlQuery += ",user.kana1 AS userkana1,user.kana2 AS userkana2";
		//help1メインヘルパー
		sqlQuery += ",CASE plan.help1id WHEN 999999999 THEN '未定' WHEN 0 THEN '' ELSE help1.name1 END AS help1name1";
		sqlQuery += ",CASE plan.help1id WHEN 999999999 THEN '' WHEN 0 THEN '' ELSE help1.name2 END AS help1name2";
		sqlQuery += ",CASE plan.help1id WHEN 999999999 THEN 'ミテイ' WHEN 0 THEN '' ELSE help1.kana1 END AS help1kana1";
		sqlQuery += ",CASE plan.help1id WHEN 999999999 THEN '' WHEN 0 THEN '' ELSE help1.kana2 END AS help1kana2";
		sqlQuery += ",help1.facility AS help1facility";
		//help2サブヘルパー
		sqlQuery += ",CASE plan.help2id WHEN 999999999 THEN '未定' WHEN 0 THEN '' ELSE help2.name1 END AS help2name1";
		sqlQuery += ",CASE plan.help2id WHEN 999999999 THEN '' WHEN 0 THEN '' ELSE help2.name2 END AS help2name2";
		sqlQuery += ",CASE plan.help2id WHEN 999999999 THEN 'ミテイ' WHEN 0 THEN '' ELSE help2.kana1 END AS help2kana1";
		sqlQuery += ",CASE plan.help2id WHEN 999999999 THEN '' WHEN 0 THEN '' ELSE help2.kana2 END AS help2kana2";
		sqlQuery += ",help2.facility AS help2facility";
		//servサービス
		sqlQuery += ",serv.name AS servname,serv.point AS point";
		//kind種別
		sqlQuery += ",kind.id AS kindid";
		sqlQuery += ",kind.name AS kindname,kind.shortname AS kindshort,kind.mark AS kindmark";
		sqlQuery += ",kind.facility AS kindfacility";
		sqlQuery += ",kind.red AS red,kind.green AS green,kind.blue AS blue";
		sqlQuery += " FROM";
		sqlQuery += " plan";
		//userメイン利用者
		sqlQuery += " LEFT JOIN usertbl AS user ON user.id = plan.userid";
		//help1メインヘルパー
		sqlQuery += " LEFT JOIN helptbl AS help1 ON help1.id = plan.help1id";
		//help2サブヘルパー
		sqlQuery += " LEFT JOIN helptbl AS help2 ON help2.id = plan.help2id";
		//servサービス
		sqlQuery += " LEFT JOIN servtbl AS serv ON serv.id = plan.servid";
		//kind種別
		sqlQuery += " LEFT JOIN kindtbl AS kind ON kind.id = serv.kindid";
		// Sorting by date and times keeps each day's entries in time order within the slot arrays.
		sqlQuery += " ORDER BY";
		sqlQuery += " date,stime,etime";

		// SQL文の実行
		rsPlan_Name = dbPlan_Name.readSequential(sqlQuery,prgname);
		// readSequential and readNext return the positioned result set, or null once no row
		// remains, which ends the loop.
		while (rsPlan_Name != null) {
			swOk = 1;
			// Because of the column swap, the help1 names always belong to the requested helper,
			// so every row yields the same heading name.
			savname = rsPlan_Name.getString("help1name1") + rsPlan_Name.getString("help1name2");
			
			int wrkdate = rsPlan_Name.getInt("date");
			// Date 20200415 gives day 15 and row 14; ix2 is the next free slot, and a sixteenth
			// entry on one day would index past the 15 columns and throw.
			int ix1 = wrkdate % 100 - 1;
			int ix2 = tblmax[ix1];
			tblmax[ix1] = ix2 + 1;
			tblservname[ix1][ix2] = rsPlan_Name.getString("servname");
			tblstime[ix1][ix2] = rsPlan_Name.getInt("stime");
			tbletime[ix1][ix2] = rsPlan_Name.getInt("etime");
			tbluser[ix1][ix2] = rsPlan_Name.getString("username1") + rsPlan_Name.getString("username2");
			// The partner becomes the entry's helper id; any nonzero value, including 999999999,
			// adds a second printed line.
			tblhelpid[ix1][ix2] = rsPlan_Name.getInt("help2id");
			tblhelpname[ix1][ix2] = rsPlan_Name.getString("help2name1") + rsPlan_Name.getString("help2name2");
			tblmemo[ix1][ix2] = rsPlan_Name.getString("memo");
			tblred[ix1][ix2] = rsPlan_Name.getInt("red");
			tblgreen[ix1][ix2] = rsPlan_Name.getInt("green");
			tblblue[ix1][ix2] = rsPlan_Name.getInt("blue");
			
			//印字行数カウント
			reccnt ++;

			//サブヘルパーが定義されている場合は、そこでも1行カウントする
			if(tblhelpid[ix1][ix2] != 0){
				reccnt ++;
			}

			// カーソルを次の行に移動
			rsPlan_Name = dbPlan_Name.readNext(prgname);
		}
		
		return swOk;
	}
	
	/**
	 * @param p_name
	 * @param p_yy
	 * @param p_mm
	 */
	private void printStart(String p_name,int p_yy,int p_mm){

		//ページ制御初期化
		swfst = true;
		// Page state is reset per helper, and the heading waits for the first entry; printProc
		// calls this only when setTable stored at least one entry.
		olddd = 0;
		pageno = 0;
		gyoline = 0;
		
		//内容印字
		for (int i = 0; i < 31; i++){
			int ix1 = tblmax[i];
			if (ix1 != 0){
				for (int j = 0; j < ix1; j++){
					//１ページ目新規用紙＆見出印字
					if (swfst){
						swfst = false;
						pageno ++;
						printHead(p_name,p_yy,p_mm);
						gyoline = 0;
						olddd = 0;
					}
					//２ページ目以降
					if(gyoline > 35){
						//新しいページを開始
						doc.newPage();
						// Rows 0 to 35 fill a page, so the 37th row starts a new page whose
						// heading shows the incremented page number and whose first row repeats
						// the date.
						pageno ++;
						printHead(p_name,p_yy,p_mm);
						gyoline = 0;
						olddd = 0;
					}
					//本表印字
					printBody1(i+1,tblweek[i],tblholiday[i],i,j);
					gyoline ++;
					
					//サブヘルパーの定義あり
					if(tblhelpid[i][j] != 0){
						//2ページ目以降
						if(gyoline > 35){
							//新しいページを開始
							doc.newPage();
							// The partner line checks for overflow as well, so an entry and its
							// partner line can fall on different pages.
							pageno ++;
							printHead(p_name,p_yy,p_mm);
							gyoline = 0;
							olddd = 0;
						}
						//本表印字
						printBody2(i+1,tblweek[i],tblholiday[i],i,j);
						gyoline ++;
					}
				}
			}
		}

		//次の介護者は新しいページから印字
		doc.newPage();
	}

	/**
	 * Draws the grid and column titles through drawSec, then the helper's name with page number
	 * and total; maxpage comes from reccnt set by setTable, so both must describe the same helper.
	 */
	private void printHead(String p_name,int p_yy,int p_mm){
		
		//線表印字
		drawSec(p_mm);
		
		BaseFont fnt = null;
		try {
			// The font is created without embedding, as the last argument is false; if creation
			// fails, fnt stays null.
			fnt = BaseFont.createFont("HeiseiMin-W3","UniJIS-UCS2-H",false);
		} catch (DocumentException | IOException e) {
		}
		
		PdfContentByte cb = writer.getDirectContent();
		cb.beginText();
		cb.setColorFill(CMYKColor.BLACK);
		
		//項目名印字
		String smsg = "";
		int maxpage = 0;
		// This is a rounded-up division by 36 rows per page. For example, 73 lines gives 73 / 36 +
		// 1 = 3 pages.
		if (reccnt % 36 != 0 ){
			maxpage = reccnt / 36 + 1;
		}else{
			maxpage = reccnt / 36;
		}
		
		DecimalFormat fmt = new DecimalFormat("#0");
		cb.setFontAndSize(fnt, 12);
		smsg = p_name + " 様" + "  ( " + fmt.format(pageno) + " / " + fmt.format(maxpage) + " )";
		cb.showTextAligned(Element.ALIGN_LEFT, smsg,	35		,785	,0);
		cb.endText();
	}

	/**
	 * 本表印字
	 */
	private void printBody1(int p_dd,int p_week,String p_holiday,int p_ix1,int p_ix2){
		
		// Prints one entry row at y = 744 - 20 * gyoline; the caller increments gyoline
		// afterwards.
		BaseFont fnt = null;
		try {
			fnt = BaseFont.createFont("HeiseiMin-W3","UniJIS-UCS2-H",false);
		} catch (DocumentException | IOException e) {
		}
		
		PdfContentByte cb = writer.getDirectContent();
		cb.beginText();
		String smsg = "";
		
		cb.setFontAndSize(fnt, 12);

		int posy = 744 - (gyoline * 20);
		int wrkhh = 0;
		int	wrkmm = 0;

		cb.setColorFill(CMYKColor.BLACK);
		DecimalFormat fmtdd = new DecimalFormat("#0");
		//日付印字
		if(p_dd != olddd){
			smsg = fmtdd.format(p_dd);
			cb.showTextAligned(Element.ALIGN_RIGHT, smsg,57	,posy	,0);	
			//曜日印字
			if(colormode == 0){
				cb.setColorFill(CMYKColor.BLACK);
			}else{
				// In color mode, a Sunday (code 1) or a day with a holiday name turns the weekday
				// red, and any other day stays black.
				if(p_week != 1 && p_holiday.equals("")){
					cb.setColorFill(CMYKColor.BLACK);
				}else{
					cb.setColorFill(CMYKColor.RED);
				}
			}
			smsg = weekname[p_week];
			cb.showTextAligned(Element.ALIGN_CENTER, smsg,80 ,posy	,0);
		}
		
		//時間印字
		cb.setColorFill(CMYKColor.BLACK);
		DecimalFormat fmthh = new DecimalFormat("#0");
		DecimalFormat fmtmm = new DecimalFormat("00");
		// Times are minutes from midnight: 570 gives 570 / 60 = 9 and 570 % 60 = 30, printed as
		// 9:30 with minutes padded to two digits.
		wrkhh = tblstime[p_ix1][p_ix2] / 60;
		wrkmm = tblstime[p_ix1][p_ix2] % 60;
		smsg = fmthh.format(wrkhh) + ":" + fmtmm.format(wrkmm);
		// Start and end times are right-aligned at x 128 and 168, inside the two time columns
		// split by the line at x 135.
		cb.showTextAligned(Element.ALIGN_RIGHT, smsg,108+20 	,posy	,0);
		wrkhh = tbletime[p_ix1][p_ix2] / 60;
		wrkmm = tbletime[p_ix1][p_ix2] % 60;
		smsg = fmthh.format(wrkhh) + ":" + fmtmm.format(wrkmm);
		cb.showTextAligned(Element.ALIGN_RIGHT, smsg,148+20 	,posy	,0);
		
		//区分=サービス種別印字
		smsg = tblservname[p_ix1][p_ix2];
		cb.showTextAligned(Element.ALIGN_LEFT,smsg,180 	,posy,0);	
		
		//利用者
		if(tblhelpid[p_ix1][p_ix2] == 0){
			smsg = tbluser[p_ix1][p_ix2];
			cb.showTextAligned(Element.ALIGN_LEFT, smsg,290	,posy	,0);
		}else{
			// ◎ marks an entry with a partner helper, whose name printBody2 writes on the next
			// row.
			smsg = tbluser[p_ix1][p_ix2] + "◎" ;
			cb.showTextAligned(Element.ALIGN_LEFT, smsg,290	,posy	,0);
		}
		
		//備考
		cb.setFontAndSize(fnt, 10);
		smsg = tblmemo[p_ix1][p_ix2];
		cb.showTextAligned(Element.ALIGN_LEFT, smsg,380	,posy	,0);
		
		cb.endText();

		// Recording the day keeps later rows of the same day from repeating the date and weekday.
		olddd = p_dd;
	}
	
	/**
	 * 本表印字
	 */
	private void printBody2(int p_dd,int p_week,String p_holiday,int p_ix1,int p_ix2){
		
		// Prints the partner-helper row under the user column at x 290, with the name in
		// parentheses and no date or time.
		BaseFont fnt = null;
		try {
			fnt = BaseFont.createFont("HeiseiMin-W3","UniJIS-UCS2-H",false);
		} catch (DocumentException | IOException e) {
		}
		
		PdfContentByte cb = writer.getDirectContent();
		cb.beginText();
		String smsg = "";
		
		cb.setFontAndSize(fnt, 12);

		int posy = 744 - (gyoline * 20);

		cb.setColorFill(CMYKColor.BLACK);
		
		//サブヘルパー
		smsg = "(" + tblhelpname[p_ix1][p_ix2] + ")";
		cb.showTextAligned(Element.ALIGN_LEFT, smsg,290	,posy	,0);
		
		cb.endText();
		
		// Keeps olddd at this day so the next entry of the same day still omits the date.
		olddd = p_dd;
	}

	//線表印字
	/**
	 * @param p_mm
	 */
	private void drawSec(int p_mm){
		
		// Draws the fixed frame, grid, title and column headings; printHead calls it once per page
		// before any row text.
		BaseFont fnt = null;
		try {
			fnt = BaseFont.createFont("HeiseiMin-W3","UniJIS-UCS2-H",false);
		} catch (DocumentException | IOException e) {
		}
		
		int posy = 0;
		PdfContentByte cb = writer.getDirectContent();
		
		//枠線印字
		cb.setLineWidth(1);
		cb.setColorFill(CMYKColor.BLACK);
		cb.setLineDash(1);
		// The outer frame spans x 35 to 565 and y 40 to 780, and the line at 760 closes the
		// heading band.
		cb.moveTo(	35	,780);
		cb.lineTo(	565	,780);
		cb.moveTo( 	35	,760);
		cb.lineTo(	565	,760);
		cb.moveTo(	35	,40);
		cb.lineTo(	565	,40);
		cb.moveTo(	35	,780);
		cb.lineTo(	35	,40);
		cb.moveTo(	565	,780);
		cb.lineTo(	565	,40);
		cb.stroke();
		
		//水平線印字
		cb.setLineWidth(0.5f);
		cb.setColorFill(CMYKColor.BLACK);
		for(int i = 0;i < 35;i++){
			// 35 lines from 740 down to 60, together with the frame lines at 760 and 40, form 36
			// row bands of 20 points, matching the 36 rows printStart allows per page.
			posy = 740 - (i * 20);
			cb.moveTo(	35		,posy);
			cb.lineTo(	565		,posy);
		}
		//垂直線印字
		cb.moveTo(	65	,780);
		cb.lineTo(	65	,40);
		cb.moveTo(	95	,780);
		cb.lineTo(	95	,40);
		// This divider starts at 760 rather than 780, so the 時間 heading centred at 135 spans both
		// the start and end time columns.
		cb.moveTo(	135	,760);
		cb.lineTo(	135	,40);
		cb.moveTo(	175	,780);
		cb.lineTo(	175	,40);
		cb.moveTo(	285	,780);
		cb.lineTo(	285	,40);
		cb.moveTo(	375	,780);
		cb.lineTo(	375	,40);
		cb.stroke();

		//項目名印字
		cb.beginText();
		cb.setColorFill(CMYKColor.BLACK);
		cb.setFontAndSize(fnt, 14);

		DecimalFormat fmt = new DecimalFormat("#0");
		String smsg = fmt.format(p_mm) + "月 介護スケジュール";
		cb.showTextAligned(Element.ALIGN_CENTER, smsg,260	,785	,0);		

		cb.setFontAndSize(fnt, 12);
		cb.showTextAligned(Element.ALIGN_CENTER, "日付",	50	,764	,0);
		cb.showTextAligned(Element.ALIGN_CENTER, "曜日",	80	,764	,0);
		cb.showTextAligned(Element.ALIGN_CENTER, "時　　間",	135	,764	,0);
		cb.showTextAligned(Element.ALIGN_CENTER, "区分",	230	,764	,0);
		cb.showTextAligned(Element.ALIGN_CENTER, "利用者",	330	,764	,0);
		cb.showTextAligned(Element.ALIGN_CENTER, "備　　考",	470	,764	,0);
		
		int len1 = copname.length();
		int posx = 405;
		// The company name is laid out one character at a time across 160 points. The size is 160
		// divided by the character count, capped at 14. For example, 10 characters gives size 14
		// and a gap of (160 - 14 - 9*14) / 9 = 2, so each character is 16 points apart.
		int sizefont = (len1 > 0) ? 160 / len1 : 14;
		if(sizefont > 14){ sizefont = 14;}
		// With two or fewer characters the gap is 0, so characters sit sizefont apart; for 20
		// characters the size is 160 / 20 = 8 and the gap (160 - 8 - 152) / 19 = 0.
		int len2 = (len1 > 2) ? (160 - sizefont - ((len1 - 1 )* sizefont)) / (len1 - 1) : 0;
		for (int i = 0; i < len1 ;i++){
			if(i != 0){posx = posx + sizefont + len2;}
			cb.setFontAndSize(fnt, sizefont);
			smsg = copname.substring(i,i + 1);
			cb.showTextAligned(Element.ALIGN_LEFT, smsg,posx,800	,0);
		}

		cb.setFontAndSize(fnt, 9);
		smsg = "敬称略";
		cb.showTextAligned(Element.ALIGN_LEFT, smsg,360, 785 ,0);
		// Telephone and fax are right-aligned to the frame's right edge at x 565.
		smsg = "TEL: " + coptel + "  FAX: " + copfax;
		cb.showTextAligned(Element.ALIGN_RIGHT, smsg,565,785,0);
		cb.endText();
	} 
}
