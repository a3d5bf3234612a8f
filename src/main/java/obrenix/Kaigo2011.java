/*
 * Builds one monthly care-schedule PDF for one or more users and then opens it in the desktop's
 * default viewer. init stores the user ids and date range, then runs readCntl (era table, company
 * name, phone, fax and colour mode), dateSet (weekday and holiday for each day of the month) and
 * fileOpen (era-based file name and PdfWriter); only when a writer exists does it run printProc.
 * For each user, setTable refills the shared per-day tables from plantbl, and printStart lays
 * those rows out 36 per page, with printHead, drawSec and printBody drawing straight onto the
 * writer's content layer. Dates are yyyymmdd integers and times are minutes from midnight.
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

import subroutine.CommonArea;
import subroutine.KaigoComboData;
import subroutine.LogWrite;
import subroutine.SetCalendar;
import subroutine.SetPdf;

// [利用者スケジュールのＰＤＦを作成]

// 利用者のカレンダーをＰＤＦで作成し、指定フォルダに格納後、
// 作成したＰＤＦファイルをデフォルトアプリケーションで表示
public class Kaigo2011 {
	/**
	 * Passed to every DbCntl/DbPlan_Name call and used as the log prefix.
	 */
	private final String prgname = "Kaigo2011";
  private String sqlQuery;

	/**
	 * Page counter for the current user; it drives the "n / total" text and page breaks.
	 */
	private int pageno = 0;
	/**
	 * Row index on the current page, from 0 to 35; printBody derives the text y position from it.
	 */
	private int gyoline = 0;
	/**
	 * Day last printed on this page; 0 makes the next row print its day and weekday.
	 */
	private int olddd = 0;

	/**
	 * Rows loaded for the current user; printHead uses it to compute the total page count.
	 */
	private int reccnt = 0;
	// 複数利用者分の利用者ID
	private int savuserid[] = null;
	/**
	 * Both bounds are yyyymmdd; the month shown, the calendar and the file name are all taken from
	 * savsymd only.
	 */
	private int savsymd = 0;
	private int saveymd = 0;
	private String savname = "";

	/**
	 * Per-day tables are indexed by day minus one, so index 0 is the 1st of the month.
	 */
	private final int tblweek[] = new int[31];
	private final String tblholiday[] = new String[31];
	/**
	 * Number of entries stored for each day; it is also the next free second index.
	 */
	private final int tblmax[] = new int[31];
	/**
	 * The second index is the entry's order within the day (time order from the query), with room
	 * for 15 entries per day.
	 */
	private final String tblservname[][] = new String[31][15];
	private final int tblstime[][] = new int[31][15];
	private final int tbletime[][] = new int[31][15];
	private final String tblhelp[][] = new String[31][15];
	private final String tblmemo[][] = new String[31][15];
	private final int tblred[][] = new int[31][15];
	private final int tblgreen[][] = new int[31][15];
	private final int tblblue[][] = new int[31][15];

	/**
	 * Index 0 is blank so SetCalendar's weekday codes 1 to 7 index it directly; code 1 is 日.
	 */
	private final String weekname[] = {"","日","月","火","水","木","金","土"};

	private String copname = null;
	private String coptel = null;
	private String copfax = null;
	/**
	 * 0 prints everything in black; any other value shows Sundays and holidays in red.
	 */
	private int colormode = 0;

	private String filename = "";

	// [年号一覧]
	private int arygenno[] = null;
	/**
	 * Parallel arrays: the same index gives one era's name, start and end dates, and the offset
	 * subtracted from the Western year.
	 */
	private String arygengo[] = null;
	private int arysdate[] = null;
	private int aryedate[] = null;
	private int arycalc[] = null;

	// [インスタンス]
  private CnSQLite cnSQLite;
	private DbCntl dbCntl;
	private DbPlan_Name dbPlan_Name;
	private ResultSet rsCntl;
	private ResultSet rsPlan_Name;
	private Document doc;
	private PdfWriter writer;
	private LogWrite logWrite = new LogWrite();
	private KaigoComboData kaigoComboData = new KaigoComboData();
	private final SetPdf setPdf = new SetPdf();

	// [初期化]
	public void init(int p_userid[],int p_symd,int p_eymd) {

  	// The call order matters: fileOpen needs the era arrays from readCntl, and printProc needs the
  	// writer from fileOpen.
  	savuserid = p_userid;
		savsymd = p_symd;
		saveymd = p_eymd;

		// [共通] --> 管理レコード読込
		readCntl();

		// 編集対象年月の日付一覧テーブルを作成する
		dateSet();

		// PDFファイルのオープン
		filename = fileOpen();
		// If the PDF could not be created, the open document is closed and neither printing nor
		// the viewer runs.
		if (writer == null) {
			fileClose();
			return;
		}

		// [利用者個々の印刷処理]
		printProc();
		// PDFファイルのクローズ
		fileClose();

		// [ＯＳと連携し、デフォルトで関連づけされたアプリケーションで起動する]
		try {
			// A failure to launch the viewer is ignored; the PDF stays in the output folder.
			Desktop desktop = Desktop.getDesktop();
			File file = new File(filename);
			desktop.open(file);
		} catch (IOException e) {
		}

	}

	// [管理マスタの読込 SQLite]
	private void readCntl(){

		// [年号一覧の取得]
		KaigoComboData.DtCmbwarekiData dtCmbwarekiData = kaigoComboData.getCmbwarekiDate("tbl");
		arygenno = dtCmbwarekiData.getSavgenno();
		arygengo = dtCmbwarekiData.getSavgengo();
		arysdate = dtCmbwarekiData.getSavsdate();
		aryedate = dtCmbwarekiData.getSavedate();
		arycalc = dtCmbwarekiData.getSavcalc();

		try{
  		// SQLiteへ接続
	    cnSQLite = new CnSQLite();

      // DbCntlクラスをインスタンス化
			dbCntl = new DbCntl();
			rsCntl = null;

			// 法人名等の情報を取得
			sqlQuery = "";
			sqlQuery += " SELECT";
			sqlQuery += " stritem01,stritem05,stritem06";
			sqlQuery += " FROM";
			sqlQuery += " cntltbl AS cntl";
			sqlQuery += " WHERE";
			sqlQuery += " code = 'COP'";

			// The returned ResultSet is read directly as the current row; null means no COP
			// record, so all three fields become empty strings.
			rsCntl = dbCntl.readSequential(sqlQuery,prgname);
			if (rsCntl != null) {
				// 法人名称
	  	 	copname = rsCntl.getString("stritem01");
	  	 	// 法人電話番号
	  	 	coptel = rsCntl.getString("stritem05");
	  	 	// 法人FAX番号
	  	 	copfax = rsCntl.getString("stritem06");
			} else {
				copname = "";
				coptel = "";
				copfax = "";
			}

			// [印刷設定を取得]
			sqlQuery = "";
			sqlQuery += " SELECT";
			sqlQuery += " intitem03"; // カラーモード
			sqlQuery += " FROM";
			sqlQuery += " cntltbl AS cntl";
			sqlQuery += " WHERE";
			sqlQuery += " code = 'PRT'";

			rsCntl = dbCntl.readSequential(sqlQuery,prgname);
			if (rsCntl != null) {
				// カラーモードの取得
				colormode = rsCntl.getInt("intitem03");

			} else {
				// Without a PRT record, monochrome output is used.
				colormode = 0;
			}

		} catch( Exception e ){

			// 技術ログ出力
			StackTraceElement st[] = e.getStackTrace();
			String strLog = "Kaigo2011=" + st[0].getLineNumber() + " "
											+e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite( strLog );

			e.printStackTrace();

		} finally {

    	// カーソルをクローズ
    	dbCntl.closeDB(prgname);
    	// SQLiteとの接続を切断・解放
			cnSQLite.closeCN();

		}

	}

	private void dateSet() {

		// Cleared first so days missing from the calendar keep weekday 0 and no holiday.
		for (int i = 0; i < 31; i++) {
			tblweek[i] = 0;
			tblholiday[i] = "";
		}

		// 当月（yyyymm)を取得
		int wrkym = savsymd / 100;
		int wrkyy = savsymd / 10000;
		int wrkmm = (savsymd % 10000) / 100;

		// 当月のカレンダーを取得
		SetCalendar setCalendar = new SetCalendar();
		// The calendar holds 42 cells (six weeks) and includes days from the neighbouring months,
		// which the loop below drops.
		setCalendar = setCalendar.getCalendar(wrkym);
		int[] aryyyyy = setCalendar.getCalyy();
		int[] arymmmm = setCalendar.getCalmm();
		int[] arycode = setCalendar.getCalweek();
		String[] aryholiday = setCalendar.getCalholiday();

		int ix1 = 0;
		for (int i = 0; i < 42; i++) {
			// 当月分の日付のみ格納
			if (aryyyyy[i] == wrkyy && arymmmm[i] == wrkmm) {

				// ix1 only advances on days of the target month, so cells are packed in date
				// order: the first matching cell becomes index 0, the 1st.
				tblweek[ix1] = arycode[i];
				tblholiday[ix1] = aryholiday[i];
				ix1++;

			}
		}

		return;
	}

	private String fileOpen() {

		// 対象日付の年号を取得（帳票出力用）
		int wrkyy = savsymd / 10000;
		int wrkmm = (savsymd % 10000) / 100;
		String wrkgen = "";

		// 対象日付の年号を取得
		int ix = 0;
		// Finds the era whose date range contains savsymd and converts the year with that era's
		// offset; if none matches, index 0's era name is used with the Western year unchanged.
		for (int i = 0; i < arygenno.length; i++) {
			if (arysdate[i] <= savsymd && aryedate[i] >= savsymd) {
				ix = i;
				// 西暦を年号に変換
				wrkyy = wrkyy - arycalc[i];
				break;
			}
		}
		wrkgen = arygengo[ix];

		// PDFファイルを作成してオープン
		String filename = "";

		String wrkfolder = CommonArea.pdf_path;

		// [PDF出力先ファイル名の設定]
		filename = setPdf.createPdf(wrkfolder,  "利用者", wrkgen, wrkyy, wrkmm);

		doc = new Document(PageSize.A4);
		try {
			// On failure writer stays null; doc.open still runs, and init then closes the document
			// and stops.
			writer = PdfWriter.getInstance(doc, new FileOutputStream(filename));
		} catch (FileNotFoundException | DocumentException e) {
			// 技術ログ出力
			logWrite.logWrite("Kaigo2011=" + e.getClass().getName() + ": " + e.getMessage());
			e.printStackTrace();
		}
		doc.open();

		return(filename);
	}

	private void printProc() {
    try{

      // One connection serves every user's query and is closed in the finally block after all
      // users.
      cnSQLite = new CnSQLite();
      dbPlan_Name = new DbPlan_Name();
      rsPlan_Name = null;

      int wrkyy = 0;
      int wrkmm = 0;

      // [利用者個々の印刷処理]
  		for (int i = 0; i < savuserid.length; i++) {
  			// [帳票のチェック処理]
  			int swOK = setTable(savuserid[i], savsymd, saveymd);

  			// 該当データがある場合のみ印刷を行う
  			if (swOK == 1) {
  				wrkyy = savsymd / 10000;
  				wrkmm = (savsymd % 10000) / 100;

  				printStart(savname, wrkyy, wrkmm);
  			}
  		}

		} catch( Exception e ){

			// 技術ログ出力
			StackTraceElement st[] = e.getStackTrace();
			String strLog = "Kaigo2011=" + st[0].getLineNumber() + " "
											+e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite( strLog );

			e.printStackTrace();

		} finally {

    	// カーソルをクローズ
    	dbPlan_Name.closeDB(prgname);
    	// SQLiteとの接続を切断・解放
			cnSQLite.closeCN();

		}

	}

	private void fileClose() {
		doc.close();
	}

	private int setTable(int p_userid, int p_sdate, int p_edate)
		throws SQLException {
		int swOk = 0;

		for (int i = 0; i < 31; i++) {
			tblmax[i] = 0;
			for (int j = 0; j < 15; j++) {
				tblservname[i][j] = "";
				tblstime[i][j] = 0;
				tbletime[i][j] = 0;
				tblhelp[i][j] = "";
				tblmemo[i][j] = "";
				tblred[i][j] = 255;
				tblgreen[i][j] = 255;
				tblblue[i][j] = 255;
			}
		}
		reccnt = 0;

		sqlQuery = "";
		sqlQuery += "WITH";

		// 一時テーブルの作成（plan）
		sqlQuery += " plan AS";
		sqlQuery += " (";
		sqlQuery += " SELECT";
		// First half of the union: plans with a first helper, kept as is.
		sqlQuery += " id,userid,date,servid,stime,etime,idle,istime,ietime,helpcnt,help1id AS help1id,help2id AS help2id,memo,result,adddate,uptdate";
		sqlQuery += " FROM plantbl";
		sqlQuery += " WHERE userid = " + p_userid;
		sqlQuery += " AND help1id != 0";
		sqlQuery += " AND date BETWEEN " + p_sdate
							+ " AND " + p_edate;
		sqlQuery += " UNION ALL";
		sqlQuery += " SELECT";
		// Second half swaps the helper ids, so a visit with two helpers yields two rows, each with
		// a different helper in the help1id slot; printBody shows only help1's name.
		sqlQuery += " id,userid,date,servid,stime,etime,idle,istime,ietime,helpcnt,help2id AS help1id,help1id AS help2id,memo,result,adddate,uptdate";
		sqlQuery += " FROM plantbl";
		sqlQuery += " WHERE userid = " + p_userid;
		sqlQuery += " AND help2id != 0";
		sqlQuery += " AND date BETWEEN " + p_sdate
							+ " AND " + p_edate;
		sqlQuery += " )";

		// 上記で作成した一時テーブルからデータの取得
		sqlQuery += " SELECT";
		sqlQuery += " plan.*";
		sqlQuery += ",user.name1 AS username1,user.name2 AS username2";
		sqlQuery += ",user.kana1 AS userkana1,user.kana2 AS userkana2";
		// Helper id 999999999 gives the fixed name 未定 (kana ミテイ), and 0 gives blanks, so neither
		// relies on a helptbl match.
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
		sqlQuery += " ORDER BY";
		// Date then start time then end time, so entries within a day fill the second index in
		// time order.
		sqlQuery += " date,stime,etime";

		rsPlan_Name = dbPlan_Name.readSequential(sqlQuery,prgname);
		// readSequential returns the first row or null, and readNext returns the next row or null;
		// null ends the loop.
		while (rsPlan_Name != null) {
			swOk = 1;

			// 利用者名を取得
  	 	savname = rsPlan_Name.getString("username1")
			+ rsPlan_Name.getString("username2");

			int wrkdate = rsPlan_Name.getInt("date"); // 整数変数
			// The day of the month picks the row; for example, 20110315 gives 15 - 1 = 14.
			int ix1 = wrkdate % 100 - 1; // 日数を取得
			int ix2 = tblmax[ix1];
			tblmax[ix1]++; // 1を追加

			tblservname[ix1][ix2] = rsPlan_Name.getString("servname");

			tblstime[ix1][ix2] = rsPlan_Name.getInt("stime");

			tbletime[ix1][ix2] = rsPlan_Name.getInt("etime");

			// ヘルパー名（姓＋名）
			tblhelp[ix1][ix2] = rsPlan_Name.getString("help1name1")
													+ rsPlan_Name.getString("help1name2");

			tblmemo[ix1][ix2] = rsPlan_Name.getString("memo");

			tblred[ix1][ix2] = rsPlan_Name.getInt("red");
			tblgreen[ix1][ix2] = rsPlan_Name.getInt("green");
			tblblue[ix1][ix2] = rsPlan_Name.getInt("blue");

			reccnt++;

			rsPlan_Name = dbPlan_Name.readNext(prgname);
		}

		return (swOk);
	}

	// 引数（利用者名、西暦）
	private void printStart(String p_name, int p_yy, int p_mm) {

		// Reset for each user, so every user starts at page 1 with a new header.
		pageno = 0;
		gyoline = 0;
		int ix1 = 0; // 配列要素

		olddd = 0;
		for (int i = 0; i < 31; i++) {
			ix1 = tblmax[i]; // 同じ日のデータの数
			if (ix1 == 0) { // データ数が0の場合は
				continue;
			}
			// 同じ日のデータ分繰り返す
			for (int j = 0; j < ix1; j++) {

				// The first entry draws the first header; after that, a new page starts once
				// gyoline passes 35, that is after 36 rows (0 to 35).
				if (pageno == 0) {
					pageno++;
					printHead(p_name, p_yy, p_mm);
					gyoline = 0;
					olddd = 0;
				} else {
					// 35より多い場合
					if (gyoline > 35) {
						// 改ページ
						doc.newPage();
						// ページを一つ増やして
						pageno++;
						// ヘッダーを呼び出し
						printHead(p_name, p_yy, p_mm);
						// gyolineを初期化
						gyoline = 0;
						// Resetting olddd makes the first row on the new page repeat the day and
						// weekday, even mid-day.
						olddd = 0;
					}
				}
				// 1行分を出力（位置はgyolineで決まる）
				printBody(i + 1, tblweek[i], tblholiday[i], i, j);

				// Moves to the next row after each entry, whether or not the day changed.
				gyoline++;
			}
		}
		// Ends the user's last page so the next user's schedule starts on a fresh page.
		doc.newPage();
	}

	private void printHead(String p_name, int p_yy, int p_mm) {
		drawSec(p_mm);

		BaseFont fnt = null;

		try {
			// A Japanese CJK font with a horizontal Unicode encoding; it is needed to draw the
			// kanji and kana.
			fnt = BaseFont.createFont("HeiseiMin-W3", "UniJIS-UCS2-H", false);
		} catch (DocumentException | IOException e1) {
		}

		// Drawing goes straight onto the page's content layer at absolute coordinates, with no
		// layout engine.
		PdfContentByte cb = writer.getDirectContent();
		cb.beginText();
		cb.setColorFill(CMYKColor.BLACK);

		String smsg = "";
		int maxpage = 0;
		// Page total is the rounded-up number of 36-row pages. Example: 73 records give 73 / 36 +
		// 1 = 3.
		if (reccnt % 36 != 0) {
			maxpage = (reccnt / 36) + 1;
		} else {
			maxpage = (reccnt / 36);
		}
		DecimalFormat fmt = new DecimalFormat("#0");
		cb.setFontAndSize(fnt, 11);
		smsg = p_name + " 様  ( " + fmt.format(pageno) + " / "
				+ fmt.format(maxpage) + " )";
		// y 785 sits above the top border at 780, in the title band.
		cb.showTextAligned(PdfContentByte.ALIGN_LEFT, smsg, 35, 785, 0);

		cb.endText();
	}

	private void printBody(int dd, int p_week, String p_holiday, int ix1, int ix2) {
		// gyolineを基準にして表の位置を決める
		// ddは日数を含む
		BaseFont fnt = null;

		try {
			fnt = BaseFont.createFont("HeiseiMin-W3", "UniJIS-UCS2-H", false);
		} catch (DocumentException | IOException e1) {
		}

		PdfContentByte cb = writer.getDirectContent();
		cb.beginText();

		String smsg = "";
		cb.setFontAndSize(fnt, 11);
		// Row 0's baseline is 744, inside the header-to-first-line band (760 to 740); each row is
		// 20 lower, so row 35 lands at 44, just above the bottom border at 40.
		int posy = 744 - gyoline * 20;
		int wrkhh = 0;
		int wrkmm = 0;

		// 黒文字
		cb.setColorFill(CMYKColor.BLACK);

		// 日付が変わった時のみ日付と曜日を出力
		DecimalFormat fmtdd = new DecimalFormat("#0");
		// The day and weekday are printed only on a page's first row for that day; later rows of
		// the same day leave the columns blank.
		if (dd != olddd) {
			smsg = fmtdd.format(dd);
			cb.showTextAligned(PdfContentByte.ALIGN_RIGHT, smsg, 57, posy, 0);
			// In colour mode, red is used for weekday code 1 (日) or for any non-empty holiday
			// name.
			if (colormode == 0) {
				cb.setColorFill(CMYKColor.BLACK);
			} else {
				// 日曜・祝日は赤を設定
				if (p_week != 1 && p_holiday.equals("")) {
					cb.setColorFill(CMYKColor.BLACK);
				} else {
					cb.setColorFill(CMYKColor.RED);
				}
			}
			smsg = weekname[p_week];
			cb.showTextAligned(PdfContentByte.ALIGN_CENTER, smsg, 80, posy, 0);
			// Stored so later entries of the same day skip the date columns.
			olddd = dd;

		}



		// 黒文字
		cb.setColorFill(CMYKColor.BLACK);
		// 時刻の取得（開始時刻、終了時刻）→ 時刻をフォーマットで整形して表示
		DecimalFormat fmthh = new DecimalFormat("#0");
		DecimalFormat fmtmm = new DecimalFormat("00");
		// Minutes become h:mm; for example, 545 gives 545 / 60 = 9 and 545 % 60 = 5, shown as
		// 9:05.
		wrkhh = tblstime[ix1][ix2] / 60;
		wrkmm = tblstime[ix1][ix2] % 60;
		smsg = fmthh.format(wrkhh) + ":" + fmtmm.format(wrkmm);
		cb.showTextAligned(PdfContentByte.ALIGN_RIGHT, smsg, 128, posy, 0);
		wrkhh = tbletime[ix1][ix2] / 60;
		wrkmm = tbletime[ix1][ix2] % 60;
		smsg = fmthh.format(wrkhh) + ":" + fmtmm.format(wrkmm);
		cb.showTextAligned(PdfContentByte.ALIGN_RIGHT, smsg, 168, posy, 0);
		// サービス名
		smsg = tblservname[ix1][ix2];
		cb.showTextAligned(PdfContentByte.ALIGN_LEFT, smsg, 180, posy, 0);

		// 黒文字
		cb.setColorFill(CMYKColor.BLACK);

		// 担当者
		smsg = tblhelp[ix1][ix2];
		cb.showTextAligned(PdfContentByte.ALIGN_LEFT, smsg, 290, posy, 0);

		// 備考
		smsg = tblmemo[ix1][ix2];
		// memo can be null from the query, and null is skipped rather than drawn.
		if (smsg != null) {
			cb.showTextAligned(PdfContentByte.ALIGN_LEFT, smsg, 380, posy, 0);
		}

		cb.endText();
	}

	private void drawSec(int p_mm) {
		BaseFont fnt = null;

		try {
			fnt = BaseFont.createFont("HeiseiMin-W3", "UniJIS-UCS2-H", false);
		} catch (DocumentException | IOException e1) {
		}

		int posy = 0;
		PdfContentByte cb = writer.getDirectContent();
		// Draws the page frame: top at 780, a header line at 760, bottom at 40, sides at 35 and
		// 565.
		cb.setLineWidth(1f);
		cb.setColorFill(CMYKColor.BLACK);
		cb.setLineDash(1f);

		// 枠
		cb.moveTo(35, 780); // 上
		cb.lineTo(565, 780);
		cb.moveTo(35, 760); // 見出し下
		cb.lineTo(565, 760);
		cb.moveTo(35, 40); // 下
		cb.lineTo(565, 40);
		cb.moveTo(35, 780); // 左
		cb.lineTo(35, 40);
		cb.moveTo(565, 780); // 右
		cb.lineTo(565, 40);

		cb.stroke();

		// 行
		cb.setLineWidth(0.5f);
		cb.setColorFill(CMYKColor.BLACK);

		// Draws 35 lines from 740 down to 60, splitting 760 to 40 into the 36 rows that printStart
		// fills per page.
		for (int i = 0; i < 35; i++) {
			posy = 740 - i * 20;
			cb.moveTo(35, posy);
			cb.lineTo(565, posy);
		}

		// 列
		cb.moveTo(65, 780);
		cb.lineTo(65, 40);
		cb.moveTo(95, 780);
		cb.lineTo(95, 40);
		// This divider starts at 760, not 780, so the 時間 heading spans both the start and end time
		// columns.
		cb.moveTo(135, 760);
		cb.lineTo(135, 40);
		cb.moveTo(175, 780);
		cb.lineTo(175, 40);
		cb.moveTo(285, 780);
		cb.lineTo(285, 40);
		cb.moveTo(375, 780);
		cb.lineTo(375, 40);

		cb.stroke();
		cb.beginText();
		cb.setColorFill(CMYKColor.BLACK);

		cb.setFontAndSize(fnt, 14);
		// 月
		DecimalFormat fmt = new DecimalFormat("#0");
		String smsg = fmt.format(p_mm) + "月 介護スケジュール";
		cb.showTextAligned(PdfContentByte.ALIGN_CENTER, smsg, 260, 785, 0);

		// 小さい文字
		cb.setFontAndSize(fnt, 11);
		cb.showTextAligned(PdfContentByte.ALIGN_LEFT, "御利用者", 35, 800, 0);

		cb.showTextAligned(PdfContentByte.ALIGN_CENTER, "日付", 50, 764, 0);
		cb.showTextAligned(PdfContentByte.ALIGN_CENTER, "曜日", 80, 764, 0);
		cb.showTextAligned(PdfContentByte.ALIGN_CENTER, "時　　間", 135, 764, 0);
		cb.showTextAligned(PdfContentByte.ALIGN_CENTER, "区分", 230, 764, 0);
		cb.showTextAligned(PdfContentByte.ALIGN_CENTER, "介護者", 330, 764, 0);
		cb.showTextAligned(PdfContentByte.ALIGN_CENTER, "備　　考", 470, 764, 0);

		// 法人名を1文字ずつ均等に配置
		int len1 = copname.length();
		int posx = 405;
		// Font size shrinks with length; for example, 20 characters give 160 / 20 = 8, and the gap
		// is (160 - 8 - 152) / 19 = 0.
		int sizefont = (len1 > 0) ? 160 / len1 : 14;
		if (sizefont > 14) {
			sizefont = 14;
		}
		// With two characters or fewer no extra gap is added. Spacing example: len1 = 10 gives
		// sizefont 14 (capped from 16) and len2 = (160 - 14 - 126) / 9 = 2.
		int len2 = (len1 > 2) ? (160 - sizefont - (len1 - 1) * sizefont) / (len1 - 1) : 0;

		for (int i = 0; i < len1; i++) {
			if (i != 0) {
				posx = posx + sizefont + len2;
			}
			cb.setFontAndSize(fnt, sizefont);
			smsg = copname.substring(i, i + 1);
			cb.showTextAligned(PdfContentByte.ALIGN_LEFT, smsg, posx, 800, 0);
		}

		cb.setFontAndSize(fnt, 9);
		smsg = "敬称略";
		cb.showTextAligned(PdfContentByte.ALIGN_LEFT, smsg, 360, 785, 0);

		// 電話・FAX番号
		smsg = "TEL: " + coptel + "  FAX: " + copfax;
		// Right-aligned to the right border at x 565.
		cb.showTextAligned(PdfContentByte.ALIGN_RIGHT, smsg, 565, 785, 0);

		cb.endText();
	}

}
