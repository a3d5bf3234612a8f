/*
 * Lets the user move people between two lists to create or delete one month's plantbl rows in
 * bulk. In 登録 mode, setList fills the left list with users who have repttbl rows but no plantbl
 * row in the shown month. Users moved to the right are expanded by addPlan, setRept and setTable
 * into per-day slots built from their weekly repttbl rows, and insertPlan writes those slots. In
 * 削除 mode, rstList fills the right list with users who already have plantbl rows that month, and
 * deleteData removes that month's rows for users moved to the left. Both tables are views of
 * shared per-index arrays, where setmode and rstmode flag which side each user is on, and
 * setDisplay redraws both after every change. The month is held in savdate as a yyyymmdd integer,
 * and every query takes its day range from it.
 */
package elritro;

import connect.CnSQLite;

import dbaccess.DbPlan;
import dbaccess.DbPlan_Name;
import dbaccess.DbRept;
import dbaccess.DbRept_Name;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

import subroutine.CommonArea;
import subroutine.KaigoComboData;
import subroutine.KaigoSetDate;
import subroutine.LogWrite;

public class Kaigo1310x extends JDialog {

	private static final long serialVersionUID = 1L;
	/**
	 * Starts every log entry written by the catch blocks.
	 */
	private final String prgname = "Kaigo1310x";
	public static JFrame frame = null;

	private JPanel jPanel = null;
	/**
	 * Each query method rebuilds this from an empty string before use, so no text carries over
	 * between calls.
	 */
	private String sqlQuery;

	private JButton btnend = null;
	private JButton btnupt = null;

	private JButton btnprev = null;
	private JButton btnnext = null;

	private JButton btnsetall = null;
	private JButton btnsetpart = null;
	private JButton btnrstall = null;
	private JButton btnrstpart = null;

	private JRadioButton rdoadd = null;
	private JRadioButton rdodel = null;
	private ButtonGroup group = null;

	private JTable jTable1 = null;
	private JScrollPane jScrollPane1 = null;
	/**
	 * Counts the rows setDisplay inserts into the left model and gives the next insert position,
	 * so the rows keep array order.
	 */
	private int row1 = 0;
	private DefaultTableModel model1;
	private final String[] cname1 = {"ｽｹｼﾞｭｰﾙ未設定"};
	/**
	 * These arrays give each model a single blank starting row, which setItem removes before the
	 * first load.
	 */
	private final String[][] rowData1 = {{""}};

	private JTable jTable2 = null;
	private JScrollPane jScrollPane2 = null;
	private int row2 = 0;
	private DefaultTableModel model2;
	private final String[] cname2 = {"ｽｹｼﾞｭｰﾙ設定済"};
	private final String[][] rowData2 = {{""}};

	private JTextField txtyymm = null;

	private JLabel lbl_msg = null;

	/**
	 * The month in use is always taken as savdate / 100 (yyyymm) and the year as savdate / 10000;
	 * fmtyymm is the matching text shown in txtyymm.
	 */
	private int savdate = 0;
	private String fmtyymm = "";

	/**
	 * Sizes all six set and rst arrays, so a list query must return no more users than this.
	 */
	private int usercnt = 0;

	/**
	 * Number of loaded entries in the arrays. Both clear methods reset it to 0, and only a
	 * completed load sets it again.
	 */
	private int tblmax = 0;
	/**
	 * Index i is one user in the loaded order, and setmode[i] == 0 means that user shows on the
	 * left. After any load or move, exactly one of setmode[i] and rstmode[i] is 0 for each i below
	 * tblmax.
	 */
	private int[] setid = null;
	private String[] setname = null;
	private int[] setmode = null;

	/**
	 * Same users at the same indices as the set arrays; rstmode[i] == 0 means the user shows on
	 * the right.
	 */
	private int[] rstid = null;
	private String[] rstname = null;
	private int[] rstmode = null;

	/**
	 * tblweek[i] is the Calendar DAY_OF_WEEK of day i+1, or 0 for days past the end of the month;
	 * tblgyo[i] is how many slots of that day are filled.
	 */
	private int[] tblweek = new int[31];
	private int[] tblgyo = new int[31];

	/**
	 * Per-day plan slots: the first index is the day of the month minus one, the second a slot
	 * from 0 to 19 filled in order by setTable. setRept clears them for each user, and insertPlan
	 * reads the first tblgyo[i] slots of each day.
	 */
	private int[][] tbluserid = new int[31][20];
	private int[][] tblservid = new int[31][20];
	private int[][] tblstime = new int[31][20];
	private int[][] tbletime = new int[31][20];
	private int[][] tblidle = new int[31][20];
	private int[][] tblistime = new int[31][20];
	private int[][] tblietime = new int[31][20];
	private int[][] tblhelpcnt = new int[31][20];
	private int[][] tblhelp1id = new int[31][20];
	private int[][] tblhelp2id = new int[31][20];
	private String[][] tblmemo = new String[31][20];

	/**
	 * Each query method creates a new connection and accessor and closes them in its finally
	 * block; these fields only hold the latest ones.
	 */
	private CnSQLite cnSQLite;
	private DbRept_Name dbRept_Name;
	private DbRept dbRept;
	private DbPlan_Name dbPlan_Name;
	private DbPlan dbPlan;
	private ResultSet rsRept_Name;
	private ResultSet rsRept;
	private ResultSet rsPlan_Name;

