package com.BrasaLin;

public class FitPoint
{
    public FitPoint(PointSet outerInstance)
    {
        owner = outerInstance;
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
