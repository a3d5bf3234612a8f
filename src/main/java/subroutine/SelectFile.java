/*
 * Shows a Swing file chooser that starts in a given folder and is filtered to one extension, and
 * returns the chosen File, or null when the user cancels.
 */
package subroutine;

import java.io.File;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

//*****************************************************************************
//　処理概要　：
//  　　　　　　ファイル選択ダイアログ（拡張子で絞込み）。取消時は null を返す。
//
//   *) openFile()               読込ファイル選択
//   *) saveFile()               保存ファイル選択
//
//*****************************************************************************

public class SelectFile {

	public SelectFile() {
	}

	//読込ファイル選択
	public File openFile(JDialog parent, String path, String ext) {
		JFileChooser chooser = setChooser(path, ext);
		if (chooser.showOpenDialog(parent) != JFileChooser.APPROVE_OPTION) {
			return null;
		}
		return chooser.getSelectedFile();
	}

	//保存ファイル選択（拡張子が無ければ付加）
	public File saveFile(JDialog parent, String path, String ext) {
		JFileChooser chooser = setChooser(path, ext);
		if (chooser.showSaveDialog(parent) != JFileChooser.APPROVE_OPTION) {
			return null;
		}
		File file = chooser.getSelectedFile();
		// Only a name with no dot gets the extension: with ext csv, plan becomes plan.csv, while
		// plan.v2 is kept as typed.
		if (!file.getName().contains(".")) {
			file = new File(file.getPath() + "." + ext);
		}
		return file;
	}

	//ファイル選択ダイアログの作成（開始フォルダ、拡張子フィルタ）。開始フォルダがなければ作る
	private JFileChooser setChooser(String path, String ext) {
		// Creating the folder first lets the chooser open there on first use; with ext csv, the
		// filter label reads CSVファイル (*.csv).
		new File(path).mkdirs();
		JFileChooser chooser = new JFileChooser(path);
		chooser.setFileFilter(new FileNameExtensionFilter(ext.toUpperCase() + "ファイル (*." + ext + ")", ext));
		return chooser;
	}

}
