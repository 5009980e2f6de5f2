package com.BrasaLin;

/**
 * Static flag shared by the path entry widget and the image transfer.
 */
public class SharedFlags {
	public static boolean toggle;
}
