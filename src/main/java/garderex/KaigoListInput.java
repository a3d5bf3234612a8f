/*
 * Subclass that only reorders the list screen's constructor arguments into KaigoUserInput's order
 * and adds no behaviour.
 */
package garderex;

import javax.swing.JDialog;

/**
 * 利用者サービス提供時間一覧(Kaigo1020)の日付セルから開くサービス入力。
 * KaigoUserInput と同じ画面で、引数の並びだけが違う。add では行のサービス・時間・中抜・人数を初期表示する。
 */
public class KaigoListInput extends KaigoUserInput
{
	private static final long serialVersionUID = 1L;

	public KaigoListInput(JDialog owner,String title,boolean modal,String p_mode,
			int p_ymd,int p_week,String p_holiday,int p_userid,int p_servid,
			int p_stime,int p_etime,int p_idle,int p_istime,int p_ietime,
			int p_planid,int p_helpcnt)
	{
		// p_planid moves ahead of the user and date, and p_servid moves after the times; most of
		// these arguments are int, so a swapped pair still compiles.
		super(owner,title,modal,p_mode,p_planid,p_userid,p_ymd,p_week,p_holiday,p_stime,p_etime,
				p_servid,p_idle,p_istime,p_ietime,p_helpcnt);
	}
}
