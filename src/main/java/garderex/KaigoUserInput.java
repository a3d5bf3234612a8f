/*
 * Shows a modal Swing dialog that adds, edits or deletes one care-plan row for one user on one
 * date in the SQLite tables. The constructor stores its arguments in the sav* fields and builds
 * the panel. setItem reads the gap length and calls setInitial, which fills the kind list through
 * getUser and, when editing, the plan through getPlan. The combo, picker and radio listeners keep
 * the tbl* working fields, held as minutes since midnight, in step with the screen. swSkip
 * silences the combo listeners while code changes them. 更新 runs the chkItem chain and then
 * planInsert ("add" and "pst") or planUpdate ("mdy"), each in its own transaction. After a save or
 * delete, setGroup("rtn") locks the form, and the public static swok reports the result after the
 * dialog closes.
 */
package garderex;

import connect.CnSQLite;

import dbaccess.DbCntl;
import dbaccess.DbPlan;
import dbaccess.DbPlan_Name;
import dbaccess.DbPlan_Serv;
import dbaccess.DbUser_Cntl;

import java.awt.Color;
import java.awt.Font;
import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.ButtonGroup;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.border.LineBorder;

import subroutine.CommonArea;
import subroutine.KaigoComboData;
import subroutine.KaigoItemCheck;
import subroutine.KaigoNoworkCheck;
import subroutine.KaigoSetDate;
import subroutine.LogWrite;
import subroutine.SetTime;

/**
 * The field groups follow one scheme. sav* hold the constructor arguments unchanged for the
 * dialog's life, tbl* are the working values of the plan being edited, ary* are the lists behind
 * the two combo boxes, and ans* hold the latest time-picker or helper-picker answer.
 */
public class KaigoUserInput extends JDialog 
{
    //*****************
    //*   利用者登録
	//*****************
	
	private final String prgname = "KaigoUserInput";

    private static final long serialVersionUID = 1L;
    public static JFrame frame = null;

	public static JDialog jDialog;
	private javax.swing.JPanel jPanel = null;
	/**
	 * Shared by getInterval, getUser, getPlan and planDelete; each one rebuilds it from an empty
	 * string before use, so no text carries over between queries.
	 */
	private String sqlQuery;	//SQL文 *
	/**
	 * While true, both combo listeners return at once. setInitial and the kind listener set it
	 * around the selections and refills they make themselves, so those changes do not overwrite
	 * tbl* values such as the end time.
	 */
	private boolean swSkip = false;

	// パネル項目
	private javax.swing.JButton btnend = null;
	private javax.swing.JButton btncan = null;
	private javax.swing.JButton btnupt = null;
	private javax.swing.JButton btndel = null;
	private javax.swing.JButton btnsrc = null;

	private javax.swing.JTextField txtname = null;
	private javax.swing.JTextField txtlevel = null;
	private javax.swing.JTextField txtymd = null;
	private javax.swing.JTextField txtweek = null;
	private javax.swing.JTextField txtholiday = null;

	private javax.swing.JComboBox<String> cmbkind = null;
	private javax.swing.JComboBox<String> cmbserv = null;
	private javax.swing.JTextField txtstime = null;
	private javax.swing.JTextField txtetime = null;
	private javax.swing.JCheckBox chkidle = null;
	private javax.swing.JTextField txtistime = null;
	private javax.swing.JTextField txtietime = null;
	private javax.swing.JRadioButton rdono1 = null;
	private javax.swing.JRadioButton rdono2 = null;
	private javax.swing.JTextField txthelp1name = null;
	private javax.swing.JTextField txthelp2name = null;
	private javax.swing.JTextField txtmemo = null;

	// ラベル
	private javax.swing.JLabel lblname = null;
	private javax.swing.JLabel lblymd = null;
	private javax.swing.JLabel lblkind = null;

	private javax.swing.JLabel lblserv = null;
	private javax.swing.JLabel lblstime = null;
	private javax.swing.JLabel lbletime = null;

	private javax.swing.JLabel lblidle = null;
	private javax.swing.JLabel lblistime = null;
	private javax.swing.JLabel lblietime = null;
	private javax.swing.JLabel lblno = null;
	private javax.swing.JLabel lblhelp = null;
	private javax.swing.JLabel lbllit1 = null;

	private javax.swing.JLabel lblbiko = null;
	private javax.swing.JLabel lblmsg = null;

	// グループ設定
	private javax.swing.ButtonGroup group = null;
	
	// 画面内部変数
	private final String savmode;
	/**
	 * Zero when adding. checkInterval excludes this id from its overlap search, and planUpdate and
	 * planDelete address the row by it.
	 */
	private final int savplanid;
	private final int savuserid;
	/**
	 * Integer date handed to KaigoSetDate for display, compared with plantbl.date in the interval
	 * queries and written as the plan's date.
	 */
	private final int savymd;
	/**
	 * Used directly as an index into aryweek, so 1 to 7 pick a weekday name and 0 shows a blank.
	 */
	private final int savweek;
	private final String savholiday;
	/**
	 * Start time in minutes. clearTable copies it into tblstime, so every reset, including the one
	 * inside getUser, starts the form from this value.
	 */
	private final int savstime;
	// 一覧(Kaigo1020)の行のパターン。add ではこれを初期表示する(0 は指定なし)
	private final int savetime;
	/**
	 * This field and the following four are filled only by the protected constructor; the public
	 * one passes zeros. Only "add" mode in setInitial reads them, and a zero savservid turns the
	 * prefill off.
	 */
	private final int savservid;
	private final int savidle;
	private final int savistime;
	private final int savietime;
	private final int savhelpcnt;
	
	/**
	 * Six slots: slot 0 is the blank "no kind" entry and slots 1 to 5 take the user's non-zero
	 * kinds, packed in order.
	 */
	private int[] wrkkindid = new int[6];
	private String[] wrkkindname = new String[6];
	private int[] wrkkindfacility = new int[6];
	/**
	 * Trimmed copies of the wrk* arrays. Index i matches item i of cmbkind, so the kind listener
	 * reads them with getSelectedIndex.
	 */
	private int[] arykindid = null;
	private String[] arykindname = null;
	private int[] arykindfacility = null;
	
	/**
	 * Parallel arrays indexed by cmbserv's selected index. aryservmax is added to the start time
	 * to derive the end time, and period, min and max feed checkPeriod.
	 */
	private int[] aryservid = null;
	private String[] aryservname = null;
	private int[] aryservperiod = null;
	private int[] aryservmin = null;
	private int[] aryservmax = null;
	
	/**
	 * Minimum gap in minutes between two plans of the same kind for this user and day. It is read
	 * from cntltbl code 'UNIT', and 120 is used when that read returns null.
	 */
	private int intervaltime = 0;
	
	/**
	 * Working copy of the plan being edited. Times are minutes since midnight, so 09:30 is 570.
	 */
	private int tblkindid;  		//種類ID
	private int tblkindfacility;	//施設種別
	private int tblservid;			//サービスID
	private int tblstime;			//開始時間
	private int tbletime;			//終了時間
	private int tblidle;			//中抜け有無
	private int tblistime;			//中抜け開始時間
	private int tblietime;			//中抜け終了時間
	private int tblhelpcnt;			//介護人数
	private int tblhelp1id;			//介護者1
	private String tblhelp1name;	//介護者1名
	private int tblhelp2id;			//介護者2
	private String tblhelp2name;	//介護者2名
	private String tblmemo;			//メモ
	private String tbladddate;		//作成日時

	// 画面ワーク
	private int ansshh = 0;
	private int anssmm = 0;
	private int ansehh = 0;
	private int ansemm = 0;
	private int anshelpid = 0;
	private String anshelpname = "";
	
	// 返送用
	public static boolean swok = false;

    // 画面内定数
	private final String[] aryweek = {"","日曜","月曜","火曜","水曜","木曜","金曜","土曜"};

    // 編集用ワーク
	private String fmtdate = "";
	
	// インスタンス
	private CnSQLite cnSQLite;
	private DbCntl dbCntl;
	private DbUser_Cntl dbUser_Cntl;
	private DbPlan_Name dbPlan_Name;
	private DbPlan_Serv dbPlan_Serv;
	private DbPlan dbPlan;
	private ResultSet rsCntl;
	private ResultSet rsUser_Cntl;
	private ResultSet rsPlan_Name;
	private ResultSet rsPlan_Serv;
	private LogWrite logWrite = new LogWrite();		//ログ書込み
	private KaigoSetDate kaigoSetDate = new KaigoSetDate();		//日付編集 *
	/**
	 * Pads to two digits: 9 becomes "09", so a picked 9:05 is shown as "09:05".
	 */
	private DecimalFormat fmt2 = new DecimalFormat("00");	//数値編集
	private KaigoItemCheck kaigoItemCheck = new KaigoItemCheck();	//項目チェック
	private SetTime setTime = new SetTime();		//時間編集

	//**************************
	//***** コンストラクタ *****
	//**************************
	public KaigoUserInput(JDialog owner,String title,boolean modal,
			String p_mode,int p_planid,int p_userid,int p_ymd,
			int p_week,String p_holiday,int p_stime,int p_etime)
	{
		// Passes zeros for service, idle and helper count, so "add" mode from this constructor
		// prefills only the start time.
		this(owner,title,modal,p_mode,p_planid,p_userid,p_ymd,p_week,p_holiday,p_stime,p_etime,0,0,0,0,0);
	}

	// 一覧(KaigoListInput)から：add では行のサービス・終了・中抜・人数も初期表示する
	protected KaigoUserInput(JDialog owner,String title,boolean modal,
			String p_mode,int p_planid,int p_userid,int p_ymd,
			int p_week,String p_holiday,int p_stime,int p_etime,
			int p_servid,int p_idle,int p_istime,int p_ietime,int p_helpcnt)
	{
		super(owner,title,modal);
		this.savmode = p_mode;
		this.savplanid = p_planid;
		this.savuserid = p_userid;
		this.savymd = p_ymd;
		this.savweek = p_week;
		this.savholiday = p_holiday;
		this.savstime = p_stime;
		this.savetime = p_etime;
		this.savservid = p_servid;
		this.savidle = p_idle;
		this.savistime = p_istime;
		this.savietime = p_ietime;
		this.savhelpcnt = p_helpcnt;
		// Reset here because the field is static: without this, a true left by an earlier dialog
		// would be reported for this one.
		swok = false;
		
		// The first three characters of the OS name pick the window size: 400x370 when they are
		// "Win", 390x360 otherwise.
		if (CommonArea.osName.substring(0,3).equals("Win")) {
			setSize(400, 370);		//ウインドウサイズ*
		}else{
			setSize(390, 360);		//ウインドウサイズ*
		}
		
		// A null reference component centres the dialog on the screen.
		setLocationRelativeTo(null);
		
		add(getJPanel(),null);
		
		// Must run before setGroup. setGroup calls methods on buttons and fields that only exist
		// once setItem's getters have created them.
		setItem();

		setGroup(this.savmode);
		
		// For a modal dialog this call blocks until the dialog is hidden, so the constructor
		// returns only after 戻る. By then swok holds the final result.
		setVisible(true);
	}

