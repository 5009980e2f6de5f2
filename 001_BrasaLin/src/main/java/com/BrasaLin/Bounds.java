package com.BrasaLin;

public class Bounds {
    public int rows;
    public int cols;
    public double min;
    public double max;

    public Bounds() {
    }
}
