package com.BrasaLin;

/**
 * Static count read by the trace comparison plot; it stays 0 in normal runs.
 */
public class RenderCounter {
	public static int count;
}
