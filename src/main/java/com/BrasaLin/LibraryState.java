package com.BrasaLin;

/** A flag that the correction panels only read. */
public class LibraryState {
	public static boolean stopFlag;
}
