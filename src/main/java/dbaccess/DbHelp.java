/*
 * Maps one row of helptbl onto public fields and moves it to and from the SQLite database through
 * one Statement made on the shared connection in CnSQLite. Callers fill the fields and call
 * dataInsert, dataUpdate or dataDelete, or pass their own SQL to the overloads. Reads run a query
 * with readSequential and then step through the kept cursor with readNext. Failures show an error
 * dialog and come back as null or false instead of being thrown; most also write the program name
 * and message to LogWrite. closeDB ends use of the object.
 */
package dbaccess;

import connect.CnSQLite;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JOptionPane;

import subroutine.LogWrite;

/**************************************************************************
*	DbHelpクラス			DBアクセス 		
**************************************************************************/
public class DbHelp{

	/**
	 * One Statement serves every call, so running any SQL through it closes the ResultSet of the
	 * previous query, as JDBC requires for a Statement.
	 */
	private Statement stHelp 	= null;
	/**
	 * Cursor from the last readSequential; readNext advances it, so readSequential must run first.
	 */
	private ResultSet rsHelp	= null;

	private LogWrite 		logWrite 	= new LogWrite();

	/**
	 * Key of the row: only dataUpdate and dataDelete use it, in their WHERE clause, and dataInsert
	 * leaves it out of the column list.
	 */
	public int		id			= 0;
	/**
	 * Text fields are wrapped in quotes after esc, so a field left null is stored as the four
	 * letters null rather than SQL NULL.
	 */
	public String	name1		= null;
	public String	name2		= null;
	public String	kana1		= null;
	public String	kana2		= null;
	/**
	 * Integer fields go into the SQL unquoted, so any left unset are written as 0.
	 */
	public int		usestart	= 0;
	public int		useend		= 0;
	public String	sex			= null;
	public String	zip			= null;
	public String	addr1		= null;
	public String	addr2		= null;
	public String	tel			= null;
	public String	fax			= null;
	public String	mail		= null;
	public String	memo		= null;

	public int	ngkindid1	= 0;
	public int	ngkindid2	= 0;
	public int	ngkindid3	= 0;
	public int	ngkindid4	= 0;
	public int	ngkindid5	= 0;

