package com.fg.xmleditor;

import com.fg.ftreenodes.CommonSettings;
import com.fg.ftreenodes.FCheckBox;
import com.fg.ftreenodes.FChoiceNode;
import com.fg.ftreenodes.FTextFieldNode;
import com.fg.ftreenodes.FTextLabelNode;
import com.fg.ftreenodes.FToggleMutableNode;
import com.fg.ftreenodes.FToggleNode;
import com.fg.ftreenodes.FToggleSwitchNode;
import com.fg.ftreenodes.Params;

import java.awt.Color;
import java.awt.Image;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.xerces.impl.xs.psvi.XSAttributeUse;
import org.apache.xerces.impl.xs.psvi.XSComplexTypeDefinition;
import org.apache.xerces.impl.xs.psvi.XSConstants;
import org.apache.xerces.impl.xs.psvi.XSElementDeclaration;
import org.apache.xerces.impl.xs.psvi.XSModelGroup;
import org.apache.xerces.impl.xs.psvi.XSObject;
import org.apache.xerces.impl.xs.psvi.XSObjectList;
import org.apache.xerces.impl.xs.psvi.XSParticle;
import org.apache.xerces.impl.xs.psvi.XSTerm;
import org.apache.xerces.impl.xs.psvi.XSTypeDefinition;
import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Builds the tree of toggle nodes for a schema: one node per particle, array, group, substitution
 * group, element and attribute, each with an XSRef as its associate. Children
 * are built lazily (populateNode), so recursive schemas end. loadDocument fills a tree from a DOM.
 */
class TreeViewBuilder implements Ord {
	/**
	 * Attributes in these namespaces are never reported as lost by loadElement.
	 */
	static final String XSI_NS   = "http://www.w3.org/2001/XMLSchema-instance";
	static final String XMLNS_NS = "http://www.w3.org/2000/xmlns/";

	CacheStore       cache;
	Validator        validator;
	/**
	 * Indexed by ordinal, 0 through MAX_ORD, and filled in the constructor so it is never null.
	 */
	CommonSettings[] settings = new CommonSettings[MAX_ORD + 1];  // one per ordinal

	TreeViewBuilder(CacheStore cache, Validator validator) {
		this.cache     = cache;
		this.validator = validator;
		validator.builder = this;
		for(int i = 0; i <= MAX_ORD; i++) settings[i] = new CommonSettings();
	}

	// A copy, so that only the nodes built afterwards take the new colour or image
	void setFolderBackground(int ord, Color color) { settings[ord] = settings[ord].copy().setFolderBackground(color); }

	void setNodeImage(int ord, Image image) { settings[ord] = settings[ord].copy().setLabelImage(image); }

	//------------------------------------------ BUILDING ------------------------------------------

	/**
	 * The node of an element: the root (inArray false), or an array instance (inArray true; the
	 * head of a substitution group then gives a switch over its members).
	 */
	FToggleNode buildElement(XSElementDeclaration ed, boolean inArray) {
		// The root always gets the element node itself, never a substitution switch.
		return inArray ? term(ed, null, true) : element(ed, null, true);
	}

	// Required parts start selected with the toggle disabled, optional ones unselected and enabled
	FToggleNode init(FToggleNode node, XSRef ref, boolean required, boolean allowsChildren) {
		node.setAssociate(ref);
		node.setToggleSelected(required);
		node.setToggleEnabled(!required);
		node.setAllowsChildren(allowsChildren);
		return node;
	}

	/**
	 * The node of a particle: an array when it may repeat, else the node of its term; null for
	 * wildcards and prohibited particles.
	 */
	FToggleNode particle(XSParticle p) {
		XSTerm  t        = p.getTerm();
		boolean required = p.getMinOccurs() > 0;
		if( !(t instanceof XSElementDeclaration || t instanceof XSModelGroup) || (p.getMaxOccurs() == 0 && !p.getMaxOccursUnbounded()) ) return null;
		if( p.getMaxOccurs() == 1 && !p.getMaxOccursUnbounded() ) return term(t, p, required);
		int ord = (t instanceof XSElementDeclaration) ? _ARRAY_ELEMENTS : _ARRAY_GROUPS;
		return init(new FToggleNode(settings[ord], label(t)), new XSRef(ord, t, p), required, true);
	}

