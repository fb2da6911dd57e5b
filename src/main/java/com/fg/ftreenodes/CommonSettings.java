package com.fg.ftreenodes;

import com.fg.util.FadingFilter;

import java.awt.Color;
import java.awt.Image;

/**
 * A class which provides a mechanism whereby the attributes of a node can be set and retrieved. It also improves the readability of the code required to
 * construct instances of nodes.
 * 
 */
public class CommonSettings implements Cloneable {

	// Configurable settings
	protected static final int ALLOWS_CHILDREN = 0x1;
	/**
	 * Each constant is a single bit of flags, so settings combine without overlapping; a new one
	 * must take an unused bit.
	 */
	protected static final int EDITABLE = 0x2;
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
	 * Default: EDITABLE, TOGGLE_VISIBLE, TOGGLE_ENABLED, TOGGLE_SELECTED, PATH_SELECTED,
	 * NODE_VALIDITY and CHILDREN_VALIDITY set; ALLOWS_CHILDREN, ALLOWS_FLATTENING,
	 * FOLDBAR_DECORATED, TOGGLE_RADIO and RADIO_UNSELECTABLE clear.
	 */
	protected int flags = EDITABLE | TOGGLE_VISIBLE | TOGGLE_ENABLED | TOGGLE_SELECTED | PATH_SELECTED
			| NODE_VALIDITY | CHILDREN_VALIDITY;

	protected Shared shared = new Shared();
	protected String labelText = "";

	/**
	 * Constructs a CommonSettings reference.
	 * 
	 */
	public CommonSettings() {
	}

	protected void setFlag(int flag, boolean value) {
		if (value)
			flags |= flag;
		else
			flags &= ~flag;
	}

	/**
	 * The test is "> 0", which holds because every defined bit is below the sign bit; a flag at
	 * 0x80000000 would read as false.
	 */
	protected boolean getFlag(int flag) {
		if ((flags & flag) > 0)
			return true;
		return false;
	}

	/**
	 * Sets whether or not <I>nodes</I> can have children.
	 * 
	 * @param allowsChildren
	 *            True if nodes allow children, else false.
	 */
	public CommonSettings setAllowsChildren(boolean allowsChildren) {
		setFlag(ALLOWS_CHILDREN, allowsChildren);

		return this;
	}

	/**
	 * Returns true if this can have children.
	 * 
	 * @return true if this can have children
	 */
	public boolean getAllowsChildren() {
		return getFlag(ALLOWS_CHILDREN);
	}

	/**
	 * Sets whether the cell value of nodes can be modified.
	 * 
	 * @param editable
	 *            True if nodes are editable, else false.
	 * 
	 */
	public void setEditable(boolean editable) {
		setFlag(EDITABLE, editable);
	}

	/**
	 * Gets whether the cell value of nodes can be modified.
	 * 
	 * @return True if nodes are editable, else false.
	 * 
	 */
	public boolean isEditable() {
		return getFlag(EDITABLE);
	}

	/**
	 * Sets whether <I>nodes</I> can be flattened.
	 * 
	 * @param flattening
	 *            True if folder bars and children are flatened.
	 */
	public CommonSettings setAllowsFlattening(boolean flattening) {
		setFlag(ALLOWS_FLATTENING, flattening);

		return this;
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
	public CommonSettings setFolderBarDecorated(boolean decorated) {
		setFlag(FOLDBAR_DECORATED, decorated);

		return this;
	}

	/**
	 * Returns true if the folder bar is decorated.
	 * 
	 * @return True if decorated, else false.
	 */
	public boolean isFolderBarDecorated() {
		return getFlag(FOLDBAR_DECORATED);
	}

	/**
	 * Sets whether this <code>node</code>'s toggle button acts like a radio button.
	 * 
	 * @param toggleRadio
	 *            True if the toggle behaves like a radio button.
	 */
	public CommonSettings setToggleRadio(boolean toggleRadio) {
		setFlag(TOGGLE_RADIO, toggleRadio);

		return this;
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
	public CommonSettings setToggleVisible(boolean toggleVisible) {
		setFlag(TOGGLE_VISIBLE, toggleVisible);

		return this;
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
	public CommonSettings setToggleEnabled(boolean toggleEnabled) {
		setFlag(TOGGLE_ENABLED, toggleEnabled);

		return this;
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
	public CommonSettings setToggleSelected(boolean toggleSelected) {
		setFlag(TOGGLE_SELECTED, toggleSelected);

		return this;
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
	public CommonSettings setRadioUnselectable(boolean radioUnselectable) {
		setFlag(RADIO_UNSELECTABLE, radioUnselectable);

		return this;
	}

	/**
	 * Returns true if this <code>node</code>'s toggle button acts like a radio button where only one can be selected.
	 * 
	 * @return True if the unselected radio can not be unselected.
	 */
	public boolean isRadioUnselectable() {
		return getFlag(RADIO_UNSELECTABLE);
	}

	/**
	 * Sets the node validity status.
	 * 
	 * @param nodeValidity
	 *            True if the node is valid.
	 */
	public CommonSettings setNodeValidity(boolean nodeValidity) {
		setFlag(NODE_VALIDITY, nodeValidity);

		return this;
	}

	/**
	 * Returns true if the node is valid, else false.
	 * 
	 * @return True if the node is valid, else false.
	 */
	public boolean getNodeValidity() {
		return getFlag(NODE_VALIDITY);
	}

	/**
	 * Sets the <I>node</I>'s label image using the specified <CODE>Image</CODE>.
	 * 
	 * @param labelImage
	 *            The image for the node label. If <code>null</code> then no label image will be displayed.
	 */
	public CommonSettings setLabelImage(Image labelImage) {
		// The faded image is rebuilt only for a non-null image; passing null leaves the previous
		// faded image in place.
		shared.labelImage = labelImage;
		if (labelImage != null)
			shared.fadedLabelImage = FadingFilter.fade(labelImage);

		return this;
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
	 * Sets the <I>node</I>'s label text using the specified <CODE>String</CODE>.
	 * 
	 * @param labelText
	 *            The text to display as the node's label.
	 */
	public CommonSettings setLabelText(String labelText) {
		this.labelText = labelText;

		return this;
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
	 * Sets the <I>node</I>'s folder background color using the specified <CODE>Color</CODE>, or <CODE>null</CODE> to allow the folder to use the default
	 * background color.
	 * 
	 * @param color
	 *            The node's folder color.
	 */
	public CommonSettings setFolderBackground(Color color) {
		shared.folderColor = color;

		return this;
	}

	/**
	 * Returns the node's folder background color.
	 * 
	 * @return The folder background color for this node, or <CODE>null</CODE> if the folder will use the default background color.
	 */
	public Color getFolderBackground() {
		return shared.folderColor;
	}

	/**
	 * Returns a copy whose Shared data is cloned as well, so image and color changes on the copy
	 * do not reach nodes built from the original.
	 */
	public CommonSettings copy() {
		try {
			CommonSettings attrs = (CommonSettings) clone();
			attrs.shared = attrs.shared.getClone();
			return attrs;
		} catch (Exception ex) {
		}

		// If cloning fails this same instance is returned, so callers may end up sharing state
		// with the source.
		return this;
	}
}