	//**************************
	//***** パネル作成     *****
	//**************************
    private javax.swing.JPanel getJPanel() 
    {
    	if (jPanel == null) 
        {
    		jPanel = new javax.swing.JPanel();
    		jPanel.setBackground(new Color(255,255,240));
    		jPanel.setPreferredSize(new java.awt.Dimension(340,360));
    		// Null layout: every component is placed by the absolute setBounds values in its
    		// getter and in setItem.
    		jPanel.setLayout(null);
        }
    	return jPanel;
    }

	//**************************
	//***** ボタン作成     *****
	//**************************
    private javax.swing.JButton getBtnend() 
    {
    	if (btnend == null) 
        {
        	btnend = new javax.swing.JButton();
    		btnend.setBounds(290, 10, 80, 30);
    		btnend.setText("戻る");
    		btnend.setFocusable(false);
        	btnend.addActionListener(new java.awt.event.ActionListener() 
        	{
        		public void actionPerformed(java.awt.event.ActionEvent e) 
        		{
        			// Hiding the dialog ends the modal wait in the constructor. It is the only way
        			// out offered on the panel.
        			setVisible(false);
        		}
        	});
        }
        return btnend;
    }

    private javax.swing.JButton getBtnupt() 
    {
    	if (btnupt == null) 
        {
        	btnupt = new javax.swing.JButton();
    		btnupt.setBounds(210, 290, 80, 30);
    		btnupt.setText("更新");
    		btnupt.setFocusable(false);
        	btnupt.addActionListener(new java.awt.event.ActionListener() 
        	{
        		public void actionPerformed(java.awt.event.ActionEvent e) 
        		{
        			// Nothing is written unless the whole chkItem chain passes. Each failing check
        			// has already put its message in lblmsg.
        			if (chkItem()) {
        				// "pst" loads an existing plan in setInitial but is saved through
        				// planInsert, which writes id 0. The result is a new row and the source
        				// row is left as it was.
        				if (savmode.equals("add") || savmode.equals("pst")) {
        					if (planInsert()) {
        						// A successful write locks every input and leaves only 戻る active,
        						// so the same data cannot be saved twice from this dialog.
        						setGroup("rtn");
        						lblmsg.setText("登録しました。");
        					}
        				}
        				if (savmode.equals("mdy")) {
        					if (planUpdate()) {
        						setGroup("rtn");
        						lblmsg.setText("更新しました。");
        					}
        				}
        				// Set whenever the checks pass, whatever the insert or update returned.
        				swok = true;
        			}
        		}
        	});
        }
        return btnupt;
    }

    private javax.swing.JButton getBtncan() 
    {
    	if (btncan == null) 
        {
        	btncan = new javax.swing.JButton();
    		btncan.setBounds(290, 290, 80, 30);
    		btncan.setText("取消");
    		btncan.setForeground(Color.RED);
    		btncan.setFocusable(false);
        	btncan.addActionListener(new java.awt.event.ActionListener() 
        	{
        		public void actionPerformed(java.awt.event.ActionEvent e) 
        		{
        			// Reloads the form the same way as at open; in "mdy" and "pst" mode this means
        			// re-reading the plan row. setGroup then restores the mode's enabled state.
        			setInitial();
        			setGroup(savmode);
        		}
        	});
        }
        return btncan;
    }

	//**************************
	//***** ボタン作成(削除)       *****
	//**************************
    private javax.swing.JButton getBtndel() 
    {
    	if (btndel == null)
        {
        	btndel = new javax.swing.JButton();
    		btndel.setBounds(20, 290, 60, 30);
    		btndel.setText("削除");
    		btndel.setForeground(Color.RED);
    		btndel.setFont(new Font("Monospaced", Font.BOLD, 12));
    		btndel.setFocusable(false);
    		// In "add" and "pst" mode the new plan is not stored yet, so delete is hidden.
    		if (savmode.equals("add") || savmode.equals("pst")) {
    			btndel.setVisible(false);
    		}
    		
        	btndel.addActionListener(new java.awt.event.ActionListener() 
        	{
        		public void actionPerformed(java.awt.event.ActionEvent e) 
        		{
        			int option;
        			String msg = "データを削除します。";
        			// Deletion asks for confirmation first; any answer but YES leaves the data
        			// untouched.
        			option = JOptionPane.showConfirmDialog(null,msg,"確認",JOptionPane.YES_NO_OPTION,JOptionPane.ERROR_MESSAGE);
        			
        			if (option == JOptionPane.YES_OPTION) {
        				if (planDelete()) {
        					setGroup("rtn");
        					lblmsg.setText("削除しました。");
        				}
        			}
        		}
        	});
        }
        return btndel;
    }

	//**************************
	//***** ボタン作成(メモ照会)   *****
	//**************************
    private javax.swing.JButton getBtnsrc() 
    {
    	if (btnsrc == null)
        {
        	btnsrc = new javax.swing.JButton();
    		btnsrc.setBounds(350, 250, 20, 19);
    		btnsrc.setText("");
    		btnsrc.setFocusable(false);
    		
        	btnsrc.addActionListener(new java.awt.event.ActionListener()
        	{
        		public void actionPerformed(java.awt.event.ActionEvent e) 
        		{
        			// Passes the current kind id and, once the modal dialog returns, copies its
        			// static tblmemo only when its swMemo flag says a memo was chosen.
        			@SuppressWarnings("unused")
					KaigoMemoSelect kaigoMemoSelect = new KaigoMemoSelect(jDialog,"メモ照会(KaigoMemoSelect)",true,
							tblkindid);
        			if (KaigoMemoSelect.swMemo) txtmemo.setText(KaigoMemoSelect.tblmemo);
        		}
        	});
        }
        return btnsrc;
    }

	//**************************
	//***** テキスト作成(表示のみ) *****
	//**************************
    private javax.swing.JTextField getTxtname() 
    {
    	// Display-only: grey and not focusable, and filled from the user row in getUser.
    	if (txtname == null) 
        {
    		txtname = new javax.swing.JTextField();
			txtname.setBounds(100, 50, 100, 20);
			txtname.setBackground(new Color(230,230,230));
			txtname.setFocusable(false);
        }
    	return txtname;
    }

    private javax.swing.JTextField getTxtlevel() 
    {
    	if (txtlevel == null) 
        {
    		txtlevel = new javax.swing.JTextField();
			txtlevel.setBounds(200, 50, 100, 20);
			txtlevel.setBackground(new Color(230,230,230));
			txtlevel.setFocusable(false);
        }
    	return txtlevel;
    }

    private javax.swing.JTextField getTxtymd()
    {
    	if (txtymd == null) 
        {
    		txtymd = new javax.swing.JTextField();
			txtymd.setBounds(100, 70, 150, 20);
			txtymd.setBackground(new Color(230,230,230));
			txtymd.setHorizontalAlignment(JTextField.LEFT);
			txtymd.setFocusable(false);
        }
    	return txtymd;
    }

    private javax.swing.JTextField getTxtweek() 
    {
    	if (txtweek == null) 
        {
    		txtweek = new javax.swing.JTextField();
			txtweek.setBounds(250, 70, 30, 20);
			txtweek.setBackground(new Color(230,230,230));
			txtweek.setFocusable(false);
			txtweek.setHorizontalAlignment(JTextField.CENTER);
        }
    	return txtweek;
    }

    private javax.swing.JTextField getTxtholiday()
    {
    	if (txtholiday == null) 
        {
    		txtholiday = new javax.swing.JTextField();
			txtholiday.setBounds(280, 70, 90, 20);
			txtholiday.setForeground(new Color(255,0,0));
			txtholiday.setBackground(new Color(230,230,230));
			txtholiday.setFocusable(false);
			txtholiday.setHorizontalAlignment(JTextField.LEFT);
        }
    	return txtholiday;
    }

	//**************************
	//***** コンボボックス（table入力）  *****
	//**************************
    private javax.swing.JComboBox<String> getCmbkind() 
    {
    	if (cmbkind == null) 
    	{
    		cmbkind = new javax.swing.JComboBox<String>();
    		cmbkind.setBounds(100, 110, 150, 19);
    		cmbkind.setBackground(Color.white);
        	cmbkind.addActionListener(new java.awt.event.ActionListener() 
        	{	
        		public void actionPerformed(java.awt.event.ActionEvent e) 
        		{
        			// Returns at once during code-driven changes, so refilling or preselecting the
        			// combo does not reset the service list and the radio buttons.
        			if (swSkip) {
        				return;
        			}

        			// The blank first entry gives kind id 0 and facility 0.
        			tblkindid = arykindid[cmbkind.getSelectedIndex()];
        			tblkindfacility = arykindfacility[cmbkind.getSelectedIndex()];

        			// With id 0 the current service list is kept rather than replaced.
        			if (tblkindid != 0)		//選択あり *
        			{
	        			// setService refills cmbserv, and the selection changes that causes would
	        			// run the service listener. The flag stops that listener from computing an
	        			// end time from a half-built list.
	        			swSkip = true;
	        			setService(tblkindid);
	        			swSkip = false;
        			}
        			
        			// Facility 0 lets the user choose one or two helpers, starting from
        			// tblhelpcnt. A non-zero facility forces one-person care and disables both
        			// buttons.
        			if (tblkindfacility == 0)
        			{
        				// Count 0 is the value clearTable leaves for a new plan, so a new plan
        				// defaults to one-person care.
        				if (tblhelpcnt == 0 || tblhelpcnt == 1) {
        					rdono1.setSelected(true);
        				}else{
        					rdono2.setSelected(true);
        				}
            			rdono1.setEnabled(true);
            			rdono2.setEnabled(true);
        			}else{
        				rdono1.setSelected(true);
            			rdono1.setEnabled(false);
            			rdono2.setEnabled(false);
        			}
        		}
        	});
        }
    	return cmbkind;
    }

    private javax.swing.JComboBox<String> getCmbserv() 
    {
    	if (cmbserv == null) 
    	{
    		cmbserv = new javax.swing.JComboBox<String>();
    		cmbserv.setBounds(100, 130, 150, 19);
    		cmbserv.setBackground(Color.white);
        	cmbserv.addActionListener(new java.awt.event.ActionListener() 
        	{	
        		public void actionPerformed(java.awt.event.ActionEvent e) 
        		{
        			if (swSkip) {
        				return;
        			}
        			
        			// The end time is derived from the start time: with a start of 540 (09:00) and
        			// a maximum of 60 for the chosen service, tbletime becomes 600 and the field
        			// shows 10:00.
        			tblservid = aryservid[cmbserv.getSelectedIndex()];
        			tbletime = tblstime + aryservmax[cmbserv.getSelectedIndex()];
        			String wrktime = setTime.minutetotime(tbletime);
        			txtetime.setText(wrktime);
        		}
        	});
        }
    	
    	return cmbserv;
    }

