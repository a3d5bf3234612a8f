/*
 * Maps one transfertbl row (two user ids, a direction, an amount and two date strings) onto public
 * fields and runs SQL through one Statement on the shared CnSQLite connection. dataInsert,
 * dataUpdate and dataDelete build SQL from the fields, and their two-argument overloads run
 * caller-written SQL. readSequential opens a cursor on its first row and readNext advances it.
 * Failures are logged with the program name and the query, shown in a dialog and printed, and the
 * method returns null or false.
 */
package dbaccess;

import connect.CnSQLite;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JOptionPane;

import subroutine.LogWrite;

// *** 振込構造体
public class DbTransfer {
	private Statement stTransfer = null;
	/**
	 * Single cursor shared by readSequential and readNext; any later statement run on stTransfer
	 * closes it under JDBC rules.
	 */
	private ResultSet rsTransfer = null;

	private LogWrite logWrite = new LogWrite();

	/**
	 * All fields start at 0 or null, so an unset id makes dataUpdate and dataDelete target id 0.
	 */
	public int id = 0;
	public int user1id = 0;
	public int user2id = 0;
	public int direction = 0;
	public int transfer = 0;
	/**
	 * Placed between quotes unchanged, so a null date is written as the text 'null'.
	 */
	public String adddate = null;
	public String uptdate = null;

