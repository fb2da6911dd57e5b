package com.fg.ftree;

import java.util.EventListener;

/*
	invoked when the expansion-bar of a node got hit by the mouse
*/
public interface FTreeExpansBarListener extends EventListener
{
	/**
	 * The node state flags in e are captured when the event is constructed.
	 */
	void enteredExpansBar( FTreeNodeEvent e );
	
	void exitedExpansBar( FTreeNodeEvent e );
}
