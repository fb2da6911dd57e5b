/*
 * A modal dialog for choosing the root namespace and root element of a new document. The namespace
 * combo is filled from the model's available root namespaces, with the null namespace shown as
 * NULL_NS, and it preselects the model's current root namespace. The element combo lists the root
 * element names for the chosen namespace, and itemStateChanged refills it whenever the namespace
 * selection changes. Pressing OK records both choices; because the dialog is modal, the caller
 * reads isStatusOK, getRootNamespace and getRootElementName after it closes.
 */
package com.fg.xmleditor;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class NewDocumentDialog extends JDialog implements ItemListener, ActionListener
{
  FXDocumentModel model;

  JButton btnOK;
  JButton btnCancel;
  
  JComboBox cbNS;
  JComboBox cbElement;

  /**
   * Stays false unless OK is pressed while an element is selected.
   */
  boolean okStatus = false;
  
  String rootNamespace = null;
  String rootElementName = null;
  
  /**
   * Shown in the namespace combo for a null namespace, and mapped back to null when read.
   */
  protected static final String NULL_NS = "{Default Namespace}";

  public NewDocumentDialog(Frame frame, FXDocumentModel model)
  {
    super(frame, "New XML Document", true);

    this.model = model;
    
    getContentPane().setLayout(new BorderLayout());
    
    JLabel labHeader = new JLabel("    Create new XML Document    ");
    labHeader.setFont(new Font("Dialog", Font.BOLD, 20));
    labHeader.setHorizontalAlignment(SwingConstants.CENTER);
    getContentPane().add(labHeader, BorderLayout.NORTH);
    
    JPanel p1 = new JPanel();
    GridBagLayout gb = new GridBagLayout();
    p1.setLayout(gb);
    {
      GridBagConstraints gc = new GridBagConstraints();
      gc.gridx = 0;
      gc.gridy = 0;
      gc.weightx = 0.0;
      gc.weighty = 0.0;
      gc.fill = GridBagConstraints.NONE;
      gc.insets = new Insets(10, 10, 0, 10);
      gc.anchor = GridBagConstraints.WEST;
      JLabel labNS = new JLabel(" Namespase URI: ");
      gb.setConstraints(labNS, gc);
      p1.add(labNS);
    }

    String allRootNS[];
    {
      GridBagConstraints gc = new GridBagConstraints();
      gc.gridx = 0;
      gc.gridy = 1;
      gc.weightx = 1.0;
      gc.weighty = 0.0;
      gc.fill = GridBagConstraints.HORIZONTAL;
      gc.insets = new Insets(0, 10, 10, 10);
      cbNS = new JComboBox();
      
      // Each array entry adds exactly one combo item, so combo index i matches array index i and
      // setSelectedIndex(i) picks the right entry.
      allRootNS = model.getAvailableRootNamespaces();
      for (int i = 0; i < allRootNS.length; i++)
      {
        if (allRootNS[i] == null)
        {
          cbNS.addItem(NULL_NS);
          // A null model namespace matches the null entry.
          if (model.getRootNamespace() == null)
            cbNS.setSelectedIndex(i);
        }
        else
        {
          cbNS.addItem(allRootNS[i]);
          if (allRootNS[i].equals(model.getRootNamespace()))
            cbNS.setSelectedIndex(i);
        }
      }
      // The listener is attached only after filling, so these additions do not trigger
      // itemStateChanged, which would touch cbElement before it exists.
      cbNS.addItemListener(this);
      gb.setConstraints(cbNS, gc);
      p1.add(cbNS);
    }

    {
      GridBagConstraints gc = new GridBagConstraints();
      gc.gridx = 0;
      gc.gridy = 2;
      gc.weightx = 0.0;
      gc.weighty = 0.0;
      gc.fill = GridBagConstraints.NONE;
      gc.insets = new Insets(0, 10, 0, 10);
      gc.anchor = GridBagConstraints.WEST;
      JLabel labElement = new JLabel(" Root Element: ");
      gb.setConstraints(labElement, gc);
      p1.add(labElement);
    }

    {
      GridBagConstraints gc = new GridBagConstraints();
      gc.gridx = 0;
      gc.gridy = 3;
      gc.weightx = 1.0;
      gc.weighty = 0.0;
      gc.insets = new Insets(0, 10, 10, 10);
      gc.fill = GridBagConstraints.HORIZONTAL;
      cbElement = new JComboBox();

      String ns = model.getRootNamespace();
      
      // Fall back to the first namespace if the current one has no root elements
      String elementNames[] = model.getAvailableRootElementNames(ns);
      // cbElement is already assigned here, so selecting index 0 may fire itemStateChanged and
      // fill it. Clearing it afterwards avoids listing the names twice. allRootNS[0] may be null,
      // which corresponds to the NULL_NS entry.
      if (elementNames == null)
      {
        cbNS.setSelectedIndex(0);
        // The selection may have filled the list through the item listener already
        cbElement.removeAllItems();
        ns = allRootNS[0];
        elementNames = model.getAvailableRootElementNames(ns);
      }
      
      // The first added name becomes selected by default, and a name equal to the model's current
      // root element name overrides that.
      for (int i = 0; i < elementNames.length; i++)
      {
        cbElement.addItem(elementNames[i]);
        if (elementNames[i].equals(model.getRootElementName()))
          cbElement.setSelectedIndex(i);
      }
      
      gb.setConstraints(cbElement, gc);
      p1.add(cbElement);
    }
    getContentPane().add(p1, java.awt.BorderLayout.CENTER);
    
    JPanel p2 = new JPanel(new FlowLayout());
    
    btnOK = new JButton("OK");
    btnOK.addActionListener(this);
    p2.add(btnOK);
    
    btnCancel = new JButton("Cancel");
    btnCancel.addActionListener(this);
    p2.add(btnCancel);
    
    getContentPane().add(p2, java.awt.BorderLayout.SOUTH);
  }
  
  public void itemStateChanged(ItemEvent evt)
  {
      // A selection change fires DESELECTED for the old item and SELECTED for the new one; only
      // the latter refills the list.
      if (evt.getStateChange() != ItemEvent.SELECTED) return;
      
      cbElement.removeAllItems();

      String ns = (String)cbNS.getSelectedItem();
      if (ns.equals(NULL_NS)) ns = null;
      
      String elementNames[] = model.getAvailableRootElementNames(ns);
      // After the list is cleared, the first added name becomes the selected element.
      for (int i = 0; i < elementNames.length; i++)
      {
        cbElement.addItem(elementNames[i]);
      }
  }

  public void actionPerformed(ActionEvent evt)
  {
    if (evt.getSource().equals(btnOK))
    {
      rootNamespace = (String)cbNS.getSelectedItem();
      if (rootNamespace.equals(NULL_NS))
        rootNamespace = null;
      
      rootElementName = (String)cbElement.getSelectedItem();
      // With an empty element list, the selected item is null, so OK still leaves the status
      // false.
      okStatus = (rootElementName != null);
    }
    else
      okStatus = false;
    
    dispose();
  }

  /**
   * Closing the window leaves okStatus false, just as Cancel does.
   */
  protected void processWindowEvent(WindowEvent e)
  {
    // On Close button, exit immediately
    if (e.getID() == WindowEvent.WINDOW_CLOSING)
      dispose();
    // Process for all other Window events
    super.processWindowEvent(e);
  }

  /**
   * The three getters hold the choices made on OK, and the namespace and element stay null if OK
   * was never pressed.
   */
  public boolean isStatusOK()
  {
    return okStatus;
  }
  public String getRootNamespace()
  {
    return rootNamespace;
  }
  public String getRootElementName()
  {
    return rootElementName;
  }
}
