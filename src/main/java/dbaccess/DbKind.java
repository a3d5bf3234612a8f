/*
 * Maps one row of kindtbl onto public fields and runs SQL for it through a single Statement opened
 * on the shared SQLite connection in CnSQLite. Callers fill the fields and call dataInsert,
 * dataUpdate or dataDelete, which build SQL text from them, or they pass their own SQL to the
 * two-argument overloads. Reads go through readSequential, which runs a query and stops on its
 * first row, and then readNext, which steps through the rest of that same result set. An SQL
 * failure is written to the log, shown in a modal error dialog and printed, and the method returns
 * null or false. closeDB ends the object's use by closing its Statement.
 */
package dbaccess;

import connect.CnSQLite;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JOptionPane;

import subroutine.LogWrite;

public class DbKind{
	/**
	 * Every call on this object uses this one Statement. Under JDBC, running a new statement on it
	 * closes the result set it returned before, so a readSequential/readNext loop must finish
	 * before dataInsert, dataUpdate or dataDelete is called on the same object.
	 */
	private Statement		stKind			= null;
	/**
	 * Result set of the last readSequential call, kept so readNext can advance the same cursor;
	 * callers receive this very object, already positioned on a row.
	 */
	private ResultSet		rsKind			= null;
	
	private LogWrite	  	logWrite		= new LogWrite();					//ログファイル発行
	
