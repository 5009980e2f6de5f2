package com.BrasaLin;

/** A static flag that the chart series read when they are made; it stays false in normal runs. */
public class TraceState {
	public static boolean enabled;
}
