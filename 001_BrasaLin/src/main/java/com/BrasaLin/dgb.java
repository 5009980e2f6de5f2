package com.BrasaLin;

/** Maps a stored class name to the one to load; the names are stored as they are, so it returns its argument. */
public class dgb {
	public static String a(String s) {
		return s;
	}
}
