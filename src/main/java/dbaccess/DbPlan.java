/*
 * Holds one plantbl row in public fields and moves it to and from the database through one
 * Statement on the shared SQLite connection in CnSQLite.connect. Callers fill the fields and then
 * call the no-argument dataInsert, dataUpdate or dataDelete, which build SQL text from those
 * fields; the overloads that take a string run the caller's own SQL instead. readSequential and
 * readNext return rows from a caller's SELECT, and closeDB closes the Statement at the end. On an
 * SQL error, every method except the constructor and readNext logs "caller=message(SQL)" through
 * LogWrite, and each shows a Swing dialog and returns null or false.
 */
package dbaccess;

import connect.CnSQLite;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JOptionPane;

import subroutine.LogWrite;

public class DbPlan {
	/**
	 * One Statement serves every query and update; under JDBC, running any new statement on it
	 * closes the ResultSet left open by the last query.
	 */
	private Statement              stPlan   = null;                //planのステートメント
	/**
	 * Cursor from readSequential that readNext advances; dataInsert(sqlQuery, p_Program) sets it
	 * back to null.
	 */
	private ResultSet              rsPlan   = null;                //planのリザルトセット
	private LogWrite               logWrite = new LogWrite();      //ログ取得クラス

	/**
	 * Used only as the WHERE key in dataUpdate and dataDelete; dataInsert leaves it out of the
	 * column list.
	 */
	public   int     id;             // 予定ID
	public   int     userid;         // ユーザID
	public   int     date;           // 予定年月日
	public   int     servid;         // 予定区分ID
	/**
	 * Times and dates are ints written into the SQL as bare numbers, so the callers decide how
	 * they are encoded.
	 */
	public   int     stime;          // 開始時刻
	public   int     etime;          // 終了時刻
	public   int     idle;           // 休憩時間
	public   int     istime;         // 対応開始時刻
	public   int     ietime;         // 対応終了時刻
	public   int     helpcnt;        // 応対数
	public   int     help1id;        // 応対者1ID（メジャー）
	public   int     help1fix;       // 応対者1確定フラグ（１：確定）
	public   int     help2id;        // 応対者2ID（サブ）
	public   int     help2fix;       // 応対者2確定フラグ（１：確定）
	public   String  memo;           // メモ
	public   int     result;         // 実績
	public   String  adddate;        // 追加年月日時分秒
	public   String  uptdate;        // 更新年月日時分秒

