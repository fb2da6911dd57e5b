package com.fg.ftreenodes;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.JPanel;

/**
*  A panel containing a label that may show images and text.
*
*  The label might have background color and a border line (using the {@link
*  #setTextBackground(Color)} and {@link #setBorderLine(boolean)} methods set it).
*  <p>
*  Good for node rendering.
*/

public class FLabel extends JPanel {
   /** Use this as text bevel type to display plain text */
   public static int TEXT_PLAIN = 0;
   /** Use this as text bevel type to display lowered text */
   public static int TEXT_LOWERED = -1;
   /** Use this as text bevel type to display rised text */
   public static int TEXT_RAISED = 1;

   /**
    * This is the preferred height; the constructor raises it to fit the font, with 21 as the
    * floor.
    */
   int height = 21;
   int minWidth = 120;
   int minRightMargin=8;
   int gap = 4;
   Image image = null;
   String text = null;
   int textBevel = TEXT_PLAIN;
   Color textBackground = null;
   boolean borderLine = false;

   /** Constructor. */
   public FLabel() {
      setOpaque(false);
      Font font = getFont();
      // The label uses a bold version of the inherited font.
      setFont(new Font(font.getFontName(), Font.BOLD, font.getSize()));
      height = Math.max(getFontMetrics(getFont()).getHeight()+2, 21);
      setForeground(Color.black);
   }

   /** Sets the height used as the preferred height of the control. */
   public void setHeight(int height) { this.height = height; }

   /** Sets the minimum width the node might have when shown in a tree. */
   public void setMinWidth(int minWidth) { this.minWidth = minWidth; }

   /** @return the minimum width of the node. */
   public int getMinWidth() { return minWidth; }

   /** Sets the minimum right margin added to the preferred width. */
   public void setMinRightMargin(int minRightMargin){ this.minRightMargin=minRightMargin; }

   /** @return the minimum right margin of the node. */
   public int getMinRightMargin(){ return minRightMargin; }

   /**
   *  Sets the image to display left of the label.
   *  @param image Image to paint or null.
   */
   public void setImage(Image image) { this.image = image; }

   /** @return Image the image to display left of the label. */
   public Image getImage() { return image; }

   /**
   *  Sets the text to display to the right of the icon.
   *  @param text String to paint or null.
   */
   public void setText(String text) { this.text = text; }

   /** @return String the text to display next to the image. */
   public String getText() { return text; }

   /**
   *  Bevel type of the text. See {@link #TEXT_PLAIN TEXT_PLAIN},
   *  {@link #TEXT_LOWERED TEXT_LOWERED} and
   *  {@link #TEXT_RAISED TEXT_RAISED}.
   *  @param textBevel int - one of the TEXT_* int constants.
   */
   public void setTextBevel(int textBevel) { this.textBevel = textBevel; }

   /** @return The text bevel constant. */
   public int getTextBevel() { return textBevel; }

   /**
   *  Sets the background behind the text.
   *  @param textBackground the background to draw for the text, if
   *       null no background is to be drawn.
   */
   public void setTextBackground(Color textBackground) { this.textBackground = textBackground; }

   /**
   *  Gets the background behind the text.
   *  @return Color the background to draw behind the text,
   *       if null no background is drawn.
   */
   public Color getTextBackground() { return textBackground; }

   /**
   *  Sets whether a border line is drawn surrounding the text.
   *  The border is drawn anyway if a background color is set for the text.
   */
   public void setBorderLine(boolean borderLine) { this.borderLine = borderLine; }

   /** @return whether a border line is drawn surrounding the text. */
   public boolean getBorderLine() { return borderLine; }

   /**
   *  @return Dimension the preferred size: the set height, and the width of
   *  the image and text plus gaps, but at least the minimum width.
   */
   public Dimension getPreferredSize() {
      // A missing image or text gives -gap, which cancels the gap that would follow it; for
      // example, text alone of width 40 gives 4-4+48+8=56, raised to minWidth 120.
      int imgWidth= image!=null ? image.getWidth(null) : -gap;
      // The +8 covers the text padding: a 5 pixel offset plus room for the box drawn around it.
      int txtWidth = text!=null ? getFontMetrics(getFont()).stringWidth(text)+8 : -gap;
      int width = gap + imgWidth + txtWidth + minRightMargin;
      return new Dimension(Math.max(minWidth, width), height);
   }

   /** Regular paint method. */
   public void paintComponent(Graphics g) {
      Dimension d = getSize();
      int xTxt = 0;
      if(image!=null) {
         // The image is centred vertically.
         int y=(d.height - image.getHeight(null))/2;
         g.drawImage(image, 0, y, null);
         xTxt = image.getWidth(null) + gap;
      }

      if(text!=null) {
         FontMetrics fm = getFontMetrics(getFont());
         int txtWidth = fm.stringWidth(text);
         int txtHeight = fm.getHeight();
         int yTxt = (d.height - txtHeight)/2;

         if(textBackground!=null) {
            g.setColor(textBackground);
            // The background box is txtWidth+8 wide, matching the width counted in
            // getPreferredSize.
            g.fillRect(xTxt, 0, txtWidth+8, d.height-1);
         }
         // Two offset rectangles give a light and dark edge; a text background always gets this
         // border.
         if(borderLine || textBackground!=null) {
            g.setColor(Color.lightGray);
            g.drawRect(xTxt+1, 1, txtWidth+7, d.height-2);
            g.setColor(Color.darkGray);
            g.drawRect(xTxt, 0, txtWidth+7, d.height-2);
         }

         // The bevel value shifts the baseline by 1, -1 or 0 pixels; the white copy below is
         // offset the other way to give the raised or lowered effect.
         yTxt += fm.getAscent() + textBevel -2;
         g.setFont(getFont());

         if(textBevel!=TEXT_PLAIN) {
            g.setColor(Color.white);
            g.drawString(text, xTxt+5-textBevel, yTxt -textBevel);
         }
         g.setColor(getForeground());
         g.drawString(text, xTxt+5, yTxt );
      }
   }
}
