package com.BrasaLin;

/** A flag that ImageTransferable only reads; 0 in normal runs. */
public class RuntimeState {
	public static int mode;
}
