/*
 * Builds the value lists that combo boxes and tables show: twelve year-month entries around a
 * given month, and rows read from the control, user, helper, service and service-kind tables. Each
 * public getter on the outer class creates an empty instance of a nested holder class and calls
 * that holder's fetch method, which returns a holder filled with parallel arrays, one array per
 * column. Each database fetch first runs a count query through getCount to size its arrays, then
 * reads rows in order and stores them by index. In "cmb" mode the arrays get one extra slot at
 * index 0 that stays blank. The nested classes are inner classes, so they share the outer
 * instance's connection, accessor, query and result-set fields, and one fetch must finish before
 * another starts on the same KaigoComboData.
 */
package subroutine;

import connect.CnSQLite;

import dbaccess.DbAccess_Cnt;
import dbaccess.DbCntl;
import dbaccess.DbHelp;
import dbaccess.DbKind;
import dbaccess.DbServ_Kind;
import dbaccess.DbUser;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.Calendar;

//*****************************************************************************
//　処理概要　：
//  　　　　　　コンボボックスに表示する為のデータを取得する。
//
//   *) getCount()               個数取得
//
//*****************************************************************************

public class KaigoComboData {
	
// ********************************************************************
// インスタンス名
	
private final String prgname="KaigoComboData";

// ********************************************************************
// 項目域
	
// DB関連
	
  private String sqlQuery;
  
  /**
   * Connection holder that each fetch creates anew and closes with closeCN at the end of that
   * fetch's finally block, after the table accessors are closed.
   */
  private CnSQLite cnSQLite;
  /**
   * Accessor used only by getCount for the count query. Each fetch must create it before calling
   * getCount, because getCount reads this field rather than taking it as an argument.
   */
  private DbAccess_Cnt dbAccess_Cnt;
  /**
   * Table accessors, each created by the fetch that reads its table and closed in that fetch's
   * finally block. readSequential opens an ordered query and readNext advances it, and the fetch
   * loops treat a null return from either as the end of the rows.
   */
  private DbUser dbUser;
  private DbCntl dbCntl;
  private DbHelp dbHelp;
  private DbServ_Kind dbServ_Kind;
  private DbKind dbKind;
  
  /**
   * Cursors returned by the accessors. rsAccess_Cnt is set by getCount, and the fetch loops walk
   * the others until an accessor hands back null.
   */
  private ResultSet rsAccess_Cnt;
  private ResultSet rsCntl;
  private ResultSet rsUser;
  private ResultSet rsHelp;
  private ResultSet rsServ_Kind;
  private ResultSet rsKind;
  	
//　ログ出力用
	
	private LogWrite logWrite = new LogWrite();
	
// ********************************************************************
// データクラス

//＊＊＊＊＊＊＊＊＊＊
//　西暦年月データ
//＜取得データ＞
//   西暦年月(int型)　　　・12個の西暦年月
//   西暦年月(String型)　 ・12個の西暦年月
//＊＊＊＊＊＊＊＊＊＊
	
	public class DtCmbymData {
		
// 項目域
		
		private int[] savyymm = new int[12];
		/**
		 * Both arrays start at length 12, and getCmbyymmData fills every slot. Index i in one
		 * array matches index i in the other.
		 */
		private String[] savyymmname = new String[12];
		
// コンストラクタ
		
		public DtCmbymData() {}
		
		/**
		 * Keeps the given array references as they are, so the holder returned by getCmbyymmData
		 * points at the same arrays as the instance that built it.
		 */
		public DtCmbymData(
			  int[] savyymm
			, String[] savyymmname
		) {
			this.savyymm = savyymm;
			this.savyymmname = savyymmname;
		}
		
// get
		
		public int[] getSavyymm() {
			return savyymm;
		}	
		public String[] getSavyymmname() {
			return savyymmname;
		}	
		
// 西暦年月データ取得
		
		public DtCmbymData getCmbyymmData(
				int p_yy,
				int p_mm
		) {
			
			// Works on local copies of the year and month, which the Calendar steps below
			// overwrite.
			int wrkyy = p_yy;
			int wrkmm = p_mm;
			
			DtCmbymData dtCmbymData = null;

			DecimalFormat fmtyy = new DecimalFormat("0000");
			DecimalFormat fmtmm = new DecimalFormat("00");
	  		
			int wrkym[] = new int[12];
			String wrkname[] = new String[12];
			
			// Calendar months count from 0, so p_mm is read as a zero-based month index: p_mm = 3
			// starts from the fourth month of year p_yy, and day 1 of that month is used.
			Calendar nowDate = Calendar.getInstance();
			
			nowDate.set( wrkyy , wrkmm , 1);
			// Steps back nine months, so the twelve entries cover the nine months before the given
			// month, the month itself, and the two after it. Calendar carries the year, so the
			// fourth month of year Y becomes the seventh month of Y-1.
			nowDate.add( Calendar.MONTH , -9 );
			wrkyy = nowDate.get(Calendar.YEAR);
			// Converts the zero-based Calendar month back to a value from 1 to 12 for the stored
			// entries, giving 7 in the example above.
			wrkmm = nowDate.get(Calendar.MONTH) + 1;
			
			for ( int i=0 ; i < 12 ; i++ ) {
				
				// Packs year and month as yyyymm, so year Y-1 with month 7 gives (Y-1)*100+7. The
				// label pads the year to four digits and the month to two, so month 7 is shown as
				// 07.
				wrkym[i] = ( wrkyy * 100 ) + wrkmm;
				wrkname[i] = fmtyy.format(wrkyy)
						   + " 年 "
						   + fmtmm.format(wrkmm)
						   + " 月"
						;
				
				savyymm[i] = wrkym[i];
				savyymmname[i] = wrkname[i];
				
				 // Rolls past month 12 into month 1 of the next year. Starting from the seventh
				 // month of Y-1, the twelfth and last entry lands on the sixth month of Y, and the
				 // given month sits at index 9.
				 wrkmm++;
				 if ( wrkmm > 12 ) {
					 wrkyy ++;
					 wrkmm = 1;
				 }
			}
			// Wraps this instance's own arrays, just filled above, in a new holder instead of
			// copying them.
			dtCmbymData = new DtCmbymData(
				  savyymm
				, savyymmname
			);

			return dtCmbymData;
		}
	}
	
