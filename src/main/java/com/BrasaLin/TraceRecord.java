/*
 * Holds the start, stop and bound indexes of one record read by a SegyReader; all four start at
 * -9999 until set, and construction flips ReaderState.toggled when AppContext.verifyFlag is set.
 */
package com.BrasaLin;

public class TraceRecord {
    public int startIndex;
    public int stopIndex;
    public int lowerBound;
    public int upperBound;
    final SegyReader owner;
    protected TraceRecord(SegyReader owner) {
        boolean flag=ReaderState.toggled;
        this.owner=owner;
        startIndex=-9999;
        stopIndex=-9999;
        lowerBound=-9999;
        upperBound=-9999;

        if (AppContext.verifyFlag)
          ReaderState.toggled=!flag;
    }
}
