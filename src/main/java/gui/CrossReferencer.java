package gui;

/** When enabled, selecting a data row selects its fossil in the dictionary. */
public class CrossReferencer {
  SpreadSheet datSheet, dicSheet;
  DicData dicData;
  boolean enabled;

  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

  public boolean isEnabled() {
    return enabled;
  }

  /** Called by the data page when its selected row changes. */
  public void rowSelected(int row) {
    if (!enabled || row < 0)
      return;
    DatData.DataRow data = (DatData.DataRow)datSheet.dm.rows.get(row);
    int dicRow = dicData.indexOf(data.getID());
    if (!data.isIncomplete() && dicRow >= 0)
      dicSheet.changeSelection(dicRow, 0, false, false); //also scrolls it into view
  }
}
