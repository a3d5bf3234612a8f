/*
 * Provides an independent read cursor over caller-built queries. The constructor opens its own
 * Statement on CnSQLite.connect with a 3-second timeout; readSequential executes a query and stops
 * on its first row, and readNext steps that cursor forward until it returns null. closeDB releases
 * only the Statement and never the connection, and errors surface as a dialog plus a null result.
 */
package dbaccess;

import connect.CnSQLite;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JOptionPane;

import subroutine.LogWrite;

/**
 * repttbl の読込み専用（サービス・種類付き）。自前のステートメントを持つので他の repttbl 読込みと並行できる。
 */
public class DbRept_Serv {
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
	public   DbRept_Serv() {
		try {
			stRept = CnSQLite.connect.createStatement();
			stRept.setQueryTimeout(3);
		} catch ( SQLException e ) {
			String msg = "データベース異常(DbRept_Serv)";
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
	public   ResultSet readSequential(String sqlQuery, String p_Program) {
		ResultSet data = null;
		try {
			// Under JDBC a new query closes this instance's previous result, so a caller must
			// finish walking one query before starting another here.
			rsRept = stRept.executeQuery(sqlQuery);
			if ( rsRept.next() ) {
				// Returns the field, not a copy of the rows. An empty result and an SQL error both
				// return null, so callers cannot tell them apart.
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
			String msg = "データベース異常(DbRept_Serv = readSequential)";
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
		// Stays null when there are no more rows or the step fails; a failure here shows a dialog
		// but writes no log line.
		ResultSet data = null;
		try {
			// rsRept is null until readSequential runs, which would throw an uncaught
			// NullPointerException here.
			if ( rsRept.next() ) {
				data = rsRept;
			}
		} catch ( SQLException e ) {
			String msg = "データベース異常(DbRept_Serv = readNext)";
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
	public  void closeDB(String p_Program) {
		try {
			// Closing the statement ends rsRept too, so no ResultSet handed out earlier is
			// readable afterwards.
			stRept.close();
		} catch ( SQLException e ) {
			//--------------------------------------------------------------------
			// 書き込みログ作成
			//--------------------------------------------------------------------
			//   呼出元=DbRept_Serv:エラーメッセージ
			//--------------------------------------------------------------------
			String strLog = p_Program + "=DbRept_Serv:" + e.getMessage();
			logWrite.logWrite(strLog);
			String msg = "データベース異常(DbRept_Serv = closeDB)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}
	}
}
