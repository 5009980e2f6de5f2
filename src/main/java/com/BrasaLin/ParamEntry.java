/*
 * Holds a grid together with a numeric index and a text label.
 */
package com.BrasaLin;

public class ParamEntry {
	public int index = 0;
	public String label = "";
	final Grid grid;
	public ParamEntry(Grid grid, int index, String label)
	{
		this.grid = grid;
		this.index = index;
		this.label = label;
	}
}
