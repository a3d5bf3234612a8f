/*
 * Shows one user's plans for one month, with one row per plan and one blank row for each day that
 * has none. In edit mode, clicks on that list become add, modify or paste requests handled by
 * KaigoUserInput. The constructor lays out the parts with setItem and fills the list with setPlan
 * before showing the dialog, and setPlan runs again after each KaigoUserInput call returns. model1
 * holds the visible text and model2 the hidden keys that clickPlan passes on, and the two stay
 * row-parallel. In view-only mode, a second table lists point totals per kind instead of accepting
 * clicks.
 */
package elritro;

import connect.CnSQLite;

import garderex.KaigoUserInput;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

import subroutine.CommonArea;
import subroutine.KaigoComboData;
import subroutine.KaigoSetDate;
import subroutine.KaigoTotal;
import subroutine.LogWrite;
import subroutine.SetCalendar;
import subroutine.SetTime;

//***************************************************************************
//
//		スケジュール入力(利用者１か月)
//		予定をクリック：修正、日付(予定のない行)をクリック：追加、
//		「複写」を付けて予定→別の日をクリック：貼付け(KaigoUserInput "pst")
//		照会のみ(Kaigo1111)は入力せず、種類ごとの点数を表示する
//
//***************************************************************************
public class Kaigo1011 extends JDialog {

	private static final long serialVersionUID = 1L;

	private final String prgname = "Kaigo1011";
	public static JFrame frame = null;

	private JDialog jDialog = null;
	private JPanel jPanel = null;
	private String sqlQuery;
	private JButton btnend = null;
	private JCheckBox chkcopy = null;
	private JTextField txtyymm = null;
	private JTextField txtname = null;
	private JLabel lblmsg = null;
	private JTable jTable1 = null;
	private DefaultTableModel model1;
	private final String[] cname1 = {"日付","曜日","時間","サービス","介護者"};
	//	行ごとのキー(表示しない)：予定ID,年月日,曜日,祝日,開始,終了
	private DefaultTableModel model2 = new DefaultTableModel(
			new String[] {"planid","ymd","week","holiday","stime","etime"}, 0);
	private JTable jTable3 = null;
	private DefaultTableModel model3;
	private final String[] cname3 = {"種類","点数"};

	private final boolean savedit;		//true:入力 false:照会のみ
	private final int savyymm;
	private final int savuserid;
	/**
	 * Set by setPlan; while it is false, clicks on the list are ignored.
	 */
	private boolean swuser = false;		//利用者登録あり
	/**
	 * 0 means no plan is waiting to be copied. It is set by the first click in copy mode and
	 * cleared by the paste click or by toggling the check box.
	 */
	private int savcopyid = 0;			//複写元の予定ID

	/**
	 * Index 0 is unused, so the calendar's week values index this array directly: 1 for Sunday
	 * through 7 for Saturday.
	 */
	private final String[] aryweekname = {"","日","月","火","水","木","金","土"};

	/**
	 * Opened fresh by each setPlan and closed in its finally block.
	 */
	private CnSQLite cnSQLite;
	private LogWrite logWrite = new LogWrite();
	private final KaigoSetDate kaigoSetDate = new KaigoSetDate();
	private final SetTime setTime = new SetTime();

	//	コンストラクタ(入力)
	public Kaigo1011(JDialog f,String title,boolean model,int p_yymm,int p_userid,String p_username) {
		// Edit mode; Kaigo1111 uses the protected form with false.
		this(f,title,model,p_yymm,p_userid,p_username,true);
	}

	//	コンストラクタ(p_edit=false：照会のみ、Kaigo1111)
	protected Kaigo1011(JDialog f,String title,boolean model,int p_yymm,int p_userid,String p_username,boolean p_edit) {
		super(f,title,model);
		this.jDialog = this;
		savyymm = p_yymm;
		savuserid = p_userid;
		savedit = p_edit;
		//	ウィンドウサイズ指定
		if(CommonArea.osName.substring(0, 3).equals("Win")){
			setSize(810,700);
		}else{
			setSize(800,690);
		}
		setLocationRelativeTo(null);
		// Order matters. setItem builds the tables and labels that setPlan fills, and both must
		// run before setVisible, which blocks while a modal dialog is shown.
		add(getJPanel(),null);
		setItem();
		setPlan();
		setVisible(true);
	}

