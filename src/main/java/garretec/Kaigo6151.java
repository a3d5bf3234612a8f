/*
 * Exports the rows of helptbl to a chosen file as Shift_JIS CSV, then reports the outcome in a
 * message box. The constructor stores the target file and calls csvWrite. csvWrite joins each
 * row's five ngkindid slots to kindtbl, reads rows one at a time through DbHelp_Kind, and writes a
 * header line followed by one quoted line per row. Along the way the numeric facility column
 * becomes a text label. csvWrite returns its outcome only through the cnt and csvError fields,
 * which the constructor checks once it returns.
 */
package garretec;

import connect.CnSQLite;

import dbaccess.DbHelp_Kind;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.sql.ResultSet;
import java.text.DecimalFormat;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

import subroutine.LogWrite;

public class Kaigo6151 extends JDialog
{
	private static final long serialVersionUID = 1L;
	private final String programname = "Kaigo6151";



	/**
	 * Target CSV file; FileOutputStream overwrites whatever it held before.
	 */
	private File  file;
	/**
	 * Data rows written, excluding the header; shown in the success message.
	 */
	private int   cnt = 0;
	/**
	 * Set only by csvWrite's catch block; when true the constructor shows the error box instead of
	 * the count.
	 */
	private boolean csvError = false;

	/**
	 * Header labels, written once and unquoted before the first data row; the 施設 column receives
	 * the 個人/施設 label, and the order must match the 18 fields built per row.
	 */
	private String cname1[] =
	     {"姓","名","カナ姓","カナ名","施設","提供不可１","提供不可２","提供不可３","提供不可４","提供不可５",
	      "性別","郵便番号","住所１","住所２","電話番号","FAX番号","EMAIL","メモ"};

	private CnSQLite        cnSQLite;

	private DbHelp_Kind     dbHelp_Kind;
	private ResultSet       rsHelp_Kind;

	private LogWrite    logWrite = new LogWrite();

	/**
	 * Plain integer with no grouping, e.g. 1234 rows are shown as 1234.
	 */
	private DecimalFormat fmt = new DecimalFormat("##0");

	public Kaigo6151(JDialog parent,String title,boolean modal,File fl)
	{
		super(parent,title,modal);

		file = fl;

		// The export runs inside the constructor; if an exception stopped it, an error message is
		// shown instead of the count.
		csvWrite();
		// On failure only the error box is shown and the constructor returns early, so the count
		// message is skipped.
		if(csvError)
		{
			JOptionPane.showMessageDialog(null,"ＣＳＶデータの作成に失敗しました。","エラー",JOptionPane.ERROR_MESSAGE);
			return;
		}

		String msg = (fmt.format(cnt))+"件のＣＳＶデータを作成しました。";
		JOptionPane.showMessageDialog(null,msg,"確認",JOptionPane.INFORMATION_MESSAGE);
	}

