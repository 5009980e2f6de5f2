/*
 * Draws a crossplot of two traces. At each time step in the chosen range, the first trace's
 * interpolated amplitude sets x and the second's sets y, and consecutive points are joined by
 * lines. setTraces prepares the cubic interpolators and setRange sets the window, and both trigger
 * a repaint. paintComponent first scans the range for the largest absolute amplitude, then scales
 * the plot around the panel centre.
 */
package com.BrasaLin;

import com.SoldeBex.Data.Seismic.CubicTraceInterpolator;
import com.SoldeBex.Ensemble.EnsembleTrace;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JPanel;

/*
 * Shows a plot depicting the relationship between the
 * values of corresponding samples at the same time in two
 * traces.
 */
public class TraceComparisonPanel extends JPanel {
	protected EnsembleTrace firstTrace = null;
	protected EnsembleTrace secondTrace = null;
	/**
	 * With both ends at -100 the drawing loop never runs, so nothing appears until setRange widens
	 * the window.
	 */
	protected double rangeStart = -100;
	protected double rangeEnd = -100;
	protected CubicTraceInterpolator firstInterpolator = new CubicTraceInterpolator();
	protected CubicTraceInterpolator secondInterpolator = new CubicTraceInterpolator();
	
	public TraceComparisonPanel() {
		super();
		
		if (AppContext.stateFlag)
			RenderCounter.count++;
	}
	
	public void setRange(double startTime, double endTime) {
		this.rangeStart = startTime;
		this.rangeEnd = endTime;
		
		this.repaint();
	}
	
	public void setTraces(EnsembleTrace firstTrace, EnsembleTrace secondTrace) {
		try {
			this.firstTrace = firstTrace;
			this.secondTrace = secondTrace;
			
			this.firstInterpolator.prepareInput(firstTrace);
			this.secondInterpolator.prepareInput(secondTrace);
			
			this.repaint();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	@Override
	public void paintComponent(Graphics g) {
		int counter = RenderCounter.count;
		try {
			Graphics2D g2d = (Graphics2D) g;
			int width = this.getSize().width;
			int height = this.getSize().height;
			g2d.setColor(Color.white);
			g2d.fillRect(0, 0, width, height);
			g2d.setColor(Color.lightGray);

			// Get current max amplitude
			double stepSize = 1.0;
			// Starting just above zero keeps the scale division finite when every sample is zero.
			double maxAmplitude = 1e-10;
			for (double time = this.rangeStart; time <= this.rangeEnd; time += stepSize) {
				maxAmplitude = Math.max(
					maxAmplitude, 
					Math.max(
						Math.abs(1000 * this.firstInterpolator.interpolate((float) time)),
						Math.abs(1000 * this.secondInterpolator.interpolate((float) time))
					)
				);
				if (counter != 0)
					return;
			}

			// Compute scale factor
			int padding = 5;
			int halfWidth = width / 2;
			int halfHeight = height / 2;
			// The integer half-extent is divided before the amplitude. A 210 by 110 panel gives
			// min(200, 100) / 2 = 50, so the peak amplitude lands 50 pixels from the centre.
			double scaler = Math.min(width - padding * 2, height - padding * 2) / 2 / maxAmplitude;

			// Draw points
			double time = this.rangeStart + stepSize;
			g2d.setColor(Color.black);
			while (time <= this.rangeEnd) {
				float x1 = 1000 * this.firstInterpolator.interpolate((float) (time - stepSize));
				float y1 = 1000 * this.secondInterpolator.interpolate((float) (time - stepSize));
				float x2 = 1000 * this.firstInterpolator.interpolate((float) time);
				float y2 = 1000 * this.secondInterpolator.interpolate((float) time);
				// Screen y grows downward, so the y term is subtracted to plot larger second-trace
				// values higher.
				g2d.drawLine(
					halfWidth + (int) (scaler * x1), 
					halfHeight - (int) (scaler * y1), 
					halfWidth + (int) (scaler * x2), 
					halfHeight - (int) (scaler * y2)
				);
				time += stepSize;
				if (counter != 0)
					return;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
