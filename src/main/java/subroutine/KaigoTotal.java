/*
 * Totals service points for one user, or service time for one helper, over an inclusive date
 * range, keeping one running sum per kind id that the caller lists. Each public method first
 * resets the shared output arrays through setKindtable, then opens a connection and a DbPlan_Serv
 * reader and runs a joined query. It walks the rows with readSequential and readNext until the
 * reader returns null, adding each row's value into every slot whose p_kindid entry equals the
 * row's kindid. The reader and connection are closed in finally, and a new KaigoTotal wrapping the
 * same two arrays is returned.
 */
package subroutine;

import connect.CnSQLite;

import dbaccess.DbPlan_Serv;

import java.sql.ResultSet;

//***************************************************************************
//
//		介護時間／ポイント 計算（汎用）
//
//***************************************************************************
public class KaigoTotal {
	/**
	 * Passed to every DbPlan_Serv call and put at the front of each error log line.
	 */
	private final String prgname = "KaigoTotal";
	/**
	 * Rebuilt from empty before each query, so no text carries over from an earlier query.
	 */
	private String sqlQuery;
	// 出力
	private int[] savPoint = null;
	/**
	 * Both arrays run parallel to the caller's p_kindid: index i holds the total for p_kindid[i].
	 * Each getPoint or getTime call replaces both arrays, so the other total in a returned object
	 * is all zeros.
	 */
	private int[] savTime = null;
	// CnSQLite
	private CnSQLite cnSQLite;
	// helpers_Plan
	private DbPlan_Serv dbPlan_Serv;
	/**
	 * Current row of the reader; the read loops stop when it becomes null.
	 */
	private ResultSet rsPlan_Serv;
	// LogFile
	private LogWrite logWrite = new LogWrite();		// log出力
	//****************************************************************
	//		コンストラクタ
	//****************************************************************
	public KaigoTotal() {
		super();
	}
	/**
	 * Stores the given array references as they are, so the returned object shares the arrays
	 * built by the call that made it.
	 */
	public KaigoTotal(int[] p_point,int[] p_time) {
		super();
		savPoint = p_point;
		savTime  = p_time;
	}
	//****************************************************************
	//		getter / setter
	//****************************************************************
	public int[] getSavPoint() {
		return savPoint;
	}

