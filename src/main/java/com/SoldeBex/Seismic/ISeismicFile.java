package com.SoldeBex.Seismic;

/** A seismic data file that a project or plug-in has opened. */
public interface ISeismicFile {
}