	//	JPanel
	private JPanel getJPanel() {
		if(jPanel == null) {
			jPanel = new JPanel();
			jPanel.setBackground(new Color(255,255,240));
			jPanel.setPreferredSize(new Dimension(800,690));
			jPanel.setLayout(null);
		}
		return jPanel;
	}

	//	部品の配置
	private void setItem() {
		btnend = new JButton("戻る");
		btnend.setBounds(700,10,80,30);
		btnend.setFocusable(false);
		btnend.addActionListener(e -> setVisible(false));
		jPanel.add(btnend);
		// fmtDate fills the static KaigoSetDate.fmtyymm, so it must be called before that field is
		// read. savyymm * 100 + 1 is the first day of the month as a year-month-day integer.
		kaigoSetDate.fmtDate(savyymm * 100 + 1);
		txtyymm = new JTextField(KaigoSetDate.fmtyymm);
		txtyymm.setBounds(20,20,119,20);
		txtyymm.setFocusable(false);
		txtyymm.setHorizontalAlignment(JTextField.CENTER);
		jPanel.add(txtyymm);
		txtname = new JTextField();
		txtname.setBounds(150,20,200,20);
		txtname.setFocusable(false);
		jPanel.add(txtname);
		lblmsg = new JLabel();
		lblmsg.setBounds(20,640,560,19);
		lblmsg.setForeground(Color.red);
		jPanel.add(lblmsg);

		model1 = new DefaultTableModel(cname1,0){
			private static final long serialVersionUID = 1L;
			@Override
			public boolean isCellEditable(int p_row,int p_column){
				return false;
			}
		};
		jTable1 = new JTable(model1);
		jTable1.getTableHeader().setReorderingAllowed(false);
		jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		jTable1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		jTable1.setFocusable(false);
		jTable1.setRowHeight(25);
		int[] width = {40,40,100,170,190};
		for(int i = 0;i < width.length;i++) {
			jTable1.getColumnModel().getColumn(i).setPreferredWidth(width[i]);
		}
		JScrollPane jScrollPane1 = new JScrollPane(jTable1);
		jScrollPane1.setBounds(20,50,560,580);
		jPanel.add(jScrollPane1);

		// The copy box and the click handler exist only in edit mode. Otherwise chkcopy stays
		// null, and clickPlan, which reads it, is only called from this listener.
		if(savedit) {
			//	複写：予定をクリックしてから貼付け先の日をクリック
			chkcopy = new JCheckBox("複写");
			chkcopy.setBounds(370,20,80,20);
			chkcopy.setOpaque(false);
			chkcopy.setFocusable(false);
			chkcopy.addActionListener(e -> {
				// Toggling either way drops any plan already chosen for copying, so a
				// half-finished copy does not carry over.
				savcopyid = 0;
				lblmsg.setText(chkcopy.isSelected() ? "複写する予定をクリックしてください。" : "");
			});
			jPanel.add(chkcopy);
			jTable1.addMouseListener(new MouseAdapter(){
				@Override
				public void mousePressed(MouseEvent e){
					int row = jTable1.rowAtPoint(e.getPoint());
					int col = jTable1.columnAtPoint(e.getPoint());
					// Clicks outside any cell return -1; when no user is registered, nothing is
					// opened.
					if(row != -1 && col != -1 && swuser) {
						clickPlan(row,col);
					}
				}
			});
		}else{
			//	照会：種類ごとの点数
			model3 = new DefaultTableModel(cname3,0){
				private static final long serialVersionUID = 1L;
				@Override
				public boolean isCellEditable(int p_row,int p_column){
					return false;
				}
			};
			jTable3 = new JTable(model3);
			jTable3.setFocusable(false);
			jTable3.setRowHeight(25);
			JScrollPane jScrollPane3 = new JScrollPane(jTable3);
			jScrollPane3.setBounds(600,50,180,300);
			jPanel.add(jScrollPane3);
		}
	}

