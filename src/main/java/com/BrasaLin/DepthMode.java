package com.BrasaLin;

/**
 * How VelocityProfile sets the datum it ends at: a fixed elevation, or a fixed depth below the surface.
 */
public enum DepthMode
{
	FixedElevation, FixedDepth;

	/** The text that shows the mode in a list. */
	public final String Description = name();
}
