package com.BrasaLin;

import com.SoldeBex.Ensemble.Ensemble;

import java.util.ArrayList;

/** Base of a model that selects among a list of ensembles: where the selection comes from, its range and its labels. */
public class EnsembleProcessorBase {

	public static boolean suppressed = false;

	public int columns;
	public int selectionSource;
	public boolean allowMultiple;
	public boolean autoSelect;
	public int selectionStart;
	public int selectionEnd;
	public int labelStart;
	public int labelEnd;
	public String[] labels = { "", "" };
	public ArrayList<Ensemble> items = new ArrayList<>();

	public EnsembleProcessorBase(int columns) {
		this.columns = columns;
	}

	public void setSelection(int start, int end) {
		selectionStart = start;
		selectionEnd = end;
	}

	public void setLabels(int start, int end, String first, String second) {
		labelStart = start;
		labelEnd = end;
		labels = new String[] { first, second };
	}

	public void setItems(ArrayList<Ensemble> items) {
		this.items = items;
	}
}
