package com.fg.ftree;

import javax.swing.JComponent;
import javax.swing.JDialog;

// SKELETON: to be replaced by the real component.
public class FTree extends JComponent implements FTreeModelListener
{
	public FTree() {}
	public FTree( FTreeModel model ) { setTreeModel( model ); }
	public void setTreeModel( FTreeModel model ) {}
	public FTreeModel getTreeModel() { return( null ); }
	public void treeModelDataChanged( FTreeModelEvent event ) {}
	public Object getEditingNode() { return( null ); }
	public boolean stopEditing() { return( true ); }
	public void cancelEditing() {}
	public static boolean stopCellEditing( JComponent editorPart ) { return( true ); }
	public static void cancelCellEditing( JComponent editorPart ) {}
	public static void cellEditorValueChanged( JComponent editorPart, Object innerEvent ) {}
	public Object getSelectedNode() { return( null ); }
	public Object[] getSelectedPath() { return( null ); }
	public void setSelectedPath( Object[] path ) {}
	public void makeVisible( Object[] path ) {}
	public boolean isNodeExpanded( Object node ) { return( false ); }
	public void setNodeExpanded( Object node, boolean expanded ) {}
	public boolean isReducedView() { return( false ); }
	public void setReducedView( boolean reduced ) {}
	public void addDialog( String id, JDialog dialog ) {}
	public JDialog getDialog( Object id ) { return( null ); }
	public void removeDialog( String id ) {}
	public void removeAllDialogs() {}
	public void fireActionEvent( Object node, int actionFlags ) {}
	public void addFTreeSelectionListener( FTreeSelectionListener l ) {}
	public void removeFTreeSelectionListener( FTreeSelectionListener l ) {}
	public void addFTreeExpansionListener( FTreeExpansionListener l ) {}
	public void removeFTreeExpansionListener( FTreeExpansionListener l ) {}
	public void addFTreeExpansBarListener( FTreeExpansBarListener l ) {}
	public void removeFTreeExpansBarListener( FTreeExpansBarListener l ) {}
	public void addFTreeEditorListener( FTreeEditorListener l ) {}
	public void removeFTreeEditorListener( FTreeEditorListener l ) {}
	public void addFTreeActionListener( FTreeActionListener l ) {}
	public void removeFTreeActionListener( FTreeActionListener l ) {}
}
