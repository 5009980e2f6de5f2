package com.BrasaLin;

import com.SoldeBex.Data.TraceTable.Huge.ITraceTable;
import com.SoldeBex.Ensemble.Ensemble;
import com.SoldeBex.Ensemble.Tools_Ensemble;
import com.SoldeBex.Windows.Shared.IProgressMonitor;

/**
 * Models the first arrivals in ground whose velocity grows linearly with depth, v(z) = intercept + slope * z, and writes
 * each trace's time (ms) at its offset into the trace table's first travel time column.
 */
public class TwoValueFit {

	public double slope;
	public double intercept;

	/** The first arrival's time (ms) at that offset: 2/k asinh(k x / 2 v0), or x / v0 without a gradient. */
	public double time(double offset) {
		double x = Math.abs(offset);
		if (slope == 0) {
			return 1000.0 * x / intercept;
		}
		double u = slope * x / (2.0 * intercept);
		return 1000.0 * 2.0 / slope * Math.log(u + Math.sqrt(u * u + 1.0));
	}

	public void apply(ITraceTable traces, IProgressMonitor monitor) throws Exception {
		int offsetColumn = column(traces, Tools_Ensemble.Header_Offset);
		int timeColumn = column(traces, Ensemble.Header_TravelTime + 0);
		for (long row = 0; row < traces.rowCount(); row++) {
			traces.putFloat(row, timeColumn, (float) time(traces.getFloat(row, offsetColumn)));
		}
		traces.saveCurrentSection();
	}

	/** The index of the trace table's column of that name; a missing column is an error. */
	static int column(ITraceTable traces, String name) throws Exception {
		if (!traces.column_exists(name)) {
			throw new Exception(name);
		}
		return traces.column_indexOfColumn(name);
	}
}
