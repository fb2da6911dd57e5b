package com.fg.ftreenodes;

/**
*  Shows a TextField at the right of a node. Used JTextField instance should be
*  of FTextField class.
*/

public class FTextFieldNode extends FToggleDataNode {
   /**
    * This node has no parameters of its own here; the control is an FTextField.
    */
   private static final Class extraClass = FTextField.class;

   /**
   *  Compact constructor.
   *  @param cs the CommonSettings of the node.
   */
   public FTextFieldNode(CommonSettings cs) {
      super(cs);
   }

   /**
   *  Complete constructor.
   *  @param cs the CommonSettings on the node.
   *  @param labelText the label text.
   *  @param value the node value.
   */
   public FTextFieldNode(CommonSettings cs, String labelText, Object value) {
      super(cs, labelText, value);
   }

   /**
   *  Implementation of the super abstract method.
   *  @return Object the class of the FTextField to use.
   */
   public Object getExtraClassOrId() {
      // The tree uses this class to create the control at the right of the node.
      return extraClass;
   }
}
