/*
 * Runs caller-supplied SELECT queries through one Statement on the shared SQLite connection in
 * CnSQLite.connect and hands back the rows one at a time; it holds no row fields and offers no
 * insert, update or delete. The constructor makes the Statement, readSequential executes the query
 * and returns the ResultSet on its first row, readNext steps it on, and closeDB closes the
 * Statement. SQL errors show a Swing dialog and print the stack trace, and readSequential and
 * closeDB also log through LogWrite.
 */
package dbaccess;

import connect.CnSQLite;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JOptionPane;

import subroutine.LogWrite;

public class DbPlan_Name {
	private Statement              stPlan   = null;                //planのステートメント
	private ResultSet              rsPlan   = null;                //planのリザルトセット
	private LogWrite               logWrite = new LogWrite();      //ログ取得クラス

	/**
	 * <PRE>
	 * コンストラクタ
	 * 引数  ：なし
	 * 戻り値：なし
	 * </PRE>
	 */
	public   DbPlan_Name() {
		try {
			stPlan = CnSQLite.connect.createStatement();
			// The timeout is in seconds per JDBC, so each query may run for 3 seconds; if
			// createStatement throws, stPlan stays null.
			stPlan.setQueryTimeout(3);
		} catch ( SQLException e ) {
			String msg = "データベース異常(DbPlan_Name)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}

	}

	/**
	 * <PRE>
	 * データを取得（順次）
	 * 引数１：sqlQuery  DBより取り出すSQL文
	 * 引数２：p_Program 呼出元の画面名
	 * 戻り値：DBのデータ
	 * </PRE>
	 */
	public   ResultSet   readSequential(String sqlQuery, String p_Program) {
		ResultSet data = null;
		try {
			rsPlan = stPlan.executeQuery(sqlQuery);
			// The cursor itself is returned, not copied row data, so the caller reads columns from
			// it and must not close it before the readNext calls are done.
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
			String msg = "データベース異常(DbPlan_Name = readSequential)";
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
	public   ResultSet   readNext(String p_Program) {
		ResultSet data = null;
		try {
			// A later readSequential on this object replaces rsPlan, so only one result set can be
			// walked at a time here.
			if ( rsPlan.next() ) {
				data = rsPlan;
			}
		} catch ( SQLException e ) {
			String msg = "データベース異常(DbPlan_Name = readNext)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}
		return data;
	}

	/**
	 * <PRE>
	 * データベースの切断
	 * 引数１：p_Program 呼出元の画面名
	 * 戻り値：なし
	 * </PRE>
	 */

	public  void   closeDB(String p_Program) {
		try {
			stPlan.close();
		} catch ( SQLException e ) {
			//--------------------------------------------------------------------
			// 書き込みログ作成
			//--------------------------------------------------------------------
			//   呼出元=DbPlan_Name:エラーメッセージ
			//--------------------------------------------------------------------
			String strLog = p_Program + "=DbPlan_Name:" + e.getMessage();
			logWrite.logWrite(strLog);
			String msg = "データベース異常(DbPlan_Name = closeDB)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}
	}
}