	FToggleNode term(XSTerm t, XSParticle p, boolean required) {
		if( t instanceof XSModelGroup ) {
			XSModelGroup g   = (XSModelGroup )t;
			short        c   = g.getCompositor();
			int          ord = (c == XSModelGroup.COMPOSITOR_CHOICE) ? _GROUP_CHOICE : (c == XSModelGroup.COMPOSITOR_ALL) ? _GROUP_ALL : _GROUP_SEQUENCE;
			// Switch nodes take no CommonSettings, so setFolderBackground and setNodeImage do not
			// reach choices or substitution switches.
			FToggleNode  n   = (ord == _GROUP_CHOICE) ? new FToggleSwitchNode(label(t)) : new FToggleNode(settings[ord], label(t));
			init(n, new XSRef(ord, t, p), required, true);
			// the viewer mode flattens sequence/all nodes; a switch keeps its row (it shows the branch)
			n.setAllowsFlattening(ord != _GROUP_CHOICE);
			return n;
		}
		XSElementDeclaration ed = (XSElementDeclaration )t;
		if( ed.getAbstract() || cache.getSubstitutes(ed).size() > 0 )
			return init(new FToggleSwitchNode(ed.getName()), new XSRef(_SUBSTITUTION, ed, p), required, true);
		return element(ed, p, required);
	}

	FToggleNode element(XSElementDeclaration ed, XSParticle p, boolean required) {
		XSTypeDefinition td  = ed.getTypeDefinition();
		int              ord = _ELEMENT_SIMPLE;
		if( td.getTypeCategory() == XSTypeDefinition.COMPLEX_TYPE ) {
			XSComplexTypeDefinition ct = (XSComplexTypeDefinition )td;
			boolean attrs = ct.getAttributeUses().getLength() > 0;
			short   type  = ct.getContentType();
			// Mixed and element-only content both map to _ELEMENT_COMPLEX.
			ord = (type == XSComplexTypeDefinition.CONTENTTYPE_SIMPLE) ? _ELEMENT_EXT_SIMPLE
			    : (type == XSComplexTypeDefinition.CONTENTTYPE_EMPTY)  ? (attrs ? _ELEMENT_EXT_EMPTY : _ELEMENT_EMPTY)
			    : _ELEMENT_COMPLEX;
		}
		XSRef ref = new XSRef(ord, ed, p);
		if( ref.hasValue() ) return valueNode(ref, required);
		return init(new FToggleNode(settings[ord], ed.getName()), ref, required, ord != _ELEMENT_EMPTY);
	}

	/**
	 * A value node of the kind its declaration and type ask for, holding the fixed or default value
	 * (else "") with its validity decided.
	 */
	FToggleNode valueNode(XSRef ref, boolean required) {
		String                label  = ref.getXSNode().getName();
		CommonSettings        cs     = settings[ref.ord];
		String                fixed  = ref.getConstraint(XSConstants.VC_FIXED);
		String                dflt   = ref.getConstraint(XSConstants.VC_DEFAULT);
		// Fixed wins over default. With fixed "a" and default "b", the value is "a".
		String                value  = (fixed != null) ? fixed : (dflt != null) ? dflt : "";
		Object                editor = cache.getCustInfo(ref.getXSNode()).editor;
		CacheStore.CustInfo   type   = cache.getCustInfo(ref.getSimpleType());
		FToggleNode           n;
		// Precedence: fixed (read-only label), custom editor, boolean checkbox, enumeration
		// choice, then plain text field.
		if( fixed != null )       n = new FTextLabelNode(cs, label, value);
		else if( editor != null ) n = new FToggleMutableNode(cs, label, value, editor, Params.empty);
		else if( type.isBoolean ) n = new FToggleMutableNode(cs, label, value, FCheckBox.class, type.values);
		else if( type.values != null ) n = new FChoiceNode(cs, label, value, type.values);
		else                      n = new FTextFieldNode(cs, label, value);
		// Only simple-content elements with attributes take children, namely their attribute
		// nodes.
		init(n, ref, required, ref.ord == _ELEMENT_EXT_SIMPLE);
		// Validity is decided before the node is added, so ref.parent is still unset here.
		validator.decide(n);
		n.setNodeValidity(ref.valid);
		return n;
	}

	static String label(XSObject t) {
		if( !(t instanceof XSModelGroup) ) return t.getName();
		short c = ((XSModelGroup )t).getCompositor();
		return (c == XSModelGroup.COMPOSITOR_CHOICE) ? "choice" : (c == XSModelGroup.COMPOSITOR_ALL) ? "all" : "sequence";
	}

