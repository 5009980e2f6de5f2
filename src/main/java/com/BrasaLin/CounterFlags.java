package com.BrasaLin;

/** A counter that its users only read or step; 0 in normal runs. */
public class CounterFlags {

	public static int count;
}
