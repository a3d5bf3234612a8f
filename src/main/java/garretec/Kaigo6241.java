/*
 * Imports user records from a Shift-JIS CSV file into usertbl inside one SQLite transaction, and
 * lists each rejected record in a read-only table. The constructor builds the dialog and calls
 * setItem, which clears the table and runs dataImport before the dialog is shown. dataImport reads
 * every line after the header, splits it on commas, and passes it through clearSaveArea,
 * setSaveArea and checkItem. checkItem validates the raw sv_ fields, copies them into the wk_
 * fields, and maps the care level and service names to numbers through cntltbl and kindtbl.
 * Records that pass are inserted, and after the loop the work is either committed or, when errors
 * occurred, committed or rolled back as the user chooses.
 */
package garretec;

import connect.CnSQLite;

import dbaccess.DbCntl;
import dbaccess.DbKind;
import dbaccess.DbUser;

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

/**************************************************************************************************
 * 利用者情報 CSV取込
 *     引数  File      :CSVファイル（フルパス）
 *          １件ずつチェックし、エラーのない行を登録する。
 *          エラー内容は一覧に表示する。
 **************************************************************************************************/
public class Kaigo6241 extends JDialog {
	private static final long serialVersionUID = 1L;

	/**
	 * Passed to every database call and used as the prefix of the error log line.
	 */
	private final String programname = "Kinmu6241";

	public  static JFrame frame = null;
	public  static JDialog jDialog = null;

	private JPanel     jPanel = null;
	private String     sqlQuery = "";  // SQL Query

	private JButton    btnend = null;
	private JLabel     msg = null;

	private JTable jTable = null;
	private JScrollPane jScrollPane = null;
	private DefaultTableModel model;
	private String[]   cname = {"ﾚｺｰﾄﾞ№", "ｴﾗｰ内容"};
	/**
	 * The model starts with this one blank row, and setItem removes it before the import fills the
	 * list.
	 */
	private String[][] rowData = {{"",""}};

	/**
	 * Counts physical lines, header included, so after a line is read it equals that line's number
	 * in the file and is shown as the record number in the error list.
	 */
	private int        incnt = 0;                // input件数    カウント
	private int        otcnt = 0;                // output件数   カウント
	private int        item  = 0;                // 項目数
	/**
	 * Reset to 0 at the start of dataImport. Any non-zero value after the loop makes dataImport
	 * ask the user before committing.
	 */
	private int        sw_err = 0;               // エラー件数
	/**
	 * Index of the next error row. Rows are inserted in order, so the list keeps file order.
	 */
	private int        row = 0;                  // エラー一覧の挿入行

	// 変数領域
	private String sv_name1;          //氏名（漢字）姓
	private String sv_name2;          //氏名（漢字）名
	private String sv_kana1;          //氏名（カナ）姓
	private String sv_kana2;          //氏名（カナ）名
	private String sv_carelevel;      //介護度
	private String sv_kindname1;      //サービス１
	private String sv_kindname2;      //サービス２
	private String sv_kindname3;      //サービス３
	private String sv_kindname4;      //サービス４
	private String sv_kindname5;      //サービス５
	private String sv_sex;            //性別（未設定：""）
	private String sv_zip;            //郵便番号
	private String sv_addr1;          //住所１
	private String sv_addr2;          //住所２
	private String sv_tel;            //TEL
	private String sv_fax;            //FAX
	private String sv_mail;           //mail
	private String sv_memo;           //備考

	// 変数領域
	private String wk_name1;          //氏名（漢字）姓
	private String wk_name2;          //氏名（漢字）名
	private String wk_kana1;          //氏名（カナ）姓
	private String wk_kana2;          //氏名（カナ）名
	private int    wk_carelevel;      //介護度
	private int    wk_kindid1;        //サービス１
	private int    wk_kindid2;        //サービス２
	private int    wk_kindid3;        //サービス３
	private int    wk_kindid4;        //サービス４
	private int    wk_kindid5;        //サービス５
	private String wk_sex;            //性別（未設定：""）
	private String wk_zip;            //郵便番号
	private String wk_addr1;          //住所１
	private String wk_addr2;          //住所２
	private String wk_tel;            //TEL
	private String wk_fax;            //FAX
	private String wk_mail;           //mail
	private String wk_memo;           //備考

