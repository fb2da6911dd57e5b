package com.fg.ftree;

import java.awt.Color;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;

/*
	This is an Implementation of FTreeCellGUI Interface which
	selects actions depending on the Object ( respectively
	the Class type of the object).
	An Object of this class is installed as default CellGUI in FTrees.
	
	If treeNode is an instance of FNodeCellGUI all actions are done directly
	on this Interface. Otherwise Default-Actions are performed.
*/
public class DefaultFTreeCellGUI implements FTreeCellGUI
{
	public DefaultFTreeCellGUI()
	{}
	
	
	/**
	 * Plain nodes get a fixed row height of 24.
	 */
	public int getRowHeight( FTree fTree, Object treeNode )
	{
		if( treeNode instanceof FNodeCellGUI )
			return( ((FNodeCellGUI)treeNode).getRowHeight( fTree ) );
		else
			// Default
			return( 24 );
	}
	
	
	public Color getFolderColor( FTree fTree, Object treeNode )
	{
		// Plain nodes use light gray for both the folder and the folder bar.
		if( treeNode instanceof FNodeCellGUI )
			return( ((FNodeCellGUI)treeNode).getFolderColor( fTree ) );
		else
		// Default
		return( Color.lightGray );
	} 
	
	
	public Color getFolderBarColor( FTree fTree, Object treeNode ) 
	{
		if( treeNode instanceof FNodeCellGUI )
			return( ((FNodeCellGUI)treeNode).getFolderBarColor( fTree ) );
		else
			// Default
			return( Color.lightGray );
	}
	
	
	/**
	 * The default key is the JLabel class, matching the JLabel that createCellControl builds for
	 * plain nodes, so those controls can be shared.
	 */
	public Object getCellControlKey( FTree fTree, Object treeNode )
	{
		if( treeNode instanceof FNodeCellGUI )
			return( ((FNodeCellGUI)treeNode).getCellControlKey( fTree ) );
		else
			// Default Key
			return( JLabel.class );
	}
	
	
	public JComponent createCellControl( FTree fTree, Object treeNode, boolean forEditor ) 
	{
		if( treeNode instanceof FNodeCellGUI )
			return( ((FNodeCellGUI)treeNode).createCellControl( fTree, forEditor ) );
		else
		{
			// Default
			return( new JLabel() );
		} 
	}
	
	
	/**
	 * For plain nodes cellControl must be the JLabel from createCellControl, or the cast throws;
	 * treeNode must be non-null because toString() is called.
	 */
	public void updateCellControl( FTree fTree, Object treeNode, JComponent cellControl, boolean isEditing, boolean selected ) 
	{
		if( treeNode instanceof FNodeCellGUI )
			((FNodeCellGUI)treeNode).updateCellControl( fTree, cellControl, isEditing, selected );
		else
			// Default
			((JLabel)cellControl).setText( treeNode.toString() );
	}
	
	
	public void updateNode( FTree fTree, Object treeNode, JComponent cellControl, boolean directStopEditing ) 
	{
		// Plain nodes take no value back from the editor.
		if( treeNode instanceof FNodeCellGUI )
			((FNodeCellGUI)treeNode).updateNode( fTree, cellControl, directStopEditing );
	}
	
	
	public int cellClicked( FTree fTree, Object treeNode, JComponent cellControl, int x, int y, List eventTargets ) 
	{
		if( treeNode instanceof FNodeCellGUI )
			return( ((FNodeCellGUI)treeNode).cellClicked( fTree, cellControl, x, y, eventTargets ) );
		
		// Clicks on plain nodes trigger no action.
		return( NO_ACTION );
	}
	
	
	public boolean isNodeSelectionAllowed( FTree fTree, Object treeNode )
	{
		// Plain nodes can always be selected.
		if( treeNode instanceof FNodeCellGUI )
			return( ((FNodeCellGUI)treeNode).isNodeSelectionAllowed( fTree ) );
		else
			return( true );
	}
	
}
