package com.fg.ftreenodes;

/**
*  A toggle node maintaining a check-box and an FLabel, with associated data.
*/

public class FToggleMutableNode extends FToggleDataNode {
   /** The control or control Id to be used in the right part of the node */
   protected Object extraClassOrId=null;

   /** The parameters of the node data */
   protected Params params=Params.empty;

   /** Compact constructor. */
   public FToggleMutableNode(CommonSettings cs) {
      super(cs);
   }

   /**
   *  Creates a toggle data node.
   *  @param cs the CommonSettings object to use.
   *  @param labelText the label text.
   *  @param value the node value.
   *  @param extraClassOrId the class or id of the control in the right part of the node.
   *  @param params the parameters of the node data.
   */
   public FToggleMutableNode(CommonSettings cs, String labelText, Object value,
         Object extraClassOrId, Params params) {
      super(cs, labelText, value);
      // The setters are called from the constructor, so subclasses that override them also take
      // part in construction.
      setExtraClassOrId(extraClassOrId);
      setParameters(params);
   }

   /** Assigns the extra control class or id of the node. */
   public void setExtraClassOrId(Object extraClassOrId) {
      // Null means there is no control at the right of the node.
      this.extraClassOrId = extraClassOrId;
   }

   /** Assigns the parameters of the node data. */
   public void setParameters(Params params) {
      // The default is the empty Params rather than null.
      this.params = params;
   }

   /** Extra class or link identifier of the editor class.
       Generally, an  extra control class or that Class name. */
   public Object getExtraClassOrId() {
      return extraClassOrId;
   }

   /** Gets the parameters of the node data. */
   public Params getParameters() {
      return params;
   }
}