	/**
	 * Creates an empty holder only to call its fetch method; the holder returned by that method is
	 * the one that carries the data. Each call uses a new host, so it fills fresh arrays.
	 */
	public DtCmbymData getCmbyymmData(
			int p_yy,
			int p_mm
	) {
		
		DtCmbymData dtCmbymData = null;
		dtCmbymData = new DtCmbymData();
		dtCmbymData = dtCmbymData.getCmbyymmData(p_yy , p_mm);
		
		return dtCmbymData;
	}

//＊＊＊＊＊＊＊＊＊＊
//　和暦改元データ
//＜取得データ＞
//   no               (int型)
//   stritem01        (String型) ・和暦改元名
//   intitem01        (int型)    ・西暦開始日
//   intitem02        (int型)    ・西暦終了日
//   intitem03        (int型)    ・西暦計算用年
//＊＊＊＊＊＊＊＊＊＊
	
	public class DtCmbwarekiData {
		
// 項目域
		
		private int[] savgenno = null;
		/**
		 * Parallel arrays with one entry per WAREKI row of cntltbl, plus the blank head slot in
		 * cmb mode. They stay null until getCmbwarekiData allocates them.
		 */
		private String[] savgengo = null;
		private int[] savsdate = null;
		private int[] savedate = null;
		private int[] savcalc = null;

// コンストラクタ
		
		public DtCmbwarekiData() {}
		
		/**
		 * Stores the given array references without copying, so the new holder shares the arrays
		 * the fetch just filled.
		 */
		public DtCmbwarekiData(
			  int[] savgenno
			, String[] savgengo
			, int[] savsdate
			, int[] savedate
			, int[] savcalc
		) {
			this.savgenno = savgenno;
			this.savgengo = savgengo;
			this.savsdate = savsdate;
			this.savedate = savedate;
			this.savcalc = savcalc;
		}

// get
		
		public int[] getSavgenno() {
			return savgenno;
		}
		public String[] getSavgengo() {
			return savgengo;
		}
		public int[] getSavsdate() {
			return savsdate;
		}
		public int[] getSavedate() {
			return savedate;
		}
		public int[] getSavcalc() {
			return savcalc;
		}
	
// 和暦改元データ取得
		
		public DtCmbwarekiData getCmbwarekiData(
			String p_mode
		) {

			DtCmbwarekiData dtCmbwarekiData = null;

			// Any exception is logged, and the result then stays null, because the holder is only
			// built at the end of this try block.
			try {
				cnSQLite = new CnSQLite();
				dbAccess_Cnt = new DbAccess_Cnt();
				dbCntl = new DbCntl();
				
				rsAccess_Cnt = null;
				rsCntl = null;

				sqlQuery = "";
				sqlQuery += " SELECT";
				sqlQuery += " count(id) AS object_cnt";
				sqlQuery += " FROM";
				sqlQuery += " cntltbl";
				sqlQuery += " WHERE";
				sqlQuery += " code = 'WAREKI'";
				
				int cnt = 0;
				// p_mode must be "tbl" or "cmb". "cmb" adds one slot for a blank first entry, so 4
				// matching rows give arrays of length 5 with the rows at indexes 1 to 4.
				if ( p_mode.equals( "tbl" ) ) {
					cnt = getCount( sqlQuery );
				} else if ( p_mode.equals( "cmb" ) ) {
					cnt = getCount( sqlQuery ) +1;
				}
				
				savgenno = new int[cnt];
				savgengo = new String[cnt];
				savsdate = new int[cnt];
				savedate = new int[cnt];
				savcalc = new int[cnt];
							
				// Sets blank defaults. In cmb mode, index 0 keeps these values as the empty
				// choice.
				for ( int i = 0 ; i < savgenno.length ; i++ ) {
					savgenno[i] = 0;
					savgengo[i] = "";
					savsdate[i] = 0;
					savedate[i] = 0;
					savcalc[i] = 0;
				}
				
				sqlQuery = "";
				sqlQuery += " SELECT";
				// Must keep the same WHERE as the count query above, since that count sized the
				// arrays these rows fill. ORDER BY no fixes the index order.
				sqlQuery += " no,stritem01,intitem01,intitem02,intitem03";
				sqlQuery += " FROM";
				sqlQuery += " cntltbl AS cntl";		
				sqlQuery += " WHERE";
				sqlQuery += " code = 'WAREKI'";
				sqlQuery += " ORDER BY";
				sqlQuery += " no";

				rsCntl = dbCntl.readSequential( sqlQuery , "KaigoComboData" );

				int ix = 0;
				
				// Starts writing at index 1 in cmb mode, which leaves the blank head entry
				// untouched.
				if ( p_mode.equals( "tbl" ) ) {
					ix = 0;
				} else if ( p_mode.equals( "cmb" ) ) {
					ix = 1;
				}

				// A null from readSequential or readNext means no row remains, so an empty WAREKI
				// set leaves only the defaults.
				while ( rsCntl != null) {
					
					savgenno[ix] = rsCntl.getInt( "no" );
					savgengo[ix] = rsCntl.getString( "stritem01" );
					savsdate[ix] = rsCntl.getInt( "intitem01" );
					savedate[ix] = rsCntl.getInt( "intitem02" );
					savcalc[ix] = rsCntl.getInt( "intitem03" );
					
					ix ++;
					
					rsCntl = dbCntl.readNext( "KaigoComboData" );
					
				}
				
				dtCmbwarekiData = new DtCmbwarekiData(
					  savgenno
					, savgengo
					, savsdate
					, savedate
					, savcalc
				);

			} catch (Exception e) {
				// The log entry holds prgname, the line number of the innermost stack frame, and
				// the exception's class name and message. The full trace also goes to standard
				// error.
				StackTraceElement[] st = e.getStackTrace();

				String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();

				logWrite.logWrite(strLog);
				
				e.printStackTrace();
			} finally {
				// Closes the count accessor, then the table accessor, then the connection. This
				// runs on success and on failure alike.
				dbAccess_Cnt.closeDB( "KaigoComboData" );
				dbCntl.closeDB("KaigoComboData");
				
				cnSQLite.closeCN();
			}

			return dtCmbwarekiData;
			
		}

	}

//＊＊＊＊＊＊＊＊＊＊
//　介護度データ
//＜取得データ＞
//   no               (int型)
//   stritem01        (String型) ・介護度名
//   intitem01        (int型)    ・ポイント
//＊＊＊＊＊＊＊＊＊＊
	
	public class DtCmblevelData {
		
// 項目域
		
