/*
 * Exports the rows of usertbl to a chosen file as Shift_JIS CSV, then reports the outcome in a
 * message box. The constructor stores the target file and calls csvWrite. csvWrite builds a joined
 * query, reads rows one at a time through DbUser_Cntl, and writes a header line followed by one
 * quoted line per row. csvWrite passes its outcome back only through the cnt and csvError fields,
 * so it must finish before the constructor builds the message.
 */
package garretec;

import connect.CnSQLite;

import dbaccess.DbUser_Cntl;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.sql.ResultSet;
import java.text.DecimalFormat;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

import subroutine.LogWrite;

public class Kaigo6141 extends JDialog
{
	private static final long serialVersionUID = 1L;
	private final String programname = "Kaigo6141";



	/**
	 * Target CSV file; opening it with FileOutputStream replaces any content it already has.
	 */
	private File  file;
	/**
	 * Number of data rows written, not counting the header line.
	 */
	private int   cnt = 0;
	/**
	 * Set only in csvWrite's catch block; the constructor reads it to choose the error text and
	 * icon.
	 */
	private boolean csvError = false;

	/**
	 * Header labels, written once, comma-joined and unquoted; their 18 entries must stay in the
	 * same order as the 18 quoted fields built per row in csvWrite.
	 */
	private String cname1[] =
	     {"姓","名","カナ姓","カナ名","介護度","サービス種類１","サービス種類２","サービス種類３","サービス種類４","サービス種類５",
	      "性別","郵便番号","住所１","住所２","電話番号","FAX番号","EMAIL","メモ"};

	private CnSQLite        cnSQLite;

	private DbUser_Cntl     dbUser_Cntl;
	private ResultSet       rsUser_Cntl;

	private LogWrite    logWrite = new LogWrite();

	/**
	 * Groups thousands in the count, e.g. 1234 rows are shown as 1,234 and 0 rows as 0.
	 */
	private DecimalFormat fmt = new DecimalFormat("##,##0");

	public Kaigo6141(JDialog parent,String title,boolean modal,File fl)
	{
		super(parent,title,modal);

		file = fl;

		// The export runs inside the constructor; the message below reports the row count, or
		// an error if an exception stopped the export.
		csvWrite();

		// One call covers both outcomes: the title stays 確認 and only the text and icon follow
		// csvError.
		String msg = csvError ? "ＣＳＶデータの作成に失敗しました。" : (fmt.format(cnt))+"件のＣＳＶデータを作成しました。";
		JOptionPane.showMessageDialog(null,msg,"確認",csvError ? JOptionPane.ERROR_MESSAGE : JOptionPane.INFORMATION_MESSAGE);
	}

