package com.BrasaLin;

import com.SoldeBex.Data.TraceTable.TraceTable;
import com.SoldeBex.Ensemble.Ensemble;

/**
 * The prepared input of the refraction inversions: the table of the rays (one row a trace, with the indices of its
 * columns), the layers, the shot and receiver models and the bin grid that smooths them. RayTracer.traceRays fills it.
 */
public class Para {
	public static TraceTable traces;
	public static int offsetColumn, timeColumn, velocityColumn, lineColumn, statusColumn, receiverColumn, shotColumn;
	public static int layerCount;
	public static double[] layerDepth = new double[Ensemble.MaxPassCount + 1];
	public static PointSet shots, receivers;
	public static BinGeometry binGeometry;

	/** Takes the rays, models and grid of the ray tracer; the rays' pick time stands for both time and velocity columns. */
	public static void take(RayTracer tracer) {
		traces = tracer.traceTable;
		offsetColumn = tracer.distanceColumn;
		timeColumn = velocityColumn = tracer.valueColumn;
		lineColumn = tracer.binColumn;
		statusColumn = tracer.typeColumn;
		receiverColumn = tracer.receiverIndexColumn;
		shotColumn = tracer.shotIndexColumn;
		layerCount = tracer.lineCount;
		shots = tracer.shotSet;
		receivers = tracer.receiverSet;
		binGeometry = tracer.rangeFinder;
	}
}
