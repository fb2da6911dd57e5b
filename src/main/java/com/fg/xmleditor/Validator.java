package com.fg.xmleditor;

import com.fg.ftreenodes.FToggleNode;

// SKELETON
class Validator
{
  Validator() {}
  void clear() {}
  void setNodeValue(FToggleNode node, Object value) { node.setValue(value); }
  String getValidityMessage(FToggleNode node, Object value) { return null; }
  void afterAdding(FToggleNode node) {}
  void afterRemoval(FToggleNode node) {}
}
