/*
 * Callback receiving FTreeActionEvent objects that carry action flags for a node.
 */
package com.fg.ftree;

import java.util.EventListener;

public interface FTreeActionListener extends EventListener
{
	void treeActionPerformed( FTreeActionEvent e );
}
