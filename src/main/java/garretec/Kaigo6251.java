/*
 * Imports a Shift_JIS comma-separated file of user records into the user table as the dialog is
 * built, and lists every rejected record in a two-column table. The constructor builds the panel
 * and calls setItem, which empties the table model and calls dataImport. dataImport reads the file
 * line by line. For each record, clearSaveArea and setSaveArea fill the sv_ fields, checkItem
 * validates them into the wk_ fields, and the wk_ values are copied into dbHelp and inserted. All
 * writes happen after autocommit is turned off, and they are committed or rolled back once at the
 * end, depending on errors and on the user's answer.
 */
package garretec;

import connect.CnSQLite;

import dbaccess.DbHelp;
import dbaccess.DbKind;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

import subroutine.CommonArea;
import subroutine.KaigoItemCheck;
import subroutine.LogWrite;

/**
 * 利用者登録取込画面
 *
 */
public class Kaigo6251 extends JDialog{
	private static final long serialVersionUID = 1L;
	private final String programname = "Kaigo6251";
	public static JFrame frame=null;
    public static JDialog jDialog = null;
	private JPanel jPanel = null;
	private String sqlQuery = "";
	private JButton btnend = null;
	private JLabel msg = null;
	private JTable jTable = null;
	private JScrollPane jScrollPane = null;
	private DefaultTableModel model;
	/**
	 * Column headers of the error table: the record number (the line count at the time of the
	 * error) and the error message.
	 */
	private String[] cname = {"ﾚｺｰﾄﾞ№", "ｴﾗｰ内容"};
	/**
	 * Seed row for the model; setItem removes it before the import adds error rows.
	 */
	private String[][] rowData = {{"",""}};
	/**
	 * Count of every line read, including the heading line, so it is always one more than the
	 * number of data records.
	 */
	private int incnt = 0;
	/**
	 * Count of records inserted successfully.
	 */
	private int otcnt = 0;
	private int item = 0;
	/**
	 * Count of records rejected by checkItem; zero at the end means the import commits and deletes
	 * the file without asking.
	 */
	private int sw_err = 0;
	/**
	 * Index at which the next error row is inserted, so errors appear in file order.
	 */
	private int row = 0;
	/**
	 * Raw field values of the current record after quotes are stripped; each is reset to an empty
	 * string before every record.
	 */
	private String sv_name1;
	private String sv_name2;
	private String sv_kana1;
	private String sv_kana2;
	private String sv_facility;
	private String sv_ngkind1;
	private String sv_ngkind2;
	private String sv_ngkind3;
	private String sv_ngkind4;
	private String sv_ngkind5;
	private String sv_sex;
	private String sv_zip;
	private String sv_addr1;
	private String sv_addr2;
	private String sv_tel;
	private String sv_fax;
	private String sv_mail;
	private String sv_memo;
	/**
	 * Validated values from checkItem that are copied into dbHelp for insertion; service kinds
	 * hold the kindtbl id, or 0 when blank.
	 */
	private String wk_name1;
	private String wk_name2;
	private String wk_kana1;
	private String wk_kana2;
	private int wk_facility;
	private int wk_ngkind1;
	private int wk_ngkind2;
	private int wk_ngkind3;
	private int wk_ngkind4;
	private int wk_ngkind5;
	private String wk_sex;
	private String wk_zip;
	private String wk_addr1;
	private String wk_addr2;
	private String wk_tel;
	private String wk_fax;
	private String wk_mail;
	private String wk_memo;
	private File file = null;
	private String mode = null;
	private FileInputStream fis;
	private InputStreamReader isr;
	private BufferedReader br;
	private CnSQLite cnSQLite;
	private DbHelp dbHelp;
	private DbKind dbKind;
	private ResultSet rsKind;
	private LogWrite logWrite = new LogWrite();
	private KaigoItemCheck kaigoItemCheck = new KaigoItemCheck();
	/**
	 * コンストラクタ（取込を実行して画面を表示する）
	 */
	public Kaigo6251(JDialog parent,String title,boolean modal,File pfile,String pmode) {
		super(parent,title,modal);
		file = pfile;
		mode = pmode;
		// The window is sized slightly larger when the OS name starts with "Win".
		if(CommonArea.osName.substring(0,3).equals("Win")){
			setSize(850,700); // Windows
		}else{
			setSize(840,690); // Windows以外
		}
		setLocationRelativeTo(null);
		add(getJPanel(), null);
		// The whole import runs here, before the dialog is shown, so by the time it appears the
		// table already lists the errors.
		setItem();
		setVisible(true);
	}

