package com.fg.ftree;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;

import javax.swing.CellRendererPane;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

/*
	A tree component showing an FTreeModel as rows, one a visible node, drawn
	through an FTreeCellGUI (DefaultFTreeCellGUI by default).
	Each level is indented by INDENT pixels; the first INDENT pixels of a row
	hold the expansion handle, the cell control follows. The children of an
	expanded node stand on its folder colour, with its expansion bar (folder-bar
	colour) along their left, right under its handle.
*/
public class FTree extends JComponent implements FTreeModelListener
{
	/**
	 * Each level is indented by 16 pixels; at level 1 the handle box spans x 20..28 and the
	 * expansion bar (4 + 16, 8 wide) spans the same 20..28.
	 */
	static final int INDENT = 16;
	static final int BAR_X = 4;
	static final int BAR_W = 8;

	/** One visible node: its model path (flattened nodes included), level and vertical span. */
	static class Row
	{
		Object node;
		Object[] path;
		int level, y, h;
		/** bottom of the rows of the node's shown descendants (y + h when there are none) */
		int end;
	}

	protected FTreeModel model = null;
	protected FTreeCellGUI cellGUI = new DefaultFTreeCellGUI();

	ArrayList rows = new ArrayList();
	int prefWidth = 0, prefHeight = 0;

	/**
	 * Keyed by identity, so two nodes that are equal() still expand separately. The state survives
	 * rebuilds.
	 */
	IdentityHashMap expanded = new IdentityHashMap();
	boolean reducedView = false;
	HashMap dialogs = new HashMap();

	/** renderer controls by cell control key, painted through rendererPane */
	HashMap renderers = new HashMap();
	CellRendererPane rendererPane = new CellRendererPane();

	Object selectedNode = null;
	Object[] selectedPath = null;

	JComponent editor = null;
	Object editingNode = null;
	/**
	 * True while will-stop listeners and updateNode run. A nested stopEditing then returns false,
	 * and rebuild neither cancels nor moves the editor.
	 */
	boolean stopping = false;
	/** the editor part that got the press which started editing; it gets the release too */
	Component editorTarget = null;

	/** node whose expansion bar is under the mouse */
	Object barNode = null;


	public FTree()
	{
		setLayout( null );
		setOpaque( true );
		setBackground( Color.white );
		add( rendererPane );

		MouseHandler h = new MouseHandler();
		addMouseListener( h );
		addMouseMotionListener( h );
	}


	public FTree( FTreeModel model )
	{
		this();
		setTreeModel( model );
	}


	/**
	 * Registers the tree as listener of the new model (and unregisters it from the old one),
	 * cancels editing, clears the selection and rebuilds the rows.
	 */
	public void setTreeModel( FTreeModel model )
	{
		// The editor belongs to a node of the old model, so it goes before the model changes.
		cancelEditing();
		if( this.model != null )
			this.model.removeTreeModelListener( this );
		this.model = model;
		if( model != null )
			model.addTreeModelListener( this );
		// Fires nodeUnselected for a node of the old model before the rows change.
		setSelectedPath( null );
		rebuild();
	}


	public FTreeModel getTreeModel()
	{
		return( model );
	}


	/**
	 * Rows are rebuilt for every change: a value may change a cell's width as well.
	 */
	public void treeModelDataChanged( FTreeModelEvent event )
	{
		rebuild();
	}


	// ---------------------------------------------------------------- rows

	/**
	 * Rebuilds the rows from the model, keeps the editor at its node's row (or cancels it when
	 * the node is no longer shown), and recomputes the preferred size.
	 */
	void rebuild()
	{
		rows = new ArrayList();
		prefHeight = 0;
		Object root = (model != null) ? model.getRoot() : null;
		if( root != null )
			build( root, 0, new ArrayList() );

		prefWidth = 0;
		for( int i = 0; i < rows.size(); i++ )
		{
			Row r = (Row)rows.get( i );
			// The edited row is measured by its editor, whose width may differ from the
			// renderer's.
			JComponent c = (r.node == editingNode && editor != null) ? editor : renderer( r, false );
			prefWidth = Math.max( prefWidth, controlX( r ) + c.getPreferredSize().width );
		}

		// During a stop the editor is about to be removed, so it is neither placed nor cancelled
		// here.
		if( editor != null && !stopping )
		{
			if( rowOf( editingNode ) == null )
				cancelEditing();
			else
				placeEditor();
		}
		revalidate();
		repaint();
	}


