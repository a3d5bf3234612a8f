/*
 * Shows a dialog that lists helper records from helptbl, filtered by a kana group chosen in a
 * combo box, with each helper's total time for the displayed month. setItem lays out the
 * components, takes the starting month from CommonArea.planyymm and fills the combo. The combo,
 * the month buttons and row clicks all lead to setInitial, which rebuilds both table models from
 * the database. A hidden second table holds each row's id and facility at the same row index as
 * the visible table, so a click on a row reads its keys there and opens Kaigo1121 for that helper
 * and month.
 */
package elritro;

import connect.CnSQLite;

import dbaccess.DbHelp;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;
import java.text.DecimalFormat;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

import subroutine.CommonArea;
import subroutine.KaigoComboData;
import subroutine.KaigoSetDate;
import subroutine.KaigoTotal;
import subroutine.LogWrite;

public class Kaigo1120 extends JDialog {

	private static final long serialVersionUID = 1L;
	
	private final String		prgname = "Kaigo1120";
	public  static JFrame		frame = null;

	/**
	 * Holds this dialog so the anonymous listeners can pass it as the owner of Kaigo1121.
	 */
	private JDialog				jDialog						= null;
    private JPanel 				jPanel 						= null;
	private String				sqlQuery;
	private JButton				btnend						= null;
    private JButton				btnprev						= null;
    private JButton				btnnext						= null;
	private JComboBox<String>	cmbkana						= null;
	private JTable				jTable1						= null;
	private JScrollPane 		jScrollPane1				= null;
	private DefaultTableModel	model1;
	/**
	 * Visible columns are name, kana name, month total as h:mm, and a facility marker; the single
	 * blank row is removed by the first setInitial.
	 */
	private	String[] 	cname1	= {"氏名","ｶﾅ氏名","時間","施設"};
	private	String[][]	rowData1= {
								{"","","",""},
										};
	private JTable				jTable2						= null;
	private JScrollPane 		jScrollPane2				= null;
	private DefaultTableModel	model2;
	/**
	 * Hidden parallel columns hold the helper id and the facility code, kept row-aligned with
	 * model1.
	 */
	private final String[] 	cname2	= {"id","facility"};
	private final String[][]	rowData2= {
								{"",""},
								};
	private JTextField			txtyymm						= null;
    private JLabel				lblmsg						= null;

	/**
	 * First day of the displayed month in yyyymmdd form (yyyymm * 100 + 1); setInitial derives the
	 * totals range from it.
	 */
	private	int					savdate					= 0;
	/**
	 * Displayed month as yyyymm, passed to Kaigo1121 when a row is clicked.
	 */
	private	int					savyymm					= 0;
	private	String				fmtyymm					= "";

	private	CnSQLite			cnSQLite;
	private	DbHelp				dbHelp;
	private	ResultSet			rsHelp;

	private	LogWrite			logWrite = new LogWrite();
	private final KaigoSetDate	kaigoSetDate = new KaigoSetDate();

	/**
	 * Hours are unpadded and minutes (next line) always take two digits, so 125 minutes prints as
	 * "2:05".
	 */
	DecimalFormat				fmthh = new DecimalFormat("#0");
	DecimalFormat				fmtmm = new DecimalFormat("00");
	@SuppressWarnings("unchecked")

	//コンストラクタ
	public Kaigo1120(JFrame f,String title,boolean model) {
		// Order matters: the panel must exist before setItem adds components to it, and initClear
		// empties the component fields so each lazy getter creates a new component.
		super(f,title,model);
		this.jDialog = this;
		//ウィンドウサイズ指定
		if(CommonArea.osName.substring(0, 3).equals("Win")){
			setSize(430,670);
		}else{
			setSize(420,660);
		}
		//出力位置(Nullの時は画面のセンター)
		setLocationRelativeTo(null);
	    //パネル追加
        add(getJPanel(),null);
        //テーブルアイテムのクリア
        initClear();
        //テーブルアイテムの設定
        setItem();
        //表示
        setVisible(true);
	}
	
