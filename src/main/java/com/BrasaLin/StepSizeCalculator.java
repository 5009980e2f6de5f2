/*
 * Chooses a step for dividing a range. Candidates are powers of ten from 0.01 upward, halved, or
 * further divided by 2.5 when too few steps result. On any exception it falls back to range/5.
 */
package com.BrasaLin;

import com.SoldeBex.Shared.ExceptionMonitor;

public class StepSizeCalculator
{
    public static double computeStep(double range, int proLength)
    {
        int tempInteger, maxVal, minVal;
        double stepRough;

        try
        {
            // maxVal is twice proLength clamped to 5..100, giving 10..200, and minVal is a quarter
            // of it. Example: range 2 with proLength 50 gives limits 100 and 25. A step of 0.1
            // yields only 20 steps, so the step is halved to 0.05, which yields 40 steps and is
            // returned.
            maxVal = 2*Math.max(Math.min(proLength, 100), 5);
            minVal = maxVal/4;
            // A negative or zero range is raised to 0.01 before any division.
            range = Math.max(.01, range);
            stepRough = .01;
            tempInteger = (int)(range/stepRough);
            while(tempInteger>maxVal)
            {
                stepRough = stepRough * 10.0;
                tempInteger = (int)(range/stepRough);
            }
            if(tempInteger<=minVal)
            {
                stepRough = stepRough/2.0;
                tempInteger = (int)(range/stepRough);
            }
            if(tempInteger>minVal)
                return stepRough;
            else
                return stepRough/2.5;
        }
        catch(Exception e)
        {
            ExceptionMonitor.add(e);
            stepRough = range/5;
        }
        return stepRough;
    }


}
