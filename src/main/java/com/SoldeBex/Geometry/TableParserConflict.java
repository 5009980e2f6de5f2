package com.SoldeBex.Geometry;

import java.util.ArrayList;

/** One conflict found while parsing a geometry table: an ID at a line, point and row, and the columns that disagree. */
public class TableParserConflict {

	public int ID;
	public double Line;
	public double Point;
	public int Index;
	public ArrayList<ConflictColumn> Columns = new ArrayList<>();

	/** A column whose values disagree, with the value first seen. */
	public static class ConflictColumn {
		public String Name;
		public double InitialValue;
	}
}
