/*
 * Imports care-level limit points from a Shift_JIS CSV into the control table and lists rejected
 * lines in a read-only table. The constructor stores the file and mode, builds the panel and calls
 * setItem, which empties the table model and runs dataImport before the dialog is shown.
 * dataImport opens one transaction and, in "new" mode, first deletes every CARELEVEL row. For each
 * line after the header it fills the save area through clearSaveArea and setSaveArea, validates it
 * in checkItem and inserts it if valid. At the end it commits and deletes the CSV when no line
 * failed, or otherwise asks whether to keep the valid rows.
 */
package garretec;

import connect.CnSQLite;

import dbaccess.DbCntl;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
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

public class Kaigo6211 extends JDialog {

//	String programname :自プログラム名
	private final String programname = "Kinmu6211";

	private static final long serialVersionUID = 1L;
	public static JFrame frame = null;	//frame渡し用

	public static JDialog jDialog = null;	//frame渡し用

    private JPanel jPanel = null;
	/**
	 * Holds the DELETE statement built for "new" mode.
	 */
	private String sqlQuery = "";

	private JButton btnend = null;
	private JLabel  msg = null;
	private JTable jTable  = null;
	private JScrollPane jScrollPane = null;

    /**
     * Model behind the error table; checkItem inserts one row for each rejected CSV line.
     */
    private DefaultTableModel model;

	private String[] cname = {"ﾚｺｰﾄﾞ№","ｴﾗｰ内容"};
	/**
	 * One blank starter row, which setItem removes before the import starts.
	 */
	private String[][] rowData = { { "", "" } };

	/**
	 * incnt counts every physical line including the header, so it equals the current line number
	 * and is shown as the record number of an error. otcnt counts inserted rows, sw_err counts
	 * rejected lines, and row is the next insertion index in the error table.
	 */
	private int incnt = 0;
	private int otcnt = 0;
	private int item  = 0;
	private int sw_err = 0;
	private int row = 0;

	/**
	 * Raw text fields of the current line after quote removal; reset to "" before every line.
	 */
	private String sv_no;
	private String sv_name;
	private String sv_point;

	/**
	 * Values copied or parsed from the save area only after their check passes; dataImport writes
	 * them to DbCntl.
	 */
	private int wk_no;
	private String wk_name;
	private int wk_point;

	private File	file = null;
	private String  mode  = null;
	private FileInputStream fis;
	private InputStreamReader isr;
	private BufferedReader br;

    private CnSQLite cnSQLite;
    private DbCntl dbCntl;

    private LogWrite logWrite = new LogWrite();		//LogWriteクラスの実体化
    /**
     * checkItem replaces this field with the object each check returns, then reads the result code
     * and message from it.
     */
    private KaigoItemCheck kaigoItemCheck = new KaigoItemCheck();		//KaigoItemCheckクラスの実体化

/***********************************************************************************
 *
 * 関数名：コンストラクタ
 *
 * 戻り値：なし
 *
 * 機能　：画面を生成し、ＣＳＶ取込を実行する
 *
 ***********************************************************************************/
	public Kaigo6211(JDialog frame, String title,boolean sw, File pfile, String pmode)
	{
		super(frame,title,sw);
		// file and mode must be stored before setItem, because setItem runs the import
		// immediately.
		file = pfile;
		mode = pmode;

		if (CommonArea.osName.substring(0,3).equals("Win")){
			this.setSize(850, 700);
		} else {
			this.setSize(840, 690);
		}

		this.setLocationRelativeTo(null);

		this.add(getJPanel(),null);

			// The whole import, including any confirmation dialogs, runs here, so the dialog first
			// appears with the finished counts and error list.
			this.setItem();

			this.setVisible(true);

	}
/***********************************************************************************
 *
 * 関数名：パネル生成
 *
 * 戻り値：なし
 *
 * 機能　：パネルを生成し、フレームにセットする
 *
 ***********************************************************************************/
	private JPanel getJPanel()
	{
		if (jPanel == null) {
			jPanel = new JPanel();
			jPanel.setBackground(new Color(240, 255, 255));
			jPanel.setPreferredSize(new Dimension(160,160));
			jPanel.setLayout(null);
		}
		return jPanel;
	}

/***********************************************************************************
 *
 * 関数名：戻るボタン
 *
 * 戻り値：戻るボタンオブジェクト
 *
 * 機能　：戻るボタンを生成し、イベントリスナーをセットする
 *
 ***********************************************************************************/
	private JButton getBtnend() {
		if (btnend == null) {
			btnend = new JButton();

			btnend.setBounds(740, 10, 80, 30);
			btnend.setText("戻る");
			btnend.setFocusable(false);

			btnend.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Hides the modal dialog so the caller's constructor call returns.
					setVisible(false);

				}
			});
		}
		return btnend;
	}

