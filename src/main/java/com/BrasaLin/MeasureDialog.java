package com.BrasaLin;

import javax.swing.JOptionPane;

/** Asks for two points (x and y of each) and shows the distance between them and the azimuth from the first to the second. */
public class MeasureDialog extends ParameterDialog {

	public MeasureDialog() {
		super(null, "", "", "", "", "");
		show();
		if (accepted) {
			double dx = getValue(2, 0, -1e9, 1e9) - getValue(0, 0, -1e9, 1e9);
			double dy = getValue(3, 0, -1e9, 1e9) - getValue(1, 0, -1e9, 1e9);
			JOptionPane.showMessageDialog(null, distance(dx, dy) + " " + azimuth(dx, dy));
		}
	}

	public static double distance(double dx, double dy) {
		return Math.hypot(dx, dy);
	}

	/** Degrees clockwise from north (y), from 0 up to 360. */
	public static double azimuth(double dx, double dy) {
		return (Math.toDegrees(Math.atan2(dx, dy)) + 360) % 360;
	}
}
