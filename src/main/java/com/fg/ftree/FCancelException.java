/*
 * Checked exception declared by the nodeWillExpand and nodeWillCollapse callbacks.
 */
package com.fg.ftree;

public class FCancelException extends Exception
{}
