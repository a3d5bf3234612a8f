/*
 * Shows a dialog that lists the helpers who can be assigned to one planned visit, and returns the
 * one the user clicks. The constructor stores the visit's user, date, times, kind and facility,
 * builds the panel, then setItem loads travel times through KaigoTransfer and calls setHelp.
 * setHelp reads candidate helpers from SQLite and drops those excluded by affinity, by clashing or
 * too-close plans (time checks run only when facility is 0), or by KaigoNoworkCheck. Each kept
 * helper adds one row to the visible table and its id to a hidden table at the same index. A row
 * click copies the id and name into static result fields, sets swin and hides the dialog.
 */
package garderex;

import connect.CnSQLite;

import dbaccess.DbAffinity;
import dbaccess.DbHelp;
import dbaccess.DbPlan_Name;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

import subroutine.CommonArea;
import subroutine.KaigoNoworkCheck;
import subroutine.KaigoTransfer;
import subroutine.LogWrite;
import subroutine.SetTime;

/**
 * When built with model true, the constructor blocks at setVisible until a row click hides the
 * dialog, so the caller reads the static results once the constructor returns.
 */
public class KaigoHelpSelect extends JDialog {
  private static final long serialVersionUID	= 1L;

  //画面define
  private final String	prgname				= "KaigoHelpSelect";
  public static JFrame	frame				= null;

  private JPanel		jPanel				= null;
  /**
   * Reused for every query built in setHelp; each query resets it to an empty string first.
   */
  private String		sqlQuery;

  //help表示area
  private JScrollPane	jScrollPane1		= null;
  private JTable		jTable1				= null;
  private DefaultTableModel model1;
  /**
   * Column order is also the order in which setHelp fills each row vector, and the click handler
   * reads the helper name from index 2.
   */
  private String[]		cname1				= {"前の利用者","終了","介護者","開始","後の利用者"};
  /**
   * Seeds the model with one blank row, which setItem removes before filling.
   */
  private String[][]	rowData1			= {{"","","","",""}};

  private JScrollPane	jScrollPane2		= null;
  private JTable		jTable2				= null;
  private DefaultTableModel model2;
  /**
   * Hidden single-column table that holds the helper id for the visible row at the same index.
   */
  private String[]		cname2				= {"id"};
  private String[][]	rowData2			= {{""}};

  /**
   * Insertion index shared by both models and advanced after each pair of inserts, so both tables
   * stay aligned row by row.
   */
  private int			row					= 0;

  //前画面からのデータ
  private int			savplanid			= 0;						//予定id
  private int			savuserid			= 0;						//利用者id(自分)
  private int			savymd				= 0;						//年月日
  private int			savweek				= 0;						//week
  private String		savholiday			= "";						//祝日
  private int			savkindid			= 0;						//kind id
  /**
   * A helper is listed only if its facility equals this value; 0 also enables the time checks in
   * setHelp.
   */
  private int			savkindfacility		= 0;						//kind施設
  private int			savstime			= 0;						//開始時間
  private int			savetime			= 0;						//終了時間

  //他画面参照データ
  private int[]			savFid				= null;
  private int[]			savTid				= null;
  private int[]			savTime				= null;
  /**
   * Fallback travel time, used when no from/to pair in the arrays matches.
   */
  private int			savido				= 0;						//移動時間(申し送り)

  //result
  public	static int		savhelpid			= 0;
  public	static String	savhelpname			= "";
  public	static boolean	swin				= false;

  //db classの設定
  private CnSQLite		cnSQLite;
  private DbHelp		dbHelp;
  private DbAffinity	dbAffinity;
  private DbPlan_Name	dbPlan_Name;

  /**
   * In this class a null result set stands for no row or no further row.
   */
  private ResultSet		rsHelp;
  private ResultSet		rsAffinity;
  private ResultSet		rsPlan_Name;

  //common classの設定
  private LogWrite		logWrite			= new LogWrite();
  private SetTime		setTime				= new SetTime();