/***********************************************************************************
 *
 * 関数名：ＪＳｃｒｏｌｌＰａｎｅ
 *
 * 戻り値：ＪＳｃｒｏｌｌＰaｎｅオブジェクト
 *
 * 機能　：ＪＳｃｒｏｌｌＰａｎｅ生成
 *
 ***********************************************************************************/
    private JScrollPane getJScrollPane() {
        if (jScrollPane == null) {
            jScrollPane = new JScrollPane();
        jScrollPane.setBounds(20, 50, 800, 600);
        jScrollPane.setViewportView(getJTable());
        }
        return jScrollPane;
    }
/***********************************************************************************
 *
 * 関数名　　ＪＴａｂｌｅ
 *
 * 戻り値：ＪＴａｂｌｅオブジェクト
 *
 * 機能　：ＪＴａｂｌｅ
 *
 ***********************************************************************************/
    private JTable getJTable() {
        if (jTable == null) {
//            TableModelを作成します。
            model = new DefaultTableModel(rowData,cname){
                private static final long serialVersionUID = 1L;

                // Returning false for every cell keeps the error list read-only.
                public boolean isCellEditable(int row,int column){
                    //セルを編集不可にする
                    return false;
                }

            };
//            テーブルを作成します。
            jTable = new JTable(model);
//            ヘッダーだけを取得します。
            JTableHeader jHeader = jTable.getTableHeader();
//          セルの再配置と大きさの変更を許可しない仕様に設定します。
            jHeader.setResizingAllowed(false);
            jHeader.setReorderingAllowed(false);
//            表の大きさ調整
            jTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);		//自動調整OFF
//            マルチセレクションの禁止
            jTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);		//選択モード ＝　単一行のみ選択可能

//          フォーカス移動禁止
            jTable.setFocusable(false);		//移動無し

//          行高さの調整
            jTable.setRowHeight(25);

//          カラム幅の調整
           jTable.getColumnModel().getColumn(0).setPreferredWidth(50);
           // Widths 50 + 750 = 800 match the scroll pane width, since auto resize is off.
           jTable.getColumnModel().getColumn(1).setPreferredWidth(750);
        }
        return jTable;
    }

/***********************************************************************************
 *
 * 関数名：setItem
 *
 * 戻り値：なし
 *
 * 機能　：パネルにオブジェクトをセットする
 *
 ***********************************************************************************/
	private void setItem()
	{
		msg = new JLabel();
		msg.setBounds(20, 20, 400, 20);
		msg.setText(" ");
		jPanel.add(msg,null);

        jPanel.add(getBtnend(),null);
        jPanel.add(getJScrollPane(), null);

        // Rows are removed from the last index down so a removal never shifts an index still to be
        // visited; this drops the blank starter row so error rows start at index 0.
        int i = (model.getRowCount() - 1);
        for (; i >= 0;i--){
        	model.removeRow(i);
        }
		// A false result means an insert failed or an exception occurred; in both cases the
		// transaction was rolled back.
		if (dataImport() == false) {
			JOptionPane.showMessageDialog(null, "取込処理でエラーが発生しました。", "確認", JOptionPane.ERROR_MESSAGE);
		}
	}