    private javax.swing.JTextField getTxtstime() 
    {
    	if (txtstime == null) 
        {
    		txtstime = new javax.swing.JTextField();
			txtstime.setBounds(100, 150, 70, 20);
			// Not editable: the time changes only through the picker opened on mouse press, which
			// keeps tblstime and the text in step.
			txtstime.setEditable(false);
			txtstime.setBackground(new Color(255,255,255));
			txtstime.setHorizontalAlignment(JTextField.CENTER);
			
			txtstime.addKeyListener(new java.awt.event.KeyAdapter()
	    	{
	    		public void keyPressed(java.awt.event.KeyEvent e) 
	    		{
	    			// Pressing Enter in any input runs the full check chain
	    			// without saving.
	    			if (e.getKeyCode() == java.awt.event.KeyEvent.VK_ENTER) {
	    				chkItem();
	    			}
	    		}
	    	});
			
			txtstime.addMouseListener(new java.awt.event.MouseAdapter()
			{
				public void mousePressed(java.awt.event.MouseEvent e)
				{
					// After setGroup("rtn") the field is disabled, and this check keeps the picker
					// from opening.
					if (txtstime.isEnabled() == false) {
						return;
					}

					// The picker opens on the current start time.
					int wkstime = tblstime;
					@SuppressWarnings("unused")
					KaigoTimePicker kaigoTimePicker = new KaigoTimePicker(jDialog,"開始(TimePicker)",true,wkstime);
					
					if (KaigoTimePicker.swTime) {
						ansshh = KaigoTimePicker.savhh;
						anssmm = KaigoTimePicker.savmm;
						String wrktime = fmt2.format(ansshh) + ":" + fmt2.format(anssmm);
						txtstime.setText(wrktime);
						// Stored as minutes: 09:30 becomes 9*60+30 = 570. The check and save
						// methods use this value, not the text.
						tblstime = (ansshh * 60) + anssmm;
						
						// Checked at once, so an inverted range shows its message as soon as it is
						// picked.
						chkStime();
						
						// Moving the start time also moves the end to start plus the selected
						// service's maximum length. This indexes aryservmax by the current service
						// selection, and is skipped while no service list is loaded.
						if (cmbserv.getSelectedIndex() >= 0) {
							tbletime = tblstime + aryservmax[cmbserv.getSelectedIndex()];
							wrktime = setTime.minutetotime(tbletime);
							txtetime.setText(wrktime);
						}
					}
				}
			});

        }
    	return txtstime;
    }

    private javax.swing.JTextField getTxtetime() 
    {
    	if (txtetime == null) 
        {
			txtetime = new javax.swing.JTextField();
			txtetime.setBounds(210, 150, 70, 20);
			txtetime.setEditable(false);
			txtetime.setBackground(new Color(255,255,255));
			txtetime.setHorizontalAlignment(JTextField.CENTER);
			
			txtetime.addKeyListener(new java.awt.event.KeyAdapter()
	    	{
	    		public void keyPressed(java.awt.event.KeyEvent e) 
	    		{
	    			if (e.getKeyCode() == java.awt.event.KeyEvent.VK_ENTER) {
	    				chkItem();
	    			}
	    		}
	    	});
			
			txtetime.addMouseListener(new java.awt.event.MouseAdapter()
			{
				public void mousePressed(java.awt.event.MouseEvent e) 
				{ 
					if (txtetime.isEnabled() == false) {
						return;
					}

					// A new plan has no end time yet (0), so the picker then opens on the start
					// time.
					int wketime = tbletime;	//初期値：終了時間
					if (tbletime == 0) {
						wketime = tblstime;	//初期値：開始時間
					}
					
					@SuppressWarnings("unused")
					KaigoTimePicker kaigoTimePicker = new KaigoTimePicker(jDialog,"終了(TimePicker)",true,wketime);
					
					if (KaigoTimePicker.swTime) {
						ansehh = KaigoTimePicker.savhh;
						ansemm = KaigoTimePicker.savmm;
						String wrktime = fmt2.format(ansehh) + ":" + fmt2.format(ansemm);
						txtetime.setText(wrktime);
						tbletime = (ansehh * 60) + ansemm;
						
						chkEtime();
					}
				}
	    	});

        }
    	return txtetime;
    }

    private javax.swing.JCheckBox getChkidle()
    {
    	if (chkidle == null) 
        {
    		chkidle = new javax.swing.JCheckBox();
			chkidle.setBounds(100, 170, 20, 20);
			chkidle.setOpaque(false);
			chkidle.setHorizontalAlignment(JTextField.CENTER);

			chkidle.addKeyListener(new java.awt.event.KeyAdapter()
	    	{
	    		public void keyPressed(java.awt.event.KeyEvent e) 
	    		{
	    			if (e.getKeyCode() == java.awt.event.KeyEvent.VK_ENTER) {
	    				chkItem();
	    			}
	    		}
	    	});
			
			chkidle.addActionListener(new java.awt.event.ActionListener() 
        	{	
        		public void actionPerformed(java.awt.event.ActionEvent e) 
        		{
        			// Any change to the tick clears both idle times, in text and minutes, so old
        			// idle values never survive a toggle. Unticking also takes the two idle fields
        			// out of focus order.
        			if (chkidle.isEnabled()) {
        				if (chkidle.isSelected()) {
        					txtistime.setText("");
        					txtietime.setText("");
        					tblistime = 0;
        					tblietime = 0;
        				}else{
        					txtistime.setFocusable(false);
        					txtietime.setFocusable(false);
        					
        					txtistime.setText("");
        					txtietime.setText("");
        					tblistime = 0;
        					tblietime = 0;
        				}
        			}
        		}
        	});
        }
    	return chkidle;
    }

    private javax.swing.JTextField getTxtistime()
    {
    	if (txtistime == null)
        {
    		txtistime = new javax.swing.JTextField();
			txtistime.setBounds(100, 190, 70, 20);
			txtistime.setEditable(false);
			txtistime.setBackground(new Color(255,255,255));
			txtistime.setHorizontalAlignment(JTextField.CENTER);
			txtistime.addKeyListener(new java.awt.event.KeyAdapter()
	    	{
	    		public void keyPressed(java.awt.event.KeyEvent e) 
	    		{
	    			if (e.getKeyCode() == java.awt.event.KeyEvent.VK_ENTER) {
	    				chkItem();
	    			}
	    		}
	    	});
			
			txtistime.addMouseListener(new java.awt.event.MouseAdapter()
			{
				public void mousePressed(java.awt.event.MouseEvent e)
				{
					// The idle pickers open only while the idle box is ticked and the field is
					// enabled.
					if ((chkidle.isSelected() == false)
					|| (txtistime.isEnabled() == false))
					{
						return;
					}
					
					// With no idle start yet, the picker opens on the service start.
					int wkstime = tblistime;
					if (tblistime == 0) {
						wkstime = tblstime;
					}

					@SuppressWarnings("unused")
					KaigoTimePicker kaigoTimePicker = new KaigoTimePicker(jDialog,"開始(TimePicker)",true,wkstime);
					
					if (KaigoTimePicker.swTime)
					{
						ansshh = KaigoTimePicker.savhh;
						anssmm = KaigoTimePicker.savmm;
						String wrktime = fmt2.format(ansshh) + ":" + fmt2.format(anssmm);
						txtistime.setText(wrktime);
						tblistime = (ansshh * 60) + anssmm;
						
						chkIstime();
					}
				}
			});
        }
    	return txtistime;
    }

    private javax.swing.JTextField getTxtietime() 
    {
    	if (txtietime == null) 
        {
			txtietime = new javax.swing.JTextField();
			txtietime.setBounds(210, 190, 70, 20);
			txtietime.setEditable(false);
			txtietime.setBackground(new Color(255,255,255));
			txtietime.setHorizontalAlignment(JTextField.CENTER);
			
			txtietime.addKeyListener(new java.awt.event.KeyAdapter()
	    	{
	    		public void keyPressed(java.awt.event.KeyEvent e) 
	    		{
	    			if (e.getKeyCode() == java.awt.event.KeyEvent.VK_ENTER) {
	    				chkItem();
	    			}
	    		}
	    	});
			
			txtietime.addMouseListener(new java.awt.event.MouseAdapter()
			{
				public void mousePressed(java.awt.event.MouseEvent e)
				{
					if ((chkidle.isSelected() == false)
					|| (txtietime.isEnabled() == false))
					{
						return;
					}
					
					int wketime = tblietime;	//初期値：中抜終了時間
					if (tblietime == 0) {
						// With no idle end yet, the picker opens on the service end.
						wketime = tbletime;	//初期値：提供終了時間
					}
					
					@SuppressWarnings("unused")
				    KaigoTimePicker kaigoTimePicker = new KaigoTimePicker(jDialog,"終了(TimePicker)",true,wketime);
				    
					if (KaigoTimePicker.swTime)
					{
						ansehh = KaigoTimePicker.savhh;
						ansemm = KaigoTimePicker.savmm;
						String wrktime = fmt2.format(ansehh) + ":" + fmt2.format(ansemm);
						txtietime.setText(wrktime);
						tblietime = (ansehh * 60) + ansemm;
						
						chkIetime();
					}
				}
			});

        }
    	return txtietime;
    }

    private javax.swing.JRadioButton getRdono1() 
    {
    	if (rdono1 == null) 
        {
    		rdono1 = new javax.swing.JRadioButton("",true);
			rdono1.setBounds(100, 210, 80, 20);
			rdono1.setBackground(new Color(255,255,240));
			rdono1.setText("一人介護");
			rdono1.setFocusable(false);
			
			rdono1.addActionListener(new java.awt.event.ActionListener()
        	{
        		public void actionPerformed(java.awt.event.ActionEvent e) 
        		{
        			// Going back to one-person care drops the second helper: name, id, and count
        			// set to 1.
        			txthelp2name.setText("");
        			tblhelp2id = 0;
        			tblhelpcnt = 1;
        		}
        	});
        }
    	return rdono1;
    }

    private javax.swing.JRadioButton getRdono2() 
    {
    	if (rdono2 == null) 
        {
    		rdono2 = new javax.swing.JRadioButton("",false);
			rdono2.setBounds(180, 210, 80, 20);
			rdono2.setBackground(new Color(255,255,240));
			rdono2.setText("二人介護");
			rdono2.setFocusable(false);
			
			rdono2.addActionListener(new java.awt.event.ActionListener()
			{
				public void actionPerformed(java.awt.event.ActionEvent e)
				{
					// Only the count changes; a second helper is chosen through txthelp2name.
					tblhelpcnt = 2;
				}
			});
        }
    	return rdono2;
    }

    private javax.swing.JTextField getTxthelp1name() 
    {
    	if (txthelp1name == null) 
        {
    		txthelp1name = new javax.swing.JTextField();
			txthelp1name.setBounds(100, 230, 100, 20);
			
			txthelp1name.setEditable(false);
			txthelp1name.setBackground(new Color(255,255,240));
			txthelp1name.setHorizontalAlignment(JTextField.LEFT);
			
			txthelp1name.addKeyListener(new java.awt.event.KeyAdapter()
	    	{
	    		public void keyPressed(java.awt.event.KeyEvent e) 
	    		{
	    			if (e.getKeyCode() == java.awt.event.KeyEvent.VK_ENTER) {
	    				chkItem();
	    			}
	    		}
	    	});
			
			txthelp1name.addMouseListener(new java.awt.event.MouseAdapter()
			{
				public void mousePressed(java.awt.event.MouseEvent e) 
				{ 
					// The helper picker needs a service and a valid start and end time, because it
					// receives the plan's time span. Each check writes its own message when it
					// fails.
					if (txthelp1name.isEnabled() == false) {
						return;
					}
					if (chkService() == false) {
						return;
					}
					if (chkStime() == false) {
						return;
					}
					if (chkEtime() == false) {
						return;
					}

					@SuppressWarnings("unused")
					KaigoHelpSelect kaigoHelpSelect = new KaigoHelpSelect(jDialog,
							"介護者(KaigoHelpSelect)",true,savplanid,savuserid,
							savymd,savweek,savholiday,tblkindid,tblkindfacility,
							tblstime,tbletime,tblhelp1id);

					if (KaigoHelpSelect.swin) {
						anshelpid = KaigoHelpSelect.savhelpid;
						anshelpname = KaigoHelpSelect.savhelpname;

						tblhelp1id = anshelpid;
						txthelp1name.setText(anshelpname);
						
						// Besides the empty check this asks KaigoNoworkCheck whether the helper is
						// off over the chosen span.
						chkHelp1();
					}
				}
	    	});
        }
    	return txthelp1name;
    }

