/*
 * Shows the section list in a SpreadSheet with row insert and remove. When the selection settles
 * on a row, that section is handed to the document's data page.
 */
package gui;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/** The sections; selecting one shows its rows on the data page. */
public class SecPage extends JPanel {
  SpreadSheet spread;

  public SecPage(final Document doc) {
    super(new BorderLayout());
    spread = new SpreadSheet(doc.sec);
    spread.enableRowInsertRemove();
    spread.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
      public void valueChanged(ListSelectionEvent e) {
        int row = spread.getSelectedRow();
        // Adjusting events and an empty selection (-1) are skipped. doc.datPage must already be
        // set through Document.setDatPage when a row is selected.
        if (!e.getValueIsAdjusting() && row >= 0)
          doc.datPage.showSection((SecData.SectionRow)doc.sec.rows.get(row));
      }
    });
    add(spread.getScrollPane(), BorderLayout.CENTER);
  }
}
