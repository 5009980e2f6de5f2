package com.BrasaLin;

/**
 * Asks for the static correction's output column, its replacement velocity and its datum elevation, modally, as it
 * is made; accepted tells whether OK closed it.
 */
public class CorrectionSettings extends ParameterDialog {

	public CorrectionSettings() {
		super(null, "", "", "", "");
		setField(1, "2000");
		setField(2, "0");
		show();
	}

	public String columnName() {
		return fields[0].getText().trim();
	}

	public double replacementVelocity() {
		return getValue(1, 2000.0, 10.0, 50000.0);
	}

	public double datumElevation() {
		return getValue(2, 0.0, -50000.0, 50000.0);
	}
}
