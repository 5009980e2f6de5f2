package com.BrasaLin;

/** A flag that ShotBinGrid only reads. */
public class Settings2 {
	public static int mode;
}
