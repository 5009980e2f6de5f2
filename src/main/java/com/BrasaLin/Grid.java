package com.BrasaLin;

import java.awt.Point;
import java.util.Iterator;

/**
 * A 2D grid of cells covering the bounds of a cell source.
 *
 */
public class Grid
{
	public Grid(CellSource source, int columns, int rows)
	{
		this(source, columns, rows, source.getBounds());
	}
	
	public Grid(CellSource source, int columns, int rows, Bounds bb)
	{
		init(source, columns, rows, bb);
	}
	
	/**
	 * Gets the cell that contains the specified target.
	 * 
	 * @param target A target.
	 * @return The cell containing the specified target.
	 */
	public Cell cellAt(Target target)
	{
		int c = Math.min(cells.length - 1, (int)((target.getX() - bounds.getMinX()) / cellWidth));
		int r = Math.min(cells[0].length - 1, (int)((target.getY() - bounds.getMinY()) / cellHeight));
		return cells[c][r];
	}
	
	/**
	 * Recomputes the cells covering the combined bounds of the given cells.
	 * If those bounds lie outside the grid, the grid is rebuilt instead.
	 * 
	 * @param iterator An iterator that returns each cell in use.
	 */
	public void fill(Iterator<Cell> iterator)
	{
		Bounds bb = new Bounds();
		while (iterator.hasNext())
		{
			Cell cell = iterator.next();
			bb = bb.union(cell.getBounds());
		}
		
		if (!bb.isEmpty())
		{
			// resize the grid if necessary; rebuilding recomputes every cell
			if (!bounds.contains(bb))
			{
				init(source, (int)(bounds.getWidth() / cellWidth), (int)(bounds.getHeight() / cellHeight), bounds.union(bb));
				return;
			}
			
			Point p0 = toPoint(bb.getMin());
			Point p1 = toPoint(bb.getMax());
			
			Cell cell = startCell(p0);
			fillRange(p0.x, p0.y, p1.x, p1.y, cell);
		}
	}
	
	private void fillRange(int c0, int r0, int c1, int r1, Cell cell)
	{
		for (int c = c0; c <= c1; ++c)
		{
			cell = source.nextCell(center(c, r0), cell);
			cells[c][r0] = cell;
			
			Cell next = cell;
			for (int r = r0 + 1; r <= r1; ++r)
			{
				cells[c][r] = source.nextCell(center(c, r), next);
				next = cells[c][r];
			}
		}
	}
	
	private Cell startCell(Point p)
	{
		if (p.x == 0 && p.y == 0)
		{
			return source.nextCell(center(p.x, p.y), null);
		}
		return cells[Math.min(0, p.x)][Math.min(0, p.y)];
	}
	
	private Point toPoint(Target target)
	{
		int c = Math.min(cells.length - 1, (int)((target.getX() - bounds.getMinX()) / cellWidth));
		int r = Math.min(cells[0].length - 1, (int)((target.getY() - bounds.getMinY()) / cellHeight));
		return new Point(c, r);
	}
	
	private Target center(int c, int r)
	{
		double x = bounds.getMinX() + c * cellWidth + cellWidth / 2.0;
		double y = bounds.getMinY() + r * cellHeight + cellHeight / 2.0;
		return new Target(x, y);
	}
	
	private void init(CellSource source, int columns, int rows, Bounds bb)
	{
		this.source = source;
		bounds = bb;
		cellWidth = bounds.getWidth() / columns;
		cellHeight = bounds.getHeight() / rows;
		cells = new Cell[columns][rows];
		Target target = center(0, 0);
		Cell cell = this.source.createCell(target);
		fillRange(0, 0, columns - 1, rows - 1, cell);
	}
	
	private CellSource source;
	private double cellWidth;
	private double cellHeight;
	private Bounds bounds;
	private Cell[][] cells;
}
