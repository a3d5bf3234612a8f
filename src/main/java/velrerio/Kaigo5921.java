/*
 * Runs a modal dialog that adds, modifies or deletes one row of the kindtbl table, chosen by the
 * id and mode passed to the constructor. The constructor builds the panel through lazy getters,
 * then setItem creates the labels and fetches the level numbers, and setInitial loads the row or
 * blank defaults into the fields. After that, setGroup enables or locks controls for the mode. The
 * update button runs chkItem, then insertData, updateData or deleteData, each opening its own
 * connection and committing or rolling back. tblid, the colour components and tbladddate are
 * loaded by setInitial, and the write methods read them back.
 */
package velrerio;

import connect.CnSQLite;

import dbaccess.DbKind;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.im.InputSubset;
import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.LineBorder;

import subroutine.CommonArea;
import subroutine.KaigoComboData;
import subroutine.KaigoItemCheck;
import subroutine.LogWrite;

/**
 *<p>タイトル: サービス種類編集 出力クラス</p>
 *<p>説明: サービス種類の更新を行う </p>
 *
 */
public class Kaigo5921 extends JDialog{

	private static final long serialVersionUID = 1L;
	/**
	 * Used as the log prefix and passed to DbKind calls so log lines and DB helpers can tell which
	 * screen they came from.
	 */
	private final String prgname = "Kaigo5921";
	public static JFrame frame = null;
	private JPanel jPanel = null;
	private String sqlQuery = "";
	/**
	 * Holds the name of the component that last gained focus, or "btnupt" while the update button
	 * runs. A field's focusLost check only runs when this still names that field, so focus moving
	 * during chkItem does not trigger a second check that overwrites the message.
	 */
	private String itemName = null;
	
	
	private JButton btnend = null;
	private JButton btncan = null;
	private JButton btnupt = null;
	
	private JTextField txtseq = null;
	private JTextField txtname = null;
	private JTextField txtshort = null;
	private JTextField txtmark = null;
	private JRadioButton rdo1 = null;
	private JRadioButton rdo2 = null;
	private JCheckBox chklevelall = null;
	private JCheckBox chklevel11 = null;
	private JCheckBox chklevel12 = null;
	private JCheckBox chklevel21 = null;
	private JCheckBox chklevel22 = null;
	private JCheckBox chklevel23 = null;
	private JCheckBox chklevel24 = null;
	private JCheckBox chklevel25 = null;
	private JTextField txtcolor = null;
	
	private JLabel lblseq = null;
	private JLabel lblname = null;
	private JLabel lblshort = null;
	private JLabel lblmark = null;
	private JLabel lblfacility = null;
	private JLabel lbllevel = null;
	private JLabel lblcolor = null;
	private JLabel lblmsg = null;
	private ButtonGroup grprdo = null;
	
	/**
	 * Primary key of the loaded row, or 0 when setInitial found none; updateData and deleteData
	 * send it back to identify the row.
	 */
	private int tblid = 0;
	/**
	 * tblred, tblgreen and tblblue hold the colour currently shown in txtcolor as 0-255
	 * components; setInitial loads them and the colour chooser overwrites them.
	 */
	private int tblred;
	private int tblgreen;
	private int tblblue;
	/**
	 * Creation timestamp read from the row, carried unchanged into updateData and deleteData so
	 * only uptdate changes on a modify.
	 */
	private String tbladddate = "";
	
	//引数受取
	private String savmode;	//処理モード
	private int savid;		//サービス種類ID
	/**
	 * Level numbers from KaigoComboData. Indexes 0 to 6 map in order to level11, level12, level21
	 * to level25, so the array needs at least seven entries before a checked box is saved.
	 */
	private int[] arylevelno = null;
	
	private CnSQLite cnSQLite;
	private DbKind dbKind;
	private ResultSet rsKind;
	private LogWrite logWrite = new LogWrite();
	/**
	 * Formats the seq column for display, always with one decimal: 7 shows as "7.0" and 2.5 as
	 * "2.5", with no grouping separators.
	 */
	private final DecimalFormat fmtseq = new DecimalFormat("##0.0"); 
	/**
	 * Reassigned by each check method to the object the check returns, so chkLevel and setRtnCode
	 * work on the result of the most recent check.
	 */
	private KaigoItemCheck kaigoItemCheck = new KaigoItemCheck();
	private KaigoComboData kaigoComboData =  new KaigoComboData();
	
	/**
	 * Builds and shows the dialog; since the dialog can be modal, setVisible at the end can block
	 * here until the back button hides it.
	 */
	public Kaigo5921(JDialog f,String title,boolean model,String p_mode,int p_id){

		super(f, title, model);

		//引数を取得
		this.savmode = p_mode;
		this.savid = p_id;

		//ウィンドウサイズ
		if(CommonArea.osName.substring(0,3).equals("Win")){
			this.setSize(290, 430);
		}
		else{
			this.setSize(280, 420);
		}

		//表示基準位置センタリング
		setLocationRelativeTo(null);
		//生成
		this.add(getJPanel(),null);
		//プロパティのセット
		setItem();
		//グループのセット
		setGroup(this.savmode);
		//画面の表示
		setVisible(true);
	}

	/**
	 * クライアントエリア生成
	 * 引数      なし
	 * 戻り値    jPanel
	 */
	private JPanel getJPanel(){

		// Created once; later calls return the same panel. The null layout means every child is
		// placed by its own setBounds.
		if(jPanel == null){

			jPanel = new JPanel();
			jPanel.setBackground(new Color(240,255,255));
			jPanel.setPreferredSize(new Dimension(280, 420));
			jPanel.setLayout(null);		  
		}
		return jPanel;
	}

	/**
	 * 戻るボタン生成処理
	 * 引数      なし
	 * 戻り値    btnend
	 */
	private JButton getBtnend(){

		// The back button only hides the dialog and does not dispose it or touch the database.
		if(btnend == null){
			btnend = new JButton();
			btnend.setBounds(180, 10, 80, 30);
			btnend.setText("戻る");
			btnend.setFocusable(false);

			//ボタンアクション
			btnend.addActionListener(new java.awt.event.ActionListener(){
				public void actionPerformed(ActionEvent e) {
					Kaigo5921.this.setVisible(false);
				}
			});
		}
		return btnend;
	}

