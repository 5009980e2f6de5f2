package com.BrasaLin;

import com.SoldeBex.Shared.ExceptionMonitor;
import com.SoldeBex.Shared.Range_Double;

/**
 * The project's bin grid on its map, under the shots and receivers, with its bounds: the world corners it covers, its
 * inline and crossline counts and the first of each.
 */
public class ConfigOwner extends MapPanel
{
	protected BoundsHolder bounds = new BoundsHolder(this);

	public ConfigOwner()
	{
		try
		{
			Range_Double x = new Range_Double();
			Range_Double y = new Range_Double();
			m_grid.expandBounds(x, y, 0);
			bounds.minX = x.rangeMin();
			bounds.maxX = x.rangeMax();
			bounds.minY = y.rangeMin();
			bounds.maxY = y.rangeMax();
			bounds.rows = m_grid.numInline();
			bounds.cols = m_grid.numCrossline();
			bounds.startRow = m_grid.inlineMin();
			bounds.startCol = m_grid.crosslineMin();
			// over the grid lines, under the shots and receivers
			m_view.addLayer(m_grid, -1);
		}
		catch (Exception e)
		{
			ExceptionMonitor.add(e);
		}
	}
}
