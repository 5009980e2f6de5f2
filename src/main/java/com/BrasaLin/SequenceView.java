/*
 * Reads the live step list on each paint, so the counts are worked out again in paintComponent,
 * and a click is mapped to a step by the fixed 18-pixel row height.
 */
package com.BrasaLin;

import com.SoldeBex.Ensemble.Worker.EnsembleWorker_Base;
import com.SoldeBex.Ensemble.Worker.EnsembleWorker_Sequence;
import com.SoldeBex.Shared.ExceptionMonitor;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.JComponent;

/**
 * Draws the steps of a sequence, one a row from firstVisible on; a click selects a step of the sequence. When the
 * number of steps or of rows that fit changes, it tells its callback, which scrolls it by setting firstVisible.
 */
public class SequenceView extends JComponent {

	protected static final int RowHeight = 18;

	public int totalCount;
	public int visibleCount;
	public int firstVisible;

	protected final EnsembleWorker_Sequence sequence;
	protected Callback callback;
	protected int selected = -1;

	public SequenceView(EnsembleWorker_Sequence sequence) {
		this.sequence = sequence;
		setPreferredSize(new Dimension(200, 5 * RowHeight));
		addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				// Example: with firstVisible 3, a click at y = 40 hits row 3 + 40 / 18 = 5; a
				// click below the last step does nothing.
				int row = firstVisible + e.getY() / RowHeight;
				if (row < totalCount) {
					selected = row;
					SequenceView.this.sequence.setSelectedIndex(row);
					repaint();
				}
			}
		});
	}

	public void setCallback(Callback callback) {
		this.callback = callback;
	}

	@Override
	protected void paintComponent(Graphics g) {
		try {
			ArrayList<EnsembleWorker_Base> steps = sequence.steps();
			int rows = getHeight() / RowHeight;
			if (steps.size() != totalCount || rows != visibleCount) {
				totalCount = steps.size();
				visibleCount = rows;
				// Keeps the last page full: with 10 steps and 4 rows, firstVisible 8 becomes 6;
				// with fewer steps than rows the upper bound is negative and firstVisible becomes
				// 0.
				firstVisible = Math.max(0, Math.min(firstVisible, totalCount - visibleCount));
				if (callback != null)
					callback.process(this);
			}
			g.setColor(Color.white);
			g.fillRect(0, 0, getWidth(), getHeight());
			// The <= draws one row past visibleCount, the partly shown row at the bottom.
			for (int row = firstVisible; row < totalCount && row <= firstVisible + visibleCount; row++) {
				int y = (row - firstVisible) * RowHeight;
				if (row == selected) {
					g.setColor(Color.lightGray);
					g.fillRect(0, y, getWidth(), RowHeight);
				}
				g.setColor(Color.black);
				// The text baseline sits 5 pixels above the row's bottom edge.
				g.drawString(steps.get(row).concat(), 4, y + RowHeight - 5);
			}
		} catch (Exception e) {
			ExceptionMonitor.add(e);
		}
	}
}
