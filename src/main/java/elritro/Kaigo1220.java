/*
 * Shows a modal one-day timetable: a name table on the left and a grid of 96 quarter-hour columns
 * on the right, with both tables sharing one vertical scroll bar. setItem loads the legend colors
 * and today's date, builds the controls and calls setHelp. setHelp clears both table models, sizes
 * seven parallel row-by-slot arrays and fills rows from the database in three passes: helpers with
 * facility 0, one row per plan of each facility-1 entry, then one row per undecided plan. setPlan
 * and setFacility paint a row's off-duty slots pink from date, weekday and holiday rules, and
 * plans paint their kind color over the slots they cover. The date arrows, the kana combo box and
 * a click on a grid cell all rebuild the grid through setHelp, which reads savdate, savdd, savweek
 * and savholiday, so these must already describe the shown day.
 */
package elritro;

import connect.CnSQLite;

import dbaccess.DbAccess_Cnt;
import dbaccess.DbHelp;
import dbaccess.DbNoWorkDate;
import dbaccess.DbNoWorkTime;
import dbaccess.DbPlan_Name;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Calendar;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.border.LineBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

import garderex.KaigoUserInput;

import subroutine.CommonArea;
import subroutine.KaigoComboData;
import subroutine.KaigoSetDate;
import subroutine.LogWrite;
import subroutine.SetCalendar;

public class Kaigo1220 extends JDialog {
  private static final long serialVersionUID = 1L;
  /**
   * Passed to every data-access call and put at the front of each log entry, so the log can be
   * traced to this screen.
   */
  private final String prgname = "Kaigo1220";

  /**
   * Static, so one value is shared by every instance; jDialog is the owner handed to the
   * KaigoUserInput dialog opened from a grid click.
   */
  public static JFrame frame = null; public static JDialog jDialog = null;
  private JPanel jPanel             = null;
  /**
   * Scratch text reused by every query builder: each builder starts it again from empty.
   * setFacility overwrites it, which is harmless only because the facility plan query has already
   * been run by then.
   */
  private String sqlQuery           = null;
  private JButton btnend            = null;
  private JTable jTable1            = null;
  private JScrollPane jScrollPane1  = null;
  private DefaultTableModel model1  = null;
  /**
   * Columns are full name, kana name and an untitled 10-pixel column that holds the row's id.
   */
  private final String[] cname1  = {"氏名","ｶﾅ氏名",""};
  /**
   * One blank placeholder row so the model starts with three columns; setItem removes it before
   * loading data.
   */
  private final String[][] rowData1 = {{"","",""}};
  private JViewport view1           = null;
  private JTable jTable2            = null;
  private JScrollPane jScrollPane2  = null;
  private DefaultTableModel model2  = null;
  /**
   * Four headers per hour: the hour number on the first quarter, "." on the half-hour and blanks
   * on the others. Column 4h therefore starts hour h; for example column 36 is headed " 9".
   */
  private final String[] cname2  = {" 0","",".",""," 1","",".",""," 2","",".",""," 3","",".",""," 4","",".",""
                                   ," 5","",".",""," 6","",".",""," 7","",".",""
                                   ," 8","",".",""," 9","",".",""
                                   ,"10","",".",""
                                   ,"11","",".",""
                                   ,"12","",".",""
                                   ,"13","",".",""
                                   ,"14","",".",""
                                   ,"15","",".",""
                                   ,"16","",".",""
                                   ,"17","",".",""
                                   ,"18","",".",""
                                   ,"19","",".",""
                                   ,"20","",".",""
                                   ,"21","",".",""
                                   ,"22","",".",""
                                   ,"23","",".",""};
  /**
   * A single blank row of 96 cells (six groups of 16) that gives model2 its 96 columns; setItem
   * removes it before loading data.
   */
  private final String[][] rowData2 = {{"","","","","","","","","","","","","","","",""
                                       ,"","","","","","","","","","","","","","","",""
                                       ,"","","","","","","","","","","","","","","",""
                                       ,"","","","","","","","","","","","","","","",""
                                       ,"","","","","","","","","","","","","","","",""
                                       ,"","","","","","","","","","","","","","","",""}};
  private JViewport view2           = null;
  /**
   * Index of the next grid row. setHelp resets it, the helper and facility loops advance it, and
   * setPlan stores plan ids, user ids and times at this index, so it must equal the p_row that
   * setPlan receives.
   */
  private int row                   = 0;
  private JButton btnprev           = null;
  private JButton btnnext           = null;
  private JTextField txtymd         = null;
  private JComboBox<String> cmbkana = null;
  private JLabel[] lblserv          = null;
  /**
   * Parts of the shown day. They are updated together by setItem and by the date arrows.
   */
  private int savyy                 = 0;
  private int savmm                 = 0;
  private int savdd                 = 0;
  /**
   * Weekday code taken from the calendar cell of the shown day; it is matched against the week
   * column of noworktimetbl.
   */
  private int savweek               = 0;
  /**
   * Holiday text of the shown day. A non-empty value makes setPlan and setFacility also apply the
   * week-8 off-duty rows.
   */
  private String savholiday         = null;
  /**
   * Shown day packed as yyyymmdd: year times 10000, plus month times 100, plus day. It is put
   * straight into every query's date filter.
   */
  private int savdate               = 0;
  private String fmtdate            = "";
  /**
   * Upper bound on the grid rows: the sum of the three counts taken by setHelp before it fills the
   * tables.
   */
  private int rowcnt                = 0;
  /**
   * User names for the 96 slots of the row being built. The first one to three characters of each
   * name become that row's cell text. setPlan, setFacility and setUndecided blank it before every
   * row.
   */
  private final String[] tbluser = new String[96];
  /**
   * Seven arrays of size rowcnt by 96, parallel to the model rows. A plan id of 0 marks a slot
   * with no plan, which the click handler ignores.
   */
  private int[][] tblplanid      = null;
  private int[][] tbluserid      = null;
  private int[][] tblstime       = null;
  private int[][] tbletime       = null;
  /**
   * Slot colors read by ColorRenderer2. The value 255,255,255 marks an empty slot, and 255,200,200
   * marks off-duty time.
   */
  private int[][] tblred         = null;
  private int[][] tblgreen       = null;
  private int[][] tblblue        = null;
  /**
   * Calendar of the shown month from SetCalendar: 42 parallel entries (six weeks of seven days),
   * including days from the months on either side. The code searches them to find the weekday code
   * and holiday text of the shown day.
   */
  private int[] aryyy       = null;
  private int[] arymm       = null;
  private int[] arydd       = null;
  private int[] arycode     = null;
  private String[] aryholiday    = null;
  /**
   * Parallel legend arrays from KaigoComboData for the "tbl" kind list: id, short label and the
   * RGB of each kind.
   */
  private int[] arykindid     = null;
  private String[] arykindshort  = null;
  private int[] arykindred  = null;
  private int[] arykindgreen  = null;
  private int[] arykindblue   = null;
  //DB Access
  private CnSQLite cnSQLite                   = null;
  private DbAccess_Cnt dbAccess_Cnt           = null;
  private DbHelp dbHelp                       = null;
  private DbPlan_Name dbPlan_Name             = null;
  private DbNoWorkDate dbNoWorkDate           = null;
  private DbNoWorkTime dbNoWorkTime           = null;
  /**
   * Cursor results of the data-access objects. Every loop treats null as "no more rows", so
   * readSequential and readNext must return null once the rows run out.
   */
  private ResultSet rsAccess_Cnt              = null;
  private ResultSet rsHelp                    = null;
  private ResultSet rsPlan_Name               = null;
  private ResultSet rsNoWorkDate              = null;
  private ResultSet rsNoWorkTime              = null;
  private LogWrite logWrite = new LogWrite();
  private final KaigoSetDate kaigoSetDate = new KaigoSetDate();
  private final KaigoComboData kaigoComboData = new KaigoComboData();

  /**
   * Chooses the window size from the first three characters of CommonArea.osName, so that name
   * must be at least three characters long. setVisible(true) comes last so the grid is fully
   * loaded before it is shown. When the model flag is true the dialog is modal and this call
   * blocks until 戻る hides it.
   */
  public Kaigo1220(JFrame f, String title, boolean model){
    super(f,title,model);
    if (CommonArea.osName.substring(0,3).equals("Win"))
    {
      setSize(1780,910);
    }else{
      setSize(1770,900);
    }
    setLocationRelativeTo(null);
    add(getJPanel(),null);
    setItem();
    setVisible(true);
  }

