/*
 * Sequence step that adds integer Inline and Crossline columns to the trace headers and fills them
 * with the grid cell of each trace's shot–receiver midpoint, then passes the same ensemble on as
 * its single output.
 */
package com.BrasaLin;

import com.SoldeBex.Data.Column_Abstract;
import com.SoldeBex.Data.DataType;
import com.SoldeBex.Ensemble.Ensemble;
import com.SoldeBex.Ensemble.EnsembleHeaderDictionary;
import com.SoldeBex.Ensemble.Tools_Ensemble;
import com.SoldeBex.Ensemble.Worker.EnsembleWorker_Base;
import com.SoldeBex.Math.Grid3D_Conversion;
import com.SoldeBex.Shared.ExceptionMonitor;

import javax.swing.JComponent;

/** The first step of the volume export: bins each trace at the midpoint of its shot and receiver on the project's survey grid. */
public class SequenceStepOne extends EnsembleWorker_Base {

	public static final String Header_Inline = "Inline";
	public static final String Header_Crossline = "Crossline";

	protected Ensemble ensemble;

	public String uniqueID() { return getClass().getName(); }
	public void getParametersFromWidget() { }
	public boolean hasEditorWidget() { return false; }
	public JComponent editorWidget() { return null; }

	protected void work(Ensemble input) throws Exception {
		try {
			// Stored before any work, so output(0) returns this ensemble even when the steps below
			// fail.
			ensemble = input;
			Grid3D_Conversion grid = AppContext.getInstance().getGridConversion();
			EnsembleHeaderDictionary d = input.dictionary();
			int sx = d.getEntryIndex(Ensemble.Table_Shot, Tools_Ensemble.Header_X);
			int sy = d.getEntryIndex(Ensemble.Table_Shot, Tools_Ensemble.Header_Y);
			int rx = d.getEntryIndex(Ensemble.Table_Receiver, Tools_Ensemble.Header_X);
			int ry = d.getEntryIndex(Ensemble.Table_Receiver, Tools_Ensemble.Header_Y);
			// The columns are added to the dictionary before the loop, and the returned indexes
			// are the slots that putInt writes below.
			int inline = d.addEntry(Ensemble.Table_Trace, Header_Inline, DataType.Int);
			int crossline = d.addEntry(Ensemble.Table_Trace, Header_Crossline, DataType.Int);
			for (int i = 0; i < input.traceCount(); i++) {
				Column_Abstract h = input.trace(i).header();
				// Midpoint example: a shot at (100, 200) and a receiver at (300, 400) give the
				// world point (200, 300); the grid then holds that point's Inline and Crossline,
				// which the next two lines read.
				grid.setWorldLocation((h.getDouble(sx) + h.getDouble(rx)) / 2, (h.getDouble(sy) + h.getDouble(ry)) / 2);
				h.putInt(inline, grid.Inline);
				h.putInt(crossline, grid.Crossline);
			}
		} catch (Exception e) {
			ExceptionMonitor.add(e);
			// A failure is reported through the worker's Success flag and Reason message instead
			// of being thrown on.
			Success = false;
			Reason = e.getMessage();
		}
	}

	public int outputCount() { return 1; }
	public boolean outputValid(int index) { return index == 0 && ensemble != null; }
	public String outputName(int index) { return ""; }
	public Ensemble output(int index) { return index == 0 ? ensemble : null; }
}
