/*
 * Builds the main window, a CardLayout that first shows an HTML intro screen and then a split view
 * of the data, dictionary, section and project pages, all built on one shared Document. Every menu
 * item is a QSCAction whose doAction calls back into actionPerformed(QSCAction), which picks a
 * handler by comparing the action reference. The open handlers clear the document, load a file
 * through a loader class, refresh the pages and retitle the window. The save handlers, apart from
 * the list save, first ask DupeChecker whether to go on, then pass the chosen path to a Save
 * class. fileChooserPath carries the last chooser directory from one dialog to the next.
 */
package gui;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.net.URL;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.UIManager;

import loader.LoaderQSC;
import loader.LoaderRASC;
import loader.SaveCONOP;
import loader.SaveLST;
import loader.SaveQSC;
import loader.SaveRASC;

public class QSCreator extends JFrame {

  JToolBar toolBar;
  JPanel mainView;
  JEditorPane htmlView;
  CardLayout mainViewLayout;

  /**
   * The four pages below are placed in the split panes, not in this panel.
   */
  JPanel pages; //The user never sees the full pages JPanel; only our subpages.
    DatPage pageDat;
    DictionaryPage pageDic;
    SecPage pageSec;
    ProjPage pageProj;

  /**
   * Linked to the data and dictionary sheets in the constructor. Its enabled flag is toggled by
   * crossRefAction.
   */
  CrossReferencer crossRef = new CrossReferencer();

  Document doc;

  File fileChooserPath = null; // Used by JFileChoosers


  /**
   * These actions compare by reference in actionPerformed, so each field must stay a distinct
   * instance.
   */
  QSCAction openAction = new QSCAction(this, "Open QSCreator...", null, "Open a QSCreator datafile.");
  QSCAction saveAction = new QSCAction(this, "Save QSCreator...", null, "Save to datafiles readable by QSCreator.");
  QSCAction openRASCAction = new QSCAction(this, "Open RASC...", null, "Load from datafiles.");
  QSCAction saveRASCAction = new QSCAction(this, "Save RASC...", null, "Save to datafiles readable by RASC.");
  QSCAction saveCONOPAction = new QSCAction(this, "Save CONOP...", null, "Save to datafiles readable by CONOP.");
  QSCAction saveLSTAction = new QSCAction(this, "Save List...", null, "Save to a human-readable summary file.");
  QSCAction exitAction = new QSCAction(this, "Exit", null, "Quit.");
  QSCAction crossRefAction = new QSCAction(this, "Enable Cross Referencing", null, "");
  QSCAction showHelpfileAction = new QSCAction(this, "Show help file", null, "");
  /**
   * Not placed in any menu here. When its doAction runs, actionPerformed tells the data page to
   * refresh its abundance type.
   */
  QSCAction ATUpdated = new QSCAction(this, "", null, "");

  /**
   * The document is created before the pages because each page constructor takes it. The cross
   * referencer is wired only after the pages exist, since it reads their spread fields.
   */
  public QSCreator() {
    this.doc = new Document(this);
    
    setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    setTitle("QSCreator");
    mainViewLayout = new CardLayout();
    mainView = new JPanel(mainViewLayout);
    mainView.add(getIntroScreen(), "htmlView");
    pages = new JPanel();
    pageDat = new DatPage(doc);
    pageDic = new DictionaryPage(doc);
    pageSec = new SecPage(doc);
    pageProj = new ProjPage(doc);
    // SecPage is taken to have a BorderLayout, so the project page takes its top strip.
    pageSec.add(pageProj, BorderLayout.NORTH); // the project page sits above the sections

    crossRef.datSheet= pageDat.spread;
    pageDat.crossRef = crossRef;
    crossRef.dicSheet = pageDic.spread;
    crossRef.dicData = doc.dic;
    // Registers the data page with the document.
    doc.setDatPage(pageDat); //initialize some spreadsheet stuff

    //pages
    JSplitPane rightSplit = new JSplitPane(JSplitPane.VERTICAL_SPLIT, pageDic, pageSec);
    JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,
      pageDat,
      rightSplit);

    // Both cards are added, but the intro card is shown until a Continue button or an open action
    // switches to "pages".
    mainView.add(splitPane, "pages");
    mainViewLayout.show(mainView, "htmlView");
    add(mainView);
    addMenu(); // Add our menu to the toplevel window
    pack(); //JFrame pack
    setSize(1000, 700); //a good size
    // The 30 pixels leave room past the data table's width.
    splitPane.setDividerLocation(pageDat.getTableWidth()+30);
    rightSplit.setDividerLocation(400);
    setVisible(true);

