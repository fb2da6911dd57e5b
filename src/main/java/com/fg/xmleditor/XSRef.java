package com.fg.xmleditor;

import org.apache.xerces.impl.xs.psvi.XSAttributeDeclaration;
import org.apache.xerces.impl.xs.psvi.XSElementDeclaration;
import org.apache.xerces.impl.xs.psvi.XSObject;
import org.apache.xerces.impl.xs.psvi.XSParticle;

// SKELETON
class XSRef implements Ord
{
  int ord;
  XSObject xsNode;
  XSParticle particle;

  XSRef(int ord, XSObject xsNode, XSParticle particle) { this.ord = ord; this.xsNode = xsNode; this.particle = particle; }
  int getOrd() { return ord; }
  boolean isArray() { return false; }
  boolean hasValue() { return false; }
  boolean isElement() { return false; }
  boolean isAttribute() { return false; }
  XSObject getXSNode() { return xsNode; }
  XSParticle getParticle() { return particle; }
  int getMinOccurs() { return 1; }
  // -1 for unbounded
  int getMaxOccurs() { return 1; }
  XSElementDeclaration getXSElement() { return (XSElementDeclaration) xsNode; }
  XSAttributeDeclaration getXSAttr() { return (XSAttributeDeclaration) xsNode; }
}
