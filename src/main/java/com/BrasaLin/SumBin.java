/*
 * Accumulator for one bin in a group: addValue adds each value to sum and one to count.
 */
package com.BrasaLin;

public class SumBin {
    public int index;
    public int group;
    public double sum;
    public double count;
    public double offset;
    final TaskParameters owner;

    public SumBin(TaskParameters owner,int group,int index) {
        boolean flag=TaskParameters.toggled;
        this.owner=owner;
        sum=0.0d;
        // Count starts at 1e-20 rather than 0, so sum/count is 0 for an empty bin, and after one
        // addValue count is exactly 1.0 in double arithmetic.
        count=1.0E-20d;
        offset=0.0d;
        this.group=group;
        this.index=index;

        if (AppContext.verifyFlag)
          TaskParameters.toggled=!flag;
    }

    public void addValue(float value) {
        sum+=value;
        count++;
    }
}
