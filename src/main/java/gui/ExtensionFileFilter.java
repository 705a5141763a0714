/*
 * File-chooser filter that accepts every directory and any file whose name ends with one of the
 * added extensions, each matched with its own case rule.
 */
package gui;

import java.io.File;
import java.util.Vector;

import javax.swing.filechooser.FileFilter;

/** Accepts folders and the files that end in "." and one of its extensions. */
public class ExtensionFileFilter extends FileFilter {
  String description = "";
  Vector extensions = new Vector(); //each with its leading '.'
  /**
   * Parallel to extensions: entry i says whether extension i must match case exactly.
   */
  Vector caseSensitive = new Vector();

  public void setDescription(String description) {
    this.description = description;
  }

  public String getDescription() {
    return description;
  }

  public void addExtension(String ext, boolean caseSensitive) {
    extensions.add("." + ext);
    this.caseSensitive.add(Boolean.valueOf(caseSensitive));
  }

  public boolean accept(File f) {
    if (f.isDirectory())
      return true;
    String name = f.getName();
    for (int i = 0; i < extensions.size(); i++) {
      String ext = (String)extensions.get(i);
      boolean ignoreCase = !((Boolean)caseSensitive.get(i)).booleanValue();
      // Compares only the last ext.length() characters of the name, so with ".qsc" the name
      // "a.qsc" matches, but "aqsc" and "a.qsc.txt" do not.
      if (name.regionMatches(ignoreCase, name.length() - ext.length(), ext, 0, ext.length()))
        return true;
    }
    return false;
  }
}
