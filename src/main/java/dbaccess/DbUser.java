/*
 * Maps one row of usertbl onto public fields and builds INSERT, UPDATE and DELETE statements from
 * them, alongside overloads that run caller-written SQL. Callers fill the fields, then call
 * dataInsert, dataUpdate or dataDelete. These return true when the driver accepts the statement;
 * on error they log the program name, the driver message and the SQL text, show a dialog and
 * return false. Every read and write goes through the single stUser statement, so running any
 * update closes the cursor that readSequential and readNext walk through. closeDB ends the
 * instance's use.
 */
package dbaccess;

import connect.CnSQLite;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JOptionPane;

import subroutine.LogWrite;

public class DbUser {
	private Statement		stUser		= null;
	private ResultSet		rsUser		= null;
	private LogWrite		logWrite	= new LogWrite();

	/**
	 * Key for dataUpdate and dataDelete only, since dataInsert leaves it out of the column list;
	 * like the other int fields it stays 0 until a caller sets it.
	 */
	public int				id;
	public String			name1;
	public String			name2;
	public String			kana1;
	public String			kana2;
	/**
	 * Numeric fields are concatenated into the SQL unquoted, so an unset one is written as 0.
	 */
	public int				usestart;
	public int				useend;
	public String			sex;
	public String			zip;
	public String			addr1;
	public String			addr2;
	public String			tel;
	public String			fax;
	public String			mail;
	public String			memo;
	/**
	 * Five pairs of a kind id and a time, each stored in the kindidN and timeN columns with the
	 * same number.
	 */
	public int				kindid1;
	public int				time1;
	public int				kindid2;
	public int				time2;
	public int				kindid3;
	public int				time3;
	public int				kindid4;
	public int				time4;
	public int				kindid5;
	public int				time5;
	public int				carelevel;
	public String			adddate;
	public String			uptdate;