		private int[] savno = null;
		/**
		 * Parallel arrays for the CARELEVEL rows of cntltbl: the no column, the stritem01 name,
		 * and the intitem01 value, stored as savpoint.
		 */
		private String[] savname = null;
		private int[] savpoint = null;
		
// コンストラクタ
		
		public DtCmblevelData() {}
		
		public DtCmblevelData(
				  int[] savno
				, String[] savname
				, int[] savpoint
		) {
			this.savno = savno;
			this.savname = savname;
			this.savpoint = savpoint;
		}
		
// get
		
		public int[] getSavno() {
			return savno;
		}
		public String[] getSavname() {
			return savname;
		}
		public int[] getSavpoint() {
			return savpoint;
		}
		
// 介護度データ取得
		
		public DtCmblevelData getCmblevelData(
			String p_mode
		) {

			DtCmblevelData dtCmblevelData = null;

			// Follows the same count, allocate, default and read steps as getCmbwarekiData, and
			// likewise returns null after a logged failure.
			try {
				cnSQLite = new CnSQLite();
				dbAccess_Cnt = new DbAccess_Cnt();
				dbCntl = new DbCntl();
				
				rsAccess_Cnt = null;
				rsCntl = null;

				sqlQuery = "";
				sqlQuery = "";
				sqlQuery += " SELECT";
				sqlQuery += " count(id) AS object_cnt";
				sqlQuery += " FROM";
				sqlQuery += " cntltbl";
				sqlQuery += " WHERE";
				sqlQuery += " code = 'CARELEVEL'";

				int cnt = 0;
				if ( p_mode.equals( "tbl" ) ) {
					cnt = getCount( sqlQuery );
				} else if ( p_mode.equals( "cmb" ) ) {
					// In cmb mode the extra slot holds the blank entry at index 0, so 5 care
					// levels give arrays of length 6.
					cnt = getCount( sqlQuery ) +1;
				}
				
				savno = new int[cnt];
				savname = new String[cnt];
				savpoint = new int[cnt];
						
				for ( int i = 0 ; i < savno.length ; i++ ) {
					savno[i] = 0;
					savname[i] = "";
					savpoint[i] = 0;
				}

				sqlQuery = "";
				sqlQuery += " SELECT";
				// Selects every column but reads only no, stritem01 and intitem01. The filter
				// matches the count query, so the rows fit the arrays.
				sqlQuery += " *";
				sqlQuery += " FROM";
				sqlQuery += " cntltbl AS cntl";		
				sqlQuery += " WHERE";
				sqlQuery += " code = 'CARELEVEL'";
				sqlQuery += " ORDER BY";
				sqlQuery += " no";
				
				rsCntl = dbCntl.readSequential( sqlQuery , "KaigoComboData" );
				
				int ix = 0;
				
				if ( p_mode.equals( "tbl" ) ) {
					ix = 0;
				} else if ( p_mode.equals( "cmb" ) ) {
					ix = 1;
				}

				// Each CARELEVEL row is written at ix, then ix moves to the next slot; the loop
				// ends when readNext returns null.
				while ( rsCntl != null) {
					
					savno[ix] = rsCntl.getInt( "no" );
					savname[ix] = rsCntl.getString( "stritem01" );
					savpoint[ix] = rsCntl.getInt( "intitem01" );
					
					ix ++;
					
					rsCntl = dbCntl.readNext( "KaigoComboData" );
					
				}
				
				dtCmblevelData = new DtCmblevelData(
					  savno
					, savname
					, savpoint
				);

			} catch (Exception e) {
				StackTraceElement[] st = e.getStackTrace();

				String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();

				logWrite.logWrite(strLog);
				
				e.printStackTrace();
			} finally {
				dbAccess_Cnt.closeDB( "KaigoComboData" );
				dbCntl.closeDB("KaigoComboData");
				
				cnSQLite.closeCN();
			}

			return dtCmblevelData;
			
		}

	}

	/**
	 * Entry point for the care-level list, built the same way as getCmbyymmData: an empty host
	 * instance whose fetch returns the filled holder.
	 */
	public DtCmblevelData getCmblevelDate(
			String p_mode
	) {
		
		DtCmblevelData dtCmblevelData = null;
		dtCmblevelData = new DtCmblevelData();
		dtCmblevelData = dtCmblevelData.getCmblevelData( p_mode );
		
		return dtCmblevelData;

	}
	
//＊＊＊＊＊＊＊＊＊＊
//　ユーザーデータ
//＜取得データ＞
//   id               (int型)
//   name             (String型) ・名字＋名前
//＊＊＊＊＊＊＊＊＊＊
	
	public class DtCmbuserData {
		
// 項目域
		
		private int[] savid = null;
		private String[] savname = null;
		/**
		 * savcnt is set from the array length, so in cmb mode it also counts the blank head entry:
		 * 3 users give 4.
		 */
		private int savcnt = 0;
		
// コンストラクタ
		
		public DtCmbuserData() {}
		
		public DtCmbuserData(
				  int[] savid
				, String[] savname
				, int savcnt
		) {
			this.savid = savid;
			this.savname = savname;
			this.savcnt = savcnt;
		}

// get
		
		public int[] getSavid() {
			return savid;
		}
		public String[] getSavname() {
			return savname;
		}	
		public int getSavcnt() {
			return savcnt;
		}

// ユーザーデータ取得
		
