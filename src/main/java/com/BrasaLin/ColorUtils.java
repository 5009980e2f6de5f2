package com.BrasaLin;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Stroke;

import javax.swing.BorderFactory;
import javax.swing.border.Border;

/** The strokes that the chart layers draw with, and the frame of a chart panel in a colour. */
public class ColorUtils {

	public static final Stroke defaultStroke = new BasicStroke(1f);

	public static final Stroke lineStroke = new BasicStroke(2f);

	public static Border fromColor(Color color) {
		return BorderFactory.createLineBorder(color, 2);
	}
}
