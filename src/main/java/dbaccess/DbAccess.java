/*
 * Runs SQL strings on the shared connection through one Statement per instance, with a
 * three-second query timeout. Reads work as a cursor: readSequential runs a query and leaves it on
 * the first row, and readNext moves on, with both returning null when rows run out. The insert,
 * update, delete and table methods return true on success. On an SQLException they log the program
 * name, message and SQL, show a dialog and return false. closeDB closes the statement but leaves
 * the connection to closeCN.
 */
package dbaccess;

import connect.CnSQLite;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JOptionPane;

import subroutine.LogWrite;

public class DbAccess {

	/**
	 * Under JDBC a Statement keeps at most one open result set, so any later query or update on
	 * this instance closes the one held here; use another instance for nested reads.
	 */
	private Statement stAccess = null;
	private ResultSet rsAccess = null;

	private LogWrite logWrite = new LogWrite();

	public DbAccess(){

		try {

			// Reads the static connection, so CnSQLite must have been constructed before this
			// runs.
			stAccess = CnSQLite.connect.createStatement();

			stAccess.setQueryTimeout(3);

		} catch (SQLException e) {

			String msg = "";
			msg = "データベース異常(DbAccess)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);

			e.printStackTrace();
		}

	}

	public ResultSet readSequential(String sqlQuery, String p_Program){

		rsAccess = null;

		try {

			rsAccess = stAccess.executeQuery(sqlQuery);

			// Moves to the first row so the caller can read it at once, and an empty result gives
			// null. Two rows give row 1 here, row 2 from the first readNext and null from the
			// second.
			if ( !rsAccess.next() ){

				return null;

			}

			return rsAccess;

		} catch (SQLException e) {

			String strLog = p_Program + "=" + e.getMessage() + "(" + sqlQuery + ")";
			logWrite.logWrite(strLog);

			String msg = "";
			msg = "データベース異常(DbAccess = readSequential)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);

			e.printStackTrace();

		}

		return null;

	}

	public ResultSet readNext(){

		try {

			if ( !rsAccess.next() ){

				return null;

			}

			return rsAccess;

		} catch (SQLException e) {

			String msg = "";
			msg = "データベース異常(DbAccess = readNext)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);

			e.printStackTrace();
		}

		return null;

	}

	public boolean dataInsert(String sqlQuery, String p_Program){

		// Clears the held cursor, so readNext can only be used again after a new readSequential.
		rsAccess = null;

		try {

			stAccess.executeUpdate(sqlQuery);

			return true;

		} catch (SQLException e) {

			String strLog = p_Program + "=" + e.getMessage() + "(" + sqlQuery + ")";
			logWrite.logWrite(strLog);

			String msg = "";
			msg = "データベース異常(DbAccess = dataInsert)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);

			e.printStackTrace();
		}

		return false;

	}

	public boolean dataUpdate(String sqlQuery, String p_Program){

		try {

			stAccess.executeUpdate(sqlQuery);

			return true;

		} catch (SQLException e) {

			String strLog = p_Program + "=" + e.getMessage() + "(" + sqlQuery + ")";
			logWrite.logWrite(strLog);

			String msg = "";
			msg = "データベース異常(DbAccess = dataUpdate)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);

			e.printStackTrace();
		}

		return false;

	}

	public boolean dataDelete(String sqlQuery, String p_Program){

		try {

			stAccess.executeUpdate(sqlQuery);

			return true;

		} catch (SQLException e) {

			String strLog = p_Program + "=" + e.getMessage() + "(" + sqlQuery + ")";
			logWrite.logWrite(strLog);

			String msg = "";
			msg = "データベース異常(DbAccess = dataDelete)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);

			e.printStackTrace();
		}

		return false;

	}

	/**
	 * Closing the statement also closes its current result set; the connection stays open.
	 */
	public void closeDB(String p_Program){
		try {

			// セットされたクエリーをクローズ
			stAccess.close();

		} catch (SQLException e) {

			String strLog = p_Program + "=" + "DbAccess:" + e.getMessage();
			logWrite.logWrite(strLog);

			String msg = "";
			msg = "データベース異常(DbAccess = closeDB)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);

			e.printStackTrace();
		}

	}

	public boolean createTB(String sqlQuery){

		try {

			// Uses execute rather than executeUpdate, so it accepts any statement, such as CREATE
			// TABLE; the log line has no program name or SQL.
			stAccess.execute(sqlQuery);

			return true;

		} catch (SQLException e) {

			String strLog = "DbAccess=" + e.getMessage();
			logWrite.logWrite(strLog);

			String msg = "";
			msg = "データベース異常(DbAccess = createTB)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);

			e.printStackTrace();
		}

		return false;

	}

}
