package com.fg.xmleditor;

import java.util.EventListener;

/**
 * FXModelStatusListener tracks model change events such as
 * creation/realization of a new document or validity status change.
 */

public interface FXModelStatusListener extends EventListener {	
	/**
	 * Indicates that a new document has been loaded into the model
	 */
	public 
	void newDocumentLoaded(FXStatusEvent evt);
	
	/**
	 * Indicates that the model detected document validity status change.
	 */
	public 
	void docValidityStatusChanged(FXStatusEvent evt);
}
