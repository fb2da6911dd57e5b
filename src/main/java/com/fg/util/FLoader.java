package com.fg.util;

import java.net.URL;

import javax.swing.ImageIcon;

/**
 * Loads resources that lie beside the class of their owner.
 */
public class FLoader
{
	/**
	 * Returns the icon of the resource name relative to the owner's class, or null if it is missing.
	 */
	public static ImageIcon getIcon( Object owner, String name )
	{
		// The name is resolved relative to the runtime class of the owner, so a subclass in
		// another package looks in its own package.
		URL url = owner.getClass().getResource( name );
		return( url != null ? new ImageIcon( url ) : null );
	}
}
