/*
 * Shows the document's dictionary model in a SpreadSheet that allows row insertion and removal,
 * with its own editor for Integer columns.
 */
package gui;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/** The fossil dictionary. */
public class DictionaryPage extends JPanel {
  SpreadSheet spread;

  public DictionaryPage(Document doc) {
    super(new BorderLayout());
    spread = new SpreadSheet(doc.dic);
    spread.setDefaultEditor(Integer.class, new NumberTableCellEditor(5, 0, false));
    spread.enableRowInsertRemove();
    add(spread.getScrollPane(), BorderLayout.CENTER);
  }
}
