package com.BrasaLin;

/** A point of a Grid: a cell's centre, or what a WeightedRef scores. */
public class Target {

	protected final double m_x;
	protected final double m_y;

	public Target(double x, double y) {
		m_x = x;
		m_y = y;
	}

	public double getX() {
		return m_x;
	}

	public double getY() {
		return m_y;
	}

	@Override
	public String toString() {
		return m_x + " " + m_y;
	}
}
