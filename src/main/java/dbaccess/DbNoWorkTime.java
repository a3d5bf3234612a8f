/*
 * Holds one row of noworktimetbl in public fields and reads or writes that table through the
 * shared CnSQLite connection. Writes come in two forms: one uses the current field values with a
 * program name, and an overload runs SQL text that the caller supplies. One Statement serves the
 * reads, the text-based writes and the field-based delete, so running a write on it closes a read
 * cursor still in use; the field-based insert and update use their own PreparedStatement. On an
 * error a dialog appears, the SQL is usually logged with the program name, and the method returns
 * false or null.
 */
package dbaccess;

import connect.CnSQLite;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JOptionPane;

import subroutine.LogWrite;

public class DbNoWorkTime{
    private Statement stNoWorkTime = null;
    private ResultSet rsNoWorkTime = null;
    private LogWrite logWrite = new LogWrite();

    //クラスフィールドの宣言
    public int id = 0;
    /**
     * The field-based dataInsert binds these from helpid to uptdate in this order; dataUpdate
     * binds the same fields plus id as its last parameter, and dataDelete reads only id.
     */
    public int helpid = 0;
    public int week = 0;
    public int weekno = 0;
    public int stime1 = 0;
    public int etime1 = 0;
    public int stime2 = 0;
    public int etime2 = 0;
    /**
     * String.valueOf turns a null date into the text null before binding, so that word, not SQL
     * NULL, reaches the table.
     */
    public String adddate = null;
    public String uptdate = null;

    public DbNoWorkTime(){
        try{
            // Each query run on this Statement may take up to 3 seconds; if the Statement cannot
            // be created, the error dialog appears and the field stays null.
            stNoWorkTime = CnSQLite.connect.createStatement();
            stNoWorkTime.setQueryTimeout(3);
        }catch(SQLException e){
            String msg = "データベース異常(DbNoWorkTime)";
            JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
            e.printStackTrace();
        }
    }

    // SELECTデータ取得
    public ResultSet readSequential(String sqlQuery,String p_Program){
        ResultSet data = null;

        try{
            rsNoWorkTime = stNoWorkTime.executeQuery(sqlQuery);
            // Moves to the first row before returning, so the caller reads that row and then calls
            // readNext; no rows or an SQL error give null.
            if(rsNoWorkTime.next()){
                data = rsNoWorkTime;
            }
        }catch(SQLException e){
            String strLog = "";
            // For example, program Main with the message no such table logs Main=no such
            // table(SELECT ...).
            strLog =  p_Program + "=" + e.getMessage() + "("  + sqlQuery + ")";
            logWrite.logWrite(strLog);

            String msg = "データベース異常(DbNoWorkTime = readSequential)";
            JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
            e.printStackTrace();
        }

        return data;
    }

    // SELECT次のデータ
    public ResultSet readNext(String p_Program){
        ResultSet data = null;

        try{
            // Moves forward on the cursor left by readSequential and returns null once past the
            // last row; with no cursor, as after the text-based dataInsert, this throws
            // NullPointerException instead of reaching the catch.
            if(rsNoWorkTime.next()){
                data = rsNoWorkTime;
            }
        }catch(SQLException e){
            String msg = "データベース異常(DbNoWorkTime = readNext)";
            JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
            e.printStackTrace();
        }

        return data;
    }

    // データの追加
    public boolean dataInsert(String p_Program){
        String sqlQuery = "";

        sqlQuery = sqlQuery + "INSERT INTO noworktimetbl (";
        sqlQuery = sqlQuery + "helpid,week,weekno," ;
        sqlQuery = sqlQuery + "stime1,etime1,stime2,etime2,";
        sqlQuery = sqlQuery + "adddate,uptdate";
        sqlQuery = sqlQuery + ") VALUES (";
        // Nine placeholders for the nine listed columns, bound in the same order; id is not
        // inserted.
        sqlQuery = sqlQuery + "?,?,?,?,?,?,?,?,? " ;
        sqlQuery = sqlQuery + ")";

        // Closed by try-with-resources on both success and failure, and kept apart from
        // stNoWorkTime.
        try(PreparedStatement psNoWorkTime = CnSQLite.connect.prepareStatement(sqlQuery)){
            psNoWorkTime.setQueryTimeout(3);
            psNoWorkTime.setInt(1, helpid);
            psNoWorkTime.setInt(2, week);
            psNoWorkTime.setInt(3, weekno);
            psNoWorkTime.setInt(4, stime1);
            psNoWorkTime.setInt(5, etime1);
            psNoWorkTime.setInt(6, stime2);
            psNoWorkTime.setInt(7, etime2);
            psNoWorkTime.setString(8, String.valueOf(adddate));
            psNoWorkTime.setString(9, String.valueOf(uptdate));
            psNoWorkTime.executeUpdate();
            return true;
        }catch(SQLException e){
            String strLog = "";
            strLog =  p_Program + "=" + e.getMessage() + "("  + sqlQuery + ")";
            logWrite.logWrite(strLog);

            String msg = "データベース異常(DbNoWorkTime = dataInsert)";
            JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
            e.printStackTrace();
        }

        return false;
    }

