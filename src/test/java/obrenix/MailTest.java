/*
 * Runs a GreenMail SMTP server on a free local port, points the COP settings row at it, and checks
 * the mail sent from the Kaigo2020, Kaigo2120 and Kaigo2130 dialogs and from Kaigo2131 and
 * Kaigo2121 called directly. start seeds one user, helper, service and a plan on 2024-03-15 that
 * every test shares, and plans added by later tests stay for the rest of the class. purge empties
 * every mailbox before each test, so each test sees only its own messages. send opens a dialog,
 * moves every entry to the recipient side with ＞＞, sends, and returns the single received message.
 */
package obrenix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import javax.mail.internet.MimeMessage;
import javax.swing.JDialog;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import subroutine.CommonArea;
import testutil.Gui;
import testutil.TestDb;

/** 予定表メール：2020(利用者)・2120(介護者)・2130(翌日から)の送信画面から GreenMail に届く */
class MailTest {

	static GreenMail greenMail;
	static int port;
	/**
	 * Ids returned by the inserts in start, reused by plan and the direct init calls.
	 */
	static int user;
	static int help;
	static int serv;

	@BeforeAll
	static void start() throws Exception {
		TestDb.init();
		// Port 0 lets the system choose a free port; the socket is closed again before GreenMail
		// binds that port.
		try (ServerSocket ss = new ServerSocket(0)) {
			port = ss.getLocalPort();
		}
		greenMail = new GreenMail(new ServerSetup(port, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
		greenMail.start();
		// Account whose user name and password match the ones the SMTP-auth test stores in COP.
		greenMail.setUser("ichiro@example.com", "smtpuser", "secret");
		// In COP, stritem08 and intitem01 carry the server host and port, and stritem07 is the
		// address later checked as the sender.
		TestDb.exec("UPDATE cntltbl SET stritem01 = '中央介護', stritem05 = '03-1111-2222', stritem07 = 'office@example.com',"
				+ " stritem08 = '127.0.0.1', intitem01 = ? WHERE code = 'COP'", port);
		// The USER and HELP texts are expected in the user and helper mail bodies respectively.
		TestDb.exec("INSERT INTO messagetbl (code,content1) VALUES ('USER','よろしくお願いします。'),('HELP','確認してください。')");
		int kind = TestDb.exec("INSERT INTO kindtbl (name,shortname,mark) VALUES ('訪問介護','訪介','訪')");
		serv = TestDb.exec("INSERT INTO servtbl (name,kindid) VALUES ('身体介護１',?)", kind);
		user = TestDb.exec("INSERT INTO usertbl (name1,name2,kana1,kana2,mail,kindid1) VALUES ('山田','花子','ヤマダ','ハナコ','hanako@example.com',?)", kind);
		help = TestDb.exec("INSERT INTO helptbl (name1,name2,kana1,kana2,mail) VALUES ('佐藤','一郎','サトウ','イチロウ','ichiro@example.com')");
		CommonArea.planyymm = 202403;
		plan(20240315);
	}

	@AfterAll
	static void stop() {
		greenMail.stop();
	}

	@BeforeEach
	void purge() throws Exception {
		greenMail.purgeEmailFromAllMailboxes();
	}

	static void plan(int date) throws Exception {
		TestDb.exec("INSERT INTO plantbl (userid,date,servid,stime,etime,helpcnt,help1id) VALUES (?,?,?,600,660,1,?)", user, date, serv, help);
	}

	/** 画面を開き、全員を送信先に移して送信し、届いた１通を返す */
	static MimeMessage send(Runnable open, String title) throws Exception {
		Gui.later(open);
		JDialog dlg = Gui.window(title);
		Gui.click(dlg, "＞＞");
		Gui.click(dlg, "送信");
		Gui.closed(dlg);
		// Waits up to 5000 ms for one message; exactly one must then be present, which relies on
		// purge having emptied the mailboxes.
		assertTrue(greenMail.waitForIncomingEmail(5000, 1));
		MimeMessage[] msgs = greenMail.getReceivedMessages();
		assertEquals(1, msgs.length);
		assertEquals("office@example.com", msgs[0].getFrom()[0].toString());
		return msgs[0];
	}

	@Test
	void userMonth2020() throws Exception {
		MimeMessage msg = send(() -> new Kaigo2020(null, "利用者予定送信(Kaigo2020)", true), "Kaigo2020");
		// The regex strips any display name and the angle brackets, leaving the bare address.
		assertEquals("hanako@example.com", msg.getAllRecipients()[0].toString().replaceAll(".*<|>", ""));
		// The subject is built from planyymm's month, 03.
		assertEquals("03月の予定を送らせていただきます。", msg.getSubject());
		String body = (String) msg.getContent();
		// 2024-03-15 is a Friday, hence 15日 金曜日.
		assertTrue(body.contains("山田花子 様") && body.contains("15日 金曜日") && body.contains("佐藤一郎")
				&& body.contains("よろしくお願いします。") && body.contains("中央介護") && body.contains("03-1111-2222"), body);
	}

	@Test
	void helperMonth2120WithSmtpAuth() throws Exception {
		// SMTP 認証(ユーザーを設定したとき)
		TestDb.exec("UPDATE cntltbl SET stritem09 = 'smtpuser', stritem10 = 'secret' WHERE code = 'COP'");
		try {
			MimeMessage msg = send(() -> new Kaigo2120(null, "介護者予定送信(Kaigo2120)", true), "Kaigo2120");
			assertTrue(msg.getAllRecipients()[0].toString().contains("ichiro@example.com"));
			String body = (String) msg.getContent();
			assertTrue(body.contains("佐藤一郎 様") && body.contains("山田花子") && body.contains("身体介護１")
					&& body.contains("確認してください。"), body);
		} finally {
			TestDb.exec("UPDATE cntltbl SET stritem09 = '', stritem10 = '' WHERE code = 'COP'");
		}
	}

	@Test
	void helperTomorrow2130() throws Exception {
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.DAY_OF_MONTH, 1);
		// The plan is dated tomorrow because Kaigo2130 sends from the next day; the subject must
		// name that day as both start and end.
		plan(Integer.parseInt(new SimpleDateFormat("yyyyMMdd").format(cal.getTime())));
		MimeMessage msg = send(() -> new Kaigo2130(null, "翌日からの予定送信(Kaigo2130)", true), "Kaigo2130");
		assertTrue(msg.getAllRecipients()[0].toString().contains("ichiro@example.com"));
		String day = new SimpleDateFormat("yyyy年MM月dd日").format(cal.getTime());
		assertEquals(day + "〜" + day + "の予定を送らせていただきます。", msg.getSubject());
		assertTrue(((String) msg.getContent()).contains("山田花子"));
	}

	@Test
	void weekdayPastMonthEnd2131() throws Exception {
		// 2024/03/30〜04/05：04/02 は火曜日(以前は３月のカレンダーの２日＝土曜日になった)
		plan(20240402);
		// Called directly with parallel per-helper arrays for 20240330 to 20240405, so the 04-02
		// plan lies in the part of the range past March's end.
		new Kaigo2131().init(new int[] {help}, new String[] {"佐藤一郎"}, new String[] {"ichiro@example.com"},
				new int[] {1}, 20240330, 20240405, "");
		assertTrue(greenMail.waitForIncomingEmail(5000, 1));
		String body = (String) greenMail.getReceivedMessages()[0].getContent();
		// 2024-04-02 is a Tuesday.
		assertTrue(body.contains("02日 火曜日"), body);
	}

	@Test
	void failedSendIsLoggedNotThrown() throws Exception {
		// 送信できない宛先・サーバーでも例外を投げず、残りの宛先へ進み、ログに残す
		TestDb.exec("UPDATE cntltbl SET intitem01 = ? WHERE code = 'COP'", port + 1 == 65536 ? 1 : port + 1);
		try {
			// The same recipient twice: the log must show two attempts, so a failure on the first
			// does not stop the second.
			new Kaigo2121().init(new int[] {help, help}, new String[] {"佐藤一郎", "佐藤一郎"},
					new String[] {"ichiro@example.com", "ichiro@example.com"}, new int[] {1, 1}, 20240301, 20240331, "");
		} finally {
			TestDb.exec("UPDATE cntltbl SET intitem01 = ? WHERE code = 'COP'", port);
		}
		String log = new String(Files.readAllBytes(Paths.get(CommonArea.dtbs_path, "kaigo.log")), StandardCharsets.UTF_8);
		// split yields one more piece than matches, so subtracting 1 counts the SendMessage=
		// entries; 2 means one per recipient.
		assertEquals(2, log.split("SendMessage=").length - 1, log);
	}

}
