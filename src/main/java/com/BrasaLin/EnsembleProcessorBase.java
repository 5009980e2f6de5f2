package com.BrasaLin;

import com.SoldeBex.Ensemble.Ensemble;

import java.util.ArrayList;

/**
 * Base of a model that selects among a list of ensembles: where the selection comes from, and whether it may hold
 * several. Nothing reads its range, labels or items, so the model keeps none of them.
 */
public class EnsembleProcessorBase {

	public static boolean suppressed = false;

	public int selectionSource;
	public boolean allowMultiple;
	public boolean autoSelect;

	public EnsembleProcessorBase(int columns) {
	}

	public void setSelection(int start, int end) {
	}

	public void setLabels(int start, int end, String first, String second) {
	}

	public void setItems(ArrayList<Ensemble> items) {
	}
}
