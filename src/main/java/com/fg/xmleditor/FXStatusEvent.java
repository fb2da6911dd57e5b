package com.fg.xmleditor;

import java.util.EventObject;

/**
 * Carries a status flag: a document loaded, the document valid, or a view action allowed.
 */
public class FXStatusEvent extends EventObject
{
  boolean status;

  public FXStatusEvent(Object source, boolean status)
  {
    // EventObject rejects a null source by throwing an IllegalArgumentException.
    super(source);
    this.status = status;
  }

  public boolean getStatus()
  {
    return status;
  }
}
