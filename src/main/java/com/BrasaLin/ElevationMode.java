package com.BrasaLin;

/**
 * How VelocityProfile sets the elevation it integrates from: a fixed elevation, a fixed depth below the surface,
 * the base of a layer, or the surface held between an upper and a lower value.
 */
public enum ElevationMode
{
	FixedElevation, FixedDepth, LayerSurface, Surface;

	/** The text that shows the mode in a list. */
	public final String Description = name();
}
