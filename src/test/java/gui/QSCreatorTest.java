/*
 * GUI tests that build the real main window before each test and dispose of it afterwards. They
 * drive its pages and actions as a user would: section selection, numeric editors, focus handling,
 * a failed open, abundance type changes, cross referencing, the background section counter and
 * exit. The static helpers add rows, sections and fossils through each model's add, so every item
 * lands before the trailing blank row.
 */
package gui;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.FocusEvent;
import java.io.File;
import java.nio.file.Files;
import java.security.Permission;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The jobs as the main window joins them. Runs under a display (xvfb-run). */
public class QSCreatorTest {
  QSCreator qsc;
  Document doc;

  @Before
  public void start() {
    qsc = new QSCreator();
    doc = qsc.doc;
  }

  @After
  public void close() {
    qsc.dispose();
  }

  /**
   * Fills the fields directly, skipping the editors; an id of 0 makes an incomplete row.
   */
  static DatData.DataRow row(DatData data, int id, float depth, boolean buddy) {
    DatData.DataRow row = new DatData.DataRow();
    row.id = id;
    row.depth = depth;
    row.buddy = buddy;
    data.add(row);
    return row;
  }

  static SecData.SectionRow section(Document doc, String name) {
    SecData.SectionRow section = new SecData.SectionRow();
    section.name = name;
    doc.sec.add(section);
    return section;
  }

  static void fossil(Document doc, int id) {
    DicData.DicRow fossil = new DicData.DicRow();
    fossil.id = id;
    fossil.name = "F" + id;
    doc.dic.add(fossil);
  }

  /** The text a cell's editor keeps of what is typed. */
  static String typed(SpreadSheet sheet, int column, String text) {
    // Takes the editor of row 0 for the column and sets the text on its field, so the result shows
    // what that editor lets through, e.g. "3.7" in a count column becomes "37".
    JTextField field = (JTextField)((DefaultCellEditor)sheet.getCellEditor(0, column)).getComponent();
    field.setText(text);
    return field.getText();
  }

  /** The dialog content of the class that the program shows, waited for. */
  public static Object shown(Class cls) throws InterruptedException {
    // Polls 100 times at 100 ms, about ten seconds, checking every visible dialog's first content
    // component against the class; gives null when none shows.
    for (int i = 0; i < 100; i++, Thread.sleep(100)) {
      Window[] windows = Window.getWindows();
      for (int w = 0; w < windows.length; w++)
        if (windows[w] instanceof JDialog && windows[w].isVisible()) {
          Component c = ((JDialog)windows[w]).getContentPane().getComponent(0);
          if (cls.isInstance(c))
            return c;
        }
    }
    return null;
  }

  @Test
  public void startShowsIntroThenPagesAndHelp() throws Exception {
    assertTrue(QSCreator.isJarred());
    // Polls up to 50 times at 100 ms for the intro text to contain "Continue".
    for (int i = 0; i < 50 && !qsc.htmlView.getText().contains("Continue"); i++)
      Thread.sleep(100); //HTML loads in the background
    assertTrue(qsc.htmlView.getText().contains("Continue"));
    assertFalse(qsc.pageDat.isShowing());
    // The intro panel is mainView's first child, and its third child holds the Continue button
    // clicked below.
    JPanel intro = (JPanel)qsc.mainView.getComponent(0);
    ((JButton)((JPanel)intro.getComponent(2)).getComponent(0)).doClick(); //the lower Continue
    assertTrue(qsc.pageDat.isShowing());
    assertTrue(qsc.pageProj.isShowing());

    qsc.showHelpfileAction.doAction();
    HTMLViewerDialog help = null;
    Window[] windows = Window.getWindows();
    // Scans every window for a visible help dialog; if more than one is found, the last one wins.
    for (int i = 0; i < windows.length; i++)
      if (windows[i] instanceof HTMLViewerDialog && windows[i].isVisible())
        help = (HTMLViewerDialog)windows[i];
    assertTrue(help.pane.getText().contains("POPUP MENU"));
    help.dispose();
  }

  @Test
  public void selectingASectionShowsItsRows() {
    SecData.SectionRow a = section(doc, "A");
    SecData.SectionRow b = section(doc, "B");
    // A and B were added before the initial blank row, so A is row 0, B is row 1 and the blank row
    // is row 2.
    qsc.pageSec.spread.changeSelection(1, 0, false, false);
    assertSame(b.datData, qsc.pageDat.spread.getModel());
    qsc.pageSec.spread.changeSelection(0, 0, false, false);
    assertSame(a.datData, qsc.pageDat.spread.getModel());
  }

  @Test
  public void dataEditorsTakeNumbersOnly() {
    SpreadSheet sheet = qsc.pageDat.spread;
    // The depth editor drops the 'x', the ID editor drops '.' and '-', and the count editor drops
    // '.'.
    assertEquals("-10.5", typed(sheet, 0, "-1x0.5")); //depth
    assertEquals("125", typed(sheet, 2, "1.2-5")); //ID
    assertEquals("37", typed(sheet, 3, "3.7")); //Count
  }

  @Test
  public void cellEditsLastUntilFocusLeavesTheSheet() {
    SpreadSheet sheet = qsc.pageDat.spread;
    sheet.editCellAt(0, 0);
    // Losing focus to the sheet's own editor keeps the edit open; losing it to nothing, as on the
    // next line, stops it.
    sheet.focusLost(new FocusEvent(sheet, FocusEvent.FOCUS_LOST, false, sheet.getEditorComponent()));
    assertTrue(sheet.isEditing()); //a double-click moves focus into the editor
    sheet.focusLost(new FocusEvent(sheet, FocusEvent.FOCUS_LOST, false, null));
    assertFalse(sheet.isEditing());
  }

