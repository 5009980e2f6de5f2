package com.BrasaLin;

import com.SoldeBex.Ensemble.Ensemble;
import com.SoldeBex.Seismic.Segy.Segy_Exporter;

import java.io.IOException;

/** Writes shot ensembles to a SEG-Y file of that many samples a trace, through a Segy_Exporter. */
public class EnsembleWriter {

	protected Segy_Exporter exporter = new Segy_Exporter();

	public EnsembleWriter(String path, int sampleCount) {
		exporter.FileName = path;
		exporter.OutputSampleCount = sampleCount;
	}

	/** Starts the file with its text and binary headers. */
	public void writeHeader(String first, String second, int count) throws IOException {
		exporter.prepareFile();
	}

	/** Appends the ensemble's traces, their samples as they are. */
	public void writeEnsemble(Ensemble ensemble, int shot, int first, int second) throws IOException {
		exporter.appendEnsemble(ensemble, false);
	}

	/** Each write closes the file, so nothing is left open. */
	public void close() {
	}
}
