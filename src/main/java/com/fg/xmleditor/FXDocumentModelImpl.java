package com.fg.xmleditor;

import com.fg.ftree.DefaultFTreeModel;
import com.fg.ftreenodes.FToggleNode;

import java.awt.Color;
import java.awt.Image;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.tree.TreeNode;

import org.apache.xerces.dom.DocumentImpl;
import org.apache.xerces.dom.DocumentTypeImpl;
import org.apache.xerces.impl.xs.SchemaGrammar;
import org.apache.xerces.impl.xs.XMLSchemaLoader;
import org.apache.xerces.impl.xs.XSModelImpl;
import org.apache.xerces.impl.xs.psvi.StringList;
import org.apache.xerces.impl.xs.psvi.XSConstants;
import org.apache.xerces.impl.xs.psvi.XSAttributeDeclaration;
import org.apache.xerces.impl.xs.psvi.XSElementDeclaration;
import org.apache.xerces.impl.xs.psvi.XSModel;
import org.apache.xerces.impl.xs.psvi.XSNamedMap;
import org.apache.xerces.impl.xs.psvi.XSObject;
import org.apache.xerces.parsers.DOMParser;
import org.apache.xerces.xni.parser.XMLInputSource;
import org.w3c.dom.Document;
import org.w3c.dom.DocumentType;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * FXDocumentModelImpl is an implementation of FXDocumentModel interface
 * which maintains data structures loosely bound with a hierarchy
 * of FToggleNode nodes. Additionally, FXDocumentModelImpl tracks data
 * characteristics and validity. Accessor methods are provided to perform
 * modifications and retrieve the current status of a data structures.
 *
 */
 
public class FXDocumentModelImpl extends DefaultFTreeModel implements FXDocumentModel {
	/**
	 * Field initializers run in textual order, and the cache takes the validator while the builder
	 * takes both. Reordering these three lines would hand them null references.
	 */
	Validator        validator   = new Validator(); 
	CacheStore       cache       = new CacheStore(validator);
	TreeViewBuilder  builder     = new TreeViewBuilder(cache, validator);
	
	protected ArrayList statusListeners = new ArrayList();
	boolean             docValid        = false;
	boolean             docChanged      = false; 
	
	String  dtdRootName   = null;
	String  dtdSystemId   = null;
	String  dtdPublicId   = null;
	
	XSModel     xsModel        = null;
	URL         currSchemaURL  = null;
		
	String      rootNS          = null;
	String      rootElementName = null;
	
	String[]    allRootNS       = new String[0];                
	HashMap     allRootElements = new HashMap();
	
	HashMap qualifiers = new HashMap();  // namespace --> namespace qualifier mappings (prefix for element/attribute names)
	
	public
	void setFolderBackground(int folderType, Color color) { builder.setFolderBackground(folderType, color); }
	
	public
	void setNodeImage(int folderType, Image image) { builder.setNodeImage(folderType, image); }
	
	//---------------------------- MODEL STATUS LISTENER -------------------------------
	
	public
	void addModelStatusListener(FXModelStatusListener l) {
		// A listener is registered at most once, so a single removeModelStatusListener call fully
		// detaches it.
		if( !statusListeners.contains(l) ) statusListeners.add(l);
	}
	
	public
	void removeModelStatusListener(FXModelStatusListener l) {
		statusListeners.remove(l);
	}
	
	protected
	void fireNewDocumentLoaded() {
		// The event flag is true only when a tree is loaded. clear() fires this with false.
		FXStatusEvent evt = new FXStatusEvent(this, (root != null));
		for(int i = 0; i < statusListeners.size(); i++)
			((FXModelStatusListener )statusListeners.get(i)).newDocumentLoaded(evt);
	}
	
	protected 
	void fireDocValidityStatusChanged() {
		FXStatusEvent evt = new FXStatusEvent(this, docValid);
		for(int i = 0; i < statusListeners.size(); i++)
			((FXModelStatusListener )statusListeners.get(i)).docValidityStatusChanged(evt);
	}
	
