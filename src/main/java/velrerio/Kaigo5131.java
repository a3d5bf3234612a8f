/*
 * Shows a modal dialog that adds, edits or deletes one memo row in messagetbl. The row is chosen
 * by an id, and the mode ("add", "mdy" or "del") is also passed in. The constructor builds the
 * widgets, loads the row and its five kind names through a LEFT JOIN on kindtbl, and then sets
 * which controls are usable for the mode. The update button validates the input and calls one of
 * the insert, update or delete methods. Each of these opens its own connection, turns off
 * auto-commit, and commits or rolls back. After a successful write the dialog locks every control
 * except the back button.
 */
package velrerio;

import connect.CnSQLite;

import dbaccess.DbMessage;
import dbaccess.DbMessage_Kind;

import java.awt.Color;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.im.InputSubset;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;

import subroutine.CommonArea;
import subroutine.KaigoComboData;
import subroutine.KaigoItemCheck;
import subroutine.LogWrite;

/**
 * メモ情報　登録／更新／削除
 */
public class Kaigo5131 extends JDialog {
	private static final long serialVersionUID = 1L;

	/**
	 * Passed to every database call and put at the front of each log line, so the log shows which
	 * screen raised an error.
	 */
	private final String prgname = "Kaigo5131";

	public static JFrame frame = null;

	private JPanel jPanel = null;

	private String sqlQuery;

	/**
	 * Name of the control that last took part in an action. The text field's focusLost handler
	 * reads it and only runs the memo check when the text field itself was the last one focused.
	 */
	private String itemName = null;

	// ﾎﾞﾀﾝ
	private JButton btnend = null;
	private JButton btncan = null;
	private JButton btnupt = null;

	private JTextField txtcontent1 = null;
	private JComboBox<String> cmbgroup1 = null;
	private JComboBox<String> cmbgroup2 = null;
	private JComboBox<String> cmbgroup3 = null;
	private JComboBox<String> cmbgroup4 = null;
	private JComboBox<String> cmbgroup5 = null;

	private JLabel lblname = null;
	private JLabel lblkind = null;
	private JLabel lblmsg = null;

	// 引数
	private int[] arykindid = null;
	/**
	 * These two arrays run in parallel: a combo's selected index picks both the shown name here
	 * and the stored id in arykindid. Index 0 counts as "nothing chosen" both in chkItem and when
	 * a loaded kind id is 0.
	 */
	private String[] arykindname = null;

	/**
	 * Mode passed to the constructor: "add", "mdy" or "del". The update button and setGroup branch
	 * on these exact strings.
	 */
	private String tblmode = null;
	private int tblid = 0;
	private String tblcontent1 = null;
	private int tblkindid1;
	private String tblkindname1;
	private int tblkindid2;
	private String tblkindname2;

	private int tblkindid3;
	private String tblkindname3;
	private int tblkindid4;
	private String tblkindname4;
	private int tblkindid5;
	private String tblkindname5;

	/**
	 * The stored timestamps of the loaded row. An update writes back the add date unchanged, and a
	 * delete sends both dates as they were loaded.
	 */
	private String tbladddate = null;
	private String tbluptdate = null;

	// ＤＢ用
	private CnSQLite cnSQLite;
	private DbMessage_Kind dbMessage_Kind;
	private DbMessage dbMessage;
	private ResultSet rsMessage_Kind;
	
	private LogWrite logWrite = new LogWrite();
	private KaigoItemCheck kaigoItemCheck = new KaigoItemCheck();
	private final KaigoComboData kaigoComboData = new KaigoComboData();

	/**
	 * The order matters. The panel must exist before setItem adds widgets to it. setItem must fill
	 * arykindname before the combos are built from it. setInitial writes into the text field and
	 * the combos, so it has to run after them. If the dialog is modal, setVisible(true) blocks
	 * until it is hidden.
	 */
	public Kaigo5131(JDialog f, String title, boolean model, String p_mode, int p_id) {
		super(f, title, model);

		// ｺﾏﾝﾄﾞ引き渡し用
		this.tblmode = p_mode;
		this.tblid = p_id;
		
		// Only the first three characters of the OS name are compared. A name starting with "Win"
		// gets a 340x270 window, and any other gets 330x260.
		if (CommonArea.osName.substring(0, 3).equals("Win")) {
			this.setSize(340, 270);
		} else {
			this.setSize(330, 260);
		}
		this.setLocationRelativeTo(null);

		this.add(getJPanel(), null);

		// 画面項目設定
		setItem();

		// 画面初期化
		setInitial();
		setGroup(this.tblmode);

		this.setVisible(true);
	}

