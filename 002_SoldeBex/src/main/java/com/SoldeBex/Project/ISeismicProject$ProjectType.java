package com.SoldeBex.Project;

/** The kind of a seismic project: its traces are binned on a 2D line or a 3D grid. */
public enum ISeismicProject$ProjectType {
	Bin2D, Bin3D
}
