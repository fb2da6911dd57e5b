package com.fg.ftreenodes;

import com.fg.ftree.DefaultFTreeModel;
import com.fg.ftree.FBasicNode;
import com.fg.ftree.FNodeCellGUI;
import com.fg.ftree.FTree;

import java.awt.Color;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JToggleButton;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 * This class extends the FBasicNode and implements the FNodeCellGUI interface. It provides a node with a toggle button, a label and an optional extra
 * control, and propagates selection and validity status through the tree.
 * 
 */
public abstract class FAbstractToggleNode extends FBasicNode implements FNodeCellGUI {

	/**
	 * Event id passed to fireActionEvent when a toggle's selection changes.
	 */
	public static final int TOGGLE_SELECTION_CHANGED = 1;

	// Configurable settings
	protected static final int ALLOWS_FLATTENING = 0x4;
	protected static final int FOLDBAR_DECORATED = 0x8;

	protected static final int TOGGLE_RADIO = 0x10;
	protected static final int TOGGLE_VISIBLE = 0x20;
	protected static final int TOGGLE_ENABLED = 0x40;
	protected static final int TOGGLE_SELECTED = 0x80;
	protected static final int RADIO_UNSELECTABLE = 0x100;

	// Node status
	protected static final int PATH_SELECTED = 0x200;
	protected static final int NODE_VALIDITY = 0x400;
	protected static final int CHILDREN_VALIDITY = 0x800;

	/**
	 * Label colors: dark blue for valid, dark red for invalid, light blue background for a
	 * selected label, muted blue for decorated folder bars.
	 */
	protected static final Color validLabelForeground = new Color(0x00, 0x00, 0x9F);
	protected static final Color invalidLabelForeground = new Color(0x9F, 0x00, 0x00);
	protected static final Color selectedLabelBackground = new Color(0xBF, 0xBF, 0xFF);
	protected static final Color decoratedFolderBarColor = new Color(0x9C, 0x9A, 0xCE);

	protected Shared shared = new Shared();
	private String labelText = "";

	abstract public Object getExtraClassOrId();

	abstract public Params getParameters();

	// callbacks from GUI
	abstract public Object getValue();

	abstract public void setValue(Object value);

	/**
	 * Constructs an <CODE>FAbstractToggleNode</CODE> instance using the flags, shared data and label text of the supplied settings.
	 * 
	 * @param cs
	 *            The settings to copy from; if null, default settings are used.
	 */
	public FAbstractToggleNode(CommonSettings cs) {
		// A null argument gives the CommonSettings defaults.
		if (cs == null)
			cs = new CommonSettings();

		// The whole flag word is copied, so status bits such as PATH_SELECTED start from the
		// settings' values.
		flags = cs.flags;

		// Shared is taken by reference: every node built from the same settings sees the same
		// image and folder color unless copy() was used first.
		shared = cs.shared;
		labelText = cs.labelText;
	}

	/**
	 * Constructs an <CODE>FAbstractToggleNode</CODE> instance using the supplied settings and label text.
	 * 
	 * @param cs
	 *            The settings to copy from; if null, default settings are used.
	 * @param labelText
	 *            the string to be shown within the folder bar.
	 */
	public FAbstractToggleNode(CommonSettings cs, String labelText) {
		this(cs);

		this.labelText = labelText;
	}

	/**
	 * Returns the number of children 'actually' contained in this node.
	 * 
	 * @return the total number of children, as an int.
	 */
	public int getRealChildCount() {
		return (kids != null) ? kids.size() : 0;
	}

	/**
	 * Returns the child located at the supplied index.
	 * 
	 * @param index
	 *            the index of the child to retrieve.
	 * @return The requested child.
	 * 
	 */
	public TreeNode getRealChildAt(int index) {
		// kids is read without a null check; callers bound index by getRealChildCount(), which is
		// 0 when kids is null.
		return (TreeNode) kids.elementAt(index);
	}

	/**
	 * Returns the node to be used in place of this one. This implementation returns this node; it can be overriden to provide a substitute.
	 * 
	 * @return the substitute node.
	 */
	public FAbstractToggleNode getSubstituteNode() {
		return this;
	}

	/**
	 * Returns the class for the standard toggle control.
	 */
	protected Class getToggleControlClass() {
		return FToggleControl.class;
	}

