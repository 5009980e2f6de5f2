package com.BrasaLin;

/** A node of a SegmentLoader, from one row of a table: its ID and its five link columns. */
public class Node {
	public int rowIndex;
	public int id;
	public int br, bu, bl, bt, bd;

	final SegmentLoader owner;

	public Node(SegmentLoader owner) {
		this.owner = owner;
	}
}
