/*
 * Keeps a separate Statement on the shared CnSQLite connection, with a three-second query timeout,
 * and provides only a read cursor and closeDB. readSequential runs the given SQL and stops on the
 * first row, and readNext then steps through the rest until it returns null. A separate statement
 * lets this result set stay open while other instances query. Failures show a dialog and return
 * null, and only readSequential and closeDB log them.
 */
package dbaccess;

import connect.CnSQLite;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JOptionPane;

import subroutine.LogWrite;

public class DbAccess_Max {

	private Statement stAccess_Max = null;
	private ResultSet rsAccess_Max = null;

	private LogWrite logWrite = new LogWrite();

	public DbAccess_Max(){

		try {

			stAccess_Max = CnSQLite.connect.createStatement();

			stAccess_Max.setQueryTimeout(3);

		} catch (SQLException e) {

			String msg = "";
			msg = "データベース異常(DbAccess_Max)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);

		}

	}

	public ResultSet readSequential(String sqlQuery, String p_Program){

		rsAccess_Max = null;

		try {

			rsAccess_Max = stAccess_Max.executeQuery(sqlQuery);

			// Leaves the cursor on row 1. Three rows give row 1 here, then rows 2 and 3 from
			// readNext, and null on the fourth call.
			if ( !rsAccess_Max.next() ){

				return null;

			}

			return rsAccess_Max;

		} catch (SQLException e) {

			String strLog = p_Program + "=" + e.getMessage() + "(" + sqlQuery + ")";
			logWrite.logWrite(strLog);

			String msg = "";
			msg = "データベース異常(DbAccess_Max = readSequential)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);

		}

		return null;

	}

	/**
	 * p_Program is ignored, and rsAccess_Max must be set by readSequential first.
	 */
	public ResultSet readNext(String p_Program){
		try {

			if ( !rsAccess_Max.next() ) return null;

			return rsAccess_Max;

		} catch (SQLException e) {

			String msg = "";
			msg = "データベース異常(DbAccess_Max = readNext)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);

		}

		return null;

	}

	public void closeDB(String p_Program){
		try {

			// セットされたクエリーをクローズ
			stAccess_Max.close();

		} catch (SQLException e) {

			String strLog = p_Program + "=" + "DbAccess_Max:" + e.getMessage();
			logWrite.logWrite(strLog);

			String msg = "";
			msg = "データベース異常(DbAccess_Max = closeDB)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);

		}

	}

}
