/*
 * Check box kept non-opaque after look-and-feel updates, so the background behind it stays
 * visible.
 */
package com.fg.ftreenodes;

import javax.swing.JCheckBox;

public class TransparentCheckBox extends JCheckBox
{
  public TransparentCheckBox()
  {
    super();
    setOpaque(false);
  }

  public void updateUI()
  {
    super.updateUI();
    setOpaque(false);
  }
}