		public DtCmbuserData getCmbuserData(
			String p_mode
		) {

			DtCmbuserData dtCmbuserData = null;

			// Reads the whole user table with no filter, so the count and the row query cover the
			// same rows.
			try {
				cnSQLite = new CnSQLite();
				dbAccess_Cnt = new DbAccess_Cnt();
				dbUser = new DbUser();
				
				rsAccess_Cnt = null;
				rsUser = null;

				sqlQuery = "";
				sqlQuery += " SELECT";
				sqlQuery += " count(id) AS object_cnt";
				sqlQuery += " FROM";
				sqlQuery += " usertbl";
				
				int cnt = 0;
				if ( p_mode.equals( "tbl" ) ) {
					cnt = getCount( sqlQuery );
				} else if ( p_mode.equals( "cmb" ) ) {
					cnt = getCount( sqlQuery ) +1;
				}
				
				savid = new int[cnt];
				savname = new String[cnt];
				
				for ( int i = 0 ; i < savid.length ; i++ ) {
					savid[i] = 0;
					savname[i] = "";
				}

				sqlQuery = "";
				sqlQuery += " SELECT";
				sqlQuery += " id,name1,name2";
				sqlQuery += " FROM";
				sqlQuery += " usertbl AS user";		
				sqlQuery += " ORDER BY";
				// Rows are sorted by kana1, then kana2, so the index order follows those columns
				// rather than id.
				sqlQuery += " kana1,kana2";
				
				rsUser = dbUser.readSequential( sqlQuery , "KaigoComboData" );
				
				int ix = 0;
				
				if ( p_mode.equals( "tbl" ) ) {
					ix = 0;
				} else if ( p_mode.equals( "cmb" ) ) {
					ix = 1;
				}

				while ( rsUser != null) {
					
					savid[ix] = rsUser.getInt( "id" );
					// The display name is name1 followed directly by name2, with nothing placed
					// between them.
					String strname = rsUser.getString( "name1" ) + rsUser.getString( "name2" );
					savname[ix] = strname;

					ix ++;
					
					rsUser = dbUser.readNext( "KaigoComboData" );
					
				}

			} catch (Exception e) {
				StackTraceElement[] st = e.getStackTrace();

				String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();

				logWrite.logWrite(strLog);
				
				e.printStackTrace();
			} finally {
				dbAccess_Cnt.closeDB( "KaigoComboData" );
				dbUser.closeDB("KaigoComboData");
				
				cnSQLite.closeCN();
			}

			// Built after the finally block rather than inside the try, unlike the wareki and
			// level fetches. Rows read before a logged exception are therefore still returned,
			// together with the defaults in the remaining slots.
			dtCmbuserData = new DtCmbuserData(
				  savid
				, savname
				, savid.length
			);

			return dtCmbuserData;
			
		}

	}

//＊＊＊＊＊＊＊＊＊＊
//　ヘルプユーザーデータ
//＜取得データ＞
//   id               (int型)
//   name             (String型) ・名字＋名前
//＊＊＊＊＊＊＊＊＊＊
	
	public class DtCmbhelpData {
		
// 項目域
		
		private int[] savid = null;
		private String[] savname = null;
		/**
		 * Same layout as the user holder: ids and joined names by index, with savcnt equal to the
		 * array length, including any blank head slot.
		 */
		private int savcnt = 0;
		
// コンストラクタ
		
		public DtCmbhelpData() {}
		
		public DtCmbhelpData(
				  int[] savid
				, String[] savname
				, int savcnt
		) {
			this.savid = savid;
			this.savname = savname;
			this.savcnt = savcnt;
		}

// get
		
		public int[] getSavid() {
			return savid;
		}
		public String[] getSavname() {
			return savname;
		}	
		public int getSavcnt() {
			return savcnt;
		}

// ヘルプユーザーデータ取得
		
		public DtCmbhelpData getCmbhelpData(
			String p_mode
		) {
			
			DtCmbhelpData dtCmbhelpData = null;

			// Applies the same steps as getCmbuserData to helptbl, including the name joined from
			// name1 and name2 and the holder built after the finally block.
			try {
				cnSQLite = new CnSQLite();
				dbAccess_Cnt = new DbAccess_Cnt();
				dbHelp = new DbHelp();

				rsAccess_Cnt = null;
				rsHelp = null;

				sqlQuery = "";
				sqlQuery += " SELECT";
				sqlQuery += " count(id) AS object_cnt";
				sqlQuery += " FROM";
				sqlQuery += " helptbl";
				
				int cnt = 0;
				if ( p_mode.equals( "tbl" ) ) {
					cnt = getCount( sqlQuery );
				} else if ( p_mode.equals( "cmb" ) ) {
					cnt = getCount( sqlQuery ) +1;
				}
								
				savid = new int[cnt];
				savname = new String[cnt];
				
				for ( int i = 0 ; i < savid.length ; i++ ) {
					savid[i] = 0;
					savname[i] = "";
				}

				sqlQuery = "";
				sqlQuery += " SELECT";
				sqlQuery += " id,name1,name2";
				sqlQuery += " FROM";
				sqlQuery += " helptbl AS help";		
				sqlQuery += " ORDER BY";
				// Sorted by kana1, then kana2, as in the user list, so helpers appear in the order
				// of those columns.
				sqlQuery += " kana1,kana2";
				
				rsHelp = dbHelp.readSequential( sqlQuery , "KaigoComboData" );
				
				int ix = 0;
				
				if ( p_mode.equals( "tbl" ) ) {
					ix = 0;
				} else if ( p_mode.equals( "cmb" ) ) {
					ix = 1;
				}

				while ( rsHelp != null) {
					
					savid[ix] = rsHelp.getInt( "id" );
					String strname = rsHelp.getString( "name1" ) + rsHelp.getString( "name2" );
					savname[ix] = strname;
					
					ix ++;
					
					rsHelp = dbHelp.readNext( "KaigoComboData" );
					
				}
				
			} catch (Exception e) {
				StackTraceElement[] st = e.getStackTrace();

				String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();

				logWrite.logWrite(strLog);
				
				e.printStackTrace();
			} finally {
				dbAccess_Cnt.closeDB( "KaigoComboData" );
				dbHelp.closeDB("KaigoComboData");
				
				cnSQLite.closeCN();
			}

			dtCmbhelpData = new DtCmbhelpData(
				  savid
				, savname
				, savid.length
			);

			return dtCmbhelpData;
			
		}

	}

//＊＊＊＊＊＊＊＊＊＊
//　サービスデータ
//＜取得データ＞
//  serv.id AS id
//  kindid
//  serv.name AS name
//  period
//  min
//  max
//  kind.name AS kindname
//  kind.shortname AS kindshort
//  kind.mark AS kindmark
//  kind.red AS red
//  kind.green AS green
//  kind.blue AS blue
//＊＊＊＊＊＊＊＊＊＊
	
	public class DtCmbservData {
		
// 項目域
		
		private int[] savid = null;
		private String[] savname = null;
		private int[] savperiod = null;
		private int[] savmin = null;
		private int[] savmax = null;
		private String[] savkindname = null;
		private String[] savkindshort = null;
		private String[] savkindmark = null;
		private int[] savred = null;
		private int[] savgreen = null;
		/**
		 * Parallel arrays: service columns from servtbl, side by side with the kind's name, short
		 * name, mark and red, green and blue values from kindtbl.
		 */
		private int[] savblue = null;
		
// コンストラクタ
		
		public DtCmbservData() {}
		
