/*
 * Imports service kind master rows from a Shift-JIS CSV file into kindtbl, and shows each rejected
 * line in a read-only table inside a modal dialog. The constructor builds the panel, and setItem
 * adds the widgets, empties the table and runs dataImport. dataImport turns auto-commit off. In
 * "new" mode it first deletes every kindtbl row. It then skips the header line and, for each line,
 * fills the sv_ strings through clearSaveArea and setSaveArea. checkItem validates them into the
 * wk_ fields, calling getLevelno for the care-level lookups, and each valid line is inserted. The
 * counters incnt, otcnt, sw_err and row are fields shared by these methods. With no rejected line
 * the run commits and deletes the CSV; otherwise the user chooses between committing the valid
 * rows and rolling everything back.
 */
package garretec;

import connect.CnSQLite;

import dbaccess.DbCntl;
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
 *  サービス区分マスタ（kindtbl）ＣＳＶ取込
 */
public class Kaigo6221 extends JDialog{

	//シリアルバージョン
	private static final long serialVersionUID = 1L;
	
	/**
	 * Passed as the caller name to every database and close call below.
	 */
	private final String programname="Kinmu6221";
	public static JFrame frame = null;
	public static JDialog jDialog = null;

	//コンテントパネル
	private JPanel jPanel = null;

	/**
	 * Shared by the new-mode delete in dataImport and the lookup in getLevelno; each use rebuilds
	 * it from an empty string.
	 */
	private String sqlQuery="";
	
	//１０.終了Ｂｔｎ
	private JButton btnend = null;
	//11.メッセージ
	private JLabel msg=null;
	//12.テーブル
	private JTable jTable = null;
	//スクロールペイン
	private JScrollPane jScrollPane = null;
	//テーブルモデル
	private DefaultTableModel model;
	//テーブル見出し
	private String cname[]={"ﾚｺｰﾄﾞ№","ｴﾗｰ内容"};  
	//データ      
	private String rowData[][] = {{"",""}};
	//取り込み件数
	private int incnt = 0;
	/**
	 * Lines actually inserted; shown next to incnt when the import finishes.
	 */
	private int otcnt = 0;
	/**
	 * Field count of the current line, which setSaveArea uses to stop at the last field present.
	 */
	private int item = 0;
	/**
	 * Lines rejected by checkItem; zero selects the commit-and-delete path in dataImport.
	 */
	private int sw_err = 0;
	/**
	 * Next insert position in the error table; each error row goes after the previous one, so rows
	 * stay in file order.
	 */
	private int row = 0;
	//サービスコード別介護度作業領域
	private String sv_seq ;
	private String sv_name;
	private String sv_shortname;
	private String sv_mark;
	private String sv_level11 ;
	private String sv_level12 ;
	private String sv_level21 ;
	private String sv_level22 ;
	private String sv_level23 ;
	private String sv_level24 ;
	private String sv_level25 ;
	private String sv_facility ;
	
	//サービスコード別介護度ワーク領域
	private double wk_seq ;
	private String wk_name;
	private String wk_shortname;
	private String wk_mark;
	private int wk_level11 ;
	private int wk_level12 ;
	private int wk_level21 ;
	private int wk_level22 ;
	private int wk_level23 ;
	private int wk_level24 ;
	private int wk_level25 ;
	private int wk_facility ;
	
	/**
	 * The CSV to import; it is also the file deleted after a fully clean import.
	 */
	private File file = null;
	/**
	 * "new" empties kindtbl before importing; any other value adds to the existing rows.
	 */
	private String mode=null;
	
	
	//クラス定義
	private FileInputStream fis;
	private InputStreamReader isr;
	private BufferedReader br;
	
	
	/**
	 * cnSQLite controls the transaction, dbKind writes kindtbl, and dbCntl reads cntltbl; the
	 * finally block in dataImport closes all three.
	 */
	private CnSQLite cnSQLite;
	private DbKind dbKind;
	private DbCntl dbCntl;
	private ResultSet rsCntl;
	
