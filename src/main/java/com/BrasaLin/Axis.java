package com.BrasaLin;

import com.SoldeBex.Shared.Range_Double;

/** The world range that a chart view shows: left and right are the horizontal bounds, bottom and top the vertical. */
public class Axis {
	public BoundsRect bounds = new BoundsRect(this);

	/** Sets the bounds to the ranges, widened by a twentieth on each side; an empty range gives the bounds 0 to 1. */
	public void fit(Range_Double horizontalRange, Range_Double verticalRange) throws Exception {
		double[] h = widen(horizontalRange);
		double[] v = widen(verticalRange);
		bounds.left = h[0];
		bounds.right = h[1];
		bounds.bottom = v[0];
		bounds.top = v[1];
	}

	protected static double[] widen(Range_Double range) throws Exception {
		if (!range.rangeValid()) {
			return new double[] {0, 1};
		}
		double margin = Math.max(range.rangeMax() - range.rangeMin(), 1) / 20;
		return new double[] {range.rangeMin() - margin, range.rangeMax() + margin};
	}
}
