/*
 * Runs caller-supplied queries through one Statement on the shared CnSQLite connection, keeping
 * the latest result in rsServ. readSequential starts a query and lands on its first row, readNext
 * steps on from there, and closeDB releases the Statement. Errors show a dialog and print a stack
 * trace, and reads then return null.
 */
package dbaccess;

import connect.CnSQLite;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JOptionPane;

import subroutine.LogWrite;

// *** サービス種別マスター　構造体
public class DbServ_Kind {
	private Statement stServ = null;
	private ResultSet rsServ = null;

	private LogWrite logWrite = new LogWrite();

	public DbServ_Kind() {
		//////////////////////////////////////////////////
		// データベース接続
		//////////////////////////////////////////////////
		try {
			stServ = CnSQLite.connect.createStatement();
			stServ.setQueryTimeout(3); // set timeout to 3 sec.
		} catch (SQLException e) {
			String msg = "データベース異常(DbServ_Kind)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}
	}

	// *** SELECT（１レコード読み込み）
	public ResultSet readSequential(String sqlQuery, String p_Program) {
		ResultSet data = null;
		try {
			// The ResultSet returned is this object's own cursor, not a copy, so readNext moves
			// the very object the caller holds.
			rsServ = stServ.executeQuery(sqlQuery);
			if (rsServ.next() == true) {
				data = rsServ;
			}
		} catch (SQLException e) {
			String strLog = p_Program + "=" + e.getMessage() + "(" + sqlQuery + ")";
			logWrite.logWrite(strLog);
			String msg = "データベース異常(DbServ_Kind = readSequential)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}
		return data;
	}

	// SELECT(次レコード読み込み)
	public ResultSet readNext(String p_Program) {
		ResultSet data = null;
		try {
			// rsServ starts as null, so readSequential must run first.
			if (rsServ.next() == true) {
				data = rsServ;
			}
		} catch (SQLException e) {
			String msg = "データベース異常(DbServ_Kind = readNext)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}
		return data;
	}

	// *** データベースを閉じる
	public void closeDB(String p_Program) {
		try {
			stServ.close();
		} catch (SQLException e) {
			String strLog = p_Program + "=DbServ_Kind:" + e.getMessage();
			logWrite.logWrite(strLog);
			String msg = "データベース異常(DbServ_Kind = closeDB)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}
	}

}