	void add(FToggleNode parent, FToggleNode child, int pos) {
		((XSRef )child.getAssociate()).parent = parent;
		parent.insert(child, pos);
	}

	void add(FToggleNode parent, FToggleNode child) {
		// Null children are skipped and the others are appended last.
		if( child != null ) add(parent, child, parent.getRealChildCount());
	}

	// An array instance: the element (or group) again, required
	FToggleNode instance(XSRef arrayRef) {
		// Both kinds of instance are required. Only element arrays go through buildElement, so a
		// substitution head gives a switch.
		if( arrayRef.ord == _ARRAY_ELEMENTS ) return buildElement((XSElementDeclaration )arrayRef.xsNode, true);
		return term((XSTerm )arrayRef.xsNode, null, true);
	}

	/**
	 * Builds the missing children of a node, then those of its selected children, except below a
	 * declaration already on the path from the root (so a recursive schema ends).
	 */
	boolean populateNode(FToggleNode node) {
		XSRef   ref     = (XSRef )node.getAssociate();
		boolean created = false;
		if( !ref.populated ) {
			// The flag is set before building, so the children are built only once, even if some
			// are removed later.
			ref.populated = true;
			buildChildren(node, ref);
			// This is true only when this call built something, either here or in a selected
			// descendant.
			created = node.getRealChildCount() > 0;
			// Arrays and switches are decided only once their children exist. Value nodes were
			// already decided in valueNode.
			if( ref.isArray() || node instanceof FToggleSwitchNode ) {
				validator.decide(node);
				node.setNodeValidity(ref.valid);
			}
		}
		for(int i = 0; i < node.getRealChildCount(); i++) {
			FToggleNode child = (FToggleNode )node.getRealChildAt(i);
			// Unselected children stay unbuilt until they are selected.
			if( child.isToggleSelected() && !onPath(child) && populateNode(child) ) created = true;
		}
		return created;
	}

	// True for an element declared again on the path above it (groups repeat with their element)
	boolean onPath(FToggleNode node) {
		XSObject xs = ((XSRef )node.getAssociate()).xsNode;
		return (xs instanceof XSElementDeclaration) && onPath(xs, (FToggleNode )node.getParent());
	}

	// True if the declaration is that of the node or of one of its ancestors (arrays aside)
	boolean onPath(XSObject xs, FToggleNode node) {
		for(FToggleNode n = node; n != null; n = (FToggleNode )n.getParent()) {
			XSRef ref = (XSRef )n.getAssociate();
			// Array nodes are skipped because an array and its instances share the same
			// declaration; otherwise every instance would count as recursive and never be built.
			if( ref.xsNode == xs && !ref.isArray() ) return true;
		}
		return false;
	}

	void buildChildren(FToggleNode node, XSRef ref) {
		if( ref.isArray() ) {
			// At least one instance is built. minOccurs 0 gives 1 and minOccurs 3 gives 3.
			int count = Math.max(1, ref.getMinOccurs());
			for(int i = 0; i < count; i++) add(node, instance(ref));
		} else if( ref.ord == _GROUP_CHOICE || ref.ord == _SUBSTITUTION ) {
			ArrayList branches = new ArrayList();
			if( ref.ord == _GROUP_CHOICE ) {
				XSObjectList ps = ((XSModelGroup )ref.xsNode).getParticles();
				for(int i = 0; i < ps.getLength(); i++) branches.add(particle((XSParticle )ps.item(i)));
			} else {
				XSElementDeclaration head = ref.getXSElement();
				if( !head.getAbstract() ) branches.add(element(head, null, true));
				List members = cache.getSubstitutes(head);
				for(int i = 0; i < members.size(); i++) branches.add(element((XSElementDeclaration )members.get(i), null, true));
			}
			// Radio branches; a required choice starts with its first branch that does not recurse
			// (else the first), an optional one may stay empty
			boolean required = ref.getMinOccurs() > 0;
			// Wildcard and prohibited particles give null branches, which are dropped before the
			// first branch is chosen.
			branches.removeAll(Collections.singleton(null));
			Object first = branches.isEmpty() ? null : branches.get(0);
			for(int i = branches.size() - 1; i >= 0; i--)
				if( !onPath(((XSRef )((FToggleNode )branches.get(i)).getAssociate()).xsNode, (FToggleNode )node.getParent()) ) first = branches.get(i);
			for(int i = 0; i < branches.size(); i++) {
				FToggleNode b = (FToggleNode )branches.get(i);
				b.setToggleSelected(required && b == first);
				b.setToggleEnabled(true);
				b.setToggleRadio(true);
				// An optional choice may have no branch selected, while a required one always has
				// a selected radio.
				b.setRadioUnselectable(!required);
				add(node, b);
			}
		} else if( ref.ord == _GROUP_SEQUENCE || ref.ord == _GROUP_ALL ) {
			addParticles(node, (XSModelGroup )ref.xsNode);
		} else if( ref.isElement() ) {
			XSTypeDefinition td = ref.getXSElement().getTypeDefinition();
			if( td.getTypeCategory() != XSTypeDefinition.COMPLEX_TYPE ) return;
			XSComplexTypeDefinition ct = (XSComplexTypeDefinition )td;
			XSObjectList uses = ct.getAttributeUses();
			for(int i = 0; i < uses.getLength(); i++) {
				XSAttributeUse use  = (XSAttributeUse )uses.item(i);
				XSRef          aRef = new XSRef(_ATTRIBUTE, use.getAttrDeclaration(), null);
				aRef.attrUse = use;
				add(node, valueNode(aRef, use.getRequired()));
			}
			XSParticle p = ct.getParticle();
			if( p == null || ref.ord != _ELEMENT_COMPLEX ) return;
			// The top-level sequence/all occurring once gives its particles straight to the element
			if( p.getTerm() instanceof XSModelGroup && p.getMinOccurs() == 1 && p.getMaxOccurs() == 1 && !p.getMaxOccursUnbounded()
			    && ((XSModelGroup )p.getTerm()).getCompositor() != XSModelGroup.COMPOSITOR_CHOICE )
				addParticles(node, (XSModelGroup )p.getTerm());
			else add(node, particle(p));
		}
	}

