/*
 * Maps one servtbl row onto public fields and runs SQL through one Statement taken from the shared
 * CnSQLite connection. Callers set the fields and call dataInsert, dataUpdate or dataDelete, which
 * turn them into SQL text, or pass their own SQL to the two-argument overloads. Reads go through
 * readSequential and then readNext on the single cursor kept in rsServ. Failures are logged, shown
 * in an error dialog and printed, and the method returns null or false instead of throwing.
 */
package dbaccess;

import connect.CnSQLite;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JOptionPane;

import subroutine.LogWrite;

// *** サービス　構造体
public class DbServ {
	/**
	 * One Statement for the object's whole life; under JDBC, running any query or update on it
	 * closes the ResultSet it produced before, so a write made during a read loop ends that loop's
	 * cursor.
	 */
	private Statement stServ = null;
	/**
	 * Cursor shared by readSequential and readNext; null until the first read, and set back to
	 * null by the two-argument dataInsert.
	 */
	private ResultSet rsServ = null;

	private LogWrite logWrite = new LogWrite();

	/**
	 * Used only in the WHERE clauses of dataUpdate and dataDelete; neither insert writes it.
	 */
	public int id;
	public int code;
	/**
	 * Written with Java's double formatting, so a seq of 2 appears as 2.0 in the SQL text.
	 */
	public double seq;
	public String name;
	public int kindid;
	public int period;
	public int min;
	public int max;
	public int point;
	public int amountunit;
	public String adddate;
	public String uptdate;

