/*
 * Lists the memo texts for one service kind and returns the one the user clicks through static
 * fields. The constructor clears swMemo, builds the table lazily through getJPanel, loads the rows
 * in setItem and then shows the dialog. When modal is true, the caller reads swMemo and tblmemo
 * after setVisible returns. tblmemo is not reset on open, so it keeps an earlier pick when swMemo
 * is false.
 */
package garderex;

import connect.CnSQLite;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

import subroutine.CommonArea;
import subroutine.LogWrite;

/**
 * メモ照会画面。messagetbl の code = 'MEMO' で、kindid1～5 に指定のサービス種類を持つ行を一覧する。
 * 行をクリックすると swMemo を true にし、tblmemo に内容を入れて閉じる。選ばずに閉じたときは swMemo が false のまま。
 */
public class KaigoMemoSelect extends JDialog {
	private static final long serialVersionUID = 1L;
	//
	private final String prgname="KaigoMemoSelect";
	//
	public static String tblmemo = "";		// 選択したメモ（null にしない）
	public static boolean swMemo = false;	// メモを選択したか
	//
	private JPanel jPanel = null;
	private JScrollPane jScrollPane1 = null;
	private JTable jTable1 = null;
	private DefaultTableModel model1;
	private String[] cname1 = {"メモ" };
	//
	private int savkindid = 0;
	//
	private CnSQLite cnSQLite;
	private LogWrite logWrite = new LogWrite();

	/**
	 * メモ照会画面のコンストラクタ
	 *
	 * @param owner 親ダイアログ（null 可）
	 * @param title タイトル
	 * @param modal モーダルにするか
	 * @param p_kindid サービス種類ID
	 */
	public KaigoMemoSelect(JDialog owner, String title, boolean modal, int p_kindid) {
		super(owner, title, modal);
		//
		savkindid = p_kindid;
		// This is reset on every open, so a pick from an earlier dialog does not count.
		swMemo = false;
		//
		if(CommonArea.osName.substring(0,3).equals("Win")){
			setSize(470,510);
		}else {
			setSize(460,500);
		}
		setLocationRelativeTo(null);  // センタリング
		add(getJPanel(), null);
		setItem();  // 項目読込み
		setVisible(true);
	}
	private JPanel getJPanel() {
		if(jPanel == null) {
			jPanel = new JPanel();
			jPanel.setBackground(new Color(230,230,230));
			jPanel.setLayout(null);
			jPanel.add(getJScrollPane1(), null);
		}
		return jPanel;
	}
	private JScrollPane getJScrollPane1() {
		if (jScrollPane1 == null) {
			jScrollPane1 = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
											JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			jScrollPane1.setBounds(new Rectangle(20,10,420,450));
			jScrollPane1.setViewportView(getJTable1());
		}
		return jScrollPane1;
	}
	private JTable getJTable1() {
		if (jTable1 == null) {
			// Cells are read-only, so a press selects a row and never starts editing.
			model1 = new DefaultTableModel(cname1, 0) {
				private static final long serialVersionUID = 1L;
				public boolean isCellEditable(int p_row,int p_column){
					return false;
				}
			};
			jTable1 = new JTable(model1);
			JTableHeader jHeader = jTable1.getTableHeader();
			jHeader.setResizingAllowed(false);  // ヘッダーサイズの変更を許可しない
			jHeader.setReorderingAllowed(false);  // カラムの移動を許可しない
			jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);  // 自動調整OFF
			jTable1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);  // 単一行選択モード
			jTable1.setFocusable(false);  // 汎用タブ制御許可しない
			jTable1.setRowHeight(25);  // 行の高さ
			jTable1.getColumnModel().getColumn(0).setPreferredWidth(400);
			// マウスのイベント処理
			jTable1.addMouseListener(new MouseAdapter(){
				public void mousePressed(MouseEvent e){
					// The selection is read when the mouse is pressed; -1 means no row is
					// selected, and the dialog then stays open.
					int i = jTable1.getSelectedRow();  // 選択行位置
					if(i != -1){
						swMemo = true;
						tblmemo = (String)jTable1.getValueAt(i,0);
						setVisible(false);
					}
				}
			});
		}
		return jTable1;
	}
	/**
	 * 項目情報読込み
	 */
	private void setItem(){
		String sqlQuery = "";
		sqlQuery += " SELECT content1";
		sqlQuery += " FROM messagetbl";
		sqlQuery += " WHERE code = 'MEMO'";
		// The kind id is bound once and matches any of the five kind columns.
		sqlQuery += " AND ? IN (kindid1,kindid2,kindid3,kindid4,kindid5)";
		sqlQuery += " ORDER BY id";
		try {
			cnSQLite = new CnSQLite();
			try (PreparedStatement psMessage = CnSQLite.connect.prepareStatement(sqlQuery)) {
				// The query is given three seconds before it times out.
				psMessage.setQueryTimeout(3);
				psMessage.setInt(1, savkindid);
				try (ResultSet rsMessage = psMessage.executeQuery()) {
					while (rsMessage.next()) {
						String wrkmemo = rsMessage.getString("content1");
						model1.addRow(new String[] {wrkmemo == null ? "" : wrkmemo});
					}
				}
			}
		} catch (Exception e) {
			StackTraceElement[] st = e.getStackTrace();
			String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
		} finally {
			cnSQLite.closeCN();
		}
	}
}
