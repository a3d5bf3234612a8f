/*
 * Holds one row of noworkdatetbl in public fields and reads or writes that table over the shared
 * CnSQLite connection. Callers either fill the fields and call dataInsert, dataUpdate or
 * dataDelete with only a program name, or pass complete SQL text to the overloads that take
 * sqlQuery. Reads and the text-based writes share one Statement, so a write through it closes any
 * read in progress, while the field-based insert and update each open their own PreparedStatement.
 * On an error each method shows a dialog, most also log the SQL, and then writes return false and
 * reads return null.
 */
package dbaccess;

import connect.CnSQLite;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JOptionPane;

import subroutine.LogWrite;

public class DbNoWorkDate{
    private Statement stNoWorkDate = null;
    private ResultSet rsNoWorkDate = null;
    private LogWrite logWrite = new LogWrite();

    //クラスフィールドの宣言
    public int id = 0;
    /**
     * The field-based dataInsert binds these in declaration order, dataUpdate binds the same
     * fields and adds id for its WHERE clause, and dataDelete uses only id.
     */
    public int helpid = 0;
    public int date = 0;
    public int stime1 = 0;
    public int etime1 = 0;
    public int stime2 = 0;
    public int etime2 = 0;
    /**
     * Writes pass both date texts through String.valueOf, so a null here is stored as the four
     * letters null rather than SQL NULL.
     */
    public String adddate = null;
    public String uptdate = null;

    public DbNoWorkDate(){
        try{
            // Reused by readSequential, readNext, the text-based writes and the field-based
            // delete, each limited to 3 seconds; if creation fails the dialog appears and the
            // field stays null.
            stNoWorkDate = CnSQLite.connect.createStatement();
            stNoWorkDate.setQueryTimeout(3);
        }catch(SQLException e){
            String msg = "データベース異常(DbNoWorkDate)";
            JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
            e.printStackTrace();
        }
    }

    // SELECTデータ取得
    public ResultSet readSequential(String sqlQuery,String p_Program){
        ResultSet data = null;

        try{
            rsNoWorkDate = stNoWorkDate.executeQuery(sqlQuery);
            // Returns the cursor already on the first row, so the caller reads that row before
            // readNext; an empty result or an error gives null.
            if(rsNoWorkDate.next()){
                data = rsNoWorkDate;
            }
        }catch(SQLException e){
            String strLog = "";
            strLog =  p_Program + "=" + e.getMessage() + "("  + sqlQuery + ")";
            logWrite.logWrite(strLog);
            String msg = "データベース異常(DbNoWorkDate = readSequential)";
            JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
            e.printStackTrace();
        }

        return data;
    }

    // SELECT次のデータ
    public ResultSet readNext(String p_Program){
        ResultSet data = null;

        try{
            // Needs a cursor from readSequential; if none was opened, or the text-based dataInsert
            // cleared it, this throws NullPointerException rather than reaching the catch.
            if(rsNoWorkDate.next()){
                data = rsNoWorkDate;
            }
        }catch(SQLException e){
            String msg = "データベース異常(DbNoWorkDate = readNext)";
            JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
            e.printStackTrace();
        }

        return data;
    }

    // データの追加
    public boolean dataInsert(String p_Program){
        String sqlQuery = "";

        sqlQuery = sqlQuery + "INSERT INTO noworkdatetbl (";
        sqlQuery = sqlQuery + "helpid,date," ;
        sqlQuery = sqlQuery + "stime1,etime1,stime2,etime2,";
        sqlQuery = sqlQuery + "adddate,uptdate";
        sqlQuery = sqlQuery + ") VALUES (";
        // Eight placeholders for the eight listed columns, in that order; id is not part of the
        // insert.
        sqlQuery = sqlQuery + "?,?,?,?,?,?,?,? " ;
        sqlQuery = sqlQuery + ")";

        // This PreparedStatement is separate from stNoWorkDate, and try-with-resources closes it
        // whether the insert succeeds or throws.
        try(PreparedStatement psNoWorkDate = CnSQLite.connect.prepareStatement(sqlQuery)){
            psNoWorkDate.setQueryTimeout(3);
            psNoWorkDate.setInt(1, helpid);
            psNoWorkDate.setInt(2, date);
            psNoWorkDate.setInt(3, stime1);
            psNoWorkDate.setInt(4, etime1);
            psNoWorkDate.setInt(5, stime2);
            psNoWorkDate.setInt(6, etime2);
            psNoWorkDate.setString(7, String.valueOf(adddate));
            psNoWorkDate.setString(8, String.valueOf(uptdate));
            psNoWorkDate.executeUpdate();
            // true means only that the statement ran without error; the inserted row count is not
            // checked.
            return true;
        }catch(SQLException e){
            String strLog = "";
            strLog =  p_Program + "=" + e.getMessage() + "("  + sqlQuery + ")";
            logWrite.logWrite(strLog);
            String msg = "データベース異常(DbNoWorkDate = dataInsert)";
            JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
            e.printStackTrace();
        }

        return false;
    }