	//-------------------------------VALIDITY/MODIFICATION STATUS-----------------------------------
	
	/**
	 * Returns true if the data changed after opening of new or previously existing document. 
	 */
	public
	boolean isDocumentChanged() { return docChanged; }
	
	/**
	 * Manually sets the docChanged status. Useful when "Save" option
	 * is selected from GUI and document was saved successfully.
	 */
	public 
	void setDocumentChanged(boolean status) { docChanged = status; }
		

	/**
	 * Returns true if the entire document is valid
	 */
	public
	boolean isDocumentValid() { return docValid; }
	
	/**
	 * The super call fires first. After that, any data change on a loaded tree marks the document
	 * changed and recomputes whole-document validity from the root.
	 */
	public
	void fireTreeModelDataChanged(boolean structureChanged) {
		super.fireTreeModelDataChanged(structureChanged);
		
		// Returns early when there is no tree, so clear() (which sets a null root) never marks the
		// document changed.
		if( root == null ) return;
		docChanged = true;
		FToggleNode rootNode = (FToggleNode )root;
		boolean newDocValid  = rootNode.getNodeValidity() && rootNode.getChildrenValidity();
		// Listeners hear about validity only on an actual flip, not on every edit.
		if( newDocValid != docValid ) {
			docValid = newDocValid;
			fireDocValidityStatusChanged();
		}
	}
	
	//------------------------------UTILITIES-----------------------------------------------------
	
	/**
	 * Retrieves all namespace qualifiers declared "in place", i.e. in the element from XML document
	 */
	void retrieveQualifiers(Element xmlElement) {
		// Only the declarations on the given element are read, and earlier mappings are discarded.
		qualifiers.clear();
		NamedNodeMap nodeMap = xmlElement.getAttributes();
		for(int i = 0; i < nodeMap.getLength(); i++) {
			Node attr = nodeMap.item(i);
			String attrName   = attr.getLocalName();
			String attrPrefix = attr.getPrefix();
			// A declaration named xmlns without a prefix (the DOM gives null) maps its namespace to the empty
			// qualifier, meaning unprefixed. A declaration xmlns:p maps its namespace to p.
			if( "xmlns".equals(attrName) && (attrPrefix == null || "".equals(attrPrefix)) )
				qualifiers.put(attr.getNodeValue(), "");
			else if( "xmlns".equals(attrPrefix) )
				qualifiers.put(attr.getNodeValue(), attrName);
		}				
	}
	
	/**
	 * Generates all additional namespace qualifiers relaying upon
	 * namespaces contained in the XML Schema:
	 * 1) Namespaces already having assigned qualifiers are ignored
	 * 2) Algorithm tries to guess the qualifier prefix from the letter
	 *    following the last "/" in the namespace URI (trailing slashes
	 *    ignored), like a URI ending in "/abc/" would produce prefix "a"
	 * 3) If the letter cannot be found in the URI, prefix "ns" is used.
	 *    A number is appended to the prefix, starting from 0, until the
	 *    qualifier is not used yet. 	    
	 */
	void generateQualifiers() {
		// Requires xsModel to be built. Namespaces that already have a qualifier keep it.
		StringList  namespaces = xsModel.getNamespaces();
		int         n          = namespaces.getLength();
		for(int i = 0; i < n; i++) {
			String namespace = namespaces.item(i);
			if( namespace == null )               continue; // skip no-namespace
			if( qualifiers.containsKey(namespace) ) continue; // skip namespace already having qualifier etiher assigned "in-place" or generated
			
			String prefixBase = "ns";
			String trimmedNs  = namespace;
			while( trimmedNs.endsWith("/") ) trimmedNs = trimmedNs.substring(0, trimmedNs.length() - 1);
			int    lastSlash  = trimmedNs.lastIndexOf("/");
			// A slash at index 0, or no slash at all, keeps the "ns" base.
			if( lastSlash > 0 && Character.isLetter(trimmedNs.charAt(lastSlash + 1)) )
				prefixBase = String.valueOf(trimmedNs.charAt(lastSlash + 1)).toLowerCase();
			
			int j = 0;
			// The loop stops as soon as an unused qualifier is stored for this namespace.
			while( !qualifiers.containsKey(namespace) ) {
				String generatedQualifier = prefixBase + j;
				if( !qualifiers.containsValue(generatedQualifier) ) qualifiers.put(namespace, generatedQualifier);
				j++;
			}
		}
	}
	
