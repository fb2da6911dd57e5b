/*
 * Caches, per schema component, what the document builder reads from an XSModel. init runs once
 * per model: it clears both maps and records, for each substitution-group head, its non-abstract
 * member elements. getCustInfo fills the other map lazily: on first request for a component it
 * parses the declaration's annotation, or reads a simple type's enumeration or boolean values, and
 * keeps the result. init must run before getSubstitutes is used for a new model, since the
 * substitute lists are built only there.
 */
package com.fg.xmleditor;

import com.fg.ftreenodes.ListParams;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.apache.xerces.impl.xs.psvi.StringList;
import org.apache.xerces.impl.xs.psvi.XSAnnotation;
import org.apache.xerces.impl.xs.psvi.XSAttributeDeclaration;
import org.apache.xerces.impl.xs.psvi.XSConstants;
import org.apache.xerces.impl.xs.psvi.XSElementDeclaration;
import org.apache.xerces.impl.xs.psvi.XSModel;
import org.apache.xerces.impl.xs.psvi.XSNamedMap;
import org.apache.xerces.impl.xs.psvi.XSObject;
import org.apache.xerces.impl.xs.psvi.XSSimpleTypeDefinition;
import org.apache.xerces.parsers.DOMParser;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * What the builder reads per schema component, read once: the documentation and the appinfo editor
 * of a declaration's annotation, the value list of a simple type, the members of substitution groups.
 */
class CacheStore {
	static final String XSD_NS = "http://www.w3.org/2001/XMLSchema";

	Validator validator;
	/**
	 * Filled only by getCustInfo; init only empties it.
	 */
	HashMap   infos       = new HashMap();  // XSObject --> CustInfo
	HashMap   substitutes = new HashMap();  // head XSElementDeclaration --> ArrayList of members

	CacheStore(Validator validator) { this.validator = validator; }

	/**
	 * Forgets the previous schema and collects, for each substitution group head, the non-abstract
	 * global elements whose affiliation chain reaches it.
	 */
	void init(XSModel model) {
		infos.clear();
		substitutes.clear();
		XSNamedMap elements = model.getComponents(XSConstants.ELEMENT_DECLARATION);
		for(int i = 0; i < elements.getLength(); i++) {
			XSElementDeclaration ed = (XSElementDeclaration )elements.item(i);
			if( ed.getAbstract() ) continue;
			// The loop climbs the whole affiliation chain, so a member is listed under every head
			// above it: if C is affiliated to B and B to A, C goes into both B's and A's lists.
			// Abstract elements are never members but can still be heads.
			for(XSElementDeclaration head = ed.getSubstitutionGroupAffiliation(); head != null; head = head.getSubstitutionGroupAffiliation()) {
				ArrayList members = (ArrayList )substitutes.get(head);
				if( members == null ) substitutes.put(head, members = new ArrayList());
				if( !members.contains(ed) ) members.add(ed);
			}
		}
	}

	List getSubstitutes(XSElementDeclaration head) {
		List members = (List )substitutes.get(head);
		// A head without members gets the shared immutable empty list, so callers must not add to
		// the result.
		return members != null ? members : Collections.EMPTY_LIST;
	}

	CustInfo getCustInfo(XSObject xsObject) {
		CustInfo info = (CustInfo )infos.get(xsObject);
		// Each component is read once; later calls return the same CustInfo, even one that found
		// nothing.
		if( info == null ) {
			info = new CustInfo();
			XSAnnotation an = null;
			if( xsObject instanceof XSElementDeclaration )   an = ((XSElementDeclaration )xsObject).getAnnotation();
			if( xsObject instanceof XSAttributeDeclaration ) an = ((XSAttributeDeclaration )xsObject).getAnnotation();
			if( an != null ) info.readAnnotation(an.getAnnotationString());
			// Annotations are read only for element and attribute declarations, values only for
			// simple types.
			if( xsObject instanceof XSSimpleTypeDefinition ) info.readValues((XSSimpleTypeDefinition )xsObject);
			infos.put(xsObject, info);
		}
		return info;
	}

	static class CustInfo {
		String     message = null;  // xs:documentation text
		Object     editor  = null;  // xs:appinfo: a control Class, or else the id of an external dialog
		ListParams values  = null;  // enumeration values, or "true","false" for a boolean type
		boolean    isBoolean = false;

		String getMessage() { return message; }

		void readAnnotation(String xml) {
			StringBuffer doc = new StringBuffer(), app = new StringBuffer();
			// Any parse failure returns from the catch, leaving message and editor null.
			try {
				DOMParser parser = new DOMParser();
				parser.parse(new InputSource(new StringReader(xml)));
				Node annotation = parser.getDocument().getDocumentElement();
				for(Node n = annotation.getFirstChild(); n != null; n = n.getNextSibling()) {
					if( n.getNodeType() != Node.ELEMENT_NODE || !XSD_NS.equals(n.getNamespaceURI()) ) continue;
					// Every schema-namespace child other than documentation adds to the editor
					// text, so appinfo pieces are joined together.
					StringBuffer sb = "documentation".equals(n.getLocalName()) ? doc : app;
					String text = text(n).trim();
					// A newline goes only between non-empty pieces: texts "a", "", "b" give
					// "a\nb".
					if( sb.length() > 0 && text.length() > 0 ) sb.append('\n');
					sb.append(text);
				}
			} catch(Exception ex) { return; }
			if( doc.length() > 0 ) message = doc.toString();
			String name = app.toString();
			if( name.length() == 0 ) return;
			// The appinfo text is first loaded as a class; if that fails, it is kept as a String,
			// which callers treat as a dialog id.
			try { editor = Class.forName(name); }
			catch(Throwable ex) { editor = name; }
		}

		static String text(Node node) {
			StringBuffer sb = new StringBuffer();
			for(Node n = node.getFirstChild(); n != null; n = n.getNextSibling()) {
				// Text and CDATA are gathered recursively through nested elements; comments and
				// processing instructions add nothing.
				if( n.getNodeType() == Node.TEXT_NODE || n.getNodeType() == Node.CDATA_SECTION_NODE ) sb.append(n.getNodeValue());
				else if( n.getNodeType() == Node.ELEMENT_NODE ) sb.append(text(n));
			}
			return sb.toString();
		}

		void readValues(XSSimpleTypeDefinition st) {
			XSSimpleTypeDefinition primitive = st.getPrimitiveType();
			// An enumeration takes precedence: a boolean type restricted by an enumeration gets
			// the lexical enumeration values, and isBoolean stays false.
			if( st.isDefinedFacet(XSSimpleTypeDefinition.FACET_ENUMERATION) ) {
				StringList list = st.getLexicalEnumeration();
				values = new ListParams(list.getLength());
				for(int i = 0; i < list.getLength(); i++) values.add(list.item(i));
			} else if( st.getVariety() == XSSimpleTypeDefinition.VARIETY_ATOMIC && primitive != null
			           && "boolean".equals(primitive.getName()) && XSD_NS.equals(primitive.getNamespace()) ) {
				isBoolean = true;
				values    = new ListParams(2);
				values.add("true");
				values.add("false");
			}
		}
	}
}
