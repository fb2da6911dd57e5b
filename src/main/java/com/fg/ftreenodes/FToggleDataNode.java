package com.fg.ftreenodes;

/**
*  A toggle node holding a value; subclasses give the control shown at its right.
*/

public class FToggleDataNode extends FToggleNode {
   /** The node value. */
   protected Object value = null;

   /** Compact constructor. */
   public FToggleDataNode(CommonSettings cs) {
      // The value starts as null.
      super(cs);
   }

   /**
   *  Creates a toggle data node.
   *  @param cs the CommonSettings object to use.
   *  @param labelText the label text.
   *  @param value the node value.
   */
   public FToggleDataNode(CommonSettings cs, String labelText, Object value) {
      super(cs, labelText);
      this.value = value;
   }

   /** @return the node value */
   public Object getValue() {
      return value;
   }

   /** Sets the node value */
   public void setValue(Object value) {
      // Only stores the value; the tree is not told about it here.
      this.value = value;
   }
}
