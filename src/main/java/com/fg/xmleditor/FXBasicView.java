/*
 * Shows an FXModel as an FTree, with an info area and an error area beneath it, and connects tree
 * and model. Selecting a node shows the model's node and validity messages. A finished edit passes
 * its value to the model rather than letting the tree write it. Toggling a node on, or expanding
 * it, makes the model populate its children lazily. Array actions (insert, remove, move up or
 * down) work on the selected instance and then reselect a node. After selections and structural
 * changes, fireViewStatus recomputes which of the four array actions are allowed and tells the
 * status listeners.
 */
package com.fg.xmleditor;

import com.fg.ftree.FTree;
import com.fg.ftree.FTreeActionEvent;
import com.fg.ftree.FTreeActionListener;
import com.fg.ftree.FTreeEditorEvent;
import com.fg.ftree.FTreeEditorListener;
import com.fg.ftree.FTreeExpansionListener;
import com.fg.ftree.FTreeNodeEvent;
import com.fg.ftree.FTreeSelectionListener;
import com.fg.ftreenodes.FAbstractToggleNode;
import com.fg.ftreenodes.FToggleControl;
import com.fg.ftreenodes.FToggleNode;
import com.fg.ftreenodes.FToggleSwitchNode;
import com.fg.ftreenodes.ICellControl;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Frame;
import java.awt.GridLayout;
import java.util.ArrayList;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * The tree of an FXModel in a scroll pane with an info and an error message area under it. It joins
 * the tree to the model (selection messages, edited values, toggles, lazy population) and tells its
 * view status listeners which array actions the selected node allows.
 */
public class FXBasicView extends JComponent implements FXModelStatusListener
{
  protected FXModel model;
  protected FTree tree = new FTree();

  JTextArea infoArea = new JTextArea(2, 20);
  JTextArea errorArea = new JTextArea(2, 20);

  /**
   * addViewStatusListener skips duplicates, so each listener is notified once per change.
   */
  ArrayList statusListeners = new ArrayList();
  TreeListener treeListener = new TreeListener();
  /**
   * Pre-fills the search dialog; it is replaced only by a non-empty search text.
   */
  String lastSearch = "";

  public FXBasicView(FXModel model)
  {
    setLayout(new BorderLayout());
    // With no model given, an empty document model is used, so model is never null afterwards.
    if (model == null) model = new FXDocumentModelImpl();
    this.model = model;

    tree.setTreeModel(model);
    tree.addFTreeSelectionListener(treeListener);
    tree.addFTreeEditorListener(treeListener);
    tree.addFTreeActionListener(treeListener);
    tree.addFTreeExpansionListener(treeListener);
    // Document loads and validity changes come back through newDocumentLoaded and
    // docValidityStatusChanged.
    model.addModelStatusListener(this);

    infoArea.setEditable(false);
    infoArea.setLineWrap(true);
    errorArea.setEditable(false);
    errorArea.setLineWrap(true);
    errorArea.setForeground(Color.red.darker());
    JPanel messages = new JPanel(new GridLayout(2, 1));
    messages.add(new JScrollPane(infoArea));
    messages.add(new JScrollPane(errorArea));

    // The centre holds everything, so FXView may put its toolbar at any side.
    JPanel center = new JPanel(new BorderLayout());
    JScrollPane treePane = new JScrollPane(tree);
    // One notch of the mouse wheel moves about a row
    treePane.getVerticalScrollBar().setUnitIncrement(8);
    center.add(treePane, BorderLayout.CENTER);
    center.add(messages, BorderLayout.SOUTH);
    add(center, BorderLayout.CENTER);
  }

  public FTree getTree() { return tree; }
  public boolean hasDocument() { return model.getRoot() != null; }
  public boolean isDocValid() { return model.isDocumentValid(); }
  public boolean isReducedView() { return tree.isReducedView(); }
  public void stopEditing() { tree.stopEditing(); }
  public void cancelEditing() { tree.cancelEditing(); }
  public void addExternalDialog(String id, JDialog dialog) { tree.addDialog(id, dialog); }
  public void removeExternalDialog(String id) { tree.removeDialog(id); }
  public void removeAllExternalDialogs() { tree.removeAllDialogs(); }

  public void addViewStatusListener(FXViewStatusListener l)
  {
    if (!statusListeners.contains(l)) statusListeners.add(l);
  }

  public void removeViewStatusListener(FXViewStatusListener l)
  {
    statusListeners.remove(l);
  }