	void addParticles(FToggleNode node, XSModelGroup g) {
		XSObjectList ps = g.getParticles();
		for(int i = 0; i < ps.getLength(); i++) add(node, particle((XSParticle )ps.item(i)));
	}

	/**
	 * A new array instance at pos, built and populated like the first, or null at maxOccurs.
	 */
	FToggleNode insertInstance(FToggleNode arrayNode, int pos) {
		XSRef ref = (XSRef )arrayNode.getAssociate();
		int   max = ref.getMaxOccurs();
		// -1 stands for unbounded. For example, maxOccurs 3 with 3 instances returns null.
		if( !ref.isArray() || (max != -1 && arrayNode.getRealChildCount() >= max) ) return null;
		FToggleNode node = instance(ref);
		// The instance is inserted before it is populated, because onPath walks getParent and
		// would miss recursion in a detached node.
		add(arrayNode, node, pos);
		populateNode(node);
		validator.afterAdding(node);
		Exposer.expose(node);
		return node;
	}

	//------------------------------------------ LOADING -------------------------------------------

	/**
	 * Fills the tree of the root element from a DOM element; returns the DOM elements and
	 * attributes that no declaration matched.
	 */
	List loadDocument(Element xmlElement, FToggleNode root) {
		List lost = new ArrayList();
		loadElement(xmlElement, root, lost);
		return lost;
	}

	void loadElement(Element e, FToggleNode node, List lost) {
		// The node is populated first so that its child nodes exist for matching.
		populateNode(node);
		XSRef ref = (XSRef )node.getAssociate();
		if( ref.hasValue() ) setValue(node, text(e));

		// Child elements that no particle of the type names are lost right away
		Set  names = new HashSet();
		XSTypeDefinition td = ref.getXSElement().getTypeDefinition();
		XSParticle       p  = (td.getTypeCategory() == XSTypeDefinition.COMPLEX_TYPE) ? ((XSComplexTypeDefinition )td).getParticle() : null;
		if( p != null ) names(p.getTerm(), names);
		// An all group (only ever the top of a content model) gives its particles to the element: any order
		boolean all = p != null && p.getTerm() instanceof XSModelGroup && ((XSModelGroup )p.getTerm()).getCompositor() == XSModelGroup.COMPOSITOR_ALL;
		List elems = new ArrayList();
		for(Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
			if( n.getNodeType() != Node.ELEMENT_NODE ) continue;
			// Unknown elements go to lost here and never enter elems, so positions in elems count
			// only elements the type can hold.
			if( names.contains(key(n.getNamespaceURI(), localName(n))) ) elems.add(n);
			else lost.add(n);
		}

		Set usedAttrs = new HashSet();
		int pos       = 0;
		for(int i = 0; i < node.getRealChildCount(); i++) {
			FToggleNode child = (FToggleNode )node.getRealChildAt(i);
			XSRef       cRef  = (XSRef )child.getAssociate();
			if( cRef.isAttribute() ) {
				Attr a = attribute(e, cRef.getXSNode());
				if( a != null ) {
					usedAttrs.add(a);
					setValue(child, a.getValue());
				}
				// A required attribute stays selected even when it is absent.
				if( child.isToggleEnabled() ) select(child, a != null);
			} else if( !all ) pos = match(child, elems, pos, lost);
		}
		if( all ) pos = matchAll(node, elems, pos, lost);
		// Whatever the particles left unconsumed is lost. For example, with 5 known elements and 3
		// matched, the last 2 are lost.
		for(int i = pos; i < elems.size(); i++) lost.add(elems.get(i));

		NamedNodeMap attrs = e.getAttributes();
		for(int i = 0; i < attrs.getLength(); i++) {
			Node   a  = attrs.item(i);
			String ns = a.getNamespaceURI();
			// Namespace declarations and xsi attributes are never reported as lost. The xmlns
			// prefix test also covers a DOM without namespace information.
			if( usedAttrs.contains(a) || XSI_NS.equals(ns) || XMLNS_NS.equals(ns) || a.getNodeName().startsWith("xmlns") ) continue;
			lost.add(a);
		}
	}

