package com.BrasaLin;

/**
 * The project's layered velocity model as the modelling samples it: evaluate sets velocity to the model's at a point
 * (its z an elevation), and the samples are the depths of the layers' bases below the surface, the deepest of the
 * shots and receivers for each.
 */
public class Holder extends VelocityModel {

	public double velocity;

	public float[] getSamples() {
		float[] samples = new float[layers - 1];
		for (double[] point : points) {
			for (int k = 1; k < layers; k++) {
				samples[k - 1] = (float) Math.max(samples[k - 1], point[2] - point[2 + 2 * k]);
			}
		}
		return samples;
	}

	/** The two flags ask for the model's top and bottom layers beyond its surface and its deepest base, as it always answers. */
	public void evaluate(double x, double y, double z, boolean clampTop, boolean clampBottom) {
		double[] point = nearest(x, y);
		velocity = point == null ? 0 : getVelocity(x, y, (float) (point[2] - z));
	}
}
