package com.BrasaLin;

/** The owner of the counters (ScanCounters) of a grid scan. */
public class GridScanner {
}