	/**
	 * Matches the node of a particle against the DOM elements from pos: selects what is present
	 * (and unselects the optional parts that are not), loads it, and returns the position after it.
	 */
	int match(FToggleNode node, List elems, int pos, List lost) {
		XSRef   ref      = (XSRef )node.getAssociate();
		Element e        = pos < elems.size() ? (Element )elems.get(pos) : null;
		// Radio branches are excluded, because the switch above manages their selection.
		boolean optional = node.isToggleEnabled() && !node.isToggleRadio();
		if( ref.isElement() ) {
			boolean found = (e != null && same(ref.xsNode, e));
			// A required element that is not found stays selected as a template, and pos does not
			// move.
			select(node, found || !optional);
			if( !found ) return pos;
			loadElement(e, node, lost);
			return pos + 1;
		}
		boolean starts = (e != null && starts(ref.xsNode, e));
		if( optional ) select(node, starts);
		// A required group is populated and matched even when absent, so its required parts stay
		// selected.
		if( !starts && optional ) return pos;
		populateNode(node);
		if( ref.isArray() ) {
			int k = 0;
			while( pos < elems.size() && starts(ref.xsNode, (Element )elems.get(pos)) ) {
				if( k == node.getRealChildCount() ) add(node, instance(ref));
				int next = match((FToggleNode )node.getRealChildAt(k++), elems, pos, lost);
				// If nothing was consumed, the loop stops instead of spinning forever on the same
				// element.
				if( next == pos ) break;
				pos = next;
			}
			// Instances for the occurrences found; a required array not found keeps its template
			while( k > 0 && node.getRealChildCount() > k ) node.remove(k);
		} else if( node instanceof FToggleSwitchNode ) {
			FToggleNode branch = null;
			for(int i = 0; i < node.getRealChildCount() && branch == null && e != null; i++) {
				FToggleNode b = (FToggleNode )node.getRealChildAt(i);
				XSObject    xs = ((XSRef )b.getAssociate()).xsNode;
				// A substitution branch needs the exact name, while a choice branch only needs to
				// be able to start.
				if( ref.ord == _SUBSTITUTION ? same(xs, e) : starts(xs, e) ) branch = b;
			}
			for(int i = 0; i < node.getRealChildCount(); i++) {
				FToggleNode b = (FToggleNode )node.getRealChildAt(i);
				// Every branch but the matched one ends unselected. With no match, even a required
				// choice is left with no branch selected.
				if( b != branch && b.isToggleSelected() ) { b.setToggleRadio(false); b.setToggleSelected(false); b.setToggleRadio(true); }
			}
			if( branch != null ) {
				branch.setToggleSelected(true);
				pos = match(branch, elems, pos, lost);
			}
		} else if( ref.ord == _GROUP_ALL ) {
			pos = matchAll(node, elems, pos, lost);
		} else {
			for(int i = 0; i < node.getRealChildCount(); i++) pos = match((FToggleNode )node.getRealChildAt(i), elems, pos, lost);
		}
		validator.decide(node);
		Exposer.expose(node);
		return pos;
	}

