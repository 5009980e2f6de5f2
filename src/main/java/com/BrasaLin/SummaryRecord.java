package com.BrasaLin;

import com.SoldeBex.Shared.SharedApplicationData;
import com.SoldeBex.Windows.Shared.IProgressMonitor;

/**
 * A queued job that imports the project's travel times and velocities for the inversions: it traces the rays of the
 * trace table into the program's home folder (outside the project, where its own trace table is looked for) and hands
 * them on (Para). It also carries the settings its menu items set: an import's replace, interpolate and start value,
 * and a summary view's size and display options.
 */
public class SummaryRecord extends MonitoredTask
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
		RayTracer tracer = new RayTracer();
		tracer.progressMonitor = monitor;
		tracer.traceRays(SharedApplicationData.singleton().homeDirectory(), false);
		failed = tracer.traceTable == null || Para.traces != tracer.traceTable;
		return !failed;
	}
}
