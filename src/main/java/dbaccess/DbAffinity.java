/*
 * Wraps access to the affinitytbl table over the shared SQLite connection held in CnSQLite. One
 * Statement is created in the constructor and reused by the cursor reads and by the raw-SQL
 * insert, update and delete calls, while the member-based insert and update build their own
 * PreparedStatement from the public fields. readSequential must run before readNext, since both
 * move the same stored ResultSet, and closeDB ends use of the Statement. SQL failures are shown in
 * an error dialog and printed, and callers see only null or false.
 */
package dbaccess;

import connect.CnSQLite;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JOptionPane;

import subroutine.LogWrite;

public class DbAffinity {

	/**
	 * Shared by every method that runs raw SQL; its 3-second query timeout is set once in the
	 * constructor and applies to all of them.
	 */
	private Statement stAffinity = null;
	/**
	 * Cursor from the latest readSequential; readNext advances it, so a new readSequential
	 * replaces the position.
	 */
	private ResultSet rsAffinity = null;

	/**
	 * Row fields: id selects the row for dataUpdate and dataDelete, and the others fill the insert
	 * and update parameters; dataInsert does not write id.
	 */
	public int id;
	public int userid;
	public int helpid;
	public int mode;
	public String adddate;
	public String uptdate;

	private LogWrite logWrite = new LogWrite();

	/**
	 * If the Statement cannot be created, only a dialog and a stack trace follow and stAffinity
	 * stays null for the life of this object.
	 */
	public DbAffinity() {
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
			// Under JDBC a Statement keeps one open ResultSet, so this query closes any cursor
			// returned by an earlier call.
			rsAffinity = stAffinity.executeQuery(sqlQuery);
			// The first row is already consumed here, so the caller reads row one from the
			// returned set before calling readNext; an empty result returns null.
			if (rsAffinity.next() == true) {
				data = rsAffinity;
			}
		}
		catch (SQLException e) {
			String strLog = p_Program + "=" + e.getMessage()+ "("+ sqlQuery + ")";
			this.logWrite.logWrite(strLog);
			String msg = "データベース異常(DbAffinity = readSequential)";
			JOptionPane.showMessageDialog(null,msg,"確認",JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}
		return data;
	}

