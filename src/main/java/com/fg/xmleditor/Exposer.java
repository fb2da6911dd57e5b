package com.fg.xmleditor;

import com.fg.ftreenodes.FToggleNode;
import com.fg.ftreenodes.FToggleSwitchNode;

/**
 * Shows in the tree the validity the Validator decided: setNodeValidity on the node, on the branch
 * a switch stands for, and on the parent whose occurrences depend on it. The nodes propagate it up,
 * which colours the labels and moves the document's validity.
 */
class Exposer {
	static void expose(FToggleNode node) {
		show(node);
		// A switch's validity also goes to the branch it stands for.
		if( node instanceof FToggleSwitchNode ) show((FToggleNode )node.getSubstituteNode());
		// The parent is shown too, since its occurrence count depends on this node.
		show(((XSRef )node.getAssociate()).parent);
	}

	static void show(FToggleNode node) {
		if( node != null && node.getAssociate() instanceof XSRef ) node.setNodeValidity(((XSRef )node.getAssociate()).valid);
	}
}
