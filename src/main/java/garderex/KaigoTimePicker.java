/*
 * Lets the user pick a time from 00:00 to 24:00 and returns it through the static fields swTime,
 * savhh and savmm. The constructor resets swTime, builds the hour and minute combos, preselects
 * them from p_minutes and then shows the dialog. When modal is true, the caller reads the statics
 * after setVisible returns. Only 設定 sets swTime; after 取消 or closing the window it stays false,
 * and savhh and savmm keep their earlier values.
 */
package garderex;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

import subroutine.CommonArea;

/**
 * 時刻選択画面（00:00～24:00）。結果は static に返す。
 * swTime は「設定」を押したときだけ true（取消・閉じるは false のまま）。
 */
public class KaigoTimePicker extends JDialog {
	private static final long serialVersionUID = 1L;
	//
	private final String prgname="KaigoTimePicker";
	//
	public static boolean swTime = false;		// true：時刻が選ばれた
	public static int savhh = 0;				// 時（0～24）
	public static int savmm = 0;				// 分（0～59）
	//
	private JPanel jPanel = null;
	private JComboBox<String> cmbhh = null;
	private JComboBox<String> cmbmm = null;
	private JButton btnok = null;
	private JButton btncancel = null;
	private DecimalFormat fmt2 = new DecimalFormat("00");

	/**
	 * 時刻選択画面のコンストラクタ
	 *
	 * @param owner 親ダイアログ（null 可）
	 * @param title タイトル
	 * @param modal モーダルにするか
	 * @param p_minutes 初期表示の時刻（０時からの分。0～1440 に丸める）
	 */
	public KaigoTimePicker(JDialog owner, String title, boolean modal, int p_minutes) {
		super(owner, title, modal);
		//
		swTime = false;
		//
		if(CommonArea.osName.substring(0,3).equals("Win")){
			setSize(250,160);
		}else {
			setSize(240,150);
		}
		setLocationRelativeTo(null);  // センタリング
		add(getJPanel(), null);
		// The value is clamped and then split into hour and minute indexes, which equal the values
		// because the items run from 00 upward. Examples: 630 selects 10 and 30, 1500 becomes 1440
		// and selects 24 and 00, and -5 becomes 0.
		int wrkminutes = Math.max(0, Math.min(1440, p_minutes));
		cmbhh.setSelectedIndex(wrkminutes / 60);
		cmbmm.setSelectedIndex(wrkminutes % 60);
		setVisible(true);
	}
	private JPanel getJPanel() {
		if(jPanel == null) {
			jPanel = new JPanel();
			jPanel.setBackground(new Color(230,230,230));
			jPanel.setLayout(null);
			//
			cmbhh = new JComboBox<String>();
			// There are 25 hour items so that 24 can be chosen for end-of-day times.
			for (int i = 0; i <= 24; i++) {
				cmbhh.addItem(fmt2.format(i));
			}
			cmbhh.setBounds(new Rectangle(30,20,60,25));
			jPanel.add(cmbhh, null);
			JLabel lblsep = new JLabel(":");
			lblsep.setBounds(new Rectangle(100,20,10,25));
			jPanel.add(lblsep, null);
			cmbmm = new JComboBox<String>();
			for (int i = 0; i < 60; i++) {
				cmbmm.addItem(fmt2.format(i));
			}
			cmbmm.setBounds(new Rectangle(115,20,60,25));
			jPanel.add(cmbmm, null);
			//
			btnok = new JButton("設定");
			btnok.setBounds(new Rectangle(20,65,90,25));
			btnok.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// The combo index is the hour itself.
					savhh = cmbhh.getSelectedIndex();
					// 24 時は 24:00 のみ
					savmm = (savhh == 24) ? 0 : cmbmm.getSelectedIndex();
					swTime = true;
					setVisible(false);
				}
			});
			jPanel.add(btnok, null);
			btncancel = new JButton("取消");
			btncancel.setBounds(new Rectangle(120,65,90,25));
			btncancel.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					setVisible(false);
				}
			});
			jPanel.add(btncancel, null);
		}
		return jPanel;
	}
}
