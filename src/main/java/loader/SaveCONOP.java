package loader;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Iterator;

import gui.DatData;
import gui.Document;
import gui.DupeChecker;
import gui.SecData;

/**
 * Writes the CONOP data files: the .dat with a line per event, the .EVT event names and the
 * .SCT section names beside it.
 */
public class SaveCONOP {

  public static void saveCONOP(Document doc, String path) throws IOException {
    String base = path.substring(0, path.length() - 4);
    PrintWriter dat = new PrintWriter(new FileWriter(path));
    PrintWriter sct = new PrintWriter(new FileWriter(base + ".SCT"));
    PrintWriter evt = new PrintWriter(new FileWriter(base + ".EVT"));
    int number = 0;
    for (Iterator it = doc.sec.iterator(); it.hasNext();) {
      SecData.SectionRow section = (SecData.SectionRow)it.next();
      DatData.DataRow[] data = SaveQSC.rows(section);
      if (data == null)
        continue;
      number++;
      sct.println(number + " " + section.name);
      int level = 0;
      for (int i = 0; i < data.length; i++) {
        if (!data[i].buddy || level == 0) //a buddy shares its level
          level++;
        // event, type 2 (highest occurrence), section, depth, level, the two move weights
        dat.println(data[i].id + " 2 " + number + " " + DupeChecker.getDepth(data, i) + " "
                    + level + " 1 1");
      }
    }
    SaveRASC.dictionary(doc, evt);
    SaveQSC.close(dat, sct, evt);
  }
}
