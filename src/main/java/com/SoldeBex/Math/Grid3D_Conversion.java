package com.SoldeBex.Math;

/**
 * The survey grid: converts between inline/crossline bin numbers and world X/Y. Bin (0, 0) is centred on the origin;
 * inline numbers step along the grid's azimuth (degrees clockwise from north), crossline numbers at right angles.
 */
public class Grid3D_Conversion implements Cloneable {

	public double WorldX;
	public double WorldY;
	public int Inline;
	public int Crossline;

	protected double m_originX;
	protected double m_originY;
	protected double m_azimuthDegrees;
	protected double m_inlineBinSize;
	protected double m_crosslineBinSize;

	// world steps of one inline and one crossline bin, worked out by prepareRangeFinder
	protected double m_inlineStepX, m_inlineStepY, m_crosslineStepX, m_crosslineStepY;

	public Grid3D_Conversion(double originX, double originY, double azimuthDegrees, double inlineBinSize, double crosslineBinSize) {
		m_originX = originX;
		m_originY = originY;
		m_azimuthDegrees = azimuthDegrees;
		setBinSize(inlineBinSize, crosslineBinSize);
		prepareRangeFinder();
	}

	@Override
	public Grid3D_Conversion clone() {
		try {
			return (Grid3D_Conversion) super.clone();
		}
		catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Sets the bin sizes; the conversions use them after prepareRangeFinder. */
	public void setBinSize(double inlineBinSize, double crosslineBinSize) {
		m_inlineBinSize = inlineBinSize;
		m_crosslineBinSize = crosslineBinSize;
	}

	public double inlineBinSize() {
		return m_inlineBinSize;
	}

	public double crosslineBinSize() {
		return m_crosslineBinSize;
	}

	/** Works out the world steps of one bin from the azimuth and the bin sizes. */
	public void prepareRangeFinder() {
		double azimuth = Math.toRadians(m_azimuthDegrees);
		m_inlineStepX = m_inlineBinSize * Math.sin(azimuth);
		m_inlineStepY = m_inlineBinSize * Math.cos(azimuth);
		m_crosslineStepX = m_crosslineBinSize * Math.cos(azimuth);
		m_crosslineStepY = -m_crosslineBinSize * Math.sin(azimuth);
	}

	public double getWorldX(int inline, int crossline) {
		return m_originX + inline * m_inlineStepX + crossline * m_crosslineStepX;
	}

	public double getWorldY(int inline, int crossline) {
		return m_originY + inline * m_inlineStepY + crossline * m_crosslineStepY;
	}

	/** Sets WorldX and WorldY to the centre of the bin. */
	public void setInlineCrossline(int inline, int crossline) {
		WorldX = getWorldX(inline, crossline);
		WorldY = getWorldY(inline, crossline);
	}

	/** Sets Inline and Crossline to the bin that holds the world location. */
	public void setWorldLocation(double x, double y) {
		double dx = x - m_originX;
		double dy = y - m_originY;
		Inline = (int) Math.round((dx * m_inlineStepX + dy * m_inlineStepY) / (m_inlineBinSize * m_inlineBinSize));
		Crossline = (int) Math.round((dx * m_crosslineStepX + dy * m_crosslineStepY) / (m_crosslineBinSize * m_crosslineBinSize));
	}
}