	/**
	 * Creates the GUI control.
	 * 
	 * @return the control
	 */
	protected FToggleControl createToggleControl() {
		return new FToggleControl();
	}

	/**
	 * Does nothing.
	 * 
	 * @param params
	 *            the parameters.
	 */
	public void setParameters(List params) {
	}

	/**
	 * Sets the path selection status of the children of this node, descending into children whose toggle is selected.
	 * 
	 * @param status
	 *            the selection status.
	 */
	protected void propagateSelectionStatus(boolean status) {
		// Descends only into children whose toggle is selected; an unselected child keeps its
		// subtree's path status unchanged.
		for (int i = 0; i < getRealChildCount(); i++) {
			TreeNode node = getRealChildAt(i);

			if (node instanceof FAbstractToggleNode) {
				FAbstractToggleNode toggleNode = (FAbstractToggleNode) node;

				// Skipping children already at the target status stops needless descent into
				// subtrees that are already up to date.
				if (toggleNode.isPathSelected() != status) {
					toggleNode.setPathSelected(status);

					if (toggleNode.isToggleSelected()) {
						toggleNode.propagateSelectionStatus(status);
					}
				}
			}
		}
	}

	/**
	 * Traverse the tree bottom-up and mark the children as valid if all the selected children of the node are valid.
	 * 
	 */
	protected void propagateValidStatus() {
		for (int i = 0; i < getRealChildCount(); i++) {
			Object obj = getRealChildAt(i);

			if (obj instanceof FAbstractToggleNode) {
				FAbstractToggleNode child = (FAbstractToggleNode) obj;

				// Only selected children count toward validity; unselected invalid children are
				// ignored.
				if (child.isToggleSelected()) {
					// We simply stop checking when we encounter any invalid child.
					if (!child.getNodeValidity() || !child.getChildrenValidity()) {
						return;
					}
				}
			}
		}

		// Reached only when every selected toggle child is valid and has valid children.
		setChildrenValidity(true);

		Object parent = getParent();

		// Climbs further only when this node itself is valid and selected, since an unselected
		// node does not affect its parent.
		if (getNodeValidity() && isToggleSelected() && (parent != null) && (parent instanceof FAbstractToggleNode)) {
			((FAbstractToggleNode) parent).propagateValidStatus();
		}
	}

	/**
	 * Traverse the tree bottom-up and mark the children as invalid if they are currently valid.
	 * 
	 */
	protected void propagateInvalidStatus() {
		// Already-invalid nodes stop the climb, so the upward walk ends at the first ancestor
		// already marked.
		if (!getChildrenValidity()) {
			return;
		}

		setChildrenValidity(false);

		Object parent = getParent();

		if (isToggleSelected() && (parent != null) && (parent instanceof FAbstractToggleNode)) {
			((FAbstractToggleNode) parent).propagateInvalidStatus();
		}
	}

	public void insert(MutableTreeNode child, int index) {
		super.insert(child, index);

		if (child instanceof FAbstractToggleNode) {
			FAbstractToggleNode toggleNode = (FAbstractToggleNode) child;

			// A new child is on a selected path only if this node is selected and itself on a
			// selected path.
			toggleNode.setPathSelected(isToggleSelected() && isPathSelected());

			if (toggleNode.isToggleSelected()) {
				toggleNode.propagateSelectionStatus(toggleNode.isPathSelected());

				// A selected child that is invalid makes this branch invalid; an unselected child
				// does not affect it.
				if (!toggleNode.getNodeValidity() || !toggleNode.getChildrenValidity()) {
					propagateInvalidStatus();
				}
			}
		}
	}

	public void remove(MutableTreeNode node) {
		super.remove(node);

		if (node instanceof FAbstractToggleNode) {
			FAbstractToggleNode toggleNode = (FAbstractToggleNode) node;

			// A detached node is treated as the root of its own selected path.
			toggleNode.setPathSelected(true);

			if (toggleNode.isToggleSelected()) {
				toggleNode.propagateSelectionStatus(true);

				if (!toggleNode.getNodeValidity() || !toggleNode.getChildrenValidity()) {
					// Removing an invalid selected child may leave all remaining children valid,
					// so validity is recomputed upward.
					propagateValidStatus();
				}
			}
		}
	}

