package com.fg.ftreenodes;

import com.fg.ftree.FTree;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

/**
 * This class is used in the standard <code>FTree</code> Editor. It displays a checkbox and a label.
 * 
 */
public class FCheckBox extends TransparentCheckBox implements ICellControl, ActionListener {
	/**
	 * Values returned for checked and unchecked; updateCellControl may replace them with strings
	 * from the parameter list.
	 */
	protected Object _true = Boolean.TRUE;
	protected Object _false = Boolean.FALSE;

	public FCheckBox() {
		setContentAreaFilled(false);
		setFocusPainted(false);

		Font font = getFont();

		setFont(new Font(font.getName(), Font.PLAIN, font.getSize()));

		Dimension d = super.getPreferredSize();
		// Width is at least 100 pixels so short labels keep a usable hit area.
		setPreferredSize(new Dimension(Math.max(100, d.width), d.height));
	}

	/**
	 * Initializes the control.
	 * 
	 * @param isEditor
	 *            true if it should be initialized as an editor.
	 */
	public void initCellControl(boolean isEditor) {
		// Only editors listen, so a click ends editing and commits the value.
		if (isEditor) {
			addActionListener(this);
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
		List list = params.getList();

		// At least two parameters replace the true and false values with their strings, e.g.
		// ["yes","no"]; otherwise Boolean values are used.
		if (list != null && list.size() > 1) {
			_true = String.valueOf(list.get(0));
			_false = String.valueOf(list.get(1));
		} else {
			_true = Boolean.TRUE;
			_false = Boolean.FALSE;
		}

		setText("( " + data + " )");
		// Matching compares string forms, so data Boolean.TRUE checks the box when _true is
		// "true".
		setSelected(data != null && data.toString().equals(String.valueOf(_true)));
		setEnabled(enabled && editable);
	}

	/**
	 * Gets data.
	 * 
	 * @return The data
	 */
	public Object getData() {
		return isSelected() ? _true : _false;
	}

	public void actionPerformed(ActionEvent e) {
		FTree.stopCellEditing(this);
	}
}
