/*
 * Imports a Shift_JIS CSV of service master rows into the servtbl table and shows a table of the
 * rows it rejected. The constructor builds the panel, then calls setItem, which clears the error
 * table and runs dataImport, so the import finishes before setVisible shows the dialog. dataImport
 * opens one transaction. In "new" mode it empties servtbl first. It then skips the header line
 * and, for each later line, resets the sv_ fields, fills them with setSaveArea, converts them to
 * wk_ fields in checkItem and inserts the row through dbServ. checkItem adds one error row per
 * rejected line. If nothing was rejected, dataImport commits and deletes the CSV; otherwise it
 * asks the user whether to commit the valid rows.
 */
package garretec;

import connect.CnSQLite;

import dbaccess.DbKind;
import dbaccess.DbServ;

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
 *  サービスマスター用 CSVファイル取り込み
 */
public class Kaigo6231 extends JDialog {

	private static final long serialVersionUID = 1L;

	/**
	 * Passed as the caller tag to every DbServ and DbKind call, and used as the prefix of the log
	 * line in dataImport.
	 */
	private final String programname = "Kinmu6231";
	public static JFrame frame =null;
	public static JDialog jDialog = null;
    private JPanel jPanel = null;
    private String sqlQuery="";
    private JButton btnend = null;
    private JLabel msg = null;
    private JTable jTable = null;
    private JScrollPane jScrollPane = null;
    private DefaultTableModel model;
	/**
	 * Column 0 holds incnt at the time of the error, and column 1 holds the message.
	 */
	private String[] cname = {"ﾚｺｰﾄﾞ№","ｴﾗｰ内容"};
	/**
	 * A single blank placeholder row, which setItem removes before the import starts.
	 */
	private String[][] rowData = { {"","" }, };

  	/**
  	 * incnt counts every line read, header included, so it equals the file line number; the first
  	 * data line is record 2. otcnt counts only rows that were inserted.
  	 */
  	private int incnt = 0;
  	private int otcnt = 0;
  	private int item = 0;
  	/**
  	 * Counts lines rejected by checkItem; any non-zero value leads to the confirm prompt in
  	 * dataImport.
  	 */
  	private int sw_err = 0;
  	/**
  	 * Next insert index in the table model, so error rows appear in file order.
  	 */
  	private int row = 0;
  	/**
  	 * Raw text of the current CSV line with quotes stripped; the value is "" whenever the line has
  	 * no such column.
  	 */
  	private String sv_seq;
  	private String sv_name;
  	private String sv_kind;
  	private String sv_period;
  	private String sv_min;
  	private String sv_max;
  	private String sv_point;
  	private String sv_amountunit;
  	/**
  	 * Converted values that checkItem fills; they are copied into dbServ only when every check
  	 * passes.
  	 */
  	private double wk_seq;
  	private String wk_name;
  	private int wk_kind;
  	private int wk_period;
  	private int wk_min;
  	private int wk_max;
  	private int wk_point;
  	private int wk_amountunit;
  	private File file=null;
  	/**
  	 * "new" empties servtbl before the import; any other value adds to the existing rows. mode
  	 * must not be null, because equals is called on it.
  	 */
  	private String mode=null;

  	private FileInputStream fis;
  	private InputStreamReader isr;
  	private BufferedReader br;

  	/** DB用宣言 **/
    private CnSQLite cnSQLite;
    private DbServ dbServ;
    private DbKind dbKind;
    private ResultSet rsKind;
    private LogWrite logWrite = new LogWrite();

  	private KaigoItemCheck kaigoItemCheck = new KaigoItemCheck();

	public Kaigo6231(JDialog p, String t, boolean f, File file,String mode ) {
		super(p, t, f);
		this.file = file;
		this.mode = mode;
		// osName needs at least three characters, or substring throws.
		if (CommonArea.osName.substring(0,3).equals("Win")) {
			this.setSize(850,700);
		} else {
			this.setSize(840,690);
		}

		//ウィンドウの中央に表示
		this.setLocationRelativeTo(null);
	    //パネル部品配置
	    this.add(getJPanel(), null);

    	setItem();

	    setVisible(true);
	}

	/**
	 * jPanelの処理
	 */
	private JPanel getJPanel() {

		// Created once. The null layout means each child is placed by its own setBounds.
		if (jPanel == null) {
			jPanel = new JPanel();
			jPanel.setBackground(new Color(240, 255, 255));
			jPanel.setPreferredSize(new Dimension(160, 160));
			jPanel.setLayout(null);
		}
		return jPanel;
	}

	/**
	 *  戻るボタン
	 * @return　JButton
	 */
	private JButton getBtnend() {

    	if (btnend == null) {
    		btnend = new JButton();
    		btnend.setBounds(740, 10, 80, 30);
    		btnend.setText("戻る");
    		btnend.setFocusable(false);
    		btnend.addActionListener(new ActionListener() {
    			public void actionPerformed(ActionEvent e) {

    				setVisible(false);

    			}
    		});
    	}
    	return btnend;
	}