	/**
	 * Builds a list of all non-empty namespaces (i.e. containing 
	 * at least one global element definition). Builds lists of
	 * all global element definitions for each of namespaces. 
	 */
	boolean collectRootElements() {
		ArrayList nonEmptyNS = new ArrayList();
		allRootElements.clear();
		// allRootElements is emptied even when there is no model.
		if( xsModel == null ) return false;
		
		StringList namespaces = xsModel.getNamespaces();
		int n = namespaces.getLength();
		for(int i = 0; i < n; i++) {
			String namespace = namespaces.item(i);
			ArrayList  nonEmptyEl  = new ArrayList();
			// Collecting global element definitions
			XSNamedMap          elements         = xsModel.getComponentsByNamespace(XSConstants.ELEMENT_DECLARATION, namespace);
			int m = elements.getLength();
			for(int j = 0; j < m; j++) {
				XSElementDeclaration ed = (XSElementDeclaration )elements.item(j);
				// Abstract elements cannot be instantiated, so they are never offered as roots.
				if( ed.getAbstract() ) continue;
		
				nonEmptyEl.add(ed.getName());
			}
			// Registering element only if it contains element declarations
			if( nonEmptyEl.size() > 0 ) {
				nonEmptyNS.add(namespace);
				String[] availableRootElements = (String[] )nonEmptyEl.toArray(new String[nonEmptyEl.size()]);
				allRootElements.put(namespace, availableRootElements);
			}
		}
		allRootNS = (String[] )nonEmptyNS.toArray(new String[nonEmptyNS.size()]);
		// Returning true only if there exist at least one non-empty namespace
		if( allRootNS.length > 0 ) return true;
		else                       return false;
	}
	
	/**
	 * Loads the XML Schema from the specified URL and builds the XSModel,
	 * unless it was already built from the same URL.
	 */
	protected
	void buildXMLSchema(URL schemaURL) throws FXModelException {
		// The model is cached per URL. Callers that need a fresh load must reset currSchemaURL
		// first, as newDocument(URL) does.
		if( schemaURL.equals(currSchemaURL) ) return;
		
		String sURL = schemaURL.toString();

		try {
			XMLInputSource src     = new XMLInputSource(null, sURL, sURL);
			XMLSchemaLoader loader = new XMLSchemaLoader();

			// Any load failure, or a schema without a usable global element, ends in the catch.
			// That resets the tree, the model and the cached URL before rethrowing.
			SchemaGrammar grammar = (SchemaGrammar )loader.loadGrammar(src);
			xsModel = new XSModelImpl(new SchemaGrammar[] { grammar });
			
			if( !collectRootElements() ) throw new Exception("Schema \"" + sURL + "\" doesn't contain global element definitions");
			cache.init(xsModel);
			currSchemaURL = schemaURL;
		} catch(Exception ex) { clear(); xsModel = null; currSchemaURL = null; throw new FXModelException(ex + " " + ex.getMessage()); } 
	}

	/**
	 * Returns URL of the schema document from which the current xsModel was built.
	 */
	public URL getSchemaURL() { return currSchemaURL; }
		
	/**
	 * Returns an array of all namespace URI's presented in the loaded XSModel
	 */
	public
	String[] getAvailableRootNamespaces() { return allRootNS; }
	
