/*
 * Runs caller-supplied SELECT text through one reused Statement on the CnSQLite connection and
 * hands back its cursor. readSequential opens the cursor positioned on its first row and readNext
 * steps that same cursor, so they must be called in that order; closeDB closes the Statement and
 * with it the cursor. Failures show a dialog and yield null.
 */
package dbaccess;

import connect.CnSQLite;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JOptionPane;

import subroutine.LogWrite;

public class DbAffinity_Name {

	private Statement stAffinity = null;
	private ResultSet rsAffinity = null;

	private LogWrite logWrite = new LogWrite();

	public DbAffinity_Name() {
		try {
			stAffinity = CnSQLite.connect.createStatement();
			stAffinity.setQueryTimeout(3);
		}
		catch (SQLException e) {
			String msg = "データベース異常(DbAffinity)";
			JOptionPane.showMessageDialog(null,msg,"確認",JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}
	}

	public ResultSet readSequential(String sqlQuery, String p_Program) {

		ResultSet data = null;
		try {
			rsAffinity = stAffinity.executeQuery(sqlQuery);
			// The first row is consumed here; null comes back for an empty result or a failed
			// query.
			if (rsAffinity.next() == true) {
				data = rsAffinity;
			}
		}
		catch (SQLException e) {
			String strLog = p_Program + "=" + e.getMessage()+ "("+ sqlQuery + ")";
			this.logWrite.logWrite(strLog);
			String msg = "データベース異常(DbAffinity_Name = readSequential)";
			JOptionPane.showMessageDialog(null,msg,"確認",JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}
		return data;
	}

	public ResultSet readNext(String p_Program) {

		ResultSet data = null;
		try {
			// Returns the shared cursor one row on, or null once past the last row.
			if (rsAffinity.next() == true) {
				data = rsAffinity;
			}
		}

		catch (SQLException e) {
			String msg = "データベース異常(DbAffinity_Name = readNext)";
			JOptionPane.showMessageDialog(null,msg,"確認",JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}
		return data;
	}

	public void closeDB(String p_Program) {

		try {
			stAffinity.close();
		}
		catch (SQLException e) {
			// The log line carries the class name because no SQL text is at hand.
			String strLog = p_Program + "=DbAffinity_Name:" + e.getMessage();
			this.logWrite.logWrite(strLog);
			String msg = "データベース異常(DbAffinity_Name = closeDB)";
			JOptionPane.showMessageDialog(null,msg,"確認",JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}
	}
}
