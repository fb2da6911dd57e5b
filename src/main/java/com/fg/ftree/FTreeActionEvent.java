/*
 * Node event carrying an int of action bit flags; containsAction is true when any bit of the given
 * mask is set, e.g. mask 6 matches flags 4.
 */
package com.fg.ftree;

public class FTreeActionEvent extends FTreeNodeEvent
{
	int actionFlags;
	
	
	public FTreeActionEvent( Object source, Object treeNode, int actionFlags )
	{
		super( source, treeNode );
		this.actionFlags = actionFlags;
	}
	
	public int getActionFlags()
	{
		return( actionFlags );
	}
	
	public boolean containsAction( int actionFlag )
	{
		if( (actionFlag & actionFlags) != 0 )
			return( true );
		else
			return( false );
	}
}