	/**
	 * This method initializes jPanel
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanel() {
		if (jPanel == null) {
			jPanel = new JPanel();
			jPanel.setBackground(new Color(240, 255, 255));
			jPanel.setPreferredSize(new java.awt.Dimension(440, 340));
			// A null layout means every child is placed only by its own setBounds call.
			jPanel.setLayout(null);
		}
		return jPanel;
	}

	private JButton getBtnend() {
		if (btnend == null) {
			btnend = new JButton();
			btnend.setBounds(230, 10, 80, 30);
			btnend.setText("戻る");
			// None of the buttons can take focus, so clicking one does not make the text field
			// lose focus and does not fire its memo check a second time.
			btnend.setFocusable(false);
			btnend.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {

					// 終了
					setVisible(false);
				}
			});
		}
		return btnend;
	}

	private JButton getBtnupt() {
		if (btnupt == null) {
			btnupt = new JButton();
			btnupt.setBounds(150, 190, 80, 30);
			btnupt.setText("更新");
			btnupt.setFocusable(false);
			btnupt.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {

					// Marks the button as the current item before validating, so later focus
					// changes do not count as the text field's own check.
					itemName = "btnupt";
					if (chkItem()) {
						// The three mode tests are separate ifs, but tblmode matches at most one
						// of them. Only a write that succeeds switches the screen to "rtn" and
						// shows the success message. A failed write leaves the controls as they
						// were.
						if (tblmode.equals("add")) {
							if (messageInsert()) {
								setGroup("rtn");
								lblmsg.setText("登録しました。");
							}
						}
						if (tblmode.equals("mdy")) {
							if (messageUpdate()) {
								setGroup("rtn");
								lblmsg.setText("更新しました。");
							}
						}
						if (tblmode.equals("del")) {
							if (messageDelete()) {
								setGroup("rtn");
								lblmsg.setText("削除しました。");
							}
						}
					}
				}
			});
		}
		return btnupt;
	}

	private JButton getBtncan() {
		if (btncan == null) {
			btncan = new JButton();
			btncan.setBounds(230, 190, 80, 30);
			btncan.setText("取消");
			btncan.setForeground(Color.RED);
			btncan.setFocusable(false);
			btncan.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {

					// 初期化処理
					setInitial();
					setGroup(tblmode);
				}
			});
		}
		return btncan;
	}

	private JTextField getTxtcontent1() {
		if (txtcontent1 == null) {
			txtcontent1 = new JTextField();
			txtcontent1.setBounds(90, 50, 220, 20);
			// ｲﾍﾞﾝﾄ
			txtcontent1.addKeyListener(new KeyAdapter() {
				@Override
				public void keyPressed(KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {

						// The result is ignored here: Enter only runs the checks so that an error
						// message appears in lblmsg.
						chkItem();
					}
				}
			});
			txtcontent1.addFocusListener(new java.awt.event.FocusAdapter() {
				@Override
				public void focusGained(java.awt.event.FocusEvent e) {

					Character.Subset[] subsets = null;
					// Asks the input method to switch to kanji input while the memo field has
					// focus. The field turns yellow on focus and white again on focus loss.
					subsets = new Character.Subset[] { InputSubset.KANJI };
					txtcontent1.getInputContext().setCharacterSubsets(
							subsets);
					txtcontent1.setBackground(new Color(255, 255, 0));

					itemName = "txtcontent1";
				}

				@Override
				public void focusLost(java.awt.event.FocusEvent e) {

					txtcontent1.setBackground(new Color(255, 255, 255));

					// Only validates if no other action has claimed itemName since this field
					// gained focus.
					if (itemName.equals("txtcontent1")) {

						chkContext1();
					}
				}
			});
		}
		return txtcontent1;
	}

	private JComboBox<String> getCmbkind1() {
		if (cmbgroup1 == null) {
			// All five combos share the same name array, so their indices line up with arykindid
			// the same way.
			cmbgroup1 = new JComboBox<String>(arykindname);
			cmbgroup1.setBounds(90, 70, 120, 20);
			cmbgroup1.setBackground(Color.white);
			cmbgroup1.setMaximumRowCount(20);

			// ｲﾍﾞﾝﾄ
			cmbgroup1.addKeyListener(new KeyAdapter() {
				@Override
				public void keyPressed(KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {

						// As with the memo field, Enter only triggers the full check to show any
						// error; nothing is saved.
						chkItem();
					}
				}
			});
		}
		return cmbgroup1;
	}

	private JComboBox<String> getCmbkind2() {
		if (cmbgroup2 == null) {
			cmbgroup2 = new JComboBox<String>(arykindname);
			cmbgroup2.setBounds(90, 90, 120, 20);
			cmbgroup2.setBackground(Color.white);
			cmbgroup2.setMaximumRowCount(20);

			// ｲﾍﾞﾝﾄ
			cmbgroup2.addKeyListener(new KeyAdapter() {
				@Override
				public void keyPressed(KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {

						chkItem();
					}
				}
			});
		}
		return cmbgroup2;
	}

	private JComboBox<String> getCmbkind3() {
		if (cmbgroup3 == null) {
			cmbgroup3 = new JComboBox<String>(arykindname);
			cmbgroup3.setBounds(90, 110, 120, 20);
			cmbgroup3.setBackground(Color.white);
			cmbgroup3.setMaximumRowCount(20);

			// ｲﾍﾞﾝﾄ
			cmbgroup3.addKeyListener(new KeyAdapter() {
				@Override
				public void keyPressed(KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {

						chkItem();
					}
				}
			});
		}
		return cmbgroup3;
	}

	private JComboBox<String> getCmbkind4() {
		if (cmbgroup4 == null) {
			cmbgroup4 = new JComboBox<String>(arykindname);
			cmbgroup4.setBounds(90, 130, 120, 20);
			cmbgroup4.setBackground(Color.white);
			cmbgroup4.setMaximumRowCount(20);

			// ｲﾍﾞﾝﾄ
			cmbgroup4.addKeyListener(new KeyAdapter() {
				@Override
				public void keyPressed(KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {

						chkItem();
					}
				}
			});
		}
		return cmbgroup4;
	}

	private JComboBox<String> getCmbkind5() {
		if (cmbgroup5 == null) {
			cmbgroup5 = new JComboBox<String>(arykindname);
			cmbgroup5.setBounds(90, 150, 120, 20);
			cmbgroup5.setBackground(Color.white);
			cmbgroup5.setMaximumRowCount(20);

			// ｲﾍﾞﾝﾄ
			cmbgroup5.addKeyListener(new KeyAdapter() {
				@Override
				public void keyPressed(KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {

						chkItem();
					}
				}
			});
		}
		return cmbgroup5;
	}

	/** 画面項目設定 */
	private void setItem() {

		// ｻｰﾋﾞｽ項目取得
		final KaigoComboData.DtCmbkindData dtCmbkindData = kaigoComboData.getCmbkindData("cmb", 0);
		arykindid = dtCmbkindData.getSavid();
		arykindname = dtCmbkindData.getSavname();

		// 項目ﾗﾍﾞﾙ
		this.lblname = new JLabel();
		this.lblname.setBounds(20, 50, 69, 19);
		this.lblname.setHorizontalAlignment(SwingConstants.CENTER);
		this.lblname.setBackground(new Color(210, 210, 210));
		this.lblname.setOpaque(true);
		this.lblname.setBorder(new LineBorder(Color.BLACK));
		this.lblname.setText("メモ");

		this.lblkind = new JLabel();
		// A single label 99 pixels high sits beside all five combos, which are stacked 20 pixels
		// apart from y=70.
		this.lblkind.setBounds(20, 70, 69, 99);
		this.lblkind.setHorizontalAlignment(SwingConstants.CENTER);
		this.lblkind.setBackground(new Color(210, 210, 210));
		this.lblkind.setOpaque(true);
		this.lblkind.setBorder(new LineBorder(Color.BLACK));
		this.lblkind.setText("サービス");

		// ﾒｯｾｰｼﾞ
		this.lblmsg = new JLabel();
		this.lblmsg.setBounds(20, 170, 300, 20);
		this.lblmsg.setForeground(Color.red);
		this.lblmsg.setOpaque(false);
		this.lblmsg.setText("");

		// 画面にｺﾝﾎﾟｰﾈﾝﾄ設定
		this.jPanel.add(lblname, null);
		this.jPanel.add(lblkind, null);
		this.jPanel.add(lblmsg, null);

		this.jPanel.add(getBtnend(), null);

		this.jPanel.add(getBtncan(), null);
		this.jPanel.add(getBtnupt(), null);

		this.jPanel.add(getTxtcontent1(), null);

		this.jPanel.add(getCmbkind1(), null);
		this.jPanel.add(getCmbkind2(), null);
		this.jPanel.add(getCmbkind3(), null);
		this.jPanel.add(getCmbkind4(), null);
		this.jPanel.add(getCmbkind5(), null);
	}

