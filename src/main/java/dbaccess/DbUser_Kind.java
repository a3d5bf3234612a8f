/*
 * Gives callers one statement on the shared SQLite connection for their own query text and a
 * cursor they can step through. readSequential executes the query and positions on the first row,
 * readNext advances that stored cursor, and closeDB closes the statement along with its open
 * result. The cursor is kept in rsUser between calls, so running a second query drops the first
 * result set.
 */
package dbaccess;

import connect.CnSQLite;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JOptionPane;

import subroutine.LogWrite;

public class DbUser_Kind {
	private Statement		stUser		= null;
	private ResultSet		rsUser		= null;
	private LogWrite		logWrite	= new LogWrite();

	public DbUser_Kind() {
		try {
			stUser = CnSQLite.connect.createStatement();
			stUser.setQueryTimeout(3);
		} catch (SQLException e) {
			String msg = "データベース異常(DbUser_Kind)";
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
			rsUser = stUser.executeQuery(sqlQuery);
			if(rsUser.next()) {
				// Returns the live ResultSet on row one, not a new object, so the caller reads
				// columns from it and then calls readNext; null covers both no rows and a failed
				// query.
				data = rsUser;
			}
		} catch (SQLException e) {
			String strLog = p_Program + "=" + e.getMessage() + "(" + sqlQuery + ")";
			logWrite.logWrite(strLog);
			String msg = "データベース異常(DbUser_Kind = readSequential)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}
		return data;
	}
	public ResultSet readNext(String p_Program) {

		ResultSet data = null;

		try {
			if(rsUser.next()) {
				data = rsUser;
			}
		} catch (SQLException e) {
			String msg = "データベース異常(DbUser_Kind = readNext)";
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
			// Closing also closes the cursor from readSequential, so readNext cannot follow this
			// call.
			stUser.close();
		} catch(SQLException e) {
			String strLog = p_Program + "=DbUser_Kind:" + e.getMessage();
			logWrite.logWrite(strLog);
			String msg = "データベース異常(DbUser_Kind = closeDB)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}
	}

}