	private void build( Object node, int level, ArrayList trail )
	{
		// A negative height hides the node with its whole subtree; zero flattens it; a positive
		// value is its row height.
		int h = cellGUI.getRowHeight( this, node );
		if( h < 0 )
			return;

		// The trail is pushed before the children and popped after them, so every row's path runs
		// from the root and includes flattened nodes.
		trail.add( node );
		if( h == 0 )
			// flattened: no row, the children are always shown in its place
			buildChildren( node, level, trail );
		else
		{
			Row r = new Row();
			r.node = node;
			// toArray copies the trail, so later pushes and pops leave this path alone.
			r.path = trail.toArray();
			r.level = level;
			r.y = prefHeight;
			r.h = h;
			rows.add( r );
			prefHeight += h;
			if( isNodeExpanded( node ) )
				buildChildren( node, level + 1, trail );
			// This is set after the children, so it is the bottom of their rows. A row at y 0, h
			// 20 with two shown 20-pixel children gets end 60.
			r.end = prefHeight;
		}
		trail.remove( trail.size() - 1 );
	}


	private void buildChildren( Object node, int level, ArrayList trail )
	{
		int n = model.getChildCount( node );
		for( int i = 0; i < n; i++ )
		{
			Object child = model.getChild( node, i );
			// Null children are skipped without taking a row.
			if( child != null )
				build( child, level, trail );
		}
	}


	Row rowOf( Object node )
	{
		for( int i = 0; i < rows.size(); i++ )
		{
			Row r = (Row)rows.get( i );
			if( r.node == node )
				return( r );
		}
		return( null );
	}


	Row rowAt( int y )
	{
		for( int i = 0; i < rows.size(); i++ )
		{
			Row r = (Row)rows.get( i );
			if( y >= r.y && y < r.y + r.h )
				return( r );
		}
		return( null );
	}


	/** The row whose expansion bar holds the point, or null. */
	Row barAt( int x, int y )
	{
		for( int i = 0; i < rows.size(); i++ )
		{
			Row r = (Row)rows.get( i );
			int bx = r.level * INDENT + BAR_X;
			// Only a row with shown descendants has a bar. The bar runs from the row's bottom to
			// its end, at the row's own level.
			if( r.end > r.y + r.h && y >= r.y + r.h && y < r.end && x >= bx && x < bx + BAR_W )
				return( r );
		}
		return( null );
	}


	static int controlX( Row r )
	{
		// The control starts after the handle column: x 16 at level 0, x 48 at level 2.
		return( (r.level + 1) * INDENT );
	}


	boolean hasHandle( Object node )
	{
		// A node that allows children shows a handle even while it has none.
		return( model.getAllowsChildren( node ) || model.getChildCount( node ) > 0 );
	}


	/** The bounds of a cell control of the given preferred width in the row: up to the right edge. */
	Rectangle cellBounds( Row r, int prefW )
	{
		int x = controlX( r );
		// The control is at least its preferred width and stretches to the tree's right edge when
		// the tree is wider.
		return( new Rectangle( x, r.y, Math.max( prefW, getWidth() - x ), r.h ) );
	}


	/** The renderer control for the row's node, filled from the node. */
	JComponent renderer( Row r, boolean selected )
	{
		// One renderer per control key is shared by all rows with that key. updateCellControl must
		// therefore refill every part it shows.
		Object key = cellGUI.getCellControlKey( this, r.node );
		JComponent c = (JComponent)renderers.get( key );
		if( c == null )
		{
			c = cellGUI.createCellControl( this, r.node, false );
			renderers.put( key, c );
			// Renderers live in the renderer pane, so they are painted without being laid out as
			// children of the tree.
			rendererPane.add( c );
		}
		cellGUI.updateCellControl( this, r.node, c, false, selected );
		return( c );
	}


