package gui;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JOptionPane;

/* An unambitious little class,
   but for all that somewhat usefull.
   RASC, with which our data may be saved,
   has the distressing habit of crashing if
   it encounters duplicate fossils,
   so we should detect these.
*/
public class DupeChecker {
  /* shouldSave pops a confirmation dialog box with
     some useful information in it. The return
     value indicates whether or not the user wishes to continue
     ahead with saving the Document doc, knowing quite well
     that RASC may crash on it.
  */
  public static boolean shouldSave(Document doc) {
    // Only sections' own rows are compared, so the same ID in two different sections is never
    // reported.
    List dupes = findDupes(doc); //find the dupes

    if(dupes.size() != 0) {
      String dupeS = ""; //construct a String message
      Iterator dupeIter = dupes.iterator();
      // At most ten duplicates are listed; "..." is added only when more remain after those ten.
      for(int i=0; dupeIter.hasNext() && i < 10; i++)
        dupeS += dupeIter.next()+"\r\n";
      if(dupeIter.hasNext())
        dupeS += "...";

      String[] options = {"Save anyway", "Cancel"};  
      // The result is the chosen index into options (0 is "Save anyway", 1 is "Cancel") or
      // CLOSED_OPTION. Cancel is the default button.
      int option = JOptionPane.showOptionDialog(
        null,
        "There are some duplicate fossils in some sections. RASC may crash on this:\r\n"+dupeS,
        "ERROR",
        JOptionPane.DEFAULT_OPTION,
        JOptionPane.ERROR_MESSAGE,
        null,
        options,
        options[1]);

      // Closing the dialog counts as cancelling, so only an explicit "Save anyway" proceeds.
      if(option == 1 || option == JOptionPane.CLOSED_OPTION)
        return false;
    }
    return true;
  }
  
  //Data structure for storing dupelicates
  protected static class Dupe {
    DatData.DataRow dupe, orig; //refers back to the rows in Tables
    SecData.SectionRow section;
    float dupeDepth, origDepth;

    public Dupe(DatData.DataRow dupe, float dupeDepth, DatData.DataRow orig,
                float origDepth, SecData.SectionRow section) {
      this.dupe = dupe;
      this.orig = orig;
      this.section = section;
      this.dupeDepth = dupeDepth;
      this.origDepth = origDepth;
    }

    public String toString() { //used by the above shouldSave method
      return section.getName()+": "+dupe.getID()+" at depth "+dupeDepth+" first appears at depth "+origDepth;
    }
  }

  //Constructs a List of Dupes by checking the given Document doc.
  protected static List findDupes(Document doc) {
    List ret = new Vector();
    for(Iterator secIter = doc.sec.iterator(); secIter.hasNext();) {
      SecData.SectionRow section = (SecData.SectionRow)secIter.next();
      DatData.DataRow[] data = new DatData.DataRow[0];
      data = (DatData.DataRow[])section.datData.getDataArray(data);

      for(int i=0; i < data.length; i++) {
        // Incomplete rows are skipped on both sides of the comparison.
        if(data[i].isIncomplete()) continue; //don't check incompletes
        int id = data[i].getID();

        // Each pair is reported once, so an ID appearing three times gives three Dupes: (1st,2nd),
        // (1st,3rd) and (2nd,3rd).
        for(int j = i+1; j < data.length; j++) {
          if(data[j].isIncomplete()) continue;
          if(data[j].getID() == id) //match!
            ret.add(new Dupe(data[j], getDepth(data, j), //long constructor
                             data[i], getDepth(data, i),
                             section));
        }
      }
    }
    return ret;
  }

  //Gets the depth of the row, taking buddyism into account.
  //the array must be a list in increasing depth order.
  public static float getDepth(DatData.DataRow[] data, int i) {
    // A buddy row takes the depth of the nearest earlier non-buddy row. With depths 10, buddy,
    // buddy, index 2 gives 10. If no earlier row is a non-buddy, it gives 0.
    DatData.DataRow row = data[i];
    if(row.getBuddy()) { //need to seek back to first buddy
      for(; i >= 0; i--)
        if(!data[i].getBuddy())
          return data[i].getDepth();
      return 0; //can't find it, must be 0.
    } else
      return row.getDepth();
  }
}
