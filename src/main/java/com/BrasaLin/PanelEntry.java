package com.BrasaLin;

import com.SoldeBex.Data.Table_Abstract;
import com.SoldeBex.Ensemble.Tools_Ensemble;
import com.SoldeBex.Shared.Range_Double;

import java.awt.Color;

/** The rows of the project's table of its index as points at their X and Y: a chart's layer in a ComponentPanel, or on the map. */
public class PanelEntry implements GraphLayer {

	public int index;
	public int zOrder;
	public Color color = Color.BLACK;
	final ComponentPanel parent;

	public PanelEntry(ComponentPanel parent) {
		this.parent = parent;
	}

	// the X and Y of each row of the table; none when there is no project
	protected double[][] points() {
		AppContext context = AppContext.getInstance();
		Table_Abstract table = context.hasProject() ? context.getTable(index) : null;
		int x = table == null ? -1 : table.column_indexOfColumn(Tools_Ensemble.Header_X);
		int y = table == null ? -1 : table.column_indexOfColumn(Tools_Ensemble.Header_Y);
		if (x < 0 || y < 0) {
			return new double[0][];
		}
		double[][] points = new double[table.row_count()][];
		for (int row = 0; row < points.length; row++) {
			points[row] = new double[] {table.getDouble(row, x), table.getDouble(row, y)};
		}
		return points;
	}

	@Override
	public boolean hasRange(int graphViewIndex) {
		return false;
	}

	@Override
	public int getPassCount(int graphViewIndex) {
		return 0;
	}

	@Override
	public void draw(DataEventData data, int graphViewIndex) {
		DebugFlags m = data.paintData;
		data.graphics.setColor(color);
		for (double[] p : points()) {
			int px = (int) (m.getHorizontalScale() * p[0] + m.getHorizontalOffset());
			int py = (int) (m.getVerticalScale() * p[1] + m.getVerticalOffset());
			data.graphics.fillRect(px - 2, py - 2, 5, 5);
		}
	}

	@Override
	public void expandBounds(Range_Double horizontalRange, Range_Double verticalRange, int graphViewIndex) {
		for (double[] p : points()) {
			horizontalRange.expandRange(p[0]);
			verticalRange.expandRange(p[1]);
		}
	}

	@Override
	public void expandBoundsAxis(Range_Double dataRange, int graphViewIndex) {
	}
}
