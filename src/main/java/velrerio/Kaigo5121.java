/*
 * Edits one helptbl record and its noworktimetbl rows in a dialog that adds, modifies or deletes
 * depending on the mode string passed in. The constructor builds the panel through setItem, which
 * creates every widget with lazy getters and then calls setInitial to read the record and
 * readWorkTime to read the unavailable-time rows; setGroup then enables or locks controls for the
 * mode. Unavailable times live in 7-by-6 tbl arrays (weekday by week row, in minutes) while the
 * gmn arrays hold only the weekday on screen, whose index is savweek. setTable copies screen to
 * tbl and setDisplay copies tbl to screen, so every weekday switch and every save runs setTable
 * first. The update button runs chkItem and then helpInsert, helpUpdate or helpDelete, each of
 * which opens a connection, turns off auto-commit and calls updateRtn to delete and rewrite the
 * noworktimetbl rows before committing or rolling back.
 */
package velrerio;

import connect.CnSQLite;

import dbaccess.DbHelp;
import dbaccess.DbHelp_Kind;
import dbaccess.DbNoWorkTime;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;

import garderex.KaigoTimePicker;

import subroutine.CommonArea;
import subroutine.KaigoComboData;
import subroutine.KaigoItemCheck;
import subroutine.LogWrite;
import subroutine.SetTime;

public class Kaigo5121 extends javax.swing.JDialog {

	private static final long serialVersionUID = 1L;

	/**
	 * Prefix of every log line written by the catch blocks, followed by "=", the line number from
	 * the first stack frame, the exception class and its message.
	 */
	private final String prgname = "Kaigo5121";

	public static javax.swing.JFrame frame = null;

	/**
	 * Holds this dialog so the anonymous listeners, where this means the listener object, can pass
	 * it as the owner of the KaigoTimePicker windows they open.
	 */
	private javax.swing.JDialog jDialog = null;

	private javax.swing.JPanel jPanel = null;

	/**
	 * Shared SQL text that setInitial, readWorkTime, chkExists, helpInsert and deleteWorkTime each
	 * rebuild from an empty string; no method may rely on what an earlier call left in it.
	 */
	private String sqlQuery;

	/**
	 * Name of the field that last gained focus. The name, kana, zip, address, phone, fax, mail and
	 * memo fields run their own check on focus loss only while this still equals their name. The
	 * update button sets it to "btnupt" first, so when chkItem moves focus to a failing field, the
	 * field that had focus skips its check and does not clear the message chkItem has just
	 * written.
	 */
	private String itemName = null;

	private javax.swing.JButton btnend = null;
	private javax.swing.JButton btncan = null;
	private javax.swing.JButton btnupt = null;

	/**
	 * Holds the seven weekday toggle buttons so selecting one deselects the rest; savweek tracks
	 * which weekday's rows are on screen.
	 */
	private javax.swing.ButtonGroup group = null;

	private javax.swing.JTextField txtname1 = null;
	private javax.swing.JTextField txtname2 = null;
	private javax.swing.JTextField txtkana1 = null;
	private javax.swing.JTextField txtkana2 = null;
	private javax.swing.JRadioButton rdo1 = null;
	private javax.swing.JRadioButton rdo2 = null;

	private javax.swing.JComboBox<String> cmbsgen = null;
	private javax.swing.JTextField txtsyy = null;
	private javax.swing.JTextField txtsmm = null;
	private javax.swing.JTextField txtsdd = null;

	private javax.swing.JComboBox<String> cmbegen = null;
	private javax.swing.JTextField txteyy = null;
	private javax.swing.JTextField txtemm = null;
	private javax.swing.JTextField txtedd = null;

	private javax.swing.JComboBox<String> cmbgroup1 = null;
	private javax.swing.JComboBox<String> cmbgroup2 = null;
	private javax.swing.JComboBox<String> cmbgroup3 = null;
	private javax.swing.JComboBox<String> cmbgroup4 = null;
	private javax.swing.JComboBox<String> cmbgroup5 = null;

	/**
	 * One toggle per weekday, indexes 0 to 6 in the order of aryweekname. Pressing one saves the
	 * weekday on screen and loads the pressed one; a red label marks a weekday that has stored
	 * times.
	 */
	private javax.swing.JToggleButton[] tglweek = new JToggleButton[7];
	/**
	 * Six week rows for the weekday on screen: index 0 is the every-week row and 1 to 5 the
	 * numbered weeks. The same index selects the entries of the four time-field arrays below and
	 * the second dimension of the tbl arrays.
	 */
	private javax.swing.JCheckBox[] chkweek = new JCheckBox[6];
	/**
	 * Range 1 start and end and range 2 start and end of each week row. These fields are read-only
	 * and get their text only from KaigoTimePicker, the check box listener or setDisplay.
	 */
	private javax.swing.JTextField[] txtsweek1 = new JTextField[6];
	private javax.swing.JTextField[] txteweek1 = new JTextField[6];
	private javax.swing.JTextField[] txtsweek2 = new JTextField[6];
	private javax.swing.JTextField[] txteweek2 = new JTextField[6];

	/**
	 * Check box and two ranges for the single 祝祭日 row, stored in the separate tblsholi and
	 * gmnsholi values rather than in the 7-by-6 arrays.
	 */
	private javax.swing.JCheckBox chkholi = null;
	private javax.swing.JTextField txtsholi1 = null;
	private javax.swing.JTextField txteholi1 = null;
	private javax.swing.JTextField txtsholi2 = null;
	private javax.swing.JTextField txteholi2 = null;

	private javax.swing.JComboBox<String> cmbsex = null;
	private javax.swing.JTextField txtzip = null;
	private javax.swing.JTextField txtaddr1 = null;
	private javax.swing.JTextField txtaddr2 = null;
	private javax.swing.JTextField txttel = null;
	private javax.swing.JTextField txtfax = null;
	private javax.swing.JTextField txtmail = null;
	private javax.swing.JTextField txtmemo = null;

	private javax.swing.JLabel lblname = null;
	private javax.swing.JLabel lblkana = null;
	private javax.swing.JLabel lblfacility = null;
	private javax.swing.JLabel lblsymd = null;
	private javax.swing.JLabel lblsyy = null;
	private javax.swing.JLabel lblsmm = null;
	private javax.swing.JLabel lblsdd = null;
	private javax.swing.JLabel lbleymd = null;
	private javax.swing.JLabel lbleyy = null;
	private javax.swing.JLabel lblemm = null;
	private javax.swing.JLabel lbledd = null;
	private javax.swing.JLabel lblnggroup = null;
	private javax.swing.JLabel lblguide = null;
	private javax.swing.JLabel lbltitle1 = null;
	private javax.swing.JLabel lbltitle2 = null;
	private javax.swing.JLabel lblstime1 = null;
	private javax.swing.JLabel lbletime1 = null;
	private javax.swing.JLabel lblstime2 = null;
	private javax.swing.JLabel lbletime2 = null;
	private javax.swing.JLabel lblsex = null;
	private javax.swing.JLabel lblzip = null;
	private javax.swing.JLabel lbladdr = null;
	private javax.swing.JLabel lbltel = null;
	private javax.swing.JLabel lblfax = null;
	private javax.swing.JLabel lblmail = null;
	private javax.swing.JLabel lblmemo = null;
	private javax.swing.JLabel lblmsg = null;

	/**
	 * Makes the 個人 and 施設 radio buttons exclusive; the selected one decides the facility value
	 * written to helptbl and which kind list setCmbkind loads.
	 */
	private ButtonGroup grprdo = null;

	/**
	 * Parallel arrays from KaigoComboData, reloaded by setCmbkind. Item i of each cmbgroup combo
	 * shows arykindname[i] and is stored as arykindid[i], so the combos and these arrays must keep
	 * the same length and order.
	 */
	private int[] arykindid = null;
	private String[] arykindname = null;

	/**
	 * Parallel arrays loaded once in setItem. Index i matches item i of cmbsgen and cmbegen;
	 * arysdate and aryedate give the yyyymmdd range that item covers, and arycalc is added to the
	 * typed year to get the stored year.
	 */
	private int[] arygenno = null;
	private String[] arygengo = null;
	private int[] arysdate = null;
	private int[] aryedate = null;
	private int[] arycalc = null;

	/**
	 * Edit mode given by the caller, "add", "mdy" or "del". It picks the database operation in the
	 * update button, the control state in setGroup, and whether updateRtn writes new time rows.
	 */
	private String tblmode = null;
	/**
	 * Key of the helptbl row being edited. It is 0 when setInitial finds no row, and helpInsert
	 * replaces it with the new key so the noworktimetbl rows point at the inserted record.
	 */
	private int tblid = 0;
	private String tblname1;
	private String tblname2;
	private String tblkana1;
	private String tblkana2;
	/**
	 * Start and end dates as yyyymmdd integers, where 0 means not set; setInitial splits them into
	 * the combo and the three text fields.
	 */
	private int tblsymd;
	private int tbleymd;
	private String tblsex;
	private String tblzip;
	private String tbladdr1;
	private String tbladdr2;
	private String tbltel;
	private String tblfax;
	private String tblmail;
	private String tblmemo;
	private int tblfacility;
	private int tblkindid1;
	private String tblgroupname1;
	private int tblkindid2;
	private String tblgroupname2;
	private int tblkindid3;
	private String tblgroupname3;
	private int tblkindid4;
	private String tblgroupname4;
	private int tblkindid5;
	private String tblgroupname5;
	/**
	 * Timestamps read from the row. helpUpdate writes tbladddate back unchanged, and helpDelete
	 * passes both back unchanged.
	 */
	private String tbladddate;
	private String tbluptdate;

	/**
	 * Unavailable times of every weekday, indexed [weekday 0-6][week row 0-5], in minutes from
	 * midnight; tblchkweek marks ticked rows with 1. updateRtn writes only from these arrays, so
	 * screen edits reach the database only after setTable has copied them here.
	 */
	private int[][] tblchkweek = new int[7][6];
	private int[][] tblstime1 = new int[7][6];
	private int[][] tbletime1 = new int[7][6];
	private int[][] tblstime2 = new int[7][6];
	private int[][] tbletime2 = new int[7][6];

	/**
	 * The same values for the 祝祭日 row: tblchkholi is 1 when the row is ticked, and the other four
	 * are minutes.
	 */
	private int tblchkholi = 0;
	private int tblsholi1 = 0;
	private int tbleholi1 = 0;
	private int tblsholi2 = 0;
	private int tbleholi2 = 0;

	/**
	 * Working minutes for the six rows of the weekday now on screen. The picker listeners write
	 * them, chkItem validates them, and setTable copies them into the tbl arrays at index savweek.
	 */
	private int[] gmnstime1 = new int[6];
	private int[] gmnetime1 = new int[6];
	private int[] gmnstime2 = new int[6];
	private int[] gmnetime2 = new int[6];

	/**
	 * Working minutes for the 祝祭日 row, copied to and from the tblsholi values by setTable and
	 * setDisplay.
	 */
	private int gmnsholi1 = 0;
	private int gmneholi1 = 0;
	private int gmnsholi2 = 0;
	private int gmneholi2 = 0;

	/**
	 * Index of the weekday whose rows the gmn arrays hold; it is moved only after setTable has
	 * saved the old weekday, so the two never refer to different days.
	 */
	private int savweek = 0;

	// 曜日ボタン・週チェックボックスの表示名
	private final String[] aryweekname = { "日", "月", "火", "水", "木", "金", "土" };
	private final String[] aryweekcunt = { "毎　週", "第　１", "第　２", "第　３", "第　４", "第　５" };

	private CnSQLite cnSQLite;
	private DbHelp_Kind dbHelp_Kind;
	private DbHelp dbHelp;
	private DbNoWorkTime dbNoWorkTime;

	private ResultSet rsHelp_Kind;
	private ResultSet rsHelp;
	private ResultSet rsNoWorkTime;

	/**
	 * kaigoItemCheck is replaced by the object that each KaigoItemCheck method returns, and
	 * setRtnCode reads its result code and message. chkSgen, chkEgen, chkSymd and chkEymd set the
	 * result directly on that same object instead.
	 */
	private LogWrite logWrite = new LogWrite();
	private KaigoItemCheck kaigoItemCheck = new KaigoItemCheck();
	private KaigoComboData kaigoComboData = new KaigoComboData();

	/**
	 * Pads hours and minutes to two digits, so a picker answer of 7 hours and 5 minutes is shown
	 * as "07:05".
	 */
	private DecimalFormat fmt = new DecimalFormat("00");

	// 分を時刻文字列に変換
	private SetTime setTime = new SetTime();

