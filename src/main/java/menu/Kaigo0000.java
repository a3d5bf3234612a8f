/*
 * Program entry. main may pass a data folder to CommonArea, runs initData to create the folder
 * and, for an empty database, the schema, then builds the menu frame on the Swing event thread.
 * initData also loads the processing year-month into CommonArea.planyymm; the month combo rewrites
 * both that field and cntltbl, and the report buttons take their date range from it. Each screen
 * button constructs a screen and disposes it as soon as the constructor returns. The master combo
 * picks which records setRec loads into cmbrec, and aryrecid keeps their ids at the same indexes
 * for openMast.
 */
package menu;

import connect.CnSQLite;

import dbaccess.DbAccess;
import dbaccess.DbAccess_Cnt;
import dbaccess.DbCntl;
import dbaccess.DbMessage;

import elritro.Kaigo1020;
import elritro.Kaigo1120;
import elritro.Kaigo1220;
import elritro.Kaigo1310;
import elritro.Kaigo1310x;
import elritro.Kaigo1910;

import garretec.Kaigo6110;
import garretec.Kaigo6210;

import garderex.KaigoWeekIdle;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import obrenix.Kaigo2011;
import obrenix.Kaigo2012;
import obrenix.Kaigo2020;
import obrenix.Kaigo2110;
import obrenix.Kaigo2120;
import obrenix.Kaigo2130;
import obrenix.Kaigo2211;
import obrenix.Kaigo2212;

import subroutine.CommonArea;
import subroutine.KaigoComboData;
import subroutine.LogWrite;

import velrerio.Kaigo5111;
import velrerio.Kaigo5121;
import velrerio.Kaigo5131;
import velrerio.Kaigo5921;
import velrerio.Kaigo5931;

/**
 * メニュー画面(起動クラス)
 * データフォルダとデータベースを準備して、処理年月・各画面・マスタ入力の入口を表示する。
 */
public class Kaigo0000 extends JFrame {
	private static final long serialVersionUID = 1L;
	//
	private static final String prgname="Kaigo0000";
	//
	private JPanel jPanel = null;
	private JComboBox<String> cmbyymm = null;  // 処理年月
	private int[] aryyymm = null;
	private JComboBox<String> cmbmast = null;  // マスタ選択
	private JComboBox<String> cmbrec = null;  // レコード選択
	private ArrayList<Integer> aryrecid = new ArrayList<Integer>();
	private JDialog jDialog = null;  // マスタ入力画面の親
	//
	private static LogWrite logWrite = new LogWrite();

	/**
	 * 起動
	 *
	 * @param args 1番目：データフォルダ(省略時は CommonArea の既定値)
	 */
	public static void main(String[] args) {
		if (args.length > 0) {
			// This runs before initData and before any screen is built.
			CommonArea.setPath(args[0]);
		}
		initData();
		// The frame is built on the event dispatch thread only after the database is prepared.
		SwingUtilities.invokeLater(() -> new Kaigo0000("介護スケジュール(Kaigo0000)"));
	}