    private javax.swing.JTextField getTxthelp2name() 
    {
    	if (txthelp2name == null) 
        {
    		txthelp2name = new javax.swing.JTextField();
			txthelp2name.setBounds(220, 230, 100, 20);
			
			txthelp2name.setEditable(false);
			txthelp2name.setBackground(new Color(255,255,240));
			txthelp2name.setHorizontalAlignment(JTextField.LEFT);
			
			txthelp2name.addKeyListener(new java.awt.event.KeyAdapter()
	    	{
	    		public void keyPressed(java.awt.event.KeyEvent e) 
	    		{
	    			if (e.getKeyCode() == java.awt.event.KeyEvent.VK_ENTER) {
	    				chkItem();
	    			}
	    		}
	    	});
			
			txthelp2name.addMouseListener(new java.awt.event.MouseAdapter()
			{
				public void mousePressed(java.awt.event.MouseEvent e)
				{
					if (txthelp2name.isEnabled() == false) {
						return;
					}
					// No second helper may be picked while one-person care is selected.
					if (rdono1.isSelected()) {	//一人介護 *
						return;
					}
					if (chkService() == false) {
						return;
					}
					if (chkStime() == false) {
						return;
					}
					if (chkEtime() == false) {
						return;
					}

					@SuppressWarnings("unused")
					KaigoHelpSelect kaigoHelpSelect = new KaigoHelpSelect(jDialog,
							"介護者(KaigoHelpSelect)",true,savplanid,savuserid,
							savymd,savweek,savholiday,tblkindid,tblkindfacility,
							tblstime,tbletime,tblhelp2id);

					if (KaigoHelpSelect.swin) {
						anshelpid = KaigoHelpSelect.savhelpid;
						anshelpname = KaigoHelpSelect.savhelpname;

						tblhelp2id = anshelpid;
						txthelp2name.setText(anshelpname);
						
						chkHelp2();
					}
				}
	    	});
        }
    	return txthelp2name;
    }