	/** 画面初期化 */
	private void setInitial() {

		try {
			// DB接続
			this.cnSQLite = new CnSQLite();
			this.dbMessage_Kind = new DbMessage_Kind();

			// 変数初期化
			this.rsMessage_Kind = null;
			// The id is an int joined into the text, so the WHERE clause only ever holds a number.
			// The LEFT JOINs keep the memo row even when a kind id has no kindtbl match, and
			// IFNULL then turns a missing name into an empty string.
			this.sqlQuery = "";
			this.sqlQuery += " SELECT";
			this.sqlQuery += " message.content1 AS content1";
			this.sqlQuery += ",message.kindid1 AS kindid1"
					+ ",message.kindid2 AS kindid2"
					+ ",message.kindid3 AS kindid3"
					+ ",message.kindid4 AS kindid4"
					+ ",message.kindid5 AS kindid5";
			this.sqlQuery += ",message.adddate As adddate"
					+ ",message.uptdate AS uptdate";

			this.sqlQuery += ",IFNULL(kind1.name,'') AS kindname1";
			this.sqlQuery += ",IFNULL(kind1.red,255) AS red1,IFNULL(kind1.green,255) AS green1,IFNULL(kind1.blue,255) AS blue1";
			this.sqlQuery += ",IFNULL(kind2.name,'') AS kindname2";
			this.sqlQuery += ",IFNULL(kind2.red,255) AS red2,IFNULL(kind2.green,255) AS green2,IFNULL(kind2.blue,255) AS blue2";
			this.sqlQuery += ",IFNULL(kind3.name,'') AS kindname3";
			this.sqlQuery += ",IFNULL(kind3.red,255) AS red3,IFNULL(kind3.green,255) AS green3,IFNULL(kind3.blue,255) AS blue3";
			this.sqlQuery += ",IFNULL(kind4.name,'') AS kindname4";
			this.sqlQuery += ",IFNULL(kind4.red,255) AS red4,IFNULL(kind4.green,255) AS green4,IFNULL(kind4.blue,255) AS blue4";
			this.sqlQuery += ",IFNULL(kind5.name,'') AS kindname5";
			this.sqlQuery += ",IFNULL(kind5.red,255) AS red5,IFNULL(kind5.green,255) AS green5,IFNULL(kind5.blue,255) AS blue5";

			this.sqlQuery += " FROM";
			this.sqlQuery += " messagetbl AS message";
			this.sqlQuery += " LEFT JOIN kindtbl AS kind1 ON kind1.id = message.kindid1";
			this.sqlQuery += " LEFT JOIN kindtbl AS kind2 ON kind2.id = message.kindid2";
			this.sqlQuery += " LEFT JOIN kindtbl AS kind3 ON kind3.id = message.kindid3";
			this.sqlQuery += " LEFT JOIN kindtbl AS kind4 ON kind4.id = message.kindid4";
			this.sqlQuery += " LEFT JOIN kindtbl AS kind5 ON kind5.id = message.kindid5";
			this.sqlQuery += " WHERE";
			this.sqlQuery += " message.id = " + this.tblid;

			this.rsMessage_Kind = this.dbMessage_Kind
					.readSequential(this.sqlQuery, this.prgname);

			// If readSequential returns null, every field is set to empty or 0. The form then
			// opens blank, and the combos fall back to index 0.
			if (this.rsMessage_Kind != null) {

				this.tblcontent1 = this.rsMessage_Kind.getString("content1");
				this.tblkindid1 = this.rsMessage_Kind.getInt("kindid1");
				this.tblkindname1 = this.rsMessage_Kind.getString("kindname1");
				this.tblkindid2 = this.rsMessage_Kind.getInt("kindid2");
				this.tblkindname2 = this.rsMessage_Kind.getString("kindname2");
				this.tblkindid3 = this.rsMessage_Kind.getInt("kindid3");
				this.tblkindname3 = this.rsMessage_Kind.getString("kindname3");
				this.tblkindid4 = this.rsMessage_Kind.getInt("kindid4");
				this.tblkindname4 = this.rsMessage_Kind.getString("kindname4");
				this.tblkindid5 = this.rsMessage_Kind.getInt("kindid5");
				this.tblkindname5 = this.rsMessage_Kind.getString("kindname5");

				this.tbladddate = this.rsMessage_Kind.getString("adddate");
				this.tbluptdate = this.rsMessage_Kind.getString("uptdate");

			} else {

				this.tblcontent1 = "";
				this.tblkindid1 = 0;
				this.tblkindname1 = "";
				this.tblkindid2 = 0;
				this.tblkindname2 = "";
				this.tblkindid3 = 0;
				this.tblkindname3 = "";
				this.tblkindid4 = 0;
				this.tblkindname4 = "";
				this.tblkindid5 = 0;
				this.tblkindname5 = "";
				this.tbladddate = "";
				this.tbluptdate = "";
			}

			// 明細項目設定
			this.txtcontent1.setText(this.tblcontent1);
			// A kind id of 0 selects the first entry. Any other id is matched by its joined name.
			// For example, kindid2=7 with name "X" selects the entry whose text equals "X".
			if (this.tblkindid1 == 0) {
				this.cmbgroup1.setSelectedIndex(0);
			} else {
				this.cmbgroup1.setSelectedItem(this.tblkindname1);
			}

			if (this.tblkindid2 == 0) {
				this.cmbgroup2.setSelectedIndex(0);
			} else {
				this.cmbgroup2.setSelectedItem(this.tblkindname2);
			}

			if (this.tblkindid3 == 0) {
				this.cmbgroup3.setSelectedIndex(0);
			} else {
				this.cmbgroup3.setSelectedItem(this.tblkindname3);
			}
			if (this.tblkindid4 == 0) {
				this.cmbgroup4.setSelectedIndex(0);
			} else {
				this.cmbgroup4.setSelectedItem(this.tblkindname4);
			}
			if (this.tblkindid5 == 0) {
				this.cmbgroup5.setSelectedIndex(0);
			} else {
				this.cmbgroup5.setSelectedItem(this.tblkindname5);
			}

		} catch (Exception exp) {
			StackTraceElement[] st = exp.getStackTrace();
			final String strLog = prgname + "=" + st[0].getLineNumber() + " "
					+ exp.getClass().getName() + ": " + exp.getMessage();
			logWrite.logWrite(strLog); 
			exp.printStackTrace();
		} finally {
			// Both handles are closed whether or not the read succeeded. These calls come after
			// the constructors at the top of the try.
			this.dbMessage_Kind.closeDB(this.prgname);
			this.cnSQLite.closeCN();
		}
	}

