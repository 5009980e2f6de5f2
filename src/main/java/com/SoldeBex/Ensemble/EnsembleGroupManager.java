package com.SoldeBex.Ensemble;

/** Groups the ensembles of a sort panel by their sort keys. */
public class EnsembleGroupManager {
}
