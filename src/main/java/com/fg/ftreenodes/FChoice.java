package com.fg.ftreenodes;

import com.fg.ftree.FTree;

import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.List;

import javax.swing.JComboBox;

/**
 * This control shows a combo box for the user to select a value from the parameter list.
 * 
 */
public class FChoice extends JComboBox implements ICellControl, ItemListener {

	public FChoice() {
		super();
	}

	/**
	 * Returns the preferred size of this control.
	 */
	public Dimension getPreferredSize() {
		// Height fixed at 21 pixels to fit the row.
		return new Dimension(super.getPreferredSize().width, 21);
	}

	/**
	 * Initializes the control.
	 * 
	 * @param isEditor
	 *            true if it should be initialized as an editor.
	 */
	public void initCellControl(boolean isEditor) {
		if (isEditor) {
			addItemListener(this);
		}
	}

	/**
	 * Updates the control.
	 * 
	 * @param isEditor
	 *            true if it is initialized as an editor.
	 * @param enabled
	 *            true if it should be enabled.
	 * @param editable
	 *            true if it should be editable.
	 * @param data
	 *            the data to upadte the control component.
	 * @param params
	 *            parameters for the entire control.
	 */
	public void updateCellControl(boolean isEditor, boolean enabled, boolean editable, Object data, Params params) {
		// Items are rebuilt on each update because one control is reused across nodes.
		removeAllItems();
		setEnabled(enabled && editable);

		List list = params.getList();

		// A null list leaves the box empty.
		if (list == null) {
			return;
		}

		// Only an enabled editor offers the full list; otherwise only the current value is shown.
		if (isEditor && enabled) {
			for (int i = 0; i < list.size(); i++)
				addItem(list.get(i));

			int index = -1;

			if (data != null) {
				// A value not in the list gives -1, which clears the selection.
				index = list.indexOf(data);
			}

			setSelectedIndex(index);
		} else if (data != null) {
			addItem(data);
			setSelectedIndex(0);
		}
	}

	/**
	 * Gets data.
	 * 
	 * @return The data
	 */
	public Object getData() {
		return getSelectedItem();
	}

	public void itemStateChanged(ItemEvent e) {
		// Only user picks made with the popup open end editing, not programmatic selection during
		// an update.
		if ((e.getStateChange() == ItemEvent.SELECTED) && isPopupVisible()) {
			FTree.stopCellEditing(this);
		}
	}
}
