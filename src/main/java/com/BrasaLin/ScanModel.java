package com.BrasaLin;

import java.util.ArrayList;

/**
 * The model that ModelWidget edits: the top and bottom lists it shows, the values of a curve, and the elevation
 * choice with its depth, height, offset and width.
 */
public class ScanModel
{
	public ArrayList<String> topList = new ArrayList<>();
	public ArrayList<String> bottomList = new ArrayList<>();
	public double[] curveData = new double[0];
	public ModelElevationMode elevationMode = ModelElevationMode.FixedElevation;
	public double depth;
	public double height;
	public double offset;
	public double width;
}
