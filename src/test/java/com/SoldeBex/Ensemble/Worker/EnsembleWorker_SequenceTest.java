/*
 * Checks EnsembleWorker_Sequence. An interactive sequence refuses steps not allowed in interactive
 * flows and runs the rest in order, each step taking the previous step's output. A step that fails
 * stops the run, and its Reason becomes the exception message. The tests also check that the
 * azimuth-offset worker updates its input ensemble and that selecting a step notifies the
 * listeners registered at that time. Step is a minimal worker whose log and output make the order
 * and the hand-over visible.
 */
package com.SoldeBex.Ensemble.Worker;

import static org.junit.jupiter.api.Assertions.*;

import com.BrasaLin.AzimuthOffsetWorker;
import com.SoldeBex.Data.DataType;
import com.SoldeBex.Ensemble.Ensemble;
import com.SoldeBex.Ensemble.Tools_Ensemble;
import com.SoldeBex.Shared.GenericObjectListener;

import java.util.ArrayList;

import javax.swing.JComponent;

import org.junit.jupiter.api.Test;

class EnsembleWorker_SequenceTest {

	// appends its name to the ensemble's trace count of steps and hands on a new ensemble with one more trace
	static class Step extends EnsembleWorker_Base {
		final ArrayList<String> log;
		final String name;
		Ensemble out;

		Step(ArrayList<String> log, String name, boolean interactive) {
			this.log = log;
			this.name = name;
			// This flag decides whether an Interactive sequence accepts the step.
			InteractiveFlowsOkay = interactive;
		}

		public String uniqueID() { return name; }
		public void getParametersFromWidget() { }
		public boolean hasEditorWidget() { return false; }
		public JComponent editorWidget() { return null; }
		public int outputCount() { return 1; }
		/**
		 * An output exists only after a run that did not fail.
		 */
		public boolean outputValid(int index) { return out != null; }
		public String outputName(int index) { return name; }
		public Ensemble output(int index) { return out; }

		protected void work(Ensemble e) {
			log.add(name + e.traceCount());
			if (name.equals("fail")) {
				// Success and Reason carry the failure to the sequence, and out stays unset.
				Success = false;
				Reason = "stopped";
				return;
			}
			out = new Ensemble();
			// The loop runs traceCount + 1 times, so the output has one trace more than the input.
			for (int i = 0; i <= e.traceCount(); i++) {
				out.addTrace();
			}
		}
	}

	@Test
	void stepsRunInOrderOnEachOthersOutput() throws Exception {
		ArrayList<String> log = new ArrayList<>();
		EnsembleWorker_Sequence sequence = new EnsembleWorker_Sequence(EnsembleWorker_Sequence.SequenceType.Interactive);
		sequence.add(new Step(log, "a", true));
		sequence.add(new Step(log, "b", true));
		// The step is refused, and the log shows it never runs.
		assertFalse(sequence.add(new Step(log, "batch", false)));
		sequence.add(new Step(log, "c", true));
		Ensemble result = sequence.work(new Ensemble());
		// From 0 traces, each step sees one more trace than the step before it, and c hands on 3.
		assertEquals(java.util.List.of("a0", "b1", "c2"), log);
		assertEquals(3, result.traceCount());
	}

	@Test
	void aFailingStepStopsTheRunWithItsReason() {
		ArrayList<String> log = new ArrayList<>();
		EnsembleWorker_Sequence sequence = new EnsembleWorker_Sequence(EnsembleWorker_Sequence.SequenceType.Interactive);
		sequence.add(new Step(log, "fail", true));
		sequence.add(new Step(log, "after", true));
		Exception ex = assertThrows(Exception.class, () -> sequence.work(new Ensemble()));
		// The exception message is the failing step's Reason, and the step after it never runs.
		assertEquals("stopped", ex.getMessage());
		assertEquals(java.util.List.of("fail0"), log);
	}

	@Test
	void theAzimuthOffsetWorkerRunsInASequence() throws Exception {
		EnsembleWorker_Sequence sequence = new EnsembleWorker_Sequence(EnsembleWorker_Sequence.SequenceType.Interactive);
		AzimuthOffsetWorker worker = new AzimuthOffsetWorker();
		assertTrue(sequence.add(worker));
		Ensemble e = new Ensemble();
		int x = e.dictionary().addEntry(Ensemble.Table_Receiver, Tools_Ensemble.Header_X, DataType.Double);
		e.dictionary().addEntry(Ensemble.Table_Receiver, Tools_Ensemble.Header_Y, DataType.Double);
		e.dictionary().addEntry(Ensemble.Table_Shot, Tools_Ensemble.Header_X, DataType.Double);
		e.dictionary().addEntry(Ensemble.Table_Shot, Tools_Ensemble.Header_Y, DataType.Double);
		e.addTrace().header().putDouble(x, 30);
		// The same ensemble comes back, so this worker changes its input instead of producing a
		// new ensemble.
		assertSame(e, sequence.work(e));
		// The receiver at x = 30 and the shot at 0 give an offset of 30.
		assertEquals(30, e.trace(0).header().getDouble(e.dictionary().getEntryIndex(Ensemble.Table_Trace, Tools_Ensemble.Header_Offset)), 1e-9);

		// An ensemble without coordinate entries fails, and the worker records Success false.
		assertThrows(Exception.class, () -> sequence.work(new Ensemble()));
		assertFalse(worker.Success);
	}

	@Test
	void selectingAStepTellsTheListeners() {
		EnsembleWorker_Sequence sequence = new EnsembleWorker_Sequence(EnsembleWorker_Sequence.SequenceType.Interactive);
		ArrayList<Object> heard = new ArrayList<>();
		GenericObjectListener.Listener listener = (source, data) -> heard.add(data);
		sequence.addListener(listener);
		sequence.setSelectedIndex(2);
		sequence.removeAllListeners();
		sequence.setSelectedIndex(0);
		// The listener receives the selected index, and after removeAllListeners the second
		// selection is not reported.
		assertEquals(java.util.List.of(2), heard);
	}
}