  @Test
  public void aFailedOpenIsShown() throws Exception {
    final File bad = File.createTempFile("bad", ".qsc");
    bad.deleteOnExit();
    // A row record whose ID is "x", so parseInt fails while loading.
    Files.write(bad.toPath(), "row\tx\n".getBytes());
    // openAction shows modal dialogs, so it runs on another thread while this one finds and
    // answers them.
    new Thread() {
      public void run() {
        qsc.openAction.doAction();
      }
    }.start();
    JFileChooser chooser = (JFileChooser)shown(JFileChooser.class);
    chooser.setSelectedFile(bad);
    chooser.approveSelection();
    JOptionPane pane = (JOptionPane)shown(JOptionPane.class);
    // The error dialog's message begins with the exception's class name.
    assertTrue(pane.getMessage().toString().startsWith("java.lang.NumberFormatException"));
    SwingUtilities.getWindowAncestor(pane).dispose();
  }

  @Test
  public void abundanceTypeRelabelsAndReEditsTheColumn() {
    // Choosing Percent goes through setAbundanceType, which relabels column 3 and gives it an
    // editor that keeps the '.'.
    qsc.pageProj.type.setSelectedIndex(1);
    assertEquals(1, doc.abundanceType);
    SpreadSheet sheet = qsc.pageDat.spread;
    assertEquals("Percent", sheet.getColumnModel().getColumn(3).getHeaderValue());
    assertEquals("12.5", typed(sheet, 3, "12.5"));
    qsc.pageDat.showSection(section(doc, "B")); //another section keeps the type
    assertEquals("Percent", sheet.getColumnModel().getColumn(3).getHeaderValue());
    // The Percent editor drops the minus sign, so "-12.5" keeps "12.5".
    assertEquals("12.5", typed(sheet, 3, "-12.5"));

    qsc.pageProj.type.setSelectedIndex(0);
    assertEquals("Count", sheet.getColumnModel().getColumn(3).getHeaderValue());
    // Back on Count, the '.' is dropped again.
    assertEquals("125", typed(sheet, 3, "12.5"));

    qsc.pageProj.title.setText("Trip");
    assertEquals("Trip", doc.title);
  }

  @Test
  public void crossReferencingSelectsTheRowsFossil() {
    // Fossils 1 to 40 fill dictionary rows 0 to 39, so fossil 35 is at row 34.
    for (int id = 1; id <= 40; id++)
      fossil(doc, id);
    DatData data = (DatData)qsc.pageDat.spread.getModel();
    // These rows land at data rows 0 and 1, before the blank row 2.
    row(data, 35, 1, false);
    row(data, 3, 2, false);
    SpreadSheet dic = qsc.pageDic.spread;

    // The action toggles cross referencing; this first call turns it on.
    qsc.crossRefAction.doAction();
    assertTrue(qsc.crossRef.isEnabled());
    qsc.pageDat.spread.changeSelection(0, 2, false, false);
    assertEquals(34, dic.getSelectedRow());
    qsc.pageDat.spread.changeSelection(2, 2, false, false); //the blank row: no fossil
    assertEquals(34, dic.getSelectedRow());

    // A second call turns it off and renames the action.
    qsc.crossRefAction.doAction();
    assertEquals("Enable Cross Referencing", qsc.crossRefAction.getValue(javax.swing.Action.NAME));
    qsc.pageDat.spread.changeSelection(1, 2, false, false);
    // While it is off, selecting fossil 3's row leaves the dictionary on row 34.
    assertEquals(34, dic.getSelectedRow());
  }

  @Test
  public void counterCountsSectionsByItself() throws Exception {
    fossil(doc, 5);
    fossil(doc, 7);
    fossil(doc, 9);
    DatData first = ((SecData.SectionRow)doc.sec.rows.get(0)).datData;
    row(first, 5, 1, false);
    row(first, 5, 2, false);
    row(first, 7, 3, false);
    // Fossil 5 occurs in the first section, twice, and in B, so it counts 2 sections. Fossil 7
    // counts 1 and fossil 9 counts 0.
    row(section(doc, "B").datData, 5, 1, false);
    DicData.DicRow five = (DicData.DicRow)doc.dic.rows.get(0);
    DicData.DicRow seven = (DicData.DicRow)doc.dic.rows.get(1);
    // The counter runs in the background about once a second, so this waits up to five seconds for
    // the counts.
    for (int i = 0; i < 50 && (five.sections != 2 || seven.sections != 1); i++)
      Thread.sleep(100);
    assertEquals(2, five.sections);
    assertEquals(1, seven.sections);
    assertEquals(0, ((DicData.DicRow)doc.dic.rows.get(2)).sections);
  }

  @Test
  public void exitEndsTheProgramWithStatusZero() throws Exception {
    final int[] status = {-1};
    // A manager that allows everything except exit: it records the status and throws, so the test
    // JVM keeps running.
    System.setSecurityManager(new SecurityManager() {
      public void checkPermission(Permission p) {}

      public void checkExit(int s) {
        status[0] = s;
        throw new SecurityException("exit stopped by the test");
      }
    });
    try {
      qsc.actionPerformed(qsc.exitAction);
    } catch (SecurityException e) {
    } finally {
      System.setSecurityManager(null);
    }
    // The status is still -1 unless exit was called.
    assertEquals(0, status[0]);
  }
}