	/**
	 * データフォルダを作り、テーブルがなければスキーマと設定行を作成し、処理年月を読み込む
	 */
	public static void initData() {

		// mkdirs does nothing if the folder already exists.
		new File(CommonArea.dtbs_path).mkdirs();

		CnSQLite cnSQLite = null;
		DbAccess_Cnt dbAccess_Cnt = null;
		DbCntl dbCntl = null;

		try {
			cnSQLite = new CnSQLite();
			dbAccess_Cnt = new DbAccess_Cnt();
			dbCntl = new DbCntl();

			ResultSet rs = dbAccess_Cnt.readSequential(
					" SELECT count(*) AS object_cnt FROM sqlite_master WHERE type = 'table'", prgname);
			// A null result or a count of 0 means no tables exist yet, so the schema is created.
			if (rs == null || rs.getInt("object_cnt") == 0) {
				// スキーマ作成(1文ずつ)
				DbAccess dbAccess = new DbAccess();
				try (InputStream in = Kaigo0000.class.getResourceAsStream("/careschedule.sql")) {
					String wrksql = new String(in.readAllBytes(), StandardCharsets.UTF_8);
					// Lines made only of a -- comment are removed first, then the script is split
					// at each semicolon, so no statement may contain a semicolon of its own, such
					// as inside a string literal.
					for (String stmt : wrksql.replaceAll("(?m)^\\s*--.*$", "").split(";")) {
						// Blank pieces, such as the text after the final semicolon, are skipped.
						if (stmt.trim().length() != 0) {
							dbAccess.createTB(stmt);
						}
					}
				}
				dbAccess.closeDB(prgname);
			}

			// 処理年月
			rs = dbCntl.readSequential(" SELECT intitem01 FROM cntltbl WHERE code = 'DATE'", prgname);
			// Without a DATE row, planyymm keeps whatever value CommonArea already holds.
			if (rs != null) {
				CommonArea.planyymm = rs.getInt("intitem01");
			}

		} catch (Exception e) {
			StackTraceElement[] st = e.getStackTrace();
			logWrite.logWrite(prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage());
			e.printStackTrace();
		} finally {
			if (dbAccess_Cnt != null) dbAccess_Cnt.closeDB(prgname);
			if (dbCntl != null) dbCntl.closeDB(prgname);
			if (cnSQLite != null) cnSQLite.closeCN();
		}

	}

	/**
	 * メニュー画面のコンストラクタ
	 *
	 * @param title タイトル
	 */
	public Kaigo0000(String title) {
		super(title);
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		if(CommonArea.osName.substring(0,3).equals("Win")){
			setSize(610,530);
		}else {
			setSize(600,520);
		}
		setLocationRelativeTo(null);  // センタリング
		add(getJPanel(), null);
		setItem();
		setVisible(true);
	}

