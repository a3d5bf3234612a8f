/*
 * Wraps one JDBC Statement on the shared SQLite connection so callers can run their own read
 * queries and walk the rows. readSequential executes a query and leaves its cursor on the first
 * row, readNext advances that same cursor, and closeDB releases the statement, so calls come in
 * that order. The cursor lives in a field shared by the two read methods, so each new
 * readSequential replaces the one being walked. On error the class shows a dialog and a stack
 * trace and the read methods return null instead of throwing.
 */
package dbaccess;

import connect.CnSQLite;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JOptionPane;

import subroutine.LogWrite;

public class DbTransfer_User {
	private Statement		stTransfer	= null;
	private ResultSet		rsTransfer	= null;
	private LogWrite		logWrite	= new LogWrite();

	//-----------------------------------------------------------
	// コンストラクタ
	//-----------------------------------------------------------
	public DbTransfer_User() {
		try {
			// Every query on this instance reuses this one statement, and a query running past 3
			// seconds fails with an SQLException.
			stTransfer = CnSQLite.connect.createStatement();
			stTransfer.setQueryTimeout(3);
		} catch (SQLException e) {
			String msg = "データベース異常(DbTransfer_User)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}
	}

	//-----------------------------------------------------------
	// Readメソッド
	// sqlQuery     ・・・ Query
	// p_Program    ・・・ 呼び出し元
	//-----------------------------------------------------------
	public ResultSet readSequential(String sqlQuery, String p_Program) {

		ResultSet data = null;

		try {
			rsTransfer = stTransfer.executeQuery(sqlQuery);
			// Returns the same ResultSet object already on row one, or null when the query yields
			// no rows or fails, so null does not tell the two apart.
			if(rsTransfer.next()) {
				data = rsTransfer;
			}
		} catch (SQLException e) {
			String strLog = p_Program + "=" + e.getMessage() + "(" + sqlQuery + ")";
			logWrite.logWrite(strLog);
			String msg = "データベース異常(DbTransfer_User = readSequential)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}
		return data;
	}

	//-----------------------------------------------------------
	// Read2メソッド
	// p_Program    ・・・ 呼び出し元
	//-----------------------------------------------------------
	public ResultSet readNext(String p_Program) {

		ResultSet data = null;

		try {
			if(rsTransfer.next()) {
				data = rsTransfer;
			}
		} catch (SQLException e) {
			String msg = "データベース異常(DbTransfer_User = readNext)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}
		return data;
	}

	//-----------------------------------------------------------
	// DB closeメソッド
	//-----------------------------------------------------------
	public void closeDB(String p_Program) {

		try {
			// Closing the statement also closes its current ResultSet, so a cursor from
			// readSequential cannot be read after this.
			stTransfer.close();
		} catch(SQLException e) {
			String strLog = p_Program + "=DbTransfer_User:" + e.getMessage();
			logWrite.logWrite(strLog);
			String msg = "データベース異常(DbTransfer_User = closeDB)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}
	}

}
