package com.fg.ftreenodes;

/**
*  Shows a single line text at the right of a node. Used JTextField instance
*  should be of FTextLabel class.
*/

public class FTextLabelNode extends FToggleDataNode {
   private static final Class extraClass = FTextLabel.class;

   /**
   *  Compact constructor.
   *  @param cs the CommonSettings on the node.
   */
   public FTextLabelNode(CommonSettings cs) {
      super(cs);
   }

   /**
   *  Complete constructor.
   *  @param cs the CommonSettings on the node.
   *  @param labelText the label text.
   *  @param value the node value.
   */
   public FTextLabelNode(CommonSettings cs, String labelText, Object value) {
      super(cs, labelText, value);
   }

   /**
   *  Implementation of the super abstract method.
   *  @return Object the class of the FTextLabel to use.
   */
   public Object getExtraClassOrId() {
      // The tree uses this class to create the read-only text control at the right of the node.
      return extraClass;
   }
}