    private javax.swing.JTextField getTxtmemo() 
    {
    	if (txtmemo == null) 
        {
    		txtmemo = new javax.swing.JTextField();
			txtmemo.setBounds(100, 250, 250, 20);
			txtmemo.setBackground(new Color(255,255,240));
			txtmemo.addKeyListener(new java.awt.event.KeyAdapter()
	    	{
	    		public void keyPressed(java.awt.event.KeyEvent e) 
	    		{
	    			if (e.getKeyCode() == java.awt.event.KeyEvent.VK_ENTER) {
	    				chkItem();
	    			}
	    		}
	    	});
			
			txtmemo.addFocusListener(new java.awt.event.FocusAdapter() 
			{
				public void focusGained(java.awt.event.FocusEvent e) 
				{
					// Asks the input method to start this field in kanji input whenever it gains
					// focus; the yellow background marks the active field.
					java.lang.Character.Subset[] subsets = null;
			        subsets = new java.lang.Character.Subset[] { java.awt.im.InputSubset.KANJI };
			        txtmemo.getInputContext().setCharacterSubsets(subsets);
					txtmemo.setBackground(new Color(255,255,0));
				}
				public void focusLost(java.awt.event.FocusEvent e) 
				{
					txtmemo.setBackground(new Color(255,255,255));

					// Leaving the field validates the memo and, when valid, copies it into
					// tblmemo, which is what the save methods write.
					chkMemo();
				}
			});
        }
    	return txtmemo;
    }

    
	//**************************
	//***** 項目作成       *****
	//**************************
	private void setItem()
	{
		// Builds the static grey header labels; lblmsg is the one label the code changes later, as
		// the shared message line for all checks.
		lblname = new javax.swing.JLabel();
		lblname.setBounds(20, 50, 79, 19);
		lblname.setHorizontalAlignment(JLabel.CENTER);
        lblname.setBackground(new Color(230,230,230));
        lblname.setOpaque(true);
        lblname.setBorder(new LineBorder(Color.BLACK));
        lblname.setText("氏名");
        
		lblymd = new javax.swing.JLabel();
		lblymd.setBounds(20, 70, 79, 19);
		lblymd.setHorizontalAlignment(JLabel.CENTER);
        lblymd.setBackground(new Color(230,230,230));
        lblymd.setOpaque(true);
        lblymd.setBorder(new LineBorder(Color.BLACK));
        lblymd.setText("日付");
        
        lblkind = new javax.swing.JLabel();
		lblkind.setBounds(20, 110, 79, 19);
		lblkind.setHorizontalAlignment(JLabel.CENTER);
        lblkind.setBackground(new Color(230,230,230));
        lblkind.setOpaque(true);
        lblkind.setBorder(new LineBorder(Color.BLACK));
        lblkind.setText("種類");
        
        lblserv = new javax.swing.JLabel();
		lblserv.setBounds(20, 130, 79, 19);
		lblserv.setHorizontalAlignment(JLabel.CENTER);
        lblserv.setBackground(new Color(230,230,230));
        lblserv.setOpaque(true);
        lblserv.setBorder(new LineBorder(Color.BLACK));
        lblserv.setText("サービス");

        lblstime = new javax.swing.JLabel();
		lblstime.setBounds(20, 150, 79, 19);
		lblstime.setHorizontalAlignment(JLabel.CENTER);
        lblstime.setBackground(new Color(230,230,230));
        lblstime.setOpaque(true);
        lblstime.setBorder(new LineBorder(Color.BLACK));
        lblstime.setText("提供時間");

        lbletime = new javax.swing.JLabel();
		lbletime.setBounds(170, 150, 39, 19);
		lbletime.setHorizontalAlignment(JLabel.CENTER);
        lbletime.setBackground(new Color(230,230,230));
        lbletime.setOpaque(true);
        lbletime.setBorder(new LineBorder(Color.BLACK));
        lbletime.setText("〜");
        
        lblidle = new javax.swing.JLabel();
		lblidle.setBounds(20, 170, 79, 19);
		lblidle.setHorizontalAlignment(JLabel.CENTER);
        lblidle.setBackground(new Color(230,230,230));
        lblidle.setOpaque(true);
        lblidle.setBorder(new LineBorder(Color.BLACK));
        lblidle.setText("中抜有無");

        lblistime = new javax.swing.JLabel();
		lblistime.setBounds(20, 190, 79, 19);
		lblistime.setHorizontalAlignment(JLabel.CENTER);
        lblistime.setBackground(new Color(230,230,230));
        lblistime.setOpaque(true);
        lblistime.setBorder(new LineBorder(Color.BLACK));
        lblistime.setText("中抜時間");

        lblietime = new javax.swing.JLabel();
		lblietime.setBounds(170, 190, 39, 19);
		lblietime.setHorizontalAlignment(JLabel.CENTER);
        lblietime.setBackground(new Color(230,230,230));
        lblietime.setOpaque(true);
        lblietime.setBorder(new LineBorder(Color.BLACK));
        lblietime.setText("〜");

        lblno = new javax.swing.JLabel();
		lblno.setBounds(20, 210, 79, 19);
		lblno.setHorizontalAlignment(JLabel.CENTER);
        lblno.setBackground(new Color(230,230,230));
        lblno.setOpaque(true);
        lblno.setBorder(new LineBorder(Color.BLACK));
        lblno.setText("介護人数");
        
        lblhelp = new javax.swing.JLabel();
		lblhelp.setBounds(20, 230, 79, 19);
		lblhelp.setHorizontalAlignment(JLabel.CENTER);
        lblhelp.setBackground(new Color(230,230,230));
        lblhelp.setOpaque(true);
        lblhelp.setBorder(new LineBorder(Color.BLACK));
        lblhelp.setText("介護者");
        
        lbllit1 = new javax.swing.JLabel();
		lbllit1.setBounds(200, 230, 19, 19);
		lbllit1.setHorizontalAlignment(JLabel.CENTER);
        lbllit1.setBackground(new Color(255,255,240));
        lbllit1.setOpaque(true);
        lbllit1.setText("：");
        
        lblbiko = new javax.swing.JLabel();
		lblbiko.setBounds(20, 250, 79, 19);
		lblbiko.setHorizontalAlignment(JLabel.CENTER);
        lblbiko.setBackground(new Color(230,230,230));
        lblbiko.setOpaque(true);
        lblbiko.setBorder(new LineBorder(Color.BLACK));
        lblbiko.setText("メモ");
        
        lblmsg = new javax.swing.JLabel();
		lblmsg.setBounds(20, 270, 300, 20);
		lblmsg.setForeground(Color.red);
        lblmsg.setOpaque(false);
        lblmsg.setText("");

		jPanel.add(lblname,null);
		jPanel.add(lblymd,null);
		jPanel.add(lblkind,null);
		jPanel.add(lblserv,null);
		jPanel.add(lblstime,null);
		jPanel.add(lbletime,null);
		jPanel.add(lblidle,null);
		jPanel.add(lblistime,null);
		jPanel.add(lblietime,null);
		jPanel.add(lblno,null);
		jPanel.add(lblhelp,null);
		jPanel.add(lbllit1,null);
		jPanel.add(lblbiko,null);
        jPanel.add(lblmsg,null);
        
        // Each getter creates its component on first call. These calls are therefore where the
        // buttons, fields and their listeners come into being, before setGroup or setInitial use
        // them.
        jPanel.add(getBtnend(),null);
        jPanel.add(getBtncan(),null);
        jPanel.add(getBtnupt(),null);
        jPanel.add(getBtndel(),null);
        jPanel.add(getBtnsrc(),null);
        
        jPanel.add(getTxtname(),null);
        jPanel.add(getTxtlevel(),null);
        jPanel.add(getTxtymd(),null);
        jPanel.add(getTxtweek(),null);
        jPanel.add(getTxtholiday(),null);
        
        jPanel.add(getCmbkind(),null);
        jPanel.add(getCmbserv(),null);
        jPanel.add(getTxtstime(),null);
        jPanel.add(getTxtetime(),null);
        jPanel.add(getChkidle(),null);
        jPanel.add(getTxtistime(),null);
        jPanel.add(getTxtietime(),null);
        jPanel.add(getRdono1(),null);
        jPanel.add(getRdono2(),null);
        jPanel.add(getTxthelp1name(),null);
        jPanel.add(getTxthelp2name(),null);
        jPanel.add(getTxtmemo(),null);

		//グループ
		group = new ButtonGroup();
		group.add(rdono1);
		group.add(rdono2);

		rdono1.setSelected(true);
		
		// Read once, before setInitial; the value is used only by checkInterval when saving.
		getInterval();
		
		setInitial();	//初期設定 *
	}
	
	
	//**************************
	//***** 間隔時間取得    *****
	//**************************
	private void getInterval()
	{
        try
        {
        	// Opens a connection, reads the 'UNIT' row of cntltbl, and closes both handles in
        	// finally whether the read works or not.
        	cnSQLite = new CnSQLite();		// connect
        	dbCntl = new DbCntl();			// select
            
            rsCntl = null;	//USE:ResultSet *

            sqlQuery = "";
            sqlQuery += " SELECT";
            sqlQuery += " intitem03";
            sqlQuery += " FROM";
            sqlQuery += " cntltbl AS cntl";
            sqlQuery += " WHERE";
            sqlQuery += " code = 'UNIT'";
            rsCntl = dbCntl.readSequential(sqlQuery,prgname);
            
            if (rsCntl != null) {
            	// With a row, the gap comes from intitem03; with none, 120 minutes. On an
            	// exception the field keeps its earlier value, 0 at first.
            	intervaltime = rsCntl.getInt("intitem03");
            }else{
            	intervaltime = 120;
            }
        }
        catch(Exception e)	//エラー
        {
        	StackTraceElement[] st = e.getStackTrace();
        	String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
        	logWrite.logWrite(strLog);
        	e.printStackTrace();
        }
        finally
        {
        	dbCntl.closeDB(prgname);	// close
        	cnSQLite.closeCN();		// disconnect
        }	//END_try
	}
	//##############################################################################
	
	
	//**************************
	//***** 初期設定        *****
	//**************************
	private void setInitial()
	{
		// Turned on for the whole reset so that the combo changes made here do not run the
		// listeners, except where "add" mode lets them run on purpose.
		swSkip = true;
		
		// fmtDate leaves its result in the static KaigoSetDate.fmtdate, which is read on the next
		// line.
		kaigoSetDate.fmtDate(savymd);
		fmtdate = KaigoSetDate.fmtdate;
		
		txtymd.setText(fmtdate);
		txtweek.setText(aryweek[savweek]);
		txtholiday.setText(savholiday);
		
		if (savmode.equals("add")) 	//追加ボタン押下 *
		{
			// getUser ends with clearTable, so after it tblstime equals savstime and every other
			// tbl* value is cleared.
			getUser(savuserid);	//利用者情報
			
			String wrkstime = setTime.minutetotime(savstime);
			txtstime.setText(wrkstime);
			txtetime.setText("");
			
			chkidle.setSelected(false);
			txtistime.setText("");
			txtietime.setText("");
			rdono1.setSelected(true);
			
			txthelp1name.setText("");
			txthelp2name.setText("");
			txtmemo.setText("");
			
			// 行のサービスを含む種類を選ぶ。種類・サービスの選択はリスナーに任せる(人数・終了時間も設定される)
			int wrkix = 0;
			// Searches every real kind (index 1 up) for one whose service list holds the row's
			// service. With no break, the last matching kind wins; with savservid 0 the loop does
			// not run.
			for (int i=1;i<arykindid.length && savservid != 0;i++) {
				for (int id : new KaigoComboData().getCmbservData("cmb",arykindid[i]).getSavid()) {
					if (id == savservid) {
						wrkix = i;
					}
				}
			}
			// wrkix stays 0 when no kind holds the service, and the form then stays blank apart
			// from the start time.
			if (wrkix != 0) {
				// Set before the kind is selected, because the kind listener reads it to choose
				// one-person or two-person care.
				tblhelpcnt = savhelpcnt;
				// Turned off on purpose: choosing the kind must run its listener to load the
				// service list and set the radio buttons.
				swSkip = false;
				cmbkind.setSelectedIndex(wrkix);
				// Choosing the service runs its listener, which sets tblservid and a derived end
				// time.
				cmbserv.setSelectedItem(getAryservname(savservid));
				swSkip = true;
				// The end time from the list row replaces the one the service listener derived,
				// once swSkip is back on.
				tbletime = savetime;
				txtetime.setText(setTime.minutetotime(tbletime));
				// The idle times are shown only when the row had idle time; otherwise they stay as
				// cleared.
				chkidle.setSelected(savidle != 0);
				if (savidle != 0) {
					tblistime = savistime;
					tblietime = savietime;
					txtistime.setText(setTime.minutetotime(tblistime));
					txtietime.setText(setTime.minutetotime(tblietime));
				}
			}
		}
		
		// Both edit and paste start from the stored plan; only the save path differs (update
		// versus insert).
		if (savmode.equals("mdy") || savmode.equals("pst"))	//修正ボタン押下 *
		{
			getUser(savuserid);	//利用者情報
			// Runs after getUser because both call clearTable, and the plan values must be the
			// ones left in tbl*.
			getPlan(savplanid);	//予定情報
			//種類⇒サービス(ワークにサービス情報セット)
			setService(tblkindid);
			
			// Selected by name while swSkip is on, so the stored end time and helper count are not
			// recomputed.
			cmbkind.setSelectedItem(getArykindname(tblkindid));			//種類名
			cmbserv.setSelectedItem(getAryservname(tblservid));			//サービス名

			String wrkstime = setTime.minutetotime(tblstime);
			txtstime.setText(wrkstime);									//開始
			String wrketime = setTime.minutetotime(tbletime);
			txtetime.setText(wrketime);									//終了
			
			if (tblidle == 0)
			{
				chkidle.setSelected(false);
				txtistime.setText("");
				txtietime.setText("");
			}else{
				chkidle.setSelected(true);
				String wrkistime = setTime.minutetotime(tblistime);
				txtistime.setText(wrkistime);							//中抜時間
				String wrkietime = setTime.minutetotime(tblietime);
				txtietime.setText(wrkietime);
			}
			
			// Same rule as the kind listener, but any count other than 1 selects two-person care
			// here.
			if (tblkindfacility == 0) 			//施設以外
			{
				rdono1.setEnabled(true);
				rdono2.setEnabled(true);
				
				if (tblhelpcnt == 1) {			//一人介護
					rdono1.setSelected(true);
				}else{
					rdono2.setSelected(true);
				}
			}else{
				rdono1.setSelected(true);		//一人介護
				rdono2.setSelected(false);
				
				rdono1.setEnabled(false);
				rdono2.setEnabled(false);
			}
			
			txthelp1name.setText(tblhelp1name);	//介護者1
			txthelp2name.setText(tblhelp2name);	//介護者2
			txtmemo.setText(tblmemo);			//メモ
		}
		
		// From here on, user changes to the combos run their listeners again.
		swSkip = false;
	}
	
	
	//**************************
	//***** 利用者情報      *****
	//**************************
	private void getUser(int p_userid)	//利用者情報取得 *
	{
        try
        {
        	cnSQLite = new CnSQLite();					// connect
        	dbUser_Cntl = new DbUser_Cntl();	// select
            
            rsUser_Cntl = null;	//USE:ResultSet *

            sqlQuery = "";
            
            // A CTE picks the one user row. The outer query adds the care-level name from cntltbl
            // and, for each of the five kind ids, its name and facility flag, with IFNULL giving
            // '' and 0 when a kind is missing.
            sqlQuery += "WITH";
            sqlQuery += " user AS";	/*- user -*/
            sqlQuery += " (";
            sqlQuery += " SELECT";
            sqlQuery += " name1,name2,carelevel,kindid1,kindid2,kindid3,kindid4,kindid5";
            sqlQuery += " FROM";
            sqlQuery += " usertbl AS user";
            sqlQuery += " WHERE";
            sqlQuery += " id = " + p_userid;
            sqlQuery += " )";
            
            sqlQuery += " SELECT";
            sqlQuery += " user.*";
            sqlQuery += ",cntl.stritem01 AS carelevelname,cntl.intitem01 AS maxpoint";
            sqlQuery += ",IFNULL(kind1.name,'') AS kindname1,IFNULL(kind1.facility,0) AS facility1";
            sqlQuery += ",IFNULL(kind2.name,'') AS kindname2,IFNULL(kind2.facility,0) AS facility2";
            sqlQuery += ",IFNULL(kind3.name,'') AS kindname3,IFNULL(kind3.facility,0) AS facility3";
            sqlQuery += ",IFNULL(kind4.name,'') AS kindname4,IFNULL(kind4.facility,0) AS facility4";
            sqlQuery += ",IFNULL(kind5.name,'') AS kindname5,IFNULL(kind5.facility,0) AS facility5";
            sqlQuery += " FROM";
            sqlQuery += " user";
            sqlQuery += " LEFT JOIN cntltbl AS cntl ON cntl.code = 'CARELEVEL' AND cntl.no = user.carelevel";
            sqlQuery += " LEFT JOIN kindtbl AS kind1 ON kind1.id = user.kindid1";
            sqlQuery += " LEFT JOIN kindtbl AS kind2 ON kind2.id = user.kindid2";
            sqlQuery += " LEFT JOIN kindtbl AS kind3 ON kind3.id = user.kindid3";
            sqlQuery += " LEFT JOIN kindtbl AS kind4 ON kind4.id = user.kindid4";
            sqlQuery += " LEFT JOIN kindtbl AS kind5 ON kind5.id = user.kindid5";
            rsUser_Cntl = dbUser_Cntl.readSequential(sqlQuery,prgname);
            
            if (rsUser_Cntl != null) {
            	String strname = rsUser_Cntl.getString("name1") + rsUser_Cntl.getString("name2");
            	String strlevel = rsUser_Cntl.getString("carelevelname");
            	
            	txtname.setText(strname);
            	txtlevel.setText(strlevel);
            	
            	// The kind combo is rebuilt from scratch each time, so reopening or cancelling
            	// does not pile up entries.
            	cmbkind.removeAllItems();		//種類
            	int ix = 0;
            	wrkkindid[ix] = 0;
            	wrkkindname[ix] = "";
            	wrkkindfacility[ix] = 0;
            	
            	// Non-zero kinds are packed from slot 1: kinds 3, 0 and 7 in the first three
            	// columns give arykindid {0,3,7}.
            	ix = 1;
            	if (rsUser_Cntl.getInt("kindid1") != 0) {
            		wrkkindid[ix] = rsUser_Cntl.getInt("kindid1");
                	wrkkindname[ix] = rsUser_Cntl.getString("kindname1");
                	wrkkindfacility[ix] = rsUser_Cntl.getInt("facility1");
                	ix += 1;
            	}
            	
            	if (rsUser_Cntl.getInt("kindid2") != 0) {
            		wrkkindid[ix] = rsUser_Cntl.getInt("kindid2");
                	wrkkindname[ix] = rsUser_Cntl.getString("kindname2");
                	wrkkindfacility[ix] = rsUser_Cntl.getInt("facility2");
                	ix += 1;
            	}
            	
            	if (rsUser_Cntl.getInt("kindid3") != 0) {
            		wrkkindid[ix] = rsUser_Cntl.getInt("kindid3");
                	wrkkindname[ix] = rsUser_Cntl.getString("kindname3");
                	wrkkindfacility[ix] = rsUser_Cntl.getInt("facility3");
                	ix += 1;
            	}
            	
            	if (rsUser_Cntl.getInt("kindid4") != 0) {
            		wrkkindid[ix] = rsUser_Cntl.getInt("kindid4");
                	wrkkindname[ix] = rsUser_Cntl.getString("kindname4");
                	wrkkindfacility[ix] = rsUser_Cntl.getInt("facility4");
                	ix += 1;
            	}
            	
            	if (rsUser_Cntl.getInt("kindid5") != 0) {
            		wrkkindid[ix] = rsUser_Cntl.getInt("kindid5");
                	wrkkindname[ix] = rsUser_Cntl.getString("kindname5");
                	wrkkindfacility[ix] = rsUser_Cntl.getInt("facility5");
                	ix += 1;
            	}
            	
            	// The final arrays are sized to the entries used, so their length matches the
            	// combo's item count.
            	arykindid = new int[ix];
            	arykindname = new String[ix];
            	arykindfacility = new int[ix];
            	
            	for(int i=0;i<ix;i++) {
            		arykindid[i] = wrkkindid[i];
            		arykindname[i] = wrkkindname[i];
            		arykindfacility[i] = wrkkindfacility[i];
            		cmbkind.addItem(wrkkindname[i]);
            	}
            }
            
            // Also runs after a null result, so the working fields are reset in every case where
            // no exception is thrown.
            clearTable();	//clear table
        }
        catch(Exception e)	//エラー
        {
        	StackTraceElement[] st = e.getStackTrace();
        	String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
        	logWrite.logWrite(strLog);
        	e.printStackTrace();
        }
        finally
        {
        	dbUser_Cntl.closeDB(prgname);	// close
        	cnSQLite.closeCN();		// disconnect
        }	//END_try
	}		
	//##############################################################################
	
	
	//**************************
	//***** 計画情報        *****
	//**************************
	private void getPlan(int p_planid)		//計画情報取得  *
	{
		// Cleared first, so when the query returns no row the form shows the cleared defaults and
		// not the last plan.
		clearTable();		//clear table
		
        try
        {
        	cnSQLite = new CnSQLite();					// connect
        	dbPlan_Name = new DbPlan_Name();	// select

            rsPlan_Name = null;	//USE:ResultSet *

            sqlQuery = "";
            
            sqlQuery += "WITH";
            sqlQuery += " plan AS";	/*- plan -*/
            sqlQuery += " (";
            sqlQuery += " SELECT";
            sqlQuery += " id,userid,servid,stime,etime,idle,istime,ietime,helpcnt,help1id,help2id,memo,adddate";
            sqlQuery += " FROM";
            sqlQuery += " plantbl";
            sqlQuery += " WHERE";
            sqlQuery += " id = " + p_planid;
            sqlQuery += " )";
            
            // 介護者ID 999999999 は未定
            sqlQuery += " SELECT";
            sqlQuery += " plan.*";
            sqlQuery += ",user.name1 AS username1,user.name2 AS username2";
            sqlQuery += ",user.kana1 AS userkana1,user.kana2 AS userkana2";
            // Per the comment above, helper id 999999999 is undetermined: it reads as the fixed
            // names 未定 and ミテイ instead of joining helptbl.
            sqlQuery += ",CASE plan.help1id WHEN 999999999 THEN '未定' ELSE help1.name1 END AS help1name1";
            sqlQuery += ",CASE plan.help1id WHEN 999999999 THEN '' ELSE help1.name2 END AS help1name2";
            sqlQuery += ",CASE plan.help1id WHEN 999999999 THEN 'ミテイ' ELSE help1.kana1 END AS help1kana1";
            sqlQuery += ",CASE plan.help1id WHEN 999999999 THEN '' ELSE help1.kana2 END AS help1kana2";
            sqlQuery += ",CASE plan.help2id WHEN 999999999 THEN '未定' ELSE help2.name1 END AS help2name1";
            sqlQuery += ",CASE plan.help2id WHEN 999999999 THEN '' ELSE help2.name2 END AS help2name2";
            sqlQuery += ",CASE plan.help2id WHEN 999999999 THEN 'ミテイ' ELSE help2.kana1 END AS help2kana1";
            sqlQuery += ",CASE plan.help2id WHEN 999999999 THEN '' ELSE help2.kana2 END AS help2kana2";
            sqlQuery += ",kind.id AS kindid";
            sqlQuery += ",kind.name AS kindname,kind.shortname AS kindshort,kind.mark AS kindmark";
            sqlQuery += ",kind.facility AS kindfacility";
            sqlQuery += ",kind.red AS red,kind.green AS green,kind.blue AS blue";
            sqlQuery += " FROM";
            sqlQuery += " plan";
            sqlQuery += " LEFT JOIN usertbl AS user ON user.id = plan.userid";
            sqlQuery += " LEFT JOIN helptbl AS help1 ON help1.id = plan.help1id";
            sqlQuery += " LEFT JOIN helptbl AS help2 ON help2.id = plan.help2id";
            sqlQuery += " LEFT JOIN servtbl AS serv ON serv.id = plan.servid";
            // The plan holds only a service id, so its kind and facility flag come through
            // servtbl.
            sqlQuery += " LEFT JOIN kindtbl AS kind ON kind.id = serv.kindid";
            rsPlan_Name = dbPlan_Name.readSequential(sqlQuery,prgname);
            
            if (rsPlan_Name != null) {
            	tblkindid = rsPlan_Name.getInt("kindid");		//種類ID
            	tblkindfacility = rsPlan_Name.getInt("kindfacility");
            	tblservid = rsPlan_Name.getInt("servid");		//サービスID
            	tblstime = rsPlan_Name.getInt("stime");			//開始時間
            	tbletime = rsPlan_Name.getInt("etime");			//終了時間
            	tblidle = rsPlan_Name.getInt("idle");			//中抜け有無
            	tblistime = rsPlan_Name.getInt("istime");		//中抜時間
            	tblietime = rsPlan_Name.getInt("ietime");		//中抜時間
            	tblhelpcnt = rsPlan_Name.getInt("helpcnt");		//介護人数
            	
            	tblhelp1id = rsPlan_Name.getInt("help1id");		//介護者1ID
            	tblhelp1name = "";
            	// A helper id of 0 means none is assigned, and the name stays empty; otherwise the
            	// two name parts are joined.
            	if (tblhelp1id != 0) {
            		tblhelp1name = rsPlan_Name.getString("help1name1") + rsPlan_Name.getString("help1name2");
            	}
            	tblhelp2id = rsPlan_Name.getInt("help2id");		//介護者2ID
            	tblhelp2name = "";
            	if (tblhelp2id != 0) {
            		tblhelp2name = rsPlan_Name.getString("help2name1") + rsPlan_Name.getString("help2name2");
            	}
            	
            	tblmemo = rsPlan_Name.getString("memo");
            	// Kept so planUpdate can write the original creation time back unchanged.
            	tbladddate = rsPlan_Name.getString("adddate");
            }
        }
        catch(Exception e)	//エラー
        {
        	StackTraceElement[] st = e.getStackTrace();
        	String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
        	logWrite.logWrite(strLog);
        	e.printStackTrace();
        }
        finally
        {
        	dbPlan_Name.closeDB(prgname);	// close
        	cnSQLite.closeCN();		// disconnect
        }	//END_try
	}	
	
	
	private void clearTable()
	{
		// Resets the whole working copy; only the start time is not zero, because it comes from
		// savstime.
		tblkindid = 0;
    	tblkindfacility = 0;
    	tblservid = 0;
    	tblstime = savstime;
    	tbletime = 0;
    	tblidle = 0;
    	tblistime = 0;
    	tblietime = 0;
    	tblhelpcnt = 0;
    	tblhelp1id = 0;
    	tblhelp1name = "";
    	tblhelp2id = 0;
    	tblhelp2name = "";
    	tblmemo = "";
    	tbladddate = "";
	}
	//##############################################################################

	
	//**************************
	//***** サービス設定    *****
	//**************************
	private void setService(int p_kindid)
	{
		// Replaces the service list and all five parallel arrays from KaigoComboData for the given
		// kind, so the combo index and the array index always match.
		cmbserv.removeAllItems();

		KaigoComboData kaigoComboData = new KaigoComboData();
		KaigoComboData.DtCmbservData dtCmbservData = kaigoComboData.getCmbservData("cmb",p_kindid);
			
		aryservid = dtCmbservData.getSavid();
		aryservname = dtCmbservData.getSavname();
		aryservperiod = dtCmbservData.getSavperiod();
		aryservmin = dtCmbservData.getSavmin();
		aryservmax = dtCmbservData.getSavmax();
			
		for(int i=0;i<aryservid.length;i++) {
			cmbserv.addItem(aryservname[i]);
		}
	}
	
