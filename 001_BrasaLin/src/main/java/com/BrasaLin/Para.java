package com.BrasaLin;

import com.SoldeBex.Data.TraceTable.TraceTable;
import com.SoldeBex.Ensemble.Ensemble;

/**
 * The prepared input of the refraction inversions: the table of the rays (one row a trace, with the indices of its
 * columns), the layers, the shot and receiver models and the bin grid that smooths them. A ray tracer fills it.
 */
public class Para {
	public static TraceTable traces;
	public static int offsetColumn, timeColumn, velocityColumn, lineColumn, statusColumn, receiverColumn, shotColumn;
	public static int layerCount;
	public static double[] layerDepth = new double[Ensemble.MaxPassCount + 1];
	public static PointSet shots, receivers;
	public static BinGeometry binGeometry;

}
