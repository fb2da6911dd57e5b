/*
 * Callbacks reporting whether inserting, removing, or moving a node up or down is currently
 * possible.
 */
package com.fg.xmleditor;

import java.util.EventListener;

public interface FXViewStatusListener extends EventListener
{
  public void canInsertStatusChanged(FXStatusEvent evt);
  public void canRemoveStatusChanged(FXStatusEvent evt);
  public void canMoveUpStatusChanged(FXStatusEvent evt);
  public void canMoveDownStatusChanged(FXStatusEvent evt);
}
