/*
 * Runs caller-supplied SELECT text on one Statement taken from the shared CnSQLite connection and
 * returns its rows one at a time. readSequential runs the query and leaves the cursor on the first
 * row, readNext moves that same cursor forward, and closeDB closes the Statement, so the calls
 * must come in that order. An SQL error shows a modal error dialog and prints a stack trace;
 * readSequential and closeDB also write a line through LogWrite.
 */
package dbaccess;

import connect.CnSQLite;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JOptionPane;

import subroutine.LogWrite;

public class DbMessage_Kind{
    private Statement stMessage = null;
    /**
     * Cursor kept between readSequential and readNext; it stays null until a query has run, and
     * readNext on a null cursor throws NullPointerException, which the SQLException catch does not
     * handle.
     */
    private ResultSet rsMessage = null;
    private LogWrite logWrite = new LogWrite();

    public DbMessage_Kind(){
        try{
            stMessage = CnSQLite.connect.createStatement();
            stMessage.setQueryTimeout(3);
        }catch(SQLException e){
            String msg = "データベース異常(DbMessage_Serv)";
            JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
            e.printStackTrace();
        }
    }

    // SELECTデータ取得
    public ResultSet readSequential(String sqlQuery,String p_Program){
        ResultSet data = null;

        try{
            rsMessage = stMessage.executeQuery(sqlQuery);
            // The result set comes back already on row one, so callers read that row before
            // calling readNext; a query with no rows, or an error, gives null.
            if(rsMessage.next()){
                data = rsMessage;
            }
        }catch(SQLException e){
            String strLog = "";
            strLog =  p_Program + "=" + e.getMessage() + "("  + sqlQuery + ")";
            logWrite.logWrite(strLog);

            String msg = "データベース異常(DbMessage_Serv = readSequential)";
            JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
            e.printStackTrace();
        }

        return data;
    }

    // SELECT次のデータ
    public ResultSet readNext(String p_Program){
        ResultSet data = null;

        try{
            if(rsMessage.next()){
                data = rsMessage;
            }
        }catch(SQLException e){
            String msg = "データベース異常(DbMessage_Serv = readNext)";
            JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
            e.printStackTrace();
        }

        return data;
    }

    // データベースのクローズ
    public void closeDB(String p_Program){
        try{
            stMessage.close();
        }catch(SQLException e){
            String strLog = "";
            strLog =  p_Program + "=DbMessage_Serv:" + e.getMessage();
            logWrite.logWrite(strLog);

            String msg = "データベース異常(DbMessage_Serv = closeDB)";
            JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
            e.printStackTrace();
        }
    }
}
