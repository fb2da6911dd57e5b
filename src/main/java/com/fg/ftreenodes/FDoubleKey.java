/*
 * Pairs two objects into one key that matches another key only when both parts are the very same
 * instances, hashing by combining both parts' hashes.
 */
package com.fg.ftreenodes;

/**
*  A two object key.
*/

public class FDoubleKey {
   Object first;
   Object second;

   /** Constructor. */
   public FDoubleKey(Object first, Object second) {
      this.first = first;
      this.second = second;
   }

   /** Comparing criterium */
   public boolean equals(Object obj) {
      if(!(obj instanceof FDoubleKey)) return false;
      FDoubleKey key = (FDoubleKey)obj;
      // Compares by reference, so distinct but equal objects make unequal keys.
      if(key.first==first && key.second==second) return true;
      return false;
   }

   /** Hash key */
   public int hashCode() {
      if(second==null) return first.hashCode();
      // XOR is symmetric, so keys (a,b) and (b,a) share a hash though equals tells them apart.
      return first.hashCode()  ^ second.hashCode();
   }
}
