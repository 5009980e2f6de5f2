package com.BrasaLin;

/** The traces of one shot or receiver ID that TraceCountAnalyzer counted, and how many of them were above its threshold. */
public class CountEntry {
    public int id;
    public int totalCount;
    public int aboveThresholdCount;
    final TraceCountAnalyzer owner;

    public CountEntry(TraceCountAnalyzer owner, int id) {
        this.owner = owner;
        this.id = id;
    }

    public void markAboveThreshold() {
        aboveThresholdCount++;
    }
}
