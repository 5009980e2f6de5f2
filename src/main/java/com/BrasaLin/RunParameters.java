package com.BrasaLin;

/** Flags that the running tasks only read. */
public class RunParameters {
	public static boolean abort;
	public static boolean stopRequested;
}
