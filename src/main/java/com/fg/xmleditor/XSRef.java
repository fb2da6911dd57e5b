package com.fg.xmleditor;

import com.fg.ftreenodes.FToggleNode;

import org.apache.xerces.impl.xs.psvi.XSAttributeDeclaration;
import org.apache.xerces.impl.xs.psvi.XSAttributeUse;
import org.apache.xerces.impl.xs.psvi.XSComplexTypeDefinition;
import org.apache.xerces.impl.xs.psvi.XSConstants;
import org.apache.xerces.impl.xs.psvi.XSElementDeclaration;
import org.apache.xerces.impl.xs.psvi.XSObject;
import org.apache.xerces.impl.xs.psvi.XSParticle;
import org.apache.xerces.impl.xs.psvi.XSSimpleTypeDefinition;
import org.apache.xerces.impl.xs.psvi.XSTypeDefinition;

/**
 * The associate of every node built from the schema: its ordinal, schema component and particle,
 * and the validity the Validator decided for it (Exposer shows it in the tree).
 */
class XSRef implements Ord {
	int           ord;
	XSObject      xsNode;      // element/attribute declaration, model group, or the term of an array
	XSParticle    particle;    // occurrences; null for the root, array instances and attributes
	XSAttributeUse attrUse     = null;  // attributes only: required flag and value constraint
	FToggleNode   parent       = null;  // the node this one was built under (kept after a removal)
	boolean       populated    = false; // children already built
	boolean       valid        = true;  // decided by the Validator
	String        message      = null;  // why it is invalid

	XSRef(int ord, XSObject xsNode, XSParticle particle) { this.ord = ord; this.xsNode = xsNode; this.particle = particle; }

	int getOrd() { return ord; }

	/**
	 * Array ords are the node that holds the instances, not an instance.
	 */
	boolean isArray() { return ord == _ARRAY_ELEMENTS || ord == _ARRAY_GROUPS; }

	boolean hasValue() { return ord == _ELEMENT_SIMPLE || ord == _ELEMENT_EXT_SIMPLE || ord == _ATTRIBUTE; }

	/**
	 * This relies on the element ords running contiguously from _ELEMENT_COMPLEX to
	 * _ELEMENT_EXT_EMPTY.
	 */
	boolean isElement() { return ord >= _ELEMENT_COMPLEX && ord <= _ELEMENT_EXT_EMPTY; }

	boolean isAttribute() { return ord == _ATTRIBUTE; }

	XSObject getXSNode() { return xsNode; }

	XSParticle getParticle() { return particle; }

	int getMinOccurs() {
		// An attribute use's required flag takes precedence over any particle: required is 1,
		// optional is 0.
		if( attrUse != null ) return attrUse.getRequired() ? 1 : 0;
		// With no particle (the root or an array instance) the node counts as required once.
		return particle != null ? particle.getMinOccurs() : 1;
	}

	// -1 for unbounded
	int getMaxOccurs() {
		// With no particle there is at most one.
		if( particle == null ) return 1;
		return particle.getMaxOccursUnbounded() ? -1 : particle.getMaxOccurs();
	}

	XSElementDeclaration getXSElement() { return (XSElementDeclaration )xsNode; }

	XSAttributeDeclaration getXSAttr() { return (XSAttributeDeclaration )xsNode; }

	/**
	 * The simple type of a value node (attribute, simple element, simple content).
	 */
	XSSimpleTypeDefinition getSimpleType() {
		if( ord == _ATTRIBUTE ) return getXSAttr().getTypeDefinition();
		XSTypeDefinition td = getXSElement().getTypeDefinition();
		if( td.getTypeCategory() == XSTypeDefinition.SIMPLE_TYPE ) return (XSSimpleTypeDefinition )td;
		// For a complex type this is the type of its simple content. It is called for value nodes
		// only.
		return ((XSComplexTypeDefinition )td).getSimpleType();
	}

	/**
	 * The default (vc = VC_DEFAULT) or fixed (VC_FIXED) value of a value node, or null. An attribute
	 * use's constraint wins over its declaration's.
	 */
	String getConstraint(short vc) {
		short  type;
		String value;
		// A use with VC_NONE falls through to the declaration, so the declaration's constraint
		// still applies.
		if( attrUse != null && attrUse.getConstraintType() != XSConstants.VC_NONE ) {
			type  = attrUse.getConstraintType();
			value = attrUse.getConstraintValue();
		} else if( ord == _ATTRIBUTE ) {
			type  = getXSAttr().getConstraintType();
			value = getXSAttr().getConstraintValue();
		} else {
			type  = getXSElement().getConstraintType();
			value = getXSElement().getConstraintValue();
		}
		// A constraint of the other kind gives null. For example, asking for VC_FIXED on a node
		// with a default returns null.
		return type == vc ? value : null;
	}
}
