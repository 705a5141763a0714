package loader;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JOptionPane;

import gui.DatData;
import gui.DicData;
import gui.Document;
import gui.DupeChecker;
import gui.SecData;

/**
 * Writes the RASC data files: the .dat (title, then per section its name and its event IDs, a
 * buddy's negative), the .DIC dictionary and the .DEP depths beside it.
 */
public class SaveRASC {

  /** Refuses, and writes nothing, when a fossil is missing from the dictionary. */
  public static boolean saveRASC(Document doc, String path) throws IOException {
    Vector missing = new Vector();
    for (Iterator it = doc.sec.iterator(); it.hasNext();) {
      DatData.DataRow[] data = SaveQSC.rows((SecData.SectionRow)it.next());
      for (int i = 0; data != null && i < data.length; i++) {
        Integer id = Integer.valueOf(data[i].id);
        if (doc.dic.indexOf(data[i].id) < 0 && !missing.contains(id))
          missing.add(id);
      }
    }
    if (missing.size() > 0) {
      JOptionPane.showMessageDialog(null,
        "These fossils are not in the dictionary: " + missing,
        "Error saving RASC",
        JOptionPane.ERROR_MESSAGE);
      return false;
    }

    String base = path.substring(0, path.length() - 4);
    PrintWriter dat = new PrintWriter(new FileWriter(path));
    PrintWriter dep = new PrintWriter(new FileWriter(base + ".DEP"));
    PrintWriter dic = new PrintWriter(new FileWriter(base + ".DIC"));
    dat.println(doc.title);
    for (Iterator it = doc.sec.iterator(); it.hasNext();) {
      SecData.SectionRow section = (SecData.SectionRow)it.next();
      DatData.DataRow[] data = SaveQSC.rows(section);
      if (data == null)
        continue;
      String ids = "", depths = "";
      for (int i = 0; i < data.length; i++) {
        ids += " " + (data[i].buddy ? -data[i].id : data[i].id);
        depths += " " + DupeChecker.getDepth(data, i);
      }
      dat.println(section.name);
      dat.println(ids.substring(1));
      dep.println(depths.substring(1));
    }
    dictionary(doc, dic);
    SaveQSC.close(dat, dep, dic);
    return true;
  }

  /** "<id> <name>" a line, for each dictionary entry with an ID (also CONOP's .EVT). */
  static void dictionary(Document doc, PrintWriter out) {
    for (Iterator it = doc.dic.rows.iterator(); it.hasNext();) {
      DicData.DicRow fossil = (DicData.DicRow)it.next();
      if (fossil.id != 0)
        out.println(fossil.id + " " + fossil.name);
    }
  }
}
