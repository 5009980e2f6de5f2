package com.BrasaLin;

import com.SoldeBex.Ensemble.Ensemble;

import java.util.ArrayList;

/** Holds the ensembles that an EnsembleSetModel selects from. */
public class EnsembleSet {
	public ArrayList<Ensemble> items = new ArrayList<>();
}