	private File   file = null;
	/**
	 * Only the value "new" changes behaviour: usertbl is emptied before the insert loop.
	 */
	private String mode = null;

	/**
	 * Opened in dataImport and closed after the loop has finished.
	 */
	private FileInputStream fis;
	private InputStreamReader isr;
	private BufferedReader br;
	private CnSQLite     cnSQLite;       // SQLite Connection
	private DbUser       dbUser;         // User Information
	private DbCntl       dbCntl;         // Control Information
	private DbKind       dbKind;         // Kind Information
	private ResultSet    rsCntl ;        // Control Information
	private ResultSet    rsKind ;        // Kind Information

	private LogWrite     logWrite = new LogWrite();
	/**
	 * Each check call replaces this with the object it returns, and getRtncode and getErrmsg are
	 * then read from that result.
	 */
	private KaigoItemCheck kaigoItemCheck = new KaigoItemCheck();

	//***************************************************
	//イニシャライズ
	// 引数:f      親ダイアログ
	// 　　:title  表題
	// 　　:model  モーダル
	// 　　:pfile  CSVファイル
	// 　　:pmode  取込モード（"new"：全件洗い替え）
	//***************************************************
	public Kaigo6241(JDialog f, String title, boolean model, File pfile, String pmode) {
		super(f, title, model);
		//親から呼び出された場合は、下記の場所、サイズで出力される
		file = pfile;
		mode = pmode;
		// Windows gets a slightly larger window than other systems.
		if(CommonArea.osName.substring(0, 3).equals("Win")) {
			setSize(850, 700);
		} else {
			setSize(840, 690);
		}
		setLocationRelativeTo(null);

		add(getJPanel(),null);

		// The whole import runs here, before setVisible, so the error list and counts are already
		// filled when the dialog appears.
		setItem();
		
		// The dialog is modal, so this call blocks the caller until the [戻る] button hides the
		// dialog.
		setVisible(true);
	}

	//***************************************************
	//メインパネル
	//***************************************************
	private JPanel getJPanel(){
		if (jPanel == null) {
			jPanel = new JPanel();
			jPanel.setBackground(new Color(240, 255, 255));
			jPanel.setPreferredSize(new Dimension(160, 160));
			// With no layout manager, every child is placed by its setBounds coordinates.
			jPanel.setLayout(null);
		}
		return jPanel;
	}