		public DtCmbservData(
				  int[] savid
				, String[] savname
				, int[] savperiod
				, int[] savmin
				, int[] savmax
				, String[] savkindname
				, String[] savkindshort
				, String[] savkindmark
				, int[] savred
				, int[] savgreen
				, int[] savblue
		) {
			this.savid = savid;
			this.savname = savname;
			this.savperiod = savperiod;
			this.savmin = savmin;
			this.savmax = savmax;
			this.savkindname = savkindname;
			this.savkindshort = savkindshort;
			this.savkindmark = savkindmark;
			this.savred = savred;
			this.savgreen = savgreen;
			this.savblue = savblue;
		}
		
// get
		
		public int[] getSavid() {
			return savid;
		}
		public String[] getSavname() {
			return savname;
		}	
		public int[] getSavperiod() {
			return savperiod;
		}
		public int[] getSavmin() {
			return savmin;
		}
		public int[] getSavmax() {
			return savmax;
		}
		public String[] getSavkindname() {
			return savkindname;
		}
		public String[] getSavkindshort() {
			return savkindshort;
		}
		public String[] getSavkindmark() {
			return savkindmark;
		}
		public int[] getSavred() {
			return savred;
		}
		public int[] getSavgreen() {
			return savgreen;
		}
		public int[] getSavblue() {
			return savblue;
		}
		
// サービスデータ取得
		
		public DtCmbservData getCmbservData(
			String p_mode
		  , int p_kindid
		) {
			
			DtCmbservData dtCmbservData = null;

			try {
				cnSQLite = new CnSQLite();
				dbAccess_Cnt = new DbAccess_Cnt();
				dbServ_Kind = new DbServ_Kind();

				rsAccess_Cnt = null;
				rsServ_Kind = null;

				sqlQuery = "";
				sqlQuery += " SELECT";
				sqlQuery += " count(id) AS object_cnt";
				sqlQuery += " FROM";
				sqlQuery += " servtbl";
				sqlQuery += " WHERE";
				// The count filters servtbl on kindid alone, the same condition the row query
				// applies. p_kindid is concatenated into the SQL text as a number.
				sqlQuery += " kindid = " + p_kindid;
											
				int cnt = 0;
				if ( p_mode.equals( "tbl" ) ) {
					cnt = getCount( sqlQuery );
				} else if ( p_mode.equals( "cmb" ) ) {
					cnt = getCount( sqlQuery ) +1;
				}
				
				savid = new int[cnt];
				savname = new String[cnt];
				savperiod = new int[cnt];
				savmin = new int[cnt];
				savmax = new int[cnt];
				savkindname = new String[cnt];
				savkindshort = new String[cnt];
				savkindmark = new String[cnt];
				savred = new int[cnt];
				savgreen = new int[cnt];
				savblue = new int[cnt];
				
				for ( int i = 0 ; i < savid.length ; i++ ) {
					savid[i] = 0;
					savname[i] = "";
					savperiod[i] = 0;
					savmin[i] = 0;
					savmax[i] = 0;
					savkindname[i] = "";
					savkindshort[i] = "";
					savkindmark[i] = "";
					savred[i] = 0;
					savgreen[i] = 0;
					savblue[i] = 0;
				}
				
				sqlQuery = "";
				sqlQuery += " SELECT";
				sqlQuery += " serv.id AS id,serv.kindid AS kindid,serv.name AS name,serv.period AS period,serv.min AS min,serv.max AS max";
				sqlQuery += ",kind.name AS kindname,kind.shortname AS kindshort,kind.mark AS kindmark";
				sqlQuery += ",kind.facility AS facility";
				sqlQuery += ",kind.red AS red,kind.green AS green,kind.blue AS blue";
				sqlQuery += " FROM";
				sqlQuery += " servtbl AS serv";
				// The LEFT JOIN keeps services whose kindid has no kindtbl row. Their kind columns
				// come back as SQL NULL, which JDBC getString returns as null and getInt returns
				// as 0.
				sqlQuery += " LEFT JOIN kindtbl AS kind ON kind.id = serv.kindid";
				sqlQuery += " WHERE";
				sqlQuery += "     kindid = " + p_kindid;
				sqlQuery += " ORDER BY";
				// Ordered by period, then min, then max, and the array indexes follow that order.
				sqlQuery += " period,min,max";
				
				rsServ_Kind = dbServ_Kind.readSequential( sqlQuery , "KaigoComboData" );

				int ix = 0;
				
				if ( p_mode.equals( "tbl" ) ) {
					ix = 0;
				} else if ( p_mode.equals( "cmb" ) ) {
					ix = 1;
				}

				// Copies one joined row per slot, starting at 0 or, in cmb mode, at 1.
				while ( rsServ_Kind != null) {
					
					savid[ix] = rsServ_Kind.getInt( "id" );
					savname[ix] = rsServ_Kind.getString( "name" );
					savperiod[ix] = rsServ_Kind.getInt( "period" );
					savmin[ix] = rsServ_Kind.getInt( "min" );
					savmax[ix] = rsServ_Kind.getInt( "max" );
					savkindname[ix] = rsServ_Kind.getString( "kindname" );
					savkindshort[ix] = rsServ_Kind.getString( "kindshort" );
					savkindmark[ix] = rsServ_Kind.getString( "kindmark" );
					savred[ix] = rsServ_Kind.getInt( "red" );
					savgreen[ix] = rsServ_Kind.getInt( "green" );
					savblue[ix] = rsServ_Kind.getInt( "blue" );

					ix ++;
					
					rsServ_Kind = dbServ_Kind.readNext( "KaigoComboData" );
					
				}
				
			} catch (Exception e) {
				StackTraceElement[] st = e.getStackTrace();

				String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();

				logWrite.logWrite(strLog);
				
				e.printStackTrace();
			} finally {
				dbAccess_Cnt.closeDB( "KaigoComboData" );
				dbServ_Kind.closeDB("KaigoComboData");
				
				cnSQLite.closeCN();
			}

			// As in the user fetch, the holder is built after the finally block, so it is returned
			// even when a logged exception stopped the reading early.
			dtCmbservData = new DtCmbservData(
				  savid
				, savname
				, savperiod
				, savmin
				, savmax
				, savkindname
				, savkindshort
				, savkindmark
				, savred
				, savgreen
				, savblue
			);

			return dtCmbservData;
			
		}

	}

//＊＊＊＊＊＊＊＊＊＊
//　サービス種類データ
//＜取得データ＞
//   id               (int型)
//   seq              (double型)    　　　　　・順
//   name             (String型) ・サービス種類名
//   shortname        (String型) ・サービス種類略称
//   mark             (String型) ・マーク
//   facility         (int型)　　・施設
//   red              (int型)    ・red
//   green            (int型)    ・green
//   blue             (int型)    ・blue
//＊＊＊＊＊＊＊＊＊＊
	