	/**
	 * Sets which controls are usable: "add"/"mdy" for editing, "del" for confirming a delete, and
	 * "rtn" after a successful write. Any other string changes nothing.
	 */
	private void setGroup(String p_grp) {

		// 追加／変更
		if (p_grp.equals("add") || p_grp.equals("mdy")) {

			this.btnend.setEnabled(true);
			this.btncan.setEnabled(true);
			this.btnupt.setEnabled(true);

			// The edit branch only makes the fields focusable again. It does not re-enable combos
			// that "del" or "rtn" disabled.
			this.txtcontent1.setFocusable(true);
			this.cmbgroup1.setFocusable(true);
			this.cmbgroup2.setFocusable(true);
			this.cmbgroup3.setFocusable(true);
			this.cmbgroup4.setFocusable(true);
			this.cmbgroup5.setFocusable(true);

			this.txtcontent1.requestFocus(true);
		}

		// 削除
		if (p_grp.equals("del")) {

			this.btnend.setEnabled(true);
			// In delete mode the fields are read-only and cancel is off, so the only choices are
			// deleting the shown row or going back.
			this.btncan.setEnabled(false);
			this.btnupt.setEnabled(true);

			this.txtcontent1.setFocusable(false);
			this.cmbgroup1.setEnabled(false);
			this.cmbgroup2.setEnabled(false);
			this.cmbgroup3.setEnabled(false);
			this.cmbgroup4.setEnabled(false);
			this.cmbgroup5.setEnabled(false);
		}

		// 戻り
		if (p_grp.equals("rtn")) {

			this.btnend.setEnabled(true);
			// With cancel and update both disabled, the dialog cannot be edited again after a
			// write. Only the back button is left.
			this.btncan.setEnabled(false);
			this.btnupt.setEnabled(false);

			this.txtcontent1.setFocusable(false);
			this.cmbgroup1.setEnabled(false);
			this.cmbgroup2.setEnabled(false);
			this.cmbgroup3.setEnabled(false);
			this.cmbgroup4.setEnabled(false);
			this.cmbgroup5.setEnabled(false);
		}
	}

