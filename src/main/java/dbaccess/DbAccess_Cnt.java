/*
 * Holds its own Statement on the shared CnSQLite connection, with a three-second query timeout,
 * and offers only a read cursor and closeDB. Call readSequential to run a query and land on its
 * first row, then call readNext for each later row. Because the Statement is separate, its result
 * set stays open while a DbAccess or sibling instance runs other queries. Errors show a dialog and
 * give null, and only readSequential and closeDB write to the log.
 */
package dbaccess;

import connect.CnSQLite;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JOptionPane;

import subroutine.LogWrite;

public class DbAccess_Cnt {

	private Statement stAccess_Cnt = null;
	private ResultSet rsAccess_Cnt = null;

	private LogWrite logWrite = new LogWrite();

	public DbAccess_Cnt(){

		try {

			stAccess_Cnt = CnSQLite.connect.createStatement();

			stAccess_Cnt.setQueryTimeout(3);

		} catch (SQLException e) {

			String msg = "";
			msg = "データベース異常(DbAccess_Cnt)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);

		}

	}

	public ResultSet readSequential(String sqlQuery, String p_Program){

		rsAccess_Cnt = null;

		try {

			rsAccess_Cnt = stAccess_Cnt.executeQuery(sqlQuery);

			// Positions on the first row, so null means the query found no rows or failed.
			if ( !rsAccess_Cnt.next() ){

				return null;

			}

			return rsAccess_Cnt;

		} catch (SQLException e) {

			String strLog = p_Program + "=" + e.getMessage() + "(" + sqlQuery + ")";
			logWrite.logWrite(strLog);

			String msg = "";
			msg = "データベース異常(DbAccess_Cnt = readSequential)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);

		}

		return null;

	}

	/**
	 * p_Program is not used here, and the cursor must come from an earlier readSequential on this
	 * instance.
	 */
	public ResultSet readNext(String p_Program){
		try {

			if ( !rsAccess_Cnt.next() ) return null;

			return rsAccess_Cnt;

		} catch (SQLException e) {

			String msg = "";
			msg = "データベース異常(DbAccess_Cnt = readNext)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);

		}

		return null;

	}

	public void closeDB(String p_Program){
		try {

			// セットされたクエリーをクローズ
			stAccess_Cnt.close();

		} catch (SQLException e) {

			String strLog = p_Program + "=" + "DbAccess_Cnt:" + e.getMessage();
			logWrite.logWrite(strLog);

			String msg = "";
			msg = "データベース異常(DbAccess_Cnt = closeDB)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);

		}

	}

}
