/*
 * Reads rows for a caller's SELECT through one Statement built on the shared SQLite connection in
 * CnSQLite.connect. The calls go in order: construct, call readSequential for the first row and
 * readNext for each later row, then call closeDB at the end. Errors show a Swing error dialog and
 * print a stack trace; readSequential and closeDB also write a LogWrite line, and the read methods
 * then return null.
 */
package dbaccess;

import connect.CnSQLite;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JOptionPane;

import subroutine.LogWrite;

public class DbPlan_Serv {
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
	public   DbPlan_Serv() {
		try {
			stPlan = CnSQLite.connect.createStatement();
			// The JDBC timeout is in seconds, so each query may run for 3 seconds before it fails.
			stPlan.setQueryTimeout(3);
		} catch ( SQLException e ) {
			String msg = "データベース異常(DbPlan)";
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
			// Executing on stPlan closes any ResultSet left from the previous query on this object
			// before the new one is stored.
			rsPlan = stPlan.executeQuery(sqlQuery);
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
			String msg = "データベース異常(DbPlan_Serv = readSequential)";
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
			// Returns null both at the end of the rows and on an SQL error, so callers stop at the
			// first null; rsPlan is null until readSequential has run.
			if ( rsPlan.next() ) {
				data = rsPlan;
			}
		} catch ( SQLException e ) {
			String msg = "データベース異常(DbPlan_Serv = readNext)";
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
			stPlan.close();
		} catch ( SQLException e ) {
			//--------------------------------------------------------------------
			// 書き込みログ作成
			//--------------------------------------------------------------------
			//   呼出元=DbPlan_Serv:エラーメッセージ
			//--------------------------------------------------------------------
			String strLog = p_Program + "=DbPlan_Serv:" + e.getMessage();
			logWrite.logWrite(strLog);
			String msg = "データベース異常(DbPlan_Serv = closeDB)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}
	}
}
