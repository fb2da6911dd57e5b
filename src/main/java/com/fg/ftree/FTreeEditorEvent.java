/*
 * Node event for cell editing that holds the editor component, an update-node flag, a direct-stop
 * flag and an inner event of any type.
 */
package com.fg.ftree;

import javax.swing.JComponent;

public class FTreeEditorEvent extends FTreeNodeEvent
{
	transient JComponent editor;
	boolean updateNode, directStopEditing;
	Object innerEvent;
	
	
	public FTreeEditorEvent( Object source, Object treeNode, JComponent editor,
							boolean updateNode, boolean directStopEditing, Object innerEvent )
	{
		super( source, treeNode );
		
		this.editor = editor;
		this.updateNode = updateNode;
		this.directStopEditing = directStopEditing;
		this.innerEvent = innerEvent;
	}
	
	
	public JComponent getEditor()
	{
		return( editor );
	}
	
	
	/**
	 * Clearing updateNode is the only cancel state and isCanceled just reports it, so an event
	 * built with updateNode false starts out canceled.
	 */
	public void cancelEditing()
	{
		updateNode = false;
	}
	
	
	public boolean isCanceled()
	{
		return( updateNode == false );
	}
	
	
	public boolean isDirectStopEditing()
	{
		return( directStopEditing );
	}
	
	
	public Object getInnerEvent()
	{
		return( innerEvent );
	}
}