	/**
	 * jScrollPaneの処理
	 */
	private JScrollPane getJScrollPane() {

	    if (jScrollPane == null){
	      jScrollPane = new JScrollPane();
	      jScrollPane.setBounds(20, 50, 800, 600);
	      jScrollPane.setViewportView(getJTable());
	    }
	    return jScrollPane;
	}

	/**
	  * jTableの処理
	 */
	private JTable getJTable() {

	    if (jTable == null) {
	      model = new DefaultTableModel(rowData, cname){
	    	private static final long serialVersionUID = 1L;

	    	//	readonly
		    public boolean isCellEditable(int rowIndex, int columnIndex) {
		      return false;
		    }
		  };
		  jTable = new JTable(model);
	      JTableHeader jHeader = jTable.getTableHeader();
	      jHeader.setResizingAllowed(false);
	      jHeader.setReorderingAllowed(false);
	      // With auto-resize off, the column widths 50 + 750 exactly fill the 800-pixel scroll
	      // pane.
	      jTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
	      jTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	      jTable.setFocusable(false);
	      jTable.setRowHeight(25);
	      // 列幅指定
	      jTable.getColumnModel().getColumn(0).setPreferredWidth(50);
	      jTable.getColumnModel().getColumn(1).setPreferredWidth(750);
	    }
	    return jTable;
	}

	/**
	 *  初期設定
	 */
	private void setItem() {

		// msg
		msg = new JLabel();
		msg.setBounds(20, 20, 400, 20);
		msg.setText(" ");
		jPanel.add(msg,null);
		// 戻るボタン
		jPanel.add(getBtnend(),null);
		// jScrollPane
		jPanel.add(getJScrollPane(),null);
		// Table行削除
		for (int i = model.getRowCount() - 1; i >= 0; i--) {
			model.removeRow(i);
		}
	    // データ取り込み
		if (dataImport() == false) {
			JOptionPane.showMessageDialog(null, "取込処理でエラーが発生しました。", "確認", JOptionPane.ERROR_MESSAGE);
		}
		return;
	}

	/**
	 *  データ取り込み
	 */
	private boolean dataImport()  {

      boolean rtncode = false;
      String s1 = null;

      Date date = new Date();
      // Millisecond timestamp taken once, so every row from one import has the same adddate and
      // uptdate.
      SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmssSSS");
      String nowDate = fmt.format(date);

      	try {
  			// DBインスタンス化
  			cnSQLite = new CnSQLite();
  			dbServ = new DbServ();
  			dbKind = new DbKind();
  			rsKind = null;

  			// With autocommit off, the optional delete and all inserts form one transaction that
  			// is committed or rolled back later.
  			cnSQLite.dataAutoCommit(false);

			/** 新規の場合 **/
	      	if (mode.equals("new")) {
		      	/** 全クリア **/
	      		sqlQuery = "";
	  	      	sqlQuery += " DELETE";
	  	      	sqlQuery += " FROM";
	      		sqlQuery += " servtbl";
	      		// The wipe belongs to the same transaction, so it is undone if an insert fails or
	      		// the user declines the commit.
	      		dbServ.dataDelete(sqlQuery, programname);
	      	}

		    sw_err = 0;

  			fis = new FileInputStream(file);
  			isr = new InputStreamReader(fis,"SJIS");
  			br = new BufferedReader(isr);

		    while((s1 = br.readLine()) != null) {

		    	incnt++;
		    	// 1行目は見出し行
		    	if (incnt == 1) {
		    		continue;
		    	}

				/** １件処理 **/
		    	clearSaveArea();
		    	String  sv_item[]= new String[8];
		    	// A limit of 0 drops trailing empty fields, so "1,a,b,,,,," gives 3 items.
		    	// setSaveArea leaves the rest as "", and checkItem then rejects the line.
		    	sv_item = s1.split(",", 0);
		    	item = sv_item.length;
		    	setSaveArea(sv_item, item);
		       	if ( checkItem() == true ) {
					// The same dbServ fields are overwritten for each row; id and code are always
					// sent as 0.
					dbServ.id = 0;
					dbServ.code = 0;
					dbServ.seq = wk_seq;
					dbServ.name = wk_name;
					dbServ.kindid = wk_kind;
					dbServ.period = wk_period;
					dbServ.min = wk_min;
					dbServ.max = wk_max;
					dbServ.point = wk_point;
					dbServ.amountunit = wk_amountunit;
					dbServ.adddate = nowDate;
					dbServ.uptdate = nowDate;
					rtncode = dbServ.dataInsert(programname);
					if (rtncode != true) {
						// One failed insert rolls back the whole import, the wipe included; the
						// finally block still closes the DB.
						cnSQLite.dataRollback();
						return false;
					}
					otcnt++;
		       	} else {
		       		sw_err++;
		       	}
		    }
		    // For a header plus 10 data lines with 2 rejected, this shows input = 11, output = 8.
		    msg.setText("input = " + Integer.toString(incnt) + "    "
					  + "output = " + Integer.toString(otcnt) );

		    String wk_msg = "";
		    if (sw_err == 0) {
		    	// The CSV is deleted only when no line was rejected; otherwise the file is kept.
		    	cnSQLite.dataCommit();
		    	br.close();
		    	deleteCsv(file);
		    } else {
			    wk_msg = "エラーがありました。エラー以外登録しますか！";
			    int rtn = JOptionPane.showConfirmDialog(null, wk_msg, "確認", JOptionPane.YES_NO_OPTION);
			    // 0 is JOptionPane.YES_OPTION, which commits the valid rows; No rolls back
			    // everything.
			    if (rtn == 0) {
			        cnSQLite.dataCommit();
			    } else {
			    	cnSQLite.dataRollback();
			    }
		    }

		    br.close();
		    isr.close();
		    fis.close();

			// Autocommit is restored before the connection is closed in finally.
			cnSQLite.dataAutoCommit(true);

			// Still true when the user chose to roll back.
			rtncode = true;

		} catch (Exception e) {
			/** roll back **/
  			cnSQLite.dataRollback();		// ロールバック
  	     	// The log line holds the line number of the first stack frame, the exception class and
  	     	// the message.
  	     	StackTraceElement[] st = e.getStackTrace();
  	     	String strLog = programname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
  	  	   	logWrite.logWrite(strLog);
  	  	   	e.printStackTrace();
  	  	    return rtncode;
		} finally {
  			// DBクローズ
  			dbServ.closeDB(programname);
  			dbKind.closeDB(programname);
  			cnSQLite.closeCN();
		}

     return rtncode;
	}

