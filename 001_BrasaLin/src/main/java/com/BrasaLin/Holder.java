package com.BrasaLin;

/**
 * A layered velocity model under a surface: the depths of the layers' bases below the surface (its samples, growing)
 * and the velocity of each layer, the last one reaching down without end. evaluate sets velocity to the value at a point.
 */
public class Holder {

	public double velocity;
	protected float[] samples;
	protected float[] velocities;
	protected double surface;

	public Holder(double surface, float[] samples, float[] velocities) {
		this.surface = surface;
		this.samples = samples;
		this.velocities = velocities;
	}

	public float[] getSamples() {
		return samples;
	}

	/** Sets velocity to the model's at the point's elevation z; above the surface it is the top layer's (the model is the same at every x and y). */
	public void evaluate(double x, double y, double z, boolean clampTop, boolean clampBottom) {
		double depth = surface - z;
		int layer = 0;
		while (layer < samples.length && depth > samples[layer]) {
			layer++;
		}
		velocity = velocities[layer];
	}
}
