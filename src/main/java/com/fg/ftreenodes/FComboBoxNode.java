package com.fg.ftreenodes;

/**
*  Node displaying and editing a combo box (see the
*  com.fg.ftreenodes.FComboBox class) at the right of the node.
*  The items of the combo box are given by the node parameters.
*/

public class FComboBoxNode extends FToggleDataNode {
   private static final Class extraClass = FComboBox.class;

   /**
    * The default is the empty Params rather than null, so callers can ask for the list without a
    * null check.
    */
   private Params params = Params.empty;

   /**
   *  Compact constructor.
   *  @param cs the CommonSettings of the node.
   */
   public FComboBoxNode(CommonSettings cs) {
      super(cs);
   }

   /**
   *  Implementation of the super abstract method.
   *  @return Object the FComboBox class.
   */
   public Object getExtraClassOrId() {
      return extraClass;
   }

   /**
   *  Complete constructor.
   *  @param cs the CommonSettings for the node.
   *  @param labelText the label text.
   *  @param value the value.
   *  @param params the parameters holding the combo box items.
   */
   public FComboBoxNode(CommonSettings cs, String labelText, Object value, Params params) {
      super(cs, labelText, value);
      setParameters(params);
   }

   /**
    * The combo box items come from params.getList(); a null list leaves the combo box empty.
    */
   public void setParameters(Params params) {
      this.params = params;
   }

   /**
   *  Implementation of the super abstract method.
   *  @return Params the parameters holding the combo box items.
   */
   public Params getParameters() {
      return params;
   }
}
