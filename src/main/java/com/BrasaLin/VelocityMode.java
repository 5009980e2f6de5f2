package com.BrasaLin;

/**
 * What VelocityGridWidget grids at the depth it is given: the velocity there, or the time down to it.
 */
public enum VelocityMode
{
	Velocity, Time
}
