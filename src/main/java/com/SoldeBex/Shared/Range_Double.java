/*
 * Starts empty. The first expandRange sets both bounds to that value, and each later call widens
 * them, so once valid the minimum never exceeds the maximum.
 */
package com.SoldeBex.Shared;

/**
 * A range of doubles that grows to hold each value given to it; the double twin of Range_Int.
 */
public class Range_Double {

     protected boolean m_rangeValid = false;

     protected double m_rangeMin = 0;

     protected double m_rangeMax = 0;

     public boolean rangeValid() {
          return m_rangeValid;
     }

     /**
      * Reading a bound before any value has been added throws, instead of returning the initial 0.
      */
     public double rangeMin() throws Exception {
          if (!m_rangeValid) {
               throw new Exception();
          }
          return m_rangeMin;
     }

     public double rangeMax() throws Exception {
          if (!m_rangeValid) {
               throw new Exception();
          }
          return m_rangeMax;
     }

     public void expandRange(double value) {
          if (m_rangeValid) {
               m_rangeMin = Math.min(m_rangeMin, value);
               m_rangeMax = Math.max(m_rangeMax, value);
               return;
          }
          m_rangeMin = value;
          m_rangeMax = value;
          m_rangeValid = true;
     }
}