	/**
	 * Returns an array of all element defitions for specified namespace in the loaded XSModel
	 */
	public
	String[] getAvailableRootElementNames(String namespace) { return (String[] )allRootElements.get(namespace); }
	
	/**
	 * Returns uri namespace of root element of loaded document.
	 */
	public
	String getRootNamespace() { return rootNS; }
	
	/**
	 * Returns root element name of loaded document.
	 */
	public
	String getRootElementName() { return rootElementName; }
	
	//------------------------LOADING NEW SCHEMA / DOCUMENTS---------------------------------------
	
	/**
	 * Loads in memory template document contained in the specified schema, taking 
	 * the first namespace and corresponding root element.
	 */
	public
	void newDocument(URL src) throws FXModelException {
		// Resetting both fields forces buildXMLSchema to reload even when the URL is unchanged.
		xsModel       = null;
		currSchemaURL = null;
		
		buildXMLSchema(src);
		
		// Indexing [0] is safe because buildXMLSchema succeeds only when at least one namespace
		// was registered. Every registered namespace holds at least one element name.
		String namespace  = getAvailableRootNamespaces()[0];
		String elementName = getAvailableRootElementNames(namespace)[0];
		
		newDocument(src, namespace, elementName);
	}	

	/**
	 * Loads in memory template document contained in the specified schema and set
	 * to the specified root element, taking the first namespace that declares it.
	 */
	public
	void newDocument(URL schemaURL, String element) throws FXModelException {
		buildXMLSchema(schemaURL);
		
		// Namespaces are searched in model order, and the first one declaring the element wins.
		for(int i = 0; i < allRootNS.length; i++) {
			String currentNS                   = allRootNS[i];
			String[] currentAvailableRootElementNames = getAvailableRootElementNames(currentNS);
			for(int j = 0; j < currentAvailableRootElementNames.length; j++) {
				if( element.equals(currentAvailableRootElementNames[j]) ) {
					newDocument(schemaURL, currentNS, element);
					return;
				}
			}
		}
		throw new FXModelException("\"" + element + "\" element definition is not found");		
	}	
		
	/**
	 * Loads in memory template document contained in the specified schema located
	 * in specified namespace and set to the specified root element.
	 */
	public 
	void newDocument(URL schemaURL, String namespace, String element) throws FXModelException {
		buildXMLSchema(schemaURL);
		
		// Set up namespace qualifiers: the root namespace becomes the default one
		qualifiers.clear();
		// The root namespace is left unprefixed. The null or empty namespace gets no entry, so
		// generateQualifiers also skips it.
		if( namespace != null && !"".equals(namespace) ) qualifiers.put(namespace, "");
		generateQualifiers();
		
		buildDocument(namespace, element, null);
		dtdRootName = null;
		dtdSystemId = null;
		// New documents carry no DOCTYPE.
		dtdPublicId = null;
	}
	
	/**
	 * Loads in memory entire document - both schema and file content. Returns a list
	 * of objects corresponding to document elements which cannot be associated with elements
	 * from the loaded xsModel.
	 */
	public
	List openDocument(URL schemaURL, Document document) throws FXModelException {
		// Collecting schema information and all namespace qualifiers
		buildXMLSchema(schemaURL);
		Element xmlElement = document.getDocumentElement();
		// In-place declarations are read before generation, so the document's own prefixes win.
		// Only namespaces they do not cover get generated qualifiers.
		retrieveQualifiers(xmlElement);
		generateQualifiers();

		// Loading document itself
		String namespace   = xmlElement.getNamespaceURI();
		String name        = xmlElement.getLocalName();
		List     lostElements = buildDocument(namespace, name, xmlElement);
		
		// Saving DTD information (if exists) for the document type of the output document
		DocumentType docType = document.getDoctype();
		if( docType != null ) {
			dtdRootName = docType.getName();
			dtdSystemId = docType.getSystemId();
			dtdPublicId = docType.getPublicId();
		} else {
			dtdRootName = null;
			dtdSystemId = null;
			dtdPublicId = null;
		}
		return lostElements;
	}
	
