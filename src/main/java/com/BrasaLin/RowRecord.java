package com.BrasaLin;

/** The sums that an optimiser gathers for one shot or receiver: keyed by its table row, later by its ID. */
public class RowRecord {
	public int key;
	public double primary;
	public double secondary;
	public double value;
	public int count;

	public RowRecord(int key) {
		this.key = key;
	}
}
