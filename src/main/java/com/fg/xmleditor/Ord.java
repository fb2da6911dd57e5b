/*
 * Fixed integer codes from 0 to 11 for element and group kinds, accessible to any implementing
 * class.
 */
package com.fg.xmleditor;

//	Element's ordinals
public interface Ord
{
  /**
   * MAX_ORD equals the last code, _ATTRIBUTE, so an array indexed by these codes needs MAX_ORD + 1
   * slots.
   */
  static final int MAX_ORD = 11;
  static final int _ARRAY_ELEMENTS = 0;
  static final int _ARRAY_GROUPS = 1;
  static final int _GROUP_SEQUENCE = 2;
  static final int _GROUP_CHOICE = 3;
  static final int _GROUP_ALL = 4;
  static final int _SUBSTITUTION = 5;
  static final int _ELEMENT_COMPLEX = 6;
  static final int _ELEMENT_SIMPLE = 7;
  static final int _ELEMENT_EXT_SIMPLE = 8;
  static final int _ELEMENT_EMPTY = 9;
  static final int _ELEMENT_EXT_EMPTY = 10;
  static final int _ATTRIBUTE = 11;
}
