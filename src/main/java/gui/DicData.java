package gui;

/** The fossil dictionary: ID, name, and the number of sections the fossil occurs in. */
public class DicData extends SpreadSheetTableModel {
  static final String[] COLUMNS = {"ID", "Name", "Sections"};
  static final Class[] CLASSES = {Integer.class, String.class, Integer.class};

  public static class DicRow {
    public int id;
    public String name = "";
    public int sections; //set by DictionaryCounter
  }

  public DicData() {
    super(COLUMNS, CLASSES);
  }

  protected Object newRow() {
    return new DicRow();
  }

  public boolean isCellEditable(int row, int column) {
    return column < 2; //Sections is counted
  }

  public Object getValueAt(int r, int column) {
    DicRow row = (DicRow)rows.get(r);
    switch (column) {
      case 0: return row.id == 0 ? null : Integer.valueOf(row.id);
      case 1: return row.name;
      default: return Integer.valueOf(row.sections);
    }
  }

  public void setValueAt(Object value, int r, int column) {
    DicRow row = (DicRow)rows.get(r);
    if (column == 0)
      row.id = (int)toFloat(value);
    else
      row.name = value.toString();
    fireTableCellUpdated(r, column);
  }

  /** The index of the row with this ID, or -1. */
  public int indexOf(int id) {
    for (int i = 0; i < rows.size(); i++)
      if (((DicRow)rows.get(i)).id == id)
        return i;
    return -1;
  }
}
