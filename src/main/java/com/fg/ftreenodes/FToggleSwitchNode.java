package com.fg.ftreenodes;

import com.fg.ftree.DefaultFTreeModel;
import com.fg.ftree.FTree;

import java.awt.Color;
import java.awt.Image;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.tree.TreeNode;

/**
 * Toggle switch node.
 * Only one sub-node  can be selected.
 * In standard view only selected sub-node is displayed.
 * In reduced view a switch selection can be done.
 * Name of the selected sub-node is shown as a menu-button at the end of toggle switch label.
 */
public class FToggleSwitchNode extends FToggleDataNode
{
  static CommonSettings cs = new CommonSettings();
  FAbstractToggleNode subNode = null;

  /**
   * FToggleSwitchNode constructor.
   *
   * @param labelText String - label text.
   */
  public FToggleSwitchNode(String labelText)
  {
    super(cs);
    setLabelText(labelText);
  }

  /**
   * Returns selected sub-node, if any.
   *
   * @return FAbstractToggleNode - selected sub-node.
   */
  public FAbstractToggleNode getSubstituteNode()
  {
    // The cached sub-node is used only while it is still a child of this node and still selected;
    // otherwise the children are scanned again.
    if (subNode != null && subNode.getParent() == this && subNode.isToggleSelected()) {
      return subNode;
    }
    // The first selected real child wins; when no child is selected the cache is cleared.
    for (int i = 0; i < getRealChildCount(); ++i) {
      FAbstractToggleNode node = (FAbstractToggleNode)getRealChildAt(i);
      if (node.isToggleSelected()) {
        subNode = node;
        return subNode;
      }
     }
    subNode = null;
    return null;
  }

  /**
   * Returns the number of children TreeNodes the receiver contains.
   *
   * @return int - the number of children the receiver contains.
   */
  public int getChildCount()
  {
    // Children of the selected sub-node are shown in its place, so with no selection the switch
    // appears to have no children.
    FAbstractToggleNode node = getSubstituteNode();
    return node != null ? node.getRealChildCount() : 0;
  }

  /**
   * Returns the child TreeNode at index childIndex.
   *
   * @param index int - index in children.
   * @return TreeNode - child TreeNode at index childIndex.
   */
  public TreeNode getChildAt(int index)
  {
    FAbstractToggleNode node = getSubstituteNode();
    return node != null ? node.getRealChildAt(index) : null;
  }

  /**
   * Internal use. Retrieves toggle control class used for display.
   *
   * @return Class - toggle control class.
   */
  protected Class getToggleControlClass()
  {
    return FToggleSwitchControl.class;
  }

  protected FToggleControl createToggleControl()
  {
    return new FToggleSwitchControl();
  }

  public Object getCellControlKey(FTree tree)
  {
    // In reduced view the selected sub-node supplies its own cell control, so the key, the
    // creation and the update must all take the same branch.
    if (tree.isReducedView()) {
      FAbstractToggleNode n = getSubstituteNode();
      if (n != null) {
        return n.getCellControlKey(tree);
      }
    }
    return super.getCellControlKey(tree);
  }

  public JComponent createCellControl(FTree tree, boolean isEditor)
  {
    if (tree.isReducedView()) {
      FAbstractToggleNode n = getSubstituteNode();
      if (n != null) {
        return n.createCellControl(tree, isEditor);      }
    }
    return super.createCellControl(tree, isEditor);
  }

  public void updateCellControl(FTree tree, JComponent c, boolean isEditor, boolean selected)
  {
    if (tree.isReducedView()) {
      FAbstractToggleNode n = getSubstituteNode();
      if (n != null) {
        n.updateCellControl(tree, c, isEditor, selected);
        return;
      }
    }
    super.updateCellControl(tree, c, isEditor, selected);
    JComboBox combo = ((FToggleSwitchControl)c).getComboBox();
    combo.removeAllItems();
    // The combo box is enabled only when this node is toggle-selected, on the selected path and
    // editable.
    combo.setEnabled(isToggleSelected() && isPathSelected() && isEditable());

    // The editor lists every real child so a switch can be made; the renderer shows only the
    // selected name or the empty entry.
    if (isEditor) {
      boolean unselectable = false, empty = true;
      for (int i = 0; i < getRealChildCount(); ++i) {
        FAbstractToggleNode node = (FAbstractToggleNode)getRealChildAt(i);
        combo.addItem(node.getLabelText());
        if (node.isToggleSelected()) {
          combo.setSelectedIndex(i);
          empty = false;
        }
        if (node.isRadioUnselectable()) {
          unselectable = true;
        }
      }
      // The empty entry is appended after the children, so its index equals getRealChildCount()
      // and switchBranch treats it as deselection.
      if (unselectable) {
        combo.addItem(" < empty > ");
        if (empty) {
          combo.setSelectedIndex(combo.getItemCount() - 1);
        }
      }
    }
    else {
      // getSubstituteNode() refreshes subNode, which is then read directly.
      if (getSubstituteNode() != null) {
        combo.addItem(subNode.getLabelText());
        combo.setSelectedIndex(0);
      }
      else {
        combo.addItem(" < empty > ");
        combo.setSelectedIndex(0);
      }
    }
  }

