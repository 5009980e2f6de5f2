package com.BrasaLin;

import com.SoldeBex.Shared.ExceptionMonitor;
import com.SoldeBex.Shared.Range_Double;
import com.SoldeBex.Tools.Tools_Strings;

import java.awt.Color;
import java.awt.Graphics2D;

public class GridLayer implements GraphLayer {
	
	public boolean showHorizontalGrid; // ask if a horizontal axis grid will be drawn
	public boolean showVerticalGrid; // ask if a vertical axis grid will be drawn
	
	public double defaultMinimum;
	public double defaultMaximum;
	
	public Color gridColor;
	public Color labelColor;	
	
	public boolean showHorizontalLabels; // draw grid value labels at the left edge
	public boolean showVerticalLabels; // draw grid value labels at the right edge
	
	
	public GridLayer() {
		
		this.showHorizontalGrid = true;
		this.showVerticalGrid = false;
		
		this.defaultMinimum = 50.0;
		this.defaultMaximum = 100.0;
		
		this.gridColor = Color.LIGHT_GRAY;
		this.labelColor = Color.LIGHT_GRAY;
		
		this.showHorizontalLabels = false;
		this.showVerticalLabels = false;
	}

	
	

	/**
	 * @return whether the view fits its range to this layer alone
	 */
	@Override
	public boolean hasRange(int graphViewIndex) {
		return false;
	}


	@Override
	public int getPassCount(int graphViewIndex) { return 0; }

	
	@Override
	public void draw(DataEventData data, int graphViewIndex) {
		
		try
		{
			if ((data.paintPass != 0)) {
				return;
			}

			Axis graphAxis = data.axis;
			DebugFlags profileGraphPaintData = data.paintData;
			Graphics2D graphics = data.graphics;

			// set the stroke
			graphics.setStroke(ColorUtils.defaultStroke);

			double offset;
			double scale;
			
			double horiAxisScale = profileGraphPaintData.getHorizontalScale();
			double horiAxisOffset = profileGraphPaintData.getHorizontalOffset();
			double verticalScale = profileGraphPaintData.getVerticalScale();
			double verticalOffset = profileGraphPaintData.getVerticalOffset();

			graphics.setFont(Fonts.defaultFont);
		    @SuppressWarnings("unused")
			int stringHeight = graphics.getFontMetrics().getHeight();
		    
			// first draw the grid lines along the horizontal axis
			if (this.showHorizontalGrid) {
				
				graphics.setColor(this.gridColor);
				
				double valueRange = profileGraphPaintData.getVerticalRange();
				double horizontalIncrement = StepSizeCalculator.computeStep(valueRange, 10);
				double value = ((int) (profileGraphPaintData.getVerticalMinimum() / horizontalIncrement) - 1) * horizontalIncrement;
				// loop until the bottom of the current axis range is reached
				while (value < profileGraphPaintData.getVerticalMaximum()) {
					// calculate Y pixel location and horizontal axis value
					int yPixLoc = (int) (verticalScale * value + verticalOffset);
					String axisNameString = Tools_Strings.doubleToString(value, valueRange, true);

					// draw the grid line and text value
					graphics.setColor(this.gridColor);
					
					graphics.drawLine(0, yPixLoc, profileGraphPaintData.getPlotWidth(), yPixLoc);
					if (this.showHorizontalLabels) {
						graphics.setColor(Color.BLACK);
						graphics.drawString(axisNameString, 3, yPixLoc + 4);
					}
					if (this.showVerticalLabels) {
						graphics.setColor(Color.BLACK);
						graphics.drawString(axisNameString, profileGraphPaintData.getPlotWidth() - graphics.getFontMetrics().stringWidth(axisNameString) - 3, yPixLoc + 4);
					}

					value += horizontalIncrement;
				}
			}

			// then draw the vertical axis grid values
			if (this.showVerticalGrid) {
				graphics.setColor(this.labelColor);
				
				offset = horiAxisOffset;
				scale = horiAxisScale;

				double valueRange = profileGraphPaintData.getHorizontalRange();
				double horizontalIncrement = StepSizeCalculator.computeStep(valueRange, 10);
				double value = ((int) (profileGraphPaintData.getHorizontalMinimum() / horizontalIncrement) - 1) * horizontalIncrement;
				// loop until the right of the current axis range is reached
				while (value < profileGraphPaintData.getHorizontalMaximum()) {
					// calculate X pixel location
					int xPixLoc = (int) (scale * value + offset);
					
					// draw the grid line
					graphics.setColor(this.gridColor);
					graphics.drawLine(xPixLoc, 0, xPixLoc, profileGraphPaintData.getPlotHeight());
					value += horizontalIncrement;
				}
			}
		}
		catch (Exception e) {
			ExceptionMonitor.add(e);
		}


	} // paint method


	
	/**
	 * This layer does not allow its range to be updated.
	 * 
	 * @param horizontalRange the horizontal world range of the view.
	 * @param verticalRange the vertical world range of the view.
	 */
	@Override
	public void expandBounds(Range_Double horizontalRange, Range_Double verticalRange, int graphViewIndex) {
		
	}


	
	@Override
	public void expandBoundsAxis(Range_Double dataRange, int graphViewIndex) {
		
	}
	
	
}