	/**
	 * チェック後結果編集
	 * 
	 * @param p_obj
	 */
	private boolean setRtnCode(KaigoItemCheck p_obj) {

		boolean rtncode = true;
		
		// When the check fails, its error text is shown in the message label before false is
		// returned.
		if (p_obj.getRtncode()) {
			rtncode = true;
		} else {
			this.lblmsg.setText(p_obj.getErrmsg());
			rtncode = false;
		}

		return rtncode;
	}

	/** 中身１ﾁｪｯｸ */
	private boolean chkContext1() {
		
		this.lblmsg.setText("");

		// The checker returns an object that replaces the field, and setRtnCode reads the
		// pass/fail flag and message from that returned object.
		kaigoItemCheck = kaigoItemCheck.checkmemo(this.txtcontent1.getText(),
				true);

		return setRtnCode(kaigoItemCheck);
	}

	/** 項目ﾁｪｯｸ */
	private boolean chkItem() {

		this.lblmsg.setText("");

		// Checks run in order and stop at the first failure, so only one message is shown. First
		// the memo text is checked, then the first kind combo must be on something other than
		// index 0. Combos 2 to 5 may stay at index 0.
		if (!chkContext1()) {

			return false;
		}

		if (this.cmbgroup1.getSelectedIndex() == 0) {

			this.lblmsg.setText("１件目は必ず選択してください。");

			return false;
		}

		return true;
	}

