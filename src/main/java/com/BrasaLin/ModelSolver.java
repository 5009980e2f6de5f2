package com.BrasaLin;

/** The wave simulator whose steps are of second order (0) or fourth order (1) in space, chosen at each advance. */
public class ModelSolver extends WaveSimulator {

	/** Advances the wavefield by that many milliseconds in steps of the chosen order. */
	public void stepFieldHighOrder(Grid3D grid, double mseconds, int order) {
		int stepCount = (int) (0.001 * mseconds / timeStep);
		for (int step = 0; step < stepCount; step++) {
			if (order == 0) {
				stepSecondOrder(grid);
			}
			else {
				stepFourthOrder(grid);
			}
			elapsedTime += timeStep;
		}
	}
}