	private JPanel getJPanel() {
		if(jPanel == null) {
			jPanel = new JPanel();
			jPanel.setBackground(new Color(255,255,240));
			jPanel.setLayout(null);
			//
			addLabel("処理年月", 20, 15);
			cmbyymm = new JComboBox<String>();
			cmbyymm.setBounds(new Rectangle(105,15,150,25));
			cmbyymm.setMaximumRowCount(12);
			jPanel.add(cmbyymm);
			// -- スケジュール
			addLabel("スケジュール", 20, 50);
			addButton("日別スケジュール", 20, 75, e -> new Kaigo1220(this, "日別介護者スケジュール(Kaigo1220)", true).dispose());
			addButton("登録・削除", 200, 75, e -> new Kaigo1310(this, "スケジュール登録・削除(Kaigo1310)", true).dispose());
			addButton("登録・削除(一覧)", 380, 75, e -> new Kaigo1310x(this, "スケジュール登録・削除(Kaigo1310x)", true).dispose());
			addButton("利用者一覧", 20, 110, e -> new Kaigo1020(this, "利用者サービス提供時間一覧(Kaigo1020)", true).dispose());
			addButton("介護者一覧", 200, 110, e -> new Kaigo1120(this, "介護者一覧(Kaigo1120)", true).dispose());
			addButton("エラー表示", 380, 110, e -> new Kaigo1910(this, "エラー表示(Kaigo1910)", true).dispose());
			// Index 0 to 6 plus 1 gives weekday 1 (Sunday) to 7, the numbering aryweek uses in
			// KaigoBatchAdd.
			JComboBox<String> cmbweek = new JComboBox<String>(new String[] {"日","月","火","水","木","金","土"});  // 曜日(1..7)
			cmbweek.setBounds(new Rectangle(20,145,80,25));
			jPanel.add(cmbweek);
			// jDialog is never assigned, so this screen and the master screens get a null owner.
			addButton("曜日別状況", 200, 145, e -> new KaigoWeekIdle(jDialog, "曜日別状況(KaigoWeekIdle)", true, cmbweek.getSelectedIndex() + 1).dispose());
			// -- 印刷・送信
			addLabel("印刷・送信", 20, 190);
			addButton("利用者予定送信", 20, 215, e -> new Kaigo2020(this, "利用者予定送信(Kaigo2020)", true).dispose());
			addButton("介護者予定送信", 200, 215, e -> new Kaigo2120(this, "介護者予定送信(Kaigo2120)", true).dispose());
			addButton("翌日からの予定送信", 380, 215, e -> new Kaigo2130(this, "翌日からの予定送信(Kaigo2130)", true).dispose());
			addButton("介護者予定表印刷", 20, 250, e -> new Kaigo2110(this, "介護者予定表印刷(Kaigo2110)", true).dispose());
			// 画面のない帳票は処理年月の１日〜31日で作成する(利用者は処理年月に予定のある全員)
			addButton("利用者予定表(一覧)", 200, 250, e -> { int[] wrkuser = getUser(); if (wrkuser.length != 0) new Kaigo2011().init(wrkuser, CommonArea.planyymm * 100 + 1, CommonArea.planyymm * 100 + 31); });
			addButton("利用者予定表(暦)", 380, 250, e -> { int[] wrkuser = getUser(); if (wrkuser.length != 0) new Kaigo2012().init(wrkuser, CommonArea.planyymm * 100 + 1, CommonArea.planyymm * 100 + 31); });
			addButton("予定表(時間)", 20, 285, e -> new Kaigo2211().init(CommonArea.planyymm * 100 + 1, CommonArea.planyymm * 100 + 31));
			addButton("予定表(点数)", 200, 285, e -> new Kaigo2212().init(CommonArea.planyymm * 100 + 1, CommonArea.planyymm * 100 + 31));
			// -- マスタ
			addLabel("マスタ", 20, 330);
			// The item order must match the case numbers in setRec and openMast.
			cmbmast = new JComboBox<String>(new String[] {"介護者","メモ","サービス種類","サービス","利用者"});
			cmbmast.setBounds(new Rectangle(105,330,120,25));
			cmbmast.addActionListener(e -> setRec());
			jPanel.add(cmbmast);
			cmbrec = new JComboBox<String>();
			cmbrec.setBounds(new Rectangle(235,330,315,25));
			jPanel.add(cmbrec);
			addButton("新規", 20, 365, e -> openMast("add"));
			addButton("修正", 200, 365, e -> openMast("mdy"));
			addButton("削除", 380, 365, e -> openMast("del"));
			addButton("複写", 20, 400, e -> openMast("cpy"));
			// -- ＣＳＶ
			addLabel("ＣＳＶ", 20, 450);
			addButton("ＣＳＶ出力", 200, 445, e -> new Kaigo6110(this, "ＣＳＶ出力(Kaigo6110)", true).dispose());
			addButton("ＣＳＶ取込", 380, 445, e -> new Kaigo6210(this, "ＣＳＶ取込(Kaigo6210)", true).dispose());
		}
		return jPanel;
	}

	private void addLabel(String p_text, int p_x, int p_y) {
		JLabel lbl = new JLabel(p_text);
		lbl.setBounds(new Rectangle(p_x,p_y,80,25));
		jPanel.add(lbl);
	}

	private void addButton(String p_text, int p_x, int p_y, ActionListener p_action) {
		JButton btn = new JButton(p_text);
		btn.setBounds(new Rectangle(p_x,p_y,170,30));
		btn.addActionListener(p_action);
		jPanel.add(btn);
	}

