package com.BrasaLin;

/***
 * The ValueSegment holds the start and end values of a segment belonging to its owner
 *
 */
public class ValueSegment
	{
	// === public fields ===
	public double				startValue;
	public double				endValue;

	final SegmentSet				owner;

	// === constructor ===
	public ValueSegment(SegmentSet owner)
		{
		this.owner	= owner;
		startValue	= endValue = 0.0;
		}	
	}