	/**
	 * 取消ボタンの生成処理
	 * 引数      なし
	 * 戻り値    btncan
	 */
	private JButton getBtncan(){

		// The cancel button reloads the row from the database through setInitial, dropping unsaved
		// edits and colour picks, then reapplies the mode's enable state.
		if(btncan == null){

			//生成
			btncan = new JButton();
			btncan.setBounds(180, 350, 80, 30);
			btncan.setText("取消");
			btncan.setForeground(Color.RED);
			btncan.setFocusable(false);

			//取消ボタン処理
			btncan.addActionListener(new java.awt.event.ActionListener(){
				public void actionPerformed(ActionEvent e) {
					setInitial();
					setGroup(savmode);
				}
			});
		}

		return btncan;
	}

	/**
	 * 更新ボタンの生成処理
	 * 引数      なし
	 * 戻り値    btnupt
	 */
	private JButton getBtnupt(){

		if(btnupt == null){

			//生成
			btnupt = new JButton();
			btnupt.setBounds(100, 350, 80, 30);
			btnupt.setText("更新");
			btnupt.setFocusable(false);

			//更新ボタン処理
			btnupt.addActionListener(new java.awt.event.ActionListener(){
				public void actionPerformed(ActionEvent e) {

					// Marks the button as the current item before validation, so that focusLost
					// handlers fired by chkItem's requestFocus calls skip their own check.
					itemName = "btnupt";
					//項目チェック
					if(chkItem()){
						if(savmode.equals("add")){
							if(insertData()){
								setGroup("rtn");
								lblmsg.setText("登録しました。");
							}
						}
						if(savmode.equals("mdy")){
							if(updateData()){
								setGroup("rtn");
								lblmsg.setText("更新しました。");
							}
						}
						if(savmode.equals("del")){
							if(deleteData()){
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
	 * txtseqの生成処理
	 * 引数      なし
	 * 戻り値    txtseq
	 */
	private JTextField getTxtseq(){

		if(txtseq == null){

			//生成
			txtseq = new JTextField();
			txtseq.setBounds(100, 50, 50, 20);
			txtseq.setHorizontalAlignment(JTextField.RIGHT);
			// Enter runs the full form validation; it does not save.
			txtseq.addKeyListener(new java.awt.event.KeyAdapter(){
				public void keyPressed(KeyEvent e){
					//Enterキーを押したら
					if(e.getKeyCode() == KeyEvent.VK_ENTER){
						//項目チェック
						chkItem();
					}
				}
			});
			//フォーカスイベント
			txtseq.addFocusListener(new java.awt.event.FocusAdapter() {

				//フォーカス取得時
				@Override
				public void focusGained(FocusEvent e) {
					//IMEを無効に
					txtseq.getInputContext().setCharacterSubsets(null);
					//項目カラー
					txtseq.setBackground(new Color(255, 255, 0));
					itemName = "txtseq";
				}

				//フォーカス喪失時
				@Override
				public void focusLost(FocusEvent e) {
					txtseq.getInputContext().setCharacterSubsets(null);	//IMEを無効に
					//項目カラー
					txtseq.setBackground(new Color(255, 255, 255));
					//項目チェック
					if(itemName.equals("txtseq")){
						chkSeq();
					}
				}
			});
		}

		return txtseq;
	}

	/**
	 * txtnameの生成処理
	 * 引数      なし
	 * 戻り値    txtname
	 */
	private JTextField getTxtname(){

		if(txtname == null){

			//生成
			txtname = new JTextField();
			txtname.setBounds(100, 70, 160, 20);
			txtname.addKeyListener(new java.awt.event.KeyAdapter(){
				public void keyPressed(KeyEvent e){
					//Enterキーを押したら
					if(e.getKeyCode() == KeyEvent.VK_ENTER){
						//項目チェック
						chkItem();
					}
				}
			});
			//フォーカスイベント
			txtname.addFocusListener(new java.awt.event.FocusAdapter() {

				//フォーカス取得時
				@Override
				public void focusGained(FocusEvent e) {
					//全角文字モードへ
					Character.Subset[] subsets = null;
					// Asks the input method for kanji input while this field has focus.
					subsets = new Character.Subset[] {InputSubset.KANJI,};
					txtname.getInputContext().setCharacterSubsets(subsets);
					//項目カラー
					txtname.setBackground(new Color(255, 255, 0));
					itemName = "txtname";
				}

				//フォーカス喪失時
				@Override
				public void focusLost(FocusEvent e) {
					//項目カラー
					txtname.setBackground(new Color(255, 255, 255));
					//項目チェック
					if(itemName.equals("txtname")){
						chkName();
					}
				}
			});
		}

		return txtname;
	}

	/**
	 * txtshortの生成処理
	 * 引数      なし
	 * 戻り値    txtshort
	 */
	private JTextField getTxtshort(){

		if(txtshort == null){

			//生成
			txtshort = new JTextField();
			txtshort.setBounds(100, 90, 50, 20);
			txtshort.addKeyListener(new java.awt.event.KeyAdapter(){
				public void keyPressed(KeyEvent e){
					//Enterキーを押したら
					if(e.getKeyCode() == KeyEvent.VK_ENTER){
						//項目チェック
						chkItem();
					}
				}
			});
			//フォーカスイベント
			txtshort.addFocusListener(new java.awt.event.FocusAdapter() {

				//フォーカス取得時
				@Override
				public void focusGained(FocusEvent e) {
					//全角文字モードへ
					Character.Subset[] subsets = null;
					// Same kanji input request as the name field.
					subsets = new Character.Subset[] {InputSubset.KANJI,};
					txtshort.getInputContext().setCharacterSubsets(subsets);
					//項目カラー
					txtshort.setBackground(new Color(255, 255, 0));
					itemName = "txtshort";
				}

				//フォーカス喪失時
				@Override
				public void focusLost(FocusEvent e) {
					//項目カラー
					txtshort.setBackground(new Color(255, 255, 255));
					//項目チェック
					if(itemName.equals("txtshort")){
						chkShort();
					}
				}
			});
		}

		return txtshort;
	}

	/**
	 * txtmarkの生成処理
	 * 引数      なし
	 * 戻り値    txtmark
	 */
	private JTextField getTxtmark(){

		if(txtmark == null){

			//生成
			txtmark = new JTextField();
			txtmark.setBounds(100, 110, 30, 20);
			txtmark.setHorizontalAlignment(JTextField.CENTER);
			txtmark.addKeyListener(new java.awt.event.KeyAdapter(){
				public void keyPressed(KeyEvent e){
					//Enterキーを押したら
					if(e.getKeyCode() == KeyEvent.VK_ENTER){
						//項目チェック
						chkItem();
					}
				}
			});
			//フォーカスイベント
			txtmark.addFocusListener(new java.awt.event.FocusAdapter() {

				//フォーカス取得時
				@Override
				public void focusGained(FocusEvent e) {
					//全角文字モードへ
					Character.Subset[] subsets = null;
					// Same kanji input request as the name and short-name fields.
					subsets = new Character.Subset[] {InputSubset.KANJI,};
					txtmark.getInputContext().setCharacterSubsets(subsets);
					//項目カラー
					txtmark.setBackground(new Color(255, 255, 0));
					itemName = "txtmark";
				}

				//フォーカス喪失時
				@Override
				public void focusLost(FocusEvent e) {
					//項目カラー
					txtmark.setBackground(new Color(255, 255, 255));
					//項目チェック
					if(itemName.equals("txtmark")){
						chkMark();
					}
				}
			});
		}
		return txtmark;
	}

	/**
	 * rdo1の生成処理
	 * 引数      なし
	 * 戻り値    rdo1
	 */
	private JRadioButton getRdo1(){

		if(rdo1 == null){

			//生成
			rdo1 = new JRadioButton("個人");
			rdo1.setBounds(100, 130, 79, 19);
			rdo1.setBackground(new Color(230, 230, 230));
			rdo1.setBorderPainted(true);
			rdo1.setBorder(new LineBorder(Color.BLACK));
			rdo1.setHorizontalAlignment(JRadioButton.CENTER);
			rdo1.setFocusable(false);
			rdo1.addKeyListener(new java.awt.event.KeyAdapter(){
				public void keyPressed(KeyEvent e){
					//Enterキーを押したら
					if(e.getKeyCode() == KeyEvent.VK_ENTER){
						//項目チェック
						chkItem();
					}
				}
			});
		}

		return rdo1;
	}

	/**
	 * rdo2の生成処理
	 * 引数      なし
	 * 戻り値    rdo2
	 */
	private JRadioButton getRdo2(){

		if(rdo2 == null){

			//生成
			rdo2 = new JRadioButton("施設");
			rdo2.setBounds(180, 130, 79, 19);
			rdo2.setBackground(new Color(230, 230, 230));
			rdo2.setBorderPainted(true);
			rdo2.setBorder(new LineBorder(Color.BLACK));
			rdo2.setHorizontalAlignment(JRadioButton.CENTER);
			rdo2.setFocusable(false);
			rdo2.addKeyListener(new java.awt.event.KeyAdapter(){
				public void keyPressed(KeyEvent e){
					//Enterキーを押したら
					if(e.getKeyCode() == KeyEvent.VK_ENTER){
						//項目チェック
						chkItem();
					}
				}
			});
		}

		return rdo2;
	}

	/**
	 * 全選択チェックの生成処理
	 * 引数      なし
	 * 戻り値    chklevelall
	 */
	private JCheckBox getChklevelall(){

		if(chklevelall == null){

			//生成
			chklevelall = new JCheckBox("全選択　");
			chklevelall.setBounds(100, 150, 80, 19);
			chklevelall.setBackground(new Color(230, 230, 230));
			chklevelall.setBorderPainted(true);
			chklevelall.setBorder(new LineBorder(Color.BLACK));
			chklevelall.setHorizontalAlignment(JCheckBox.CENTER);
			chklevelall.setFocusable(false);
			// This key listener has an empty body for Enter, so key presses on this box have no
			// effect.
			chklevelall.addKeyListener(new java.awt.event.KeyAdapter(){
				public void keyPressed(KeyEvent e){
					//Enterキーを押したら
					if(e.getKeyCode() == KeyEvent.VK_ENTER){
					}
				}
			});
			// Sets all seven level boxes to this box's new state. The boxes are not linked back,
			// so clearing one level later leaves this box checked.
			chklevelall.addActionListener(new java.awt.event.ActionListener(){
				public void actionPerformed(ActionEvent e) {
					if(chklevelall.isSelected()){
						chklevel11.setSelected(true);
						chklevel12.setSelected(true);
						chklevel21.setSelected(true);
						chklevel22.setSelected(true);
						chklevel23.setSelected(true);
						chklevel24.setSelected(true);
						chklevel25.setSelected(true);
					}else{
						chklevel11.setSelected(false);
						chklevel12.setSelected(false);
						chklevel21.setSelected(false);
						chklevel22.setSelected(false);
						chklevel23.setSelected(false);
						chklevel24.setSelected(false);
						chklevel25.setSelected(false);
					}
				}
			});
		}

		return chklevelall;
	}

	/**
	 * chklevel11の生成処理
	 * 引数      なし
	 * 戻り値    chklevel11
	 */
	private JCheckBox getChklevel11(){

		if(chklevel11 == null){

			//生成
			chklevel11 = new JCheckBox("要支援１");
			chklevel11.setBounds(100, 170, 80, 19);
			chklevel11.setBackground(new Color(230, 230, 230));
			chklevel11.setBorderPainted(true);
			chklevel11.setBorder(new LineBorder(Color.BLACK));
			chklevel11.setHorizontalAlignment(JCheckBox.CENTER);
			chklevel11.setFocusable(false);
			chklevel11.addKeyListener(new java.awt.event.KeyAdapter(){
				public void keyPressed(KeyEvent e){
					//Enterキーを押したら
					if(e.getKeyCode() == KeyEvent.VK_ENTER){
					}
				}
			});
			// Both branches are empty, so toggling this box only changes its own state, which
			// chkLevel and the write methods read.
			chklevel11.addActionListener(new java.awt.event.ActionListener(){
				public void actionPerformed(ActionEvent e) {
					if(chklevel11.isSelected()){
					}else{
					}
				}
			});
		}

		return chklevel11;
	}

	/**
	 * chklevel12の生成処理
	 * 引数      なし
	 * 戻り値    chklevel12
	 */
	private JCheckBox getChklevel12(){

		if(chklevel12 == null){

			//生成
			chklevel12 = new JCheckBox("要支援２");
			chklevel12.setBounds(100, 190, 80, 19);
			chklevel12.setBackground(new Color(230, 230, 230));
			chklevel12.setBorderPainted(true);
			chklevel12.setBorder(new LineBorder(Color.BLACK));
			chklevel12.setHorizontalAlignment(JCheckBox.CENTER);
			chklevel12.setFocusable(false);
			chklevel12.addKeyListener(new java.awt.event.KeyAdapter(){
				public void keyPressed(KeyEvent e){
					//Enterキーを押したら
					if(e.getKeyCode() == KeyEvent.VK_ENTER){
					}
				}
			});
			chklevel12.addActionListener(new java.awt.event.ActionListener(){
				public void actionPerformed(ActionEvent e) {
					if(chklevel12.isSelected()){
					}else{
					}
				}
			});
		}

		return chklevel12;
	}

	/**
	 * chklevel21の生成処理
	 * 引数      なし
	 * 戻り値    chklevel21
	 */
	private JCheckBox getChklevel21(){

		if(chklevel21 == null){

			//生成
			chklevel21 = new JCheckBox("要介護１");
			chklevel21.setBounds(100, 210, 80, 19);
			chklevel21.setBackground(new Color(230, 230, 230));
			chklevel21.setBorderPainted(true);
			chklevel21.setBorder(new LineBorder(Color.BLACK));
			chklevel21.setHorizontalAlignment(JCheckBox.CENTER);
			chklevel21.setFocusable(false);
			chklevel21.addKeyListener(new java.awt.event.KeyAdapter(){
				public void keyPressed(KeyEvent e){
					//Enterキーを押したら
					if(e.getKeyCode() == KeyEvent.VK_ENTER){
					}
				}
			});
			chklevel21.addActionListener(new java.awt.event.ActionListener(){
				public void actionPerformed(ActionEvent e) {
					if(chklevel21.isSelected()){
					}else{
					}
				}
			});
		}

		return chklevel21;
	}

	/**
	 * chklevel22の生成処理
	 * 引数      なし
	 * 戻り値    chklevel22
	 */
	private JCheckBox getChklevel22(){

		if(chklevel22 == null){

			//生成
			chklevel22 = new JCheckBox("要介護２");
			chklevel22.setBounds(100, 230, 80, 19);
			chklevel22.setBackground(new Color(230, 230, 230));
			chklevel22.setBorderPainted(true);
			chklevel22.setBorder(new LineBorder(Color.BLACK));
			chklevel22.setHorizontalAlignment(JCheckBox.CENTER);
			chklevel22.setFocusable(false);
			chklevel22.addKeyListener(new java.awt.event.KeyAdapter(){
				public void keyPressed(KeyEvent e){
					//Enterキーを押したら
					if(e.getKeyCode() == KeyEvent.VK_ENTER){
					}
				}
			});
			chklevel22.addActionListener(new java.awt.event.ActionListener(){
				public void actionPerformed(ActionEvent e) {
					if(chklevel22.isSelected()){
					}else{
					}
				}
			});
		}

		return chklevel22;
	}

	/**
	 * chklevel23の生成処理
	 * 引数      なし
	 * 戻り値    chklevel23
	 */
	private JCheckBox getChklevel23(){

		if(chklevel23 == null){

			//生成
			chklevel23 = new JCheckBox("要介護３");
			chklevel23.setBounds(100, 250, 80, 19);
			chklevel23.setBackground(new Color(230, 230, 230));
			chklevel23.setBorderPainted(true);
			chklevel23.setBorder(new LineBorder(Color.BLACK));
			chklevel23.setHorizontalAlignment(JCheckBox.CENTER);
			chklevel23.setFocusable(false);
			chklevel23.addKeyListener(new java.awt.event.KeyAdapter(){
				public void keyPressed(KeyEvent e){
					//Enterキーを押したら
					if(e.getKeyCode() == KeyEvent.VK_ENTER){
					}
				}
			});
			chklevel23.addActionListener(new java.awt.event.ActionListener(){
				public void actionPerformed(ActionEvent e) {
					if(chklevel23.isSelected()){
					}else{
					}
				}
			});
		}

		return chklevel23;
	}

	/**
	 * chklevel24の生成処理
	 * 引数      なし
	 * 戻り値    chklevel24
	 */
	private JCheckBox getChklevel24(){

		if(chklevel24 == null){

			//生成
			chklevel24 = new JCheckBox("要介護４");
			chklevel24.setBounds(100, 270, 80, 19);
			chklevel24.setBackground(new Color(230, 230, 230));
			chklevel24.setBorderPainted(true);
			chklevel24.setBorder(new LineBorder(Color.BLACK));
			chklevel24.setHorizontalAlignment(JCheckBox.CENTER);
			chklevel24.setFocusable(false);
			chklevel24.addKeyListener(new java.awt.event.KeyAdapter(){
				public void keyPressed(KeyEvent e){
					//Enterキーを押したら
					if(e.getKeyCode() == KeyEvent.VK_ENTER){
					}
				}
			});
			chklevel24.addActionListener(new java.awt.event.ActionListener(){
				public void actionPerformed(ActionEvent e) {
					if(chklevel24.isSelected()){
					}else{
					}
				}
			});
		}

		return chklevel24;
	}

	/**
	 * chklevel25の生成処理
	 * 引数      なし
	 * 戻り値    chklevel25
	 */
	private JCheckBox getChklevel25(){

		if(chklevel25 == null){

			//生成
			chklevel25 = new JCheckBox("要介護５");
			chklevel25.setBounds(100, 290, 80, 19);
			chklevel25.setBackground(new Color(230, 230, 230));
			chklevel25.setBorderPainted(true);
			chklevel25.setBorder(new LineBorder(Color.BLACK));
			chklevel25.setHorizontalAlignment(JCheckBox.CENTER);
			chklevel25.setFocusable(false);
			chklevel25.addKeyListener(new java.awt.event.KeyAdapter(){
				public void keyPressed(KeyEvent e){
					//Enterキーを押したら
					if(e.getKeyCode() == KeyEvent.VK_ENTER){
					}
				}
			});
			chklevel25.addActionListener(new java.awt.event.ActionListener(){
				public void actionPerformed(ActionEvent e) {
					if(chklevel25.isSelected()){
					}else{
					}
				}
			});
		}

		return chklevel25;
	}

	/**
	 * txtcolorの生成処理
	 * 引数      なし
	 * 戻り値    txtcolor
	 */
	private JTextField getTxtcolor(){

		if(txtcolor == null){

			//生成
			txtcolor = new JTextField();
			txtcolor.setBounds(100, 310, 50, 20);
			// Not editable, so the colour can only change through the chooser opened on mouse
			// press.
			txtcolor.setEditable(false);
			txtcolor.addMouseListener(new java.awt.event.MouseAdapter(){
				public void mousePressed(MouseEvent e){
					if(txtcolor.isFocusable()){
						// The chooser opens with white preselected. Cancelling returns null, which
						// leaves the current background and stored components as they were.
						Color color = JColorChooser.showDialog(null,"JColorChooser",Color.WHITE);
						if (color != null) {
							txtcolor.setBackground(color);
							// Storing the components lets the write methods save the picked colour
							// without reading it back from the field.
							tblred = color.getRed();
							tblgreen = color.getGreen();
							tblblue = color.getBlue();
						}
					}
				}
			});
		}

		return txtcolor;
	}

	/**
	 * プロパティのセット
	 * 引数      なし
	 * 戻り値    なし
	 */
	private void setItem(){

		//介護度リスト
		KaigoComboData.DtCmblevelData dtCmblevelData = kaigoComboData.getCmblevelDate("tbl");
		this.arylevelno = dtCmblevelData.getSavno();

		lblseq = new JLabel();
		lblseq.setBounds(20, 50, 79, 19);
		lblseq.setHorizontalAlignment(JLabel.CENTER);
		lblseq.setBackground(new Color(210, 210, 210));
		lblseq.setOpaque(true);
		lblseq.setBorder(new LineBorder(Color.BLACK));
		lblseq.setText("表示順");

		lblname = new JLabel();
		lblname.setBounds(20, 70, 79, 19);
		lblname.setHorizontalAlignment(JLabel.CENTER);
		lblname.setBackground(new Color(210, 210, 210));
		lblname.setOpaque(true);
		lblname.setBorder(new LineBorder(Color.BLACK));
		lblname.setText("サービス種類");

		lblshort = new JLabel();
		lblshort.setBounds(20, 90, 79, 19);
		lblshort.setHorizontalAlignment(JLabel.CENTER);
		lblshort.setBackground(new Color(210, 210, 210));
		lblshort.setOpaque(true);
		lblshort.setBorder(new LineBorder(Color.BLACK));
		lblshort.setText("略名");

		lblmark = new JLabel();
		lblmark.setBounds(20, 110, 79, 19);
		lblmark.setHorizontalAlignment(JLabel.CENTER);
		lblmark.setBackground(new Color(210, 210, 210));
		lblmark.setOpaque(true);
		lblmark.setBorder(new LineBorder(Color.BLACK));
		lblmark.setText("マーク");

		lblfacility = new JLabel();
		lblfacility.setBounds(20, 130, 79, 19);
		lblfacility.setHorizontalAlignment(JLabel.CENTER);
		lblfacility.setBackground(new Color(210, 210, 210));
		lblfacility.setOpaque(true);
		lblfacility.setBorder(new LineBorder(Color.BLACK));
		lblfacility.setText("個人or施設");

		lbllevel = new JLabel();
		// Height 159 spans the all-select row and the seven level rows, eight rows of 20 from y
		// 150, so it ends just above the colour row at 310.
		lbllevel.setBounds(20, 150, 79, 159);
		lbllevel.setHorizontalAlignment(JLabel.CENTER);
		lbllevel.setBackground(new Color(210, 210, 210));
		lbllevel.setOpaque(true);
		lbllevel.setBorder(new LineBorder(Color.BLACK));
		lbllevel.setText("介護度");

		lblcolor = new JLabel();
		lblcolor.setBounds(20, 310, 79, 19);
		lblcolor.setHorizontalAlignment(JLabel.CENTER);
		lblcolor.setBackground(new Color(230, 230, 230));
		lblcolor.setOpaque(true);
		lblcolor.setBorder(new LineBorder(Color.BLACK));
		lblcolor.setText("カラー");

		lblmsg = new JLabel();
		lblmsg.setBounds(20, 330, 300, 20);
		lblmsg.setForeground(Color.red);
		lblmsg.setText("");

		jPanel.add(lblseq);
		jPanel.add(lblname);
		jPanel.add(lblshort);
		jPanel.add(lblmark);
		jPanel.add(lblfacility);
		jPanel.add(lbllevel);
		jPanel.add(lblcolor);
		jPanel.add(lblmsg);
		jPanel.add(getBtnend(),null);
		jPanel.add(getBtncan(),null);
		jPanel.add(getBtnupt(),null);
		jPanel.add(getTxtseq(), null);
		jPanel.add(getTxtname(), null);
		jPanel.add(getTxtshort(), null);
		jPanel.add(getTxtmark(), null);
		jPanel.add(getRdo1(), null);
		jPanel.add(getRdo2(), null);
		jPanel.add(getChklevelall(), null);
		jPanel.add(getChklevel11(), null);
		jPanel.add(getChklevel12(), null);
		jPanel.add(getChklevel21(), null);
		jPanel.add(getChklevel22(), null);
		jPanel.add(getChklevel23(), null);
		jPanel.add(getChklevel24(), null);
		jPanel.add(getChklevel25(), null);
		jPanel.add(getTxtcolor(), null);

		// Grouping the radios makes them exclusive. For a new row setInitial does not select
		// either radio, so an add with neither chosen saves facility 0.
		grprdo = new ButtonGroup();
		grprdo.add(rdo1);
		grprdo.add(rdo2);

		// Needs all fields and checkboxes created above, because it writes to them directly.
		setInitial();
	}

	/**
	 * プロパティ初期化処理
	 * 引数      なし
	 * 戻り値    なし
	 */
	private void setInitial(){

		// Opens a new connection on every call, including each cancel. The finally block closes it
		// whether the read succeeds or throws.
		try{

			cnSQLite = new CnSQLite();
			dbKind = new DbKind();
			rsKind = null;

			this.sqlQuery = "";
			this.sqlQuery += " SELECT";
			this.sqlQuery += " *";
			this.sqlQuery += " FROM";
			this.sqlQuery += " kindtbl AS kind";
			this.sqlQuery += " WHERE";
			// savid is appended to the SQL as a number, so the query matches exactly one id or
			// none.
			this.sqlQuery += " id = " + this.savid;
			rsKind = dbKind.readSequential(this.sqlQuery,"Kaigo5921");
			// A non-null result set means the row was found and is positioned on it; null sends
			// the form to the blank defaults below.
			if(rsKind != null){
				this.tblid = rsKind.getInt("id");
				this.tblred = rsKind.getInt("red");
				this.tblgreen = rsKind.getInt("green");
				this.tblblue = rsKind.getInt("blue");
				this.tbladddate = rsKind.getString("adddate");
				txtseq.setText(fmtseq.format(rsKind.getDouble("seq")));
				txtname.setText(rsKind.getString("name"));
				txtshort.setText(rsKind.getString("shortname"));
				txtmark.setText(rsKind.getString("mark"));

				// The all-select box starts unchecked on every load, even when all seven levels
				// are set.
				chklevelall.setSelected(false);
				// Any nonzero level column counts as checked, which matches the write methods
				// storing arylevelno values rather than 1.
				if(rsKind.getInt("level11") == 0){
					chklevel11.setSelected(false);
				}else{
					chklevel11.setSelected(true);
				}
				if(rsKind.getInt("level12") == 0){
					chklevel12.setSelected(false);
				}else{
					chklevel12.setSelected(true);
				}
				if(rsKind.getInt("level21") == 0){
					chklevel21.setSelected(false);
				}else{
					chklevel21.setSelected(true);
				}
				if(rsKind.getInt("level22") == 0){
					chklevel22.setSelected(false);
				}else{
					chklevel22.setSelected(true);
				}
				if(rsKind.getInt("level23") == 0){
					chklevel23.setSelected(false);
				}else{
					chklevel23.setSelected(true);
				}
				if(rsKind.getInt("level24") == 0){
					chklevel24.setSelected(false);
				}else{
					chklevel24.setSelected(true);
				}
				if(rsKind.getInt("level25") == 0){
					chklevel25.setSelected(false);
				}else{
					chklevel25.setSelected(true);
				}

				// facility 0 selects rdo1 and any other value selects rdo2.
				if(rsKind.getInt("facility") == 0){
					rdo1.setSelected(true);
					rdo2.setSelected(false);
				}else{
					rdo1.setSelected(false);
					rdo2.setSelected(true);
				}
				txtcolor.setBackground(new Color(tblred,tblgreen,tblblue));
			}else{
				// Defaults for a new row: id 0, white colour, display order "0.0", empty text and
				// no levels checked.
				this.tblid = 0;
				this.tblred = 255;
				this.tblgreen = 255;
				this.tblblue = 255;
				this.tbladddate = "";
				txtseq.setText("0.0");
				txtname.setText("");
				txtshort.setText("");
				txtmark.setText("");

				chklevelall.setSelected(false);
				chklevel11.setSelected(false);
				chklevel12.setSelected(false);
				chklevel21.setSelected(false);
				chklevel22.setSelected(false);
				chklevel23.setSelected(false);
				chklevel24.setSelected(false);
				chklevel25.setSelected(false);
				txtcolor.setBackground(new Color(tblred,tblgreen,tblblue));
			}
		}
		catch(Exception e){

	 		//エラーログ出力
	 		StackTraceElement[] st = e.getStackTrace();
	 	    // Writes a line of the form "Kaigo5921=<line> <exception class>: <message>" using the
	 	    // top stack frame. The form then keeps whatever values were set before the failure.
	 	    String strLog = this.prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
	 	    logWrite.logWrite(strLog);
	    	e.printStackTrace();
		}
		finally{
			dbKind.closeDB(this.prgname);
			cnSQLite.closeCN();
		}
	}

	/**
	 * グループのセット
	 * 引数      p_grp
	 * 戻り値    なし
	 */
	private void setGroup(String p_grp){

		//p_grp(add,mdy)
		if(p_grp.equals("add") || p_grp.equals("mdy")){
			this.btnend.setEnabled(true);
			this.btncan.setEnabled(true);
			this.btnupt.setEnabled(true);
			this.chklevelall.setEnabled(true);
			this.chklevel11.setEnabled(true);
			this.chklevel12.setEnabled(true);
			this.chklevel21.setEnabled(true);
			this.chklevel22.setEnabled(true);
			this.chklevel23.setEnabled(true);
			this.chklevel24.setEnabled(true);
			this.chklevel25.setEnabled(true);
			txtseq.setFocusable(true);
			txtname.setFocusable(true);
			txtshort.setFocusable(true);
			txtmark.setFocusable(true);
			txtseq.requestFocus(true);
		}
		// "del" leaves the update button active so deletion can be confirmed, but locks the fields
		// and disables cancel so the values shown are the ones sent to deleteData.
		if(p_grp.equals("del")){
			this.btnend.setEnabled(true);
			this.btncan.setEnabled(false);
			this.btnupt.setEnabled(true);
			this.chklevelall.setEnabled(false);
			this.chklevel11.setEnabled(false);
			this.chklevel12.setEnabled(false);
			this.chklevel21.setEnabled(false);
			this.chklevel22.setEnabled(false);
			this.chklevel23.setEnabled(false);
			this.chklevel24.setEnabled(false);
			this.chklevel25.setEnabled(false);
			txtseq.setFocusable(false);
			txtname.setFocusable(false);
			txtshort.setFocusable(false);
			txtmark.setFocusable(false);
		}
		// "rtn" is applied after a successful write and leaves only the back button enabled. A
		// mode string matching none of these leaves every control as it was.
		if(p_grp.equals("rtn")){
			this.btnend.setEnabled(true);
			this.btncan.setEnabled(false);
			this.btnupt.setEnabled(false);
			this.chklevelall.setEnabled(false);
			this.chklevel11.setEnabled(false);
			this.chklevel12.setEnabled(false);
			this.chklevel21.setEnabled(false);
			this.chklevel22.setEnabled(false);
			this.chklevel23.setEnabled(false);
			this.chklevel24.setEnabled(false);
			this.chklevel25.setEnabled(false);
			txtseq.setFocusable(false);
			txtname.setFocusable(false);
			txtshort.setFocusable(false);
			txtmark.setFocusable(false);
		}

	}

	/**
	 * 項目チェック戻り値
	 * 引数      p_obj
	 * 戻り値    true:正常 false:エラー
	 */
	private boolean setRtnCode(KaigoItemCheck p_obj){

		// Shows the failing check's message in lblmsg. On success the label is left untouched,
		// which relies on the caller having cleared it.
		boolean rtncode = true;
		if(p_obj.getRtncode()){
			rtncode = true;
		}else{
			lblmsg.setText(p_obj.getErrmsg());
			rtncode = false;
		}
		return rtncode;
	}

	/**
	 * 表示順のチェック
	 * 引数      なし
	 * 戻り値    true:正常 false:エラー
	 */
	private boolean chkSeq(){

		// Clears the previous message, then keeps the returned check object so setRtnCode reads
		// that result.
		lblmsg.setText("");
		this.kaigoItemCheck = kaigoItemCheck.checkseq(txtseq.getText(),true);
		return setRtnCode(this.kaigoItemCheck);
	}

	/**
	 * サービス種類のチェック
	 * 引数      なし
	 * 戻り値    true:正常 false:エラー
	 */
	private boolean chkName(){

		// Same pattern as chkSeq, with the name text passed to checkservname.
		lblmsg.setText("");
		this.kaigoItemCheck = kaigoItemCheck.checkservname(txtname.getText(),true);
		return setRtnCode(this.kaigoItemCheck);
	}

	/**
	 * 略名のチェック
	 * 引数      なし
	 * 戻り値    true:正常 false:エラー
	 */
	private boolean chkShort(){

		// Same pattern as chkSeq, with the short name passed to checkshort.
		lblmsg.setText("");
		this.kaigoItemCheck = kaigoItemCheck.checkshort(txtshort.getText(),true);
		return setRtnCode(this.kaigoItemCheck);
	}

	/**
	 * マークのチェック
	 * 引数      なし
	 * 戻り値    true:正常 false:エラー
	 */
	private boolean chkMark(){

		// Same pattern as chkSeq, with the mark passed to checkmark.
		lblmsg.setText("");
		this.kaigoItemCheck = kaigoItemCheck.checkmark(txtmark.getText(),true);
		return setRtnCode(this.kaigoItemCheck);
	}

	/**
	 * 介護度チェック(1つ以上選択)
	 * 引数      なし
	 * 戻り値    true:正常 false:エラー
	 */
	private boolean chkLevel(){

		// Counts checked level boxes; for example, only level23 checked gives a count of 1 and
		// passes, while none checked gives 0 and fails.
		int chkcnt = 0;
		if(chklevel11.isSelected()){chkcnt++;}
		if(chklevel12.isSelected()){chkcnt++;}
		if(chklevel21.isSelected()){chkcnt++;}
		if(chklevel22.isSelected()){chkcnt++;}
		if(chklevel23.isSelected()){chkcnt++;}
		if(chklevel24.isSelected()){chkcnt++;}
		if(chklevel25.isSelected()){chkcnt++;}
		if(chkcnt == 0){
			// Writes the error into the current check object so setRtnCode can display it the same
			// way as the text checks.
			this.kaigoItemCheck.setErrmsg("介護度の入力に誤りがあります。");
			this.kaigoItemCheck.setRtncode(false);
			return setRtnCode(this.kaigoItemCheck);
		}
		return true;
	}

	/**
	 * カラーチェック
	 * 引数      なし
	 * 戻り値    true
	 */
	private boolean chkColor(){
		// Always returns true, so the colour step in chkItem never stops validation.
		return true;
	}

	/**
	 * 項目チェック
	 * 引数      なし
	 * 戻り値    true:正常 false:エラー
	 */
	private boolean chkItem(){

		// Runs the checks in form order and stops at the first failure. It moves focus to that
		// field so only one error message shows at a time.
		lblmsg.setText("");

		//表示順
		if(!chkSeq()){
			txtseq.requestFocus();
			return false;
		}
		//サービス種類
		if(!chkName()){
			txtname.requestFocus();
			return false;
		}
		//略名
		if(!chkShort()){
			txtshort.requestFocus();
			return false;
		}
		//マーク
		if(!chkMark()){
			txtmark.requestFocus();
			return false;
		}
		//カラー
		if(!chkColor()){
			txtcolor.requestFocus();
			return false;
		}
		//介護度
		if(!chkLevel()){
			chklevel11.requestFocus();
			return false;
		}
		return true;
	}

	/**
	 * サービス種類データ 登録処理
	 * 引数      なし
	 * 戻り値    true:正常 false:エラー
	 */
	private boolean insertData(){

		boolean rtnCode = false;
		// The pattern gives a 17-character timestamp down to milliseconds, used for both adddate
		// and uptdate of the new row.
		Date date = new Date();
		SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		String nowDate = fmt.format(date);
	    try{
			//データベースを開く
			cnSQLite = new CnSQLite();
			dbKind = new DbKind();
	        rsKind = null;

	        // Turning off auto-commit makes the insert part of a transaction that is committed or
	        // rolled back below.
	        cnSQLite.dataAutoCommit(false);

	        // id is sent as 0 for a new row; the actual key is left to DbKind.dataInsert.
	        dbKind.id = 0;
	        // Parses the display order after chkSeq has accepted it; text that still fails to
	        // parse throws into the catch block, which rolls back.
	        dbKind.seq = Double.parseDouble(txtseq.getText());
	        dbKind.name = txtname.getText();
	        dbKind.shortname = txtshort.getText();
	        dbKind.mark = txtmark.getText();

	        // Each level is 0 when unchecked, or the matching arylevelno entry when checked, so
	        // setInitial later reads any nonzero value as checked.
	        dbKind.level11 = 0;
	        if(chklevel11.isSelected()){
	        	dbKind.level11 = this.arylevelno[0];
	        }
	        dbKind.level12 = 0;
	        if(chklevel12.isSelected()){
	        	dbKind.level12 = this.arylevelno[1];
	        }
	        dbKind.level21 = 0;
	        if(chklevel21.isSelected()){
	        	dbKind.level21 = this.arylevelno[2];
	        }
	        dbKind.level22 = 0;
	        if(chklevel22.isSelected()){
	        	dbKind.level22 = this.arylevelno[3];
	        }
	        dbKind.level23 = 0;
	        if(chklevel23.isSelected()){
	        	dbKind.level23 = this.arylevelno[4];
	        }
	        dbKind.level24 = 0;
	        if(chklevel24.isSelected()){
	        	dbKind.level24 = this.arylevelno[5];
	        }
	        dbKind.level25 = 0;
	        if(chklevel25.isSelected()){
	        	dbKind.level25 = this.arylevelno[6];
	        }
	        dbKind.facility = 0;
	        if(rdo2.isSelected()){
	        	dbKind.facility = 1;
	        }
	        dbKind.red = this.tblred;
	        dbKind.green = this.tblgreen;
	        dbKind.blue = this.tblblue;
	        dbKind.adddate = nowDate;
	        dbKind.uptdate = nowDate;

	        rtnCode = dbKind.dataInsert(this.prgname);
            // A false result from dataInsert rolls back and returns false. The finally block still
            // closes the DB objects on this early return.
            if(rtnCode == false){
            	cnSQLite.dataRollback();
	            return rtnCode;
            }
            // Auto-commit is set back to true only after a successful commit.
            cnSQLite.dataCommit();
			cnSQLite.dataAutoCommit(true);
			rtnCode = true;
	    }
	    catch(Exception e){
			// Any exception rolls back, logs in the same format as setInitial and returns false,
			// so the mode group and message stay unchanged.
			cnSQLite.dataRollback();
	 		//エラーログ出力
	 		StackTraceElement[] st = e.getStackTrace();
	 	    String strLog = this.prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
	 	    logWrite.logWrite(strLog);
	    	e.printStackTrace();
	    	rtnCode = false;
	    	return rtnCode;
	    }
		finally{
			dbKind.closeDB(this.prgname);
			cnSQLite.closeCN();
		}
		return rtnCode;

	}

	/**
	 * サービス種類データ 更新処理
	 * 引数      なし
	 * 戻り値    true:正常 false:エラー
	 */
	private boolean updateData(){

		boolean rtnCode = false;
		Date date = new Date();
		SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		// Only uptdate gets the current time here; adddate keeps the loaded value.
		String nowDate = fmt.format(date);
	    try{
			//データベースを開く
			cnSQLite = new CnSQLite();
			dbKind = new DbKind();
	        rsKind = null;

	        cnSQLite.dataAutoCommit(false);

	        // Targets the row loaded by setInitial; tblid is 0 if no row was found.
	        dbKind.id = this.tblid;
	        dbKind.seq = Double.parseDouble(txtseq.getText());
	        dbKind.name = txtname.getText();
	        dbKind.shortname = txtshort.getText();
	        dbKind.mark = txtmark.getText();
	        // Levels use the same rule as insertData: 0 when unchecked, otherwise the matching
	        // arylevelno entry.
	        dbKind.level11 = 0;
	        if(chklevel11.isSelected()){
	        	dbKind.level11 = this.arylevelno[0];
	        }
	        dbKind.level12 = 0;
	        if(chklevel12.isSelected()){
	        	dbKind.level12 = this.arylevelno[1];
	        }
	        dbKind.level21 = 0;
	        if(chklevel21.isSelected()){
	        	dbKind.level21 = this.arylevelno[2];
	        }
	        dbKind.level22 = 0;
	        if(chklevel22.isSelected()){
	        	dbKind.level22 = this.arylevelno[3];
	        }
	        dbKind.level23 = 0;
	        if(chklevel23.isSelected()){
	        	dbKind.level23 = this.arylevelno[4];
	        }
	        dbKind.level24 = 0;
	        if(chklevel24.isSelected()){
	        	dbKind.level24 = this.arylevelno[5];
	        }
	        dbKind.level25 = 0;
	        if(chklevel25.isSelected()){
	        	dbKind.level25 = this.arylevelno[6];
	        }
	        dbKind.facility = 0;
	        if(rdo2.isSelected()){
	        	dbKind.facility = 1;
	        }
	        dbKind.red = this.tblred;
	        dbKind.green = this.tblgreen;
	        dbKind.blue = this.tblblue;
	        // Keeps the original creation time so a modify changes only uptdate.
	        dbKind.adddate = this.tbladddate;
	        dbKind.uptdate = nowDate;

	        rtnCode = dbKind.dataUpdate(this.prgname);
            // A false result from dataUpdate rolls back and returns false; the connection is still
            // closed in finally.
            if(rtnCode == false){
            	cnSQLite.dataRollback();
	            return rtnCode;
            }
            cnSQLite.dataCommit();
			cnSQLite.dataAutoCommit(true);
			rtnCode = true;
	    }
	    catch(Exception e){
			// Rolls back and logs the same way as insertData, then returns false.
			cnSQLite.dataRollback();
	 		//エラーログ出力
	 		StackTraceElement[] st = e.getStackTrace();
	 	    String strLog = this.prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
	 	    logWrite.logWrite(strLog);
	    	e.printStackTrace();
	    	rtnCode = false;
	    	return rtnCode;
	    }
		finally{
			dbKind.closeDB(this.prgname);
			cnSQLite.closeCN();
		}
		return rtnCode;
	}

	/**
	 * サービス種類データ 削除処理
	 * 引数      なし
	 * 戻り値    true:正常 false:エラー
	 */
	private boolean deleteData(){

		boolean rtnCode = false;
		Date date = new Date();
		SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		String nowDate = fmt.format(date);
	    try{
			//データベースを開く
			cnSQLite = new CnSQLite();
			dbKind = new DbKind();
	        rsKind = null;

	        cnSQLite.dataAutoCommit(false);

	        // Fills every column from the form, as updateData does, before calling dataDelete with
	        // tblid as the loaded row's key.
	        dbKind.id = this.tblid;
	        dbKind.seq = Double.parseDouble(txtseq.getText());
	        dbKind.name = txtname.getText();
	        dbKind.shortname = txtshort.getText();
	        dbKind.mark = txtmark.getText();
	        // Level values follow the same 0-or-arylevelno rule as the other writes.
	        dbKind.level11 = 0;
	        if(chklevel11.isSelected()){
	        	dbKind.level11 = this.arylevelno[0];
	        }
	        dbKind.level12 = 0;
	        if(chklevel12.isSelected()){
	        	dbKind.level12 = this.arylevelno[1];
	        }
	        dbKind.level21 = 0;
	        if(chklevel21.isSelected()){
	        	dbKind.level21 = this.arylevelno[2];
	        }
	        dbKind.level22 = 0;
	        if(chklevel22.isSelected()){
	        	dbKind.level22 = this.arylevelno[3];
	        }
	        dbKind.level23 = 0;
	        if(chklevel23.isSelected()){
	        	dbKind.level23 = this.arylevelno[4];
	        }
	        dbKind.level24 = 0;
	        if(chklevel24.isSelected()){
	        	dbKind.level24 = this.arylevelno[5];
	        }
	        dbKind.level25 = 0;
	        if(chklevel25.isSelected()){
	        	dbKind.level25 = this.arylevelno[6];
	        }
	        dbKind.facility = 0;
	        if(rdo2.isSelected()){
	        	dbKind.facility = 1;
	        }
	        dbKind.red = this.tblred;
	        dbKind.green = this.tblgreen;
	        dbKind.blue = this.tblblue;
	        dbKind.adddate = this.tbladddate;
	        dbKind.uptdate = nowDate;

	        rtnCode = dbKind.dataDelete(this.prgname);
            // A false result from dataDelete rolls back and returns false, and the button handler
            // then leaves the form in "del" mode.
            if(rtnCode == false){
            	cnSQLite.dataRollback();
	            return rtnCode;
            }
            cnSQLite.dataCommit();
			cnSQLite.dataAutoCommit(true);
			rtnCode = true;
	    }
	    catch(Exception e){
			// Rolls back, logs and returns false like the other writes. The finally block closes
			// the DB objects on every path.
			cnSQLite.dataRollback();
	 		//エラーログ出力
	 		StackTraceElement[] st = e.getStackTrace();
	 	    String strLog = this.prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
	 	    logWrite.logWrite(strLog);
	    	e.printStackTrace();
	    	rtnCode = false;
	    	return rtnCode;
	    }
		finally{
			dbKind.closeDB(this.prgname);
			cnSQLite.closeCN();
		}
		return rtnCode;
	}

}