	/**
	 * This method initializes jPanel
	 *
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanel() {
		if (jPanel == null) {
			jPanel = new JPanel();
			jPanel.setBackground(new Color(240, 255, 255));
			jPanel.setPreferredSize(new Dimension(160,160));
			// Null layout: every child is placed by the absolute setBounds calls in this class.
			jPanel.setLayout(null);

		}
		return jPanel;
	}

	/**
	 *  戻るボタン
	 */
	private JButton getBtnend() {
		if (btnend == null) {
			btnend = new JButton();
			btnend.setBounds(740,10,80,30);
			btnend.setText("戻る");
			btnend.setFocusable(false);
			btnend.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Only hides the dialog; the import has already finished and been committed or
					// rolled back.
					setVisible(false);
				}
			});
		}
		return btnend;
	}

	/**
	 * スクロールペインの設定
	 * @return
	 */
	private JScrollPane getJScrollPane(){
		if (jScrollPane == null) {
			jScrollPane = new JScrollPane();
			jScrollPane.setBounds(20,50,800,600);
			jScrollPane.setViewportView(getJTable());
		}
		return jScrollPane;
	}

	/**
	 * テーブルの設定　エラー一覧
	 * @return
	 */
	private JTable getJTable(){
		if (jTable == null) {
			// Subclass that makes every cell read-only, so the error list cannot be edited.
			model = new DefaultTableModel(rowData, cname){
				private static final long serialVersionUID = 1L;
				public boolean isCellEditable(int p_row, int p_column){
					return false;
				}
			};
			jTable = new JTable(model);

			JTableHeader jHeader = jTable.getTableHeader();
            // ヘッダーのリサイズ・移動禁止
			jHeader.setResizingAllowed(false);
			jHeader.setReorderingAllowed(false);

			// 横幅が合わない場合は、スクロールバーを出すために AUTO_RESIZE_OFF にする
			jTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

			// 選択モードを「一行のみ」にする
			jTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

			// フォーカスを持てないようにする
			jTable.setFocusable(false);

			// 1 行の高さ
			jTable.setRowHeight(25);

			// The widths 50 and 750 add up to the 800-pixel width of the scroll pane.
			jTable.getColumnModel().getColumn(0).setPreferredWidth(50);
			jTable.getColumnModel().getColumn(1).setPreferredWidth(750);

		}
		return jTable;
	}

	/**
	 *  画面項目セット
	 */
	private void setItem(){
		// メッセージラベル
		msg = new JLabel();
		// Shows the input/output counts once dataImport finishes.
		msg.setBounds(20, 20, 400, 20);
		msg.setText(" ");
		jPanel.add(msg, null);

		jPanel.add(getBtnend(), null);
		jPanel.add(getJScrollPane(),null);

		// テーブルのレコードを全て削除
		for ( int i = model.getRowCount()-1; i >= 0; i-- )
			model.removeRow(i);
		// データインポート
		if ( !dataImport() ){
			// Shown when dataImport returns false, meaning an insert failed or an exception was
			// thrown. A user who declines to commit partial data does not trigger this.
			JOptionPane.showMessageDialog(null, "取込処理でエラーが発生しました。", "確認", JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * CSVデータの取込
	 * @return
	 */
	private boolean dataImport(){
		// Stays false until the end of the try block, so any early return or caught exception
		// reports failure.
		boolean rtncode = false;
		String s1 = null;

		Date date = new Date();
		SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		// One 17-digit timestamp is taken before the loop and used as both the add and update date
		// of every record in the run.
		String nowDate = fmt.format(date);

		try{
			cnSQLite = new CnSQLite();
			dbHelp = new DbHelp();
			dbKind = new DbKind();
			rsKind = null;

			// ====================================== 2.トランザクション開始
			cnSQLite.dataAutoCommit(false);

			// ====================================== 3.利用者マスタ全削除
			if (mode.equals("new")) {
				// In "new" mode every existing row of helptbl is deleted before any insert, after
				// autocommit is off, so a later rollback covers the delete too. Any other mode
				// only appends.
				this.sqlQuery = "";
				this.sqlQuery += " DELETE";
				this.sqlQuery += " FROM";
				this.sqlQuery += " helptbl";
				dbHelp.dataDelete(this.sqlQuery,programname);
			}

			sw_err = 0;
			fis = new FileInputStream(file);
			// The file is decoded as Shift_JIS.
			isr = new InputStreamReader(fis, "SJIS");
			br = new BufferedReader(isr);

			while ((s1 = br.readLine()) != null) {
			   	incnt++;
				// 1行目は見出しのため読み飛ばす
				if ( incnt == 1 ){
					continue;
				}
				clearSaveArea();
				String[] sv_item = new String[18];
				// Splits on every comma. Java's split drops trailing empty fields, so a line
				// ending in ",,," gives fewer items, and the missing fields keep the empty strings
				// set by clearSaveArea.
				sv_item = s1.split(",");
				item = sv_item.length;
				setSaveArea(sv_item,item);
				//項目チェック
				if ( checkItem() ){
					// 利用者マスター登録
					dbHelp.id = 0;
					dbHelp.name1 = wk_name1;
					dbHelp.name2 = wk_name2;
					dbHelp.kana1 = wk_kana1;
					dbHelp.kana2 = wk_kana2;
					dbHelp.usestart = 0;
					dbHelp.useend = 0;
					dbHelp.sex = wk_sex;
					dbHelp.zip = wk_zip;
					dbHelp.addr1 = wk_addr1;
					dbHelp.addr2 = wk_addr2;
					dbHelp.tel = wk_tel;
					dbHelp.fax = wk_fax;
					dbHelp.mail = wk_mail;
					dbHelp.memo = wk_memo;
					dbHelp.ngkindid1 = wk_ngkind1;
					dbHelp.ngkindid2 = wk_ngkind2;
					dbHelp.ngkindid3 = wk_ngkind3;
					dbHelp.ngkindid4 = wk_ngkind4;
					dbHelp.ngkindid5 = wk_ngkind5;
					dbHelp.facility = wk_facility;
					dbHelp.adddate = nowDate;
					dbHelp.uptdate = nowDate;
					// DB書き込み
					rtncode = dbHelp.dataInsert(programname);
					// A single failed insert rolls back the whole run, including the delete in
					// "new" mode, and returns false at once.
					if (!rtncode){
						// ====================================== 3.処理を戻す
						cnSQLite.dataRollback();
						return rtncode;
					}
					otcnt++;
				}
				else{
					sw_err++;
				}
			}
			// Example: a heading plus 3 records, one of them rejected, shows input = 4 and output
			// = 2, with sw_err at 1.
			msg.setText("input = " + Integer.toString(incnt) + "    " + "output = " + Integer.toString(otcnt));

			String wk_msg = "";
			if (sw_err == 0){
				// ====================================== 3.処理を確定
				cnSQLite.dataCommit();
				// The reader is closed before the imported file is deleted. The file is deleted
				// only on this error-free path.
				br.close();
				deleteCsv(file);
			}
			else{
				wk_msg = "エラーがありました。エラー以外登録しますか！";
				// With errors, Yes commits only the valid records and No rolls everything back. In
				// both cases the file is kept.
				int rtn = JOptionPane.showConfirmDialog(null,wk_msg, "確認", JOptionPane.YES_NO_OPTION);
				if ( rtn == JOptionPane.YES_OPTION ){
					// 処理を確定
					cnSQLite.dataCommit();
				}
				else{
					// 処理を戻す
					cnSQLite.dataRollback();
				}
			}
			// ====================================== 自動コミットに戻す
			cnSQLite.dataAutoCommit(true);
			br.close();
			isr.close();
			fis.close();
			// Reached after both a commit and a user-chosen rollback, so declining partial import
			// still counts as success.
			rtncode = true;
		}
		catch(Exception e){
			// 処理を戻す
			cnSQLite.dataRollback();
			StackTraceElement[] st = e.getStackTrace();
			String strLog = "Kaigo6251" + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
			rtncode = false;
		}
		finally{
	    	// CSQLITE使用以外のDB処理を閉じる
	    	dbHelp.closeDB(programname);
	    	dbKind.closeDB(programname);
			cnSQLite.closeCN();
		}
		return rtncode;
	}

	/**
	 *  項目チェック
	 * @return
	 */
	private boolean checkItem()
											throws
												SQLException{
		// 利用者名
		kaigoItemCheck = kaigoItemCheck.checkname(sv_name1,true);
		if (!setRtnCode(kaigoItemCheck)){
			Vector<String> vec = new Vector<String>();
			vec.add(Integer.toString(incnt));
			vec.add(kaigoItemCheck.getErrmsg());
			model.insertRow(row,vec);
			row++;
			return false;
		}
		wk_name1 = sv_name1;
		// 利用者名（組織名）
		kaigoItemCheck = kaigoItemCheck.checkname(sv_name2,true);
		if (!setRtnCode(kaigoItemCheck)){
			Vector<String> vec = new Vector<String>();
			vec.add(Integer.toString(incnt));
			vec.add(kaigoItemCheck.getErrmsg());
			model.insertRow(row,vec);
			row++;
			return false;
		}
		wk_name2 = sv_name2;
		// 利用者カナ
		kaigoItemCheck = kaigoItemCheck.checkkana(sv_kana1,true);
		if (!setRtnCode(kaigoItemCheck)){
			Vector<String> vec = new Vector<String>();
			vec.add(Integer.toString(incnt));
			vec.add(kaigoItemCheck.getErrmsg());
			model.insertRow(row,vec);
			row++;
			return false;
		}
		wk_kana1 = sv_kana1;
		// 利用者カナ（組織名）
		kaigoItemCheck = kaigoItemCheck.checkkana(sv_kana2,false);
		if (!setRtnCode(kaigoItemCheck)){
			Vector<String> vec = new Vector<String>();
			vec.add(Integer.toString(incnt));
			vec.add(kaigoItemCheck.getErrmsg());
			model.insertRow(row,vec);
			row++;
			return false;
		}
		wk_kana2 = sv_kana2;
		// 個人or施設
		if (sv_facility.equals("個人")){
			wk_facility = 0;
		}
		else if (sv_facility.equals("施設")) {
			wk_facility = 1;
		}
		else {
			Vector<String> vec = new Vector<String>();
			vec.add(Integer.toString(incnt));
			vec.add("個人or施設の入力エラー。");
			model.insertRow(row,vec);
			row++;
			return false;
		}
        // サービス種類1
		if (!sv_ngkind1.equals("")){
			this.sqlQuery = "";
			this.sqlQuery += " SELECT";
			this.sqlQuery += " *";
			this.sqlQuery += " FROM";
			this.sqlQuery += " kindtbl AS kind";
			this.sqlQuery += " WHERE";
			this.sqlQuery += " name = '" + sv_ngkind1.replace("'", "''") + "'";
			rsKind = dbKind.readSequential(this.sqlQuery,programname);
			if (rsKind == null){
				Vector<String> vec = new Vector<String>();
				vec.add(Integer.toString(incnt));
				vec.add("サービス種類は存在しません。" + sv_ngkind1);
				model.insertRow(row,vec);
				row++;
				return false;
			}
			wk_ngkind1 = rsKind.getInt("id");
		}
		else{
			wk_ngkind1 = 0;
		}
        // サービス種類2
		if (!sv_ngkind2.equals("")){
			this.sqlQuery = "";
			this.sqlQuery += " SELECT";
			this.sqlQuery += " *";
			this.sqlQuery += " FROM";
			this.sqlQuery += " kindtbl AS kind";
			this.sqlQuery += " WHERE";
			this.sqlQuery += " name = '" + sv_ngkind2.replace("'", "''") + "'";
			rsKind = dbKind.readSequential(this.sqlQuery,programname);
			if (rsKind == null){
				Vector<String> vec = new Vector<String>();
				vec.add(Integer.toString(incnt));
				vec.add("サービス種類は存在しません。" + sv_ngkind2);
				model.insertRow(row,vec);
				row++;
				return false;
			}
			wk_ngkind2 = rsKind.getInt("id");
		}
		else{
			wk_ngkind2 = 0;
		}
        // サービス種類3
		if (!sv_ngkind3.equals("")){
			this.sqlQuery = "";
			this.sqlQuery += " SELECT";
			this.sqlQuery += " *";
			this.sqlQuery += " FROM";
			this.sqlQuery += " kindtbl AS kind";
			this.sqlQuery += " WHERE";
			this.sqlQuery += " name = '" + sv_ngkind3.replace("'", "''") + "'";
			rsKind = dbKind.readSequential(this.sqlQuery,programname);
			if (rsKind == null){
				Vector<String> vec = new Vector<String>();
				vec.add(Integer.toString(incnt));
				vec.add("サービス種類は存在しません。" + sv_ngkind3);
				model.insertRow(row,vec);
				row++;
				return false;
			}
			wk_ngkind3 = rsKind.getInt("id");
		}
		else{
			wk_ngkind3 = 0;
		}
        // サービス種類4
		if (!sv_ngkind4.equals("")){
			this.sqlQuery = "";
			this.sqlQuery += " SELECT";
			this.sqlQuery += " *";
			this.sqlQuery += " FROM";
			this.sqlQuery += " kindtbl AS kind";
			this.sqlQuery += " WHERE";
			this.sqlQuery += " name = '" + sv_ngkind4.replace("'", "''") + "'";
			rsKind = dbKind.readSequential(this.sqlQuery,programname);
			if (rsKind == null){
				Vector<String> vec = new Vector<String>();
				vec.add(Integer.toString(incnt));
				vec.add("サービス種類は存在しません。" + sv_ngkind4);
				model.insertRow(row,vec);
				row++;
				return false;
			}
			wk_ngkind4 = rsKind.getInt("id");
		}
		else{
			wk_ngkind4 = 0;
		}
        // サービス種類5
		if (!sv_ngkind5.equals("")){
			this.sqlQuery = "";
			this.sqlQuery += " SELECT";
			this.sqlQuery += " *";
			this.sqlQuery += " FROM";
			this.sqlQuery += " kindtbl AS kind";
			this.sqlQuery += " WHERE";
			this.sqlQuery += " name = '" + sv_ngkind5.replace("'", "''") + "'";
			rsKind = dbKind.readSequential(this.sqlQuery,programname);
			if (rsKind == null){
				Vector<String> vec = new Vector<String>();
				vec.add(Integer.toString(incnt));
				vec.add("サービス種類は存在しません。" + sv_ngkind5);
				model.insertRow(row,vec);
				row++;
				return false;
			}
			wk_ngkind5 = rsKind.getInt("id");
		}
		else{
			wk_ngkind5 = 0;
		}
		// 性別
		if (!sv_sex.equals("") && !sv_sex.equals("男性") && !sv_sex.equals("女性") ){
			Vector<String> vec = new Vector<String>();
			vec.add(Integer.toString(incnt));
			vec.add(kaigoItemCheck.getErrmsg());
			model.insertRow(row,vec);
			row++;
			return false;
		}
		wk_sex = sv_sex;
		// 郵便番号
		kaigoItemCheck = kaigoItemCheck.checkzip(sv_zip,false);
		if (!setRtnCode(kaigoItemCheck)){
			Vector<String> vec = new Vector<String>();
			vec.add(Integer.toString(incnt));
			vec.add(kaigoItemCheck.getErrmsg());
			model.insertRow(row,vec);
			row++;
			return false;
		}
		wk_zip = sv_zip;
		// 住所１
		kaigoItemCheck = kaigoItemCheck.checkaddr1(sv_addr1,false);
		if (!setRtnCode(kaigoItemCheck)){
			Vector<String> vec = new Vector<String>();
			vec.add(Integer.toString(incnt));
			vec.add(kaigoItemCheck.getErrmsg());
			model.insertRow(row,vec);
			row++;
			return false;
		}
		wk_addr1 = sv_addr1;
		// 住所２
		kaigoItemCheck = kaigoItemCheck.checkaddr2(sv_addr2,false);
		if (!setRtnCode(kaigoItemCheck)){
			Vector<String> vec = new Vector<String>();
			vec.add(Integer.toString(incnt));
			vec.add(kaigoItemCheck.getErrmsg());
			model.insertRow(row,vec);
			row++;
			return false;
		}
		wk_addr2 = sv_addr2;
		// TEL
		kaigoItemCheck = kaigoItemCheck.checktel(sv_tel,false);
		if (!setRtnCode(kaigoItemCheck)){
			Vector<String> vec = new Vector<String>();
			vec.add(Integer.toString(incnt));
			vec.add(kaigoItemCheck.getErrmsg());
			model.insertRow(row,vec);
			row++;
			return false;
		}
		wk_tel = sv_tel;
		// FAX
		kaigoItemCheck = kaigoItemCheck.checktel(sv_fax,false);
		if (!setRtnCode(kaigoItemCheck)){
			Vector<String> vec = new Vector<String>();
			vec.add(Integer.toString(incnt));
			vec.add(kaigoItemCheck.getErrmsg());
			model.insertRow(row,vec);
			row++;
			return false;
		}
		wk_fax = sv_fax;
		// MAIL
		kaigoItemCheck = kaigoItemCheck.checkmail(sv_mail,false);
		if (!setRtnCode(kaigoItemCheck)){
			Vector<String> vec = new Vector<String>();
			vec.add(Integer.toString(incnt));
			vec.add(kaigoItemCheck.getErrmsg());
			model.insertRow(row,vec);
			row++;
			return false;
		}
		wk_mail = sv_mail;
		// メモ
		kaigoItemCheck = kaigoItemCheck.checkmemo(sv_memo,false);
		if (!setRtnCode(kaigoItemCheck)){
			Vector<String> vec = new Vector<String>();
			vec.add(Integer.toString(incnt));
			vec.add(kaigoItemCheck.getErrmsg());
			model.insertRow(row,vec);
			row++;
			return false;
		}
		wk_memo = sv_memo;
		return true;
	}

	/**
	 * リターンコードをセットする
	 * @param p_obj
	 * @return
	 */
    private boolean setRtnCode(KaigoItemCheck p_obj){
    	// Returns exactly getRtncode() of the checker passed in.
    	boolean rtncode = true;
    	if (p_obj.getRtncode()){
    		rtncode = true;
    	}
    	else {
    		rtncode = false;
    	}
		return rtncode;
	}
    /**
     * 取込済みCSVデータ削除
     */
	private void deleteCsv(File p_file){
		// A new File is built from the path of the file passed in, and delete is called on that
		// path.
		String fileName = p_file.toString();

	    File file = new File(fileName);
	    // 指定したファイルを削除
	    if(!file.delete()){
	    	String msg = "ファイルの削除に失敗しました。";
	    	JOptionPane.showMessageDialog(null,msg,"確認",JOptionPane.ERROR_MESSAGE);
	    }
	}

	/**
	 * チェック用セーブデータの空設定
	 */
	private void clearSaveArea(){
		// Resets every sv_ field, so fields absent from a short line are seen by checkItem as
		// empty strings, not as the previous record's values.
		sv_name1 = "";
		sv_name2 = "";
		sv_kana1 = "";
		sv_kana2 = "";
		sv_facility = "";
		sv_ngkind1 = "";
		sv_ngkind2 = "";
		sv_ngkind3 = "";
		sv_ngkind4 = "";
		sv_ngkind5 = "";
		sv_sex = "";
		sv_zip = "";
		sv_addr1 = "";
		sv_addr2 = "";
		sv_tel = "";
		sv_fax = "";
		sv_mail = "";
		sv_memo = "";
	}

	/**
	 * チェック用セーブデータの設定
	 * @param sv_item
	 * @param item
	 */
	private void setSaveArea(String[] sv_item,int item){
		// Fills fields by position and stops at the first index beyond item. Example: item = 5
		// sets name1 through facility and leaves the service kinds through memo empty. Fields past
		// the 18th are ignored.
		if ( item < 1){
			return;
		}
		// Every double quote in a field is removed, not only the enclosing pair.
		sv_name1 = sv_item[0].replaceAll("\"","");
		if ( item < 2){
			return;
		}
		sv_name2 = sv_item[1].replaceAll("\"","");
		if ( item < 3){
			return;
		}
		sv_kana1 = sv_item[2].replaceAll("\"","");
		if ( item < 4){
			return;
		}
		sv_kana2 = sv_item[3].replaceAll("\"","");
		if ( item < 5){
			return;
		}
		sv_facility = sv_item[4].replaceAll("\"","");
		if ( item < 6){
			return;
		}
		sv_ngkind1 = sv_item[5].replaceAll("\"","");
		if ( item < 7){
			return;
		}
		sv_ngkind2 = sv_item[6].replaceAll("\"","");
		if ( item < 8){
			return;
		}
		sv_ngkind3 = sv_item[7].replaceAll("\"","");
		if ( item < 9){
			return;
		}
		sv_ngkind4 = sv_item[8].replaceAll("\"","");
		if ( item < 10){
			return;
		}
		sv_ngkind5 = sv_item[9].replaceAll("\"","");
		if ( item < 11){
			return;
		}
		sv_sex = sv_item[10].replaceAll("\"","");
		if ( item < 12){
			return;
		}
		sv_zip = sv_item[11].replaceAll("\"","");
		if ( item < 13){
			return;
		}
		sv_addr1 = sv_item[12].replaceAll("\"","");
		if ( item < 14){
			return;
		}
		sv_addr2 = sv_item[13].replaceAll("\"","");
		if ( item < 15){
			return;
		}
		sv_tel = sv_item[14].replaceAll("\"","");
		if ( item < 16){
			return;
		}
		sv_fax = sv_item[15].replaceAll("\"","");
		if ( item < 17){
			return;
		}
		sv_mail = sv_item[16].replaceAll("\"","");
		if ( item < 18){
			return;
		}
		sv_memo = sv_item[17].replaceAll("\"","");
		return;
	}
}
