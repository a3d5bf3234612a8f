/*
 * A modal dialog for choosing helpers (介護者) who have plan entries in one month, which then passes
 * the chosen helper ids to one of two print routines. When it opens, it reads a print pattern from
 * cntltbl and takes the month from CommonArea.planyymm. It then fills two tables through setList:
 * the visible jTable1 holds a checkbox, name, kana and mail mark, and the hidden jTable2 holds the
 * helper id at the same row index. The previous and next buttons move the month through
 * KaigoSetDate and refill both tables. The print button collects the ids of ticked rows and hands
 * them to Kaigo2111 or Kaigo2112 with the month's day 1 to day 31 as a yyyymmdd range, so both
 * models must always be filled and cleared together.
 */
package obrenix;

import connect.CnSQLite;

import dbaccess.DbCntl;
import dbaccess.DbHelp;
import dbaccess.DbPlan_Name;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.sql.ResultSet;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

import subroutine.CommonArea;
import subroutine.KaigoSetDate;
import subroutine.LogWrite;

public class Kaigo2110 extends  JDialog{

	private static final long	serialVersionUID	= 1L;
	private final String		prgname				= "Kaigo2110";	//プログラム名

    public static JFrame			frame			= null;
    private JPanel 	jPanel 			= null;
    /**
     * Shared by readCntl and setList, and rebuilt from an empty string before each query.
     */
    private String  sqlQuery;
    private JButton	btnend 	 		= null;
    private JButton btnprev 		= null;
    private JButton btnnext 		= null;
    private JButton	btnprt 	 		= null;
    private JButton btnset 			= null;
    private JButton btnres 			= null;

    private JTable jTable1 = null;
    private JScrollPane jScrollPane1 = null;
    private DefaultTableModel model1;
    /**
     * Column 0 is the print checkbox, and column 3 shows 有 when the helper has a mail address.
     */
    private final String[] cname1 = { "印刷", "介護者", "カナ", "ﾒｰﾙ" };

    private JTable jTable2 = null;
    private JScrollPane jScrollPane2 = null;
    private DefaultTableModel model2;
    private String[] cname2={"id"};
    /**
     * One empty starting row, which setItem removes before any real data is added.
     */
    private String[][] rowData2 =  {{""}};

    private int row=0;
    private JTextField txtyymm=null;
    private JLabel lbl_msg = null;

    /**
     * A yyyymmdd number whose day is always 01, e.g. 12345601 for month 123456; setList and
     * printProc derive their month range from it by dividing by 100.
     */
    private int savdate=0;
    private String fmtyymm="";
    /**
     * 0 selects Kaigo2111 and 1 selects Kaigo2112; printProc calls neither routine for any other
     * value.
     */
    private int prttype=0;

    private CnSQLite cnSQLite;
    private DbCntl dbCntl;
    private DbHelp dbHelp;
    private DbPlan_Name dbPlan_Name;
	/**
	 * The result sets are held as fields because the Db helpers return the current row and advance
	 * through readNext.
	 */
	private ResultSet rsCntl;
	private ResultSet rsHelp;
	private ResultSet rsPlan_Name;

    private LogWrite  logWrite=new LogWrite();
    private final Kaigo2111 kaigo2111=new Kaigo2111();
    private final Kaigo2112 kaigo2112=new Kaigo2112();
    private final KaigoSetDate kaigoSetDate=new KaigoSetDate();


