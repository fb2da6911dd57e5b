package com.fg.xmleditor;

import com.fg.ftree.FTree;
import com.fg.ftree.FTreeNodeEvent;
import com.fg.ftree.FTreeSelectionListener;
import com.fg.ftreenodes.FToggleNode;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

/**
 * FXDoubleView is a combination of two FXView windows.
 * 1) getLeftView() and getRightView() methods support access the
 *    left view (initially collapsed) and the right view.
 * 2) The boolean value "syncSelectNodes" enables/disables 
 *    automatic node selection assuming that both views share
 *    the same model.
 */
 
public class FXDoubleView extends JPanel {
	FXView leftView;
	FXView rightView;
	FXModel  model;

	JSplitPane    sp;
	
	InnerListener innerListener = new InnerListener();
	
	boolean syncSelectNodes = false;

	public 
	FXDoubleView(FXModel model) {
		super(new BorderLayout());

		// A null argument gets a fresh model. Both views always share this one instance.
		if( model == null ) model = new FXDocumentModelImpl();
		this.model = model;

		leftView = new FXView(model, BorderLayout.WEST);
		// A zero minimum size lets the divider collapse either view completely.
		leftView.setMinimumSize(new Dimension(0, 0));
		leftView.setReducedView(true);
		leftView.getTree().addFTreeSelectionListener(innerListener);

		rightView = new FXView(model, BorderLayout.WEST);
		rightView.setMinimumSize(new Dimension(0, 0));
		rightView.getTree().addFTreeSelectionListener(innerListener);

		sp = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, leftView, rightView);
		sp.setDividerSize(8);
		// Extra width goes to the right view. The divider starts at 0, so the left view begins
		// collapsed.
		sp.setResizeWeight(0.0);
		sp.setDividerLocation(0.0);
		sp.setBorder(BorderFactory.createEtchedBorder());
		
		add(sp, BorderLayout.CENTER);
	}
	
	public
	FXDoubleView() { this(null); }
	 
	public
	FXView getLeftView() { return leftView; }
	
	public
	FXView getRightView() { return rightView; }

	public 
	void setSyncSelectNodes(boolean b) { syncSelectNodes = b; }
	
	public
	boolean getSyncSelectNodes() { return syncSelectNodes; }
	
	public
	void addExternalDialog(String id, JDialog dialog) { leftView.addExternalDialog(id, dialog); rightView.addExternalDialog(id, dialog); } 

	public
	void removeExternalDialog(String id) { leftView.removeExternalDialog(id); rightView.removeExternalDialog(id); }

	public
	void removeAllExternalDialogs() { leftView.removeAllExternalDialogs(); rightView.removeAllExternalDialogs(); }
	
	//---------------------------------WRAPPER METHODS-----------------------------------------
		
	public
	boolean hasDocument() { if( model.getRoot() != null ) return true; else return false; }

	/**
	 * Returns true if the data have been changed since last openDocument().
	 */
	public
	boolean isDocChanged() { return model.isDocumentChanged(); }
	
	/**
	 * Returns true if the entire document is valid
	 */
	public
	boolean isDocValid() { return model.isDocumentValid(); }	
	
	public
	void showErrorMessage(String msg) { leftView.showErrorMessage(msg); rightView.showErrorMessage(msg); }
	
	public
	void showInfoMessage(String msg) { leftView.showInfoMessage(msg); rightView.showInfoMessage(msg); }
	
	/**
	 * Changing orientation also resets the divider to the middle.
	 */
	public
	void setOrientation(int orientation) { sp.setOrientation(orientation); sp.setDividerLocation(0.5); sp.doLayout(); }
	
	/**
	 * Instructs view to stop its editing mode and submit all nedded data.
	 */
	public 
	void stopEditing() { leftView.stopEditing(); rightView.stopEditing(); }

	/**
	 * Instructs view to stop its editing mode cancelling last changes in editing.
	 */
	public 
	void cancelEditing() { leftView.cancelEditing(); rightView.cancelEditing(); }
	
	//----------------------------LISTENER CLASS----------------------------------------------

	class InnerListener implements FTreeSelectionListener {
		
		void selectAndShowNode(FTree tree1, FTree tree2) {
			FToggleNode node = (FToggleNode )tree1.getSelectedNode();
			if( node == null ) return;
						
			// The selection is mirrored only if the node has a visible row in the other tree.
			// Otherwise the other tree's selection is cleared.
			if( node.getRowHeight(tree2) > 0 ) {
				Object[] path = tree1.getSelectedPath();
				tree2.setSelectedPath(path);
				tree2.makeVisible(path);
			} else tree2.setSelectedPath(null);
		}
		
		
		public 
		void nodeSelected(FTreeNodeEvent e) { 
			// Syncing is off by default and relies on both trees showing the same model.
			if( !syncSelectNodes ) return;
			
			if( e.getSource() == leftView.getTree() ) selectAndShowNode(leftView.getTree(), rightView.getTree());
			else
			if( e.getSource() == rightView.getTree() ) selectAndShowNode(rightView.getTree(), leftView.getTree());
		}		
		public void nodeUnselected(FTreeNodeEvent e) { ; }
	}
}