	/**
	 * Writes the CSV; any exception is logged and recorded in csvError instead of being thrown,
	 * and the database objects are closed in finally either way.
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
			// Shift_JIS encoding applies to both the Japanese header labels and every value
			// written.
			OutputStreamWriter osw = new OutputStreamWriter( fos,"SJIS" );
			PrintWriter        pw  = new PrintWriter( osw );

			cnSQLite       = new CnSQLite();

			dbUser_Cntl    = new DbUser_Cntl();
			rsUser_Cntl    = null;
			sqlQuery       = "";
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " user.*";
			sqlQuery = sqlQuery + ",cntl.stritem01 AS carelevelname,cntl.intitem01 AS maxpoint";
			sqlQuery = sqlQuery + ",IFNULL(kind1.name,'') AS kindname1,IFNULL(kind1.facility,0) AS facility1";
			sqlQuery = sqlQuery + ",IFNULL(kind2.name,'') AS kindname2,IFNULL(kind2.facility,0) AS facility2";
			sqlQuery = sqlQuery + ",IFNULL(kind3.name,'') AS kindname3,IFNULL(kind3.facility,0) AS facility3";
			sqlQuery = sqlQuery + ",IFNULL(kind4.name,'') AS kindname4,IFNULL(kind4.facility,0) AS facility4";
			sqlQuery = sqlQuery + ",IFNULL(kind5.name,'') AS kindname5,IFNULL(kind5.facility,0) AS facility5";
			sqlQuery = sqlQuery + " FROM";
			sqlQuery = sqlQuery + " usertbl AS user";
			// LEFT JOINs keep each user row even when nothing matches; the care level name comes
			// from the cntltbl row whose code is CARELEVEL and whose no equals user.carelevel.
			sqlQuery = sqlQuery + " LEFT JOIN cntltbl AS cntl ON cntl.code = 'CARELEVEL' AND cntl.no = user.carelevel";
			// Each of the five kind slots is joined separately, and IFNULL makes an unmatched slot
			// an empty name, so that CSV field is written as "".
			sqlQuery = sqlQuery + " LEFT JOIN kindtbl AS kind1 ON kind1.id = user.kindid1";
			sqlQuery = sqlQuery + " LEFT JOIN kindtbl AS kind2 ON kind2.id = user.kindid2";
			sqlQuery = sqlQuery + " LEFT JOIN kindtbl AS kind3 ON kind3.id = user.kindid3";
			sqlQuery = sqlQuery + " LEFT JOIN kindtbl AS kind4 ON kind4.id = user.kindid4";
			sqlQuery = sqlQuery + " LEFT JOIN kindtbl AS kind5 ON kind5.id = user.kindid5";
			sqlQuery = sqlQuery + " ORDER BY";
			// Sorts by kana surname, then by kana given name.
			sqlQuery = sqlQuery + " kana1,kana2";

			rsUser_Cntl = dbUser_Cntl.readSequential(sqlQuery,programname);
			// The loop runs until readSequential or readNext returns null; if the first call
			// returns null, the file is left empty with no header and cnt stays 0.
			while(rsUser_Cntl != null)
			{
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
				String name1      = rsUser_Cntl.getString("name1");
				String name2      = rsUser_Cntl.getString("name2");
				String kana1      = rsUser_Cntl.getString("kana1");
				String kana2      = rsUser_Cntl.getString("kana2");
				String level      = rsUser_Cntl.getString("carelevelname");
				String kindid1    = rsUser_Cntl.getString("kindname1");
				String kindid2    = rsUser_Cntl.getString("kindname2");
				String kindid3    = rsUser_Cntl.getString("kindname3");
				String kindid4    = rsUser_Cntl.getString("kindname4");
				String kindid5    = rsUser_Cntl.getString("kindname5");
				String sex        = rsUser_Cntl.getString("sex");
				String zip        = rsUser_Cntl.getString("zip");
				String address1   = rsUser_Cntl.getString("addr1");
				String address2   = rsUser_Cntl.getString("addr2");
				String tel        = rsUser_Cntl.getString("tel");
				String fax        = rsUser_Cntl.getString("fax");
				String mail       = rsUser_Cntl.getString("mail");
				String memo       = rsUser_Cntl.getString("memo");
			    
				// Every field is wrapped in double quotes and followed by a comma, except the last
				// field.
				rec_w = "";
				rec_w = rec_w + "\"" + name1 + "\",";
				rec_w = rec_w + "\"" + name2 + "\",";
				rec_w = rec_w + "\"" + kana1 + "\",";
				rec_w = rec_w + "\"" + kana2 + "\",";

				rec_w = rec_w + "\"" + level + "\",";

				rec_w = rec_w + "\"" + kindid1 + "\",";
				rec_w = rec_w + "\"" + kindid2 + "\",";
				rec_w = rec_w + "\"" + kindid3 + "\",";
				rec_w = rec_w + "\"" + kindid4 + "\",";
				rec_w = rec_w + "\"" + kindid5 + "\",";

				rec_w = rec_w + "\"" + sex + "\",";
				
				rec_w = rec_w + "\"" + zip + "\",";
				rec_w = rec_w + "\"" + address1 + "\",";
				rec_w = rec_w + "\"" + address2 + "\",";
				rec_w = rec_w + "\"" + tel + "\",";
				rec_w = rec_w + "\"" + fax + "\",";
				rec_w = rec_w + "\"" + mail + "\",";
				rec_w = rec_w + "\"" + memo + "\"";

				
				pw.println(rec_w);
				cnt++;
				
				rsUser_Cntl = dbUser_Cntl.readNext(programname);
			}
			// Closing the PrintWriter flushes its buffered text to the file; this point is reached
			// only when the loop ends without an exception.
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
			// Runs after both success and failure; closes DbUser_Cntl and then the CnSQLite
			// connection, in reverse order of creation, skipping either one if it was never
			// created.
			if (dbUser_Cntl != null) dbUser_Cntl.closeDB(programname);
			if (cnSQLite != null) cnSQLite.closeCN();
		}
	}
}
