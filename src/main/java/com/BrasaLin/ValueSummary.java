/*
 * Accumulates a count and five float sums, and addStats merges one summary into another field by
 * field. The static helpers pack a row and a column into one long and unpack them again.
 */
package com.BrasaLin;

import java.io.Serializable;

public class ValueSummary implements Serializable {
    public int count;
    public float sumLow;
    public float sumHigh;
    public float sumMid;
    public float sumWide;
    public float sumTotal;

    public ValueSummary()
    {
        count = 0;
        sumLow = 0;
        sumHigh = 0;
        sumMid = 0;
        sumWide = 0;
        sumTotal = 0;
    }

    public static long packKey(int row, int column)
    {
        // Example: row 3 and column 42 give 300000042. Unpacking only gives back the same pair
        // when the column is between 0 and 99999999.
        return (row * 100000000L) + column;
    }

    public static int unpackRow(long key)
    {
        return (int)(key / 100000000L);
    }

    public static int unpackColumn(long key)
    {
        return (int)(key % 100000000L);
    }

    public void addStats(ValueSummary stats)
    {
        count += stats.count;
        sumLow += stats.sumLow;
        sumHigh += stats.sumHigh;
        sumMid += stats.sumMid;
        sumWide += stats.sumWide;
        sumTotal += stats.sumTotal;
    }

}