	private LogWrite logWrite = new LogWrite();
	private final KaigoSetDate kaigoSetDate = new KaigoSetDate();
	private final KaigoComboData kaigoComboData = new KaigoComboData();

	/**
	 * Order matters here: the panel is added, the table fields are reset, and setItem builds the
	 * controls and loads the first list. setVisible(true) comes last; when the dialog is modal it
	 * blocks there until 戻る or 更新 hides it.
	 */
	public Kaigo1310x(JFrame f, String title, boolean model) {

		super(f, title, model);

		// The first three characters of CommonArea.osName choose the size, so that name must be at
		// least three characters long or substring throws.
		if (CommonArea.osName.substring(0,3).equals("Win")) {
			setSize(390, 540);
		} else {
			setSize(380, 530);
		}

		setLocationRelativeTo(null);

		add(getJPanel(), null);
		initClear();

		setItem();
		setVisible(true);
	}
	
	private JPanel getJPanel() {
		if (jPanel == null) {
			jPanel = new JPanel();
			jPanel.setBackground(new Color(255, 255, 240));
			jPanel.setPreferredSize(new Dimension(380, 530));
			// With a null layout, every control is placed by its own setBounds call.
			jPanel.setLayout(null);
		}
		return jPanel;
	}
	
	private JButton getBtnend() {
		if (btnend == null) {
			btnend = new JButton();
			btnend.setBounds(280, 10, 80, 30);
			btnend.setText("戻る");
			btnend.setFocusable(false);
			btnend.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Only hides the dialog. Nothing is written, and any moves made in the lists
					// are dropped.
					setVisible(false);
				}
			});
		}
		return btnend;
	}

	private JButton getBtnprev() {
		if (btnprev == null) {
			btnprev = new JButton();
			btnprev.setBounds(20, 20, 49, 20);
			btnprev.setText("<");
			btnprev.setFocusable(false);
			btnprev.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// KaigoSetDate leaves its results in its own savdate and fmtyymm fields, which
					// are read right after. Reloading the list for the selected mode discards any
					// moves made so far.
					kaigoSetDate.addMonth(savdate, -1);
					savdate = kaigoSetDate.savdate;
					fmtyymm = kaigoSetDate.fmtyymm;
					txtyymm.setText(fmtyymm);
					if (rdoadd.isSelected()) {
						setList();
					}
					if (rdodel.isSelected()) {
						rstList();
					}
					setDisplay();
				}
			});
		}
		return btnprev;
	}

	private JButton getBtnnext() {
		if (btnnext == null) {
			btnnext = new JButton();
			btnnext.setBounds(190, 20, 49, 20);
			btnnext.setText(">");
			btnnext.setFocusable(false);
			btnnext.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Same steps as the previous-month handler, shifting by +1 instead.
					kaigoSetDate.addMonth(savdate, 1);
					savdate = kaigoSetDate.savdate;
					fmtyymm = kaigoSetDate.fmtyymm;
					txtyymm.setText(fmtyymm);
					if (rdoadd.isSelected()) {
						setList();
					}
					if (rdodel.isSelected()) {
						rstList();
					}
					setDisplay();
				}
			});
		}
		return btnnext;
	}

	private JButton getBtnupt() {
		if (btnupt == null) {
			btnupt = new JButton();
			btnupt.setBounds(280, 460, 80, 30);
			btnupt.setText("更新");
			btnupt.setFocusable(false);
			btnupt.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					boolean rtnFlg = false;
					int idx = 0;
					// In 登録 mode the count is of users on the right (rstmode 0), the ones to add.
					// In 削除 mode it is of users on the left (setmode 0), whose rows will be
					// removed. idx is shared, but the button group lets only one mode be selected.
					if (rdoadd.isSelected()) {
						for (int i=0;i<tblmax;i++) {
							if (rstmode[i] == 0) {
								idx++;
							}
						}
						if (idx <= 0) {
							lbl_msg.setText("選択項目が有りません。");
							return;
						}
						// The message appears whatever addPlan wrote, and the dialog then closes.
						addPlan();
						String crlf = System.getProperty("line.separator");
						String msg = "処理が完了しました。"
							+ crlf + "エラーの可能性がありますので"
							+ crlf + "エラー表示でエラー状況を確認してください。";
						JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.INFORMATION_MESSAGE);
					}
					if (rdodel.isSelected()) {
						for (int i=0;i<tblmax;i++) {
							if (setmode[i] == 0) {
								idx++;
							}
						}
						if (idx <= 0) {
							lbl_msg.setText("選択項目が有りません。");
							return;
						}
						// delPlan returns false when the user answers No or a delete fails, and
						// the dialog then stays open.
						rtnFlg = delPlan();
						if (rtnFlg == false) {
							return;
						}
					}
					setVisible(false);
				}
			});
		}
		return btnupt;
	}

	private JButton getBtnsetall() {
		if (btnsetall == null) {
			btnsetall = new JButton();
			btnsetall.setBounds(160, 110, 60, 20);
			btnsetall.setText("＞＞");
			btnsetall.setFocusable(false);
			btnsetall.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Moves every entry on the left to the right.
					moveSetall();
				}
			});
		}
		return btnsetall;
	}

	private JButton getBtnsetpart() {
		if (btnsetpart == null) {
			btnsetpart = new JButton();
			btnsetpart.setBounds(160, 150, 60, 20);
			btnsetpart.setText("＞");
			btnsetpart.setFocusable(false);
			btnsetpart.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Moves the selected left rows to the right.
					moveSetpart();
				}
			});
		}
		return btnsetpart;
	}

	private JButton getBtnrstpart() {
		if (btnrstpart == null) {
			btnrstpart = new JButton();
			btnrstpart.setBounds(160, 330, 60, 20);
			btnrstpart.setText("＜");
			btnrstpart.setFocusable(false);
			btnrstpart.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Moves the selected right rows back to the left.
					moveRstpart();
				}
			});
		}
		return btnrstpart;
	}

	private JButton getBtnrstall() {
		if (btnrstall == null) {
			btnrstall = new JButton();
			btnrstall.setBounds(160, 370, 60, 20);
			btnrstall.setText("＜＜");
			btnrstall.setFocusable(false);
			btnrstall.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Moves every entry on the right back to the left.
					moveRstall();
				}
			});
		}
		return btnrstall;
	}

	private JRadioButton getRdoadd() {
		if(rdoadd == null) {
			// Starts selected, so setItem loads the add list. Choosing it reloads through setList.
			rdoadd = new JRadioButton("", true);
			rdoadd.setBounds(20, 40, 60, 20);
			rdoadd.setBackground(new Color(255, 255, 240));
			rdoadd.setText("登録");
			rdoadd.setFocusable(false);
			rdoadd.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					setList();
					setDisplay();
				}
			});
		}
		return rdoadd;
	}

	private JRadioButton getRdodel() {
		if(rdodel == null) {
			rdodel = new JRadioButton("", false);
			rdodel.setBounds(80, 40, 60, 20);
			rdodel.setBackground(new Color(255, 255, 240));
			rdodel.setText("削除");
			rdodel.setFocusable(false);
			// Choosing delete mode reloads through rstList, so the right list then holds users
			// with existing plans.
			rdodel.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					rstList();
					setDisplay();
				}
			});
		}
		return rdodel;
	}

	private JScrollPane getJScrollPane1() {
		if(jScrollPane1 == null) {
			jScrollPane1 = new JScrollPane(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			jScrollPane1.setBounds(20, 60, 125, 380);
			jScrollPane1.setViewportView(getJTable1());
		}
		return jScrollPane1;
	}

	private JTable getJTable1() {
		if(jTable1 == null) {

			// Cells are read-only. Multiple-interval selection is what moveSetpart reads.
			model1 = new DefaultTableModel(rowData1, cname1) {
				private static final long serialVersionUID = 1L;
				public boolean isCellEditable(int p_row, int p_column) {
					return false;
				}
			};
			jTable1 = new JTable(model1);
			JTableHeader jHeader = jTable1.getTableHeader();
			jHeader.setResizingAllowed(false);
			jHeader.setReorderingAllowed(false);
			jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			jTable1.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
			jTable1.setFocusable(false);
			jTable1.setRowHeight(25);
			jTable1.setDefaultRenderer(java.lang.Object.class, new ColorRenderer());

			jTable1.addMouseListener(new MouseAdapter() {
				public void mousePressed(MouseEvent e) {
				}
			});
		}
		return jTable1;
	}

	private JScrollPane getJScrollPane2() {
		if(jScrollPane2 == null) {
			jScrollPane2 = new JScrollPane(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			jScrollPane2.setBounds(235, 60, 125, 380);
			jScrollPane2.setViewportView(getJTable2());
		}
		return jScrollPane2;
	}

	private JTable getJTable2() {
		if(jTable2 == null) {

			model2 = new DefaultTableModel(rowData2, cname2) {
				private static final long serialVersionUID = 1L;
				public boolean isCellEditable(int p_row, int p_column) {
					return false;
				}
			};
			jTable2 = new JTable(model2);
			JTableHeader jHeader = jTable2.getTableHeader();
			jHeader.setResizingAllowed(false);
			jHeader.setReorderingAllowed(false);
			jTable2.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			jTable2.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
			jTable2.setFocusable(false);
			jTable2.setRowHeight(25);
			jTable2.setDefaultRenderer(java.lang.Object.class, new ColorRenderer());

			jTable2.addMouseListener(new MouseAdapter() {
				public void mousePressed(MouseEvent e) {
				}
			});
		}
		return jTable2;
	}

	private JTextField getTxtyymm() {
		if (txtyymm == null) {
			txtyymm = new JTextField();
			txtyymm.setBounds(70, 20, 119, 20);
			txtyymm.setFocusable(false);
			txtyymm.setHorizontalAlignment(SwingConstants.CENTER);
		}
		return txtyymm;
	}

	/**
	 * Stripes rows white and light grey by row parity. The background is set before the super call
	 * because DefaultTableCellRenderer uses it for unselected cells and applies its own selection
	 * colours to selected rows.
	 */
	private static class ColorRenderer extends DefaultTableCellRenderer{
		private static final long serialVersionUID = 1L;
		public ColorRenderer(){
		}
		public Component getTableCellRendererComponent(JTable table,
				Object value,
				boolean isSelected,
				boolean hasFocus,
				int row,
				int column){
			if (row % 2 == 0){
				setBackground(new Color(255, 255, 255));
			}else{
				setBackground(new Color(240, 240, 240));
			}
			return super.getTableCellRendererComponent(table, value,
					isSelected, hasFocus, row, column);
		}
	}

	/**
	 * Dropping the table references makes the lazy getters build new tables with fresh models.
	 */
	private void initClear() {
		jTable1 = null;
		jTable2 = null;
	}

	private void setItem() {
		lbl_msg = new JLabel();
		lbl_msg.setBounds(20, 440, 250, 19);
		lbl_msg.setForeground(Color.red);
		lbl_msg.setText("");

		jPanel.add(lbl_msg);

		jPanel.add(getBtnend(), null);
		jPanel.add(getBtnprev(), null);
		jPanel.add(getBtnnext(), null);
		jPanel.add(getBtnupt(), null);
		jPanel.add(getBtnsetall(), null);
		jPanel.add(getBtnsetpart(), null);
		jPanel.add(getBtnrstpart(), null);
		jPanel.add(getBtnrstall(), null);

		jPanel.add(getRdoadd(), null);
		jPanel.add(getRdodel(), null);
		group = new ButtonGroup();
		group.add(rdoadd);
		group.add(rdodel);

		jPanel.add(getTxtyymm(), null);

		// The scroll pane getter builds jTable1 and model1, so it must run before the column width
		// and row removal below touch them. Removing from the last row to the first empties the
		// blank starting row.
		jPanel.add(getJScrollPane1(), null);
		jTable1.getColumnModel().getColumn(0).setPreferredWidth(105);
		for(int i=model1.getRowCount()-1;i>=0;i--) {
			model1.removeRow(i);
		}

		jPanel.add(getJScrollPane2(), null);
		jTable2.getColumnModel().getColumn(0).setPreferredWidth(105);
		for(int i=model2.getRowCount()-1;i>=0;i--) {
			model2.removeRow(i);
		}

		// The combo data's "tbl" user list is used only for its length, which fixes the array
		// size.
		KaigoComboData.DtCmbuserData dtCmbuserData = kaigoComboData.getCmbuserData("tbl");
		usercnt = dtCmbuserData.getSavid().length;
		setid = new int[usercnt];
		setname = new String[usercnt];
		setmode = new int[usercnt];
		rstid = new int[usercnt];
		rstname = new String[usercnt];
		rstmode = new int[usercnt];

		clearSetTable();
		clearRstTable();

		// planyymm * 100 + 1 gives day 1 of the plan month in yyyymmdd form. fmtDate returns the
		// value to keep and the display text.
		savdate = (CommonArea.planyymm * 100) + 1;
		kaigoSetDate.fmtDate(savdate);
		savdate = kaigoSetDate.savdate;
		fmtyymm = kaigoSetDate.fmtyymm;
		txtyymm.setText(fmtyymm);

		// The add radio button starts selected, so the add list is loaded first.
		setList();

		setDisplay();
	}

	/**
	 * Also resets tblmax, so after either clear no entry counts until a load sets it again.
	 */
	private void clearSetTable() {
		tblmax = 0;
		for (int i=0;i<usercnt;i++) {
			setid[i] = 0;
			setname[i] = "";
			setmode[i] = 0;
		}
	}

	private void clearRstTable() {
		tblmax = 0;
		for (int i=0;i<usercnt;i++) {
			rstid[i] = 0;
			rstname[i] = "";
			rstmode[i] = 0;
		}
	}

	/**
	 * Every user found starts on the left (setmode 0) and hidden on the right (rstmode 1), ready
	 * to be moved across for creation.
	 */
	private void setList() {

		clearSetTable();
		clearRstTable();

		int idx = 0;
		int wrkyymm = savdate / 100;
		// Day 1 and day 31 of the month in yyyymmdd form. Because the day is the last two digits,
		// the BETWEEN range covers every day of any month, shorter ones included: month M gives
		// M*100+1 to M*100+31.
		int symd = wrkyymm * 100 + 1;;
		int eymd = wrkyymm * 100 + 31;;

		try {
			cnSQLite = new CnSQLite();
			dbRept_Name = new DbRept_Name();
			rsRept_Name = null;

			sqlQuery = "";
			sqlQuery += " SELECT";
			sqlQuery += " rept.userid AS userid";
			sqlQuery += ",user.name1 AS username1,user.name2 AS username2";
			sqlQuery += ",user.kana1 AS userkana1,user.kana2 AS userkana2";
			sqlQuery += ",kind.id AS kindid";
			sqlQuery += " FROM";
			sqlQuery += " repttbl AS rept";
			sqlQuery += " LEFT JOIN usertbl AS user ON user.id = rept.userid";
			sqlQuery += " LEFT JOIN servtbl AS serv ON serv.id = rept.servid";
			sqlQuery += " LEFT JOIN kindtbl AS kind ON kind.id = serv.kindid";
			sqlQuery += " WHERE";
			// The subquery drops users who already have any plan row in the month. The outer GROUP
			// BY returns one row per repttbl user, sorted by kana.
			sqlQuery += " userid NOT IN";
			sqlQuery += " (";
			sqlQuery += " SELECT";
			sqlQuery += " userid";
			sqlQuery += " FROM";
			sqlQuery += " plantbl";
			sqlQuery += " WHERE";
			sqlQuery += " date BETWEEN " + symd + " AND " + eymd;
			sqlQuery += " GROUP BY";
			sqlQuery += " userid";
			sqlQuery += " )";
			sqlQuery += " GROUP BY";
			sqlQuery += " userid";
			sqlQuery += " ORDER BY";
			sqlQuery += " userkana1,userkana2";
			rsRept_Name = dbRept_Name.readSequential(sqlQuery, "Kaigo1310x");

			idx = 0;
			// Reads until readNext yields null. Each row fills index idx of both array sets with
			// the same id and name.
			while (rsRept_Name != null) {

				setid[idx] = rsRept_Name.getInt("userid");
				setname[idx] = rsRept_Name.getString("username1") + rsRept_Name.getString("username2");
				setmode[idx] = 0;

				rstid[idx] = rsRept_Name.getInt("userid");
				rstname[idx] = rsRept_Name.getString("username1") + rsRept_Name.getString("username2");
				rstmode[idx] = 1;
	
				idx++;
				rsRept_Name = dbRept_Name.readNext("Kaigo1310x");
			}

			tblmax = idx;

		} catch(Exception e) {
			StackTraceElement[] st = e.getStackTrace();
			String strLog = prgname +"="+ st[0].getLineNumber() +
				" " + e.getClass().getName() +
				": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
		}  finally {
			dbRept_Name.closeDB("Kaigo1310x");
			cnSQLite.closeCN();
		}
	}

	/**
	 * Loads one row per user who has plantbl rows dated in the month, sorted by kana. Each starts
	 * on the right (rstmode 0) and hidden on the left, and only userid and the names are read from
	 * the wider select.
	 */
	private void rstList() {

		clearSetTable();
		clearRstTable();

		int idx = 0;
		int wrkyymm = savdate / 100;
		int symd = wrkyymm * 100 + 1;;
		int eymd = wrkyymm * 100 + 31;;

		try {
			cnSQLite = new CnSQLite();
			dbPlan_Name = new DbPlan_Name();
			rsPlan_Name = null;

			sqlQuery = "";
			sqlQuery += " SELECT";
			sqlQuery += " plan.userid AS userid";
			sqlQuery += ",user.name1 AS username1,user.name2 AS username2";
			sqlQuery += ",user.kana1 AS userkana1,user.kana2 AS userkana2";
			sqlQuery += ",CASE plan.help1id WHEN 999999999 THEN '未定' ELSE help1.name1 END AS help1name1,help1.name2 AS help1name2";
			sqlQuery += ",CASE plan.help1id WHEN 999999999 THEN 'ミテイ' ELSE help1.kana1 END AS help1kana1,help1.kana2 AS help1kana2";
			sqlQuery += ",help1.facility AS help1facility";
			sqlQuery += ",CASE plan.help2id WHEN 999999999 THEN '未定' ELSE help2.name1 END AS help2name1,help2.name2 AS help2name2";
			sqlQuery += ",CASE plan.help2id WHEN 999999999 THEN 'ミテイ' ELSE help2.kana1 END AS help2kana1,help2.kana2 AS help2kana2";
			sqlQuery += ",help2.facility AS help2facility";
			sqlQuery += ",serv.name AS servname,serv.point AS point";
			sqlQuery += ",kind.id AS kindid";
			sqlQuery += ",kind.name AS kindname,kind.shortname AS kindshort,kind.mark AS kindmark";
			sqlQuery += ",kind.facility AS kindfacility";
			sqlQuery += ",kind.red AS red,kind.green AS green,kind.blue AS blue";
			sqlQuery += " FROM";
			sqlQuery += " plantbl AS plan";
			sqlQuery += " LEFT JOIN usertbl AS user ON user.id = plan.userid";
			sqlQuery += " LEFT JOIN helptbl AS help1 ON help1.id = plan.help1id";
			sqlQuery += " LEFT JOIN helptbl AS help2 ON help2.id = plan.help2id";
			sqlQuery += " LEFT JOIN servtbl AS serv ON serv.id = plan.servid";
			sqlQuery += " LEFT JOIN kindtbl AS kind ON kind.id = serv.kindid";
			sqlQuery += " WHERE";
			// Uses the same day-1 to day-31 range as setList.
			sqlQuery += " date BETWEEN " + symd + " AND " + eymd;
			sqlQuery += " GROUP BY";
			sqlQuery += " userid";
			sqlQuery += " ORDER BY";
			sqlQuery += " userkana1,userkana2";
			rsPlan_Name = dbPlan_Name.readSequential(sqlQuery, "Kaigo1310x");

			idx = 0;
			while (rsPlan_Name != null) {

				rstid[idx] = rsPlan_Name.getInt("userid");
				rstname[idx] = rsPlan_Name.getString("username1") + rsPlan_Name.getString("username2");
				rstmode[idx] = 0;

				setid[idx] = rsPlan_Name.getInt("userid");
				setname[idx] = rsPlan_Name.getString("username1") + rsPlan_Name.getString("username2");
				setmode[idx] = 1;
	
				idx++;
				rsPlan_Name = dbPlan_Name.readNext("Kaigo1310x");
			}

			tblmax = idx;

		} catch(Exception e) {
			StackTraceElement[] st = e.getStackTrace();
			String strLog = prgname +"="+ st[0].getLineNumber() +
				" " + e.getClass().getName() +
				": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
		}  finally {
			dbPlan_Name.closeDB("Kaigo1310x");
			cnSQLite.closeCN();
		}

	}

	/**
	 * Rebuilds both tables from the arrays in array order: the left gets names with setmode 0 and
	 * the right names with rstmode 0. Rows are removed from the last to the first so each index
	 * stays valid while removing.
	 */
	private void setDisplay() {

		for(int i=model1.getRowCount()-1;i>=0;i--) {
			model1.removeRow(i);
		}

		row1 = 0;
		for (int i=0;i<tblmax;i++) {
			if (setmode[i] == 0) {
				Vector<String> vec = new Vector<String>();
				vec.add(setname[i]);
				model1.insertRow(row1, vec);
				row1++;
			}
		}

		for(int i=model2.getRowCount()-1;i>=0;i--) {
			model2.removeRow(i);
		}

		row2 = 0;
		for (int i=0;i<tblmax;i++) {
			if (rstmode[i] == 0) {
				Vector<String> vec = new Vector<String>();
				vec.add(rstname[i]);
				model2.insertRow(row2, vec);
				row2++;
			}
		}
	}

	/**
	 * Flipping both flags together keeps each user on exactly one side.
	 */
	private void moveSetall() {
		for (int i=0;i<tblmax;i++) {
			if (setmode[i] == 0) {
				setmode[i] = 1;
				rstmode[i] = 0;
			}
		}

		setDisplay();
	}

	private void moveSetpart() {

		// Selected rows are mapped back to array indices by their position among the entries
		// shown on that side. Rows are walked from the end so earlier positions stay valid.
		for (int i=jTable1.getRowCount()-1;i>=0;i--) {
			if (jTable1.isRowSelected(i)) {
				int j = getSetindex(i);
				setmode[j] = 1;
				rstmode[j] = 0;
			}
		}

		setDisplay();
	}

	private void moveRstpart() {

		// Mirror of moveSetpart. Walking from the last row means any flag already changed belongs
		// to a later row, so earlier positions still map to the same index.
		for (int i=jTable2.getRowCount()-1;i>=0;i--) {
			if (jTable2.isRowSelected(i)) {
				int j = getRstindex(i);
				rstmode[j] = 1;
				setmode[j] = 0;
			}
		}

		setDisplay();
	}

	private void moveRstall() {
		for (int i=0;i<tblmax;i++) {
			if (rstmode[i] == 0) {
				rstmode[i] = 1;
				setmode[i] = 0;
			}
		}

		setDisplay();
	}

	/**
	 * Returns the index of the p_row-th user shown on the left, or 0 when there is none, so two
	 * users with the same name stay apart.
	 */
	private int getSetindex(int p_row) {
		int idx = 0;
		for (int i=0;i<tblmax;i++) {
			if (setmode[i] == 0) {
				if (p_row == 0) {
					idx = i;
					break;
				}
				p_row--;
			}
		}
		return idx;
	}

	/**
	 * Same walk as getSetindex over rstmode. With rstmode {1,0,1,0}, row 1 skips index 0, counts
	 * index 1 as row 0 and returns index 3.
	 */
	private int getRstindex(int p_row) {
		int idx = 0;
		for (int i=0;i<tblmax;i++) {
			if (rstmode[i] == 0) {
				if (p_row == 0) {
					idx = i;
					break;
				}
				p_row--;
			}
		}
		return idx;
	}

	/**
	 * Builds the weekday map for the month, then for each user on the right loads that user's
	 * repttbl rows into the slots and inserts them. insertPlan runs one transaction per user.
	 */
	private void addPlan() {

		this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		// Clearing all 31 entries first leaves days past the end of the month at 0, and setRept
		// skips those days.
		for (int i=0;i<31;i++) {
			tblweek[i] = 0;
		}

		Calendar cal = Calendar.getInstance();
		int wrkyymm = savdate / 100;
		int wrkyy = wrkyymm / 100;
		int wrkmm = wrkyymm % 100;
		int wrkdd = 1;

		// Calendar months are zero-based, hence wrkmm-1.
		cal.set(wrkyy, wrkmm-1, wrkdd);

		// DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday) and wraps. If day 1 is 6, days 1, 2 and
		// 3 get 6, 7 and 1.
		int idx = cal.get(Calendar.DAY_OF_WEEK);
		int lstdd = cal.getActualMaximum(Calendar.DAY_OF_MONTH);

		for (int i=0;i<lstdd;i++) {
			tblweek[i] = idx;
			idx++;
			if (idx > 7) {
				idx=1;
			}
		}

		for (int i=0;i<tblmax;i++) {
			if (rstmode[i] == 0) {
				int wrkuserid = rstid[i];
				setRept(wrkuserid);
				insertPlan();
			}
		}

		this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	/**
	 * Clears all slots, then copies each of the user's repttbl rows into every day whose weekday
	 * equals the row's week value, so one weekly row yields four or five plan days. Ordering by
	 * week, start time, end time and service fills each day's slots in start-time order.
	 */
	private void setRept(int p_userid) {

		for(int i=0;i<31;i++) {
			tblgyo[i] = 0;
			for(int j=0;j<20;j++) {
				tbluserid[i][j] = 0;
				tblservid[i][j] = 0;
				tblstime[i][j] = 0;
				tbletime[i][j] = 0;
				tblidle[i][j] = 0;
				tblistime[i][j] = 0;
				tblietime[i][j] = 0;
				tblhelpcnt[i][j] = 0;
				tblhelp1id[i][j] = 0;
				tblhelp2id[i][j] = 0;
				tblmemo[i][j] = "";
			}
		}

		try {
			cnSQLite = new CnSQLite();
			dbRept = new DbRept();
			rsRept = null;
			sqlQuery = "";
			sqlQuery += " SELECT";
			sqlQuery += " *";
			sqlQuery += " FROM";
			sqlQuery += " repttbl AS rept";
			sqlQuery += " WHERE";
			sqlQuery += " userid = " + p_userid;
			sqlQuery += " ORDER BY";
			sqlQuery += " week,stime,etime,servid";
			rsRept = dbRept.readSequential(sqlQuery, "Kaigo1310x");

			while (rsRept != null) {

				int wrkweek = rsRept.getInt("week");

				for (int i=0;i<31;i++) {
					if (tblweek[i] != 0) {
						int wrkweekno = 0;
						// Week of the month from the day index: indexes 0-6 give 1, 7-13 give 2,
						// and so on. Day 10 (index 9) is in week 2, and days 29-31 are in week 5.
						if (i >= 0 && i <= 6) {
							wrkweekno = 1;
						} else if (i >= 7 && i <= 13) {
							wrkweekno = 2;
						} else if (i >= 14 && i <= 20) {
							wrkweekno = 3;
						} else if (i >= 21 && i <= 27) {
							wrkweekno = 4;
						} else {
							wrkweekno = 5;
						}

						if (tblweek[i] == wrkweek) {
							setTable(rsRept, i, wrkweekno);
						}
					}
				}
				rsRept = dbRept.readNext("Kaigo1310x");
			}
		} catch(Exception e) {
			StackTraceElement[] st = e.getStackTrace();
			String strLog = prgname +"="+ st[0].getLineNumber() +
				" " + e.getClass().getName() +
				": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
		}  finally {
			dbRept.closeDB("Kaigo1310x");
			cnSQLite.closeCN();
		}
	}

	/**
	 * Appends the row to the next free slot of day p_ix, so tblgyo[p_ix] is first the slot index
	 * and then the count. Each day has 20 slots, so a user may have at most 20 rept rows that
	 * share a week value.
	 */
	private void setTable(ResultSet rsRept, int p_ix, int p_weekno) throws SQLException {

		int ix1 = p_ix;
		int ix2 = tblgyo[ix1];

		tbluserid[ix1][ix2] = rsRept.getInt("userid");
		tblservid[ix1][ix2] = rsRept.getInt("servid");
		tblstime[ix1][ix2] = rsRept.getInt("stime");
		tbletime[ix1][ix2] = rsRept.getInt("etime");
		tblidle[ix1][ix2] = rsRept.getInt("idle");
		tblistime[ix1][ix2] = rsRept.getInt("istime");
		tblietime[ix1][ix2] = rsRept.getInt("ietime");
		tblhelpcnt[ix1][ix2] = rsRept.getInt("helpcnt");

		// p_weekno picks which of the five per-week helper columns to copy. setRept passes only
		// 1-5; any other value would leave both ids at 0.
		switch (p_weekno) {
		case 1:
			tblhelp1id[ix1][ix2] = rsRept.getInt("help1idw1");
			tblhelp2id[ix1][ix2] = rsRept.getInt("help2idw1");
			break;
		case 2:
			tblhelp1id[ix1][ix2] = rsRept.getInt("help1idw2");
			tblhelp2id[ix1][ix2] = rsRept.getInt("help2idw2");
			break;
		case 3:
			tblhelp1id[ix1][ix2] = rsRept.getInt("help1idw3");
			tblhelp2id[ix1][ix2] = rsRept.getInt("help2idw3");
			break;
		case 4:
			tblhelp1id[ix1][ix2] = rsRept.getInt("help1idw4");
			tblhelp2id[ix1][ix2] = rsRept.getInt("help2idw4");
			break;
		case 5:
			tblhelp1id[ix1][ix2] = rsRept.getInt("help1idw5");
			tblhelp2id[ix1][ix2] = rsRept.getInt("help2idw5");
			break;
		}

		tblmemo[ix1][ix2] = rsRept.getString("memo");

		ix2++;
		tblgyo[ix1] = ix2;
	}

	/**
	 * Writes the current slots as plantbl rows for each day of the month in one transaction. A
	 * failed insert rolls back this user's rows and returns false. All rows share nowDate as both
	 * adddate and uptdate.
	 */
	private boolean insertPlan() {

		boolean rtnCode = false;

		Date date = new Date();
		SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		String nowDate = fmt.format(date);

		Calendar cal = Calendar.getInstance();
		int wrkyymm = savdate / 100;
		int wrkyy = wrkyymm / 100;
		int wrkmm = wrkyymm % 100;
		int wrkdd = 1;

		cal.set(wrkyy, wrkmm-1, wrkdd);
		int lstdd = cal.getActualMaximum(Calendar.DAY_OF_MONTH);

		try {
			cnSQLite = new CnSQLite();
			dbPlan = new DbPlan();

			cnSQLite.dataAutoCommit(false);

			for (int i=0;i<lstdd;i++) {
				wrkdd = i + 1;
				// Builds the yyyymmdd value: year Y, month 4, day 9 gives Y*10000 + 409.
				dbPlan.date = wrkyy * 10000 + wrkmm * 100 + wrkdd;
				for (int j=0;j<tblgyo[i];j++) {
					dbPlan.id = 0;
					dbPlan.userid = tbluserid[i][j];
					dbPlan.servid = tblservid[i][j];
					dbPlan.stime = tblstime[i][j];
					dbPlan.etime = tbletime[i][j];
					dbPlan.idle = tblidle[i][j];
					dbPlan.istime = tblistime[i][j];
					dbPlan.ietime = tblietime[i][j];
					dbPlan.helpcnt = tblhelpcnt[i][j];

					dbPlan.help1id = tblhelp1id[i][j];
					// The fixed flag is 1 only for a real helper id. Both 0 and 999999999, which
					// the queries in this class show as 未定, give 0.
					if ((tblhelp1id[i][j] == 0) || (tblhelp1id[i][j] == 999999999)) {
						dbPlan.help1fix = 0;
					} else {
						dbPlan.help1fix = 1;
					}

					dbPlan.help2id = tblhelp2id[i][j];
					if ((tblhelp2id[i][j] == 0) || (tblhelp2id[i][j] == 999999999)) {
						dbPlan.help2fix = 0;
					} else {
						dbPlan.help2fix = 1;
					}

					// Slots where both helper ids are 0 are skipped, so no plan row is made for
					// them.
					if (dbPlan.help1id != 0 || dbPlan.help2id != 0) {

						dbPlan.memo = tblmemo[i][j];
						dbPlan.result = 0;
						dbPlan.adddate = nowDate;
						dbPlan.uptdate = nowDate;

						rtnCode = dbPlan.dataInsert("Kaigo1310x");
						if (rtnCode == false) {
							cnSQLite.dataRollback();
							return rtnCode;
						}
					}
				}
			}

			// Commits, then turns auto-commit back on before the finally block closes the
			// connection.
			cnSQLite.dataCommit();
			cnSQLite.dataAutoCommit(true);
			rtnCode = true;

		} catch(Exception e) {
			// Any exception rolls back this user's inserts, logs the error and returns false.
			cnSQLite.dataRollback();
			StackTraceElement[] st = e.getStackTrace();
			String strLog = prgname +"="+ st[0].getLineNumber() +
				" " + e.getClass().getName() +
				": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
			rtnCode = false;
		} finally {
			dbPlan.closeDB("Kaigo1310x");
			cnSQLite.closeCN();
		}

		return rtnCode;
	}

	/**
	 * Asks for confirmation naming the month, then deletes the month for each user on the left,
	 * one transaction per user. It stops at the first failure, and users already handled stay
	 * deleted because each was committed separately.
	 */
	private boolean delPlan() {

		boolean rtnCode = false;
		// Pads the year to four digits and the month to two, so month 4 shows as "04 月".
		DecimalFormat fmtyy = new DecimalFormat("0000");
		DecimalFormat fmtmm = new DecimalFormat("00");

		int wrkyymm = savdate / 100;
		int wrkyy = wrkyymm / 100;
		int wrkmm = wrkyymm % 100;
		String wrkymname = fmtyy.format(wrkyy) + " 年 " + fmtmm.format(wrkmm) + " 月";

		String msg = wrkymname + "のスケジュールを削除しますか？。";
		int rtn = JOptionPane.showConfirmDialog(null, msg, "確認", JOptionPane.YES_NO_OPTION);
		if (rtn != JOptionPane.YES_OPTION) {
			return false;
		}

		this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		for (int i=0;i<tblmax;i++) {
			if (setmode[i] == 0) {
				int wrkuserid = setid[i];
				rtnCode = deleteData(wrkuserid);
				if (rtnCode == false) {
					this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
					return rtnCode;
				}
			}
		}
		this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		return true;
	}

	/**
	 * Deletes the user's plantbl rows dated from day 1 to day 31 of the month. Returns true only
	 * after the commit. A false result from dataDelete, or an exception, rolls back and returns
	 * false, and this catch writes no log entry.
	 */
	private boolean deleteData(int p_userid) {

		boolean rtnCode = false;

		int wrkyymm = savdate / 100;
		int symd = wrkyymm * 100 + 1;
		int eymd = wrkyymm * 100 + 31;

		try {
			cnSQLite = new CnSQLite();
			dbPlan = new DbPlan();

			cnSQLite.dataAutoCommit(false);

				sqlQuery = "";
				sqlQuery += " DELETE";
				sqlQuery += " FROM";
				sqlQuery += " plantbl";
				sqlQuery += " WHERE";
				sqlQuery += "     userid = " + p_userid;
				sqlQuery += " AND date BETWEEN " + symd + " AND " + eymd;
				rtnCode = dbPlan.dataDelete(sqlQuery, "Kaigo1310x");
				if (rtnCode == false) {
					cnSQLite.dataRollback();
					return rtnCode;
				}

			cnSQLite.dataCommit();
			cnSQLite.dataAutoCommit(true);
			rtnCode = true;

		} catch(Exception e) {
			cnSQLite.dataRollback();
		} finally {
			dbPlan.closeDB("Kaigo1310x");
			cnSQLite.closeCN();
		}
		return rtnCode;
	}

}