	public ResultSet readNext(String p_Program) {

		ResultSet data = null;
		try {
			// Returns the same ResultSet moved one row on, or null after the last row; with three
			// rows, readSequential gives row 1, then readNext gives rows 2 and 3, then null.
			if (rsAffinity.next() == true) {
				data = rsAffinity;
			}
		}

		catch (SQLException e) {
			String msg = "データベース異常(DbAffinity = readNext)";
			JOptionPane.showMessageDialog(null,msg,"確認",JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}
		return data;
	}

	/**
	 * 現在オブジェクトが保持しているメンバのデータで テーブルにデータ追加。
	 */
	public boolean dataInsert(String p_Program) {

		String sqlQuery;

		///////////////////////////////////////////
		// SQL文組立。
		///////////////////////////////////////////
		sqlQuery = "";
		sqlQuery += "INSERT INTO affinitytbl (";
		sqlQuery += "userid,helpid,mode,";
		sqlQuery += "adddate,uptdate";
		sqlQuery += ") VALUES (";
		sqlQuery += "?,";
		sqlQuery += "?,";
		sqlQuery += "?,";
		sqlQuery += "?,";
		sqlQuery += "? ";
		sqlQuery += ")";

		///////////////////////////////////////
		// SQL文を実行。
		///////////////////////////////////////
		boolean result = false;
		// try-with-resources closes the PreparedStatement on each call; placeholders bind by
		// position, so the set calls must follow the column list userid, helpid, mode, adddate,
		// uptdate.
		try (PreparedStatement psAffinity = CnSQLite.connect.prepareStatement(sqlQuery)) {
			psAffinity.setQueryTimeout(3);
			psAffinity.setInt(1, userid);
			psAffinity.setInt(2, helpid);
			psAffinity.setInt(3, mode);
			psAffinity.setString(4, adddate);
			psAffinity.setString(5, uptdate);
			psAffinity.executeUpdate();
			// Set only when executeUpdate returns without an exception; the number of inserted
			// rows is not checked.
			result = true;
		}
		catch (SQLException e) {
			String strLog = p_Program + "=" + e.getMessage()+ "("+ sqlQuery + ")";
			this.logWrite.logWrite(strLog);
			String msg = "データベース異常(DbAffinity = dataInsert)";
			JOptionPane.showMessageDialog(null,msg,"確認",JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * テーブルにデータ追加
	 */
	public boolean dataInsert(String sqlQuery, String p_Program) {

		// Drops the cursor kept for readNext, since running another statement on stAffinity closes
		// that ResultSet.
		rsAffinity = null;

		boolean result = false;
		try {
			stAffinity.executeUpdate(sqlQuery);
			result = true;
		}
		catch (SQLException e) {
			String strLog = p_Program + "=" + e.getMessage()+ "("+ sqlQuery + ")";
			this.logWrite.logWrite(strLog);
			String msg = "データベース異常(DbAffinity = dataInsert)";
			JOptionPane.showMessageDialog(null,msg,"確認",JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 現在オブジェクトが保持しているメンバのデータで テーブルのデータを更新。
	 */
	public boolean dataUpdate(String p_Program) {

		String sqlQuery;

		///////////////////////////////////////////
		// SQL文組立。
		///////////////////////////////////////////
		sqlQuery = "";
		sqlQuery += "UPDATE affinitytbl SET ";
		sqlQuery += ("userid     = ?,");
		sqlQuery += ("helpid     = ?,");
		sqlQuery += ("mode       = ?,");
		sqlQuery += ("adddate    = ?,");
		sqlQuery += ("uptdate    = ? ");
		sqlQuery += ("WHERE id   = ?");

		//////////////////////////////////////////
		// SQL文を実行。
		//////////////////////////////////////////
		boolean status = true;
		// status starts true and is cleared only in the catch, so an UPDATE whose id matches no
		// row still returns true.
		try (PreparedStatement psAffinity = CnSQLite.connect.prepareStatement(sqlQuery)) {
			psAffinity.setQueryTimeout(3);
			psAffinity.setInt(1, userid);
			psAffinity.setInt(2, helpid);
			psAffinity.setInt(3, mode);
			psAffinity.setString(4, adddate);
			psAffinity.setString(5, uptdate);
			// Parameter 6 is the WHERE id, so the row whose id equals the id field receives all
			// five values, adddate included.
			psAffinity.setInt(6, id);
			psAffinity.executeUpdate();
		}
		catch (SQLException e) {
			String strLog = p_Program + "=" + e.getMessage()+ "("+ sqlQuery + ")";
			this.logWrite.logWrite(strLog);
			String msg = "データベース異常(DbAffinity = dataUpdate)";
			JOptionPane.showMessageDialog(null,msg,"確認",JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
			status = false;
		}
		return status;
	}

	/**
	 * テーブルのデータを更新
	 */
	public boolean dataUpdate(String sqlQuery, String p_Program) {

		boolean result = false;
		try {
			// The caller's SQL runs unchanged on the shared Statement, which also closes any
			// cursor readNext was using.
			stAffinity.executeUpdate(sqlQuery);
			result = true;
		}
		catch (SQLException e) {
			String strLog = p_Program + "=" + e.getMessage()+ "("+ sqlQuery + ")";
			this.logWrite.logWrite(strLog);
			String msg = "データベース異常(DbAffinity = dataUpdate)";
			JOptionPane.showMessageDialog(null,msg,"確認",JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 現在オブジェクトが保持しているメンバのデータで テーブルのデータを削除。
	 */
	public boolean dataDelete(String p_Program) {

		String sqlQuery;

		///////////////////////////////////////////
		// SQL文組立。
		///////////////////////////////////////////
		sqlQuery = "";
		sqlQuery += "DELETE FROM affinitytbl ";
		// id is appended as number text; for id 42 the statement becomes "DELETE FROM affinitytbl
		// WHERE id = 42".
		sqlQuery += "WHERE id = " + id;

		///////////////////////////////////////
		// SQL文を実行。
		///////////////////////////////////////
		boolean result = false;
		try {
			stAffinity.executeUpdate(sqlQuery);
			// true even when no row had that id, since the update count is not read.
			result = true;
		}
		catch (SQLException e) {
			String strLog = p_Program + "=" + e.getMessage()+ "("+ sqlQuery + ")";
			this.logWrite.logWrite(strLog);
			String msg = "データベース異常(DbAffinity = dataDelete)";
			JOptionPane.showMessageDialog(null,msg,"確認",JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * テーブルのデータを削除
	 */
	public boolean dataDelete(String sqlQuery, String p_Program) {

		boolean result = false;
		try {
			// Same path as the raw dataUpdate: the SQL text alone decides what changes, and the
			// method name only picks the dialog text.
			stAffinity.executeUpdate(sqlQuery);
			result = true;
		}
		catch (SQLException e) {
			String strLog = p_Program + "=" + e.getMessage()+ "("+ sqlQuery + ")";
			this.logWrite.logWrite(strLog);
			String msg = "データベース異常(DbAffinity = dataDelete)";
			JOptionPane.showMessageDialog(null,msg,"確認",JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}

		return result;
	}

	public void closeDB(String p_Program) {

		try {
			// Closing the Statement also closes its current ResultSet, so cursors handed out by
			// readSequential cannot be read afterwards.
			stAffinity.close();
		}
		catch (SQLException e) {
			// No SQL is available here, so the log line carries the class name instead.
			String strLog = p_Program + "=DbAffinity:" + e.getMessage();
			this.logWrite.logWrite(strLog);
			String msg = "データベース異常(DbAffinity = closeDB)";
			JOptionPane.showMessageDialog(null,msg,"確認",JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}
	}
}
