/*
 * A JTable bound to a SpreadSheetTableModel that wraps itself in its own scroll pane and lets the
 * model choose renderers for each cell. It can add a popup that inserts or removes rows through
 * the model's addRows and removeRows. These return null on success or an HTML-embeddable error
 * message that is shown in a dialog. Any edit in a DefaultCellEditor is committed when the table
 * loses focus to something other than the cell's editor.
 */
package gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.DefaultCellEditor;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

public class SpreadSheet extends JTable implements FocusListener {
    JScrollPane sp;
    SpreadSheetTableModel dm;

  	public SpreadSheet(SpreadSheetTableModel dataModel) {
        // The scroll pane is made before the model is set, and configureEnclosingScrollPane then
        // attaches the header to it.
        sp = new JScrollPane(this);
  			this.dm = dataModel;
        setModel(dm);
  			setCellSelectionEnabled(true);
  			// Turning auto-resize off lets columns keep their widths and scroll sideways.
  			autoResizeMode = JTable.AUTO_RESIZE_OFF;
        configureEnclosingScrollPane();
  			addFocusListener(this);
  	}

  	public void setDataModel(SpreadSheetTableModel dataModel) {
  			this.dm = dataModel;
  			setModel(dataModel);
  	}

    public JScrollPane getScrollPane() {
        return sp;
    }

    /**
     * Forcing toggle to false makes a ctrl-click act like a plain click, so single cells can't be
     * added to or dropped from the selection. Shift-extend still works.
     */
    public void changeSelection(int row, int col, boolean toggle, boolean extend) {
        super.changeSelection(row, col, false, extend);
    }

  	public TableCellRenderer getCellRenderer(int row, int column) {
  			// A null from the model means the cell uses JTable's default renderer for its column
  			// class.
  			TableCellRenderer rend = dm.getTableCellRenderer(row, column);
  			if (rend == null)
            return super.getCellRenderer(row, column);
  			else
            return rend;
  	}

  	public ActionListener rowInsertRemoveListener = new ActionListener() {
  			public void actionPerformed(ActionEvent ae) {
  					SpreadSheet table = SpreadSheet.this;

  					if (ae.getActionCommand().startsWith("Insert")) {
                if (table.getSelectedRowCount() > 0) {
                    // Inserts as many rows as are selected, at the first selected index. With rows
                    // 3 to 5 selected, this calls addRows(3, 3).
                    String error = dm.addRows(table.getSelectedRowCount(), table.getSelectedRows()[0]);
                    if (error != null)
                        JOptionPane.showMessageDialog(table,
                            "<html>"+error+"</html>",
                            "Error inserting rows",
                            JOptionPane.ERROR_MESSAGE);
                }

        	} else if (ae.getActionCommand().startsWith("Remove")) {
                if (table.getSelectedRowCount() > 0) {
                    int[] selRows = table.getSelectedRows();
                    // Passes all selected indices, which JTable returns in ascending order.
                    String error = dm.removeRows(selRows);

                    if (error != null)
                        JOptionPane.showMessageDialog(table,
                            "<html>"+error+"</html>",
                            "Error removing rows",
                            JOptionPane.ERROR_MESSAGE);
                }
            }
  			}
  	};

  	public void enableRowInsertRemove() {
  			// popup menu offering row insertion and removal
  			addMouseListener(new MouseAdapter() {
  					public void mousePressed(MouseEvent e) {
  							showPopup(e);
  					}

  					public void mouseReleased(MouseEvent e) {
  							showPopup(e);
  					}

  					private void showPopup(MouseEvent e) {
  							// The trigger is checked on both press and release because platforms
  							// differ on which event reports it.
  							if (!e.isPopupTrigger())
                    return;
  							JPopupMenu menu = new JPopupMenu();
  							JMenuItem insert = new JMenuItem("Insert rows");
  							insert.addActionListener(rowInsertRemoveListener);
  							menu.add(insert);
  							JMenuItem remove = new JMenuItem("Remove rows");
  							remove.addActionListener(rowInsertRemoveListener);
  							menu.add(remove);
  							menu.show(e.getComponent(), e.getX(), e.getY());
  					}
  			});
  	}

  	public void focusGained(FocusEvent fe) {}

  	public void focusLost(FocusEvent fe) {
  			int eRow = this.getEditingRow();
  			int eCol = this.getEditingColumn();
  			// Focus moving into the cell's own editor (a double-click edit) is no loss.
  			if (eRow >= 0 && eCol >= 0 && fe.getOppositeComponent() != getEditorComponent()) {
  					TableCellEditor editor = this.getCellEditor(eRow, eCol);
  					// Only DefaultCellEditor instances are stopped. Other editors keep their edit
  					// open when focus leaves.
  					if (editor instanceof DefaultCellEditor)
                editor.stopCellEditing();
  			}
  	}
}
