/*
 * A modal dialog showing the model's namespace-to-qualifier map as a two-column table in which
 * only the qualifier column can be edited. vNS and vQual are copied from the map at construction
 * and act as the table's backing data through NSData. Pressing OK writes every pair back to the
 * model; Cancel or closing the window discards the edits.
 */
package com.fg.xmleditor;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

public class NSQualifiersDialog extends JDialog implements ActionListener
{
  FXModel model;
  
  /**
   * vNS and vQual are parallel lists: index i of one pairs with index i of the other, and rows use
   * the same index.
   */
  ArrayList vNS = new ArrayList();
  ArrayList vQual = new ArrayList();

  JTable nsTable;
  NSData nsData = new NSData(this);
  JButton btnOK;
  JButton btnCancel;
  
  public NSQualifiersDialog(Frame frame, FXModel model)
  {
    super(frame, "Namespace Qualifiers", true);

    this.model = model;
    Map q = model.getNSQualifiers();
    String rootNS = model.getRootNamespace();

    // Root namespace goes first
    Iterator it = q.keySet().iterator();
    while (it.hasNext())
    {
      Object name = it.next();
      Object value = q.get(name);
      // The root namespace is inserted at index 0 and the others are appended in map iteration
      // order. For example, iterating A, R (the root), B gives [A], then [R, A], then [R, A, B].
      if (name.equals(rootNS))
      {
        vNS.add(0, name);
        vQual.add(0, value);
      }
      else
      {
        vNS.add(name);
        vQual.add(value);
      }
    }

    setSize(300, 300);
    // Without this mask, processWindowEvent would not receive the window-closing event.
    enableEvents(AWTEvent.WINDOW_EVENT_MASK);
    getContentPane().setLayout(new BorderLayout());

    nsTable = new JTable(nsData);
    JScrollPane sp = new JScrollPane();
    sp.getViewport().add(nsTable);
    getContentPane().add(sp, BorderLayout.CENTER);
    
    JPanel toolPanel = new JPanel(new FlowLayout());

    btnOK = new JButton();
    btnOK.setText("OK");
    btnOK.addActionListener(this);
    toolPanel.add(btnOK, null);
    
    btnCancel = new JButton();
    btnCancel.setText("Cancel");
    btnCancel.addActionListener(this);
    toolPanel.add(btnCancel, null);
    
    getContentPane().add(toolPanel, BorderLayout.SOUTH);
  }
  
  static class NSData extends AbstractTableModel
  {
    final NSQualifiersDialog dialog;
    
    NSData(NSQualifiersDialog dialog)
    {
      this.dialog = dialog;
    }
    public int getRowCount()
    {
      return dialog.vNS.size();
    }
    public int getColumnCount()
    {
      return 2;
    }
    public String getColumnName(int nCol)
    {
      return (nCol == 0) ? "Namespaces" : "Qualifiers";
    }
    /**
     * Only the qualifier column is editable, so namespaces stay fixed keys.
     */
    public boolean isCellEditable(int nRow, int nCol)
    {
      if (nCol == 1)
        return true;
      else
        return false;
    }
    /**
     * An out-of-range row yields an empty string instead of an index exception.
     */
    public Object getValueAt(int nRow, int nCol)
    {
      if (nRow < 0 || nRow >= dialog.vNS.size())
        return "";
      
      if (nCol == 0)
        return dialog.vNS.get(nRow);
      
      else if (nCol == 1)
        return dialog.vQual.get(nRow);

      return "";
    }
    public void setValueAt(Object value, int nRow, int nCol)
    {
      // The edited value is stored as text, and edits to the namespace column are ignored.
      if (nCol == 1 && nRow >= 0 && nRow < dialog.vQual.size())
        dialog.vQual.set(nRow, value.toString());
    }
  }

  /**
   * Closing the window disposes the dialog without writing any qualifiers to the model.
   */
  protected void processWindowEvent(WindowEvent e)
  {
    // On Close button, exit immediately
    if (e.getID() == WindowEvent.WINDOW_CLOSING)
      dispose();
    // Process for all other Window events
    super.processWindowEvent(e);
  }

  public void actionPerformed(ActionEvent evt)
  {
    if (evt.getSource() == btnOK)
    {
      // Finish the cell being edited
      int nRow = nsTable.getEditingRow();
      // JTable.editCellAt first stops the active editor, which commits a typed but unconfirmed
      // value through setValueAt. It then declines to edit column 0 because that column is
      // read-only.
      if (nRow >= 0)
        nsTable.editCellAt(nRow, 0);
      
      for (int i = 0; i < vNS.size(); i++)
      {
        // Concatenating with an empty string turns each stored object into a String, and every row
        // is written whether it was edited or not.
        model.setNSQualifier(vNS.get(i) + "", vQual.get(i) + "");
      }
    }
    // Both OK and Cancel close the dialog.
    dispose();
  }

}
