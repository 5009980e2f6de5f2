package com.BrasaLin;

/** A flag that the numeric loops only read: any mode but 0 ends a loop after its first step. */
public class LoopControl {
	public static int mode;
}
