package com.fg.ftreenodes;

/**
 * Interface used on FToggleNode and FToggleDataNode to initialize and customize
 * controls displayed in toggle nodes cells.
 */
public interface ICellControl
{

  /**
   * Initialize the cell control.
   *
   * @param isEditor boolean - cell editor.
   */
  public void initCellControl(boolean isEditor);

  /**
   * Customizes the cell control for the node.
   *
   * @param isEditor boolean - cell editor.
   * @param editable boolean - is editable.
   * @param enabled  boolean - is enabled.
   * @param data Object - data.
   * @param params Params - parameters.
   */
  public void updateCellControl(boolean isEditor, boolean editable, boolean enabled, Object data, Params params);

  /**
   * Returns data associated with set and obtained from combo-box or text-field.
   *
   * @return Object - data associated with the cell.
   */
  public Object getData();

}
