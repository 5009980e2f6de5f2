/*
 * Holds a chart's pixel limits and per-axis scale and offset for its host; only the constructor
 * sets anything here.
 */
package com.BrasaLin;

public class PlotBounds {

    protected int minX;

    protected int minY;

    protected int maxX;

    protected int maxY;

    protected double scaleX;

    protected double scaleY;

    protected double offsetX;

    protected double offsetY;

    final ChartView host;

    public PlotBounds(ChartView host) {
        this.host = host;
    }
}
