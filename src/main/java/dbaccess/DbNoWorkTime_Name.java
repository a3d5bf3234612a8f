/*
 * Reads rows for a caller-supplied SELECT through one Statement built on the shared SQLite
 * connection in CnSQLite.connect. The calls go in order: the constructor makes the Statement,
 * readSequential runs the query and moves to the first row, readNext steps on through the same
 * ResultSet, and closeDB closes the Statement. Each SQL error shows a Swing error dialog and
 * prints the stack trace, and readSequential and closeDB also write a line through LogWrite.
 */
package dbaccess;

import connect.CnSQLite;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JOptionPane;

import subroutine.LogWrite;

public class DbNoWorkTime_Name {
	/**
	 * Stays null if createStatement fails, because the constructor only reports the error and does
	 * not rethrow it.
	 */
	private Statement              stNoWorkTime = null;
	/**
	 * Cursor shared by readSequential and readNext; it is null until readSequential has run, so
	 * readNext must come after it.
	 */
	private ResultSet              rsNoWorkTime = null;
	private LogWrite               logWrite     = new LogWrite();                  //ログ取得クラス

	/**
	 * <PRE>
	 * コンストラクタ
	 * 引数  ：なし
	 * 戻り値：なし
	 * </PRE>
	 */
	public   DbNoWorkTime_Name() {
		try {
			stNoWorkTime = CnSQLite.connect.createStatement();
			// JDBC counts the query timeout in seconds, so each query here may run for 3 seconds.
			stNoWorkTime.setQueryTimeout(3);
		} catch ( SQLException e ) {
			String msg = "データベース異常(DbNoWorkTime_Name)";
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
			rsNoWorkTime = stNoWorkTime.executeQuery(sqlQuery);
			// The ResultSet itself is returned, already on its first row, so the caller reads
			// columns at once and calls readNext for later rows; an empty result or an error gives
			// null.
			if ( rsNoWorkTime.next() ) {
				data = rsNoWorkTime;
			}
		} catch ( SQLException e ) {
			//--------------------------------------------------------------------
			// 書き込みログ作成
			//--------------------------------------------------------------------
			//   呼出元=エラーメッセージ(SQL文)
			//--------------------------------------------------------------------
			String strLog = p_Program + "=" + e.getMessage() +"(" + sqlQuery + ")";
			logWrite.logWrite(strLog);
			String msg = "データベース異常(DbNoWorkTime_Name = readSequential)";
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
			if ( rsNoWorkTime.next() ) {
				data = rsNoWorkTime;
			}
		} catch ( SQLException e ) {
			String msg = "データベース異常(DbNoWorkTime_Name = readNext)";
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
			stNoWorkTime.close();
		} catch ( SQLException e ) {
			//--------------------------------------------------------------------
			// 書き込みログ作成
			//--------------------------------------------------------------------
			//   呼出元=DbNoWorkTime_Name:エラーメッセージ
			//--------------------------------------------------------------------
			String strLog = p_Program + "=DbNoWorkTime_Name:" + e.getMessage();
			logWrite.logWrite(strLog);
			String msg = "データベース異常(DbNoWorkTime_Name = closeDB)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}
	}
}
