package com.fg.xmleditor;

import com.fg.ftree.FTreeModel;
import com.fg.ftreenodes.FToggleNode;

import java.util.Map;

/**
 * FXModel extends FTreeModel by XML-specific functionality such as
 * methods for dynamically changing the document content as well
 * as for editing the XML Qualifiers.
 *
 */

public interface FXModel extends FTreeModel {

	//---------------------------- MODEL STATUS MANAGEMENT -------------------------------
	
	public 
	void addModelStatusListener(FXModelStatusListener l);
	
	/**
	 * The implementation in this package registers a listener at most once, so one call detaches
	 * it completely.
	 */
	public
	void removeModelStatusListener(FXModelStatusListener l);
	
	//-----DATA STRICT MANIPULATION WITH THE UNDERLYING TREE USING FXML METHODS-------------
	
	/**
	 * Forces an instantiation of missing structures in the parent node. Result of such 
	 * instantiation does not affect the official document structure but instead provides
	 * a "preview" visualization of allowed elements.
	 */
	public
	boolean populateNode(FToggleNode parentNode);
	
	/**
	 * Inserts a new array instance to array represented by the specified array node and located at
	 * specified position. A null value is returned if nothing was inserted.
	 */
	public
	FToggleNode insertInstance(FToggleNode arrayNode, int index);
	
	/**
	 * Removes from a parent node the specified node and returns an index of a removed element 
	 * within its parent and removes specified element. -1 is returned if removing is impossible.
	 */
	public
	int removeInstance(FToggleNode node);
	
	/**
	 * Sets new node in-memory value for an element of attribute node
	 */
	public 
	void setNodeValue(FToggleNode node, Object newValue);
	
	/**
	 * Required to be invoked after toggle check box state for the specified
	 * node had been changed. Don't need to be called for other than toggle
	 * node type.
	 */
    public 
    void toggleSelectionChanged(FToggleNode node);

	/**
	 * Retrieves the data contained in the specified node.
	 */
	public
	String getNodeMessage(FToggleNode node);
	
	/**
	 * Retrieves and returns data validity message from the specified node.
	 */
	public 
	String getValidityMessage(FToggleNode node, Object value);
	
	//-------------------------------VALIDITY/MODIFICATION STATUS-----------------------------------
	
	/**
	 * Returns true if the data changed after newDocument() or openDocument() methods had been 
	 * called.
	 */
	public
	boolean isDocumentChanged();
	
	/**
	 * Returns true if the entire document is valid
	 */
	public
	boolean isDocumentValid();

	/**
	 * Forces firing TreeModelEvent for the underlying tree. 
	 * Useful after multiple insert/delete/etc operations performed 
	 * without firing special events that model could take into account.
	 */
	public void fireTreeModelDataChanged(boolean structureChanged);
	
	//-----------------------NAMESPACE/QUALIFIERS RESOLVING----------------------------------
	
	/**
	 * Returns a mapping Map: namespace (String) --> qualifier (String)
	 * Mappings contained in this map do not affect the underlying structures.
	 * The mappings become valid only after setNSQualifier/getDocument 
	 * methods call.
	 */
	public
	Map getNSQualifiers();
	
	/**
	 * Makes a mapping between the original URI namespace name and 
	 * its alternative representation.
	 * Note that only a namespace already mapped for the currently loaded
	 * document can be set a new name or returned within getNSQualifiers(). 
	 */
	public
	void setNSQualifier(String namespace, String qualifier);

	/**
	 * Returns uri namespace of root element of loaded document.
	 */
	public 
	String getRootNamespace();
	
	/**
	 * Returns root element name of loaded document.
	 */
	public
	String getRootElementName();
}
