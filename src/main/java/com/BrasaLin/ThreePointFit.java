package com.BrasaLin;

import com.SoldeBex.Data.TraceTable.Huge.ITraceTable;
import com.SoldeBex.Ensemble.Ensemble;
import com.SoldeBex.Ensemble.Tools_Ensemble;
import com.SoldeBex.Shared.Pecos;
import com.SoldeBex.Windows.Shared.IProgressMonitor;

/**
 * Models the first arrivals over three flat layers and writes each trace's time (ms) into the trace table's first travel
 * time column. times holds the layers' velocities, top down; velocities[1] and velocities[2] the elevations of the
 * second and third layer's tops. The surface is at each trace's elevation (the first elevation column); the first
 * arrival is the earliest of the direct wave and the head waves along the two tops.
 */
public class ThreePointFit {

	public double[] times = new double[3];
	public double[] velocities = new double[3];

	/** The first arrival's time (ms) at that offset for a surface at that elevation. */
	public double time(double offset, double elevation) {
		double x = Math.abs(offset);
		double v1 = times[0], v2 = times[1], v3 = times[2];
		double h1 = elevation - velocities[1];
		double h2 = velocities[1] - velocities[2];
		double intercept2 = 2.0 * h1 * Math.sqrt(v2 * v2 - v1 * v1) / (v1 * v2);
		double intercept3 = 2.0 * h1 * Math.sqrt(v3 * v3 - v1 * v1) / (v1 * v3) + 2.0 * h2 * Math.sqrt(v3 * v3 - v2 * v2) / (v2 * v3);
		return 1000.0 * Math.min(x / v1, Math.min(x / v2 + intercept2, x / v3 + intercept3));
	}

	public void apply(ITraceTable traces, IProgressMonitor monitor) throws Exception {
		int offsetColumn = TwoValueFit.column(traces, Tools_Ensemble.Header_Offset);
		int elevationColumn = TwoValueFit.column(traces, Pecos.getColNameElev(0));
		int timeColumn = TwoValueFit.column(traces, Ensemble.Header_TravelTime + 0);
		for (long row = 0; row < traces.rowCount(); row++) {
			traces.putFloat(row, timeColumn, (float) time(traces.getFloat(row, offsetColumn), traces.getFloat(row, elevationColumn)));
		}
		traces.saveCurrentSection();
	}
}
