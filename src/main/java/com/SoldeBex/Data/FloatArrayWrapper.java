package com.SoldeBex.Data;

import java.util.Arrays;

/**
 * The samples of a trace, with the time (or coordinate) of the first sample, the shifts added to it,
 * and the sample interval.
 */
public class FloatArrayWrapper {

     protected float[] m_samples = new float[0];

     protected float m_firstSampleCoord = 0;

     protected float m_shifts = 0;

     protected float m_sampleInterval = 0;

     public int length() {
          return m_samples.length;
     }

     /** Copies the samples into dest, as many as both hold. */
     public void copyToArray(float[] dest) {
          System.arraycopy(m_samples, 0, dest, 0, Math.min(dest.length, m_samples.length));
     }

     /** Replaces the samples with the first count values of src. */
     public void insertArray(float[] src, int count) {
          m_samples = Arrays.copyOf(src, count);
     }

     public float getSampleInterval() {
          return m_sampleInterval;
     }

     public void setSampleInterval(float sampleInterval) {
          m_sampleInterval = sampleInterval;
     }

     public void setFirstSampleCoord(float firstSampleCoord) {
          m_firstSampleCoord = firstSampleCoord;
     }

     public void addShiftToFirstSampleCoord(float shift) {
          m_shifts += shift;
     }

     public float getFirstSampleCoord_WithShifts() {
          return m_firstSampleCoord + m_shifts;
     }
}