    // データの追加
    public boolean dataInsert(String sqlQuery,String p_Program){
        // Drops the saved cursor, so any readNext after this needs a new readSequential first.
        rsNoWorkDate = null;

        try{
            // Runs the caller's SQL on the shared Statement; per JDBC this closes that Statement's
            // current ResultSet.
            stNoWorkDate.executeUpdate(sqlQuery);
            return true;
        }catch(SQLException e){
            String strLog = "";
            strLog =  p_Program + "=" + e.getMessage() + "("  + sqlQuery + ")";
            logWrite.logWrite(strLog);
            String msg = "データベース異常(DbNoWorkDate = dataInsert)";
            JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
            e.printStackTrace();
        }

        return false;
    }

    // データの更新
    public boolean dataUpdate(String p_Program){
        String sqlQuery = "";

        sqlQuery = sqlQuery + "UPDATE noworkdatetbl SET ";
        sqlQuery = sqlQuery + "helpid     = ?," ;
        sqlQuery = sqlQuery + "date       = ?,"  ;
        sqlQuery = sqlQuery + "stime1     = ?," ;
        sqlQuery = sqlQuery + "etime1     = ?," ;
        sqlQuery = sqlQuery + "stime2     = ?," ;
        sqlQuery = sqlQuery + "etime2     = ?," ;
        sqlQuery = sqlQuery + "adddate    = ?," ;
        sqlQuery = sqlQuery + "uptdate    = ? " ;
        sqlQuery = sqlQuery + "WHERE id   = ?" ;

        try(PreparedStatement psNoWorkDate = CnSQLite.connect.prepareStatement(sqlQuery)){
            psNoWorkDate.setQueryTimeout(3);
            psNoWorkDate.setInt(1, helpid);
            psNoWorkDate.setInt(2, date);
            psNoWorkDate.setInt(3, stime1);
            psNoWorkDate.setInt(4, etime1);
            psNoWorkDate.setInt(5, stime2);
            psNoWorkDate.setInt(6, etime2);
            psNoWorkDate.setString(7, String.valueOf(adddate));
            psNoWorkDate.setString(8, String.valueOf(uptdate));
            // Parameter 9 picks the row; if no row has this id, nothing changes and the method
            // still returns true, because the update count is ignored.
            psNoWorkDate.setInt(9, id);
            psNoWorkDate.executeUpdate();
            return true;
        }catch(SQLException e){
            String strLog = "";
            strLog =  p_Program + "=" + e.getMessage() + "("  + sqlQuery + ")";
            logWrite.logWrite(strLog);
            String msg = "データベース異常(DbNoWorkDate = dataUpdate)";
            JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
            e.printStackTrace();
        }

        return false;
    }

    // データの更新
    public boolean dataUpdate(String sqlQuery,String p_Program){

        try{
            stNoWorkDate.executeUpdate(sqlQuery);
            return true;
        }catch(SQLException e){
            String strLog = "";
            strLog =  p_Program + "=" + e.getMessage() + "("  + sqlQuery + ")";
            logWrite.logWrite(strLog);
            String msg = "データベース異常(DbNoWorkDate = dataUpdate)";
            JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
            e.printStackTrace();
        }

        return false;
    }

    // データの削除
    public boolean dataDelete(String p_Program){
        String sqlQuery = "";

        sqlQuery = sqlQuery + "DELETE FROM noworkdatetbl ";
        // id is an int, so it adds only digits and perhaps a minus sign; for id 12 the text reads
        // DELETE FROM noworkdatetbl WHERE id = 12.
        sqlQuery = sqlQuery + "WHERE id = " + id ;

        try{
            stNoWorkDate.executeUpdate(sqlQuery);
            return true;
        }catch(SQLException e){
            String strLog = "";
            strLog =  p_Program + "=" + e.getMessage() + "("  + sqlQuery + ")";
            logWrite.logWrite(strLog);
            String msg = "データベース異常(DbNoWorkDate = dataDelete)";
            JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
            e.printStackTrace();
        }

        return false;
    }

    // データの削除
    public boolean dataDelete(String sqlQuery,String p_Program){

        try{
            stNoWorkDate.executeUpdate(sqlQuery);
            return true;
        }catch(SQLException e){
            String strLog = "";
            strLog =  p_Program + "=" + e.getMessage() + "("  + sqlQuery + ")";
            logWrite.logWrite(strLog);
            String msg = "データベース異常(DbNoWorkDate = dataDelete)";
            JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
            e.printStackTrace();
        }

        return false;
    }

    // データベースのクローズ
    public void closeDB(String p_Program){
        try{
            // Per JDBC, closing the Statement also closes its open ResultSet; after this only the
            // field-based insert and update still run, because they take new statements from the
            // connection.
            stNoWorkDate.close();
        }catch(SQLException e){
            String strLog = "";
            strLog =  p_Program + "=DbNoWorkDate:" + e.getMessage();
            logWrite.logWrite(strLog);
            String msg = "データベース異常(DbNoWorkDate = closeDB)";
            JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
            e.printStackTrace();
        }
    }
}
