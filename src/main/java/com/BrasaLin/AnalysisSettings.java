package com.BrasaLin;

import com.SoldeBex.Data.Column_Abstract;
import com.SoldeBex.Data.DataType;
import com.SoldeBex.Data.History;
import com.SoldeBex.Data.ParameterTree;
import com.SoldeBex.Ensemble.Ensemble;
import com.SoldeBex.Ensemble.Tools_Ensemble;

import java.io.File;

/**
 * The layered model of a delay-time analysis: layer 0 from the surface down to refractor 1, and so on, each layer with
 * its velocity and thickness. Each refractor is a pass: its first arrivals come in at its velocity, late by its delay
 * time, the sum over the layers above it of thickness times sqrt(v^2 - vj^2) / (v vj), in ms.
 */
public class AnalysisSettings {
	// a flag that its users only read
	public static int mode;

	// the result of computeAt
	public double delayTime;
	public double velocity;

	protected ParameterTree m_layers = new ParameterTree();
	protected History m_history;

	protected int getLayerCount() {
		return m_layers.int_get("Layers", 0);
	}

	protected double layer(String name, int layer) {
		return Double.parseDouble(m_layers.string_get(name + layer, "0"));
	}

	/** The number of refractors. */
	public int getPassCount() {
		return Math.max(getLayerCount() - 1, 0);
	}

	public boolean hasPass(int pass) {
		return pass >= 1 && pass <= getPassCount();
	}

	/** Sets delayTime (ms) and velocity of the refractor of the pass; false, and nothing set, when there is no such pass. */
	public boolean computeAt(int pass, double x, double y) {
		if (!hasPass(pass))
			return false;
		velocity = layer("Velocity", pass);
		delayTime = 0;
		for (int j = 0; j < pass; j++) {
			double vj = layer("Velocity", j);
			delayTime += 1000 * layer("Thickness", j) * Math.sqrt(velocity * velocity - vj * vj) / (velocity * vj);
		}
		return true;
	}

	/** Sets the header of each trace to the pass of its first arrival at its offset: 0 for the direct wave through layer 0. */
	public void assignPassNumbers(Ensemble ensemble, String header) {
		Tools_Ensemble.computeAzimuthAndOffset(ensemble);
		int offsetIndex = ensemble.dictionary().getEntryIndex_ReturnInvalid(Ensemble.Table_Trace, Tools_Ensemble.Header_Offset);
		int passIndex = ensemble.dictionary().addEntry(Ensemble.Table_Trace, header, DataType.Int);
		for (int i = 0; i < ensemble.traceCount(); i++) {
			Column_Abstract headers = ensemble.trace(i).header();
			double offset = offsetIndex < 0 ? 0 : headers.getDouble(offsetIndex);
			headers.putInt(passIndex, computeBin(0, 0, offset));
		}
	}

	/** The pass of the first arrival at that offset: 0 for the direct wave through layer 0. */
	public int computeBin(double x, double y, double offset) {
		int first = 0;
		double firstTime = 1000 * offset / layer("Velocity", 0);
		for (int pass = 1; computeAt(pass, x, y); pass++) {
			if (1000 * offset / velocity + delayTime < firstTime) {
				first = pass;
				firstTime = 1000 * offset / velocity + delayTime;
			}
		}
		return first;
	}

	/** The history that a save notes. */
	public void attachHistory(History history) {
		m_history = history;
	}

	/** Reads the layers from the file; none when there is no file. */
	public void load(String path) throws Exception {
		m_layers = new ParameterTree();
		if (new File(path).isFile())
			m_layers.read(path);
	}

	public void save(String path) throws Exception {
		m_layers.save(path);
		if (m_history != null)
			m_history.addWithTime(path);
	}
}
