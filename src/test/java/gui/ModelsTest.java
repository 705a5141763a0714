/*
 * JUnit tests of the table models, the duplicate finder and the file filter, run without showing
 * any window. They pin down the one-row minimum, where inserted and loaded rows go, how cell text
 * is parsed and shown, and the extension rules.
 */
package gui;

import static org.junit.Assert.*;

import java.io.File;
import java.util.List;

import org.junit.Test;

/** The rules the sheets, the duplicate check and the file filter rest on. */
public class ModelsTest {

  @Test
  public void sheetsInsertRemoveAndRefuseToEmpty() {
    DatData data = new DatData();
    assertEquals(1, data.getRowCount());
    DatData.DataRow kept = (DatData.DataRow)data.rows.get(0);
    kept.id = 9;
    // Two blank rows are inserted at index 0, pushing the original row to index 2.
    assertNull(data.addRows(2, 0));
    assertEquals(3, data.getRowCount());
    assertSame(kept, data.rows.get(2));

    // Removing all three rows is refused with a message, and every row stays.
    assertNotNull(data.removeRows(new int[] {0, 1, 2}));
    assertEquals(3, data.getRowCount());
    assertNull(data.removeRows(new int[] {0, 1}));
    assertEquals(1, data.getRowCount());
    assertSame(kept, data.rows.get(0));

    DatData.DataRow loaded = new DatData.DataRow();
    data.add(loaded); //before the last row
    // Only kept remained, so add inserts before it, at index 0.
    assertSame(loaded, data.rows.get(0));
    data.clear();
    assertEquals(1, data.getRowCount());
    // clear replaces every row with one new blank row, so kept is gone.
    assertNotSame(kept, data.rows.get(0));
  }

  @Test
  public void cellsTakeTheEditorsText() {
    DatData data = new DatData();
    assertNull(data.getValueAt(0, 2)); //no ID yet shows empty
    data.setValueAt("-3.25", 0, 0);
    data.setValueAt("12", 0, 2);
    // Empty text stores 0 through toFloat.
    data.setValueAt("", 0, 3);
    data.setValueAt(Boolean.TRUE, 0, 1);
    DatData.DataRow row = (DatData.DataRow)data.rows.get(0);
    assertEquals(-3.25f, row.depth, 0);
    assertEquals(12, row.id);
    assertEquals(0, row.abundance, 0);
    assertTrue(row.buddy);
    assertEquals("12", data.getValueAt(0, 2).toString());
    assertEquals("0", data.getValueAt(0, 3).toString()); //a count editor takes no '.'
  }

  @Test
  public void dupesAreFoundWithinASectionOnly() {
    Document doc = new Document(null);
    DatData a = ((SecData.SectionRow)doc.sec.rows.get(0)).datData;
    ((SecData.SectionRow)doc.sec.rows.get(0)).name = "A";
    QSCreatorTest.row(a, 5, 10, false);
    QSCreatorTest.row(a, 0, 11, false); //incomplete
    QSCreatorTest.row(a, 6, 12, false);
    QSCreatorTest.row(a, 5, 99, true); //buddy: depth 12
    QSCreatorTest.row(QSCreatorTest.section(doc, "B").datData, 6, 1, false);

    // ID 5 occurs in A at depth 10 and again as the buddy at 12, which is one duplicate. ID 6
    // occurs once in A and once in B, which is not a duplicate. The incomplete row is ignored.
    List dupes = DupeChecker.findDupes(doc);
    assertEquals(1, dupes.size());
    assertEquals("A: 5 at depth 12.0 first appears at depth 10.0", dupes.get(0).toString());
  }

  @Test
  public void filterAcceptsFoldersAndItsExtensions() {
    ExtensionFileFilter any = new ExtensionFileFilter();
    any.addExtension("qsc", false);
    ExtensionFileFilter exact = new ExtensionFileFilter();
    exact.addExtension("dat", true);
    assertTrue(any.accept(new File("a.qsc")));
    assertTrue(any.accept(new File("A.QSC")));
    // Without the dot, "aqsc" does not end in ".qsc".
    assertFalse(any.accept(new File("aqsc")));
    assertFalse(any.accept(new File("a.qsc.txt")));
    assertTrue(exact.accept(new File("x.dat")));
    assertFalse(exact.accept(new File("x.DAT")));
    // A directory is accepted whatever its name.
    assertTrue(exact.accept(new File(System.getProperty("java.io.tmpdir"))));
  }
}
