/*
 * Shows one weekday's care schedule in a modal dialog as a grid of 96 quarter-hour columns. There
 * is a row per non-facility helper, a row per visit record booked to each facility, and a row per
 * visit whose helper is the undecided marker 999999999. setItem builds the controls and calls
 * setRept, which sizes the per-row arrays from three counts and fills both tables through
 * setReptdata, setFacility and setUndecided. Week toggles rerun setRept, and a click on a booked
 * cell shows a viewRept popup whose "介護者変更" item runs changeHelp, which rewrites the visit's
 * helper and reloads.
 */
package garderex;

import connect.CnSQLite;

import dbaccess.DbAccess_Cnt;
import dbaccess.DbHelp;
import dbaccess.DbNoWorkTime;
import dbaccess.DbRept;
import dbaccess.DbRept_Serv;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

import sqlbase.SqlBase;

import subroutine.CommonArea;
import subroutine.KaigoComboData;
import subroutine.LogWrite;
import subroutine.SetTime;

/**
 * Both tables share row indexes, so row r of model1, model2, tblhelpid, tblreptid and the three
 * color arrays describe the same helper, facility visit or undecided visit. Any change to row
 * order must be made in all of them together.
 */
public class KaigoWeekIdle extends JDialog {

    private static final long serialVersionUID = 1L;

    /**
     * Passed to every DB helper call and written at the head of each log line in the catch blocks.
     */
    private final String prgname = "KaigoWeekIdle";

    public static JFrame frame = null;
    private JPanel jPanel = null;

    /**
     * Shared query buffer: each loader resets it to "" and appends pieces, so a nested loader call
     * overwrites it. A caller must therefore run its own query before calling one of them.
     */
    private String sqlQuery;

    private JButton btnend = null;

    // 行ヘッダ用の JTable

    private JTable jTable1 = null;
    /**
     * Left pane holding the name table; its vertical scrollbar is also installed in jScrollPane2,
     * so both tables scroll up and down together.
     */
    private JScrollPane jScrollPane1 = null;
    private DefaultTableModel model1;
    /**
     * Columns are name, kana name and a narrow unnamed column that only facility rows fill, with
     * 900000000 plus the facility id.
     */
    private final String[] cname1 = new String[] {"氏名","ｶﾅ氏名",""};
    private final String[][] rowData1  = {{"","",""}};
    private JViewport view1 = null;


    // 動くデータ用の JTable
    private JTable jTable2 = null;
    private JScrollPane jScrollPane2 = null;
    private DefaultTableModel model2;
    /**
     * 96 headers, four per hour: the hour number over the :00 column, "." over the :30 column and
     * blanks between, so column c covers minutes c*15 to c*15+14. Example: column 37 is 9:15 to
     * 9:29.
     */
    private final String[] cname2 = new String[] {
            " 0","",".","", " 1","",".","", " 2","",".","", " 3","",".","", " 4","",".","", " 5","",".","", " 6","",".","", " 7","",".","", " 8","",".","", " 9","",".","",
            "10","",".","","11","",".","","12","",".","","13","",".","","14","",".","","15","",".","","16","",".","","17","",".","","18","",".","","19","",".","",
            "20","",".","","21","",".","","22","",".","","23","",".",""};
    /**
     * A single blank row; setItem deletes it before any data is loaded, so only the column count
     * matters.
     */
    private final String[][] rowData2 = {{
        "","","","","","","","","","","","","","","","","","","","","","","","","","","","","","","","","","","","","","","","","","","","","",
        "","","","","","","","","","","","","","","","","","","","","","","","","","","","","","","","",""}};
    private JViewport view2 = null;

    /**
     * Read-only box showing the weekday name taken from aryweek[savweek].
     */
    private JTextField txtweek = null;
    /**
     * setItem creates only indexes 0-4, one per week of the month; index ix loads week ix+1.
     */
    private final JToggleButton[] tglweekno = new JToggleButton[6];
    /**
     * Legend labels, one per service kind, each colored like the grid cells of visits of that
     * kind.
     */
    private JLabel[] lblserv = null;
    private ButtonGroup group = null;

    /**
     * Weekday 1-7, fixed for the life of the dialog. Every query filters on week = savweek, and
     * aryweek uses it as 1=日曜日 to 7=土曜日.
     */
    private int savweek = 0;
    /**
     * Set by setRept and reused by changeHelp to build the help1idwN or help2idwN column name.
     */
    private int savweekno = 0;  // 表示中の週(1-5)
    /**
     * Total grid rows for the loaded week: helpers plus facility visits plus undecided visits, as
     * counted before loading.
     */
    private int rowcnt = 0;

    /**
     * Scratch buffer of user names for one row, one entry per quarter-hour slot. Each row loader
     * clears it before filling, and setFacility also writes "X" into slots the facility cannot
     * take.
     */
    private String[]  tbluser = new String[96];
    /**
     * Per row and slot, the id of the visit record occupying it, or 0 when the slot is free; the
     * mouse handler ignores clicks on 0.
     */
    private int[][]   tblreptid;
    private int[]     tblhelpid;  // 行の介護者ID(施設はその施設、未定は999999999)
    /**
     * Per row and slot background color components; 255,255,255 marks an empty slot, which
     * ColorRenderer2 stripes instead of painting.
     */
    private int[][]   tblred;
    private int[][]   tblgreen;
    private int[][]   tblblue;
    /**
     * Service-kind legend data from KaigoComboData: parallel arrays of id, short name and RGB
     * components, indexed alike.
     */
    private int[]     arykindid = null;
    private String[]  arykindshort;
    private int[]     arykindred = null;
    private int[]     arykindgreen = null;
    private int[]     arykindblue = null;
    /**
     * Index 0 is blank so that savweek 1-7 maps directly to 日曜日 to 土曜日.
     */
    private final String[] aryweek = new String[] {"","日曜日","月曜日","火曜日","水曜日","木曜日","金曜日","土曜日"};
    private final String[] aryweekno = new String[] {"１","２","３","４","５"};

    /**
     * Rebuilt by viewRept on every click; the mouse handler then adds the change-helper item and
     * shows it.
     */
    private JPopupMenu popup = null;

    /**
     * Connection and DB helpers are re-created by each loader and closed in its finally block.
     * They are fields, so the loaders setRept calls share the instances it created.
     */
    private CnSQLite cnSQLite;
    private DbAccess_Cnt dbAccess_Cnt;
    private DbHelp dbHelp;
    private DbRept_Serv dbRept_Serv;
    private DbNoWorkTime dbNoWorkTime;
    private ResultSet rsAccess_Cnt;
    private ResultSet rsHelp;
    private ResultSet rsRept_Serv;
    private ResultSet rsNoWorkTime;

    private SqlBase sqlBase = new SqlBase();
    private LogWrite logWrite = new LogWrite();
    private KaigoComboData kaigoComboData = new KaigoComboData();
    private SetTime setTime = new SetTime();

    /**
     * 親Dialog・画面Title・モーダル・曜日
     * @param f
     * @param title
     * @param model
     * @param p_week
     */

    public KaigoWeekIdle(JDialog f, String title, boolean model,int p_week) {
        // setVisible(true) comes last, so when modal is true the constructor does not return until
        // the 戻る button hides the dialog.
        super(f, title, model);
        this.savweek = p_week;
        // The window is 10 pixels larger each way when the OS name starts with "Win".
        if (CommonArea.osName.substring(0,3).equals("Win")) {
            setSize(1780,910);
        } else {
            setSize(1770,900);
        }
        setLocationRelativeTo(null);
        add(getJPanel(),null);
        setItem();
        setVisible(true);
    }

    /**
     * レイアウト・マネージャを使用しないJPanelを返す。
     * @return JPanel
     */
    private JPanel getJPanel() {
        if(jPanel == null) {
            jPanel = new JPanel();
            jPanel.setBackground(new Color(255,255,240)); // アイボリー
            jPanel.setPreferredSize(new Dimension(1770,900));
            // Children are placed with setBounds, so every position in this class is an absolute
            // pixel value inside a 1770x900 area.
            jPanel.setLayout(null);                     // JPanelのレイアウト・マネージャを設定しない
        }
        return jPanel;
    }

