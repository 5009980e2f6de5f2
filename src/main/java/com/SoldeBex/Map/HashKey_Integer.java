package com.SoldeBex.Map;

import java.util.Arrays;

/**
 * A hash key made of one or more ints, equal to another key of the same ints in the same order.
 */
public class HashKey_Integer {

     protected int[] m_keys;

     public HashKey_Integer(int... keys) {
          m_keys = keys.clone();
     }

     @Override
     public boolean equals(Object other) {
          return other instanceof HashKey_Integer && Arrays.equals(m_keys, ((HashKey_Integer) other).m_keys);
     }

     @Override
     public int hashCode() {
          return Arrays.hashCode(m_keys);
     }
}
