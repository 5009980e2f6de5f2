package com.BrasaLin;

/** A switch that FileHeader2 reads after a load; false in normal runs. */
public class LibraryOptions {
	public static boolean toggleOnLoad;
}
