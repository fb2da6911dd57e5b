/*
 * Holds the display state of a toggle tree node: boolean attributes packed as bits in one int, the
 * label text, and a Shared holder with the folder color, label image and faded label image.
 * Setters write through setFlag or into shared, and most return this so calls can be chained.
 * copy() clones the object and then gives the copy its own Shared, so changing the copy's color or
 * image leaves the original unchanged.
 */
package com.fg.ftreenodes;

import com.fg.util.FadingFilter;

import java.awt.Color;
import java.awt.Image;

/**
 * Attributes of toggle node.
 */
public class FToggleNodeAttributes implements Cloneable
{
  /**
   * Each constant is a single bit in flags, so they can be combined with | and tested
   * independently.
   */
  protected static final int ALLOWS_CHILDREN    = 1;
  protected static final int EDITABLE           = 2;
  protected static final int FOLDBAR_DECORATED  = 8;
  protected static final int TOGGLE_RADIO       = 16;
  protected static final int TOGGLE_VISIBLE     = 32;
  protected static final int TOGGLE_ENABLED     = 64;
  protected static final int TOGGLE_SELECTED    = 128;
  protected static final int RADIO_UNSELECTABLE = 256;
  protected static final int PATH_SELECTED      = 512;
  protected static final int NODE_VALIDITY      = 1024;
  protected static final int CHILDREN_VALIDITY  = 2048;

  /**
   * Default value is 2|32|64|128|512|1024|2048 = 3810; ALLOWS_CHILDREN, FOLDBAR_DECORATED,
   * TOGGLE_RADIO and RADIO_UNSELECTABLE start cleared.
   */
  protected int flags = EDITABLE | TOGGLE_VISIBLE | TOGGLE_ENABLED | TOGGLE_SELECTED |
      PATH_SELECTED | NODE_VALIDITY | CHILDREN_VALIDITY;
  /**
   * Every instance gets its own holder; only copy() replaces it, with a clone.
   */
  protected Shared shared = new Shared();
  protected String labelText = "";

  public FToggleNodeAttributes()
  {}

  /**
   * Sets or clears the given bits. For example, clearing EDITABLE from 3810 gives 3810 & ~2 =
   * 3808.
   */
  protected void setFlag(int flag, boolean value)
  {
    if (value) {
      flags |= flag;
    }
    else {
      flags &= ~flag;
    }
  }

  protected boolean getFlag(int flag)
  {
    // The test is true if any bit of the mask is set; > 0 works because every constant is
    // positive.
    if ((flags & flag) > 0) {
      return true;
    }
    else {
      return false;
    }
  }

  public FToggleNodeAttributes setAllowsChildren(boolean allowsChildren)
  {
    setFlag(ALLOWS_CHILDREN, allowsChildren);
    return this;
  }

  public boolean getAllowsChildren()
  {
    return getFlag(ALLOWS_CHILDREN);
  }

  public void setEditable(boolean editable)
  {
    setFlag(EDITABLE, editable);
  }

  public boolean isEditable()
  {
    return getFlag(EDITABLE);
  }

  public FToggleNodeAttributes setFolderBarDecorated(boolean decorated)
  {
    setFlag(FOLDBAR_DECORATED, decorated);
    return this;
  }

  public boolean isFolderBarDecorated()
  {
    return getFlag(FOLDBAR_DECORATED);
  }

  public FToggleNodeAttributes setToggleRadio(boolean toggleRadio)
  {
    setFlag(TOGGLE_RADIO, toggleRadio);
    return this;
  }

  public boolean isToggleRadio()
  {
    return getFlag(TOGGLE_RADIO);
  }

  public FToggleNodeAttributes setToggleVisible(boolean toggleVisible)
  {
    setFlag(TOGGLE_VISIBLE, toggleVisible);
    return this;
  }

  public boolean isToggleVisible()
  {
    return getFlag(TOGGLE_VISIBLE);
  }

  public FToggleNodeAttributes setToggleEnabled(boolean toggleEnabled)
  {
    setFlag(TOGGLE_ENABLED, toggleEnabled);
    return this;
  }

  public boolean isToggleEnabled()
  {
    return getFlag(TOGGLE_ENABLED);
  }

  public FToggleNodeAttributes setToggleSelected(boolean toggleSelected)
  {
    setFlag(TOGGLE_SELECTED, toggleSelected);
    return this;
  }

  public boolean isToggleSelected()
  {
    return getFlag(TOGGLE_SELECTED);
  }

  public FToggleNodeAttributes setRadioUnselectable(boolean radioUnselectable)
  {
    setFlag(RADIO_UNSELECTABLE, radioUnselectable);
    return this;
  }

  public boolean isRadioUnselectable()
  {
    return getFlag(RADIO_UNSELECTABLE);
  }

  public FToggleNodeAttributes setNodeValidity(boolean nodeValidity)
  {
    setFlag(NODE_VALIDITY, nodeValidity);
    return this;
  }

  public boolean getNodeValidity()
  {
    return getFlag(NODE_VALIDITY);
  }

  public FToggleNodeAttributes setLabelImage(Image labelImage)
  {
    shared.labelImage = labelImage;
    if (labelImage != null) {
      // The faded variant is computed once here, so getters do not refade on each paint.
      shared.fadedLabelImage = FadingFilter.fade(labelImage);
    }
    return this;
  }

  public Image getLabelImage()
  {
    return shared.labelImage;
  }

  public FToggleNodeAttributes setLabelText(String labelText)
  {
    this.labelText = labelText;
    return this;
  }

  public String getLabelText()
  {
    return labelText;
  }

  public FToggleNodeAttributes setFolderBackground(Color color)
  {
    shared.folderColor = color;
    return this;
  }

  public Color getFolderBackground()
  {
    return shared.folderColor;
  }

  public FToggleNodeAttributes copy()
  {
    try {
      // Object.clone copies fields shallowly, so the copy would otherwise share the same Shared
      // object.
      FToggleNodeAttributes attrs = (FToggleNodeAttributes)clone();
      attrs.shared = attrs.shared.getClone();
      return attrs;
    }
    catch (Exception ex) {
      // If cloning throws, the caller gets this same instance rather than a copy.
      return this;
    }
  }

}
