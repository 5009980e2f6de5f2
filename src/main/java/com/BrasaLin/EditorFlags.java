package com.BrasaLin;

/** A flag of the SEG-Y entry editors that they only read. */
public class EditorFlags {
	public static boolean bypass;
}