	/**
	 * Loads in memory entire document - both schema and file content. The file content is specified
	 * via URL. Returns a list of objects corresponding to document elements which cannot be associated with 
	 * elements from the loaded xsModel.
	 */
	public 
	List openDocument(URL schemaURL, URL documentURL) throws FXModelException {	
		DOMParser  parser       = new DOMParser();
		Document   document     = null;

		// Opening and parsing document 
		try { disableExternalEntities(parser);
		      parser.parse(documentURL.toString());
		      document = parser.getDocument();
		} catch(Exception ex) { clear();
		                        throw new FXModelException(ex.getMessage());
		}
		
		return openDocument(schemaURL, document);
	}
	
	/**
	 * Loads in memory entire document - both schema and file content. The file content is specified
	 * as InputSource. Returns a list of objects corresponding to document elements which cannot be associated with 
	 * elements from the loaded xsModel.
	 */
	public 
	List openDocument(URL schemaURL, InputSource docIS) throws FXModelException {	
		DOMParser  parser       = new DOMParser();
		Document   document     = null;

		// Opening and parsing document
		 
		try { disableExternalEntities(parser);
		      parser.parse(docIS);
		      document = parser.getDocument();
		} catch(Exception ex) { clear();
		                        throw new FXModelException(ex.getMessage());
		}
		
		return openDocument(schemaURL, document);
	}

	/**
	 * Configures the parser so that external entities and external DTD subsets
	 * are not fetched while a DOCTYPE declaration is still accepted.
	 */
	private static
	void disableExternalEntities(DOMParser parser) throws SAXException {
		// These are the SAX and Xerces feature identifiers. A parser that does not recognize one
		// throws a SAXException.
		parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
		parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
	}

	protected
	void setRoot(TreeNode node) { 
		// With a non-null node this marks the document changed. buildDocument resets that flag
		// afterwards.
		root = node;
		fireTreeModelDataChanged(true);
	}
	
	/**
	 * Releases current underlying data structures, notifies
	 * listeners about this event and triggers GUI update. 
	 */
	public 
	void clear() {
		// The root is nulled first, so the change event does not touch docChanged or docValid.
		// Both status events are then fired unconditionally.
		setRoot(null);
		
		rootNS          = null;
		rootElementName = null;

		validator.clear();

		docChanged = false;
		docValid   = false;
		fireNewDocumentLoaded();
		fireDocValidityStatusChanged();
	}
	 
	/**
	 * Creates a tree associated with specified XSModel. If xmlElement is non-null
	 * the tree is loaded from it and the list of lost elements is returned. If xmlElement
	 * is null the root node is populated and null is returned.
	 */
	protected
	List buildDocument(String namespace, String elementName, Element xmlElement) throws FXModelException {	
		// The previous document's validity state is dropped before the new tree is built.
		validator.clear();
		
		rootNS          = namespace;
		rootElementName = elementName;

		// Retrieving ElementDecaration for the root element
		XSElementDeclaration ed = xsModel.getElementDeclaration(elementName, namespace);
		if( ed == null ) {
			// The existing tree is cleared before throwing, so a failed load never leaves the old
			// document in place.
			clear();
			throw new FXModelException("\"" + elementName + "\" element is not found" + " in the \"" + namespace + "\" namespace.");
		}
				
		try {
			FToggleNode  rootNode = builder.buildElement(ed, false);
			
			List         lostElements = null;
			// Given an element, the tree is filled from the element and unmatched parts are
			// returned. Without one, a template is populated and null is returned.
			if( xmlElement != null ) lostElements = builder.loadDocument(xmlElement, rootNode);
			else                     builder.populateNode(rootNode);
			
			setRoot(rootNode);
		
			// This overrides the changed flag that setRoot just set. Both events fire even if
			// validity is unchanged.
			docChanged = false;
			docValid   = (rootNode.getNodeValidity() && rootNode.getChildrenValidity());
			fireNewDocumentLoaded();
			fireDocValidityStatusChanged();
			return lostElements;
		} catch(Exception ex) { ex.printStackTrace(); clear(); throw new FXModelException(ex.getMessage()); }
	}

