package com.fg.ftreenodes;

import java.util.List;
import java.util.Map;

/**
 * Parameters.
 * HTML like parameters in different forms: list or map.
 */
public interface Params
{

  /**
   * Empty parameters.
   */
  final public static Params empty = new Params() {
    // Both views of the empty parameters are null, so callers must check either form for null.
    public List getList()
    {
      return null;
    }
    public Map getMap()
    {
      return null;
    }
  };

  /**
   * Retrieves parameters as list.
   *
   * @return List - parameters as list.
   */
  List getList();

  /**
  * Retrieves parameters as map.
  *
  * @return Map - parameters as map.
  */
 Map getMap();

}
