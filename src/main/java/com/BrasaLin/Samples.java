/*
 * Bundles a fixed Holder with two public double arrays, which stay null until assigned, and with
 * start and count, which both begin at zero.
 */
package com.BrasaLin;

public class Samples {
    protected Samples(Holder holder) {
        this.holder = holder;
        this.start = 0;
        this.count = 0;
    }
    //Fields:
    final Holder holder;
    public double[] xs;
    public double[] ys;

    public int start;
    public int count;

}
