package com.fg.ftreenodes;

import java.awt.Color;

import javax.swing.JTextField;

/**
*  A JTextField node control which is always displayed as text label.
*
*/

public class FTextLabel extends JTextField implements ICellControl {
   /** Updates the UI, keeping the label look. */
   public void updateUI() {
      super.updateUI();
      // A theme switch resets these properties, so the label look is applied again here.
      setForeground(new Color(0,0,159));
      setOpaque(false);
      setBorder(null);
   }

   /**
   *  Initializes the table cell.
   *  @param isEditor true if initializing cell editor, false if renderer.
   */
   public void initCellControl(boolean isEditor) {
      // The text is never editable, even for the editor instance or an editable cell.
      setEditable(false);
      setForeground(new Color(0,0,159));
      setOpaque(false);
      setBorder(null);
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
      setEnabled(isEnabled && isEditable);
      // A null value is shown as empty text.
      setText(value==null ? "" : value.toString());
   }

   /**
   *  Returns the value represented by the cell.
   *  @return Object the value of the cell.
   */
   public Object getData() {
      return getText();
   }
}