	public class DtCmbkindData {
		
// 項目域
		
		private int[] savid = null;
		private double[] savseq = null;
		private String[] savname = null;
		private String[] savshort = null;
		private String[] savmark = null;
		private int[] savfacility = null;
		private int[] savred = null;
		private int[] savgreen = null;
		/**
		 * Parallel arrays for kindtbl rows. seq is read as a double and is the sort key in every
		 * kind query.
		 */
		private int[] savblue = null;
		
// コンストラクタ
		
		public DtCmbkindData() {}
		
		public DtCmbkindData(
				  int[] savid
				, double[] savseq
				, String[] savname
				, String[] savshort
				, String[] savmark
				, int[] savfacility
				, int[] savred
				, int[] savgreen
				, int[] savblue
		) {
			this.savid = savid;
			this.savseq = savseq;
			this.savname = savname;
			this.savshort = savshort;
			this.savmark = savmark;
			this.savfacility = savfacility;
			this.savred = savred;
			this.savgreen = savgreen;
			this.savblue = savblue;
		}
		
// get
		
		public int[] getSavid() {
			return savid;
		}
		public double[] getSavseq() {
			return savseq;
		}	
		public String[] getSavname() {
			return savname;
		}
		public String[] getSavshort() {
			return savshort;
		}
		public String[] getSavmark() {
			return savmark;
		}
		public int[] getSavfacility() {
			return savfacility;
		}
		public int[] getSavred() {
			return savred;
		}
		public int[] getSavgreen() {
			return savgreen;
		}
		public int[] getSavblue() {
			return savblue;
		}
		
// サービス種類データ取得

		public DtCmbkindData getCmbkindData(
			String p_mode
		  , int p_facility
		  , int p_carelevel
		) {
			
			DtCmbkindData dtCmbkindData = null;

			try {
				cnSQLite = new CnSQLite();
				dbAccess_Cnt = new DbAccess_Cnt();
				// Three-argument fetch: kinds for one facility value, optionally narrowed to a
				// care level.
				dbKind = new DbKind();

				rsAccess_Cnt = null;
				rsKind = null;

				sqlQuery = "";
				sqlQuery += " SELECT";
				sqlQuery += " count(id) AS object_cnt";
				sqlQuery += " FROM";
				sqlQuery += " kindtbl";
				sqlQuery += " WHERE";

				sqlQuery += "     facility =" + p_facility;
				
				// A care level of 0 drops the level filter. Any other value keeps the kinds where
				// any of the seven level columns equals it, within the facility filter. For
				// example, p_facility 1 with p_carelevel 3 matches rows with facility 1 and at
				// least one level column equal to 3.
				if ( p_carelevel != 0 ) {
					sqlQuery += " AND";
					sqlQuery += " (  level11 =" + p_carelevel;
					sqlQuery += " OR level12 =" + p_carelevel;
					sqlQuery += " OR level21 =" + p_carelevel;
					sqlQuery += " OR level22 =" + p_carelevel;
					sqlQuery += " OR level23 =" + p_carelevel;
					sqlQuery += " OR level24 =" + p_carelevel;
					sqlQuery += " OR level25 =" + p_carelevel;
					sqlQuery += " )";
				}
				
				int cnt = 0;
				if ( p_mode.equals( "tbl" ) ) {
					cnt = getCount( sqlQuery );
				} else if ( p_mode.equals( "cmb" ) ) {
					cnt = getCount( sqlQuery ) +1;
				}
				
				savid = new int[cnt];
				savseq = new double[cnt];
				savname = new String[cnt];
				savshort = new String[cnt];
				savmark = new String[cnt];
				savfacility = new int[cnt];
				savred = new int[cnt];
				savgreen = new int[cnt];
				savblue = new int[cnt];
				
				for ( int i = 0 ; i < savid.length ; i++ ) {
					savid[i] = 0;
					savseq[i] = 0;
					savname[i] = "";
					savshort[i] = "";
					savmark[i] = "";
					savfacility[i] = 0;
					// Color channels default to 255 rather than 0, so the blank head entry in cmb
					// mode carries 255, 255, 255.
					savred[i] = 255;
					savgreen[i] = 255;
					savblue[i] = 255;
				}
				
				sqlQuery = "";
				sqlQuery += " SELECT";
				sqlQuery += " *";
				sqlQuery += " FROM";
				sqlQuery += " kindtbl AS kind";
				sqlQuery += " WHERE";
				// Repeats the count query's filter so that the number of rows read matches the
				// array size.
				sqlQuery += "     facility =" + p_facility;
				
				if ( p_carelevel != 0 ) {
					sqlQuery += " AND";
					sqlQuery += " (  level11 =" + p_carelevel;
					sqlQuery += " OR level12 =" + p_carelevel;
					sqlQuery += " OR level21 =" + p_carelevel;
					sqlQuery += " OR level22 =" + p_carelevel;
					sqlQuery += " OR level23 =" + p_carelevel;
					sqlQuery += " OR level24 =" + p_carelevel;
					sqlQuery += " OR level25 =" + p_carelevel;
					sqlQuery += " )";
				}				
				
				sqlQuery += " ORDER BY";
				sqlQuery += " seq";
				
				rsKind = dbKind.readSequential( sqlQuery , "KaigoComboData" );

				int ix = 0;
				
				if ( p_mode.equals( "tbl" ) ) {
					ix = 0;
				} else if ( p_mode.equals( "cmb" ) ) {
					ix = 1;
				}

				// Each kind row fills one slot, including its stored color values, which replace
				// the 255 defaults.
				while ( rsKind != null) {
					
					savid[ix] = rsKind.getInt( "id" );
					savseq[ix] = rsKind.getDouble( "seq" );
					savname[ix] = rsKind.getString( "name" );
					savshort[ix] = rsKind.getString( "shortname" );
					savmark[ix] = rsKind.getString( "mark" );
					savfacility[ix] = rsKind.getInt( "facility" );
					savred[ix] = rsKind.getInt( "red" );
					savgreen[ix] = rsKind.getInt( "green" );
					savblue[ix] = rsKind.getInt( "blue" );

					ix ++;
					
					rsKind = dbKind.readNext( "KaigoComboData" );
					
				}
				
			} catch (Exception e) {
				StackTraceElement[] st = e.getStackTrace();

				String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();

				logWrite.logWrite(strLog);
				
				e.printStackTrace();
			} finally {
				dbAccess_Cnt.closeDB( "KaigoComboData" );
				dbKind.closeDB("KaigoComboData");
				
				cnSQLite.closeCN();
			}

			dtCmbkindData = new DtCmbkindData(
				  savid
				, savseq
				, savname
				, savshort
				, savmark
				, savfacility
				, savred
				, savgreen
				, savblue
			);

			return dtCmbkindData;
			
		}