    // Started only after the frame is visible and the document is fully wired.
    DictionaryCounter counter = new DictionaryCounter(doc);
    counter.start();
  }

  /**
   * Builds the intro card with a Continue button above and below the HTML. Both buttons switch the
   * card to "pages".
   */
  public JPanel getIntroScreen() {
    JPanel panel = new JPanel(new BorderLayout());
    JPanel closePanel = new JPanel(new BorderLayout());
    JButton close = new JButton("Continue");
    closePanel.add(close, BorderLayout.EAST);
    close.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent arg0) {
        mainViewLayout.show(mainView, "pages");
      }
    });
    htmlView = new JEditorPane();
    htmlView.setEditable(false);
    htmlView.setContentType("text/html");
    // If the page can't be loaded, including when getURL returns null, the trace is printed and
    // the pane stays empty. The intro card still works.
    try {
      htmlView.setPage(getURL("introscreen.html"));
    } catch (Exception e) {
      e.printStackTrace();
    }
    panel.add(new JScrollPane(htmlView), BorderLayout.CENTER);
    panel.add(closePanel, BorderLayout.NORTH);

    closePanel = new JPanel(new BorderLayout());
    close = new JButton("Continue");
    closePanel.add(close, BorderLayout.EAST);
    close.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent arg0) {
        mainViewLayout.show(mainView, "pages");
      }
    });
    panel.add(closePanel, BorderLayout.SOUTH);
    return panel;
  }

  private void addMenu() {
    JMenuBar menuBar = new JMenuBar();

    // File menu
    JMenu file = new JMenu("File");
    menuBar.add(file);
    file.add(openAction);
    file.add(openRASCAction);
    file.addSeparator();
    file.add(saveAction);
    file.add(saveRASCAction);
    file.add(saveCONOPAction);
    file.add(saveLSTAction);
    file.addSeparator();
    file.add(exitAction);

    // Data menu
    JMenu opt = new JMenu("Data");
    menuBar.add(opt);
    opt.add(crossRefAction);

    // Help menu
    JMenu help = new JMenu("Help");
    menuBar.add(help);
    help.add(showHelpfileAction);

    setJMenuBar(menuBar); // Set the menuBar in the JFrame
  }


  /**
   * Exceptions are not handled here. They propagate to QSCAction.doAction, which shows them in an
   * error dialog.
   */
  public void actionPerformed(QSCAction e) throws Exception {
    if (e == openRASCAction) {
      openRASC();
    } else if (e == openAction) {
      openQSC();
    } else if (e == saveAction) {
      this.save();
    } else if (e == saveRASCAction) {
      this.saveRASC();
    } else if (e == saveCONOPAction) {
      this.saveCONOP();
    } else if (e == saveLSTAction) {
      this.saveLST();
    } else if (e == exitAction) {
      System.exit(0);
    } else if (e == ATUpdated) {
      if (pageDat != null)
        pageDat.updatedAbundanceType();
    } else if (e == crossRefAction) {
      // The label is set from the state after the toggle, so it always offers the opposite of the
      // current mode.
      crossRef.setEnabled(!crossRef.isEnabled());
      if (crossRef.isEnabled())
        crossRefAction.setText("Disable Cross Referencing");
      else
        crossRefAction.setText("Enable Cross Referencing");
    } else if (e == showHelpfileAction) {
      HTMLViewerDialog viewer = new HTMLViewerDialog("QSCreator help", "QSCreator_help.txt", 800, 400, "text/plain");
      viewer.setVisible(true);
    }
  }

  /**
   * Clearing comes before loading so that old rows don't mix with the loaded ones. The card switch
   * skips the intro even if Continue was never pressed.
   */
  public void openQSC() throws Exception {
    JFileChooser chooser = new JFileChooser();
    ExtensionFileFilter eff = new ExtensionFileFilter();
    eff.setDescription("QSCreator files (*.qsc)");
    eff.addExtension("qsc", false);

    chooser.setFileFilter(eff);
    if (fileChooserPath != null) {
      chooser.setCurrentDirectory(fileChooserPath);
    }
    int returnVal = chooser.showOpenDialog(this);

    if (returnVal == JFileChooser.APPROVE_OPTION) {

      doc.clear();
      mainViewLayout.show(mainView, "pages");
      LoaderQSC.load(doc, chooser.getSelectedFile().getAbsolutePath());
      resetViews();
      setLoadedFile(chooser.getSelectedFile().getAbsolutePath());
    }
    // Runs on cancel too, so the next chooser opens where the user last browsed.
    fileChooserPath = chooser.getCurrentDirectory();
  }

  public void openRASC() throws Exception {
    JFileChooser chooser = new JFileChooser();
    ExtensionFileFilter eff = new ExtensionFileFilter();
    eff.setDescription("DAT files (*.dat)");
    eff.addExtension("dat", false);

    chooser.setFileFilter(eff);
    if (fileChooserPath != null) {
      chooser.setCurrentDirectory(fileChooserPath);
    }
    int returnVal = chooser.showOpenDialog(this);

    if (returnVal == JFileChooser.APPROVE_OPTION) {

      doc.clear();
      mainViewLayout.show(mainView, "pages");
      LoaderRASC.load(doc, chooser.getSelectedFile().getAbsolutePath());
      resetViews();
      setLoadedFile(chooser.getSelectedFile().getAbsolutePath());
    }
    fileChooserPath = chooser.getCurrentDirectory();
  }

  // NOTE: The following save methods ask the user for a file and
  //       pass the actual work off to the appropriate "Save" class
  public void save() throws Exception {
    // Returns at once when duplicates exist and the user picks Cancel or closes the dialog.
    if(!DupeChecker.shouldSave(doc))
      return;

    JFileChooser chooser = new JFileChooser();
    ExtensionFileFilter eff = new ExtensionFileFilter();
    eff.setDescription("QSCreator datafiles (*.qsc)");
    eff.addExtension("qsc", false);

    chooser.setFileFilter(eff);
    if (fileChooserPath != null) {
      chooser.setCurrentDirectory(fileChooserPath);
    }
    int returnVal = chooser.showSaveDialog(this);

    if (returnVal == JFileChooser.APPROVE_OPTION) {
      // The file is written with ".qsc" added if it is missing, but the title shows the path
      // exactly as chosen.
      SaveQSC.saveQSC(doc, appendExtension(chooser.getSelectedFile().getAbsolutePath(), "qsc"));
      setLoadedFile(chooser.getSelectedFile().getAbsolutePath());
    }
    fileChooserPath = chooser.getCurrentDirectory();
  }

  public void saveRASC() throws Exception {
    if(!DupeChecker.shouldSave(doc))
      return;

    JFileChooser chooser = new JFileChooser();
    ExtensionFileFilter eff = new ExtensionFileFilter();
    eff.setDescription("DAT files (*.dat)");
    eff.addExtension("dat", false);

    chooser.setFileFilter(eff);
    if (fileChooserPath != null) {
      chooser.setCurrentDirectory(fileChooserPath);
    }
    int returnVal = chooser.showSaveDialog(this);

    if (returnVal == JFileChooser.APPROVE_OPTION) {
      // The title changes only when saveRASC reports success.
      if (SaveRASC.saveRASC(doc, appendExtension(chooser.getSelectedFile().getAbsolutePath(), "DAT"))) {
        setLoadedFile(chooser.getSelectedFile().getAbsolutePath());
      }
    }
    fileChooserPath = chooser.getCurrentDirectory();
  }

  public void saveCONOP() throws Exception {
    if(!DupeChecker.shouldSave(doc))
      return;
    
    JFileChooser chooser = new JFileChooser();
    ExtensionFileFilter eff = new ExtensionFileFilter();
    eff.setDescription("DAT files (*.dat)");
    eff.addExtension("dat", false);

    chooser.setFileFilter(eff);
    if (fileChooserPath != null) {
      chooser.setCurrentDirectory(fileChooserPath);
    }
    int returnVal = chooser.showSaveDialog(this);

    if (returnVal == JFileChooser.APPROVE_OPTION) {
      // Unlike the other saves, this leaves the window title unchanged.
      SaveCONOP.saveCONOP(doc, appendExtension(chooser.getSelectedFile().getAbsolutePath(), "DAT"));
    }
    fileChooserPath = chooser.getCurrentDirectory();
  }

  /**
   * Has no duplicate check, since the list file is a summary and not read by RASC.
   */
  public void saveLST() throws Exception {
    JFileChooser chooser = new JFileChooser();
    ExtensionFileFilter eff = new ExtensionFileFilter();
    eff.setDescription("List files (*.lst)");
    eff.addExtension("lst", false);

    chooser.setFileFilter(eff);
    if (fileChooserPath != null) {
      chooser.setCurrentDirectory(fileChooserPath);
    }
    int returnVal = chooser.showSaveDialog(this);

    if (returnVal == JFileChooser.APPROVE_OPTION) {
      SaveLST.saveLST(doc, appendExtension(chooser.getSelectedFile().getAbsolutePath(), "lst"));
    }
    fileChooserPath = chooser.getCurrentDirectory();
  }


  /**
   * Called after a load so each page picks up the newly filled document.
   */
  public void resetViews()
  {
      pageDat.updateUI();
      pageDic.updateUI();
      pageSec.updateUI();
      pageProj.updateUI();
  }

  public void setLoadedFile(String path) {
      setTitle("QSCreator - " + path);
  }

  /** getURL returns the URL given the path of the file,
      allowing QSC to run from within a JAR file.
  */
  public static URL getURL(String filename) {
    // In the jar case, resources are looked up from the classpath root. Otherwise the name is
    // resolved against the working directory.
    if (isJarred()) {
      return QSCreator.class.getResource("/" + filename);
    } else {
      try {
        return new File(filename).toURI().toURL();
      } catch (Exception e) {
        // A malformed path yields null, which callers must handle.
        return null;
      }
    }
  }

  /**
   * True whenever introscreen.html is at the classpath root, whether or not it is actually packed
   * in a jar.
   */
  public static boolean isJarred() {
    return QSCreator.class.getResource("/introscreen.html") != null;
  }

  /** appendExtension ensures that the extension is correct,
      adding it to the path if not.
  */
  public static String appendExtension(String path, String ext) {
    // Compares the last ext+1 characters case-insensitively. With "data.DAT" and "dat", ".DAT"
    // matches ".dat" and the path is returned unchanged. With "data" and "qsc", the offset is 0
    // and "data" is not ".qsc", so the result is "data.qsc". A path shorter than the extension
    // gives a negative offset, regionMatches returns false, and the extension is added.
    if (path.regionMatches(true, path.length()-ext.length()-1, "."+ext, 0, ext.length()+1))
      return path;
    else
      return path +"."+ext; //tack on an extension
  }

  /**
   * Returns null, so every QSCAction is built without an icon.
   */
  public static Icon getImageIcon(String s)
  {
      return null;
  }

  // ***************************************
  // * QSC Action
  // ***************************************
  static class QSCAction extends AbstractAction {

    QSCreator tsc; // Reference to QSC's top level UI
    Object lock; // Allows for the use of seperate threads

    /**
     * The description becomes the tooltip through SHORT_DESCRIPTION.
     */
    public QSCAction(QSCreator tsc, String text, String iconFile, String description) {
      super(text, QSCreator.getImageIcon(iconFile));
      lock = null;
      this.tsc = tsc;
      putValue(SHORT_DESCRIPTION, description);
    }

    /**
     * The accelerator uses the platform's menu shortcut modifier.
     */
    public QSCAction(QSCreator tsc, String text, String iconFile,
                      String description, char accelerator) {
      this(tsc, text, iconFile, description);
      putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(accelerator,
              Toolkit.getDefaultToolkit().getMenuShortcutKeyMask())); // <- modifier
    }

    public void useThread(Object lockObject) {
      lock = lockObject;
    }

    public void actionPerformed(ActionEvent e) {
      doAction();
    }

    public void doAction() {
      // Handler exceptions are printed and shown to the user.
      try {
        tsc.actionPerformed(this);
      } catch (Exception ex) {
        ex.printStackTrace();
        JOptionPane.showMessageDialog(tsc, ex.toString(), "Error", JOptionPane.ERROR_MESSAGE);
      }
    }

    /**
     * Changing NAME updates the label of every menu item built from this action.
     */
    public void setText(String t) {
      putValue(NAME, t);
    }
  }

  /**
   * If the system look and feel can't be set, the error is ignored and Swing's default is kept.
   */
  public static void main(String[] args) {
    try {
      String nativeLF = UIManager.getSystemLookAndFeelClassName();
      UIManager.setLookAndFeel(nativeLF);
    } catch (Exception e) {
    }

    new QSCreator();
  }
  
}