	//	行のクリック：予定は修正、予定のない行・日付列は追加、複写中は貼付け
	private void clickPlan(int row,int col) {
		// model2 shares row indexes with model1, so the clicked row's hidden keys are read here; 0
		// marks a day row without a plan.
		int wrkplanid = (int)model2.getValueAt(row,0);
		String wrkmode = "add";
		int wrkid = 0;
		if(chkcopy.isSelected()) {
			// First step of a copy: clicking a plan stores its id. Clicking an empty day keeps
			// waiting and only clears the selection.
			if(savcopyid == 0) {
				if(wrkplanid != 0) {
					savcopyid = wrkplanid;
					lblmsg.setText("貼付け先の日をクリックしてください。");
				}
				jTable1.clearSelection();
				return;
			}
			// Second step: the stored plan is pasted onto the clicked row's day, and copy mode is
			// switched off.
			wrkmode = "pst";
			wrkid = savcopyid;
			savcopyid = 0;
			chkcopy.setSelected(false);
			lblmsg.setText("");
		}else if(wrkplanid != 0 && col != 0) {
			wrkmode = "mdy";
			wrkid = wrkplanid;
		}
		// The date, week, holiday and times come from the clicked row; on an empty day the times
		// are 0.
		new KaigoUserInput(jDialog,"サービス入力(KaigoUserInput)",true,wrkmode,wrkid,savuserid,
				(int)model2.getValueAt(row,1),(int)model2.getValueAt(row,2),(String)model2.getValueAt(row,3),
				(int)model2.getValueAt(row,4),(int)model2.getValueAt(row,5));
		jTable1.clearSelection();
		// Rebuilds both models from the database after KaigoUserInput returns.
		setPlan();
	}

