/*
 * Shows a small modal dialog where the user picks which master table to load from CSV, chooses
 * between replacing ("new") and appending ("add"), and presses the import button. The constructor
 * sizes and centres the dialog and builds the panel. It then clears the component fields and lets
 * setItem create each control through its lazy getter before showing the dialog. The import button
 * checks the table choice, turns the radio selection into a mode string and hands it to
 * dataImport. dataImport asks for a file, asks for confirmation, and opens the per-table import
 * dialog that matches the combo box index.
 */
package garretec;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;

import subroutine.CommonArea;
import subroutine.SelectFile;

public class Kaigo6210 extends JDialog {

	private static final long serialVersionUID = 1L;
	/**
	 * Static handles shared with other screens; jDialog is passed as the parent to the file
	 * chooser and to every per-table import dialog.
	 */
	public static JFrame frame = null;	//frame渡し用

	public static JDialog jDialog = null;	//frame渡し用

	private JPanel jPanel = null;
	private JButton btnend = null;
	private JButton btnprc = null;
	private JComboBox<String> cmbtable = null;
	private JRadioButton rdonew = null;
	private JRadioButton rdoadd = null;
	private JLabel lblmsg = null;
	private ButtonGroup grp1 = null;
	/**
	 * CSV file chosen in dataImport; it is reset to null before each selection so a cancelled
	 * choice never reuses the previous file.
	 */
	private File fileName = null;
/***********************************************************************************
 *
 * 関数名：コンストラクタ
 *
 * 戻り値：なし
 *
 * 機能　：ＣＳＶ取込画面を生成し、表示する
 *
 ***********************************************************************************/
	public Kaigo6210(JFrame frame,String title,boolean sw)
	{
		super(frame,title,sw);

		// The first three characters of the OS name pick a slightly larger size on Windows; the
		// name must have at least three characters or substring throws.
		if (CommonArea.osName.substring(0,3).equals("Win")){
			this.setSize(210, 200);
		} else {
			this.setSize(200, 190);
		}

		this.setLocationRelativeTo(null);

		// The panel must exist before setItem runs, because setItem adds controls to jPanel
		// directly.
		this.add(getJPanel(),null);

		// Clearing the component fields makes every getter called from setItem build a fresh
		// control.
		this.initClear();
		this.setItem();

		// For a modal dialog (sw true) this call blocks until the back button hides the dialog.
		this.setVisible(true);

	}
/***********************************************************************************
 *
 * 関数名：パネル生成
 *
 * 戻り値：なし
 *
 * 機能　：パネルを生成し、フレームにセットする
 *
 ***********************************************************************************/
	private JPanel getJPanel()
	{
		if (jPanel == null) {
			jPanel = new JPanel();
			jPanel.setBackground(new Color(240, 255, 255));
			jPanel.setPreferredSize(new Dimension(160,160));
			jPanel.setLayout(null);
		}
		return jPanel;
	}
/***********************************************************************************
 *
 * 関数名：戻るボタン
 *
 * 戻り値：戻るボタンオブジェクト
 *
 * 機能　：戻るボタンを生成し、イベントリスナーをセットする
 *
 ***********************************************************************************/
	private JButton getBtnend() {
		if (btnend == null) {
			btnend = new JButton();

			btnend.setBounds(100, 10, 80, 30);
			btnend.setText("戻る");
			btnend.setFocusable(false);
			btnend.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {

					// Hiding the modal dialog returns control to the code that constructed it.
					setVisible(false);
				}
			});
		}
		return btnend;
	}
/***********************************************************************************
 *
 * 関数名：実行ボタンメソッド
 *
 * 戻り値：実行ボタンオブジェクト
 *
 * 機能　：実行ボタンを生成し、イベントリスナーをセットする
 *
 ***********************************************************************************/
	private JButton getBtnprc() {
		if (btnprc == null) {
			btnprc = new JButton();

			btnprc.setBounds(100, 120, 80, 30);
			btnprc.setText("取込");
			btnprc.setFocusable(false);
			btnprc.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
//                  CSV取込

					if (cmbtable.getSelectedIndex() == 0){
						lblmsg.setText("ファイルを選択");
						return;

					}
					String strProc = "";

					// The two radio buttons share a ButtonGroup, so exactly one is selected; "new"
					// replaces existing data and "add" appends.
					if (rdonew.isSelected()){
						strProc = "new";
					} else {
						strProc = "add";
					};
					dataImport(strProc);
				}
			});
		}
		return btnprc;
	}
/***********************************************************************************
 *
 * 関数名　　コンボボックス
 *
 * 戻り値：取込対象コンボボックスオブジェクト
 *
 * 機能　：取込対象コンボボックス生成
 *
 ***********************************************************************************/
	private JComboBox<String> getCmbtable() {
		if (cmbtable == null) {
			cmbtable = new JComboBox<String>();

			cmbtable.setBounds(20, 50, 140, 19);
			cmbtable.setBackground(Color.white);

			// The item order fixes the indexes that dataImport's switch maps to import dialogs: 1
			// limit points, 2 service types, 3 services, 4 users, 5 caregivers; the blank entry at
			// 0 means nothing is chosen.
			cmbtable.addItem("");
			cmbtable.addItem("介護限度点数");
			cmbtable.addItem("サービス種類");
			cmbtable.addItem("サービス");
			cmbtable.addItem("利用者");
			cmbtable.addItem("介護者");

			cmbtable.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
//          処理未定
					e.getKeyCode();

				}
			});

			cmbtable.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {

					// Any change of selection clears the error message left by the import button.
					lblmsg.setText("");
				}
			});
		}
		return cmbtable;
	}
