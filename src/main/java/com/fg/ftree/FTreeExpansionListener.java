/*
 * Expansion callbacks, where only the two will-methods may throw FCancelException and the two
 * after-the-fact ones may not.
 */
package com.fg.ftree;

import java.util.EventListener;

public interface FTreeExpansionListener extends EventListener
{
	void nodeWillExpand( FTreeNodeEvent e ) throws FCancelException;
	void nodeWillCollapse( FTreeNodeEvent e ) throws FCancelException;
	void nodeExpanded( FTreeNodeEvent e );
	void nodeCollapsed( FTreeNodeEvent e );
}