	/**
	 * Sets whether <I>nodes</I> can be flattened.
	 * 
	 * @param flattening
	 *            True if folder bars and children are flatened.
	 */
	public void setAllowsFlattening(boolean flattening) {
		setFlag(ALLOWS_FLATTENING, flattening);
	}

	/**
	 * Returns true if <I>node</I> can be flattened.
	 * 
	 * @return true if node allows flattening.
	 */
	public boolean getAllowsFlattening() {
		return getFlag(ALLOWS_FLATTENING);
	}

	/**
	 * Sets whether <I>nodes</I> will have their folder bar decorated.
	 * 
	 * @param decorated
	 *            True if folder bar is decorated.
	 */
	public void setFolderBarDecorated(boolean decorated) {
		setFlag(FOLDBAR_DECORATED, decorated);
	}

	/**
	 * Returns true if the folder bar is decorated.
	 * 
	 * @return True if decorated, else false.
	 */
	public boolean isFolderBarDecorated() {
		return getFlag(FOLDBAR_DECORATED);
	}

	public Color getFolderBarColor(FTree tree) {
		if (getFlag(FOLDBAR_DECORATED))
			return decoratedFolderBarColor;
		else
			return Color.lightGray;
	}

	/**
	 * Sets whether this <code>node</code>'s toggle button acts like a radio button.
	 * 
	 * @param toggleRadio
	 *            True if the toggle behaves like a radio button.
	 */
	public void setToggleRadio(boolean toggleRadio) {
		setFlag(TOGGLE_RADIO, toggleRadio);
	}

	/**
	 * Returns true if this <code>node</code>'s toggle button acts like a radio button.
	 * 
	 * @return True if the toggle behaves like a radio button.
	 */
	public boolean isToggleRadio() {
		return getFlag(TOGGLE_RADIO);
	}

	/**
	 * Sets whether the <I>node</I>'s <code>toggle</code> is visible or not.
	 * 
	 * @param toggleVisible
	 *            True if the toggle is visible.
	 */
	public void setToggleVisible(boolean toggleVisible) {
		setFlag(TOGGLE_VISIBLE, toggleVisible);
	}

	/**
	 * Returns true if the <I>node</I>'s <code>toggle</code> is visible.
	 * 
	 * @return True if the toggle is visible, else false.
	 */
	public boolean isToggleVisible() {
		return getFlag(TOGGLE_VISIBLE);
	}

	/**
	 * Sets whether the <I>node</I>'s <code>toggle</code> is enabled or not.
	 * 
	 * @param toggleEnabled
	 *            True if the toggle is enabled.
	 */
	public void setToggleEnabled(boolean toggleEnabled) {
		setFlag(TOGGLE_ENABLED, toggleEnabled);
	}

	/**
	 * Returns true if the <code>node</code>'s <code>toggle</code> is enabled.
	 * 
	 * @return True if the toggle is enabled, else false.
	 */
	public boolean isToggleEnabled() {
		return getFlag(TOGGLE_ENABLED);
	}

	/**
	 * Sets whether the <I>node</I>'s <code>toggle</code> is selected or not.
	 * 
	 * @param toggleSelected
	 *            True if the toggle is selected.
	 */
	public FAbstractToggleNode setToggleSelected(boolean toggleSelected) {
		// A radio cannot be turned off directly, except an unselectable radio that is currently
		// selected; the call then returns null without changes.
		if (isToggleRadio() && !toggleSelected && (!isRadioUnselectable() || !isToggleSelected())) {
			return null;
		}

		setFlag(TOGGLE_SELECTED, toggleSelected);

		if (isPathSelected()) {
			propagateSelectionStatus(toggleSelected);
		}

		TreeNode parent = getParent();

		// A root node has no siblings or parent validity to update, so it returns null after
		// setting its own flag.
		if (parent == null) {
			return null;
		}

		FAbstractToggleNode toggleParent = parent instanceof FAbstractToggleNode ? (FAbstractToggleNode) parent : null;

		boolean invalidStatus = false;

		// Only an invalid node changes the parent's validity when it is selected or deselected.
		if (toggleParent != null && (!getNodeValidity() || !getChildrenValidity())) {
			if (toggleSelected) {
				toggleParent.propagateInvalidStatus();
				// Remembered so that deselecting invalid siblings below does not mark the parent
				// valid again in the same call.
				invalidStatus = true;
			} else {
				toggleParent.propagateValidStatus();
			}
		}

		FAbstractToggleNode unselected = null;

		// Turning a radio on or off clears every other selected radio sibling; the last one
		// cleared is returned so the caller can report it.
		if (isToggleRadio() && toggleParent != null) {
			for (int i = 0; i < toggleParent.getRealChildCount(); i++) {
				TreeNode node = toggleParent.getRealChildAt(i);

				if ((node instanceof FAbstractToggleNode) && (node != this)) {
					FAbstractToggleNode sibling = (FAbstractToggleNode) node;

					if (sibling.isToggleRadio() && sibling.isToggleSelected()) {
						unselected = sibling;

						// The flag is set directly instead of calling setToggleSelected on the
						// sibling, avoiding the radio guard and a recursive sibling sweep.
						sibling.setFlag(TOGGLE_SELECTED, false);

						if (sibling.isPathSelected()) {
							sibling.propagateSelectionStatus(false);
						}

						if (!invalidStatus && toggleParent != null && (!sibling.getNodeValidity() || !sibling.getChildrenValidity())) {
							toggleParent.propagateValidStatus();
						}
					}
				}
			}
		}

		return unselected;
	}

