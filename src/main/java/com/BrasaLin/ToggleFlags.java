package com.BrasaLin;

/** A static flag that the comparison's option rows read when they are made; it stays false in normal runs. */
public class ToggleFlags {
	public static boolean active;
}