/****************************************************************************
 * dataImport  ﾃﾞｰﾀｲﾝﾎﾟｰﾄ処理
 *
 * 戻り値：boolean　true:正常 false:異常
 *
 * 機能　：取込データを各テーブルにセットする
 *
 ****************************************************************************/
	private boolean dataImport()
	{
		boolean rtncode = false;
		boolean rtn = true;
		String s1 = null;
		String[] sv_item = new String[3];		//CSV項目格納用作業エリア

    	Date    edt = new Date();
    	// One timestamp down to milliseconds serves as both add and update date for every row of
    	// this run.
    	SimpleDateFormat sdfo = new SimpleDateFormat("yyyyMMddHHmmssSSS");
    	String kDate = sdfo.format(edt);

    	try{
    		cnSQLite = new CnSQLite();						    //DBに接続
    		dbCntl   = new DbCntl();
    		// With auto-commit off, the delete and all inserts form one transaction, so a rollback
    		// also restores the deleted rows.
    		cnSQLite.dataAutoCommit(false);

    		// In "new" mode all existing CARELEVEL rows are removed before any line is read.
    		if(mode.equals("new")){
				//------------------------
				//関連テーブル初期化
				//------------------------
				//cntltbl
				sqlQuery = "";
				sqlQuery +=  " DELETE";
				sqlQuery +=  " FROM";
				sqlQuery +=  " cntltbl";
				sqlQuery +=  " WHERE";
				sqlQuery +=  " code = 'CARELEVEL'";

				dbCntl.dataDelete(sqlQuery,programname);
			}
    		sw_err = 0;

        	fis = new FileInputStream(file);
        	// The file is decoded as Shift_JIS.
        	isr = new InputStreamReader(fis,"SJIS");
        	br = new BufferedReader(isr);
        	while ((s1 = br.readLine()) != null){
    			incnt++;				//１行読込ごとに＋１
    			// The first line is a header: it is counted in incnt but never checked or stored.
    			if (incnt == 1){
    				//見出し行は読み飛ばす
    				continue;
    			}
        		clearSaveArea();
        		sv_item = new String[3];
        		// String.split drops trailing empty fields, so a line such as 7,name, yields two
        		// items, not three; the returned array replaces the preallocated one.
        		sv_item = s1.split(",");

        		item = sv_item.length;
        		// Missing fields keep "" from clearSaveArea, so a short line is judged on empty
        		// values and never on the previous line's data.
        		setSaveArea(sv_item,item);

        		rtn = checkItem();

				// Each valid line becomes one control row: code CARELEVEL, the CSV code as no, the
				// fixed name, the care-level name in stritem01 and the limit points in intitem01.
				// Every other item is blank or zero.
				if (rtn) {
					// cntltbl
					dbCntl.id = 0;
					dbCntl.code = "CARELEVEL";
					dbCntl.no = wk_no;
					dbCntl.name = "介護度";
					dbCntl.stritem01 = wk_name;
					dbCntl.stritem02 = "";
					dbCntl.stritem03 = "";
					dbCntl.stritem04 = "";
					dbCntl.stritem05 = "";
					dbCntl.stritem06 = "";
					dbCntl.stritem07 = "";
					dbCntl.stritem08 = "";
					dbCntl.stritem09 = "";
					dbCntl.stritem10 = "";
					dbCntl.stritem11 = "";
					dbCntl.stritem12 = "";
					dbCntl.stritem13 = "";
					dbCntl.stritem14 = "";
					dbCntl.stritem15 = "";
					dbCntl.intitem01 = wk_point;
					dbCntl.intitem02 = 0;
					dbCntl.intitem03 = 0;
					dbCntl.intitem04 = 0;
					dbCntl.intitem05 = 0;
					dbCntl.intitem06 = 0;
					dbCntl.intitem07 = 0;
					dbCntl.intitem08 = 0;
					dbCntl.intitem09 = 0;
					dbCntl.intitem10 = 0;
					dbCntl.decitem01 = 0;
					dbCntl.decitem02 = 0;
					dbCntl.decitem03 = 0;
					dbCntl.decitem04 = 0;
					dbCntl.decitem05 = 0;
					dbCntl.adddate = kDate;
					dbCntl.uptdate = kDate;

					// A failed insert rolls back the whole run and returns false at once, so no
					// later line is read.
					rtncode = dbCntl.dataInsert(programname);
					if (rtncode == false) {
						cnSQLite.dataRollback();
						return rtncode;
					}
					otcnt++;

				} else {
					// checkItem has already listed the rejected line in the error table; only the
					// count is kept here.
					sw_err++;
				}
        	}

			// Example: a header and three records, one of which fails, give "input = 4    output =
			// 2".
			msg.setText("input = " + Integer.toString(incnt) + "    " + "output = " + Integer.toString(otcnt));
			String wk_msg="";
			br.close();
			isr.close();
			fis.close();

			// The CSV is deleted only after an error-free commit; when errors exist the file is
			// kept whatever the user answers.
			if (sw_err == 0){
				cnSQLite.dataCommit();

				deleteCsv(file);
			} else {
				wk_msg="エラーがありました。エラー以外登録しますか！";
				// YES commits the valid rows (and, in "new" mode, the delete); NO rolls back
				// everything.
				int rtnc = JOptionPane.showConfirmDialog(null, wk_msg, "確認", JOptionPane.YES_NO_OPTION);
				if (rtnc == JOptionPane.YES_OPTION) {
					cnSQLite.dataCommit();
				} else {
					cnSQLite.dataRollback();
				}
			}

			cnSQLite.dataAutoCommit(true);
			// true is returned even when the user chose to roll back, so the caller shows its
			// error only for insert failures or exceptions.
			rtncode = true;

    	} catch (Exception e) {

    		// Any exception, such as an I/O error or a NumberFormatException from parsing, rolls
    		// back the run. It is logged with the program name, the top stack frame's line, the
    		// exception class and the message.
    		cnSQLite.dataRollback();

    		StackTraceElement [] st = e.getStackTrace();
    		String strLog = programname + "="+ st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
    		logWrite.logWrite(strLog);
    		e.printStackTrace();
        	rtncode = false;
        } finally {
    		// The DB handles are closed on every path, including the early return after a failed
    		// insert.
    		dbCntl.closeDB(programname);
    		cnSQLite.closeCN();
    	}
        return rtncode;
    }
	/****************************************************************************
	 * checkItem
	 * 引数１：なし
	 * 戻り値：boolean 正常：true, エラー:false
	 *
	 * 機能　：引数の項目をチェックする
	 *
	 ****************************************************************************/
	private boolean checkItem() {

		// Checks run in the order code, care-level name, limit points. The first failure adds one
		// error row with the line number and message and stops, so each bad line yields exactly
		// one row.
		boolean rtn = true;

//		コード    *
		kaigoItemCheck = kaigoItemCheck.checkcode(sv_no, true);			//true: 必須入力
		rtn = setRtnCode(kaigoItemCheck);
		if (!rtn) {
			Vector<String> vec = new Vector<String>();		//可変配列インスタンス
			vec.add(Integer.toString(incnt));														//NO
			vec.add(kaigoItemCheck.getErrmsg());												//エラー内容
			model.insertRow(row,vec);
			row++;
			return false;
		}
		// parseInt runs only after checkcode accepts the value; text it cannot parse still throws,
		// which dataImport's catch turns into a full rollback.
		wk_no = Integer.parseInt(sv_no);
//		介護度
		kaigoItemCheck = kaigoItemCheck.checkservname(sv_name, true);			//true: 必須入力
		rtn = setRtnCode(kaigoItemCheck);
		if (!rtn) {
			Vector<String> vec = new Vector<String>();		//可変配列インスタンス
			vec.add(Integer.toString(incnt));														//NO
			vec.add(kaigoItemCheck.getErrmsg());												//エラー内容
			model.insertRow(row,vec);
			row++;
			return false;
		}
		wk_name = sv_name;
//		限度点数
		kaigoItemCheck = kaigoItemCheck.checkpoint(sv_point.replace(",", ""), true);			//true: 必須入力
		rtn = setRtnCode(kaigoItemCheck);
		if (!rtn) {
			Vector<String> vec = new Vector<String>();		//可変配列インスタンス
			vec.add(Integer.toString(incnt));														//NO
			vec.add(kaigoItemCheck.getErrmsg());												//エラー内容
			model.insertRow(row,vec);
			row++;
			return false;
		}
		wk_point = Integer.parseInt(sv_point.replace(",", ""));

		return true;
	}

	/****************************************************************************
		 * setRtnCode
		 * 引数１：KaigoItemCheck  p_obj
		 * 戻り値：boolean 正常：true, エラー:false
		 *
		 * 機能　：チェック結果のリターンコードを返す
		 *
		 ****************************************************************************/
			private boolean setRtnCode(KaigoItemCheck p_obj){

				boolean rtncode = true;	//戻り値
				// Mirrors the check object's result code.
				if (p_obj.getRtncode()) {				//パラメータのリターンコードが正常の場合trueが戻る
					rtncode = true;
				} else {
					rtncode = false;

				}
				return rtncode;

			}



	/****************************************************************************
	 * deleteCsv  入力ファイルを削除する処理
	 * 引数１：File  ファイルオブジェクト
	 * 戻り値：なし
	 *
	 * 機能　：入力ファイルを削除する
	 *
	 ****************************************************************************/
	private void deleteCsv(File p_file) {
		// A new File is built from the path and deleted; if that fails a message is shown, but the
		// import still counts as successful.
		String fileName = p_file.toString();
	    File file = new File(fileName);
	    if (!file.delete()) {
	    	String msg = "ファイルの削除に失敗しました。";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.YES_NO_OPTION);
		}
	}

	/****************************************************************************
	 * clearSaveArea  保存エリアクリア処理
	 * 引数１：なし
	 * 戻り値：なし
	 *
	 * 機能　：保存エリアをクリアする。
	 *
	 ****************************************************************************/
	private void clearSaveArea(){

        // Called before every data line so that fields the line does not supply are empty strings.
        sv_no       = "";
        sv_name     = "";
        sv_point   = "";

	}
	/****************************************************************************
	 * setSaveArea  保存エリアセット処理
	 * 引数１：String[] sv_item　CSVレコード
	 * 引数２：int      item　CSV項目数
	 * 戻り値：なし
	 *
	 * 機能　：保存エリアをセットする（"は除去する）
	 *
	 ****************************************************************************/
	private void setSaveArea(String[] sv_item,int item){

		final String lit01 = "\"";
		final String lit02 = "";

		// Each field is taken only if the split produced it; every double quote in the field is
		// removed, so "12" in quotes becomes 12.
		if (item < 1){
			return;
		}
		sv_no   = sv_item[0].replaceAll(lit01,lit02);   //コード
		if (item < 2){
			return;
		}
		sv_name  = sv_item[1].replaceAll(lit01,lit02);		//介護度
		if (item < 3){
			return;
		}
		sv_point = sv_item[2].replaceAll(lit01,lit02);	//限度点数

	}
}
