package com.BrasaLin;

/** A switch that the tab bars read as they paint: any mode but 0 stops their painting. */
public class PaintControl {
    public static int mode;
}
