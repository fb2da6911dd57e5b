/*
 * Fades a 2x1 image with one opaque red pixel and one fully transparent pixel, and checks the
 * grey, lightened result and the kept alpha; a null icon gives null.
 */
package com.fg.util;

import static org.junit.Assert.*;

import java.awt.image.BufferedImage;
import java.awt.image.PixelGrabber;

import javax.swing.ImageIcon;

import org.junit.Test;

public class FadingFilterTest
{
	@Test
	public void fadeGreysAndLightensKeepingAlpha() throws Exception
	{
		BufferedImage img = new BufferedImage( 2, 1, BufferedImage.TYPE_INT_ARGB );
		img.setRGB( 0, 0, 0xFFFF0000 );
		img.setRGB( 1, 0, 0x00000000 );
		int[] px = new int[ 2 ];
		new PixelGrabber( FadingFilter.fade( new ImageIcon( img ) ).getImage(), 0, 0, 2, 1, px, 0, 2 ).grabPixels();
		// red: grey 76 moved halfway to white is 166
		assertEquals( 0xFFA6A6A6, px[ 0 ] );
		// The transparent pixel keeps alpha 0 after the fade.
		assertEquals( 0, px[ 1 ] >>> 24 );
		assertNull( FadingFilter.fade( (ImageIcon)null ) );
	}
}