	/**
	 * Returns true if the <I>node</I>'s <code>toggle</code> is selected.
	 * 
	 * @return True if the toggle is selected, else false.
	 */
	public boolean isToggleSelected() {
		return getFlag(TOGGLE_SELECTED);
	}

	/**
	 * Sets whether this <code>node</code>'s toggle button acts like a radio button where only one can be selected. If a button is set that is an unselectable
	 * radio button, once selected it remains selected.
	 * 
	 * @param radioUnselectable
	 *            True if the selected radio can not be unselected.
	 */
	public void setRadioUnselectable(boolean radioUnselectable) {
		setFlag(RADIO_UNSELECTABLE, radioUnselectable);
	}

	/**
	 * Returns true if this <code>node</code>'s toggle button acts like a radio button where only one can be selected.
	 * 
	 * @return True if the unselected radio can not be unselected.
	 */
	public boolean isRadioUnselectable() {
		return getFlag(RADIO_UNSELECTABLE);
	}

	protected void setPathSelected(boolean pathSelected) {
		setFlag(PATH_SELECTED, pathSelected);
	}

	public boolean isPathSelected() {
		return getFlag(PATH_SELECTED);
	}

	/**
	 * Sets the node validity status.
	 * 
	 * @param nodeValidity
	 *            True if the node is valid.
	 */
	public void setNodeValidity(boolean nodeValidity) {
		// No change means no upward propagation.
		if (getNodeValidity() == nodeValidity) {
			return;
		}

		setFlag(NODE_VALIDITY, nodeValidity);

		Object parent = getParent();

		// Only a selected node's validity counts for its parent.
		if (isToggleSelected() && (parent != null) && (parent instanceof FAbstractToggleNode)) {
			if (nodeValidity) {
				((FAbstractToggleNode) parent).propagateValidStatus();
			} else {
				((FAbstractToggleNode) parent).propagateInvalidStatus();
			}
		}
	}

	/**
	 * Returns true if the node is valid, else false.
	 * 
	 * @return True if the node is valid, else false.
	 */
	public boolean getNodeValidity() {
		return getFlag(NODE_VALIDITY);
	}

	protected void setChildrenValidity(boolean childrenValidity) {
		setFlag(CHILDREN_VALIDITY, childrenValidity);
	}

	public boolean getChildrenValidity() {
		return getFlag(CHILDREN_VALIDITY);
	}

	/**
	 * Returns the node's label image.
	 * 
	 * @return The label image, or null if it wasn't set.
	 */
	public Image getLabelImage() {
		return shared.labelImage;
	}

	/**
	 * Returns the node's faded label image.
	 * 
	 * @return The label image, or null if it wasn't set.
	 */
	public Image getFadedLabelImage() {
		return shared.fadedLabelImage;
	}

	/**
	 * Sets the <I>node</I>'s label text using the specified <CODE>String</CODE>.
	 * 
	 * @param labelText
	 *            The text to display as the node's label.
	 */
	public void setLabelText(String labelText) {
		this.labelText = labelText;
	}

	/**
	 * Returns the text to display as the <I>node</I>'s label.
	 * 
	 * @return The label text.
	 */
	public String getLabelText() {
		return labelText;
	}

