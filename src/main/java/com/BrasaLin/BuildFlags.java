/*
 * Two static values, a boolean switch and an int mode, defaulting to false and 0.
 */
package com.BrasaLin;

public class BuildFlags
{
	public static boolean active;
	public static int modeFlag;
}
