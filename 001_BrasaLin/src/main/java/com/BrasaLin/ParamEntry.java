package com.BrasaLin;

public class ParamEntry {
	public int index = 0;
	public String label = "";
	final Grid grid;
	public ParamEntry(Grid grid, int i, String l)
	{
		this.grid = grid;
		index = i;
		label = l;
	}
}