	private LogWrite logWrite = new LogWrite();
	/**
	 * Replaced by the object each check call returns in checkItem, so it always holds the latest
	 * check result.
	 */
	private KaigoItemCheck kaigoItemCheck = new KaigoItemCheck();	
	
	/***************************************************************************/
	/*                                                                         */
	/*  レイアウト・コンストラクタ                                             */
	/*                                                                         */
	/***************************************************************************/
	public Kaigo6221(JDialog f, String title, boolean model, File pfile,String pmode) { 
		//  インスタンスを作成する 継承元東コンストラクタ
		super(f, title, model);
		
		// Both must be set before setItem runs, because the import starts from inside the
		// constructor.
		file = pfile;
		mode = pmode;

		// Chooses the dialog size from the first three characters of the OS name.
		if (CommonArea.osName.substring(0,3).equals("Win")) {
			setSize(850,700);	
		} else {
			setSize(840,690);
		}
		
		//	パネル配置
		setLocationRelativeTo(null);

		// The panel has to exist before setItem, which adds its widgets to jPanel.
		add(getJPanel(),null);
			
		//----------
		//	画面表示
		//----------
		setItem();	
		// Runs after the import, so any confirm or error boxes appear before the result dialog is
		// shown.
		setVisible(true);
	}
	/***************************************************************************/
	/*                                                                         */
	/*  コンテントパネル設定                                                   */
	/*                                                                         */
	/***************************************************************************/
	private JPanel getJPanel() {

		if (jPanel == null) {
			jPanel = new JPanel();
			jPanel.setBackground(new Color(240,255,255));
			jPanel.setPreferredSize(new Dimension(160,160));
			// Null layout: every child is placed by its own setBounds call.
			jPanel.setLayout(null);
		}
		return jPanel;
	}
	/***************************************************************************/
	/*                                                                         */
	/*  終了ボタン                                                   */
	/*                                                                         */
	/***************************************************************************/	
	private JButton getBtnend() {

		if (btnend == null) {
			btnend = new JButton();
			btnend.setBounds(740,10,80,30);
			btnend.setText("戻る");
			btnend.setFocusable(false);
			btnend.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
							
					// Only hides the dialog; nothing here disposes it.
					setVisible(false);
				}
			});
		}
		return btnend;
	}	
	/***************************************************************************/
	/*                                                                         */
	/*  テーブルスクロールペーン                                               */
	/*                                                                         */
	/***************************************************************************/
	private JScrollPane getJScrollPane() {
		
		if (jScrollPane == null) {
			jScrollPane = new JScrollPane();
			jScrollPane.setBounds(20,50,800,600);
			jScrollPane.setViewportView(getJTable());
		}
		return jScrollPane;
	}		
	/***************************************************************************/
	/*                                                                         */
	/*  テーブル		        											   */
	/*                                                                         */
	/***************************************************************************/
	private JTable getJTable() {
		
		if (jTable == null) {
			// Cells are not editable, so the error list is read-only; the single blank row from
			// rowData is removed in setItem.
			model = new DefaultTableModel(rowData,cname) {
				private static final long serialVersionUID = 1L;
				public boolean isCellEditable(int row, int column) {
					return false;
				}
			};
			jTable = new JTable(model);
			JTableHeader jHeader = jTable.getTableHeader();
			jHeader.setResizingAllowed(false);
			jHeader.setReorderingAllowed(false);
			// With auto-resize off, the preferred widths 50 + 750 = 800 match the 800-pixel scroll
			// pane.
			jTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			//単一選択
			jTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			jTable.setFocusable(false);
			jTable.setRowHeight(25);
			jTable.getColumnModel().getColumn(0).setPreferredWidth(50);
			jTable.getColumnModel().getColumn(1).setPreferredWidth(750);
		}
		return jTable;	
	}
	/***************************************************************************/
	/*                                                                  			 */
	/*  表示データ設定処理                                              		 */
	/*                                                                            */
	/***************************************************************************/	
	private void setItem(){

		//////////////////////
		//1.画面項目作成  	//
		//////////////////////
		msg=new JLabel();
		msg.setBounds(20,20,400,20);
		msg.setText(" ");
		jPanel.add(msg ,null);	
		jPanel.add(getBtnend(),null);
		jPanel.add(getJScrollPane(),null);
		
		//2.データ削除	
		int i = 0;
		// Removes the placeholder row, going from the last index down so the remaining indices
		// stay valid.
		for (i = model.getRowCount()-1; i >=0 ; i--){
			model.removeRow(i); 
			continue;
		}
		//データ取込
		if (dataImport() == false) {
			JOptionPane.showMessageDialog(null, "取込処理でエラーが発生しました。", "確認", JOptionPane.ERROR_MESSAGE);
		}

	}
	//********************************************************//
	//データインポート	
	//********************************************************//	
	private boolean dataImport(){

		boolean rtncode = false;
		String s1 = null;
		
		String wk_msg = "";
		int rtn = 0;	
		
		//記録用日付		
		final Date date = new Date();		
		// One 17-digit timestamp, from year to millisecond, shared as adddate and uptdate by every
		// row in this run.
		final SimpleDateFormat fmt = new SimpleDateFormat ("yyyyMMddHHmmssSSS");
		final String nowDate = fmt.format(date);

		try{
				
			//Connection作成
			cnSQLite = new CnSQLite();
			dbKind = new DbKind();
			dbCntl = new DbCntl();
			rsCntl = null;
			
			// With auto-commit off, the delete and all inserts form one transaction; the normal
			// path turns it back on at the end.
			cnSQLite.dataAutoCommit(false);
			
			// The delete is part of the transaction, so a rollback later in the run restores the
			// old rows.
			if( mode.equals("new") ){
				//サービス区分マスタ全件削除
				sqlQuery = "";
				sqlQuery += " DELETE";
				sqlQuery += " FROM";
				sqlQuery += " kindtbl";
				dbKind.dataDelete(sqlQuery,programname);
			
			}

			
			sw_err = 0;
			
			//ＣＳＶファイルの読み込み処理
			fis = new FileInputStream(file);
			// Decodes the file as Shift-JIS.
			isr = new InputStreamReader(fis, "SJIS");
			br = new BufferedReader(isr);
			
			while((s1 = br.readLine()) != null) {

				// incnt counts the header too, so the record number shown for an error is the file
				// line number; the first data line is record 2.
				incnt +=1;
				
				if(incnt == 1){
					continue;//一行目タイトルなので読み飛ばす 
				}
				
				
				//サービスコード別介護度作業領域クリア
				clearSaveArea();
				
				//データをワークに格納
				String sv_item[] = new String[12];
				// split replaces the 12-slot array and drops trailing empty fields: "a,b,,," gives
				// length 2, so the later columns stay "". Columns past the twelfth are ignored.
				sv_item = s1.split(",");
				
				item = sv_item.length;
				setSaveArea(sv_item, item);
				
				//チェック
				if( checkItem()){
					//チェック正常
					
					//登録データ設定
					dbKind.id = 0;
					dbKind.seq = wk_seq;
					dbKind.name = wk_name;
					dbKind.shortname = wk_shortname;
					dbKind.mark = wk_mark;
					dbKind.level11 = wk_level11;
					dbKind.level12 = wk_level12;
					dbKind.level21 = wk_level21;
					dbKind.level22 = wk_level22;
					dbKind.level23 = wk_level23;
					dbKind.level24 = wk_level24;
					dbKind.level25 = wk_level25;
					dbKind.facility = wk_facility;
					dbKind.red = 230;
					dbKind.green = 230;		
					dbKind.blue = 230;
					dbKind.adddate = nowDate;
					dbKind.uptdate = nowDate;
					
					rtncode = dbKind.dataInsert(programname);
					
					// A failed insert rolls back the whole run, including a new-mode delete, and
					// returns false so setItem shows the error box.
					if(rtncode == false){
						cnSQLite.dataRollback();
						return rtncode;
					}
					
					otcnt +=1;
					
				}else{
					//チェックエラー
					sw_err +=1;
				}
			}
			
			// For example, a header plus 5 data lines with 1 rejected shows input = 6 and output =
			// 4.
			msg.setText("input = " + Integer.toString(incnt) + "    " + "output = " + Integer.toString(otcnt));
			/////////////
			//場合分け
			/////////////
			wk_msg = "";
			
			if(sw_err == 0){
				//全件正常
				//コミット
				cnSQLite.dataCommit();
				// The reader is closed before deleteCsv so the file is no longer held open;
				// closing it again below has no further effect.
				br.close();
				deleteCsv(file);
			}else{
				//エラー発生
				wk_msg = "エラーがありました。エラー以外登録しますか！";
				rtn = JOptionPane.showConfirmDialog(null, wk_msg,"確認", JOptionPane.YES_NO_OPTION );
				// 0 is the Yes answer; No or closing the box rolls back. On this path the CSV file
				// is kept.
				if(rtn == 0){
					//はい
					//コミット
					cnSQLite.dataCommit();
				}else{
					//いいえ
					cnSQLite.dataRollback();
				}
			}

			
			//CSVファイルクローズ
			br.close();
			isr.close();
			fis.close();
			// Restores auto-commit only on the normal path.
			cnSQLite.dataAutoCommit(true);

			
			rtncode = true;
			return rtncode;
			
		}catch(final Exception e){
			//エラー時はロールバックしてログ出力
			cnSQLite.dataRollback();
			
			
			// The log entry takes the line number from the first stack frame of the exception.
			final StackTraceElement[] st = e.getStackTrace();
			final String strLog = "Kinmu6221=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();

			logWrite.logWrite(strLog);

			e.printStackTrace();
			rtncode = false;
			return rtncode;
		}finally{
			// Runs on every path, including the early return after a failed insert.
			dbKind.closeDB(programname);
			dbCntl.closeDB(programname);
			cnSQLite.closeCN();
		}
	}

	//********************************************************//
	//データチェック		
	//********************************************************//
	private boolean checkItem() throws SQLException{

		//01.サービス区分の存在チェック
		kaigoItemCheck =  kaigoItemCheck.checkseq(sv_seq,true);
		
		// Checks run in column order and the first failure ends the line, so each rejected line
		// gets one error row from these checks.
		if(setRtnCode(kaigoItemCheck)==true){
			
		}else{
			Vector<String> vec = new Vector<String>();
			vec.add(Integer.toString(incnt));
			vec.add(kaigoItemCheck.getErrmsg());
			model.insertRow(row,vec);
			row +=1;
			return false;
		}
		// Converted only after checkseq accepts the text; a NumberFormatException here would end
		// the whole import through dataImport's catch.
		wk_seq = Double.parseDouble(sv_seq);
		
		//02.サービス名称	
		kaigoItemCheck =  kaigoItemCheck.checkservname(sv_name,true);
		if(setRtnCode(kaigoItemCheck)==true){
			
		}else{
			Vector<String> vec = new Vector<String>();
			vec.add(Integer.toString(incnt));
			vec.add(kaigoItemCheck.getErrmsg());
			model.insertRow(row,vec);
			row +=1;
			return false;
		}
		wk_name = sv_name;
		
		//03.略称
		kaigoItemCheck =  kaigoItemCheck.checkshort(sv_shortname,true);
		if(setRtnCode(kaigoItemCheck)==true){
			
		}else{
			Vector<String> vec = new Vector<String>();
			vec.add(Integer.toString(incnt));
			vec.add(kaigoItemCheck.getErrmsg());
			model.insertRow(row,vec);
			row +=1;
			return false;
		}
		wk_shortname = sv_shortname;
		
		//04.記号
		kaigoItemCheck =  kaigoItemCheck.checkmark(sv_mark,true);
		if(setRtnCode(kaigoItemCheck)==true){
			
		}else{
			Vector<String> vec = new Vector<String>();
			vec.add(Integer.toString(incnt));
			vec.add(kaigoItemCheck.getErrmsg());
			model.insertRow(row,vec);
			row +=1;
			return false;
		}
		wk_mark = sv_mark;		
		
		//05.要支援１
		if((sv_level11.equals("要支援１")) || (sv_level11.equals(""))){
			
		}else{
			Vector<String> vec = new Vector<String>();
			vec.add(Integer.toString(incnt));
			vec.add("要支援１の入力エラー。");
			model.insertRow(row,vec);
			row +=1;
			return false;
		}
		// The number comes from cntltbl through getLevelno, which adds its own error row when the
		// label is not found.
		wk_level11 = getLevelno(sv_level11);
		
		//06.要支援２
		if((sv_level12.equals("要支援２")) || (sv_level12.equals(""))){
			
		}else{
			Vector<String> vec = new Vector<String>();
			vec.add(Integer.toString(incnt));
			vec.add("要支援２の入力エラー。");
			model.insertRow(row,vec);
			row +=1;
			return false;
		}
		wk_level12 = getLevelno(sv_level12);
		
		//07.要介護１
		if((sv_level21.equals("要介護１")) || (sv_level21.equals(""))){
			
		}else{
			Vector<String> vec = new Vector<String>();
			vec.add(Integer.toString(incnt));
			vec.add("要介護１の入力エラー。");
			model.insertRow(row,vec);
			row +=1;
			return false;
		}
		wk_level21 = getLevelno(sv_level21);
		
		//08.要介護２
		if((sv_level22.equals("要介護２")) || (sv_level22.equals(""))){
			
		}else{
			Vector<String> vec = new Vector<String>();
			vec.add(Integer.toString(incnt));
			vec.add("要介護２の入力エラー。");
			model.insertRow(row,vec);
			row +=1;
			return false;
		}
		wk_level22 = getLevelno(sv_level22);
		
		//09.要介護３
		if((sv_level23.equals("要介護３")) || (sv_level23.equals(""))){
			
		}else{
			Vector<String> vec = new Vector<String>();
			vec.add(Integer.toString(incnt));
			vec.add("要介護３の入力エラー。");
			model.insertRow(row,vec);
			row +=1;
			return false;
		}
		wk_level23 = getLevelno(sv_level23);
		
		//10.要介護４
		if((sv_level24.equals("要介護４")) || (sv_level24.equals(""))){
			
		}else{
			Vector<String> vec = new Vector<String>();
			vec.add(Integer.toString(incnt));
			vec.add("要介護４の入力エラー。");
			model.insertRow(row,vec);
			row +=1;
			return false;
		}
		wk_level24 = getLevelno(sv_level24);
		
		//11.要介護５
		if((sv_level25.equals("要介護５")) || (sv_level25.equals(""))){
			
		}else{
			Vector<String> vec = new Vector<String>();
			vec.add(Integer.toString(incnt));
			vec.add("要介護５の入力エラー。");
			model.insertRow(row,vec);
			row +=1;
			return false;
		}
		wk_level25 = getLevelno(sv_level25);
		
		//12.個人or施設
		if(sv_facility.equals("個人")){
			wk_facility = 0;
			
		}else if(sv_facility.equals("施設")){
			wk_facility = 1;
		}else{
			Vector<String> vec = new Vector<String>();
			vec.add(Integer.toString(incnt));
			vec.add("個人or施設の入力エラー。");
			model.insertRow(row,vec);
			row +=1;
			return false;
		}

		return true;
	}
	//********************************************************//
	//リターンコード					
	//********************************************************//
	private boolean setRtnCode(final KaigoItemCheck p_obj){
		
		boolean rtncode = true;
		
		// Gives the same result as p_obj.getRtncode().
		if(p_obj.getRtncode()==true){
			//正常
			rtncode = true;
		}else{
			//エラー
			rtncode = false;
		}
		return rtncode;
	}
	//********************************************************//
	//介護度取得					
	//********************************************************//
	private int getLevelno(String p_levelname) throws SQLException{
		
		int levelno = 0;
		
		// A blank label returns 0 and skips the database.
		if(p_levelname.equals("")){
			levelno = 0;
		}else{
			sqlQuery = "";
			sqlQuery += " SELECT";
			sqlQuery += " no";
			sqlQuery += " FROM";
			sqlQuery += " cntltbl AS cntl";
			sqlQuery += " WHERE";
			sqlQuery += "     code = 'CARELEVEL'";
			sqlQuery += " AND stritem01 = '" + p_levelname + "'";
		
			// A null result means no CARELEVEL row carries this label.
			rsCntl = dbCntl.readSequential(sqlQuery,programname);

			if (rsCntl == null) {
				//登録なし
				Vector<String> vec = new Vector<String>();
				vec.add(Integer.toString(incnt));
				vec.add("介護度は存在しません。" + p_levelname);
				// Uses the current line number, so this row lines up with any other error for the
				// same record.
				model.insertRow(row,vec);
				row +=1;
				levelno = 0;
			}else{
				//読み込み
				levelno = rsCntl.getInt("no");
			}
		}	
		return levelno;
	}
	//********************************************************//
	//CSVファイル削除					
	//********************************************************//
	private void deleteCsv(File p_file){
		
		String wk_msg = "";

		// Builds a new File from the path string and deletes that file.
		String fileName = p_file.toString();		
		File file = new File( fileName );
		// A failed delete only shows a warning; by this point the import is already committed.
		if ( file.delete() == false ){
			wk_msg = "ファイルの削除に失敗しました。";
			JOptionPane.showMessageDialog(null, wk_msg, "確認", JOptionPane.ERROR_MESSAGE);
		}
	}
	//********************************************************//
	//作業領域クリア					
	//********************************************************//
	private void clearSaveArea(){
		
		// Needed because setSaveArea stops at the last field present; without this, a short line
		// would keep values from the previous line.
		sv_seq = "";
		sv_name = "";
		sv_shortname = "";
		sv_mark = "";
		sv_level11 = "";
		sv_level12 = "";
		sv_level21 = "";
		sv_level22 = "";
		sv_level23 = "";
		sv_level24 = "";
		sv_level25 = "";
		sv_facility = "";

	}
	//********************************************************//
	//作業領域作成					
	//********************************************************//
	private void setSaveArea(String[] sv_item ,int item){
		
		// Used as a regular expression; a lone double quote has no special meaning, so replaceAll
		// removes each one literally.
		String string01 = "\"";
		String string02 = "";
		
		// Every double quote is stripped from each field, so a value of "abc" is stored as abc.
		// A line of commas only splits into no fields at all.
		if (item < 1) {
			return;
		}
		sv_seq = sv_item[0].replaceAll(string01, string02);
		
		// Each guard stops at the field count: a 5-field line fills sv_seq through sv_level11 and
		// leaves the other fields as "".
		if (item < 2) {
			return;
		}
		sv_name = sv_item[1].replaceAll(string01, string02);
		
		if (item < 3) {
			return;
		}
		sv_shortname = sv_item[2].replaceAll(string01, string02);
		
		if (item < 4) {
			return;
		}
		sv_mark = sv_item[3].replaceAll(string01, string02);
		
		if (item < 5) {
			return;
		}
		sv_level11 = sv_item[4].replaceAll(string01, string02);
		
		if (item < 6) {
			return;
		}
		sv_level12 = sv_item[5].replaceAll(string01, string02);
		
		if (item < 7) {
			return;
		}
		sv_level21 = sv_item[6].replaceAll(string01, string02);
		
		if (item < 8) {
			return;
		}
		sv_level22 = sv_item[7].replaceAll(string01, string02);
		
		if (item < 9) {
			return;
		}
		sv_level23 = sv_item[8].replaceAll(string01, string02);
		
		if (item < 10) {
			return;
		}
		sv_level24 = sv_item[9].replaceAll(string01, string02);
		
		if (item < 11) {
			return;
		}
		sv_level25 = sv_item[10].replaceAll(string01, string02);
		
		if (item < 12) {
			return;
		}
		// The twelfth column is read only when the line has at least 12 fields after trailing
		// empty fields are dropped.
		sv_facility = sv_item[11].replaceAll(string01, string02);
		
	}
	
}