	//------------------------------------MODIFYING DATA STRUCTURES-------------------------------------

	/**
	 * Forces an instantiation of missing structures in the parent node. Result of such 
	 * instantiation does not affect the official document structure but instead provides
	 * a "preview" visualization of allowed elements.
	 */
	public
	boolean populateNode(FToggleNode parentNode) { return builder.populateNode(parentNode); }
	
	/**
	 * Inserts a new array instance to the array structure represented by arrayNode and located at
	 * specified position. A null value is returned if nothing was inserted.
	 * The method also notifies the tree model listeners.
	 */
	public
	FToggleNode insertInstance(FToggleNode arrayNode, int pos) {
		FToggleNode node = builder.insertInstance(arrayNode, pos);
		if( node != null ) fireTreeModelDataChanged(true);
		return node;
	}
	
	/**
	 * Removes from a parent node of the specified node and returns an index of a removed element 
	 * within its parent and removes specified element. -1 is returned if removing is impossible.
	 * The method also notifies the tree model listeners. 
	 */
	public
	int removeInstance(FToggleNode node) {
		FToggleNode parentNode = (FToggleNode )node.getParent();
		// The sole remaining child is never removed. Removal is also refused for a non-array
		// parent.
		if( parentNode == null || parentNode.getRealChildCount() == 1 ) return -1;
		
		XSRef ref = (XSRef )parentNode.getAssociate();
		if( !ref.isArray() ) return -1;
				
		// The index is taken before removal, so the returned value is the node's former position.
		int idx = parentNode.getIndex(node);
		parentNode.remove(idx);
		
		// Updating validity dependencies of the removed element
		validator.afterRemoval(node);
		
		fireTreeModelDataChanged(true);
		
		return idx;
	}
	
	/**
	 * Expose validiity of item after its toggle selection change
	 */
	public 
	void toggleSelectionChanged(FToggleNode node) {
		// Only toggle-enabled nodes affect validity. Selection counts as adding and deselection as
		// removal.
		if( node.isToggleEnabled() ) {
			if( node.isToggleSelected() ) validator.afterAdding(node);
		   	else                          validator.afterRemoval(node);
		   	Exposer.expose(node);
		}
	}
		
	/**
	 * Sets node in-memory value, validate it and expose its validity. If document validity status
	 * changed posts notifications to all model status listeners.
	 */
	public 
	void setNodeValue(FToggleNode node, Object newValue) { 
		// The value is validated before exposure, and the final fire recomputes document validity.
		validator.setNodeValue(node, newValue);
		Exposer.expose(node);
		fireTreeModelDataChanged(false);
	}

	static
	boolean hasValue(FToggleNode node) {
		return ((XSRef )node.getAssociate()).hasValue();
	}
	
	public 
	String getValidityMessage(FToggleNode node, Object value) { 
		return validator.getValidityMessage(node, value);
	}
	
	public
	String getNodeMessage(FToggleNode node) {
		XSRef ref = (XSRef )node.getAssociate();
		XSObject xsNode  = ref.getXSNode();
		if( ref.isElement() || ref.isAttribute() ) {
			String   msg     = cache.getCustInfo(xsNode).getMessage();
			String   ns      = xsNode.getNamespace();
			// A null namespace is shown by this placeholder text.
			if( ns == null ) ns = "{Default Namespace}";
			if( msg != null ) return msg + "\nNS=" + ns;
			else              return "NS=" + ns;
		} else return "";
	}


	//---------------------------------NAMESPACE QUALIFIER HANDLING STUFF---------------------------------
	
