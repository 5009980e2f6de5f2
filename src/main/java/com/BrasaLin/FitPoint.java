/*
 * Plain holder for summary statistics and a row and column position, tied to the PointSet given at
 * construction.
 */
package com.BrasaLin;

public class FitPoint
{
    public FitPoint(PointSet owner)
    {
        this.owner = owner;
    }

    public double minValue;
    public double maxValue;
    public double average;
    public double deviation;
    public double total;
    public int rowIndex;
    public int columnIndex;
    final PointSet owner;
}
