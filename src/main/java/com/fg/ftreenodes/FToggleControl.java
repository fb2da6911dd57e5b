package com.fg.ftreenodes;

import com.fg.ftree.FTree;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JToggleButton;

/**
 *  The control part in toggle nodes. Contains a check-box or a radio button
 *  and a FLabel.
 *
*/

public class FToggleControl extends JPanel {

   /**
    * Both toggles are always added; only activeToggle is meant to be shown and driven by the
    * setters below.
    */
   protected TransparentCheckBox checkBox = new TransparentCheckBox();
   protected TransparentRadioButton radioButton = new TransparentRadioButton();
   /**
    * A check box is shown by default.
    */
   protected JToggleButton activeToggle = checkBox;
   protected FLabel fLabel = new FLabel();
   protected JComponent extraControl = null;

   /**
   *  Constructor.
   */
   public FToggleControl() {
      // The layout is leading with no gaps, so the toggle, label and extra control sit packed side
      // by side.
      super(new FlowLayout(FlowLayout.LEADING, 0,0));
      setOpaque(false);
      add(checkBox);
      checkBox.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            // Both toggles send their clicks through the same path to the node being edited.
            toggleButtonClicked(e);
         }
      });
      add(radioButton);
      radioButton.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            toggleButtonClicked(e);
         }
      });
      add(fLabel);
   }

   /**
    * The extra control is appended after the label; a second call adds another component rather
    * than replacing the first.
    */
   public void setExtraControl(JComponent extra) {
      this.extraControl = extra;
      add(extra);
   }

   /** Passes a click on the toggle to the node being edited in the parent tree. */
   void toggleButtonClicked(ActionEvent e) {
      // This control must sit directly in an FTree that is editing an FAbstractToggleNode, or the
      // casts throw ClassCastException.
      FTree tree = (FTree)getParent();
      FAbstractToggleNode node = (FAbstractToggleNode)tree.getEditingNode();
      node.toggleButtonClicked(tree, e);
   }

   /** @return FLabel the FLabel component nested into this control. */
   public FLabel getLabel() {
      return fLabel;
   }

   /**
   * @return JComponent the component specified to be nested as extra control
         in this control, or null.
   */
   public JComponent getExtraControl() {
      return extraControl;
   }

   /** @return JCheckBox the checkbox component nested into this control. */
   public JCheckBox getCheckBox() {
      return checkBox;
   }

   /** @return JRadioButton the radio button component nested into this control. */
   public JRadioButton getRadioButton() {
      return radioButton;
   }

   /** @return JToggleButton the checkbox or radio button component that
          is displayed within this control, depending on the isToggleRadio()
          method setting. */
   public JToggleButton getToggleButton() {
      // The toggle returned here is the one every toggle setter and getter in this class acts on.
      return activeToggle;
   }

   /**
   *  Sets whether the control displays a check-box (false) or a
   *  radio button (true).
   */
   public void setToggleRadio(boolean toggleRadio) {
      // Only the unused toggle is hidden; the one chosen keeps whatever visibility it had, which
      // setToggleVisible controls.
      if(toggleRadio) {
         activeToggle=radioButton;
         checkBox.setVisible(false);
      } else {
         activeToggle=checkBox;
         radioButton.setVisible(false);
      }
   }

   /**
   *  @return boolean whether the control displays a radio button.
   */
   public boolean isToggleRadio() {
      if(activeToggle==radioButton) return true;
      return false;
   }

   /**
   *  Sets whether the control displays a check-box or radio button.
   */
   public void setToggleVisible(boolean toggleVisible) {
      // Only the active toggle is changed; the hidden one stays hidden.
      activeToggle.setVisible(toggleVisible);
   }

   /** @return boolean whether the component displays a check-box or radio button. */
   public boolean isToggleVisible() {
      return activeToggle.isVisible();
   }

   /** Sets whether the displayed check-box or radio button is enabled. */
   public void setToggleEnabled(boolean toggleEnabled) {
      activeToggle.setEnabled(toggleEnabled);
   }

   /** @return boolean whether the displayed check-box or radio button is enabled. */
   public boolean isToggleEnabled() {
      return activeToggle.isEnabled();
   }

   /** Sets whether the displayed check-box or radio button is selected. */
   public void setToggleSelected(boolean toggleSelected) {
      activeToggle.setSelected(toggleSelected);
   }

   /** @return boolean whether the displayed check-box or radio button is selected. */
   public boolean isToggleSelected() {
      return activeToggle.isSelected();
   }

   /** Sets the label text bevel type. See FLabel method setTextBevel() for details. */
   public void setLabelTextBevel(int textBevel) {
      fLabel.setTextBevel(textBevel);
   }

   /** @return the label text bevel type. See FLabel method setTextBevel() for details. */
   public int getLabelTextBevel() {
      return fLabel.getTextBevel();
   }

   /** Sets the label background. See FLabel method setTextBackground() for details.*/
   public void setLabelBackground(Color textBackground) {
      fLabel.setTextBackground(textBackground);
   }

   /** @return the background of the label. See FLabel method setTextBackground() for details.*/
   public Color getLabelBackground() {
      return fLabel.getTextBackground();
   }

   /** Sets the label foreground color. */
   public void setLabelForeground(Color textForeground) {
      // The colour is set on the FLabel, which paints its text in its own foreground.
      fLabel.setForeground(textForeground);
   }

   /** @return the foreground color of the label. */
   public Color getLabelForeground() {
      return fLabel.getForeground();
   }

   /** Sets the label text. */
   public void setLabelText(String content) {
      fLabel.setText(content);
   }

   /** @return the label text. */
   public String getLabelText() {
      return fLabel.getText();
   }

   /** Sets the image left from the text label. */
   public void setLabelImage(Image iconImage) {
      fLabel.setImage(iconImage);
   }

   /** @return the image left from the text label. */
   public Image getLabelImage() {
      return fLabel.getImage();
   }
}
