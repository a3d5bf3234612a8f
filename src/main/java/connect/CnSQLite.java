/*
 * Opens the JDBC connection to the SQLite schedule database and publishes it in the static field
 * connect, where the DbAccess classes create their statements from it. Construct an instance
 * before any of those classes. dataAutoCommit, dataCommit and dataRollback then control
 * transactions on that one shared connection, and closeCN ends it. Caught SQL and driver errors
 * show an error dialog and are not rethrown.
 */
package connect;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import javax.swing.JOptionPane;

import subroutine.CommonArea;
import subroutine.LogWrite;

public class CnSQLite {

	// -- DB 制御変数
	public static Connection connect = null;

	/**
	 * Built as the object is created from CommonArea.dtbs_path, so that path must be set first;
	 * with a path of C:/data it reads jdbc:sqlite:C:/data/careschedule.sqlite.
	 */
	public final String url = new StringBuilder("jdbc:sqlite:")
												.append(CommonArea.dtbs_path).append("/")
												.append("careschedule.sqlite").toString();
	public final String user = "";
	public final String pass = "";

	private LogWrite logWrite = new LogWrite();

	// -- コネクトメソッド
	public CnSQLite(){

		try {

			// Loads the SQLite driver class so DriverManager can match the jdbc:sqlite: URL.
			Class.forName("org.sqlite.JDBC");

			connect = DriverManager.getConnection(url,user,pass);

		} catch ( SQLException e ) {

			String msg = "";
			msg = "データベースの設定がおかしい。";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);

		} catch (ClassNotFoundException e) {

			String msg = "";
			msg = msg + "データベースドライバが存在しません。";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);

		}

	}

	public void dataAutoCommit(boolean sw_comt){
		try {

			// コミット・モード
			connect.setAutoCommit(sw_comt);

		} catch (SQLException e) {

			String strLog = e.getMessage();
			logWrite.logWrite(strLog);

			String msg = "";
			msg = "データベース異常(dataAutoCommit)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);

			e.printStackTrace();
		}

	}

	/**
	 * Only has an effect after dataAutoCommit(false); the method returns nothing, so a failure
	 * shows up only in the log and the dialog.
	 */
	public void dataCommit(){
		try {

			connect.commit();

		} catch (SQLException e) {

			String strLog = e.getMessage();
			logWrite.logWrite(strLog);

			String msg = "";
			msg = "データベース異常(dataCommit)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);

			e.printStackTrace();
		}

	}

	public void dataRollback(){
		try {

			connect.rollback();

		} catch (SQLException e) {

			String strLog = e.getMessage();
			logWrite.logWrite(strLog);

			String msg = "";
			msg = "データベース異常(dataRollback)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);

			e.printStackTrace();
		}

	}

	public void closeCN(){
		try {

			// 終了（クローズ）
			connect.close();

		} catch (SQLException e) {

			String msg = "";
			msg = "データベース異常(closeCN)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);

		}

	}

}
