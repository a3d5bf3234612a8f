/*
 * Sends a schedule by SMTP email to one recipient per sendData call, using settings fixed at
 * construction. The constructor turns nulls into empty strings, builds the shared footer and
 * creates one JavaMail Session. sendData then composes a UTF-8 message and sends it with or
 * without credentials, depending on whether a user name was given.
 */
package subroutine;

import java.util.Properties;

import javax.mail.Message;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

//***************************************************************************
//
//		予定表メール送信（SMTP）
//
//***************************************************************************
public class SendMessage {
	private final String prgname = "SendMessage";
	private String sendfrom;
	private String smtpuser;
	private String smtppass;
	// 本文末尾(固定メッセージと事業所名・TEL・FAX)
	private String footer;
	private Session session;
	private LogWrite logWrite = new LogWrite();

	/**
	 * 管理マスタ(COP)の送信元・SMTP設定・事業所情報と固定メッセージを受け取る。null は空文字として扱う
	 */
	public SendMessage(String p_sendfrom, String p_smtphost, String p_smtpport, String p_smtpuser,
			String p_smtppass, String p_copname, String p_coptel, String p_copfax, String p_fixedmsg) {
		super();
		sendfrom = nvl(p_sendfrom);
		smtpuser = nvl(p_smtpuser);
		smtppass = nvl(p_smtppass);
		footer = nvl(p_fixedmsg) + CommonArea.crlf + CommonArea.crlf
				+ nvl(p_copname) + CommonArea.crlf
				+ "TEL: " + nvl(p_coptel) + "  FAX: " + nvl(p_copfax) + CommonArea.crlf;

		Properties props = new Properties();
		props.put("mail.smtp.host", nvl(p_smtphost));
		// ポート未設定(intitem01 が NULL のとき "0")は SMTP の既定ポート
		if (!nvl(p_smtpport).equals("") && !p_smtpport.equals("0")) {
			props.put("mail.smtp.port", p_smtpport);
		}
		// SMTP 認証はユーザーを設定したときだけ
		props.put("mail.smtp.auth", Boolean.toString(!smtpuser.equals("")));
		session = Session.getInstance(props);
	}

	/**
	 * １人分のメールを送る。件名は p_term の改行を除いたもの、本文は宛名・p_term・予定表・固定メッセージ・事業所。
	 * 失敗はログに書き、呼出し元へは投げない(呼出し元は宛先ごとにループする)
	 */
	public void sendData(String p_toaddr, String p_toname, String p_term, String p_body) {
		try {
			MimeMessage msg = new MimeMessage(session);
			msg.setFrom(new InternetAddress(sendfrom));
			// The recipient's display name is encoded as UTF-8 so Japanese names survive in the
			// header.
			msg.setRecipient(Message.RecipientType.TO, new InternetAddress(p_toaddr, p_toname, "UTF-8"));
			// Line breaks are removed from the subject only; the body keeps p_term as given.
			msg.setSubject(p_term.replaceAll("[\r\n]", ""), "UTF-8");
			msg.setText(p_toname + " 様" + CommonArea.crlf + CommonArea.crlf + p_term + p_body
					+ CommonArea.crlf + footer, "UTF-8");
			if (smtpuser.equals("")) {
				Transport.send(msg);
			} else {
				Transport.send(msg, smtpuser, smtppass);
			}
		} catch (Exception e) {
			StackTraceElement[] st = e.getStackTrace();
			String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
		}
	}

	private String nvl(String p_str) {
		return (p_str == null) ? "" : p_str;
	}

}