		/**
		 * Same as the three-argument fetch without the facility filter. With p_carelevel 0 every
		 * kind is counted and read; otherwise the level condition alone forms the WHERE.
		 */
		public DtCmbkindData getCmbkindData(
				String p_mode
			  , int p_carelevel
		) {
			
			DtCmbkindData dtCmbkindData = null;

			try {
				cnSQLite = new CnSQLite();
				dbAccess_Cnt = new DbAccess_Cnt();
				dbKind = new DbKind();

				rsAccess_Cnt = null;
				rsKind = null;

				sqlQuery = "";
				sqlQuery += " SELECT";
				sqlQuery += " count(id) AS object_cnt";
				sqlQuery += " FROM";
				sqlQuery += " kindtbl";
				
				// With no facility term, the OR chain is the whole WHERE clause, so it needs no
				// parentheses.
				if ( p_carelevel != 0 ) {
					sqlQuery += " WHERE";
					sqlQuery += "    level11 =" + p_carelevel;
					sqlQuery += " OR level12 =" + p_carelevel;
					sqlQuery += " OR level21 =" + p_carelevel;
					sqlQuery += " OR level22 =" + p_carelevel;
					sqlQuery += " OR level23 =" + p_carelevel;
					sqlQuery += " OR level24 =" + p_carelevel;
					sqlQuery += " OR level25 =" + p_carelevel;
				}
				
				int cnt = 0;
				if ( p_mode.equals( "tbl" ) ) {
					cnt = getCount( sqlQuery );
				} else if ( p_mode.equals( "cmb" ) ) {
					cnt = getCount( sqlQuery ) +1;
				}
				
				savid = new int[cnt];
				savseq = new double[cnt];
				savname = new String[cnt];
				savshort = new String[cnt];
				savmark = new String[cnt];
				savfacility = new int[cnt];
				savred = new int[cnt];
				savgreen = new int[cnt];
				savblue = new int[cnt];
				
				for ( int i = 0 ; i < savid.length ; i++ ) {
					savid[i] = 0;
					savseq[i] = 0;
					savname[i] = "";
					savshort[i] = "";
					savmark[i] = "";
					savfacility[i] = 0;
					savred[i] = 255;
					savgreen[i] = 255;
					savblue[i] = 255;
				}
				
				sqlQuery = "";
				sqlQuery += " SELECT";
				sqlQuery += " *";
				sqlQuery += " FROM";
				sqlQuery += " kindtbl AS kind";
				
				// Must stay identical to the level filter on the count query, since that count
				// sized the arrays.
				if ( p_carelevel != 0 ) {
					sqlQuery += " WHERE";
					sqlQuery += "    level11 =" + p_carelevel;
					sqlQuery += " OR level12 =" + p_carelevel;
					sqlQuery += " OR level21 =" + p_carelevel;
					sqlQuery += " OR level22 =" + p_carelevel;
					sqlQuery += " OR level23 =" + p_carelevel;
					sqlQuery += " OR level24 =" + p_carelevel;
					sqlQuery += " OR level25 =" + p_carelevel;
				}								
				
				sqlQuery += " ORDER BY";
				sqlQuery += " seq";
								
				rsKind = dbKind.readSequential( sqlQuery , "KaigoComboData" );

				int ix = 0;
				
				if ( p_mode.equals( "tbl" ) ) {
					ix = 0;
				} else if ( p_mode.equals( "cmb" ) ) {
					ix = 1;
				}

				while ( rsKind != null) {
					
					savid[ix] = rsKind.getInt( "id" );
					savseq[ix] = rsKind.getDouble( "seq" );
					savname[ix] = rsKind.getString( "name" );
					savshort[ix] = rsKind.getString( "shortname" );
					savmark[ix] = rsKind.getString( "mark" );
					savfacility[ix] = rsKind.getInt( "facility" );
					savred[ix] = rsKind.getInt( "red" );
					savgreen[ix] = rsKind.getInt( "green" );
					savblue[ix] = rsKind.getInt( "blue" );

					ix ++;
					
					rsKind = dbKind.readNext( "KaigoComboData" );
					
				}
				
			} catch (Exception e) {
				StackTraceElement[] st = e.getStackTrace();

				String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();

				logWrite.logWrite(strLog);
				
				e.printStackTrace();
			} finally {
				dbAccess_Cnt.closeDB( "KaigoComboData" );
				dbKind.closeDB("KaigoComboData");
				
				cnSQLite.closeCN();
			}

			dtCmbkindData = new DtCmbkindData(
				  savid
				, savseq
				, savname
				, savshort
				, savmark
				, savfacility
				, savred
				, savgreen
				, savblue
			);

			return dtCmbkindData;
			
		}
		
