/*
 * Holds the folder color and label images for node attributes; getClone returns a shallow copy, or
 * this instance if cloning fails.
 */
package com.fg.ftreenodes;

import java.awt.Color;
import java.awt.Image;

/**
 * Internal use.
 */
public class Shared implements Cloneable
{
  protected Color folderColor = Color.white;
  protected Image labelImage = null;
  protected Image fadedLabelImage = null;

  public Shared()
  {}

  public Shared getClone()
  {
    try {
      return (Shared)clone();
    }
    catch (CloneNotSupportedException ex) {
      return this;
    }
  }

}
