package com.BrasaLin;

/** A flag that AxisRange only reads: any mode but 0 leaves the range as it is. */
public class Constants {
	public static int mode;
}
