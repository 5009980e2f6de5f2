/*
 * Pairs an integer id with a text tag, keeping a fixed reference to its owning TaggedValueTable.
 */
package com.BrasaLin;

public class TaggedValue {
	public int id = 0;
	public String tag = "";
	final TaggedValueTable owner;
	
	public TaggedValue(final TaggedValueTable owner, int id, String tag) {
		this.owner = owner;
		this.id = id;
		this.tag = tag;
	}
}
