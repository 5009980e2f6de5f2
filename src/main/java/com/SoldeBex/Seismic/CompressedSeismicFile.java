package com.SoldeBex.Seismic;

/** A seismic data file kept in the project's own compressed trace format. */
public class CompressedSeismicFile implements ISeismicFile {
}
