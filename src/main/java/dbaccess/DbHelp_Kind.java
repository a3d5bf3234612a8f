/*
 * Runs caller-supplied queries on the shared SQLite connection and hands back the rows one at a
 * time; unlike DbHelp it holds no row fields and offers no writes. readSequential runs the query
 * and stops on the first row, readNext steps the stored cursor, and closeDB closes the Statement,
 * so calls go in that order. Errors come back as null with an error dialog.
 */
package dbaccess;

import connect.CnSQLite;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JOptionPane;

import subroutine.LogWrite;

/**************************************************************************
* DbHelp_Kindクラス           	DBアクセス
**************************************************************************/
public class DbHelp_Kind{

	private Statement stHelp 	= null;
	/**
	 * Set only by readSequential; readNext works on it, so readSequential must run first.
	 */
	private ResultSet rsHelp	= null;

	private LogWrite 		logWrite 	= new LogWrite();

	public DbHelp_Kind(){
		try{
			stHelp 	= CnSQLite.connect.createStatement();
			stHelp.setQueryTimeout(3);
		}catch(SQLException e){
			String msg = "データベース異常(DbHelp_Serv)";
			JOptionPane.showMessageDialog(null,msg,"確認",JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}
	}
	/*************************************************************************/
	public ResultSet readSequential(String sqlQuery, String p_Program){
		ResultSet data = null;
		try{
			rsHelp = stHelp.executeQuery(sqlQuery);
			// Null means no rows or an SQL error; otherwise the returned set already sits on its
			// first row.
			if(rsHelp.next()){
				data = rsHelp;
			}
		}catch(SQLException e){
			String strLog = p_Program + "=" + e.getMessage();
			strLog += "(" + sqlQuery + ")";
			logWrite.logWrite(strLog);
			String msg = "データベース異常(DbHelp_Serv = readSequential)";
			JOptionPane.showMessageDialog(null,msg,"確認",JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}
		return data;
	}
	/*************************************************************************/
	public ResultSet readNext(String p_Program){
		ResultSet data = null;
		try{
			if(rsHelp.next()){
				data = rsHelp;
			}
		}catch(SQLException e){
			String msg = "データベース異常(DbHelp_Serv = readNext)";
			JOptionPane.showMessageDialog(null,msg,"確認",JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}
		return data;
	}

	public void closeDB(String p_Program){
		try{
			stHelp.close();
		}catch(SQLException e){
			String strLog = p_Program + "=DbHelp_Serv:";
			strLog += e.getMessage();
			logWrite.logWrite(strLog);
			String msg = "データベース異常(DbHelp_Serv = closeDB)";
			JOptionPane.showMessageDialog(null,msg,"確認",JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}
	}
}