	public int		facility	= 0;
	public String	adddate		= null;
	public String	uptdate		= null;

/*************************************************************************/

public DbHelp(){
	// The Statement is built on the already open shared connection, and the 3 second timeout
	// limits each query. If this fails, stHelp stays null and only a dialog is shown.
	try{
		stHelp 	= CnSQLite.connect.createStatement();
		stHelp.setQueryTimeout(3);
	}catch(SQLException e){
		String msg = "データベース異常(DbHelp)";
		JOptionPane.showMessageDialog(null,msg,"確認",JOptionPane.ERROR_MESSAGE);
		e.printStackTrace();
	}
}

/*************************************************************************/
// Escapes single quotes for use inside an SQL string literal (null stays "null")
private static String esc(String value){
	// Example: O'Neil becomes O''Neil, which the caller then wraps as 'O''Neil'.
	return String.valueOf(value).replace("'", "''");
}

/*************************************************************************/
public ResultSet readSequential(String sqlQuery, String p_Program){
	ResultSet data = null;
	try{
		// The ResultSet comes back already on its first row, so the caller reads that row before
		// calling readNext; an empty result or an error gives null.
		rsHelp = stHelp.executeQuery(sqlQuery);
		if(rsHelp.next()){
			data = rsHelp;
		}
	}catch(SQLException e){
		String strLog = p_Program + "=" + e.getMessage();
		strLog += "(" + sqlQuery + ")";
		logWrite.logWrite(strLog);
		String msg = "データベース異常(DbHelp = readSequential)";
		JOptionPane.showMessageDialog(null,msg,"確認",JOptionPane.ERROR_MESSAGE);
		e.printStackTrace();
	}
	return data;
}
/*************************************************************************/
public ResultSet readNext(String p_Program){
	ResultSet data = null;
	try{
		// Moves the cursor kept by readSequential and returns it, or null once past the last row;
		// this path writes no log entry.
		if(rsHelp.next()){
			data = rsHelp;
		}
	}catch(SQLException e){
		String msg = "データベース異常(DbHelp = readNext)";
		JOptionPane.showMessageDialog(null,msg,"確認",JOptionPane.ERROR_MESSAGE);
		e.printStackTrace();
	}
	return data;
}
/*************************************************************************/
public boolean dataInsert(String p_Program){
	String sqlQuery = "";
	// The 22 columns listed here must stay in the same order as the values appended below, since
	// the two lists are matched by position.
	sqlQuery += "INSERT INTO helptbl (";

	sqlQuery += "name1,name2,kana1,kana2,";
	sqlQuery += "usestart,useend,sex,";
	sqlQuery += "zip,addr1,addr2,tel,fax,mail,memo,";
	sqlQuery += "ngkindid1,ngkindid2,ngkindid3,ngkindid4,ngkindid5,";
	sqlQuery += "facility,";
	sqlQuery += "adddate,uptdate";
	sqlQuery +=") VALUES (";
	sqlQuery +=  "'" + esc(name1) + "',";
	sqlQuery +=  "'" + esc(name2) + "',";
	sqlQuery +=  "'" + esc(kana1) + "',";
	sqlQuery +=  "'" + esc(kana2) + "',";

	// Numbers are appended as is; the text values around them are quoted and passed through esc.
	sqlQuery +=  usestart  	+ ",";
	sqlQuery +=  useend  	+ ",";
	sqlQuery +=  "'" + esc(sex) + "',";

	sqlQuery +=  "'" + esc(zip) 	+ "',";
	sqlQuery +=  "'" + esc(addr1) 	+ "',";
	sqlQuery +=  "'" + esc(addr2) 	+ "',";
	sqlQuery +=  "'" + esc(tel) 	+ "',";
	sqlQuery +=  "'" + esc(fax) 	+ "',";
	sqlQuery +=  "'" + esc(mail) 	+ "',";
	sqlQuery +=  "'" + esc(memo) 	+ "',";

	sqlQuery +=  ngkindid1  	+ ",";
	sqlQuery +=  ngkindid2  	+ ",";
	sqlQuery +=  ngkindid3  	+ ",";
	sqlQuery +=  ngkindid4  	+ ",";
	sqlQuery +=  ngkindid5  	+ ",";

	sqlQuery +=  facility  	+ ",";


	sqlQuery +=  "'" + esc(adddate) + "',";
	sqlQuery +=  "'" + esc(uptdate) + "' ";
	sqlQuery +=")";
	try{
		// The update count is ignored, so true means only that no SQLException occurred.
		stHelp.executeUpdate(sqlQuery);
		return true;
	}catch(SQLException e){
		String strLog = p_Program + "=";
		strLog += e.getMessage() + "(" + sqlQuery + ")";
		logWrite.logWrite(strLog);
		String msg = "データベース異常(DbHelp = dataInsert)";
		JOptionPane.showMessageDialog(null,msg,"確認",JOptionPane.ERROR_MESSAGE);
		e.printStackTrace();
		return false;
	}
}

/*************************************************************************/
public boolean dataInsert(String sqlQuery, String p_Program){
	// Drops the cursor reference, so reading again needs a fresh readSequential; the SQL is run
	// exactly as given.
	rsHelp = null;
	try{
		stHelp.executeUpdate(sqlQuery);
		return true;
	}catch(SQLException e){
		String strLog = p_Program + "=";
		strLog += e.getMessage() + "(" + sqlQuery + ")";
		logWrite.logWrite(strLog);
		String msg = "データベース異常(DbHelp = dataInsert)";
		JOptionPane.showMessageDialog(null,msg,"確認",JOptionPane.ERROR_MESSAGE);
		e.printStackTrace();
		return false;
	}
}

/*************************************************************************/
public boolean dataUpdate(String p_Program){
	String sqlQuery = "";
	// Every column, adddate included, is overwritten from the fields, so the whole row must be
	// loaded into them first to keep values that are not meant to change.
	sqlQuery += "UPDATE helptbl SET ";

	sqlQuery +=  "name1      = '" 	+ esc(name1) 		+ "',";
	sqlQuery +=  "name2      = '" 	+ esc(name2) 		+ "',";
	sqlQuery +=  "kana1      = '" 	+ esc(kana1) 		+ "',";
	sqlQuery +=  "kana2      = '" 	+ esc(kana2) 		+ "',";

	sqlQuery +=  "usestart   = " 	+ usestart 		+ ",";
	sqlQuery +=  "useend     = " 	+ useend 		+ ",";
	sqlQuery +=  "sex        = '" 	+ esc(sex) 			+ "',";

	sqlQuery +=  "zip        = '" 	+ esc(zip)			+ "',";
	sqlQuery +=  "addr1      = '" 	+ esc(addr1)			+ "',";
	sqlQuery +=  "addr2      = '" 	+ esc(addr2)			+ "',";
	sqlQuery +=  "tel        = '" 	+ esc(tel)			+ "',";
	sqlQuery +=  "fax        = '" 	+ esc(fax)			+ "',";
	sqlQuery +=  "mail       = '" 	+ esc(mail)			+ "',";
	sqlQuery +=  "memo       = '" 	+ esc(memo) 			+ "',";

	sqlQuery +=  "ngkindid1  = " 	+ ngkindid1 	+ ",";
	sqlQuery +=  "ngkindid2  = " 	+ ngkindid2 	+ ",";
	sqlQuery +=  "ngkindid3  = " 	+ ngkindid3 	+ ",";
	sqlQuery +=  "ngkindid4  = " 	+ ngkindid4 	+ ",";
	sqlQuery +=  "ngkindid5  = " 	+ ngkindid5 	+ ",";

	sqlQuery +=  "facility   = " 	+ facility 		+ ",";

	sqlQuery +=  "adddate    = '" 	+ esc(adddate) 		+ "',";
	sqlQuery +=  "uptdate    = '" 	+ esc(uptdate) 		+ "' ";
	// Only the row whose key equals id changes; if none matches, nothing is written and the method
	// still returns true.
	sqlQuery +=  "WHERE id   = " + id;

	try{
		stHelp.executeUpdate(sqlQuery);
		return true;
	}catch(SQLException e){
		String strLog = p_Program + "=";
		strLog += e.getMessage() + "(" + sqlQuery + ")";
		logWrite.logWrite(strLog);
		String msg = "データベース異常(DbHelp = dataUpdate)";
		JOptionPane.showMessageDialog(null,msg,"確認",JOptionPane.ERROR_MESSAGE);
		e.printStackTrace();
		return false;
	}
}
/*************************************************************************/
public boolean dataUpdate(String sqlQuery, String p_Program){
	// Runs caller-built SQL as given, with no escaping here.
	try{
		stHelp.executeUpdate(sqlQuery);
		return true;
	}catch(SQLException e){
		String strLog = p_Program + "=";
		strLog += e.getMessage() + "(" + sqlQuery + ")";
		logWrite.logWrite(strLog);
		String msg = "データベース異常(DbHelp = dataUpdate)";
		JOptionPane.showMessageDialog(null,msg,"確認",JOptionPane.ERROR_MESSAGE);
		e.printStackTrace();
		return false;
	}
}
/*************************************************************************/
public boolean dataDelete(String p_Program){
	String sqlQuery = "";
	sqlQuery +=  "DELETE FROM helptbl ";
	// Deletes by id alone; with no matching row it still returns true.
	sqlQuery +=  "WHERE id = " + id;
	try{
		stHelp.executeUpdate(sqlQuery);
		return true;
	}catch(SQLException e){
		String strLog = p_Program + "=";
		strLog += e.getMessage() + "(" + sqlQuery + ")";
		logWrite.logWrite(strLog);
		String msg = "データベース異常(DbHelp = dataDelete)";
		JOptionPane.showMessageDialog(null,msg,"確認",JOptionPane.ERROR_MESSAGE);
		e.printStackTrace();
		return false;
	}
}

/*************************************************************************/
public boolean dataDelete(String sqlQuery, String p_Program){
	try{
		stHelp.executeUpdate(sqlQuery);
		return true;
	}catch(SQLException e){
		String strLog = p_Program + "=";
		strLog += e.getMessage() + "(" + sqlQuery + ")";
		logWrite.logWrite(strLog);
		String msg = "データベース異常(DbHelp = dataDelete)";
		JOptionPane.showMessageDialog(null,msg,"確認",JOptionPane.ERROR_MESSAGE);
		e.printStackTrace();
		return false;
	}
}
/*************************************************************************/
public void closeDB(String p_Program){
	try{
		// Closing the Statement also closes its cursor in rsHelp, so the object should not be used
		// after this.
		stHelp.close();
	}catch(SQLException e){
		String strLog = p_Program + "=DbHelp:";
		strLog += e.getMessage();
		logWrite.logWrite(strLog);
		String msg = "データベース異常(DbHelp = closeDB)";
		JOptionPane.showMessageDialog(null,msg,"確認",JOptionPane.ERROR_MESSAGE);
		e.printStackTrace();
	}
}
}