  public void showInfoMessage(String msg)
  {
    infoArea.setText(msg == null ? "" : msg);
    // Moving the caret to 0 keeps the start of a long message in view.
    infoArea.setCaretPosition(0);
  }

  public void showErrorMessage(String msg)
  {
    errorArea.setText(msg == null ? "" : msg);
    errorArea.setCaretPosition(0);
  }

  public void setReducedView(boolean reduced)
  {
    tree.stopEditing();
    tree.setReducedView(reduced);
    // The status must be refired because selectedInstance returns null in the reduced view, which
    // turns off all four actions.
    fireViewStatus();
  }

  public void newDocumentLoaded(FXStatusEvent evt)
  {
    tree.setSelectedPath(null);
    showInfoMessage(null);
    showErrorMessage(null);
    // Expanding the root through the tree fires nodeWillExpand, which populates it lazily.
    if (model.getRoot() != null) tree.setNodeExpanded(model.getRoot(), true);
    fireViewStatus();
  }

  public void docValidityStatusChanged(FXStatusEvent evt)
  {
    // Only a repaint is needed: the nodes hold their own validity, which the labels are drawn
    // from.
    tree.repaint();
  }

  //----------------------------- ARRAY INSTANCE ACTIONS -----------------------------

  /**
   * The selected node when it is an instance of an array, else null (also in the reduced view).
   */
  FToggleNode selectedInstance()
  {
    Object node = tree.getSelectedNode();
    if (tree.isReducedView() || !(node instanceof FToggleNode)) return null;
    Object parent = ((FToggleNode) node).getParent();
    if (!(parent instanceof FToggleNode)) return null;
    Object ref = ((FToggleNode) parent).getAssociate();
    // A node counts as an instance when its parent's associate is an XSRef marked as an array.
    return (ref instanceof XSRef && ((XSRef) ref).isArray()) ? (FToggleNode) node : null;
  }

  /**
   * {insert, remove, move up, move down} as allowed for the selected node.
   */
  boolean[] getStatus()
  {
    boolean[] s = new boolean[4];
    FToggleNode node = selectedInstance();
    if (node == null) return s;
    FToggleNode parent = (FToggleNode) node.getParent();
    XSRef ref = (XSRef) parent.getAssociate();
    int n = parent.getRealChildCount();
    int idx = parent.getIndex(node);
    // A negative maxOccurs means unbounded. Example: minOccurs 1, maxOccurs 3, three instances,
    // index 0: insert false (3 < 3 fails), remove true, up false, down true.
    s[0] = ref.getMaxOccurs() < 0 || n < ref.getMaxOccurs();
    // The n > 1 test keeps the last instance even when minOccurs is 0.
    s[1] = n > ref.getMinOccurs() && n > 1;
    s[2] = idx > 0;
    s[3] = idx < n - 1;
    return s;
  }

  void fireViewStatus()
  {
    boolean[] s = getStatus();
    for (int i = 0; i < statusListeners.size(); i++)
    {
      FXViewStatusListener l = (FXViewStatusListener) statusListeners.get(i);
      l.canInsertStatusChanged(new FXStatusEvent(this, s[0]));
      l.canRemoveStatusChanged(new FXStatusEvent(this, s[1]));
      l.canMoveUpStatusChanged(new FXStatusEvent(this, s[2]));
      l.canMoveDownStatusChanged(new FXStatusEvent(this, s[3]));
    }
  }

  /**
   * Selects the node's row (a choice branch is shown by its switch node) and scrolls to it.
   */
  void selectNode(FToggleNode node)
  {
    // A branch under a switch has the switch's row, so the switch's path is selected instead.
    if (node.getParent() instanceof FToggleSwitchNode) node = (FToggleNode) node.getParent();
    Object[] path = node.getPath();
    tree.setSelectedPath(path);
    tree.makeVisible(path);
    fireViewStatus();
  }

  public void insertNodeBefore() { insertNode(0); }
  public void insertNodeAfter() { insertNode(1); }

  void insertNode(int offset)
  {
    // Stopping first writes any pending edit into the model before the structure changes.
    tree.stopEditing();
    FToggleNode node = selectedInstance();
    if (node == null || !getStatus()[0]) return;
    FToggleNode parent = (FToggleNode) node.getParent();
    // Offset 0 inserts at the node's own index, before it; offset 1 inserts after it. For a node
    // at index 2, that is index 2 or 3.
    FToggleNode inserted = model.insertInstance(parent, parent.getIndex(node) + offset);
    if (inserted != null) selectNode(inserted);
  }

