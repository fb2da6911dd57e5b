package com.fg.xmleditor;

import com.fg.ftreenodes.FToggleNode;

import java.awt.Color;
import java.awt.Image;
import java.util.ArrayList;
import java.util.List;

import org.apache.xerces.impl.xs.psvi.XSElementDeclaration;
import org.w3c.dom.Element;

// SKELETON
class TreeViewBuilder
{
  CacheStore cache;
  Validator validator;

  TreeViewBuilder(CacheStore cache, Validator validator) { this.cache = cache; this.validator = validator; }
  FToggleNode buildElement(XSElementDeclaration ed, boolean inArray) { FToggleNode n = new FToggleNode(null, ed.getName()); n.setAssociate(new XSRef(Ord._ELEMENT_COMPLEX, ed, null)); return n; }
  boolean populateNode(FToggleNode node) { return false; }
  List loadDocument(Element xmlElement, FToggleNode root) { return new ArrayList(); }
  FToggleNode insertInstance(FToggleNode arrayNode, int pos) { return null; }
  void setFolderBackground(int ord, Color color) {}
  void setNodeImage(int ord, Image image) {}
}
