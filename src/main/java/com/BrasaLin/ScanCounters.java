/*
 * Keeps four counts for the owning grid scanner.
 */
package com.BrasaLin;

public class ScanCounters
{
    public int rowCount;
    public int colCount;
    public int depthCount;
    public int sampleCount;

    final GridScanner owner;
        
    public ScanCounters(GridScanner owner)
    {
        this.owner = owner;
        // Every count starts at 1 rather than 0, so a dimension nobody sets still counts as a
        // single entry.
        rowCount = 1;
        colCount = 1;
        depthCount = 1;
        sampleCount = 1;
    }
}
