/*
 * Numbered list of integer entries with its own size counter, tied to its owning BucketTable.
 */
package com.BrasaLin;

import java.util.ArrayList;

public class IndexBucket
{
	public IndexBucket(BucketTable owner, int id)
	{
		this.owner = owner;
		entries = new ArrayList<Integer>();
		size = 0;
		this.id = id;
	}
	
	public int id;
	public ArrayList<Integer> entries;
	public int size;
	final BucketTable owner;
}
