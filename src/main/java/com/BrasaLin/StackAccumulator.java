package com.BrasaLin;

/** The stack of one bin of a SegyVolumeExporter: the sums of its traces' samples and their count. */
public class StackAccumulator {

	final SegyVolumeExporter owner;
	public float[] sums;
	public int count;

	public StackAccumulator(SegyVolumeExporter owner, int sampleCount) {
		this.owner = owner;
		this.sums = new float[sampleCount];
	}
}
