/*
 * Exports every row of the service-kind table, ordered by seq, to a Shift_JIS CSV file with an
 * unquoted header and quoted data fields, then reports the outcome in a message box from the
 * constructor. Before the query runs, getLevel loads care-level numbers and names as two parallel
 * arrays. Each of a row's seven level columns is then turned into a name by getLevelname. The
 * facility flag becomes 個人 for 0 and 施設 for any other value.
 */
package garretec;

import connect.CnSQLite;

import dbaccess.DbKind;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.sql.ResultSet;
import java.text.DecimalFormat;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

import subroutine.KaigoComboData;
import subroutine.LogWrite;

public class Kaigo6121 extends JDialog {
	private static final long			serialVersionUID	= 1L; // 直列化対応
	private final String				programname			= "Kaigo6111";

	private File						file;					// ファイル名

	private int							cnt					= 0;

	private boolean						csvError			= false;

	/**
	 * Twelve headers, matching the twelve fields built for each row below.
	 */
	private String						cname1[]			= { "表示順", "サービス種類", "略名",
			"マーク", "要支援１", "要支援２", "要介護１", "要介護２", "要介護３", "要介護４", "要介護５", "個人・施設" };													// 列名

	private CnSQLite					cnSQLite;
	private DbKind						dbKind;
	private ResultSet					rsKind;

	/**
	 * Parallel arrays: the name at index i belongs to the number at index i.
	 */
	private int[]						arylevelno			= null;
	private String[]					arylevelname		= null;

	private LogWrite					logWrite			= new LogWrite();

	private DecimalFormat				fmt					= new DecimalFormat("##0");
	/**
	 * Always prints one decimal place: 3 prints as 3.0, and 12.25 prints as 12.2 under the default
	 * half-even rounding.
	 */
	private DecimalFormat				fmtseq				= new DecimalFormat("##0.0");

	public Kaigo6121(JDialog parent, String title, boolean modal, File pfile) {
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

	/**
	 * Level names are loaded first, outside the try block, because getLevelname reads both arrays
	 * for every row.
	 */
	private void csvWrite() {

		// 介護度名配列を取得
		this.getLevel();

		// データ出力
		String sqlQuery = null;
		int sw_fst = 0;
		String s1 = null;

		try {

			FileOutputStream fos = new FileOutputStream(file); // ファイルオープン
			OutputStreamWriter osw = new OutputStreamWriter(fos, "SJIS"); // シフトJISでの
			PrintWriter pw = new PrintWriter(osw); // PrintWriterオブジェクト作成

			// CnSQLiteクラスのオブジェクト作成（接続用）
			cnSQLite = new CnSQLite();

			// DbKindクラスのオブジェクト作成（テーブルアクセス用）
			dbKind = new DbKind();

			// DBアクセス用の変数宣言
			rsKind = null;
			sqlQuery = ""; // SQL文組み立て用変数
			sqlQuery += " SELECT";
			sqlQuery += " *";
			sqlQuery += " FROM";
			sqlQuery += " kindtbl AS kind";
			sqlQuery += " ORDER BY";
			sqlQuery += " seq";

			rsKind = dbKind.readSequential(sqlQuery, programname);

			// The loop ends when the reader returns null. The header is written only on the first
			// row, so an empty table gives an empty file and a count of 0.
			while (rsKind != null) {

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
				String seq = fmtseq.format(rsKind.getDouble("seq"));
				String name = rsKind.getString("name");
				String shortname = rsKind.getString("shortname");
				String mark = rsKind.getString("mark");
				String levelname11 = getLevelname(rsKind.getInt("level11"));
				String levelname12 = getLevelname(rsKind.getInt("level12"));
				String levelname21 = getLevelname(rsKind.getInt("level21"));
				String levelname22 = getLevelname(rsKind.getInt("level22"));
				String levelname23 = getLevelname(rsKind.getInt("level23"));
				String levelname24 = getLevelname(rsKind.getInt("level24"));
				String levelname25 = getLevelname(rsKind.getInt("level25"));

				String facility = "";
				if (rsKind.getInt("facility") == 0) {
					facility = "個人";
				} else {
					facility = "施設";
				}

				// データ出力編集
				s1 = "";
				s1 += "\"" + seq + "\",";
				s1 += "\"" + name + "\",";
				s1 += "\"" + shortname + "\",";
				s1 += "\"" + mark + "\",";
				s1 += "\"" + levelname11 + "\",";
				s1 += "\"" + levelname12 + "\",";
				s1 += "\"" + levelname21 + "\",";
				s1 += "\"" + levelname22 + "\",";
				s1 += "\"" + levelname23 + "\",";
				s1 += "\"" + levelname24 + "\",";
				s1 += "\"" + levelname25 + "\",";
				s1 += "\"" + facility + "\"";
				// データ書込
				pw.println(s1);
				cnt++;

				// 次の読込
				rsKind = dbKind.readNext(programname);

			}

			pw.close();
			osw.close();
			fos.close(); // ファイルクローズ

		} catch (Exception e) {
			csvError = true;
			// The log line holds the program name, the line number from the top stack frame, then
			// the exception class and its message.
			StackTraceElement[] st = e.getStackTrace();
			String strLog = programname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
		} finally {
			// The DB handles are closed in every case; the null checks cover a failure that
			// happens before they exist.
			if (dbKind != null) {
				dbKind.closeDB(programname);
			}
			if (cnSQLite != null) {
				cnSQLite.closeCN();
			}
		}

	}

	/*
	 * 介護度名配列を取得
	 */
	private void getLevel() {
		// Reads the level data with the argument tbl and keeps only its number and name arrays.
		KaigoComboData kaigoComboDate = new KaigoComboData(); // 介護関連コンボデータ
		KaigoComboData.DtCmblevelData dtCmblevelData = kaigoComboDate.getCmblevelDate("tbl"); // 介護度
		arylevelno = dtCmblevelData.getSavno(); // 配列(介護度番号)
		arylevelname = dtCmblevelData.getSavname(); // 配列(介護度名)

	}

	/*
	 * 介護度番号から介護度名を取得（該当なしは空文字）
	 */
	private String getLevelname(int plevelno) {
		// Linear search that returns the first match. With numbers {1,2} and names {A,B}, an input
		// of 2 gives B and an input of 9 gives an empty string, so an unknown level leaves a blank
		// CSV field.
		String levelname = "";
		for (int i = 0; i < arylevelno.length; i++) {
			if (arylevelno[i] == plevelno) {
				levelname = arylevelname[i];
				break;
			}
		}
		return levelname;
	}

}
