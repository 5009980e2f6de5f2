package com.BrasaLin;

import java.util.ArrayList;

public class IndexBucket
{
	public IndexBucket(BucketTable t, int id)
	{
		owner = t;
		entries = new ArrayList<Integer>();
		size = 0;
		this.id = id;
	}
	
	public int id;
	public ArrayList<Integer> entries;
	public int size;
	final BucketTable owner;
}
