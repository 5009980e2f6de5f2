package com.BrasaLin;

/**
 * A layered earth for refraction times: the velocities of the layers from the top (the refractor of layer n is
 * velocities[n]) and the thicknesses of the layers above each refractor.
 */
public class Curve {

	public int layerCount;
	public double[] velocities = new double[3];
	public double[] thicknesses = new double[2];

	/**
	 * The intercept time in milliseconds of the refractor of that layer (1 to layerCount): twice the time through each
	 * layer above it along the critical path.
	 */
	public double interceptTime(int layer) {
		double time = 0;
		double refractor = velocities[layer];
		for (int above = 0; above < layer; above++) {
			double v = velocities[above];
			time += 2 * thicknesses[above] * Math.sqrt(refractor * refractor - v * v) / (refractor * v);
		}
		return 1000 * time;
	}
}