	/**
	 * Writes the CSV; exceptions are logged and recorded in csvError rather than thrown to the
	 * constructor.
	 */
	private void csvWrite()
	{
		String sqlQuery     = null;
		int       sw_fst    = 0;
		String rec_w        = null;

		try
		{
			// ＣＳＶファイルオープン
			FileOutputStream fos = new FileOutputStream( file );
			// Shift_JIS applies to both the Japanese header labels and every value written.
			OutputStreamWriter osw = new OutputStreamWriter( fos,"SJIS" );
			PrintWriter        pw  = new PrintWriter( osw );

			cnSQLite       = new CnSQLite();

			dbHelp_Kind    = new DbHelp_Kind();
			rsHelp_Kind    = null;
			sqlQuery       = "";
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " help.*";
			// For each slot, an unmatched kind yields an empty name and colour components of 255,
			// through IFNULL.
			sqlQuery = sqlQuery + ",IFNULL(kind1.name,'') AS ngkindname1";
			sqlQuery = sqlQuery + ",IFNULL(kind1.red,255) AS red1,IFNULL(kind1.green,255) AS green1,IFNULL(kind1.blue,255) AS blue1";
			sqlQuery = sqlQuery + ",IFNULL(kind2.name,'') AS ngkindname2";
			sqlQuery = sqlQuery + ",IFNULL(kind2.red,255) AS red2,IFNULL(kind2.green,255) AS green2,IFNULL(kind2.blue,255) AS blue2";
			sqlQuery = sqlQuery + ",IFNULL(kind3.name,'') AS ngkindname3";
			sqlQuery = sqlQuery + ",IFNULL(kind3.red,255) AS red3,IFNULL(kind3.green,255) AS green3,IFNULL(kind3.blue,255) AS blue3";
			sqlQuery = sqlQuery + ",IFNULL(kind4.name,'') AS ngkindname4";
			sqlQuery = sqlQuery + ",IFNULL(kind4.red,255) AS red4,IFNULL(kind4.green,255) AS green4,IFNULL(kind4.blue,255) AS blue4";
			sqlQuery = sqlQuery + ",IFNULL(kind5.name,'') AS ngkindname5";
			sqlQuery = sqlQuery + ",IFNULL(kind5.red,255) AS red5,IFNULL(kind5.green,255) AS green5,IFNULL(kind5.blue,255) AS blue5";
			sqlQuery = sqlQuery + " FROM";
			sqlQuery = sqlQuery + " helptbl AS help";
			// LEFT JOINs keep every helptbl row even when an ngkindid matches no kindtbl row.
			sqlQuery = sqlQuery + " LEFT JOIN kindtbl AS kind1 ON kind1.id = help.ngkindid1";
			sqlQuery = sqlQuery + " LEFT JOIN kindtbl AS kind2 ON kind2.id = help.ngkindid2";
			sqlQuery = sqlQuery + " LEFT JOIN kindtbl AS kind3 ON kind3.id = help.ngkindid3";
			sqlQuery = sqlQuery + " LEFT JOIN kindtbl AS kind4 ON kind4.id = help.ngkindid4";
			sqlQuery = sqlQuery + " LEFT JOIN kindtbl AS kind5 ON kind5.id = help.ngkindid5";
			sqlQuery = sqlQuery + " ORDER BY";
			// Sorts by kana surname, then by kana given name.
			sqlQuery = sqlQuery + " kana1,kana2";

			rsHelp_Kind = dbHelp_Kind.readSequential(sqlQuery,programname);
			// The loop stops when readSequential or readNext returns null; if the first call
			// returns null, no header is written and the file stays empty.
			while(rsHelp_Kind != null)
			{
				// sw_fst becomes 1 after the header, so the header is written only before the
				// first data row.
				if(sw_fst == 0)
				{
					rec_w = cname1[0];
					for(int i=1;i<cname1.length;i++)
					{
						rec_w = rec_w + "," + cname1[i];
					}
					pw.println(rec_w);
					sw_fst = 1;
				}
				String name1        = rsHelp_Kind.getString("name1");
				String name2        = rsHelp_Kind.getString("name2");
				String kana1        = rsHelp_Kind.getString("kana1");
				String kana2        = rsHelp_Kind.getString("kana2");
				// 0 maps to 個人 and any other value maps to 施設; a SQL NULL reads as 0 through
				// getInt, so it also becomes 個人.
				String facility     = "";
				if(rsHelp_Kind.getInt("facility") == 0)
				{
					facility = "個人";
				}
				else
				{
					facility = "施設";
				}

				String ngkindname1  = rsHelp_Kind.getString("ngkindname1");
				String ngkindname2  = rsHelp_Kind.getString("ngkindname2");
				String ngkindname3  = rsHelp_Kind.getString("ngkindname3");
				String ngkindname4  = rsHelp_Kind.getString("ngkindname4");
				String ngkindname5  = rsHelp_Kind.getString("ngkindname5");

				String sex        = rsHelp_Kind.getString("sex");
				String zip        = rsHelp_Kind.getString("zip");
				String address1   = rsHelp_Kind.getString("addr1");
				String address2   = rsHelp_Kind.getString("addr2");
				String tel        = rsHelp_Kind.getString("tel");
				String fax        = rsHelp_Kind.getString("fax");
				String mail       = rsHelp_Kind.getString("mail");
				String memo       = rsHelp_Kind.getString("memo");
			    
				// Each field is enclosed in double quotes and followed by a comma, except the
				// last; kind names from unmatched slots come out as "".
				rec_w = "";
				rec_w = rec_w + "\"" + name1 + "\",";
				rec_w = rec_w + "\"" + name2 + "\",";
				rec_w = rec_w + "\"" + kana1 + "\",";
				rec_w = rec_w + "\"" + kana2 + "\",";

				rec_w = rec_w + "\"" + facility     + "\",";

				rec_w = rec_w + "\"" + ngkindname1  + "\",";
				rec_w = rec_w + "\"" + ngkindname2  + "\",";
				rec_w = rec_w + "\"" + ngkindname3  + "\",";
				rec_w = rec_w + "\"" + ngkindname4  + "\",";
				rec_w = rec_w + "\"" + ngkindname5  + "\",";

				rec_w = rec_w + "\"" + sex       + "\",";

				rec_w = rec_w + "\"" + zip       + "\",";
				rec_w = rec_w + "\"" + address1  + "\",";
				rec_w = rec_w + "\"" + address2  + "\",";
				rec_w = rec_w + "\"" + tel       + "\",";
				rec_w = rec_w + "\"" + fax       + "\",";
				rec_w = rec_w + "\"" + mail      + "\",";
				rec_w = rec_w + "\"" + memo      + "\"";

				
				pw.println(rec_w);
				cnt++;
				
				rsHelp_Kind = dbHelp_Kind.readNext(programname);
			}
			// Closing the PrintWriter flushes the buffered lines to the file; this happens only
			// when the loop completes without an exception.
			pw.close();
			osw.close();
			fos.close();
		}
		catch (Exception e)
		{
			StackTraceElement[] st = e.getStackTrace();
			// Log format is the program name, "=", the line number from the top stack frame, then
			// the exception class and message.
			String strLog = programname+"="+st[0].getLineNumber()+" "+e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			csvError = true;
			
			e.printStackTrace();
		}
		finally
		{
			// Runs on success and failure alike; if opening the file threw, dbHelp_Kind and
			// cnSQLite are still null here and are skipped.
			if(dbHelp_Kind != null) dbHelp_Kind.closeDB(programname);
			if(cnSQLite != null) cnSQLite.closeCN();
		}
	}
}