	/**
	 * 処理年月コンボとマスタのレコードコンボを読み込む
	 */
	private void setItem() {
		// planyymm is yyyymm, split into a year (/100) and a month (%100).
		KaigoComboData.DtCmbymData dtCmbymData = new KaigoComboData().getCmbyymmData(
				CommonArea.planyymm / 100, CommonArea.planyymm % 100);
		aryyymm = dtCmbymData.getSavyymm();
		for (int i = 0; i < aryyymm.length; i++) {
			cmbyymm.addItem(dtCmbymData.getSavyymmname()[i]);
			if (aryyymm[i] == CommonArea.planyymm) {
				cmbyymm.setSelectedIndex(i);
			}
		}
		// The listener is attached only after the combo is filled and preselected, so loading it
		// does not call setYymm and write to cntltbl.
		cmbyymm.addActionListener(e -> setYymm(aryyymm[cmbyymm.getSelectedIndex()]));
		setRec();
	}

	/**
	 * 処理年月を変更する(CommonArea.planyymm と cntltbl DATE を同じ値にする)
	 */
	private void setYymm(int p_yymm) {
		// The in-memory value changes even if the database update below fails.
		CommonArea.planyymm = p_yymm;
		CnSQLite cnSQLite = new CnSQLite();
		try (PreparedStatement ps = CnSQLite.connect.prepareStatement(
				"UPDATE cntltbl SET intitem01 = ? WHERE code = 'DATE'")) {
			ps.setInt(1, p_yymm);
			ps.executeUpdate();
		} catch (Exception e) {
			StackTraceElement[] st = e.getStackTrace();
			logWrite.logWrite(prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage());
			e.printStackTrace();
		} finally {
			cnSQLite.closeCN();
		}
	}

	/**
	 * 処理年月に予定のある利用者の id(カナ順)。いなければメッセージを出して空を返す
	 */
	private int[] getUser() {
		ArrayList<Integer> wrkid = new ArrayList<Integer>();
		CnSQLite cnSQLite = new CnSQLite();
		try (PreparedStatement ps = CnSQLite.connect.prepareStatement(
				"SELECT id FROM usertbl WHERE id IN (SELECT userid FROM plantbl WHERE date BETWEEN ? AND ?) ORDER BY kana1, kana2")) {
			ps.setInt(1, CommonArea.planyymm * 100 + 1);
			ps.setInt(2, CommonArea.planyymm * 100 + 31);
			ResultSet rs = ps.executeQuery();
			while (rs.next()) {
				wrkid.add(rs.getInt("id"));
			}
		} catch (Exception e) {
			StackTraceElement[] st = e.getStackTrace();
			logWrite.logWrite(prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage());
			e.printStackTrace();
		} finally {
			cnSQLite.closeCN();
		}
		// 予定のある利用者がいなければ帳票は作らない(ページのないＰＤＦになる)
		if (wrkid.isEmpty()) {
			JOptionPane.showMessageDialog(this, "処理年月に予定のある利用者がいません。", "確認", JOptionPane.INFORMATION_MESSAGE);
		}
		// The boxed list is turned into an int[]; an empty list gives an empty array.
		return wrkid.stream().mapToInt(i -> i).toArray();
	}

