/*
 * Checks two maps keyed by integers. HashMap_Integers matches a value only when the whole key
 * sequence agrees, in order and in length. HashMap_Integer gives back a marker value for a key it
 * does not hold.
 */
package com.SoldeBex.Map;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import org.junit.jupiter.api.Test;

class HashMap_IntegersTest {

     @Test
     void keysMatchByValueOrderAndCount() {
          HashMap_Integers<String> map = new HashMap_Integers<>();
          map.put("a", 1, 2);
          map.put("b", 2, 1);
          map.put("c", 1, 2, 3);
          map.put("d", 1);
          // The key (1, 2) is already taken by "a", so "a2" replaces it rather than adding a fifth
          // entry, which is why size is 4 and "a" is absent from getValues.
          map.put("a2", 1, 2);
          assertEquals("a2", map.get(1, 2));
          assertEquals("b", map.get(2, 1));
          assertEquals("c", map.get(1, 2, 3));
          assertTrue(map.containsKey(1));
          assertFalse(map.containsKey(3, 2, 1));
          // Only (2, 1) was stored with a leading 2, so the shorter key (2) matches nothing and
          // yields null.
          assertNull(map.get(2));
          assertEquals(4, map.size());
          assertEquals(List.of("a2", "b", "c", "d"), map.getValues());
          map.clear();
          assertFalse(map.containsKey(1, 2));
     }

     @Test
     void missingIntKeyGivesTheInvalidMarker() {
          HashMap_Integer map = new HashMap_Integer();
          map.put(5, 0);
          assertEquals(0, map.get(5));
          // A stored 0 comes back as 0, while the absent key 6 gives -9999, so the two cases stay
          // apart.
          assertEquals(-9999, map.get(6));
     }
}
