/*
 * Holds a GraphLayer and a trace index, which start at null and -9999 until assigned.
 */
package com.BrasaLin;

public class TraceRef {
	public GraphLayer trace = null;
	public int traceIndex = -9999;
}
