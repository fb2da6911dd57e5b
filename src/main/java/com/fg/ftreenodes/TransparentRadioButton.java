/*
 * Radio button kept non-opaque, including after updateUI, so whatever is painted behind it shows
 * through.
 */
package com.fg.ftreenodes;

import javax.swing.JRadioButton;

public class TransparentRadioButton extends JRadioButton
{
  public TransparentRadioButton()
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
