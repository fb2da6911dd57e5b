package com.fg.ftreenodes;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Map parameters.
 *
 * @see Params
 */
public class MapParams extends HashMap implements Params
{

  /**
   * MapParams constructor.
   */
  public MapParams()
  {
    // Starts the map with an initial capacity of 11.
    super(11);
  }

  /**
   * Retrieves parameters as list.
   *
   * @return List - parameters as list.
   */
  public List getList()
  {
    // The list form is stored under the null key; this returns null if no list was put there.
    return (List)get(null);
  }

  /**
   * Retrieves parameters as map.
   *
   * @return Map - parameters as map.
   */
  public Map getMap()
  {
    return this;
  }
}
