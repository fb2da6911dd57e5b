package com.fg.ftreenodes;

import com.fg.ftree.FTree;

import java.awt.Dimension;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JTextField;

/**
*  JTextField node control.
*
*/

public class FTextField extends JTextField implements ICellControl, KeyListener {

   /**
   *  Returns the table cell's preferred size.
   *  @return Returns the table cell's preferred size.
   */
   public Dimension getPreferredSize() {
      // The field is kept at least 100 pixels wide so an empty value stays clickable.
      Dimension d = super.getPreferredSize();
      return new Dimension(Math.max(d.width, 100), d.height);
   }

   /** Pastes, keeping only the text before the first line break. */
   public void paste() {
      // The pasted text is cut at the first line break, so the field never holds more than one
      // line.
      super.paste();
      String s = getText();
      int i=s.indexOf('\n');
      if(i>=0) setText(s.substring(0,i));
   }


   /**
   *  Initializes the table cell.
   *  @param isEditor true if initializing cell editor, false if renderer.
   */
   public void initCellControl(boolean isEditor) {
      // Only the editor instance reacts to keys, so a renderer never ends an edit.
      if(isEditor) {
         addKeyListener(this);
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
      this.setOpaque(isEnabled);
      setEnabled(isEnabled && isEditable);
      // A null value is shown as empty text.
      setText(value==null ? "" : value.toString());
   }

   /**
   *  Returns the value represented by the cell.
   *  @return Object the value of the cell.
   */
   public Object getData() {
      // The text is always returned as a String, whatever type the value had.
      return getText();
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
}
