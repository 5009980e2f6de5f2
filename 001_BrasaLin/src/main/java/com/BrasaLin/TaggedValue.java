package com.BrasaLin;

public class TaggedValue {
	public int id = 0;
	public String tag = "";
	final TraceTable2 owner;
	
	public TaggedValue(final TraceTable2 owner, int id, String tag) {
		this.owner = owner;
		this.id = id;
		this.tag = tag;
	}
}
