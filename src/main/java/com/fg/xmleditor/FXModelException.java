package com.fg.xmleditor;

/**
 * FXModelException is posted by FXModel when user-specified
 * document structure cannot be built nfor unexpected behaviour occurs.
 *
 */

public class FXModelException extends Exception {
	/**
	 * Only a message is kept. Callers in this package fold the cause's text into msg instead of
	 * chaining it.
	 */
	public FXModelException(String msg) { super(msg); }
}
