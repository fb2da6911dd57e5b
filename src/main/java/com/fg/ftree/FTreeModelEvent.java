/*
 * Change event whose source is the firing FTreeModel and whose restructured flag is the boolean
 * that model supplied.
 */
package com.fg.ftree;

import java.util.EventObject;

public class FTreeModelEvent extends EventObject
{
	protected boolean restructured = false;
	
	public FTreeModelEvent( FTreeModel source, boolean restructured )
	{
		super( source );
		this.restructured = restructured;
	}
	
	public boolean isRestructured()
	{
		return( restructured );
	}
	
}