  /**
   * Uses an absolute layout: every control is placed by its own setBounds call, so a change in
   * size means editing those coordinates.
   */
  private JPanel getJPanel(){
    if(jPanel==null) {
      jPanel = new JPanel();
      jPanel.setBackground(new Color(255,255,240));
      jPanel.setPreferredSize(new Dimension(1770, 900));
      jPanel.setLayout(null);
    }
    return jPanel;
  }

  /**
   * Only hides the dialog, so a modal caller returns from the constructor.
   */
  private JButton getBtnend(){
    if(btnend==null){
      btnend = new JButton();
      btnend.setBounds(1670, 10, 80, 30);
      btnend.setText("戻る");
      btnend.setFocusable(false);
      btnend.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(ActionEvent e) {
          setVisible(false);
        }
      });
    }
    return btnend;
  }

  private JButton getBtnprev(){
    if(btnprev==null){
      btnprev = new JButton();
      btnprev.setBounds(20, 20, 49, 20);
      btnprev.setText("<");
      btnprev.setFocusable(false);
      btnprev.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(ActionEvent e) {
          for(int i=model1.getRowCount()-1;i>=0;i--){
            model1.removeRow(i);
          }
          for(int i=model2.getRowCount()-1;i>=0;i--){
            model2.removeRow(i);
          }
          // addDate returns its result through the static fields KaigoSetDate.savdate and
          // fmtdatew, so they are read right after the call, before anything else can change them.
          kaigoSetDate.addDate(savdate,-1);
          savdate = KaigoSetDate.savdate;
          fmtdate = KaigoSetDate.fmtdatew;
          txtymd.setText(fmtdate);
          // Splits the yyyymmdd value into year, month and day by integer division.
          int wrkyy = savdate / 10000;
          int wrkmm = (savdate % 10000 ) / 100;
          int wrkdd = savdate % 100;
          // Fetches a new calendar only when the year or month differs from the previously shown
          // day; within a month the cached 42 entries still hold the new day.
          if (wrkyy != savyy || wrkmm != savmm)
          {
            int wrkym = (wrkyy * 100) + wrkmm;
            SetCalendar setCalendar = new SetCalendar();
            setCalendar = setCalendar.getCalendar(wrkym);
            aryyy       = setCalendar.getCalyy();
            arymm       = setCalendar.getCalmm();
            arydd       = setCalendar.getCaldd();
            arycode     = setCalendar.getCalweek();
            aryholiday  = setCalendar.getCalholiday();
          }

          // Finds the new day among the 42 calendar cells to refresh the sav fields, including the
          // weekday code and holiday text. If no cell matches, the fields keep their previous
          // values.
          for(int j=0;j<42;j++)
          {
            if (aryyy[j] == wrkyy && arymm[j] ==wrkmm && arydd[j] == wrkdd)
            {
              savyy = aryyy[j];
              savmm = arymm[j];
              savdd = arydd[j];
              savweek = arycode[j];
              savholiday = aryholiday[j];
              break;
            }
          }

          // The combo index also indexes CommonArea.aryKanaCode, so that array must stay parallel
          // to aryKanaName, which fills the combo.
          int ix = cmbkana.getSelectedIndex();
          String kanagrp = CommonArea.aryKanaCode[ix];
          setHelp(kanagrp);
          // At 18 pixels per column, x = 560 puts column 31 (the last quarter of hour 7) at the
          // left edge, so the early-morning columns start scrolled out of view.
          view2.setViewPosition(new Point(560, 0));
        }
      });
    }
    return btnprev;
  }

  private JButton getBtnnext(){
    if(btnnext==null){
      btnnext = new JButton();
      btnnext.setBounds(220, 20, 49, 20);
      btnnext.setText(">");
      btnnext.setFocusable(false);
      btnnext.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(ActionEvent e) {
          for(int i=model1.getRowCount()-1;i>=0;i--){
            model1.removeRow(i);
          }
          for(int i=model2.getRowCount()-1;i>=0;i--){
            model2.removeRow(i);
          }
          // Same steps as the "<" button, but moves the date one day forward.
          kaigoSetDate.addDate(savdate,1);
          savdate = KaigoSetDate.savdate;
          fmtdate = KaigoSetDate.fmtdatew;
          txtymd.setText(fmtdate);
          int wrkyy = savdate / 10000;
          int wrkmm = (savdate % 10000 ) / 100;
          int wrkdd = savdate % 100;
          if (wrkyy != savyy || wrkmm != savmm)
          {
            int wrkym = (wrkyy * 100) + wrkmm;
            SetCalendar setCalendar = new SetCalendar();
            setCalendar = setCalendar.getCalendar(wrkym);
            aryyy       = setCalendar.getCalyy();
            arymm       = setCalendar.getCalmm();
            arydd       = setCalendar.getCaldd();
            arycode     = setCalendar.getCalweek();
            aryholiday  = setCalendar.getCalholiday();
          }

          for(int j=0;j<42;j++)
          {
            if (aryyy[j] == wrkyy && arymm[j] ==wrkmm && arydd[j] == wrkdd)
            {
              savyy = aryyy[j];
              savmm = arymm[j];
              savdd = arydd[j];
              savweek = arycode[j];
              savholiday = aryholiday[j];
              break;
            }
          }

          int ix = cmbkana.getSelectedIndex();
          String kanagrp = CommonArea.aryKanaCode[ix];
          setHelp(kanagrp);
          view2.setViewPosition(new Point(560, 0));
        }
      });
    }
    return btnnext;
  }

  /**
   * Picking a kana group rebuilds the grid for that group while the date stays the same.
   */
  private JComboBox<String> getCmbkana(){
    if(cmbkana==null){
      cmbkana = new JComboBox<String>();
      cmbkana.setBounds(280, 20, 60, 20);
      cmbkana.setBackground(Color.white);
      cmbkana.setMaximumRowCount(20);
      cmbkana.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(ActionEvent e) {
          int ix = cmbkana.getSelectedIndex();
          String kanagrp = CommonArea.aryKanaCode[ix];
          setHelp(kanagrp);
        }
      });
    }
    return cmbkana;
  }

  /* txtymd */
  private JTextField getTxtymd() {
    if(txtymd==null){
      txtymd = new JTextField();
      txtymd.setBounds(70, 20, 149, 20);
      txtymd.setFont(new Font("Dialog", Font.PLAIN, 12));
      txtymd.setFocusable(false);
      txtymd.setHorizontalAlignment(JTextField.CENTER);
    }
    return txtymd;
  }

  // TableColor
  private static class ColorRenderer1 extends DefaultTableCellRenderer
  {
      private static final long serialVersionUID = 1L;
      public Component getTableCellRendererComponent(JTable table,Object value, boolean isSelected, boolean hasFocus, int row, int column)
      {
      //各セルの設定を行う
      if (row % 2 == 0) {
        setBackground(new Color(255,255,255));
      }else{
        setBackground(new Color(240,240,240));
      }
      setHorizontalAlignment(JLabel.LEFT);
      return super.getTableCellRendererComponent(table,value,isSelected,hasFocus,row,column);
    }
  }

  /**
   * Holds references to the color arrays that were current when it was made. setHelp allocates new
   * arrays on every rebuild, so it also installs a new renderer each time.
   */
  private static class ColorRenderer2 extends DefaultTableCellRenderer
  {
    private static final long serialVersionUID = 1L;
    private int[][] tblred = null;
    private int[][] tblgreen = null;
    private int[][] tblblue = null;
        public ColorRenderer2(int[][] p_red,int[][] p_green,int[][] p_blue) {
            this.tblred     = p_red;
            this.tblgreen   = p_green;
            this.tblblue    = p_blue;
        }
    public Component getTableCellRendererComponent(JTable table,Object value, boolean isSelected, boolean hasFocus, int row, int column)
    {
        //各セルの設定を行う
        setHorizontalAlignment(JLabel.CENTER);
        // Uses view indexes as array indexes. This holds because header reordering is off, so view
        // columns match model columns, and rows are only added by insertRow in array order.
        int r = tblred[row][column];
        int g = tblgreen[row][column];
        int b = tblblue[row][column];
        // Pure white means "no color set". Such a cell gets the row stripe, so a kind whose color
        // is exactly white is drawn like an empty slot.
        if (r==255 && g==255 && b==255)
        {
            if (row % 2 == 0) {
              setBackground(new Color(255,255,255));
            }else{
              setBackground(new Color(240,240,240));
            }
            // Column indexes divisible by four are the first quarter of each hour and are always
            // light gray when empty; for example column 36 starts hour 9. This marks the hour
            // boundaries.
            if (column % 4 == 0) {
              setBackground(new Color(240,240,240));
            }
        }else{
            setBackground(new Color(r,g,b));
        }
        return super.getTableCellRendererComponent(table,value,isSelected,hasFocus,row,column);
    }
  }

  private JScrollPane getJScrollPane1() {
    if(jScrollPane1==null){
      jScrollPane1 = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
      // The left pane is 230 pixels wide and starts at x = 20, so the grid pane that starts at x =
      // 250 sits just to its right.
      jScrollPane1.setBounds(20, 50, 230, 810);
      view1 = new JViewport();
      view1.setView(getJTable1());
      jScrollPane1.setViewport(view1);
    }
    return jScrollPane1;
  }

  private JTable getJTable1() {
    if(jTable1 == null) {
      model1 = new DefaultTableModel(rowData1,cname1){
        private static final long serialVersionUID = 1L;
        public boolean isCellEditable(int p_row,int p_column){
          return false;
        }
      };
    jTable1 = new JTable(model1);
    JTableHeader jHeader = jTable1.getTableHeader();
    jHeader.setFont(new Font("Dialog", Font.PLAIN, 12));
    jHeader.setResizingAllowed(false);
    jHeader.setReorderingAllowed(false);
    jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    jTable1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    jTable1.setFocusable(false);
    jTable1.setFont(new Font("Dialog", Font.PLAIN, 12));
    // The row height of 48 matches jTable2, so the rows of the two tables line up while they share
    // one scroll bar.
    jTable1.setRowHeight(48);
    jTable1.getColumnModel().getColumn(0).setPreferredWidth(110);
    jTable1.getColumnModel().getColumn(1).setPreferredWidth(120);
    // The id column is only 10 pixels wide, so the id it holds is nearly hidden from the user.
    jTable1.getColumnModel().getColumn(2).setPreferredWidth(10);
    // Pressing the name table only clears its selection, so no row stays highlighted.
    jTable1.addMouseListener(new java.awt.event.MouseAdapter() {
        public void mousePressed(MouseEvent e) {
          jTable1.clearSelection();
        }
      });
    }
    return jTable1;
  }

  private JScrollPane getJScrollPane2() {
    if(jScrollPane2==null){
      jScrollPane2 = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
      jScrollPane2.setBounds(250, 50, 1500, 810);
      view2 = new JViewport();
      view2.setView(getJTable2());
      jScrollPane2.setViewport(view2);
      // Both panes use the left pane's vertical scroll bar, so the two tables scroll together.
      // jScrollPane1 must exist first; setItem ensures this by adding pane 1 before pane 2.
      jScrollPane2.setVerticalScrollBar(jScrollPane1.getVerticalScrollBar());
    }
    return jScrollPane2;
  }

  private JTable getJTable2() {
    if(jTable2 == null) {
      model2 = new DefaultTableModel(rowData2,cname2){
        private static final long serialVersionUID = 1L;
        public boolean isCellEditable(int p_row,int p_column){
          return false;
        }
      };
    jTable2 = new JTable(model2);
    JTableHeader jHeader = jTable2.getTableHeader();
    jHeader.setFont(new Font("Dialog", Font.PLAIN, 12));
    jHeader.setResizingAllowed(false);
    jHeader.setReorderingAllowed(false);
    jTable2.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    jTable2.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    jTable2.setFocusable(false);
    jTable2.setFont(new Font("Dialog", Font.PLAIN, 12));
    jTable2.setRowHeight(48);
    // 96 columns of 18 pixels make 1728 pixels, wider than the 1500-pixel pane, so the grid
    // scrolls sideways.
    for (int i = 0; i < 96; i++)
    {
        jTable2.getColumnModel().getColumn(i).setPreferredWidth(18);
    }

    jTable2.addMouseListener(new java.awt.event.MouseAdapter() {
        public void mousePressed(MouseEvent e) {
          Point point = e.getPoint();
          int row = jTable2.rowAtPoint(point);
          int col = jTable2.columnAtPoint(point);
          // rowAtPoint and columnAtPoint return -1 outside the cells, so clicks below the last row
          // or on an empty area do nothing.
          if (row != -1 && col != -1){
            // The id, the user and the times come from the clicked slot, while the date, weekday
            // and holiday come from the shown day.
            if (tblplanid[row][col] != 0){
              int wrkplanid       = tblplanid[row][col];
              int wrkuserid       = tbluserid[row][col];
              int wrkymd          = savdate;
              int wrkweek         = savweek;
              String wrkholiday   = savholiday;
              int wrkstime        = tblstime[row][col];
              int wrketime        = tbletime[row][col];
              new KaigoUserInput(jDialog,"サービス入力(KaigoUserInput)",true,"mdy",wrkplanid,wrkuserid,wrkymd,wrkweek,wrkholiday,wrkstime,wrketime);
            }
            // The grid is rebuilt from the database after any click on a cell, so changes made in
            // the input dialog appear. The row order may change as a result.
            jTable2.clearSelection();
            int ix = cmbkana.getSelectedIndex();
            String kanagrp = CommonArea.aryKanaCode[ix];
            setHelp(kanagrp);
          }
        }
      });
    }
    return jTable2;
  }

  private void setItem() {

    // Loads the legend kinds first, because the legend labels are sized from arykindid.length.
    KaigoComboData.DtCmbkindData dtCmbkindData = kaigoComboData.getCmbkindData("tbl");
    arykindid       = dtCmbkindData.getSavid();
    arykindshort    = dtCmbkindData.getSavshort();
    arykindred      = dtCmbkindData.getSavred();
    arykindgreen    = dtCmbkindData.getSavgreen();
    arykindblue     = dtCmbkindData.getSavblue();
    
    // Starts on today's date from the system calendar.
    Calendar nowDate = Calendar.getInstance();
    savyy = nowDate.get(Calendar.YEAR);
    savmm = nowDate.get(Calendar.MONTH)+1;
    savdd = nowDate.get(Calendar.DATE);
    savdate = (savyy * 10000) + (savmm * 100) + savdd;

    int wrkym = (savyy * 100) + savmm;
    SetCalendar setCalendar = new SetCalendar();
    setCalendar = setCalendar.getCalendar(wrkym);
    aryyy       = setCalendar.getCalyy();
    arymm       = setCalendar.getCalmm();
    arydd       = setCalendar.getCaldd();
    arycode     = setCalendar.getCalweek();
    aryholiday  = setCalendar.getCalholiday();

    // Gets today's weekday code and holiday text from the 42 calendar cells, because setPlan needs
    // them before the first setHelp.
    for(int j=0;j<42;j++)
    {
      if (aryyy[j] == savyy && arymm[j] ==savmm && arydd[j] == savdd)
      {
        savweek = arycode[j];
        savholiday = aryholiday[j];
        break;
      }
    }

    //ｻｰﾋﾞｽ
    lblserv = new JLabel[arykindid.length];
    int posx = 0;
    int posy = 0;
    for (int i=0;i<arykindid.length;i++)
    {
      lblserv[i] = new JLabel();
      posx = (i * 50) + 450;
      posy = 20;
      lblserv[i].setBounds(posx, posy, 49, 19);
      lblserv[i].setHorizontalAlignment(JLabel.CENTER);
      lblserv[i].setFont(new Font("Dialog", Font.PLAIN, 12));
      lblserv[i].setOpaque(true);
      lblserv[i].setBorder(new LineBorder(Color.BLACK));
      lblserv[i].setBackground(new Color(arykindred[i],arykindgreen[i],arykindblue[i]));
      lblserv[i].setText(arykindshort[i]);
    }
    for (int i=0;i<arykindid.length;i++)
    {
        jPanel.add(lblserv[i]);
    }

    // getJScrollPane1 must run before getJScrollPane2 because pane 2 borrows pane 1's vertical
    // scroll bar; getJScrollPane1 and getJScrollPane2 also create model1, model2, view1 and view2,
    // which the code below uses.
    jPanel.add(getBtnend(), null);
    jPanel.add(getBtnprev(), null);
    jPanel.add(getBtnnext(), null);
    jPanel.add(getTxtymd(), null);
    jPanel.add(getCmbkana(), null);
    jPanel.add(getJScrollPane1(), null);
    jPanel.add(getJScrollPane2(), null);

    //データ区分
    for(int i=model1.getRowCount()-1;i>=0;i--){
      model1.removeRow(i);
    }
    for(int i=model2.getRowCount()-1;i>=0;i--){
      model2.removeRow(i);
    }

    // fmtDate, like addDate, returns its text through the static field KaigoSetDate.fmtdatew.
    kaigoSetDate.fmtDate(savdate);
    fmtdate = KaigoSetDate.fmtdatew;
    txtymd.setText(fmtdate);

    //ｶﾅ区分
    cmbkana.removeAllItems();
    for (int i=0;i<CommonArea.aryKanaName.length;i++)
    {
        cmbkana.addItem(CommonArea.aryKanaName[i]);
    }
    cmbkana.setSelectedIndex(0);
    // Loads the grid for kana group 0 explicitly, so the first view does not depend on combo
    // events.
    String kanagrp = CommonArea.aryKanaCode[0];
    setHelp(kanagrp);

    view2.setViewPosition(new Point(560, 0));
  }

  /**
   * Counts every facility-0 helper without the kana filter, so the result bounds the helper rows
   * of any kana group.
   */
  private int getHelpcount() {
    int cnt = 0;
    try
    {
        cnSQLite        = new CnSQLite();
        dbAccess_Cnt    = new DbAccess_Cnt();
        rsAccess_Cnt    = null;
        sqlQuery = "";
        sqlQuery += " SELECT";
        sqlQuery += " count(id) AS object_cnt";
        sqlQuery += " FROM";
        sqlQuery += " helptbl AS help";
        sqlQuery += " WHERE";
        sqlQuery += " facility = 0";
        // The count query returns one aggregate row, which readSequential leaves current. A null
        // result leaves the count at 0.
        rsAccess_Cnt = dbAccess_Cnt.readSequential(sqlQuery,prgname);
        if (rsAccess_Cnt != null)
        {
            cnt = rsAccess_Cnt.getInt("object_cnt");
        }else{
            cnt = 0;
        }
    }
    catch(Exception e)
    {
      StackTraceElement[] st = e.getStackTrace();
      String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
      logWrite.logWrite(strLog);
      e.printStackTrace();
    }
    finally
    {
      dbAccess_Cnt.closeDB(prgname);
      cnSQLite.closeCN();
    }
    return cnt;
  }

  /**
   * Counts the plans on savdate whose help1id or help2id names a facility-1 entry. Because of
   * UNION ALL, a plan with facilities in both slots counts twice, which matches the facility loop
   * in setHelp that gives it two rows.
   */
  private int getFacilitycount() {
    int cnt = 0;
    cnSQLite        = new CnSQLite();
    dbAccess_Cnt    = new DbAccess_Cnt();
    rsAccess_Cnt    = null;
    //SELECT
    try
    {
        sqlQuery = "";
        sqlQuery += " SELECT";
        sqlQuery += " count(plan.id) AS object_cnt";
        sqlQuery += " FROM";
        sqlQuery += " (";
        // The second select renames help2id to help1id, so one join on help1id covers both helper
        // slots.
        sqlQuery += " SELECT id,date,help1id AS help1id FROM plantbl WHERE help1id != 0";
        sqlQuery += " UNION ALL";
        sqlQuery += " SELECT id,date,help2id AS help1id FROM plantbl WHERE help2id != 0";
        sqlQuery += " ) AS plan";
        sqlQuery += " LEFT JOIN helptbl AS help ON help.id = plan.help1id";
        sqlQuery += " WHERE";
        sqlQuery += "     date = " + savdate;
        sqlQuery += " AND help.facility = 1";

        rsAccess_Cnt = dbAccess_Cnt.readSequential(sqlQuery,prgname);
        if (rsAccess_Cnt != null)
        {
            cnt = rsAccess_Cnt.getInt("object_cnt");
        }else{
            cnt = 0;
        }
    }
    catch(Exception e)
    {
      StackTraceElement[] st = e.getStackTrace();
      String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
      logWrite.logWrite(strLog);
      e.printStackTrace();
    }
    finally
    {
      dbAccess_Cnt.closeDB(prgname);
      cnSQLite.closeCN();
    }
    return cnt;
  }

  /**
   * Counts the undecided plans on savdate, where 999999999 in a helper slot means undecided. A
   * plan undecided in both slots counts twice, matching the two rows setUndecided builds for it.
   */
  private int getUndecidedcount() {
    int cnt = 0;
    try
    {
      cnSQLite        = new CnSQLite();
      dbAccess_Cnt    = new DbAccess_Cnt();
      rsAccess_Cnt    = null;
      //SELECT
      sqlQuery = "";
      sqlQuery += " SELECT";
      sqlQuery += " count(id) AS object_cnt";
      sqlQuery += " FROM";
      sqlQuery += " (";
      sqlQuery += " SELECT id,date FROM plantbl WHERE help1id = 999999999";
      sqlQuery += " UNION ALL";
      sqlQuery += " SELECT id,date FROM plantbl WHERE help2id = 999999999";
      sqlQuery += " ) AS plan";
      sqlQuery += " WHERE";
      sqlQuery += " date = " + savdate;

      rsAccess_Cnt = dbAccess_Cnt.readSequential(sqlQuery,prgname);
      if (rsAccess_Cnt != null)
      {
          cnt = rsAccess_Cnt.getInt("object_cnt");
      }else{
          cnt = 0;
      }
    }
    catch(Exception e)
    {
      StackTraceElement[] st = e.getStackTrace();
      String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
      logWrite.logWrite(strLog);
      e.printStackTrace();
    }
    finally
    {
      dbAccess_Cnt.closeDB(prgname);
      cnSQLite.closeCN();
    }
    return cnt;
  }

  /**
   * The three counts must be taken before the arrays are allocated, because every row written
   * later must fit inside rowcnt.
   */
  private void setHelp(String kanagrp) {
    for(int i=model1.getRowCount()-1;i>=0;i--){
      model1.removeRow(i);
    }
    for(int i=model2.getRowCount()-1;i>=0;i--){
      model2.removeRow(i);
    }

    rowcnt = getHelpcount() + getFacilitycount() + getUndecidedcount();

    // New zero-filled arrays on each rebuild. The renderer made at the end of this method is the
    // one that reads them.
    tblplanid = new int[rowcnt][96];
    tbluserid = new int[rowcnt][96];
    tblstime  = new int[rowcnt][96];
    tbletime  = new int[rowcnt][96];
    tblred    = new int[rowcnt][96];
    tblgreen  = new int[rowcnt][96];
    tblblue   = new int[rowcnt][96];

    try
    {
      //ヘルパーマスタ
      cnSQLite          = new CnSQLite();
      dbHelp            = new DbHelp();
      dbPlan_Name       = new DbPlan_Name();
      dbNoWorkDate      = new DbNoWorkDate();
      dbNoWorkTime      = new DbNoWorkTime();
      rsHelp            = null;
      rsPlan_Name       = null;
      rsNoWorkDate      = null;
      rsNoWorkTime      = null;
      row               = 0;
      sqlQuery = "";
      sqlQuery += " SELECT";
      sqlQuery += " id,name1,name2,kana1,kana2";
      sqlQuery += " FROM";
      sqlQuery += " helptbl AS help";
      sqlQuery += " WHERE";
      sqlQuery += "     facility = 0";
      // kanagrp is placed directly after SUBSTR(kana1,1,1), so every code other than "all" must
      // hold its own comparison operator and operand.
      if (kanagrp != "all")
      {
        sqlQuery += " AND SUBSTR(kana1,1,1) " + kanagrp;
      }
      sqlQuery += " ORDER BY";
      sqlQuery += " kana1,kana2";
      rsHelp = dbHelp.readSequential(sqlQuery,prgname);
      while(rsHelp != null)
      {
          Vector<String> vec1  = new Vector<String>();
          Vector<String> vec2  = new Vector<String>();
          String strname = rsHelp.getString("name1") + rsHelp.getString("name2");
          String strkana = rsHelp.getString("kana1") + rsHelp.getString("kana2");
          vec1.add(strname);
          vec1.add(strkana);
          vec1.add(Integer.toString(rsHelp.getInt("id")));

          // setPlan must run before the cells are built, because it fills tbluser and this row's
          // ids, times and colors.
          setPlan(rsHelp.getInt("id"),row);

          // Builds each cell's text from up to three characters of the user name, stacked one per
          // line in HTML; for example "ABCD" shows as A, B, C on three lines. An empty slot shows
          // an empty string.
          for(int i=0;i<96;i++){
              String struser = "";
              if (tbluser[i].length() == 1)
              {
                  struser = tbluser[i];
              }else if (tbluser[i].length() == 2)
              {
                  struser = "<html>" + tbluser[i].substring(0,1) + "<br>" + tbluser[i].substring(1,2) + "</html>";
              }else if (tbluser[i].length() >= 3)
              {
                  struser = "<html>" + tbluser[i].substring(0,1) + "<br>" + tbluser[i].substring(1,2) + "<br>" + tbluser[i].substring(2,3) + "</html>";
              }
              vec2.add(struser);

          }
          // Inserting at row keeps the index of the model rows equal to the index of the array
          // rows, which the renderer and the click handler rely on.
          model1.insertRow(row, vec1);
          model2.insertRow(row, vec2);
          row++;

          rsHelp = dbHelp.readNext(prgname);
      }

      //施設マスタ
      sqlQuery = "";
      sqlQuery += " SELECT";
      sqlQuery += " id,name1,name2,kana1,kana2";
      sqlQuery += " FROM";
      sqlQuery += " helptbl AS help";
      sqlQuery += " WHERE";
      sqlQuery += "     facility = 1";
      if (kanagrp != "all")
      {
        sqlQuery += " AND SUBSTR(kana1,1,1) " + kanagrp;
      }
      sqlQuery += " ORDER BY";
      sqlQuery += " kana1,kana2";
      rsHelp = dbHelp.readSequential(sqlQuery,prgname);
      // Each facility-1 entry produces one row per plan it has on savdate, not one row for the
      // facility as a whole.
      while(rsHelp != null)
      {
        //common
        sqlQuery = "";
        sqlQuery += "WITH";
        sqlQuery += " plan AS";
        sqlQuery += " (";
        sqlQuery += " SELECT";
        sqlQuery += " id,userid,date,servid,stime,etime,idle,istime,ietime,helpcnt,help1id AS help1id,help2id AS help2id";
        sqlQuery += ",memo,result,adddate,uptdate";
        sqlQuery += " FROM plantbl";
        // Selects the plans where this entry is helper 1 or helper 2. The second select swaps the
        // two ids so help1id always names this entry. The results are ordered by user kana.
        sqlQuery += " WHERE help1id = " + rsHelp.getInt("id");
        sqlQuery += " AND date = " + savdate;
        sqlQuery += " UNION ALL";
        sqlQuery += " SELECT";
        sqlQuery += " id,userid,date,servid,stime,etime,idle,istime,ietime,helpcnt,help2id AS help1id,help1id AS help2id";
        sqlQuery += ",memo,result,adddate,uptdate";
        sqlQuery += " FROM plantbl";
        sqlQuery += " WHERE help2id = " + rsHelp.getInt("id");
        sqlQuery += " AND date = " + savdate;
        sqlQuery += " )";
        sqlQuery += " SELECT";
        sqlQuery += " plan.*";
        sqlQuery += ",user.name1 AS username1,user.name2 AS username2";
        sqlQuery += ",user.kana1 AS userkana1,user.kana2 AS userkana2";
        sqlQuery += ",kind.id AS kindid";
        sqlQuery += ",kind.name AS kindname,kind.shortname AS kindshort,kind.mark AS kindmark";
        sqlQuery += ",kind.red AS red,kind.green AS green,kind.blue AS blue";
        sqlQuery += " FROM";
        sqlQuery += " plan";
        sqlQuery += " LEFT JOIN usertbl AS user ON user.id = plan.userid";
        sqlQuery += " LEFT JOIN servtbl AS serv ON serv.id = plan.servid";
        sqlQuery += " LEFT JOIN kindtbl AS kind ON kind.id = serv.kindid";
        sqlQuery += " ORDER BY";
        sqlQuery += " userkana1,userkana2";

        rsPlan_Name = dbPlan_Name.readSequential(sqlQuery,prgname);
        while(rsPlan_Name != null)
        {
          Vector<String> vec1  = new Vector<String>();
          Vector<String> vec2  = new Vector<String>();
          String strname = rsHelp.getString("name1") + rsHelp.getString("name2");
          String strkana = rsHelp.getString("kana1") + rsHelp.getString("kana2");
          vec1.add(strname);
          vec1.add(strkana);
          // Facility rows store 900000000 plus the entry's id in the id column; for example id 5
          // is stored as 900000005. This keeps them apart from the plain helper ids.
          int wrkhelpid = 900000000 + rsHelp.getInt("id");
          vec1.add(Integer.toString(wrkhelpid));

          // Resets the row and paints its off-duty slots; the code below then paints only the
          // current plan.
          setFacility(rsHelp.getInt("id"),row);

          // Minutes divided by 15 give slot indexes; for example stime 570 and etime 600 give
          // slots 38 and 39, under hour 9. When both fall in the same slot, as with 600 and 610,
          // ix2 is raised so that slot 40 is still filled.
          int ix1 = rsPlan_Name.getInt("stime") / 15;
          int ix2 = rsPlan_Name.getInt("etime") / 15;
          if (ix1 == ix2)
          {
            ix2++;
          }
          for(int i=ix1;i<ix2;i++){
            tbluser[i]    = rsPlan_Name.getString("username1");
            tblplanid[row][i] = rsPlan_Name.getInt("id");
            tbluserid[row][i] = rsPlan_Name.getInt("userid");
            tblstime[row][i]  = rsPlan_Name.getInt("stime");
            tbletime[row][i]  = rsPlan_Name.getInt("etime");
            tblred[row][i]    = rsPlan_Name.getInt("red");
            tblgreen[row][i]  = rsPlan_Name.getInt("green");
            tblblue[row][i]   = rsPlan_Name.getInt("blue");
          }

          for(int i=0;i<96;i++){
              String struser = "";
              if (tbluser[i].length() == 1)
              {
                  struser = tbluser[i];
              }else if (tbluser[i].length() == 2)
              {
                  struser = "<html>" + tbluser[i].substring(0,1) + "<br>" + tbluser[i].substring(1,2) + "</html>";
              }else if (tbluser[i].length() >= 3)
              {
                  struser = "<html>" + tbluser[i].substring(0,1) + "<br>" + tbluser[i].substring(1,2) + "<br>" + tbluser[i].substring(2,3) + "</html>";
              }
              vec2.add(struser);

          }
          model1.insertRow(row, vec1);
          model2.insertRow(row, vec2);
          row++;

          rsPlan_Name = dbPlan_Name.readNext(prgname);
        }
        rsHelp = dbHelp.readNext(prgname);
      }

      //未定
      setUndecided(row);

//  Table1の色設定
    jTable1.setDefaultRenderer(Object.class, new ColorRenderer1());
//  Table2の色設定
    jTable2.setDefaultRenderer(Object.class, new ColorRenderer2(tblred,tblgreen,tblblue));

    }
    catch(Exception e)
    {
      StackTraceElement[] st = e.getStackTrace();
      String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
      logWrite.logWrite(strLog);
      e.printStackTrace();
    }
    finally
    {
      dbHelp.closeDB(prgname);
      dbPlan_Name.closeDB(prgname);
      dbNoWorkDate.closeDB(prgname);
      dbNoWorkTime.closeDB(prgname);
      cnSQLite.closeCN();
    }
  }

  /**
   * Builds one helper row: it resets the row, paints the off-duty periods in date, weekday and
   * holiday order, then paints the helper's plans for savdate on top.
   */
  private void setPlan(int p_helpid,int p_row) throws SQLException {

    // Resets the row to "no plan" and white, so the renderer shows stripes wherever nothing else
    // is painted.
    for (int i = 0; i < 96; i++)
    {
        tbluser[i]        = "";
        tblplanid[p_row][i]   = 0;
        tbluserid[p_row][i]   = 0;
        tblstime[p_row][i]    = 0;
        tbletime[p_row][i]    = 0;
        tblred[p_row][i]      = 255;
        tblgreen[p_row][i]    = 255;
        tblblue[p_row][i]     = 255;
    }

    //week
    int wrkweekno = 0;
    double wrk1 = savdd / 7.0;
    if (wrk1 <= 1.0)
    {
      wrkweekno = 1;
    }else if (wrk1 <= 2.0)
    {
      wrkweekno = 2;
    }else if (wrk1 <= 3.0)
    {
      wrkweekno = 3;
    }else if (wrk1 <= 4.0)
    {
      wrkweekno = 4;
    }else{
      wrkweekno = 5;
    }

    //noworkdate
    sqlQuery = "";
    sqlQuery += " SELECT";
    sqlQuery += " stime1,etime1,stime2,etime2";
    sqlQuery += " FROM";
    sqlQuery += " noworkdatetbl AS noworkdate";
    sqlQuery += " WHERE";
    sqlQuery += "     helpid = " + p_helpid;
    sqlQuery += " AND date = " + savdate;
    rsNoWorkDate = dbNoWorkDate.readSequential(sqlQuery,prgname);
    while(rsNoWorkDate != null)
    {
      int ix1 = 0;
      int ix2 = 0;
      int wrkstime1 = rsNoWorkDate.getInt("stime1");
      int wrketime1 = rsNoWorkDate.getInt("etime1");
      int wrkstime2 = rsNoWorkDate.getInt("stime2");
      int wrketime2 = rsNoWorkDate.getInt("etime2");
      ix1 = wrkstime1 / 15;
      ix2 = wrketime1 / 15;
      for(int i=ix1;i<ix2;i++){
        tblred[p_row][i]    = 255;
        tblgreen[p_row][i]  = 200;
        tblblue[p_row][i]   = 200;
      }
      ix1 = wrkstime2 / 15;
      ix2 = wrketime2 / 15;
      for(int i=ix1;i<ix2;i++){
        tblred[p_row][i]    = 255;
        tblgreen[p_row][i]  = 200;
        tblblue[p_row][i]   = 200;
      }
      rsNoWorkDate = dbNoWorkDate.readNext(prgname);
    }

    //noworktime
    sqlQuery = "";
    sqlQuery += " SELECT";
    sqlQuery += " weekno,stime1,etime1,stime2,etime2";
    sqlQuery += " FROM";
    sqlQuery += " noworktimetbl AS noworktime";
    sqlQuery += " WHERE";
    sqlQuery += "     helpid = " + p_helpid;
    sqlQuery += " AND week = " + savweek;
    rsNoWorkTime = dbNoWorkTime.readSequential(sqlQuery,prgname);
    while(rsNoWorkTime != null)
    {
      int ix1 = 0;
      int ix2 = 0;
      int wrkcount = rsNoWorkTime.getInt("weekno");
      int wrkstime1 = rsNoWorkTime.getInt("stime1");
      int wrketime1 = rsNoWorkTime.getInt("etime1");
      int wrkstime2 = rsNoWorkTime.getInt("stime2");
      int wrketime2 = rsNoWorkTime.getInt("etime2");
      if (wrkcount == 0)
      {
        ix1 = wrkstime1 / 15;
        ix2 = wrketime1 / 15;
        for(int i=ix1;i<ix2;i++){
          tblred[p_row][i]    = 255;
          tblgreen[p_row][i]  = 200;
          tblblue[p_row][i]   = 200;
        }
        ix1 = wrkstime2 / 15;
        ix2 = wrketime2 / 15;
        for(int i=ix1;i<ix2;i++){
          tblred[p_row][i]    = 255;
          tblgreen[p_row][i]  = 200;
          tblblue[p_row][i]   = 200;
        }
      }else{
        for(int i=1;i<6;i++)
        {
            if (wrkcount == wrkweekno)
            {
                ix1 = wrkstime1 / 15;
                ix2 = wrketime1 / 15;
                for(int j=ix1;j<ix2;j++){
                  tblred[p_row][j]    = 255;
                  tblgreen[p_row][j]  = 200;
                  tblblue[p_row][j]   = 200;
                }
                ix1 = wrkstime2 / 15;
                ix2 = wrketime2 / 15;
                for(int j=ix1;j<ix2;j++){
                  tblred[p_row][j]    = 255;
                  tblgreen[p_row][j]  = 200;
                  tblblue[p_row][j]   = 200;
                }

            }
        }
      }
      rsNoWorkTime = dbNoWorkTime.readNext(prgname);
    }

    //holiday
    if (!savholiday.equals(""))
    {
      sqlQuery = "";
      sqlQuery += " SELECT";
      sqlQuery += " stime1,etime1,stime2,etime2";
      sqlQuery += " FROM";
      sqlQuery += " noworktimetbl AS noworktime";
      sqlQuery += " WHERE";
      sqlQuery += "     helpid = " + p_helpid;
      sqlQuery += " AND week = 8";
      rsNoWorkTime = dbNoWorkTime.readSequential(sqlQuery,prgname);
      while(rsNoWorkTime != null)
      {
        int ix1 = 0;
        int ix2 = 0;
        int wrkstime1 = rsNoWorkTime.getInt("stime1");
        int wrketime1 = rsNoWorkTime.getInt("etime1");
        int wrkstime2 = rsNoWorkTime.getInt("stime2");
        int wrketime2 = rsNoWorkTime.getInt("etime2");
        ix1 = wrkstime1 / 15;
        ix2 = wrketime1 / 15;
        for(int i=ix1;i<ix2;i++){
          tblred[p_row][i]    = 255;
          tblgreen[p_row][i]  = 200;
          tblblue[p_row][i]   = 200;
        }
        ix1 = wrkstime2 / 15;
        ix2 = wrketime2 / 15;
        for(int i=ix1;i<ix2;i++){
          tblred[p_row][i]    = 255;
          tblgreen[p_row][i]  = 200;
          tblblue[p_row][i]   = 200;
        }
        rsNoWorkTime = dbNoWorkTime.readNext(prgname);
      }
    }

        //planning
        sqlQuery = "";
        sqlQuery += "WITH";
        sqlQuery += " plan AS";
        sqlQuery += " (";
        sqlQuery += " SELECT";
        sqlQuery += " id,userid,date,servid,stime,etime,idle,istime,ietime,helpcnt,help1id AS help1id,help2id AS help2id";
        sqlQuery += ",memo,result,adddate,uptdate";
        sqlQuery += " FROM plantbl";
        sqlQuery += " WHERE help1id = " + p_helpid;
        sqlQuery += " AND date = " + savdate;
        sqlQuery += " UNION ALL";
        sqlQuery += " SELECT";
        sqlQuery += " id,userid,date,servid,stime,etime,idle,istime,ietime,helpcnt,help2id AS help1id,help1id AS help2id";
        sqlQuery += ",memo,result,adddate,uptdate";
        sqlQuery += " FROM plantbl";
        sqlQuery += " WHERE help2id = " + p_helpid;
        sqlQuery += " AND date = " + savdate;
        sqlQuery += " )";
        sqlQuery += " SELECT";
        sqlQuery += " plan.*";
        sqlQuery += ",user.name1 AS username1,user.name2 AS username2";
        sqlQuery += ",user.kana1 AS userkana1,user.kana2 AS userkana2";
        sqlQuery += ",CASE plan.help1id WHEN 999999999 THEN '未定' WHEN 0 THEN '' ELSE help1.name1 END AS help1name1";
        sqlQuery += ",CASE plan.help1id WHEN 999999999 THEN '' WHEN 0 THEN '' ELSE help1.name2 END AS help1name2";
        sqlQuery += ",CASE plan.help1id WHEN 999999999 THEN 'ミテイ' WHEN 0 THEN '' ELSE help1.kana1 END AS help1kana1";
        sqlQuery += ",CASE plan.help1id WHEN 999999999 THEN '' WHEN 0 THEN '' ELSE help1.kana2 END AS help1kana2";
        sqlQuery += ",help1.facility AS help1facility";
        sqlQuery += ",CASE plan.help2id WHEN 999999999 THEN '未定' WHEN 0 THEN '' ELSE help2.name1 END AS help2name1";
        sqlQuery += ",CASE plan.help2id WHEN 999999999 THEN '' WHEN 0 THEN '' ELSE help2.name2 END AS help2name2";
        sqlQuery += ",CASE plan.help2id WHEN 999999999 THEN 'ミテイ' WHEN 0 THEN '' ELSE help2.kana1 END AS help2kana1";
        sqlQuery += ",CASE plan.help2id WHEN 999999999 THEN '' WHEN 0 THEN '' ELSE help2.kana2 END AS help2kana2";
        sqlQuery += ",help2.facility AS help2facility";
        sqlQuery += ",serv.name AS servname,serv.point AS point";
        sqlQuery += ",kind.id AS kindid";
        sqlQuery += ",kind.name AS kindname,kind.shortname AS kindshort,kind.mark AS kindmark";
        sqlQuery += ",kind.facility AS kindfacility";
        sqlQuery += ",kind.red AS red,kind.green AS green,kind.blue AS blue";
        sqlQuery += " FROM";
        sqlQuery += " plan";
        sqlQuery += " LEFT JOIN usertbl AS user ON user.id = plan.userid";
        sqlQuery += " LEFT JOIN helptbl AS help1 ON help1.id = plan.help1id";
        sqlQuery += " LEFT JOIN helptbl AS help2 ON help2.id = plan.help2id";
        sqlQuery += " LEFT JOIN servtbl AS serv ON serv.id = plan.servid";
        sqlQuery += " LEFT JOIN kindtbl AS kind ON kind.id = serv.kindid";
        sqlQuery += " ORDER BY";
        sqlQuery += " stime";

        rsPlan_Name = dbPlan_Name.readSequential(sqlQuery,prgname);
        // Plans are painted after the off-duty periods, so they cover the pink. Because the rows
        // come in start-time order, a later plan overwrites the slots it shares with an earlier
        // one.
        while(rsPlan_Name != null)
        {
          int ix1 = rsPlan_Name.getInt("stime") / 15;
          int ix2 = rsPlan_Name.getInt("etime") / 15;
          if (ix1 == ix2)
          {
            ix2++;
          }
          for(int i=ix1;i<ix2;i++){
            tbluser[i]        = rsPlan_Name.getString("username1");
            tblplanid[row][i] = rsPlan_Name.getInt("id");
            tbluserid[row][i] = rsPlan_Name.getInt("userid");
            tblstime[row][i]  = rsPlan_Name.getInt("stime");
            tbletime[row][i]  = rsPlan_Name.getInt("etime");
            tblred[p_row][i]    = rsPlan_Name.getInt("red");
            tblgreen[p_row][i]  = rsPlan_Name.getInt("green");
            tblblue[p_row][i]   = rsPlan_Name.getInt("blue");
          }
          rsPlan_Name = dbPlan_Name.readNext(prgname);
        }

  }

  /**
   * Paints a facility row's off-duty slots from the same date, weekday and holiday rules as
   * setPlan, but does not paint plans; setHelp paints the single plan that each facility row
   * shows.
   */
  private void setFacility(int p_helpid,int p_row) throws SQLException {

    for (int i = 0; i < 96; i++)
    {
        tbluser[i]        = "";
        tblplanid[p_row][i]   = 0;
        tbluserid[p_row][i]   = 0;
        tblstime[p_row][i]    = 0;
        tbletime[p_row][i]    = 0;
        tblred[p_row][i]      = 255;
        tblgreen[p_row][i]    = 255;
        tblblue[p_row][i]     = 255;
    }

    //week
    int wrkweekno = 0;
    // Uses the same week-of-month rule as setPlan, so both row types treat a weekno rule the same
    // way.
    double wrk1 = savdd / 7.0;
    if (wrk1 <= 1.0)
    {
      wrkweekno = 1;
    }else if (wrk1 <= 2.0)
    {
      wrkweekno = 2;
    }else if (wrk1 <= 3.0)
    {
      wrkweekno = 3;
    }else if (wrk1 <= 4.0)
    {
      wrkweekno = 4;
    }else{
      wrkweekno = 5;
    }

    //noworkdate
    sqlQuery = "";
    sqlQuery += " SELECT";
    sqlQuery += " stime1,etime1,stime2,etime2";
    sqlQuery += " FROM";
    sqlQuery += " noworkdatetbl AS noworkdate";
    sqlQuery += " WHERE";
    sqlQuery += "     helpid = " + p_helpid;
    sqlQuery += " AND date = " + savdate;
    rsNoWorkDate = dbNoWorkDate.readSequential(sqlQuery,prgname);
    while(rsNoWorkDate != null)
    {
      int ix1 = 0;
      int ix2 = 0;
      int wrkstime1 = rsNoWorkDate.getInt("stime1");
      int wrketime1 = rsNoWorkDate.getInt("etime1");
      int wrkstime2 = rsNoWorkDate.getInt("stime2");
      int wrketime2 = rsNoWorkDate.getInt("etime2");
      ix1 = wrkstime1 / 15;
      ix2 = wrketime1 / 15;
      for(int i=ix1;i<ix2;i++){
        tblred[p_row][i]    = 255;
        tblgreen[p_row][i]  = 200;
        tblblue[p_row][i]   = 200;
      }
      ix1 = wrkstime2 / 15;
      ix2 = wrketime2 / 15;
      for(int i=ix1;i<ix2;i++){
        tblred[p_row][i]    = 255;
        tblgreen[p_row][i]  = 200;
        tblblue[p_row][i]   = 200;
      }
      rsNoWorkDate = dbNoWorkDate.readNext(prgname);
    }

    //noworktime
    sqlQuery = "";
    sqlQuery += " SELECT";
    sqlQuery += " weekno,stime1,etime1,stime2,etime2";
    sqlQuery += " FROM";
    sqlQuery += " noworktimetbl AS noworktime";
    sqlQuery += " WHERE";
    sqlQuery += "     helpid = " + p_helpid;
    sqlQuery += " AND week = " + savweek;
    rsNoWorkTime = dbNoWorkTime.readSequential(sqlQuery,prgname);
    while(rsNoWorkTime != null)
    {
      int ix1 = 0;
      int ix2 = 0;
      int wrkcount = rsNoWorkTime.getInt("weekno");
      int wrkstime1 = rsNoWorkTime.getInt("stime1");
      int wrketime1 = rsNoWorkTime.getInt("etime1");
      int wrkstime2 = rsNoWorkTime.getInt("stime2");
      int wrketime2 = rsNoWorkTime.getInt("etime2");
      if (wrkcount == 0)
      {
        ix1 = wrkstime1 / 15;
        ix2 = wrketime1 / 15;
        for(int i=ix1;i<ix2;i++){
          tblred[p_row][i]    = 255;
          tblgreen[p_row][i]  = 200;
          tblblue[p_row][i]   = 200;
        }
        ix1 = wrkstime2 / 15;
        ix2 = wrketime2 / 15;
        for(int i=ix1;i<ix2;i++){
          tblred[p_row][i]    = 255;
          tblgreen[p_row][i]  = 200;
          tblblue[p_row][i]   = 200;
        }
      }else{
        for(int i=1;i<6;i++)
        {
            if (wrkcount == wrkweekno)
            {
                ix1 = wrkstime1 / 15;
                ix2 = wrketime1 / 15;
                for(int j=ix1;j<ix2;j++){
                  tblred[p_row][j]    = 255;
                  tblgreen[p_row][j]  = 200;
                  tblblue[p_row][j]   = 200;
                }
                ix1 = wrkstime2 / 15;
                ix2 = wrketime2 / 15;
                for(int j=ix1;j<ix2;j++){
                  tblred[p_row][j]    = 255;
                  tblgreen[p_row][j]  = 200;
                  tblblue[p_row][j]   = 200;
                }

            }
        }
      }
      rsNoWorkTime = dbNoWorkTime.readNext(prgname);
    }

    //holiday
    if (!savholiday.equals(""))
    {
      sqlQuery = "";
      sqlQuery += " SELECT";
      sqlQuery += " stime1,etime1,stime2,etime2";
      sqlQuery += " FROM";
      sqlQuery += " noworktimetbl AS noworktime";
      sqlQuery += " WHERE";
      sqlQuery += "     helpid = " + p_helpid;
      sqlQuery += " AND week = 8";
      rsNoWorkTime = dbNoWorkTime.readSequential(sqlQuery,prgname);
      while(rsNoWorkTime != null)
      {
        int ix1 = 0;
        int ix2 = 0;
        int wrkstime1 = rsNoWorkTime.getInt("stime1");
        int wrketime1 = rsNoWorkTime.getInt("etime1");
        int wrkstime2 = rsNoWorkTime.getInt("stime2");
        int wrketime2 = rsNoWorkTime.getInt("etime2");
        ix1 = wrkstime1 / 15;
        ix2 = wrketime1 / 15;
        for(int i=ix1;i<ix2;i++){
          tblred[p_row][i]    = 255;
          tblgreen[p_row][i]  = 200;
          tblblue[p_row][i]   = 200;
        }
        ix1 = wrkstime2 / 15;
        ix2 = wrketime2 / 15;
        for(int i=ix1;i<ix2;i++){
          tblred[p_row][i]    = 255;
          tblgreen[p_row][i]  = 200;
          tblblue[p_row][i]   = 200;
        }
        rsNoWorkTime = dbNoWorkTime.readNext(prgname);
      }
    }

  }

  /**
   * Adds one row per undecided plan, labeled 未定 with id 999999999. It works on a local copy of the
   * row index, so the row field is not advanced. These rows get no off-duty painting.
   */
  private void setUndecided(int p_row) throws SQLException {

    int row = p_row;
    //planning
    sqlQuery = "";
    sqlQuery += "WITH";
    sqlQuery += " plan AS";
    sqlQuery += " (";
    sqlQuery += " SELECT";
    sqlQuery += " id,userid,date,servid,stime,etime,idle,istime,ietime,helpcnt,help1id AS help1id,help2id AS help2id";
    sqlQuery += ",memo,result,adddate,uptdate";
    sqlQuery += " FROM plantbl";
    sqlQuery += " WHERE help1id = 999999999";
    sqlQuery += " AND date = " + savdate;
    sqlQuery += " UNION ALL";
    sqlQuery += " SELECT";
    sqlQuery += " id,userid,date,servid,stime,etime,idle,istime,ietime,helpcnt,help2id AS help1id,help1id AS help2id";
    sqlQuery += ",memo,result,adddate,uptdate";
    sqlQuery += " FROM plantbl";
    sqlQuery += " WHERE help2id = 999999999";
    sqlQuery += " AND date = " + savdate;
    sqlQuery += " )";
    sqlQuery += " SELECT";
    sqlQuery += " plan.*";
    sqlQuery += ",user.name1 AS username1,user.name2 AS username2";
    sqlQuery += ",user.kana1 AS userkana1,user.kana2 AS userkana2";
    sqlQuery += ",CASE plan.help1id WHEN 999999999 THEN '未定' WHEN 0 THEN '' ELSE help1.name1 END AS help1name1";
    sqlQuery += ",CASE plan.help1id WHEN 999999999 THEN '' WHEN 0 THEN '' ELSE help1.name2 END AS help1name2";
    sqlQuery += ",CASE plan.help1id WHEN 999999999 THEN 'ミテイ' WHEN 0 THEN '' ELSE help1.kana1 END AS help1kana1";
    sqlQuery += ",CASE plan.help1id WHEN 999999999 THEN '' WHEN 0 THEN '' ELSE help1.kana2 END AS help1kana2";
    sqlQuery += ",help1.facility AS help1facility";
    sqlQuery += ",CASE plan.help2id WHEN 999999999 THEN '未定' WHEN 0 THEN '' ELSE help2.name1 END AS help2name1";
    sqlQuery += ",CASE plan.help2id WHEN 999999999 THEN '' WHEN 0 THEN '' ELSE help2.name2 END AS help2name2";
    sqlQuery += ",CASE plan.help2id WHEN 999999999 THEN 'ミテイ' WHEN 0 THEN '' ELSE help2.kana1 END AS help2kana1";
    sqlQuery += ",CASE plan.help2id WHEN 999999999 THEN '' WHEN 0 THEN '' ELSE help2.kana2 END AS help2kana2";
    sqlQuery += ",help2.facility AS help2facility";
    sqlQuery += ",serv.name AS servname,serv.point AS point";
    sqlQuery += ",kind.id AS kindid";
    sqlQuery += ",kind.name AS kindname,kind.shortname AS kindshort,kind.mark AS kindmark";
    sqlQuery += ",kind.facility AS kindfacility";
    sqlQuery += ",kind.red AS red,kind.green AS green,kind.blue AS blue";
    sqlQuery += " FROM";
    sqlQuery += " plan";
    sqlQuery += " LEFT JOIN usertbl AS user ON user.id = plan.userid";
    sqlQuery += " LEFT JOIN helptbl AS help1 ON help1.id = plan.help1id";
    sqlQuery += " LEFT JOIN helptbl AS help2 ON help2.id = plan.help2id";
    sqlQuery += " LEFT JOIN servtbl AS serv ON serv.id = plan.servid";
    sqlQuery += " LEFT JOIN kindtbl AS kind ON kind.id = serv.kindid";
    sqlQuery += " ORDER BY";
    sqlQuery += " stime";

    rsPlan_Name = dbPlan_Name.readSequential(sqlQuery,prgname);
    while(rsPlan_Name != null)
    {
      // Each undecided plan starts from a blank, white row because every plan gets a row of its
      // own.
      for (int i = 0; i < 96; i++)
      {
          tbluser[i]        = "";
          tblplanid[row][i]   = 0;
          tbluserid[row][i]   = 0;
          tblstime[row][i]    = 0;
          tbletime[row][i]    = 0;
          tblred[row][i]      = 255;
          tblgreen[row][i]    = 255;
          tblblue[row][i]     = 255;
      }
      Vector<String> vec1  = new Vector<String>();
      Vector<String> vec2  = new Vector<String>();
      vec1.add("未定");
      vec1.add("");
      vec1.add("999999999");

      // Converts minutes to slots as in the other passes, and gives a plan shorter than one slot a
      // single cell.
      int ix1 = rsPlan_Name.getInt("stime") / 15;
      int ix2 = rsPlan_Name.getInt("etime") / 15;
      if (ix1 == ix2)
      {
        ix2++;
      }
      for(int i=ix1;i<ix2;i++){
        tbluser[i]    = rsPlan_Name.getString("username1");
        tblplanid[row][i] = rsPlan_Name.getInt("id");
        tbluserid[row][i] = rsPlan_Name.getInt("userid");
        tblstime[row][i]  = rsPlan_Name.getInt("stime");
        tbletime[row][i]  = rsPlan_Name.getInt("etime");
        tblred[row][i]    = rsPlan_Name.getInt("red");
        tblgreen[row][i]  = rsPlan_Name.getInt("green");
        tblblue[row][i]   = rsPlan_Name.getInt("blue");
      }

      for(int i=0;i<96;i++){
          String struser = "";
          if (tbluser[i].length() == 1)
          {
              struser = tbluser[i];
          }else if (tbluser[i].length() == 2)
          {
              struser = "<html>" + tbluser[i].substring(0,1) + "<br>" + tbluser[i].substring(1,2) + "</html>";
          }else if (tbluser[i].length() >= 3)
          {
              struser = "<html>" + tbluser[i].substring(0,1) + "<br>" + tbluser[i].substring(1,2) + "<br>" + tbluser[i].substring(2,3) + "</html>";
          }
          vec2.add(struser);

      }
      // Keeps the model rows aligned with the array rows, so a click on an undecided cell opens
      // the right plan.
      model1.insertRow(row, vec1);
      model2.insertRow(row, vec2);
      row++;

      rsPlan_Name = dbPlan_Name.readNext(prgname);
    }

  }

}
