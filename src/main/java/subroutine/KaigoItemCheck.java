/*
 * Validates form input strings against a required flag, a maximum length and an optional
 * whole-string regex, and records the outcome in this object's rtncode and errmsg. Every public
 * check passes its own label, length limit and pattern to checkItem and returns this, so the
 * caller can read getRtncode and getErrmsg right away. Each call overwrites the previous result,
 * so one instance can be reused across fields, but each result must be read before the next check.
 */
package subroutine;

//*****************************************************************************
//　処理概要　：
//  　　　　　　入力項目のチェック。各チェックは結果（rtncode, errmsg）を持つ自身を返す。
//  　　　　　　第２引数 true：必須入力、false：空白可（空白なら以降のチェックなし）。
//  　　　　　　数値項目は半角数字のみ許可する（呼出側の parseInt/parseDouble が例外にならない）。
//
//*****************************************************************************

public class KaigoItemCheck {

// ********************************************************************
// 項目域

	private boolean rtncode = true;						//true:正常,false:異常
	private String errmsg = "";							//エラーメッセージ

	public KaigoItemCheck() {
	}

	public boolean getRtncode() {
		return rtncode;
	}

	public void setRtncode(boolean rtncode) {
		this.rtncode = rtncode;
	}

	public String getErrmsg() {
		return errmsg;
	}

	public void setErrmsg(String errmsg) {
		this.errmsg = errmsg;
	}

	//氏名（姓・名）
	public KaigoItemCheck checkname(String p_item, boolean p_required) {
		return checkItem(p_item, p_required, "氏名", 10, null);
	}

	//カナ氏名（全角カタカナ、長音、空白）
	public KaigoItemCheck checkkana(String p_item, boolean p_required) {
		return checkItem(p_item, p_required, "カナ氏名", 20, "[\u30A1-\u30F6\u30FC\u3000 ]+");
	}

	//年（和暦年、0～99）
	public KaigoItemCheck checkyear(String p_item, boolean p_required) {
		// Only the digit count is checked: 5 and 99 pass, and 100 fails on the length limit of 2.
		return checkItem(p_item, p_required, "年", 2, "[0-9]{1,2}");
	}

	//月（0～12）
	public KaigoItemCheck checkmonth(String p_item, boolean p_required) {
		// matches() requires the whole string to fit one alternative: 9, 09 and 12 pass, and 13
		// fails both.
		return checkItem(p_item, p_required, "月", 2, "0?[0-9]|1[0-2]");
	}

	//日（0～31）
	public KaigoItemCheck checkdate(String p_item, boolean p_required) {
		return checkItem(p_item, p_required, "日", 2, "[0-2]?[0-9]|3[01]");
	}

	//郵便番号
	public KaigoItemCheck checkzip(String p_item, boolean p_required) {
		return checkItem(p_item, p_required, "郵便番号", 8, "[0-9-]+");
	}

	//住所１
	public KaigoItemCheck checkaddr1(String p_item, boolean p_required) {
		return checkItem(p_item, p_required, "住所１", 50, null);
	}

	//住所２
	public KaigoItemCheck checkaddr2(String p_item, boolean p_required) {
		return checkItem(p_item, p_required, "住所２", 50, null);
	}

	//電話番号・ＦＡＸ番号
	public KaigoItemCheck checktel(String p_item, boolean p_required) {
		return checkItem(p_item, p_required, "電話（ＦＡＸ）番号", 15, "[0-9()-]+");
	}

	//メールアドレス（半角、@の前後に文字）
	public KaigoItemCheck checkmail(String p_item, boolean p_required) {
		// '@' lies between '?' and 'A', so it is outside both ranges; the address must contain
		// exactly one @ with at least one character on each side.
		return checkItem(p_item, p_required, "メールアドレス", 100, "[!-?A-~]+@[!-?A-~]+");
	}

	//メモ
	public KaigoItemCheck checkmemo(String p_item, boolean p_required) {
		return checkItem(p_item, p_required, "メモ", 100, null);
	}

	//表示順（整数３桁、小数１桁）
	public KaigoItemCheck checkseq(String p_item, boolean p_required) {
		// Up to three integer digits and an optional one-digit fraction: 12.5 passes, while 1234
		// and 1.25 fail the pattern.
		return checkItem(p_item, p_required, "表示順", 5, "[0-9]{1,3}(\\.[0-9])?");
	}

	//サービス名
	public KaigoItemCheck checkservice(String p_item, boolean p_required) {
		return checkItem(p_item, p_required, "サービス名", 30, null);
	}

	//名称（サービス種類名、介護度名）
	public KaigoItemCheck checkservname(String p_item, boolean p_required) {
		return checkItem(p_item, p_required, "名称", 20, null);
	}

	//略名
	public KaigoItemCheck checkshort(String p_item, boolean p_required) {
		return checkItem(p_item, p_required, "略名", 4, null);
	}

	//マーク
	public KaigoItemCheck checkmark(String p_item, boolean p_required) {
		return checkItem(p_item, p_required, "マーク", 2, null);
	}

	//サービス時間（分）
	public KaigoItemCheck checkinterval(String p_item, boolean p_required) {
		return checkItem(p_item, p_required, "サービス時間", 4, "[0-9]{1,4}");
	}

	//点数
	public KaigoItemCheck checkpoint(String p_item, boolean p_required) {
		return checkItem(p_item, p_required, "点数", 7, "[0-9]{1,7}");
	}

	//コード
	public KaigoItemCheck checkcode(String p_item, boolean p_required) {
		return checkItem(p_item, p_required, "コード", 3, "[0-9]{1,3}");
	}

	//送信メッセージ
	public KaigoItemCheck checksendmsg(String p_item, boolean p_required) {
		return checkItem(p_item, p_required, "メッセージ", 200, null);
	}

	//共通チェック（必須、文字数、書式）
	private KaigoItemCheck checkItem(String p_item, boolean p_required, String p_name, int p_len, String p_pattern) {
		String item = (p_item == null) ? "" : p_item;
		// The result starts as failure, so every early return below leaves rtncode false along
		// with its message.
		rtncode = false;
		// An empty item that is not required skips the length and pattern checks and falls through
		// to success.
		if (item.length() == 0) {
			if (p_required) {
				errmsg = p_name + "を入力してください。";
				return this;
			}
		} else if (item.length() > p_len) {
			errmsg = p_name + "は" + p_len + "文字以内で入力してください。";
			return this;
		} else if (p_pattern != null && !item.matches(p_pattern)) {
			errmsg = p_name + "の入力に誤りがあります。";
			return this;
		}
		rtncode = true;
		errmsg = "";
		return this;
	}

}
