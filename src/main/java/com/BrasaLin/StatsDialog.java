package com.BrasaLin;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Shows the statistics of one column of the project's shot or receiver table: its count, least, mean and greatest
 * value, and its histogram.
 */
public class StatsDialog extends SortDialog {

	protected JLabel statsLabel;
	protected HistogramPanel histogram;

	@Override
	protected Component createView() {
		statsLabel = new JLabel();
		histogram = new HistogramPanel(this, new HistogramData(this));
		JPanel view = new JPanel(new BorderLayout());
		view.add(statsLabel, BorderLayout.NORTH);
		view.add(histogram, BorderLayout.CENTER);
		return view;
	}

	@Override
	protected void update() {
		HistogramData data = new HistogramData(this);
		histogram.data = data;
		statsLabel.setText(data.count + "   " + data.min + "   " + data.mean + "   " + data.max);
		histogram.repaint();
	}
}
