/*
 * Holds program-wide settings as public static fields that every screen reads and may overwrite:
 * line break, OS name, data, PDF and CSV folders, the working month, kana filter tables and
 * service time bands.
 */
package subroutine;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 共通領域。全画面から CommonArea.xxx で参照する。
 * 既定値を持ち、起動クラス(menu.Kaigo0000)がデータフォルダを決めたあとに setPath で上書きする。
 */
public class CommonArea {

	// -- メール本文の改行
	public static String crlf = "\r\n";
	// -- ＯＳ名(画面サイズの切替に先頭３文字を使う)
	public static String osName = System.getProperty("os.name");

	// -- データフォルダ(careschedule.sqlite の置き場所、末尾の区切りなし)
	public static String dtbs_path = System.getProperty("user.home") + File.separator + "careschedule";
	// -- ＰＤＦ出力フォルダ
	public static String pdf_path = dtbs_path + File.separator + "pdf";
	// -- ＣＳＶフォルダ
	public static String csv_path = dtbs_path + File.separator + "csv";

	// -- 処理年月(yyyymm)
	public static int planyymm = Integer.parseInt(new SimpleDateFormat("yyyyMM").format(new Date()));

	// -- カナ区分(名称とSQL条件は同じ並び。0 番目は絞込みなしで、比較は != "all" のため文字列リテラルのまま置く)
	public static String[] aryKanaName = {"全て","ア","カ","サ","タ","ナ","ハ","マ","ヤ","ラ","ワ"};
	/**
	 * Each entry pairs by index with aryKanaName, so index 1 ('ア') gives a condition such as
	 * BETWEEN 'ァ' AND 'オ', and index 0 means no filter.
	 */
	public static String[] aryKanaCode = {
		"all",
		"BETWEEN 'ァ' AND 'オ'",
		"BETWEEN 'カ' AND 'ゴ'",
		"BETWEEN 'サ' AND 'ゾ'",
		"BETWEEN 'タ' AND 'ド'",
		"BETWEEN 'ナ' AND 'ノ'",
		"BETWEEN 'ハ' AND 'ポ'",
		"BETWEEN 'マ' AND 'モ'",
		"BETWEEN 'ャ' AND 'ヨ'",
		"BETWEEN 'ラ' AND 'ロ'",
		"BETWEEN 'ヮ' AND 'ン'"
	};

	// -- サービス提供時間帯 "時間帯,開始分,終了分"(1:早朝 2:日中 3:夜間 4:深夜)
	public static String[] period = {"4,0,360", "1,360,480", "2,480,1080", "3,1080,1320", "4,1320,1440"};

	/**
	 * データフォルダを設定し、ＰＤＦ・ＣＳＶフォルダをその下に置く
	 *
	 * @param p_path データフォルダ
	 */
	public static void setPath(String p_path) {
		dtbs_path = p_path;
		// pdf_path and csv_path were derived from the default folder when the class loaded, so
		// they are rebuilt here; setting dtbs_path alone would leave them under the old folder.
		pdf_path = p_path + File.separator + "pdf";
		csv_path = p_path + File.separator + "csv";
	}

}
