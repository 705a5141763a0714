/*
 * Table model for one section's rows, mapping the four columns onto the fields of each DataRow.
 * Cell values arrive as the editors' text and are parsed with toFloat, so an empty cell stores 0.
 * Numbers are returned through number, so whole values show without a trailing '.0'.
 */
package gui;

/**
 * The rows of one section: depth, buddy (same level as the row above), fossil ID, abundance.
 */
public class DatData extends SpreadSheetTableModel {
  static final String[] COLUMNS = {"Depth", "Buddy", "ID", "Abundance"};
  static final Class[] CLASSES = {Float.class, Boolean.class, Integer.class, Float.class};

  public static class DataRow {
    public int id; //0 until entered
    public float depth, abundance;
    public boolean buddy;

    public int getID() {
      return id;
    }

    public float getDepth() {
      return depth;
    }

    public boolean getBuddy() {
      return buddy;
    }

    public boolean isIncomplete() {
      return id == 0;
    }
  }

  public DatData() {
    super(COLUMNS, CLASSES);
  }

  protected Object newRow() {
    return new DataRow();
  }

  public Object getValueAt(int r, int column) {
    DataRow row = (DataRow)rows.get(r);
    switch (column) {
      case 0: return number(row.depth);
      case 1: return Boolean.valueOf(row.buddy);
      // An ID of 0 means not entered yet, so the cell shows empty rather than 0.
      case 2: return row.id == 0 ? null : Integer.valueOf(row.id);
      default: return number(row.abundance);
    }
  }

  public void setValueAt(Object value, int r, int column) {
    DataRow row = (DataRow)rows.get(r);
    switch (column) {
      case 0: row.depth = toFloat(value); break;
      case 1: row.buddy = ((Boolean)value).booleanValue(); break;
      // The ID is parsed as a float and truncated, so "12" stores 12 and empty text stores 0,
      // which marks the row incomplete again.
      case 2: row.id = (int)toFloat(value); break;
      default: row.abundance = toFloat(value);
    }
    fireTableCellUpdated(r, column);
  }

  public Object[] getDataArray(Object[] a) {
    return rows.toArray(a);
  }
}
