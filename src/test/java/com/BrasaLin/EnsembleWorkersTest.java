/*
 * Tests ensemble processing. A two-step sequence computes offsets from receiver coordinates and
 * normalizes samples. A band-pass filter is run on pure sines, and a scrolling view and log
 * display the steps of a sequence. None of the tests need a project or a home folder.
 */
package com.BrasaLin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.SoldeBex.Data.DataType;
import com.SoldeBex.Ensemble.Ensemble;
import com.SoldeBex.Ensemble.Tools_Ensemble;
import com.SoldeBex.Ensemble.Worker.EnsembleWorker_Sequence;

import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

class EnsembleWorkersTest {

	@Test
	void aSequenceOfTwoWorkersSetsTheOffsetsAndNormalizesTheSamples() throws Exception {
		EnsembleWorker_Sequence sequence = new EnsembleWorker_Sequence(EnsembleWorker_Sequence.SequenceType.Interactive);
		sequence.add(new AzimuthOffsetWorker());
		sequence.add(new RmsNormalizeWorker());
		Ensemble e = new Ensemble();
		// Receiver X and Y get entries and values; shot X and Y get entries only.
		int rx = e.dictionary().addEntry(Ensemble.Table_Receiver, Tools_Ensemble.Header_X, DataType.Double);
		int ry = e.dictionary().addEntry(Ensemble.Table_Receiver, Tools_Ensemble.Header_Y, DataType.Double);
		e.dictionary().addEntry(Ensemble.Table_Shot, Tools_Ensemble.Header_X, DataType.Double);
		e.dictionary().addEntry(Ensemble.Table_Shot, Tools_Ensemble.Header_Y, DataType.Double);
		for (int i = 0; i < 2; i++) {
			// Trace i has its receiver at (3(i+1), 4(i+1)), and the offset expected is 5(i+1): 5
			// for trace 0 and 10 for trace 1.
			e.addTrace().header().putDouble(rx, 3 * (i + 1));
			e.trace(i).header().putDouble(ry, 4 * (i + 1));
			// Samples of ±2(i+1) have an RMS of 2(i+1), so normalizing leaves ±1 in each trace.
			e.trace(i).data().insertArray(new float[] { 2 * (i + 1), -2 * (i + 1), 2 * (i + 1), -2 * (i + 1) }, 4);
		}
		Ensemble result = sequence.work(e);

		int offset = result.dictionary().getEntryIndex(Ensemble.Table_Trace, Tools_Ensemble.Header_Offset);
		for (int i = 0; i < 2; i++) {
			assertEquals(5 * (i + 1), result.trace(i).header().getDouble(offset), 1e-9);
			float[] samples = new float[4];
			result.trace(i).data().copyToArray(samples);
			assertEquals(1f, samples[0], 1e-6);
			assertEquals(-1f, samples[3], 1e-6);
		}
	}

	// a 25 Hz sine at 4 ms lies in the pass band of the trapezoid, a 100 Hz one beyond it
	@Test
	void theFilterPassesItsBandAndRemovesWhatLiesBeyond() {
		SignalFilter filter = new SignalFilter();
		ThresholdSource source = new ThresholdSource();
		source.setThresholds(10, 15, 35, 45);
		filter.setSource(source);
		filter.setSampleRate(4);
		filter.setWindowSize(61);
		float[] pass = new float[500];
		float[] stop = new float[500];
		for (int i = 0; i < 500; i++) {
			// i × 0.004 is the time in seconds at a 4 ms sample rate, and the stop sine is shifted
			// in phase by 0.3.
			pass[i] = (float) Math.sin(2 * Math.PI * 25 * i * 0.004);
			stop[i] = (float) Math.sin(2 * Math.PI * 100 * i * 0.004 + 0.3);
		}
		filter.filter(pass, 500);
		filter.filter(stop, 500);
		// Only samples 100 to 399 are checked, well inside the ends where a 61-sample window would
		// reach past the array.
		for (int i = 100; i < 400; i++) {
			assertEquals(Math.sin(2 * Math.PI * 25 * i * 0.004), pass[i], 0.1);
			assertEquals(0, stop[i], 0.05);
		}
	}

	// five steps in a view two rows high: the scroll bar moves the first row shown, and a click there selects and logs that step
	@Test
	void theSequenceViewScrollsToTheStepsThatDoNotFitAndLogsTheOneClicked() {
		EnsembleWorker_Sequence sequence = new EnsembleWorker_Sequence(EnsembleWorker_Sequence.SequenceType.Interactive);
		for (int i = 0; i < 5; i++)
			sequence.add(new AzimuthOffsetWorker());
		SequenceScrollWidget widget = new SequenceScrollWidget(sequence);
		SequenceLogPanel log = new SequenceLogPanel(null, sequence);
		// The view is two rows tall; painting it sets the scroll bar to a maximum of 5 steps with
		// 2 visible.
		widget.view.setSize(100, 2 * SequenceView.RowHeight);
		widget.view.paint(new BufferedImage(100, 36, BufferedImage.TYPE_INT_RGB).getGraphics());
		assertTrue(widget.scrollBar.isEnabled());
		assertEquals(5, widget.scrollBar.getMaximum());
		assertEquals(2, widget.scrollBar.getVisibleAmount());

		widget.scrollBar.setValue(3);
		assertEquals(3, widget.view.firstVisible);
		// A press at y = RowHeight + 2 hits the second shown row; with the first visible at 3 that
		// is step index 4, logged with the one-based number 5.
		widget.view.dispatchEvent(new MouseEvent(widget.view, MouseEvent.MOUSE_PRESSED, 0, 0, 5, SequenceView.RowHeight + 2, 1, false));
		assertEquals("5: " + sequence.steps().get(4).concat() + "\n", log.log.getText());
	}
}
