package com.BrasaLin;

/**
 * The kind of project a name is chosen for: it picks the folder the project goes in.
 */
public enum ProjectKind
{
	Statics, AVO, Velocity, Geometry, Residual
}
