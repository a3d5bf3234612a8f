/*
 * Opens the monthly user schedule of Kaigo1011 read-only: no copy box or click handling, and a
 * per-kind point table instead.
 */
package elritro;

import javax.swing.JDialog;

//***************************************************************************
//
//		スケジュール照会(利用者１か月)：Kaigo1011 を照会のみで開く
//
//***************************************************************************
public class Kaigo1111 extends Kaigo1011 {

	private static final long serialVersionUID = 1L;

	//	コンストラクタ
	public Kaigo1111(JDialog f,String title,boolean model,int p_yymm,int p_userid,String p_username) {
		super(f,title,model,p_yymm,p_userid,p_username,false);
	}
}
