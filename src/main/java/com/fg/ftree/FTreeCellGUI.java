package com.fg.ftree;

import java.awt.Color;
import java.util.List;

import javax.swing.JComponent;

/*
	Interface implemented for Creation and Controller of FTreeNode-Controller.
	@see	FTree
*/
public interface FTreeCellGUI extends FActionConstants
{
	/**
	 * Every call receives the node, so one instance can serve any node type; DefaultFTreeCellGUI
	 * delegates to FNodeCellGUI nodes.
	 */
	int getRowHeight( FTree fTree, Object treeNode ); 
	
	Color getFolderColor( FTree fTree, Object treeNode );
	
	Color getFolderBarColor( FTree fTree, Object treeNode );
	
	/*
	*	Returns a Key-Object for a FCell Controller.
	*	This key is used to reuse already used Controls.
	*/
	Object getCellControlKey( FTree fTree, Object treeNode );
	/*
	*	Returns a Control for this node.
	*/
	JComponent createCellControl( FTree fTree, Object treeNode, boolean forEditor );
	
	
	void updateCellControl( FTree fTree, Object treeNode, JComponent cellControl, boolean isEditing, boolean selected );
	
	void updateNode( FTree fTree, Object treeNode, JComponent cellControl, boolean directStopEditing );
	
	/**
	 * Returns FActionConstants bits ORed together, or NO_ACTION.
	 */
	int cellClicked( FTree fTree, Object treeNode, JComponent cellComponent, int x, int y, List eventTargets );
	
	
	boolean isNodeSelectionAllowed( FTree fTree, Object treeNode );
}
