/*
 * Callbacks for the start, pending stop and stop of cell editing and for editor value changes.
 */
package com.fg.ftree;

import java.util.EventListener;

public interface FTreeEditorListener extends EventListener
{
	void cellEditingStarted( FTreeEditorEvent e );
	void cellEditingWillStop( FTreeEditorEvent e );
	void cellEditingStopped( FTreeEditorEvent e );
	
	void cellEditorValueChanged( FTreeEditorEvent e );
}