	/**
	 * <PRE>
	 * コンストラクタ
	 * 引数  ：なし
	 * 戻り値：なし
	 * </PRE>
	 */
	public   DbPlan() {
		try {
			stPlan = CnSQLite.connect.createStatement();
			// The timeout is in seconds per JDBC, so each statement here may run for 3 seconds.
			stPlan.setQueryTimeout(3);
		} catch ( SQLException e ) {
			String msg = "データベース異常(DbPlan)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}

	}

	/**
	 * <PRE>
	 * SQL文字列リテラル用に単一引用符をエスケープ
	 * 引数１：value 対象文字列（nullは"null"のまま）
	 * 戻り値：エスケープ後の文字列
	 * </PRE>
	 */
	private static String escapeQuote(String value) {
		// SQL writes a quote inside a literal by doubling it, so O'Neil becomes O''Neil and is
		// stored as O'Neil. A null comes back as the text null, which the callers wrap in quotes,
		// so a null memo is stored as the four-letter string null and not as SQL NULL.
		return value == null ? "null" : value.replace("'", "''");
	}

	/**
	 * <PRE>
	 * データを取得（順次）
	 * 引数１：sqlQuery  DBより取り出すSQL文
	 * 引数２：p_Program 呼出元の画面名
	 * 戻り値：DBのデータ
	 * </PRE>
	 */
	public   ResultSet readSequential(String sqlQuery, String p_Program) {
		ResultSet data = null;
		try {
			rsPlan = stPlan.executeQuery(sqlQuery);
			// On a match the ResultSet itself is returned on its first row, and the caller then
			// uses readNext; no rows or an SQL error gives null.
			if ( rsPlan.next() ) {
				data = rsPlan;
			}
		} catch ( SQLException e ) {
			//--------------------------------------------------------------------
			// 書き込みログ作成
			//--------------------------------------------------------------------
			//   呼出元=エラーメッセージ(SQL文)
			//--------------------------------------------------------------------
			String strLog = p_Program + "=" + e.getMessage() +"(" + sqlQuery + ")";
			logWrite.logWrite(strLog);
			String msg = "データベース異常(DbPlan = readSequential)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}
		return data;
	}

	/**
	 * <PRE>
	 * データを取得（次の行）
	 * 引数１：p_Program 呼出元の画面名
	 * 戻り値：DBのデータ
	 * </PRE>
	 */
	public   ResultSet readNext(String p_Program) {
		ResultSet data = null;
		try {
			// Requires a prior readSequential, because rsPlan is null before any query and after
			// dataInsert(sqlQuery, p_Program). Any other statement run on stPlan between calls
			// closes this cursor, and next then throws into the dialog below.
			if ( rsPlan.next() ) {
				data = rsPlan;
			}
		} catch ( SQLException e ) {
			String msg = "データベース異常(DbPlan = readNext)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}
		return data;
	}

	/**
	 * <PRE>
	 * データベースにデータ追加（個別修正用）
	 * 引数１：p_Program 呼出元の画面名
	 * 戻り値：復帰フラグ(true:正常 / false:異常)
	 * </PRE>
	 */
	public   boolean     dataInsert(String p_Program) {
		//--------------------------------------------------------------------
		// データ作成
		//--------------------------------------------------------------------
		String sqlQuery = "";
		// The column order here must match the VALUES order below. Integers go in as bare numbers
		// and the three text fields are quoted after escapeQuote; for example, userid 5, date 7
		// and servid 2 start the values as 5,7,2, and a memo of It's becomes 'It''s'.
		sqlQuery += "INSERT INTO plantbl (";
		sqlQuery += "userid,date,servid,";
		sqlQuery += "stime,etime,idle,istime,ietime,";
		sqlQuery += "helpcnt,help1id,help1fix,help2id,help2fix,";
		sqlQuery += "memo,result,";
		sqlQuery += "adddate,uptdate";
		sqlQuery += ") VALUES (";
		sqlQuery += userid       + ","; // ユーザID
		sqlQuery += date         + ","; // 予定年月日
		sqlQuery += servid       + ","; // 予定区分ID
		sqlQuery += stime        + ","; // 開始時刻
		sqlQuery += etime        + ","; // 終了時刻
		sqlQuery += idle         + ","; // 休憩時間
		sqlQuery += istime       + ","; // 対応開始時刻
		sqlQuery += ietime       + ","; // 対応終了時刻
		sqlQuery += helpcnt      + ","; // 応対数
		sqlQuery += help1id      + ","; // 応対者1ID（メジャー）
		sqlQuery += help1fix     + ","; // 応対者1確定フラグ（１：確定）
		sqlQuery += help2id      + ","; // 応対者2ID（サブ）
		sqlQuery += help2fix     + ","; // 応対者2確定フラグ（１：確定）
		sqlQuery += "'" + escapeQuote(memo)   + "'," ; // メモ
		sqlQuery += result       + ","; // 実績
		sqlQuery += "'" + escapeQuote(adddate) + "',"; // 追加年月日時分秒
		// The last value ends with a space instead of a comma, so the closing parenthesis
		// completes the list.
		sqlQuery += "'" + escapeQuote(uptdate) + "' "; // 更新年月日時分秒
		sqlQuery += ")";
		try {
			// The update count is not checked, so true means only that no SQLException was thrown.
			stPlan.executeUpdate (sqlQuery);
			return true;
		} catch ( SQLException e ) {
			//--------------------------------------------------------------------
			// 書き込みログ作成
			//--------------------------------------------------------------------
			//   呼出元=エラーメッセージ(SQL文)
			//--------------------------------------------------------------------
			String strLog = p_Program + "=" + e.getMessage() +"(" + sqlQuery + ")";
			logWrite.logWrite(strLog);
			String msg = "データベース異常(DbPlan = dataInsert)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * <PRE>
	 * データベースにデータ追加（引数を引き継ぐ場合）
	 * 引数１：sqlQuery  DBに追加するSQL文
	 * 引数２：p_Program 呼出元の画面名
	 * 戻り値：復帰フラグ(true:正常 / false:異常)
	 * </PRE>
	 */
	public   boolean dataInsert(String sqlQuery, String p_Program) {
		// Clears the cursor from readSequential; executeUpdate on the same Statement would close
		// that ResultSet anyway.
		rsPlan = null;
		try {
			stPlan.executeUpdate (sqlQuery);
			return true;
		} catch ( SQLException e ) {
			//--------------------------------------------------------------------
			// 書き込みログ作成
			//--------------------------------------------------------------------
			//   呼出元=エラーメッセージ(SQL文)
			//--------------------------------------------------------------------
			String strLog = p_Program + "=" + e.getMessage() +"(" + sqlQuery + ")";
			logWrite.logWrite(strLog);
			String msg = "データベース異常(DbPlan = dataInsert)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * <PRE>
	 * データベースのデータ更新（個別修正用）
	 * 引数１：p_Program 呼出元の画面名
	 * 戻り値：復帰フラグ(true:正常 / false:異常)
	 * </PRE>
	 */
	public   boolean dataUpdate(String p_Program) {
		String sqlQuery = "";
		// Every column is written from the fields, adddate included, so the caller must load
		// adddate from the current row first or the stored value is replaced.
		sqlQuery += "UPDATE plantbl SET ";
		sqlQuery += "userid     = " + userid   + ","; // ユーザID
		sqlQuery += "date       = " + date     + ","; // 予定年月日
		sqlQuery += "servid     = " + servid   + ","; // 予定区分ID
		sqlQuery += "stime      = " + stime    + ","; // 開始時刻
		sqlQuery += "etime      = " + etime    + ","; // 終了時刻
		sqlQuery += "idle       = " + idle     + ","; // 休憩時間
		sqlQuery += "istime     = " + istime   + ","; // 対応開始時刻
		sqlQuery += "ietime     = " + ietime   + ","; // 対応終了時刻
		sqlQuery += "helpcnt    = " + helpcnt  + ","; // 応対数
		sqlQuery += "help1id    = " + help1id  + ","; // 応対者1ID（メジャー）
		sqlQuery += "help1fix   = " + help1fix + ","; // 応対者1確定フラグ（１：確定）
		sqlQuery += "help2id    = " + help2id  + ","; // 応対者2ID（サブ）
		sqlQuery += "help2fix   = " + help2fix + ","; // 応対者2確定フラグ（１：確定）
		sqlQuery += "memo       = '" + escapeQuote(memo)    + "',"; // メモ
		sqlQuery += "result     = " + result   + ","; // 実績
		sqlQuery += "adddate    = '" + escapeQuote(adddate) + "'," ; // 追加年月日時分秒
		sqlQuery += "uptdate    = '" + escapeQuote(uptdate) + "' ";  // 更新年月日時分秒
		// Targets the row whose id equals the field; if no row matches, nothing changes and the
		// method still returns true.
		sqlQuery += "WHERE id   = " + id; // 予定ID

		try {
			stPlan.executeUpdate (sqlQuery);
			return true;
		} catch ( SQLException e ) {
			//--------------------------------------------------------------------
			// 書き込みログ作成
			//--------------------------------------------------------------------
			//   呼出元=エラーメッセージ(SQL文)
			//--------------------------------------------------------------------
			String strLog = p_Program + "=" + e.getMessage() +"(" + sqlQuery + ")";
			logWrite.logWrite(strLog);
			String msg = "データベース異常(DbPlan = dataUpdate)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * <PRE>
	 * データベースにデータを更新(独自条件)
	 * 引数１：sqlQuery  DBに更新するSQL文
	 * 引数２：p_Program 呼出元の画面名
	 * 戻り値：復帰フラグ(true:正常 / false:異常)
	 * </PRE>
	 */
	public   boolean dataUpdate(String sqlQuery, String p_Program) {
		try {
			// The caller's SQL runs as given on the same Statement as the reads, so any quoting
			// inside it is the caller's job.
			stPlan.executeUpdate (sqlQuery);
			return true;
		} catch ( SQLException e ) {
			//--------------------------------------------------------------------
			// 書き込みログ作成
			//--------------------------------------------------------------------
			//   呼出元=エラーメッセージ(SQL文)
			//--------------------------------------------------------------------
			String strLog = p_Program + "=" + e.getMessage() +"(" + sqlQuery + ")";
			logWrite.logWrite(strLog);
			String msg = "データベース異常(DbPlan = dataUpdate)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * <PRE>
	 * データベースにデータを削除(個別修正用)
	 * 引数１：p_Program 呼出元の画面名
	 * 戻り値：復帰フラグ(true:正常 / false:異常)
	 * </PRE>
	 */
	public   boolean dataDelete(String p_Program) {
		String sqlQuery = "";
		sqlQuery += "DELETE FROM plantbl ";
		// Removes only the row keyed by the id field; an id with no row deletes nothing and still
		// returns true.
		sqlQuery += "WHERE id = "  + id; // 予定ID
		try {
			stPlan.executeUpdate (sqlQuery);
			return true;
		} catch ( SQLException e ) {
			//--------------------------------------------------------------------
			// 書き込みログ作成
			//--------------------------------------------------------------------
			//   呼出元=エラーメッセージ(SQL文)
			//--------------------------------------------------------------------
			String strLog = p_Program + "=" + e.getMessage() +"(" + sqlQuery + ")";
			logWrite.logWrite(strLog);
			String msg = "データベース異常(DbPlan = dataDelete)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * <PRE>
	 * データベースのデータを削除(独自条件)
	 * 引数１：sqlQuery  DBから削除するSQL文
	 * 引数２：p_Program 呼出元の画面名
	 * 戻り値：復帰フラグ(true:正常 / false:異常)
	 * </PRE>
	 */
	public   boolean dataDelete(String sqlQuery, String p_Program) {
		try {
			// Whatever SQL the caller passes runs as given, so its WHERE clause alone decides
			// which rows are removed.
			stPlan.executeUpdate (sqlQuery);
			return true;
		} catch ( SQLException e ) {
			//--------------------------------------------------------------------
			// 書き込みログ作成
			//--------------------------------------------------------------------
			//   呼出元=エラーメッセージ(SQL文)
			//--------------------------------------------------------------------
			String strLog = p_Program + "=" + e.getMessage() +"(" + sqlQuery + ")";
			logWrite.logWrite(strLog);
			String msg = "データベース異常(DbPlan = dataDelete)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * <PRE>
	 * データベースの切断
	 * 引数１：p_Program 呼出元の画面名
	 * 戻り値：なし
	 * </PRE>
	 */
	public  void closeDB(String p_Program) {
		try {
			// Once the Statement is closed this object cannot run further statements, so a new
			// DbPlan is needed for more work.
			stPlan.close();
		} catch ( SQLException e ) {
			//--------------------------------------------------------------------
			// 書き込みログ作成
			//--------------------------------------------------------------------
			//   呼出元=DbPlan:エラーメッセージ
			//--------------------------------------------------------------------
			String strLog = p_Program + "=DbPlan:" + e.getMessage();
			logWrite.logWrite(strLog);
			String msg = "データベース異常(DbPlan = closeDB)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}
	}
}
