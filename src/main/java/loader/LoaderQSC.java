/*
 * Reads the tab-separated records that SaveQSC writes, one per line, choosing what to do by the
 * text before the first tab. Title and abundance set document fields, and fossil records go into
 * the dictionary. A section record starts a new section, and the row records after it go into that
 * section. Everything goes in through add, so it lands before each model's trailing blank row.
 */
package loader;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

import gui.DatData;
import gui.DicData;
import gui.Document;
import gui.SecData;

/** Reads what SaveQSC writes into a cleared Document. */
public class LoaderQSC {

  public static void load(Document doc, String path) throws IOException {
    BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(path), "UTF-8"));
    SecData.SectionRow section = null;
    for (String line; (line = in.readLine()) != null;) {
      int tab = line.indexOf('\t');
      // Lines without a tab, including empty ones, are skipped.
      if (tab < 0)
        continue;
      String kind = line.substring(0, tab), rest = line.substring(tab + 1);
      if (kind.equals("title")) {
        doc.title = rest;
      } else if (kind.equals("abundance")) {
        doc.abundanceType = Integer.parseInt(rest);
      } else if (kind.equals("fossil")) {
        // A limit of 2 keeps any tabs that are part of the fossil name.
        String[] f = rest.split("\t", 2);
        DicData.DicRow fossil = new DicData.DicRow();
        fossil.id = Integer.parseInt(f[0]);
        fossil.name = f[1];
        doc.dic.add(fossil);
      } else if (kind.equals("section")) {
        section = new SecData.SectionRow();
        section.name = rest;
        doc.sec.add(section);
      } else if (kind.equals("row")) {
        String[] f = rest.split("\t");
        DatData.DataRow row = new DatData.DataRow();
        row.id = Integer.parseInt(f[0]);
        row.depth = Float.parseFloat(f[1]);
        row.buddy = f[2].equals("true");
        row.abundance = Float.parseFloat(f[3]);
        section.datData.add(row);
      }
    }
    in.close();
    doc.dic.fireTableDataChanged();
    doc.sec.fireTableDataChanged();
  }
}
