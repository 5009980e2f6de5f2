package com.BrasaLin;

/** A model volume: set up with a sampling axis (first value, step, count), it gives the model's samples along that axis at a location. */
public interface ComputeState {

	boolean bypass = false;

	void setSampling(float first, float step, int count);

	float[] samplesAt(double x, double y);
}
