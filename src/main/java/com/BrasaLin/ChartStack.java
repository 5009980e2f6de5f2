/*
 * Builds all its chart views at construction, but setChartCount places only the first ones in the
 * one-column grid. refresh repaints every view, whether shown or not.
 */
package com.BrasaLin;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.util.ArrayList;

import javax.swing.JPanel;

/** A column of chart views, of which the first few, as many as asked for, are shown. */
public class ChartStack extends JPanel {
	protected ArrayList<ChartView> charts = new ArrayList<>();
	protected boolean showControls = true;

	public ChartStack(int rows) {
		super(new GridLayout(0, 1));
		setPreferredSize(new Dimension(600, 450));
		for (int i = 0; i < rows; i++) {
			charts.add(new ChartView());
		}
	}

	public void setChartCount(int count) {
		removeAll();
		// Counts above the number built are capped: with 3 views, a count of 5 shows 3.
		for (int i = 0; i < count && i < charts.size(); i++) {
			add(charts.get(i));
		}
		revalidate();
		repaint();
	}

	public void setShowControls(boolean show) {
		showControls = show;
	}

	public ChartView getChart(int index) {
		return charts.get(index);
	}

	public void refresh() {
		for (ChartView chart : charts) {
			chart.refresh();
		}
	}
}