	/**
	 * @param f       親のダイアログ
	 * @param title   タイトル
	 * @param model   true:モーダル,false:モードレス
	 * @param p_mode  編集モード
	 * @param p_id    編集ＩＤ
	 */
	public Kaigo5121(JDialog f, String title, boolean model, String p_mode, int p_id) {
		// The owner is a JDialog. When model is true the dialog is modal, and the setVisible call
		// at the end blocks until the dialog is hidden.
		super(f, title, model);

		jDialog = this;
		tblmode = p_mode;
		tblid = p_id;

		// The window is ten pixels larger each way when CommonArea.osName begins with "Win"; the
		// panel keeps its preferred size of 470 by 740 in both cases.
		if (CommonArea.osName.substring(0, 3).equals("Win")) {
			setSize(480, 750);
		} else {
			setSize(470, 740);
		}
		setLocationRelativeTo(null);

		// The panel must exist before setItem, because setItem adds every label and control to the
		// jPanel field directly.
		this.add(getJPanel(), null);

		// Builds all controls and loads the record; setGroup below touches nearly every widget, so
		// it needs them to exist.
		setItem();

		savweek = 0;

		// Applies the control state for the mode. In add and modify modes it also redisplays
		// savweek and puts focus on the first name field.
		setGroup(tblmode);

		// Shown last so the user sees the loaded, mode-adjusted form; for a modal dialog the
		// constructor returns only after the dialog is hidden.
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
			jPanel.setPreferredSize(new Dimension(470, 740));
			// No layout manager is used, so every component is placed by the setBounds calls in
			// the getters and in setItem.
			jPanel.setLayout(null);
		}
		return jPanel;
	}

	/**
	 * This method initializes btnend
	 *
	 * @return javax.swing.JButton
	 */
	private JButton getBtnend() {
		if (btnend == null) {
			btnend = new JButton();
			btnend.setBounds(370, 10, 80, 30);
			btnend.setText("戻る");
			btnend.setFocusable(false);
			btnend.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {

					// Only hides the dialog, saving nothing; a caller that opened it as modal
					// continues after the constructor call.
					setVisible(false);
				}
			});
		}
		return btnend;
	}

	/**
	 * This method initializes btnupt
	 *
	 * @return javax.swing.JButton
	 */
	private JButton getBtnupt() {
		if (btnupt == null) {
			btnupt = new JButton();
			btnupt.setBounds(290, 670, 80, 30);
			btnupt.setText("更新");
			btnupt.setFocusable(false);
			btnupt.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {

					// Marks the update button as the current item, so the focus moves chkItem
					// makes do not run the check of the field that had focus and clear chkItem's
					// message.
					itemName = "btnupt";
					// Nothing is written unless every field, the duplicate-name query and the time
					// rows of the weekday on screen pass.
					if (chkItem()) {
						// Saves the weekday on screen into the tbl arrays, because updateRtn
						// writes only from them, then redraws it so its button colour matches the
						// saved rows.
						setTable(savweek);
						setDisplay(savweek);

						// Only one of the three mode tests can match. On success the form is
						// locked with setGroup("rtn") and the message label shows the result; on
						// failure the form stays editable and the label stays empty.
						if (tblmode.equals("add")) {

							if (helpInsert()) {
								// ボタンのアクティブ制御
								setGroup("rtn");
								lblmsg.setText("登録しました。");
							}
						}

						if (tblmode.equals("mdy")) {

							if (helpUpdate()) {
								// ボタンのアクティブ制御
								setGroup("rtn");
								lblmsg.setText("更新しました。");
							}
						}

						if (tblmode.equals("del")) {

							if (helpDelete()) {
								// ボタンのアクティブ制御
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

	/**
	 * This method initializes btncan
	 *
	 * @return javax.swing.JButton
	 */
	private JButton getBtncan() {
		if (btncan == null) {
			btncan = new JButton();
			btncan.setBounds(370, 670, 80, 30);
			btncan.setText("取消");
			btncan.setForeground(new Color(255, 0, 0));
			btncan.setFocusable(false);
			btncan.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {

					// Rereads the record for tblid from the database. This discards every unsaved
					// edit, including the times of all weekdays, because readWorkTime rebuilds the
					// tbl arrays from scratch.
					setInitial();

					// 編集モードのボタン状態に戻す
					setGroup(tblmode);
				}
			});
		}
		return btncan;
	}

	/**
	 * This method initializes txtname1
	 *
	 * @return javax.swing.JTextField
	 */
	private JTextField getTxtname1() {
		if (txtname1 == null) {
			txtname1 = new JTextField();
			txtname1.setBounds(100, 50, 70, 20);
			txtname1.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent e) {

					// Enter runs the full form check instead of moving focus; the result is
					// ignored here, and any error appears on the message label.
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						chkItem();
					}
				}
			});
			txtname1.addFocusListener(new java.awt.event.FocusAdapter() {
				public void focusGained(java.awt.event.FocusEvent e) {

					// 漢字入力可
					Character.Subset[] subsets = null;
					// While this field has focus the input method is limited to the KANJI subset;
					// the numeric fields pass null on focus, which lifts any limit.
					subsets = new Character.Subset[] {
							java.awt.im.InputSubset.KANJI };
					txtname1.getInputContext().setCharacterSubsets(subsets);

					// A focused field turns yellow and goes back to white on focus loss.
					txtname1.setBackground(new java.awt.Color(255, 255, 0));
					itemName = "txtname1";
				}

				public void focusLost(java.awt.event.FocusEvent e) {

					txtname1.setBackground(new java.awt.Color(255, 255, 255));
					// Skips the check when another handler, such as the update button, changed
					// itemName while this field had focus.
					if (itemName.equals("txtname1")) {
						// チェック
						chkName1();
					}
				}
			});
		}
		return txtname1;
	}

	/**
	 * This method initializes txtname2
	 *
	 * @return javax.swing.JTextField
	 */
	private JTextField getTxtname2() {
		if (txtname2 == null) {
			txtname2 = new JTextField();
			txtname2.setBounds(170, 50, 70, 20);
			txtname2.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent e) {

					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						chkItem();
					}
				}
			});
			txtname2.addFocusListener(new java.awt.event.FocusAdapter() {

				public void focusGained(java.awt.event.FocusEvent e) {

					// 漢字入力可
					Character.Subset[] subsets = null;
					subsets = new Character.Subset[] {
							java.awt.im.InputSubset.KANJI };
					txtname2.getInputContext().setCharacterSubsets(subsets);

					txtname2.setBackground(new java.awt.Color(255, 255, 0));
					itemName = "txtname2";
				}

				public void focusLost(java.awt.event.FocusEvent e) {

					txtname2.setBackground(new java.awt.Color(255, 255, 255));
					// Name 2 is checked as optional, whereas name 1 is required.
					if (itemName.equals("txtname2")) {
						// チェック
						chkName2();
					}
				}
			});
		}
		return txtname2;
	}

	/**
	 * This method initializes txtkana1
	 *
	 * @return javax.swing.JTextField
	 */
	private JTextField getTxtkana1() {
		if (txtkana1 == null) {
			txtkana1 = new JTextField();
			txtkana1.setBounds(100, 70, 70, 20);
			txtkana1.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent e) {

					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						chkItem();
					}
				}
			});
			txtkana1.addFocusListener(new java.awt.event.FocusAdapter() {
				public void focusGained(java.awt.event.FocusEvent e) {

					// カタカナ入力可
					Character.Subset[] subsets = null;
					// Limits the input method to the KATAKANA Unicode block while this field has
					// focus.
					subsets = new Character.Subset[] { Character.UnicodeBlock.KATAKANA };
					txtkana1.getInputContext().setCharacterSubsets(subsets);

					txtkana1.setBackground(new java.awt.Color(255, 255, 0));
					itemName = "txtkana1";
				}

				public void focusLost(java.awt.event.FocusEvent e) {

					txtkana1.setBackground(new java.awt.Color(255, 255, 255));
					if (itemName.equals("txtkana1")) {
						// チェック
						chkKana1();
					}
				}
			});
		}
		return txtkana1;
	}

	/**
	 * This method initializes txtkana2
	 *
	 * @return javax.swing.JTextField
	 */
	private JTextField getTxtkana2() {
		if (txtkana2 == null) {
			txtkana2 = new JTextField();
			txtkana2.setBounds(170, 70, 70, 20);
			txtkana2.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent e) {

					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						chkItem();
					}
				}
			});
			txtkana2.addFocusListener(new java.awt.event.FocusAdapter() {
				public void focusGained(java.awt.event.FocusEvent e) {

					// カタカナ入力可
					Character.Subset[] subsets = null;
					subsets = new Character.Subset[] { Character.UnicodeBlock.KATAKANA };
					txtkana2.getInputContext().setCharacterSubsets(subsets);

					txtkana2.setBackground(new java.awt.Color(255, 255, 0));
					itemName = "txtkana2";
				}

				public void focusLost(java.awt.event.FocusEvent e) {

					txtkana2.setBackground(new java.awt.Color(255, 255, 255));
					// Kana 2 is checked as optional, whereas kana 1 is required.
					if (itemName.equals("txtkana2")) {
						// チェック
						chkKana2();
					}
				}
			});
		}
		return txtkana2;
	}

	/**
	 * This method initializes rdo1
	 *
	 * @return javax.swing.JRadioButton
	 */
	private JRadioButton getRdo1() {
		if (rdo1 == null) {
			rdo1 = new JRadioButton("個人");
			rdo1.setBounds(100, 90, 69, 19);
			rdo1.setBackground(new Color(230, 230, 230));
			rdo1.setBorderPainted(true);
			rdo1.setBorder(new LineBorder(Color.BLACK));
			rdo1.setHorizontalAlignment(SwingConstants.CENTER);
			rdo1.setFocusable(false);
			rdo1.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent e) {


				}
			});
			rdo1.addActionListener(new ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {

					// Reloads all five kind combos with the list for facility 0, which replaces
					// their items and so drops any earlier selection.
					if (rdo1.isSelected()) {
						setCmbkind(0, 0);
					}
				}
			});
		}
		return rdo1;
	}

	/**
	 * This method initializes rdo2
	 *
	 * @return javax.swing.JRadioButton
	 */
	private JRadioButton getRdo2() {
		if (rdo2 == null) {
			rdo2 = new JRadioButton("施設");
			rdo2.setBounds(170, 90, 69, 19);
			rdo2.setBackground(new Color(230, 230, 230));
			rdo2.setBorderPainted(true);
			rdo2.setBorder(new LineBorder(Color.BLACK));
			rdo2.setHorizontalAlignment(SwingConstants.CENTER);
			rdo2.setFocusable(false);
			rdo2.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent e) {


				}
			});
			rdo2.addActionListener(new ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {

					if (rdo2.isSelected()) {
						// Reloads the five kind combos with the list for facility 1, dropping
						// their previous selections.
						setCmbkind(1, 0);
					}
				}
			});
		}
		return rdo2;
	}

	/**
	 * This method initializes cmbsgen
	 *
	 * @return javax.swing.JComboBox<String>
	 */
	private JComboBox<String> getCmbsgen() {
		if (cmbsgen == null) {
			// Built from arygengo, so setItem must load the date arrays before this getter runs;
			// the selected index is then used directly as an index into arycalc.
			cmbsgen = new JComboBox<String>(arygengo);
			cmbsgen.setBounds(100, 110, 69, 19);
			cmbsgen.setBackground(Color.white);
			cmbsgen.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent e) {

					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						chkItem();
					}
				}
			});
		}
		return cmbsgen;
	}

	/**
	 * This method initializes txtsyy
	 *
	 * @return javax.swing.JTextField
	 */
	private JTextField getTxtsyy() {
		if (txtsyy == null) {
			txtsyy = new JTextField();
			txtsyy.setBounds(170, 110, 30, 20);
			txtsyy.setHorizontalAlignment(JTextField.CENTER);
			txtsyy.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent e) {

					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						chkItem();
					}
				}
			});
			txtsyy.addFocusListener(new java.awt.event.FocusAdapter() {
				public void focusGained(java.awt.event.FocusEvent e) {

					// IMEを元に戻す。
					txtsyy.getInputContext().setCharacterSubsets(null);

					txtsyy.setBackground(new java.awt.Color(255, 255, 0));
				}

				// Unlike the name fields, the date fields run their check on every focus loss
				// without consulting itemName, and they never set it.
				public void focusLost(java.awt.event.FocusEvent e) {

					txtsyy.setBackground(new java.awt.Color(255, 255, 255));
					// チェック
					chkSyy();
				}
			});
		}
		return txtsyy;
	}

	/**
	 * This method initializes txtsmm
	 *
	 * @return javax.swing.JTextField
	 */
	private JTextField getTxtsmm() {
		if (txtsmm == null) {
			txtsmm = new JTextField();
			txtsmm.setBounds(220, 110, 30, 20);
			txtsmm.setHorizontalAlignment(JTextField.CENTER);
			txtsmm.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent e) {

					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						chkItem();
					}
				}
			});
			txtsmm.addFocusListener(new java.awt.event.FocusAdapter() {
				public void focusGained(java.awt.event.FocusEvent e) {

					// IMEを元に戻す。
					txtsmm.getInputContext().setCharacterSubsets(null);

					txtsmm.setBackground(new java.awt.Color(255, 255, 0));
				}

				public void focusLost(java.awt.event.FocusEvent e) {

					txtsmm.setBackground(new java.awt.Color(255, 255, 255));
					// チェック
					chkSmm();
				}
			});
		}
		return txtsmm;
	}

	/**
	 * This method initializes txtsdd
	 *
	 * @return javax.swing.JTextField
	 */
	private JTextField getTxtsdd() {
		if (txtsdd == null) {
			txtsdd = new JTextField();
			txtsdd.setBounds(270, 110, 30, 20);
			txtsdd.setHorizontalAlignment(JTextField.CENTER);
			txtsdd.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent e) {

					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						chkItem();
					}
				}
			});
			txtsdd.addFocusListener(new java.awt.event.FocusAdapter() {
				public void focusGained(java.awt.event.FocusEvent e) {

					// IMEを元に戻す。
					txtsdd.getInputContext().setCharacterSubsets(null);

					txtsdd.setBackground(new java.awt.Color(255, 255, 0));
				}

				public void focusLost(java.awt.event.FocusEvent e) {

					txtsdd.setBackground(new java.awt.Color(255, 255, 255));
					// チェック
					chkSdd();
				}
			});
		}
		return txtsdd;
	}

	/**
	 * This method initializes cmbegen
	 *
	 * @return javax.swing.JComboBox<String>
	 */
	private JComboBox<String> getCmbegen() {
		if (cmbegen == null) {
			// Built from the same arygengo array, so the end index also maps to arycalc, arysdate
			// and aryedate.
			cmbegen = new JComboBox<String>(arygengo);
			cmbegen.setBounds(100, 130, 69, 19);
			cmbegen.setBackground(Color.white);
			cmbegen.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent e) {

					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						chkItem();
					}
				}
			});
		}
		return cmbegen;
	}

	/**
	 * This method initializes txteyy
	 *
	 * @return javax.swing.JTextField
	 */
	private JTextField getTxteyy() {
		if (txteyy == null) {
			txteyy = new JTextField();
			txteyy.setBounds(170, 130, 30, 20);
			txteyy.setHorizontalAlignment(JTextField.CENTER);
			txteyy.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent e) {

					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						chkItem();
					}
				}
			});
			txteyy.addFocusListener(new java.awt.event.FocusAdapter() {
				public void focusGained(java.awt.event.FocusEvent e) {

					// IMEを元に戻す。
					txteyy.getInputContext().setCharacterSubsets(null);

					txteyy.setBackground(new java.awt.Color(255, 255, 0));
				}

				public void focusLost(java.awt.event.FocusEvent e) {

					txteyy.setBackground(new java.awt.Color(255, 255, 255));
					// チェック
					chkEyy();
				}
			});
		}
		return txteyy;
	}

	/**
	 * This method initializes txtemm
	 *
	 * @return javax.swing.JTextField
	 */
	private JTextField getTxtemm() {
		if (txtemm == null) {
			txtemm = new JTextField();
			txtemm.setBounds(220, 130, 30, 20);
			txtemm.setHorizontalAlignment(JTextField.CENTER);
			txtemm.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent e) {

					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						chkItem();
					}
				}
			});
			txtemm.addFocusListener(new java.awt.event.FocusAdapter() {
				public void focusGained(java.awt.event.FocusEvent e) {

					// IMEを元に戻す。
					txtemm.getInputContext().setCharacterSubsets(null);

					txtemm.setBackground(new java.awt.Color(255, 255, 0));
				}

				public void focusLost(java.awt.event.FocusEvent e) {

					txtemm.setBackground(new java.awt.Color(255, 255, 255));
					// チェック
					chkEmm();
				}
			});
		}
		return txtemm;
	}

	/**
	 * This method initializes txtedd
	 *
	 * @return javax.swing.JTextField
	 */
	private JTextField getTxtedd() {
		if (txtedd == null) {
			txtedd = new JTextField();
			txtedd.setBounds(270, 130, 30, 20);
			txtedd.setHorizontalAlignment(JTextField.CENTER);
			txtedd.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent e) {

					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						chkItem();
					}
				}
			});
			txtedd.addFocusListener(new java.awt.event.FocusAdapter() {
				public void focusGained(java.awt.event.FocusEvent e) {

					// IMEを元に戻す。
					txtedd.getInputContext().setCharacterSubsets(null);

					txtedd.setBackground(new java.awt.Color(255, 255, 0));
				}

				public void focusLost(java.awt.event.FocusEvent e) {

					txtedd.setBackground(new java.awt.Color(255, 255, 255));
					// チェック
					chkEdd();
				}
			});
		}
		return txtedd;
	}

	/**
	 * This method initializes CmbkindId1
	 *
	 * @return javax.swing.JComboBox<String>
	 */
	private JComboBox<String> getCmbkind1() {
		if (cmbgroup1 == null) {
			cmbgroup1 = new JComboBox<String>();
			cmbgroup1.setBounds(100, 150, 120, 19);
			cmbgroup1.setBackground(Color.white);
			// Shows up to twelve entries before scrolling; setCmbkind fills the items, not this
			// getter.
			cmbgroup1.setMaximumRowCount(12);
			cmbgroup1.setFocusable(false);
			cmbgroup1.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent e) {

					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						chkItem();
					}
				}
			});
		}
		return cmbgroup1;
	}

	/**
	 * This method initializes CmbkindId2
	 *
	 * @return javax.swing.JComboBox<String>
	 */
	private JComboBox<String> getCmbkind2() {
		if (cmbgroup2 == null) {
			cmbgroup2 = new JComboBox<String>();
			cmbgroup2.setBounds(100, 170, 120, 19);
			cmbgroup2.setBackground(Color.white);
			cmbgroup2.setMaximumRowCount(12);
			cmbgroup2.setFocusable(false);
			cmbgroup2.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent e) {

					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						chkItem();
					}
				}
			});
		}
		return cmbgroup2;
	}

	/**
	 * This method initializes CmbkindId3
	 *
	 * @return javax.swing.JComboBox<String>
	 */
	private JComboBox<String> getCmbkind3() {
		if (cmbgroup3 == null) {
			cmbgroup3 = new JComboBox<String>();
			cmbgroup3.setBounds(100, 190, 120, 19);
			cmbgroup3.setBackground(Color.white);
			cmbgroup3.setMaximumRowCount(12);
			cmbgroup3.setFocusable(false);
			cmbgroup3.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent e) {

					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						chkItem();
					}
				}
			});
		}
		return cmbgroup3;
	}

	/**
	 * This method initializes CmbkindId4
	 *
	 * @return javax.swing.JComboBox<String>
	 */
	private JComboBox<String> getCmbkind4() {
		if (cmbgroup4 == null) {
			cmbgroup4 = new JComboBox<String>();
			cmbgroup4.setBounds(100, 210, 120, 19);
			cmbgroup4.setBackground(Color.white);
			cmbgroup4.setMaximumRowCount(12);
			cmbgroup4.setFocusable(false);
			cmbgroup4.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent e) {

					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						chkItem();
					}
				}
			});
		}
		return cmbgroup4;
	}

	/**
	 * This method initializes CmbkindId5
	 *
	 * @return javax.swing.JComboBox<String>
	 */
	private JComboBox<String> getCmbkind5() {
		if (cmbgroup5 == null) {
			cmbgroup5 = new JComboBox<String>();
			cmbgroup5.setBounds(100, 230, 120, 19);
			cmbgroup5.setBackground(Color.white);
			cmbgroup5.setMaximumRowCount(12);
			cmbgroup5.setFocusable(false);
			cmbgroup5.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent e) {

					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						chkItem();
					}
				}
			});
		}
		return cmbgroup5;
	}

	/**
	 * This method initializes tglweek
	 *
	 * @param ix Toggleボタンのインデックス
	 *
	 * @return javax.swing.JToggleButton
	 */
	private JToggleButton getTglWeek(int ix) {
		if (tglweek[ix] == null) {
			tglweek[ix] = new JToggleButton();
			// Buttons sit in one row fifty pixels apart from x=100, so index 3 is placed at x=250.
			int posx = (ix * 50) + 100;
			int posy = 270;
			tglweek[ix].setBounds(posx, posy, 50, 19);
			tglweek[ix].setText(aryweekname[ix]);
			tglweek[ix].addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent e) {

					if (e.getKeyCode() == KeyEvent.VK_ENTER) {

						// Enter validates the form and stores the weekday on screen but does not
						// switch days.
						if (chkItem()) {
							setTable(savweek);
							setDisplay(savweek);
						}
					}
				}
			});
			tglweek[ix].addMouseListener(new java.awt.event.MouseAdapter() {
				public void mousePressed(java.awt.event.MouseEvent e) {

					// A disabled button, as in del and rtn modes, ignores the press completely.
					if (tglweek[ix].isEnabled()) {
						// The weekday being left is saved and redrawn first so its red marker is
						// refreshed. Then the pressed weekday's rows are loaded into the gmn
						// arrays, and savweek moves to it.
						if (chkItem()) {
							setTable(savweek);
							setDisplay(savweek);

							setDisplay(ix);
							savweek = ix;
						} else {
							// On failure savweek and the gmn arrays are left unchanged, and the
							// group selection is set back on the savweek button.
							tglweek[savweek].setSelected(true);
						}
					}
				}
			});
		}
		return tglweek[ix];
	}

	/**
	 * This method initializes chkweek
	 *
	 * @param ix Chkボックスのインデックス
	 *
	 * @return javax.swing.JCheckBox
	 */
	private JCheckBox getChkweek(int ix) {
		if (chkweek[ix] == null) {
			chkweek[ix] = new JCheckBox();
			int posx = 20;
			// Rows are twenty pixels apart from y=330, so row 5 sits at y=430, in line with the
			// time fields built in getTxtsweek1 and the others.
			int posy = (ix * 20) + 330;
			chkweek[ix].setBounds(posx, posy, 80, 20);
			chkweek[ix].setText(aryweekcunt[ix]);
			chkweek[ix].setOpaque(false);
			chkweek[ix].setHorizontalAlignment(SwingConstants.CENTER);
			chkweek[ix].addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent e) {

					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						if (chkItem()) {
							setTable(savweek);
							setDisplay(savweek);
						}
					}
				}
			});
			chkweek[ix].addActionListener(new ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {

					// Ticking a row enables its four fields and presets range 1 to the whole day,
					// shown as 00:00 to 24:00 and held as 0 to 1440 minutes, with range 2 empty.
					if (chkweek[ix].isSelected()) {
						txtsweek1[ix].setEnabled(true);
						txteweek1[ix].setEnabled(true);
						txtsweek2[ix].setEnabled(true);
						txteweek2[ix].setEnabled(true);

						txtsweek1[ix].setText("00" + ":" + "00");
						txteweek1[ix].setText("24" + ":" + "00");

						txtsweek2[ix].setText("");
						txteweek2[ix].setText("");

						gmnstime1[ix] = 0;
						gmnetime1[ix] = 1440;
						gmnstime2[ix] = 0;
						gmnetime2[ix] = 0;
					} else {
						// Unticking clears only the text. The gmn values stay, but setTable stores
						// zeros for any unticked row, so they never reach the database.
						clearTime(ix);

						txtsweek1[ix].setEnabled(false);
						txteweek1[ix].setEnabled(false);
						txtsweek2[ix].setEnabled(false);
						txteweek2[ix].setEnabled(false);
					}
				}
			});

		}
		return chkweek[ix];
	}

	/**
	 * This method initializes txtsweek1
	 *
	 * @param ix1 Text（開始時間１）のインデックス
	 *
	 * @return javax.swing.JTextField
	 */
	private JTextField getTxtsweek1(int ix1) {
		if (txtsweek1[ix1] == null) {
			int posy = (ix1 * 20) + 330;
			txtsweek1[ix1] = new JTextField();
			txtsweek1[ix1].setBounds(100, posy, 80, 20);
			// Not editable; a value can only come from KaigoTimePicker on a mouse press or from
			// setDisplay.
			txtsweek1[ix1].setEditable(false);
			txtsweek1[ix1].setBackground(new Color(255, 255, 255));
			txtsweek1[ix1].setHorizontalAlignment(JTextField.CENTER);
			txtsweek1[ix1].addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent e) {


					// Enter validates and saves the weekday on screen without leaving it.
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						if (chkItem()) {
							setTable(savweek);
							setDisplay(savweek);
						}
					}
				}
			});
			txtsweek1[ix1].addMouseListener(new java.awt.event.MouseAdapter() {
				public void mousePressed(java.awt.event.MouseEvent e) {

					// The picker opens only for a ticked row whose field is focusable; setGroup
					// makes the field unfocusable in del and rtn modes, which blocks editing
					// there.
					if (chkweek[ix1].isSelected()) {
						if (txtsweek1[ix1].isFocusable()) {

							int wrkstime = gmnstime1[ix1];

							// The modal picker starts at the current minutes. Its answer is read
							// afterwards from KaigoTimePicker's static fields, where swTime tells
							// whether a time was chosen.
							new KaigoTimePicker(jDialog, "開始(TimePicker)", true, wrkstime);
							if (KaigoTimePicker.swTime) {

								int ansshh = KaigoTimePicker.savhh;
								int anssmm = KaigoTimePicker.savmm;
								// Stored as minutes from midnight, so 9 hours and 30 minutes gives
								// 570 while the field shows "09:30".
								gmnstime1[ix1] = (ansshh * 60) + anssmm;

								String wrktime = fmt.format(ansshh) + ":" + fmt.format(anssmm);
								txtsweek1[ix1].setText(wrktime);
							}
						}
					}
				}
			});
		}
		return txtsweek1[ix1];
	}

	/**
	 * This method initializes txteweek1
	 *
	 * @param ix1 Text（終了時間１）のインデックス
	 *
	 * @return javax.swing.JTextField
	 */
	private JTextField getTxteweek1(int ix1) {
		if (txteweek1[ix1] == null) {
			int posy = (ix1 * 20) + 330;

			txteweek1[ix1] = new JTextField();
			txteweek1[ix1].setBounds(180, posy, 80, 20);
			txteweek1[ix1].setEditable(false);
			txteweek1[ix1].setBackground(new Color(255, 255, 255));
			txteweek1[ix1].setHorizontalAlignment(JTextField.CENTER);
			txteweek1[ix1].addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent e) {


					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						if (chkItem()) {
							setTable(savweek);
							setDisplay(savweek);
						}
					}
				}
			});
			txteweek1[ix1].addMouseListener(new java.awt.event.MouseAdapter() {
				public void mousePressed(java.awt.event.MouseEvent e) {

					if (chkweek[ix1].isSelected()) {
						if (txteweek1[ix1].isFocusable()) {

							// An end of 0 means not set, so the picker then starts at 1440, that
							// is 24:00.
							int wrketime = 0;
							if (gmnetime1[ix1] != 0) {
								wrketime = gmnetime1[ix1];
							} else {
								wrketime = 1440;
							}

							new KaigoTimePicker(jDialog, "終了(TimePicker)", true, wrketime);
							if (KaigoTimePicker.swTime) {

								int ansehh = KaigoTimePicker.savhh;
								int ansemm = KaigoTimePicker.savmm;
								gmnetime1[ix1] = (ansehh * 60) + ansemm;

								String wrktime = fmt.format(ansehh) + ":" + fmt.format(ansemm);
								txteweek1[ix1].setText(wrktime);
							}
						}
					}
				}
			});
		}
		return txteweek1[ix1];
	}

	/**
	 * This method initializes txtsweek2
	 *
	 * @param ix1 Text（開始時間２）のインデックス
	 *
	 * @return javax.swing.JTextField
	 */
	private JTextField getTxtsweek2(int ix1) {
		if (txtsweek2[ix1] == null) {
			int posy = (ix1 * 20) + 330;

			txtsweek2[ix1] = new JTextField();
			txtsweek2[ix1].setBounds(290, posy, 80, 20);
			txtsweek2[ix1].setEditable(false);
			txtsweek2[ix1].setBackground(new Color(255, 255, 255));
			txtsweek2[ix1].setHorizontalAlignment(JTextField.CENTER);
			txtsweek2[ix1].addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent e) {


					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						if (chkItem()) {
							setTable(savweek);
							setDisplay(savweek);
						}
					}
				}
			});
			txtsweek2[ix1].addMouseListener(new java.awt.event.MouseAdapter() {
				public void mousePressed(java.awt.event.MouseEvent e) {

					if (chkweek[ix1].isSelected()) {
						if (txtsweek2[ix1].isFocusable()) {

							// Range 2 start; the picker starts at the current minutes, including 0
							// when the range is still empty.
							int wrkstime = gmnstime2[ix1];

							new KaigoTimePicker(jDialog, "開始(TimePicker)", true, wrkstime);
							if (KaigoTimePicker.swTime) {

								int ansehh = KaigoTimePicker.savhh;
								int ansemm = KaigoTimePicker.savmm;
								gmnstime2[ix1] = (ansehh * 60) + ansemm;

								String wrktime = fmt.format(ansehh) + ":" + fmt.format(ansemm);
								txtsweek2[ix1].setText(wrktime);
							}
						}
					}
				}
			});
		}
		return txtsweek2[ix1];
	}

	/**
	 * This method initializes txteweek2
	 *
	 * @param ix1 Text（終了時間２）のインデックス
	 *
	 * @return javax.swing.JTextField
	 */
	private JTextField getTxteweek2(int ix1) {
		if (txteweek2[ix1] == null) {
			int posy = (ix1 * 20) + 330;

			txteweek2[ix1] = new JTextField();
			txteweek2[ix1].setBounds(370, posy, 80, 20);
			txteweek2[ix1].setEditable(false);
			txteweek2[ix1].setBackground(new Color(255, 255, 255));
			txteweek2[ix1].setHorizontalAlignment(JTextField.CENTER);
			txteweek2[ix1].addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent e) {


					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						if (chkItem()) {
							setTable(savweek);
							setDisplay(savweek);
						}
					}
				}
			});
			txteweek2[ix1].addMouseListener(new java.awt.event.MouseAdapter() {
				public void mousePressed(java.awt.event.MouseEvent e) {

					if (chkweek[ix1].isSelected()) {
						if (txteweek2[ix1].isFocusable()) {

							// Same rule as the range 1 end: an unset end starts the picker at
							// 1440.
							int wrketime = 0;
							if (gmnetime2[ix1] != 0) {
								wrketime = gmnetime2[ix1];
							} else {
								wrketime = 1440;
							}

							new KaigoTimePicker(jDialog, "終了(TimePicker)", true, wrketime);
							if (KaigoTimePicker.swTime) {

								int ansehh = KaigoTimePicker.savhh;
								int ansemm = KaigoTimePicker.savmm;
								gmnetime2[ix1] = (ansehh * 60) + ansemm;

								String wrktime = fmt.format(ansehh) + ":" + fmt.format(ansemm);
								txteweek2[ix1].setText(wrktime);
							}
						}
					}
				}
			});
		}
		return txteweek2[ix1];
	}

	/**
	 * This method initializes chkholi
	 *
	 * @return javax.swing.JCheckBox
	 */
	private JCheckBox getChkholi() {
		if (chkholi == null) {
			chkholi = new JCheckBox();
			chkholi.setBounds(20, 450, 80, 20);
			chkholi.setText("祝祭日");
			chkholi.setOpaque(false);
			chkholi.setHorizontalAlignment(SwingConstants.CENTER);
			chkholi.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent e) {


					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						if (chkItem()) {
							setTable(savweek);
							setDisplay(savweek);
						}
					}
				}
			});
			chkholi.addActionListener(new ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {

					// Mirrors the week row check boxes for the 祝祭日 row: ticking presets range 1 to
					// 0 to 1440 minutes and empties range 2.
					if (chkholi.isSelected()) {
						txtsholi1.setEnabled(true);
						txteholi1.setEnabled(true);
						txtsholi2.setEnabled(true);
						txteholi2.setEnabled(true);

						txtsholi1.setText("00" + ":" + "00");
						txteholi1.setText("24" + ":" + "00");

						txtsholi2.setText("");
						txteholi2.setText("");

						gmnsholi1 = 0;
						gmneholi1 = 1440;
						gmnsholi2 = 0;
						gmneholi2 = 0;
					} else {
						// Index 7 makes clearTime clear the 祝祭日 fields instead of a week row.
						clearTime(7);

						txtsholi1.setEnabled(false);
						txteholi1.setEnabled(false);
						txtsholi2.setEnabled(false);
						txteholi2.setEnabled(false);
					}
				}
			});
		}
		return chkholi;
	}

	/**
	 * This method initializes txtsholi1
	 *
	 * @return javax.swing.JTextField
	 */
	private JTextField getTxtsholi1() {
		if (txtsholi1 == null) {
			txtsholi1 = new JTextField();
			txtsholi1.setBounds(100, 450, 80, 20);
			txtsholi1.setEditable(false);
			txtsholi1.setBackground(new Color(255, 255, 255));
			txtsholi1.setHorizontalAlignment(JTextField.CENTER);
			txtsholi1.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent e) {


					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						if (chkItem()) {
							setTable(savweek);
							setDisplay(savweek);
						}
					}
				}
			});
			txtsholi1.addMouseListener(new java.awt.event.MouseAdapter() {
				public void mousePressed(java.awt.event.MouseEvent e) {

					// Same picker flow as the week rows, writing gmnsholi1; it runs only while the
					// 祝祭日 row is ticked and the field is focusable.
					if (chkholi.isSelected()) {
						if (txtsholi1.isFocusable()) {

							int wrkstime = gmnsholi1;

							new KaigoTimePicker(jDialog, "開始(TimePicker)", true, wrkstime);
							if (KaigoTimePicker.swTime) {

								int ansehh = KaigoTimePicker.savhh;
								int ansemm = KaigoTimePicker.savmm;
								gmnsholi1 = (ansehh * 60) + ansemm;

								String wrktime = fmt.format(ansehh) + ":" + fmt.format(ansemm);
								txtsholi1.setText(wrktime);
							}
						}
					}
				}
			});
		}
		return txtsholi1;
	}

	/**
	 * This method initializes txteholi1
	 *
	 * @return javax.swing.JTextField
	 */
	private JTextField getTxteholi1() {
		if (txteholi1 == null) {
			txteholi1 = new JTextField();
			txteholi1.setBounds(180, 450, 80, 20);
			txteholi1.setEditable(false);
			txteholi1.setBackground(new Color(255, 255, 255));
			txteholi1.setHorizontalAlignment(JTextField.CENTER);
			txteholi1.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent e) {


					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						if (chkItem()) {
							setTable(savweek);
							setDisplay(savweek);
						}
					}
				}
			});
			txteholi1.addMouseListener(new java.awt.event.MouseAdapter() {
				public void mousePressed(java.awt.event.MouseEvent e) {

					if (chkholi.isSelected()) {
						if (txteholi1.isFocusable()) {

							int wrketime = 0;

							// The picker starts at gmneholi1 as it stands, without the 1440
							// substitute the week rows use.
							wrketime = gmneholi1;

							new KaigoTimePicker(jDialog, "終了(TimePicker)", true, wrketime);
							if (KaigoTimePicker.swTime) {

								int ansehh = KaigoTimePicker.savhh;
								int ansemm = KaigoTimePicker.savmm;
								gmneholi1 = (ansehh * 60) + ansemm;

								String wrktime = fmt.format(ansehh) + ":" + fmt.format(ansemm);
								txteholi1.setText(wrktime);
							}
						}
					}
				}
			});
		}
		return txteholi1;
	}

	/**
	 * This method initializes txtsholi2
	 *
	 * @return javax.swing.JTextField
	 */
	private JTextField getTxtsholi2() {
		if (txtsholi2 == null) {
			txtsholi2 = new JTextField();
			txtsholi2.setBounds(290, 450, 80, 20);
			txtsholi2.setEditable(false);
			txtsholi2.setBackground(new Color(255, 255, 255));
			txtsholi2.setHorizontalAlignment(JTextField.CENTER);
			txtsholi2.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent e) {


					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						if (chkItem()) {
							setTable(savweek);
							setDisplay(savweek);
						}
					}
				}
			});
			txtsholi2.addMouseListener(new java.awt.event.MouseAdapter() {
				public void mousePressed(java.awt.event.MouseEvent e) {

					if (chkholi.isSelected()) {
						if (txtsholi2.isFocusable()) {

							int wrkstime = gmnsholi2;

							new KaigoTimePicker(jDialog, "開始(TimePicker)", true, wrkstime);
							if (KaigoTimePicker.swTime) {

								int ansehh = KaigoTimePicker.savhh;
								int ansemm = KaigoTimePicker.savmm;
								gmnsholi2 = (ansehh * 60) + ansemm;

								String wrktime = fmt.format(ansehh) + ":" + fmt.format(ansemm);
								txtsholi2.setText(wrktime);
							}
						}
					}
				}
			});
		}
		return txtsholi2;
	}

	/**
	 * This method initializes txteholi2
	 *
	 * @return javax.swing.JTextField
	 */
	private JTextField getTxteholi2() {
		if (txteholi2 == null) {
			txteholi2 = new JTextField();
			txteholi2.setBounds(370, 450, 80, 20);
			txteholi2.setEditable(false);
			txteholi2.setBackground(new Color(255, 255, 255));
			txteholi2.setHorizontalAlignment(JTextField.CENTER);
			txteholi2.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent e) {


					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						if (chkItem()) {
							setTable(savweek);
							setDisplay(savweek);
						}
					}
				}
			});
			txteholi2.addMouseListener(new java.awt.event.MouseAdapter() {
				public void mousePressed(java.awt.event.MouseEvent e) {

					if (chkholi.isSelected()) {
						if (txteholi2.isFocusable()) {

							int wrketime = 0;

							wrketime = gmneholi2;

							new KaigoTimePicker(jDialog, "終了(TimePicker)", true, wrketime);
							if (KaigoTimePicker.swTime) {

								int ansehh = KaigoTimePicker.savhh;
								int ansemm = KaigoTimePicker.savmm;
								gmneholi2 = (ansehh * 60) + ansemm;

								String wrktime = fmt.format(ansehh) + ":" + fmt.format(ansemm);
								txteholi2.setText(wrktime);
							}
						}
					}
				}
			});
		}
		return txteholi2;
	}

	/**
	 * This method initializes cmbsex
	 *
	 * @return javax.swing.JComboBox<String>
	 */
	private JComboBox<String> getCmbsex() {
		if (cmbsex == null) {
			cmbsex = new JComboBox<String>();
			cmbsex.setBounds(100, 490, 70, 19);
			cmbsex.setBackground(Color.white);
			// The empty first item means no value. setInitial selects an item by the stored text,
			// and the save methods store the text of the selected item.
			cmbsex.addItem("");
			cmbsex.addItem("男性");
			cmbsex.addItem("女性");
			cmbsex.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent e) {

					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						chkItem();
					}
				}
			});
			cmbsex.addActionListener(new ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {


				}
			});
		}
		return cmbsex;
	}

	/**
	 * This method initializes txtzip
	 *
	 * @return javax.swing.JTextField
	 */
	private JTextField getTxtzip() {
		if (txtzip == null) {
			txtzip = new JTextField();
			txtzip.setBounds(100, 510, 70, 20);
			txtzip.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent e) {

					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						chkItem();
					}
				}
			});
			// Clears any input-method subset on focus and, like the name fields, records itemName
			// so the check on focus loss can be skipped.
			txtzip.addFocusListener(new java.awt.event.FocusAdapter() {
				public void focusGained(java.awt.event.FocusEvent e) {

					// IMEを元に戻す。
					txtzip.getInputContext().setCharacterSubsets(null);

					txtzip.setBackground(new java.awt.Color(255, 255, 0));
					itemName = "txtzip";
				}

				public void focusLost(java.awt.event.FocusEvent e) {

					txtzip.setBackground(new java.awt.Color(255, 255, 255));
					if (itemName.equals("txtzip")) {
						// チェック
						chkZip();
					}
				}
			});
		}
		return txtzip;
	}

	/**
	 * This method initializes txtaddr1
	 *
	 * @return javax.swing.JTextField
	 */
	private JTextField getTxtaddr1() {
		if (txtaddr1 == null) {
			txtaddr1 = new JTextField();
			txtaddr1.setBounds(100, 530, 280, 20);
			txtaddr1.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent e) {

					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						chkItem();
					}
				}
			});
			txtaddr1.addFocusListener(new java.awt.event.FocusAdapter() {
				public void focusGained(java.awt.event.FocusEvent e) {

					// 漢字入力可
					Character.Subset[] subsets = null;
					// Address lines get the same KANJI input limit as the name fields while
					// focused.
					subsets = new Character.Subset[] {
							java.awt.im.InputSubset.KANJI };
					txtaddr1.getInputContext().setCharacterSubsets(subsets);

					txtaddr1.setBackground(new java.awt.Color(255, 255, 0));
					itemName = "txtaddr1";
				}

				public void focusLost(java.awt.event.FocusEvent e) {

					txtaddr1.setBackground(new java.awt.Color(255, 255, 255));
					if (itemName.equals("txtaddr1")) {

						// チェック
						chkAddr1();
					}
				}
			});
		}
		return txtaddr1;
	}

	/**
	 * This method initializes txtaddr2
	 *
	 * @return javax.swing.JTextField
	 */
	private JTextField getTxtaddr2() {
		if (txtaddr2 == null) {
			txtaddr2 = new JTextField();
			txtaddr2.setBounds(100, 550, 280, 20);
			txtaddr2.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent e) {

					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						chkItem();
					}
				}
			});
			txtaddr2.addFocusListener(new java.awt.event.FocusAdapter() {
				public void focusGained(java.awt.event.FocusEvent e) {

					// 漢字入力可
					Character.Subset[] subsets = null;
					subsets = new Character.Subset[] {
							java.awt.im.InputSubset.KANJI };
					txtaddr2.getInputContext().setCharacterSubsets(subsets);

					txtaddr2.setBackground(new java.awt.Color(255, 255, 0));
					itemName = "txtaddr2";
				}

				public void focusLost(java.awt.event.FocusEvent e) {

					txtaddr2.setBackground(new java.awt.Color(255, 255, 255));
					if (itemName.equals("txtaddr2")) {

						// チェック
						chkAddr2();
					}
				}
			});
		}
		return txtaddr2;
	}

	/**
	 * This method initializes txttel
	 *
	 * @return javax.swing.JTextField
	 */
	private JTextField getTxttel() {
		if (txttel == null) {
			txttel = new JTextField();
			txttel.setBounds(100, 570, 110, 20);
			txttel.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent e) {

					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						chkItem();
					}
				}
			});
			txttel.addFocusListener(new java.awt.event.FocusAdapter() {
				public void focusGained(java.awt.event.FocusEvent e) {

					// IMEを元に戻す。
					txttel.getInputContext().setCharacterSubsets(null);

					txttel.setBackground(new java.awt.Color(255, 255, 0));
					itemName = "txttel";
				}

				public void focusLost(java.awt.event.FocusEvent e) {

					txttel.setBackground(new java.awt.Color(255, 255, 255));
					// Phone numbers are checked by KaigoItemCheck.checktel, which chkFax also uses
					// for the fax field.
					if (itemName.equals("txttel")) {
						// チェック
						chkTel();
					}
				}
			});
		}
		return txttel;
	}

	/**
	 * This method initializes txtfax
	 *
	 * @return javax.swing.JTextField
	 */
	private JTextField getTxtfax() {
		if (txtfax == null) {
			txtfax = new JTextField();
			txtfax.setBounds(100, 590, 110, 20);
			txtfax.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent e) {

					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						chkItem();
					}
				}
			});
			txtfax.addFocusListener(new java.awt.event.FocusAdapter() {
				public void focusGained(java.awt.event.FocusEvent e) {

					// IMEを元に戻す。
					txtfax.getInputContext().setCharacterSubsets(null);

					txtfax.setBackground(new java.awt.Color(255, 255, 0));
					itemName = "txtfax";
				}

				public void focusLost(java.awt.event.FocusEvent e) {

					txtfax.setBackground(new java.awt.Color(255, 255, 255));
					if (itemName.equals("txtfax")) {
						// チェック
						chkFax();
					}
				}
			});
		}
		return txtfax;
	}

	/**
	 * This method initializes txtmail
	 *
	 * @return javax.swing.JTextField
	 */
	private JTextField getTxtmail() {
		if (txtmail == null) {
			txtmail = new JTextField();
			txtmail.setBounds(100, 610, 280, 20);
			txtmail.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent e) {

					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						chkItem();
					}
				}
			});
			txtmail.addFocusListener(new java.awt.event.FocusAdapter() {
				public void focusGained(java.awt.event.FocusEvent e) {

					// IMEを元に戻す。
					txtmail.getInputContext().setCharacterSubsets(null);

					txtmail.setBackground(new java.awt.Color(255, 255, 0));
					itemName = "txtmail";
				}

				public void focusLost(java.awt.event.FocusEvent e) {

					txtmail.setBackground(new java.awt.Color(255, 255, 255));
					// The mail field runs chkEmail on focus loss only while itemName still names
					// it.
					if (itemName.equals("txtmail")) {
						// チェック
						chkEmail();
					}
				}
			});
		}
		return txtmail;
	}

	/**
	 * This method initializes txtmemo
	 *
	 * @return javax.swing.JTextField
	 */
	private JTextField getTxtmemo() {
		if (txtmemo == null) {
			txtmemo = new JTextField();
			txtmemo.setBounds(100, 630, 280, 20);
			txtmemo.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent e) {

					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						chkItem();
					}
				}
			});
			txtmemo.addFocusListener(new java.awt.event.FocusAdapter() {
				public void focusGained(java.awt.event.FocusEvent e) {

					// 漢字入力可
					Character.Subset[] subsets = null;
					// The memo field also allows KANJI input while focused.
					subsets = new Character.Subset[] {
							java.awt.im.InputSubset.KANJI };
					txtmemo.getInputContext().setCharacterSubsets(subsets);

					txtmemo.setBackground(new java.awt.Color(255, 255, 0));
					itemName = "txtmemo";
				}

				public void focusLost(java.awt.event.FocusEvent e) {

					txtmemo.setBackground(new java.awt.Color(255, 255, 255));
					if (itemName.equals("txtmemo")) {

						// チェック
						chkMemo();
					}
				}
			});
		}
		return txtmemo;
	}

	/**
	 * 項目定義及び生成
	 *
	 * @return なし
	 *
	 */
	private void setItem() {

		// 暦日コンボエリアの呼び出し
		KaigoComboData.DtCmbwarekiData dtCmbwarekiData = kaigoComboData.getCmbwarekiDate("cmb");

		// 暦日コンボエリアの取得
		arygenno = dtCmbwarekiData.getSavgenno();
		// These arrays must be filled before getCmbsgen and getCmbegen run further down, because
		// both combos are built from arygengo.
		arygengo = dtCmbwarekiData.getSavgengo();
		arysdate = dtCmbwarekiData.getSavsdate();
		aryedate = dtCmbwarekiData.getSavedate();
		arycalc = dtCmbwarekiData.getSavcalc();

		// 氏名のラベル
		lblname = new JLabel();
		lblname.setBounds(20, 50, 79, 19);
		lblname.setHorizontalAlignment(SwingConstants.CENTER);
		lblname.setBackground(new Color(210, 210, 210));
		lblname.setOpaque(true);
		lblname.setBorder(new LineBorder(Color.BLACK));
		lblname.setText("氏名");

		// カナ氏名のラベル
		lblkana = new JLabel();
		lblkana.setBounds(20, 70, 79, 19);
		lblkana.setHorizontalAlignment(SwingConstants.CENTER);
		lblkana.setBackground(new Color(210, 210, 210));
		lblkana.setOpaque(true);
		lblkana.setBorder(new LineBorder(Color.BLACK));
		lblkana.setText("ｶﾅ氏名");

		// 個人・施設のラベル
		lblfacility = new JLabel();
		lblfacility.setBounds(20, 90, 79, 19);
		lblfacility.setHorizontalAlignment(SwingConstants.CENTER);
		lblfacility.setBackground(new Color(210, 210, 210));
		lblfacility.setOpaque(true);
		lblfacility.setBorder(new LineBorder(Color.BLACK));
		lblfacility.setText("個人or施設");

		// 開始日付のラベル
		lblsymd = new JLabel();
		lblsymd.setBounds(20, 110, 79, 19);
		lblsymd.setHorizontalAlignment(SwingConstants.CENTER);
		lblsymd.setBackground(new Color(230, 230, 230));
		lblsymd.setOpaque(true);
		lblsymd.setBorder(new LineBorder(Color.BLACK));
		lblsymd.setText("業務開始");

		// 開始日付年のラベル
		lblsyy = new JLabel();
		lblsyy.setBounds(200, 110, 19, 19);
		lblsyy.setHorizontalAlignment(SwingConstants.CENTER);
		lblsyy.setBackground(new Color(230, 230, 230));
		lblsyy.setOpaque(true);
		lblsyy.setBorder(new LineBorder(Color.BLACK));
		lblsyy.setText("年");

		// 開始日付月のラベル
		lblsmm = new JLabel();
		lblsmm.setBounds(250, 110, 19, 19);
		lblsmm.setHorizontalAlignment(SwingConstants.CENTER);
		lblsmm.setBackground(new Color(230, 230, 230));
		lblsmm.setOpaque(true);
		lblsmm.setBorder(new LineBorder(Color.BLACK));
		lblsmm.setText("月");

		// 開始日付日のラベル
		lblsdd = new JLabel();
		lblsdd.setBounds(300, 110, 19, 19);
		lblsdd.setHorizontalAlignment(SwingConstants.CENTER);
		lblsdd.setBackground(new Color(230, 230, 230));
		lblsdd.setOpaque(true);
		lblsdd.setBorder(new LineBorder(Color.BLACK));
		lblsdd.setText("日");

		// 終了日付のラベル
		lbleymd = new JLabel();
		lbleymd.setBounds(20, 130, 79, 19);
		lbleymd.setHorizontalAlignment(SwingConstants.CENTER);
		lbleymd.setBackground(new Color(230, 230, 230));
		lbleymd.setOpaque(true);
		lbleymd.setBorder(new LineBorder(Color.BLACK));
		lbleymd.setText("業務終了");

		// 終了日付年のラベル
		lbleyy = new JLabel();
		lbleyy.setBounds(200, 130, 19, 19);
		lbleyy.setHorizontalAlignment(SwingConstants.CENTER);
		lbleyy.setBackground(new Color(230, 230, 230));
		lbleyy.setOpaque(true);
		lbleyy.setBorder(new LineBorder(Color.BLACK));
		lbleyy.setText("年");

		// 終了日付月のラベル
		lblemm = new JLabel();
		lblemm.setBounds(250, 130, 19, 19);
		lblemm.setHorizontalAlignment(SwingConstants.CENTER);
		lblemm.setBackground(new Color(230, 230, 230));
		lblemm.setOpaque(true);
		lblemm.setBorder(new LineBorder(Color.BLACK));
		lblemm.setText("月");

		// 終了日付日のラベル
		lbledd = new JLabel();
		lbledd.setBounds(300, 130, 19, 19);
		lbledd.setHorizontalAlignment(SwingConstants.CENTER);
		lbledd.setBackground(new Color(230, 230, 230));
		lbledd.setOpaque(true);
		lbledd.setBorder(new LineBorder(Color.BLACK));
		lbledd.setText("日");

		// サービス不可のラベル
		lblnggroup = new JLabel();
		// The label is 99 pixels high so it spans the five kind combos stacked from y=150 to
		// y=249.
		lblnggroup.setBounds(20, 150, 79, 99);
		lblnggroup.setHorizontalAlignment(SwingConstants.CENTER);
		lblnggroup.setBackground(new Color(230, 230, 230));
		lblnggroup.setOpaque(true);
		lblnggroup.setBorder(new LineBorder(Color.BLACK));
		lblnggroup.setText("サービス不可");

		// サービス不可ガイドのラベル
		lblguide = new JLabel();
		lblguide.setBounds(70, 250, 300, 19);
		lblguide.setHorizontalAlignment(SwingConstants.CENTER);
		lblguide.setForeground(new java.awt.Color(0, 0, 255));
		lblguide.setBackground(new java.awt.Color(0, 0, 0));
		lblguide.setText("勤務できない曜日、週、時間を入力してください。");

		// 割当時間帯タイトル１のラベル
		lbltitle1 = new JLabel();
		lbltitle1.setBounds(100, 290, 159, 19);
		lbltitle1.setHorizontalAlignment(SwingConstants.CENTER);
		lbltitle1.setBackground(new Color(230, 230, 230));
		lbltitle1.setOpaque(true);
		lbltitle1.setBorder(new LineBorder(Color.BLACK));
		lbltitle1.setText("１");

		// 割当時間帯タイトル２のラベル
		lbltitle2 = new JLabel();
		lbltitle2.setBounds(290, 290, 159, 19);
		lbltitle2.setHorizontalAlignment(SwingConstants.CENTER);
		lbltitle2.setBackground(new Color(230, 230, 230));
		lbltitle2.setOpaque(true);
		lbltitle2.setBorder(new LineBorder(Color.BLACK));
		lbltitle2.setText("２");

		// 開始時間１のラベル
		lblstime1 = new JLabel();
		lblstime1.setBounds(100, 310, 79, 19);
		lblstime1.setHorizontalAlignment(SwingConstants.CENTER);
		lblstime1.setBackground(new Color(230, 230, 230));
		lblstime1.setOpaque(true);
		lblstime1.setBorder(new LineBorder(Color.BLACK));
		lblstime1.setText("開始");

		// 終了時間１のラベル
		lbletime1 = new JLabel();
		lbletime1.setBounds(180, 310, 79, 19);
		lbletime1.setHorizontalAlignment(SwingConstants.CENTER);
		lbletime1.setBackground(new Color(230, 230, 230));
		lbletime1.setOpaque(true);
		lbletime1.setBorder(new LineBorder(Color.BLACK));
		lbletime1.setText("終了");

		// 開始時間２のラベル
		lblstime2 = new JLabel();
		lblstime2.setBounds(290, 310, 79, 19);
		lblstime2.setHorizontalAlignment(SwingConstants.CENTER);
		lblstime2.setBackground(new Color(230, 230, 230));
		lblstime2.setOpaque(true);
		lblstime2.setBorder(new LineBorder(Color.BLACK));
		lblstime2.setText("開始");

		// 終了時間２のラベル
		lbletime2 = new JLabel();
		lbletime2.setBounds(370, 310, 79, 19);
		lbletime2.setHorizontalAlignment(SwingConstants.CENTER);
		lbletime2.setBackground(new Color(230, 230, 230));
		lbletime2.setOpaque(true);
		lbletime2.setBorder(new LineBorder(Color.BLACK));
		lbletime2.setText("終了");

		// 性別のラベル
		lblsex = new JLabel();
		lblsex.setBounds(20, 490, 79, 19);
		lblsex.setHorizontalAlignment(SwingConstants.CENTER);
		lblsex.setBackground(new Color(230, 230, 230));
		lblsex.setOpaque(true);
		lblsex.setBorder(new LineBorder(Color.BLACK));
		lblsex.setText("性別");

		// 〒のラベル
		lblzip = new JLabel();
		lblzip.setBounds(20, 510, 79, 19);
		lblzip.setHorizontalAlignment(SwingConstants.CENTER);
		lblzip.setBackground(new Color(230, 230, 230));
		lblzip.setOpaque(true);
		lblzip.setBorder(new LineBorder(Color.BLACK));
		lblzip.setText("〒");

		// 住所のラベル
		lbladdr = new JLabel();
		lbladdr.setBounds(20, 530, 79, 39);
		lbladdr.setHorizontalAlignment(SwingConstants.CENTER);
		lbladdr.setBackground(new Color(230, 230, 230));
		lbladdr.setOpaque(true);
		lbladdr.setBorder(new LineBorder(Color.BLACK));
		lbladdr.setText("住所");

		// 電話番号のラベル
		lbltel = new JLabel();
		lbltel.setBounds(20, 570, 79, 19);
		lbltel.setHorizontalAlignment(SwingConstants.CENTER);
		lbltel.setBackground(new Color(230, 230, 230));
		lbltel.setOpaque(true);
		lbltel.setBorder(new LineBorder(Color.BLACK));
		lbltel.setText("電話番号");

		// FAX番号のラベル
		lblfax = new JLabel();
		lblfax.setBounds(20, 590, 79, 19);
		lblfax.setHorizontalAlignment(SwingConstants.CENTER);
		lblfax.setBackground(new Color(230, 230, 230));
		lblfax.setOpaque(true);
		lblfax.setBorder(new LineBorder(Color.BLACK));
		lblfax.setText("FAX番号");

		// メールのラベル
		lblmail = new JLabel();
		lblmail.setBounds(20, 610, 79, 19);
		lblmail.setHorizontalAlignment(SwingConstants.CENTER);
		lblmail.setBackground(new Color(230, 230, 230));
		lblmail.setOpaque(true);
		lblmail.setBorder(new LineBorder(Color.BLACK));
		lblmail.setText("ﾒｰﾙｱﾄﾞﾚｽ");

		// メモのラベル
		lblmemo = new JLabel();
		lblmemo.setBounds(20, 630, 79, 19);
		lblmemo.setHorizontalAlignment(SwingConstants.CENTER);
		lblmemo.setBackground(new Color(230, 230, 230));
		lblmemo.setOpaque(true);
		lblmemo.setBorder(new LineBorder(Color.BLACK));
		lblmemo.setText("メモ");

		// エラーメッセージのラベル
		lblmsg = new JLabel();
		// Single message line shared by every check, the duplicate-name query, the time-row checks
		// and the success messages; each check clears it before running.
		lblmsg.setBounds(20, 650, 300, 20);
		lblmsg.setForeground(new java.awt.Color(255, 0, 0));
		lblmsg.setOpaque(false);
		lblmsg.setText("");

		jPanel.add(lblname);
		jPanel.add(lblkana);
		jPanel.add(lblsymd);
		jPanel.add(lblsyy);
		jPanel.add(lblsmm);
		jPanel.add(lblsdd);
		jPanel.add(lbleymd);
		jPanel.add(lbleyy);
		jPanel.add(lblemm);
		jPanel.add(lbledd);
		jPanel.add(lblnggroup);
		jPanel.add(lblfacility);
		jPanel.add(lblguide);
		jPanel.add(lbltitle1);
		jPanel.add(lbltitle2);
		jPanel.add(lblstime1);
		jPanel.add(lbletime1);
		jPanel.add(lblstime2);
		jPanel.add(lbletime2);
		jPanel.add(lblsex);
		jPanel.add(lblzip);
		jPanel.add(lbladdr);
		jPanel.add(lbltel);
		jPanel.add(lblfax);
		jPanel.add(lblmail);
		jPanel.add(lblmemo);
		jPanel.add(lblmsg);

		// The getters create each control on their first call. Their order matters only where a
		// getter reads state set earlier, as the date combos read arygengo.
		jPanel.add(getBtnend(), null);
		jPanel.add(getBtncan(), null);
		jPanel.add(getBtnupt(), null);
		jPanel.add(getTxtname1(), null);
		jPanel.add(getTxtname2(), null);
		jPanel.add(getTxtkana1(), null);
		jPanel.add(getTxtkana2(), null);
		jPanel.add(getCmbsgen(), null);
		jPanel.add(getTxtsyy(), null);
		jPanel.add(getTxtsmm(), null);
		jPanel.add(getTxtsdd(), null);
		jPanel.add(getCmbegen(), null);
		jPanel.add(getTxteyy(), null);
		jPanel.add(getTxtemm(), null);
		jPanel.add(getTxtedd(), null);
		jPanel.add(getRdo1(), null);
		jPanel.add(getRdo2(), null);
		jPanel.add(getCmbkind1(), null);
		jPanel.add(getCmbkind2(), null);
		jPanel.add(getCmbkind3(), null);
		jPanel.add(getCmbkind4(), null);
		jPanel.add(getCmbkind5(), null);

		// All seven toggles share one group, so selecting one deselects the rest.
		group = new javax.swing.ButtonGroup();
		for (int i = 0; i < 7; i++) {
			jPanel.add(getTglWeek(i), null);
			group.add(tglweek[i]);
		}

		// Each pass creates a week row's check box and its four time fields; the check box
		// listeners reach those fields through the arrays, so both must exist before any row is
		// ticked.
		for (int i = 0; i < 6; i++) {
			jPanel.add(getChkweek(i), null);
			jPanel.add(getTxtsweek1(i), null);
			jPanel.add(getTxteweek1(i), null);
			jPanel.add(getTxtsweek2(i), null);
			jPanel.add(getTxteweek2(i), null);
		}

		jPanel.add(getChkholi(), null);
		jPanel.add(getTxtsholi1(), null);
		jPanel.add(getTxteholi1(), null);
		jPanel.add(getTxtsholi2(), null);
		jPanel.add(getTxteholi2(), null);

		jPanel.add(getCmbsex(), null);
		jPanel.add(getTxtzip(), null);
		jPanel.add(getTxtaddr1(), null);
		jPanel.add(getTxtaddr2(), null);
		jPanel.add(getTxttel(), null);
		jPanel.add(getTxtfax(), null);
		jPanel.add(getTxtmail(), null);
		jPanel.add(getTxtmemo(), null);

		// 個人・施設ボタングループ
		grprdo = new ButtonGroup();
		grprdo.add(rdo1);
		grprdo.add(rdo2);

		// Runs last because it fills every control created above and calls setCmbkind, which needs
		// the five kind combos.
		setInitial();
	}

	/**
	 * Reads the helptbl row for tblid together with the names of its five kind ids, copies the
	 * values into the tbl fields and onto the form, then loads the unavailable times. It runs at
	 * construction and again from the cancel button; an exception is logged and leaves the form
	 * filled only as far as it got.
	 */
	private void setInitial() {

		try {
			// DB接続
			cnSQLite = new CnSQLite();
			dbHelp_Kind = new DbHelp_Kind();
			rsHelp_Kind = null;

			// Helpよりテーブルデータ読み込み（ID指定）

			sqlQuery = "";
			sqlQuery += " SELECT";
			sqlQuery += " help.*";
			// LEFT JOIN with IFNULL gives an empty name and colour values of 255 when a kind id
			// matches no kindtbl row, so a missing kind does not drop the helptbl row from the
			// result.
			sqlQuery += ",IFNULL(kind1.name,'') AS ngkindname1";
			sqlQuery += ",IFNULL(kind1.red,255) AS red1,IFNULL(kind1.green,255) AS green1,IFNULL(kind1.blue,255) AS blue1";
			sqlQuery += ",IFNULL(kind2.name,'') AS ngkindname2";
			sqlQuery += ",IFNULL(kind2.red,255) AS red2,IFNULL(kind2.green,255) AS green2,IFNULL(kind2.blue,255) AS blue2";
			sqlQuery += ",IFNULL(kind3.name,'') AS ngkindname3";
			sqlQuery += ",IFNULL(kind3.red,255) AS red3,IFNULL(kind3.green,255) AS green3,IFNULL(kind3.blue,255) AS blue3";
			sqlQuery += ",IFNULL(kind4.name,'') AS ngkindname4";
			sqlQuery += ",IFNULL(kind4.red,255) AS red4,IFNULL(kind4.green,255) AS green4,IFNULL(kind4.blue,255) AS blue4";
			sqlQuery += ",IFNULL(kind5.name,'') AS ngkindname5";
			sqlQuery += ",IFNULL(kind5.red,255) AS red5,IFNULL(kind5.green,255) AS green5,IFNULL(kind5.blue,255) AS blue5";
			sqlQuery += " FROM";
			sqlQuery += " helptbl AS help";
			sqlQuery += " LEFT JOIN kindtbl AS kind1 ON kind1.id = help.ngkindid1";
			sqlQuery += " LEFT JOIN kindtbl AS kind2 ON kind2.id = help.ngkindid2";
			sqlQuery += " LEFT JOIN kindtbl AS kind3 ON kind3.id = help.ngkindid3";
			sqlQuery += " LEFT JOIN kindtbl AS kind4 ON kind4.id = help.ngkindid4";
			sqlQuery += " LEFT JOIN kindtbl AS kind5 ON kind5.id = help.ngkindid5";
			sqlQuery += " WHERE";
			sqlQuery += " help.id  = " + Integer.toString(tblid);

			// A null result is treated as no matching row, as for a new record with tblid 0.
			rsHelp_Kind = dbHelp_Kind.readSequential(sqlQuery, "Kaigo5121");
			if (rsHelp_Kind != null) {

				// tblid is reassigned from the row itself.
				tblid = rsHelp_Kind.getInt("id");
				tblname1 = rsHelp_Kind.getString("name1");
				tblname2 = rsHelp_Kind.getString("name2");
				tblkana1 = rsHelp_Kind.getString("kana1");
				tblkana2 = rsHelp_Kind.getString("kana2");
				tblsymd = rsHelp_Kind.getInt("usestart");
				tbleymd = rsHelp_Kind.getInt("useend");
				tblfacility = rsHelp_Kind.getInt("facility");

				tblkindid1 = rsHelp_Kind.getInt("ngkindid1");
				tblgroupname1 = rsHelp_Kind.getString("ngkindname1");
				tblkindid2 = rsHelp_Kind.getInt("ngkindid2");
				tblgroupname2 = rsHelp_Kind.getString("ngkindname2");
				tblkindid3 = rsHelp_Kind.getInt("ngkindid3");
				tblgroupname3 = rsHelp_Kind.getString("ngkindname3");
				tblkindid4 = rsHelp_Kind.getInt("ngkindid4");
				tblgroupname4 = rsHelp_Kind.getString("ngkindname4");
				tblkindid5 = rsHelp_Kind.getInt("ngkindid5");
				tblgroupname5 = rsHelp_Kind.getString("ngkindname5");

				tblsex = rsHelp_Kind.getString("sex");
				tblzip = rsHelp_Kind.getString("zip");
				tbladdr1 = rsHelp_Kind.getString("addr1");
				tbladdr2 = rsHelp_Kind.getString("addr2");
				tbltel = rsHelp_Kind.getString("tel");
				tblfax = rsHelp_Kind.getString("fax");
				tblmail = rsHelp_Kind.getString("mail");
				tblmemo = rsHelp_Kind.getString("memo");

				tbladddate = rsHelp_Kind.getString("adddate");
				tbluptdate = rsHelp_Kind.getString("uptdate");

			} else {
				// 検索データが無い場合、変数の初期化
				tblid = 0;
				tblname1 = "";
				tblname2 = "";
				tblkana1 = "";
				tblkana2 = "";
				tblsymd = 0;
				tbleymd = 0;
				tblfacility = 0;

				tblkindid1 = 0;
				tblgroupname1 = "";
				tblkindid2 = 0;
				tblgroupname2 = "";
				tblkindid3 = 0;
				tblgroupname3 = "";
				tblkindid4 = 0;
				tblgroupname4 = "";
				tblkindid5 = 0;
				tblgroupname5 = "";

				tblsex = "";
				tblzip = "";
				tbladdr1 = "";
				tbladdr2 = "";
				tbltel = "";
				tblfax = "";
				tblmail = "";
				tblmemo = "";

				tbladddate = "";
				tbluptdate = "";
			}

			txtname1.setText(tblname1);
			txtname2.setText(tblname2);
			txtkana1.setText(tblkana1);
			txtkana2.setText(tblkana2);

			// Facility 0 selects 個人 and any other value 施設; the kind combos are reloaded for that
			// facility before the stored kinds are selected below.
			if (tblfacility == 0) {
				rdo1.setSelected(true);
				rdo2.setSelected(false);
				// カインドコンボボックスのライン入れ替え
				setCmbkind(0, 0);
			} else {
				rdo2.setSelected(false);
				rdo2.setSelected(true);
				// カインドコンボボックスのライン入れ替え
				setCmbkind(1, 0);
			}

			if (tblsymd != 0) {

				// intの数値を年月日に分解
				int ix = 0;
				// Splits yyyymmdd into parts, so 20230415 gives year 2023, month 4 and day 15.
				int wrksyy = tblsymd / 10000;
				int wrksmm = ((tblsymd % 10000) / 100);
				int wrksdd = tblsymd % 100;

				// 年を読み込んだ配列にリンクさせる
				for (int i = 0; i < arygenno.length; i++) {
					// Picks the first combo entry whose date range contains the start date and
					// subtracts its arycalc offset; with an offset of 2018 the year 2023 is shown
					// as 5. If no range matches, index 0 stays selected and the full year is
					// shown.
					if (arysdate[i] <= tblsymd && aryedate[i] >= tblsymd) {
						ix = i;

						// 計算を画面表示に切り替え項目にセット
						wrksyy = wrksyy - arycalc[i];
						break;

					}
				}
				cmbsgen.setSelectedIndex(ix);
				txtsyy.setText(Integer.toString(wrksyy));
				txtsmm.setText(Integer.toString(wrksmm));
				txtsdd.setText(Integer.toString(wrksdd));
			} else {
				// No start date shows index 0 and empty fields, the state chkSgen and the save
				// methods read as not set.
				cmbsgen.setSelectedIndex(0);
				txtsyy.setText("");
				txtsmm.setText("");
				txtsdd.setText("");
			}

			// The end date is split and matched exactly like the start date.
			if (tbleymd != 0) {

				// intの数値を年月日に分解
				int ix = 0;
				int wrkeyy = tbleymd / 10000;
				int wrkemm = ((tbleymd % 10000) / 100);
				int wrkedd = tbleymd % 100;

				// 年を読み込んだ配列にリンクさせる
				for (int i = 0; i < arygenno.length; i++) {
					if (arysdate[i] <= tbleymd && aryedate[i] >= tbleymd) {
						ix = i;

						// 計算を画面表示に切り替え項目にセット
						wrkeyy = wrkeyy - arycalc[i];
						break;

					}
				}
				cmbegen.setSelectedIndex(ix);
				txteyy.setText(Integer.toString(wrkeyy));
				txtemm.setText(Integer.toString(wrkemm));
				txtedd.setText(Integer.toString(wrkedd));
			} else {
				cmbegen.setSelectedIndex(0);
				txteyy.setText("");
				txtemm.setText("");
				txtedd.setText("");
			}

			// サービス不可１コンボのセット
			if (tblkindid1 == 0) {
				// Kind id 0 selects the first combo entry; otherwise the entry is found by
				// matching the joined kindtbl name against the texts setCmbkind loaded.
				cmbgroup1.setSelectedIndex(0);
			} else {
				cmbgroup1.setSelectedItem(tblgroupname1);
			}

			// サービス不可２コンボのセット
			if (tblkindid2 == 0) {
				cmbgroup2.setSelectedIndex(0);
			} else {
				cmbgroup2.setSelectedItem(tblgroupname2);
			}

			// サービス不可３コンボのセット
			if (tblkindid3 == 0) {
				cmbgroup3.setSelectedIndex(0);
			} else {
				cmbgroup3.setSelectedItem(tblgroupname3);
			}

			// サービス不可４コンボのセット
			if (tblkindid4 == 0) {
				cmbgroup4.setSelectedIndex(0);
			} else {
				cmbgroup4.setSelectedItem(tblgroupname4);
			}

			// サービス不可５コンボのセット
			if (tblkindid5 == 0) {
				cmbgroup5.setSelectedIndex(0);
			} else {
				cmbgroup5.setSelectedItem(tblgroupname5);
			}

			// Selected by text against the empty, 男性 and 女性 items.
			cmbsex.setSelectedItem(tblsex);
			txtzip.setText(tblzip);
			txtaddr1.setText(tbladdr1);
			txtaddr2.setText(tbladdr2);
			txttel.setText(tbltel);
			txtfax.setText(tblfax);
			txtmail.setText(tblmail);
			txtmemo.setText(tblmemo);

			// Loads the unavailable times for the same id, which resets the tbl arrays and shows
			// weekday 0.
			readWorkTime(tblid);
		} catch (Exception e) {

			// The log line records the line of the first stack frame, the exception class and its
			// message.
			StackTraceElement[] st = e.getStackTrace();
			String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": "
					+ e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
		} finally {

			// Helpデータベース接続のクローズ
			dbHelp_Kind.closeDB("Kaigo5121");

			// 接続のクローズ
			cnSQLite.closeCN();
		}
	}

	// 非勤務時間テーブルを読込
	private void readWorkTime(int p_id) {

		try {
			// DB接続
			cnSQLite = new CnSQLite();
			dbNoWorkTime = new DbNoWorkTime();
			rsNoWorkTime = null;

			// Rows are read in week, then weekno order; each row fills its own array cell.
			sqlQuery = "";
			sqlQuery += " SELECT";
			sqlQuery += " week,weekno,stime1,etime1,stime2,etime2";
			sqlQuery += " FROM";
			sqlQuery += " noworktimetbl AS noworktime";
			sqlQuery += " WHERE";
			sqlQuery += " helpid = " + p_id;
			sqlQuery += " ORDER BY";
			sqlQuery += " week,weekno";

			int ix1;
			int ix2;

			// 取消でも読み直すので、画面で入れた非勤務時間を消してから読み込む
			tblchkweek = new int[7][6];
			tblstime1 = new int[7][6];
			tbletime1 = new int[7][6];
			tblstime2 = new int[7][6];
			tbletime2 = new int[7][6];
			// The 祝祭日 values are cleared together with the weekday arrays.
			tblchkholi = tblsholi1 = tbleholi1 = tblsholi2 = tbleholi2 = 0;
			// Every weekday button goes back to black before the rows read below mark the weekdays
			// that have stored times in red.
			for (int i = 0; i < 7; i++) {
				tglweek[i].setForeground(new java.awt.Color(0, 0, 0));
			}

			rsNoWorkTime = dbNoWorkTime.readSequential(sqlQuery, "Kaigo5121");
			// Loops while the helper returns a row; readNext returning null ends the loop.
			while (rsNoWorkTime != null) {

				// week is stored 1-based, with 8 used for the 祝祭日 row by updateRtn, and weekno is
				// the row index 0 to 5. For week 3, weekno 2 the times land in tblstime1[2][2] and
				// the matching cells.
				ix1 = rsNoWorkTime.getInt("week") - 1;
				ix2 = rsNoWorkTime.getInt("weekno");
				if (ix1 < 7) {
					tblchkweek[ix1][ix2] = 1;

					tblstime1[ix1][ix2] = rsNoWorkTime.getInt("stime1");
					tbletime1[ix1][ix2] = rsNoWorkTime.getInt("etime1");
					tblstime2[ix1][ix2] = rsNoWorkTime.getInt("stime2");
					tbletime2[ix1][ix2] = rsNoWorkTime.getInt("etime2");

					// A weekday with at least one stored row gets a red label.
					tglweek[ix1].setForeground(new java.awt.Color(255, 0, 0));
				} else {

					// A week value of 8 or more goes to the 祝祭日 values, and a later such row
					// overwrites an earlier one.
					tblchkholi = 1;

					tblsholi1 = rsNoWorkTime.getInt("stime1");
					tbleholi1 = rsNoWorkTime.getInt("etime1");
					tblsholi2 = rsNoWorkTime.getInt("stime2");
					tbleholi2 = rsNoWorkTime.getInt("etime2");

				}

				rsNoWorkTime = dbNoWorkTime.readNext("Kaigo5121");
			}

			// Shows weekday 0 after loading, so savweek and the gmn arrays match.
			savweek = 0;
			setDisplay(savweek);

		} catch (Exception e) {

			StackTraceElement[] st = e.getStackTrace();
			String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": "
					+ e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
		} finally {

			// noWorkTimeデータベース接続のクローズ
			dbNoWorkTime.closeDB("Kaigo5121");

			// 接続のクローズ
			cnSQLite.closeCN();
		}
	}

	// カインドコンボボックスのライン入れ替え
	private void setCmbkind(int p_facility, int p_carelevel) {

		// カインドコンボエリアの呼び出し
		KaigoComboData.DtCmbkindData dtCmbkindData = kaigoComboData.getCmbkindData("cmb", p_facility, p_carelevel);

		// カインドコンボエリアの取得
		arykindid = dtCmbkindData.getSavid();
		// Every call in this class passes 0 for p_carelevel; only the facility changes the list.
		arykindname = dtCmbkindData.getSavname();

		// カインドコンボボックスの生成
		cmbgroup1.removeAllItems();
		// All five combos get the same list in the same order, so one rule maps any combo's index
		// to arykindid.
		cmbgroup2.removeAllItems();
		cmbgroup3.removeAllItems();
		cmbgroup4.removeAllItems();
		cmbgroup5.removeAllItems();
		for (int i = 0; i < arykindid.length; i++) {

			cmbgroup1.addItem(arykindname[i]);
			cmbgroup2.addItem(arykindname[i]);
			cmbgroup3.addItem(arykindname[i]);
			cmbgroup4.addItem(arykindname[i]);
			cmbgroup5.addItem(arykindname[i]);
		}

	}

	/**
	 * ボタンのアクティブ制御
	 *
	 * @param p_grp 処理モード
	 *
	 */
	private void setGroup(String p_grp) {

		// Add and modify modes unlock every control.
		if (p_grp.equals("add") || p_grp.equals("mdy")) {
			// ボタンの表示設定
			btnend.setEnabled(true);
			btncan.setEnabled(true);
			btnupt.setEnabled(true);

			// 各項目の表示設定
			cmbsgen.setEnabled(true);
			cmbegen.setEnabled(true);

			cmbsex.setEnabled(true);
			cmbgroup1.setEnabled(true);
			cmbgroup2.setEnabled(true);
			cmbgroup3.setEnabled(true);
			cmbgroup4.setEnabled(true);
			cmbgroup5.setEnabled(true);
			rdo1.setEnabled(true);
			rdo2.setEnabled(true);

			txtname1.setFocusable(true);
			txtname2.setFocusable(true);
			txtkana1.setFocusable(true);
			txtkana2.setFocusable(true);

			txtsyy.setFocusable(true);
			txtsmm.setFocusable(true);
			txtsdd.setFocusable(true);
			txteyy.setFocusable(true);
			txtemm.setFocusable(true);
			txtedd.setFocusable(true);

			txtzip.setFocusable(true);
			txtaddr1.setFocusable(true);
			txtaddr2.setFocusable(true);
			txttel.setFocusable(true);
			txtfax.setFocusable(true);
			txtmail.setFocusable(true);
			txtmemo.setFocusable(true);

			for (int i = 0; i < 7; i++) {
				tglweek[i].setFocusable(true);
				tglweek[i].setEnabled(true);
			}
			for (int i = 0; i < 6; i++) {
				chkweek[i].setEnabled(true);

				// Time fields are enabled only for ticked rows; unticked rows stay disabled.
				if (chkweek[i].isSelected()) {
					txtsweek1[i].setEnabled(true);
					txteweek1[i].setEnabled(true);
					txtsweek2[i].setEnabled(true);
					txteweek2[i].setEnabled(true);
				}

			}

			chkholi.setEnabled(true);
			if (chkholi.isSelected()) {
				txtsholi1.setEnabled(true);
				txteholi1.setEnabled(true);
				txtsholi2.setEnabled(true);
				txteholi2.setEnabled(true);
			}

			// Redisplays the saved weekday so the time fields' enabled states follow the stored
			// ticks.
			setDisplay(savweek);

			// 選択中の曜日ボタンを押下状態にする
			tglweek[savweek].setSelected(true);

			// 画面表示時に最初にフォーカスするオブジェクト
			txtname1.requestFocus(true);
		}

		// Delete mode shows the record read-only but keeps the update button, which performs the
		// delete; cancel is disabled.
		if (p_grp.equals("del")) {

			btnend.setEnabled(true);
			btncan.setEnabled(false);
			btnupt.setEnabled(true);

			cmbsgen.setEnabled(false);
			cmbegen.setEnabled(false);

			cmbsex.setEnabled(false);
			cmbgroup1.setEnabled(false);
			cmbgroup2.setEnabled(false);
			cmbgroup3.setEnabled(false);
			cmbgroup4.setEnabled(false);
			cmbgroup5.setEnabled(false);
			rdo1.setEnabled(false);
			rdo2.setEnabled(false);

			txtname1.setFocusable(false);
			txtname2.setFocusable(false);
			txtkana1.setFocusable(false);
			txtkana2.setFocusable(false);

			txtsyy.setFocusable(false);
			txtsmm.setFocusable(false);
			txtsdd.setFocusable(false);
			txteyy.setFocusable(false);
			txtemm.setFocusable(false);
			txtedd.setFocusable(false);

			txtzip.setFocusable(false);
			txtaddr1.setFocusable(false);
			txtaddr2.setFocusable(false);
			txttel.setFocusable(false);
			txtfax.setFocusable(false);
			txtmail.setFocusable(false);
			txtmemo.setFocusable(false);

			for (int i = 0; i < 7; i++) {
				tglweek[i].setEnabled(false);
			}
			for (int i = 0; i < 6; i++) {
				chkweek[i].setEnabled(false);

				// Time fields are made unfocusable, which is the property the picker listeners
				// test before opening.
				txtsweek1[i].setFocusable(false);
				txteweek1[i].setFocusable(false);
				txtsweek2[i].setFocusable(false);
				txteweek2[i].setFocusable(false);
			}

			chkholi.setEnabled(false);

			txtsholi1.setFocusable(false);
			txteholi1.setFocusable(false);
			txtsholi2.setFocusable(false);
			txteholi2.setFocusable(false);

		}

		// After a successful save only the return button stays active, so the record cannot be
		// written twice from the same dialog.
		if (p_grp.equals("rtn")) {

			btnend.setEnabled(true);
			btncan.setEnabled(false);
			btnupt.setEnabled(false);

			cmbsgen.setEnabled(false);
			cmbegen.setEnabled(false);

			cmbsex.setEnabled(false);
			cmbgroup1.setEnabled(false);
			cmbgroup2.setEnabled(false);
			cmbgroup3.setEnabled(false);
			cmbgroup4.setEnabled(false);
			cmbgroup5.setEnabled(false);
			rdo1.setEnabled(false);
			rdo2.setEnabled(false);

			txtname1.setFocusable(false);
			txtname2.setFocusable(false);
			txtkana1.setFocusable(false);
			txtkana2.setFocusable(false);

			txtsyy.setFocusable(false);
			txtsmm.setFocusable(false);
			txtsdd.setFocusable(false);
			txteyy.setFocusable(false);
			txtemm.setFocusable(false);
			txtedd.setFocusable(false);

			txtzip.setFocusable(false);
			txtaddr1.setFocusable(false);
			txtaddr2.setFocusable(false);
			txttel.setFocusable(false);
			txtfax.setFocusable(false);
			txtmail.setFocusable(false);
			txtmemo.setFocusable(false);

			for (int i = 0; i < 7; i++) {
				tglweek[i].setEnabled(false);
			}
			for (int i = 0; i < 6; i++) {
				chkweek[i].setEnabled(false);

				txtsweek1[i].setFocusable(false);
				txteweek1[i].setFocusable(false);
				txtsweek2[i].setFocusable(false);
				txteweek2[i].setFocusable(false);
			}

			chkholi.setEnabled(false);

			txtsholi1.setFocusable(false);
			txteholi1.setFocusable(false);
			txtsholi2.setFocusable(false);
			txteholi2.setFocusable(false);

		}
	}

	/**
	 * Indexes 0 to 5 clear a week row's text and 7 the 祝祭日 row; the gmn minutes are left as they
	 * were.
	 */
	private void clearTime(int ix) {

		if (ix < 7) {
			txtsweek1[ix].setText("");
			txteweek1[ix].setText("");
			txtsweek2[ix].setText("");
			txteweek2[ix].setText("");
		} else {
			txtsholi1.setText("");
			txteholi1.setText("");
			txtsholi2.setText("");
			txteholi2.setText("");
		}
	}

	// 画面表示
	private void setDisplay(int p_week) {

		// The label starts black and turns red below if any ticked row of this weekday has a
		// non-empty range.
		tglweek[p_week].setForeground(new java.awt.Color(0, 0, 0));
		tglweek[p_week].setSelected(true);

		for (int j = 0; j < 6; j++) {

			// Ticked rows copy their minutes from the tbl arrays into the gmn arrays; unticked
			// rows are disabled and blanked.
			if (tblchkweek[p_week][j] == 1) {

				chkweek[j].setSelected(true);

				txtsweek1[j].setEnabled(true);
				txteweek1[j].setEnabled(true);
				txtsweek2[j].setEnabled(true);
				txteweek2[j].setEnabled(true);

				// 配列を格納
				gmnstime1[j] = tblstime1[p_week][j];
				gmnetime1[j] = tbletime1[p_week][j];
				gmnstime2[j] = tblstime2[p_week][j];
				gmnetime2[j] = tbletime2[p_week][j];

				// A range whose start and end are both 0 is shown empty.
				if (gmnstime1[j] == 0 && gmnetime1[j] == 0) {
					txtsweek1[j].setText("");
					txteweek1[j].setText("");
				} else {

					// 配列を画面表示
					String wrkstime = "";
					// A start of 0 with a non-zero end is shown as "00:00" directly; other values
					// go through setTime.minutetotime.
					if (gmnstime1[j] == 0) {
						wrkstime = "00:00";
					} else {
						wrkstime = setTime.minutetotime(gmnstime1[j]);
					}
					txtsweek1[j].setText(wrkstime);
					String wrketime = setTime.minutetotime(gmnetime1[j]);
					txteweek1[j].setText(wrketime);
					tglweek[p_week].setForeground(new java.awt.Color(255, 0, 0));
				}

				if (gmnstime2[j] == 0 && gmnetime2[j] == 0) {
					txtsweek2[j].setText("");
					txteweek2[j].setText("");
				} else {

					// 配列を画面表示
					String wrkstime = setTime.minutetotime(gmnstime2[j]);
					// Range 2 converts both ends with minutetotime, including a start of 0.
					txtsweek2[j].setText(wrkstime);
					String wrketime = setTime.minutetotime(gmnetime2[j]);
					txteweek2[j].setText(wrketime);
					tglweek[p_week].setForeground(new java.awt.Color(255, 0, 0));
				}

			} else {

				chkweek[j].setSelected(false);

				txtsweek1[j].setEnabled(false);
				txteweek1[j].setEnabled(false);
				txtsweek2[j].setEnabled(false);
				txteweek2[j].setEnabled(false);

				txtsweek1[j].setText("");
				txteweek1[j].setText("");
				txtsweek2[j].setText("");
				txteweek2[j].setText("");
			}
		}

		// The 祝祭日 row follows the same display rules but does not change any weekday label.
		if (tblchkholi == 1) {

			chkholi.setSelected(true);

			txtsholi1.setEnabled(true);
			txteholi1.setEnabled(true);
			txtsholi2.setEnabled(true);
			txteholi2.setEnabled(true);

			// 配列を格納
			gmnsholi1 = tblsholi1;
			gmneholi1 = tbleholi1;
			gmnsholi2 = tblsholi2;
			gmneholi2 = tbleholi2;

			if (gmnsholi1 == 0 && gmneholi1 == 0) {
				txtsholi1.setText("");
				txteholi1.setText("");
			} else {

				// 配列を画面表示
				String wrkstime = "";
				if (gmnsholi1 == 0) {
					wrkstime = "00:00";
				} else {
					wrkstime = setTime.minutetotime(gmnsholi1);
				}
				txtsholi1.setText(wrkstime);
				String wrketime = setTime.minutetotime(gmneholi1);
				txteholi1.setText(wrketime);
			}

			if (gmnsholi2 == 0 && gmneholi2 == 0) {
				txtsholi2.setText("");
				txteholi2.setText("");
			} else {

				// 配列を画面表示
				String wrkstime = setTime.minutetotime(gmnsholi2);
				txtsholi2.setText(wrkstime);
				String wrketime = setTime.minutetotime(gmneholi2);
				txteholi2.setText(wrketime);
			}

		} else {

			chkholi.setSelected(false);

			txtsholi1.setEnabled(false);
			txteholi1.setEnabled(false);
			txtsholi2.setEnabled(false);
			txteholi2.setEnabled(false);

			txtsholi1.setText("");
			txteholi1.setText("");
			txtsholi2.setText("");
			txteholi2.setText("");

		}
	}

	// 画面の内容を配列に格納
	private void setTable(int p_week) {

		// Only index p_week is written, so callers must pass the weekday whose values the gmn
		// arrays hold, which is savweek.
		int ixi = p_week;
		for (int j = 0; j < 6; j++) {

			// 週のチェック
			if (chkweek[j].isSelected()) {

				// 配列を格納
				tblchkweek[ixi][j] = 1;
				tblstime1[ixi][j] = gmnstime1[j];
				tbletime1[ixi][j] = gmnetime1[j];
				tblstime2[ixi][j] = gmnstime2[j];
				tbletime2[ixi][j] = gmnetime2[j];

			} else {
				// 配列を格納
				tblchkweek[ixi][j] = 0;
				// Unticked rows are zeroed, so updateRtn's all-zero test skips them and no row is
				// stored for them.
				tblstime1[ixi][j] = 0;
				tbletime1[ixi][j] = 0;
				tblstime2[ixi][j] = 0;
				tbletime2[ixi][j] = 0;
			}
		}

		// The 祝祭日 row is saved the same way, zeroed when unticked.
		if (chkholi.isSelected()) {
			// 配列を格納
			tblchkholi = 1;
			tblsholi1 = gmnsholi1;
			tbleholi1 = gmneholi1;
			tblsholi2 = gmnsholi2;
			tbleholi2 = gmneholi2;
		} else {
			// 配列を格納
			tblchkholi = 0;
			tblsholi1 = 0;
			tbleholi1 = 0;
			tblsholi2 = 0;
			tbleholi2 = 0;
		}

	}

	/**
	 * rtnCodeをマッピングする
	 *
	 * @param p_obj KaigoItemCheckのオブジェクト
	 *
	 */
	private boolean setRtnCode(KaigoItemCheck p_obj) {

		// Puts a failed check's message on lblmsg and returns the check's result code; a passing
		// check leaves the label as it is.
		boolean rtncode = true;
		if (p_obj.getRtncode() == false) {

			// エラーメッセージのセット
			lblmsg.setText(p_obj.getErrmsg());

			rtncode = false;
		}
		return rtncode;
	}

	/**
	 * 姓名のチェック（必須、文字数）
	 *
	 * @param なし
	 * @return true=正常,false=異常
	 */
	private boolean chkName1() {

		// エラーメッセージの消去
		lblmsg.setText("");

		// KaigoItemCheck.javaにオブジェクトの宣言
		kaigoItemCheck = kaigoItemCheck.checkname(txtname1.getText(), true);

		// Name 1 is required (true flag); failure leaves the message on lblmsg for chkItem.
		if (!setRtnCode(kaigoItemCheck)) {
			return false;
		}

		return true;
	}

	/**
	 * 姓名のチェック（任意、文字数）
	 *
	 * @param なし
	 * @return true=正常,false=異常
	 */
	private boolean chkName2() {

		// エラーメッセージの消去
		lblmsg.setText("");

		// KaigoItemCheck.javaにオブジェクトの宣言
		kaigoItemCheck = kaigoItemCheck.checkname(txtname2.getText(), false);

		if (!setRtnCode(kaigoItemCheck)) {
			return false;
		}

		return true;
	}

	/**
	 * 同姓・同名の重複チェック
	 *
	 * @param なし
	 * @return true=正常,false=異常
	 */
	private boolean chkExists() {

		// エラーメッセージの消去
		lblmsg.setText("");

		// There is no catch here, so a database exception passes to the caller after the finally
		// block closes the connection.
		try {
			// DB接続
			cnSQLite = new CnSQLite();
			dbHelp = new DbHelp();
			rsHelp = null;

			// 同姓・同名を検索

			sqlQuery = "";
			sqlQuery += " SELECT";
			sqlQuery += " *";
			sqlQuery += " FROM";
			sqlQuery += " helptbl AS help";
			sqlQuery += " WHERE";
			// Excludes the record's own id so an unchanged name passes; with tblid 0 every row is
			// compared.
			sqlQuery += "     id != " + tblid;
			// 文字列リテラル内の ' をエスケープ
			sqlQuery += " AND name1 = '" + txtname1.getText().replace("'", "''") + "'";
			sqlQuery += " AND name2 = '" + txtname2.getText().replace("'", "''") + "'";

			rsHelp = dbHelp.readSequential(sqlQuery, "Kaigo5121");
			// Null means no other row has both names.
			if (rsHelp == null) {

				return true;
			} else {
				// Any other row with both names equal blocks the save.
				lblmsg.setText("同姓同名の人が存在します。");
				txtname1.requestFocus();
			}

		} finally {

			// Helpデータベース接続のクローズ
			dbHelp.closeDB("Kaigo5121");

			// 接続のクローズ
			cnSQLite.closeCN();
		}

		return false;
	}

	/**
	 * 姓名カナのチェック（必須、文字数）
	 *
	 * @param なし
	 * @return true=正常,false=異常
	 */
	private boolean chkKana1() {

		// エラーメッセージの消去
		lblmsg.setText("");

		// KaigoItemCheck.javaにオブジェクトの宣言
		kaigoItemCheck = kaigoItemCheck.checkkana(txtkana1.getText(), true);

		// Kana 1 is required; its result comes straight from setRtnCode.
		return setRtnCode(kaigoItemCheck);
	}

	/**
	 * 姓名カナのチェック（任意、文字数）
	 *
	 * @param なし
	 * @return true=正常,false=異常
	 */
	private boolean chkKana2() {

		// エラーメッセージの消去
		lblmsg.setText("");

		// KaigoItemCheck.javaにオブジェクトの宣言
		kaigoItemCheck = kaigoItemCheck.checkkana(txtkana2.getText(), false);

		return setRtnCode(kaigoItemCheck);
	}

	/**
	 * 利用開始日元号のチェック（任意）
	 *
	 * @param なし
	 * @return true=正常,false=異常
	 */
	private boolean chkSgen() {

		// エラーメッセージの消去
		lblmsg.setText("");

		// Passes when all three start fields are empty or an entry other than index 0 is chosen,
		// returning the result the previous check left in kaigoItemCheck; within chkItem that is
		// chkKana2's passing result.
		if ((txtsyy.getText().length() == 0 && txtsmm.getText().length() == 0
				&& txtsdd.getText().length() == 0) || cmbsgen.getSelectedIndex() != 0) {
			return setRtnCode(kaigoItemCheck);
		}

		// Index 0 with any date part typed is an error.
		kaigoItemCheck.setErrmsg("利用開始元号を選択してください。");
		kaigoItemCheck.setRtncode(false);
		return setRtnCode(kaigoItemCheck);
	}

	/**
	 * 利用開始日年のチェック（任意）
	 *
	 * @param なし
	 * @return true=正常,false=異常
	 */
	private boolean chkSyy() {

		// エラーメッセージの消去
		lblmsg.setText("");

		// KaigoItemCheck.javaにオブジェクトの宣言
		kaigoItemCheck = kaigoItemCheck.checkyear(txtsyy.getText(), false);

		// Year, month and day are each checked alone as optional; chkSymd checks whether they form
		// a real date.
		return setRtnCode(kaigoItemCheck);
	}

	/**
	 * 利用開始日月のチェック（任意）
	 *
	 * @param なし
	 * @return true=正常,false=異常
	 */
	private boolean chkSmm() {

		// エラーメッセージの消去
		lblmsg.setText("");

		// KaigoItemCheck.javaにオブジェクトの宣言
		kaigoItemCheck = kaigoItemCheck.checkmonth(txtsmm.getText(), false);

		return setRtnCode(kaigoItemCheck);
	}

	/**
	 * 利用開始日日のチェック（任意）
	 *
	 * @param なし
	 * @return true=正常,false=異常
	 */
	private boolean chkSdd() {

		// エラーメッセージの消去
		lblmsg.setText("");

		// KaigoItemCheck.javaにオブジェクトの宣言
		kaigoItemCheck = kaigoItemCheck.checkdate(txtsdd.getText(), false);

		return setRtnCode(kaigoItemCheck);
	}

	/**
	 * 利用開始日の整合チェック（任意）
	 *
	 * @param なし
	 * @return true=正常,false=異常
	 */
	private boolean chkSymd() {

		// A non-lenient calendar rejects out-of-range fields such as day 31 of month 4 when
		// getTime is called.
		Calendar cal = Calendar.getInstance();
		cal.setLenient(false);

		int wrkgen = 0;
		wrkgen = cmbsgen.getSelectedIndex();

		// Empty fields count as 0.
		int wrkyy = 0;
		if (txtsyy.getText().length() != 0)
			wrkyy = Integer.parseInt(txtsyy.getText());
		int wrkmm = 0;
		if (txtsmm.getText().length() != 0)
			wrkmm = Integer.parseInt(txtsmm.getText());
		int wrkdd = 0;
		if (txtsdd.getText().length() != 0)
			wrkdd = Integer.parseInt(txtsdd.getText());

		// All three parts zero means no start date, which passes.
		if (wrkyy == 0 && wrkmm == 0 && wrkdd == 0) {
			kaigoItemCheck.setErrmsg("");
			kaigoItemCheck.setRtncode(true);
			return setRtnCode(kaigoItemCheck);
		}

		// Some but not all parts filled fails.
		if (txtsyy.getText().length() == 0 || txtsmm.getText().length() == 0 || txtsdd.getText().length() == 0) {
			kaigoItemCheck.setErrmsg("年月日の入力に誤りがあります。");
			kaigoItemCheck.setRtncode(false);
			return setRtnCode(kaigoItemCheck);
		}

		int ix = wrkgen;
		// The stored year is the chosen entry's arycalc plus the typed year, so an offset of 2018
		// and a year of 5 give 2023.
		wrkyy = arycalc[ix] + Integer.parseInt(txtsyy.getText());
		wrkmm = Integer.parseInt(txtsmm.getText());
		wrkdd = Integer.parseInt(txtsdd.getText());
		// Calendar months are 0-based, so month 4 is passed as 3.
		cal.set(wrkyy, wrkmm - 1, wrkdd);
		try {
			// getTime forces the field check and throws IllegalArgumentException for an impossible
			// date.
			cal.getTime();
		} catch (IllegalArgumentException e) {
			kaigoItemCheck.setErrmsg("年月日の入力に誤りがあります。");
			kaigoItemCheck.setRtncode(false);
			return setRtnCode(kaigoItemCheck);
		}

		kaigoItemCheck.setErrmsg("");
		kaigoItemCheck.setRtncode(true);
		return setRtnCode(kaigoItemCheck);
	}

	/**
	 * 利用終了日元号のチェック（任意）
	 *
	 * @param なし
	 * @return true=正常,false=異常
	 */
	private boolean chkEgen() {

		// エラーメッセージの消去
		lblmsg.setText("");

		// The end date follows the same rules as the start date.
		if ((txteyy.getText().length() == 0 && txtemm.getText().length() == 0
				&& txtedd.getText().length() == 0) || cmbegen.getSelectedIndex() != 0) {
			return setRtnCode(kaigoItemCheck);
		}

		kaigoItemCheck.setErrmsg("利用終了元号を選択してください。");
		kaigoItemCheck.setRtncode(false);
		return setRtnCode(kaigoItemCheck);
	}

	/**
	 * 利用終了日年のチェック（任意）
	 *
	 * @param なし
	 * @return true=正常,false=異常
	 */
	private boolean chkEyy() {

		// エラーメッセージの消去
		lblmsg.setText("");

		// KaigoItemCheck.javaにオブジェクトの宣言
		kaigoItemCheck = kaigoItemCheck.checkyear(txteyy.getText(), false);

		return setRtnCode(kaigoItemCheck);
	}

	/**
	 * 利用終了日月のチェック（任意）
	 *
	 * @param なし
	 * @return true=正常,false=異常
	 */
	private boolean chkEmm() {

		// エラーメッセージの消去
		lblmsg.setText("");

		// KaigoItemCheck.javaにオブジェクトの宣言
		kaigoItemCheck = kaigoItemCheck.checkmonth(txtemm.getText(), false);

		return setRtnCode(kaigoItemCheck);
	}

	/**
	 * 利用終了日日のチェック（任意）
	 *
	 * @param なし
	 * @return true=正常,false=異常
	 */
	private boolean chkEdd() {

		// エラーメッセージの消去
		lblmsg.setText("");

		// KaigoItemCheck.javaにオブジェクトの宣言
		kaigoItemCheck = kaigoItemCheck.checkdate(txtedd.getText(), false);

		return setRtnCode(kaigoItemCheck);
	}

	/**
	 * 利用終了日の整合チェック（任意）
	 *
	 * @param なし
	 * @return true=正常,false=異常
	 */
	private boolean chkEymd() {

		// Same validation as chkSymd, using the end date combo and fields.
		Calendar cal = Calendar.getInstance();
		cal.setLenient(false);

		int wrkgen = 0;
		wrkgen = cmbegen.getSelectedIndex();

		int wrkyy = 0;
		if (txteyy.getText().length() != 0)
			wrkyy = Integer.parseInt(txteyy.getText());
		int wrkmm = 0;
		if (txtemm.getText().length() != 0)
			wrkmm = Integer.parseInt(txtemm.getText());
		int wrkdd = 0;
		if (txtedd.getText().length() != 0)
			wrkdd = Integer.parseInt(txtedd.getText());

		if (wrkyy == 0 && wrkmm == 0 && wrkdd == 0) {
			kaigoItemCheck.setErrmsg("");
			kaigoItemCheck.setRtncode(true);
			return setRtnCode(kaigoItemCheck);
		}

		if (txteyy.getText().length() == 0 || txtemm.getText().length() == 0 || txtedd.getText().length() == 0) {
			kaigoItemCheck.setErrmsg("年月日の入力に誤りがあります。");
			kaigoItemCheck.setRtncode(false);
			return setRtnCode(kaigoItemCheck);
		}

		int ix = wrkgen;
		wrkyy = arycalc[ix] + Integer.parseInt(txteyy.getText());
		wrkmm = Integer.parseInt(txtemm.getText());
		wrkdd = Integer.parseInt(txtedd.getText());
		cal.set(wrkyy, wrkmm - 1, wrkdd);
		try {
			cal.getTime();
		} catch (IllegalArgumentException e) {
			txtsyy.requestFocus();
			kaigoItemCheck.setErrmsg("年月日の入力に誤りがあります。");
			kaigoItemCheck.setRtncode(false);
			return setRtnCode(kaigoItemCheck);
		}

		kaigoItemCheck.setErrmsg("");
		kaigoItemCheck.setRtncode(true);
		return setRtnCode(kaigoItemCheck);
	}

	/**
	 * 〒のチェック（任意）
	 *
	 * @param なし
	 * @return true=正常,false=異常
	 */
	private boolean chkZip() {

		// エラーメッセージの消去
		lblmsg.setText("");

		// KaigoItemCheck.javaにオブジェクトの宣言
		kaigoItemCheck = kaigoItemCheck.checkzip(txtzip.getText(), false);

		// The postal code is optional and checked by KaigoItemCheck.checkzip.
		return setRtnCode(kaigoItemCheck);
	}

	/**
	 * 住所１のチェック（任意）
	 *
	 * @param なし
	 * @return true=正常,false=異常
	 */
	private boolean chkAddr1() {

		// エラーメッセージの消去
		lblmsg.setText("");

		// KaigoItemCheck.javaにオブジェクトの宣言
		kaigoItemCheck = kaigoItemCheck.checkaddr1(txtaddr1.getText(), false);

		return setRtnCode(kaigoItemCheck);
	}

	/**
	 * 住所２のチェック（任意：KaigoItemCheckで指定）
	 *
	 * @param なし
	 * @return true=正常,false=異常
	 */
	private boolean chkAddr2() {

		// エラーメッセージの消去
		lblmsg.setText("");

		// KaigoItemCheck.javaにオブジェクトの宣言
		kaigoItemCheck = kaigoItemCheck.checkaddr2(txtaddr2.getText(), false);

		return setRtnCode(kaigoItemCheck);
	}

	/**
	 * 電話番号のチェック（任意）
	 *
	 * @param なし
	 * @return true=正常,false=異常
	 */
	private boolean chkTel() {

		// エラーメッセージの消去
		lblmsg.setText("");

		// KaigoItemCheck.javaにオブジェクトの宣言
		kaigoItemCheck = kaigoItemCheck.checktel(txttel.getText(), false);

		return setRtnCode(kaigoItemCheck);
	}

	/**
	 * ＦＡＸのチェック（任意）
	 *
	 * @param なし
	 * @return true=正常,false=異常
	 */
	private boolean chkFax() {

		// エラーメッセージの消去
		lblmsg.setText("");

		// KaigoItemCheck.javaにオブジェクトの宣言
		kaigoItemCheck = kaigoItemCheck.checktel(txtfax.getText(), false);

		// The fax number uses the same checktel rules as the phone number.
		return setRtnCode(kaigoItemCheck);
	}

	/**
	 * メールのチェック（任意）
	 *
	 * @param なし
	 * @return true=正常,false=異常
	 */
	private boolean chkEmail() {

		// エラーメッセージの消去
		lblmsg.setText("");

		// KaigoItemCheck.javaにオブジェクトの宣言
		kaigoItemCheck = kaigoItemCheck.checkmail(txtmail.getText(), false);

		return setRtnCode(kaigoItemCheck);
	}

	/**
	 * メモのチェック（任意：KaigoItemCheckで指定）
	 *
	 * @param なし
	 * @return true=正常,false=異常
	 */
	private boolean chkMemo() {

		// エラーメッセージの消去
		lblmsg.setText("");

		// KaigoItemCheck.javaにオブジェクトの宣言
		kaigoItemCheck = kaigoItemCheck.checkmemo(txtmemo.getText(), false);

		return setRtnCode(kaigoItemCheck);
	}

	/**
	 * 各項目の整合チェック
	 *
	 * @param なし
	 * @return true=正常,false=異常
	 */
	private boolean chkItem() {

		// エラーメッセージの消去
		lblmsg.setText("");

		// Checks run in a fixed order and stop at the first failure, moving focus to the field
		// concerned; the failing check has already put its message on lblmsg.
		if (!chkName1()) {
			txtname1.requestFocus();
			return false;
		}
		if (!chkName2()) {
			txtname2.requestFocus();
			return false;
		}

		// This queries the database on every call, including each Enter press and each weekday
		// switch.
		if (!chkExists()) {
			txtname1.requestFocus();
			return false;
		}

		if (!chkKana1()) {
			txtkana1.requestFocus();
			return false;
		}
		if (!chkKana2()) {
			txtkana2.requestFocus();
			return false;
		}

		// The start date checks run only after the names pass, and the end date checks only after
		// the start date passes.
		if (!chkSgen()) {
			txtsyy.requestFocus();
			return false;
		}
		if (!chkSyy()) {
			txtsyy.requestFocus();
			return false;
		}
		if (!chkSmm()) {
			txtsmm.requestFocus();
			return false;
		}
		if (!chkSdd()) {
			txtsdd.requestFocus();
			return false;
		}
		if (!chkSymd()) {
			txtsyy.requestFocus();
			return false;
		}

		if (!chkEgen()) {
			txteyy.requestFocus();
			return false;
		}
		if (!chkEyy()) {
			txteyy.requestFocus();
			return false;
		}
		if (!chkEmm()) {
			txtemm.requestFocus();
			return false;
		}
		if (!chkEdd()) {
			txtedd.requestFocus();
			return false;
		}
		if (!chkEymd()) {
			txteyy.requestFocus();
			return false;
		}

		if (!chkZip()) {
			txtzip.requestFocus();
			return false;
		}
		if (!chkAddr1()) {
			txtaddr1.requestFocus();
			return false;
		}
		if (!chkAddr2()) {
			txtaddr2.requestFocus();
			return false;
		}
		if (!chkTel()) {
			txttel.requestFocus();
			return false;
		}
		if (!chkFax()) {
			txtfax.requestFocus();
			return false;
		}

		if (!chkEmail()) {
			txtmail.requestFocus();
			return false;
		}
		if (!chkMemo()) {
			txtmemo.requestFocus();
			return false;
		}

		// 毎週のチェックと各週のチェックの重複をチェック
		if (chkweek[0].isSelected()) {
			for (int i = 1; i < 6; i++) {
				if (chkweek[i].isSelected()) {
					lblmsg.setText("毎週のチェックと各週のチェックが重複しています。");
					return false;
				}
			}
		}

		int wrkstime1 = 0;
		int wrketime1 = 0;
		int wrkstime2 = 0;
		int wrketime2 = 0;

		// Only the six rows of the weekday on screen are tested, since the others were tested when
		// they were left; the 祝祭日 row is not tested here.
		for (int i = 0; i < 6; i++) {

			// チェックされた週の時間のチェック
			if (chkweek[i].isSelected()) {

				wrkstime1 = 0;
				wrketime1 = 0;
				wrkstime2 = 0;
				wrketime2 = 0;

				if (gmnstime1[i] != 0) {
					wrkstime1 = gmnstime1[i];
				}
				if (gmnetime1[i] != 0) {
					wrketime1 = gmnetime1[i];
				}
				if (gmnstime2[i] != 0) {
					wrkstime2 = gmnstime2[i];
				}
				if (gmnetime2[i] != 0) {
					wrketime2 = gmnetime2[i];
				}

				// A start later than its end fails; for example, a range from 600 to 540 minutes.
				if (wrkstime1 > wrketime1) {
					lblmsg.setText("開始時間１と終了時間１との大小関係がおかしい。");
					return false;
				}

				if (wrkstime2 > wrketime2) {
					lblmsg.setText("開始時間２と終了時間２との大小関係がおかしい。");
					return false;
				}

				// A ticked row needs range 1: a row with no range, or with range 2 only, fails.
				if (wrkstime1 == 0 && wrketime1 == 0) {
					if (wrkstime2 == 0 && wrketime2 == 0) {
						lblmsg.setText("開始時間、終了時間を指定してください");
						return false;
					}
					if (wrkstime2 != 0 || wrketime2 != 0) {
						lblmsg.setText("開始時間１、終了時間１に指定してください");
						return false;
					}
				}
			}
		}

		return true;
	}

	/**
	 * 新規登録処理
	 *
	 * @param なし
	 * @return true=正常,false=異常
	 */
	private boolean helpInsert() {

		// Inserts the helptbl row and the time rows in one transaction; returns false after a
		// rollback on any failure.
		boolean rtnCode = false;

		// 更新日時の設定
		java.util.Date date = new java.util.Date();
		// A 17-digit timestamp to the millisecond, used for both adddate and uptdate of the new
		// row.
		SimpleDateFormat formt = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		String nowDate = formt.format(date);

		try {
			// DB接続
			cnSQLite = new CnSQLite();
			dbHelp = new DbHelp();
			dbNoWorkTime = new DbNoWorkTime();
			rsHelp = null;
			rsNoWorkTime = null;

			// Auto-commit is turned off so the later dataCommit or dataRollback decides whether
			// the writes below stay.
			cnSQLite.dataAutoCommit(false);

			// id 0 for a new row; the real key is read back after the insert.
			dbHelp.id = 0;
			dbHelp.name1 = txtname1.getText();
			dbHelp.name2 = txtname2.getText();
			dbHelp.kana1 = txtkana1.getText();
			dbHelp.kana2 = txtkana2.getText();

			dbHelp.usestart = 0;
			// A start date is stored only when an entry other than index 0 is chosen and the year
			// is filled: an offset of 2018 with year 5, month 4 and day 15 gives 20230415.
			// Otherwise 0 is stored.
			if (cmbsgen.getSelectedIndex() != 0 && txtsyy.getText().length() != 0) {
				int ix = cmbsgen.getSelectedIndex();
				int wrkyy = arycalc[ix] + Integer.parseInt(txtsyy.getText());
				int wrkmm = Integer.parseInt(txtsmm.getText());
				int wrkdd = Integer.parseInt(txtsdd.getText());
				dbHelp.usestart = wrkyy * 10000 + wrkmm * 100 + wrkdd;
			}

			dbHelp.useend = 0;
			if (cmbegen.getSelectedIndex() != 0 && txteyy.getText().length() != 0) {
				int ix = cmbegen.getSelectedIndex();
				int wrkyy = arycalc[ix] + Integer.parseInt(txteyy.getText());
				int wrkmm = Integer.parseInt(txtemm.getText());
				int wrkdd = Integer.parseInt(txtedd.getText());
				dbHelp.useend = wrkyy * 10000 + wrkmm * 100 + wrkdd;
			}

			dbHelp.sex = cmbsex.getSelectedItem().toString();
			dbHelp.zip = txtzip.getText();
			dbHelp.addr1 = txtaddr1.getText();
			dbHelp.addr2 = txtaddr2.getText();
			dbHelp.tel = txttel.getText();
			dbHelp.fax = txtfax.getText();
			dbHelp.mail = txtmail.getText();
			dbHelp.memo = txtmemo.getText();
			// Each combo index is mapped to its kind id through arykindid.
			dbHelp.ngkindid1 = arykindid[cmbgroup1.getSelectedIndex()];
			dbHelp.ngkindid2 = arykindid[cmbgroup2.getSelectedIndex()];
			dbHelp.ngkindid3 = arykindid[cmbgroup3.getSelectedIndex()];
			dbHelp.ngkindid4 = arykindid[cmbgroup4.getSelectedIndex()];
			dbHelp.ngkindid5 = arykindid[cmbgroup5.getSelectedIndex()];

			// 個人・施設のセット
			dbHelp.facility = 0;
			// 個人 stores 0 and 施設 stores 1.
			if (rdo1.isSelected()) {
				dbHelp.facility = 0;
			}
			if (rdo2.isSelected()) {
				dbHelp.facility = 1;
			}

			dbHelp.adddate = nowDate;
			dbHelp.uptdate = nowDate;

			// A failed insert rolls back and returns false without touching noworktimetbl.
			rtnCode = dbHelp.dataInsert("Kaigo5121");
			if (!rtnCode) {
				cnSQLite.dataRollback();
				return rtnCode;
			}

			// 追加した行のIDを取得

			sqlQuery = "";
			sqlQuery += " SELECT";
			sqlQuery += " id";
			sqlQuery += " FROM";
			sqlQuery += " helptbl AS help";
			sqlQuery += " WHERE";
			// last_insert_rowid() is SQLite's rowid of the latest insert on this connection, which
			// reads back the key of the row just written.
			sqlQuery += " ROWID = last_insert_rowid()";

			rsHelp = dbHelp.readSequential(sqlQuery, "Kaigo5121");
			if (rsHelp != null) {
				// tblid must be set before updateRtn, which writes it as the helpid of each time
				// row.
				tblid = rsHelp.getInt("id");
			} else {
				tblid = 0;
			}

			if (!updateRtn()) {
				cnSQLite.dataRollback();
				rtnCode = false;
				return rtnCode;
			}

			// コミット
			cnSQLite.dataCommit();
			cnSQLite.dataAutoCommit(true);
			rtnCode = true;

		} catch (Exception e) {
			// Any exception rolls back, is logged and returns false.
			cnSQLite.dataRollback();
			StackTraceElement[] st = e.getStackTrace();
			String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": "
					+ e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
			return false;
		} finally {

			// Helpデータベース接続のクローズ
			dbHelp.closeDB("Kaigo5121");

			// noWorkTimeデータベース接続のクローズ
			dbNoWorkTime.closeDB("Kaigo5121");

			// 接続のクローズ
			cnSQLite.closeCN();
		}

		return rtnCode;
	}

	/**
	 * 更新処理
	 *
	 * @param なし
	 * @return true=正常,false=異常
	 */
	private boolean helpUpdate() {

		boolean rtnCode = false;

		// 更新日時の設定
		java.util.Date date = new java.util.Date();
		SimpleDateFormat formt = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		String nowDate = formt.format(date);

		try {
			// DB接続
			cnSQLite = new CnSQLite();
			dbHelp = new DbHelp();
			dbNoWorkTime = new DbNoWorkTime();
			rsHelp = null;
			rsNoWorkTime = null;
			cnSQLite.dataAutoCommit(false);
			// Rewrites the row whose key is tblid with the form values, computed as in helpInsert.
			dbHelp.id = tblid;
			dbHelp.name1 = txtname1.getText();
			dbHelp.name2 = txtname2.getText();
			dbHelp.kana1 = txtkana1.getText();
			dbHelp.kana2 = txtkana2.getText();

			dbHelp.usestart = 0;
			if (cmbsgen.getSelectedIndex() != 0 && txtsyy.getText().length() != 0) {
				int ix = cmbsgen.getSelectedIndex();
				int wrkyy = arycalc[ix] + Integer.parseInt(txtsyy.getText());
				int wrkmm = Integer.parseInt(txtsmm.getText());
				int wrkdd = Integer.parseInt(txtsdd.getText());
				dbHelp.usestart = wrkyy * 10000 + wrkmm * 100 + wrkdd;
			}

			dbHelp.useend = 0;
			if (cmbegen.getSelectedIndex() != 0 && txteyy.getText().length() != 0) {
				int ix = cmbegen.getSelectedIndex();
				int wrkyy = arycalc[ix] + Integer.parseInt(txteyy.getText());
				int wrkmm = Integer.parseInt(txtemm.getText());
				int wrkdd = Integer.parseInt(txtedd.getText());
				dbHelp.useend = wrkyy * 10000 + wrkmm * 100 + wrkdd;
			}

			dbHelp.sex = cmbsex.getSelectedItem().toString();
			dbHelp.zip = txtzip.getText();
			dbHelp.addr1 = txtaddr1.getText();
			dbHelp.addr2 = txtaddr2.getText();
			dbHelp.tel = txttel.getText();
			dbHelp.fax = txtfax.getText();
			dbHelp.mail = txtmail.getText();
			dbHelp.memo = txtmemo.getText();
			dbHelp.ngkindid1 = arykindid[cmbgroup1.getSelectedIndex()];
			dbHelp.ngkindid2 = arykindid[cmbgroup2.getSelectedIndex()];
			dbHelp.ngkindid3 = arykindid[cmbgroup3.getSelectedIndex()];
			dbHelp.ngkindid4 = arykindid[cmbgroup4.getSelectedIndex()];
			dbHelp.ngkindid5 = arykindid[cmbgroup5.getSelectedIndex()];

			// 個人・施設のセット
			dbHelp.facility = 0;
			if (rdo1.isSelected()) {
				dbHelp.facility = 0;
			}
			if (rdo2.isSelected()) {
				dbHelp.facility = 1;
			}

			// Keeps the creation timestamp and sets the update timestamp to now.
			dbHelp.adddate = tbladddate;
			dbHelp.uptdate = nowDate;

			rtnCode = dbHelp.dataUpdate("Kaigo5121");
			if (!rtnCode) {
				cnSQLite.dataRollback();
				return rtnCode;
			}

			// updateRtn replaces all time rows of this id with the tbl arrays.
			if (!updateRtn()) {
				cnSQLite.dataRollback();
				rtnCode = false;
				return rtnCode;
			}

			// コミット
			cnSQLite.dataCommit();
			cnSQLite.dataAutoCommit(true);
			rtnCode = true;

		} catch (Exception e) {
			cnSQLite.dataRollback();
			StackTraceElement[] st = e.getStackTrace();
			String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": "
					+ e.getMessage();

			logWrite.logWrite(strLog);
			e.printStackTrace();
			return false;
		} finally {

			// Helpデータベース接続のクローズ
			dbHelp.closeDB("Kaigo5121");

			// noWorkTimeデータベース接続のクローズ
			dbNoWorkTime.closeDB("Kaigo5121");

			// 接続のクローズ
			cnSQLite.closeCN();
		}

		return rtnCode;
	}

	/**
	 * 削除処理
	 *
	 * @param なし
	 * @return true=正常,false=異常
	 */
	private boolean helpDelete() {

		boolean rtnCode = false;

		try {
			// DB接続
			cnSQLite = new CnSQLite();
			dbHelp = new DbHelp();
			dbNoWorkTime = new DbNoWorkTime();
			rsHelp = null;
			rsNoWorkTime = null;

			cnSQLite.dataAutoCommit(false);

			// The object gets the same form values as for an update before dataDelete runs.
			dbHelp.id = tblid;
			dbHelp.name1 = txtname1.getText();
			dbHelp.name2 = txtname2.getText();
			dbHelp.kana1 = txtkana1.getText();
			dbHelp.kana2 = txtkana2.getText();

			dbHelp.usestart = 0;
			if (cmbsgen.getSelectedIndex() != 0 && txtsyy.getText().length() != 0) {
				int ix = cmbsgen.getSelectedIndex();
				int wrkyy = arycalc[ix] + Integer.parseInt(txtsyy.getText());
				int wrkmm = Integer.parseInt(txtsmm.getText());
				int wrkdd = Integer.parseInt(txtsdd.getText());
				dbHelp.usestart = wrkyy * 10000 + wrkmm * 100 + wrkdd;
			}

			dbHelp.useend = 0;
			if (cmbegen.getSelectedIndex() != 0 && txteyy.getText().length() != 0) {
				int ix = cmbegen.getSelectedIndex();
				int wrkyy = arycalc[ix] + Integer.parseInt(txteyy.getText());
				int wrkmm = Integer.parseInt(txtemm.getText());
				int wrkdd = Integer.parseInt(txtedd.getText());
				dbHelp.useend = wrkyy * 10000 + wrkmm * 100 + wrkdd;
			}

			dbHelp.sex = cmbsex.getSelectedItem().toString();
			dbHelp.zip = txtzip.getText();
			dbHelp.addr1 = txtaddr1.getText();
			dbHelp.addr2 = txtaddr2.getText();
			dbHelp.tel = txttel.getText();
			dbHelp.fax = txtfax.getText();
			dbHelp.mail = txtmail.getText();
			dbHelp.memo = txtmemo.getText();
			dbHelp.ngkindid1 = arykindid[cmbgroup1.getSelectedIndex()];
			dbHelp.ngkindid2 = arykindid[cmbgroup2.getSelectedIndex()];
			dbHelp.ngkindid3 = arykindid[cmbgroup3.getSelectedIndex()];
			dbHelp.ngkindid4 = arykindid[cmbgroup4.getSelectedIndex()];
			dbHelp.ngkindid5 = arykindid[cmbgroup5.getSelectedIndex()];

			// 個人・施設のセット
			dbHelp.facility = 0;
			if (rdo1.isSelected()) {
				dbHelp.facility = 0;
			}
			if (rdo2.isSelected()) {
				dbHelp.facility = 1;
			}

			dbHelp.adddate = tbladddate;
			// Both timestamps are passed back unchanged.
			dbHelp.uptdate = tbluptdate;

			rtnCode = dbHelp.dataDelete("Kaigo5121");
			if (!rtnCode) {
				cnSQLite.dataRollback();
				return rtnCode;
			}

			// In del mode updateRtn only deletes the time rows of tblid and inserts nothing.
			if (!updateRtn()) {
				cnSQLite.dataRollback();
				rtnCode = false;
				return rtnCode;
			}

			// コミット
			cnSQLite.dataCommit();
			cnSQLite.dataAutoCommit(true);
			rtnCode = true;

		} catch (Exception e) {

			cnSQLite.dataRollback();
			StackTraceElement[] st = e.getStackTrace();
			String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": "
					+ e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
			return false;
		} finally {

			// Helpデータベース接続のクローズ
			dbHelp.closeDB("Kaigo5121");

			// noWorkTimeデータベース接続のクローズ
			dbNoWorkTime.closeDB("Kaigo5121");

			// 接続のクローズ
			cnSQLite.closeCN();
		}

		return rtnCode;
	}

	/**
	 * 更新後処理
	 *
	 * @param なし
	 * @return true=正常,false=異常
	 */
	private boolean updateRtn() throws SQLException {

		// Declared to throw SQLException; each caller's catch block rolls the transaction back.
		boolean rtnCode = false;

		// 更新日時の設定
		java.util.Date date = new java.util.Date();
		SimpleDateFormat formt = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		String nowDate = formt.format(date);

		// 非勤務日時テーブルの削除
		rtnCode = deleteWorkTime();
		if (!rtnCode) {
			return rtnCode;
		}

		if (!tblmode.equals("del")) {

			// 非勤務日時テーブルの登録
			dbNoWorkTime.id = 0;
			dbNoWorkTime.helpid = tblid;

			// i 0 to 6 are the weekdays, stored as week 1 to 7; i 7 is the 祝祭日 row, stored as week
			// 8. These are the values readWorkTime decodes.
			for (int i = 0; i < 8; i++) {
				dbNoWorkTime.week = i + 1;

				if (i < 7) {
					for (int j = 0; j < 6; j++) {
						// weekno is the row index 0 to 5.
						dbNoWorkTime.weekno = j;
						dbNoWorkTime.stime1 = tblstime1[i][j];
						dbNoWorkTime.etime1 = tbletime1[i][j];
						dbNoWorkTime.stime2 = tblstime2[i][j];
						dbNoWorkTime.etime2 = tbletime2[i][j];
						dbNoWorkTime.adddate = nowDate;
						dbNoWorkTime.uptdate = nowDate;

						// A row is stored only when at least one time is non-zero; readWorkTime
						// ticks every row it reads, so the tick itself is never stored.
						if (!(dbNoWorkTime.stime1 == 0 && dbNoWorkTime.etime1 == 0
								&& dbNoWorkTime.stime2 == 0
								&& dbNoWorkTime.etime2 == 0)) {

							rtnCode = dbNoWorkTime.dataInsert("Kaigo5121");
							// The first failed insert stops the loop and returns false, and the
							// caller rolls back.
							if (!rtnCode) {
								return rtnCode;
							}
						}
					}
				} else {
					// The 祝祭日 row is always stored with weekno 0.
					dbNoWorkTime.weekno = 0;

					dbNoWorkTime.stime1 = tblsholi1;
					dbNoWorkTime.etime1 = tbleholi1;
					dbNoWorkTime.stime2 = tblsholi2;
					dbNoWorkTime.etime2 = tbleholi2;
					dbNoWorkTime.adddate = nowDate;
					dbNoWorkTime.uptdate = nowDate;

					if (!(dbNoWorkTime.stime1 == 0 && dbNoWorkTime.etime1 == 0
							&& dbNoWorkTime.stime2 == 0
							&& dbNoWorkTime.etime2 == 0)) {

						rtnCode = dbNoWorkTime.dataInsert("Kaigo5121");
						if (!rtnCode) {
							return rtnCode;
						}
					}
				}
			}
		}

		rtnCode = true;
		return rtnCode;
	}

	// 非勤務日時テーブルの削除
	private boolean deleteWorkTime() throws SQLException {

		boolean rtnCode = false;

		// Deletes every noworktimetbl row whose helpid equals tblid, through the same dbNoWorkTime
		// helper that updateRtn uses for the inserts.
		sqlQuery = "";
		sqlQuery += " DELETE";
		sqlQuery += " FROM";
		sqlQuery += " noworktimetbl";
		sqlQuery += " WHERE";
		sqlQuery += " helpid = " + tblid;

		// A false result is returned to updateRtn, which returns it to the caller for rollback.
		rtnCode = dbNoWorkTime.dataDelete(sqlQuery, "Kaigo5121");
		if (!rtnCode) {
			return rtnCode;
		}

		rtnCode = true;
		return rtnCode;
	}

}
