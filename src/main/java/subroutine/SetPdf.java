/*
 * Builds a PDF output path named "title_eraYYyearMMmonth" (with "DDday" added for the day form),
 * with two-digit fields, after creating the output folder.
 */
package subroutine;

import java.io.File;
import java.text.DecimalFormat;

//***************************************************************************
//
//		ＰＤＦ出力ファイル名の作成
//
//***************************************************************************
public class SetPdf {

	public SetPdf() {
		super();
	}

	/**
	 * 出力フォルダ(なければ作成)の中の「帳票名_年号yy年mm月.pdf」を返す
	 */
	public String createPdf(String p_folder, String p_title, String p_gengo, int p_yy, int p_mm) {
		// "00" pads to at least two digits, so yy=6 and mm=5 give "06年05月". Values of 100 or more
		// keep all their digits.
		DecimalFormat fmt = new DecimalFormat("00");
		return getPath(p_folder, p_title + "_" + p_gengo + fmt.format(p_yy) + "年" + fmt.format(p_mm) + "月");
	}

	/**
	 * 出力フォルダ(なければ作成)の中の「帳票名_年号yy年mm月dd日.pdf」を返す
	 */
	public String createPdf(String p_folder, String p_title, String p_gengo, int p_yy, int p_mm, int p_dd) {
		DecimalFormat fmt = new DecimalFormat("00");
		return getPath(p_folder, p_title + "_" + p_gengo + fmt.format(p_yy) + "年" + fmt.format(p_mm) + "月" + fmt.format(p_dd) + "日");
	}

	private String getPath(String p_folder, String p_name) {
		// mkdirs also creates missing parent folders. Its boolean result is ignored here.
		new File(p_folder).mkdirs();
		return p_folder + File.separator + p_name + ".pdf";
	}

}
