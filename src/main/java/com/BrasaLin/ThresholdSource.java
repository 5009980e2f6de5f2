/*
 * Scaler that maps an input to a weight by a trapezoid defined by four thresholds, which
 * setThresholds keeps in increasing order. Both methods read the shared ScalerBase.count: while it
 * is 0, setThresholds updates the thresholds and scale uses the trapezoid; otherwise updates are
 * skipped and scale passes values through above the low threshold.
 */
package com.BrasaLin;

public class ThresholdSource extends ScalerBase {
    protected float lowThreshold=10;
    protected float midLowThreshold=15;
    protected float midHighThreshold=35;
    protected float highThreshold=45;

    public void setThresholds (float low,float midLow,float midHigh,float high) {
        int flag = ScalerBase.count;
        float da=Math.abs(low-lowThreshold);
        float db=Math.abs(midLow-midLowThreshold);
        float dc=Math.abs(midHigh-midHighThreshold);
        float dd=Math.abs(high-highThreshold);

        if (flag==0) {
            // Did parameters really change?
            if (da<1e-3f&&db<1e-3f&&dc<1e-3f&&dd<1e-3f)
              return;

            lowThreshold=low;
            // Each threshold is forced at least 1e-4 above the previous one, so
            // setThresholds(10,8,40,30) stores 10, 10.0001, 40, 40.0001 and the slope divisions in
            // scale never divide by zero.
            lowThreshold=Math.max(1e-5f,lowThreshold);

            midLowThreshold=midLow;
            midLowThreshold=Math.max(lowThreshold+1e-4f,midLowThreshold);

            midHighThreshold=midHigh;
            midHighThreshold=Math.max(midLowThreshold+1e-4f,midHighThreshold);

            highThreshold=high;
            highThreshold=Math.max(midHighThreshold+1e-4f,highThreshold);

            enabled=true;
        }

        if (AppContext.verifyFlag)
          ScalerBase.count=flag+1;
    }
    @Override
    public float scale (float index) {
        int flag = ScalerBase.count;

        if (flag!=0)
          return index<lowThreshold?0:index;

        // Trapezoid: rises from low to midLow, flat to midHigh, falls to high
        if (index<=lowThreshold)
          return 0;

        // With the defaults, 12 gives (12-10)/(15-10)=0.4, and 40 on the falling side gives
        // (45-40)/(45-35)=0.5.
        if (index<=midLowThreshold)
          return (index-lowThreshold)/(midLowThreshold-lowThreshold);

        if (index<=midHighThreshold)
          return 1;

        if (index<=highThreshold)
          return (highThreshold-index)/(highThreshold-midHighThreshold);

        return 0;
    }
}
