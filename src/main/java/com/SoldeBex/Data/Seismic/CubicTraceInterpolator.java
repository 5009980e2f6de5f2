package com.SoldeBex.Data.Seismic;

import com.SoldeBex.Ensemble.EnsembleTrace;

/** Interpolates the samples of a trace at any time by cubic convolution (Catmull-Rom); outside the trace it gives 0. */
public class CubicTraceInterpolator {

	protected float[] m_samples = new float[0];
	protected float m_firstTime = 0;
	protected float m_interval = 1;

	/** Takes the samples of the trace, its first sample time with its shifts, and its sample interval. */
	public void prepareInput(EnsembleTrace trace) {
		m_samples = new float[trace.data().length()];
		trace.data().copyToArray(m_samples);
		m_firstTime = trace.data().getFirstSampleCoord_WithShifts();
		m_interval = trace.data().getSampleInterval();
	}

	/** The trace's value at the time. */
	public float interpolate(float time) {
		double position = (time - m_firstTime) / m_interval;
		int i = (int) Math.floor(position);
		if (m_samples.length == 0 || position < 0 || position > m_samples.length - 1) {
			return 0;
		}
		double t = position - i;
		double p0 = sample(i - 1), p1 = sample(i), p2 = sample(i + 1), p3 = sample(i + 2);
		return (float) (p1 + 0.5 * t * (p2 - p0 + t * (2 * p0 - 5 * p1 + 4 * p2 - p3 + t * (3 * (p1 - p2) + p3 - p0))));
	}

	/** Fills out with the trace's values from firstTime on, a sample every interval. */
	public void interpolate(float[] out, float firstTime, float interval) {
		for (int i = 0; i < out.length; i++) {
			out[i] = interpolate(firstTime + i * interval);
		}
	}

	// a sample, the end samples standing in for those beyond them
	protected double sample(int i) {
		return m_samples[Math.max(0, Math.min(m_samples.length - 1, i))];
	}
}