/***********************************************************************************
 *
 * 関数名　　新規ラジオボタン
 *
 * 戻り値：新規ラジオボタンオブジェクト
 *
 * 機能　：新規ラジオボタン生成
 *
 ***********************************************************************************/
    private JRadioButton getRdonew() {
        if (rdonew == null) {
            rdonew = new JRadioButton("新規");
        rdonew.setBounds(20, 80, 79, 19);
        rdonew.setBackground(new Color(255, 255, 240));
        rdonew.setBorderPainted(true);
        rdonew.setBorder(new LineBorder(new Color(100, 100, 100)));
        rdonew.setHorizontalAlignment(SwingConstants.CENTER);
        rdonew.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent e) {
//          処理未定
            	e.getKeyCode();
            }
        });
        }
        return rdonew;
    }

/***********************************************************************************
 *
 * 関数名　　追加ラジオボタン
 *
 * 戻り値：追加ラジオボタンオブジェクト
 *
 * 機能　：追加ラジオボタン生成
 *
 ***********************************************************************************/
    private JRadioButton getRdoadd() {
        if (rdoadd == null) {
            rdoadd = new JRadioButton("追加");
            rdoadd.setBounds(100, 80, 79, 19);
            rdoadd.setBackground(new Color(255, 255, 240));
            rdoadd.setBorderPainted(true);
            rdoadd.setBorder(new LineBorder(new Color(100, 100, 100)));
            rdoadd.setHorizontalAlignment(SwingConstants.CENTER);
            rdoadd.addKeyListener(new KeyAdapter() {
                public void keyPressed(KeyEvent e) {
//                  処理未定
                	e.getKeyCode();
                }
            });
        }
        return rdoadd;
    }

/***********************************************************************************
 *
 * 関数名　：initClear
 *
 * 戻り値：なし
 *
 * 機能　：フィールド、オブジェクトのクリア
 *
 ***********************************************************************************/
	private void initClear()
	{

		btnend = null;
		btnprc = null;
		cmbtable = null;

		rdonew = null;
		rdoadd = null;

	}
/***********************************************************************************
 *
 * 関数名　：setItem
 *
 * 戻り値：なし
 *
 * 機能　：パネルにオブジェクトをセットする
 *
 ***********************************************************************************/
	private void setItem()
	{
	        // The label is created before the buttons whose listeners write to it; it sits between
	        // the radio buttons and the import button.
	        lblmsg = new JLabel();
	        lblmsg.setBounds(10, 100, 130, 19);
	        lblmsg.setHorizontalAlignment(SwingConstants.CENTER);
	        lblmsg.setForeground(Color.red);
	        lblmsg.setText("");
	        jPanel.add(lblmsg);

			jPanel.add(getBtnend(), null);
			jPanel.add(getBtnprc(), null);
			jPanel.add(getCmbtable(), null);

			jPanel.add(getRdonew(), null);
			jPanel.add(getRdoadd(), null);

			// Grouping makes the two radio buttons mutually exclusive.
			grp1 = new ButtonGroup();
			grp1.add(rdonew);
			grp1.add(rdoadd);

			// Append mode is the default, so an existing table is wiped only if the user picks
			// "new".
			rdoadd.setSelected(true);


	}
/****************************************************************************
 * dataImport  ﾃﾞｰﾀｲﾝﾎﾟｰﾄ処理

 *
 * 戻り値：boolean　常にfalse
 *
 * 機能　：選択されたテーブルの取込画面を呼び出す
 *
 ****************************************************************************/
	private boolean dataImport(String mode)
	{
		boolean rtncode = false;
	    String path = CommonArea.csv_path;
	    SelectFile selectfile = new SelectFile();
	    String wk_msg = null;

	    fileName = null;
	    // Opens a file chooser at the shared CSV folder, filtered on "csv"; a null result is
	    // treated as a cancel and nothing else happens.
	    fileName = selectfile.openFile(jDialog,path,"csv");

		if (fileName == null) {
			return false;
		}
		wk_msg = null;
		// The confirmation text depends on the mode; "new" warns that all existing data will be
		// erased first.
		if(mode.equals("new")){
			wk_msg = "データはすべて消去され、新規にデータを登録します。！";
		}else{
			wk_msg = "データを追加登録します。！";
		}
		int rtn = JOptionPane.showConfirmDialog(null, wk_msg, "確認", JOptionPane.YES_NO_OPTION);
		if (rtn == JOptionPane.YES_OPTION) {

			// Only a YES answer reaches the switch. Each case constructs the matching modal import
			// dialog, which runs the import in its constructor and blocks here until it is closed.
			// An index outside 1–5 matches no case and does nothing.
			int ix = cmbtable.getSelectedIndex();

			switch (ix) {
			case 1:
				new Kaigo6211(jDialog,"介護限度点数ＣＳＶ取込",true,fileName,mode);
				break;
			case 2:
				new Kaigo6221(jDialog,"サービス種類ＣＳＶ取込",true,fileName,mode);
				break;
			case 3:
				new Kaigo6231(jDialog,"サービスＣＳＶ取込",true,fileName,mode);
				break;
			case 4:
				new Kaigo6241(jDialog,"利用者ＣＳＶ取込",true,fileName,mode);
				break;
			case 5:
				new Kaigo6251(jDialog,"介護者ＣＳＶ取込",true,fileName,mode);
				break;
			}
		}

		// rtncode is never changed, so every path returns false; the button listener ignores the
		// result.
		return rtncode;
	}



}
