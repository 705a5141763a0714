/*
 * Edits a Document's title and abundance type. Each change to the title field copies the whole
 * text into doc.title. A combo box choice calls doc.setAbundanceType, which passes the change on
 * to the main window's update action. updateUI copies the document's values back into both
 * controls after a load.
 */
package gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/** The project's title and abundance type. */
public class ProjPage extends JPanel {
  Document doc;
  JTextField title = new JTextField(20);
  JComboBox type = new JComboBox(Document.ABUNDANCE_TYPES);

  public ProjPage(final Document doc) {
    this.doc = doc;
    add(new JLabel("Title:"));
    add(title);
    add(new JLabel("Abundance:"));
    add(type);
    title.getDocument().addDocumentListener(new DocumentListener() {
      public void insertUpdate(DocumentEvent e) {
        // Reads the whole field on every insert or remove, rather than applying the single edit,
        // so doc.title always matches the field.
        doc.title = title.getText();
      }

      public void removeUpdate(DocumentEvent e) {
        doc.title = title.getText();
      }

      // Attribute changes leave a plain text field's text unchanged, so nothing needs copying
      // here.
      public void changedUpdate(DocumentEvent e) {}
    });
    type.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        doc.setAbundanceType(type.getSelectedIndex());
      }
    });
  }

  /** resetViews calls this after Open: show the loaded title and type. */
  public void updateUI() {
    super.updateUI();
    if (doc != null) { //JPanel's constructor calls this before doc is set
      title.setText(doc.title);
      type.setSelectedIndex(doc.abundanceType);
    }
  }
}
