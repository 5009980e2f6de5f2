package com.BrasaLin;

/** What a Grid covers: its bounds, and the cell at each point, made anew or carried on from the cell before. */
public interface CellSource {

	Bounds getBounds();

	Cell createCell(Target center);

	/** The cell at the point; previous is the cell of the point before, or null. */
	Cell nextCell(Target center, Cell previous);
}
