package com.BrasaLin;

/**
 * The world-to-pixel mapping of a chart view: pixel = scale * world + offset on each axis, vertical values upwards;
 * with the axis ranges and the plot's size in pixels. The static flag is only read.
 */
public class DebugFlags {

	// read by RangeWidget
	public static boolean enabled;

	protected Axis m_axis;
	protected int m_width;
	protected int m_height;
	protected double m_scaleX, m_offsetX, m_scaleY, m_offsetY;

	/** The mapping of the axis's bounds onto a plot of that size; when sameScale, both axes take the smaller scale. */
	public DebugFlags(Axis axis, int width, int height, boolean sameScale) {
		m_axis = axis;
		m_width = width;
		m_height = height;
		m_scaleX = width / getHorizontalRange();
		m_scaleY = -height / getVerticalRange();
		if (sameScale) {
			double scale = Math.min(m_scaleX, -m_scaleY);
			m_scaleX = scale;
			m_scaleY = -scale;
		}
		// the middle of the bounds at the middle of the plot
		m_offsetX = width / 2.0 - m_scaleX * (getHorizontalMinimum() + getHorizontalMaximum()) / 2;
		m_offsetY = height / 2.0 - m_scaleY * (getVerticalMinimum() + getVerticalMaximum()) / 2;
	}

	public double getHorizontalScale() {
		return m_scaleX;
	}

	public double getHorizontalOffset() {
		return m_offsetX;
	}

	public double getVerticalScale() {
		return m_scaleY;
	}

	public double getVerticalOffset() {
		return m_offsetY;
	}

	public double getHorizontalMinimum() {
		return m_axis.bounds.left;
	}

	public double getHorizontalMaximum() {
		return m_axis.bounds.right;
	}

	public double getHorizontalRange() {
		return getHorizontalMaximum() - getHorizontalMinimum();
	}

	public double getVerticalMinimum() {
		return m_axis.bounds.bottom;
	}

	public double getVerticalMaximum() {
		return m_axis.bounds.top;
	}

	public double getVerticalRange() {
		return getVerticalMaximum() - getVerticalMinimum();
	}

	public int getPlotWidth() {
		return m_width;
	}

	public int getPlotHeight() {
		return m_height;
	}

	public double toWorldX(int pixelX) {
		return (pixelX - m_offsetX) / m_scaleX;
	}

	public double toWorldY(int pixelY) {
		return (pixelY - m_offsetY) / m_scaleY;
	}
}
