package com.BrasaLin;

import com.SoldeBex.Data.Table_Abstract;
import com.SoldeBex.Ensemble.Ensemble;
import com.SoldeBex.Ensemble.EnsembleHeaderDictionary;
import com.SoldeBex.Ensemble.EnsembleTrace;
import com.SoldeBex.Ensemble.Tools_Ensemble;
import com.SoldeBex.Shared.ExceptionMonitor;
import com.SoldeBex.Shared.SharedApplicationData;

/**
 * Shows a gather of the trace table in a HelpWindow: a shot gather, or with alt a receiver gather. The gather is asked
 * for by its ID (FFID), by its ID and a point number (the one trace of the other station's ID), or by coordinates (the
 * station of the shot or receiver table nearest to them).
 */
public class SimulationLauncher {

	protected final boolean alt;
	protected final HeaderType type;

	public SimulationLauncher(boolean alt, HeaderType type) {
		this.alt = alt;
		this.type = type;
	}

	public void launch() {
		try {
			ParameterDialog prompt = type == HeaderType.FFID ? new ParameterDialog(null, "", "") : new ParameterDialog(null, "", "", "");
			prompt.show();
			if (!prompt.accepted) {
				return;
			}
			HelpWindow window = new HelpWindow();
			window.show(gather(prompt.getValue(0, 0, -1e9, 1e9), type == HeaderType.FFID ? 0 : prompt.getValue(1, 0, -1e9, 1e9)));
			SharedApplicationData.singleton().getComponentManager().showComponent(window, "", "");
		}
		catch (Exception e) {
			ExceptionMonitor.add(e);
		}
	}

	/** The gather the two values of the prompt name (the second is unused for FFID). */
	public Ensemble gather(double first, double second) throws Exception {
		String gatherColumn = alt ? Ensemble.Table_Receiver : Ensemble.Table_Shot;
		int id = (int) Math.round(first);
		if (type == HeaderType.Coords) {
			AppContext app = AppContext.getInstance();
			id = nearest(alt ? app.receiverTable() : app.shotTable(), first, second);
		}
		Ensemble ensemble = new Ensemble();
		AppContext.getProject().populateEnsemble(ensemble, gatherColumn, id, id);
		if (type != HeaderType.FFIDPointNumber) {
			return ensemble;
		}
		// the gather's traces at that point: those whose other station has that ID
		Ensemble traces = new Ensemble();
		for (int col = 0; col < ensemble.dictionary().size(); col++) {
			EnsembleHeaderDictionary.Entry entry = ensemble.dictionary().getEntry(col);
			traces.dictionary().addEntry(entry.Table, entry.Column, entry.PreferredType);
		}
		int point = ensemble.dictionary().getEntryIndex(Ensemble.Table_Trace, alt ? Ensemble.Table_Shot : Ensemble.Table_Receiver);
		for (int i = 0; i < ensemble.traceCount(); i++) {
			if (ensemble.trace(i).header().getInt(point) == (int) Math.round(second)) {
				EnsembleTrace trace = traces.addTrace();
				trace.TraceTableIndex = ensemble.trace(i).TraceTableIndex;
				for (int col = 0; col < ensemble.dictionary().size(); col++) {
					int index = ensemble.dictionary().getEntry(col).Index;
					trace.header().putDouble(traces.dictionary().getEntry(col).Index, ensemble.trace(i).header().getDouble(index));
				}
			}
		}
		return traces;
	}

	/** The ID (first column) of the table's station nearest to x and y. */
	static int nearest(Table_Abstract stations, double x, double y) {
		int xCol = stations.column_indexOfColumn(Tools_Ensemble.Header_X);
		int yCol = stations.column_indexOfColumn(Tools_Ensemble.Header_Y);
		int best = -1;
		double bestDistance = Double.MAX_VALUE;
		for (int row = 0; row < stations.row_count(); row++) {
			double distance = Math.hypot(stations.getDouble(row, xCol) - x, stations.getDouble(row, yCol) - y);
			if (distance < bestDistance) {
				bestDistance = distance;
				best = stations.getInt(row, 0);
			}
		}
		return best;
	}
}
