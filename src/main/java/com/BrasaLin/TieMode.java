package com.BrasaLin;

/**
 * How VelocityProfile ties its output column: not at all, to a zero mean, or to the mean of another column.
 */
public enum TieMode
{
	None, ZeroMean, TieToAnother
}
