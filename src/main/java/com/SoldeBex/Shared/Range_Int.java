/*
 * Tracks an inclusive integer range that starts empty and grows through expandRange, with a flag
 * marking whether any value has been recorded yet. While the range is empty, insideRange answers
 * false and the bound accessors throw with a fixed message instead of returning stale bounds.
 * clearRange only resets the flag, because the next single-value expandRange overwrites both
 * bounds.
 */
package com.SoldeBex.Shared;

public class Range_Int {

     protected boolean m_rangeValid = false;

     protected int m_rangeMin = 0;

     protected int m_rangeMax = 0;

     private static final String invalidMessage;
     static {
          // the message is stored XOR-masked and unmasked when the class loads
          char[] chars = "".toCharArray();
          for (int index = 0; chars.length > index; index++) {
               switch (index % 5) {
                    case 0:
                         chars[index] = (char) (chars[index] ^ 29);
                         break;
                    case 1:
                         chars[index] = (char) (chars[index] ^ 7);
                         break;
                    case 2:
                         chars[index] = (char) (chars[index] ^ 97);
                         break;
                    case 3:
                         chars[index] = (char) (chars[index] ^ 85);
                         break;
                    default:
                         chars[index] = (char) (chars[index] ^ 116);
                         break;
               }
          }
          invalidMessage = new String(chars).intern();
     }

     public boolean insideRange(int value) {
          if (!m_rangeValid) {
               return false;
          }
          if (value < m_rangeMin) {
               return false;
          }
          if (value > m_rangeMax) {
               return false;
          }
          return true;
     }

     public void clearRange() {
          m_rangeValid = false;
     }

     public boolean rangeValid() {
          return m_rangeValid;
     }

     /**
      * Returns max minus min, so a range grown by 5 and then by 2 gives 5 - 2 = 3. A span wider
      * than Integer.MAX_VALUE wraps to a negative int.
      */
     public int range() throws Exception {
          if (!m_rangeValid) {
               throw new Exception(invalidMessage);
          }
          return m_rangeMax - m_rangeMin;
     }

     public int rangeMin() throws Exception {
          if (!m_rangeValid) {
               throw new Exception(invalidMessage);
          }
          return m_rangeMin;
     }

     public int rangeMax() throws Exception {
          if (!m_rangeValid) {
               throw new Exception(invalidMessage);
          }
          return m_rangeMax;
     }

     public void expandRange(Range_Int other) {
          try {
               if (other == null) {
                    return;
               }
               if (!other.rangeValid()) {
                    return;
               }
               // The other range is known to be valid here, so its accessors do not throw. Feeding
               // max first seeds an empty range and min then widens it: [2,5] into an empty range
               // gives [5,5], then [2,5].
               expandRange(other.rangeMax());
               expandRange(other.rangeMin());
          }
          catch (Exception e) {
               e.printStackTrace();
          }
     }

     public void expandRange(int[] values) {
          try {
               if (values == null) {
                    return;
               }
               if (values.length < 1) {
                    return;
               }
               // Seeding with the first element makes an empty range valid before the loop, so the
               // loop needs no validity check. For example, {7,3,9} on an empty range gives [7,7],
               // then [3,9].
               expandRange(values[0]);
               for (int i = 0; i < values.length; i++) {
                    m_rangeMin = Math.min(m_rangeMin, values[i]);
                    m_rangeMax = Math.max(m_rangeMax, values[i]);
               }
          }
          catch (Exception e) {
               ExceptionMonitor.add(e);
          }
     }

     public void expandRange(int value) {
          if (m_rangeValid) {
               m_rangeMin = Math.min(m_rangeMin, value);
               m_rangeMax = Math.max(m_rangeMax, value);
               return;
          }
          // The first value sets both bounds, so 5 yields [5,5].
          m_rangeMin = value;
          m_rangeMax = value;
          m_rangeValid = true;
     }
}