	/**
	 *  項目ﾁｪｯｸ
	 */
	private boolean checkItem() throws SQLException  {

		// Checks run in column order. The first one that fails adds one error row and rejects the
		// line, so each line gets at most one message.
		kaigoItemCheck = kaigoItemCheck.checkseq(sv_seq,true);
		if (setRtnCode(kaigoItemCheck) ==  false) {
			Vector<String> vec = new Vector<String>();
			vec.add(Integer.toString(incnt));
			vec.add(kaigoItemCheck.getErrmsg());
			model.insertRow(row, vec);
			row++;
			return false;
		}
		// The conversion runs only after checkseq reports success.
		wk_seq = Double.parseDouble(sv_seq);
		kaigoItemCheck = kaigoItemCheck.checkservice(sv_name,true);
		if (setRtnCode(kaigoItemCheck) ==  false) {
			Vector<String> vec = new Vector<String>();
			vec.add(Integer.toString(incnt));
			vec.add(kaigoItemCheck.getErrmsg());
			model.insertRow(row, vec);
			row++;
			return false;
		}
		wk_name = sv_name;
		// An empty kind is rejected before any query is run.
		if (sv_kind.equals("")) {
			Vector<String> vec = new Vector<String>();
			vec.add(Integer.toString(incnt));
			vec.add("サービス種類を指定してください。");
			model.insertRow(row, vec);
			row++;
			return false;
		}
		sqlQuery = "";
	    sqlQuery += " SELECT";
	    sqlQuery += " *";
	    sqlQuery += " FROM";
	    sqlQuery += " kindtbl AS kind";
	    sqlQuery += " WHERE";
	    // Single quotes are doubled so the name sits inside the SQL literal; O'Neil becomes
	    // 'O''Neil'.
	    sqlQuery += " name = '" + sv_kind.replace("'", "''") + "'";
	    rsKind = dbKind.readSequential(sqlQuery,programname);
	    // null means no kindtbl row has that name; otherwise the id of the returned row becomes
	    // kindid.
	    if (rsKind == null) {
			Vector<String> vec = new Vector<String>();
			vec.add(Integer.toString(incnt));
			vec.add("サービス種類は存在しません。" + sv_kind);
			model.insertRow(row, vec);
			row++;
			return false;
	    }
	    wk_kind = rsKind.getInt("id");
	    // The four period names map to codes 1 to 4; any other text rejects the line.
	    if (sv_period.equals("早朝")) {
	    	wk_period = 1;
	    } else if (sv_period.equals("日中")) {
	    	wk_period = 2;
	    } else if (sv_period.equals("夜間")) {
	    	wk_period = 3;
	    } else if (sv_period.equals("深夜")) {
	    	wk_period = 4;
	    } else {
			Vector<String> vec = new Vector<String>();
			vec.add(Integer.toString(incnt));
			vec.add("時間帯の指定に誤りがあります。");
			model.insertRow(row, vec);
			row++;
			return false;
	    }
		kaigoItemCheck = kaigoItemCheck.checkinterval(sv_min,true);
		if (setRtnCode(kaigoItemCheck) ==  false) {
			Vector<String> vec = new Vector<String>();
			vec.add(Integer.toString(incnt));
			vec.add(kaigoItemCheck.getErrmsg());
			model.insertRow(row, vec);
			row++;
			return false;
		}
		wk_min = Integer.parseInt(sv_min);
		kaigoItemCheck = kaigoItemCheck.checkinterval(sv_max,true);
		if (setRtnCode(kaigoItemCheck) ==  false) {
			Vector<String> vec = new Vector<String>();
			vec.add(Integer.toString(incnt));
			vec.add(kaigoItemCheck.getErrmsg());
			model.insertRow(row, vec);
			row++;
			return false;
		}
		wk_max = Integer.parseInt(sv_max);
		// min must be strictly below max; 30 and 30 is rejected.
		if (wk_min >= wk_max) {
			Vector<String> vec = new Vector<String>();
			vec.add(Integer.toString(incnt));
			vec.add("時間の大小関係がおかしい。");
			model.insertRow(row, vec);
			row++;
			return false;
		}
		// Commas are removed only for the check; "1,200" is checked as "1200".
		kaigoItemCheck = kaigoItemCheck.checkpoint(sv_point.replace(",", ""),true);
		if (setRtnCode(kaigoItemCheck) ==  false) {
			Vector<String> vec = new Vector<String>();
			vec.add(Integer.toString(incnt));
			vec.add(kaigoItemCheck.getErrmsg());
			model.insertRow(row, vec);
			row++;
			return false;
		}
		wk_point = Integer.parseInt(sv_point);
		// The amount unit maps to 0 or 1; any other value rejects the line.
		if (sv_amountunit.equals("回")) {
			wk_amountunit = 0;
		} else if (sv_amountunit.equals("月")) {
			wk_amountunit = 1;
		} else {
			Vector<String> vec = new Vector<String>();
			vec.add(Integer.toString(incnt));
			vec.add("加算単位の入力エラー。");
			model.insertRow(row, vec);
			row++;
			return false;
		}

		return true;
	}

