/*
 * Carries one series' style list, x and y bounds, and row and column counts for a SeriesLayer,
 * starting inactive and unmodified. The constructor inverts TraceState.enabled when
 * AppContext.sharedFlag is set.
 */
package com.BrasaLin;

import java.util.ArrayList;

public class SeriesData
{
protected SeriesData (SeriesLayer parentContainer)
{
	boolean traceFlag = TraceState.enabled;
	owner = parentContainer;
	items = new ArrayList<SeriesStyle> ();
	active = false;
	modified = false;

	if (AppContext.sharedFlag)
		TraceState.enabled = !traceFlag;
}

final SeriesLayer owner;
public ArrayList<SeriesStyle> items;

public double xMin;
public double xMax;
public double yMin;
public double yMax;
public boolean active;
public boolean modified;
public int columnCount;
public int rowCount;
}
