/*
 * Tests FTree through its rows and dispatched mouse and key events: expansion with listeners and
 * vetoes, toggle and value clicks, in-place editing, switch nodes and the reduced view. The static
 * helpers build named plain nodes, read the rows the tree currently shows, and synthesize presses
 * and releases at pixel positions. clickPart finds those positions by laying out a control the
 * same way a cell is rendered and aiming at one of its parts. Each test builds its own tree, and
 * the editing test runs on the event thread inside a visible frame.
 */
package com.fg.ftree;

import static org.junit.Assert.*;

import com.fg.ftreenodes.CommonSettings;
import com.fg.ftreenodes.FAbstractToggleNode;
import com.fg.ftreenodes.FCheckBox;
import com.fg.ftreenodes.FTextField;
import com.fg.ftreenodes.FTextFieldNode;
import com.fg.ftreenodes.FToggleControl;
import com.fg.ftreenodes.FToggleMutableNode;
import com.fg.ftreenodes.FToggleNode;
import com.fg.ftreenodes.FToggleSwitchNode;
import com.fg.ftreenodes.ListParams;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import java.lang.reflect.InvocationTargetException;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class FTreeTest
{
	/**
	 * toString is overridden so that rows, assertions and listener log strings all read as the
	 * plain name.
	 */
	static FBasicNode n( final String name )
	{
		return( new FBasicNode() { public String toString() { return( name ); } } );
	}

	/**
	 * Reads the tree's own row list, so the result is exactly the displayed order, with hidden or
	 * collapsed nodes left out.
	 */
	static List shown( FTree t )
	{
		List l = new ArrayList();
		for( int i = 0; i < t.rows.size(); i++ )
			l.add( ((FTree.Row)t.rows.get( i )).node );
		return( l );
	}

	static int level( FTree t, Object node )
	{
		return( t.rowOf( node ).level );
	}

	static void mouse( Component c, int id, int x, int y )
	{
		// Only the press carries the button-1 mask; the release has no modifiers, as after a real
		// button release.
		int mods = (id == MouseEvent.MOUSE_PRESSED) ? InputEvent.BUTTON1_DOWN_MASK : 0;
		c.dispatchEvent( new MouseEvent( c, id, 0L, mods, x, y, 1, false, MouseEvent.BUTTON1 ) );
	}

	static void click( FTree t, int x, int y )
	{
		mouse( t, MouseEvent.MOUSE_PRESSED, x, y );
		mouse( t, MouseEvent.MOUSE_RELEASED, x, y );
	}

	/** Clicks the middle of a part of a toggle node's control (false: the toggle, true: the extra control). */
	static void clickPart( FTree t, FAbstractToggleNode node, boolean extra )
	{
		// A separate control is created and laid out at its preferred size only to learn where the
		// toggle or extra part sits; the click then lands at the row's control origin plus that
		// part's offset, at most 10 pixels into the part and halfway down it. For a part 40 wide
		// it lands 10 in, for one 12 wide 6 in.
		FToggleControl c = (FToggleControl)node.createCellControl( t, false );
		node.updateCellControl( t, c, false, false );
		c.setSize( c.getPreferredSize() );
		c.doLayout();
		Rectangle b = (extra ? c.getExtraControl() : c.getToggleButton()).getBounds();
		FTree.Row r = t.rowOf( node );
		click( t, FTree.controlX( r ) + b.x + Math.min( 10, b.width / 2 ), r.y + b.y + b.height / 2 );
	}

	static void key( Component c, int id, int code, char ch )
	{
		// A key event with no modifiers; the id chooses typed or released, and the tests pass
		// VK_UNDEFINED for typed events.
		c.dispatchEvent( new KeyEvent( c, id, 0L, 0, code, ch ) );
	}

	@Test
	public void plainNodesExpandAndCollapseThroughHandleBarAndListeners()
	{
		// The model is root with a (which holds c), b and d; d is empty but allows children, so it
		// gets a handle and is filled only on expansion.
		FBasicNode root = n( "root" ), a = n( "a" ), b = n( "b" ), c = n( "c" );
		final FBasicNode d = n( "d" );
		root.add( a );
		root.add( b );
		a.add( c );
		d.setAllowsChildren( true );
		root.add( d );
		final DefaultFTreeModel m = new DefaultFTreeModel( root );
		final FTree t = new FTree( m );
		t.setSize( 300, 300 );
		final List log = new ArrayList();
		// One-element arrays let the anonymous listeners read a flag that the test changes later.
		final boolean[] veto = { false };
		t.addFTreeExpansionListener( new FTreeExpansionListener() {
			public void nodeWillExpand( FTreeNodeEvent e ) throws FCancelException
			{
				if( veto[ 0 ] )
					throw new FCancelException();
				// populates lazily and tells the tree re-entrantly
				if( e.getTreeNode() == d && d.getChildCount() == 0 )
				{
					d.add( n( "e" ) );
					m.fireTreeModelDataChanged( true );
				}
			}
			public void nodeWillCollapse( FTreeNodeEvent e ) {}
			public void nodeExpanded( FTreeNodeEvent e ) { log.add( "+" + e.getTreeNode() ); }
			public void nodeCollapsed( FTreeNodeEvent e ) { log.add( "-" + e.getTreeNode() ); }
		} );
		t.addFTreeExpansBarListener( new FTreeExpansBarListener() {
			public void enteredExpansBar( FTreeNodeEvent e ) { log.add( "in" + e.getTreeNode() ); }
			public void exitedExpansBar( FTreeNodeEvent e ) { log.add( "out" + e.getTreeNode() ); }
		} );
		// Only the root row is shown before anything is expanded.
		assertEquals( Arrays.asList( new Object[] { root } ), shown( t ) );

		// Rows are 24 high here (four rows give 96), so y 12 is row 0 and y 36 is row 1; handles
		// sit at x 8 on level 0 and x 24 on level 1.
		click( t, 8, 12 ); // root's handle
		assertEquals( Arrays.asList( new Object[] { root, a, b, d } ), shown( t ) );
		assertEquals( 96, t.getPreferredSize().height );
		click( t, 24, 36 ); // a's handle, one level in
		assertEquals( Arrays.asList( new Object[] { root, a, c, b, d } ), shown( t ) );
		assertEquals( 2, level( t, c ) );
		// With root, a, c and b above it, d is row 4, so y = 4 * 24 + 12 = 108.
		click( t, 24, 108 ); // d is empty but allows children: populated by the listener
		// Six rows are now root, a, c, b, d and e, so the node added by the listener is last, at
		// index 5.
		assertEquals( 6, shown( t ).size() );
		assertEquals( "e", shown( t ).get( 5 ).toString() );
		// z is added after d under root, so once the rows are rebuilt it comes after e, at index
		// 6.
		root.add( n( "z" ) ); // a model change rebuilds the rows
		m.fireTreeModelDataChanged( true );
		assertEquals( "z", shown( t ).get( 6 ).toString() );

		// a label click on a plain node does nothing (NO_ACTION)
		click( t, 100, 84 );
		// y 84 is row 3, which is b.
		assertNull( t.getSelectedNode() );

		// the mouse over root's bar, then off it; a click on the bar collapses root
		mouse( t, MouseEvent.MOUSE_MOVED, 8, 60 );
		mouse( t, MouseEvent.MOUSE_MOVED, 100, 60 );
		click( t, 8, 60 );
		assertEquals( Arrays.asList( new Object[] { root } ), shown( t ) );
		// The log holds expansions of root, a and d, then entering and leaving root's bar, then
		// root's collapse; d's re-entrant refresh during its own expansion adds nothing to it.
		assertEquals( Arrays.asList( new Object[] { "+root", "+a", "+d", "inroot", "outroot", "-root" } ), log );

		// With the veto set, nodeWillExpand throws FCancelException, so root stays collapsed and
		// no nodeExpanded entry is logged: the log stays at six.
		veto[ 0 ] = true;
		click( t, 8, 12 );
		assertEquals( 1, shown( t ).size() );
		assertFalse( t.isNodeExpanded( root ) );
		assertEquals( 6, log.size() );
	}

	/** Key events reach only a showing component: this test runs in a frame, on the EDT. */
	@Test
	public void clicksToggleEditAndSelectToggleNodes() throws Throwable
	{
		try
		{
			// invokeAndWait wraps a failure from the event thread in InvocationTargetException;
			// rethrowing its cause makes the test report the original assertion error.
			SwingUtilities.invokeAndWait( new Runnable() { public void run() { toggleNodes(); } } );
		}
		catch( InvocationTargetException e )
		{
			throw e.getCause();
		}
	}

	void toggleNodes()
	{
		// root, txt and bool share one settings object, while opt gets its own with the toggle
		// unselected.
		CommonSettings cs = new CommonSettings();
		FToggleNode root = new FToggleNode( cs, "root" );
		FToggleNode opt = new FToggleNode( new CommonSettings().setToggleSelected( false ), "opt" );
		FTextFieldNode txt = new FTextFieldNode( cs, "txt", "" );
		// The two list values feed bool's check box, which starts at "false"; a tick writes
		// "true".
		ListParams tf = new ListParams( 2 );
		tf.add( "true" );
		tf.add( "false" );
		FToggleMutableNode bool = new FToggleMutableNode( cs, "bool", "false", FCheckBox.class, tf );
		root.add( opt );
		root.add( txt );
		root.add( bool );
		FTree t = new FTree( new DefaultFTreeModel( root ) );
		JFrame f = new JFrame();
		f.getContentPane().add( t );
		f.setSize( 600, 300 );
		f.setVisible( true );
		f.validate();
		// root is expanded so its three children get rows to click on.
		t.setNodeExpanded( root, true );
		final List log = new ArrayList();
		final boolean[] cancel = { false };
		t.addFTreeActionListener( new FTreeActionListener() {
			public void treeActionPerformed( FTreeActionEvent e ) { log.add( "act " + e.getTreeNode() + e.getActionFlags() ); }
		} );
		t.addFTreeSelectionListener( new FTreeSelectionListener() {
			public void nodeSelected( FTreeNodeEvent e ) { log.add( "sel " + e.getTreeNode() ); }
			public void nodeUnselected( FTreeNodeEvent e ) { log.add( "unsel " + e.getTreeNode() ); }
		} );
		t.addFTreeEditorListener( new FTreeEditorListener() {
			public void cellEditingStarted( FTreeEditorEvent e ) { log.add( "start " + e.getTreeNode() ); }
			public void cellEditingWillStop( FTreeEditorEvent e )
			{
				if( cancel[ 0 ] )
					e.cancelEditing();
			}
			public void cellEditingStopped( FTreeEditorEvent e ) { log.add( "stop " + e.getTreeNode() + e.isCanceled() ); }
			public void cellEditorValueChanged( FTreeEditorEvent e ) { log.add( "changed " + ((KeyEvent)e.getInnerEvent()).getKeyChar() ); }
		} );

		// one click on an unselected node's check box ticks it
		clickPart( t, opt, false );
		assertTrue( opt.isToggleSelected() );
		assertNull( t.getEditingNode() );
		// Clicking the toggle runs a start and stop edit pair that is not cancelled and fires an
		// action with flags 1; no editor is left open afterwards.
		assertEquals( Arrays.asList( new Object[] { "start opt", "stop optfalse", "act opt1" } ), log );
		// Only the renderer pane remains, so no editor component was left behind.
		assertEquals( 1, t.getComponentCount() ); // the renderer pane only
		log.clear();

		// a click on a value check box selects the node and writes the value
		clickPart( t, bool, true );
		assertEquals( "true", bool.getValue() );
		assertSame( bool, t.getSelectedNode() );
		assertSame( bool, t.getSelectedPath()[ 1 ] );
		// Nodes print as name:value, and the stop entry appends isCanceled, so "stop
		// bool:truefalse" is bool, now "true", not cancelled; selection is reported before editing
		// starts.
		assertEquals( Arrays.asList( new Object[] { "sel bool:false", "start bool:false", "stop bool:truefalse" } ), log );
		log.clear();

		// a click in a text field starts editing there; typing and Enter write the value
		clickPart( t, txt, true );
		assertSame( txt, t.getEditingNode() );
		assertSame( t, t.editor.getParent() );
		FTextField field = (FTextField)((FToggleControl)t.editor).getExtraControl();
		// The typed event puts x into the field; the log below shows one "changed x" for the typed
		// and released pair, and Enter then ends the edit and writes the value.
		key( field, KeyEvent.KEY_TYPED, KeyEvent.VK_UNDEFINED, 'x' );
		key( field, KeyEvent.KEY_RELEASED, KeyEvent.VK_X, 'x' );
		key( field, KeyEvent.KEY_RELEASED, KeyEvent.VK_ENTER, '\n' );
		assertEquals( "x", txt.getValue() );
		assertNull( t.getEditingNode() );
		// Selecting txt unselects bool first, so bool now prints with its new value.
		assertEquals( Arrays.asList( new Object[] { "unsel bool:true", "sel txt:", "start txt:", "changed x", "stop txt:xfalse" } ), log );
		log.clear();

		// a press elsewhere stops editing first (value written), a cancelled stop writes nothing
		clickPart( t, txt, true );
		key( ((FToggleControl)t.editor).getExtraControl(), KeyEvent.KEY_TYPED, KeyEvent.VK_UNDEFINED, 'y' );
		// y 200 lies below the four rows (they end at 96), so the press hits no node but still
		// ends the edit and writes "xy".
		click( t, 5, 200 );
		assertEquals( "xy", txt.getValue() );
		cancel[ 0 ] = true;
		clickPart( t, txt, true );
		key( ((FToggleControl)t.editor).getExtraControl(), KeyEvent.KEY_TYPED, KeyEvent.VK_UNDEFINED, 'z' );
		// The first stop finds an edit and returns true; the second has none and returns false.
		// Since the listener cancels the stop, "z" is dropped, and the last log entry ends in
		// true.
		assertTrue( t.stopEditing() );
		assertFalse( t.stopEditing() );
		assertEquals( "xy", txt.getValue() );
		assertEquals( "stop txt:xytrue", log.get( log.size() - 1 ) );

		// rows rebuilt without the edited node cancel the edit
		clickPart( t, txt, true );
		// Collapsing root removes txt's row, which cancels the edit and removes the editor
		// component.
		t.setNodeExpanded( root, false );
		assertNull( t.getEditingNode() );
		assertEquals( 1, t.getComponentCount() );
		f.dispose();
	}

	@Test
	public void switchPathsMakeVisibleAndReducedView()
	{
		// The tree is root holding sw (switching between b1 with c1 and b2 with c2), opt, and g
		// with gc; b2 and opt start unselected and g may be flattened.
		FToggleNode root = new FToggleNode( new CommonSettings(), "root" );
		FToggleSwitchNode sw = new FToggleSwitchNode( "sw" );
		FToggleNode b1 = new FToggleNode( new CommonSettings().setToggleRadio( true ), "b1" );
		FToggleNode b2 = new FToggleNode( new CommonSettings().setToggleRadio( true ).setToggleSelected( false ), "b2" );
		FTextFieldNode c1 = new FTextFieldNode( new CommonSettings(), "c1", "" );
		FTextFieldNode c2 = new FTextFieldNode( new CommonSettings(), "c2", "" );
		FToggleNode opt = new FToggleNode( new CommonSettings().setToggleSelected( false ), "opt" );
		FToggleNode g = new FToggleNode( new CommonSettings(), "g" );
		FToggleNode gc = new FToggleNode( new CommonSettings(), "gc" );
		b1.add( c1 );
		b2.add( c2 );
		sw.add( b1 );
		sw.add( b2 );
		g.setAllowsFlattening( true );
		g.add( gc );
		root.add( sw );
		root.add( opt );
		root.add( g );
		FTree t = new FTree( new DefaultFTreeModel( root ) );
		t.setSize( 600, 300 );
		t.setNodeExpanded( root, true );
		t.setNodeExpanded( sw, true );
		// the switch shows its selected branch's children, never the branch
		assertEquals( Arrays.asList( new Object[] { root, sw, c1, opt, g } ), shown( t ) );
		// c1 is a grandchild of sw but is shown one level under it, because the branch b1 gets no
		// row.
		assertEquals( 2, level( t, c1 ) );

		// Switching to branch 1 shows c2 in place of c1 and selects the switch.
		sw.switchBranch( t, 1 );
		assertEquals( Arrays.asList( new Object[] { root, sw, c2, opt, g } ), shown( t ) );
		assertSame( sw, t.getSelectedNode() );

		// the path holds the branch, which is not a row: makeVisible expands root and sw
		t.setNodeExpanded( root, false );
		t.setNodeExpanded( sw, false );
		// c2's path is root, sw, b2, c2, and b2 has no row, so the tree has to map it onto sw's
		// expansion.
		t.setSelectedPath( c2.getPath() );
		t.makeVisible( c2.getPath() );
		assertTrue( t.isNodeExpanded( sw ) );
		assertSame( c2, t.getSelectedNode() );
		assertEquals( 2, level( t, c2 ) );

		// reduced: unselected nodes hidden, the flattened group's children in its place
		t.setReducedView( true );
		// In reduced view opt is hidden as unselected, and gc takes g's place at g's level 1.
		assertEquals( Arrays.asList( new Object[] { root, sw, c2, gc } ), shown( t ) );
		assertEquals( 1, level( t, gc ) );
		// A null path clears the selection.
		t.setSelectedPath( null );
		assertNull( t.getSelectedPath() );
	}
}
