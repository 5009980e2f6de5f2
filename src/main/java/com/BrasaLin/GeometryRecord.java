/*
 * Plain mutable holder of count, range, step and origin fields and a GridCell list, with no
 * behaviour.
 */
package com.BrasaLin;

import java.util.ArrayList;

public class GeometryRecord {

    public int dataType;

    public int traceCount;

    public int sampleCount;

    public double minValue;

    public double maxValue;

    public double step;

    public double origin;

    /**
     * Starts as an empty list, not null.
     */
    public ArrayList<GridCell> items = new ArrayList<>();
}
