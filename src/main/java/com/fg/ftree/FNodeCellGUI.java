package com.fg.ftree;

import java.awt.Color;
import java.util.List;

import javax.swing.JComponent;

/*
	Interface implemented by objects stored in the FTreeModel of a FTree.
	@see	FTree
*/
public interface FNodeCellGUI extends FActionConstants
{
	/*
	*	Return a specific nodeHeight.
	*/
	int getRowHeight( FTree fTree );
	
	/**
	 * DefaultFTreeCellGUI calls these for nodes implementing this interface; each mirrors
	 * FTreeCellGUI without the node argument.
	 */
	Color getFolderColor( FTree fTree );
	
	Color getFolderBarColor( FTree fTree );
	
	/*
	*	Returns a Key-Object for a FCell Controller.
	*	This key is used to reuse already used Controls.
	*/
	Object getCellControlKey( FTree fTree );
	/*
	*	Returns a Control for this node.
	*/
	JComponent createCellControl( FTree fTree, boolean forEditor );
	
	/**
	 * cellControl is the component this node's key and createCellControl supplied.
	 */
	void updateCellControl( FTree fTree, JComponent cellControl, boolean isEditing, boolean selected );
	
	void updateNode( FTree fTree, JComponent cellControl, boolean directStopEditing );
	
	/**
	 * Returns FActionConstants bits ORed together, or NO_ACTION.
	 */
	int cellClicked( FTree fTree, JComponent cellComponent, int x, int y, List eventTargets );
	
	
	boolean isNodeSelectionAllowed( FTree fTree );
}