	/**
	 *  ﾁｪｯｸ状態設定
	 */
	private boolean setRtnCode(KaigoItemCheck itemCheck) {
		// Returns getRtncode unchanged.
		boolean rtncode = true;
		if (itemCheck.getRtncode() == true) {
			rtncode = true;
		} else {
			rtncode = false;
		}
		return rtncode;
	}
	/**
	 *  ﾌｧｲﾙ削除
	 */
	private void deleteCsv(File file) {
		// A failed delete shows a dialog and does not throw.
		String fileName = file.toString();
 		File file1 = new File(fileName);
 		if (file1.delete() == false) {
 			String msg ="ファイルの削除に失敗しました。";
 			JOptionPane.showMessageDialog(null,msg,"確認",JOptionPane.ERROR_MESSAGE);
 		}
	}
	/**
	 *  セーブ領域のクリア
	 */
	private void clearSaveArea() {
	  	// Resetting to "" keeps columns missing from a short line from keeping the previous line's
	  	// values.
	  	sv_seq = "";
	  	sv_name = "";
	  	sv_kind = "";
	  	sv_period = "";
	  	sv_min = "";
	  	sv_max = "";
	  	sv_point = "";
	  	sv_amountunit = "";
	  	return;
	}
	/**
	 *  セーブ領域のセット
	 */
	private void setSaveArea(String[] sv_item, int item) {
		// Every double quote is removed from a field, not only the outer ones. Reading stops at
		// the first missing index, and columns past the eighth are ignored.
		String quote = "\"";
		String empty = "";
		if (item < 1) {
	    	return;
	    }
		sv_seq = sv_item[0].replaceAll(quote,empty);
		if (item < 2) {
	    	return;
	    }
		sv_name = sv_item[1].replaceAll(quote,empty);
		if (item < 3) {
	    	return;
	    }
		sv_kind = sv_item[2].replaceAll(quote,empty);
		if (item < 4) {
	    	return;
	    }
		sv_period = sv_item[3].replaceAll(quote,empty);
		if (item < 5) {
	    	return;
	    }
		sv_min = sv_item[4].replaceAll(quote,empty);
		if (item < 6) {
	    	return;
	    }
		sv_max = sv_item[5].replaceAll(quote,empty);
		if (item < 7) {
	    	return;
	    }
		sv_point = sv_item[6].replaceAll(quote,empty);
		if (item < 8) {
	    	return;
	    }
		sv_amountunit = sv_item[7].replaceAll(quote,empty);
	}
}
