/*
 * Provides a modal dialog that shows one service row and adds, copies, modifies or deletes it,
 * depending on the mode string passed in. The constructor builds the panel, loads the kind list,
 * reads the row for the given id through a LEFT JOIN of servtbl with kindtbl, and then enables or
 * disables controls for the mode. On the update button, chkItem runs the field checks in a fixed
 * order, and only when all pass does one of servInsert, servUpdate or servDelete run inside a
 * manual commit or rollback. Each database step opens its own connection and closes it in a
 * finally block.
 */
package velrerio;

import connect.CnSQLite;

import dbaccess.DbServ;
import dbaccess.DbServ_Kind;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.im.InputSubset;
import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;

import subroutine.CommonArea;
import subroutine.KaigoComboData;
import subroutine.KaigoItemCheck;
import subroutine.LogWrite;

/**
 * Built on JDialog, so the parent dialog and the modal flag come from the caller, and the back
 * button only hides the window.
 */
public class Kaigo5931 extends JDialog{
	private static final long serialVersionUID = 1L;
	private final String prgname = "Kaigo5931";				//プログラム名

	public static JFrame frame = null;

	private JPanel jPanel = null;							//パネル

	/**
	 * Rebuilt from scratch on each call to setInitial before it is passed to readSequential.
	 */
	private String sqlstat = "";
	/**
	 * Records which input last gained focus, so a focusLost handler runs its own single-field
	 * check only when the tag still matches its own field.
	 */
	private String itemname = null;

	private JButton btnend = null;							//戻るボタン
	private JButton btncan = null;							//取消ボタン
	private JButton btnupt = null;							//更新ボタン

	private JTextField txtseq = null;						//表示順番号
	private JTextField txtname = null;						//種類名
	private JComboBox<String> cmbgroup = null;				//種類グループ
	private JComboBox<String> cmbperiod = null;				//時間帯
	private JTextField txtmin = null;						//開始時刻
	private JTextField txtmax = null;						//終了時刻
	private JTextField txtpoint = null;						//点数
	private JRadioButton rdocount = null;					//加算単位・回
	private JRadioButton rdomonth = null;					//加算単位・月

// ------------------------------------------------------------------------------------------------
	private JLabel lblseq = null;							//表示順番号(ラベル)
	private JLabel lblname = null;							//種類名(ラベル)
	private JLabel lblgroup = null;							//種類グループ(ラベル)
	private JLabel lblperiod = null;						//時間帯(ラベル)
	private JLabel lbllit = null;							//"〜"
	private JLabel lblminute = null;						//"分"
	private JLabel lblpoint = null;							//点数(ラベル)
	private JLabel lblcount = null;							//加算単位(ラベル)
	private JLabel lblmsg = null;							//メッセージ(ラベル)

	private ButtonGroup group = null;

	/**
	 * Holds "add", "mdy", "del" or "cpy" from the caller; setInitial rewrites "cpy" to "add", and
	 * the update button branches on the value held here.
	 */
	private String tblmode = null;
	/**
	 * Key of the row loaded by setInitial and written by servUpdate or servDelete; it becomes 0
	 * when a copy is turned into an add.
	 */
	private int tblid = 0;
	/**
	 * This field and the tbl fields below hold the values loaded by setInitial, or zeros and empty
	 * strings when no row was returned.
	 */
	private double tblseq;
	private String tblname;
	private String tblgroup;
	private int tblperiod;
	private int tblmin;
	private int tblmax;
	private int tblpoint;
	private int tblcount;
	/**
	 * Kept so that servUpdate writes back the original add date and changes only the update date.
	 */
	private String tbladddate;

	/**
	 * Parallel to arykindname: the kind picked at combo index i is saved as arykindid[i], because
	 * the combo is built from arykindname in the same order.
	 */
	private int[] arykindid = null;
	private String[] arykindname = null;

	private CnSQLite cnSQLite;
	private DbServ_Kind dbServ_Kind;
	private DbServ dbServ;
	private ResultSet rsServ_Kind;						//Kind/Servオプジェクトの宣言

	private LogWrite logWrite = new LogWrite();
	/**
	 * Whole-number format for min, max and point: 45 shows as "45" and 0 shows as "0"; the seq
	 * format below always keeps one decimal, so 3 shows as "3.0".
	 */
	private DecimalFormat fmt = new DecimalFormat("##0");
	// 小数桁フォーマット "0.0"
	private DecimalFormat fmtseq = new DecimalFormat("##0.0");

