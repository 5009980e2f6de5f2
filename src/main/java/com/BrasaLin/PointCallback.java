package com.BrasaLin;

public interface PointCallback
{
	void accept(RangeScrollBar control, int sampleIndex, double x, double y);
}
