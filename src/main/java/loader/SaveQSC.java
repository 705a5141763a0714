package loader;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.Iterator;
import java.util.Vector;

import gui.DatData;
import gui.DicData;
import gui.Document;
import gui.DupeChecker;
import gui.SecData;

/** Writes the program's own format: UTF-8, one tab-separated record a line. */
public class SaveQSC {

  public static void saveQSC(Document doc, String path) throws IOException {
    PrintWriter out = new PrintWriter(new OutputStreamWriter(new FileOutputStream(path), "UTF-8"));
    out.println("title\t" + doc.title);
    out.println("abundance\t" + doc.abundanceType);
    for (Iterator it = doc.dic.rows.iterator(); it.hasNext();) {
      DicData.DicRow fossil = (DicData.DicRow)it.next();
      if (fossil.id != 0)
        out.println("fossil\t" + fossil.id + "\t" + fossil.name);
    }
    for (Iterator it = doc.sec.iterator(); it.hasNext();) {
      SecData.SectionRow section = (SecData.SectionRow)it.next();
      DatData.DataRow[] data = rows(section);
      if (data == null)
        continue;
      out.println("section\t" + section.name);
      for (int i = 0; i < data.length; i++)
        out.println("row\t" + data[i].id + "\t" + DupeChecker.getDepth(data, i) + "\t"
                    + data[i].buddy + "\t" + data[i].abundance);
    }
    close(out);
  }

  /** Closes each, then throws when a write failed (a full disk): PrintWriter only records it. */
  static void close(PrintWriter... outs) throws IOException {
    for (int i = 0; i < outs.length; i++)
      outs[i].close();
    for (int i = 0; i < outs.length; i++)
      if (outs[i].checkError())
        throw new IOException("The file could not be written.");
  }

  /**
   * The section's complete rows, or null when it has none: the saves leave such sections out.
   * A buddy's depth (DupeChecker.getDepth) is then that of the saved event above it.
   */
  static DatData.DataRow[] rows(SecData.SectionRow section) {
    Vector complete = new Vector();
    for (Iterator it = section.datData.rows.iterator(); it.hasNext();) {
      DatData.DataRow row = (DatData.DataRow)it.next();
      if (!row.isIncomplete())
        complete.add(row);
    }
    if (complete.size() == 0)
      return null;
    return (DatData.DataRow[])complete.toArray(new DatData.DataRow[0]);
  }
}