	//-----------------------------------------------------------
	// コンストラクタ
	//-----------------------------------------------------------
	public DbUser() {
		try {
			// Opens a statement on the shared connection with a 3-second query timeout; if this
			// fails, the dialog is shown and stUser stays null.
			stUser = CnSQLite.connect.createStatement();
			stUser.setQueryTimeout(3);
		} catch (SQLException e) {
			String msg = "データベース異常(DbUser)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}
	}

	//-----------------------------------------------------------
	// SQL文字列リテラル用にシングルクォートを二重化する
	// null はそのまま返す
	//-----------------------------------------------------------
	private static String escape(String value) {
		// Doubling quotes keeps a value inside its SQL literal: O'Brien becomes O''Brien, written
		// as 'O''Brien'. Callers put the result between quotes, so a null field ends up as the
		// quoted text null, not SQL NULL.
		return value == null ? null : value.replace("'", "''");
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
			// Leaves the cursor on row one and hands back the same ResultSet; null means no rows
			// or an error, and the caller cannot tell these apart.
			if(rsUser.next()) {
				data = rsUser;
			}
		} catch (SQLException e) {
			String strLog = p_Program + "=" + e.getMessage() + "(" + sqlQuery + ")";
			logWrite.logWrite(strLog);
			String msg = "データベース異常(DbUser = readSequential)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}
		return data;
	}

	//-----------------------------------------------------------
	// Read2メソッド
	// p_Program    ・・・ 呼び出し元
	//-----------------------------------------------------------
	public ResultSet readNext(String p_Program) {

		ResultSet data = null;

		try {
			// Continues the cursor stored by the last readSequential and returns null once the
			// rows run out; unlike the other methods it writes nothing to the log.
			if(rsUser.next()) {
				data = rsUser;
			}
		} catch (SQLException e) {
			String msg = "データベース異常(DbUser = readNext)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}
		return data;
	}

	//-----------------------------------------------------------
	// データ挿入メソッド
	//-----------------------------------------------------------
	public boolean dataInsert(String p_Program) {

		String sqlQuery = "";
		// The column list and the value list each hold 27 entries in the same order, so a new
		// field must go into both lists at the same position.
		sqlQuery += "INSERT INTO usertbl (";
		sqlQuery += "name1,name2,kana1,kana2,";
		sqlQuery += "usestart,useend,sex,";
		sqlQuery += "zip,addr1,addr2,tel,fax,mail,memo,";
		sqlQuery += "kindid1,time1,";
		sqlQuery += "kindid2,time2,";
		sqlQuery += "kindid3,time3,";
		sqlQuery += "kindid4,time4,";
		sqlQuery += "kindid5,time5,";
		sqlQuery += "carelevel,";
		sqlQuery += "adddate,uptdate";
		sqlQuery += ") VALUES (";
		sqlQuery += "'" + escape(name1) + "',";
		sqlQuery += "'" + escape(name2) + "',";
		sqlQuery += "'" + escape(kana1) + "',";
		sqlQuery += "'" + escape(kana2) + "',";
		sqlQuery += usestart + ",";
		sqlQuery += useend + ",";
		sqlQuery += "'" + escape(sex) + "',";
		sqlQuery += "'" + escape(zip) + "',";
		sqlQuery += "'" + escape(addr1) + "',";
		sqlQuery += "'" + escape(addr2) + "',";
		sqlQuery += "'" + escape(tel) + "',";
		sqlQuery += "'" + escape(fax) + "',";
		sqlQuery += "'" + escape(mail) + "',";
		sqlQuery += "'" + escape(memo) + "',";
		sqlQuery += kindid1 + ",";
		sqlQuery += time1 + ",";
		sqlQuery += kindid2 + ",";
		sqlQuery += time2 + ",";
		sqlQuery += kindid3 + ",";
		sqlQuery += time3 + ",";
		sqlQuery += kindid4 + ",";
		sqlQuery += time4 + ",";
		sqlQuery += kindid5 + ",";
		sqlQuery += time5 + ",";
		sqlQuery += carelevel + ",";
		sqlQuery += "'" + escape(adddate) + "',";
		sqlQuery += "'" + escape(uptdate) + "' ";
		sqlQuery += ")";

		try {
			// The row count from executeUpdate is ignored, so true only means the statement ran
			// without an SQLException.
			stUser.executeUpdate(sqlQuery);
			return true;
		} catch (SQLException e) {
			// The log text has the form program=message(query), so the failing SQL appears in
			// full, including the escaped values.
			String strLog = p_Program + "=" + e.getMessage() + "(" + sqlQuery + ")";
			logWrite.logWrite(strLog);
			String msg = "データベース異常(DbUser = dataInsert)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}
		return false;
	}

	//-----------------------------------------------------------
	// データ挿入メソッド
	// sqlQuery     ・・・ Query
	// p_Program    ・・・ 呼び出し元
	//-----------------------------------------------------------
	public boolean dataInsert(String sqlQuery, String p_Program) {

		// Drops the reference to the last read's cursor; running an update on the same statement
		// closes that ResultSet anyway.
		rsUser = null;

		try {
			stUser.executeUpdate(sqlQuery);
			return true;
		} catch (SQLException e) {
			String strLog = p_Program + "=" + e.getMessage() + "(" + sqlQuery + ")";
			logWrite.logWrite(strLog);
			String msg = "データベース異常(DbUser = dataInsert)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}
		return false;
	}

	//-----------------------------------------------------------
	// データ更新メソッド
	//-----------------------------------------------------------
	public boolean dataUpdate(String p_Program) {

		String sqlQuery = "";
		sqlQuery += "UPDATE usertbl SET ";
		// Every column is rewritten from the current fields, adddate included, so each field must
		// hold the stored value before this call or the row is overwritten with it.
		sqlQuery += "name1      = '" + escape(name1) + "',";
		sqlQuery += "name2      = '" + escape(name2) + "',";
		sqlQuery += "kana1      = '" + escape(kana1) + "',";
		sqlQuery += "kana2      = '" + escape(kana2) + "',";
		sqlQuery += "usestart   = " + usestart + ",";
		sqlQuery += "useend     = " + useend + ",";
		sqlQuery += "sex        = '" + escape(sex) + "',";
		sqlQuery += "zip        = '" + escape(zip) + "',";
		sqlQuery += "addr1      = '" + escape(addr1) + "',";
		sqlQuery += "addr2      = '" + escape(addr2) + "',";
		sqlQuery += "tel        = '" + escape(tel) + "',";
		sqlQuery += "fax        = '" + escape(fax) + "',";
		sqlQuery += "mail       = '" + escape(mail) + "',";
		sqlQuery += "memo       = '" + escape(memo) + "',";
		sqlQuery += "kindid1    = " + kindid1 + ",";
		sqlQuery += "time1      = " + time1 + ",";
		sqlQuery += "kindid2    = " + kindid2 + ",";
		sqlQuery += "time2      = " + time2 + ",";
		sqlQuery += "kindid3    = " + kindid3 + ",";
		sqlQuery += "time3      = " + time3 + ",";
		sqlQuery += "kindid4    = " + kindid4 + ",";
		sqlQuery += "time4      = " + time4 + ",";
		sqlQuery += "kindid5    = " + kindid5 + ",";
		sqlQuery += "time5      = " + time5 + ",";
		sqlQuery += "carelevel  = " + carelevel + ",";
		sqlQuery += "adddate    = '" + escape(adddate) + "',";
		sqlQuery += "uptdate    = '" + escape(uptdate) + "' ";
		// With id still 0 this matches no row unless a row has id 0, and the method still returns
		// true because the affected count is not checked.
		sqlQuery += "WHERE id   = " + id;

		try {
			stUser.executeUpdate(sqlQuery);
			return true;
		} catch (SQLException e) {
			String strLog = p_Program + "=" + e.getMessage() + "(" + sqlQuery + ")";
			logWrite.logWrite(strLog);
			String msg = "データベース異常(DbUser = dataUpdate)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}

		return false;
	}

	//-----------------------------------------------------------
	// データ更新メソッド
	// sqlQuery     ・・・ Query
	// p_Program    ・・・ 呼び出し元
	//-----------------------------------------------------------
	public boolean dataUpdate(String sqlQuery, String p_Program) {

		try {
			// Runs the caller's SQL exactly as given; no escaping is applied here.
			stUser.executeUpdate(sqlQuery);
			return true;
		} catch(SQLException e) {
			String strLog = p_Program + "=" + e.getMessage() + "(" + sqlQuery + ")";
			logWrite.logWrite(strLog);
			String msg = "データベース異常(DbUser = dataUpdate)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}
		return false;
	}

	//-----------------------------------------------------------
	// データ削除メソッド
	//-----------------------------------------------------------
	public boolean dataDelete(String p_Program) {

		String sqlQuery = "";
		sqlQuery += "DELETE FROM usertbl ";
		// Removes the row whose key equals the id field; when no row matches, the method still
		// reports success.
		sqlQuery += "WHERE id = " + id;

		try {
			stUser.executeUpdate(sqlQuery);
			return true;
		} catch (SQLException e) {
			String strLog = p_Program + "=" + e.getMessage() + "(" + sqlQuery + ")";
			logWrite.logWrite(strLog);
			String msg = "データベース異常(DbUser = dataDelete)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}
		return false;
	}

	//-----------------------------------------------------------
	// データ削除メソッド
	// sqlQuery     ・・・ Query
	// p_Program    ・・・ 呼び出し元
	//-----------------------------------------------------------
	public boolean dataDelete(String sqlQuery, String p_Program) {

		try {
			stUser.executeUpdate(sqlQuery);
			return true;
		} catch (SQLException e) {
			String strLog = p_Program + "=" + e.getMessage() + "(" + sqlQuery + ")";
			logWrite.logWrite(strLog);
			String msg = "データベース異常(DbUser = dataDelete)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}
		return false;
	}

	//-----------------------------------------------------------
	// DB closeメソッド
	//-----------------------------------------------------------
	public void closeDB(String p_Program) {

		try {
			// This also closes any ResultSet from readSequential, and the instance cannot run
			// further statements afterwards.
			stUser.close();
		} catch(SQLException e) {
			String strLog = p_Program + "=DbUser:" + e.getMessage();
			logWrite.logWrite(strLog);
			String msg = "データベース異常(DbUser = closeDB)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}
	}

}
