package com.fg.ftree;

/*
 *	This interface contains flag constants which identify a set of actions
 *	triggered by a mouse event in a FTree.
 *	(e.g. SELECT_NODE or CHANGE_EXPANSION)
 */
public interface FActionConstants {
	/**
	 * Each action is its own bit so several can share one int, e.g. SELECT_NODE | EDIT_CELL = 10.
	 */
	int NO_ACTION = 0;
	
	// DND actions
	int DROP_SELECTION = 1;
	
	// Actions triggered by a mouseclick
	int SELECT_NODE = 2;
	int CHANGE_EXPANSION = 4;
	
	int EDIT_CELL = 8;
}
