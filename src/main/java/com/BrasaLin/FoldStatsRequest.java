package com.BrasaLin;

/**
 * Asks for fold statistics: of the station table of that name, the pass of that index, only the picked traces when
 * selected, value folds a class. A request without a name asks for those of every table, pass and choice, a fold a class.
 */
public class FoldStatsRequest {

	public boolean selected;
	public int index;
	public String name;
	public float value;
}
