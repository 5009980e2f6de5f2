package com.BrasaLin;

/**
 * The elevation choice of ModelWidget: a fixed elevation or a fixed depth, each with a card of its own.
 */
public enum ModelElevationMode
{
	FixedElevation, FixedDepth;

	/** The text that shows the mode in a list, and names its card. */
	public final String Description = name();
}
