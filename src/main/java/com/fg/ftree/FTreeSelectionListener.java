package com.fg.ftree;

import java.util.EventListener;

/*
	invoked when a node is selected/unselected
*/
public interface FTreeSelectionListener extends EventListener
{
	/**
	 * isNodeSelected() reports the state when the event was built.
	 */
	void nodeSelected( FTreeNodeEvent e );
	
	void nodeUnselected( FTreeNodeEvent e );
}
