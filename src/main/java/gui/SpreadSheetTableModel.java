package gui;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;

/**
 * The model behind a SpreadSheet. It always holds at least one row, since SpreadSheet inserts
 * only before a selected row.
 */
public abstract class SpreadSheetTableModel extends AbstractTableModel {
  public Vector rows = new Vector();
  String[] columns;
  Class[] classes;

  public SpreadSheetTableModel(String[] columns, Class[] classes) {
    this.columns = columns;
    this.classes = classes;
    rows.add(newRow());
  }

  /** A blank row. */
  protected abstract Object newRow();

  public int getColumnCount() {
    return columns.length;
  }

  public String getColumnName(int column) {
    return columns[column];
  }

  public Class getColumnClass(int column) {
    return classes[column];
  }

  public int getRowCount() {
    return rows.size();
  }

  public boolean isCellEditable(int row, int column) {
    return true;
  }

  /** null lets SpreadSheet use JTable's class-based renderer. */
  public TableCellRenderer getTableCellRenderer(int row, int column) {
    return null;
  }

  public String addRows(int count, int at) {
    for (int i = 0; i < count; i++)
      rows.add(at, newRow());
    fireTableRowsInserted(at, at + count - 1);
    return null;
  }

  /** The rows must be in increasing order, as JTable.getSelectedRows gives them. */
  public String removeRows(int[] sel) {
    if (sel.length >= rows.size())
      return "At least one row must remain.";
    for (int i = sel.length - 1; i >= 0; i--) { //from the end, so the others keep their index
      rows.remove(sel[i]);
      fireTableRowsDeleted(sel[i], sel[i]);
    }
    return null;
  }

  /** Used by the loaders: the row goes before the last, blank one. */
  public void add(Object row) {
    int at = rows.size() - 1;
    rows.add(at, row);
    fireTableRowsInserted(at, at);
  }

  public void clear() {
    rows.clear();
    rows.add(newRow());
    fireTableDataChanged();
  }

  /** Cell editors hand in their text; empty text means 0. */
  static float toFloat(Object value) {
    String s = value.toString().trim();
    return s.length() == 0 ? 0 : Float.parseFloat(s);
  }

  /** A whole number shows without ".0", so a count editor, which takes no '.', can edit it. */
  static Object number(float f) {
    if (f == (int)f)
      return Integer.valueOf((int)f);
    return Float.valueOf(f);
  }
}
