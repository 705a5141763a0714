/*
 * Writes a plain-text listing: title and abundance type first. Then, for each section with
 * complete rows, it writes a header and one tab-separated line per row. Depths come from
 * DupeChecker.getDepth and names are looked up in the dictionary.
 */
package loader;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Iterator;

import gui.DatData;
import gui.DicData;
import gui.Document;
import gui.DupeChecker;
import gui.SecData;

/** Writes a human-readable list of the document. */
public class SaveLST {

  public static void saveLST(Document doc, String path) throws IOException {
    PrintWriter out = new PrintWriter(new FileWriter(path));
    out.println("Title: " + doc.title);
    out.println("Abundance type: " + Document.ABUNDANCE_TYPES[doc.abundanceType]);
    for (Iterator it = doc.sec.iterator(); it.hasNext();) {
      SecData.SectionRow section = (SecData.SectionRow)it.next();
      DatData.DataRow[] data = SaveQSC.rows(section);
      if (data == null)
        continue;
      out.println();
      out.println("Section: " + section.name);
      out.println("Depth\tID\tName\tAbundance");
      for (int i = 0; i < data.length; i++) {
        int d = doc.dic.indexOf(data[i].id);
        // An ID missing from the dictionary gets an empty name instead of stopping the listing.
        String name = d < 0 ? "" : ((DicData.DicRow)doc.dic.rows.get(d)).name;
        out.println(DupeChecker.getDepth(data, i) + "\t" + data[i].id + "\t" + name + "\t"
                    + data[i].abundance);
      }
    }
    // SaveQSC.close turns a write error that PrintWriter recorded into an IOException.
    SaveQSC.close(out);
  }
}
