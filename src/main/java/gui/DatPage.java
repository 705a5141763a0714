package gui;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumn;

/** The rows of the section selected on the section page. */
public class DatPage extends JPanel {
  SpreadSheet spread;
  CrossReferencer crossRef; //set by QSCreator
  Document doc;

  public DatPage(Document doc) {
    super(new BorderLayout());
    this.doc = doc;
    spread = new SpreadSheet(((SecData.SectionRow)doc.sec.rows.get(0)).datData);
    spread.setDefaultEditor(Integer.class, new NumberTableCellEditor(5, 0, false));
    spread.setDefaultEditor(Float.class, new NumberTableCellEditor(8, 2, true));
    spread.enableRowInsertRemove();
    spread.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
      public void valueChanged(ListSelectionEvent e) {
        if (!e.getValueIsAdjusting() && crossRef != null)
          crossRef.rowSelected(spread.getSelectedRow());
      }
    });
    add(spread.getScrollPane(), BorderLayout.CENTER);
  }

  public void showSection(SecData.SectionRow section) {
    spread.setDataModel(section.datData);
    updatedAbundanceType(); //setModel rebuilt the columns
  }

  public void updatedAbundanceType() {
    TableColumn column = spread.getColumnModel().getColumn(3);
    column.setHeaderValue(Document.ABUNDANCE_TYPES[doc.abundanceType]);
    if (doc.abundanceType == 0)
      column.setCellEditor(new NumberTableCellEditor(6, 0, false));
    else
      column.setCellEditor(new NumberTableCellEditor(6, 2, false));
    spread.getTableHeader().repaint();
  }

  public int getTableWidth() {
    return spread.getPreferredSize().width;
  }

  /** resetViews calls this after Open: show the first section of the loaded document. */
  public void updateUI() {
    super.updateUI();
    if (doc != null) //JPanel's constructor calls this before doc is set
      showSection((SecData.SectionRow)doc.sec.rows.get(0));
  }
}
