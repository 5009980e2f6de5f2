package com.BrasaLin;

import com.SoldeBex.Windows.Shared.IProgressMonitor;

/**
 * A queued job that carries the settings its menu items set: an import's replace, interpolate and start value, and a
 * summary view's size and display options. What the program does with them is not in its files, so running it
 * changes nothing.
 */
public class SummaryRecord extends ExportTask2
{
	public boolean replace;
	public boolean interpolate;
	public double startValue;
	public boolean visible;
	public boolean stacked;
	public double width;
	public double height;
	public boolean showGrid;
	public boolean showLegend;
	public boolean showLabels;
	public boolean logScale;

	@Override
	public boolean execute(IProgressMonitor monitor)
	{
		return true;
	}
}
