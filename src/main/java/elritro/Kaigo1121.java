/*
 * Lists every plan in one month where a given helper is either the first or second helper, as
 * read-only rows of day, time range, user, service and memo. The constructor builds the table with
 * setItem, fills it once with setPlan and then shows the dialog; nothing reloads it afterwards.
 * setPlan opens a connection through CnSQLite, runs one parameterized query and closes the
 * connection whether or not it succeeds.
 */
package elritro;

import connect.CnSQLite;

import java.awt.Color;
import java.awt.Dimension;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

import subroutine.CommonArea;
import subroutine.KaigoSetDate;
import subroutine.LogWrite;
import subroutine.SetTime;

//***************************************************************************
//
//		スケジュール照会(介護者１か月)：介護者1または介護者2の予定の一覧
//
//***************************************************************************
public class Kaigo1121 extends JDialog {

	private static final long serialVersionUID = 1L;

	private final String prgname = "Kaigo1121";
	public static JFrame frame = null;

	private JPanel jPanel = null;
	private String sqlQuery;
	private DefaultTableModel model1;
	private final String[] cname1 = {"日付","時間","利用者","サービス","メモ"};

	/**
	 * Year times 100 plus month; a day key is this value times 100 plus the day.
	 */
	private final int savyymm;
	private final int savhelpid;

	private CnSQLite cnSQLite;
	private LogWrite logWrite = new LogWrite();
	private final KaigoSetDate kaigoSetDate = new KaigoSetDate();
	private final SetTime setTime = new SetTime();

	//	コンストラクタ
	public Kaigo1121(JDialog f,String title,boolean model,int p_yymm,int p_helpid,String p_helpname,int p_facility) {
		super(f,title,model);
		savyymm = p_yymm;
		savhelpid = p_helpid;
		//	ウィンドウサイズ指定
		if(CommonArea.osName.substring(0, 3).equals("Win")){
			setSize(710,700);
		}else{
			setSize(700,690);
		}
		setLocationRelativeTo(null);
		add(getJPanel(),null);
		// setItem must run first because setPlan adds rows to the model1 that setItem creates;
		// setVisible comes last since it blocks while a modal dialog is shown.
		setItem(p_helpname);
		setPlan();
		setVisible(true);
	}

	//	JPanel
	private JPanel getJPanel() {
		if(jPanel == null) {
			jPanel = new JPanel();
			jPanel.setBackground(new Color(255,255,240));
			jPanel.setPreferredSize(new Dimension(700,690));
			jPanel.setLayout(null);
		}
		return jPanel;
	}

	//	部品の配置
	private void setItem(String p_helpname) {
		JButton btnend = new JButton("戻る");
		btnend.setBounds(600,10,80,30);
		btnend.setFocusable(false);
		btnend.addActionListener(e -> setVisible(false));
		jPanel.add(btnend);
		// fmtDate sets the static KaigoSetDate.fmtyymm, which is read on the next line.
		kaigoSetDate.fmtDate(savyymm * 100 + 1);
		JTextField txtyymm = new JTextField(KaigoSetDate.fmtyymm);
		txtyymm.setBounds(20,20,119,20);
		txtyymm.setFocusable(false);
		txtyymm.setHorizontalAlignment(JTextField.CENTER);
		jPanel.add(txtyymm);
		JTextField txtname = new JTextField(p_helpname);
		txtname.setBounds(150,20,200,20);
		txtname.setFocusable(false);
		jPanel.add(txtname);
		// Cells cannot be edited and the table has no click handling, so the dialog only displays.
		model1 = new DefaultTableModel(cname1,0){
			private static final long serialVersionUID = 1L;
			@Override
			public boolean isCellEditable(int p_row,int p_column){
				return false;
			}
		};
		JTable jTable1 = new JTable(model1);
		jTable1.getTableHeader().setReorderingAllowed(false);
		jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		jTable1.setFocusable(false);
		jTable1.setRowHeight(25);
		int[] width = {40,100,130,150,220};
		for(int i = 0;i < width.length;i++) {
			jTable1.getColumnModel().getColumn(i).setPreferredWidth(width[i]);
		}
		JScrollPane jScrollPane1 = new JScrollPane(jTable1);
		jScrollPane1.setBounds(20,50,660,590);
		jPanel.add(jScrollPane1);
	}

	//	当月の予定の読込
	private void setPlan() {
		try{
			cnSQLite = new CnSQLite();
			sqlQuery = "";
			sqlQuery += " SELECT";
			sqlQuery += " plan.date AS date,plan.stime AS stime,plan.etime AS etime,plan.memo AS memo";
			sqlQuery += ",user.name1 AS username1,user.name2 AS username2";
			sqlQuery += ",serv.name AS servname";
			sqlQuery += " FROM";
			sqlQuery += " plantbl AS plan";
			sqlQuery += " LEFT JOIN usertbl AS user ON user.id = plan.userid";
			sqlQuery += " LEFT JOIN servtbl AS serv ON serv.id = plan.servid";
			sqlQuery += " WHERE";
			// The helper id is bound twice, once per helper slot. A plan naming the helper in both
			// slots still appears as one row.
			sqlQuery += "     (plan.help1id = ? OR plan.help2id = ?)";
			// Day 1 to day 31 of savyymm spans the whole month, whatever its length.
			sqlQuery += " AND plan.date BETWEEN ? AND ?";
			sqlQuery += " ORDER BY";
			sqlQuery += " plan.date,plan.stime,plan.etime";
			try(PreparedStatement ps = CnSQLite.connect.prepareStatement(sqlQuery)) {
				ps.setInt(1,savhelpid);
				ps.setInt(2,savhelpid);
				ps.setInt(3,savyymm * 100 + 1);
				ps.setInt(4,savyymm * 100 + 31);
				ResultSet rs = ps.executeQuery();
				while(rs.next()) {
					// The day comes from the last two digits of the date key, so a key ending in
					// 07 shows as 7日.
					model1.addRow(new Object[] {
							rs.getInt("date") % 100 + "日",
							setTime.minutetotime(rs.getInt("stime")) + "～" + setTime.minutetotime(rs.getInt("etime")),
							rs.getString("username1") + rs.getString("username2"),
							rs.getString("servname"),
							rs.getString("memo")});
				}
			}
		}catch (Exception e){
			// Any failure is logged with the program name, the failing frame's location, the class
			// and the message. Rows added before the failure stay shown.
			StackTraceElement[] st = e.getStackTrace();
			String strLog = prgname + "=" +
							st[0].getLineNumber() + " " +
							e.getClass().getName() + ": " +
							e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
		}finally{
			// Runs even on failure, closing the connection opened for this load.
			cnSQLite.closeCN();
		}
	}
}
