package com.BrasaLin;

/** The window that shows ensembles and runs the interactive sequence of a TableSplitPane on them. */
public interface EnsembleHost {
}
