package com.fg.ftree;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

/*

	BasicNode

*/

public class FBasicNode implements MutableTreeNode
{

	public static final int ALLOWS_CHILDREN = 1;
	
	public static final int EDITABLE = 2;


	/**
	 * New nodes are editable but lack ALLOWS_CHILDREN, so isLeaf() is true until a child is
	 * inserted.
	 */
	protected int flags = FBasicNode.EDITABLE;
	
	protected Vector kids = null;

	private MutableTreeNode parent = null;


	public void setFlag( int flag, boolean value )
	{
		if( value )
			flags |= flag;
		else
			flags &= ~flag;
	}


	public boolean getFlag( int flag )
	{
		// True when any bit of flag is set.
		if( (flags & flag) > 0 )
			return( true );
		else
			return( false );
	}


	/** Returns the children of the receiver as an Enumeration. */
	
	public Enumeration children() 
	{
		// Returns null, not an empty Enumeration, when there is no child vector.
		return( (kids != null) ? kids.elements() : null );
	}
	
	
	public boolean isLeaf()
	{
		return( !getAllowsChildren() );
	}
	
	
	private int getSize()
	{
		return( kids != null ? kids.size() : 0 );
	}
	
	
	/** Returns the number of children TreeNodes the receiver contains. */
	
	public int getChildCount() 
	{
		return( kids != null ? kids.size() : 0 );
	}
	
	
	/** Returns the child TreeNode at index childIndex. */
	
	public TreeNode getChildAt( int index )
	{
		// index must be in 0..getChildCount()-1; with no child vector this throws
		// NullPointerException.
		return( (TreeNode)kids.elementAt( index ) );
	}

	
	/** Returns the parent TreeNode of the receiver. */

	public TreeNode getParent()
	{
		return( parent );
	}

	
	/** Returns the index of node in the receivers children. */

	public int getIndex( TreeNode node )
	{
		// -1 when there is no child vector.
		return( kids != null ? kids.indexOf( node ) : -1 );
	}

	
	/** Returns true if the receiver allows children. */
	
	public boolean getAllowsChildren()
	{
		return( getFlag( ALLOWS_CHILDREN ) );
	}

	
	public void setAllowsChildren( boolean aFlag )
	{
		setFlag( ALLOWS_CHILDREN, aFlag );
		
		// Turning the flag off drops the child vector; the dropped children keep their parent
		// reference.
		if( !aFlag )
			kids = null;
	}
	
	
	public boolean isEditable()
	{
		return( getFlag( EDITABLE ) );
	}

	
	public void setEditable( boolean aFlag )
	{
		setFlag( EDITABLE, aFlag );
	}

	
	/**
	 * Recurses into FBasicNode children only; other child types keep their own setting.
	 */
	public void setBranchEditable( boolean aFlag )
	{
		setEditable( aFlag );
		
		for( int i = 0; i < getSize(); i++ )
		{ 
			TreeNode child = getChildAt( i );
			if( child instanceof FBasicNode )
				((FBasicNode)child).setBranchEditable( aFlag );
		}
	}
	
	
	public void insert( MutableTreeNode newChild, int childIndex )
	{
		if( kids == null )
			kids = new Vector();
		// Inserting makes this node a branch, so isLeaf() turns false.
		this.setAllowsChildren( true );
		
		// Only the child's parent link changes; a former parent still lists it, so detach it
		// first.
		newChild.setParent( this );
		kids.insertElementAt( newChild, childIndex );
	}
	
	
	public void remove( int childIndex )
	{
		remove( (MutableTreeNode)kids.elementAt( childIndex ) );
	}

	
	public void remove( MutableTreeNode aChild )
	{
		// Removes the first matching entry; the parent link is cleared even when aChild was not
		// listed.
		kids.removeElement( aChild );
		aChild.setParent( null );
	}

	
	/** Removes the receiver from its parent. */
	
	public void removeFromParent()
	{
		// A root node has a null parent, so this throws NullPointerException there.
		parent.remove( this );
	}

	
	/** Sets the parent of the receiver to newParent. */
	
	public void setParent( MutableTreeNode newParent )
	{
		parent = newParent;
	}

	
	/**
	 * User objects are ignored.
	 */
	public void setUserObject( Object object )
	{}

	
	// Helper

	public void add( MutableTreeNode newChild )
	{
		// Appends at the end.
		insert( newChild, getSize() );
	}

	// Extensions
	
	public void moveContentTo( FBasicNode target )
	{
		// Hands flags and children to target, replacing whatever target had; this node is left
		// with flags 0 and no children. Children must be FBasicNode or the cast throws.
		target.flags = flags;
		flags = 0;
		
		if( kids == null )
			return;
		
		for( int i = 0; i < kids.size(); i++ )
		{ 
			FBasicNode node = (FBasicNode)kids.get( i );
			node.parent = target;
		}
		
		target.kids = this.kids;
		this.kids = null;
	}
	
	
	/**
	*	Returns the path of nodes from the root down to the given node.
	**/
	
	protected static Object[] getPath( int level, TreeNode node )
	{
		// level counts nodes from the start node upward; the root frame allocates the array and
		// each frame writes its node at length - level. For root R, child A, grandchild B: length
		// 3, R at 0, A at 1, B at 2.
		TreeNode parent = node.getParent();

		Object[] path;
		level++;
		
		if( parent == null )
			path = new Object[ level ]; 
		else
			path = getPath( level, parent );
			
		path[ path.length - level ] = node;
		return( path );
	}
	
	public Object[] getPath()
	{
		return( getPath( 0, this ) );
	}

}
