/*
 * Owns a separate Statement created from the static CnSQLite connection, limited to three seconds
 * per query, for reading only. A query goes through readSequential, which returns the result set
 * on its first row, and readNext then advances it, returning null at the end. Its own statement
 * keeps this cursor alive while DbAccess or the other sibling classes run queries. The constructor
 * and readNext only show a dialog on error, while readSequential and closeDB also log.
 */
package dbaccess;

import connect.CnSQLite;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JOptionPane;

import subroutine.LogWrite;

public class DbAccess_Time {

	private Statement stAccess_Time = null;
	private ResultSet rsAccess_Time = null;

	private LogWrite logWrite = new LogWrite();

	public DbAccess_Time(){

		try {

			stAccess_Time = CnSQLite.connect.createStatement();

			stAccess_Time.setQueryTimeout(3);

		} catch (SQLException e) {

			String msg = "";
			msg = "データベース異常(DbAccess_Time)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);

		}

	}

	public ResultSet readSequential(String sqlQuery, String p_Program){

		rsAccess_Time = null;

		try {

			rsAccess_Time = stAccess_Time.executeQuery(sqlQuery);

			// Stops on the first row; null covers both an empty result and a failed query.
			if ( !rsAccess_Time.next() ){

				return null;

			}

			return rsAccess_Time;

		} catch (SQLException e) {

			String strLog = p_Program + "=" + e.getMessage() + "(" + sqlQuery + ")";
			logWrite.logWrite(strLog);

			String msg = "";
			msg = "データベース異常(DbAccess_Time = readSequential)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);

		}

		return null;

	}

	public ResultSet readNext(String p_Program){
		try {

			if ( !rsAccess_Time.next() ) return null;

			return rsAccess_Time;

		} catch (SQLException e) {

			String msg = "";
			msg = "データベース異常(DbAccess_Time = readNext)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);

		}

		return null;

	}

	/**
	 * Closes the statement together with its current result set, but the shared connection stays
	 * open.
	 */
	public void closeDB(String p_Program){
		try {

			// セットされたクエリーをクローズ
			stAccess_Time.close();

		} catch (SQLException e) {

			String strLog = p_Program + "=" + "DbAccess_Time:" + e.getMessage();
			logWrite.logWrite(strLog);

			String msg = "";
			msg = "データベース異常(DbAccess_Time = closeDB)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);

		}

	}

}
