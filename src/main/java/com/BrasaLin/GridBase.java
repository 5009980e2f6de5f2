package com.BrasaLin;

/** A regular grid of countX by countY cells of spacingX by spacingY from an origin, the first cell's corner. */
public class GridBase {

	public double originX;
	public double originY;
	public double spacingX;
	public double spacingY;
	public int countX;
	public int countY;

	/** The cell of the last locate, held within the grid. */
	public int cellX;
	public int cellY;

	public void locate(double x, double y) {
		cellX = Math.max(0, Math.min(countX - 1, (int) Math.floor((x - originX) / spacingX)));
		cellY = Math.max(0, Math.min(countY - 1, (int) Math.floor((y - originY) / spacingY)));
	}

	/** The first cell within the radius of the cell, held within the grid; the ends likewise. */
	public int rangeStartX(int cell, int radius) {
		return Math.max(0, cell - radius);
	}

	public int rangeEndX(int cell, int radius) {
		return Math.min(countX - 1, cell + radius);
	}

	public int rangeStartY(int cell, int radius) {
		return Math.max(0, cell - radius);
	}

	public int rangeEndY(int cell, int radius) {
		return Math.min(countY - 1, cell + radius);
	}
}
