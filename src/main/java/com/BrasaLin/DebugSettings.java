package com.BrasaLin;

/** A flag that ColumnSpec only reads; 0 in normal runs. */
public class DebugSettings {
	public static int mode;
}
