/*
 * A Swing editor view that adds a border title and a toolbar of node-editing buttons to
 * FXBasicView, placed along whichever edge the constructor is given. One ViewListener instance
 * serves three roles: it turns button clicks into the inherited editing calls, it turns toggle
 * selections into setReducedView calls, and it receives the view's can-insert, remove and move
 * status events to enable or disable buttons. newDocumentLoaded and docValidityStatusChanged
 * refresh the namespace, find-invalid and find buttons. setReducedView keeps the border title and
 * the selected mode toggle in step with the mode it is given.
 */
package com.fg.xmleditor;

import com.fg.util.FLoader;
import com.fg.util.FadingFilter;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.border.BevelBorder;
import javax.swing.border.TitledBorder;

public class FXView extends FXBasicView
{
  /**
   * These values match BorderLayout's NORTH, SOUTH, EAST and WEST constraint strings, and the
   * constructor passes one of them straight to add() as the toolbar's placement.
   */
  public static final String NORTH = "North";
  public static final String SOUTH = "South";
  public static final String EAST = "East";
  public static final String WEST = "West";

  // Document header
  protected static String editorHeader = " Edit XML document ";
  /**
   * Both titles are static, so every view shares them, and setReducedView reads them each time it
   * retitles the border.
   */
  protected static String viewerHeader = " View XML document ";
  
  // Document border
  TitledBorder tb = BorderFactory.createTitledBorder( BorderFactory.createBevelBorder(BevelBorder.RAISED), editorHeader);

  // Toolbar buttons
  JButton btnInsBefore;
  JButton btnInsAfter;
  JButton btnRemove;
  JButton btnMoveUp;
  JButton btnMoveDown;
  JButton btnNS;
  JButton btnInvalid;
  JButton btnFindNode;

  // Mode toggle buttons
  JToggleButton btnEditXML;
  JToggleButton btnViewXML;

  // Group for mode toggle buttons
  ButtonGroup modeGroup = new ButtonGroup();

  // View listener
  ViewListener viewListener = new ViewListener();


  // Regular button in the toolbar
  static class Btn extends JButton
  {
    /**
     * Each button is fixed at 27x27 by pinning its preferred, minimum and maximum sizes, so the
     * toolbar cannot stretch it.
     */
    public Btn(FXView view, ImageIcon icon, String tip)
    {
      super(icon);

      setDisabledIcon(FadingFilter.fade(icon));
      setToolTipText(tip);
      // Buttons start disabled; the status callbacks in ViewListener, newDocumentLoaded and
      // docValidityStatusChanged are what enable them.
      setEnabled(false);
      setFocusPainted(false);
      setPreferredSize(new Dimension(27, 27));
      setMinimumSize(new Dimension(27, 27));
      setMaximumSize(new Dimension(27, 27));
      // view.viewListener is already set here, because instance field initializers run before the
      // FXView constructor body creates the buttons.
      addActionListener(view.viewListener);
    }
  }

  // Toggle button in the toolbar
  static class ToggleBtn extends JToggleButton
  {
    /**
     * Unlike Btn, this stays enabled and registers as an ItemListener, so every selection change,
     * including a programmatic setSelected, reaches itemStateChanged.
     */
    public ToggleBtn(FXView view, ImageIcon icon, String tip)
    {
      super(icon);
      
      setDisabledIcon(FadingFilter.fade(icon));
      setToolTipText(tip);
      setFocusPainted(false);
      setPreferredSize(new Dimension(27, 27));
      setMinimumSize(new Dimension(27, 27));
      setMaximumSize(new Dimension(27, 27));
      addItemListener(view.viewListener);
    }
  }

