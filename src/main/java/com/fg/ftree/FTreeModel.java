package com.fg.ftree;

public interface FTreeModel
{
	/*
	*	Must always return a non-null Object.
	*/
	public Object getRoot();
	
	
	/*
	*	Return Child at index of parent.
	*/
	public Object getChild( Object parent, int index );
	
	public int getChildCount( Object parent );
	
	
	public boolean getAllowsChildren( Object node );
	
	
	/**
	 * DefaultFTreeModel ignores registering the same listener twice.
	 */
	public void addTreeModelListener( FTreeModelListener l );
	
	public void removeTreeModelListener( FTreeModelListener l );
}
