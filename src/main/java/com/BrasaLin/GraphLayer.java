package com.BrasaLin;

import com.SoldeBex.Shared.Range_Double;

/**
 * One layer of a chart view: it widens the view's world range to hold what it shows and draws itself, in the passes it
 * asks for, through the view's world-to-pixel mapping. The int argument is the index of the view that asks.
 */
public interface GraphLayer {

	/** Whether the view fits its range to this layer alone. */
	boolean hasRange(int graphViewIndex);

	/** The last paint pass that the layer draws in; the view paints passes 0 to the highest of its layers'. */
	int getPassCount(int graphViewIndex);

	void draw(DataEventData data, int graphViewIndex);

	/** Widens the horizontal and vertical world ranges to hold what the layer shows. */
	void expandBounds(Range_Double horizontalRange, Range_Double verticalRange, int graphViewIndex);

	/** Widens the range of the values that the layer shows. */
	void expandBoundsAxis(Range_Double dataRange, int graphViewIndex);
}
