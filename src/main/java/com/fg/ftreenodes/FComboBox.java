package com.fg.ftreenodes;

import com.fg.ftree.FTree;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JTextField;

/**
*  ComboBox node control.
*
*  The items of the combo box are taken from the list of the Params
*  passed to updateCellControl().
*/

public class FComboBox extends JComboBox implements ICellControl, KeyListener, ItemListener {
   /**
   *  Constructor.
   */
   public FComboBox() {
      // An editable combo box keeps its value in the editor's text field, which every other method
      // here reads and writes.
      super();
      setEditable(true);
   }

   /**
   *  Returns the table cell's preferred size.
   *  @return Dimension
   */
   public Dimension getPreferredSize() {
      // The width follows the typed text plus room for the arrow button, clamped to 121..221
      // pixels; for example, a 50 pixel string gives 81, raised to 121.
      JTextField textField = (JTextField)getEditor().getEditorComponent();
      FontMetrics fm = textField.getFontMetrics(textField.getFont());
      int w = fm.stringWidth( textField.getText() );
      return new Dimension(
         Math.min(Math.max(w + 31, 121), 221), 21);
   }

   /**
   *  Initializes the table cell.
   *  @param isEditor true if initializing cell editor, false if
   *         renderer.
   */
   public void initCellControl(boolean isEditor) {
      // Listeners are only attached to the editor instance, so a renderer never ends or changes an
      // edit.
      if(isEditor) {
         JTextField textField = (JTextField)getEditor().getEditorComponent();
         textField.addKeyListener(this);
         addItemListener(this);
      }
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
      // The items are rebuilt on every refresh, so a cell never shows another cell's list;
      // renderers and disabled editors get no items at all.
      removeAllItems();
      List list = params.getList();
      if(isEditor && isEnabled && list!=null) {
         for(int i=0; i<list.size(); i++) {
            addItem(list.get(i));
         }
      }
      // Clearing the selection keeps addItem from putting the first item into the editor, so the
      // text set below shows the value.
      setSelectedIndex(-1);

      setEnabled(isEnabled && isEditable);
      JTextField textField = (JTextField)getEditor().getEditorComponent();
      // A null value is shown as empty text.
      textField.setText(value==null ? "" : value.toString());
      textField.setOpaque(isEnabled);
      setOpaque(isEnabled);
   }


   /**
   *  Returns the value represented by the cell.
   *  @return Object the value of the cell.
   */
   public Object getData() {
      JTextField textField = (JTextField)getEditor().getEditorComponent();
      // The typed text is returned, so the data is always a String even when the items are other
      // objects.
      return textField.getText();
   }

   /** KeyListener method */
   public void keyTyped(KeyEvent e) { }
   /** KeyListener method */
   public void keyPressed(KeyEvent e) { }
   /** KeyListener method */
   public void keyReleased(KeyEvent e) {
      // Enter commits and Escape cancels; every other released key reports a change in the value.
      if(e.getKeyCode()==KeyEvent.VK_ENTER) {
         FTree.stopCellEditing(this);
      }
      else if(e.getKeyCode()==KeyEvent.VK_ESCAPE) {
         FTree.cancelCellEditing(this);
      }
      else {
         FTree.cellEditorValueChanged(this, e);
      }
   }

   /** ItemListener method */
   public void itemStateChanged(ItemEvent e) {
      // Only a choice made in the open popup ends the edit, so the setSelectedIndex(-1) calls and
      // programmatic changes do not.
      if(e.getStateChange()==ItemEvent.SELECTED && isPopupVisible()) {
         FTree.stopCellEditing(this);
      }
   }
}