	/**
	 * 選択したマスタのレコードをコンボに読み込む
	 */
	private void setRec() {
		KaigoComboData kaigoComboData = new KaigoComboData();
		String[] wrkname = new String[0];
		int[] wrkid = new int[0];
		// Both are cleared together so that aryrecid index i stays the id of combo item i.
		cmbrec.removeAllItems();
		aryrecid.clear();
		switch (cmbmast.getSelectedIndex()) {
		case 0:  // 介護者
			KaigoComboData.DtCmbhelpData dtHelp = kaigoComboData.getCmbhelpData("tbl");
			wrkid = dtHelp.getSavid();
			wrkname = dtHelp.getSavname();
			break;
		case 1:  // メモ
			// setMemo fills both lists itself, so the common loop below is skipped.
			setMemo();
			return;
		case 2:  // サービス種類
			KaigoComboData.DtCmbkindData dtKind = kaigoComboData.getCmbkindData("tbl");
			wrkid = dtKind.getSavid();
			wrkname = dtKind.getSavname();
			break;
		case 3:  // サービス(種類ごと)
			KaigoComboData.DtCmbkindData dtKinds = kaigoComboData.getCmbkindData("tbl");
			// Services are grouped by kind, in the order the kinds come back.
			for (int kindid : dtKinds.getSavid()) {
				KaigoComboData.DtCmbservData dtServ = kaigoComboData.getCmbservData("tbl", kindid);
				for (int i = 0; i < dtServ.getSavid().length; i++) {
					aryrecid.add(dtServ.getSavid()[i]);
					cmbrec.addItem(dtServ.getSavname()[i]);
				}
			}
			return;
		case 4:  // 利用者
			KaigoComboData.DtCmbuserData dtUser = kaigoComboData.getCmbuserData("tbl");
			wrkid = dtUser.getSavid();
			wrkname = dtUser.getSavname();
			break;
		}
		for (int i = 0; i < wrkid.length; i++) {
			aryrecid.add(wrkid[i]);
			cmbrec.addItem(wrkname[i]);
		}
	}

	/**
	 * メモ(messagetbl 'MEMO')をコンボに読み込む
	 */
	private void setMemo() {
		CnSQLite cnSQLite = null;
		DbMessage dbMessage = null;
		try {
			cnSQLite = new CnSQLite();
			dbMessage = new DbMessage();
			ResultSet rs = dbMessage.readSequential(
					" SELECT id, content1 FROM messagetbl WHERE code = 'MEMO' ORDER BY id", prgname);
			// The loop treats a null result as the end of the rows.
			while (rs != null) {
				aryrecid.add(rs.getInt("id"));
				cmbrec.addItem(rs.getString("content1"));
				rs = dbMessage.readNext(prgname);
			}
		} catch (Exception e) {
			StackTraceElement[] st = e.getStackTrace();
			logWrite.logWrite(prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage());
			e.printStackTrace();
		} finally {
			if (dbMessage != null) dbMessage.closeDB(prgname);
			if (cnSQLite != null) cnSQLite.closeCN();
		}
	}

	/**
	 * マスタ入力画面を開く(新規は id 0、ほかは選択中のレコード)。閉じたらコンボを読み直す
	 *
	 * @param p_mode add/mdy/del/cpy
	 */
	private void openMast(String p_mode) {
		// New records open with id 0.
		int wrkid = 0;
		if (!p_mode.equals("add")) {
			// Without a selected record, nothing opens.
			if (cmbrec.getSelectedIndex() < 0) {
				return;
			}
			wrkid = aryrecid.get(cmbrec.getSelectedIndex());
		}
		switch (cmbmast.getSelectedIndex()) {
		case 0:
			// Copy is acted on only for services; for the other masters cpy does nothing.
			if (!p_mode.equals("cpy")) new Kaigo5121(jDialog, "介護者入力(Kaigo5121)", true, p_mode, wrkid).dispose();
			break;
		case 1:
			if (!p_mode.equals("cpy")) new Kaigo5131(jDialog, "メモ入力(Kaigo5131)", true, p_mode, wrkid).dispose();
			break;
		case 2:
			if (!p_mode.equals("cpy")) new Kaigo5921(jDialog, "サービス種類入力(Kaigo5921)", true, p_mode, wrkid).dispose();
			break;
		case 3:
			new Kaigo5931(jDialog, "サービス入力(Kaigo5931)", true, p_mode, wrkid).dispose();
			break;
		case 4:
			if (!p_mode.equals("cpy")) new Kaigo5111(jDialog, "利用者入力(Kaigo5111)", true, p_mode, wrkid).dispose();
			break;
		}
		// The records are reloaded after the screen closes so that new, changed or deleted records
		// show in the combo.
		setRec();
	}

}
