/*
 * Fills values with a curve sampled at evenly spaced x positions, starting at startX. Each sample
 * interpolates linearly within an rms table, at the distance sqrt(x² + freqTerm). allocate must
 * run before computeCurve, or values is null.
 */
package com.BrasaLin;

import com.SoldeBex.Shared.ExceptionMonitor;

public class ResponseCurve {
    protected float[] values;
    protected float startX;
    protected float step;
    public double scaleFactor;
    public double cutoff;

    public float getStep(){
        return step;
    }

    public float getStart(){
        return startX;
    }

    public float[] getValues(){
        return values;
    }

    public void allocate(int numSteps, float startValue, float stepValue) throws Exception
    {
        try
        {
            // At least 10 samples are allocated, and the step is at least 0.1.
            values = new float[Math.max(10, numSteps)];
            startX = startValue;
            step = Math.max(0.1f, stepValue);
        }
        catch (Exception e)
        {
            ExceptionMonitor.add(e);
            throw e;
        }
    }

    public void computeCurve(float velocity, float[] rms, float rmsStart, float interval, float frequency, float dampingRatio) throws Exception {
        boolean active = RuntimeFlags.active;

        try {
            // dampingRatio is scaled by 0.01 and added to 1. A ratio of 0 makes the square root 0,
            // so scaleFactor becomes infinite. A negative ratio makes it NaN.
            double dampingCoeff = 1.0 + 0.01 * dampingRatio;
            scaleFactor = 1000.0 * frequency / (velocity * Math.sqrt(dampingCoeff * dampingCoeff - 1.0));
            double freqTerm = 1.0E6 * (frequency * frequency) / (velocity * velocity);
            cutoff = Math.sqrt(scaleFactor * scaleFactor + freqTerm);
            double invInterval = 1.0 / interval;
            // The largest usable index is length - 2, so index + 1 always stays inside rms.
            int xLimit = rms.length - 2;
            float x = startX;
            for (int i = 0; i < values.length; i++) {
                values[i] = 0.0f;
                double sqrt = Math.sqrt(x * x + freqTerm);
                if (sqrt < cutoff) {
                    // Example: with rmsStart 0, interval 2 and sqrt 5, offset is 2.5, index is 2,
                    // and the sample is 0.5·rms[2] + 0.5·rms[3]. Samples at or beyond cutoff, or
                    // outside the table, stay 0.
                    double offset = (sqrt - rmsStart) * invInterval;
                    int index = (int) offset;
                    if (index >= 0 && index <= xLimit) {
                        double end = offset - index;
                        values[i] = (float) ((1.0 - end) * rms[index] + end * rms[index + 1]);
                    }
                }
                x += step;
            }

            if (AppContext.toggle){RuntimeFlags.active = !active;}
        }
        catch (Exception e)  {
            ExceptionMonitor.add(e);
            throw e;
        }
    }


}
