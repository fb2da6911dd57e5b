package com.fg.xmleditor;

import java.net.URL;
import java.util.List;

import org.w3c.dom.Document;

/**
 * FXDocumentModel extends FXModel by the document level: building a
 * template document from an XML Schema, opening a document against it
 * and retrieving the edited DOM.
 *
 */

public interface FXDocumentModel extends FXModel {

	/**
	 * Returns an array of all namespace URI's having global element definitions
	 */
	public
	String[] getAvailableRootNamespaces();
	
	/**
	 * Returns an array of all global element definitions for the specified namespace
	 */
	public
	String[] getAvailableRootElementNames(String namespace);
	
	/**
	 * Returns URL of the schema of the loaded document.
	 */
	public
	URL getSchemaURL();
	
	/**
	 * Loads a template document of the first root element of the schema.
	 */
	public
	void newDocument(URL schemaURL) throws FXModelException;
	
	/**
	 * Loads a template document of the specified root element in the specified namespace.
	 */
	public
	void newDocument(URL schemaURL, String namespace, String element) throws FXModelException;
	
	/**
	 * Loads the document; returns the document parts no declaration matched.
	 */
	public
	List openDocument(URL schemaURL, URL documentURL) throws FXModelException;
	
	/**
	 * Returns the DOM of the edited document, or null without a document.
	 */
	public
	Document getDocument();
	
	/**
	 * Sets the changed status, e.g. after the document was saved.
	 */
	public
	void setDocumentChanged(boolean status);
}
