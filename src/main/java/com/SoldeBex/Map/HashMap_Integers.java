package com.SoldeBex.Map;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * A map from one to three int keys to a value, kept in the order of insertion. The value comes first in put, then the keys.
 */
public class HashMap_Integers<T> {

     protected LinkedHashMap<HashKey_Integer, T> m_map = new LinkedHashMap<>();

     public void put(T value, int... keys) {
          m_map.put(new HashKey_Integer(keys), value);
     }

     /** The value of the keys, or null. */
     public T get(int... keys) {
          return m_map.get(new HashKey_Integer(keys));
     }

     public boolean containsKey(int... keys) {
          return m_map.containsKey(new HashKey_Integer(keys));
     }

     public ArrayList<T> getValues() {
          return new ArrayList<>(m_map.values());
     }

     public int size() {
          return m_map.size();
     }

     public void clear() {
          m_map.clear();
     }
}
