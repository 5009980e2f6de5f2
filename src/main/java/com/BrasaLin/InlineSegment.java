package com.BrasaLin;

/** One inline of the survey grid at a crossline, from its first to its last line, with the world points of its ends. */
public class InlineSegment {
	public int crossline;
	public int startInline;
	public int endInline;
	public double startX, startY, endX, endY;
}