  //--------------
  //cons
  //--------------
  public KaigoHelpSelect(JDialog f, String title, boolean model,
  						int p_planid, int p_userid, int p_ymd, int p_week, String p_holiday,
  						int p_kindid, int p_kindfacility, int p_stime, int p_etime, int p_helpid) {
	super(f, title, model);

    //引数代入
    savplanid		= p_planid;
    savuserid		= p_userid;
    savymd			= p_ymd;
    savweek			= p_week;
    savholiday		= p_holiday;
    savkindid		= p_kindid;
    savkindfacility	= p_kindfacility;
    savstime		= p_stime;
    savetime		= p_etime;

    // Cleared before the dialog opens, so a dialog closed without a pick leaves it false.
    swin			= false;

	//システム情報取得
	if (CommonArea.osName.substring(0,3).equals("Win")) {
		setSize(470, 510);
	} else {
		setSize(460, 500);
	}
	setLocationRelativeTo(null);

	// The panel must be in place before setItem, which adds both scroll panes to it.
	add(getJPanel(), null);

	//クリアー処理
	initClear();

	//表示
    setItem();

	// Shown only after the rows are filled.
	setVisible(true);
  }

  //--------------
  //screen
  //--------------
  //screen contents
  private JPanel getJPanel() {
    if(jPanel == null) {
      jPanel = new JPanel();
      jPanel.setBackground(new Color(255, 255, 240));
      jPanel.setPreferredSize(new Dimension(510, 290));
      // Null layout: children appear only where their setBounds places them.
      jPanel.setLayout(null);
    }
    return jPanel;
  }

