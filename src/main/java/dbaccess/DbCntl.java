/*
 * Wraps access to the control table over the shared connection held in CnSQLite.connect. The
 * constructor makes one Statement with a 3-second timeout. readSequential runs a caller-built
 * query on that Statement and readNext walks the same cursor; dataDelete also runs caller-built
 * SQL on it. dataInsert writes the public fields as one new row through a separate
 * PreparedStatement. Failures show an error dialog and return null or false instead of throwing,
 * and readSequential, dataInsert, dataDelete and closeDB also log the caller name and message.
 */
package dbaccess;

import connect.CnSQLite;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JOptionPane;

import subroutine.LogWrite;

/**
 * cntltbl（制御情報：code + no がキー）のアクセス。
 * dataInsert はコミットもオートコミットの切替もしない（呼出元のトランザクションに乗る）。
 */
public class DbCntl {
	/**
	 * Used by readSequential and dataDelete; it stays null if the constructor's createStatement
	 * fails.
	 */
	private Statement              stCntl   = null;                //cntlのステートメント
	/**
	 * Holds the result of the latest readSequential. A new query on stCntl replaces it and, under
	 * JDBC, closes the previous one, so readNext can only continue the newest read.
	 */
	private ResultSet              rsCntl   = null;                //cntlのリザルトセット
	private LogWrite               logWrite = new LogWrite();      //ログ取得クラス

	/**
	 * These public fields are the row image that dataInsert binds. The read methods never fill
	 * them, so callers read columns from the returned ResultSet.
	 */
	public   int     id;             // ID
	public   String  code;           // コード（CARELEVEL / WAREKI / COP / PRT / UNIT / DATE）
	public   int     no;             // 番号
	public   String  name;           // 名称
	public   String  stritem01;      // 文字項目01～15
	public   String  stritem02;
	public   String  stritem03;
	public   String  stritem04;
	public   String  stritem05;
	public   String  stritem06;
	public   String  stritem07;
	public   String  stritem08;
	public   String  stritem09;
	public   String  stritem10;
	public   String  stritem11;
	public   String  stritem12;
	public   String  stritem13;
	public   String  stritem14;
	public   String  stritem15;
	public   int     intitem01;      // 数値項目01～10
	public   int     intitem02;
	public   int     intitem03;
	public   int     intitem04;
	public   int     intitem05;
	public   int     intitem06;
	public   int     intitem07;
	public   int     intitem08;
	public   int     intitem09;
	public   int     intitem10;
	public   double  decitem01;      // 小数項目01～05
	public   double  decitem02;
	public   double  decitem03;
	public   double  decitem04;
	public   double  decitem05;
	public   String  adddate;        // 追加年月日時分秒
	public   String  uptdate;        // 更新年月日時分秒

