package com.fg.xmleditor;

import com.fg.ftree.FTree;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JDialog;

// SKELETON: to be replaced by the real view.
public class FXBasicView extends JComponent implements FXModelStatusListener
{
  protected FXModel model;
  protected FTree tree = new FTree();

  public FXBasicView(FXModel model)
  {
    setLayout(new BorderLayout());
    if (model == null) model = new FXDocumentModelImpl();
    this.model = model;
  }

  public FTree getTree() { return tree; }
  public boolean hasDocument() { return model.getRoot() != null; }
  public boolean isDocValid() { return model.isDocumentValid(); }
  public void addViewStatusListener(FXViewStatusListener l) {}
  public void removeViewStatusListener(FXViewStatusListener l) {}
  public void insertNodeBefore() {}
  public void insertNodeAfter() {}
  public void removeNode() {}
  public void moveNodeUp() {}
  public void moveNodeDown() {}
  public void showNSQualifiersDialog() {}
  public void showInvalidNode() {}
  public void showSearchDialog() {}
  public void setReducedView(boolean reduced) {}
  public boolean isReducedView() { return false; }
  public void stopEditing() {}
  public void cancelEditing() {}
  public void showInfoMessage(String msg) {}
  public void showErrorMessage(String msg) {}
  public void addExternalDialog(String id, JDialog dialog) {}
  public void removeExternalDialog(String id) {}
  public void removeAllExternalDialogs() {}
  public void newDocumentLoaded(FXStatusEvent evt) {}
  public void docValidityStatusChanged(FXStatusEvent evt) {}
}
