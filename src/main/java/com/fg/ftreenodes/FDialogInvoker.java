package com.fg.ftreenodes;

import com.fg.ftree.FTree;
import com.fg.util.FLoader;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;

/**
*  This implements a cell control which can display a small text
*  field and bring up a dialog when clicked.
*/

public class FDialogInvoker extends JPanel implements ICellControl, ActionListener {
   /** A custom text field that's crafted to fit */
   static class TxtField extends JTextField {
      /** Constructor */
      public TxtField() {
         // The field only displays the value; editing happens in the dialog.
         setEditable(false);
         setOpaque(false);
         setBorder(BorderFactory.createCompoundBorder(
            BorderFactory.createMatteBorder(0, 1, 0, 0, Color.gray),
            BorderFactory.createEmptyBorder(0, 3, 0, 3)));
      }

      /** Updates the UI. Called when switching theme */
      public void updateUI() {
         // A theme switch resets the border and opacity, so the look set in the constructor is
         // applied again.
         super.updateUI();
         setOpaque(false);
         setBorder(BorderFactory.createCompoundBorder(
            BorderFactory.createMatteBorder(0, 1, 0, 0, Color.gray),
            BorderFactory.createEmptyBorder(0, 3, 0, 3)));
      }
   }

   /** Button used to bring up the dialog. */
   protected JToggleButton btn = new JToggleButton();

   /** The control used for displaying text. */
   protected JTextField txt = new TxtField();

   /** The dialog */
   protected JDialog dlg = null;

   /** The associated isEditable flag */
   protected boolean editable=false;

   /** The associated data object */
   protected Object data=null;

   /** The associated params object */
   protected Params params = Params.empty;

   /** Set to true after listener is added to field */
   protected boolean listenerAdded=false;

   /**
   *  Constructor.
   *  @param dialog the dialog to bring up when editing.
   */
   public FDialogInvoker(JDialog dialog) {
      super();
      ImageIcon ico = FLoader.getIcon(this, "Elipsis.gif");
      btn.setIcon(ico);
      this.dlg = dialog;

      setBorder(BorderFactory.createLineBorder(Color.gray));
      setOpaque(false);
      setLayout(null);
      // The layout is null, so the children are placed by hand: a square button the height of the
      // text field, with the field to its right.
      Dimension d = txt.getPreferredSize();
      int h = d.height;
      add(btn);
      btn.setFocusPainted(false);
      btn.setBounds(1,1, h, h-1);
      add(txt);
   }

   /** Updates the UI. Called when switching theme */
   public void updateUI() {
      super.updateUI();
      setBorder(BorderFactory.createLineBorder(Color.gray));
      setOpaque(false);
      if(dlg!=null) {
         // The dialog is not a child of this panel, so it must be updated separately to follow a
         // theme change.
         SwingUtilities.updateComponentTreeUI(dlg);
      }
   }

   /** @return Dimension Returns the table cell's preferred size. */
   public Dimension getPreferredSize() {
      Dimension d = txt.getPreferredSize();
      int w=Math.max(d.width, 100);
      int h=d.height;
      // The width covers the field (at least 100) plus the button (h) plus a 2 pixel border; the
      // height adds 1.
      return new Dimension(w+h+2, h+1);
   }

   /** Shows the first line of the data, cut to at most 500 characters. */
   void assignText() {
      // Only the first line is shown, marked with " ..." when cut; after that the text is capped
      // at 500 characters.
      String s = data==null ? "" : data.toString().trim();
      int i=s.indexOf('\n');
      if(i>=0) s=s.substring(0,i)+" ...";
      if(s.length()>500) s=s.substring(0,500)+" ...";
      txt.setText(s);
   }

   /**
   *  Initializes the table cell.
   *  @param isEditor true if initializing cell editor, false if renderer.
   */
   public void initCellControl(boolean isEditor) {
      if(isEditor) {
         btn.addActionListener(this);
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
      this.editable=isEditable;
      this.data=value;
      this.params=params;
      btn.setEnabled(isEnabled);
      txt.setEnabled(isEnabled);
      assignText();

      // The field's bounds follow its new text, since the null layout does not resize it.
      Dimension d = txt.getPreferredSize();
      int w=Math.max(d.width, 100);
      int h=d.height;
      txt.setBounds(h+1, 1, w, h-1);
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
      // The toggle button is cleared at once, so it works as a plain push button.
      btn.setSelected(false);

      if(dlg==null) return;
      // A dialog that is an ICellControl is filled with the current value before it is shown.
      if(dlg instanceof ICellControl) {
         ((ICellControl)dlg).initCellControl(true);
         ((ICellControl)dlg).updateCellControl(true, true, editable, data, params);
      }

      // Center the dialog over the enclosing viewport or top-level component
      Dimension dDlg = dlg.getSize();
      Component c = this;
      // The search climbs to the nearest JViewport, or to the top-level component when there is
      // none.
      while(c.getParent()!=null && !(c instanceof JViewport)) {
         c = c.getParent();
      }
      Dimension d=c.getSize();
      Point p=c.getLocationOnScreen();
      dlg.setLocation(p.x+(d.width-dDlg.width)/2, p.y+(d.height-dDlg.height)/2);
      // The dialog is modal, so setVisible blocks until it closes, and only then is the result
      // read.
      dlg.setModal(true);
      dlg.setVisible(true);
      // The result is only taken back when the cell is editable; otherwise the data stays
      // unchanged.
      if(dlg instanceof ICellControl && editable) {
         data=((ICellControl)dlg).getData();
      }
      FTree.stopCellEditing(this);
   }

}