	/**
	 * Linear search; returns "" when the id is absent, and selecting "" in the combo then changes
	 * nothing.
	 */
	private String getArykindname(int p_kindid)
	{
		String rtnname = "";
		
		for(int i=0;i<arykindid.length;i++) {
			if (arykindid[i] == p_kindid) {
				rtnname = arykindname[i];
				break;
			}
		}
		
		return rtnname;
	}
	
	/**
	 * Same lookup over the service list; it must run after setService has loaded the list for the
	 * right kind.
	 */
	private String getAryservname(int p_servid)
	{
		String rtnname = "";
		
		for(int i=0;i<aryservid.length;i++) {
			if (aryservid[i] == p_servid) {
				rtnname = aryservname[i];
				break;
			}
		}
		
		return rtnname;
	}
	
	
	//**************************
	//***** 入出力制御      *****
	//**************************
	private void setGroup(String p_grp)
	{
		// "add" and "mdy" enable the editing controls. "rtn" locks everything but 戻る. Any other
		// value, such as "pst", changes nothing, and the components keep the state they were built
		// with.
		if (p_grp.equals("add") || p_grp.equals("mdy"))
		{
			btnend.setEnabled(true);
			btndel.setEnabled(true);
			btncan.setEnabled(true);
			btnupt.setEnabled(true);
			btnsrc.setEnabled(true);
			
			cmbkind.setEnabled(true);
			cmbserv.setEnabled(true);
			chkidle.setEnabled(true);
			
			txtstime.setFocusable(true);
			txtetime.setFocusable(true);
			txtistime.setFocusable(true);
			txtietime.setFocusable(true);
			txthelp1name.setFocusable(true);
			txthelp2name.setFocusable(true);
			txtmemo.setFocusable(true);
			
			// Puts keyboard focus on the service combo when the form opens for editing.
			cmbserv.requestFocus(true);
		}
		
		if (p_grp.equals("rtn"))
		{
			btnend.setEnabled(true);
			btndel.setEnabled(false);
			btncan.setEnabled(false);
			btnupt.setEnabled(false);
			btnsrc.setEnabled(false);
			
			cmbkind.setEnabled(false);
			cmbserv.setEnabled(false);
			chkidle.setEnabled(false);
			// The radio buttons are locked only here; elsewhere their enabled state follows the
			// kind's facility flag.
			rdono1.setEnabled(false);
			rdono2.setEnabled(false);
			
			txtstime.setEnabled(false);
			txtetime.setEnabled(false);
			txtistime.setEnabled(false);
			txtietime.setEnabled(false);
			txthelp1name.setEnabled(false);
			txthelp2name.setEnabled(false);
			txtmemo.setEnabled(false);
		}
	}
	//##############################################################################
	
	
	//**************************
	//***** 項目チェック    *****
	//**************************
	private boolean chkService()
	{
		// Each check clears the message first, so a check that passes removes the message left by
		// an earlier one.
		lblmsg.setText("");
		
		// Index 0 counts as no service chosen.
		if (cmbserv.getSelectedIndex() == 0) {				//サービス *
			lblmsg.setText("サービスを選択してください。");
			return false;
		}
		
		return true;
	}
	
