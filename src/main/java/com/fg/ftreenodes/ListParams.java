package com.fg.ftreenodes;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * List parameters.
 *
 * @see Params
 */
public class ListParams extends ArrayList implements Params
{
  /**
   * ListParams constructor.
   *
   * @param capacity int
   */
  public ListParams(int capacity)
  {
    super(capacity);
  }

  /**
   * Retrieves parameters as list.
   *
   * @return List - parameters as list.
   */
  public List getList()
  {
    return this;
  }

  /**
   * Retrieves parameters as map.
   *
   * @return Map - parameters as map.
   */
  public Map getMap()
  {
    // A list form has no map view, so this always returns null.
    return null;
  }
}
