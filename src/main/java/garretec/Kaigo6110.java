/*
 * Shows a small fixed-layout dialog where the user picks one of five tables from a combo box and
 * presses the output button to export that table as CSV. The constructor sizes and centres the
 * window, builds the panel, resets the lazily created controls, adds them and then shows the
 * dialog. Pressing output while the blank first entry is selected only puts a red hint in the
 * message label. Otherwise a save-file chooser runs, and the chosen file goes to the export dialog
 * that matches the selected index, which does all the writing itself.
 */
package garretec;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import subroutine.CommonArea;
import subroutine.SelectFile;

public class Kaigo6110 extends JDialog {
	private static final long	serialVersionUID	= 1L;
	public static JFrame		frame		 = null;
	public static JDialog		jDialog		 = null;

	private JPanel				jPanel		 = null;

	private JButton				btnend		 = null;
	private JButton				btnprc		 = null;
	private JComboBox<String>	cmbtable	 = null;

	private JLabel				lblmsg		 = null;

	private File				fileName	 = null;

	/**
	 * The call order matters: getJPanel must run before setItem, which adds straight to the jPanel
	 * field, and initClear must run before setItem so the getters build new controls.
	 */
	public Kaigo6110(JFrame parent, String title, boolean modal) {
		super(parent, title, modal); // 親、タイトル、モーダルの指定
		// On Windows the window is 10 pixels larger each way than elsewhere, 190x170 against
		// 180x160.
		if (CommonArea.osName.substring(0, 3).equals("Win")) { // Windowsの場合
			setSize(190, 170); // ウインドウの大きさを設定
		} else {
			setSize(180, 160); // ウインドウの大きさを設定
		}
		setLocationRelativeTo(null); // ウィンドウを画面の中央に置く
		add(getJPanel(), null);
		initClear();
		setItem();

		setVisible(true);
	}

	/**
	 * Creates the panel once and returns the same one afterwards; with a null layout every child
	 * is placed only by its own setBounds values.
	 */
	private JPanel getJPanel() {
		if (jPanel == null) {
			jPanel = new JPanel();
			jPanel.setBackground(new Color(240, 255, 255)); // 背景色
			jPanel.setPreferredSize(new java.awt.Dimension(160, 160)); // 大きさを設定
			jPanel.setLayout(null); // レイアウトを設定
		}
		return jPanel;
	}

	/*
	 * 戻るボタン
	 */
	private JButton getBtnend() {
		if (btnend == null) {
			btnend = new JButton();
			btnend.setBounds(80, 10, 80, 30);
			btnend.setText("戻る");
			btnend.setFocusable(false);
			btnend.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					// Only hides the dialog; the instance and its controls stay built.
					setVisible(false);
				}
			});
		}
		return btnend;
	}

	/*
	 * 出力ボタン
	 */
	private JButton getBtnprc() {
		if (btnprc == null) {
			btnprc = new JButton();
			btnprc.setBounds(80, 90, 80, 30);
			btnprc.setText("出力");
			btnprc.setFocusable(false);
			btnprc.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					// Index 0 is the blank entry added first, so nothing is exported until a real
					// table is chosen.
					if (cmbtable.getSelectedIndex() == 0) {
						lblmsg.setText("ファイルを選択");
					} else {
						dataExport();
					}
				}
			});
		}
		return btnprc;
	}

	/*
	 * 出力対象リスト
	 */
	private JComboBox<String> getCmbtable() {
		if (cmbtable == null) {
			cmbtable = new JComboBox<String>();
			cmbtable.setBounds(20, 50, 140, 19); // 位置・大きさ
			cmbtable.setBackground(Color.white);
			cmbtable.addItem("");
			cmbtable.addItem("介護限度点数");
			cmbtable.addItem("サービス種類");
			cmbtable.addItem("サービス");
			cmbtable.addItem("利用者");
			cmbtable.addItem("介護者");
			cmbtable.addKeyListener(new KeyAdapter() {
				@Override
				public void keyPressed(KeyEvent e) {
					int key = e.getKeyCode(); // どのキーが押されたのかの捕捉
				}
			});
			cmbtable.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					// Any selection change, including a change back to the blank entry, clears the
					// previous hint.
					lblmsg.setText("");
				}
			});
		}
		return cmbtable;
	}

	/*
	 * 初期化処理
	 */
	private void initClear() {
		btnend = null;
		btnprc = null;
		cmbtable = null;
	}

	/*
	 * 各項目設定
	 */
	private void setItem() {
		// The label is created here, before any combo or button event can fire, because both of
		// those listeners write to lblmsg.
		lblmsg = new JLabel();
		lblmsg.setBounds(10,80,130,19);
		lblmsg.setHorizontalAlignment(SwingConstants.CENTER);
		lblmsg.setForeground(Color.red);
		lblmsg.setText("");
		jPanel.add(lblmsg);
		jPanel.add(getBtnend(), null);
		jPanel.add(getBtnprc(), null);
		jPanel.add(getCmbtable(), null);

	}

	/*
	 * データエクスポート
	 */
	private boolean dataExport() {

		boolean rtncode = false;

		String path = CommonArea.csv_path;

		// 保存ファイル選択
		SelectFile selectFile = new SelectFile();
		fileName = null;
		fileName = selectFile.saveFile(jDialog, path, "csv");
		// A null file from the chooser ends the export with false, and no export dialog is opened.
		if (fileName==null) {
			return false;
		}

		// The cases rely on the combo order: 1 is care-level points, 2 service kinds, 3 services,
		// 4 users and 5 carers. Each export class writes the file and reports its result from its
		// own constructor.
		int ix = cmbtable.getSelectedIndex();
		switch (ix) {
			case 1: //介護限度点数
				new Kaigo6111(jDialog,"介護限度点数ＣＳＶ出力",true,fileName);
				break;
			case 2: //サービス種類
				new Kaigo6121(jDialog,"サービス種類ＣＳＶ出力",true,fileName);
				break;
			case 3: //サービス
				new Kaigo6131(jDialog,"サービスＣＳＶ出力",true,fileName);
				break;
			case 4: //利用者
				new Kaigo6141(jDialog,"利用者ＣＳＶ出力",true,fileName);
				break;
			case 5: //介護者
				new Kaigo6151(jDialog,"介護者ＣＳＶ出力",true,fileName);
				break;
		}

		return rtncode;

	}

}