	/** The row's renderer laid out at the row's bounds, as it is painted and clicked. */
	JComponent placedRenderer( Row r )
	{
		JComponent c = renderer( r, r.node == selectedNode );
		c.setBounds( cellBounds( r, c.getPreferredSize().width ) );
		// The renderer is laid out here because it has no peer; the click targets below depend on
		// this layout.
		layoutTree( c );
		return( c );
	}


	/** Lays out a control and all its parts (validate() needs a peer, renderers have none). */
	static void layoutTree( Component c )
	{
		if( c instanceof Container )
		{
			Container ct = (Container)c;
			ct.doLayout();
			for( int i = 0; i < ct.getComponentCount(); i++ )
				layoutTree( ct.getComponent( i ) );
		}
	}


	public Dimension getPreferredSize()
	{
		// An explicitly set preferred size wins over the computed one.
		if( isPreferredSizeSet() )
			return( super.getPreferredSize() );
		return( new Dimension( prefWidth, prefHeight ) );
	}


	public void doLayout()
	{
		// The layout is null; the editor is the only child that is positioned.
		placeEditor();
	}


	// ---------------------------------------------------------------- painting

	protected void paintComponent( Graphics g )
	{
		Rectangle clip = g.getClipBounds();
		if( clip == null )
			clip = new Rectangle( 0, 0, getWidth(), getHeight() );
		if( isOpaque() )
		{
			g.setColor( getBackground() );
			g.fillRect( clip.x, clip.y, clip.width, clip.height );
		}
		if( model == null )
			return;

		int w = getWidth();
		// folders, parents first so nested folders lie on top
		for( int i = 0; i < rows.size(); i++ )
		{
			Row r = (Row)rows.get( i );
			int top = r.y + r.h;
			// Rows without shown descendants are skipped, and so are folders outside the clip.
			if( r.end <= top || r.end < clip.y || top > clip.y + clip.height )
				continue;
			int bx = r.level * INDENT + BAR_X;
			Color fc = cellGUI.getFolderColor( this, r.node );
			g.setColor( fc != null ? fc : getBackground() );
			// The folder colour fills from the bar to the right edge behind the children's rows.
			// Parents are painted first, so nested folders cover them.
			g.fillRect( bx, top, w - bx, r.end - top );
			Color bc = cellGUI.getFolderBarColor( this, r.node );
			if( bc == null )
				bc = Color.lightGray;
			// The bar under the mouse is drawn darker.
			g.setColor( r.node == barNode ? bc.darker() : bc );
			g.fill3DRect( bx, top, BAR_W, r.end - top, true );
		}

		for( int i = 0; i < rows.size(); i++ )
		{
			Row r = (Row)rows.get( i );
			if( r.y + r.h < clip.y || r.y > clip.y + clip.height )
				continue;
			if( hasHandle( r.node ) )
				paintHandle( g, r );
			// The editor paints itself as a child, so its row gets no renderer.
			if( r.node == editingNode && editor != null )
				continue;
			JComponent c = placedRenderer( r );
			rendererPane.paintComponent( g, c, this, c.getX(), c.getY(), c.getWidth(), c.getHeight(), false );
		}
	}


	private void paintHandle( Graphics g, Row r )
	{
		// An 8x8 box centred in the handle column. The minus is always drawn, and the vertical
		// stroke makes it a plus while collapsed.
		int cx = r.level * INDENT + INDENT / 2, cy = r.y + r.h / 2;
		g.setColor( Color.white );
		g.fillRect( cx - 4, cy - 4, 8, 8 );
		g.setColor( Color.gray );
		g.drawRect( cx - 4, cy - 4, 8, 8 );
		g.setColor( Color.black );
		g.drawLine( cx - 2, cy, cx + 2, cy );
		if( !isNodeExpanded( r.node ) )
			g.drawLine( cx, cy - 2, cx, cy + 2 );
	}


	// ---------------------------------------------------------------- mouse