  public void removeNode()
  {
    tree.stopEditing();
    FToggleNode node = selectedInstance();
    if (node == null || !getStatus()[1]) return;
    FToggleNode parent = (FToggleNode) node.getParent();
    int idx = model.removeInstance(node);
    // A negative index means the model did not remove the instance, so the selection is left as it
    // is.
    if (idx < 0) return;
    // The neighbour that took its place, or the new last one
    selectNode((FToggleNode) parent.getRealChildAt(Math.min(idx, parent.getRealChildCount() - 1)));
  }

  public void moveNodeUp() { moveNode(-1); }
  public void moveNodeDown() { moveNode(1); }

  void moveNode(int delta)
  {
    tree.stopEditing();
    FToggleNode node = selectedInstance();
    if (node == null || !getStatus()[delta < 0 ? 2 : 3]) return;
    FToggleNode parent = (FToggleNode) node.getParent();
    int idx = parent.getIndex(node);
    // The node is moved directly on the parent rather than through the model. Removing it shifts
    // only later children, so idx + delta is correct both ways: from index 2, delta -1 lands at 1,
    // and delta +1 lands at 3, after its former next sibling. The data-changed event makes the
    // tree rebuild its rows.
    parent.remove(node);
    parent.insert(node, idx + delta);
    model.fireTreeModelDataChanged(true);
    selectNode(node);
  }

  //------------------------------- DIALOGS AND SEARCH -------------------------------

  public void showNSQualifiersDialog()
  {
    if (!hasDocument()) return;
    tree.stopEditing();
    Frame frame = (Frame) SwingUtilities.getAncestorOfClass(Frame.class, this);
    NSQualifiersDialog dlg = new NSQualifiersDialog(frame, model);
    dlg.setLocationRelativeTo(this);
    dlg.setVisible(true);
  }

  /**
   * The first selected node on a selected path that is invalid, descending only into nodes whose
   * children are invalid.
   */
  FToggleNode findInvalid(FToggleNode node)
  {
    // Unselected toggles and nodes off the selected path are skipped. Subtrees whose children are
    // all valid are not searched.
    if (!node.isToggleSelected() || !node.isPathSelected()) return null;
    if (!node.getNodeValidity()) return node;
    if (node.getChildrenValidity()) return null;
    for (int i = 0; i < node.getRealChildCount(); i++)
    {
      FToggleNode found = findInvalid((FToggleNode) node.getRealChildAt(i));
      if (found != null) return found;
    }
    return null;
  }

  public void showInvalidNode()
  {
    if (!hasDocument()) return;
    tree.stopEditing();
    FToggleNode node = findInvalid((FToggleNode) model.getRoot());
    if (node == null)
    {
      showInfoMessage("No invalid node found");
      return;
    }
    selectNode(node);
    // The error area shows why the found node's current value is invalid.
    showErrorMessage(model.getValidityMessage(node, node.getValue()));
  }

  /**
   * Depth-first list of the selected nodes on selected paths.
   */
  void collectNodes(FToggleNode node, ArrayList list)
  {
    // Nodes are listed in parent-before-children order, the same order as the rows, so the search
    // moves down the tree.
    if (!node.isToggleSelected() || !node.isPathSelected()) return;
    list.add(node);
    for (int i = 0; i < node.getRealChildCount(); i++)
      collectNodes((FToggleNode) node.getRealChildAt(i), list);
  }

  public void showSearchDialog()
  {
    if (!hasDocument()) return;
    tree.stopEditing();
    String text = JOptionPane.showInputDialog(this, "Find the node whose label or value contains:", lastSearch);
    if (text == null || text.length() == 0) return;
    lastSearch = text;

    ArrayList nodes = new ArrayList();
    collectNodes((FToggleNode) model.getRoot(), nodes);
    Object selected = tree.getSelectedNode();
    // indexOf gives -1 when nothing is selected or the selection is not in the list, so the search
    // starts at the first node. It does not wrap around past the end.
    for (int i = nodes.indexOf(selected) + 1; i < nodes.size(); i++)
    {
      FToggleNode node = (FToggleNode) nodes.get(i);
      Object value = node.getValue();
      // A branch is shown by its switch row, which may be the selected one already
      if (node.getParent() == selected && selected instanceof FToggleSwitchNode) continue;
      // The match is a case-sensitive substring test on the label, or on the value's toString.
      if (node.getLabelText().indexOf(text) >= 0 || (value != null && value.toString().indexOf(text) >= 0))
      {
        selectNode(node);
        return;
      }
    }
    showInfoMessage("\"" + text + "\" not found after the selected node");
  }

