/*
 * Callback taking a scroll bar, an orientation and a start-to-end range.
 */
package com.BrasaLin;

public interface PointCallback
{
	void accept(RangeScrollBar control, int orientation, double start, double end);
}
