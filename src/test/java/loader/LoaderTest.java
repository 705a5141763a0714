/*
 * Round-trips one sample document through the QSC, RASC, CONOP and LST savers and compares each
 * written file with expected text. The QSC and RASC files are then fed back to their loaders.
 * sample() builds the document with the fossil() and section() helpers. rows() flattens any
 * document's complete rows into text, so a loaded copy can be compared with a fresh sample. The
 * RASC refusal test runs its save on a second thread, because that save waits on a message pane
 * the test must close.
 */
package loader;

import static org.junit.Assert.*;

import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Iterator;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import gui.DatData;
import gui.DicData;
import gui.Document;
import gui.QSCreatorTest;
import gui.SecData;

/** The files each save writes, and what the loaders make of them. */
public class LoaderTest {
  /**
   * JUnit gives each test a new empty folder and deletes it afterwards, which is why the refusal
   * test can expect zero files.
   */
  @Rule
  public TemporaryFolder dir = new TemporaryFolder();

  /**
   * Two sections, the first with a buddy (typed depth 99, level depth 10) and an incomplete row,
   * and a third section with no complete row.
   */
  static Document sample() {
    Document doc = new Document(null);
    doc.title = "Trip";
    doc.abundanceType = 1;
    fossil(doc, 5, "Alpha");
    fossil(doc, 7, "Beta gamma");
    fossil(doc, 9, "Delta");
    // The row with id 0 appears in no saved file and in no rows() output. The buddy row's typed
    // depth 99 is written as 10.0, the depth of the row before it.
    section(doc, "North", new float[][] {{5, 10, 0, 12.5f}, {0, 15, 0, 1}, {7, 99, 1, 3}, {9, 20.5f, 0, 0}});
    section(doc, "South", new float[][] {{9, -3, 0, 2.25f}, {5, 4, 0, 1}});
    ((SecData.SectionRow)doc.sec.rows.get(2)).name = "Empty";
    return doc;
  }

  static void fossil(Document doc, int id, String name) {
    DicData.DicRow fossil = new DicData.DicRow();
    fossil.id = id;
    fossil.name = name;
    doc.dic.add(fossil);
  }

  /** Rows of {id, depth, buddy (1), abundance}. */
  static void section(Document doc, String name, float[][] rows) {
    SecData.SectionRow section = new SecData.SectionRow();
    section.name = name;
    for (int i = 0; i < rows.length; i++) {
      DatData.DataRow row = new DatData.DataRow();
      row.id = (int)rows[i][0];
      row.depth = rows[i][1];
      // Any third-column value other than exactly 1 means no buddy.
      row.buddy = rows[i][2] == 1;
      row.abundance = rows[i][3];
      section.datData.add(row);
    }
    doc.sec.add(section);
  }

  String read(String path) throws Exception {
    // Reads the whole file as UTF-8 so it can be compared with expected strings exactly.
    return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
  }

  /** Each complete row as "section: id depth buddy abundance". */
  static String rows(Document doc) {
    String s = "";
    for (Iterator it = doc.sec.iterator(); it.hasNext();) {
      SecData.SectionRow section = (SecData.SectionRow)it.next();
      for (Iterator r = section.datData.rows.iterator(); r.hasNext();) {
        DatData.DataRow row = (DatData.DataRow)r.next();
        // Skipping incomplete rows matches what the savers drop. Depths and abundances print as
        // floats, so 10 becomes 10.0.
        if (!row.isIncomplete())
          s += section.name + ": " + row.id + " " + row.depth + " " + row.buddy + " " + row.abundance + "\n";
      }
    }
    return s;
  }

  @Test
  public void qscSavesAndLoadsTheSameDocument() throws Exception {
    String path = dir.getRoot() + "/a.qsc";
    SaveQSC.saveQSC(sample(), path);
    assertEquals("title\tTrip\nabundance\t1\nfossil\t5\tAlpha\nfossil\t7\tBeta gamma\nfossil\t9\tDelta\n"
                 + "section\tNorth\nrow\t5\t10.0\tfalse\t12.5\nrow\t7\t10.0\ttrue\t3.0\nrow\t9\t20.5\tfalse\t0.0\n"
                 + "section\tSouth\nrow\t9\t-3.0\tfalse\t2.25\nrow\t5\t4.0\tfalse\t1.0\n", read(path));

    Document doc = new Document(null);
    LoaderQSC.load(doc, path);
    assertEquals("Trip", doc.title);
    assertEquals(1, doc.abundanceType);
    assertEquals("Beta gamma", ((DicData.DicRow)doc.dic.rows.get(1)).name);
    assertEquals(4, doc.dic.getRowCount()); //and the blank row
    assertEquals(3, doc.sec.getRowCount());
    // The only change a QSC round trip makes is the buddy's depth, where 99.0 becomes the 10.0 of
    // the row it follows.
    assertEquals(rows(sample()).replace("99.0", "10.0"), rows(doc));

    try {
      // On Linux every write to /dev/full fails for lack of space, so saveQSC must surface that as
      // an IOException instead of returning normally.
      SaveQSC.saveQSC(doc, "/dev/full");
      fail("a full disk is not a save");
    } catch (IOException e) {
    }
  }