	public int[] getSavTime() {
		return savTime;
	}
	//****************************************************************
	//		[getPoint]	ポイント計算（利用者）
	//****************************************************************
	public KaigoTotal getPoint(int p_userid,int p_sdate,int p_edate
		,int[] p_kindid) {
		int newkindid;
		int newpoint;
		int newservid;
		int oldservid;
		KaigoTotal kaigoTotal = null;
		// Must run before any row is read, because the loops only add to the slots. On an
		// exception the result still holds whatever was summed before it.
		setKindtable(p_kindid);	// 出力用の配列を生成／０初期化
		try {
			// DB Connect
			cnSQLite = new CnSQLite();
			dbPlan_Serv = new DbPlan_Serv();
			rsPlan_Serv = null;
			// ポイント:入力（回数）	amountunit = 0
			sqlQuery = "";
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " plan.*";				// plantbl-FIELD
			sqlQuery = sqlQuery + ",serv.name AS servname,serv.period AS period,serv.min AS min,serv.max AS max,serv.point AS point";
			sqlQuery = sqlQuery + ",serv.amountunit AS amountunit";		// servtbl-FIELD
			sqlQuery = sqlQuery + ",kind.id AS kindid";
			sqlQuery = sqlQuery + ",kind.name AS kindname,kind.shortname AS kindshort,kind.mark AS kindmark";
			sqlQuery = sqlQuery + ",kind.facility AS kindfacility";
			sqlQuery = sqlQuery + ",kind.red AS red,kind.green AS green,kind.blue AS blue";	// kindtbl-FIELD
			sqlQuery = sqlQuery + " FROM";
			sqlQuery = sqlQuery + " (";
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " id,userid,date,servid,stime,etime,idle,istime,ietime,helpcnt"
					+ ",help1id AS help1id,help2id AS help2id,memo,result,adddate,uptdate";
			// The union emits one row per nonzero helper slot, with the helper moved into help1id.
			// A plan with help1id 3 and help2id 5 therefore yields two rows, and its point is
			// added once per helper here.
			sqlQuery = sqlQuery + " FROM plantbl WHERE help1id != 0";	// help ## 兼用 ＆＆ help1で結合
			sqlQuery = sqlQuery + " UNION ALL"; // ## union=所要時間多め／ union all =所要時間少なめ
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " id,userid,date,servid,stime,etime,idle,istime,ietime,helpcnt"
					+ ",help2id AS help1id,help1id AS help2id,memo,result,adddate,uptdate";	// フィールド名を help1 に
			sqlQuery = sqlQuery + " FROM plantbl WHERE help2id != 0";	// help ## 兼用 ＆＆ help2で結合
			sqlQuery = sqlQuery + " ) AS plan";
			sqlQuery = sqlQuery + " LEFT JOIN servtbl AS serv ON serv.id = plan.servid";
			sqlQuery = sqlQuery + " LEFT JOIN kindtbl AS kind ON kind.id = serv.kindid";
			sqlQuery = sqlQuery + " WHERE";
			// Applied to the unioned rows, so only plans of this user are counted, across both
			// helper slots.
			sqlQuery = sqlQuery + "     userid = " + p_userid;
			sqlQuery = sqlQuery + " AND date BETWEEN " + p_sdate + " AND " + p_edate;
			sqlQuery = sqlQuery + " AND amountunit = 0";	// ポイント:入力（回数）
			sqlQuery = sqlQuery + " ORDER BY";
			sqlQuery = sqlQuery + " kindid";
			rsPlan_Serv = dbPlan_Serv.readSequential(sqlQuery, prgname); //KaigoTotal
			// readNext returns null at the end of the rows, which ends this loop.
			while (rsPlan_Serv != null) {
				newkindid	= rsPlan_Serv.getInt("kindid");
				newpoint	= rsPlan_Serv.getInt("point");
				// This is a linear scan over every entry. A kindid that is not listed is dropped,
				// and a kind listed twice gets the point in both slots. A plan with no matching
				// service or kind reads kindid as 0, so it only counts toward a 0 entry.
				for (int i=0; i<p_kindid.length; i++) {
					if (p_kindid[i] == newkindid)
						savPoint[i] = savPoint[i] + newpoint;
				}
				rsPlan_Serv = dbPlan_Serv.readNext(prgname); //KaigoTotal
			}
			// ポイント:直接入力（時間）	amountunit = 1
			sqlQuery = "";
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " plan.*";				// plantbl-FIELD
			sqlQuery = sqlQuery + ",serv.name AS servname,serv.period AS period,serv.min AS min,serv.max AS max,serv.point AS point";
			sqlQuery = sqlQuery + ",serv.amountunit AS amountunit";		// servtbl-FIELD
			sqlQuery = sqlQuery + ",kind.id AS kindid";
			sqlQuery = sqlQuery + ",kind.name AS kindname,kind.shortname AS kindshort,kind.mark AS kindmark";
			sqlQuery = sqlQuery + ",kind.facility AS kindfacility";
			sqlQuery = sqlQuery + ",kind.red AS red,kind.green AS green,kind.blue AS blue";	// kindtbl-FIELD
			sqlQuery = sqlQuery + " FROM";
			sqlQuery = sqlQuery + " (";
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " id,userid,date,servid,stime,etime,idle,istime,ietime,helpcnt"
					+ ",help1id AS help1id,help2id AS help2id,memo,result,adddate,uptdate";
			sqlQuery = sqlQuery + " FROM plantbl WHERE help1id != 0";	// help ## 兼用 ＆＆ help1で結合
			sqlQuery = sqlQuery + " UNION ALL"; // ## union=所要時間多め／ union all =所要時間少なめ
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " id,userid,date,servid,stime,etime,idle,istime,ietime,helpcnt"
					+ ",help2id AS help1id,help1id AS help2id,memo,result,adddate,uptdate";	// フィールド名を help1 に
			sqlQuery = sqlQuery + " FROM plantbl WHERE help2id != 0";	// help ## 兼用 ＆＆ help2で結合
			sqlQuery = sqlQuery + " ) AS plan";
			sqlQuery = sqlQuery + " LEFT JOIN servtbl AS serv ON serv.id = plan.servid";
			sqlQuery = sqlQuery + " LEFT JOIN kindtbl AS kind ON kind.id = serv.kindid";
			sqlQuery = sqlQuery + " WHERE";
			sqlQuery = sqlQuery + "     userid = " + p_userid;
			sqlQuery = sqlQuery + " AND date BETWEEN " + p_sdate + " AND " + p_edate;
			sqlQuery = sqlQuery + " AND amountunit = 1";	// ポイント:直接入力（時間）
			sqlQuery = sqlQuery + " ORDER BY";
			// Sorting by servid within kindid places rows of the same service next to each other.
			// The change check below depends on that.
			sqlQuery = sqlQuery + " kindid,servid";
			rsPlan_Serv = dbPlan_Serv.readSequential(sqlQuery, prgname); //KaigoTotal
			oldservid = 0;
			while (rsPlan_Serv != null) {
				newservid = rsPlan_Serv.getInt("servid");
				// The point is added once for each run of equal servid, not once per row. For
				// example, rows with servid 7, 7, 7, 9 add the point of 7 once and the point of 9
				// once. oldservid starts at 0, so the first row is counted unless its servid is 0.
				if (newservid != oldservid) {
					newkindid	= rsPlan_Serv.getInt("kindid");
					newpoint	= rsPlan_Serv.getInt("point");
					for (int i=0; i<p_kindid.length; i++) {
						if (p_kindid[i] == newkindid)
							savPoint[i] = savPoint[i] + newpoint;
					}
				}
				oldservid = newservid;
				rsPlan_Serv = dbPlan_Serv.readNext(prgname); //KaigoTotal
			}
		}
		catch(Exception e) {
			//エラートラップ
			StackTraceElement st[] = e.getStackTrace();
			// Only the top stack frame's line number goes into the log, followed by the exception
			// class and its message.
			String strLog = prgname +"="+st[0].getLineNumber()+" "+e.getClass().getName()+": "+e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
		}
		finally {
			// Runs on success and on failure, closing the reader before the connection.
			dbPlan_Serv.closeDB(prgname); //KaigoTotal
			cnSQLite.closeCN();
		}
		// Also reached after a caught exception, so the caller gets the totals gathered up to the
		// failure instead of an error.
		kaigoTotal  = new KaigoTotal(savPoint,savTime);
		return	kaigoTotal;
	}
	//****************************************************************
	//		[getTime]	サービス時間計算（ヘルパー）
	//****************************************************************
	public KaigoTotal getTime(int p_helpid,int p_sdate,int p_edate
		,int[] p_kindid) {
		int newkindid;
		int newtime;
		KaigoTotal kaigoTotal = null;
		// Resets savPoint as well, so the returned point totals are all zeros.
		setKindtable(p_kindid);	// 出力用の配列を生成／０初期化
		try {
			// DB Connect
			cnSQLite = new CnSQLite();
			dbPlan_Serv = new DbPlan_Serv();
			rsPlan_Serv = null;
			// 時間:all amountunit
			sqlQuery = "";
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " plan.*";				// plantbl-FIELD
			sqlQuery = sqlQuery + ",serv.name AS servname,serv.period AS period,serv.min AS min,serv.max AS max,serv.point AS point";
			sqlQuery = sqlQuery + ",serv.amountunit AS amountunit";		// servtbl-FIELD
			sqlQuery = sqlQuery + ",kind.id AS kindid";
			sqlQuery = sqlQuery + ",kind.name AS kindname,kind.shortname AS kindshort,kind.mark AS kindmark";
			sqlQuery = sqlQuery + ",kind.facility AS kindfacility";
			sqlQuery = sqlQuery + ",kind.red AS red,kind.green AS green,kind.blue AS blue";	// kindtbl-FIELD
			sqlQuery = sqlQuery + " FROM";
			sqlQuery = sqlQuery + " (";
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " id,userid,date,servid,stime,etime,idle,istime,ietime,helpcnt"
					+ ",help1id AS help1id,help2id AS help2id,memo,result,adddate,uptdate";
			sqlQuery = sqlQuery + " FROM plantbl WHERE help1id != 0";	// help ## 兼用 ＆＆ help1で結合
			sqlQuery = sqlQuery + " UNION ALL"; // ## union=所要時間多め／ union all =所要時間少なめ
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " id,userid,date,servid,stime,etime,idle,istime,ietime,helpcnt"
					+ ",help2id AS help1id,help1id AS help2id,memo,result,adddate,uptdate";	// フィールド名を help1 に
			sqlQuery = sqlQuery + " FROM plantbl WHERE help2id != 0";	// help ## 兼用 ＆＆ help2で結合
			sqlQuery = sqlQuery + " ) AS plan";
			sqlQuery = sqlQuery + " LEFT JOIN servtbl AS serv ON serv.id = plan.servid";
			sqlQuery = sqlQuery + " LEFT JOIN kindtbl AS kind ON kind.id = serv.kindid";
			sqlQuery = sqlQuery + " WHERE";
			// Because of the union, this matches plans where the helper is in either slot. No
			// amountunit filter is applied, so every service type counts.
			sqlQuery = sqlQuery + "     help1id = " + p_helpid;
			sqlQuery = sqlQuery + " AND date BETWEEN " + p_sdate + " AND " + p_edate;
			sqlQuery = sqlQuery + " ORDER BY";
			sqlQuery = sqlQuery + " kindid";
			rsPlan_Serv = dbPlan_Serv.readSequential(sqlQuery, prgname); //KaigoTotal
			while (rsPlan_Serv != null) {
				newkindid	= rsPlan_Serv.getInt("kindid");
				// The span is end minus start, less the span from istime to ietime. For example,
				// stime 10, etime 70, istime 30 and ietime 40 give 60 minus 10, which is 50.
				newtime		= (rsPlan_Serv.getInt("etime")  - rsPlan_Serv.getInt("stime"))  -
							  (rsPlan_Serv.getInt("ietime") - rsPlan_Serv.getInt("istime"));
				for (int i=0; i<p_kindid.length; i++) {
					if (p_kindid[i] == newkindid)
						savTime[i] = savTime[i] + newtime;
				}
				rsPlan_Serv = dbPlan_Serv.readNext(prgname); // KaigoTotal
			}
		}
		catch(Exception e) {
			//エラートラップ
			StackTraceElement st[] = e.getStackTrace();
			String strLog = prgname +"="+st[0].getLineNumber()+" "+e.getClass().getName()+": "+e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
		}
		finally {
			dbPlan_Serv.closeDB(prgname); // KaigoTotal
			cnSQLite.closeCN();
		}
		kaigoTotal  = new KaigoTotal(savPoint,savTime);
		return	kaigoTotal;
	}
	//****************************************************************
	//		[setKindtable] 出力用の配列を生成／０初期化
	//****************************************************************
	private void setKindtable(int[] p_kindid) {
		// Sizes both outputs to the kind list. A null p_kindid throws here, before the try block,
		// so that exception reaches the caller instead of the log.
		savPoint = new int[p_kindid.length];
		savTime = new int[p_kindid.length];
		for (int i=0; i<p_kindid.length; i++) {
			savPoint[i] = 0;
			savTime[i] = 0;
		}
	}
}
