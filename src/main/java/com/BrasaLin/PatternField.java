package com.BrasaLin;

import javax.swing.JTextField;

/** The dash pattern of a chart series, typed as its dash and gap lengths in pixels; empty for a solid line. */
public class PatternField extends JTextField {

	/** The lengths typed, or null when there is none or one is not a positive number. */
	public float[] getPattern() {
		String text = getText().trim();
		if (text.isEmpty()) {
			return null;
		}
		String[] parts = text.split("[\\s,;]+");
		float[] lengths = new float[parts.length];
		try {
			for (int i = 0; i < parts.length; i++) {
				lengths[i] = Float.parseFloat(parts[i]);
				if (!(lengths[i] > 0)) {
					return null;
				}
			}
		}
		catch (NumberFormatException e) {
			return null;
		}
		return lengths;
	}
}
