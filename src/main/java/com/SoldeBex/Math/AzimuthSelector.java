package com.SoldeBex.Math;

/** Accepts the azimuths (in radians) that lie between two limits, and with both directions also those opposite. */
public class AzimuthSelector {

	protected double m_min = 0;
	protected double m_max = 2 * Math.PI;
	protected boolean m_bothDirections = false;

	/** The limits, in radians, go from minRad round to maxRad; bothDirections also admits the opposite azimuths. */
	public void setLimits(double minRad, double maxRad, boolean bothDirections) {
		m_min = minRad;
		m_max = maxRad;
		m_bothDirections = bothDirections;
	}

	public boolean accept(double azimuthRad) {
		return inside(azimuthRad) || (m_bothDirections && inside(azimuthRad + Math.PI));
	}

	// whether the azimuth, taken round the circle, lies from the lower limit to the upper
	protected boolean inside(double azimuthRad) {
		double span = m_max - m_min;
		if (span >= 2 * Math.PI) {
			return true;
		}
		double turn = 2 * Math.PI;
		double from = ((azimuthRad - m_min) % turn + turn) % turn;
		return from <= ((span % turn) + turn) % turn;
	}
}
