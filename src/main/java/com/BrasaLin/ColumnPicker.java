package com.BrasaLin;

import com.SoldeBex.Data.DataType;
import com.SoldeBex.Data.TraceTable.Huge.ITraceTable;
import com.SoldeBex.Ensemble.Ensemble;
import com.SoldeBex.Shared.ExceptionMonitor;

import javax.swing.JOptionPane;

/** Adds a pick column, of the name the user gives, to the trace table; added tells whether the last open added one. */
public class ColumnPicker {

	public boolean added;

	public void open() {
		added = false;
		try {
			String name = JOptionPane.showInputDialog(null, Ensemble.Header_TravelTime);
			ITraceTable traces = AppContext.getProject().traceTable();
			if (name == null || name.isBlank() || traces.column_exists(name)) {
				return;
			}
			// the trace table takes a column through an ensemble's header of that name
			Ensemble ensemble = new Ensemble();
			ensemble.dictionary().addEntry(Ensemble.Table_Trace, name, DataType.Float);
			traces.mergeHeaderValue(ensemble, name);
			added = true;
		}
		catch (Exception e) {
			ExceptionMonitor.add(e);
		}
	}
}
