/*
 * Appends one timestamped UTF-8 line per call to kaigo.log in the data folder, opening and closing
 * the file each time.
 */
package subroutine;

import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * ログ出力。データフォルダの kaigo.log に日時付きで１行追記する。
 * CnSQLite からも使うため Db クラスは使わず、例外も投げない。
 */
public class LogWrite {

	public LogWrite() {
	}

	public void logWrite(String strLog) {

		// Locking on the class keeps lines from concurrent callers in this JVM from interleaving.
		synchronized (LogWrite.class) {

			String wrkdate = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS").format(new Date());

			try (PrintWriter pw = new PrintWriter(new OutputStreamWriter(
					new FileOutputStream(CommonArea.dtbs_path + "/kaigo.log", true), "UTF-8"))) {

				pw.println(wrkdate + " " + strLog);

			} catch (Exception e) {

				e.printStackTrace();

			}

		}

	}

}
