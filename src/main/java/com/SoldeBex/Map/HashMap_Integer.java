package com.SoldeBex.Map;

import java.util.HashMap;

/**
 * A map from an int key to an int value, such as an ID to its row.
 */
public class HashMap_Integer {

     protected HashMap<Integer, Integer> m_map = new HashMap<>();

     public void put(int key, int value) {
          m_map.put(key, value);
     }

     public boolean containsKey(int key) {
          return m_map.containsKey(key);
     }

     /** The value of the key, or -9999 when the key is not there. */
     public int get(int key) {
          Integer value = m_map.get(key);
          return value == null ? -9999 : value;
     }
}