	class MouseHandler extends MouseAdapter
	{
		public void mousePressed( MouseEvent e )
		{
			// Cleared first, so no release or drag reaches a part of an earlier editor.
			editorTarget = null;
			if( !SwingUtilities.isLeftMouseButton( e ) )
				return;
			requestFocusInWindow();
			// A press anywhere commits the current edit first; the rows may be rebuilt by this, so
			// they are looked up afterwards.
			stopEditing();
			if( model == null )
				return;

			int x = e.getX(), y = e.getY();
			Row bar = barAt( x, y );
			if( bar != null )
			{
				// A click on a bar only collapses; expanding happens through the handle.
				setNodeExpanded( bar.node, false );
				return;
			}
			Row r = rowAt( y );
			if( r == null )
				return;
			if( x < controlX( r ) )
			{
				// Only the handle column of the row's own level toggles. The indent of the
				// ancestors does nothing here unless it lies on a bar.
				if( x >= r.level * INDENT && hasHandle( r.node ) )
					setNodeExpanded( r.node, !isNodeExpanded( r.node ) );
				return;
			}

			// the renderer laid out at the row's bounds decides what the click does
			JComponent c = placedRenderer( r );
			int cx = x - c.getX(), cy = y - c.getY();
			ArrayList targets = new ArrayList();
			// The parts under the point, innermost first, ending with the renderer itself.
			for( Component t = SwingUtilities.getDeepestComponentAt( c, cx, cy ); t != null; t = t.getParent() )
			{
				targets.add( t );
				if( t == c )
					break;
			}

			Object node = r.node;
			Object[] path = r.path;
			int bits = cellGUI.cellClicked( FTree.this, node, c, cx, cy, targets );
			// Selection needs both the flag and the GUI's consent.
			if( (bits & FActionConstants.SELECT_NODE) != 0 && cellGUI.isNodeSelectionAllowed( FTree.this, node ) )
				setSelectedPath( path );
			if( (bits & FActionConstants.CHANGE_EXPANSION) != 0 )
				setNodeExpanded( node, !isNodeExpanded( node ) );
			// startEditing fails when the node lost its row, for example after a collapse above,
			// or when a started-listener ended the edit.
			if( (bits & FActionConstants.EDIT_CELL) != 0 && startEditing( node ) )
			{
				// hand the press on to the editor part under the point
				Point p = SwingUtilities.convertPoint( FTree.this, x, y, editor );
				Component t = SwingUtilities.getDeepestComponentAt( editor, p.x, p.y );
				// The press goes to the innermost part with mouse listeners, climbing no higher
				// than the editor.
				while( t != null && t != editor && t.getMouseListeners().length == 0 )
					t = t.getParent();
				editorTarget = t;
				// The press itself is forwarded; the release and drags then follow it to the same
				// part.
				forward( e );
			}
		}


		public void mouseReleased( MouseEvent e )
		{
			forward( e );
			editorTarget = null;
		}


		public void mouseDragged( MouseEvent e )
		{
			forward( e );
		}


		public void mouseMoved( MouseEvent e )
		{
			Row r = barAt( e.getX(), e.getY() );
			setBarNode( r != null ? r.node : null );
		}


		public void mouseExited( MouseEvent e )
		{
			setBarNode( null );
		}
	}


	/** Retargets a mouse event of the tree to the editor part that got the press. */
	void forward( MouseEvent e )
	{
		Component t = editorTarget;
		// A part is only reached while it is still inside the current editor.
		if( t == null || editor == null || !(t == editor || editor.isAncestorOf( t )) )
			return;
		Point p = SwingUtilities.convertPoint( this, e.getPoint(), t );
		// This is a fresh event with the part as source and the point converted to its
		// coordinates.
		t.dispatchEvent( new MouseEvent( t, e.getID(), e.getWhen(), e.getModifiersEx(), p.x, p.y,
										e.getClickCount(), e.isPopupTrigger(), e.getButton() ) );
	}


	void setBarNode( Object node )
	{
		// The same node again fires nothing.
		if( node == barNode )
			return;
		Object old = barNode;
		barNode = node;
		Object[] ls = listenerList.getListeners( FTreeExpansBarListener.class );
		// Listeners get exitedExpansBar for the old node before enteredExpansBar for the new one.
		if( old != null )
			for( int i = 0; i < ls.length; i++ )
				((FTreeExpansBarListener)ls[ i ]).exitedExpansBar( new FTreeNodeEvent( this, old ) );
		if( node != null )
			for( int i = 0; i < ls.length; i++ )
				((FTreeExpansBarListener)ls[ i ]).enteredExpansBar( new FTreeNodeEvent( this, node ) );
		repaint();
	}


