package com.BrasaLin;

/** Flags that ColumnDefinition and FileHeader2 read; 0 and false in normal runs. */
public class LibraryFlags {
	public static int mode;
	public static boolean bypass;
}
