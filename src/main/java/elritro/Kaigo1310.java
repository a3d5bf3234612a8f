/*
 * Shows a dialog for one month that lists users with checkboxes, and on Update either builds that
 * month's plantbl rows from each checked user's repttbl rows or deletes the checked users' plantbl
 * rows for the month. The Register and Delete radio buttons choose the mode, and the month buttons
 * move savdate; every change reloads the list through addList or delList. A hidden one-column id
 * table is kept row-aligned with the visible name table, so the Update handler reads a checked
 * row's user id at the same index. For registering, addPlan first fills the per-day weekday table,
 * then for each user setRept fills the shared per-day arrays and insertPlan writes them in one
 * transaction. Deleting asks for confirmation and then removes each user's month of rows in its
 * own transaction.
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
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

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
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

import subroutine.CommonArea;
import subroutine.KaigoSetDate;
import subroutine.LogWrite;

//***********************************************************************
//*                                                                     *
//*      障害者日中一時支援      利用者選択ダイアログ　登録・削除       *
//*                                                                     *
//***********************************************************************

public class Kaigo1310 extends JDialog {

	private static final long serialVersionUID = 1L;

	/**
	 * Passed as the caller tag to every database read, write and close call, and used as the
	 * prefix of each log line written in the catch blocks.
	 */
	private final String prgname = "Kaigo1310";                               // プログラム名

	public static JFrame frame = null;

	private JPanel jPanel = null;

	/**
	 * Shared scratch buffer for SQL text. Each query method resets it to an empty string before
	 * building its statement, so no text carries over between calls.
	 */
	private String sqlQuery;                // SQLクエリー

	private JButton btnend =null;
	private JButton btnupt =null;
	private JButton btnprev =null;
	private JButton btnnext =null;
	private JButton btnset =null;
	private JButton btnres =null;

	private JRadioButton rdoadd =null;
	private JRadioButton rdodel =null;
	private ButtonGroup group    = null;             // ボタングループ

	/**
	 * Visible list: column 0 is a Boolean checkbox (through MyTableModel), columns 1 and 2 hold
	 * the concatenated name and kana of each user.
	 */
	private JTable jTable1 = null;                            // 項目一覧テーブル
	private JScrollPane jScrollPane1 = null;                  // 項目スクロール
	private DefaultTableModel model1;
	private final String[] cname1 = {"","氏名","カナ"};        // カラム名

	/**
	 * Hidden companion of jTable1. Row i holds the user id, as a String, of the user in row i of
	 * jTable1. addList and delList always add to both models together to keep this alignment.
	 */
	private JTable jTable2 = null;                            // id一覧テーブル
	private JScrollPane jScrollPane2 = null;                  // id項目スクロール
	private DefaultTableModel model2;
	private String[] cname2 = {"id"};                         // カラム名
	/**
	 * Starting content of model2 is one blank row. setItem removes it before the first list is
	 * loaded.
	 */
	private String[][] rowData2 = {{""}};         // 行データ
	/**
	 * Incremented once per listed user in addList and delList. It is not reset when the list is
	 * reloaded.
	 */
	private int row = 0;                                      // 行

	private JTextField txtyymm = null;            // 年月表示
	private JLabel lbl_msg = null;
	/**
	 * First day of the displayed month as a yyyymmdd integer (yyyymm01). Every month calculation
	 * here derives from savdate / 100, which gives yyyymm.
	 */
	private int savdate = 0;
	/**
	 * Display text of the current month, taken from kaigoSetDate after each fmtDate or addMonth
	 * call and shown in txtyymm.
	 */
	private String fmtyymm = "";

	/**
	 * Index = day of month minus one. Each value is the Calendar DAY_OF_WEEK (1 = Sunday to 7 =
	 * Saturday) for that day, or 0 for indexes past the month's last day. Filled by addPlan and
	 * read by setRept.
	 */
	private int [] tblweek = new int[31];
	/**
	 * Per day index, the number of plan entries stored so far in the [day][entry] arrays below. It
	 * doubles as the next free entry slot, so a day holds at most 20 entries.
	 */
	private int [] tblgyo = new int[31];
	/**
	 * These parallel [31][20] arrays hold one user's generated plan entries, indexed by day and
	 * entry. setRept clears them and fills them through setTable, and insertPlan reads entries 0
	 * to tblgyo[day]-1 for each day.
	 */
	private int [][] tbluserid = new int [31][20];
	private int [][] tblservid = new int [31][20];
	private int [][] tblstime = new int [31][20];
	private int [][] tbletime = new int [31][20];
	private int [][] tblidle = new int [31][20];
	private int [][] tblistime = new int [31][20];
	private int [][] tblietime = new int [31][20];
	private int [][] tblhelpcnt = new int [31][20];
	private int [][] tblhelp1id = new int [31][20];
	private int [][] tblhelp2id = new int [31][20];
	private String [][] tblmemo = new String [31][20];

	/**
	 * Database handles are created anew in each query method and closed in that method's finally
	 * block; none stays open between calls.
	 */
	private CnSQLite cnSQLite;
	private DbRept_Name dbRept_Name;
	private DbRept dbRept;
	private DbPlan_Name dbPlan_Name;
	private DbPlan dbPlan;

	/**
	 * Cursors of the current query. The read loops treat a null from readSequential or readNext as
	 * the end of the rows.
	 */
	private ResultSet rsRept_Name = null;
	private ResultSet rsRept = null;
	private ResultSet rsPlan_Name = null;

	private LogWrite logWrite = new LogWrite();
	/**
	 * Results of fmtDate and addMonth are read back from its savdate and fmtyymm fields right
	 * after each call, so the call must come first.
	 */
	private final KaigoSetDate kaigoSetDate = new KaigoSetDate();

	//***********************************************************************
	//*  コンストラクタ                                                　　
	//***********************************************************************
	public Kaigo1310(JFrame f, String apptitle, boolean modal) {      // タイトル
		// Passes the owner, title and modality to JDialog. When modal is true, the
		// setVisible(true) at the end of this constructor returns only after the dialog is hidden.
		super(f,apptitle,modal);

		//****************************************
		//*       サイズ,場所指定　
		//****************************************
		if (CommonArea.osName.substring(0, 3).equals("Win")) {                    // windows系
			// Picks a slightly taller and wider window when CommonArea.osName starts with "Win".
			// substring(0, 3) needs osName to be at least three characters long.
			this.setSize(330,555 + 15);
		} else {                                                                  // その他
			this.setSize(320, 550 + 10);
		}
		// A null argument centres the dialog on the screen, not on the owner frame.
		this.setLocationRelativeTo(null);

		//****************************************
		//*       パネル貼りつけ　
		//****************************************
		this.add(getJPanel(), null);

		//****************************************
		//*       項目のクリア、部品の貼りつけ　
		//****************************************
		initClear();                                                          // 項目のクリア
		// setItem adds components to jPanel, so it depends on getJPanel having been called just
		// above. It also loads the first user list.
		setItem();                                                            // 部品の貼りつけ
		// Shown only after the components and the initial list are in place.
		this.setVisible(true);                                                // 可視化
	}

	//***********************************************************************
	//*  スケジュール貼りつけパネル　getJPanel
	//***********************************************************************
	private JPanel getJPanel() {
		// Created once and reused. The null layout means every component below is placed by its
		// own setBounds.
		if (jPanel == null) {
			jPanel = new JPanel();
			jPanel.setBackground(new Color(255, 255, 240));
			jPanel.setPreferredSize(new Dimension(350, 530));
			// With no layout manager, the preferred size does not move the children; their
			// positions come only from setBounds.
			jPanel.setLayout(null);
		}
		return jPanel;
	}

	//**************************************************
	//*     [戻る]ボタンの設定　getBtnend
	//**************************************************
	private JButton getBtnend() {
		if (btnend == null) {
			btnend = new JButton();
			btnend.setBounds(220, 10, 80, 30);                                  // サイズ＆位置
			btnend.setText("戻る");                                                   // ﾃｷｽﾄ
			btnend.setFocusable(false);
			btnend.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Only hides the dialog. The handlers and table models stay attached to this
					// instance.
					setVisible(false);
				}
			});
		}
		return btnend;
	}
	//**************************************************
	//*    [前月]ボタンの設定　getBtnprev
	//**************************************************
	private JButton getBtnprev() {
		if (btnprev == null) {
			btnprev = new JButton();
			btnprev.setBounds(20, 50, 49, 20);                                  // サイズ＆位置
			btnprev.setText("<");                                                      // ﾃｷｽﾄ
			btnprev.setFocusable(false);

			btnprev.addActionListener(
					new java.awt.event.ActionListener() {
						public void actionPerformed(ActionEvent e) {
							// Moves back one month. addMonth leaves its result in kaigoSetDate's
							// fields, which are then copied into savdate and fmtyymm before the
							// list reloads.
							kaigoSetDate.addMonth(savdate, -1);
							savdate = kaigoSetDate.savdate;
							fmtyymm = kaigoSetDate.fmtyymm;
							txtyymm.setText(fmtyymm);
							// The ButtonGroup allows one selected radio at a time, so exactly one
							// list is rebuilt for the new month.
							if (rdoadd.isSelected())
								addList();
							if (rdodel.isSelected())
								delList();
						}
					});
		}
		return btnprev;
	}

	//**************************************************
	//*    [次月]ボタンの設定　getBtnnext
	//**************************************************
	private JButton getBtnnext() {
		if (btnnext == null) {
			btnnext = new JButton();
			btnnext.setBounds(190, 50, 49, 20);                                    // サイズ＆位置
			btnnext.setText(">");                                                         // ﾃｷｽﾄ
			btnnext.setFocusable(false);

			btnnext.addActionListener(
					new java.awt.event.ActionListener() {
						public void actionPerformed(ActionEvent e) {
							// Same as the previous-month handler, but moving forward one month
							// before the mode-specific list is reloaded.
							kaigoSetDate.addMonth(savdate, 1);
							savdate = kaigoSetDate.savdate;
							fmtyymm = kaigoSetDate.fmtyymm;
							txtyymm.setText(fmtyymm);
							if (rdoadd.isSelected())
								addList();
							if (rdodel.isSelected())
								delList();
						}
					});
		}
		return btnnext;
	}

	//**************************************************
	//*   [更新]ボタンの設定　getBtnupt
	//**************************************************
	private JButton getBtnupt() {
		if (btnupt == null) {
			btnupt = new JButton();
			btnupt.setBounds(220, 490, 80, 30);                                 // サイズ＆位置
			btnupt.setText("更新");                                                         // ﾃｷｽﾄ
			btnupt.setFocusable(false);

			btnupt.addActionListener(
					new java.awt.event.ActionListener() {
						public void actionPerformed(ActionEvent e) {

							int userid;

							// Register mode. The checked rows of jTable1 are mapped to user ids by
							// reading the same row index in the hidden jTable2.
							if (rdoadd.isSelected()) {
								ArrayList<Integer> lstuserid = new ArrayList<Integer>();
								for (int i = 0; i < jTable1.getRowCount(); i++) {
									// Column 0 always holds a Boolean, because rows are added with
									// false and the checkbox editor writes Boolean values. That
									// makes the unboxing cast safe to read.
									boolean blnPrint = (boolean)jTable1.getValueAt(i, 0);
									if (blnPrint) {
										// Ids are stored as strings (see Integer.toString in
										// addList), so they are parsed back to int here.
										userid = Integer.parseInt((String)jTable2.getValueAt(i, 0));
										lstuserid.add(userid);
									}
								}
								// If nothing is checked, the message label is set and the handler
								// returns, leaving the dialog open with no database change.
								if (lstuserid.size() == 0) {
									lbl_msg.setText("利用者が選択されていません。");
									return;
								}
								int [] userid2 = new int[lstuserid.size()];
								for (int i = 0; i < lstuserid.size(); i++) {
									userid2[i] = lstuserid.get(i);
								}
								// addPlan runs setRept and insertPlan once per id; one user's
								// failure does not stop the others.
								addPlan(userid2);

								// The completion message is shown whatever the inserts returned,
								// because addPlan reports no result. The text asks the user to
								// check the error display.
								String crlf = System.getProperty("line.separator");
								String msg = "処理が完了しました。" + crlf
										   + "エラーの可能性がありますので" + crlf
										   + "エラー表示でエラー状況を確認してください。";
								JOptionPane.showMessageDialog(null, msg, "確認",
										              JOptionPane.INFORMATION_MESSAGE);
							}

							// Delete mode uses the same selection collection and empty check as
							// register mode.
							if (rdodel.isSelected()) {
								ArrayList<Integer> lstuserid = new ArrayList<Integer>();
								for (int i = 0; i < jTable1.getRowCount(); i++) {
									boolean blnPrint = (boolean)jTable1.getValueAt(i, 0);
									if (blnPrint) {
										userid = Integer.parseInt((String)jTable2.getValueAt(i, 0));
										lstuserid.add(userid);
									}
								}

								if (lstuserid.size() == 0) {
									lbl_msg.setText("利用者が選択されていません。");
									return;
								}

								int [] userid2 = new int[lstuserid.size()];
								for (int i = 0; i < lstuserid.size(); i++) {
									userid2[i] = lstuserid.get(i);
								}
								// delPlan asks for confirmation itself. Its result is not checked,
								// so the dialog is hidden whether it deleted, was declined or
								// stopped early.
								delPlan(userid2);
							}
							// Reached after either mode completes with at least one user checked;
							// the early returns above skip it.
							setVisible(false);
						}
					});
		}
		return btnupt;
	}

	//**************************************************
	//*  [全選択]ボタンの設定　getBtnset
	//**************************************************
	private JButton getBtnset() {
		if (btnset == null) {
			btnset = new JButton();
			btnset.setBounds(20, 480, 80, 25);                               // サイズ＆位置
			btnset.setText("全選択");                                            // テキスト
			btnset.setFocusable(false);

			btnset.addActionListener(
					new java.awt.event.ActionListener() {
						public void actionPerformed(ActionEvent e) {
							// Writing true into column 0 of every row checks all boxes; the hidden
							// id table is not touched.
							for (int i = 0; i < jTable1.getRowCount(); i++) {
								jTable1.setValueAt(true, i, 0);
							}
						}
					});
		}
		return btnset;
	}
	//**************************************************
	//*  [全解除]ボタンの設定　getBtnres
	//**************************************************
	private JButton getBtnres() {
		if (btnres == null) {
			btnres = new JButton();
			btnres.setBounds(100, 480, 80, 25);                               // サイズ＆位置
			btnres.setText("全解除");                                            // テキスト
			btnres.setFocusable(false);

			btnres.addActionListener(
					new java.awt.event.ActionListener() {
						public void actionPerformed(ActionEvent e) {
							// Writing false into column 0 of every row clears all boxes.
							for (int i = 0; i < jTable1.getRowCount(); i++) {
								jTable1.setValueAt(false, i, 0);
							}
						}
					});
		}
		return btnres;
	}

	//**************************************************
	//*  [登録]ラジオの設定　getRdoadd
	//**************************************************
	private JRadioButton getRdoadd() {
		if (rdoadd == null) {
			// Selected at creation, which matches setItem loading the register-mode list (addList)
			// first.
			rdoadd = new JRadioButton("", true);
			rdoadd.setBounds(20, 70, 60, 20);                               // サイズ＆位置
			rdoadd.setBackground(new Color(255, 255, 240));
			rdoadd.setText("登録");                                            // テキスト
			rdoadd.setFocusable(false);

			rdoadd.addActionListener(
					new java.awt.event.ActionListener() {
						public void actionPerformed(ActionEvent e) {
							// Fires when the radio is chosen, rebuilding the list of users without
							// plans in the current month.
							addList();
						}
					});
		}
		return rdoadd;
	}

	//**************************************************
	//*  [削除]ラジオの設定　getRdodel
	//**************************************************
	private JRadioButton getRdodel() {
		if (rdodel == null) {
			// Starts unselected; choosing it runs delList and lists users who have plans in the
			// month.
			rdodel = new JRadioButton("", false);
			rdodel.setBounds(80, 70, 60, 20);                               // サイズ＆位置
			rdodel.setBackground(new Color(255, 255, 240));
			rdodel.setText("削除");                                            // テキスト
			rdodel.setFocusable(false);

			rdodel.addActionListener(
					new java.awt.event.ActionListener() {
						public void actionPerformed(ActionEvent e) {
							delList();
						}
					});
		}
		return rdodel;
	}

	//**************************************************
	//*    利用者表示テーブルの設定　getJScrollPane1
	//**************************************************
	private JScrollPane getJScrollPane1() {
		if (jScrollPane1 == null) {
			jScrollPane1 = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
					JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			jScrollPane1.setBounds(20,90,280,390);
			jScrollPane1.setViewportView(getJTable1());
		}
		return jScrollPane1;
	}

	//**************************************************
	//*    利用者表示テーブルの設定　getJTable1
	//**************************************************
	private JTable getJTable1() {
		if (jTable1 == null) {
			// MyTableModel reports Boolean for column 0, so JTable draws and edits that column as
			// a checkbox. This override also limits editing to that column, so names and kana
			// cannot be edited.
			model1 = new MyTableModel(cname1,0) {                                 // テーブルモデル設定
			private static final long serialVersionUID = 1L;
				@Override
				public boolean isCellEditable(int p_row, int p_column) {          // 編集許可
					if (p_column == 0) {
						return true;
					} else {
						return false;
					}
				}
			};
			// The table must exist before the column widths below can be set; the model already
			// has three columns from cname1.
			jTable1 = new JTable(model1);                                         // テーブル設定
			JTableHeader jHeader = jTable1.getTableHeader();                      // カラムタイトル齣
			jHeader.setResizingAllowed(false);                                    // サイズ変更不可
			jHeader.setReorderingAllowed(false);                                  // 移動不可
			// With auto-resize off, the preferred widths set below (40, 100, 120) are kept and a
			// horizontal scrollbar appears if needed.
			jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);                    // スクロール形式
			jTable1.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);   // 選択方法
			jTable1.setFocusable(false);                                          // フォーカス移動不可
			jTable1.setRowHeight(25);                                             // 行間ピクセル

			jTable1.getColumnModel().getColumn(0).setPreferredWidth( 40);         // 選択
			jTable1.getColumnModel().getColumn(1).setPreferredWidth(100);         // 氏名
			jTable1.getColumnModel().getColumn(2).setPreferredWidth(120);         // カナ

			jTable1.addMouseListener(
					new MouseAdapter() {
						@Override
						public void mousePressed(MouseEvent e) {
						}
					});

		}
		return jTable1;
	}

	//**************************************************
	//*    id 表示テーブルの設定　getJScrollPane2
	//**************************************************
	private JScrollPane getJScrollPane2() {
		if (jScrollPane2 == null) {
			jScrollPane2 = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
					JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			// Placed at x 320 and then hidden. The id table only carries data for the Update
			// handler and is never shown.
			jScrollPane2.setBounds(320,90,35,390);
			jScrollPane2.setViewportView(getJTable2());
			jScrollPane2.setVisible(false);
		}
		return jScrollPane2;
	}

	//**************************************************
	//*    id 表示テーブルの設定　getJTable2
	//**************************************************
	private JTable getJTable2() {
		if (jTable2 == null) {
			// Built from the one-row rowData2. That row is removed in setItem, and later rows come
			// from addList and delList.
			model2 = new DefaultTableModel(rowData2,cname2) {                     // テーブルモデル設定
			private static final long serialVersionUID = 1L;
				@Override
				public boolean isCellEditable(int p_row, int p_column) {          // 編集許可
					return false;
				}
			};
			jTable2 = new JTable(model2);                                         // テーブル設定
			JTableHeader jHeader = jTable2.getTableHeader();                      // カラムタイトル齣
			jHeader.setResizingAllowed(false);                                    // サイズ変更不可
			jHeader.setReorderingAllowed(false);                                  // 移動不可
			jTable2.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);                    // スクロール形式
			jTable2.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);        // 選択方法
			jTable2.setFocusable(false);                                          // フォーカス移動不可
			jTable2.setRowHeight(25);                                             // 行間ピクセル

			jTable2.getColumnModel().getColumn(0).setPreferredWidth( 35);         // 利用者id

			jTable2.addMouseListener(
					new MouseAdapter() {
						@Override
						public void mousePressed(MouseEvent e) {
						}
					});

		}
		return jTable2;
	}

	//**************************************************
	//*   年月表示の設定                                   
	//**************************************************
	private JTextField getTxtyymm() {
		if (txtyymm == null) {
			txtyymm = new JTextField();
			txtyymm.setBounds(70, 50, 119, 20);                              // サイズ＆位置
			txtyymm.setFocusable(false);
			txtyymm.setHorizontalAlignment(SwingConstants.CENTER);
		}
		return txtyymm;
	}

	//**************************************************
	//*    項目のクリア　initClear
	//**************************************************
	private void initClear() {

		// Setting both tables to null makes getJTable1 and getJTable2 build new tables when
		// setItem calls the scroll-pane getters.
		jTable1 = null;                                                       // 項目
		jTable2 = null;                                                       // id
	}

	//**************************************************
	//*     部品の張り付け　setItem
	//**************************************************
	private void setItem() {

		// Red message line, used only for the "no user selected" notice in the Update handler.
		lbl_msg = new JLabel();                                               // メッセージ
		lbl_msg.setBounds(20, 505, 250, 19);                                  // サイズ＆位置
		lbl_msg.setForeground(Color.red);
		lbl_msg.setText("");                                                  // ﾃｷｽﾄ
		jPanel.add(lbl_msg);

		jPanel.add(getBtnend(), null);                            // [戻る]ボタンの設定
		jPanel.add(getBtnprev(), null);                              // [<]ボタンの設定
		jPanel.add(getBtnnext(), null);                          // [>]ボタンの設定
		jPanel.add(getBtnupt(), null);                            // [更新]ボタンの設定
		jPanel.add(getBtnset(), null);                       // [全選択]ボタンの設定
		jPanel.add(getBtnres(), null);                       // [全解除]ボタンの設定

		jPanel.add(getRdoadd(), null);                            // [登録]ラジオの設定
		jPanel.add(getRdodel(), null);                            // [削除]ラジオの設定

		// Grouping makes the two radios mutually exclusive, which the handlers depend on when they
		// test isSelected to choose a single list or action.
		group = new ButtonGroup();                                // グループ化
		group.add(rdoadd);
		group.add(rdodel);

		jPanel.add(getTxtyymm(), null);                           // 年月の設定

		jPanel.add(getJScrollPane1(), null);                      // 利用者表示テーブルの設定
		// Rows are removed from the last index down so the remaining indexes stay valid during
		// removal. model1 is empty at this point, so this matters only if rows exist.
		int numrow = model1.getRowCount();
		for( int i = numrow-1;i>=0;i-- ){
		    model1.removeRow(i);
		}

		jPanel.add(getJScrollPane2(), null);                      // id表示テーブルの設定
		// Removes the blank starting row from rowData2 so the id table lines up with the empty
		// name table before the first load.
		numrow = model2.getRowCount();
		for( int i = numrow-1;i>=0;i-- ){
		    model2.removeRow(i);
		}

		// Starts from the plan month in CommonArea.planyymm (yyyymm) turned into its first day,
		// yyyymm01. fmtDate then supplies the normalised date and its display text.
		savdate = CommonArea.planyymm * 100 + 1;
		kaigoSetDate.fmtDate(savdate);
		savdate = kaigoSetDate.savdate;
		fmtyymm = kaigoSetDate.fmtyymm;
		txtyymm.setText(fmtyymm);

		// The register radio starts selected, so the first list shown is the register list.
		addList();
	}

	//**************************************************
	//*    利用者リストの編集(登録)　addList
	//**************************************************
	private void addList() {

		String wrkid;
		String wrkname;
		String wrkkana;
		// A yyyymm01 to yyyymm31 range covers the whole month for any month length, because dates
		// are compared as yyyymmdd integers. The last day of a 30-day month, yyyymm30, is still at
		// most yyyymm31.
		int wrkyymm = savdate / 100;
		int symd = wrkyymm * 100 + 1;
		int eymd = wrkyymm * 100 + 31;

		// Both models are emptied before reloading, so their rows stay paired index by index.
		int numrow = model1.getRowCount();
		for( int i = numrow-1;i>=0;i-- ){
		    model1.removeRow(i);
		}
		numrow = model2.getRowCount();
		for( int i = numrow-1;i>=0;i-- ){
		    model2.removeRow(i);
		}

		try {
			//****************************************
			//*　「連絡票」に存在する利用者を取得する。
			//****************************************
			cnSQLite = new CnSQLite();
			// A new connection and reader for each list load; both are closed in the finally block
			// even after an exception.
			dbRept_Name = new DbRept_Name();
			rsRept_Name = null;

			// Returns one row per user found in repttbl whose userid has no plantbl row dated in
			// the month, with names joined from usertbl and sorted by kana. In effect these are
			// the users whose plans for the month can still be generated.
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
			// The subquery collects every userid with at least one plantbl row in the month range.
			// The NOT IN removes them so already planned users cannot be registered twice from
			// this list.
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

			// readSequential returns the first row or null. The loop reads the current row and
			// then advances with readNext until null, so no rows leaves both tables empty.
			rsRept_Name = dbRept_Name.readSequential(sqlQuery,prgname);	        // DBの読み込み
			//                                                                 // 抽出データ有り？
			while (rsRept_Name != null) {
				wrkid = Integer.toString(rsRept_Name.getInt("userid"));
				wrkname = rsRept_Name.getString("username1") + rsRept_Name.getString("username2");
				wrkkana = rsRept_Name.getString("userkana1") + rsRept_Name.getString("userkana2");

				// The name row and the id row are added together so row i of jTable1 always
				// matches row i of jTable2.
				model1.addRow(new Object[] {false,wrkname,wrkkana});
				model2.addRow(new Object[] {wrkid});
				row++;

				rsRept_Name = dbRept_Name.readNext(prgname);                      // 次レコード読み込み
			}

			// Applies to columns reported as Object (name and kana). Column 0 reports Boolean, so
			// it keeps JTable's checkbox renderer.
			jTable1.setDefaultRenderer(Object.class,new MyRenderer());

		} catch(Exception e) {
			// The log line has the form prgname=<line of the top stack frame> <exception class>:
			// <message>.
			StackTraceElement[] st = e.getStackTrace();
			String strLog
			= prgname + "="
			+ st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
		} finally {
			dbRept_Name.closeDB(prgname);
			cnSQLite.closeCN();
		}
	}

	//**************************************************
	//*    利用者リストの編集(削除)　delList
	//**************************************************
	private void delList() {

		String wrkid;
		String wrkname;
		String wrkkana;
		int wrkyymm = savdate / 100;
		int symd = wrkyymm * 100 + 1;
		int eymd = wrkyymm * 100 + 31;

		int numrow = model1.getRowCount();
		for( int i = numrow-1;i>=0;i-- ){
		    model1.removeRow(i);
		}
		numrow = model2.getRowCount();
		for( int i = numrow-1;i>=0;i-- ){
		    model2.removeRow(i);
		}

		try {
			//****************************************
			//*　「支援計画」に存在する利用者を取得する。
			//****************************************
			cnSQLite = new CnSQLite();
			dbPlan_Name = new DbPlan_Name();
			rsPlan_Name = null;

			// Returns one row per user with at least one plantbl row dated in the month, joining
			// user, helper, service and kind details and sorting by user kana.
			sqlQuery = "";
			sqlQuery += " SELECT";
			sqlQuery += " plan.userid AS userid";

			sqlQuery += ",user.name1 AS username1,user.name2 AS username2";

			sqlQuery += ",user.kana1 AS userkana1,user.kana2 AS userkana2";

			sqlQuery += ",CASE plan.help1id WHEN 999999999 THEN '未定' ELSE help1.name1 END AS help1name1"
					 +  ",help1.name2 AS help1name2";
			sqlQuery += ",CASE plan.help1id WHEN 999999999 THEN 'ミテイ' ELSE help1.kana1 END AS help1kana1"
					 +  ",help1.kana2 AS help1kana2";
			sqlQuery += ",help1.facility AS help1facility";

			sqlQuery += ",CASE plan.help2id WHEN 999999999 THEN '未定' ELSE help2.name1 END AS help2name1"
					 +  ",help2.name2 AS help2name2";
			sqlQuery += ",CASE plan.help2id WHEN 999999999 THEN 'ミテイ' ELSE help2.kana1 END AS help2kana1"
					 +  ",help2.kana2 AS help2kana2";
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
			sqlQuery += " date BETWEEN " + symd + " AND " + eymd;
			sqlQuery += " GROUP BY";
			sqlQuery += " userid";
			sqlQuery += " ORDER BY";
			sqlQuery += " userkana1,userkana2";

			// Same read loop as addList: the current row is read first, and readNext returning
			// null ends it.
			rsPlan_Name = dbPlan_Name.readSequential(sqlQuery,prgname);	        // DBの読み込み

			//                                                                 // 抽出データ有り？
			while (rsPlan_Name != null) {
				wrkid = Integer.toString(rsPlan_Name.getInt("userid"));
				wrkname = rsPlan_Name.getString("username1") + rsPlan_Name.getString("username2");
				wrkkana = rsPlan_Name.getString("userkana1") + rsPlan_Name.getString("userkana2");

				// Kept paired with the id row, like addList, so the Update handler maps checked
				// rows to the right user ids.
				model1.addRow(new Object[] {false,wrkname,wrkkana});
				model2.addRow(new Object[] {wrkid});
				row++;

				rsPlan_Name = dbPlan_Name.readNext(prgname);                      // 次レコード読み込み
			}

			jTable1.setDefaultRenderer(Object.class,new MyRenderer());

		} catch(Exception e) {
			StackTraceElement[] st = e.getStackTrace();
			String strLog
			= prgname + "="
			+ st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
		} finally {
			dbPlan_Name.closeDB(prgname);
			cnSQLite.closeCN();
		}
	}

	//**************************************************
	//*   支援計画データの編集(登録)　addPlan
	//**************************************************
	private void addPlan(int [] userid) {

		//****************************************
		//*     マウスカーソルを砂時計にする。
		//****************************************
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		//****************************************
		//*       対象月の曜日の一覧を作成する。
		//****************************************
		for (int i = 0; i < 31; i++) {
			// Reset first so every index past the month's last day stays 0, which setRept uses to
			// skip days that do not exist.
			tblweek[i] = 0;
		}
		// Calendar months are zero-based, hence wrkmm - 1. Only the date fields set here matter
		// for the weekday and month-length lookups.
		Calendar cal = Calendar.getInstance();
		int wrkyymm = savdate / 100;
		int wrkyy = wrkyymm / 100;
		int wrkmm = wrkyymm % 100;
		int wrkdd = 1;
		cal.set(wrkyy, wrkmm - 1, wrkdd);                                     // yyyymmdd
		int idx = cal.get(Calendar.DAY_OF_WEEK);                              // 曜日
		// Actual length of the month, from 28 to 31, which bounds the weekday fill below.
		int lstdd = cal.getActualMaximum(Calendar.DAY_OF_MONTH);              // 当月末尾
		// Weekdays run 1 to 7 and wrap. Example: a 30-day month whose first day has DAY_OF_WEEK 6
		// gives tblweek[0]=6, [1]=7, [2]=1, ..., [29]=7, while [30] stays 0.
		for (int i = 0; i < lstdd; i ++) {
			tblweek[i] = idx;
			idx++;
			if (idx > 7)
				idx = 1;
		}

		//****************************************
		//*    連絡表データより支援計画データ作成
		//****************************************
		for (int i = 0; i < userid.length; i++) {
			// setRept must run before insertPlan because both work on the shared per-day arrays,
			// which setRept clears and refills for each user. Each user is inserted in a separate
			// transaction, and insertPlan's result is not checked.
			setRept(userid[i]);                            // 連絡表データ取込＆支援計画データセット
			insertPlan();                                                     // 支援計画データ登録
		}

		//****************************************
		//*     マウスカーソルを元に戻す。
		//****************************************
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	//**************************************************
	//*    連絡表データより支援計画データセット　setRept
	//**************************************************
	private void setRept(int p_userid) {

		// Clears every slot and count so entries of the previously processed user are not inserted
		// again for this one.
		for (int i = 0; i < 31; i++) {
			tblgyo[i] = 0;
			for (int j = 0; j < 20; j++) {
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
			//****************************************
			//*        該当利用者の連絡表を対象とする
			//****************************************
			cnSQLite = new CnSQLite();
			dbRept = new DbRept();
			rsRept = null;

			// Reads every repttbl row of the user. Ordering by week, stime, etime and servid sets
			// the order of entries within each day's slots and thus the insert order.
			sqlQuery = "";
			sqlQuery += " SELECT";
			sqlQuery += " *";

			sqlQuery += " FROM";
			sqlQuery += " repttbl AS rept";

			sqlQuery += " WHERE";
			sqlQuery += " userid = " + p_userid;

			sqlQuery += " ORDER BY";
			sqlQuery += " week,stime,etime,servid";

			rsRept = dbRept.readSequential(sqlQuery,prgname);                     // 連絡表の読み込み

			//                                                                    // 抽出データ有り？
			while (rsRept != null) {
				// repttbl.week is compared with the Calendar DAY_OF_WEEK values held in tblweek.
				int wrkweek = rsRept.getInt("week");

				//****************************************
				//*  対象月の一覧に対比し、スケジュール表テーブルに
				//*   表示データを配置する。
				//****************************************
				for (int i = 0; i < 31; i++) {
					// Each repttbl row is copied to every existing day whose weekday matches, so
					// one weekly row becomes four or five plan entries in a month.
					if (tblweek[i] != 0) {
						int wrkweekno = 0;
						// Buckets of seven days by position in the month, not calendar weeks:
						// indexes 0-6 are bucket 1, 7-13 bucket 2, 14-20 bucket 3, 21-27 bucket 4
						// and 28-30 bucket 5. For example, index 9 (the 10th day) falls in bucket
						// 2.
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
							setTable(rsRept,i,wrkweekno);                          // 表示テーブルへ配置
						}
					}
				}
				// Moves to the next repttbl row; null ends the loop and the finally block closes
				// the reader and connection.
				rsRept = dbRept.readNext(prgname);        // 次レコード読み込み
			}

		} catch(Exception e) {
			StackTraceElement[] st = e.getStackTrace();
			String strLog
					= prgname + "="
							+ st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
		} finally {
			dbRept.closeDB(prgname);
			cnSQLite.closeCN();
		}
	}

	//********************************************************************
	//*   連絡表データより支援計画データテーブルへセット　setTable
	//********************************************************************
	private void setTable(ResultSet rsRept,int p_ix,int p_weekno) throws SQLException {

		int ix1 = p_ix;											// ｘ
		// ix2 is the day's next free slot from tblgyo. A day fits at most 20 entries; writing past
		// slot 19 throws, and setRept's catch then logs it and stops reading rows.
		int ix2 = tblgyo[ix1];									// ｙ
		tbluserid[ix1][ix2] = rsRept.getInt("userid");
		tblservid[ix1][ix2] = rsRept.getInt("servid");
		tblstime[ix1][ix2] = rsRept.getInt("stime");
		tbletime[ix1][ix2] = rsRept.getInt("etime");
		tblidle[ix1][ix2] = rsRept.getInt("idle");
		tblistime[ix1][ix2] = rsRept.getInt("istime");
		tblietime[ix1][ix2] = rsRept.getInt("ietime");
		tblhelpcnt[ix1][ix2] = rsRept.getInt("helpcnt");
		// The helper ids come from the repttbl column pair for this seven-day bucket, help1idwN
		// and help2idwN. For example, bucket 2 reads help1idw2 and help2idw2.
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
			tblhelp1id[ix1][ix2]= rsRept.getInt("help1idw5");
			tblhelp2id[ix1][ix2]= rsRept.getInt("help2idw5");
			break;
		}
		tblmemo[ix1][ix2]= rsRept.getString("memo");

		//****************************************
		//*            行数＋１する。
		//****************************************
		ix2++;
		// Storing the incremented count makes the next matching row for this day go to the
		// following slot, and tells insertPlan how many slots to write.
		tblgyo[ix1] = ix2;

		return;
	}

	//********************************************************************
	//*   スケジュールデータの追加　insertPlan
	//********************************************************************
	private boolean insertPlan() {

		boolean rtnCode = false;

		//****************************************
		//*            処理時間を算出
		//****************************************
		java.util.Date date = new java.util.Date();
		// One timestamp string (year down to milliseconds) is taken once and used as both adddate
		// and uptdate for every row inserted in this call.
		SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		String nowDate = fmt.format(date);

		// The month length is recomputed from savdate the same way as in addPlan, so only real
		// days of the month are written.
		java.util.Calendar cal = java.util.Calendar.getInstance();
		int wrkyymm = savdate / 100;
		int wrkyy = wrkyymm / 100;
		int wrkmm = wrkyymm % 100;
		int wrkdd = 1;
		cal.set(wrkyy, wrkmm - 1, wrkdd);                                     // yyyymmdd
		int lstdd = cal.getActualMaximum(Calendar.DAY_OF_MONTH);              // 当月末尾

		try {

			//****************************************
			//*          支援計画データを登録する。
			//****************************************
			cnSQLite = new CnSQLite();
			dbPlan = new DbPlan();
			// Auto-commit is turned off so all of this user's rows are committed together, or
			// rolled back together on a failed insert or an exception.
			cnSQLite.dataAutoCommit(false);

			for (int i = 0; i < lstdd; i ++) {

				//****************************************
				//*            該当月の１日からループ
				//****************************************
				wrkdd = i + 1;
				// Builds the yyyymmdd date for day i + 1. For example, index 4 gives wrkyy*10000 +
				// wrkmm*100 + 5.
				dbPlan.date = wrkyy * 10000 + wrkmm * 100 + wrkdd;

				//****************************************
				//*        スケジュールの登録
				//****************************************
				for (int j = 0; j < tblgyo[i]; j++) {
					dbPlan.id = 0;                                                   // id
					dbPlan.userid = tbluserid[i][j];                                 // 利用者id
					dbPlan.servid = tblservid[i][j];                                 // サービスid
					dbPlan.stime = tblstime[i][j];
					dbPlan.etime = tbletime[i][j];
					dbPlan.idle = tblidle[i][j];
					dbPlan.istime = tblistime[i][j];
					dbPlan.ietime = tblietime[i][j];
					dbPlan.helpcnt = tblhelpcnt[i][j];
					dbPlan.help1id = tblhelp1id[i][j];
					// help1fix is 1 only when the helper id is neither 0 nor 999999999; either of
					// those values leaves it at 0.
					if (tblhelp1id[i][j] == 0
							|| tblhelp1id[i][j] == 999999999) {
						dbPlan.help1fix = 0;
					} else {
						dbPlan.help1fix = 1;
					}
					dbPlan.help2id = tblhelp2id[i][j];
					if (tblhelp2id[i][j] == 0
							|| tblhelp2id[i][j] == 999999999) {
						dbPlan.help2fix = 0;
					} else {
						dbPlan.help2fix = 1;
					}
					// Entries whose two helper ids are both 0 are not inserted. An entry with
					// help1id 999999999 and help2id 0 is inserted with help1fix 0.
					if (dbPlan.help1id != 0
							|| dbPlan.help2id != 0) {
						dbPlan.memo = tblmemo[i][j];                          // メモ
						dbPlan.result = 0;
						dbPlan.adddate = nowDate;                             // 追加日時
						dbPlan.uptdate = nowDate;                             // 更新日時

						rtnCode = dbPlan.dataInsert(prgname);                 // スケジュールデータの追加

						// On the first failed insert, all of this user's rows inserted in this
						// transaction are rolled back and false is returned. The finally block
						// still closes the handles.
						if (!rtnCode) {
							cnSQLite.dataRollback();                          // 失敗時処理（ロールバック）
							return rtnCode;
						}
					}
				}                                                             // スケジュールの登録
			}                                                                 // 該当月の１日からループ

			// Reached only when every insert succeeded; the commit is followed by a return to
			// auto-commit mode.
			cnSQLite.dataCommit();                                  // 成功時処理（コミット）
			cnSQLite.dataAutoCommit(true);
			rtnCode = true;

		} catch(Exception e) {
			// Any exception rolls back the whole user's batch, is logged like the list loads, and
			// makes the method return false.
			cnSQLite.dataRollback();                                // 失敗時処理（ロールバック）
			StackTraceElement[] st = e.getStackTrace();
			String strLog
					= prgname + "="
							+ st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
			rtnCode = false;
		} finally {
			dbPlan.closeDB(prgname);
			cnSQLite.closeCN();
		}

		return rtnCode;
	}

	//********************************************************************
	//*   スケジュールデータの抹消　delPlan
	//********************************************************************
	private boolean delPlan(int [] userid) {

		boolean rtnCode = false;
		// Formats the confirmation text with a four-digit year and a two-digit month, so month 5
		// appears as "05".
		DecimalFormat fmtyy = new DecimalFormat("0000");          // 年月フォーマット設定
		DecimalFormat fmtmm = new DecimalFormat("00");
		int wrkyymm = savdate / 100;
		int wrkyy = wrkyymm / 100;
		int wrkmm = wrkyymm % 100;
		String wrkymname = fmtyy.format(wrkyy) + " 年 " + fmtmm.format(wrkmm) + " 月";
		String msg = wrkymname + "のスケジュールを削除します？。";
		int rtn = JOptionPane.showConfirmDialog(null, msg, "確認",
				JOptionPane.YES_NO_OPTION);
		// Answering No or closing the prompt returns false without touching the database or the
		// cursor.
		if (rtn != JOptionPane.YES_OPTION) {
			return false;
		}

		//****************************************
		//*     マウスカーソルを砂時計にする。
		//****************************************
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		// Each user is deleted in its own transaction. The loop stops at the first failure, and
		// deletions already committed for earlier users stay in place.
		for (int i = 0; i < userid.length; i++) {
			rtnCode = deleteData(userid[i]);
			if (!rtnCode)
				return rtnCode;
		}

		//****************************************
		//*     マウスカーソルを元に戻す。
		//****************************************
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

		return true;
	}

	//********************************************************************
	//*         スケジュールデータの削除　deleteData
	//********************************************************************
	private boolean deleteData(int p_userid) {

		boolean rtnCode = false;
		int wrkyymm = savdate / 100;
		int symd = wrkyymm * 100 + 1;
		int eymd = wrkyymm * 100 + 31;

		try {
			//****************************************
			//*      対象月の該当するデータを削除する。
			//****************************************
			cnSQLite = new CnSQLite();
			// The DELETE runs inside a transaction with auto-commit turned off. It is committed on
			// success and rolled back on a false result or an exception.
			dbPlan = new DbPlan();
			cnSQLite.dataAutoCommit(false);

			sqlQuery = "";
			sqlQuery += " DELETE";
			sqlQuery += " FROM";
			sqlQuery += " plantbl";
			sqlQuery += " WHERE";
			// Removes every plantbl row of this user dated from yyyymm01 to yyyymm31, which covers
			// the whole month whatever its length.
			sqlQuery += "     userid = " + p_userid;									// 利用者id
			sqlQuery += " AND date BETWEEN " + symd + " AND " + eymd;

			rtnCode = dbPlan.dataDelete(sqlQuery,prgname);    // スケジュールデータの削除

			// A false result from dataDelete rolls back and returns false. The finally block still
			// closes the handles.
			if (!rtnCode) {
				cnSQLite.dataRollback();                                // 失敗時処理（ロールバック）
				return rtnCode;
			}

			cnSQLite.dataCommit();                                // 成功時処理（コミット）
			cnSQLite.dataAutoCommit(true);

			rtnCode = true;

		} catch(Exception e) {
			// An exception rolls back and leaves rtnCode false, so the caller stops the loop over
			// users.
			cnSQLite.dataRollback();                                // 失敗時処理（ロールバック）
		} finally {
			dbPlan.closeDB(prgname);
			cnSQLite.closeCN();
		}

		return rtnCode;
	}

	//***********************************************************************
	//*               テーブルのセル表示規定を設定　MyRenderer
	//***********************************************************************
	private static class MyRenderer extends DefaultTableCellRenderer {
		private static final long serialVersionUID = 1L;
		@Override
		public Component getTableCellRendererComponent(
				JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
		{
			// One renderer instance draws every cell, so the alignment and the background must be
			// set again on each call, or the last cell's settings would carry over.
			switch (column) {
			case 0:
				this.setHorizontalAlignment(SwingConstants.CENTER);         // 中央
				break;
			case 1:
				this.setHorizontalAlignment(SwingConstants.LEFT);         // 左寄せ
				break;
			case 2:
				this.setHorizontalAlignment(SwingConstants.LEFT);         // 左寄せ
				break;
			}

			// Even rows are white and odd rows light grey. For a selected cell, the superclass
			// call uses the table's selection colours instead.
			if (row % 2 == 0) {
				this.setBackground(new Color(255,255,255));
			} else {
				this.setBackground(new Color(240,240,240));
			}
			return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		}
	}

	//**************************************************
	//*    テーブルモデル変更
	//**************************************************
	public class MyTableModel extends DefaultTableModel {
		private static final long serialVersionUID = 1L;

		/**
		 * Passes the column names and the starting row count straight to DefaultTableModel; the
		 * dialog creates it with zero rows.
		 */
		public MyTableModel(Object[] columnNames,int rowCount) {
			super(columnNames,rowCount);
		}

		@Override
		public Class<?> getColumnClass(int columnIndex) {
			// Reporting Boolean for column 0 makes JTable use its checkbox renderer and editor.
			// cname1 has three columns, so the default branch, which reads row 0, is not reached
			// for jTable1.
			switch (columnIndex) {
			case 0:
				return Boolean.class;
			case 1:
				return Object.class;
			case 2:
				return Object.class;
			default:
				return getValueAt(0,columnIndex).getClass();
			}
		}
	}
}
