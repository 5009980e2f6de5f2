package com.BrasaLin;

import com.SoldeBex.Data.TraceTable.Huge.ITraceTable;
import com.SoldeBex.Ensemble.Ensemble;
import com.SoldeBex.Shared.ExceptionMonitor;

/** Scales the trace table's first travel times by a factor that open asks for; ready tells whether it was given. */
public class CalibrationTool {

	public boolean ready;
	protected ParameterDialog prompt = new ParameterDialog(null, "", "");
	protected double factor = 1;

	public void open() {
		prompt.setField(0, Double.toString(factor));
		prompt.show();
		ready = prompt.accepted;
		factor = prompt.getValue(0, 1, 0.001, 1000);
	}

	public void run() {
		try {
			ITraceTable traces = AppContext.getProject().traceTable();
			int col = TwoValueFit.column(traces, Ensemble.Header_TravelTime + 0);
			for (long row = 0; row < traces.rowCount(); row++) {
				traces.putFloat(row, col, (float) (factor * traces.getFloat(row, col)));
			}
			traces.saveCurrentSection();
		}
		catch (Exception e) {
			ExceptionMonitor.add(e);
		}
	}
}