	/**
	 * <PRE>
	 * コンストラクタ
	 * 引数  ：なし
	 * 戻り値：なし
	 * </PRE>
	 */
	public   DbCntl() {
		try {
			stCntl = CnSQLite.connect.createStatement();
			// The timeout is in seconds and applies to every query run through this statement.
			stCntl.setQueryTimeout(3);
		} catch ( SQLException e ) {
			String msg = "データベース異常(DbCntl)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}
	}

	/**
	 * <PRE>
	 * データを取得（順次）：１行目に位置付けて返す。０件・異常は null
	 * 引数１：sqlQuery  DBより取り出すSQL文
	 * 引数２：p_Program 呼出元の画面名
	 * 戻り値：DBのデータ
	 * </PRE>
	 */
	public   ResultSet readSequential(String sqlQuery, String p_Program) {
		ResultSet data = null;
		try {
			// Under JDBC, running a query on stCntl closes any result set it returned earlier,
			// including one a caller may still be reading.
			rsCntl = stCntl.executeQuery(sqlQuery);
			// The cursor is advanced here, so the caller reads the first row at once and then
			// calls readNext; an empty result gives null, the same as an error.
			if ( rsCntl.next() ) {
				// The field itself is returned, so the caller's reference and readNext move one
				// shared cursor.
				data = rsCntl;
			}
		} catch ( SQLException e ) {
			String strLog = p_Program + "=" + e.getMessage() +"(" + sqlQuery + ")";
			logWrite.logWrite(strLog);
			String msg = "データベース異常(DbCntl = readSequential)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}
		return data;
	}

	/**
	 * <PRE>
	 * データを取得（次の行）：終わりは null
	 * 引数１：p_Program 呼出元の画面名
	 * 戻り値：DBのデータ
	 * </PRE>
	 */
	public   ResultSet readNext(String p_Program) {
		ResultSet data = null;
		try {
			// Valid only after readSequential: it advances the cursor left there and returns null
			// once past the last row. An error here is shown in a dialog but not logged.
			if ( rsCntl.next() ) {
				data = rsCntl;
			}
		} catch ( SQLException e ) {
			String msg = "データベース異常(DbCntl = readNext)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}
		return data;
	}

	/**
	 * <PRE>
	 * データベースにデータ追加（メンバの値をパラメータで渡す。id はDBが採番）
	 * 引数１：p_Program 呼出元の画面名
	 * 戻り値：復帰フラグ(true:正常 / false:異常)
	 * </PRE>
	 */
	public   boolean dataInsert(String p_Program) {
		// The id column is left out of the list, so the database assigns it.
		String sqlQuery = "";
		sqlQuery += "INSERT INTO cntltbl (";
		sqlQuery += "code,no,name,";
		sqlQuery += "stritem01,stritem02,stritem03,stritem04,stritem05,";
		sqlQuery += "stritem06,stritem07,stritem08,stritem09,stritem10,";
		sqlQuery += "stritem11,stritem12,stritem13,stritem14,stritem15,";
		sqlQuery += "intitem01,intitem02,intitem03,intitem04,intitem05,";
		sqlQuery += "intitem06,intitem07,intitem08,intitem09,intitem10,";
		sqlQuery += "decitem01,decitem02,decitem03,decitem04,decitem05,";
		sqlQuery += "adddate,uptdate";
		sqlQuery += ") VALUES (";
		// There are 35 placeholders in all (3 + 15 + 10 + 5 + 2), matching the 35 listed columns
		// one to one.
		sqlQuery += "?,?,?,";
		sqlQuery += "?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,";
		sqlQuery += "?,?,?,?,?,?,?,?,?,?,";
		sqlQuery += "?,?,?,?,?,";
		sqlQuery += "?,? ";
		sqlQuery += ")";
		boolean result = false;
		// 新しい PreparedStatement を使うので readSequential の結果は閉じない
		try (PreparedStatement psCntl = CnSQLite.connect.prepareStatement(sqlQuery)) {
			psCntl.setQueryTimeout(3);
			String[] stritem = {stritem01,stritem02,stritem03,stritem04,stritem05,
								stritem06,stritem07,stritem08,stritem09,stritem10,
								stritem11,stritem12,stritem13,stritem14,stritem15};
			int[] intitem = {intitem01,intitem02,intitem03,intitem04,intitem05,
							 intitem06,intitem07,intitem08,intitem09,intitem10};
			double[] decitem = {decitem01,decitem02,decitem03,decitem04,decitem05};
			// Binding order must follow the column list. code is 1, no 2 and name 3; stritem01 to
			// 15 take 4 to 18, intitem01 to 10 take 19 to 28, decitem01 to 05 take 29 to 33,
			// adddate is 34 and uptdate 35.
			int ix = 1;
			psCntl.setString(ix++, code);
			psCntl.setInt(ix++, no);
			psCntl.setString(ix++, name);
			for (String item : stritem) {
				psCntl.setString(ix++, item);
			}
			for (int item : intitem) {
				psCntl.setInt(ix++, item);
			}
			for (double item : decitem) {
				psCntl.setDouble(ix++, item);
			}
			psCntl.setString(ix++, adddate);
			psCntl.setString(ix++, uptdate);
			psCntl.executeUpdate();
			// Set only after executeUpdate returns, so false means this call did not write the
			// row.
			result = true;
		} catch ( SQLException e ) {
			String strLog = p_Program + "=" + e.getMessage() +"(" + sqlQuery + ")";
			logWrite.logWrite(strLog);
			String msg = "データベース異常(DbCntl = dataInsert)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}
		return result;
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
			// Runs on the shared stCntl, so under JDBC it closes any readSequential result still
			// being walked; finish reading before deleting.
			stCntl.executeUpdate (sqlQuery);
			return true;
		} catch ( SQLException e ) {
			String strLog = p_Program + "=" + e.getMessage() +"(" + sqlQuery + ")";
			logWrite.logWrite(strLog);
			String msg = "データベース異常(DbCntl = dataDelete)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * <PRE>
	 * データベースの切断（ステートメントのみ閉じる。接続は閉じない）
	 * 引数１：p_Program 呼出元の画面名
	 * 戻り値：なし
	 * </PRE>
	 */
	public  void closeDB(String p_Program) {
		try {
			// Closing the statement also closes its current result set, so a ResultSet returned
			// earlier can no longer be read.
			stCntl.close();
		} catch ( SQLException e ) {
			String strLog = p_Program + "=DbCntl:" + e.getMessage();
			logWrite.logWrite(strLog);
			String msg = "データベース異常(DbCntl = closeDB)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}
	}
}
