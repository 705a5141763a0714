/*
 * Table model for the list of sections: a single String column shows each SectionRow's name, and
 * each SectionRow owns its own DatData of rows. iterator walks the sections in table order, which
 * is the order the savers write them.
 */
package gui;

import java.util.Iterator;

/** The sections; each holds its own rows. */
public class SecData extends SpreadSheetTableModel {

  public static class SectionRow {
    public String name = "";
    public DatData datData = new DatData();

    public String getName() {
      return name;
    }
  }

  public SecData() {
    super(new String[] {"Section"}, new Class[] {String.class});
  }

  protected Object newRow() {
    return new SectionRow();
  }

  public Object getValueAt(int row, int column) {
    return ((SectionRow)rows.get(row)).name;
  }

  public void setValueAt(Object value, int row, int column) {
    ((SectionRow)rows.get(row)).name = value.toString();
    fireTableCellUpdated(row, column);
  }

  public Iterator iterator() {
    return rows.iterator();
  }
}
