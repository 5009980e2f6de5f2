package com.BrasaLin;

/** Maps a stored class name to the class name to load; the names are kept as they are given. */
public class StringDecoder
{
	public static String decode(String s)
	{
		return s;
	}
}