  @Test
  public void rascSavesAndLoadsSectionsDepthsAndBuddies() throws Exception {
    String path = dir.getRoot() + "/r.DAT";
    assertTrue(SaveRASC.saveRASC(sample(), path));
    String base = dir.getRoot() + "/r";
    // Buddy fossil 7 is written as -7 in its section's id list, while the incomplete row and the
    // empty section are absent.
    assertEquals("Trip\nNorth\n5 -7 9\nSouth\n9 5\n", read(path));
    assertEquals("10.0 10.0 20.5\n-3.0 4.0\n", read(base + ".DEP"));
    assertEquals("5 Alpha\n7 Beta gamma\n9 Delta\n", read(base + ".DIC"));

    Document doc = new Document(null);
    LoaderRASC.load(doc, path);
    assertEquals("Trip", doc.title);
    assertEquals(4, doc.dic.getRowCount());
    assertEquals("Beta gamma", ((DicData.DicRow)doc.dic.rows.get(1)).name);
    // RASC files hold no abundance, so every loaded row has 0.0.
    assertEquals("North: 5 10.0 false 0.0\nNorth: 7 10.0 true 0.0\nNorth: 9 20.5 false 0.0\n"
                 + "South: 9 -3.0 false 0.0\nSouth: 5 4.0 false 0.0\n", rows(doc));

    new File(base + ".DEP").delete(); //depths are optional
    doc = new Document(null);
    LoaderRASC.load(doc, path);
    // Without the .DEP file, the first South row loads with depth 0.
    assertEquals(0, ((DatData.DataRow)((SecData.SectionRow)doc.sec.rows.get(1)).datData.rows.get(0)).depth, 0);
  }

  @Test
  public void rascRefusesFossilsMissingFromTheDictionary() throws Exception {
    final Document doc = sample();
    doc.dic.removeRows(new int[] {1}); //fossil 7
    final String path = dir.getRoot() + "/r.DAT";
    final boolean[] saved = {true};
    Thread save = new Thread() {
      public void run() {
        try {
          // Runs off the test thread because the call does not return until the pane it shows is
          // closed.
          saved[0] = SaveRASC.saveRASC(doc, path);
        } catch (Exception e) {
          throw new RuntimeException(e);
        }
      }
    };
    save.start();
    JOptionPane pane = (JOptionPane)QSCreatorTest.shown(JOptionPane.class);
    assertEquals("These fossils are not in the dictionary: [7]", pane.getMessage());
    final Window shown = SwingUtilities.getWindowAncestor(pane);
    // Disposing on the event thread closes the pane and lets the save thread finish.
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        shown.dispose();
      }
    });
    // The five-second bound keeps a save that never returns from hanging the test run.
    save.join(5000);
    assertFalse(saved[0]);
    // A missing fossil must leave no .DAT, .DEP or .DIC file behind.
    assertEquals(0, dir.getRoot().list().length);
  }

  @Test
  public void conopWritesEventsLevelsAndNames() throws Exception {
    String path = dir.getRoot() + "/c.dat";
    SaveCONOP.saveCONOP(sample(), path);
    // Each line has the fossil id, a 2, the section number from 1, the depth, and a level that
    // starts at 1 per section and rises when depth changes. For example, North's depths 10.0,
    // 10.0, 20.5 give levels 1, 1, 2.
    assertEquals("5 2 1 10.0 1 1 1\n7 2 1 10.0 1 1 1\n9 2 1 20.5 2 1 1\n"
                 + "9 2 2 -3.0 1 1 1\n5 2 2 4.0 2 1 1\n", read(path));
    assertEquals("5 Alpha\n7 Beta gamma\n9 Delta\n", read(dir.getRoot() + "/c.EVT"));
    // Sections are numbered from 1 in order, and the empty third section gets no line.
    assertEquals("1 North\n2 South\n", read(dir.getRoot() + "/c.SCT"));
  }

  @Test
  public void listIsReadable() throws Exception {
    String path = dir.getRoot() + "/l.lst";
    Document doc = sample();
    // Fossil 3 is in the dictionary but used by no row, so it does not appear in the list.
    fossil(doc, 3, "Unused");
    ((DatData.DataRow)((SecData.SectionRow)doc.sec.rows.get(1)).datData.rows.get(0)).id = 4; //not in the dictionary
    SaveLST.saveLST(doc, path);
    // Abundance type 1 prints as Percent, and id 4, which has no dictionary entry, gets an empty
    // name column.
    assertEquals("Title: Trip\nAbundance type: Percent\n\nSection: North\nDepth\tID\tName\tAbundance\n"
                 + "10.0\t5\tAlpha\t12.5\n10.0\t7\tBeta gamma\t3.0\n20.5\t9\tDelta\t0.0\n"
                 + "\nSection: South\nDepth\tID\tName\tAbundance\n-3.0\t4\t\t2.25\n4.0\t5\tAlpha\t1.0\n",
                 read(path));
  }
}
