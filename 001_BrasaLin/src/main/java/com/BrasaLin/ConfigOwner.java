package com.BrasaLin;

import com.SoldeBex.Shared.ExceptionMonitor;
import com.SoldeBex.Shared.Range_Double;

/**
 * The project's bin grid on a map, with its bounds: the world corners it covers, its inline and crossline counts
 * and the first of each.
 */
public class ConfigOwner extends BooleanOption
{
	protected BoundsHolder bounds = new BoundsHolder(this);

	public ConfigOwner()
	{
		super(true);
		try
		{
			BinGeometry grid = AppContext.getInstance().binGeometry();
			Range_Double x = new Range_Double();
			Range_Double y = new Range_Double();
			grid.expandBounds(x, y, 0);
			bounds.minX = x.rangeMin();
			bounds.maxX = x.rangeMax();
			bounds.minY = y.rangeMin();
			bounds.maxY = y.rangeMax();
			bounds.rows = grid.numInline();
			bounds.cols = grid.numCrossline();
			bounds.startRow = grid.inlineMin();
			bounds.startCol = grid.crosslineMin();
			getView().addLayer(grid, 0);
			getView().refresh();
		}
		catch (Exception e)
		{
			ExceptionMonitor.add(e);
		}
	}
}