	private boolean chkStime()		//開始
	{
		lblmsg.setText("");
		
		if (txtstime.getText().length() == 0) {
			lblmsg.setText("提供開始時間を入力してください。");
			return false;
		}
		
		// The range is compared only once both times are present. Equal times fail as well: 540 to
		// 540 is rejected.
		if (txtetime.getText().length() != 0) {
			int wrkstime = tblstime;
			int wrketime = tbletime;
			if (wrkstime >= wrketime) {
				lblmsg.setText("提供開始時間と終了時間がおかしい。");
				return false;
			}
		}
		
		return true;
	}
	
	private boolean chkEtime()		//終了
	{
		lblmsg.setText("");
		
		if (txtetime.getText().length() == 0) {
			lblmsg.setText("提供終了時間を入力してください。");
			return false;
		}
		
		if (txtstime.getText().length() != 0) {
			int wrkstime = tblstime;
			int wrketime = tbletime;
			if (wrkstime >= wrketime) {
				lblmsg.setText("提供開始時間と終了時間がおかしい。");
				return false;
			}
		}
		
		return true;
	}
	
	private boolean chkIstime()		//中抜(開始)
	{
		// With the idle box unticked, both idle checks pass without clearing the message.
		if (chkidle.isSelected()) {
			lblmsg.setText("");
			
			if (txtistime.getText().length() == 0) {
				lblmsg.setText("中抜開始時間を入力してください。");
				return false;
			}
			
			if (txtietime.getText().length() != 0) {
				int wrkstime = tblistime;
				int wrketime = tblietime;
				if (wrkstime >= wrketime) {
					lblmsg.setText("中抜開始時間と終了時間がおかしい。");
					return false;
				}
			}
		}

		return true;
	}
	
	private boolean chkIetime()		//中抜(終了)
	{
		if (chkidle.isSelected()) {
			lblmsg.setText("");
			
			if (txtietime.getText().length() == 0) {
				lblmsg.setText("中抜終了時間を入力してください。");
				return false;
			}
			
			if (txtistime.getText().length() != 0) {
				int wrkstime = tblistime;
				int wrketime = tblietime;
				if (wrkstime >= wrketime) {
					lblmsg.setText("中抜開始時間と終了時間がおかしい。");
					return false;
				}
			}
		}

		return true;
	}
	
	/**
	 * Idle time must lie strictly inside the service time: a service of 540 to 660 with idle 600
	 * to 630 passes, while idle starting at 540 fails.
	 */
	private boolean chkTime()
	{
		lblmsg.setText("");

		if (chkidle.isSelected()) {
			if (tblstime >= tblistime) {
				lblmsg.setText("提供開始時間と中抜開始時間がおかしい。");
				return false;
			}
			if (tbletime <= tblietime) {
				lblmsg.setText("提供終了時間と中抜終了時間がおかしい。");
				return false;
			}
		}
		return true;
	}
	
	private boolean chkHelp1()		//介護者1
	{
		lblmsg.setText("");

		if (txthelp1name.getText().length() == 0) {
			lblmsg.setText("介護者を選択してください。");
			return false;
		}
		
		// Passes the helper id with the plan's date, weekday, holiday text and time span; false
		// means the helper is off then.
		if (checknowork(tblhelp1id) == false) {
			lblmsg.setText("介護者は休みです。");
			return false;
		}
			
		return true;
	}
	
	private boolean chkHelp2()		//介護者2
	{
		lblmsg.setText("");

		if (txthelp2name.getText().length() == 0) {
			lblmsg.setText("介護者を選択してください。");
			return false;
		}
		
		if (checknowork(tblhelp2id) == false) {
			lblmsg.setText("介護者は休みです。");
			return false;
		}
		
		return true;
	}
	
	private boolean chkMemo()
	{
		lblmsg.setText("");
		// false passed as the second argument to checkmemo.
		boolean blankOK = false;
		
		// The field is replaced by the object checkmemo returns, and the return code and message
		// are read from it.
		kaigoItemCheck = kaigoItemCheck.checkmemo(txtmemo.getText(),blankOK);
		if (kaigoItemCheck.getRtncode() == false) {
			lblmsg.setText(kaigoItemCheck.getErrmsg());
			return false;
		}
		
		// tblmemo changes only when the memo passes, which is why both the focus-lost path and
		// chkItem go through here.
		tblmemo = txtmemo.getText();
		
		return true;
	}
	
	
	private boolean checkPeriod()		//提供時間帯(時間⇔時間帯)
	{
		// Reads the period, minimum and maximum of the chosen service and stores the static
		// check's message in lblmsg; an empty message means it passed.
		int ix = cmbserv.getSelectedIndex();
		lblmsg.setText(checkPeriod(aryservperiod[ix],aryservmin[ix],aryservmax[ix],
				txtstime.getText(),txtetime.getText(),txtistime.getText(),txtietime.getText()));
		return lblmsg.getText().length() == 0;
	}
	
	// 一括入力(KaigoBatchAdd)と共用。エラーメッセージを返す(正常は "")
	static String checkPeriod(int wrkix,int intmin,int intmax,
			String p_stime,String p_etime,String p_istime,String p_ietime)
	{
		// Period 0 means the service is not tied to a time band, so any time passes.
		if (wrkix == 0) {	//時間帯指定なし *
			return "";
		}
		
		SetTime setTime = new SetTime();
		int chkstime = setTime.timetominute(p_stime);	//開始
		int chketime = setTime.timetominute(p_etime);	//終了
		
		int chkistime = 0;	//中抜き開始
		// Empty idle texts count as 0, so without idle time the idle length below is 0.
		if (p_istime.length() != 0) {
			chkistime = setTime.timetominute(p_istime);
		}
		
		int chkietime = 0;	//中抜き終了
		if (p_ietime.length() != 0) {
			chkietime = setTime.timetominute(p_ietime);
		}
		
		int chkix = 0;
		String wrkperiod;
		String[] wrktime;
		int[] stime = new int[CommonArea.period.length];
		int[] etime = new int[CommonArea.period.length];
		int[] idx = new int[CommonArea.period.length];
		
		// 時間帯定義 "番号,開始,終了" から開始時間の属する時間帯を求める
		for(int i=0;i<CommonArea.period.length;i++) {
			wrkperiod = CommonArea.period[i];
			wrktime = wrkperiod.split(",");
			
			stime[i] = Integer.parseInt(wrktime[1]);
			etime[i] = Integer.parseInt(wrktime[2]);
			idx[i] = Integer.parseInt(wrktime[0]);
			
			if (chkstime >= stime[i] && chkstime < etime[i]) {
				chkix = idx[i];
				break;
			}
		}
		
		if (chkix != wrkix) {
			return "時間とサービス提供時間帯の内容がおかしい。";
		}
		
		// The idle length extends the allowed end. Start 540, idle 600 to 630, min 60, max 90: the
		// end must be between 630 and 660.
		int wrketimemin = chkstime + (chkietime - chkistime) + intmin;
		int wrketimemax = chkstime + (chkietime - chkistime) + intmax;
		
		if (chketime < wrketimemin || chketime > wrketimemax) {
			return "時間とサービス提供の内容がおかしい。";
		}
		
		return "";
	}
	
	private boolean checkInterval()		//間隔時間チェック
	{
		// The kind comes from the combo's current selection, not from tblkindid.
		lblmsg.setText(checkInterval(savplanid,savuserid,savymd,txtstime.getText(),txtetime.getText(),
				arykindid[cmbkind.getSelectedIndex()],intervaltime));
		return lblmsg.getText().length() == 0;
	}
	
	// 一括入力(KaigoBatchAdd)と共用。エラーメッセージを返す(正常は "")
	static String checkInterval(int savplanid,int savuserid,int savymd,
			String p_stime,String p_etime,int wrkkindid,int intervaltime)
	{
		SetTime setTime = new SetTime();
		// Shrinking the range by a minute on each side lets plans that only touch it pass. For
		// 09:00 to 10:00 the search uses 541 to 599, so a plan ending at 540 is not an overlap.
		int chkstime = setTime.timetominute(p_stime) + 1;	//開始＋1分
		int chketime = setTime.timetominute(p_etime) - 1;	//終了－1分
		
		String prgname = "KaigoUserInput";
		String sqlQuery;
		CnSQLite cnSQLite = null;
		DbPlan_Serv dbPlan_Serv = null;
		ResultSet rsPlan_Serv;
		LogWrite logWrite = new LogWrite();
        try
        {
        	cnSQLite = new CnSQLite();		// connect
        	dbPlan_Serv = new DbPlan_Serv();	// select
            
            rsPlan_Serv = null;	//USE:ResultSet *

        	/*
        	 * - 重複チェック -
        	 */
            sqlQuery = "";
            sqlQuery += " SELECT";
            sqlQuery += " id";
            sqlQuery += " FROM";
            sqlQuery += " plantbl AS plan";
            sqlQuery += " WHERE";
            // Excludes the row with savplanid, which in "mdy" mode is the plan being saved, so it
            // is not compared with itself.
            sqlQuery += "     id != " + savplanid;
            sqlQuery += " AND userid = " + savuserid;
            sqlQuery += " AND date = " + savymd;
            // Overlap means the other plan's start or end falls inside the shrunk range, or it
            // covers the whole range.
            sqlQuery += " AND (stime BETWEEN " + chkstime + " AND " + chketime;
            sqlQuery += "  OR  etime BETWEEN " + chkstime + " AND " + chketime;
            sqlQuery += "  OR  (stime <= " + chkstime + " AND etime >= " + chketime + "))";
            sqlQuery += " ORDER BY";
            sqlQuery += " etime DESC";
            sqlQuery += " LIMIT 1";
        	rsPlan_Serv = dbPlan_Serv.readSequential(sqlQuery,prgname);
        	
            if (rsPlan_Serv != null) {	//利用者のサービスが重複 *
            	return "利用者のサービスが重複しています。";
            }
        	
        	/*
        	 * - 直前の同種類サービス(あれば) -
        	 */
            sqlQuery = "";
            sqlQuery += " SELECT";
            sqlQuery += " plan.etime AS etime";
            sqlQuery += " FROM";
            sqlQuery += " plantbl AS plan";
            sqlQuery += " LEFT JOIN servtbl AS serv ON serv.id = plan.servid";
            sqlQuery += " WHERE";
            sqlQuery += "     plan.id != " + savplanid;
            sqlQuery += " AND plan.userid = " + savuserid;
            sqlQuery += " AND plan.date = " + savymd;
            // Finds the latest plan of the same kind that ends before the new start.
            sqlQuery += " AND plan.etime <= " + chkstime;
            sqlQuery += " AND serv.kindid = " + wrkkindid;
            sqlQuery += " ORDER BY";
            sqlQuery += " etime DESC";
            sqlQuery += " LIMIT 1";
        	rsPlan_Serv = dbPlan_Serv.readSequential(sqlQuery,prgname);
        	
            if (rsPlan_Serv != null) {
            	int wrktime = rsPlan_Serv.getInt("etime");
            	// With a gap of 120 and a new start of 540 (541 after the shift): an earlier plan
            	// ending at 420 gives 540 and passes, one ending at 480 gives 600 and fails.
            	wrktime += intervaltime;
            	
            	if (wrktime >= chkstime) {
            		return "サービス提供の前との間隔がありません。";
            	}
            }

        	/*
        	 * - 直後の同種類サービス(あれば) -
        	 */
            sqlQuery = "";
            sqlQuery += " SELECT";
            sqlQuery += " plan.stime AS stime";
            sqlQuery += " FROM";
            sqlQuery += " plantbl AS plan";
            sqlQuery += " LEFT JOIN servtbl AS serv ON serv.id = plan.servid";
            sqlQuery += " WHERE";
            sqlQuery += "     plan.id != " + savplanid;
            sqlQuery += " AND plan.userid = " + savuserid;
            sqlQuery += " AND plan.date = " + savymd;
            // Finds the earliest plan of the same kind that starts after the new end.
            sqlQuery += " AND plan.stime >= " + chketime;
            sqlQuery += " AND serv.kindid = " + wrkkindid;
            sqlQuery += " ORDER BY";
            sqlQuery += " stime";
            sqlQuery += " LIMIT 1";
        	rsPlan_Serv = dbPlan_Serv.readSequential(sqlQuery,prgname);
        	
            if (rsPlan_Serv != null) {
            	int wrktime = rsPlan_Serv.getInt("stime");
            	wrktime -= intervaltime;
            	
            	// The next plan's start minus the gap must stay above the shifted end. For an end
            	// of 600 (599 after the shift) and a gap of 120, a next start of 720 gives 600 and
            	// passes.
            	if (wrktime > chketime) {
            		return "";
            	}else{
            		return "サービス提供の後との間隔がありません。";
            	}
            }
        }
        catch(Exception e)	//エラー
        {
        	StackTraceElement[] st = e.getStackTrace();
        	String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
        	logWrite.logWrite(strLog);
        	e.printStackTrace();
        	// On an exception the message is logged and an empty result is returned, so the caller
        	// sees the same value as when the check passed.
        	return "";
        }
        finally
        {
        	// Runs on every return path, including the early returns inside try, so both handles
        	// are always closed.
        	dbPlan_Serv.closeDB(prgname);	// close
        	cnSQLite.closeCN();		// disconnect
        }	//END_try
		
		// Reached when no same-kind plan follows the new one.
		return "";
	}
	
