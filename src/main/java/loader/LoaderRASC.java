/*
 * Reads a RASC .dat file: a title line, then pairs of lines giving a section name and its
 * whitespace-separated event IDs. A negative ID marks a buddy and is stored as its absolute value.
 * Depths come from the .DEP file when it exists, with one line per section. Dictionary entries
 * come from the .DIC file, one "<id> <name>" per line, when that file exists.
 */
package loader;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import gui.DatData;
import gui.DicData;
import gui.Document;
import gui.SecData;

/** Reads the RASC files that SaveRASC writes; the .DIC and .DEP when they are there. */
public class LoaderRASC {

  public static void load(Document doc, String path) throws IOException {
    // Drops the last four characters, the dot and extension, so "data.dat" gives "data" for
    // finding the .DEP and .DIC files.
    String base = path.substring(0, path.length() - 4);
    BufferedReader dat = new BufferedReader(new FileReader(path));
    BufferedReader dep = null;
    if (new File(base + ".DEP").exists())
      dep = new BufferedReader(new FileReader(base + ".DEP"));

    doc.title = dat.readLine();
    for (String name; (name = dat.readLine()) != null;) {
      SecData.SectionRow section = new SecData.SectionRow();
      section.name = name;
      String[] ids = dat.readLine().trim().split("\\s+");
      String[] depths = dep == null ? null : dep.readLine().trim().split("\\s+");
      for (int i = 0; i < ids.length; i++) {
        DatData.DataRow row = new DatData.DataRow();
        int id = Integer.parseInt(ids[i]);
        row.id = Math.abs(id);
        row.buddy = id < 0; //same level as the event before it
        // Depth i pairs with ID i of the same section, so each .DEP line must list its depths in
        // the same order as the IDs.
        if (depths != null)
          row.depth = Float.parseFloat(depths[i]);
        section.datData.add(row);
      }
      doc.sec.add(section);
    }
    dat.close();
    if (dep != null)
      dep.close();

    if (new File(base + ".DIC").exists()) {
      BufferedReader dic = new BufferedReader(new FileReader(base + ".DIC"));
      for (String line; (line = dic.readLine()) != null;) {
        String[] f = line.trim().split(" ", 2);
        DicData.DicRow fossil = new DicData.DicRow();
        fossil.id = Integer.parseInt(f[0]);
        fossil.name = f.length > 1 ? f[1] : "";
        doc.dic.add(fossil);
      }
      dic.close();
    }
    doc.dic.fireTableDataChanged();
    doc.sec.fireTableDataChanged();
  }
}
