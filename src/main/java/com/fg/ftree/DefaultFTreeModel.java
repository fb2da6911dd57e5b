/*
 * Adapts a Swing TreeNode hierarchy to FTreeModel by casting each node argument to TreeNode and
 * passing child queries to it, and keeps its own listener list for broadcasting change events.
 */
package com.fg.ftree;

import java.util.List;
import java.util.Vector;

import javax.swing.tree.TreeNode;

public class DefaultFTreeModel implements FTreeModel
{
	protected TreeNode root = null;
	/**
	 * Each listener is held once, since addTreeModelListener skips one already present.
	 */
	protected List listeners = new Vector();
	
	public DefaultFTreeModel()
	{}
	
	
	public DefaultFTreeModel( TreeNode root )
	{
		this.root = root;
	}
	
	
	public Object getRoot()
	{
		return( root );
	}
	
	
	public Object getChild( Object parent, int index )
	{
		// An argument that is not a TreeNode throws a ClassCastException here and in the other
		// passing-through methods.
		return( ((TreeNode)parent).getChildAt( index ) );
	}
	
	public int getChildCount( Object parent )
	{
		return( ((TreeNode)parent).getChildCount() );
	}
	
	
	public boolean getAllowsChildren( Object node )
	{
		return( ((TreeNode)node).getAllowsChildren() );
	}
	
	
	public void addTreeModelListener( FTreeModelListener l ) 
	{
		if( listeners.contains( l ) == false )
			listeners.add( l );
	}
	
	
	
	public void removeTreeModelListener( FTreeModelListener l )
	{
		listeners.remove( l );
	}
	
	
	/**
	 * One event is built and handed to every listener in registration order, with restructured
	 * passed through unchanged.
	 */
	public void fireTreeModelDataChanged( boolean restructured )
	{
		FTreeModelEvent event = new FTreeModelEvent( this, restructured );
		
		for( int i = 0; i < listeners.size(); i++ )
		{
			FTreeModelListener l = (FTreeModelListener)listeners.get( i );
			l.treeModelDataChanged( event );
		}
	}
	

}
