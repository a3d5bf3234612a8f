/*
 * Runs caller-built SELECT statements and walks their results row by row on a Statement of its
 * own, over the shared connection in CnSQLite.connect with a 3-second query timeout.
 * readSequential replaces the current result and leaves it on its first row, and readNext advances
 * that same cursor. closeDB closes the Statement and leaves the connection open. Errors show a
 * dialog and yield null.
 */
package dbaccess;

import connect.CnSQLite;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JOptionPane;

import subroutine.LogWrite;

/**
 * repttbl の読込み専用（利用者名付き）。自前のステートメントを持つので DbRept のカーソルを乱さない。
 */
public class DbRept_Name {
	private Statement              stRept   = null;                //reptのステートメント
	private ResultSet              rsRept   = null;                //reptのリザルトセット
	private LogWrite               logWrite = new LogWrite();      //ログ取得クラス

	/**
	 * <PRE>
	 * コンストラクタ
	 * 引数  ：なし
	 * 戻り値：なし
	 * </PRE>
	 */
	public   DbRept_Name() {
		try {
			// On failure stRept stays null, and every method then throws NullPointerException.
			stRept = CnSQLite.connect.createStatement();
			stRept.setQueryTimeout(3);
		} catch ( SQLException e ) {
			String msg = "データベース異常(DbRept_Name)";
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
			// Each call replaces rsRept; under JDBC the earlier result from this statement is
			// closed, so only the newest query can be continued.
			rsRept = stRept.executeQuery(sqlQuery);
			if ( rsRept.next() ) {
				// The shared cursor itself is returned, so reading through this reference and
				// calling readNext move the same position; zero rows give null.
				data = rsRept;
			}
		} catch ( SQLException e ) {
			//--------------------------------------------------------------------
			// 書き込みログ作成
			//--------------------------------------------------------------------
			//   呼出元=エラーメッセージ(SQL文)
			//--------------------------------------------------------------------
			String strLog = p_Program + "=" + e.getMessage() +"(" + sqlQuery + ")";
			logWrite.logWrite(strLog);
			String msg = "データベース異常(DbRept_Name = readSequential)";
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
			// Advances the cursor left by readSequential and returns null after the last row.
			// Unlike readSequential, an error here is not written to the log.
			if ( rsRept.next() ) {
				data = rsRept;
			}
		} catch ( SQLException e ) {
			String msg = "データベース異常(DbRept_Name = readNext)";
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
			// Under JDBC this also closes the current rsRept, which ends any read in progress.
			stRept.close();
		} catch ( SQLException e ) {
			//--------------------------------------------------------------------
			// 書き込みログ作成
			//--------------------------------------------------------------------
			//   呼出元=DbRept_Name:エラーメッセージ
			//--------------------------------------------------------------------
			String strLog = p_Program + "=DbRept_Name:" + e.getMessage();
			logWrite.logWrite(strLog);
			String msg = "データベース異常(DbRept_Name = closeDB)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}
	}
}