	//	一覧の読込(月の日ごと、予定のない日は１行)
	private void setPlan() {
		// Both models are cleared together so their rows stay parallel.
		model1.setRowCount(0);
		model2.setRowCount(0);
		int symd = savyymm * 100 + 1;
		// Day 31 as the upper bound covers the last day of any month, so the BETWEEN range takes
		// in the whole month.
		int eymd = savyymm * 100 + 31;
		SetCalendar setCalendar = new SetCalendar();
		setCalendar = setCalendar.getCalendar(savyymm);
		int[] aryyy = setCalendar.getCalyy();
		int[] arymm = setCalendar.getCalmm();
		int[] arydd = setCalendar.getCaldd();
		int[] aryweek = setCalendar.getCalweek();
		String[] aryholiday = setCalendar.getCalholiday();
		//	照会：種類ごとの点数(DBを開く前に集計)
		if(!savedit) {
			KaigoComboData.DtCmbkindData dtCmbkindData = new KaigoComboData().getCmbkindData("tbl");
			int[] arykindid = dtCmbkindData.getSavid();
			String[] arykindname = dtCmbkindData.getSavname();
			// Point values line up with arykindid by index, and kinds with 0 points are left out
			// of the table.
			int[] arypoint = new KaigoTotal().getPoint(savuserid,symd,eymd,arykindid).getSavPoint();
			model3.setRowCount(0);
			for(int i = 0;i < arykindid.length;i++) {
				if(arypoint[i] != 0) {
					model3.addRow(new Object[] {arykindname[i],arypoint[i]});
				}
			}
		}
		try{
			cnSQLite = new CnSQLite();
			//	利用者(未登録なら入力しない)
			try(PreparedStatement ps = CnSQLite.connect.prepareStatement(
					" SELECT name1,name2 FROM usertbl WHERE id = ?")) {
				ps.setInt(1,savuserid);
				ResultSet rs = ps.executeQuery();
				// swuser controls whether clicks are accepted. The plan list below is still loaded
				// when no user row exists.
				swuser = rs.next();
				txtname.setText(swuser ? rs.getString("name1") + rs.getString("name2") : "");
				if(!swuser) {
					lblmsg.setText("利用者が未登録です。");
				}
			}
			sqlQuery = "";
			sqlQuery += " SELECT";
			sqlQuery += " plan.id AS id,plan.date AS date,plan.stime AS stime,plan.etime AS etime";
			sqlQuery += ",serv.name AS servname";
			// Helper id 999999999 shows as 未定 and 0 as blank. An id with no helptbl row also
			// becomes blank, so the help names are never null.
			sqlQuery += ",CASE plan.help1id WHEN 999999999 THEN '未定' WHEN 0 THEN '' ELSE IFNULL(help1.name1 || help1.name2,'') END AS help1name";
			sqlQuery += ",CASE plan.help2id WHEN 999999999 THEN '未定' WHEN 0 THEN '' ELSE IFNULL(help2.name1 || help2.name2,'') END AS help2name";
			sqlQuery += " FROM";
			sqlQuery += " plantbl AS plan";
			sqlQuery += " LEFT JOIN servtbl AS serv ON serv.id = plan.servid";
			sqlQuery += " LEFT JOIN helptbl AS help1 ON help1.id = plan.help1id";
			sqlQuery += " LEFT JOIN helptbl AS help2 ON help2.id = plan.help2id";
			sqlQuery += " WHERE";
			sqlQuery += "     plan.userid = ?";
			sqlQuery += " AND plan.date BETWEEN ? AND ?";
			sqlQuery += " ORDER BY";
			// Sorting by date lets the day loop below consume plans in a single forward pass.
			sqlQuery += " plan.date,plan.stime,plan.etime";
			try(PreparedStatement ps = CnSQLite.connect.prepareStatement(sqlQuery)) {
				ps.setInt(1,savuserid);
				ps.setInt(2,symd);
				ps.setInt(3,eymd);
				ResultSet rs = ps.executeQuery();
				boolean swnext = rs.next();
				//	カレンダーの当月の日を順に、その日の予定を並べる
				for(int i = 0;i < 42;i++) {
					if(aryyy[i] * 100 + arymm[i] != savyymm) {
						continue;
					}
					int wrkymd = savyymm * 100 + arydd[i];
					String wrkday = arydd[i] + "日";
					String wrkweek = aryweekname[aryweek[i]];
					boolean swplan = false;
					// Adds every remaining plan dated on or before this day and moves the cursor
					// on; swnext false ends the merge. Example: two plans on day 3 give two rows
					// labelled 3日, and day 4 with none falls through to the blank row below.
					while(swnext && rs.getInt("date") <= wrkymd) {
						String wrkhelp = rs.getString("help1name");
						// The second helper is appended after ・ only when it is not blank, so a
						// plan with helper A and no second helper shows just A.
						if(!rs.getString("help2name").equals("")) {
							wrkhelp += "・" + rs.getString("help2name");
						}
						model1.addRow(new Object[] {wrkday,wrkweek,
								setTime.minutetotime(rs.getInt("stime")) + "～" + setTime.minutetotime(rs.getInt("etime")),
								rs.getString("servname"),wrkhelp});
						// Stores the keys clickPlan needs, at the same index as model1's new row.
						model2.addRow(new Object[] {rs.getInt("id"),wrkymd,aryweek[i],aryholiday[i],rs.getInt("stime"),rs.getInt("etime")});
						swplan = true;
						swnext = rs.next();
					}
					if(!swplan) {
						model1.addRow(new Object[] {wrkday,wrkweek,"","",""});
						// Blank day row: plan id 0 makes a click add a plan on this date, with
						// start and end 0.
						model2.addRow(new Object[] {0,wrkymd,aryweek[i],aryholiday[i],0,0});
					}
				}
			}
		}catch (Exception e){
			// Any failure is logged with the program name, the failing frame's location, the class
			// and the message. The list keeps whatever rows were added before the failure.
			StackTraceElement[] st = e.getStackTrace();
			String strLog = prgname + "=" +
							st[0].getLineNumber() + " " +
							e.getClass().getName() + ": " +
							e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
		}finally{
			// Closes the connection opened at the top, on success or failure.
			cnSQLite.closeCN();
		}
	}
}