	// ---------------------------------------------------------------- editing

	public Object getEditingNode()
	{
		return( editingNode );
	}


	/**
	 * Starts editing a shown node: a new editor control, filled from the node, is added as a
	 * direct child of the tree at the node's row.
	 */
	boolean startEditing( Object node )
	{
		// Any running edit is committed before a new one starts.
		stopEditing();
		if( rowOf( node ) == null )
			return( false );
		// Unlike renderers, each edit gets a new control.
		JComponent ed = cellGUI.createCellControl( this, node, true );
		cellGUI.updateCellControl( this, node, ed, true, node == selectedNode );
		editor = ed;
		editingNode = node;
		add( ed );
		placeEditor();
		// A started-listener may stop or cancel the edit. The return value therefore checks that
		// this editor is still current.
		fireEditorEvent( 0, new FTreeEditorEvent( this, node, ed, true, false, null ) );
		repaint();
		return( editor == ed );
	}


	void placeEditor()
	{
		Row r = (editor != null) ? rowOf( editingNode ) : null;
		if( r == null )
			return;
		editor.setBounds( cellBounds( r, editor.getPreferredSize().width ) );
		layoutTree( editor );
		editor.repaint();
	}


	/**
	 * Stops editing: fires cellEditingWillStop; unless a listener cancelled that event the cell
	 * GUI writes the editor's value back to the node (updateNode); then the editor is removed and
	 * cellEditingStopped fired.
	 * @return true if an edit was in progress and has been stopped, false if nothing was being
	 *         edited (or a stop is already under way).
	 */
	public boolean stopEditing()
	{
		return( stopEditing( false ) );
	}


	boolean stopEditing( boolean direct )
	{
		if( editor == null || stopping )
			return( false );
		JComponent ed = editor;
		Object node = editingNode;
		stopping = true;
		FTreeEditorEvent e = new FTreeEditorEvent( this, node, ed, true, direct, null );
		try
		{
			fireEditorEvent( 1, e );
			// A will-stop listener that cancelled the event has dealt with the value itself. If
			// the editor changed meanwhile, nothing is written.
			if( editor == ed && !e.isCanceled() )
				cellGUI.updateNode( this, node, ed, direct );
		}
		finally
		{
			// Reset even when a listener or updateNode throws.
			stopping = false;
		}
		// The stop or cancel that a listener ran has already removed the editor and fired the
		// events.
		if( editor != ed )
			// a listener ended the edit already
			return( true );
		removeEditor();
		// The stopped event reports the value as accepted only if no listener cancelled.
		fireEditorEvent( 2, new FTreeEditorEvent( this, node, ed, !e.isCanceled(), direct, null ) );
		// updateNode may have left rows built while the editor was still in place
		rebuild();
		return( true );
	}


	/** Removes the editor without writing its value; fires cellEditingStopped (cancelled). */
	public void cancelEditing()
	{
		if( editor == null )
			return;
		JComponent ed = editor;
		Object node = editingNode;
		removeEditor();
		// Cancelling does not rebuild; the node's value is unchanged.
		fireEditorEvent( 2, new FTreeEditorEvent( this, node, ed, false, false, null ) );
	}


	private void removeEditor()
	{
		JComponent ed = editor;
		// Focus is checked before removal. Removing the focused editor would leave the window
		// without a focused part, so focus returns to the tree.
		Component focus = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
		boolean hadFocus = focus != null && (focus == ed || ed.isAncestorOf( focus ));
		editor = null;
		editingNode = null;
		editorTarget = null;
		remove( ed );
		if( hadFocus )
			requestFocusInWindow();
		repaint();
	}


	static FTree treeOf( JComponent part )
	{
		Component c = part;
		while( c != null && !(c instanceof FTree) )
			c = c.getParent();
		FTree tree = (FTree)c;
		// only the parts of the tree's editor count (renderers sit in the tree too)
		if( tree == null || tree.editor == null || !(part == tree.editor || tree.editor.isAncestorOf( part )) )
			return( null );
		return( tree );
	}


	/** Stops the editing of the FTree holding the given editor part (a direct stop). */
	public static boolean stopCellEditing( JComponent editorPart )
	{
		FTree tree = treeOf( editorPart );
		return( tree != null && tree.stopEditing( true ) );
	}