    // データの追加
    public boolean dataInsert(String sqlQuery,String p_Program){
        // Clears the saved cursor, so reading resumes only with a new readSequential.
        rsNoWorkTime = null;

        try{
            // Per JDBC, running this on the shared Statement closes the ResultSet that Statement
            // had open.
            stNoWorkTime.executeUpdate(sqlQuery);
            return true;
        }catch(SQLException e){
            String strLog = "";
            strLog =  p_Program + "=" + e.getMessage() + "("  + sqlQuery + ")";
            logWrite.logWrite(strLog);

            String msg = "データベース異常(DbNoWorkTime = dataInsert)";
            JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
            e.printStackTrace();
        }

        return false;
    }

    // データの更新
    public boolean dataUpdate(String p_Program){
        String sqlQuery = "";

        sqlQuery = sqlQuery + "UPDATE noworktimetbl SET ";
        sqlQuery = sqlQuery + "helpid     = ?," ;
        sqlQuery = sqlQuery + "week       = ?,"  ;
        sqlQuery = sqlQuery + "weekno     = ?,"  ;
        sqlQuery = sqlQuery + "stime1     = ?," ;
        sqlQuery = sqlQuery + "etime1     = ?," ;
        sqlQuery = sqlQuery + "stime2     = ?," ;
        sqlQuery = sqlQuery + "etime2     = ?," ;
        sqlQuery = sqlQuery + "adddate    = ?," ;
        sqlQuery = sqlQuery + "uptdate    = ? " ;
        sqlQuery = sqlQuery + "WHERE id   = ?" ;

        try(PreparedStatement psNoWorkTime = CnSQLite.connect.prepareStatement(sqlQuery)){
            psNoWorkTime.setQueryTimeout(3);
            // helpid is bound as its decimal text here, so 7 is sent as "7", while dataInsert
            // binds it as an int.
            psNoWorkTime.setString(1, String.valueOf(helpid));
            psNoWorkTime.setInt(2, week);
            psNoWorkTime.setInt(3, weekno);
            psNoWorkTime.setInt(4, stime1);
            psNoWorkTime.setInt(5, etime1);
            psNoWorkTime.setInt(6, stime2);
            psNoWorkTime.setInt(7, etime2);
            psNoWorkTime.setString(8, String.valueOf(adddate));
            psNoWorkTime.setString(9, String.valueOf(uptdate));
            // Tenth parameter, the WHERE id; true is returned even when no row has this id, since
            // the update count is not checked.
            psNoWorkTime.setInt(10, id);
            psNoWorkTime.executeUpdate();
            return true;
        }catch(SQLException e){
            String strLog = "";
            strLog =  p_Program + "=" + e.getMessage() + "("  + sqlQuery + ")";
            logWrite.logWrite(strLog);

            String msg = "データベース異常(DbNoWorkTime = dataUpdate)";
            JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
            e.printStackTrace();
        }

        return false;
    }

    // データの更新
    public boolean dataUpdate(String sqlQuery,String p_Program){

        try{
            stNoWorkTime.executeUpdate(sqlQuery);
            return true;
        }catch(SQLException e){
            String strLog = "";
            strLog =  p_Program + "=" + e.getMessage() + "("  + sqlQuery + ")";
            logWrite.logWrite(strLog);

            String msg = "データベース異常(DbNoWorkTime = dataUpdate)";
            JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
            e.printStackTrace();
        }

        return false;
    }

    // データの削除
    public boolean dataDelete(String p_Program){
        String sqlQuery = "";

        sqlQuery = sqlQuery + "DELETE FROM noworktimetbl ";
        // Built by concatenation; for id 5 the text is DELETE FROM noworktimetbl WHERE id = 5, and
        // the int type limits it to digits and a sign.
        sqlQuery = sqlQuery + "WHERE id = " + id ;

        try{
            stNoWorkTime.executeUpdate(sqlQuery);
            return true;
        }catch(SQLException e){
            String strLog = "";
            strLog =  p_Program + "=" + e.getMessage() + "("  + sqlQuery + ")";
            logWrite.logWrite(strLog);

            String msg = "データベース異常(DbNoWorkTime = dataDelete)";
            JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
            e.printStackTrace();
        }

        return false;
    }

    // データの削除
    public boolean dataDelete(String sqlQuery,String p_Program){

        try{
            // Executes the given SQL as is on the shared Statement, with the same JDBC effect on
            // an open read.
            stNoWorkTime.executeUpdate(sqlQuery);
            return true;
        }catch(SQLException e){
            String strLog = "";
            strLog =  p_Program + "=" + e.getMessage() + "("  + sqlQuery + ")";
            logWrite.logWrite(strLog);

            String msg = "データベース異常(DbNoWorkTime = dataDelete)";
            JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
            e.printStackTrace();
        }

        return false;
    }

    // データベースのクローズ
    public void closeDB(String p_Program){
        try{
            // Per JDBC, closing also closes the open ResultSet; afterwards the Statement-based
            // methods cannot run, but the field-based insert and update still can, since each
            // takes a new PreparedStatement.
            stNoWorkTime.close();
        }catch(SQLException e){
            String strLog = "";
            strLog =  p_Program + "=DbNoWorkTime:" + e.getMessage();
            logWrite.logWrite(strLog);

            String msg = "データベース異常(DbNoWorkTime = closeDB)";
            JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
            e.printStackTrace();
        }
    }
}
