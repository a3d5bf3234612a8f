/*
 * Exports every service row, joined to its service kind, to a Shift_JIS CSV file ordered by seq,
 * with an unquoted header and quoted data fields. The constructor then shows either the row count
 * or a failure message. Numeric codes are turned into text as each line is built. Period values 1
 * to 4 become 早朝, 日中, 夜間 and 深夜, and amountunit values 0 and 1 become 回 and 月; any other code
 * gives an empty field.
 */
package garretec;

import connect.CnSQLite;

import dbaccess.DbServ_Kind;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.sql.ResultSet;
import java.text.DecimalFormat;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

import subroutine.LogWrite;

public class Kaigo6131 extends JDialog {
	private static final long	serialVersionUID	= 1L; // 直列化対応
	private final String		programname			= "Kaigo6121";

	private File				file;					// ファイル名

	/**
	 * Counts data lines only, so the reported number excludes the header.
	 */
	private int					cnt					= 0;

	private boolean				csvError			= false;

	private String				cname1[]			= { "表示順", "名称", "サービス種類", "時間帯",
			"利用(分)から", "利用(分)まで", "点数", "加算単位" };	// 列名

	private CnSQLite			cnSQLite;
	private DbServ_Kind			dbServ_Kind;
	private ResultSet			rsServ_Kind;

	private LogWrite			logWrite			= new LogWrite();

	private DecimalFormat		fmt					= new DecimalFormat("##0");
	private DecimalFormat		fmtseq				= new DecimalFormat("##0.0");
	/**
	 * Six digit places without grouping: 1500 prints as 1500 and 0 prints as 0.
	 */
	private DecimalFormat		fmtpoint			= new DecimalFormat("#####0");

	public Kaigo6131(JDialog parent, String title, boolean modal, File pfile) {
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
		int sw_fst = 0;
		String s1 = null;

		try {

			FileOutputStream fos = new FileOutputStream(file); // ファイルオープン
			OutputStreamWriter osw = new OutputStreamWriter(fos, "SJIS"); // シフトJISでの
			PrintWriter pw = new PrintWriter(osw); // PrintWriterオブジェクト作成

			// CnSQLiteクラスのオブジェクト作成（接続用）
			cnSQLite = new CnSQLite();

			// DbServ_Kindクラスのオブジェクト作成（テーブルアクセス用）
			dbServ_Kind = new DbServ_Kind();

			// DBアクセス用の変数宣言
			rsServ_Kind = null;
			sqlQuery = ""; // SQL文組み立て用変数
			sqlQuery += " SELECT";
			// The aliases let the loop read result columns by plain names such as seq, min and
			// kindname.
			sqlQuery += " serv.seq AS seq,serv.name AS name,serv.kindid AS kindid,serv.period AS period,serv.min AS min,serv.max AS max";
			sqlQuery += ",serv.point AS point,serv.amountunit AS amountunit";
			sqlQuery += ",kind.name AS kindname,kind.shortname AS kindshort,kind.mark AS kindmark";
			sqlQuery += ",kind.facility AS facility";
			sqlQuery += ",kind.red AS red,kind.green AS green,kind.blue AS blue";
			sqlQuery += " FROM";
			sqlQuery += " servtbl AS serv";
			// The LEFT JOIN keeps services whose kindid matches no kind row, so such a service is
			// still exported.
			sqlQuery += " LEFT JOIN kindtbl AS kind ON kind.id = serv.kindid";
			sqlQuery += " ORDER BY";
			// Here seq refers to the serv.seq alias picked out above.
			sqlQuery += " seq";

			rsServ_Kind = dbServ_Kind.readSequential(sqlQuery, "Kaigo6121");

			// The reader returns null once the rows run out, so an empty result writes nothing at
			// all, not even the header.
			while (rsServ_Kind != null) {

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
				String seq = fmtseq.format(rsServ_Kind.getDouble("seq"));
				String name = rsServ_Kind.getString("name");
				String kind = rsServ_Kind.getString("kindname");
				String period = "";
				// The period column is read again for each comparison; a value outside 1 to 4
				// leaves period empty.
				if (rsServ_Kind.getInt("period") == 1) {
					period = "早朝";
				} else if (rsServ_Kind.getInt("period") == 2) {
					period = "日中";
				} else if (rsServ_Kind.getInt("period") == 3) {
					period = "夜間";
				} else if (rsServ_Kind.getInt("period") == 4) {
					period = "深夜";
				}

				String min = Integer.toString(rsServ_Kind.getInt("min"));
				String max = Integer.toString(rsServ_Kind.getInt("max"));
				String point = fmtpoint.format(rsServ_Kind.getInt("point"));
				String amountunit = "";
				// These are two separate checks, so any amountunit other than 0 or 1 leaves the
				// field empty.
				if (rsServ_Kind.getInt("amountunit") == 0) {
					amountunit = "回";
				}
				if (rsServ_Kind.getInt("amountunit") == 1) {
					amountunit = "月";
				}


				// データ出力編集
				s1 = "";
				s1 += "\"" + seq + "\",";
				s1 += "\"" + name + "\",";
				s1 += "\"" + kind + "\",";
				s1 += "\"" + period + "\",";
				s1 += "\"" + min + "\",";
				s1 += "\"" + max + "\",";
				s1 += "\"" + point + "\",";
				s1 += "\"" + amountunit + "\"";
				// データ書込
				pw.println(s1);
				cnt++;

				// 次の読込
				rsServ_Kind = dbServ_Kind.readNext("Kaigo6121");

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
			if (dbServ_Kind != null) {
				dbServ_Kind.closeDB("Kaigo6121");
			}
			if (cnSQLite != null) {
				cnSQLite.closeCN();
			}
		}
	}

}
