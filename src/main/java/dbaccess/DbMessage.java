/*
 * Maps one row of messagetbl onto public fields and runs SQL for it through one Statement on the
 * CnSQLite connection: a code, two content texts, five integer kindid values and two dates. It
 * works like DbKind. readSequential opens a query on its first row and readNext steps on from
 * there, while the insert, update and delete methods either build SQL from the fields or run SQL
 * the caller passes in. Failures are logged with the caller's p_Program and the SQL, shown in a
 * modal dialog and printed, and the method then returns null or false.
 */
package dbaccess;

import connect.CnSQLite;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JOptionPane;

import subroutine.LogWrite;

public class DbMessage {
	/**
	 * Shared by every method here; executing anything on it closes the result set kept in
	 * rsMessage, so reading loops must end before writes on the same object.
	 */
	private Statement		stMessage		= null;
	/**
	 * Cursor left by readSequential and advanced in place by readNext; both hand this same object
	 * back to the caller.
	 */
	private ResultSet		rsMessage		= null;
	
	private LogWrite	  	logWrite		= new LogWrite();					//ログファイル発行
	
	// フィールド名
	public int				id				= 0;                                //ＩＤ
	public String			code			= null;								//メッセージコード
	public String			content1		= null;								//内容１
	public String			content2		= null;								//内容２
	public int				kindid1			= 0;                               	//分類ＩＤ１
 	public int				kindid2			= 0;                               	//分類ＩＤ２
 	public int				kindid3			= 0;                               	//分類ＩＤ３
 	public int				kindid4			= 0;                               	//分類ＩＤ４
 	public int				kindid5			= 0;                               	//分類ＩＤ５
 	public String			adddate			= null;								//登録日
	public String			uptdate			= null;								//更新日
	
	
	//============================================================
	//  デフォルトコンストラクタ
	//============================================================
	public DbMessage() {
		
		//-----------------------------
		// オブジェクト生成
		//-----------------------------
		try {
  			// Queries on stMessage give up after 3 seconds. If creation throws, stMessage stays
  			// null after the dialog.
  			stMessage = CnSQLite.connect.createStatement();
  			stMessage.setQueryTimeout(3);
		}
		catch( SQLException e ) {
			String CRLF = "データベース異常(DbMessage)";
		    JOptionPane.showMessageDialog(null, CRLF , "確認",JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}
	}
	
	
	//============================================================
	// テーブルの読込み
	//============================================================
	public ResultSet readSequential(String sqlQuery, String p_Program) {
		//-----------------
		// データ初期化
		//-----------------
		ResultSet data = null;
		
		//-----------------
		// データ読込み
		//-----------------
		try {
			//-----------------
			// SELECT文の実行
			//-----------------
			rsMessage = stMessage.executeQuery(sqlQuery);
			//-----------------
			// データを取得
			//-----------------
			if (rsMessage.next()) {
				// Returned on its first row already, so that row is read before the first readNext
				// call; no rows gives null.
				data = rsMessage;
			}
		}
		catch( SQLException e ) {
			//-----------------
			// ファイル書込み
			//-----------------
			String strLog = p_Program + "=" + e.getMessage() + "(" + sqlQuery + ")";
			// Logged as p_Program=driver message(SQL), which ties the failure to both its caller
			// and the statement text.
			logWrite.logWrite(strLog);
			String CRLF = "データベース異常(DbMessage = readSequential)";
		    JOptionPane.showMessageDialog(null, CRLF , "確認" ,JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}
		
		// A null return covers both an empty result and an SQL error.
		return data;
	}
	
	//============================================================
	// テーブルの読込み
	//============================================================
	public ResultSet readNext(String p_Program) {
		//-----------------
		// データ初期化
		//-----------------
		ResultSet data = null;
		
		//-----------------
		// データ読込み
		//-----------------
		try {
			//-----------------
			// データを取得
			//-----------------
			if (rsMessage.next()) {
				// Needs an earlier readSequential on this object; null marks the end of the rows.
				data = rsMessage;
			}
		}
		catch( SQLException e ) {
			// This failure is shown and printed but, unlike the others, not written to the log
			// file.
			String CRLF = "データベース異常(DbMessage = readNext)";
		    JOptionPane.showMessageDialog(null, CRLF , "確認" ,JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}
		
		return data;
	}
	
	//============================================================
	// データの追加
	//============================================================
	public boolean dataInsert(String p_Program) {
		//-----------------
		// データ初期化
		//-----------------
		String sqlQuery = "";
	    
		//-----------------
		// SQL文生成
		//-----------------
	    sqlQuery += "INSERT INTO messagetbl (";
	    // Ten columns with id left out; the VALUES list below must stay in this order.
	    sqlQuery += "code,content1,content2,";
	    sqlQuery += "kindid1,kindid2,kindid3,kindid4,kindid5,";
        sqlQuery += "adddate,uptdate";
	    sqlQuery += ") VALUES (";
	    // Quoted after escape, so it's becomes 'it''s'; a null code is stored as the text 'null'.
	    sqlQuery += "'" + escape(code) + "',";      //メッセージコード
	    sqlQuery += "'" + escape(content1) + "',";  //内容１
	    sqlQuery += "'" + escape(content2) + "',";  //内容２
	    // The five kindid values go in as bare integers, 0 when never set.
	    sqlQuery += kindid1 + ",";                  //分類ＩＤ１
	    sqlQuery += kindid2 + ",";                  //分類ＩＤ２
	    sqlQuery += kindid3 + ",";                  //分類ＩＤ３
	    sqlQuery += kindid4 + ",";                  //分類ＩＤ４
	    sqlQuery += kindid5 + ",";                  //分類ＩＤ５
	    sqlQuery += "'" + escape(adddate) + "',";   //登録日
	    sqlQuery += "'" + escape(uptdate) + "' ";   //更新日
	    sqlQuery += ")";
		    
		//-----------------
		// SQL文実行
		//-----------------
		try {
			// The affected-row count is discarded; true means only that no SQLException was
			// raised.
			stMessage.executeUpdate(sqlQuery);
		    return true;
		} catch (SQLException e) {
			//-----------------
			// ファイル書込み
			//-----------------
			String strLog = p_Program + "=" + e.getMessage() + "(" + sqlQuery + ")";
			logWrite.logWrite(strLog);
			String CRLF = "データベース異常(DbMessage = dataInsert)";
			JOptionPane.showMessageDialog(null, CRLF , "確認" ,JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
			return false;
		} 
	}
	
	//============================================================
	// データの追加
	//============================================================
	public boolean dataInsert(String sqlQuery, String p_Program) {

		//-----------------
		// データ初期化
		//-----------------
		rsMessage = null;

		//-----------------
		// SQL文実行
		//-----------------
		try {
			// Caller SQL runs untouched. rsMessage is cleared first, since this execute closes the
			// Statement's open result set anyway.
			stMessage.executeUpdate(sqlQuery);
		    return true;
		} catch (SQLException e) {
			//-----------------
			// ファイル書込み
			//-----------------
			String strLog = p_Program + "=" + e.getMessage() + "(" + sqlQuery + ")";
			logWrite.logWrite(strLog);
			String CRLF = "データベース異常(DbMessage = dataInsert)";
			JOptionPane.showMessageDialog(null, CRLF , "確認" ,JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
			return false;
		} 
	}
	
	//============================================================
	// データの変更
	//============================================================
	public boolean dataUpdate(String p_Program) {
		//-----------------
		// データ初期化
		//-----------------
		String sqlQuery = "";
		
		//-----------------
		// SQL文生成
		//-----------------
		sqlQuery += "UPDATE messagetbl SET ";
		// All columns are rewritten from the fields, so the row must be loaded first or unset
		// columns get 0 or 'null'.
		sqlQuery += "code       = '" + escape(code) + "',";          //メッセージコード
		sqlQuery += "content1   = '" + escape(content1) + "',";      //内容１
		sqlQuery += "content2   = '" + escape(content2) + "',";      //内容２
		sqlQuery += "kindid1    = " + kindid1 + ",";                 //分類ＩＤ１
		sqlQuery += "kindid2    = " + kindid2 + ",";                 //分類ＩＤ２
		sqlQuery += "kindid3    = " + kindid3 + ",";                 //分類ＩＤ３
		sqlQuery += "kindid4    = " + kindid4 + ",";                 //分類ＩＤ４
		sqlQuery += "kindid5    = " + kindid5 + ",";                 //分類ＩＤ５
		sqlQuery += "adddate    = '" + escape(adddate) + "',";       //登録日
		sqlQuery += "uptdate    = '" + escape(uptdate) + "' ";       //更新日
		// Targets the row whose id equals the id field; a missing id changes nothing yet still
		// returns true.
		sqlQuery += "WHERE id   = " + id;
		    
		//-----------------
		// SQL文実行
		//-----------------
		try {
			stMessage.executeUpdate(sqlQuery);
		    return true;
		} catch (SQLException e) {
			//-----------------
			// ファイル書込み
			//-----------------
			String strLog = p_Program + "=" + e.getMessage() + "(" + sqlQuery + ")";
			logWrite.logWrite(strLog);
			String CRLF = "データベース異常(DbMessage = dataUpdate)";
			JOptionPane.showMessageDialog(null, CRLF , "確認" ,JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
			return false;
		} 
	}
	
	// ============================================================
	// データの変更
	// ============================================================
	public boolean dataUpdate(String sqlQuery, String p_Program) {

		// -----------------
		// SQL文実行
		// -----------------
		try {
			// Runs the caller's SQL unchanged; rsMessage keeps its reference even though this
			// execute closes that result set.
			stMessage.executeUpdate(sqlQuery);
			return true;
		} catch (SQLException e) {
			// -----------------
			// ファイル書込み
			// -----------------
			String strLog = p_Program + "=" + e.getMessage() + "(" + sqlQuery
					+ ")";
			logWrite.logWrite(strLog);
			String CRLF = "データベース異常(DbMessage = dataUpdate)";
			JOptionPane.showMessageDialog(null, CRLF, "確認",
					JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
			return false;
		}
	}
	
	//============================================================
	// データの削除
	//============================================================
	public boolean dataDelete(String p_Program) {
		//-----------------
		// データ初期化
		//-----------------
		String sqlQuery = "";
		
		//-----------------
	    // SQL文生成
		//-----------------
	    sqlQuery += "DELETE FROM messagetbl ";
	    // Removes by id only; the default id 0 matches only a row stored with id 0.
	    sqlQuery += "WHERE id = " + id;
	    
		//-----------------
		// SQL文実行
		//-----------------
		try {
			stMessage.executeUpdate(sqlQuery);
		    return true;
		} catch (SQLException e) {
			//-----------------
			// ファイル書込み
			//-----------------
			String strLog = p_Program + "=" + e.getMessage() + "(" + sqlQuery + ")";
			logWrite.logWrite(strLog);
			String CRLF = "データベース異常(DbMessage = dataDelete)";
			JOptionPane.showMessageDialog(null, CRLF , "確認" ,JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
			return false;
		} 
	}
	
	// ============================================================
	// データの削除
	// ============================================================
	public boolean dataDelete(String sqlQuery, String p_Program) {

		// -----------------
		// SQL文実行
		// -----------------
		try {
			// true means the statement ran, not that any row was deleted.
			stMessage.executeUpdate(sqlQuery);
			return true;
		} catch (SQLException e) {
			// -----------------
			// ファイル書込み
			// -----------------
			String strLog = p_Program + "=" + e.getMessage() + "(" + sqlQuery
					+ ")";
			logWrite.logWrite(strLog);
			String CRLF = "データベース異常(DbMessage = dataDelete)";
			JOptionPane.showMessageDialog(null, CRLF, "確認",
					JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
			return false;
		}
	}

	//============================================================
	// ステートメントのクローズ
	//============================================================
	public void closeDB(String p_Program) {
		try {
			// Also closes the current result set, so any ResultSet returned by readSequential can
			// no longer be read.
			stMessage.close();
		}
		catch( SQLException e ) {
			// There is no SQL text for a close, so the class name is logged in its place.
			String strLog = p_Program + "=" + "DbMessage:" + e.getMessage();
			logWrite.logWrite(strLog);
			String CRLF = "データベース異常(DbMessage = closeDB)";
		    JOptionPane.showMessageDialog(null, CRLF , "確認",JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}
	}

	//============================================================
	// SQL文字列リテラル用のエスケープ（nullは"null"のまま）
	//============================================================
	private static String escape(String value) {
		// Turned into the text null, which the callers then quote, so the column stores 'null'
		// rather than SQL NULL.
		if (value == null) {
			return "null";
		}
		// Each single quote is doubled so the value stays inside its quoted literal; no other
		// character is touched.
		return value.replace("'", "''");
	}
}
