package com.fg.ftreenodes;

/**
 * The node of the <code>FTree</code> that will show a choice box to select a single value.
 * 
 */
public class FChoiceNode extends FToggleDataNode {
	/**
	 * The control class.
	 */
	private static final Class extraClass = FChoice.class;

	/**
	 * Starts as Params.empty rather than null, so getParameters never returns null unless null was
	 * set.
	 */
	private Params params = Params.empty;

	/**
	 * Constructs an <CODE>FChoiceNode</CODE> instance using the supplied settings.
	 * 
	 * @param cs
	 *            The settings for this node, can be null.
	 */
	public FChoiceNode(CommonSettings cs) {
		super(cs);
	}

	/**
	 * @param labelText
	 *            Text for the folder bar.
	 * @param value
	 *            The value for the choice box.
	 * @param params
	 *            The parameter list.
	 */
	public FChoiceNode(CommonSettings cs, String labelText, Object value,
			Params params) {
		super(cs, labelText, value);
		// Null is stored as given, and the controls call getList on it, so callers should pass
		// Params.empty instead.
		setParameters(params);
	}

	/**
	 * Returns the extra class or ID.
	 * 
	 * @return The extra class or ID.
	 */
	public Object getExtraClassOrId() {
		return extraClass;
	}

	/**
	 * Sets the parameters.
	 * 
	 * @param params
	 *            The list of parameters to be set in the node.
	 */
	public void setParameters(Params params) {
		this.params = params;
	}

	/**
	 * Returns all the parameters.
	 * 
	 * @return The list of parameters.
	 */
	public Params getParameters() {
		return params;
	}
}