	/**
	 * Replaced by the object each check returns, so chkKind and chkPeriod reuse whatever result
	 * the latest text check left in it.
	 */
	private KaigoItemCheck kaigoItemCheck = new KaigoItemCheck();

/**
 * p_mode selects the behaviour and p_id the servtbl row; for "cpy" the row is loaded as a template
 * and then saved as a new row.
 */
public Kaigo5931(JDialog f,String title,boolean model,String p_mode,int p_id){
	super(f,title,model);
	tblmode = p_mode;
	tblid = p_id;
	// The window is 10 pixels taller when the OS name starts with "Win".
	if (CommonArea.osName.substring(0,3).equals("Win")){
		setSize(290,270);
	}else {
		setSize(290,260);
	}
	setLocationRelativeTo(null);
	// The panel must exist before setItem adds labels and controls to it, and setItem must build
	// every control before setGroup enables or disables them.
	add(getJPanel(),null);

	// 項目(ラベル)取得メソッドの起動
	setItem();
	// グループ設定メソッドの起動
	setGroup(tblmode);
	// 結果画面表示
	setVisible(true);
}

/**
 * Uses a null layout, so every child has to be placed with setBounds.
 */
private JPanel getJPanel(){
	if (jPanel == null){
		jPanel = new JPanel();
		jPanel.setBackground(new Color(240,255,255));
		jPanel.setPreferredSize(new Dimension(280,260));
		jPanel.setLayout(null);
	}
	return jPanel;
}

/**
 * Only hides the dialog; nothing is saved, and control passes back to the modal caller.
 */
private JButton getBtnend(){
	if (btnend == null){
		btnend = new JButton();
		btnend.setBounds(180,10,80,30);
		btnend.setText("戻る");
		btnend.setFocusable(false);
		btnend.addActionListener(new java.awt.event.ActionListener(){
			public void actionPerformed(java.awt.event.ActionEvent e){
				setVisible(false);
			}
		});
	}
	return btnend;
}

/**
 * Not focusable, so clicking it leaves focus on the current text field instead of taking it over.
 */
private JButton getBtnupt(){
	if (btnupt == null){
		btnupt = new JButton();
		btnupt.setBounds(100,190,80,30);
		btnupt.setText("更新");
		btnupt.setFocusable(false);
		btnupt.addActionListener(new java.awt.event.ActionListener(){
			public void actionPerformed(java.awt.event.ActionEvent e){
				//入力項目のチェック
				itemname = "btnupt";
				// 入力項目のチェックメソッドの起動
				if (chkItem()){
					// 挿入処理のメソッドを起動
					if (tblmode.equals("add")){
						// Each successful save switches the controls to the "rtn" state, where
						// only the back button stays active, so the dialog saves at most once
						// while it is open; on failure the controls stay as they were and no
						// message is set here.
						if (servInsert()){
							// グループ設定メソッドを起動
							setGroup("rtn");
							lblmsg.setText("登録しました。");
						}
					}
					// 更新処理のメソッドを起動
					if (tblmode.equals("mdy")){
						if (servUpdate()){
							// グループ設定メソッドを起動
							setGroup("rtn");
							lblmsg.setText("更新しました。");
						}
					}
					// 削除処理のメソッドを起動
					if (tblmode.equals("del")){
						if (servDelete()){
							// グループ設定メソッドを起動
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
 * Rereads the row for the current tblid, which undoes any edits, and then reapplies the enable
 * rules for the current mode.
 */
private JButton getBtncan(){
	if (btncan == null){
		btncan = new JButton();
		btncan.setBounds(180,190,80,30);
		btncan.setText("取消");
		btncan.setForeground(Color.RED);
		btncan.setFocusable(false);
		btncan.addActionListener(new java.awt.event.ActionListener(){
			public void actionPerformed(java.awt.event.ActionEvent e){
				// リロードメソッドの起動
				setInitial();
				// グループ設定メソッドの起動
				setGroup(tblmode);
			}
		});
	}
	return btncan;
}

private JTextField getTxtseq(){
	if (txtseq == null){
		txtseq = new JTextField();
		txtseq.setBounds(100,50,50,20);
		txtseq.setHorizontalAlignment(SwingConstants.RIGHT);
		// Enter runs the whole chain of checks, not only the check for this field, and it does not
		// save.
		txtseq.addKeyListener(new KeyAdapter(){
			public void keyPressed(KeyEvent e){
				if (e.getKeyCode() == KeyEvent.VK_ENTER){
					// 入力項目のチェックメソッドの起動
					chkItem();
				}
			}
		});
		// Focus turns the field yellow and clears any character subset, so the input method is no
		// longer limited; losing focus turns it white again.
		txtseq.addFocusListener(new FocusAdapter(){
			public void focusGained(FocusEvent e){
				// 入力モードを半角英数字に変更
				txtseq.getInputContext().setCharacterSubsets(null);
				txtseq.setBackground(new Color(255,255,0));
				itemname = "txtseq";
			}
			public void focusLost(FocusEvent e){
				// 入力モードを半角英数字に変更
				txtseq.getInputContext().setCharacterSubsets(null);
				txtseq.setBackground(new Color(255,255,255));
				// If the tag has changed since this field gained focus (for example to "btnupt"),
				// the single-field check is skipped.
				if (itemname.equals("txtseq")){
					// 表示順番号のチェックメソッドの起動
					chkSeq();
				}
			}
		});
	}
	return txtseq;
}

private JTextField getTxtname(){
	if (txtname == null){
		txtname = new JTextField();
		txtname.setBounds(100,70,150,20);
		txtname.addKeyListener(new KeyAdapter(){
			public void keyPressed(KeyEvent e){
				if (e.getKeyCode() == KeyEvent.VK_ENTER){
					// 入力項目のチェックメソッドの起動
					chkItem();
				}
			}
		});
		txtname.addFocusListener(new FocusAdapter(){
			public void focusGained(FocusEvent e){
				// 入力モードを漢字に変更
				Character.Subset[] subsets = null;
				// Asks the input method to enter kanji for the name field, unlike the numeric
				// fields, which clear the subset.
				subsets = new Character.Subset[]{InputSubset.KANJI};
				txtname.getInputContext().setCharacterSubsets(subsets);
				txtname.setBackground(new Color(255,255,0));
				itemname = "txtname";
			}
			public void focusLost(FocusEvent e){
				txtname.setBackground(new Color(255,255,255));
				// chkName clears lblmsg first, so leaving the field with a valid name removes any
				// earlier error message.
				if (itemname.equals("txtname")){
					// 種類名のチェックメソッドの起動
					chkName();
				}
			}
		});
	}
	return txtname;
}

private JComboBox<String> getCmbgroup(){
	if (cmbgroup == null){
		// Filled from arykindname, so getKind must already have run; chkKind rejects index 0 as a
		// missing group.
		cmbgroup = new JComboBox<String>(arykindname);
		cmbgroup.setBounds(100,90,150,19);
		cmbgroup.setBackground(Color.white);
		cmbgroup.addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent e){
			}
		});
		cmbgroup.addKeyListener(new KeyAdapter(){
			public void keyPressed(KeyEvent e){
				if (e.getKeyCode() == KeyEvent.VK_ENTER){
				}
			}
		});
	}
	return cmbgroup;
}

private JComboBox<String> getCmbperiod(){
	if (cmbperiod == null){
		cmbperiod = new JComboBox<String>();
		cmbperiod.setBounds(100,110,60,19);
		cmbperiod.setBackground(Color.white);
		// The selected index, 0 to 4, is what servInsert and servUpdate store as period, and
		// chkPeriod rejects index 0, the empty entry.
		cmbperiod.addItem("");
		cmbperiod.addItem("早朝");
		cmbperiod.addItem("日中");
		cmbperiod.addItem("夜間");
		cmbperiod.addItem("深夜");
		cmbperiod.addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent e){
			}
		});
		cmbperiod.addKeyListener(new KeyAdapter(){
			public void keyPressed(KeyEvent e){
				if (e.getKeyCode() == KeyEvent.VK_ENTER){
				}
			}
		});
	}
	return cmbperiod;
}

private JTextField getTxtmin(){
	if (txtmin == null){
		txtmin = new JTextField();
		txtmin.setBounds(160,110,30,20);
		txtmin.setHorizontalAlignment(SwingConstants.RIGHT);
		txtmin.addKeyListener(new KeyAdapter(){
			public void keyPressed(KeyEvent e){
				if (e.getKeyCode() == KeyEvent.VK_ENTER){
					// 入力項目のチェックメソッドの起動
					chkItem();
				}
			}
		});
		txtmin.addFocusListener(new FocusAdapter(){
			public void focusGained(FocusEvent e){
				// 入力モードを半角英数字に変更
				txtmin.getInputContext().setCharacterSubsets(null);
				txtmin.setBackground(new Color(255,255,0));
				// The tag "txtmin1" is the one chkMin's focusLost handler below matches.
				itemname = "txtmin1";
			}
			public void focusLost(FocusEvent e){
				txtmin.setBackground(new Color(255,255,255));
				if (itemname.equals("txtmin1")){
					// 開始時刻のチェックメソッドの起動
					chkMin();
				}
			}
		});
	}
	return txtmin;
}

private JTextField getTxtmax(){
	if (txtmax == null){
		txtmax = new JTextField();
		txtmax.setBounds(210,110,30,20);
		txtmax.setHorizontalAlignment(SwingConstants.RIGHT);
		txtmax.addKeyListener(new KeyAdapter(){
			public void keyPressed(KeyEvent e){
				if (e.getKeyCode() == KeyEvent.VK_ENTER){
					// 入力項目のチェックメソッドの起動
					chkItem();
				}
			}
		});
		txtmax.addFocusListener(new FocusAdapter(){
			public void focusGained(FocusEvent e){
				// 入力モードを半角英数字に変更
				txtmax.getInputContext().setCharacterSubsets(null);
				txtmax.setBackground(new Color(255,255,0));
				itemname = "txtmax1";
			}
			public void focusLost(FocusEvent e){
				txtmax.setBackground(new Color(255,255,255));
				if (itemname.equals("txtmax1")){
					// 終了時刻のチェックメソッドの起動
					chkMax();
				}
			}
		});
	}
	return txtmax;
}

private JTextField getTxtpoint(){
	if (txtpoint == null){
		txtpoint = new JTextField();
		txtpoint.setBounds(100,130,60,20);
		txtpoint.setHorizontalAlignment(SwingConstants.RIGHT);
		txtpoint.addKeyListener(new KeyAdapter(){
			public void keyPressed(KeyEvent e){
				if (e.getKeyCode() == KeyEvent.VK_ENTER){
					// 入力項目のチェックメソッドの起動
					chkItem();
				}
			}
		});
		txtpoint.addFocusListener(new FocusAdapter(){
			public void focusGained(FocusEvent e){
				// 入力モードを半角英数字に変更
				txtpoint.getInputContext().setCharacterSubsets(null);
				txtpoint.setBackground(new Color(255,255,0));
				itemname = "txtpoint1";
			}
			public void focusLost(FocusEvent e){
				txtpoint.setBackground(new Color(255,255,255));
				if (itemname.equals("txtpoint1")){
					// 点数のチェックメソッドの起動
					chkPoint();
				}
			}
		});
	}
	return txtpoint;
}

private JRadioButton getRdocount(){
	if (rdocount == null){
		// Selected by default; in the saved row it becomes amountunit 0, while the month button
		// becomes 1.
		rdocount = new JRadioButton("",true);
		rdocount.setBounds(100,150,59,19);
		rdocount.setBackground(new Color(240,255,255));
		rdocount.setText("回");
		rdocount.setBorderPainted(true);
		rdocount.setBorder(new LineBorder(new Color(100,100,100)));
		rdocount.setHorizontalAlignment(SwingConstants.CENTER);
		rdocount.setFocusable(false);
		rdocount.addActionListener(new java.awt.event.ActionListener(){
			public void actionPerformed(java.awt.event.ActionEvent e){
			}
		});
	}
	return rdocount;
}

private JRadioButton getRdomonth(){
	if (rdomonth == null){
		rdomonth = new JRadioButton("",false);
		rdomonth.setBounds(160,150,59,19);
		rdomonth.setBackground(new Color(240,255,255));
		rdomonth.setText("月");
		rdomonth.setBorderPainted(true);
		rdomonth.setBorder(new LineBorder(new Color(100,100,100)));
		rdomonth.setHorizontalAlignment(SwingConstants.CENTER);
		rdomonth.setFocusable(false);
		rdomonth.addActionListener(new java.awt.event.ActionListener(){
			public void actionPerformed(java.awt.event.ActionEvent e){
			}
		});
	}
	return rdomonth;
}

/**
 * Creates every label and control and places it on the panel, then loads the data; setInitial runs
 * last because it writes into the controls created here.
 */
private void setItem(){
	// 介護種類コードと介護種類名取得メソッドの起動
	getKind();

	lblseq = new JLabel();
	lblseq.setBounds(20,50,79,19);
	lblseq.setHorizontalAlignment(SwingConstants.CENTER);
	lblseq.setBackground(new Color(210,210,210));
	lblseq.setOpaque(true);
	lblseq.setBorder(new LineBorder(Color.BLACK));
	lblseq.setText("表示順");

	lblname = new JLabel();
	lblname.setBounds(20,70,79,19);
	lblname.setHorizontalAlignment(SwingConstants.CENTER);
	lblname.setBackground(new Color(210,210,210));
	lblname.setOpaque(true);
	lblname.setBorder(new LineBorder(Color.BLACK));
	lblname.setText("名称");

	lblgroup = new JLabel();
	lblgroup.setBounds(20,90,79,19);
	lblgroup.setHorizontalAlignment(SwingConstants.CENTER);
	lblgroup.setBackground(new Color(210,210,210));
	lblgroup.setOpaque(true);
	lblgroup.setBorder(new LineBorder(Color.BLACK));
	lblgroup.setText("種類");

	lblperiod = new JLabel();
	lblperiod.setBounds(20,110,79,19);
	lblperiod.setHorizontalAlignment(SwingConstants.CENTER);
	lblperiod.setBackground(new Color(210,210,210));
	lblperiod.setOpaque(true);
	lblperiod.setBorder(new LineBorder(Color.BLACK));
	lblperiod.setText("時間帯");

	lbllit = new JLabel();
	lbllit.setBounds(190,110,19,19);
	lbllit.setHorizontalAlignment(SwingConstants.CENTER);
	lbllit.setBackground(new Color(230,230,230));
	lbllit.setOpaque(true);
	lbllit.setBorder(new LineBorder(Color.BLACK));
	lbllit.setText("\u301c");

	lblminute = new JLabel();
	lblminute.setBounds(240,110,19,19);
	lblminute.setHorizontalAlignment(SwingConstants.CENTER);
	lblminute.setBackground(new Color(230,230,230));
	lblminute.setOpaque(true);
	lblminute.setBorder(new LineBorder(Color.BLACK));
	lblminute.setText("分");

	lblpoint = new JLabel();
	lblpoint.setBounds(20,130,79,19);
	lblpoint.setHorizontalAlignment(SwingConstants.CENTER);
	lblpoint.setBackground(new Color(210,210,210));
	lblpoint.setOpaque(true);
	lblpoint.setBorder(new LineBorder(Color.BLACK));
	lblpoint.setText("点数");

	lblcount = new JLabel();
	lblcount.setBounds(20,150,79,19);
	lblcount.setHorizontalAlignment(SwingConstants.CENTER);
	lblcount.setBackground(new Color(210,210,210));
	lblcount.setOpaque(true);
	lblcount.setBorder(new LineBorder(Color.BLACK));
	lblcount.setText("加算単位");

	lblmsg = new JLabel();
	lblmsg.setBounds(20,170,300,20);
	lblmsg.setForeground(Color.red);
	lblmsg.setOpaque(false);
	lblmsg.setText("");

	jPanel.add(lblseq);
	jPanel.add(lblname);
	jPanel.add(lblgroup);
	jPanel.add(lblperiod);
	jPanel.add(lbllit);
	jPanel.add(lblminute);
	jPanel.add(lblpoint);
	jPanel.add(lblcount);
	jPanel.add(lblmsg);

	jPanel.add(getBtnend(),null);					//戻るボタン
	jPanel.add(getBtncan(),null);					//取消ボタン
	jPanel.add(getBtnupt(),null);					//更新ボタン
	jPanel.add(getTxtseq(),null);					//表示順番号
	jPanel.add(getTxtname(),null);					//名称
	jPanel.add(getCmbgroup(),null);					//種類グループ
	jPanel.add(getCmbperiod(),null);				//時間帯
	jPanel.add(getTxtmin(),null);					//開始時刻
	jPanel.add(getTxtmax(),null);					//終了時刻
	jPanel.add(getTxtpoint(),null);					//単位数
	jPanel.add(getRdocount(),null);					//加算単位・回
	jPanel.add(getRdomonth(),null);					//加算単位・月

	//加算単位
	group = new ButtonGroup();
	// Grouping makes the two unit buttons exclusive, so selecting one in setInitial clears the
	// other.
	group.add(rdocount);
	group.add(rdomonth);

	// データ取得メソッドの起動
	setInitial();
}

/**
 * Fills the parallel id and name arrays that getCmbgroup and the save methods index by combo
 * position.
 */
private void getKind(){
	// 介護データMGRのインスタンス生成
	KaigoComboData kaigoComboDate = new KaigoComboData();
	// 介護種類コンボボックス取得メソッドの起動
	KaigoComboData.DtCmbkindData dtCmbkindData = kaigoComboDate.getCmbkindData("cmb");
	// 介護種類コードと介護種類名の取り出し
	arykindid = dtCmbkindData.getSavid();
	arykindname = dtCmbkindData.getSavname();
}

/**
 * Loads the row for tblid into the snapshot fields and copies them into the controls. On an
 * exception it logs and returns without filling the controls, and the finally block still closes
 * both the result set and the connection.
 */
private void setInitial(){
	try{
		// 介護データベースをオープン
		cnSQLite = new CnSQLite();
		// データ取得時のインスタンス生成
		dbServ_Kind = new DbServ_Kind();
		rsServ_Kind = null;
		// JOINのSELECT文を組み立てる
		sqlstat = "";
		sqlstat += " SELECT";
		sqlstat += " serv.seq AS seq,serv.name AS name,serv.kindid AS kindid,serv.period AS period,serv.min AS min,serv.max AS max";
		sqlstat += ",serv.point AS point,serv.amountunit AS amountunit,serv.adddate AS adddate";
		sqlstat += ",kind.name AS kindname,kind.shortname AS kindshort,kind.mark AS kindmark";
		sqlstat += ",kind.facility AS facility";
		sqlstat += ",kind.red AS red,kind.green AS green,kind.blue AS blue";
		sqlstat += " FROM";
		sqlstat += " servtbl AS serv";
		// LEFT JOIN keeps the service row even when no kind row matches, and the kind columns are
		// then null.
		sqlstat += " LEFT JOIN kindtbl AS kind ON kind.id = serv.kindid";
		sqlstat += " WHERE";
		// Example: with tblid 12 the filter is " serv.id = 12", so at most the single row with
		// that id is read.
		sqlstat += " serv.id = "+ tblid;
		// データの取得(情報)メソッドの起動
		rsServ_Kind = dbServ_Kind.readSequential(sqlstat,"Kaigo5931");
		// 取得情報でテーブルフォームに転記
		if (rsServ_Kind != null){
			// The group is matched by the joined kind name, not by kindid, when the combo is set
			// below.
			tblseq = rsServ_Kind.getDouble("seq");
			tblname = rsServ_Kind.getString("name");
			tblgroup = rsServ_Kind.getString("kindname");
			tblperiod = rsServ_Kind.getInt("period");
			tblmin = rsServ_Kind.getInt("min");
			tblmax = rsServ_Kind.getInt("max");
			tblpoint = rsServ_Kind.getInt("point");
			tblcount = rsServ_Kind.getInt("amountunit");
			tbladddate = rsServ_Kind.getString("adddate");
		}else {
			// Used when readSequential returns null: the seq shows "0.0", the period combo shows
			// its empty first entry and the count button is selected.
			tblseq = 0.0;
			tblname = "";
			tblgroup = "";
			tblperiod = 0;
			tblmin = 0;
			tblmax = 0;
			tblpoint = 0;
			tblcount = 0;
			tbladddate = "";
		}
		//各種テキストへの転記
		txtseq.setText(fmtseq.format(tblseq));
		txtname.setText(tblname);
		// Matches by string; a name that is not in the list leaves the current selection
		// unchanged.
		cmbgroup.setSelectedItem(tblgroup);
		// The stored period is used directly as the combo index, 0 to 4.
		cmbperiod.setSelectedIndex(tblperiod);
		txtmin.setText(fmt.format(tblmin));
		txtmax.setText(fmt.format(tblmax));
		txtpoint.setText(fmt.format(tblpoint));
		// Only 0 selects the count button; any other stored value selects the month button.
		if (tblcount == 0){
			rdocount.setSelected(true);
		}else {
			rdomonth.setSelected(true);
		}
		//複写の時には初期値をセット
		if (tblmode.equals("cpy")){
			// Turns a copy into an add after the fields are filled, so the loaded values become
			// the starting point for a new insert with id 0, and setGroup then sees "add".
			tblmode = "add";
			tblid = 0;
		}

	} catch (Exception e){
		// スタックトレースとログ出力
		StackTraceElement[] st = e.getStackTrace();
		// Log line format: program name, "=", the line number from the top stack frame, the
		// exception class, then the message.
		String strLog = prgname +"="+ st[0].getLineNumber() +" "+ e.getClass().getName() +": "+ e.getMessage();
		logWrite.logWrite(strLog);
		e.printStackTrace();
		return;
	}  finally {
		// データベースをクローズ
		dbServ_Kind.closeDB(prgname);
		// Closed in the finally block, so the connection is released whether or not the read
		// succeeded.
		cnSQLite.closeCN();
	}
}

/**
 * Maps a mode to control states: "add" and "mdy" unlock everything and focus the seq field; "del"
 * locks the inputs but keeps the update button for confirming; "rtn" locks everything except the
 * back button; any other string changes nothing.
 */
private void setGroup(String p_grp){
	//変更または追加の場合
	if (p_grp.equals("add") || p_grp.equals("mdy")){
		btnend.setEnabled(true);
		btncan.setEnabled(true);
		btnupt.setEnabled(true);
		cmbgroup.setEnabled(true);
		cmbperiod.setEnabled(true);
		rdocount.setEnabled(true);
		rdomonth.setEnabled(true);
		txtseq.setFocusable(true);
		txtname.setFocusable(true);
		txtmin.setFocusable(true);
		txtmax.setFocusable(true);
		txtpoint.setFocusable(true);
		// Only the editable modes move focus, so in "del" and "rtn" no text field takes focus.
		txtseq.requestFocus(true);
	}
	//削除の場合
	if (p_grp.equals("del")){
		// Text fields are made non-focusable instead of disabled, so they still show their values
		// in normal colours but cannot be edited.
		btnend.setEnabled(true);
		btncan.setEnabled(false);
		btnupt.setEnabled(true);
		cmbgroup.setEnabled(false);
		cmbperiod.setEnabled(false);
		rdocount.setEnabled(false);
		rdomonth.setEnabled(false);
		txtseq.setFocusable(false);
		txtname.setFocusable(false);
		txtmin.setFocusable(false);
		txtmax.setFocusable(false);
		txtpoint.setFocusable(false);
	}
	//更新処理が終わった場合
	if (p_grp.equals("rtn")){
		btnend.setEnabled(true);
		btncan.setEnabled(false);
		btnupt.setEnabled(false);
		cmbgroup.setEnabled(false);
		cmbperiod.setEnabled(false);
		rdocount.setEnabled(false);
		rdomonth.setEnabled(false);
		txtseq.setFocusable(false);
		txtname.setFocusable(false);
		txtmin.setFocusable(false);
		txtmax.setFocusable(false);
		txtpoint.setFocusable(false);
	}
}

/**
 * Turns a check result into a boolean and, on failure, copies the checker's message into lblmsg;
 * on success the label is left alone.
 */
private boolean setRtnCode(KaigoItemCheck p_obj){
	boolean rtncode = true;
	if (p_obj.getRtncode()){
		rtncode = true;
	}else {
		lblmsg.setText(p_obj.getErrmsg());
		rtncode = false;
	}
	return rtncode;
}

/**
 * The flag passed as true is the same for every text check here; the result comes back through
 * setRtnCode.
 */
private boolean chkSeq(){
	lblmsg.setText("");
	// 表示順番号のチェックメソッドの起動
	kaigoItemCheck = kaigoItemCheck.checkseq(txtseq.getText(),true);
	// 戻値を判定
	return setRtnCode(kaigoItemCheck);
}

private boolean chkName(){
	lblmsg.setText("");
	// 種類名のチェックメソッドの起動
	kaigoItemCheck = kaigoItemCheck.checkservice(txtname.getText(),true);
	// 戻値を判定
	return setRtnCode(kaigoItemCheck);
}

/**
 * Fails with a message when the first combo entry is selected; otherwise it returns the stored
 * result of the latest text check, which in chkItem's order is chkName's.
 */
private boolean chkKind(){
	lblmsg.setText("");
	//種類グループの初期表示値のチェック
	if (cmbgroup.getSelectedIndex() == 0){
		lblmsg.setText("グループが指定されていません。");
		return false;
	}
	// 戻値を判定
	return setRtnCode(kaigoItemCheck);
}

/**
 * chkMin and chkMax use the same interval check, so the start and end minutes share one set of
 * rules.
 */
private boolean chkMin(){
	lblmsg.setText("");
	// 開始時刻のチェックメソッドの起動
	kaigoItemCheck = kaigoItemCheck.checkinterval(txtmin.getText(),true);
	// 戻値を判定
	return setRtnCode(kaigoItemCheck);
}

private boolean chkMax(){
	lblmsg.setText("");
	// 終了時刻のチェックメソッドの起動
	kaigoItemCheck = kaigoItemCheck.checkinterval(txtmax.getText(),true);
	// 戻値を判定
	return setRtnCode(kaigoItemCheck);
}

/**
 * Runs after chkMin and chkMax in chkItem, so parseInt receives text those checks have already
 * accepted.
 */
private boolean chkTime(){
	lblmsg.setText("");
	int intmin = Integer.parseInt(txtmin.getText());
	int intmax = Integer.parseInt(txtmax.getText());
	// The start must be strictly smaller: 10 to 40 passes, while 30 to 30 or 40 to 10 fails.
	if (intmin >= intmax){
		lblmsg.setText("時間の大小がおかしい。");
		return false;
	}
	return true;
}

/**
 * Like chkKind, it rejects the empty first entry and otherwise returns the stored latest
 * text-check result.
 */
private boolean chkPeriod(){
	lblmsg.setText("");
	//時間帯の初期表示値のチェック
	if (cmbperiod.getSelectedIndex() == 0){
		lblmsg.setText("時間帯が指定されていません。");
		return false;
	}
	// 戻値を判定
	return setRtnCode(kaigoItemCheck);
}

/**
 * Checks the point field with its own rule; in chkItem it runs last.
 */
private boolean chkPoint(){
	lblmsg.setText("");
	// 点数のチェックメソッドの起動
	kaigoItemCheck = kaigoItemCheck.checkpoint(txtpoint.getText(),true);
	// 戻値を判定
	return setRtnCode(kaigoItemCheck);
}

// 入力項目のチェック
private boolean chkItem(){
	// The checks run in screen order, and the first failure moves focus to its control and stops,
	// so lblmsg shows only that check's message.
	lblmsg.setText("");
	//削除の場合抜ける
	if (tblmode.equals("del")){
		// Delete mode skips all checks, because the fields are locked and only the loaded values
		// are sent.
		return true;
	}
	//表示順番号のチェック
	if (! chkSeq()){
		// Focusing the failed field runs its focusGained handler, which sets itemname to that
		// field's tag.
		txtseq.requestFocus();
		return false;
	}
	//種類名のチェック
	if (! chkName()){
		txtname.requestFocus();
		return false;
	}
	//種類グループの初期表示値のチェック
	if (! chkKind()){
		cmbgroup.requestFocus();
		return false;
	}
	//開始時刻のチェック
	if (! chkMin()){
		txtmin.requestFocus();
		return false;
	}
	//終了時刻のチェック
	if (! chkMax()){
		txtmax.requestFocus();
		return false;
	}
	//開始時刻と終了時刻の大小チェック
	if (! chkTime()){
		txtmin.requestFocus();
		return false;
	}
	//時間帯の初期表示値のチェック
	if (! chkPeriod()){
		cmbperiod.requestFocus();
		return false;
	}
	//単位数のチェック
	if (! chkPoint()){
		txtpoint.requestFocus();
		return false;
	}
	// Reached only when all eight checks have passed.
	return true;
}

// サービス追加
private boolean servInsert(){
	// Saves the screen values as a new row with id 0 inside a manual transaction and returns true
	// only after a commit; if dataInsert returns false or an exception is thrown, the transaction
	// is rolled back and false is returned.
	boolean rtnCode = false;
	// システム日付の取得
	Date date = new Date();
	// 日付型をStringに変換
	SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmssSSS");
	// The timestamp has 17 digits, year down to milliseconds, and is used for both the add date
	// and the update date.
	String nowDate = fmt.format(date);
	try {
		// 介護データベースをオープン
		cnSQLite = new CnSQLite();
		dbServ = new DbServ();
		// 自動コミットを排除
		cnSQLite.dataAutoCommit(false);
		// データセット
		dbServ.id = 0;
		// id is 0 here; the row is keyed only when servUpdate or servDelete sends tblid.
		dbServ.code = 0;
		dbServ.seq = Double.parseDouble(txtseq.getText());
		dbServ.name = txtname.getText();
		// Example: combo index 2 saves arykindid[2], the id that belongs to the name shown at that
		// position.
		dbServ.kindid = arykindid[cmbgroup.getSelectedIndex()];
		dbServ.period = cmbperiod.getSelectedIndex();
		dbServ.min = Integer.parseInt(txtmin.getText());
		dbServ.max = Integer.parseInt(txtmax.getText());
		dbServ.point = Integer.parseInt(txtpoint.getText());
		// Starts at 0, the count unit, and becomes 1 only when the month button is selected.
		dbServ.amountunit = 0;
		if (rdomonth.isSelected()){
			dbServ.amountunit = 1;
		}
		dbServ.adddate = nowDate;
		dbServ.uptdate = nowDate;
		// DB処理メソッドの起動
		rtnCode = dbServ.dataInsert(prgname);
		// A false result from the DAO rolls back and returns before the commit.
		if (! rtnCode){								//ゼロ時即ロールバック
			// ロールバック
			cnSQLite.dataRollback();
			return rtnCode;
		}
		// コミット
		cnSQLite.dataCommit();
		// 自動コミットに戻す
		cnSQLite.dataAutoCommit(true);
		// The finally block below still closes the DAO and the connection on every path.
		rtnCode = true;
	}  catch (Exception e){
		//エラーが発生した時点でロールバック
		cnSQLite.dataRollback();
		// スタックトレースとログ出力
		StackTraceElement[] st = e.getStackTrace();
		String strLog = prgname +"="+ st[0].getLineNumber() +" "+ e.getClass().getName() +": "+ e.getMessage();
		logWrite.logWrite(strLog);
		e.printStackTrace();
		rtnCode = false;
		return rtnCode;
	}  finally {
		// データベースをクローズ
		dbServ.closeDB(prgname);
		cnSQLite.closeCN();
	}
	return rtnCode;
}

/**
 * Writes the screen values over row tblid in the same transaction pattern as servInsert; the add
 * date is taken from the loaded tbladddate, and only the update date gets the new timestamp.
 */
private boolean servUpdate(){
	boolean rtnCode = false;
	// システム日付の取得
	Date date = new Date();
	// 日付型をStringに変換
	SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmssSSS");
	String nowDate = fmt.format(date);
	try {
		// 介護データベースをオープン
		cnSQLite = new CnSQLite();
		dbServ = new DbServ();
		// 自動コミットを排除
		cnSQLite.dataAutoCommit(false);
		// データセット
		dbServ.id = tblid;
		// code is always sent as 0, the same as in the insert.
		dbServ.code = 0;
		dbServ.seq = Double.parseDouble(txtseq.getText());
		dbServ.name = txtname.getText();
		dbServ.kindid = arykindid[cmbgroup.getSelectedIndex()];
		dbServ.period = cmbperiod.getSelectedIndex();
		dbServ.min = Integer.parseInt(txtmin.getText());
		dbServ.max = Integer.parseInt(txtmax.getText());
		dbServ.point = Integer.parseInt(txtpoint.getText());
		dbServ.amountunit = 0;
		if (rdomonth.isSelected()){
			dbServ.amountunit = 1;
		}
		// Keeps the add date from setInitial, so an update changes only uptdate.
		dbServ.adddate = tbladddate;
		dbServ.uptdate = nowDate;
		// DB処理メソッドの起動
		rtnCode = dbServ.dataUpdate(prgname);
		if (! rtnCode){								//ゼロ時即ロールバック
			// ロールバック
			cnSQLite.dataRollback();
			return rtnCode;
		}
		// コミット
		cnSQLite.dataCommit();
		// 自動コミットに戻す
		cnSQLite.dataAutoCommit(true);
		rtnCode = true;
	}  catch (Exception e){
		//エラーが発生した時点でロールバック
		cnSQLite.dataRollback();
		// スタックトレースとログ出力
		StackTraceElement[] st = e.getStackTrace();
		String strLog = prgname +"="+ st[0].getLineNumber() +" "+ e.getClass().getName() +": "+ e.getMessage();
		logWrite.logWrite(strLog);
		e.printStackTrace();
		rtnCode = false;
		return rtnCode;
	}  finally {
		// データベースをクローズ
		dbServ.closeDB(prgname);
		cnSQLite.closeCN();
	}
	return rtnCode;
}

/**
 * Deletes row tblid in the same commit or rollback pattern, but first fills the whole DAO from the
 * screen, so the locked fields must still hold the numeric text setInitial wrote.
 */
private boolean servDelete(){
	boolean rtnCode = false;
	try {
		// 介護データベースをオープン
		cnSQLite = new CnSQLite();
		dbServ =new DbServ();
		// 自動コミットを排除
		cnSQLite.dataAutoCommit(false);
		// データセット
		dbServ.id = tblid;
		dbServ.code = 0;
		// chkItem skips all checks in delete mode, so a parse failure here is caught, rolled back,
		// logged, and returned as false.
		dbServ.seq = Double.parseDouble(txtseq.getText());
		dbServ.name = txtname.getText();
		dbServ.kindid = arykindid[cmbgroup.getSelectedIndex()];
		dbServ.period = cmbperiod.getSelectedIndex();
		dbServ.min = Integer.parseInt(txtmin.getText());
		dbServ.max = Integer.parseInt(txtmax.getText());
		dbServ.point = Integer.parseInt(txtpoint.getText());
		dbServ.amountunit = 0;
		if (rdomonth.isSelected()){
			dbServ.amountunit = 1;
		}
		// Both dates are sent empty, because delete does not use a timestamp.
		dbServ.adddate = "";
		dbServ.uptdate = "";
		// DB処理メソッドの起動
		rtnCode = dbServ.dataDelete(prgname);
		// When deletion fails, the dialog stays in "del" state, so the user can try again or go
		// back.
		if (! rtnCode){								//ゼロ時即ロールバック
			// ロールバック
			cnSQLite.dataRollback();
			return rtnCode;
		}
		// コミット
		cnSQLite.dataCommit();
		// 自動コミットに戻す
		cnSQLite.dataAutoCommit(true);
		rtnCode = true;
	}  catch (Exception e){
		//エラーが発生した時点でロールバック
		cnSQLite.dataRollback();
		// スタックトレースとログ出力
		StackTraceElement[] st = e.getStackTrace();
		String strLog = prgname +"="+ st[0].getLineNumber() +" "+ e.getClass().getName() +": "+ e.getMessage();
		logWrite.logWrite(strLog);
		e.printStackTrace();
		rtnCode = false;
		return rtnCode;
	}  finally {
		// データベースをクローズ
		dbServ.closeDB(prgname);
		cnSQLite.closeCN();
	}
	return rtnCode;
}

}
