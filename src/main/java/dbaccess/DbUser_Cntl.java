/*
 * Holds one statement on the shared SQLite connection for running caller-written queries and
 * stepping through their rows; it builds no SQL itself. readSequential runs a query and stops on
 * the first row, readNext moves the same cursor forward, and closeDB ends use of the statement, so
 * calls go in that order. A new readSequential replaces the cursor in rsUser, so one result must
 * be fully walked before another query starts.
 */
package dbaccess;

import connect.CnSQLite;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JOptionPane;

import subroutine.LogWrite;

public class DbUser_Cntl {
	private Statement		stUser		= null;
	private ResultSet		rsUser		= null;
	private LogWrite		logWrite	= new LogWrite();

	public DbUser_Cntl() {
		try {
			stUser = CnSQLite.connect.createStatement();
			stUser.setQueryTimeout(3);
		} catch (SQLException e) {
			String msg = "データベース異常(DbUser_Cntl)";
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
			// The 3-second timeout set in the constructor applies here; a timeout or bad SQL is
			// logged with the query text, and null is returned.
			rsUser = stUser.executeQuery(sqlQuery);
			if(rsUser.next()) {
				data = rsUser;
			}
		} catch (SQLException e) {
			String strLog = p_Program + "=" + e.getMessage() + "(" + sqlQuery + ")";
			logWrite.logWrite(strLog);
			String msg = "データベース異常(DbUser_Cntl = readSequential)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}
		return data;
	}
	public ResultSet readNext(String p_Program) {

		ResultSet data = null;

		try {
			// Needs an earlier readSequential to have set rsUser; a null return marks the end of
			// the rows.
			if(rsUser.next()) {
				data = rsUser;
			}
		} catch (SQLException e) {
			String msg = "データベース異常(DbUser_Cntl = readNext)";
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
			stUser.close();
		} catch(SQLException e) {
			String strLog = p_Program + "=DbUser_Cntl:" + e.getMessage();
			logWrite.logWrite(strLog);
			String msg = "データベース異常(DbUser_Cntl = closeDB)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}
	}

}