  //------------------------------ TREE -> MODEL GLUE ------------------------------

  /**
   * The node that holds the value shown in the node's row: a switch shows its selected branch's.
   */
  static FToggleNode valueNode(Object node)
  {
    // A switch with no chosen branch yields the switch itself.
    if (node instanceof FToggleSwitchNode)
    {
      FAbstractToggleNode sub = ((FToggleSwitchNode) node).getSubstituteNode();
      if (sub != null) return (FToggleNode) sub;
    }
    return (FToggleNode) node;
  }

  /**
   * The data control inside the editor of the event, or null when it has none.
   */
  static ICellControl dataControl(FTreeEditorEvent e)
  {
    JComponent c = e.getEditor();
    // The data is held by the FToggleControl's extra control. Editors of any other kind give null.
    JComponent extra = (c instanceof FToggleControl) ? ((FToggleControl) c).getExtraControl() : null;
    return (extra instanceof ICellControl) ? (ICellControl) extra : null;
  }

  class TreeListener implements FTreeSelectionListener, FTreeEditorListener, FTreeActionListener, FTreeExpansionListener
  {
    public void nodeSelected(FTreeNodeEvent e)
    {
      if (e.getTreeNode() instanceof FToggleNode)
      {
        FToggleNode node = (FToggleNode) e.getTreeNode();
        FToggleNode vNode = valueNode(node);
        showInfoMessage(model.getNodeMessage(node));
        // The row node's own invalidity is reported first, then that of the branch a switch shows.
        if (!node.getNodeValidity())
          showErrorMessage(model.getValidityMessage(node, node.getValue()));
        else if (!vNode.getNodeValidity())
          showErrorMessage(model.getValidityMessage(vNode, vNode.getValue()));
        else
          showErrorMessage(null);
      }
      // The status is refired even for nodes that are not FToggleNode, so the actions are switched
      // off for them.
      fireViewStatus();
    }

    public void nodeUnselected(FTreeNodeEvent e)
    {
      showInfoMessage(null);
      showErrorMessage(null);
      fireViewStatus();
    }

    public void cellEditingStarted(FTreeEditorEvent e) {}
    public void cellEditingStopped(FTreeEditorEvent e) {}

    /**
     * The value goes to the model, which validates it; the tree must not write it again.
     */
    public void cellEditingWillStop(FTreeEditorEvent e)
    {
      FToggleNode node = valueNode(e.getTreeNode());
      ICellControl control = dataControl(e);
      // Returning without cancelling leaves the write to the tree's cell GUI, as usual for editors
      // without a data control or for nodes that cannot be edited.
      if (control == null || !node.isEditable()) return;
      // Cancelling the event makes FTree.stopEditing skip updateNode. The stopped event that
      // follows is marked as not accepted.
      e.cancelEditing();
      Object value = control.getData();
      Object old = node.getValue();
      // An unchanged value, with null equal to null, leaves the model and the error area
      // untouched.
      if (value == null ? old == null : value.equals(old)) return;
      model.setNodeValue(node, value);
      showErrorMessage(model.getValidityMessage(node, value));
    }

    public void cellEditorValueChanged(FTreeEditorEvent e)
    {
      ICellControl control = dataControl(e);
      // The value is checked live on each change, without being stored.
      if (control != null)
        showErrorMessage(model.getValidityMessage(valueNode(e.getTreeNode()), control.getData()));
    }

    public void treeActionPerformed(FTreeActionEvent e)
    {
      if (!e.containsAction(FAbstractToggleNode.TOGGLE_SELECTION_CHANGED)) return;
      FToggleNode node = (FToggleNode) e.getTreeNode();
      // Children are populated only when the toggle is switched on, and the tree is rebuilt only
      // if populateNode reports a change. The model is told of the toggle in either case.
      if (node.isToggleSelected() && model.populateNode(node)) model.fireTreeModelDataChanged(true);
      model.toggleSelectionChanged(node);
      fireViewStatus();
    }

    public void nodeWillExpand(FTreeNodeEvent e)
    {
      // The model populates the node before FTree records the expansion and rebuilds its rows, so
      // the new children appear in the same step.
      if (e.getTreeNode() instanceof FToggleNode && model.populateNode((FToggleNode) e.getTreeNode()))
        model.fireTreeModelDataChanged(true);
    }

    public void nodeWillCollapse(FTreeNodeEvent e) {}
    public void nodeExpanded(FTreeNodeEvent e) {}
    public void nodeCollapsed(FTreeNodeEvent e) {}
  }
}
