package com.BrasaLin;

/** The owner of the value segments (ValueSegment) of a set. */
public class SegmentSet {
}
