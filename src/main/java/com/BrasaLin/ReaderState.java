package com.BrasaLin;

/** A flag of the SEG-Y reader's records that they only read or toggle. */
public class ReaderState {
	public static boolean toggled;
}
