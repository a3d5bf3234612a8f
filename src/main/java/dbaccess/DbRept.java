/*
 * Reads the weekly template table through caller-built queries and changes one helper column of
 * one row at a time, over the shared connection in CnSQLite.connect. The constructor makes a
 * Statement with a 3-second timeout; readSequential runs a query on it and readNext keeps walking
 * that cursor. dataUpdateHelp uses its own PreparedStatement instead of stRept, so it does not
 * close rsRept. Failures show an error dialog and return null or false, and readSequential,
 * dataUpdateHelp and closeDB also write a log line.
 */
package dbaccess;

import connect.CnSQLite;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.swing.JOptionPane;

import subroutine.LogWrite;

/**
 * repttbl（連絡表＝曜日ごとの週間テンプレート）のアクセス。
 * help1idw1～5 / help2idw1～5 は月の第１～５週（1-7日,8-14日,15-21日,22-28日,29-31日）の介護者。
 */
public class DbRept {
	private Statement              stRept   = null;                //reptのステートメント
	/**
	 * Replaced on each readSequential, which under JDBC closes the previous result, so readNext
	 * continues only the newest one.
	 */
	private ResultSet              rsRept   = null;                //reptのリザルトセット
	private LogWrite               logWrite = new LogWrite();      //ログ取得クラス

	// dataUpdateHelp で更新できる介護者列
	private static final List<String> HELPCOLUMN = Arrays.asList(
			"help1idw1","help1idw2","help1idw3","help1idw4","help1idw5",
			"help2idw1","help2idw2","help2idw3","help2idw4","help2idw5");

	/**
	 * None of these public row fields is filled by the read methods or used by dataUpdateHelp;
	 * callers read columns from the returned ResultSet.
	 */
	public   int     id;             // ID
	public   int     userid;         // ユーザID
	public   int     servid;         // 予定区分ID
	public   int     week;           // 曜日（1:日～7:土）
	public   int     stime;          // 開始時刻
	public   int     etime;          // 終了時刻
	public   int     idle;           // 休憩時間
	public   int     istime;         // 対応開始時刻
	public   int     ietime;         // 対応終了時刻
	public   int     helpcnt;        // 応対数
	public   int     help1idw1;      // 応対者1ID 第１週～第５週
	public   int     help1idw2;
	public   int     help1idw3;
	public   int     help1idw4;
	public   int     help1idw5;
	public   int     help2idw1;      // 応対者2ID 第１週～第５週
	public   int     help2idw2;
	public   int     help2idw3;
	public   int     help2idw4;
	public   int     help2idw5;
	public   String  memo;           // メモ
	public   String  adddate;        // 追加年月日時分秒
	public   String  uptdate;        // 更新年月日時分秒

	/**
	 * <PRE>
	 * コンストラクタ
	 * 引数  ：なし
	 * 戻り値：なし
	 * </PRE>
	 */
	public   DbRept() {
		try {
			stRept = CnSQLite.connect.createStatement();
			stRept.setQueryTimeout(3);
		} catch ( SQLException e ) {
			String msg = "データベース異常(DbRept)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}
	}

	/**
	 * <PRE>
	 * データを取得（順次）：１行目に位置付けて返す。０件・異常は null
	 * 引数１：sqlQuery  DBより取り出すSQL文
	 * 引数２：p_Program 呼出元の画面名
	 * 戻り値：DBのデータ
	 * </PRE>
	 */
	public   ResultSet readSequential(String sqlQuery, String p_Program) {
		ResultSet data = null;
		try {
			// The cursor is placed on the first row before returning, so an empty result and an
			// SQL error both give null.
			rsRept = stRept.executeQuery(sqlQuery);
			if ( rsRept.next() ) {
				data = rsRept;
			}
		} catch ( SQLException e ) {
			String strLog = p_Program + "=" + e.getMessage() +"(" + sqlQuery + ")";
			logWrite.logWrite(strLog);
			String msg = "データベース異常(DbRept = readSequential)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}
		return data;
	}

	/**
	 * <PRE>
	 * データを取得（次の行）：終わりは null
	 * 引数１：p_Program 呼出元の画面名
	 * 戻り値：DBのデータ
	 * </PRE>
	 */
	public   ResultSet readNext(String p_Program) {
		ResultSet data = null;
		try {
			// Requires a prior readSequential. It returns the same cursor object, or null once
			// past the last row; errors here are not logged.
			if ( rsRept.next() ) {
				data = rsRept;
			}
		} catch ( SQLException e ) {
			String msg = "データベース異常(DbRept = readNext)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}
		return data;
	}

	/**
	 * <PRE>
	 * 介護者列を１つだけ更新（uptdate も現在日時にする）
	 * 引数１：p_id      repttbl.id
	 * 引数２：p_column  help1idw1～help1idw5 / help2idw1～help2idw5 のいずれか
	 * 引数３：p_helpid  介護者ID（0:なし / 999999999:未定）
	 * 引数４：p_Program 呼出元の画面名
	 * 戻り値：復帰フラグ(true:正常 / false:異常・列名不正)
	 * </PRE>
	 */
	public   boolean dataUpdateHelp(int p_id, String p_column, int p_helpid, String p_Program) {
		// 列名はパラメータにできないため、固定の一覧にあるものだけを使う
		if ( !HELPCOLUMN.contains(p_column) ) {
			// A rejected name is only logged: no dialog is shown and no SQL runs. The check is an
			// exact string match, so a differently cased name such as HELP1IDW1 is refused.
			logWrite.logWrite(p_Program + "=DbRept:dataUpdateHelp column " + p_column);
			return false;
		}
		// Only a listed name reaches the SQL text; the value, the timestamp and the id go in as
		// parameters 1 to 3.
		String sqlQuery = "UPDATE repttbl SET " + p_column + " = ?, uptdate = ? WHERE id = ?";
		boolean result = false;
		try (PreparedStatement psRept = CnSQLite.connect.prepareStatement(sqlQuery)) {
			psRept.setQueryTimeout(3);
			psRept.setInt(1, p_helpid);
			// uptdate gets a 17-character timestamp, year through milliseconds, with no
			// separators.
			psRept.setString(2, new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date()));
			psRept.setInt(3, p_id);
			psRept.executeUpdate();
			// true means the statement ran. The count of changed rows is not checked, so an id
			// that matches no row also returns true.
			result = true;
		} catch ( SQLException e ) {
			String strLog = p_Program + "=" + e.getMessage() +"(" + sqlQuery + ")";
			logWrite.logWrite(strLog);
			String msg = "データベース異常(DbRept = dataUpdateHelp)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * <PRE>
	 * データベースの切断（ステートメントのみ閉じる。接続は閉じない）
	 * 引数１：p_Program 呼出元の画面名
	 * 戻り値：なし
	 * </PRE>
	 */
	public  void closeDB(String p_Program) {
		try {
			// Closing the statement also closes rsRept, so a ResultSet handed out earlier cannot
			// be read after this.
			stRept.close();
		} catch ( SQLException e ) {
			String strLog = p_Program + "=DbRept:" + e.getMessage();
			logWrite.logWrite(strLog);
			String msg = "データベース異常(DbRept = closeDB)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}
	}
}
