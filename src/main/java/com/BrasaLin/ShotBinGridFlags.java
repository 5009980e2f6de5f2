package com.BrasaLin;

/** A flag that ShotBinGrid only reads. */
public class ShotBinGridFlags {
	public static int mode;
}
