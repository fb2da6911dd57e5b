package com.fg.util;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.FilteredImageSource;
import java.awt.image.RGBImageFilter;

import javax.swing.ImageIcon;

/**
 * Fades images: each pixel is greyed and moved halfway towards white, keeping its alpha.
 */
public class FadingFilter extends RGBImageFilter
{
	public FadingFilter()
	{
		// The result ignores x and y, so filtering the colour map entries of indexed images is
		// enough.
		canFilterIndexColorModel = true;
	}


	public int filterRGB( int x, int y, int rgb )
	{
		int r = (rgb >> 16) & 0xFF;
		int g = (rgb >> 8) & 0xFF;
		int b = rgb & 0xFF;
		// Grey by luminance, then halfway to white.
		int grey = (r * 30 + g * 59 + b * 11) / 100;
		// The output always lies between 128 and 255. Pure red gives grey 76 by luminance, then
		// 255 - 179 / 2 = 166.
		grey = 255 - (255 - grey) / 2;
		return( (rgb & 0xFF000000) | (grey << 16) | (grey << 8) | grey );
	}


	public static Image fade( Image image )
	{
		return( Toolkit.getDefaultToolkit().createImage( new FilteredImageSource( image.getSource(), new FadingFilter() ) ) );
	}


	/**
	 * A null icon, or one without an image, gives null.
	 */
	public static ImageIcon fade( ImageIcon icon )
	{
		if( icon == null || icon.getImage() == null )
			return( null );
		return( new ImageIcon( fade( icon.getImage() ) ) );
	}
}