  public FXView(FXModel model, String strPosition)
  {
    super(model);

    // Set border
    setBorder(tb);
    
    // Prepare toolbar location
    int nToolbarAlignment = JToolBar.HORIZONTAL;
    // Any other value, including null, falls through to NORTH with a horizontal toolbar; for
    // example "Center" becomes NORTH.
    if ((NORTH.equals(strPosition) || SOUTH.equals(strPosition)))
    {
      nToolbarAlignment = JToolBar.HORIZONTAL;
    }
    else if ((EAST.equals(strPosition) || WEST.equals(strPosition)))
    {
      nToolbarAlignment = JToolBar.VERTICAL;
    }
    else
    {
      // The parameter is overwritten so that the later add(toolbar, strPosition) uses a valid
      // edge.
      strPosition = NORTH;
      nToolbarAlignment = JToolBar.HORIZONTAL;
    }
    
    // Load icons
    ImageIcon imgInsertBefore = FLoader.getIcon(this, "InsNodeBefore.gif");
    ImageIcon imgInsertAfter = FLoader.getIcon(this, "InsNodeAfter.gif");
    ImageIcon imgRemove = FLoader.getIcon(this, "RemoveNode.gif");
    ImageIcon imgBtnMoveUp = FLoader.getIcon(this, "MoveUp.gif");
    ImageIcon imgBtnMoveDown = FLoader.getIcon(this, "MoveDown.gif");
    ImageIcon imgNS = FLoader.getIcon(this, "NSQualifiers.gif");
    ImageIcon imgInvalid = FLoader.getIcon(this, "FindInvalidNode.gif");
    ImageIcon imgFindNode = FLoader.getIcon(this, "FindNode.gif");
    ImageIcon imgEditXML = FLoader.getIcon(this, "EditXml.gif");
    ImageIcon imgViewXML = FLoader.getIcon(this, "ViewXml.gif");
    
    // Create toolbar
    JToolBar toolbar = new JToolBar(nToolbarAlignment);
    
    // Add Insert Before button
    btnInsBefore = new Btn(this, imgInsertBefore, "Insert Node Before...");
    toolbar.add(btnInsBefore, null);
    
    // Add Insert After button
    btnInsAfter = new Btn(this, imgInsertAfter, "Insert Node After...");
    toolbar.add(btnInsAfter, null);
    
    // Add Remove Node button
    btnRemove = new Btn(this, imgRemove, "Remove Node");
    toolbar.add(btnRemove, null);

    // Add separator
    toolbar.addSeparator();
    
    // Add MoveUp button
    btnMoveUp = new Btn(this, imgBtnMoveUp, "Move Node Up");
    toolbar.add(btnMoveUp, null);
    
    // Add MoveDown button
    btnMoveDown = new Btn(this, imgBtnMoveDown, "Move Node Down");
    toolbar.add(btnMoveDown, null);
    
    // Add separator
    toolbar.addSeparator();

    // Add Edit NS button
    btnNS = new Btn(this, imgNS, "Edit Namespace Qualifiers");
    toolbar.add(btnNS, null);
    
    // Add separator
    toolbar.addSeparator();

    // Add Invalid button
    btnInvalid = new Btn(this, imgInvalid, "Find Invalid Node");
    toolbar.add(btnInvalid, null);
    
    // Add Find Node button
    btnFindNode = new Btn(this, imgFindNode, "Find Node");
    toolbar.add(btnFindNode, null);

    // Add separator
    toolbar.addSeparator();

    // Add EditXML button
    btnEditXML = new ToggleBtn(this, imgEditXML, "XML Editor");
    // Selecting this fires itemStateChanged during construction, which calls
    // setReducedView(false). That branch only touches btnEditXML, which is already assigned, while
    // btnViewXML is still null at this point.
    btnEditXML.getModel().setSelected(true);
    // The group makes edit and view mode mutually exclusive; selecting one deselects the other.
    modeGroup.add(btnEditXML);
    toolbar.add(btnEditXML, null);

    // Add ViewXML button
    btnViewXML = new ToggleBtn(this, imgViewXML, "XML Viewer");
    modeGroup.add(btnViewXML);
    toolbar.add(btnViewXML, null);
    
    // Add toolbar to the View
    add(toolbar, strPosition);
    
    // Add view status listener
    addViewStatusListener(viewListener);
  }
  
  /**
   * Uses no model and puts the toolbar on the north edge.
   */
  public FXView()
  {
    this(null, NORTH);
  }

  /**
   * true means viewer mode. When the toggle is selected here, it fires itemStateChanged, which
   * calls this method again with the same value. For example, setReducedView(true) while edit is
   * selected selects btnViewXML, and the listener calls setReducedView(true) a second time. That
   * second call re-selects an already selected button, fires no event, and so stops the recursion.
   */
  public void setReducedView(boolean newVal)
  {
	  super.setReducedView(newVal);
	  if (newVal)
		  tb.setTitle(viewerHeader);
	  else
		  tb.setTitle(editorHeader);

	  if (newVal)
		  btnViewXML.getModel().setSelected(true);
	  else
		  btnEditXML.getModel().setSelected(true);

	  // Repaints so the retitled border is drawn.
	  repaint();
  }
  
  public void newDocumentLoaded(FXStatusEvent evt)
  {
	  super.newDocumentLoaded(evt);
	  // The namespace and find buttons need only a loaded document, while the invalid-node button
	  // also needs the document to be invalid.
	  btnNS.setEnabled(hasDocument());
    btnInvalid.setEnabled(hasDocument() && !isDocValid());
    btnFindNode.setEnabled(hasDocument());
  }

  public void docValidityStatusChanged(FXStatusEvent evt)
  {
	  super.docValidityStatusChanged(evt);
	  // Validity affects only the invalid-node button, so only that button is re-evaluated here.
	  btnInvalid.setEnabled(hasDocument() && !isDocValid());
  }
  
  // Listener for buttons and view status changes
  class ViewListener implements ActionListener, ItemListener, FXViewStatusListener
  {
		/**
		 * Dispatches by comparing the event source with each button field; events from any other
		 * source are ignored.
		 */
		public void actionPerformed(ActionEvent evt)
    {
      Object src = evt.getSource();
      
      if (src == btnInsBefore)
        insertNodeBefore();
      else if (src == btnInsAfter)
        insertNodeAfter();
      else if (src == btnRemove)
        removeNode();
      else if (src == btnMoveUp)
        moveNodeUp();
      else if (src == btnMoveDown)
        moveNodeDown();
      else if (src == btnNS)
        showNSQualifiersDialog();
      else if (src == btnInvalid)
        showInvalidNode();
      else if (src == btnFindNode)
        showSearchDialog();
    }
  	
    public void itemStateChanged(ItemEvent evt)
    {
      // A group switch fires DESELECTED on one toggle and SELECTED on the other, so acting only on
      // SELECTED gives one setReducedView call per switch.
      if (evt.getStateChange() != ItemEvent.SELECTED) return;
      if (evt.getSource() == btnEditXML)
        setReducedView(false);
      else if (evt.getSource() == btnViewXML)
        setReducedView(true);
    }
  
    public void canInsertStatusChanged(FXStatusEvent evt)
    {
      // Both insert buttons share a single status, so they are always enabled together.
      btnInsBefore.setEnabled(evt.getStatus());
      btnInsAfter.setEnabled(evt.getStatus());
    }
    
    public void canRemoveStatusChanged(FXStatusEvent evt)
    {
      btnRemove.setEnabled(evt.getStatus());
    }

    /**
     * Each move direction has its own status event and button.
     */
    public void canMoveUpStatusChanged(FXStatusEvent evt)
    {
      btnMoveUp.setEnabled(evt.getStatus());
    }

    public void canMoveDownStatusChanged(FXStatusEvent evt)
    {
      btnMoveDown.setEnabled(evt.getStatus());
    }
  }
}