    //コンストラクタ
    public Kaigo2110(JFrame f,String title,boolean model){
        // When model is true the dialog is modal, so the setVisible(true) at the end of this
        // constructor blocks until the dialog is hidden.
        super(f, title, model);


		//OSにより画面サイズを設定
		if(CommonArea.osName.substring(0,3).equals("Win")) {
		    setSize(370, 560);			//Windows環境
		}
		else {
		    setSize(360, 550);			//その他の環境
		}
        setLocationRelativeTo(null); 	//表示中心

        add(getJPanel(),null);			//Panelの配置
        // Nulling the table fields first makes the lazy getters called from setItem build new
        // tables and scroll panes.
        initClear();
        setItem();

        // Returns only after the back button or a successful print hides the dialog.
        setVisible(true);				//Frame表示
    }
    /**
     * Panelを返します。
     * @return JPanel jPanel
     */
    private JPanel getJPanel(){
        if (jPanel == null){
            //JPanel部分生成
            jPanel = new JPanel();
            jPanel.setBackground(new Color(255, 255, 240));
            jPanel.setPreferredSize(new java.awt.Dimension(360,540));
            // With no layout manager, each component is placed by its own setBounds call.
            jPanel.setLayout(null); //null Layoutマネージャ
        }
        return jPanel;
    }
// 機能ボタン ****************************************************************************
    private JButton getBtnend(){
        if (btnend == null){
            //ボタン生成
        	btnend = new JButton();
        	btnend.setBounds( 260,10,80,30);
        	btnend.setText("戻る");
            btnend.setFocusable(false);
            btnend.addActionListener(new java.awt.event.ActionListener(){
                @Override
                public void actionPerformed(java.awt.event.ActionEvent e) {
                    // Only hides the dialog, which ends the modal wait in the constructor.
                    setVisible(false);          	//非表示化
                }
            });
        }
        return btnend;
    }
    private JButton getBtnprev(){
        if (btnprev == null){
            //ボタン生成
        	btnprev = new JButton();
        	btnprev.setBounds( 20,20,49,20);
        	btnprev.setText("<");
            btnprev.setFocusable(false);
            btnprev.addActionListener(new java.awt.event.ActionListener(){
                @Override
                public void actionPerformed(java.awt.event.ActionEvent e) {
                	// addMonth returns its result through KaigoSetDate's static fields, so savdate
                	// and fmtyymm must be read right after the call.
                	kaigoSetDate.addMonth(savdate, -1);
                	savdate=KaigoSetDate.savdate;
                	fmtyymm=KaigoSetDate.fmtyymm;
                	txtyymm.setText(fmtyymm);
                	// Reloads both tables for the new month; any ticks made earlier are lost.
                	setList();
                    return;
                }
            });
        }
        return btnprev;
    }
    private JButton getBtnnext(){
        if (btnnext == null){
            //ボタン生成
        	btnnext = new JButton();
        	btnnext.setBounds( 190,20,49,20);
        	btnnext.setText(">");
            btnnext.setFocusable(false);
            btnnext.addActionListener(new java.awt.event.ActionListener(){
                @Override
                public void actionPerformed(java.awt.event.ActionEvent e) {
                	kaigoSetDate.addMonth(savdate, 1);
                	savdate=KaigoSetDate.savdate;
                	fmtyymm=KaigoSetDate.fmtyymm;
                	txtyymm.setText(fmtyymm);
                	setList();
                    return;
                }
            });
        }
        return btnnext;
    }
    private JButton getBtnprt(){
        if (btnprt == null){
            //ボタン生成
        	btnprt = new JButton();
        	btnprt.setBounds( 260,475,80,30);
        	btnprt.setText("印刷");
            btnprt.setFocusable(false);
            btnprt.addActionListener(new java.awt.event.ActionListener(){

                @Override
                public void actionPerformed(java.awt.event.ActionEvent e) {

            		// When no helper is ticked, the dialog stays open and shows the message set by
            		// printProc.
            		if(printProc()==false)			//printProc()
            			return;
        			setVisible(false);          	//非表示化
                }
            });
        }
        return btnprt;
    }
    private JButton getBtnset(){
        if (btnset == null){
            //ボタン生成
        	btnset = new JButton();
        	btnset.setBounds( 20,450,80,25);
        	btnset.setText("全選択");
            btnset.setFocusable(false);
            btnset.addActionListener(new java.awt.event.ActionListener(){
                @Override
                public void actionPerformed(java.awt.event.ActionEvent e) {
                    // Writes the checkbox in column 0 of each row; the loop does nothing on an
                    // empty table.
                    for(int i=0;i<jTable1.getRowCount();i++){
                        jTable1.setValueAt(true,i,0);
                    }
                    return;
                }
            });
        }
        return btnset;
    }
    private JButton getBtnres(){
        if (btnres == null){
            //ボタン生成
        	btnres = new JButton();
        	btnres.setBounds(100,450,80,25);
        	btnres.setText("全解除");
            btnres.setFocusable(false);
            btnres.addActionListener(new java.awt.event.ActionListener(){
                @Override
                public void actionPerformed(java.awt.event.ActionEvent e) {
                    for(int i=0;i<jTable1.getRowCount();i++){
                        jTable1.setValueAt(false,i,0);
                    }
                    return;
                }
            });
        }
        return btnres;
    }
//テーブル****************************************************************************************
    private JScrollPane getjScrollPane1(){
        if (jScrollPane1 == null) {
        	// 20 and 30 are the as-needed vertical and horizontal scrollbar policies.
        	jScrollPane1 = new JScrollPane(20,30);			//VERTICAL_SCROLLBAR_AS_NEEDED 20
        	jScrollPane1.setBounds(20,50,320,400);
        	jScrollPane1.setViewportView(getjTable1());
        }
        return jScrollPane1;
    }
    private JTable getjTable1() {

        if (jTable1 == null){
        	// Only column 0 is editable, so clicks toggle the checkbox and leave name, kana and
        	// mail read-only; MyTableModel reports Boolean for that column so it renders as a
        	// checkbox.
        	model1 = new MyTableModel(cname1,0){
				private static final long serialVersionUID = 1L;
                @Override
                public boolean isCellEditable(int p_row,int p_column) {
                    if(p_column==0){
                        return true;
                    }
                    else{
                        return false;
                    }
                }
            };
        	jTable1 = new JTable(model1);

// テーブルヘッダー*********************************************************************************
            JTableHeader jHeader = jTable1.getTableHeader();
            jHeader.setResizingAllowed(false);      //カラム幅を固定させる
            jHeader.setReorderingAllowed(false);    //ヘッダーの移動を不可とする
// テーブルの詳細設定*******************************************************************************

            jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
            jTable1.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
            jTable1.setFocusable(false);        //フォーカス移動を不可とする
            jTable1.setRowHeight(25);

            // The widths add up to 300, which fits inside the 320-wide scroll pane because
            // auto-resize is off.
            jTable1.getColumnModel().getColumn(0).setPreferredWidth(40);
            jTable1.getColumnModel().getColumn(1).setPreferredWidth(100);
            jTable1.getColumnModel().getColumn(2).setPreferredWidth(120);
            jTable1.getColumnModel().getColumn(3).setPreferredWidth(40);

// イベントの処理**************************************************************************************
            jTable1.addMouseListener(new java.awt.event.MouseAdapter() {
                @Override
				public void mousePressed(java.awt.event.MouseEvent e){
                }
            });
        }
        return jTable1;
    }
    private JScrollPane getJScrollPane2(){
        if (jScrollPane2 == null) {
        	jScrollPane2 = new JScrollPane(20,30);			//VERTICAL_SCROLLBAR_AS_NEEDED 20
        	// Kept invisible; it exists only to hold the helper id for each row of jTable1 at the
        	// same index.
        	jScrollPane2.setBounds(320,50,35,400);
        	jScrollPane2.setViewportView(getJTable2());
        	jScrollPane2.setVisible(false);
        }
        return jScrollPane2;
    }
    private JTable getJTable2() {

        if (jTable2 == null){
        	// Built from rowData2, so it starts with one empty row.
        	model2=new DefaultTableModel(rowData2,cname2){
				private static final long serialVersionUID = 1L;
                @Override
                public boolean isCellEditable(int p_row,int p_column) {	//カラムの修正を全て不可にする
                    return false;
                }
            };
            jTable2 = new JTable(model2);

// テーブルヘッダ*********************************************************************************
            JTableHeader jHeader = jTable2.getTableHeader();
            jHeader.setResizingAllowed(false);      //カラム幅を固定させる
            jHeader.setReorderingAllowed(false);    //ヘッダーの移動を不可とする

            jTable2.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
            jTable2.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            jTable2.setFocusable(false);        //フォーカス移動を不可とする

            jTable2.setRowHeight(25);

            jTable2.getColumnModel().getColumn(0).setPreferredWidth(35);


// イベントの処理**************************************************************************************
            jTable2.addMouseListener(new java.awt.event.MouseAdapter() {
				@Override
				public void mousePressed(java.awt.event.MouseEvent e){
				}
            });
        }
        return jTable2;
    }
//　テキスト**************************************************************************************************
    private JTextField getTxtyymm(){
    	if (txtyymm == null){
    		txtyymm = new JTextField();
    		txtyymm.setBounds(70,20,119,20);
    		txtyymm.setFocusable(false);
    		txtyymm.setHorizontalAlignment(SwingConstants.CENTER);
        }
        return txtyymm;
    }
//　共通処理
    private void initClear(){
    	// Setting these to null forces getjScrollPane1, getjTable1, getJScrollPane2 and getJTable2
    	// to create new instances on their next call.
    	jScrollPane1=null;
    	jTable1=null;
    	jScrollPane2=null;
    	jTable2=null;
    }
    private void setItem(){
    	// Created directly rather than lazily; printProc writes its error message into this label.
    	lbl_msg = new JLabel();
    	lbl_msg.setBounds( 20,475,250,19);
    	lbl_msg.setForeground(Color.red);
    	lbl_msg.setText("");
    	jPanel.add(lbl_msg);

    	jPanel.add(getBtnend(), null);
    	jPanel.add(getBtnprev(), null);
    	jPanel.add(getBtnnext(), null);
    	jPanel.add(getBtnprt(), null);
    	jPanel.add(getBtnset(), null);
    	jPanel.add(getBtnres(), null);
    	jPanel.add(getTxtyymm(), null);

    	jPanel.add(getjScrollPane1(),null);
    	// Removing from the last row to the first keeps each index valid; for model2 this drops
    	// the empty row taken from rowData2.
    	for(int i=model1.getRowCount();i>=1;i--){
    		model1.removeRow(i-1);
    	}
    	jPanel.add(getJScrollPane2(),null);
    	for(int i=model2.getRowCount();i>=1;i--){
    		model2.removeRow(i-1);
    	}

    	// Read once when the dialog opens; if the read fails it yields 0, so printing then uses
    	// Kaigo2111.
    	prttype=readCntl();						//cntltblより印字パターンを読み込む

        // For example, planyymm 123456 gives 12345601.
        savdate=(CommonArea.planyymm*100)+1;

    	// fmtDate puts the display text in the static KaigoSetDate.fmtyymm, which is read on the
    	// next line.
    	kaigoSetDate.fmtDate(savdate);
    	fmtyymm=KaigoSetDate.fmtyymm;
        txtyymm.setText(fmtyymm);

    	setList();

    }
    //cntltblよりデータを読み込み印刷パターンを取得する
    //return int wrktype -> 0:Kaigo2111で印刷 1:Kaigo2112で印刷
    private int readCntl() {

        int wrktype=0;
		try {
			cnSQLite=new CnSQLite();
			dbCntl=new DbCntl();
			rsCntl=null;

			sqlQuery="";
			sqlQuery+=" SELECT";
			sqlQuery+=" intitem02";
			sqlQuery+=" FROM";
			sqlQuery+=" cntltbl AS cntl";
			sqlQuery+=" WHERE";
			sqlQuery+=" code = 'PRT'";
			// A non-null result is treated as already positioned on its first row.
			rsCntl=dbCntl.readSequential(sqlQuery,"Kaigo2110");
			if(rsCntl!=null){
				wrktype=rsCntl.getInt("intitem02");
			}
			else{
				wrktype=0;
			}
		} catch (Exception e) {
			StackTraceElement[] st=e.getStackTrace() ;
			// The log line is the program name, '=', the line number from the top stack frame,
			// then the exception class and message; this expects a non-empty stack trace.
			String strLog=prgname+"="+st[0].getLineNumber()+" "
					+e.getClass().getName()+": "+e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
		}
		finally{
			// Runs on both success and failure, releasing the helper and the connection opened
			// above.
			dbCntl.closeDB("Kaigo2110");
			cnSQLite.closeCN();
		}

        return wrktype;
    }
    /**
     * Clears both models, then refills them in step for the month in savdate: first at most one
     * placeholder row for plans with an undecided helper, then one row per helper who appears on
     * the month's plans. Each visible row gets its id added to model2 at the same index.
     */
    private void setList(){

        for(int i=model1.getRowCount();i>=1;i--){
            model1.removeRow(i-1);
        }
        for(int i=model2.getRowCount();i>=1;i--){
            model2.removeRow(i-1);
        }

        // For example, savdate 12345601 gives wrkyymm 123456 and a range from 12345601 to
        // 12345631; day 31 as the upper bound covers shorter months too.
        int wrkyymm=savdate/100;
        int wrksymd=wrkyymm*100+1;
        int wrkeymd=wrkyymm*100+31;

		try {
			cnSQLite=new CnSQLite();
			dbHelp=new DbHelp();
			dbPlan_Name =new DbPlan_Name();
			rsHelp=null;
			rsPlan_Name=null;

			sqlQuery="";
			sqlQuery+="WITH";
			sqlQuery+=" plan AS";
			sqlQuery+=" (";
			sqlQuery+=" SELECT";
			sqlQuery+=" id,userid,date,servid,stime,etime,idle,istime,ietime,helpcnt,help1id AS help1id,help2id AS help2id,memo,result,adddate,uptdate";
			sqlQuery+=" FROM plantbl";
			// The CTE takes the month's plans whose first or second helper is 999999999, and the second
			// branch swaps help1id and help2id so that 999999999 always ends up in help1id.
			sqlQuery+=" WHERE help1id = 999999999 AND date BETWEEN "+Integer.toString(wrksymd)+" AND "+Integer.toString(wrkeymd);
			sqlQuery+=" UNION ALL";
			sqlQuery+=" SELECT";
			sqlQuery+=" id,userid,date,servid,stime,etime,idle,istime,ietime,helpcnt,help2id AS help1id,help1id AS help2id,memo,result,adddate,uptdate";
			sqlQuery+=" FROM plantbl";
			sqlQuery+=" WHERE help2id = 999999999 AND date BETWEEN "+Integer.toString(wrksymd)+" AND "+Integer.toString(wrkeymd);
			sqlQuery+=" )";
			sqlQuery+=" SELECT";
			sqlQuery+=" plan.*";
			sqlQuery+=",user.name1 AS username1,user.name2 AS username2";
			sqlQuery+=",user.kana1 AS userkana1,user.kana2 AS userkana2";

			// 999999999 becomes the name 未定 with kana ミテイ, 0 becomes empty text, and any other id
			// takes the helper's own name and kana.
			sqlQuery+=",CASE plan.help1id WHEN 999999999 THEN '未定' WHEN 0 THEN '' ELSE help1.name1 END AS help1name1";
			sqlQuery+=",CASE plan.help1id WHEN 999999999 THEN '' WHEN 0 THEN '' ELSE help1.name2 END AS help1name2";
			sqlQuery+=",CASE plan.help1id WHEN 999999999 THEN 'ミテイ' WHEN 0 THEN '' ELSE help1.kana1 END AS help1kana1";
			sqlQuery+=",CASE plan.help1id WHEN 999999999 THEN '' WHEN 0 THEN '' ELSE help1.kana2 END AS help1kana2";
			sqlQuery+=",help1.facility AS help1facility";

			sqlQuery+=",CASE plan.help2id WHEN 999999999 THEN '未定' WHEN 0 THEN '' ELSE help2.name1 END AS help2name1";
			sqlQuery+=",CASE plan.help2id WHEN 999999999 THEN '' WHEN 0 THEN '' ELSE help2.name2 END AS help2name2";
			sqlQuery+=",CASE plan.help2id WHEN 999999999 THEN 'ミテイ' WHEN 0 THEN '' ELSE help2.kana1 END AS help2kana1";
			sqlQuery+=",CASE plan.help2id WHEN 999999999 THEN '' WHEN 0 THEN '' ELSE help2.kana2 END AS help2kana2";
			sqlQuery+=",help2.facility AS help2facility";
			sqlQuery+=",serv.name AS servname,serv.point AS point";

			sqlQuery+=",kind.id AS kindid";
			sqlQuery+=",kind.name AS kindname,kind.shortname AS kindshort,kind.mark AS kindmark";
			sqlQuery+=",kind.facility AS kindfacility";
			sqlQuery+=",kind.red AS red,kind.green AS green,kind.blue AS blue";
			sqlQuery+=" FROM";
			sqlQuery+=" plan";
			sqlQuery+=" LEFT JOIN usertbl AS user ON user.id = plan.userid";
			sqlQuery+=" LEFT JOIN helptbl AS help1 ON help1.id = plan.help1id";
			sqlQuery+=" LEFT JOIN helptbl AS help2 ON help2.id = plan.help2id";
			sqlQuery+=" LEFT JOIN servtbl AS serv ON serv.id = plan.servid";
			sqlQuery+=" LEFT JOIN kindtbl AS kind ON kind.id = serv.kindid";
			// Only the first returned row is read. Because the CTE puts 999999999 in help1id, that
			// row adds the 未定 entry with id 999999999 to the top of the list, and only when the
			// month has such a plan.
			rsPlan_Name=dbPlan_Name.readSequential(sqlQuery,"Kaigo2110");

			if(rsPlan_Name!=null){
				String wrkid=Integer.toString(rsPlan_Name.getInt("help1id"));
				String wrkname=rsPlan_Name.getString("help1name1");
				String wrkkana=rsPlan_Name.getString("help1kana1");
				String wrkmark="";
		        // New rows start unticked.
		        model1.addRow(new Object[]{false,wrkname,wrkkana,wrkmark});
		        model2.addRow(new Object[]{wrkid});
		        row++;
			}

		    // Collects each distinct non-zero helper id from either helper slot of the month's
		    // plans (GROUP BY removes duplicates), then lists matching helptbl rows ordered by
		    // facility and kana.
		    sqlQuery="";
	        sqlQuery+=" SELECT";
	        sqlQuery+=" id,name1,name2,kana1,kana2,mail";
	        sqlQuery+=" FROM";
	        sqlQuery+=" helptbl AS help";
	        sqlQuery+=" WHERE";
	        sqlQuery+=" id IN";
	        sqlQuery+=" (";
	        sqlQuery+="  SELECT helpid FROM";
	        sqlQuery+="  (";
	        sqlQuery+="  SELECT help1id AS helpid FROM plantbl";
	        sqlQuery+="  WHERE date BETWEEN "+Integer.toString(wrksymd)+" AND "+Integer.toString(wrkeymd)+" AND help1id != 0";
	        sqlQuery+="  UNION ALL";
	        sqlQuery+="  SELECT help2id AS helpid FROM plantbl";
	        sqlQuery+="  WHERE date BETWEEN "+Integer.toString(wrksymd)+" AND "+Integer.toString(wrkeymd)+" AND help2id != 0";
	        sqlQuery+="  ) AS plan GROUP BY helpid";
	        sqlQuery+=" )";
	        sqlQuery+=" ORDER BY";
	        sqlQuery+=" facility,kana1,kana2";
	        rsHelp=dbHelp.readSequential(sqlQuery,"Kaigo2110");

	        // readNext returns null after the last row, which ends the loop.
	        while(rsHelp!=null) {

		        String wrkid=Integer.toString(rsHelp.getInt("id"));
				String wrkname=rsHelp.getString("name1")+rsHelp.getString("name2");
				String wrkkana=rsHelp.getString("kana1")+rsHelp.getString("kana2");
				String wrkmark="";
				// A non-empty mail value marks the row with 有; an empty value leaves the mark
				// blank.
				if(rsHelp.getString("mail").equals("")==false) {
					wrkmark="有";
				}
		        model1.addRow(new Object[]{false,wrkname,wrkkana,wrkmark});
		        model2.addRow(new Object[]{wrkid});
		        row++;
				rsHelp=dbHelp.readNext("Kaigo2110");
			}

	        // Applies only to columns whose class is Object, i.e. columns 1 to 3, because the
	        // Boolean column keeps JTable's own checkbox renderer.
	        jTable1.setDefaultRenderer(Object.class, new MyRenderer());
		}
		catch (Exception e) {
			StackTraceElement[] st=e.getStackTrace() ;
			String strLog=prgname+"="+st[0].getLineNumber()+" "
					+e.getClass().getName()+": "+e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
		}
		finally{
			// Closes both query helpers and the connection, even when a query failed partway.
			dbHelp.closeDB("Kaigo2110");
			dbPlan_Name.closeDB("Kaigo2110");
			cnSQLite.closeCN();
		}

    }
    /**
     * Returns false and shows a message when no row is ticked. Otherwise it runs the print routine
     * chosen by prttype and returns true, which makes the print button hide the dialog.
     */
    private boolean printProc(){

    	ArrayList<Integer> lsthelpid=new ArrayList<Integer>();
        for(int i=0;i<jTable1.getRowCount();i++){
        	// Column 0 holds Boolean values from addRow and setValueAt, so the unboxing cast
        	// succeeds.
        	boolean blnPrint=(boolean)jTable1.getValueAt(i,0);
        	if(blnPrint==true){
        		// Row i of jTable2 holds the id for row i of jTable1; with the 未定 row this parses
        		// 999999999.
        		lsthelpid.add(Integer.parseInt((String)jTable2.getValueAt(i,0)));
        	}
        }
        if(lsthelpid.size()==0){
        	lbl_msg.setText("介護者が選択されていません。");
        	return false;
        }
        int helpid[]=new int[lsthelpid.size()];
        for(int i=0;i<lsthelpid.size();i++){
        	helpid[i]=lsthelpid.get(i);
        }

		int wrkym=savdate/100;
		int sdate=(wrkym*100)+1;
		// Uses the same day 1 to day 31 range as setList, e.g. 12345601 to 12345631.
		int edate=(wrkym*100)+31;

		// The print routine runs synchronously on this thread, so the wait cursor stays up until
		// it returns.
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		// If prttype is neither 0 nor 1, nothing is printed, yet the method still returns true.
		if(prttype==0) {
			kaigo2111.init(helpid,sdate,edate);
		}
		if(prttype==1) {
			kaigo2112.init(helpid,sdate,edate);
		}

		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

    	return true;
    }
	//**************************************************************************************
	// テーブル書式指定用のRendererクラス
	//
	private static class MyRenderer extends DefaultTableCellRenderer{
		private static final long serialVersionUID = 1L;
		@Override
		public Component getTableCellRendererComponent(JTable table,Object value,boolean isSelected,boolean hasFocus,int row,int column){
			switch(column){
			case 0:
		        setHorizontalAlignment(SwingConstants.CENTER);
		        break;
			case 1:
				setHorizontalAlignment(SwingConstants.LEFT);
				break;
			case 2:
				setHorizontalAlignment(SwingConstants.LEFT);
				break;
			case 3:
				setHorizontalAlignment(SwingConstants.CENTER);
				break;
			}
			// Even rows get a white background and odd rows light grey; setBackground is called
			// before super so that unselected cells keep the stripe while selected cells still use
			// the selection colour.
			if ((row % 2) == 0) {
				setBackground(new Color(255, 255, 255));
			} else {
				setBackground(new Color(240, 240, 240));
			}
			return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		}

	}
	//テーブル表示指定用クラス
	public class MyTableModel extends DefaultTableModel {

		private static final long serialVersionUID = 1L;

	    public MyTableModel(Object[] columnNames,int rowCount){
	    	super(columnNames,rowCount);
	    }
        /**
         * Reporting Boolean for column 0 makes JTable use a checkbox renderer and editor there.
         * Any column past 3 takes the class of row 0's value, which needs at least one row and a
         * non-null value.
         */
        @Override
        public Class<?> getColumnClass(int columnIndex) {

            switch(columnIndex){
            case 0:
                return Boolean.class;
            case 1:
            	return Object.class;
            case 2:
            	return Object.class;
            case 3:
            	return Object.class;
            default:
            	return getValueAt(0,columnIndex).getClass();
            }
        }
	}

}
