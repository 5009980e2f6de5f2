package com.BrasaLin;

import com.SoldeBex.Ensemble.Ensemble;
import com.SoldeBex.Ensemble.EnsembleTrace;
import com.SoldeBex.Ensemble.Worker.EnsembleWorker_Base;

import javax.swing.JComponent;

/** The last step of the volume export: moves each trace whose static shifts were worked out by the sum of its shifts. */
public class SequenceStepThree extends EnsembleWorker_Base {

	protected Ensemble ensemble;

	public String uniqueID() { return getClass().getName(); }
	public void getParametersFromWidget() { }
	public boolean hasEditorWidget() { return false; }
	public JComponent editorWidget() { return null; }

	protected void work(Ensemble input) {
		ensemble = input;
		for (int i = 0; i < input.traceCount(); i++) {
			EnsembleTrace trace = input.trace(i);
			if (trace.ShiftsOK)
				trace.data().addShiftToFirstSampleCoord(trace.ShiftUpholeCorrection + trace.ShiftTT + trace.ShiftVel + trace.ShiftDT);
		}
	}

	public int outputCount() { return 1; }
	public boolean outputValid(int index) { return index == 0 && ensemble != null; }
	public String outputName(int index) { return ""; }
	public Ensemble output(int index) { return index == 0 ? ensemble : null; }
}
