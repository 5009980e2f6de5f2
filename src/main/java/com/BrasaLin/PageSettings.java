package com.BrasaLin;

/** The settings of a page of an ensemble viewer: whether its traces are sorted, and the range and steps of its axis. */
public class PageSettings {

	public boolean sorted;
	public ParamSet axis = new ParamSet(this);

	public PageSettings() {
	}

	public PageSettings(boolean sorted) {
		this.sorted = sorted;
	}
}