	/**
	 * Returns the node's folder background color.
	 * 
	 * @return The folder background color for this node, or <CODE>null</CODE> if the folder will use the default background color.
	 */
	public Color getFolderBackground() {
		return shared.folderColor;
	}

	protected Color getLabelBackground(boolean nodeSelected) {
		return nodeSelected ? selectedLabelBackground : null;
	}

	protected Color getLabelForeground(boolean nodeSelected) {
		// Gray is used for any node that is not selected along its whole path.
		if (isToggleSelected() && isPathSelected()) {
			return getNodeValidity() && getChildrenValidity() ? validLabelForeground : invalidLabelForeground;
		}

		return Color.gray;
	}

	protected int getLabelTextBevel(boolean nodeSelected) {
		if (isToggleSelected() && isPathSelected()) {
			return nodeSelected ? FLabel.TEXT_RAISED : FLabel.TEXT_PLAIN;
		}

		return FLabel.TEXT_LOWERED;
	}

	// In reduced view, unselected nodes return -1 and flattened nodes 0;
	// otherwise the row is 24 pixels high.
	public int getRowHeight(FTree tree) {
		if (tree.isReducedView()) {
			if (!isToggleSelected()) {
				return -1;
			}

			if (getFlag(ALLOWS_FLATTENING)) {
				return 0;
			}
		}

		return 24;
	}

	/**
	 * Returns the background color for this node.
	 * 
	 * @param tree
	 *            The tree that this node is contained in.
	 * 
	 * @return The folder background color if the node is selected along its path, otherwise <CODE>Color.lightGray</CODE>.
	 */
	public Color getFolderColor(FTree tree) {
		return isToggleSelected() && isPathSelected() ? getFolderBackground() : Color.lightGray;
	}

	/**
	 * Returns the key identifying the kind of GUI control for this node.
	 * @param tree
	 *            the tree that this node is contained in.
	 * @return the key built from the toggle control class and the extra class or id.
	 */
	public Object getCellControlKey(FTree tree) {
		// The key pairs the toggle control class with the extra class or id, so controls with
		// different extras are not mixed.
		return new FDoubleKey(getToggleControlClass(), getExtraClassOrId());
	}

	/*
	 * Creates a GUI Control
	 * 
	 * @param tree
	 *            The tree that this node is contained in
	 * @param isEditor
	 *            true if the control is created as an editor
	 * @return the GUI Control
	 */
	public JComponent createCellControl(FTree tree, boolean isEditor) {
		FToggleControl toggleControl = createToggleControl();

		Object extraClassOrId = getExtraClassOrId();
		Object obj = null;

		// With no extra class or id the control has only the toggle and label.
		if (extraClassOrId == null) {
			return toggleControl;
		}

		if (extraClassOrId instanceof Class) {
			try {
				// A class that cannot be instantiated falls back to the plain toggle control
				// without an extra control.
				obj = ((Class) extraClassOrId).newInstance();
			} catch (Exception ex) {
				return toggleControl;
			}
		} else {
			// Any non-Class key is resolved by the tree as a dialog.
			obj = tree.getDialog(extraClassOrId);
		}

		if (obj instanceof JComponent) {
			if (obj instanceof ICellControl) {
				((ICellControl) obj).initCellControl(isEditor);
			}

			toggleControl.setExtraControl((JComponent) obj);
		} else if (obj instanceof JDialog) {
			FDialogInvoker invoker = new FDialogInvoker((JDialog) obj);

			invoker.initCellControl(isEditor);

			toggleControl.setExtraControl(invoker);
		}

		return toggleControl;
	}

	/*
	 * Updates the GUI Control from the node state
	 * 
	 * @param isEditor true if the control is an editor
	 * 
	 * @param selected true if the node is selected
	 */
	public void updateCellControl(FTree tree, JComponent c, boolean isEditor, boolean selected) {
		FToggleControl control = (FToggleControl) c;

		control.setToggleRadio(isToggleRadio());
		control.setToggleVisible(isToggleVisible() && !tree.isReducedView());
		// The toggle can be used only when every ancestor is selected.
		control.setToggleEnabled(isToggleEnabled() && isPathSelected());
		control.setToggleSelected(isToggleSelected());

		if (isToggleSelected() && isPathSelected()) {
			control.setLabelImage(getLabelImage());
		} else {
			control.setLabelImage(getFadedLabelImage());
		}

		control.setLabelText(labelText);
		control.setLabelTextBevel(getLabelTextBevel(selected));
		control.setLabelBackground(getLabelBackground(selected));
		control.setLabelForeground(getLabelForeground(selected));

		JComponent extraControl = control.getExtraControl();

		if (extraControl instanceof ICellControl) {
			((ICellControl) extraControl).updateCellControl(isEditor, isToggleSelected() && isPathSelected(), isEditable(), getValue(), getParameters());
		}
	}

