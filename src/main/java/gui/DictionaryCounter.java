package gui;

import javax.swing.SwingUtilities;

/**
 * Counts, about once a second, in how many sections each fossil of the dictionary occurs.
 */
public class DictionaryCounter extends Thread {
  Document doc;

  public DictionaryCounter(Document doc) {
    this.doc = doc;
    setDaemon(true);
  }

  public void run() {
    try {
      while (true) {
        SwingUtilities.invokeLater(new Runnable() {
          public void run() {
            count();
          }
        });
        sleep(1000);
      }
    } catch (InterruptedException e) {
    }
  }

  void count() {
    DatData.DataRow[][] sections = new DatData.DataRow[doc.sec.getRowCount()][];
    for (int s = 0; s < sections.length; s++)
      sections[s] = (DatData.DataRow[])((SecData.SectionRow)doc.sec.rows.get(s)).datData
                      .getDataArray(new DatData.DataRow[0]);
    for (int r = 0; r < doc.dic.rows.size(); r++) {
      DicData.DicRow fossil = (DicData.DicRow)doc.dic.rows.get(r);
      int n = 0;
      for (int s = 0; s < sections.length; s++) {
        DatData.DataRow[] data = sections[s];
        for (int i = 0; i < data.length; i++)
          if (!data[i].isIncomplete() && data[i].getID() == fossil.id) {
            n++;
            break;
          }
      }
      // Only a rows-updated event: a data-changed one would drop the user's edit and selection.
      if (n != fossil.sections) {
        fossil.sections = n;
        doc.dic.fireTableRowsUpdated(r, r);
      }
    }
  }
}
