/*
 * Dialog that loads a file, located through QSCreator.getURL, into a read-only JEditorPane with
 * the given content type, inside a scroll pane of fixed size.
 */
package gui;

import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JScrollPane;

/** Shows a file (read through QSCreator.getURL) in a read-only pane. */
public class HTMLViewerDialog extends JDialog {
  JEditorPane pane = new JEditorPane();

  public HTMLViewerDialog(String title, String file, int width, int height, String contentType) {
    setTitle(title);
    pane.setEditable(false);
    pane.setContentType(contentType);
    try {
      pane.setPage(QSCreator.getURL(file));
    } catch (Exception e) {
      e.printStackTrace();
    }
    add(new JScrollPane(pane));
    setSize(width, height);
  }
}
