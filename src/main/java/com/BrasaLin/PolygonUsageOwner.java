package com.BrasaLin;

/** The owner of a PolygonUsageCombo. */
public class PolygonUsageOwner {
}
