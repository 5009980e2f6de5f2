package com.BrasaLin;

/** One cell of a Grid, as its CellSource makes it. */
public interface Cell {

	Bounds getBounds();
}