	public 
	Map getNSQualifiers() {
		// Callers get a copy, so changing the returned map does not affect output.
		try { return (HashMap )qualifiers.clone(); }
		catch(Exception ex) { return qualifiers; }
	}
	
	public 
	void setNSQualifier(String namespace, String qualifier) {
		// Only namespaces already mapped can be renamed. Unknown namespaces are silently ignored.
		if( qualifiers.containsKey(namespace) ) qualifiers.put(namespace, qualifier);
	}
	
	//------------------------------------DOCUMENT RETRIEVING STUFF-------------------------------------
	
	void buildDOMTree(Document doc, FToggleNode fNode, Node xmlNode) {
		Element xmlElement = null;
		
		String   ns    = null;
		String   q     = null;
		String   qName = null;
		XSRef    ref   = (XSRef )fNode.getAssociate();
		if( ref.isElement() ) {
			XSElementDeclaration ed = ref.getXSElement();
			ns       = ed.getNamespace(); 
			// A namespace mapped to "a0" turns element "item" into "a0:item". An empty qualifier,
			// or no namespace, leaves the name unprefixed.
			q        = ( ns != null && !ns.equals("") )? (String )qualifiers.get(ns) : ""; 
			qName    =  "".equals(q) ? ed.getName() : q + ":" + ed.getName();
			xmlElement = doc.createElementNS(ns, qName);
			xmlNode.appendChild(xmlElement);
	
			if( ref.hasValue() && fNode.getValue() != null ) {
				Node txtNode = doc.createTextNode(fNode.getValue().toString());
				xmlElement.appendChild(txtNode);
			}
			// Attributes and children of this element attach to the new DOM element.
			xmlNode = xmlElement;
		} else if( ref.isAttribute() ) {
			XSAttributeDeclaration ad = ref.getXSAttr();
			ns    = ad.getNamespace();
			q     = (ns != null && !ns.equals("")) ? (String )qualifiers.get(ns) : ""; 
			qName =  "".equals(q) ? ad.getName() : q + ":" + ad.getName();
			// Attribute nodes are set on the element currently held in xmlNode, which is their
			// parent element. An attribute without a value is written empty.
			xmlElement = (Element )xmlNode;
			xmlElement.setAttributeNS(ns, qName, fNode.getValue() == null ? "" : fNode.getValue().toString());	
		}
		 
		// Recursively generating whole structure
		for(int i = 0; i < fNode.getRealChildCount(); i++) {
			FToggleNode fChildNode = (FToggleNode )fNode.getRealChildAt(i);
			// Only toggle-selected children are written. Unselected ones are omitted along with
			// their whole subtree.
			if( fChildNode.isToggleSelected() ) buildDOMTree(doc, fChildNode, xmlNode);
		}
	}
	
	public
	Document getDocument() {
		if( root == null ) return null;
		
		// Creating empty DOM document root 
		DocumentImpl doc = new DocumentImpl();
		// A DOCTYPE is emitted only when the opened document had one.
		if( dtdRootName != null ) doc.appendChild(new DocumentTypeImpl(doc, dtdRootName, dtdPublicId, dtdSystemId));
		
		// Recursivelt creating from in-memory tree structure
		buildDOMTree(doc, (FToggleNode )root, doc);

		// Schema namespace qualifiers
		Element element = doc.getDocumentElement();
		
		// Every non-empty schema namespace is declared on the root, even if unused. For example,
		// "a0" becomes "xmlns:a0" and the empty qualifier becomes "xmlns".
		StringList namespaces = xsModel.getNamespaces();
		int        n        = namespaces.getLength();
		for(int i = 0; i < n; i++) {
			String namespace = namespaces.item(i);
			if( namespace == null ) continue;
			if( "".equals(namespace) ) continue;

			String qualifier = (String )qualifiers.get(namespace);
			String attrName  = "".equals(qualifier) ? "xmlns" : "xmlns:" + qualifier; 
			element.setAttribute(attrName, namespace);
		}

		return doc;	
	}
}
