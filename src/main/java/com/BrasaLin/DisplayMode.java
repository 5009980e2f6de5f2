package com.BrasaLin;

/** What a PicksDialog shows: the trace table's traces, or its pick sets. */
public enum DisplayMode {
	Traces,
	Picks
}
