package com.BrasaLin;

import java.awt.Color;

public class SeriesStyle {

	// label of the series to which this style applies
	public String label;
	
	public boolean visible;

	public int order;
	
	// the color of the series, black by default
	public Color color;

	
	// containing class
	final SeriesLayer owner;
	
	
	protected SeriesStyle(final SeriesLayer parent) {
		this.owner = parent;
		
		this.color = Color.BLACK;
	}
	
	
}
