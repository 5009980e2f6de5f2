package com.SoldeBex.Tools;

import javax.swing.JTextField;

/** Reads numbers typed into text fields. */
public class Tools_Widget {

	/** The field's number held to [min, max]; the default when it holds no number. */
	public static double extractDouble(JTextField field, double dflt, double min, double max) {
		double value;
		try {
			value = Double.parseDouble(field.getText().trim());
		} catch (NumberFormatException e) {
			return dflt;
		}
		if (Double.isNaN(value))
			return dflt;
		return Math.max(min, Math.min(max, value));
	}

	/** The field's whole number held to [min, max]; the default when it holds none. */
	public static int extractInteger(JTextField field, int dflt, int min, int max) {
		int value;
		try {
			value = Integer.parseInt(field.getText().trim());
		} catch (NumberFormatException e) {
			return dflt;
		}
		return Math.max(min, Math.min(max, value));
	}
}
