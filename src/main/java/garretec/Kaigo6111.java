/*
 * Exports the care-level rows of the control table (code CARELEVEL, ordered by no) to a Shift_JIS
 * CSV file. The first line is an unquoted header, and every field on the data lines is quoted. All
 * the work runs inside the constructor: csvWrite fills cnt and csvError, and then a message box
 * reports either the failure or the row count.
 */
package garretec;

import connect.CnSQLite;

import dbaccess.DbCntl;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.sql.ResultSet;
import java.text.DecimalFormat;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

import subroutine.LogWrite;

public class Kaigo6111 extends JDialog {
	private static final long	serialVersionUID	= 1L; // 直列化対応
	private final String		programname			= "Kaigo6131";

	private File				file;				// ファイル名

	/**
	 * Counts data lines only; the header line is not included.
	 */
	private int					cnt					= 0;

	private boolean				csvError			= false;

	private String				cname1[]			= { "区分", "介護度", "限度" }; // 列名

	private CnSQLite			cnSQLite;
	private DbCntl				dbCntl;
	private ResultSet			rsCntl;

	private LogWrite			logWrite			= new LogWrite();

	/**
	 * Has no grouping separator, so 1234 rows prints as 1234.
	 */
	private DecimalFormat		fmt					= new DecimalFormat("##0");

	public Kaigo6111(JDialog parent, String title, boolean modal, File pfile) {
		super(parent, title, modal); // 親、タイトル、モーダルの指定

		file = pfile; // ファイルを設定

		this.csvWrite(); // データをファイル出力

		if (csvError) {
			JOptionPane.showMessageDialog(null, "ＣＳＶデータの作成に失敗しました。", "エラー", JOptionPane.ERROR_MESSAGE);
		} else {
			String msg = fmt.format(cnt) + "件のＣＳＶデータを作成しました。";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.INFORMATION_MESSAGE);
		}

	}

	private void csvWrite() {
		// データ出力
		String sqlQuery = null;
		// Goes from 0 to 1 after the header, so the header is written once and only when the query
		// returns at least one row; an empty result leaves an empty file and a count of 0.
		int sw_fst = 0;
		String s1 = null;

		try {

			FileOutputStream fos = new FileOutputStream(file); // ファイルオープン
			OutputStreamWriter osw = new OutputStreamWriter(fos, "SJIS"); // シフトJISでの
			PrintWriter pw = new PrintWriter(osw); // PrintWriterオブジェクト作成

			// CnSQLiteクラスのオブジェクト作成（接続用）
			cnSQLite = new CnSQLite();

			// DbCntlクラスのオブジェクト作成（テーブルアクセス用）
			dbCntl = new DbCntl();

			// DBアクセス用の変数宣言
			rsCntl = null;
			sqlQuery = ""; // SQL文組み立て用変数
			sqlQuery += " SELECT";
			sqlQuery += " no,stritem01,intitem01";
			sqlQuery += " FROM";
			sqlQuery += " cntltbl AS cntl";
			sqlQuery += " WHERE";
			sqlQuery += " code = 'CARELEVEL'";
			sqlQuery += " ORDER BY";
			sqlQuery += " no";
			rsCntl = dbCntl.readSequential(sqlQuery, programname);

			// readSequential and readNext mark the end of the data by returning null, which ends
			// the loop.
			while (rsCntl != null) {

				if (sw_fst == 0) {
					// ヘッダ行出力
					s1 = cname1[0];
					for (int i = 1; i < cname1.length; i++) {
						s1 += "," + cname1[i];
					}
					pw.println(s1);

					sw_fst = 1;

				}

				// データ編集
				String levelno = Integer.toString(rsCntl.getInt("no"));
				String levelname = rsCntl.getString("stritem01");
				String point = Integer.toString(rsCntl.getInt("intitem01"));

				// データ出力編集
				s1 = "";
				s1 += "\"" + levelno + "\",";
				s1 += "\"" + levelname + "\",";
				s1 += "\"" + point + "\"";
				// データ書込
				pw.println(s1);
				cnt++;

				// 次の読込
				rsCntl = dbCntl.readNext(programname);

			}

			pw.close();
			osw.close();
			fos.close(); // ファイルクローズ

		} catch (Exception e) {
			StackTraceElement[] st = e.getStackTrace();
			// The log line holds the program name, the line number from the top stack frame, then
			// the exception class and its message.
			String strLog = programname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
			csvError = true;
		} finally {
			// The DB handles are closed whether or not writing failed; the null checks cover a
			// failure that happens before they are created.
			if (dbCntl != null) {
				dbCntl.closeDB(programname);
			}
			if (cnSQLite != null) {
				cnSQLite.closeCN();
			}
		}
	}

}