		/**
		 * Reads every kindtbl row ordered by seq, with no filter on facility or level.
		 */
		public DtCmbkindData getCmbkindData(
			String p_mode
		) {
			
			DtCmbkindData dtCmbkindData = null;

			try {
				cnSQLite = new CnSQLite();
				dbAccess_Cnt = new DbAccess_Cnt();
				dbKind = new DbKind();

				rsAccess_Cnt = null;
				rsKind = null;

				sqlQuery = "";
				sqlQuery += " SELECT";
				sqlQuery += " count(id) AS object_cnt";
				sqlQuery += " FROM";
				sqlQuery += " kindtbl";
								
				int cnt = 0;
				if ( p_mode.equals( "tbl" ) ) {
					cnt = getCount( sqlQuery );
				} else if ( p_mode.equals( "cmb" ) ) {
					// In cmb mode the arrays are one longer than the table so that index 0 can
					// stay a blank choice.
					cnt = getCount( sqlQuery ) +1;
				}
				
				savid = new int[cnt];
				savseq = new double[cnt];
				savname = new String[cnt];
				savshort = new String[cnt];
				savmark = new String[cnt];
				savfacility = new int[cnt];
				savred = new int[cnt];
				savgreen = new int[cnt];
				savblue = new int[cnt];
				
				for ( int i = 0 ; i < savid.length ; i++ ) {
					savid[i] = 0;
					savseq[i] = 0;
					savname[i] = "";
					savshort[i] = "";
					savmark[i] = "";
					savfacility[i] = 0;
					savred[i] = 255;
					savgreen[i] = 255;
					savblue[i] = 255;
				}
				
				sqlQuery = "";
				sqlQuery += " SELECT";
				sqlQuery += " *";
				sqlQuery += " FROM";
				sqlQuery += " kindtbl AS kind";
				sqlQuery += " ORDER BY";
				sqlQuery += " seq";
								
				rsKind = dbKind.readSequential( sqlQuery , "KaigoComboData" );

				int ix = 0;
				
				if ( p_mode.equals( "tbl" ) ) {
					ix = 0;
				} else if ( p_mode.equals( "cmb" ) ) {
					ix = 1;
				}

				// Rows are stored in seq order, starting after the blank slot in cmb mode.
				while ( rsKind != null) {
					
					savid[ix] = rsKind.getInt( "id" );
					savseq[ix] = rsKind.getDouble( "seq" );
					savname[ix] = rsKind.getString( "name" );
					savshort[ix] = rsKind.getString( "shortname" );
					savmark[ix] = rsKind.getString( "mark" );
					savfacility[ix] = rsKind.getInt( "facility" );
					savred[ix] = rsKind.getInt( "red" );
					savgreen[ix] = rsKind.getInt( "green" );
					savblue[ix] = rsKind.getInt( "blue" );

					ix ++;
					
					rsKind = dbKind.readNext( "KaigoComboData" );
					
				}
				
			} catch (Exception e) {
				StackTraceElement[] st = e.getStackTrace();

				String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();

				logWrite.logWrite(strLog);
				
				e.printStackTrace();
			} finally {
				dbAccess_Cnt.closeDB( "KaigoComboData" );
				dbKind.closeDB("KaigoComboData");
				
				cnSQLite.closeCN();
			}

			dtCmbkindData = new DtCmbkindData(
				  savid
				, savseq
				, savname
				, savshort
				, savmark
				, savfacility
				, savred
				, savgreen
				, savblue
			);

			return dtCmbkindData;
			
		}

	}

	/**
	 * Outer entry for the era list. p_mode follows the same "tbl"/"cmb" rule as the fetch it
	 * calls, and a failed read returns null.
	 */
	public DtCmbwarekiData getCmbwarekiDate(
			String p_mode
	) {
		
		DtCmbwarekiData dtCmbwarekiData = null;
		dtCmbwarekiData = new DtCmbwarekiData();
		dtCmbwarekiData = dtCmbwarekiData.getCmbwarekiData( p_mode );
		
		return dtCmbwarekiData;

	}

	/**
	 * Outer entry for the user list. The returned holder's savcnt already includes the blank slot
	 * in cmb mode.
	 */
	public DtCmbuserData getCmbuserData(
			String p_mode
	) {
		
		DtCmbuserData dtCmbuserData = null;
		dtCmbuserData = new DtCmbuserData();
		dtCmbuserData = dtCmbuserData.getCmbuserData( p_mode );
		
		return dtCmbuserData;

	}
	
	/**
	 * Outer entry for the helper list, built the same way as the user list.
	 */
	public DtCmbhelpData getCmbhelpData(
			String p_mode
	) {
		
		DtCmbhelpData dtCmbhelpData = null;
		dtCmbhelpData = new DtCmbhelpData();
		dtCmbhelpData = dtCmbhelpData.getCmbhelpData( p_mode );
		
		return dtCmbhelpData;

	}

	/**
	 * Outer entry for the services of one kind, selected by p_kindid.
	 */
	public DtCmbservData getCmbservData(
			String p_mode
		  , int p_kindid
	) {
		
		DtCmbservData dtCmbservData = null;
		dtCmbservData = new DtCmbservData();
		dtCmbservData = dtCmbservData.getCmbservData( p_mode , p_kindid );
		
		return dtCmbservData;

	}

	/**
	 * Outer entry for kinds filtered by facility and, unless p_carelevel is 0, by care level.
	 */
	public DtCmbkindData getCmbkindData(
			String p_mode
		  , int p_facility
		  , int p_carelevel
	) {
		
		DtCmbkindData dtCmbkindData = null;
		dtCmbkindData = new DtCmbkindData();
		dtCmbkindData = dtCmbkindData.getCmbkindData( p_mode , p_facility , p_carelevel );
		
		return dtCmbkindData;

	}

	/**
	 * Outer entry for kinds filtered only by care level, or for all kinds when p_carelevel is 0.
	 */
	public DtCmbkindData getCmbkindData(
			String p_mode
		  , int p_carelevel
	) {
		
		DtCmbkindData dtCmbkindData = null;
		dtCmbkindData = new DtCmbkindData();
		dtCmbkindData = dtCmbkindData.getCmbkindData( p_mode , p_carelevel );
		
		return dtCmbkindData;

	}
	
	/**
	 * Outer entry for every kind, ordered by seq.
	 */
	public DtCmbkindData getCmbkindData(
			String p_mode
	) {
		
		DtCmbkindData dtCmbkindData = null;
		dtCmbkindData = new DtCmbkindData();
		dtCmbkindData = dtCmbkindData.getCmbkindData( p_mode );
		
		return dtCmbkindData;

	}
	
// ********************************************************************
// 個数取得
	
	private int getCount(
		String sqlQuery
	) throws SQLException {
		
	  // Reads object_cnt from the result that readSequential returns, without calling next, so it
	  // relies on that accessor handing back a cursor already on its row. A null result counts as
	  // 0. An SQLException passes to the calling fetch, which logs it.
	  int cnt = 0;
	  
	  // Uses the shared dbAccess_Cnt field, so the caller must have created it first, and the
	  // caller's finally block closes it.
	  rsAccess_Cnt = dbAccess_Cnt.readSequential( sqlQuery , "KaigoComboData" );

	  if ( rsAccess_Cnt != null ) {
		  cnt = rsAccess_Cnt.getInt( "object_cnt" );
	  } else {
		  cnt = 0;
	  }
	  
	  return cnt;
	  
	}


}
