package com.BrasaLin;

/**
 * The field of a layer of the layer model: its velocity or the elevation of its base.
 */
public enum ProfileField
{
	Velocity, Elevation
}
