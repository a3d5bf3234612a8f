/*
 * Loads travel times between pairs of users from transfertbl, expands each row into one or two
 * directed entries, and exposes them as three parallel arrays plus a default travel time from
 * cntltbl. Both getTransfer overloads run setTransfer, which replaces all four outputs together.
 * Callers then read them through the getters, matching savFid[i], savTid[i] and savTime[i] by
 * index.
 */
package subroutine;

import connect.CnSQLite;

import dbaccess.DbCntl;
import dbaccess.DbTransfer;

import java.sql.ResultSet;
import java.util.ArrayList;

//***************************************************************************
//
//		利用者間の移動（引継ぎ）時間取得（汎用）
//		savFid[ix] の利用者から savTid[ix] の利用者へ移るのに savTime[ix] 分かかる
//
//***************************************************************************
public class KaigoTransfer {
	private final String prgname = "KaigoTransfer";
	private String sqlQuery;
	// 出力（未取得・０件でも null にしない）
	private int[] savFid = new int[0];			// 引継ぎ元利用者
	private int[] savTid = new int[0];			// 引継ぎ先利用者
	private int[] savTime = new int[0];			// 引継ぎ時間（分）
	/**
	 * A getter called before any fetch returns {0}.
	 */
	private int[] intervaltime = {0};			// [0]：既定の移動時間（分）
	// CnSQLite
	private CnSQLite cnSQLite;
	private DbTransfer dbTransfer;
	private ResultSet rsTransfer;
	private DbCntl dbCntl;
	private ResultSet rsCntl;
	// LogFile
	private LogWrite logWrite = new LogWrite();		// log出力
	//****************************************************************
	//		コンストラクタ
	//****************************************************************
	public KaigoTransfer() {
		super();
	}
	//****************************************************************
	//		getter
	//****************************************************************
	public int[] getSavFid() {
		return savFid;
	}

	public int[] getSavTid() {
		return savTid;
	}

	public int[] getSavTime() {
		return savTime;
	}

	public int[] getIntervaltime() {
		return intervaltime;
	}
	//****************************************************************
	//		[getTransfer]	全利用者の移動時間
	//****************************************************************
	public void getTransfer() {
		setTransfer(true, 0);
	}
	//****************************************************************
	//		[getTransfer]	指定利用者が関わる移動時間（行き・帰りとも）
	//****************************************************************
	public void getTransfer(int p_userid) {
		setTransfer(false, p_userid);
	}
	//****************************************************************
	//		[setTransfer]	transfertbl を方向つきの組に展開
	//		direction 0：両方向 / 1：user1→user2 / 2：user2→user1
	//****************************************************************
	private void setTransfer(boolean p_all, int p_userid) {
		ArrayList<int[]> wrklist = new ArrayList<int[]>();
		int wrkinterval = 0;
		try {
			// DB Connect
			cnSQLite = new CnSQLite();
			dbTransfer = new DbTransfer();
			dbCntl = new DbCntl();
			sqlQuery = "";
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " user1id,user2id,direction,transfer";
			sqlQuery = sqlQuery + " FROM transfertbl";
			sqlQuery = sqlQuery + " ORDER BY id";
			rsTransfer = dbTransfer.readSequential(sqlQuery, prgname);
			// The loop treats a null result from readSequential or readNext as the end of the
			// rows.
			while (rsTransfer != null) {
				int wrkuser1 = rsTransfer.getInt("user1id");
				int wrkuser2 = rsTransfer.getInt("user2id");
				int wrkdirection = rsTransfer.getInt("direction");
				int wrktime = rsTransfer.getInt("transfer");
				// 利用者指定のときは、その利用者が片方にいる行だけ
				if (p_all || wrkuser1 == p_userid || wrkuser2 == p_userid) {
					// Direction 0 adds both entries, 1 adds only user1 to user2, and 2 adds only
					// user2 to user1; for example, row (3, 5, 0, 10) yields {3,5,10} and {5,3,10}.
					if (wrkdirection != 2) {
						wrklist.add(new int[] {wrkuser1, wrkuser2, wrktime});
					}
					if (wrkdirection != 1) {
						wrklist.add(new int[] {wrkuser2, wrkuser1, wrktime});
					}
				}
				rsTransfer = dbTransfer.readNext(prgname);
			}
			// 既定の移動時間：cntltbl UNIT の intitem01（行がなければ 0）
			sqlQuery = "";
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " intitem01";
			sqlQuery = sqlQuery + " FROM cntltbl";
			sqlQuery = sqlQuery + " WHERE code = 'UNIT'";
			rsCntl = dbCntl.readSequential(sqlQuery, prgname);
			// Only the row returned by readSequential is read; with no UNIT row, the default stays
			// 0.
			if (rsCntl != null) {
				wrkinterval = rsCntl.getInt("intitem01");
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
			dbTransfer.closeDB(prgname);
			dbCntl.closeDB(prgname);
			cnSQLite.closeCN();
		}
		// The arrays are built after finally, so a failure partway through still publishes the
		// entries read before it, and a failure before any read leaves empty arrays rather than
		// null.
		savFid = new int[wrklist.size()];
		savTid = new int[wrklist.size()];
		savTime = new int[wrklist.size()];
		for (int i = 0; i < wrklist.size(); i++) {
			savFid[i] = wrklist.get(i)[0];
			savTid[i] = wrklist.get(i)[1];
			savTime[i] = wrklist.get(i)[2];
		}
		intervaltime = new int[] {wrkinterval};
	}
}
