/*
 * Builds a temporary SQLite database with four transfertbl rows and checks which from-to pairs
 * KaigoTransfer loads and the interval it reads from the UNIT row. getTransfer(1) loads only pairs
 * involving user 1, getTransfer() loads every row. The results come back as parallel arrays, which
 * the time helper searches together.
 */
package subroutine;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class KaigoTransferTest {

	@TempDir
	static Path dir;

	@BeforeAll
	static void createDb() throws Exception {
		CommonArea.setPath(dir.toString());
		String ddl = new String(KaigoTransferTest.class.getResourceAsStream("/careschedule.sql").readAllBytes(),
				StandardCharsets.UTF_8);
		for (String sql : ddl.split(";")) {
			if (!sql.isBlank()) execute(sql);
		}
		// 1⇔2 両方向 10分、3→1 のみ 20分、1→4 のみ（direction 2）30分、5⇔6 両方向 40分
		execute("INSERT INTO transfertbl (user1id,user2id,direction,transfer) VALUES"
				+ " (1,2,0,10),(3,1,1,20),(4,1,2,30),(5,6,0,40)");
	}

	/**
	 * Opens a fresh connection per statement, so each change is committed before KaigoTransfer
	 * reads the file.
	 */
	private static void execute(String sql) throws SQLException {
		try (Connection cn = DriverManager.getConnection("jdbc:sqlite:" + dir + "/careschedule.sqlite");
				Statement st = cn.createStatement()) {
			st.execute(sql);
		}
	}

	// 移動時間（なければ -1）
	private static int time(KaigoTransfer transfer, int from, int to) {
		// getSavFid, getSavTid and getSavTime are parallel: index i is one from-to pair and its
		// minutes.
		for (int i = 0; i < transfer.getSavFid().length; i++) {
			if (transfer.getSavFid()[i] == from && transfer.getSavTid()[i] == to) return transfer.getSavTime()[i];
		}
		return -1;
	}

	@Test
	void directionGivesTheWaysOfEachRow() {
		KaigoTransfer transfer = new KaigoTransfer();
		transfer.getTransfer(1);
		// Rows touching user 1: 1⇔2 gives two pairs, 3→1 and 1→4 one each, so 4 in all.
		assertEquals(4, transfer.getSavFid().length);
		assertEquals(10, time(transfer, 1, 2));
		assertEquals(10, time(transfer, 2, 1));
		assertEquals(20, time(transfer, 3, 1));
		assertEquals(-1, time(transfer, 1, 3));
		assertEquals(30, time(transfer, 1, 4));
		assertEquals(-1, time(transfer, 4, 1));
		assertEquals(-1, time(transfer, 5, 6));

		transfer.getTransfer();
		// Every row: the 4 above plus 5⇔6 both ways gives 6.
		assertEquals(6, transfer.getSavFid().length);
		assertEquals(40, time(transfer, 6, 5));
	}

	@Test
	void intervalIsUnitIntitem01OrZero() throws Exception {
		KaigoTransfer transfer = new KaigoTransfer();
		execute("UPDATE cntltbl SET intitem01 = 15 WHERE code = 'UNIT'");
		transfer.getTransfer(1);
		// Element 0 of getIntervaltime carries UNIT's intitem01.
		assertEquals(15, transfer.getIntervaltime()[0]);

		// Without a UNIT row the interval falls back to 0.
		execute("DELETE FROM cntltbl WHERE code = 'UNIT'");
		transfer.getTransfer();
		assertEquals(0, transfer.getIntervaltime()[0]);
	}
}
