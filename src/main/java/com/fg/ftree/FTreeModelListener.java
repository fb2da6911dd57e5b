/*
 * Single callback through which a model passes each FTreeModelEvent to its receivers.
 */
package com.fg.ftree;

public interface FTreeModelListener
{
	void treeModelDataChanged( FTreeModelEvent event );
}
