/*
 * setTable caches the row count and the x and y extents in a new SeriesData; the chart reads those
 * extents through hasRange and the expandBounds methods, and calls draw to plot. Every one of them
 * needs active set and a table of at least two columns and one row.
 */
package com.BrasaLin;

import com.SoldeBex.Data.Table_Abstract;
import com.SoldeBex.Shared.ExceptionMonitor;
import com.SoldeBex.Shared.Range_Double;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;

/**
 * One query's result drawn on a chart: a line through its rows, the first column across and the second up, in its
 * colour and dash pattern, with a mark of lineValue pixels at each row.
 */
public class SeriesLayer implements GraphLayer {
	public boolean active;
	public int lineValue = 3;
	public float[] pattern;
	public Color color = Color.BLACK;
	public SeriesData data = new SeriesData(this);
	protected Table_Abstract table;
	protected String source;
	protected String selection;

	/** Takes the query's result, and the range of its first two columns. */
	public void setTable(Table_Abstract table) {
		this.table = table;
		data = new SeriesData(this);
		data.rowCount = table.row_count();
		data.columnCount = table.column_count();
		// The extents start inverted so the first row sets both ends; rows (1, 5) and (3, 2) give
		// x from 1 to 3 and y from 2 to 5. With fewer than two columns or no rows they stay
		// inverted, and data.active false keeps them out of use.
		data.xMin = data.yMin = Double.MAX_VALUE;
		data.xMax = data.yMax = -Double.MAX_VALUE;
		for (int row = 0; data.columnCount >= 2 && row < data.rowCount; row++) {
			data.xMin = Math.min(data.xMin, x(row));
			data.xMax = Math.max(data.xMax, x(row));
			data.yMin = Math.min(data.yMin, y(row));
			data.yMax = Math.max(data.yMax, y(row));
		}
		data.active = data.columnCount >= 2 && data.rowCount > 0;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public void setSelection(String selection) {
		this.selection = selection;
	}

	public double x(int row) {
		return table.getDouble(row, 0);
	}

	public double y(int row) {
		return table.getDouble(row, 1);
	}

	@Override
	public boolean hasRange(int graphViewIndex) {
		return active && data.active;
	}

	@Override
	public int getPassCount(int graphViewIndex) {
		return 0;
	}

	@Override
	public void draw(DataEventData event, int graphViewIndex) {
		try {
			if (!hasRange(graphViewIndex) || event.paintPass != 0) {
				return;
			}
			Graphics2D g = event.graphics;
			DebugFlags view = event.paintData;
			g.setColor(color);
			// A null pattern gives a solid line; otherwise the line is dashed with the given on
			// and off lengths.
			g.setStroke(new BasicStroke(1f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND, 10f, pattern, 0f));
			int lastX = 0, lastY = 0;
			for (int row = 0; row < data.rowCount; row++) {
				// Data value to pixel on each axis: scale times value plus offset.
				int px = (int) (view.getHorizontalScale() * x(row) + view.getHorizontalOffset());
				int py = (int) (view.getVerticalScale() * y(row) + view.getVerticalOffset());
				if (row > 0) {
					g.drawLine(lastX, lastY, px, py);
				}
				// A square mark centred on the point: with lineValue 3 it spans px - 1 to px + 1.
				g.fillRect(px - lineValue / 2, py - lineValue / 2, lineValue, lineValue);
				lastX = px;
				lastY = py;
			}
		}
		catch (Exception e) {
			ExceptionMonitor.add(e);
		}
	}

	@Override
	public void expandBounds(Range_Double horizontalRange, Range_Double verticalRange, int graphViewIndex) {
		if (hasRange(graphViewIndex)) {
			horizontalRange.expandRange(data.xMin);
			horizontalRange.expandRange(data.xMax);
			verticalRange.expandRange(data.yMin);
			verticalRange.expandRange(data.yMax);
		}
	}

	@Override
	public void expandBoundsAxis(Range_Double dataRange, int graphViewIndex) {
		// Only the vertical extents go into an axis range.
		if (hasRange(graphViewIndex)) {
			dataRange.expandRange(data.yMin);
			dataRange.expandRange(data.yMax);
		}
	}
}
