/*
 * Builds SQL text fragments for the care schedule queries; its one method returns a derived table
 * that turns each repttbl row into one row per helper for a chosen week.
 */
package sqlbase;

//***************************************************************************
//
//		共通ＳＱＬ部品
//
//***************************************************************************
public class SqlBase {
	// 第１～５週の介護者列（列名は値ではないので固定の一覧から選ぶ）
	private static final String[] HELP1COLUMN = {"help1idw1","help1idw2","help1idw3","help1idw4","help1idw5"};
	private static final String[] HELP2COLUMN = {"help2idw1","help2idw2","help2idw3","help2idw4","help2idw5"};

	public SqlBase() {
		super();
	}

	//****************************************************************
	//		[getSqlRept] 連絡表の第ｎ週（1～5）の介護者１・２を、それぞれ１行の help1idw1 として返す
	//		" FROM" の直後に置くため先頭は空白。別名は rept
	//****************************************************************
	public String getSqlRept(int p_weekno) {
		String sqlQuery = "";
		sqlQuery += " (";
		sqlQuery += " SELECT";
		sqlQuery += " id,userid,servid,week,stime,etime,idle,istime,ietime,helpcnt";
		// p_weekno must be 1 to 5 because it indexes the column arrays: 3 reads help1idw3 and
		// help2idw3, and any other value throws ArrayIndexOutOfBoundsException.
		sqlQuery += "," + HELP1COLUMN[p_weekno - 1] + " AS help1idw1,0 AS help2idw1";
		sqlQuery += ",memo,adddate,uptdate";
		sqlQuery += " FROM repttbl";
		sqlQuery += " UNION ALL";
		sqlQuery += " SELECT";
		sqlQuery += " id,userid,servid,week,stime,etime,idle,istime,ietime,helpcnt";
		// The second helper is moved into help1idw1 and help2idw1 is fixed at 0, so callers read a
		// single helper from each row.
		sqlQuery += "," + HELP2COLUMN[p_weekno - 1] + " AS help1idw1,0 AS help2idw1";
		sqlQuery += ",memo,adddate,uptdate";
		sqlQuery += " FROM repttbl";
		sqlQuery += " ) AS rept";
		return sqlQuery;
	}
}
