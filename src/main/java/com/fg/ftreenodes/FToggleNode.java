package com.fg.ftreenodes;

/**
*  A toggle node maintaining a check-box and an FLabel.
*
*/

public class FToggleNode extends FAbstractToggleNode {
   /**
    * The associate is an opaque object held for the caller and not used by the node.
    */
   private Object associate = null;

   /** Compact constructor. */
   public FToggleNode(CommonSettings cs) {
      super(cs);
   }

   /**
   *  Creates a toggle node.
   */
   public FToggleNode(CommonSettings cs, String labelText) {
      super(cs, labelText);
   }

   /** Special node does not have right-side control. */
   public Object getExtraClassOrId() {
      // Returning null means the node has no extra control at its right.
      return null;
   }

   /**
   *  Has no parameters.
   *  @return the empty Params object.
   */
   public Params getParameters() {
      // The shared empty Params is returned instead of null.
      return Params.empty;
   }

   /** This node holds no value. */
   public Object getValue() {
      return null;
   }

   /** This node holds no value. */
   public void setValue(Object value) {
   }

   /** @return the associated object */
   public Object getAssociate() {
      return associate;
   }

   /** Sets the associated object */
   public void setAssociate(Object obj) {
      associate = obj;
   }
}