    //	JPanel
	private JPanel getJPanel() {
		if(jPanel == null) {
			jPanel = new JPanel();
			jPanel.setBackground(new Color(255,255,240));
			jPanel.setPreferredSize(new Dimension(420,660));
			jPanel.setLayout(null);
		}
		return jPanel;
	}
	//	戻る釦
	private JButton getBtnend(){
		if(btnend == null){
			btnend = new JButton();
			btnend.setBounds(320,10,80,30);
			btnend.setText("戻る");
			btnend.setFocusable(false);
			btnend.addActionListener(
				new ActionListener(){
					public void actionPerformed(ActionEvent e){
						// The dialog is only hidden here, not disposed.
						setVisible(false);
					}
				}
			);
		}
		return btnend;
	}
	//	前月釦
    private JButton getBtnprev(){
        if(btnprev == null){
            btnprev = new JButton();
            btnprev.setBounds(20, 20, 49, 20);
            btnprev.setText("<");
			btnprev.setFocusable(false);
			btnprev.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
			        // addMonth leaves its results in KaigoSetDate's static fields, so they are
			        // copied back at once; the list is then reloaded for the current kana group in
			        // the new month.
			        kaigoSetDate.addMonth(savdate,-1);
			        savdate = KaigoSetDate.savdate;
			        savyymm = KaigoSetDate.savyymm;
			        fmtyymm = KaigoSetDate.fmtyymm;
			        txtyymm.setText(fmtyymm);
					int ix = cmbkana.getSelectedIndex();
					String kanagrp = CommonArea.aryKanaCode[ix];
					setInitial(kanagrp);
				}
			});
        }
        return btnprev;
    }
	//	翌月釦
    private JButton getBtnnext(){
        if(btnnext == null){
            btnnext = new JButton();
            btnnext.setBounds(190, 20, 49, 20);
            btnnext.setText(">");
			btnnext.setFocusable(false);
			btnnext.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
			        // Same steps as the previous-month button, one month forward.
			        kaigoSetDate.addMonth(savdate,1);
			        savdate = KaigoSetDate.savdate;
			        savyymm = KaigoSetDate.savyymm;
			        fmtyymm = KaigoSetDate.fmtyymm;
			        txtyymm.setText(fmtyymm);
					int ix = cmbkana.getSelectedIndex();
					String kanagrp = CommonArea.aryKanaCode[ix];
					setInitial(kanagrp);
				}
			});
        }
        return btnnext;
    }
	//	年月表示
    private JTextField getTxtyymm(){
        if(txtyymm == null){
            txtyymm = new JTextField();
            txtyymm.setBounds(70,20,119,20);
            txtyymm.setFocusable(false);
            txtyymm.setHorizontalAlignment(JTextField.CENTER);
        }
        return txtyymm;
    }
	//	区分
    private JComboBox<String> getCmbkana(){
        if(cmbkana == null){
            cmbkana = new JComboBox<String>();
            cmbkana.setBounds(250,20,60,20);
            cmbkana.setBackground(Color.white);
            cmbkana.setMaximumRowCount(20);
			cmbkana.addActionListener(new ActionListener(){
				@Override
				public void actionPerformed(ActionEvent e) {
					// The selected index picks the code at the same index of
					// CommonArea.aryKanaCode, so aryKanaName and aryKanaCode must line up entry
					// for entry.
					int ix = cmbkana.getSelectedIndex();
					String kanagrp = CommonArea.aryKanaCode[ix];
					setInitial(kanagrp);
				}
			});
        }
        return cmbkana;
    }
	//	スクロール１
	private JScrollPane getJScrollPane1(){
		if(jScrollPane1 == null){
			// 20 and 30 are the ScrollPaneConstants values for showing the vertical and horizontal
			// scroll bars only as needed.
			jScrollPane1 = new JScrollPane(20,30);
			jScrollPane1.setBounds(20,50,380,570);
			jScrollPane1.setViewportView(getJTable1());
		}
		return jScrollPane1;
	}
	//	テーブル１
	private JTable getJTable1(){
		if(jTable1 == null){
			model1 = new DefaultTableModel(rowData1,cname1){
				private static final long serialVersionUID = 1L;
				@Override
				public boolean isCellEditable(int p_row,int p_column){
					// Cells are read-only; rows change only through setInitial.
					return false;
				}
			};
			jTable1 = new JTable(model1);
			JTableHeader	jHeader = jTable1.getTableHeader();
			jHeader.setResizingAllowed(false);
			jHeader.setReorderingAllowed(false);
			jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			jTable1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			jTable1.setFocusable(false);
			jTable1.setRowHeight(25);
			jTable1.getColumnModel().getColumn(0).setPreferredWidth(120);
			jTable1.getColumnModel().getColumn(1).setPreferredWidth(120);
			jTable1.getColumnModel().getColumn(2).setPreferredWidth(60);
			jTable1.getColumnModel().getColumn(3).setPreferredWidth(60);
			jTable1.addMouseListener(new MouseAdapter(){
				@Override
				public void mousePressed(MouseEvent e){
					//選択された行で分岐
					int i = jTable1.getSelectedRow();
					if(i != -1){
						// Row index i is valid in jTable2 because setInitial adds rows to both
						// models in the same loop; the cells hold boxed ints, which the casts
						// unbox.
						int wrkhelpid = (int)jTable2.getValueAt(i, 0);
						String wrkhelpname = (String)jTable1.getValueAt(i, 0);
						int wrkfacility = (int)jTable2.getValueAt(i, 1);

						new Kaigo1121(jDialog,"スケジュール照会(Kaigo1121)",true,savyymm,wrkhelpid,wrkhelpname,wrkfacility);
						//選択の解除
						jTable1.clearSelection();

						// After Kaigo1121 is created, the list is rebuilt for the current group
						// and month.
						int ix = cmbkana.getSelectedIndex();
						String kanagrp = CommonArea.aryKanaCode[ix];
						setInitial(kanagrp);
					}
				}
			});
		}
		return jTable1;
	}
	//	スクロール２
	private JScrollPane getJScrollPane2(){
		if(jScrollPane2 == null){
			jScrollPane2 = new JScrollPane(20,30);
			jScrollPane2.setBounds(400,50,90,570);
			jScrollPane2.setViewportView(getJTable2());
			// Never shown; it only stores the keys for jTable1's rows.
			jScrollPane2.setVisible(false);
		}
		return jScrollPane2;
	}
	//	テーブル２
	private JTable getJTable2(){
		if(jTable2 == null){
			model2 = new DefaultTableModel(rowData2,cname2){
				private static final long serialVersionUID = 1L;
				@Override
				public boolean isCellEditable(int p_row,int p_column){
					return false;
				}
			};
			jTable2 = new JTable(model2);
			JTableHeader	jHeader = jTable2.getTableHeader();
			jHeader.setResizingAllowed(false);
			jHeader.setReorderingAllowed(false);
			jTable2.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			jTable2.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			jTable2.setFocusable(false);
			jTable2.setRowHeight(25);
			jTable2.getColumnModel().getColumn(0).setPreferredWidth(35);
			jTable2.getColumnModel().getColumn(1).setPreferredWidth(35);
			jTable2.addMouseListener(new MouseAdapter(){
				@Override
				public void mousePressed(MouseEvent e){
				}
			});
		}
		return jTable2;
	}
	//	テーブルアイテムのクリア
	private void initClear() {
		// With these fields null, each getter called from setItem builds its component anew.
		this.btnend					= null;
		this.btnprev				= null;
		this.btnnext				= null;
		this.jScrollPane1			= null;
		this.jTable1				= null;
		this.jScrollPane2			= null;
		this.jTable2				= null;
	}
	//	テーブルの設定
	private void setItem(){
        //メッセージ
        lblmsg = new JLabel();
        lblmsg.setBounds(220,620,250,19);
        lblmsg.setForeground(Color.red);
        lblmsg.setText("");
        jPanel.add(lblmsg);
        //	パネルに配置
		jPanel.add(getBtnend(),null);
		jPanel.add(getBtnprev(),null);
		jPanel.add(getBtnnext(),null);
		jPanel.add(getTxtyymm(),null);
		jPanel.add(getCmbkana(),null);
		jPanel.add(getJScrollPane1(),null);
		jPanel.add(getJScrollPane2(),null);

		//	計画年月
        savdate = CommonArea.planyymm * 100 + 1;
        savyymm = CommonArea.planyymm;
        kaigoSetDate.fmtDate(savdate);
        fmtyymm = KaigoSetDate.fmtyymm;
        txtyymm.setText(fmtyymm);
		//	氏名コンボボックス(カナ区分)初期設定
		cmbkana.removeAllItems();
		for (int i = 0; i < CommonArea.aryKanaName.length; i++) {
			cmbkana.addItem(CommonArea.aryKanaName[i]);
		}
		//	最初は先頭の区分を選択
		cmbkana.setSelectedIndex(0);
		String kanagrp = CommonArea.aryKanaCode[0];
		setInitial(kanagrp);
	}

	private void setInitial(String kanagrp) {
		//	テーブルクリア
		for(int i = (model1.getRowCount() - 1);i >= 0;i--){
			model1.removeRow(i);
		}
		for(int i = (model2.getRowCount() - 1);i >= 0;i--){
			model2.removeRow(i);
		}
		//	種別コンボ読み込み
		KaigoComboData kaigoComboData = new KaigoComboData();
		KaigoComboData.DtCmbkindData dtCmbkindData =
											kaigoComboData.getCmbkindData("tbl");
		// These kind ids fix how many per-kind times are read back from KaigoTotal.getTime below.
		int 	[] arykindid = dtCmbkindData.getSavid();
		//	時間集計開始/終了設定
		int wrkym = savdate / 100;
		int wrksymd = wrkym * 100 + 1;
		int wrkeymd = wrkym * 100 + 31;
		//	読込
		try{
			//	データベースをオープンする
			cnSQLite = new CnSQLite();
			//	DBクラス生成
			dbHelp = new DbHelp();
			//	レコードを読み込む
			rsHelp = null;

			sqlQuery = "";
			sqlQuery += " SELECT";
			sqlQuery += " id,name1,name2,kana1,kana2,facility";
			sqlQuery += " FROM";
			sqlQuery += " helptbl AS help";
			//	カナ区分で絞り込み
			if(kanagrp != "all") {
				sqlQuery += " WHERE";
				sqlQuery += "     SUBSTR(kana1,1,1) " + kanagrp;
			}
			sqlQuery += " ORDER BY";
			// Rows come grouped by facility, then in kana order, and both models receive them in
			// that order.
			sqlQuery += " facility,kana1,kana2";

	        //	一覧を読込
			rsHelp = dbHelp.readSequential(sqlQuery,prgname);
		    // The loop ends when readNext returns null; each pass adds one row to both models.
		    while (rsHelp != null) {
		        int id = rsHelp.getInt("id");
		        String name = rsHelp.getString("name1") +
		        		      rsHelp.getString("name2");
		        String kana = rsHelp.getString("kana1") +
		        		      rsHelp.getString("kana2");
		        int    facility = rsHelp.getInt("facility");
		        String facilityname  = "";
		        // Only facility code 1 gets the marker; any other value leaves the column blank.
		        if(facility == 1) {
		        	facilityname = "施設";
		        }
		        //	種別単位の時間を集計
		        KaigoTotal kaigoTotal = new KaigoTotal();
		        	  kaigoTotal = kaigoTotal.getTime(
		        			  		rsHelp.getInt("id"),
		        			  		wrksymd,
		        			  		wrkeymd,
		        			  		arykindid
		        			  	);
		        int [] arytime = kaigoTotal.getSavTime();
		        int sumtime = 0;
		        // One time per kind id is summed; arytime is read only up to arykindid.length.
		        for(int i = 0;i < arykindid.length;i++) {
		        	sumtime += arytime[i];
		        }
		        //	合計時間を表記変換
		        String fmttime = "";
		        // A zero total leaves the cell empty instead of showing 0:00; otherwise 125 splits
		        // into 2 hours and 5 minutes, giving "2:05".
		        if(sumtime != 0) {
					int  wrkhh = sumtime / 60;
					int  wrkmm = sumtime % 60;
					fmttime = fmthh.format(wrkhh) + ":" + fmtmm.format(wrkmm);
		        }
		        //	テーブルに出力
		        model1.addRow(new Object[] {
		        		name,
		        		kana,
		        		fmttime,
		        		facilityname
  			    	});
		        //	テーブルに出力(非表示)
		        model2.addRow(new Object[] {
		        		id,
		        		facility
  			    	});
				rsHelp = dbHelp.readNext(prgname);
		    }

			//	レンダラー設定
			jTable1.setDefaultRenderer(Object.class,
						new Kaigo1120.MyRenderer());

        //	読込エラー
        }catch (Exception e){
     		// The log entry holds the program name, the line of the top stack frame, the exception
     		// class and its message.
     		StackTraceElement[] st = e.getStackTrace();
    		String  strLog = prgname + "=" +
     						 st[0].getLineNumber() + " " +
     						 e.getClass().getName() + ": " +
     						 e.getMessage();
    		logWrite.logWrite(strLog);
        	e.printStackTrace();
        }finally{
            //	リソースの解放
            dbHelp.closeDB(prgname);
            cnSQLite.closeCN();
        }
	}

	//	縞模様の背景と列ごとの文字揃えをセットするためのクラス。
	private static class MyRenderer extends DefaultTableCellRenderer {

		private static final long serialVersionUID = 1L;

		@Override
		public Component getTableCellRendererComponent(
				JTable table,
				Object value,
				boolean isSelected,
				boolean hasFocus,
				int row,
				int column){

			// Name and kana columns align left, the time right, and the facility marker centered.
			switch(column){
			case 0:
			case 1:
				setHorizontalAlignment(JLabel.LEFT);
			    break;
			case 2:
				setHorizontalAlignment(JLabel.RIGHT);
			    break;
			default:
				setHorizontalAlignment(JLabel.CENTER);
			    break;
			}
			// Even rows get white and odd rows light gray; the background is set before the super
			// call so the returned label uses it unless the cell is selected.
			if(row % 2 == 0) {
				setBackground(new Color(255,255,255));
			} else {
				setBackground(new Color(240,240,240));
			}
			return super.getTableCellRendererComponent(
					table,value,isSelected,hasFocus,row,column);
		}
	}
}
