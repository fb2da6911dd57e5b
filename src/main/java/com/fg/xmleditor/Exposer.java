package com.fg.xmleditor;

import com.fg.ftreenodes.FToggleNode;

// SKELETON
class Exposer
{
  static void expose(FToggleNode node) {}
}