	/**
	 * Uses the sav* day details and the current tbl* span, so it must be called after both times
	 * are set.
	 */
	private boolean checknowork(int p_helpid) {		//職員休みチェック
		KaigoNoworkCheck kaigoNoworkCheck = new KaigoNoworkCheck();
		
		int wrkhelpid = p_helpid;
		int wrkdate = savymd;
		int wrkweek = savweek;
		String wrkholiday = savholiday;
		int wrkstime = tblstime;
		int wrketime = tbletime;
		
		boolean rtncode = kaigoNoworkCheck.checkHelpRest(
				wrkhelpid,wrkdate,wrkweek,wrkholiday,wrkstime,wrketime);
		
		return rtncode;
	}
	
	
	/**
	 * Runs the field checks in screen order, then the idle bounds, helpers and memo, and only then
	 * checkPeriod and checkInterval, the last of which queries the database. The first failure
	 * stops the chain, and its message stays shown.
	 */
	private boolean chkItem()
	{
		if (chkService() == false) {
			return false;
		}
		if (chkStime() == false) {
			return false;
		}
		if (chkEtime() == false) {
			return false;
		}
		
		if (chkIstime() == false) {
			return false;
		}
		if (chkIetime() == false) {
			return false;
		}
		
		if (chkTime() == false) {
			return false;
		}
		if (chkHelp1() == false) {
			return false;
		}
		// The second helper is required only for two-person care.
		if (rdono2.isSelected() && chkHelp2() == false) { //二人介護 *
			return false;
		}
		if (chkMemo() == false) {
			return false;
		}
		
		if (checkPeriod() == false) {
			return false;
		}
		if (checkInterval() == false) {
			return false;
		}
		
		return true;
	}
	//##############################################################################
	
	
	//**************************
	//***** 更新処理        *****
	//**************************
	private boolean planInsert()	//予定(追加) *
	{
		boolean rtnCode = false;

        // The same millisecond timestamp, such as 20240102030405678 in yyyyMMddHHmmssSSS form, is
        // written as both creation and update time.
        Date date = new Date();
		SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		String nowDate = fmt.format(date);

		try
		{
        	cnSQLite = new CnSQLite();		// connect
            dbPlan = new DbPlan();
            // Auto-commit is switched off so that the insert is committed or rolled back as a
            // single step.
            cnSQLite.dataAutoCommit(false);
            
        	// Id 0 is written for the new row. This is also the path "pst" uses, so a loaded plan
        	// is saved as a new row.
        	dbPlan.id = 0;
            dbPlan.userid = savuserid;
            dbPlan.date = savymd;
            dbPlan.servid = tblservid;
            dbPlan.stime = tblstime;
            dbPlan.etime = tbletime;
            dbPlan.idle = 0;
            dbPlan.istime = 0;
            dbPlan.ietime = 0;
            // Idle values are written only while the box is ticked; otherwise idle and both idle
            // times are stored as 0.
            if (chkidle.isSelected()) {
            	dbPlan.idle = 1;
            	dbPlan.istime = tblistime;
            	dbPlan.ietime = tblietime;
            }
            dbPlan.helpcnt = 0;
            // The stored helper count comes from the radio buttons, not from tblhelpcnt.
            if (rdono1.isSelected()) {
            	dbPlan.helpcnt = 1;
            }else{
            	dbPlan.helpcnt = 2;
            }
            dbPlan.help1id = tblhelp1id;
            // The fix flag is 1 only for a real helper id, neither 0 nor the undetermined id.
            if (tblhelp1id != 0 && tblhelp1id != 999999999) {
            	dbPlan.help1fix = 1;
            }else{
            	dbPlan.help1fix = 0;
            }
            dbPlan.help2id = tblhelp2id;
            if (tblhelp2id != 0 && tblhelp2id != 999999999) {
            	dbPlan.help2fix = 1;
            }else{
            	dbPlan.help2fix = 0;
            }
            dbPlan.memo = tblmemo;
            dbPlan.result = 0;
            dbPlan.adddate = nowDate;
            dbPlan.uptdate = nowDate;
            // A false return rolls back and returns early; the finally block still closes both
            // handles.
            rtnCode = dbPlan.dataInsert(prgname);
            if (rtnCode == false) {
            	cnSQLite.dataRollback();
            	return rtnCode;
            }
			
			/*
			 * コミット処理
			 */
            cnSQLite.dataCommit();
            cnSQLite.dataAutoCommit(true);
			rtnCode = true;
		}
		catch(Exception e)	//エラー
		{
            // Any exception rolls back, logs, and reports failure to the 更新 handler.
            cnSQLite.dataRollback();
            StackTraceElement[] st = e.getStackTrace();
        	String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
        	logWrite.logWrite(strLog);
        	e.printStackTrace();
            rtnCode = false;
            return rtnCode;
		}
		finally
        {
        	dbPlan.closeDB(prgname);		// close
        	cnSQLite.closeCN();		// disconnect
        }
        
        return rtnCode;
        
	}	//END_private
	
	private boolean planUpdate()	//予定(修正) *
	{
		boolean rtnCode = false;

        Date date = new Date();
		SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		String nowDate = fmt.format(date);
		
		try
		{
        	cnSQLite = new CnSQLite();		// connect
            dbPlan = new DbPlan();
			cnSQLite.dataAutoCommit(false);
            
        	// Unlike the insert, this targets the existing row and keeps the creation time read by
        	// getPlan, updating only the update time.
        	dbPlan.id = savplanid;
            dbPlan.userid = savuserid;
            dbPlan.date = savymd;
            dbPlan.servid = tblservid;
            dbPlan.stime = tblstime;
            dbPlan.etime = tbletime;
            dbPlan.idle = 0;
            dbPlan.istime = 0;
            dbPlan.ietime = 0;
            if (chkidle.isSelected()) {
            	dbPlan.idle = 1;
            	dbPlan.istime = tblistime;
            	dbPlan.ietime = tblietime;
            }
            dbPlan.helpcnt = 0;
            if (rdono1.isSelected()) {
            	dbPlan.helpcnt = 1;
            }else{
            	dbPlan.helpcnt = 2;
            }
            dbPlan.help1id = tblhelp1id;
            if (tblhelp1id != 0 && tblhelp1id != 999999999) {
            	dbPlan.help1fix = 1;
            }else{
            	dbPlan.help1fix = 0;
            }
            dbPlan.help2id = tblhelp2id;
            if (tblhelp2id != 0 && tblhelp2id != 999999999) {
            	dbPlan.help2fix = 1;
            }else{
            	dbPlan.help2fix = 0;
            }
            dbPlan.memo = tblmemo;
            dbPlan.result = 0;
            dbPlan.adddate = tbladddate;
            dbPlan.uptdate = nowDate;
            // Writes through the same steps as planInsert: rollback and early return on false,
            // commit on success.
            rtnCode = dbPlan.dataUpdate(prgname);
            if (rtnCode == false) {
            	cnSQLite.dataRollback();
            	return rtnCode;
            }
			
			/*
			 * コミット処理
			 */
            cnSQLite.dataCommit();
            cnSQLite.dataAutoCommit(true);
			rtnCode = true;
		}
		catch(Exception e)	//エラー
		{
            cnSQLite.dataRollback();
            StackTraceElement[] st = e.getStackTrace();
        	String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
        	logWrite.logWrite(strLog);
        	e.printStackTrace();
            rtnCode = false;
            return rtnCode;
		}
		finally
        {
        	dbPlan.closeDB(prgname);		// close
        	cnSQLite.closeCN();		// disconnect
        }
        
        return rtnCode;
	}	//END_private
	
	/**
	 * Deletes the single row whose id is savplanid. Only "mdy" mode reaches this, because the
	 * button is hidden for "add" and "pst".
	 */
	private boolean planDelete()
	{
		boolean rtnCode = false;

		try
		{
        	cnSQLite = new CnSQLite();		// connect
            dbPlan = new DbPlan();
			cnSQLite.dataAutoCommit(false);
            
            sqlQuery = "";
            sqlQuery += " DELETE";
            sqlQuery += " FROM";
            sqlQuery += " plantbl";
            sqlQuery += " WHERE";
            sqlQuery += " id = " + savplanid;
            
            // The DELETE text is built here and run through DbPlan inside the transaction opened
            // above.
            rtnCode = dbPlan.dataDelete(sqlQuery,prgname);
		
            if (rtnCode == false) {
            	cnSQLite.dataRollback();
            	return rtnCode;
            }
			
			/*
			 * コミット処理
			 */
            cnSQLite.dataCommit();
            cnSQLite.dataAutoCommit(true);
			rtnCode = true;
		}
		catch(Exception e)	//エラー
		{
            // A failure is rolled back and returns false without being logged, unlike the insert
            // and update paths.
            cnSQLite.dataRollback();
            return rtnCode;
		}
		finally
        {
        	dbPlan.closeDB(prgname);		// close
        	cnSQLite.closeCN();		// disconnect
        }
        
        return rtnCode;
	}	//END_private
}
