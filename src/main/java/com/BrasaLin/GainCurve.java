package com.BrasaLin;

/**
 * The amplitude of one trace against distance: its samples, with the time of the phase, give the value at a distance r
 * as the sample at time phase + r; offsetUBound is the farthest distance that still lies within the samples.
 */
public class GainCurve {

	public float offsetUBound;

	protected float[] samples = new float[0];
	protected float firstSampleTime;
	protected float sampleInterval = 1;
	protected double phaseTime;

	public void setSamples(float[] samples, float firstSampleTime, float sampleInterval) {
		this.samples = samples;
		this.firstSampleTime = firstSampleTime;
		this.sampleInterval = sampleInterval;
		updateBound();
	}

	public void setPhaseTime(double phaseTime) {
		this.phaseTime = phaseTime;
		updateBound();
	}

	protected void updateBound() {
		offsetUBound = (float) (firstSampleTime + (samples.length - 1) * sampleInterval - phaseTime);
	}

	/** The sample at time phase + r, linearly interpolated; 0 outside the samples. */
	public float valueAt(float r) {
		double position = (phaseTime + r - firstSampleTime) / sampleInterval;
		int index = (int) Math.floor(position);
		if (index < 0 || index + 1 >= samples.length)
			return 0;
		float weight = (float) (position - index);
		return samples[index] * (1 - weight) + samples[index + 1] * weight;
	}
}
