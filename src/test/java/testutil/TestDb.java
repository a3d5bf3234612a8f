/*
 * Gives tests a fresh SQLite database in a new temporary folder, plus raw SQL access to it. init
 * must run first: it points CommonArea at the folder and lets Kaigo0000.initData build the schema.
 * Each later call opens its own connection to careschedule.sqlite under that path.
 */
package testutil;

import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import menu.Kaigo0000;
import subroutine.CommonArea;

/** テスト用データベース：新しいデータフォルダでプログラムの起動処理を行い、テストデータを直接読み書きする */
public class TestDb {

	/** 新しいデータフォルダを作り、Kaigo0000 の起動処理でスキーマと設定行を作る */
	public static String init() throws Exception {
		String dir = Files.createTempDirectory("care").toString();
		CommonArea.setPath(dir);
		Kaigo0000.initData();
		return dir;
	}

	private static Connection connect() throws Exception {
		return DriverManager.getConnection("jdbc:sqlite:" + CommonArea.dtbs_path + "/careschedule.sqlite");
	}

	/** 更新系ＳＱＬを実行し、最後に挿入した id を返す */
	public static int exec(String sql, Object... args) throws Exception {
		try (Connection cn = connect(); PreparedStatement ps = cn.prepareStatement(sql)) {
			// Parameters bind in order, args[0] to the first ?.
			for (int i = 0; i < args.length; i++) ps.setObject(i + 1, args[i]);
			ps.executeUpdate();
			// last_insert_rowid is per connection, so it is read before this connection closes;
			// after an UPDATE it reports no new row, which is 0 on a fresh connection.
			try (ResultSet rs = cn.createStatement().executeQuery("SELECT last_insert_rowid()")) {
				return rs.getInt(1);
			}
		}
	}

	/** 1行1列目の値(行がなければ null) */
	public static Object value(String sql, Object... args) throws Exception {
		try (Connection cn = connect(); PreparedStatement ps = cn.prepareStatement(sql)) {
			for (int i = 0; i < args.length; i++) ps.setObject(i + 1, args[i]);
			try (ResultSet rs = ps.executeQuery()) {
				return rs.next() ? rs.getObject(1) : null;
			}
		}
	}

	public static int count(String sql, Object... args) throws Exception {
		// Reads any integer first-column value, such as an id, not only count(*); a missing row
		// makes value return null, which this cast cannot handle.
		return ((Number) value(sql, args)).intValue();
	}

}