	public static void cancelCellEditing( JComponent editorPart )
	{
		FTree tree = treeOf( editorPart );
		if( tree != null )
			tree.cancelEditing();
	}


	/** Tells the editor listeners of the FTree holding the editor part that its value changed. */
	public static void cellEditorValueChanged( JComponent editorPart, Object innerEvent )
	{
		FTree tree = treeOf( editorPart );
		if( tree != null )
			tree.fireEditorEvent( 3, new FTreeEditorEvent( tree, tree.editingNode, tree.editor, true, false, innerEvent ) );
	}


	/** kind: 0 started, 1 will stop, 2 stopped, 3 value changed */
	void fireEditorEvent( int kind, FTreeEditorEvent e )
	{
		Object[] ls = listenerList.getListeners( FTreeEditorListener.class );
		for( int i = 0; i < ls.length; i++ )
		{
			FTreeEditorListener l = (FTreeEditorListener)ls[ i ];
			if( kind == 0 )
				l.cellEditingStarted( e );
			else if( kind == 1 )
				l.cellEditingWillStop( e );
			else if( kind == 2 )
				l.cellEditingStopped( e );
			else
				l.cellEditorValueChanged( e );
		}
	}


	// ---------------------------------------------------------------- selection

	public Object getSelectedNode()
	{
		return( selectedNode );
	}


	public Object[] getSelectedPath()
	{
		return( selectedPath );
	}


	/**
	 * Selects the last node of the path (null or empty clears the selection); fires
	 * nodeUnselected for the old node, then nodeSelected for the new one.
	 */
	public void setSelectedPath( Object[] path )
	{
		// The node is the path's last element; a null or empty path clears the selection.
		Object node = (path != null && path.length > 0) ? path[ path.length - 1 ] : null;
		Object old = selectedNode;
		if( node == null )
			path = null;
		// The same node only takes the new path and fires nothing.
		if( node == old )
		{
			selectedPath = path;
			return;
		}
		Object[] ls = listenerList.getListeners( FTreeSelectionListener.class );
		// Listeners of nodeUnselected see no selection at all.
		selectedNode = null;
		selectedPath = null;
		if( old != null )
			for( int i = 0; i < ls.length; i++ )
				((FTreeSelectionListener)ls[ i ]).nodeUnselected( new FTreeNodeEvent( this, old ) );
		selectedNode = node;
		selectedPath = path;
		if( node != null )
			for( int i = 0; i < ls.length; i++ )
				((FTreeSelectionListener)ls[ i ]).nodeSelected( new FTreeNodeEvent( this, node ) );
		repaint();
	}


	/**
	 * Expands the ancestors in the path that are nodes of the tree (elements that are not a
	 * child of the previous tree node, like a switch's branch, are skipped) and scrolls to the
	 * node's row.
	 */
	public void makeVisible( Object[] path )
	{
		// The path must start at the model's root object itself.
		if( path == null || path.length == 0 || model == null || model.getRoot() != path[ 0 ] )
			return;
		Object parent = path[ 0 ];
		for( int i = 1; i < path.length; i++ )
		{
			boolean child = false;
			// Membership is tested by identity among the current children.
			for( int j = 0; j < model.getChildCount( parent ) && !child; j++ )
				child = model.getChild( parent, j ) == path[ i ];
			if( !child )
				continue;
			// The parent advances only on a real child, so a skipped element does not break the
			// chain. The last node's own expansion is left as it is.
			setNodeExpanded( parent, true );
			parent = path[ i ];
		}
		Row r = rowOf( path[ path.length - 1 ] );
		if( r != null )
			scrollRectToVisible( new Rectangle( 0, r.y, 1, r.h ) );
	}


	// ---------------------------------------------------------------- expansion

	public boolean isNodeExpanded( Object node )
	{
		return( expanded.containsKey( node ) );
	}


