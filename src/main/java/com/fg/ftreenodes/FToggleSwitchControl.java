/*
 * Switch-node control that places a combo box and a spacer panel after its label. When the user
 * picks an entry from the open popup, the listener takes the node being edited in the parent FTree
 * and calls its switchBranch with the chosen index. The spacer pads the row so that combo and
 * spacer together are at least 120 pixels wide.
 */
package com.fg.ftreenodes;

import com.fg.ftree.FTree;

import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;
import javax.swing.JPanel;

/**
 * Control displaying a name of the selected sub-node
 * as a menu-button on a switch node.
 */
public class FToggleSwitchControl extends FToggleControl
{

  Choice choice = new Choice();
  Separator separator = new Separator(this);

  public FToggleSwitchControl()
  {
    fLabel.setMinWidth(0);
    fLabel.setMinRightMargin(0);
    fLabel.setBorderLine(true);
    add(choice);
    choice.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent e)
      {
        // Requiring a visible popup makes programmatic setSelectedIndex calls, such as when the
        // list is refilled, not switch branches.
        if (e.getStateChange() == ItemEvent.SELECTED && choice.isPopupVisible()) {
          // The control's parent is cast to FTree here.
          FTree tree = (FTree)getParent();
          FToggleSwitchNode node = (FToggleSwitchNode)tree.getEditingNode();
          if (node != null) {
            node.switchBranch(tree, choice.getSelectedIndex());
          }
        }
      }
    });
    separator.setOpaque(false);
    add(separator);
  }

  JComboBox getComboBox()
  {
    return choice;
  }

  static class Choice extends JComboBox
  {
    public Dimension getPreferredSize()
    {
      // Keeps the natural width but fixes the height at 21.
      return new Dimension(super.getPreferredSize().width, 21);
    }
  }

  static class Separator extends JPanel
  {
    final FToggleSwitchControl control;

    Separator(FToggleSwitchControl control)
    {
      this.control = control;
    }

    public Dimension getPreferredSize()
    {
      final int minWidth = 120;
      int w = control.choice.getPreferredSize().width;
      // Fills the width up to 120: a combo 80 wide gives 40, and a combo 150 wide gives 1.
      return new Dimension(Math.max(minWidth - w, 1), 21);
    }
  }
}