	// Matches the children of an all group (attributes aside) in any order, from pos
	int matchAll(FToggleNode node, List elems, int pos, List lost) {
		Set done = new HashSet();
		for(boolean found = true; found; ) {
			found = false;
			for(int i = 0; i < node.getRealChildCount() && !found && pos < elems.size(); i++) {
				FToggleNode child = (FToggleNode )node.getRealChildAt(i);
				// Each child is matched at most once. After every match the scan restarts at the
				// first child, and it ends when no remaining child can start at pos.
				if( done.contains(child) || !starts(((XSRef )child.getAssociate()).xsNode, (Element )elems.get(pos)) ) continue;
				done.add(child);
				pos   = match(child, elems, pos, lost);
				found = true;
			}
		}
		for(int i = 0; i < node.getRealChildCount(); i++) {
			FToggleNode child = (FToggleNode )node.getRealChildAt(i);
			// Children never seen are matched at the end position, so optional ones become
			// unselected and required ones keep their template.
			if( !done.contains(child) && !((XSRef )child.getAssociate()).isAttribute() ) match(child, elems, elems.size(), lost);
		}
		return pos;
	}

	void select(FToggleNode node, boolean selected) {
		if( node.isToggleSelected() != selected ) node.setToggleSelected(selected);
	}

	void setValue(FToggleNode node, String value) {
		validator.setNodeValue(node, value);
		Exposer.expose(node);
	}

	/**
	 * True if the DOM element can begin the term: an element of that name or of a member of its
	 * substitution group, or the first element of a group.
	 */
	boolean starts(XSObject t, Element e) {
		if( t instanceof XSElementDeclaration ) {
			XSElementDeclaration ed = (XSElementDeclaration )t;
			if( !ed.getAbstract() && same(ed, e) ) return true;
			List members = cache.getSubstitutes(ed);
			for(int i = 0; i < members.size(); i++) if( same((XSObject )members.get(i), e) ) return true;
			return false;
		}
		if( !(t instanceof XSModelGroup) ) return false;
		XSModelGroup g  = (XSModelGroup )t;
		XSObjectList ps = g.getParticles();
		for(int i = 0; i < ps.getLength(); i++) {
			XSParticle p = (XSParticle )ps.item(i);
			if( starts(p.getTerm(), e) ) return true;
			// A required particle in a sequence must come first, so the search stops there. For
			// sequence(a?, b, c), a or b can start it but c cannot. A choice or all group may
			// start with any particle.
			if( g.getCompositor() == XSModelGroup.COMPOSITOR_SEQUENCE && p.getMinOccurs() > 0 ) return false;
		}
		return false;
	}

	// The names (namespace + local name) of the elements a term may hold directly
	void names(XSTerm t, Set names) {
		if( t instanceof XSElementDeclaration ) {
			names.add(key(t.getNamespace(), t.getName()));
			List members = cache.getSubstitutes((XSElementDeclaration )t);
			// Members are added recursively, so substitutes of substitutes count too.
			for(int i = 0; i < members.size(); i++) names((XSTerm )members.get(i), names);
		} else if( t instanceof XSModelGroup ) {
			XSObjectList ps = ((XSModelGroup )t).getParticles();
			for(int i = 0; i < ps.getLength(); i++) names(((XSParticle )ps.item(i)).getTerm(), names);
		}
	}

	/**
	 * A null namespace counts as "". For example, key(null, "x") is "}x" and key("urn:a", "x") is
	 * "urn:a}x".
	 */
	static String key(String ns, String name) { return (ns == null ? "" : ns) + "}" + name; }

	/**
	 * getLocalName is null in a DOM built without namespaces, and the node name then may include a
	 * prefix.
	 */
	static String localName(Node n) { return n.getLocalName() != null ? n.getLocalName() : n.getNodeName(); }

	static boolean same(XSObject xs, Node n) { return key(xs.getNamespace(), xs.getName()).equals(key(n.getNamespaceURI(), localName(n))); }

	static Attr attribute(Element e, XSObject ad) {
		NamedNodeMap attrs = e.getAttributes();
		for(int i = 0; i < attrs.getLength(); i++) if( same(ad, attrs.item(i)) ) return (Attr )attrs.item(i);
		return null;
	}

	static String text(Element e) {
		StringBuffer sb = new StringBuffer();
		for(Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
			if( n.getNodeType() == Node.TEXT_NODE || n.getNodeType() == Node.CDATA_SECTION_NODE ) sb.append(n.getNodeValue());
		return sb.toString();
	}
}
