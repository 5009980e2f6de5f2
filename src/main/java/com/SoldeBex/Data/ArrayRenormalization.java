package com.SoldeBex.Data;

/**
 * Scales arrays of samples.
 */
public class ArrayRenormalization {

     /** Divides the samples by their root mean square, so that it becomes 1; all-zero samples are left as they are. */
     public void rms(float[] samples) {
          double sum = 0;
          for (float s : samples) {
               sum += (double) s * s;
          }
          if (sum <= 0) {
               return;
          }
          float scale = (float) (1.0 / Math.sqrt(sum / samples.length));
          for (int i = 0; i < samples.length; i++) {
               samples[i] *= scale;
          }
     }
}
