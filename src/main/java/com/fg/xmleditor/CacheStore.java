package com.fg.xmleditor;

import org.apache.xerces.impl.xs.psvi.XSModel;
import org.apache.xerces.impl.xs.psvi.XSObject;

// SKELETON
class CacheStore
{
  Validator validator;

  CacheStore(Validator validator) { this.validator = validator; }
  void init(XSModel model) {}
  CustInfo getCustInfo(XSObject xsObject) { return new CustInfo(); }

  static class CustInfo
  {
    String message;
    String getMessage() { return message; }
  }
}
