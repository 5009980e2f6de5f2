/*
 * Holds a tree's dimensions, node and leaf counts, integer-keyed maps of node and leaf entries,
 * weights, sections and an ensemble.
 */
package com.BrasaLin;

import com.SoldeBex.Ensemble.Ensemble;
import com.SoldeBex.Map.HashMap_Integers;

import java.util.ArrayList;

public class Tree
{
	/**
	 * Starts with a fixed key, empty collections and ten zeroed weights; dimensions and counts
	 * stay at zero.
	 */
	public Tree()
	{
		key = 0x2a4497;
		nodes = new HashMap_Integers<>();
		leaves = new HashMap_Integers<>();
		weights = new float[10];
		sections = new ArrayList<>();
		ensemble = new Ensemble();
	}
	
	protected int key;
	protected double width;
	protected double height;
	protected double depth;
	protected int nodeCount;
	protected int leafCount;
	protected HashMap_Integers<Entry> nodes;
	protected HashMap_Integers<Entry> leaves;
	protected float[] weights;
	protected ArrayList<Section> sections;
	protected Ensemble ensemble;
}
