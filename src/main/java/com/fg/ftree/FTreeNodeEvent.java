/*
 * Event about one tree node that, when its source is an FTree, records the node's expanded,
 * selected and editing state at construction.
 */
package com.fg.ftree;

import java.util.EventObject;

public class FTreeNodeEvent extends EventObject
{
	transient Object treeNode;
	
	boolean expanded, selected, editing;
	
	
	public FTreeNodeEvent( Object source, Object treeNode )
	{
		super( source );
		this.treeNode = treeNode;
		
		// For any other source all three flags stay false, and selection and editing are compared
		// by identity, not equals.
		if( source instanceof FTree )
		{
			FTree fTree = (FTree)source;
			expanded = fTree.isNodeExpanded( treeNode );
			selected = (fTree.getSelectedNode() == treeNode);
			editing = (fTree.getEditingNode() == treeNode);
		}
	}
	
	
	public Object getTreeNode()
	{
		return( treeNode );
	}
	
	
	public boolean isNodeExpanded()
	{
		return( expanded );
	}
	
	
	public boolean isNodeSelected()
	{
		return( selected );
	}
	
	
	public boolean isNodeEditing()
	{
		return( editing );
	}
}