	/**
	 * Expands or collapses a node as a click on its handle does: nodeWillExpand/nodeWillCollapse
	 * may veto with FCancelException (nothing changes then), else the rows are rebuilt and
	 * nodeExpanded/nodeCollapsed fired.
	 */
	public void setNodeExpanded( Object node, boolean expand )
	{
		// A null node or an unchanged state fires no events.
		if( node == null || isNodeExpanded( node ) == expand )
			return;
		Object[] ls = listenerList.getListeners( FTreeExpansionListener.class );
		try
		{
			for( int i = 0; i < ls.length; i++ )
			{
				FTreeNodeEvent e = new FTreeNodeEvent( this, node );
				if( expand )
					((FTreeExpansionListener)ls[ i ]).nodeWillExpand( e );
				else
					((FTreeExpansionListener)ls[ i ]).nodeWillCollapse( e );
			}
		}
		catch( FCancelException ex )
		{
			// A veto also stops the remaining listeners from being asked.
			return;
		}
		// A will-listener may have changed the state already; its own call then fired the events.
		if( isNodeExpanded( node ) == expand )
			return;
		if( expand )
			expanded.put( node, node );
		else
			expanded.remove( node );
		// Rows are rebuilt before the done-events, so listeners see the new rows.
		rebuild();
		for( int i = 0; i < ls.length; i++ )
		{
			FTreeNodeEvent e = new FTreeNodeEvent( this, node );
			if( expand )
				((FTreeExpansionListener)ls[ i ]).nodeExpanded( e );
			else
				((FTreeExpansionListener)ls[ i ]).nodeCollapsed( e );
		}
	}


	public boolean isReducedView()
	{
		return( reducedView );
	}


	public void setReducedView( boolean reduced )
	{
		if( reduced == reducedView )
			return;
		stopEditing();
		reducedView = reduced;
		rebuild();
	}


	// ---------------------------------------------------------------- dialogs

	/** Dialogs that nodes name by id as their editor; renderers are made anew to pick them up. */
	public void addDialog( String id, JDialog dialog )
	{
		dialogs.put( id, dialog );
		dropRenderers();
	}


	public JDialog getDialog( Object id )
	{
		return( (JDialog)dialogs.get( id ) );
	}


	public void removeDialog( String id )
	{
		dialogs.remove( id );
		dropRenderers();
	}


	public void removeAllDialogs()
	{
		dialogs.clear();
		dropRenderers();
	}


	private void dropRenderers()
	{
		// Both the map and the pane are emptied, so old controls are neither reused nor kept in
		// the pane.
		renderers.clear();
		rendererPane.removeAll();
		rebuild();
	}


	// ---------------------------------------------------------------- listeners

	public void fireActionEvent( Object node, int actionFlags )
	{
		Object[] ls = listenerList.getListeners( FTreeActionListener.class );
		for( int i = 0; i < ls.length; i++ )
			((FTreeActionListener)ls[ i ]).treeActionPerformed( new FTreeActionEvent( this, node, actionFlags ) );
	}


	public void addFTreeSelectionListener( FTreeSelectionListener l )
	{
		listenerList.add( FTreeSelectionListener.class, l );
	}


	public void removeFTreeSelectionListener( FTreeSelectionListener l )
	{
		listenerList.remove( FTreeSelectionListener.class, l );
	}


	public void addFTreeExpansionListener( FTreeExpansionListener l )
	{
		listenerList.add( FTreeExpansionListener.class, l );
	}


	public void removeFTreeExpansionListener( FTreeExpansionListener l )
	{
		listenerList.remove( FTreeExpansionListener.class, l );
	}


	public void addFTreeExpansBarListener( FTreeExpansBarListener l )
	{
		listenerList.add( FTreeExpansBarListener.class, l );
	}


	public void removeFTreeExpansBarListener( FTreeExpansBarListener l )
	{
		listenerList.remove( FTreeExpansBarListener.class, l );
	}


	public void addFTreeEditorListener( FTreeEditorListener l )
	{
		listenerList.add( FTreeEditorListener.class, l );
	}


	public void removeFTreeEditorListener( FTreeEditorListener l )
	{
		listenerList.remove( FTreeEditorListener.class, l );
	}


	public void addFTreeActionListener( FTreeActionListener l )
	{
		listenerList.add( FTreeActionListener.class, l );
	}


	public void removeFTreeActionListener( FTreeActionListener l )
	{
		listenerList.remove( FTreeActionListener.class, l );
	}
}