	boolean equal(Object first, Object second) {
		// Null-aware equality: two nulls are equal, a null and a non-null are not.
		if ((first == null && second == null) || (first != null && first.equals(second)))
			return true;
		return false;
	}

	/*
	 * Updates the node data from the GUI control
	 * 
	 * @param c The control holding the edited value
	 */
	public void updateNode(FTree tree, JComponent c, boolean directStopEditing) {
		if (c == null) {
			return;
		}

		JComponent extraControl = ((FToggleControl) c).getExtraControl();

		// Values are written back only from editable nodes whose extra control supplies data.
		if ((extraControl instanceof ICellControl) && isEditable()) {
			Object newValue = ((ICellControl) extraControl).getData();

			Object oldValue = getValue();

			// Setting the same value again is skipped, so no change event is fired.
			if (!equal(oldValue, newValue)) {
				setValue(newValue);

				DefaultFTreeModel model = (DefaultFTreeModel) tree.getTreeModel();

				model.fireTreeModelDataChanged(false);
			}
		}
	}

	/**
	 * Returns true if <CODE>node</CODE> is selectable.
	 * 
	 * @param tree
	 *            The tree that this node is contained in.
	 * 
	 * @return True if <CODE>node</CODE> is selectable.
	 */
	public boolean isNodeSelectionAllowed(FTree tree) {
		if (isToggleSelected() && isPathSelected()) {
			return true;
		}

		return false;
	}

	/**
	 * Handles a mouse click on a part of this <code>FAbstractToggleNode</code>.
	 * 
	 * @param tree
	 *            the tree component that triggered this method being invoked.
	 * @param c
	 *            the control of this node.
	 * @param x
	 *            the <I>x</I> co-ordinate describing where the click occurred, relative to the node dimensions.
	 * @param y
	 *            the <I>y</I> co-ordinate describing where the click occurred, relative to the node dimensions.
	 * @param targetList
	 *            the components that were hit by the click.
	 * 
	 * @return flag which determines what operation, if any, should take place after the function returns.
	 * 
	 */
	public int cellClicked(FTree tree, JComponent c, int x, int y, List targetList) {
		FToggleControl control = (FToggleControl) c;

		boolean targetIsToggle = targetList.contains(control.getToggleButton());
		// Clicks count only on a selected path, and on an unselected node only when the toggle
		// itself was hit. Returns EDIT_CELL for the toggle, SELECT_NODE for the label, both for
		// other parts, NO_ACTION otherwise.
		if (targetList.size() != 0 && isPathSelected() && (isToggleSelected() || targetIsToggle)) {
			if (targetIsToggle) {
				return EDIT_CELL;
			} else if (targetList.contains(control.getLabel())) {
				return SELECT_NODE;
			}

			return SELECT_NODE | EDIT_CELL;
		}

		return NO_ACTION;
	}

	protected void toggleButtonClicked(FTree tree, ActionEvent e) {
		JToggleButton toggleButton = (JToggleButton) e.getSource();
		FAbstractToggleNode unselected = setToggleSelected(toggleButton.isSelected());

		// Editing is stopped before events are fired so listeners see the committed state.
		tree.stopEditing();

		// The sibling that was cleared is reported before this node.
		if (unselected != null)
			tree.fireActionEvent(unselected, TOGGLE_SELECTION_CHANGED);
		tree.fireActionEvent(this, TOGGLE_SELECTION_CHANGED);

		DefaultFTreeModel model = (DefaultFTreeModel) tree.getTreeModel();

		model.fireTreeModelDataChanged(true);
	}

	public Object getAssociate() {
		return null;
	}

	public void setAssociate(Object associate) {
	}

	public String toString() {
		Object val = getValue();

		// With a value the text is "label:value"; e.g. label "Size" and value 3 give "Size:3".
		if (val != null)
			return getLabelText() + ":" + val;

		return getLabelText();
	}
}