  public Object getExtraClassOrId()
  {
    return getSubstituteNode() != null ? subNode.getExtraClassOrId() : null;
  }

  /**
   * Returns parameters of the selected sub-node, if exists.
   *
   * @return Params - parameters of the selected sub-node.
   */
  public Params getParameters()
  {
    return getSubstituteNode() != null ? subNode.getParameters() : Params.empty;
  }

  /**
   * Returns value of the selected sub-node, if exists.
   *
   * @return Object - value of the selected sub-node.
   */
  public Object getValue()
  {
    return getSubstituteNode() != null ? subNode.getValue() : null;
  }

  public void setValue(Object value)
  {
    if (getSubstituteNode() != null) {
      subNode.setValue(value);
    }
  }

  /**
   * Internal use. Returns background color of the selected sub-node, if exists.
   *
   * @return Color - folder background.
   */
  public Color getFolderBackground()
  {
    return getSubstituteNode() != null ? subNode.getFolderBackground() : Color.white;
  }

  /**
   * Internal use. Returns folder bar color of the selected sub-node, if exists.
   *
   * @param tree FTree
   * @return Color - folder bar color.
   */
  public Color getFolderBarColor(FTree tree)
  {
    return getSubstituteNode() != null ? subNode.getFolderBarColor(tree) : Color.lightGray;
  }

  /**
   * Returns custom label image of the selected sub-node, if exists.
   *
   * @return Image - label image
   */
  public Image getLabelImage()
  {
    return getSubstituteNode() != null ? subNode.getLabelImage() : super.getLabelImage();
  }

  /**
   * Returns faded custom label image of the selected sub-node, if exists.
   *
   * @return Image - faded label image
   */
  public Image getFadedLabelImage()
  {
    return getSubstituteNode() != null ? subNode.getFadedLabelImage() : super.getFadedLabelImage();
  }

  /**
   * Returns true if the selected sub-node allows children.
   *
   * @return boolean - allows children (true) or not (false).
   */
  public boolean getAllowsChildren()
  {
    return getSubstituteNode() != null ? subNode.getAllowsChildren() : false;
  }

  /**
   * Selects the sub-node indicated by index; an index past the last sub-node deselects the current one.
   *
   * @param tree FTree - tree.
   * @param index int - sub-node index.
   */
  public void switchBranch(FTree tree, int index)
  {
    // Editing is stopped first because the combo box that raised the change belongs to the editor
    // being replaced.
    tree.stopEditing();
    DefaultFTreeModel model = (DefaultFTreeModel)tree.getTreeModel();
    if (index >= getRealChildCount()) {
      FAbstractToggleNode unselNode = getSubstituteNode();
      if (unselNode != null) {
        unselNode.setToggleSelected(false);
        tree.fireActionEvent(unselNode, TOGGLE_SELECTION_CHANGED);
        model.fireTreeModelDataChanged(true);
      }
    }
    else {
      FAbstractToggleNode selNode = (FAbstractToggleNode)getRealChildAt(index);
      // setToggleSelected returns the sibling it deselected, if any, so both changes raise an
      // action event.
      FAbstractToggleNode unselNode = selNode.setToggleSelected(true);
      subNode = selNode;

      if (unselNode != null) {
        tree.fireActionEvent(unselNode, TOGGLE_SELECTION_CHANGED);
      }
      // Keeps the new branch open when the switch node itself is expanded.
      if (tree.isNodeExpanded(this) && !tree.isNodeExpanded(subNode)) {
        tree.setNodeExpanded(subNode, true);
      }
      tree.fireActionEvent(selNode, TOGGLE_SELECTION_CHANGED);
      model.fireTreeModelDataChanged(true);
    }
    // Selection moves back to the switch node after the model change.
    tree.setSelectedPath(getPath());
  }

}