	public DbTransfer () {
		// ****** データベース接続 ****** //
		try {
			stTransfer = CnSQLite.connect.createStatement();
			stTransfer.setQueryTimeout(3);  // set timeout to 3 sec.
		} catch (SQLException e) {
			String msg = "データベース異常(DbTransfer)";
			JOptionPane.showMessageDialog(null, msg,"確認",JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}
	}

	// *** SELECT（１レコード読み込み）
	public ResultSet readSequential (String sqlQuery, String p_Program) {
		ResultSet data = null;
		try {
			// Returns the cursor already on its first row, or null when nothing matches or the
			// query fails.
			rsTransfer = stTransfer.executeQuery(sqlQuery);
			if (rsTransfer.next() == true) {
				data = rsTransfer;
			}
		} catch (SQLException e) {
			String strLog = p_Program + "=" + e.getMessage()+"("+sqlQuery+")";
			logWrite.logWrite(strLog);
			String msg = "データベース異常(DbTransfer = readSequential)";
			JOptionPane.showMessageDialog(null, msg,"確認",JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}
		return data;
	}

	// SELECT(次レコード読み込み)
	public ResultSet readNext (String p_Program) {
		ResultSet data = null;
		try {
			// Depends on readSequential having set rsTransfer; returns null once the rows run out.
			if (rsTransfer.next() == true) {
				data = rsTransfer;
			}
		} catch (SQLException e) {
			String msg = "データベース異常(DbTransfer = readNext)";
			JOptionPane.showMessageDialog(null, msg,"確認",JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}
		return data;
	}

	// INSERT
	public boolean dataInsert (String p_Program) {
		// id is left out of the column list, so its field has no effect on the insert.
		String sqlQuery = "";
        sqlQuery = sqlQuery + "INSERT INTO transfertbl (";
        sqlQuery = sqlQuery + "user1id,user2id,direction,transfer,";
        sqlQuery = sqlQuery + "adddate,uptdate";
        sqlQuery = sqlQuery + ") VALUES (";
        sqlQuery = sqlQuery + user1id + ",";
        sqlQuery = sqlQuery + user2id + ",";
        sqlQuery = sqlQuery + direction + ",";
        sqlQuery = sqlQuery + transfer + ",";
        sqlQuery = sqlQuery + "'" + adddate + "',";
        sqlQuery = sqlQuery + "'" + uptdate + "' ";
        sqlQuery = sqlQuery + ")";
		try {
			stTransfer.executeUpdate(sqlQuery);
			// True means no SQLException; the number of inserted rows is not checked.
			return true;
		} catch (SQLException e) {
			String strLog = p_Program + "=" + e.getMessage()+"("+sqlQuery+")";
			logWrite.logWrite(strLog);
			String msg = "データベース異常(DbTransfer = dataInsert)";
			JOptionPane.showMessageDialog(null, msg,"確認",JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
			return false;
		}
	}
	// INSERT
	public boolean dataInsert (String sqlQuery, String p_Program)
	{
		// Clears the cursor, so readNext needs a new readSequential after this call.
		rsTransfer = null;
		try {
			stTransfer.executeUpdate(sqlQuery);
			return true;
		} catch (SQLException e) {
			String strLog = p_Program + "=" + e.getMessage()+"("+sqlQuery+")";
			logWrite.logWrite(strLog);
			String msg = "データベース異常(DbTransfer = dataInsert)";
			JOptionPane.showMessageDialog(null, msg,"確認",JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
			return false;
		}
	}

	// *** UPDATE
	public boolean dataUpdate (String p_Program) {
		String sqlQuery = "";
		sqlQuery = sqlQuery + "UPDATE transfertbl SET ";
		sqlQuery = sqlQuery + "user1id    = " + user1id + ",";
		sqlQuery = sqlQuery + "user2id    = " + user2id + ",";
		sqlQuery = sqlQuery + "direction  = " + direction + ",";
		sqlQuery = sqlQuery + "transfer   = " + transfer + ",";
		sqlQuery = sqlQuery + "adddate    = '" + adddate + "',";
		sqlQuery = sqlQuery + "uptdate    = '" + uptdate + "' ";
		// Rewrites every column from the fields; when no row has this id the call still returns
		// true.
		sqlQuery = sqlQuery + "WHERE id   = " + id;
		try {
			stTransfer.executeUpdate(sqlQuery);
			return true;
		} catch (SQLException e) {
			String strLog = p_Program + "=" + e.getMessage()+"("+sqlQuery+")";
			logWrite.logWrite(strLog);
			String msg = "データベース異常(DbTransfer = dataUpdate)";
			JOptionPane.showMessageDialog(null, msg,"確認",JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
			return false;
		}
	}
	// UPDATE
	public boolean dataUpdate(String sqlQuery, String p_Program) {
		// The SQL runs exactly as given, and the caller handles any quoting.
		try {
			stTransfer.executeUpdate(sqlQuery);
			return true;
		} catch (SQLException e) {
			String strLog = p_Program + "=" + e.getMessage()+"("+sqlQuery+")";
			logWrite.logWrite(strLog);
			String msg = "データベース異常(DbTransfer = dataUpdate)";
			JOptionPane.showMessageDialog(null, msg,"確認",JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
			return false;
		}
	}

	// *** DELETE
	public boolean dataDelete (String p_Program) {
		String sqlQuery = "";
        sqlQuery = sqlQuery + "DELETE FROM transfertbl ";
        // Only the id field decides which row is removed.
        sqlQuery = sqlQuery + "WHERE id = " + id;
		try {
			stTransfer.executeUpdate(sqlQuery);
			return true;
		} catch (SQLException e) {
			String strLog = p_Program + "=" + e.getMessage()+"("+sqlQuery+")";
			logWrite.logWrite(strLog);
			String msg = "データベース異常(DbTransfer = dataDelete)";
			JOptionPane.showMessageDialog(null, msg,"確認",JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
			return false;
		}
	}
	// DELETE
	public boolean dataDelete (String sqlQuery, String p_Program) {
		try {
			stTransfer.executeUpdate(sqlQuery);
			return true;
		} catch (SQLException e) {
			String strLog = p_Program + "=" + e.getMessage()+"("+sqlQuery+")";
			logWrite.logWrite(strLog);
			String msg = "データベース異常(DbTransfer = dataDelete)";
			JOptionPane.showMessageDialog(null, msg,"確認",JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
			return false;
		}
	}

	// *** データベースを閉じる
	public void closeDB (String p_Program) {
		try {
			// Also closes the current ResultSet, so cursors returned earlier stop working.
			stTransfer.close();
		} catch (SQLException e) {
			String strLog = p_Program + "=DbTransfer:" + e.getMessage();
			logWrite.logWrite(strLog);
			String msg = "データベース異常(DbTransfer = closeDB)";
			JOptionPane.showMessageDialog(null, msg,"確認",JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}

	}
}