	public DbServ() {
		// *** データベース接続
		try {
			stServ = CnSQLite.connect.createStatement();
			// The timeout is in seconds and covers every statement this object runs.
			stServ.setQueryTimeout(3); // set timeout to 3 sec.
		} catch (SQLException e) {
			// On failure stServ stays null and only a dialog appears; nothing is logged here, as
			// no program name is available yet.
			String msg = "データベース異常(DbServ)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}
	}

	// *** SELECT（１レコード読み込み）
	public ResultSet readSequential(String sqlQuery, String p_Program) {
		// Returns the ResultSet already moved onto its first row, or null when the query matches
		// nothing or fails, so callers read row one at once and then call readNext.
		ResultSet data = null;
		try {
			rsServ = stServ.executeQuery(sqlQuery);
			if (rsServ.next() == true) {
				data = rsServ;
			}
		} catch (SQLException e) {
			String strLog = p_Program + "=" + e.getMessage() + "(" + sqlQuery + ")";
			logWrite.logWrite(strLog);
			String msg = "データベース異常(DbServ = readSequential)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}
		return data;
	}

	// SELECT(次レコード読み込み)
	public ResultSet readNext(String p_Program) {
		// Needs readSequential to have run on this object first. Returns the same ResultSet moved
		// one row on, or null past the last row; unlike the other methods it writes no log line on
		// error.
		ResultSet data = null;
		try {
			if (rsServ.next() == true) {
				data = rsServ;
			}
		} catch (SQLException e) {
			String msg = "データベース異常(DbServ = readNext)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}
		return data;
	}

	// INSERT
	public boolean dataInsert(String p_Program) {
		// A null name is stored as the text null, because String.valueOf turns null into that
		// word; null dates become 'null' the same way.
		String sqlQuery = "";
		sqlQuery = sqlQuery + "INSERT INTO servtbl (";
		sqlQuery = sqlQuery + "code,seq,name,";
		sqlQuery = sqlQuery + "kindid,";
		sqlQuery = sqlQuery + "period,min,max,";
		sqlQuery = sqlQuery + "point,amountunit,";
		sqlQuery = sqlQuery + "adddate,uptdate";
		sqlQuery = sqlQuery + ") VALUES (";
		sqlQuery = sqlQuery + code + ",";
		sqlQuery = sqlQuery + seq + ",";
		// single quotes in the name are doubled for the SQL literal
		sqlQuery = sqlQuery + "'" + String.valueOf(name).replace("'", "''") + "',";
		sqlQuery = sqlQuery + kindid + ",";
		sqlQuery = sqlQuery + period + ",";
		sqlQuery = sqlQuery + min + ",";
		sqlQuery = sqlQuery + max + ",";
		sqlQuery = sqlQuery + point + ",";
		sqlQuery = sqlQuery + amountunit + ",";
		sqlQuery = sqlQuery + "'" + adddate + "',";
		sqlQuery = sqlQuery + "'" + uptdate + "' ";
		sqlQuery = sqlQuery + ")";
		try {
			stServ.executeUpdate(sqlQuery);
			// True only means executeUpdate did not throw; the number of rows affected is not
			// checked.
			return true;
		} catch (SQLException e) {
			String strLog = p_Program + "=" + e.getMessage() + "(" + sqlQuery + ")";
			logWrite.logWrite(strLog);
			String msg = "データベース異常(DbServ = dataInsert)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
			return false;
		}
	}
	// INSERT
	public boolean dataInsert(String sqlQuery, String p_Program) {
		// After this, readNext has no cursor to move until readSequential runs again.
		rsServ = null;
		try {
			stServ.executeUpdate(sqlQuery);
			return true;
		} catch (SQLException e) {
			String strLog = p_Program + "=" + e.getMessage() + "(" + sqlQuery + ")";
			logWrite.logWrite(strLog);
			String msg = "データベース異常(DbServ = dataInsert)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
			return false;
		}
	}

	// UPDATE
	public boolean dataUpdate(String p_Program) {
		String sqlQuery = "";
		sqlQuery = sqlQuery + "UPDATE servtbl SET ";
		sqlQuery = sqlQuery + "code       = " + code + ",";
		sqlQuery = sqlQuery + "seq        = " + seq + ",";
		// single quotes in the name are doubled for the SQL literal
		sqlQuery = sqlQuery + "name       = '" + String.valueOf(name).replace("'", "''") + "',";
		sqlQuery = sqlQuery + "kindid     = " + kindid + ",";
		sqlQuery = sqlQuery + "period     = " + period + ",";
		sqlQuery = sqlQuery + "min        = " + min + ",";
		sqlQuery = sqlQuery + "max        = " + max + ",";
		sqlQuery = sqlQuery + "point      = " + point + ",";
		sqlQuery = sqlQuery + "amountunit = " + amountunit + ",";
		sqlQuery = sqlQuery + "adddate    = '" + adddate + "',";
		sqlQuery = sqlQuery + "uptdate    = '" + uptdate + "' ";
		// Every column is rewritten from the fields, so all of them must hold the row's current
		// values; with id left at 0 the WHERE targets id 0, and matching no row still returns
		// true.
		sqlQuery = sqlQuery + "WHERE id   = " + id;
		try {
			stServ.executeUpdate(sqlQuery);
			return true;
		} catch (SQLException e) {
			String strLog = p_Program + "=" + e.getMessage() + "(" + sqlQuery + ")";
			logWrite.logWrite(strLog);
			String msg = "データベース異常(DbServ = dataUpdate)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
			return false;
		}
	}

	// UPDATE
	public boolean dataUpdate(String sqlQuery, String p_Program) {
		try {
			stServ.executeUpdate(sqlQuery);
			return true;
		} catch (SQLException e) {
			String strLog = p_Program + "=" + e.getMessage() + "(" + sqlQuery + ")";
			logWrite.logWrite(strLog);
			String msg = "データベース異常(DbServ = dataUpdate)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
			return false;
		}
	}

	// *** DELETE
	public boolean dataDelete(String p_Program) {
		String sqlQuery = "";
		sqlQuery = sqlQuery + "DELETE FROM servtbl ";
		sqlQuery = sqlQuery + "WHERE id = " + id;
		try {
			stServ.executeUpdate(sqlQuery);
			return true;
		} catch (SQLException e) {
			String strLog = p_Program + "=" + e.getMessage() + "(" + sqlQuery + ")";
			logWrite.logWrite(strLog);
			String msg = "データベース異常(DbServ = dataDelete)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
			return false;
		}
	}

	// DELETE
	public boolean dataDelete(String sqlQuery, String p_Program) {
		try {
			stServ.executeUpdate(sqlQuery);
			return true;
		} catch (SQLException e) {
			String strLog = p_Program + "=" + e.getMessage() + "(" + sqlQuery + ")";
			logWrite.logWrite(strLog);
			String msg = "データベース異常(DbServ = dataDelete)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
			return false;
		}
	}

	public void closeDB(String p_Program) {
		try {
			// Closing the Statement also closes its current ResultSet, so any ResultSet returned
			// earlier can no longer be read.
			stServ.close();
		} catch (SQLException e) {
			String strLog = p_Program + "=DbServ:" + e.getMessage();
			logWrite.logWrite(strLog);
			String msg = "データベース異常(DbServ = closeDB)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}
	}

}