	/**
	 * メッセージ登録処理
	 */
	private boolean messageInsert() {
		boolean rtnCode = false;

		Date date = new Date();
		// The timestamp is a 17-digit string down to milliseconds, and it is used as both the add
		// and update date of the new row.
		SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		String nowDate = fmt.format(date);

		try {

			this.cnSQLite = new CnSQLite();
			this.dbMessage = new DbMessage();

			// All writes in this method go through one transaction. If dataInsert returns false
			// the method rolls back and returns false at once, and the finally block still closes
			// both handles.
			this.cnSQLite.dataAutoCommit(false);

			// Id 0 is sent for a new row, and the code is always "MEMO".
			this.dbMessage.id = 0;
			this.dbMessage.code = "MEMO";
			this.dbMessage.content1 = this.txtcontent1.getText();
			this.dbMessage.content2 = "";
			// The selected index maps straight to an id. For example, index 3 in combo 1 stores
			// arykindid[3]. Index 0 stores whatever id sits at position 0.
			this.dbMessage.kindid1 = this.arykindid[this.cmbgroup1
					.getSelectedIndex()];
			this.dbMessage.kindid2 = this.arykindid[this.cmbgroup2
					.getSelectedIndex()];
			this.dbMessage.kindid3 = this.arykindid[this.cmbgroup3
					.getSelectedIndex()];
			this.dbMessage.kindid4 = this.arykindid[this.cmbgroup4
					.getSelectedIndex()];
			this.dbMessage.kindid5 = this.arykindid[this.cmbgroup5
					.getSelectedIndex()];

			this.dbMessage.adddate = nowDate;
			this.dbMessage.uptdate = nowDate;

			// Insert
			rtnCode = this.dbMessage.dataInsert(this.prgname);
			if (!rtnCode) {
				this.cnSQLite.dataRollback();
				return rtnCode;
			}

			this.cnSQLite.dataCommit();
			this.cnSQLite.dataAutoCommit(true);

			rtnCode = true;

		} catch (Exception exp) {
			// Rolls back on any exception, then logs it and returns false. The caller then keeps
			// the form editable and shows no success message.
			this.cnSQLite.dataRollback();
			StackTraceElement[] st = exp.getStackTrace();
			final String strLog = prgname + "=" + st[0].getLineNumber() + " "
					+ exp.getClass().getName() + ": " + exp.getMessage();
			logWrite.logWrite(strLog); 
			exp.printStackTrace();

			rtnCode = false;

		} finally {

			this.dbMessage.closeDB(this.prgname);
			this.cnSQLite.closeCN();
		}

		return rtnCode;
	}