    private JButton getBtnend() {
        if (btnend == null) {
            btnend = new JButton();
            btnend.setBounds(1670, 10, 80, 30);
            btnend.setText("戻る");
            btnend.setFocusable(false);
            btnend.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    // Hiding the modal dialog ends the blocking setVisible call in the constructor
                    // and returns control to the caller. The dialog is only hidden here, not
                    // disposed.
                    setVisible(false);
                }
            });
        }
        return btnend;
    }

    private JScrollPane getJScrollPane1() {
        if (jScrollPane1 == null) {
            jScrollPane1 = new JScrollPane(
                    JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                    JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED
                    );
            // Name table spans x 20-250, and jScrollPane2 starts at x 250, so the two panes sit
            // edge to edge as one grid.
            jScrollPane1.setBounds(20, 50, 230,810);
            view1 = new JViewport();
            view1.setView(getJTable1());
            jScrollPane1.setViewport(view1);
        }
        return jScrollPane1;
    }

    private JTable getJTable1() {
        if (jTable1 == null) {
            // Cells are read-only; both tables are filled only by setRept and its loaders.
            model1 = new DefaultTableModel(rowData1,cname1) {

                /**
                 * 編集無効のモデルに変更
                 */
                private static final long serialVersionUID = 1L;
                @Override
                public boolean isCellEditable(int p_row,int p_column) {
                    return false;
                }
            };
            jTable1 = new JTable(model1);

            // ヘッダーテーブル
            JTableHeader jHeader = jTable1.getTableHeader();
            jHeader.setFont(new Font(Font.DIALOG,Font.PLAIN,12));     // ボールドなし
            jHeader.setResizingAllowed(false);                               // ユーザーによる列幅の変更を不許可
            jHeader.setReorderingAllowed(false);                              // ユーザーによる列位置の変更を不許可

            // テーブル
            jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
            jTable1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION );   // 行選択
            jTable1.setFocusable(false);
            jTable1.setFont(new Font(Font.DIALOG,Font.PLAIN,12));             // ボールドなし
            // Rows are 48 pixels high to fit up to three characters stacked with <br> in the time
            // table. jTable2 uses the same height so the left and right rows line up.
            jTable1.setRowHeight(48);
            jTable1.getColumnModel().getColumn(0).setPreferredWidth(110);
            jTable1.getColumnModel().getColumn(1).setPreferredWidth(120);
            jTable1.getColumnModel().getColumn(2).setPreferredWidth(10);
        }
        return jTable1;
    }

    private JScrollPane getJScrollPane2() {
        if (jScrollPane2 == null) {
            jScrollPane2 = new JScrollPane(
                    JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                    JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED
                    );
            // Time table right of the name table. 96 columns of 18 pixels make 1728 pixels, more
            // than the 1500-pixel pane, so it scrolls horizontally.
            jScrollPane2.setBounds(250, 50, 1500,810);
            view2 = new JViewport();
            view2.setView(getJTable2());
            jScrollPane2.setViewport(view2);
            // Installs the left pane's scrollbar here, so jScrollPane1 must already exist; setItem
            // calls getJScrollPane1 before this getter.
            jScrollPane2.setVerticalScrollBar(jScrollPane1.getVerticalScrollBar());         // 上下のスクロールバーをセット
        }
        return jScrollPane2;
    }

    private JTable getJTable2() {
        if (jTable2 == null) {
            model2 = new DefaultTableModel(rowData2,cname2) {
                /**
                 * 編集無効のモデルに変更
                 */
                private static final long serialVersionUID = 1L;
                @Override
                public boolean isCellEditable(int p_row,int p_column) {
                    return false;
                }
            };
            jTable2 = new JTable(model2);

            // ヘッダーテーブル
            JTableHeader jHeader = jTable2.getTableHeader();
            jHeader.setFont(new Font(Font.DIALOG,Font.PLAIN,12));     // ボールドなし
            jHeader.setResizingAllowed(false);                               // ユーザーによる列幅の変更を不許可
            jHeader.setReorderingAllowed(false);                              // ユーザーによる列位置の変更を不許可

            // テーブル
            jTable2.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
            jTable2.setSelectionMode(ListSelectionModel.SINGLE_SELECTION );   // 行選択
            jTable2.setFocusable(false);
            jTable2.setFont(new Font(Font.DIALOG,Font.PLAIN,12));             // ボールドなし
            jTable2.setRowHeight(48);
            // Fixed 18-pixel width for each quarter-hour column. With auto-resize off these widths
            // hold, which the initial scroll offset in setItem relies on.
            for (int i=0; i < 96; i++) {
                jTable2.getColumnModel().getColumn(i).setPreferredWidth(18);
            }

            //***********************************************************
            // jTable2に対するマウスボタンのリスナー
            //***********************************************************
            jTable2.addMouseListener(new MouseAdapter() {
                @Override
                public void mousePressed(MouseEvent e) {

                    // Maps the press to a cell; rowAtPoint and columnAtPoint return -1 outside the
                    // table's rows or columns.
                    Point point = e.getPoint();
                    int row = jTable2.rowAtPoint(point);
                    int col = jTable2.columnAtPoint(point);
                    jTable2.clearSelection();

                    if (row == -1) {return;}                  // 関係ない場所をクリック（skip)
                    if (col == -1) {return;}                  // 関係ない場所をクリック（skip)
                    // Free slot: no popup is shown.
                    if (tblreptid[row][col] == 0) {return;}   // 未入力時

                    /***********************************************************************
                     * まずはデータベースから、クリックされたデータを抜き出す
                     ***********************************************************************/
                    int wrkreptid = tblreptid[row][col];
                    // viewRept replaces popup with a new menu holding the visit details, so the
                    // item added next lands on that fresh menu.
                    viewRept(wrkreptid);
                    // tblhelpid[row] is read when the item is chosen. It gives the helper id,
                    // facility id or 999999999 of the clicked row, which changeHelp matches
                    // against the visit's two slot columns.
                    popup.add("介護者変更").addActionListener(a -> changeHelp(wrkreptid, tblhelpid[row]));

                    /***********************************************************************
                     * ポップアップ表示
                     ***********************************************************************/
                    popup.show(e.getComponent(),e.getX(),e.getY());
                    return;
                }
            });

        }
        return jTable2;
    }

    /********************************************************************************************
     * 画面項目の定義
     ********************************************************************************************/

    private JTextField getTxtweek() {
        if (txtweek == null) {
            txtweek = new JTextField();
            txtweek.setBounds(20,10,80,20);
            txtweek.setFocusable(false);
            txtweek.setFont(new Font(Font.DIALOG,Font.PLAIN,12));
            txtweek.setHorizontalAlignment(JTextField.CENTER);
        }
        return txtweek;
    }

    private JToggleButton getTglWeekno(int ix) {
        if (tglweekno[ix] == null) {
            tglweekno[ix] = new JToggleButton();

            // Buttons sit side by side at 50-pixel steps from x=20: index 0 at 20, index 4 at 220.
            int posx = ix * 50 + 20;
            int posy = 30;
            tglweekno[ix].setBounds(posx, posy, 50, 19);
            tglweekno[ix].setText(aryweekno[ix]);
            tglweekno[ix].addKeyListener(new KeyAdapter() {
                @Override
                public void keyPressed(KeyEvent e) {
                    e.getKeyCode();
                }
            });
            // Loads the week on mouse press; the ButtonGroup built in setItem keeps only the
            // pressed button selected.
            tglweekno[ix].addMouseListener(new MouseAdapter() {
                @Override
                public void mousePressed(MouseEvent e) {
                    // Converts the 0-based button index to the week-of-month number 1-5 that
                    // setRept expects.
                    int wrkweekno = ix + 1;
                    setRept(wrkweekno);
                }
            });
        }
        return tglweekno[ix];
    }

    /**
     * Builds the legend, buttons and both tables, then loads week 1. Order matters: jScrollPane1
     * must be created before jScrollPane2, and txtweek, the toggles and both models must exist
     * before setRept runs.
     */
    private void setItem() {

        /**********************************************************************************
         *  サービス種別のコンボ情報を取得して、ラベルにセット
         **********************************************************************************/
        KaigoComboData.DtCmbkindData dtCmbkindData = kaigoComboData.getCmbkindData("tbl");
        // The five arrays returned by DtCmbkindData are used as parallel arrays sharing one index
        // per kind.
        this.arykindid = dtCmbkindData.getSavid();
        this.arykindshort = dtCmbkindData.getSavshort();
        this.arykindred = dtCmbkindData.getSavred();
        this.arykindgreen = dtCmbkindData.getSavgreen();
        this.arykindblue = dtCmbkindData.getSavblue();

        int posx = 0;
        int posy = 0;

        // One legend label per kind, 49 pixels wide at 50-pixel steps from x=400, so the third
        // kind sits at x=500.
        this.lblserv = new JLabel[this.arykindid.length];

        for (int i = 0; i < this.arykindid.length; i++) {

            lblserv[i] = new JLabel();
            posx = i * 50 + 400;
            posy = 20;
            lblserv[i].setBounds(posx, posy, 49, 19);
            lblserv[i].setHorizontalAlignment(JTextField.CENTER);
            lblserv[i].setFont(new Font(Font.DIALOG,Font.PLAIN,12));
            lblserv[i].setOpaque(true);
            lblserv[i].setBorder(new LineBorder(Color.BLACK));
            lblserv[i].setBackground(new Color(arykindred[i],arykindgreen[i],arykindblue[i]));
            lblserv[i].setText(arykindshort[i]);
        }

        for (int i = 0; i < this.arykindid.length; i++) {
            jPanel.add(lblserv[i]);
        }

        /**********************************************************************************
         * 各ボタンとグループ化
         **********************************************************************************/
        jPanel.add(getBtnend(),null);
        jPanel.add(getTxtweek(),null);
        // Grouping makes the five week toggles mutually exclusive.
        group = new ButtonGroup();
        for (int i=0; i < 5; i++) {
            jPanel.add(getTglWeekno(i),null);
            group.add(tglweekno[i]);
        }
        jPanel.add(getJScrollPane1(),null);
        // Removes the blank placeholder row; the loop runs from the end so each index it removes
        // is still valid.
        for (int i = model1.getRowCount() - 1; i >= 0; i--) {               // テーブルのクリア
            model1.removeRow(i) ;
        }

        jPanel.add(getJScrollPane2(),null);
        for (int i = model2.getRowCount() - 1; i >= 0; i--) {               // テーブルのクリア
            model2.removeRow(i) ;
        }

        // Shows the weekday name; savweek must be 1-7 to index aryweek.
        txtweek.setText(aryweek[savweek]);
        // Marks week 1 to match the setRept(1) call that follows. setSelected does not fire the
        // mouse listener, so the load is called directly.
        tglweekno[0].setSelected(true);
        int wrkweekno = 1;
        setRept(wrkweekno);

        // Scrolls the time table right by 560 pixels. At 18 pixels per column, the view starts in
        // column 31, the 7:45 quarter-hour.
        view2.setViewPosition(new Point(560,0));
    }

    /**********************************************************************************
     * ヘルパー登録数をヘルパーテーブルから取得
     **********************************************************************************/
    private int getHelpcount() {
        // Counts non-facility helpers, one grid row each. Returns 0 when the read gives null, and
        // also 0 after logging if it throws.
        int cnt = 0;
        try {
            cnSQLite = new CnSQLite();
            dbAccess_Cnt = new DbAccess_Cnt();

            /********************
             * 該当データがない場合
             ********************/
            rsAccess_Cnt = null;
            this.sqlQuery = "";
            this.sqlQuery += " SELECT";
            this.sqlQuery += " count(id) AS object_cnt";
            this.sqlQuery += " FROM";
            this.sqlQuery += " helptbl AS help";
            this.sqlQuery += " WHERE";
            this.sqlQuery += " facility = 0";
            // A null result is treated as no row; otherwise the count is read from the current
            // row.
            rsAccess_Cnt = dbAccess_Cnt.readSequential(this.sqlQuery,prgname);
            if (rsAccess_Cnt != null) {
                cnt = rsAccess_Cnt.getInt("object_cnt");
            } else {
                cnt = 0;
            }

        } catch (Exception e) {
            // Logs program name, first stack frame line, exception class and message. The finally
            // block still closes the helper and connection.
            StackTraceElement[] st = e.getStackTrace();
            String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
            this.logWrite.logWrite(strLog);
            e.printStackTrace();
            return cnt;
        } finally {
            dbAccess_Cnt.closeDB(prgname);
            cnSQLite.closeCN();
        }
        return cnt;
    }

    /**********************************************************************************
     * 施設の対応件数を取得
     **********************************************************************************/
    private int getFacilitycount(int p_weekno) {
        // Counts visits for the given week of the month whose joined helper is a facility; setRept
        // gives each of them its own row. Rows come from the fragment sqlBase.getSqlRept returns,
        // and the join is on its help1idw1 column.
        int cnt = 0;
        try {
            cnSQLite = new CnSQLite();
            dbAccess_Cnt = new DbAccess_Cnt();

            /********************
             * 該当データがない場合
             ********************/
            rsAccess_Cnt = null;
            this.sqlQuery = "";
            this.sqlQuery += " SELECT";
            this.sqlQuery += " count(rept.id) AS object_cnt";
            this.sqlQuery += " FROM";
            this.sqlQuery += this.sqlBase.getSqlRept(p_weekno);
            // Facility visits are counted in either helper slot, as setRept gives each its row.
            this.sqlQuery += " LEFT JOIN helptbl AS help ON help.id = rept.help1idw1";
            this.sqlQuery += " WHERE";
            this.sqlQuery += "     help.facility = 1";
            // Restricts the count to the displayed weekday.
            this.sqlQuery += " AND week = " + this.savweek;
            rsAccess_Cnt = dbAccess_Cnt.readSequential(this.sqlQuery,prgname);
            if (rsAccess_Cnt != null) {
                cnt = rsAccess_Cnt.getInt("object_cnt");
            } else {
                cnt = 0;
            }

        } catch (Exception e) {
            StackTraceElement[] st = e.getStackTrace();
            String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
            this.logWrite.logWrite(strLog);
            e.printStackTrace();
            return cnt;
        } finally {
            dbAccess_Cnt.closeDB(prgname);
            cnSQLite.closeCN();
        }
        return cnt;
    }

    /**********************************************************************************
     * 未定における会議等をカウント
     **********************************************************************************/
    private int getUndecidedcount(int p_weekno) {
        // Counts visits for the week whose help1idw1 is the undecided marker 999999999;
        // setUndecided adds one row per such visit.
        int cnt = 0;
        try {
            cnSQLite = new CnSQLite();
            dbAccess_Cnt = new DbAccess_Cnt();

            /********************
             * 該当データがない場合
             ********************/
            rsAccess_Cnt = null;
            this.sqlQuery = "";
            this.sqlQuery += " SELECT";
            this.sqlQuery += " count(id) AS object_cnt";
            this.sqlQuery += " FROM";
            this.sqlQuery += this.sqlBase.getSqlRept(p_weekno);
            this.sqlQuery += " WHERE";
            this.sqlQuery += "     help1idw1 = 999999999";
            this.sqlQuery += " AND week = " + this.savweek;
            rsAccess_Cnt = dbAccess_Cnt.readSequential(this.sqlQuery,prgname);
            if (rsAccess_Cnt != null) {
                cnt = rsAccess_Cnt.getInt("object_cnt");
            } else {
                cnt = 0;
            }

        } catch (Exception e) {
            StackTraceElement[] st = e.getStackTrace();
            String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
            this.logWrite.logWrite(strLog);
            e.printStackTrace();
            return cnt;
        } finally {
            dbAccess_Cnt.closeDB(prgname);
            cnSQLite.closeCN();
        }
        return cnt;
    }

    /********************************************************************************************
     * 表データの取得
     ********************************************************************************************/
    private void setRept(int p_weekno) {

        /********************************************************
        * 一旦サブデータとワーク領域等をクリアする
        ********************************************************/
        for (int i = model1.getRowCount() - 1; i >= 0; i--) {
            // Empties both tables before reloading, removing from the end so each remaining index
            // stays valid.
            model1.removeRow(i) ;
        }
        for (int i = model2.getRowCount() - 1; i >= 0; i--) {
            model2.removeRow(i) ;
        }
        // Row capacity for every array below is fixed here. For example, 8 helpers, 3 facility
        // visits and 2 undecided visits give 13 rows. Every row the loaders write must fall inside
        // this count.
        this.rowcnt = getHelpcount() + getFacilitycount(p_weekno) + getUndecidedcount(p_weekno);
        this.savweekno = p_weekno;
        // Arrays are replaced, not cleared, so the renderer built at the end of this method must
        // be given the new references.
        this.tblreptid = new int[this.rowcnt][96];
        this.tblhelpid = new int[this.rowcnt];
        this.tblred    = new int[this.rowcnt][96];
        this.tblgreen  = new int[this.rowcnt][96];
        this.tblblue   = new int[this.rowcnt][96];

        // One connection and one instance of each DB helper serve this method and the loaders it
        // calls; all are closed in finally.
        try {
            cnSQLite = new CnSQLite();
            dbHelp = new DbHelp();
            dbRept_Serv = new DbRept_Serv();
            dbNoWorkTime = new DbNoWorkTime();
            rsHelp = null;
            rsRept_Serv = null;
            rsNoWorkTime = null;
            // Next free grid row. It advances once per helper and once per facility visit, then
            // goes to setUndecided.
            int row = 0;
            /****************************************************************************************
            * ヘルパー情報からクエリーを取得
            ****************************************************************************************/
            this.sqlQuery = "";
            this.sqlQuery += " SELECT";
            this.sqlQuery += " id,name1,name2,kana1,kana2";
            this.sqlQuery += " FROM";
            this.sqlQuery += " helptbl AS help";
            this.sqlQuery += " WHERE";
            this.sqlQuery += " facility = 0";
            this.sqlQuery += " ORDER BY";
            this.sqlQuery += " kana1,kana2";
            // Helpers sorted by kana so their rows appear in reading order.
            rsHelp = dbHelp.readSequential(this.sqlQuery, prgname);

            //レコード件数分ループする
            while (rsHelp != null) {
                // vec1 carries the left-table cells and vec2 the 96 time cells for this row.
                // DefaultTableModel pads the missing third left value with null.
                Vector<String> vec1 = new Vector<String>();
                Vector<String> vec2 = new Vector<String>();

                String strname = rsHelp.getString("name1") + rsHelp.getString("name2");
                String strkana = rsHelp.getString("kana1") + rsHelp.getString("kana2");
                vec1.add(strname);
                vec1.add(strkana);

                /********************************************************************************************
                 * 該当ヘルパーの対応時間取得
                 ********************************************************************************************/
                int wrkhelpid = rsHelp.getInt("id");
                // The helper id is stored first so changeHelp can later match it against the
                // visit's slot columns.
                tblhelpid[row] = wrkhelpid;
                // Fills tbluser and this row's id and color arrays. It reads through dbNoWorkTime
                // and dbRept_Serv, leaving dbHelp's cursor for this loop.
                setReptdata(wrkhelpid,p_weekno,row);

                //時間分処理
                for (int i = 0; i < 96; i++) {
                    String struser = "";
                    // Stacks the first characters of the user name with HTML breaks: "山田花子"
                    // becomes 山<br>田<br>花, a one-character name is shown as is, and an empty slot
                    // stays blank.
                    if (tbluser[i].length() == 1) {
                        struser = tbluser[i];
                    } else if (tbluser[i].length() == 2) {
                        struser = "<html>" + tbluser[i].substring(0,1) + "<br>" + tbluser[i].substring(1,2) + "</html>";
                    } else if (tbluser[i].length() >= 3) {
                        struser = "<html>" + tbluser[i].substring(0,1) + "<br>" + tbluser[i].substring(1,2) + "<br>" + tbluser[i].substring(2,3) + "</html>";
                    }
                    vec2.add(struser);
                }
                // Inserted at the current row so the model index matches the array index just
                // filled.
                model1.insertRow(row,vec1);
                model2.insertRow(row,vec2);

                //次ヘルパーを処理する為
                row += 1;
                // A null from readNext ends the loop, as with readSequential.
                rsHelp = dbHelp.readNext(prgname);
            }

            /****************************************************************************************
            * 施設情報からクエリーを取得
            ****************************************************************************************/
            this.sqlQuery = "";
            this.sqlQuery += " SELECT";
            this.sqlQuery += " *";
            this.sqlQuery += " FROM";
            this.sqlQuery += " helptbl AS help";
            this.sqlQuery += " WHERE";
            this.sqlQuery += " facility = 1";
            this.sqlQuery += " ORDER BY";
            this.sqlQuery += " kana1,kana2";
            // Second pass, over facilities: each booked visit becomes its own row instead of one
            // row per facility.
            rsHelp = dbHelp.readSequential(this.sqlQuery, prgname);

            // レコード件数分ループする
            while(rsHelp != null) {
                // The rept CTE takes the visits for week N where this facility is in help1idwN or
                // help2idwN, and renames the matching column to help1idw1, so the rest of the
                // query does not depend on N. UNION ALL keeps a visit twice when both slots hold
                // the facility.
                this.sqlQuery = "";
                this.sqlQuery += "WITH";
                this.sqlQuery += " rept AS";
                // Only week numbers 1-5 have a case.
                switch (p_weekno) {
                case 1:
                    this.sqlQuery += " (";
                    this.sqlQuery += " SELECT";
                    this.sqlQuery += " id,userid,servid,week,stime,etime,idle,istime,ietime,helpcnt,help1idw1 AS help1idw1,0 AS help2idw1,memo,adddate,uptdate";
                    this.sqlQuery += " FROM repttbl";
                    this.sqlQuery += " WHERE help1idw1 = " + rsHelp.getInt("id") + " AND week = " + savweek;
                    this.sqlQuery += " UNION ALL";
                    this.sqlQuery += " SELECT";
                    this.sqlQuery += " id,userid,servid,week,stime,etime,idle,istime,ietime,helpcnt,help2idw1 AS help1idw1,0 AS help2idw1,memo,adddate,uptdate";
                    this.sqlQuery += " FROM repttbl";
                    this.sqlQuery += " WHERE help2idw1 = " + rsHelp.getInt("id") + " AND week = " + savweek;
                    this.sqlQuery += " )";
                    break;
                case 2:
                    this.sqlQuery += " (";
                    this.sqlQuery += " SELECT";
                    this.sqlQuery += " id,userid,servid,week,stime,etime,idle,istime,ietime,helpcnt,help1idw2 AS help1idw1,0 AS help2idw1,memo,adddate,uptdate";
                    this.sqlQuery += " FROM repttbl";
                    this.sqlQuery += " WHERE help1idw2 = " + rsHelp.getInt("id") + " AND week = " + savweek;
                    this.sqlQuery += " UNION ALL";
                    this.sqlQuery += " SELECT";
                    this.sqlQuery += " id,userid,servid,week,stime,etime,idle,istime,ietime,helpcnt,help2idw2 AS help1idw1,0 AS help2idw1,memo,adddate,uptdate";
                    this.sqlQuery += " FROM repttbl";
                    this.sqlQuery += " WHERE help2idw2 = " + rsHelp.getInt("id") + " AND week = " + savweek;
                    this.sqlQuery += " )";
                    break;
                case 3:
                    this.sqlQuery += " (";
                    this.sqlQuery += " SELECT";
                    this.sqlQuery += " id,userid,servid,week,stime,etime,idle,istime,ietime,helpcnt,help1idw3 AS help1idw1,0 AS help2idw1,memo,adddate,uptdate";
                    this.sqlQuery += " FROM repttbl";
                    this.sqlQuery += " WHERE help1idw3 = " + rsHelp.getInt("id") + " AND week = " + savweek;
                    this.sqlQuery += " UNION ALL";
                    this.sqlQuery += " SELECT";
                    this.sqlQuery += " id,userid,servid,week,stime,etime,idle,istime,ietime,helpcnt,help2idw3 AS help1idw1,0 AS help2idw1,memo,adddate,uptdate";
                    this.sqlQuery += " FROM repttbl";
                    this.sqlQuery += " WHERE help2idw3 = " + rsHelp.getInt("id") + " AND week = " + savweek;
                    this.sqlQuery += " )";
                    break;
                case 4:
                    this.sqlQuery += " (";
                    this.sqlQuery += " SELECT";
                    this.sqlQuery += " id,userid,servid,week,stime,etime,idle,istime,ietime,helpcnt,help1idw4 AS help1idw1,0 AS help2idw1,memo,adddate,uptdate";
                    this.sqlQuery += " FROM repttbl";
                    this.sqlQuery += " WHERE help1idw4 = " + rsHelp.getInt("id") + " AND week = " + savweek;
                    this.sqlQuery += " UNION ALL";
                    this.sqlQuery += " SELECT";
                    this.sqlQuery += " id,userid,servid,week,stime,etime,idle,istime,ietime,helpcnt,help2idw4 AS help1idw1,0 AS help2idw1,memo,adddate,uptdate";
                    this.sqlQuery += " FROM repttbl";
                    this.sqlQuery += " WHERE help2idw4 = " + rsHelp.getInt("id") + " AND week = " + savweek;
                    this.sqlQuery += " )";
                    break;
                case 5:
                    this.sqlQuery += " (";
                    this.sqlQuery += " SELECT";
                    this.sqlQuery += " id,userid,servid,week,stime,etime,idle,istime,ietime,helpcnt,help1idw5 AS help1idw1,0 AS help2idw1,memo,adddate,uptdate";
                    this.sqlQuery += " FROM repttbl";
                    this.sqlQuery += " WHERE help1idw5 = " + rsHelp.getInt("id") + " AND week = " + savweek;
                    this.sqlQuery += " UNION ALL";
                    this.sqlQuery += " SELECT";
                    this.sqlQuery += " id,userid,servid,week,stime,etime,idle,istime,ietime,helpcnt,help2idw5 AS help1idw1,0 AS help2idw1,memo,adddate,uptdate";
                    this.sqlQuery += " FROM repttbl";
                    this.sqlQuery += " WHERE help2idw5 = " + rsHelp.getInt("id") + " AND week = " + savweek;
                    this.sqlQuery += " )";
                    break;
                }
                this.sqlQuery += " SELECT";
                this.sqlQuery += " rept.*";
                this.sqlQuery += ",user.name1 AS username1,user.name2 AS username2";
                this.sqlQuery += ",user.kana1 AS userkana1,user.kana2 AS userkana2";
                this.sqlQuery += ",serv.name AS servname";
                this.sqlQuery += ",kind.name AS kindname,kind.shortname AS kindshort,kind.mark AS kindmark";
                // Kinds without a color, or visits with no kind, come back as 255,255,255, which
                // ColorRenderer2 treats as an empty cell.
                this.sqlQuery += ",IFNULL(kind.red,255) AS red,IFNULL(kind.green,255) AS green,IFNULL(kind.blue,255) AS blue";
                this.sqlQuery += " FROM";
                this.sqlQuery += " rept";
                this.sqlQuery += " LEFT JOIN usertbl AS user ON user.id = rept.userid";
                this.sqlQuery += " LEFT JOIN servtbl AS serv ON serv.id = rept.servid";
                this.sqlQuery += " LEFT JOIN kindtbl AS kind ON kind.id = serv.kindid";
                this.sqlQuery += " ORDER BY";
                // Facility visit rows are ordered by the visiting user's kana.
                this.sqlQuery += " userkana1,userkana2";
                rsRept_Serv = dbRept_Serv.readSequential(this.sqlQuery, prgname);

                //レコード件数分ループする

                while(rsRept_Serv != null) {
                    Vector<String> vec1 = new Vector<String>();
                    Vector<String> vec2 = new Vector<String>();

                    String strname = rsHelp.getString("name1") + rsHelp.getString("name2");
                    String strkana = rsHelp.getString("kana1") + rsHelp.getString("kana2");
                    vec1.add(strname);
                    vec1.add(strkana);
                    // The third left value is 900000000 plus the facility id, while tblhelpid
                    // keeps the plain id.
                    int wrkhelpid = 900000000 + rsHelp.getInt("id");
                    vec1.add(Integer.toString(wrkhelpid));

                    /********************************************************************************************
                     * 該当施設の対応時間取得
                     ********************************************************************************************/
                    setFacility(rsHelp.getInt("id"),p_weekno,row);
                    // The plain facility id lets changeHelp find which slot column of the visit
                    // holds this facility.
                    tblhelpid[row] = rsHelp.getInt("id");

                    // Minutes become quarter-hour slots: stime 540 and etime 600 give slots 36 to
                    // 39.
                    int ix1 = rsRept_Serv.getInt("stime") / 15;
                    int ix2 = rsRept_Serv.getInt("etime") / 15;
                    // A visit starting and ending in one slot, such as 540 to 550 (both slot 36),
                    // is widened to that slot so it still shows.
                    if (ix1 == ix2) {
                        ix2 = ix2 + 1;
                    }
                    // The visit's cells overwrite any "X" that setFacility placed in the same
                    // slots.
                    for (int i = ix1; i < ix2; i++) {
                        tbluser[i] = rsRept_Serv.getString("username1");
                        tblreptid[row][i] = rsRept_Serv.getInt("id");
                        tblred[row][i] = rsRept_Serv.getInt("red");
                        tblgreen[row][i] = rsRept_Serv.getInt("green");
                        tblblue[row][i] = rsRept_Serv.getInt("blue");
                    }

                    //時間分処理
                    for (int i = 0; i < 96; i++) {
                        String struser = "";
                        if (tbluser[i].length() == 1) {
                            struser = tbluser[i];
                        } else if (tbluser[i].length() == 2) {
                            struser = "<html>" + tbluser[i].substring(0,1) + "<br>" + tbluser[i].substring(1,2) + "</html>";
                        } else if (tbluser[i].length() >= 3) {
                            struser = "<html>" + tbluser[i].substring(0,1) + "<br>" + tbluser[i].substring(1,2) + "<br>" + tbluser[i].substring(2,3) + "</html>";
                        }
                        vec2.add(struser);
                    }
                    model1.insertRow(row,vec1);
                    model2.insertRow(row,vec2);

                    //次データを処理する為
                    row += 1;
                    // Next visit of this facility; when these run out the outer loop moves to the
                    // next facility.
                    rsRept_Serv = dbRept_Serv.readNext(prgname);
                }
                rsHelp = dbHelp.readNext(prgname);
            }

            /****************************************************************************************
            * 未定の会議を追加
            ****************************************************************************************/
            setUndecided(p_weekno,row);

        } catch (Exception e) {
            StackTraceElement[] st = e.getStackTrace();
            String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
            this.logWrite.logWrite(strLog);
            e.printStackTrace();
        } finally {
            dbHelp.closeDB(prgname);
            dbRept_Serv.closeDB(prgname);
            dbNoWorkTime.closeDB(prgname);
            cnSQLite.closeCN();
        }

        // Renderers are rebuilt after each load because ColorRenderer2 keeps the array references
        // it was built with, and setRept has just replaced them. This also runs after a caught
        // exception, so the grid shows the rows reached.
        jTable1.setDefaultRenderer(Object.class,new ColorRenderer1());        // 行ヘッダの背景色
        jTable2.setDefaultRenderer(Object.class,new ColorRenderer2(tblred,tblgreen,tblblue)); // 本体の背景色
    }

    /********************************************************************************************
     * 表データの取得
     ********************************************************************************************/
    private void setReptdata(int p_helpid,int p_weekno,int p_row) throws SQLException {

        /********************************************************************************************
         * ワーク領域のクリア
         ********************************************************************************************/
        for (int i = 0; i < 96; i++ ) {
            // Resets this row to no text, no visit and white. setReptdata then paints the helper's
            // unavailable times pink (255,200,200) and lays the helper's visits over them in their
            // kind colors.
            this.tbluser[i]    = "";
            this.tblreptid[p_row][i] = 0;
            this.tblred[p_row][i] = 255;
            this.tblgreen[p_row][i] = 255;
            this.tblblue[p_row][i] = 255;
        }

        /********************************************************************************************
         * 使えない時間対応
         ********************************************************************************************/
        this.sqlQuery = "";
        // No-work records for this helper and weekday; weekno 0 applies to every week of the
        // month, any other value only to that week. Each record holds up to two time ranges.
        this.sqlQuery += " SELECT";
        this.sqlQuery += " weekno,stime1,etime1,stime2,etime2";
        this.sqlQuery += " FROM";
        this.sqlQuery += " noworktimetbl AS noworktime";
        this.sqlQuery += " WHERE";
        this.sqlQuery += "     helpid = " + p_helpid ;
        this.sqlQuery += " AND week = " + savweek;
        rsNoWorkTime = dbNoWorkTime.readSequential(this.sqlQuery, prgname);

        // レコード件数分ループする
        while(rsNoWorkTime != null) {

            int wrkweekno     = rsNoWorkTime.getInt("weekno");
            int wrkstime1     = rsNoWorkTime.getInt("stime1");
            int wrketime1     = rsNoWorkTime.getInt("etime1");
            int wrkstime2     = rsNoWorkTime.getInt("stime2");
            int wrketime2     = rsNoWorkTime.getInt("etime2");
            int ix1           = 0;
            int ix2           = 0;

            // Both ranges are painted pink; a range whose end slot is not past its start slot
            // paints nothing.
            if (wrkweekno == 0) {       //毎週共通の場合
                ix1 = wrkstime1 / 15;
                ix2 = wrketime1 / 15;
                for (int i = ix1; i < ix2; i++) {
                    this.tblred [p_row][i] = 255;
                    this.tblgreen[p_row][i] = 200;
                    this.tblblue [p_row][i] = 200;
                }
                ix1 = wrkstime2 / 15;
                ix2 = wrketime2 / 15;
                for (int i = ix1; i < ix2; i++) {
                    this.tblred [p_row][i] = 255;
                    this.tblgreen[p_row][i] = 200;
                    this.tblblue [p_row][i] = 200;
                }

            } else {                  //毎週共通でない場合
                for (int i = 1; i < 6; i++) {
                    // Applied only when the record's week matches the displayed week.
                    if (wrkweekno == p_weekno) {
                        ix1 = wrkstime1 / 15;
                        ix2 = wrketime1 / 15;
                        for (int j = ix1; j < ix2; j++) {
                            this.tblred [p_row][j] = 255;
                            this.tblgreen[p_row][j] = 200;
                            this.tblblue [p_row][j] = 200;
                        }

                        ix1 = wrkstime2 / 15;
                        ix2 = wrketime2 / 15;
                        for (int j = ix1; j < ix2; j++) {
                            this.tblred [p_row][j] = 255;
                            this.tblgreen[p_row][j] = 200;
                            this.tblblue [p_row][j] = 200;
                        }
                    }
                }
            }

            //次データを処理するため
            rsNoWorkTime = dbNoWorkTime.readNext(prgname);
        }

        /********************************************************************************************
         * 対応時間取得
         ********************************************************************************************/
        this.sqlQuery = "";
        // Same slot-merging CTE as in setRept, here for a regular helper's visits.
        this.sqlQuery += "WITH";
        this.sqlQuery += " rept AS";
        this.sqlQuery += " (";

        switch (p_weekno) {
        case 1:
            this.sqlQuery += " SELECT";
            this.sqlQuery += " id,userid,servid,week,stime,etime,idle,istime,ietime,helpcnt,help1idw1 AS help1idw1,0 AS help2idw1,memo,adddate,uptdate";
            this.sqlQuery += " FROM repttbl";
            this.sqlQuery += " WHERE help1idw1 = " + p_helpid + " AND week = " + savweek;
            this.sqlQuery += " UNION ALL";
            this.sqlQuery += " SELECT";
            this.sqlQuery += " id,userid,servid,week,stime,etime,idle,istime,ietime,helpcnt,help2idw1 AS help1idw1,0 AS help2idw1,memo,adddate,uptdate";
            this.sqlQuery += " FROM repttbl";
            this.sqlQuery += " WHERE help2idw1 = " + p_helpid + " AND week = " + savweek;
            this.sqlQuery += " )";
            break;
        case 2:
            this.sqlQuery += " SELECT";
            this.sqlQuery += " id,userid,servid,week,stime,etime,idle,istime,ietime,helpcnt,help1idw2 AS help1idw1,0 AS help2idw1,memo,adddate,uptdate";
            this.sqlQuery += " FROM repttbl";
            this.sqlQuery += " WHERE help1idw2 = " + p_helpid + " AND week = " + savweek;
            this.sqlQuery += " UNION ALL";
            this.sqlQuery += " SELECT";
            this.sqlQuery += " id,userid,servid,week,stime,etime,idle,istime,ietime,helpcnt,help2idw2 AS help1idw1,0 AS help2idw1,memo,adddate,uptdate";
            this.sqlQuery += " FROM repttbl";
            this.sqlQuery += " WHERE help2idw2 = " + p_helpid + " AND week = " + savweek;
            this.sqlQuery += " )";
            break;
        case 3:
            this.sqlQuery += " SELECT";
            this.sqlQuery += " id,userid,servid,week,stime,etime,idle,istime,ietime,helpcnt,help1idw3 AS help1idw1,0 AS help2idw1,memo,adddate,uptdate";
            this.sqlQuery += " FROM repttbl";
            this.sqlQuery += " WHERE help1idw3 = " + p_helpid + " AND week = " + savweek;
            this.sqlQuery += " UNION ALL";
            this.sqlQuery += " SELECT";
            this.sqlQuery += " id,userid,servid,week,stime,etime,idle,istime,ietime,helpcnt,help2idw3 AS help1idw1,0 AS help2idw1,memo,adddate,uptdate";
            this.sqlQuery += " FROM repttbl";
            this.sqlQuery += " WHERE help2idw3 = " + p_helpid + " AND week = " + savweek;
            this.sqlQuery += " )";
            break;
        case 4:
            this.sqlQuery += " SELECT";
            this.sqlQuery += " id,userid,servid,week,stime,etime,idle,istime,ietime,helpcnt,help1idw4 AS help1idw1,0 AS help2idw1,memo,adddate,uptdate";
            this.sqlQuery += " FROM repttbl";
            this.sqlQuery += " WHERE help1idw4 = " + p_helpid + " AND week = " + savweek;
            this.sqlQuery += " UNION ALL";
            this.sqlQuery += " SELECT";
            this.sqlQuery += " id,userid,servid,week,stime,etime,idle,istime,ietime,helpcnt,help2idw4 AS help1idw1,0 AS help2idw1,memo,adddate,uptdate";
            this.sqlQuery += " FROM repttbl";
            this.sqlQuery += " WHERE help2idw4 = " + p_helpid + " AND week = " + savweek;
            this.sqlQuery += " )";
            break;
        case 5:
            this.sqlQuery += " SELECT";
            this.sqlQuery += " id,userid,servid,week,stime,etime,idle,istime,ietime,helpcnt,help1idw5 AS help1idw1,0 AS help2idw1,memo,adddate,uptdate";
            this.sqlQuery += " FROM repttbl";
            this.sqlQuery += " WHERE help1idw5 = " + p_helpid + " AND week = " + savweek;
            this.sqlQuery += " UNION ALL";
            this.sqlQuery += " SELECT";
            this.sqlQuery += " id,userid,servid,week,stime,etime,idle,istime,ietime,helpcnt,help2idw5 AS help1idw1,0 AS help2idw1,memo,adddate,uptdate";
            this.sqlQuery += " FROM repttbl";
            this.sqlQuery += " WHERE help2idw5 = " + p_helpid + " AND week = " + savweek;
            this.sqlQuery += " )";
            break;
        }
        this.sqlQuery += " SELECT";
        this.sqlQuery += " rept.*";
        this.sqlQuery += ",user.name1 AS username1,user.name2 AS username2";
        this.sqlQuery += ",user.kana1 AS userkana1,user.kana2 AS userkana2";
        this.sqlQuery += ",serv.name AS servname";
        this.sqlQuery += ",kind.name AS kindname,kind.shortname AS kindshort,kind.mark AS kindmark";
        // A missing kind color falls back to 255, so such a visit looks like an empty slot but
        // still holds its id and can be clicked.
        this.sqlQuery += ",IFNULL(kind.red,255) AS red,IFNULL(kind.green,255) AS green,IFNULL(kind.blue,255) AS blue";
        this.sqlQuery += " FROM";
        this.sqlQuery += " rept";
        this.sqlQuery += " LEFT JOIN usertbl AS user ON user.id = rept.userid";
        this.sqlQuery += " LEFT JOIN servtbl AS serv ON serv.id = rept.servid";
        this.sqlQuery += " LEFT JOIN kindtbl AS kind ON kind.id = serv.kindid";
        this.sqlQuery += " ORDER BY";
        // Sorted by start time, so overlapping visits leave shared slots to the later one: 540-600
        // then 570-630 gives slots 38 and 39 to the second visit.
        this.sqlQuery += " stime";
        rsRept_Serv = dbRept_Serv.readSequential(this.sqlQuery, prgname);


        while (rsRept_Serv != null) {
            // Unlike facility rows, a visit that starts and ends within one slot (ix1 equal to
            // ix2) paints no cell here.
            int ix1 = rsRept_Serv.getInt("stime") / 15;
            int ix2 = rsRept_Serv.getInt("etime") / 15;
            for (int i = ix1; i < ix2; i++) {
                tbluser[i] = rsRept_Serv.getString("username1");
                tblreptid[p_row][i] = rsRept_Serv.getInt("id");
                tblred[p_row][i] = rsRept_Serv.getInt("red");
                tblgreen[p_row][i] = rsRept_Serv.getInt("green");
                tblblue[p_row][i] = rsRept_Serv.getInt("blue");
            }
            rsRept_Serv = dbRept_Serv.readNext(prgname);
        }
    }

    /********************************************************************************************
     * 時間をセット
     ********************************************************************************************/
    private void setFacility(int p_helpid,int p_weekno,int p_row) throws SQLException {

        // Resets the row, then marks the facility's unavailable quarter-hours with "X" in tbluser
        // instead of a color, so they show as text on the striped background.
        for (int i = 0; i < 96; i++ ) {
            this.tbluser[i]    = "";
            this.tblreptid[p_row][i] = 0;
            this.tblred[p_row][i] = 255;
            this.tblgreen[p_row][i] = 255;
            this.tblblue[p_row][i] = 255;
        }

        /********************************************************************************************
         * 対応不可時間の表示
         ********************************************************************************************/
        this.sqlQuery = "";
        this.sqlQuery += " SELECT";
        this.sqlQuery += " weekno,stime1,etime1,stime2,etime2";
        this.sqlQuery += " FROM";
        this.sqlQuery += " noworktimetbl AS noworktime";
        this.sqlQuery += " WHERE";
        this.sqlQuery += "     helpid = " + p_helpid ;
        this.sqlQuery += " AND week = " + savweek;
        rsNoWorkTime = dbNoWorkTime.readSequential(this.sqlQuery, prgname);

        // レコード件数分ループする
        while(rsNoWorkTime != null) {

            int ix1           = 0;
            int ix2           = 0;
            // weekno 0 means every week of the month; any other value applies only when it equals
            // p_weekno.
            int wrkcount      = rsNoWorkTime.getInt("weekno");
            int wrkstime1     = rsNoWorkTime.getInt("stime1");
            int wrketime1     = rsNoWorkTime.getInt("etime1");
            int wrkstime2     = rsNoWorkTime.getInt("stime2");
            int wrketime2     = rsNoWorkTime.getInt("etime2");

            if (wrkcount == 0) {                           //毎週共通の場合
                ix1 = wrkstime1 / 15;
                ix2 = wrketime1 / 15;
                for (int i = ix1; i < ix2; i++) {
                    // "X" is one character, so the row builder shows it as is; a visit written
                    // later replaces it.
                    tbluser[i] = "X";
                }

                ix1 = wrkstime2 / 15;
                ix2 = wrketime2 / 15;
                for (int i = ix1; i < ix2; i++) {
                    tbluser[i] = "X";
                }
            } else {
                for (int i = 1; i < 6; i++) {          // １～５
                    if (wrkcount == p_weekno) {        // 該当週の場合
                        ix1 = wrkstime1 / 15;
                        ix2 = wrketime1 / 15;
                        for (int j = ix1; j < ix2; j++) {
                            tbluser[j] = "X";
                        }

                        ix1 = wrkstime2 / 15;
                        ix2 = wrketime2 / 15;
                        for (int j = ix1; j < ix2; j++) {
                            tbluser[j] = "X";
                        }
                    }
                }
            }
            rsNoWorkTime = dbNoWorkTime.readNext(prgname);
        }
    }

    /********************************************************************************************
     * 日程未定のデータをセット
     ********************************************************************************************/
    private void setUndecided(int p_weekno,int p_row) throws SQLException {
        // Starts at the first row after helpers and facility visits. Each undecided visit for this
        // weekday and week gets its own row labeled 未定.
        int row = p_row;

        this.sqlQuery = "";
        this.sqlQuery += "WITH";
        this.sqlQuery += " rept AS";
        this.sqlQuery += " (";

        switch (p_weekno) {
        case 1:
            this.sqlQuery += " SELECT";
            this.sqlQuery += " id,userid,servid,week,stime,etime,idle,istime,ietime,helpcnt,help1idw1 AS help1idw1,0 AS help2idw1,memo,adddate,uptdate";
            this.sqlQuery += " FROM repttbl";
            // 999999999 is the undecided marker, also stored in tblhelpid for these rows so
            // changeHelp can match the slot.
            this.sqlQuery += " WHERE help1idw1 = 999999999 AND week = " + savweek;
            this.sqlQuery += " UNION ALL";
            this.sqlQuery += " SELECT";
            this.sqlQuery += " id,userid,servid,week,stime,etime,idle,istime,ietime,helpcnt,help2idw1 AS help1idw1,0 AS help2idw1,memo,adddate,uptdate";
            this.sqlQuery += " FROM repttbl";
            this.sqlQuery += " WHERE help2idw1 = 999999999 AND week = " + savweek;
            this.sqlQuery += " )";
            break;
        case 2:
            this.sqlQuery += " SELECT";
            this.sqlQuery += " id,userid,servid,week,stime,etime,idle,istime,ietime,helpcnt,help1idw2 AS help1idw1,0 AS help2idw1,memo,adddate,uptdate";
            this.sqlQuery += " FROM repttbl";
            this.sqlQuery += " WHERE help1idw2 = 999999999 AND week = " + savweek;
            this.sqlQuery += " UNION ALL";
            this.sqlQuery += " SELECT";
            this.sqlQuery += " id,userid,servid,week,stime,etime,idle,istime,ietime,helpcnt,help2idw2 AS help1idw1,0 AS help2idw1,memo,adddate,uptdate";
            this.sqlQuery += " FROM repttbl";
            this.sqlQuery += " WHERE help2idw2 = 999999999 AND week = " + savweek;
            this.sqlQuery += " )";
            break;
        case 3:
            this.sqlQuery += " SELECT";
            this.sqlQuery += " id,userid,servid,week,stime,etime,idle,istime,ietime,helpcnt,help1idw3 AS help1idw1,0 AS help2idw1,memo,adddate,uptdate";
            this.sqlQuery += " FROM repttbl";
            this.sqlQuery += " WHERE help1idw3 = 999999999 AND week = " + savweek;
            this.sqlQuery += " UNION ALL";
            this.sqlQuery += " SELECT";
            this.sqlQuery += " id,userid,servid,week,stime,etime,idle,istime,ietime,helpcnt,help2idw3 AS help1idw1,0 AS help2idw1,memo,adddate,uptdate";
            this.sqlQuery += " FROM repttbl";
            this.sqlQuery += " WHERE help2idw3 = 999999999 AND week = " + savweek;
            this.sqlQuery += " )";
            break;
        case 4:
            this.sqlQuery += " SELECT";
            this.sqlQuery += " id,userid,servid,week,stime,etime,idle,istime,ietime,helpcnt,help1idw4 AS help1idw1,0 AS help2idw1,memo,adddate,uptdate";
            this.sqlQuery += " FROM repttbl";
            this.sqlQuery += " WHERE help1idw4 = 999999999 AND week = " + savweek;
            this.sqlQuery += " UNION ALL";
            this.sqlQuery += " SELECT";
            this.sqlQuery += " id,userid,servid,week,stime,etime,idle,istime,ietime,helpcnt,help2idw4 AS help1idw1,0 AS help2idw1,memo,adddate,uptdate";
            this.sqlQuery += " FROM repttbl";
            this.sqlQuery += " WHERE help2idw4 = 999999999 AND week = " + savweek;
            this.sqlQuery += " )";
            break;
        case 5:
            this.sqlQuery += " SELECT";
            this.sqlQuery += " id,userid,servid,week,stime,etime,idle,istime,ietime,helpcnt,help1idw5 AS help1idw1,0 AS help2idw1,memo,adddate,uptdate";
            this.sqlQuery += " FROM repttbl";
            this.sqlQuery += " WHERE help1idw5 = 999999999 AND week = " + savweek;
            this.sqlQuery += " UNION ALL";
            this.sqlQuery += " SELECT";
            this.sqlQuery += " id,userid,servid,week,stime,etime,idle,istime,ietime,helpcnt,help2idw5 AS help1idw1,0 AS help2idw1,memo,adddate,uptdate";
            this.sqlQuery += " FROM repttbl";
            this.sqlQuery += " WHERE help2idw5 = 999999999 AND week = " + savweek;
            this.sqlQuery += " )";
            break;
        }
        this.sqlQuery += " SELECT";
        this.sqlQuery += " rept.*";
        this.sqlQuery += ",user.name1 AS username1,user.name2 AS username2";
        this.sqlQuery += ",user.kana1 AS userkana1,user.kana2 AS userkana2";
        this.sqlQuery += ",serv.name AS servname";
        this.sqlQuery += ",kind.name AS kindname,kind.shortname AS kindshort,kind.mark AS kindmark";
        this.sqlQuery += ",IFNULL(kind.red,255) AS red,IFNULL(kind.green,255) AS green,IFNULL(kind.blue,255) AS blue";
        this.sqlQuery += " FROM";
        this.sqlQuery += " rept";
        this.sqlQuery += " LEFT JOIN usertbl AS user ON user.id = rept.userid";
        this.sqlQuery += " LEFT JOIN servtbl AS serv ON serv.id = rept.servid";
        this.sqlQuery += " LEFT JOIN kindtbl AS kind ON kind.id = serv.kindid";
        this.sqlQuery += " ORDER BY";
        this.sqlQuery += " stime";
        rsRept_Serv = dbRept_Serv.readSequential(this.sqlQuery, prgname);


        // Each record adds one row, so the count from getUndecidedcount must cover every record
        // returned here.
        while (rsRept_Serv != null) {
            /********************************************************************************************
             * 取得データをワーク配列にセット
             ********************************************************************************************/
            for (int i = 0; i < 96; i++ ) {
                // Buffer and row are cleared per visit, because each visit gets a fresh row.
                this.tbluser[i]    = "";
                this.tblreptid[row][i] = 0;
                this.tblred[row][i] = 255;
                this.tblgreen[row][i] = 255;
                this.tblblue[row][i] = 255;
            }
            Vector<String> vec1 = new Vector<String>();
            Vector<String> vec2 = new Vector<String>();
            vec1.add("未定");
            vec1.add("");
            tblhelpid[row] = 999999999;
            // No same-slot widening here, so a visit inside one quarter-hour leaves its row blank
            // and unclickable.
            int ix1 = rsRept_Serv.getInt("stime") / 15;
            int ix2 = rsRept_Serv.getInt("etime") / 15;
            for (int i = ix1; i < ix2; i++) {
                tbluser[i] = rsRept_Serv.getString("username1");
                tblreptid[row][i] = rsRept_Serv.getInt("id");
                tblred[row][i] = rsRept_Serv.getInt("red");
                tblgreen[row][i] = rsRept_Serv.getInt("green");
                tblblue[row][i] = rsRept_Serv.getInt("blue");
            }

            /**************************************************************************************
             * 配列をベクターに
             **************************************************************************************/
            for (int i = 0; i < 96; i++) {
                String struser = "";
                // Undecided rows show at most two stacked characters of the user name.
                if (tbluser[i].length() == 1) {
                    struser = tbluser[i];
                } else if (tbluser[i].length() >= 2) {
                    struser = "<html>" + tbluser[i].substring(0,1) + "<br>" + tbluser[i].substring(1,2) + "</html>";
                }
                vec2.add(struser);
            }
            model1.insertRow(row,vec1);
            model2.insertRow(row,vec2);
            row += 1;
            rsRept_Serv = dbRept_Serv.readNext(prgname);
        }

    }

    /***************************************************************
     * クリックされた予定の詳細をポップアップに設定（内部処理の為private）
     **************************************************************/
    private void viewRept(int p_reptid) {

        // Fields default to empty strings, so when no record is read the popup still holds blank
        // items.
        String wrkuser = "";
        String wrkkana = "";
        String wrkserv = "";
        String wrktime = "";
        String wrkmemo = "";

        try {
            cnSQLite = new CnSQLite();
            dbRept_Serv = new DbRept_Serv();
            rsRept_Serv = null;
            this.sqlQuery = "";
            this.sqlQuery += "WITH";
            this.sqlQuery += " rept AS";
            this.sqlQuery += " (";
            this.sqlQuery += " SELECT";
            this.sqlQuery += " userid,servid,stime,etime,memo";
            this.sqlQuery += " FROM";
            this.sqlQuery += " repttbl";
            this.sqlQuery += " WHERE";
            // The lookup is by visit id alone.
            this.sqlQuery += " id = " + p_reptid;
            this.sqlQuery += " )";
            this.sqlQuery += " SELECT";
            this.sqlQuery += " rept.*";
            this.sqlQuery += ",user.name1 AS username1,user.name2 AS username2";
            this.sqlQuery += ",user.kana1 AS userkana1,user.kana2 AS userkana2";
            this.sqlQuery += ",serv.name AS servname";
            this.sqlQuery += " FROM";
            this.sqlQuery += " rept";
            this.sqlQuery += " LEFT JOIN usertbl AS user ON user.id = rept.userid";
            this.sqlQuery += " LEFT JOIN servtbl AS serv ON serv.id = rept.servid";
            rsRept_Serv = dbRept_Serv.readSequential(this.sqlQuery, prgname);

            // Only the current row is read.
            if (rsRept_Serv != null) {
                wrkuser = rsRept_Serv.getString("username1") + rsRept_Serv.getString("username2");
                wrkkana = rsRept_Serv.getString("userkana1") + rsRept_Serv.getString("userkana2");
                wrkserv = rsRept_Serv.getString("servname");
                // setTime.minutetotime formats the stored start and end minutes, joined as
                // start-end.
                wrktime = setTime.minutetotime(rsRept_Serv.getInt("stime")) + "-" +  setTime.minutetotime(rsRept_Serv.getInt("etime"));
                wrkmemo = rsRept_Serv.getString("memo");
            }

            //ポップアップのメッセージ部分
            popup = new JPopupMenu();
            popup.add(wrkuser);
            popup.add(wrkkana);
            popup.add(wrkserv);
            popup.add(wrktime);
            if (wrkmemo.length() != 0) {
                popup.addSeparator();
                popup.add(wrkmemo);
            }
        } catch (Exception e) {
            StackTraceElement[] st = e.getStackTrace();
            String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
            this.logWrite.logWrite(strLog);
            e.printStackTrace();
        } finally {
            dbRept_Serv.closeDB(prgname);
            cnSQLite.closeCN();
        }
    }

    /***************************************************************
     * クリックされた予定の介護者を KaigoHelpRepeat で選び直し、表示中の週の
     * その行の介護者が入っている列(help1idwN / help2idwN)に書く
     **************************************************************/
    private void changeHelp(int p_reptid, int p_helpid) {

        // wrkcolumn stays null unless the visit is found, and then the method stops before opening
        // the chooser.
        String wrkcolumn = null;
        int wrkuserid = 0;
        int wrkkindid = 0;
        int wrkfacility = 0;
        int wrkstime = 0;
        int wrketime = 0;

        cnSQLite = new CnSQLite();
        // Reads the visit with a bound parameter, plus its kind id and facility flag, which
        // default to 0 when the service or kind is missing.
        try (PreparedStatement ps = CnSQLite.connect.prepareStatement(
                "SELECT rept.*,IFNULL(kind.id,0) AS kindid,IFNULL(kind.facility,0) AS kindfacility FROM repttbl AS rept"
                + " LEFT JOIN servtbl AS serv ON serv.id = rept.servid LEFT JOIN kindtbl AS kind ON kind.id = serv.kindid"
                + " WHERE rept.id = ?")) {
            ps.setInt(1, p_reptid);
            ResultSet rs = ps.executeQuery();
            if (rs.next()) {
                // Picks the slot to rewrite. With savweekno 3 and help1idw3 equal to the row's
                // helper id, the column is help1idw3, otherwise help2idw3; if both slots hold that
                // id, help1 is chosen.
                wrkcolumn = (rs.getInt("help1idw" + savweekno) == p_helpid ? "help1idw" : "help2idw") + savweekno;
                wrkuserid = rs.getInt("userid");
                wrkkindid = rs.getInt("kindid");
                wrkfacility = rs.getInt("kindfacility");
                wrkstime = rs.getInt("stime");
                wrketime = rs.getInt("etime");
            }
        } catch (Exception e) {
            StackTraceElement[] st = e.getStackTrace();
            String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
            this.logWrite.logWrite(strLog);
            e.printStackTrace();
        } finally {
            cnSQLite.closeCN();
        }
        // Visit not found or read failed: nothing to change.
        if (wrkcolumn == null) {
            return;
        }

        // The chooser gets the visit, user, weekday, week of month, kind, facility flag and times.
        // Its result is read afterwards from KaigoHelpRepeat's static fields.
        new KaigoHelpRepeat(this, "介護者(KaigoHelpRepeat)", true, p_reptid, wrkuserid, savweek, savweekno,
                wrkkindid, wrkfacility, wrkstime, wrketime).dispose();
        // sw_in false means no helper was chosen, so nothing is written.
        if (!KaigoHelpRepeat.sw_in) {
            return;
        }

        cnSQLite = new CnSQLite();
        DbRept dbRept = new DbRept();
        // Writes KaigoHelpRepeat.savhelpid into the one chosen column of this visit.
        dbRept.dataUpdateHelp(p_reptid, wrkcolumn, KaigoHelpRepeat.savhelpid, prgname);
        dbRept.closeDB(prgname);
        cnSQLite.closeCN();

        // Reloads the same week so the visit appears in its new helper's row.
        setRept(savweekno);
    }

    //****************************************************************
    //  左側のテーブル用カラーレンダラ
    //  DefaultTableCellRendererを拡張する
    //****************************************************************
    private static class ColorRenderer1 extends DefaultTableCellRenderer {

        private static final long serialVersionUID = 1L;

        public ColorRenderer1() {
        }

        /**
         * Alternates white and light gray by row index, matching the stripes of empty cells in the
         * time table.
         */
        @Override
        public Component getTableCellRendererComponent(
                JTable table,Object value,boolean isSelected,boolean hasFocus,int row,int column) {

            // 行ごとの背景色
            if (row % 2 == 0) {
                setBackground(new Color(255,255,255));                  // 白色
            } else {
                setBackground(new Color(240,240,240));                  // 薄灰色
            }
            setHorizontalAlignment(SwingConstants.LEFT);
            return super.getTableCellRendererComponent(table,value,isSelected,hasFocus,row,column);
        }
    }

    //****************************************************************
    //  右側のテーブル用カラーレンダラ
    //  DefaultTableCellRendererを拡張する
    //****************************************************************

    private static class ColorRenderer2 extends DefaultTableCellRenderer  {

        private static final long serialVersionUID = 1L;

        /**
         * Keeps the caller's arrays themselves, so the cells show exactly what setRept wrote;
         * indexes are table row then column.
         */
        public ColorRenderer2(int[][] p_red, int[][] p_green,int[][] p_blue) {
            this.tblred = p_red;
            this.tblgreen = p_green;
            this.tblblue = p_blue;
        }
        @Override
        public Component getTableCellRendererComponent(
                JTable table,Object value,boolean isSelected,boolean hasFocus,int row,int column) {

            // カラー設定
            setHorizontalAlignment(SwingConstants.CENTER);
            // Header reordering is off and no sorter is set, so the view row and column equal the
            // array indexes.
            int r = this.tblred [row][column];
            int g = this.tblgreen[row][column];
            int b = this.tblblue [row][column];
            // White marks an empty slot, which gets the row stripe instead of a color.
            if (r == 255 && g == 255 && b == 255) {
                if (row % 2 == 0) {
                    setBackground(new Color(255,255,255));                  // 白色
                } else {
                    setBackground(new Color(240,240,240));                  // 薄灰色
                }
                // Column indexes divisible by 4 are the :00 columns, shaded gray to mark each
                // hour; for example, column 36 is 9:00.
                if (column % 4 == 0) {
                    setBackground(new Color(240,240,240));                  // グレイ
                }
            } else {
                // Kind color of a visit, or 255,200,200 for a helper's unavailable time.
                setBackground(new Color(r,g,b));                        // 種別の色か対応不可の色
            }
            return super.getTableCellRendererComponent(table,value,isSelected,hasFocus,row,column);
        }
        private int[][] tblred;
        private int[][] tblgreen;
        private int[][] tblblue;
    }
}