	//***************************************************
	//[戻る]ボタン
	//***************************************************
	private JButton getBtnend() {
		if (btnend == null) {
			btnend = new JButton();
			btnend.setBounds(740, 10, 80, 30);
			btnend.setText("戻る");
			btnend.setFocusable(false);
			btnend.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					// The dialog is only hidden, not disposed.
					setVisible(false);
				}
			});
		}
		return btnend;
	}
	
	//***************************************************
	//明細テーブル
	//***************************************************
	private JScrollPane getJScrollPane() {
		if(jScrollPane == null) {
			jScrollPane = new JScrollPane();
			jScrollPane.setBounds(20, 50, 800, 600);
			jScrollPane.setViewportView(getJTable());
		}
		return jScrollPane;
	}
	
	private JTable getJTable() {
		if(jTable == null) {
			model = new DefaultTableModel(rowData, cname){
				private static final long serialVersionUID = 1L;
				@Override
				public boolean isCellEditable(int p_row,int p_column){
					// Every cell is read-only, so the error list cannot be edited.
					return false;
				}
			};

			jTable = new JTable(model);
			JTableHeader jHeader = jTable.getTableHeader();
			jHeader.setResizingAllowed(false);
			jHeader.setReorderingAllowed(false);

			jTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

			jTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			jTable.setFocusable(false);
			jTable.setRowHeight(25);

			//テーブルの列幅を設定
			jTable.getColumnModel().getColumn(0).setPreferredWidth(50);
			// The two widths add up to 800, the width of the scroll pane, and auto-resize is off,
			// so the columns fill the view exactly.
			jTable.getColumnModel().getColumn(1).setPreferredWidth(750);
		}
		return jTable;
	}

	//***************************************************
	//初期項目セット
	//***************************************************
	private void setItem() {
		// メッセージエリア
		msg = new JLabel();
		msg.setBounds(20, 20, 400, 20);
		msg.setText(" ");
		jPanel.add(msg, null);

		// [戻る]ボタン
		jPanel.add(getBtnend(), null);

		// テーブル表示領域
		jPanel.add(getJScrollPane(), null);

		// テーブルクリア
		for (int i = model.getRowCount() - 1; i >= 0; i--) {
			// Rows are removed from the last one down, so the indexes of the rows not yet removed
			// stay valid.
			model.removeRow(i);
		}

		// CSV取込
		if (dataImport() == false) {
			// Shown only when dataImport returns false, that is after an insert failure or an
			// exception. Rejected records alone do not trigger it.
			JOptionPane.showMessageDialog(null, "取込処理でエラーが発生しました。", "確認", JOptionPane.ERROR_MESSAGE);
		}
	}

	//***************************************************
	//CSV取込出力処理
	//***************************************************
	private boolean dataImport() {
	boolean rtncode = false;
	String s1 = null;

		// 登録日時
		Date date = new Date();
		SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		// A 17-digit timestamp taken once, so every row inserted in this run gets the same adddate
		// and uptdate.
		String nowDate = fmt.format(date);

		try {
			// DB接続
			cnSQLite = new CnSQLite();
			dbUser = new DbUser();
			dbCntl = new DbCntl();
			dbKind = new DbKind();

			rsCntl = null;
			rsKind = null;

			// With auto-commit off, the optional full delete and all the inserts form one
			// transaction, so a rollback also restores rows removed by the "new" mode.
			cnSQLite.dataAutoCommit(false);

			// mode が 全件洗い替えのとき全削除
			if(mode.equals("new")) {
				sqlQuery = "";
				sqlQuery += " DELETE";
				sqlQuery += " FROM";
				sqlQuery += " usertbl";
				// Runs inside the open transaction, so it becomes permanent only when dataCommit
				// is called.
				dbUser.dataDelete(sqlQuery, programname);
			}

			sw_err = 0;
			fis = new FileInputStream(file);
			// The file is decoded as Shift-JIS. The header line is read like any other line and
			// then skipped.
			isr = new InputStreamReader(fis, "SJIS");
			br = new BufferedReader(isr);
	
			while ((s1 = br.readLine()) != null) {
				incnt++;
				// 先頭行（見出し）は読み飛ばす
				if ( incnt == 1 ) {
					// The header is skipped by count, so a file with only a header inserts nothing
					// and ends with sw_err 0, which leads to a commit.
					continue;
				}
				// エリア初期化
				clearSaveArea();

				// 項目数
				String[] sv_item = new String[18];

				// コンマ分割
				sv_item = s1.split(",");
				item = sv_item.length;

				// 退避ワークセット
				setSaveArea(sv_item, item);

				// チェック
				if(checkItem()) {
					// The id is passed as 0, and the usage period and the five service times are
					// not in the CSV, so they are stored as 0.
					dbUser.id = 0;
					dbUser.name1 = wk_name1;
					dbUser.name2 = wk_name2;
					dbUser.kana1 = wk_kana1;
					dbUser.kana2 = wk_kana2;
					dbUser.usestart = 0;
					dbUser.useend = 0;
					dbUser.sex = wk_sex;
					dbUser.zip = wk_zip;
					dbUser.addr1 = wk_addr1;
					dbUser.addr2 = wk_addr2;
					dbUser.tel = wk_tel;
					dbUser.fax = wk_fax;
					dbUser.mail = wk_mail;
					dbUser.memo = wk_memo;
					dbUser.kindid1 = wk_kindid1;
					dbUser.time1 = 0;
					dbUser.kindid2 = wk_kindid2;
					dbUser.time2 = 0;
					dbUser.kindid3 = wk_kindid3;
					dbUser.time3 = 0;
					dbUser.kindid4 = wk_kindid4;
					dbUser.time4 = 0;
					dbUser.kindid5 = wk_kindid5;
					dbUser.time5 = 0;
					dbUser.carelevel = wk_carelevel;
					dbUser.adddate = nowDate;
					dbUser.uptdate = nowDate;

					rtncode = dbUser.dataInsert(programname);
					if( rtncode == false ) {
						// ロールバック
						cnSQLite.dataRollback();
						return rtncode;
					}
					// Counted only after a successful insert, so it becomes the "output" number.
					otcnt++;
				} else {
					// エラー件数カウント
					sw_err++;
				}
			}

			// 処理件数表示
			msg.setText("input = " + Integer.toString(incnt) + "    " + "output = " + Integer.toString(otcnt));

			// コンファーム（エラーがあった場合登録可否判断）
			String wk_msg = "";
			if(sw_err == 0) {
				//正常のとき
				//コミット
				cnSQLite.dataCommit();
				//ＣＳＶファイルの削除
				br.close();
				// The reader is closed before the CSV is deleted so the file is not held open. The
				// file is deleted only when every record passed.
				deleteCsv(file);
			} else {
				//エラーがありのとき
				wk_msg = "エラーがありました。エラー以外登録しますか！";
				int rtn = JOptionPane.showConfirmDialog(null, wk_msg, "確認", JOptionPane.YES_NO_OPTION);

				// YES commits the valid records. NO rolls back everything, including a "new" mode
				// delete. Either way the CSV file is kept.
				if(rtn == JOptionPane.YES_OPTION) {
					//コミット
					cnSQLite.dataCommit();
				} else {
					//ロールバック
					cnSQLite.dataRollback();
				}
			}

			// ファイルクローズ
			br.close();
			isr.close();
			fis.close();
			// Restores auto-commit on the shared connection once the transaction has ended.
			cnSQLite.dataAutoCommit(true);
			rtncode = true;
		} catch (Exception e) {
			//ロールバック
			cnSQLite.dataRollback();
			//ｴﾗｰﾛｸﾞを出力
			StackTraceElement[] st = e.getStackTrace();
			// The log line holds the program name, the line number of the top stack frame, and the
			// exception class and message.
			String strLog = programname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
			rtncode = false;
			return rtncode;
		} finally {
			// Runs on every exit path, including the early returns. dbKind is not closed here.
			dbUser.closeDB(programname);
			dbCntl.closeDB(programname);

			cnSQLite.closeCN();
		}
		return rtncode;
	}

	//***************************************************
	//項目チェック
	//***************************************************
	private boolean checkItem() throws SQLException {

		//氏名（漢字）姓 チェック
		kaigoItemCheck = kaigoItemCheck.checkname(sv_name1,true);
		if( ! setRtnCode(kaigoItemCheck) ) {
			Vector<String> vec = new Vector<String>();
			vec.add(Integer.toString(incnt));
			vec.add(kaigoItemCheck.getErrmsg());
			model.insertRow(row, vec);
			row++;
			return false;
		}
		wk_name1 = sv_name1;

		//氏名（漢字）名 チェック
		kaigoItemCheck = kaigoItemCheck.checkname(sv_name2,true);
		if( ! setRtnCode(kaigoItemCheck) ) {
			Vector<String> vec = new Vector<String>();
			vec.add(Integer.toString(incnt));
			vec.add(kaigoItemCheck.getErrmsg());
			model.insertRow(row, vec);
			row++;
			return false;
		}
		wk_name2 = sv_name2;

		//氏名（カナ）姓 チェック
		kaigoItemCheck = kaigoItemCheck.checkkana(sv_kana1,true);
		if( ! setRtnCode(kaigoItemCheck) ) {
			Vector<String> vec = new Vector<String>();
			vec.add(Integer.toString(incnt));
			vec.add(kaigoItemCheck.getErrmsg());
			model.insertRow(row, vec);
			row++;
			return false;
		}
		wk_kana1 = sv_kana1;

		//氏名（カナ）名 チェック
		kaigoItemCheck = kaigoItemCheck.checkkana(sv_kana2,false);
		if( ! setRtnCode(kaigoItemCheck) ) {
			Vector<String> vec = new Vector<String>();
			vec.add(Integer.toString(incnt));
			vec.add(kaigoItemCheck.getErrmsg());
			model.insertRow(row, vec);
			row++;
			return false;
		}
		wk_kana2 = sv_kana2;

		//介護度チェック
		if(sv_carelevel.equals("要支援１")) {
			// Only these seven labels are accepted. Each is then looked up in cntltbl, so a label
			// that is allowed here but missing from the table still fails.
			wk_carelevel = getLevelno(sv_carelevel);
		} else if(sv_carelevel.equals("要支援２")) {
			wk_carelevel = getLevelno(sv_carelevel);
		} else if(sv_carelevel.equals("要介護１")) {
			wk_carelevel = getLevelno(sv_carelevel);
		} else if(sv_carelevel.equals("要介護２")) {
			wk_carelevel = getLevelno(sv_carelevel);
		} else if(sv_carelevel.equals("要介護３")) {
			wk_carelevel = getLevelno(sv_carelevel);
		} else if(sv_carelevel.equals("要介護４")) {
			wk_carelevel = getLevelno(sv_carelevel);
		} else if(sv_carelevel.equals("要介護５")) {
			wk_carelevel = getLevelno(sv_carelevel);
		} else {
			Vector<String> vec = new Vector<String>();
			vec.add(Integer.toString(incnt));
			vec.add("介護度の入力エラー。");
			model.insertRow(row, vec);
			row++;
			return false;
		}
		if( wk_carelevel == 0 ) {
			// getLevelno has already listed the missing-level error, so no second row is added
			// here. A stored level number of 0 is also rejected this way.
			return false;
		}

		//サービス種別１チェック
		int wk_row = row;
		if(!sv_kindname1.equals("")) {
			// A blank service name is allowed and stored as id 0. Only a name that is not blank is
			// looked up.
			wk_kindid1 = getKindid(sv_kindname1);
		} else {
			wk_kindid1 = 0;
		}

		//サービス種別２チェック
		if(!sv_kindname2.equals("")) {
			wk_kindid2 = getKindid(sv_kindname2);
		} else {
			wk_kindid2 = 0;
		}

		//サービス種別３チェック
		if(!sv_kindname3.equals("")) {
			wk_kindid3 = getKindid(sv_kindname3);
		} else {
			wk_kindid3 = 0;
		}

		//サービス種別４チェック
		if(!sv_kindname4.equals("")) {
			wk_kindid4 = getKindid(sv_kindname4);
		} else {
			wk_kindid4 = 0;
		}

		//サービス種別５チェック
		if(!sv_kindname5.equals("")) {
			wk_kindid5 = getKindid(sv_kindname5);
		} else {
			wk_kindid5 = 0;
		}

		if( row != wk_row ) {
			return false;
		}

		// 必須チェック
		if( wk_kindid1 == 0 &&
			wk_kindid2 == 0 &&
			wk_kindid3 == 0 &&
			wk_kindid4 == 0 &&
			wk_kindid5 == 0 ) {
			// At least one service must be present. When all five are 0, the record is rejected,
			// but this branch inserts no row into the list.
			return false;
		}

		//性別チェック
		if(sv_sex.equals("") || sv_sex.equals("男性") || sv_sex.equals("女性")) {
			// Only an empty value, 男性 or 女性 is accepted, and it is stored as given.
			wk_sex = sv_sex;
		} else {
			Vector<String> vec = new Vector<String>();
			vec.add(Integer.toString(incnt));
			vec.add("性別の入力エラー。");
			model.insertRow(row, vec);
			row++;
			return false;
		}

		//郵便番号チェック
		kaigoItemCheck = kaigoItemCheck.checkzip(sv_zip,false);
		if( ! setRtnCode(kaigoItemCheck) ) {
			Vector<String> vec = new Vector<String>();
			vec.add(Integer.toString(incnt));
			vec.add(kaigoItemCheck.getErrmsg());
			model.insertRow(row, vec);
			row++;
			return false;
		}
		wk_zip = sv_zip;

		// 住所１チェック
		kaigoItemCheck = kaigoItemCheck.checkaddr1(sv_addr1,false);
		if( ! setRtnCode(kaigoItemCheck) ) {
			Vector<String> vec = new Vector<String>();
			vec.add(Integer.toString(incnt));
			vec.add(kaigoItemCheck.getErrmsg());
			model.insertRow(row, vec);
			row++;
			return false;
		}
		wk_addr1 = sv_addr1;

		// 住所２チェック
		kaigoItemCheck = kaigoItemCheck.checkaddr2(sv_addr2,false);
		if( ! setRtnCode(kaigoItemCheck) ) {
			Vector<String> vec = new Vector<String>();
			vec.add(Integer.toString(incnt));
			vec.add(kaigoItemCheck.getErrmsg());
			model.insertRow(row, vec);
			row++;
			return false;
		}
		wk_addr2 = sv_addr2;

		//電話番号チェック
		kaigoItemCheck = kaigoItemCheck.checktel(sv_tel,false);
		if( ! setRtnCode(kaigoItemCheck) ) {
			Vector<String> vec = new Vector<String>();
			vec.add(Integer.toString(incnt));
			vec.add(kaigoItemCheck.getErrmsg());
			model.insertRow(row, vec);
			row++;
			return false;
		}
		wk_tel = sv_tel;

		//FAX番号チェック
		kaigoItemCheck = kaigoItemCheck.checktel(sv_fax,false);
		if( ! setRtnCode(kaigoItemCheck) ) {
			Vector<String> vec = new Vector<String>();
			vec.add(Integer.toString(incnt));
			vec.add(kaigoItemCheck.getErrmsg());
			model.insertRow(row, vec);
			row++;
			return false;
		}
		wk_fax = sv_fax;

		//メールアドレスチェック
		kaigoItemCheck = kaigoItemCheck.checkmail(sv_mail,false);
		if( ! setRtnCode(kaigoItemCheck) ) {
			Vector<String> vec = new Vector<String>();
			vec.add(Integer.toString(incnt));
			vec.add(kaigoItemCheck.getErrmsg());
			model.insertRow(row, vec);
			row++;
			return false;
		}
		wk_mail = sv_mail;

		// 備考チェック
		kaigoItemCheck = kaigoItemCheck.checkmemo(sv_memo,false);
		if( ! setRtnCode(kaigoItemCheck) ) {
			Vector<String> vec = new Vector<String>();
			vec.add(Integer.toString(incnt));
			vec.add(kaigoItemCheck.getErrmsg());
			model.insertRow(row, vec);
			row++;
			return false;
		}
		wk_memo = sv_memo;

		return true;
	}

	private boolean setRtnCode(KaigoItemCheck p_obj) {
	boolean rtncode = true;
		// Simply passes on the checker's result flag: true means the value passed.
		if( p_obj.getRtncode()	) {
			rtncode = true;
		} else {
			rtncode = false;
		}
		return rtncode;
	}

	//***************************************************
	//コントロールマスター 介護度 リード
	//***************************************************
	private int getLevelno(String p_levelname) throws SQLException {
		// SQLクエリー作成
		sqlQuery = "";
		sqlQuery += " SELECT";
		sqlQuery += " no";
		sqlQuery += " FROM";
		sqlQuery += " cntltbl AS cntl";
		sqlQuery += " WHERE";
		sqlQuery += "     code = 'CARELEVEL'";
		// The care level label is placed in the SQL text as it is. Only the seven fixed labels
		// from checkItem reach this point.
		sqlQuery += " AND stritem01 = '" + p_levelname + "'";

		// SQL実行しResultSetインスタンス取得
		rsCntl = dbCntl.readSequential(sqlQuery, programname);
		// readSequential returns null when no row matches. The error is listed here, and the 0
		// that is returned makes checkItem reject the record.
		if( rsCntl == null ) {
			// 介護度なし
			Vector<String> vec = new Vector<String>();
			vec.add(Integer.toString(incnt));
			vec.add("介護度は存在しません。" + p_levelname);
			model.insertRow(row, vec);
			row++;
			return 0;
		}
		else {
			// Reads the no column of the row the result set is positioned on. If several rows
			// match, only that row is used.
			return rsCntl.getInt("no");
		}
	}

	//***************************************************
	//サービス種別マスター リード
	//***************************************************
	private int getKindid(String p_kindname) throws SQLException {
		// SQLクエリー作成
		sqlQuery = "";
		sqlQuery += " SELECT";
		sqlQuery += " id";
		sqlQuery += " FROM";
		sqlQuery += " kindtbl AS kind";
		sqlQuery += " WHERE";
		// Single quotes are doubled so that a name such as O'Brien stays inside the SQL string
		// literal.
		sqlQuery += " name = '" + p_kindname.replace("'", "''") + "'";

		// SQL実行しResultSetインスタンス取得
		rsKind = dbKind.readSequential(sqlQuery, programname);
		if( rsKind == null ) {
			Vector<String> vec = new Vector<String>();
			vec.add(Integer.toString(incnt));
			vec.add("サービスは存在しません。" + p_kindname);
			model.insertRow(row, vec);
			row++;
			return 0;
		}
		else {
			// As with care levels, null means not found, and the 0 that is returned means "no
			// service" to checkItem's later checks.
			return rsKind.getInt("id");
		}
	}

	//***************************************************
	//CSVファイル削除
	//***************************************************
	private void deleteCsv(File p_file){

		// ファイル名取得
		String fileName = p_file.toString();
		// ファイルを削除する
		File file = new File(fileName);
		// A failed delete only shows a message. The data has already been committed, and
		// dataImport still returns true.
		boolean success = file.delete();

		if(!success){
			// 削除に失敗
			String msg = "ファイルの削除に失敗しました。";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
		}
	}

	//***************************************************
	//退避エリア初期化
	//***************************************************
	private void clearSaveArea() {
		// Reset before every record, because setSaveArea writes only as many fields as the line
		// has.
		sv_name1 = "";
		sv_name2 = "";
		sv_kana1 = "";
		sv_kana2 = "";
		sv_carelevel = "";
		sv_kindname1 = "";
		sv_kindname2 = "";
		sv_kindname3 = "";
		sv_kindname4 = "";
		sv_kindname5 = "";
		sv_sex = "";
		sv_zip = "";
		sv_addr1 = "";
		sv_addr2 = "";
		sv_tel = "";
		sv_fax = "";
		sv_mail = "";
		sv_memo = "";
	}

	//***************************************************
	//退避エリアセット（ダブルクォート除去）
	//***************************************************
	private void setSaveArea(String[] sv_item, int item) {
	// replaceAll treats lit01 as a regex, but a double quote has no special meaning there, so
	// every quote anywhere in a field is removed. For example, "\"山田\"" becomes 山田.
	String lit01 = "\"";
	String lit02 = "";

		// Each guard stops once the fields run out. For example, with item 5, only the names, the
		// kana and the care level are set, and the service names stay "", so the service check
		// rejects the record.
		if(item < 1) {
			return;
		}
		sv_name1 = sv_item[0].replaceAll(lit01, lit02);                               // 氏名(姓)

		if(item < 2) {
			return;
		}
		sv_name2 = sv_item[1].replaceAll(lit01, lit02);                               // 氏名(名)

		if(item < 3) {
			return;
		}
		sv_kana1 = sv_item[2].replaceAll(lit01, lit02);                               // ｶﾅ(姓)

		if(item < 4) {
			return;
		}
		sv_kana2 = sv_item[3].replaceAll(lit01, lit02);                               // ｶﾅ(名)

		if(item < 5) {
			return;
		}
		sv_carelevel = sv_item[4].replaceAll(lit01, lit02);                           // 介護保険度

		if(item < 6) {
			return;
		}
		sv_kindname1 = sv_item[5].replaceAll(lit01, lit02);                           // サービス種類１

		if(item < 7) {
			return;
		}
		sv_kindname2 = sv_item[6].replaceAll(lit01, lit02);                           // サービス種類２

		if(item < 8) {
			return;
		}
		sv_kindname3 = sv_item[7].replaceAll(lit01, lit02);                           // サービス種類３

		if(item < 9) {
			return;
		}
		sv_kindname4 = sv_item[8].replaceAll(lit01, lit02);                           // サービス種類４

		if(item < 10) {
			return;
		}
		sv_kindname5 = sv_item[9].replaceAll(lit01, lit02);                           // サービス種類５

		if(item < 11) {
			return;
		}
		sv_sex = sv_item[10].replaceAll(lit01, lit02);                                // 性別

		if(item < 12) {
			return;
		}
		sv_zip = sv_item[11].replaceAll(lit01, lit02);                                // 郵便番号

		if(item < 13) {
			return;
		}
		sv_addr1 = sv_item[12].replaceAll(lit01, lit02);                              // 住所１
		
		if(item < 14) {
			return;
		}
		sv_addr2 = sv_item[13].replaceAll(lit01, lit02);                              // 住所２
		
		if(item < 15) {
			return;
		}
		sv_tel = sv_item[14].replaceAll(lit01, lit02);                                // 自宅TEL
		
		if(item < 16) {
			return;
		}
		sv_fax = sv_item[15].replaceAll(lit01, lit02);                                // FAX番号
		
		if(item < 17) {
			return;
		}
		sv_mail = sv_item[16].replaceAll(lit01, lit02);                               // e-mail
		
		if(item < 18) {
			return;
		}
		// Column 18 is the last one read. Any further columns are ignored.
		sv_memo = sv_item[17].replaceAll(lit01, lit02);                               // 備考
	}
}
