package com.fg.ftreenodes;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
*  This dialog contains a sizeable JTextArea.
*
*/

public class FTextAreaDialog extends JDialog implements ICellControl, ActionListener {
   JTextArea txt = new JTextArea();
   JButton btnOK = new JButton("OK");
   JButton btnCancel = new JButton("Cancel");

   Object data=null;

   /** Constructor. */
   public FTextAreaDialog() {
      super();
      // The dialog opens at 300x200 pixels and can be resized.
      setSize(300, 200);
      getContentPane().setLayout(new BorderLayout());
      JScrollPane sp = new JScrollPane(
         JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
         JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
      txt.setLineWrap(true);
      sp.getViewport().add(txt);
      getContentPane().add(sp, BorderLayout.CENTER);
      JPanel panel = new JPanel(new FlowLayout());
      panel.add(btnOK);
      btnOK.addActionListener(this);
      panel.add(btnCancel);
      btnCancel.addActionListener(this);
      getContentPane().add(panel, BorderLayout.SOUTH);
   }

   /** Processes window events sent from the windowing system. */
   protected void processWindowEvent(WindowEvent e) {
      // The close box disposes the dialog without touching data, so it acts like Cancel.
      if(e.getID() == WindowEvent.WINDOW_CLOSING) {
         dispose();
      }
      super.processWindowEvent(e);
   }

   /**
   *  Initializes the table cell.
   *  @param isEditor true if initializing cell editor, false if renderer.
   */
   public void initCellControl(boolean isEditor) {
   }


   /**
   *  Refreshes the table cell to show new value.
   *  @param isEditor true if rendering editor, false if renderer.
   *  @param isEnabled true if editor or cell is enabled, false otherwise.
   *  @param isEditable true if cell is editable, false otherwise.
   *  @param value the value represented by the the cell.
   *  @param params additional values associated with the cell.
   */
   public void updateCellControl(boolean isEditor,
         boolean isEnabled, boolean isEditable, Object value, Params params) {
      // data keeps the original value, so a Cancel or a close leaves it unchanged.
      data = value;
      txt.setText(value==null ? "" : value.toString());
      txt.setEditable(isEditable);
      // A read-only cell disables OK, so the value cannot be replaced.
      btnOK.setEnabled(isEditable);
   }


   /**
   *  Returns the value represented by the cell.
   *  @return Object the value of the cell.
   */
   public Object getData() {
      return data;
   }

   /** ActionListener method */
   public void actionPerformed(ActionEvent e) {
      // Only OK copies the text back; both buttons close the dialog, which ends a modal setVisible
      // call.
      if(e.getSource()==btnOK) {
         data = txt.getText();
      }
      //Close the dialog
      dispose();
   }

}