	// フィールド名
	public int				id				= 0;                                //ＩＤ
	/**
	 * Held as a double, so string concatenation writes it with a decimal point: 3 goes into the
	 * SQL as 3.0 and 2.5 as 2.5.
	 */
	public double			seq				= 0;                                //順番
	public String			name			= null;								//名称
	public String			shortname		= null;								//略称
	public String			mark        	= null;                        		//マーク
	public int				level11			= 0;                               	//階層１の１
	public int				level12			= 0;                               	//階層１の２
	public int				level21			= 0;                               	//階層２の１
	public int				level22			= 0;                               	//階層２の２
	public int				level23			= 0;                               	//階層２の３
	public int				level24			= 0;                               	//階層２の４
	public int				level25			= 0;                               	//階層２の５
	public int				facility		= 0;                               	//施設
 	public int				red				= 0;                               	//赤
 	public int				green			= 0;                               	//緑
 	public int				blue			= 0;                               	//青
 	public String			adddate			= null;								//登録日
	public String			uptdate			= null;								//更新日
	
	
	//============================================================
	//  デフォルトコンストラクタ
	//============================================================
	public DbKind() {
		
		//-----------------------------
		// オブジェクト生成
		//-----------------------------
		try {
  			// Every statement run through stKind gets a 3-second query timeout. If createStatement
  			// throws, the dialog is shown and stKind stays null.
  			stKind = CnSQLite.connect.createStatement();
  			stKind.setQueryTimeout(3);
		}
		catch( SQLException e ) {
			String CRLF = "データベース異常(DbKind)";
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
			rsKind = stKind.executeQuery(sqlQuery);
			//-----------------
			// データを取得
			//-----------------
			if (rsKind.next()) {
				// next() has already moved onto the first row, so the caller reads that row's
				// columns straight away and calls readNext for the second; an empty result leaves
				// data null while rsKind still holds the empty set.
				data = rsKind;
			}
		}
		catch( SQLException e ) {
			//-----------------
			// ファイル書込み
			//-----------------
			String strLog = p_Program + "=" + e.getMessage() + "(" + sqlQuery + ")";
			// The log line reads p_Program=driver message(SQL), so the entry shows both which
			// caller failed and the exact statement text.
			logWrite.logWrite(strLog);
			String CRLF = "データベース異常(DbKind = readSequential)";
		    JOptionPane.showMessageDialog(null, CRLF , "確認" ,JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}
		
		// null stands for either no rows or an SQL error; only the dialog tells the two apart.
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
			if (rsKind.next()) {
				// Depends on rsKind set by an earlier readSequential; returns that same object
				// advanced by one row, and null once next() finds no more rows.
				data = rsKind;
			}
		}
		catch( SQLException e ) {
			// Unlike the other methods, a failure here is not written to the log file; it is only
			// shown and printed.
			String CRLF = "データベース異常(DbKind = readNext)";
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
	    sqlQuery += "INSERT INTO kindtbl (";
	    // id is left out of the column list, so the id field plays no part in this insert; the
	    // seventeen VALUES below must follow these column names in the same order.
	    sqlQuery += "seq,name,shortname,mark,";
	    sqlQuery += "level11,level12,"; 
	    sqlQuery += "level21,level22,level23,level24,level25,";
	    sqlQuery += "facility,";
	    sqlQuery += "red,green,blue,";
        sqlQuery += "adddate,uptdate";
	    sqlQuery += ") VALUES (";
	    sqlQuery += seq + ",";                		//順番
	    // Text values are quoted after escape doubles any single quote, so a name of A'B becomes
	    // 'A''B'; a null field becomes the quoted text 'null', not an SQL NULL.
	    sqlQuery += "'" + escape(name) + "',";      //名称
	    sqlQuery += "'" + escape(shortname) + "',"; //略称
	    sqlQuery += "'" + escape(mark) + "',";      //マーク
	    // Integer fields go in unquoted and unchanged, so any field a caller never set is written
	    // as its default of 0.
	    sqlQuery += level11 + ",";                  //階層１の１
	    sqlQuery += level12 + ",";                  //階層１の２
	    sqlQuery += level21 + ",";                  //階層２の１
	    sqlQuery += level22 + ",";                  //階層２の２
	    sqlQuery += level23 + ",";                  //階層２の３
	    sqlQuery += level24 + ",";                  //階層２の４
	    sqlQuery += level25 + ",";                  //階層２の５
	    sqlQuery += facility + ",";                 //施設
	    sqlQuery += red + ",";                 		//赤
	    sqlQuery += green + ",";                 	//緑
	    sqlQuery += blue + ",";                 	//青
	    sqlQuery += "'" + escape(adddate) + "',";   //登録日
	    sqlQuery += "'" + escape(uptdate) + "' ";   //更新日
	    sqlQuery += ")";
	    
		//-----------------
		// SQL文実行
		//-----------------
		try {
			// The row count from executeUpdate is ignored; true only means the statement ran
			// without an SQLException.
			stKind.executeUpdate(sqlQuery);
		    return true;
		} catch (SQLException e) {
			//-----------------
			// ファイル書込み
			//-----------------
			String strLog = p_Program + "=" + e.getMessage() + "(" + sqlQuery + ")";
			logWrite.logWrite(strLog);
			String CRLF = "データベース異常(DbKind = dataInsert)";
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
		rsKind = null;

		//-----------------
		// SQL文実行
		//-----------------
		try {
			// The caller's SQL runs exactly as given, with no escaping. rsKind is cleared first,
			// matching the JDBC rule that this execute closes any result set the Statement held.
			stKind.executeUpdate(sqlQuery);
		    return true;
		} catch (SQLException e) {
			//-----------------
			// ファイル書込み
			//-----------------
			String strLog = p_Program + "=" + e.getMessage() + "(" + sqlQuery + ")";
			logWrite.logWrite(strLog);
			String CRLF = "データベース異常(DbKind = dataInsert)";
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
		sqlQuery += "UPDATE kindtbl SET ";
		// Every column is overwritten from the fields, adddate included, so the current row has to
		// be loaded into the fields first or untouched columns get defaults such as 0 or 'null'.
		sqlQuery += "seq        = " + seq + ",";                     //順番
		sqlQuery += "name       = '" + escape(name) + "',";          //名称
		sqlQuery += "shortname  = '" + escape(shortname) + "',";     //略称
		sqlQuery += "mark       = '" + escape(mark) + "',";          //マーク
		sqlQuery += "level11    = " + level11 + ",";                 //階層１の１
		sqlQuery += "level12    = " + level12 + ",";                 //階層１の２
		sqlQuery += "level21    = " + level21 + ",";                 //階層２の１
		sqlQuery += "level22    = " + level22 + ",";                 //階層２の２
		sqlQuery += "level23    = " + level23 + ",";                 //階層２の３
		sqlQuery += "level24    = " + level24 + ",";                 //階層２の４
		sqlQuery += "level25    = " + level25 + ",";                 //階層２の５
		sqlQuery += "facility   = " + facility + ",";                //施設
		sqlQuery += "red        = " + red + ",";                 	 //赤
		sqlQuery += "green      = " + green + ",";                 	 //緑
		sqlQuery += "blue       = " + blue + ",";                 	 //青
		sqlQuery += "adddate    = '" + escape(adddate) + "',";       //登録日
		sqlQuery += "uptdate    = '" + escape(uptdate) + "' ";       //更新日
		// Only the row whose id equals the id field changes; if no row matches, nothing is changed
		// and the method still returns true.
		sqlQuery += "WHERE id   = " + id;
		    
		//-----------------
		// SQL文実行
		//-----------------
		try {
			stKind.executeUpdate(sqlQuery);
		    return true;
		} catch (SQLException e) {
			//-----------------
			// ファイル書込み
			//-----------------
			String strLog = p_Program + "=" + e.getMessage() + "(" + sqlQuery + ")";
			logWrite.logWrite(strLog);
			String CRLF = "データベース異常(DbKind = dataUpdate)";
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
			// Runs the caller's SQL as is. Unlike the two-argument dataInsert it leaves rsKind
			// set, though under JDBC this execute still closes that result set.
			stKind.executeUpdate(sqlQuery);
			return true;
		} catch (SQLException e) {
			// -----------------
			// ファイル書込み
			// -----------------
			String strLog = p_Program + "=" + e.getMessage() + "(" + sqlQuery
					+ ")";
			logWrite.logWrite(strLog);
			String CRLF = "データベース異常(DbKind = dataUpdate)";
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
	    sqlQuery += "DELETE FROM kindtbl ";
	    // Deletes by the id field alone; with the default id of 0, a row is removed only if one
	    // has id 0.
	    sqlQuery += "WHERE id = " + id;
	    
		//-----------------
		// SQL文実行
		//-----------------
		try {
			stKind.executeUpdate(sqlQuery);
		    return true;
		} catch (SQLException e) {
			//-----------------
			// ファイル書込み
			//-----------------
			String strLog = p_Program + "=" + e.getMessage() + "(" + sqlQuery + ")";
			logWrite.logWrite(strLog);
			String CRLF = "データベース異常(DbKind = dataDelete)";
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
			// As with the other caller-SQL methods, true means no exception was raised, not that
			// any row was removed.
			stKind.executeUpdate(sqlQuery);
			return true;
		} catch (SQLException e) {
			// -----------------
			// ファイル書込み
			// -----------------
			String strLog = p_Program + "=" + e.getMessage() + "(" + sqlQuery
					+ ")";
			logWrite.logWrite(strLog);
			String CRLF = "データベース異常(DbKind = dataDelete)";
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
			// Closing the Statement also closes its current result set, so any ResultSet handed
			// out by readSequential can no longer be read after this.
			stKind.close();
		}
		catch( SQLException e ) {
			// The log line names the class instead of SQL text, because a close runs no statement.
			String strLog = p_Program + "=" + "DbKind:" + e.getMessage();
			logWrite.logWrite(strLog);
			String CRLF = "データベース異常(DbKind = closeDB)";
		    JOptionPane.showMessageDialog(null, CRLF , "確認",JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}
	}

	//============================================================
	// SQL文字列リテラル用のエスケープ（nullは"null"のまま）
	//============================================================
	private static String escape(String value) {
		// null becomes the four letters null, which the callers wrap in quotes, so the column
		// stores the text 'null'.
		if (value == null) {
			return "null";
		}
		// Doubling each single quote keeps it inside a quoted SQL literal; nothing else is
		// changed, so this covers only values that the callers place between quotes.
		return value.replace("'", "''");
	}
}