  //--------------
  //screen area
  //--------------
  //left table
  private JScrollPane getJScrollPane1() {
    if(jScrollPane1 == null) {
      jScrollPane1 = new JScrollPane(
    		  JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
      jScrollPane1.setBounds(20, 10, 420, 450);
      jScrollPane1.setViewportView(getJTable1());
    }
    return jScrollPane1;
  }
  private JTable getJTable1() {
	  if (jTable1 == null) {
		  // Anonymous model that makes every cell read-only, so a click only selects a row.
		  model1 = new DefaultTableModel(rowData1,cname1) {
	    	private static final long serialVersionUID = 1L;
			public boolean isCellEditable(int row,int column) {
              return false;
            }
	      };
	    jTable1 = new JTable(model1);

	    JTableHeader jHeader = jTable1.getTableHeader();
	    jHeader.setResizingAllowed(false);
	    jHeader.setReorderingAllowed(false);

	    // 自動調整解除
	    jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        // 単一セル選択
	    jTable1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // フォーカス不可
	    jTable1.setFocusable(false);
	    jTable1.setRowHeight(25);
	    //garde setting
	    jTable1.getColumnModel().getColumn(0).setPreferredWidth(100);	//前利用者名
	    jTable1.getColumnModel().getColumn(1).setPreferredWidth(50);	//終了時間
	    jTable1.getColumnModel().getColumn(2).setPreferredWidth(100);	//helper名
	    jTable1.getColumnModel().getColumn(3).setPreferredWidth(50);	//開始時間
	    jTable1.getColumnModel().getColumn(4).setPreferredWidth(100);	//後利用者名

	    jTable1.setDefaultRenderer(Object.class, new MyRenderer());

	    // A press on a selected row returns the choice. Row 0 is the placeholder and yields id
	    // 999999999.
	    jTable1.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				int i = jTable1.getSelectedRow();
				if (! (i == -1)) {
					swin = true;

					//選択したデータを退避
					savhelpid	= Integer.parseInt((String) jTable2.getValueAt(i,0));
					savhelpname	= (String) jTable1.getValueAt(i, 2);

					//window-close
	    			setVisible(false);
				}
			}
		});
	  }
	  return jTable1;
    }

  //(hidden)
  //rigth table
  private JScrollPane getJScrollPane2() {
    if(jScrollPane2 == null) {
      jScrollPane2 = new JScrollPane(
    		  JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
      // Sits just right of the visible table but is hidden; it exists only to hold ids.
      jScrollPane2.setBounds(440, 10, 35, 450);
      jScrollPane2.setViewportView(getJTable2());
      jScrollPane2.setVisible(false);
    }
    return jScrollPane2;
  }
  private JTable getJTable2() {
	  if (jTable2 == null) {
		  model2 = new DefaultTableModel(rowData2,cname2) {
	    	private static final long serialVersionUID = 1L;
			public boolean isCellEditable(int row,int column) {
              return false;
            }
	      };
	    jTable2 = new JTable(model2);
	    JTableHeader jHeader = jTable2.getTableHeader();
	    jHeader.setResizingAllowed(false);
	    jHeader.setReorderingAllowed(false);

	    // 自動調整解除
	    jTable2.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        // 単一セル選択
	    jTable2.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // フォーカス不可
	    jTable2.setFocusable(false);
	    jTable2.setRowHeight(25);
	    //garde setting
	    jTable2.getColumnModel().getColumn(0).setPreferredWidth(35);	//id

	    jTable2.setDefaultRenderer(Object.class, new MyRenderer());

	    jTable2.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mousePressed(MouseEvent e) {
			}
		});
	  }
	  return jTable2;
    }

  //renderer
  private static class MyRenderer extends DefaultTableCellRenderer {
    private static final long serialVersionUID = 1L;
    public Component getTableCellRendererComponent(JTable	table,
    	Object value, boolean isSelected, boolean hasFocus, int row, int column) {
      switch (column) {
      case 0:
       	setHorizontalAlignment(JLabel.CENTER);
       	break;
      case 1:
       	setHorizontalAlignment(JLabel.CENTER);
       	break;
      case 2:
       	setHorizontalAlignment(JLabel.CENTER);
       	break;
      case 3:
       	setHorizontalAlignment(JLabel.CENTER);
       	break;
      case 4:
       	setHorizontalAlignment(JLabel.CENTER);
       	break;
      default:
       	break;
      }
      // DefaultTableCellRenderer's setBackground records this as the unselected background, and
      // the super call applies it unless the row is selected.
      if (row % 2 == 0) {
       	setBackground(new Color(255,255,255));
      } else {
       	setBackground(new Color(240,240,240));
      }

      return super.getTableCellRendererComponent(
        table, value, isSelected, hasFocus, row, column);
    }
  }

  //--------------
  //screen lib
  //--------------
  //initialize
  private void initClear() {
    // Must run before setItem; otherwise the getters would return existing tables and no new
    // models would be created.
    jTable1			= null;
    jScrollPane1	= null;
    jTable2			= null;
	jScrollPane2	= null;
	return;
  }

  //display setting
  private void setItem() {
	int			i;

    //table1 (left)
    jPanel.add(getJScrollPane1(), null);

	//前回の削除->ALL(後ろから)
	for (i=model1.getRowCount()-1; i>=0; i--) {
	  model1.removeRow(i);
	}

    //table2 (right:hidden)
    jPanel.add(getJScrollPane2(), null);

	//前回の削除->ALL(後ろから)
	for (i=model2.getRowCount()-1; i>=0; i--) {
	  model2.removeRow(i);
	}

	//転送クラス
    KaigoTransfer kaigoTransfer = new KaigoTransfer();
	kaigoTransfer.getTransfer(savuserid);

	//退避
	savFid	= kaigoTransfer.getSavFid();
    savTid	= kaigoTransfer.getSavTid();
    savTime	= kaigoTransfer.getSavTime();

	//退避(申し送り)
	int[] rtntime = kaigoTransfer.getIntervaltime();

	// Only the first interval value is used, as the default travel time.
	savido = rtntime[0];							//移動時間(申し送り)

	//help一覧表示
    setHelp();
  }

  //help list
  private void setHelp() {
	int wkstime;	//開始時間
	int wketime;	//終了時間
  	int trnstime;	//前後移動時間
	int endtime;
  	boolean swBef;
  	boolean swNxt;
  	boolean rtncode;
	Vector<String> vec1 = new Vector<String>();
	Vector<String> vec2 = new Vector<String>();
	int ix;
	String wktime;

	String wkbeforname;	//前利用者
	String wkbefortime;	//前利用者終了時間
	String wkhelpid;	//helper-id
	String wkhelpname;	//helper名
	String wknexttime;	//次利用者開始時間
	String wknextname;	//次利用者

	//一行目->何もなし設定
    wkbeforname		= "";
    wkbefortime		= "";
    wkhelpid		= "999999999";
  	wkhelpname		= "未定";
  	wknexttime		= "";
  	wknextname		= "";

  	vec1.add(wkbeforname);
  	vec1.add(wkbefortime);
  	vec1.add(wkhelpname);
  	vec1.add(wknextname);
  	vec1.add(wknextname);

  	vec2.add(wkhelpid);

    model1.insertRow(row,vec1);
    model2.insertRow(row,vec2);
    row++;

	// The connection and DB helpers are opened here and closed in finally, whether the loop
	// finishes or throws.
	try {
		cnSQLite		= new CnSQLite();
		dbHelp			= new DbHelp();
		dbAffinity		= new DbAffinity();
		dbPlan_Name		= new DbPlan_Name();

		rsHelp			= null;
		rsAffinity		= null;
		rsPlan_Name		= null;

		// Helpers in use on savymd (0 in usestart or useend means no bound on that side), with
		// savkindid in none of the five ngkind columns and a matching facility, ordered by kana.
		sqlQuery = "";
		sqlQuery = sqlQuery + " SELECT";
		sqlQuery = sqlQuery + " id,name1,name2,facility";
		sqlQuery = sqlQuery + " FROM";
		sqlQuery = sqlQuery + " helptbl AS help";
		sqlQuery = sqlQuery + " WHERE";
		sqlQuery = sqlQuery + "     (usestart = 0 OR usestart <= " + savymd + ")";
		sqlQuery = sqlQuery + " AND (useend = 0 OR useend >= " + savymd + ")";
		sqlQuery = sqlQuery + " AND ngkindid1 != " + savkindid;
		sqlQuery = sqlQuery + " AND ngkindid2 != " + savkindid;
		sqlQuery = sqlQuery + " AND ngkindid3 != " + savkindid;
		sqlQuery = sqlQuery + " AND ngkindid4 != " + savkindid;
		sqlQuery = sqlQuery + " AND ngkindid5 != " + savkindid;
		sqlQuery = sqlQuery + " AND facility == " + savkindfacility;
		sqlQuery = sqlQuery + " ORDER BY";					//表にした時の順番
		sqlQuery = sqlQuery + " kana1,kana2";

		// Returns the first helper row; the loop ends when readNext yields null.
		rsHelp = dbHelp.readSequential(sqlQuery, prgname);

		while (rsHelp != null) {
			//help-id,名前セット
			wkhelpid	= Integer.toString(rsHelp.getInt("id"));

			wkhelpname	= rsHelp.getString("name1") + rsHelp.getString("name2");

			//施設判定
			int facility = rsHelp.getInt("facility");

			//affinityデータ読込(自分だけの相性)
			sqlQuery = "";
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " *";
			sqlQuery = sqlQuery + " FROM";
			sqlQuery = sqlQuery + " affinitytbl AS affinity";
			sqlQuery = sqlQuery + " WHERE";
			sqlQuery = sqlQuery + "     userid = " + savuserid;
			sqlQuery = sqlQuery + " AND helpid = " + rsHelp.getInt("id");

			rsAffinity = dbAffinity.readSequential(sqlQuery, prgname);

			//affinityのmodeにより選択された場合は対象外
			boolean swAffinity = false;

			// Only mode 9 excludes a helper; no affinity row counts as allowed, and only the first
			// row returned is checked.
			if (! (rsAffinity == null)) {
				//affinity has data
				if (rsAffinity.getInt("mode") != 9) {
					swAffinity = true;
				}
			} else {
				//affinityにデータなし
				swAffinity = true;
			}

			if (swAffinity) {
				//同時間に他ではいっている(ギャップを考慮して時間を設定)
				swBef = false;
				swNxt = false;

				// Shrinks the window by one at each end, so touching plans do not clash. Example:
				// visit 600–660 gives 601–659; a plan from 540 to 600 is not found as a clash.
				wkstime = savstime + 1;
				wketime = savetime - 1;

				// Only facility 0 gets clash and gap checks.
				if (facility == 0) {
					//社員:他の予定に入っているのなら表示しない

					//同時間に他ではいっているか検索
					sqlQuery = "";
					sqlQuery = sqlQuery + "WITH";
					sqlQuery = sqlQuery + " plan AS";
					sqlQuery = sqlQuery + " (";
					sqlQuery = sqlQuery + " SELECT";
					sqlQuery = sqlQuery + " id,userid,date,servid,stime,etime,idle,istime,ietime,helpcnt," +
											"help1id AS help1id,help2id AS help2id,memo,result,adddate,uptdate";
					sqlQuery = sqlQuery + " FROM plantbl";
					sqlQuery = sqlQuery + " WHERE id != " + savplanid;
					sqlQuery = sqlQuery + " AND help1id = " + rsHelp.getInt("id");
					sqlQuery = sqlQuery + " AND date = " + savymd;
					sqlQuery = sqlQuery + " AND (stime BETWEEN " + wkstime + " AND " + wketime;
					sqlQuery = sqlQuery + " OR   etime BETWEEN " + wkstime + " AND " + wketime;
					sqlQuery = sqlQuery + " OR   stime <= " + wkstime + " AND etime >= " + wketime + ")";
					sqlQuery = sqlQuery + " UNION ALL";
					sqlQuery = sqlQuery + " SELECT";
					sqlQuery = sqlQuery + " id,userid,date,servid,stime,etime,idle,istime,ietime,helpcnt," +
											"help2id AS help1id,help1id AS help2id,memo,result,adddate,uptdate";
					sqlQuery = sqlQuery + " FROM plantbl";
					sqlQuery = sqlQuery + " WHERE id != " + savplanid;
					sqlQuery = sqlQuery + " AND help2id = " + rsHelp.getInt("id");
					sqlQuery = sqlQuery + " AND date = " + savymd;
					sqlQuery = sqlQuery + " AND (stime BETWEEN " + wkstime + " AND " + wketime;
					sqlQuery = sqlQuery + " OR   etime BETWEEN " + wkstime + " AND " + wketime;
					sqlQuery = sqlQuery + " OR   stime <= " + wkstime + " AND etime >= " + wketime + ")";
					sqlQuery = sqlQuery + " )";
					sqlQuery = sqlQuery + " SELECT";
					sqlQuery = sqlQuery + " plan.*";
					sqlQuery = sqlQuery + ",user.name1 AS username1,user.name2 AS username2";
					sqlQuery = sqlQuery + ",user.kana1 AS userkana1,user.kana2 AS userkana2";
					sqlQuery = sqlQuery + " FROM";
					sqlQuery = sqlQuery + " plan";
					sqlQuery = sqlQuery + " LEFT JOIN usertbl AS user ON user.id = plan.userid";
					sqlQuery = sqlQuery + " ORDER BY";
					sqlQuery = sqlQuery + " etime DESC";
					sqlQuery = sqlQuery + " LIMIT 1";

					rsPlan_Name = dbPlan_Name.readSequential(sqlQuery, prgname);

					// A clash leaves swBef and swNxt false, so the helper is skipped.
					if (rsPlan_Name == null) {
						//同時間の予定なし:前後の予定を時間を見てチェック
						wkbeforname	= "";
						wkbefortime	= "";

						//前データ用query(前利用者・終了時間取得)
						sqlQuery = "";
						sqlQuery = sqlQuery + "WITH";
						sqlQuery = sqlQuery + " plan AS";
						sqlQuery = sqlQuery + " (";
						sqlQuery = sqlQuery + " SELECT";
						sqlQuery = sqlQuery + " id,userid,date,servid,stime,etime,idle,istime,ietime,helpcnt," +
												"help1id AS help1id,help2id AS help2id,memo,result,adddate,uptdate";
						sqlQuery = sqlQuery + " FROM plantbl";
						sqlQuery = sqlQuery + " WHERE id != " + savplanid;
						sqlQuery = sqlQuery + " AND help1id = " + rsHelp.getInt("id");
						sqlQuery = sqlQuery + " AND date = " + savymd;
						sqlQuery = sqlQuery + " AND etime <= " + wkstime;
						sqlQuery = sqlQuery + " UNION ALL";
						sqlQuery = sqlQuery + " SELECT";
						sqlQuery = sqlQuery + " id,userid,date,servid,stime,etime,idle,istime,ietime,helpcnt," +
												"help2id AS help1id,help1id AS help2id,memo,result,adddate,uptdate";
						sqlQuery = sqlQuery + " FROM plantbl";
						sqlQuery = sqlQuery + " WHERE id != " + savplanid;
						sqlQuery = sqlQuery + " AND help2id = " + rsHelp.getInt("id");
						sqlQuery = sqlQuery + " AND date = " + savymd;
						sqlQuery = sqlQuery + " AND etime <= " + wkstime;
						sqlQuery = sqlQuery + " )";
						sqlQuery = sqlQuery + " SELECT";
						sqlQuery = sqlQuery + " plan.*";
						sqlQuery = sqlQuery + ",user.name1 AS username1,user.name2 AS username2";
						sqlQuery = sqlQuery + ",user.kana1 AS userkana1,user.kana2 AS userkana2";
						sqlQuery = sqlQuery + " FROM";
						sqlQuery = sqlQuery + " plan";
						sqlQuery = sqlQuery + " LEFT JOIN usertbl AS user ON user.id = plan.userid";
						sqlQuery = sqlQuery + " ORDER BY";
						sqlQuery = sqlQuery + " etime DESC";
						sqlQuery = sqlQuery + " LIMIT 1";

						rsPlan_Name = dbPlan_Name.readSequential(sqlQuery, prgname);

						if (rsPlan_Name == null) {
							//前データなし
							swBef = true;
						} else {
							//終了時間+前後の移動時間がsavoの開始時間以内かどうか
							if (rsPlan_Name.getInt("userid") != savuserid) {
								trnstime = savido;

								for (ix=0; ix < savFid.length; ix++) {
				                    if ((savFid[ix] == rsPlan_Name.getInt("userid")) &&
				                    	(savTid[ix] == savuserid)) {
				                    	trnstime = savTime[ix];
				                    	break;
				                    }
				                }
			 	    		} else {
								//同じ利用者なら0
			 	    			trnstime = 0;
			 	    		}

							// Example: previous plan ends at 570 with travel 30, giving 600; 600
							// <= 601, so it fits. With travel 40 it gives 610, and the helper is
							// dropped.
							endtime = rsPlan_Name.getInt("etime") + trnstime;

							if (endtime <= wkstime) {
								//OK:前にはいっている
								swBef = true;

								wkbeforname	= rsPlan_Name.getString("username1") + rsPlan_Name.getString("username2");

					    		//終了時間
					    		wktime = setTime.minutetotime(rsPlan_Name.getInt("etime"));
					    		wkbefortime	= wktime;
							}
						}

						wknextname	= "";
						wknexttime	= "";

						//後データ用query(後利用者・開始時間取得)
						sqlQuery = "";
						sqlQuery = sqlQuery + "WITH";
						sqlQuery = sqlQuery + " plan AS";
						sqlQuery = sqlQuery + " (";
						sqlQuery = sqlQuery + " SELECT";
						sqlQuery = sqlQuery + " id,userid,date,servid,stime,etime,idle,istime,ietime,helpcnt," +
												"help1id AS help1id,help2id AS help2id,memo,result,adddate,uptdate";
						sqlQuery = sqlQuery + " FROM plantbl";
						sqlQuery = sqlQuery + " WHERE id != " + savplanid;
						sqlQuery = sqlQuery + " AND help1id = " + rsHelp.getInt("id");
						sqlQuery = sqlQuery + " AND date = " + savymd;
						sqlQuery = sqlQuery + " AND stime >= " + wketime;
						sqlQuery = sqlQuery + " UNION ALL";
						sqlQuery = sqlQuery + " SELECT";
						sqlQuery = sqlQuery + " id,userid,date,servid,stime,etime,idle,istime,ietime,helpcnt," +
												"help2id AS help1id,help1id AS help2id,memo,result,adddate,uptdate";
						sqlQuery = sqlQuery + " FROM plantbl";
						sqlQuery = sqlQuery + " WHERE id != " + savplanid;
						sqlQuery = sqlQuery + " AND help2id = " + rsHelp.getInt("id");
						sqlQuery = sqlQuery + " AND date = " + savymd;
						sqlQuery = sqlQuery + " AND stime >= " + wketime;
						sqlQuery = sqlQuery + " )";
						sqlQuery = sqlQuery + " SELECT";
						sqlQuery = sqlQuery + " plan.*";
						sqlQuery = sqlQuery + ",user.name1 AS username1,user.name2 AS username2";
						sqlQuery = sqlQuery + ",user.kana1 AS userkana1,user.kana2 AS userkana2";
						sqlQuery = sqlQuery + " FROM";
						sqlQuery = sqlQuery + " plan";
						sqlQuery = sqlQuery + " LEFT JOIN usertbl AS user ON user.id = plan.userid";
						sqlQuery = sqlQuery + " ORDER BY";
						sqlQuery = sqlQuery + " stime";
						sqlQuery = sqlQuery + " LIMIT 1";

						rsPlan_Name = dbPlan_Name.readSequential(sqlQuery, prgname);

						if (rsPlan_Name == null) {
							//後データなし
							swNxt = true;
						} else {
							//開始時間-前後の移動時間がsavoの終了時間以降かどうか
							if (rsPlan_Name.getInt("userid") != savuserid) {
								trnstime = savido;

				                for (ix=0; ix < savFid.length; ix++) {
				                    if ((savFid[ix] == savuserid) &&
				                    	(savTid[ix] == rsPlan_Name.getInt("userid"))) {
				                    	trnstime = savTime[ix];
				                    	break;
				                    }
				                }
			 	    		} else {
								//同じ利用者なら0
			 	    			trnstime = 0;
			 	    		}

							// Example: next plan starts at 720 with travel 30, giving 690; 690 >=
							// 659, so it fits.
							endtime = rsPlan_Name.getInt("stime") - trnstime;

		    				if (endtime >= wketime) {
		    					//後にはいっている
		    					swNxt = true;

		    		    		wknextname	= rsPlan_Name.getString("username1") + rsPlan_Name.getString("username2");

		    		    		//開始時間
					    		wktime = setTime.minutetotime(rsPlan_Name.getInt("stime"));
					    		wknexttime	= wktime;
		    				}
						}
					}
				} else {
					//社員以外は時間チェックなし
					swBef		= true;
					swNxt		= true;
					//表示データクリア
					wkbeforname	= "";
					wkbefortime	= "";
					wknextname	= "";
					wknexttime	= "";
				}

				if (swBef && swNxt) {
					//時間軸OK
					//help出勤チェック
					KaigoNoworkCheck kaigoNoworkCheck = new KaigoNoworkCheck();

					// The helper is added only when this check returns true. It receives the
					// shifted start wkstime and the unshifted savetime.
					rtncode = kaigoNoworkCheck.checkHelpRest(rsHelp.getInt("id"),
							savymd, savweek, savholiday, wkstime, savetime);

					if (rtncode) {
						// Fresh vectors for each row, because DefaultTableModel keeps the vector
						// it is given as that row's data.
						vec1 = new Vector<String>();
						vec2 = new Vector<String>();

					  	vec1.add(wkbeforname);
					  	vec1.add(wkbefortime);
					  	vec1.add(wkhelpname);
					  	vec1.add(wknexttime);
					  	vec1.add(wknextname);

					  	vec2.add(wkhelpid);

					    model1.insertRow(row,vec1);
					    model2.insertRow(row,vec2);
					    row++;
					}
				}
			}

			// Moves to the next helper; every branch above falls through to here.
			rsHelp = dbHelp.readNext(prgname);
		}

	} catch (Exception e) {
		//error処理
		StackTraceElement[] st = e.getStackTrace();
 		// Logs the program name, the top stack frame's line, and the exception class and message.
 		// Rows inserted before the failure stay in the table.
 		String strLog = prgname + "=" +
				st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
		logWrite.logWrite(strLog);
	    e.printStackTrace();
	} finally {
		// Each DB helper is closed before the shared connection.
		dbHelp.closeDB(prgname);
		dbAffinity.closeDB(prgname);
		dbPlan_Name.closeDB(prgname);

		cnSQLite.closeCN();
	}

	return;
  }
}