	/**
	 * メッセージ更新処理
	 */
	private boolean messageUpdate() {
		boolean rtnCode = false;

		Date date = new Date();
		SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		String nowDate = fmt.format(date);

		try {

			this.cnSQLite = new CnSQLite();
			this.dbMessage = new DbMessage();

			this.cnSQLite.dataAutoCommit(false);

			// Overwrites the loaded row by its id. The original add date is kept, and only uptdate
			// gets the current time.
			this.dbMessage.id = this.tblid;
			this.dbMessage.code = "MEMO";
			this.dbMessage.content1 = this.txtcontent1.getText();
			this.dbMessage.content2 = "";
			this.dbMessage.kindid1 = this.arykindid[this.cmbgroup1
					.getSelectedIndex()];
			this.dbMessage.kindid2 = this.arykindid[this.cmbgroup2
					.getSelectedIndex()];
			this.dbMessage.kindid3 = this.arykindid[this.cmbgroup3
					.getSelectedIndex()];
			this.dbMessage.kindid4 = this.arykindid[this.cmbgroup4
					.getSelectedIndex()];
			this.dbMessage.kindid5 = this.arykindid[this.cmbgroup5
					.getSelectedIndex()];

			this.dbMessage.adddate = this.tbladddate;
			this.dbMessage.uptdate = nowDate;

			// Update
			rtnCode = this.dbMessage.dataUpdate(this.prgname);
			if (!rtnCode) {
				this.cnSQLite.dataRollback();
				return rtnCode;
			}

			this.cnSQLite.dataCommit();
			this.cnSQLite.dataAutoCommit(true);

			rtnCode = true;

		} catch (Exception exp) {
			this.cnSQLite.dataRollback();
			StackTraceElement[] st = exp.getStackTrace();
			final String strLog = prgname + "=" + st[0].getLineNumber() + " "
					+ exp.getClass().getName() + ": " + exp.getMessage();
			logWrite.logWrite(strLog); 
			exp.printStackTrace();

			rtnCode = false;

		} finally {

			this.dbMessage.closeDB(this.prgname);
			this.cnSQLite.closeCN();
		}

		return rtnCode;
	}

	/**
	 * メッセージ削除処理
	 */
	private boolean messageDelete() {
		boolean rtnCode = false;

		try {

			this.cnSQLite = new CnSQLite();
			this.dbMessage = new DbMessage();

			this.cnSQLite.dataAutoCommit(false);

			// The delete sends the full record as loaded, the current widget values and both
			// original dates, along with the id.
			this.dbMessage.id = this.tblid;
			this.dbMessage.code = "MEMO";
			this.dbMessage.content1 = this.txtcontent1.getText();
			this.dbMessage.content2 = "";
			this.dbMessage.kindid1 = this.arykindid[this.cmbgroup1
					.getSelectedIndex()];
			this.dbMessage.kindid2 = this.arykindid[this.cmbgroup2
					.getSelectedIndex()];
			this.dbMessage.kindid3 = this.arykindid[this.cmbgroup3
					.getSelectedIndex()];
			this.dbMessage.kindid4 = this.arykindid[this.cmbgroup4
					.getSelectedIndex()];
			this.dbMessage.kindid5 = this.arykindid[this.cmbgroup5
					.getSelectedIndex()];

			this.dbMessage.adddate = this.tbladddate;
			this.dbMessage.uptdate = this.tbluptdate;

			// Delete
			rtnCode = this.dbMessage.dataDelete(this.prgname);
			if (!rtnCode) {
				this.cnSQLite.dataRollback();
				return rtnCode;
			}

			this.cnSQLite.dataCommit();
			this.cnSQLite.dataAutoCommit(true);

			rtnCode = true;

		} catch (Exception exp) {
			this.cnSQLite.dataRollback();
			StackTraceElement[] st = exp.getStackTrace();
			final String strLog = prgname + "=" + st[0].getLineNumber() + " "
					+ exp.getClass().getName() + ": " + exp.getMessage();
			logWrite.logWrite(strLog); 
			exp.printStackTrace();

			rtnCode = false;

		} finally {

			this.dbMessage.closeDB(this.prgname);
			this.cnSQLite.closeCN();
		}

		return rtnCode;
	}
}
