package com.fg.xmleditor;

import com.fg.ftreenodes.FToggleNode;
import com.fg.ftreenodes.FToggleSwitchNode;

import java.util.Locale;

import org.apache.xerces.impl.dv.InvalidDatatypeValueException;
import org.apache.xerces.impl.dv.ValidatedInfo;
import org.apache.xerces.impl.dv.XSSimpleType;
import org.apache.xerces.impl.validation.ValidationState;
import org.apache.xerces.impl.xs.XSMessageFormatter;
import org.apache.xerces.impl.xs.psvi.XSConstants;

/**
 * Decides the validity of nodes and keeps it on their XSRef: a value against its simple type
 * (Xerces' datatype validation), an array against minOccurs/maxOccurs, a required choice or
 * substitution group against having a branch. Exposer shows the decision in the tree.
 */
class Validator {
	TreeViewBuilder    builder   = null;  // set by the builder; populates nodes toggled on
	/**
	 * One ValidationState serves every check until clear() replaces it, so state kept by earlier
	 * checks carries over to later ones.
	 */
	ValidationState    state     = null;
	ValidatedInfo      info      = new ValidatedInfo();
	XSMessageFormatter formatter = new XSMessageFormatter();

	Validator() { clear(); }

	void clear() {
		state = new ValidationState();
		// Namespaces and facet checking are on, so length, pattern and range facets take part in
		// every check.
		state.setUsingNamespaces(true);
		state.setFacetChecking(true);
	}

	/**
	 * The node holding the value: a switch edited in place of its chosen branch hands it on.
	 */
	static FToggleNode valueNode(FToggleNode node) {
		// Only a switch without a value of its own hands on to its chosen branch; with no branch
		// chosen the switch itself is judged.
		if( node instanceof FToggleSwitchNode && !((XSRef )node.getAssociate()).hasValue() ) {
			FToggleNode sub = (FToggleNode )node.getSubstituteNode();
			if( sub != null ) return sub;
		}
		return node;
	}

	void setNodeValue(FToggleNode node, Object value) {
		node = valueNode(node);
		node.setValue(value);
		decide(node);
	}

	String getValidityMessage(FToggleNode node, Object value) {
		node = valueNode(node);
		XSRef ref = (XSRef )node.getAssociate();
		return ref.hasValue() ? check(ref, value) : occurrence(node);
	}

	/**
	 * A node was added or toggled on: it gets its children, and its parent recounts.
	 */
	void afterAdding(FToggleNode node) {
		// Only a node toggled on is populated, and only once a builder has been set.
		if( node.isToggleSelected() && builder != null ) builder.populateNode(node);
		XSRef ref = (XSRef )node.getAssociate();
		// The parent recounts because array and choice validity depend on how many children it
		// has.
		if( ref.parent != null ) decide(ref.parent);
	}

	/**
	 * A node was removed or toggled off: its (former) parent recounts and shows it.
	 */
	void afterRemoval(FToggleNode node) {
		XSRef ref = (XSRef )node.getAssociate();
		// The parent is still kept on the XSRef after a removal, so the node that lost a child can
		// recount.
		if( ref.parent != null ) decide(ref.parent);
		Exposer.expose(node);
	}

	/**
	 * Decides (and keeps on the XSRef) the validity of a node from its value or its occurrences.
	 */
	void decide(FToggleNode node) {
		XSRef ref   = (XSRef )node.getAssociate();
		// A null message means valid; message and valid are always set together.
		ref.message = ref.hasValue() ? check(ref, node.getValue()) : occurrence(node);
		ref.valid   = (ref.message == null);
	}

	String check(XSRef ref, Object value) {
		XSSimpleType st     = (XSSimpleType )ref.getSimpleType();
		// A null value is checked as the empty string, so an empty decimal is reported as invalid.
		String       s      = (value == null) ? "" : value.toString();
		String       fixed  = ref.getConstraint(XSConstants.VC_FIXED);
		try {
			Object actual = st.validate(s, state, info);
			// a fixed value is compared by value ("1.50" is "1.5")
			if( fixed != null && !st.isEqual(actual, st.validate(fixed, state, new ValidatedInfo())) ) return fixedMessage(ref, fixed);
		} catch(InvalidDatatypeValueException ex) {
			String msg;
			// If the formatter has no text for the key, the exception's own message is used.
			try { msg = formatter.formatMessage(Locale.getDefault(), ex.getKey(), ex.getArgs()); }
			catch(Exception ex1) { msg = ex.getMessage(); }
			// an anonymous type is named after its declaration
			return msg.replaceAll("'null'", "'" + ref.getXSNode().getName() + "'");
		} catch(RuntimeException ex) {  // a context the editor has no data for (QName prefixes, ...)
			// When the type cannot validate, the fixed value is compared as plain text, so "1.50"
			// no longer matches a fixed "1.5".
			if( fixed != null && !fixed.equals(s) ) return fixedMessage(ref, fixed);
		}
		return null;
	}

	static String fixedMessage(XSRef ref, String fixed) { return "The value of '" + ref.getXSNode().getName() + "' is fixed to '" + fixed + "'."; }

	/**
	 * Too few or too many instances of an array, or a required choice without a branch; else null.
	 */
	String occurrence(FToggleNode node) {
		XSRef  ref   = (XSRef )node.getAssociate();
		String label = node.getLabelText();
		int    count = node.getRealChildCount();
		// Only populated arrays are counted. With min 1, max 3 and 4 instances the message is
		// "allows at most 3 instances, it has 4."
		if( ref.isArray() && ref.populated ) {
			int min = ref.getMinOccurs(), max = ref.getMaxOccurs();
			if( count < min )              return "'" + label + "' needs at least " + min + " instances, it has " + count + ".";
			// A max of -1 is unbounded, so the upper check is skipped.
			if( max != -1 && count > max ) return "'" + label + "' allows at most " + max + " instances, it has " + count + ".";
		} else if( node instanceof FToggleSwitchNode && ref.populated && ref.getMinOccurs() > 0
		           && node.getSubstituteNode() == null )
			return "One of the branches of '" + label + "' must be chosen.";
		return null;
	}
}
