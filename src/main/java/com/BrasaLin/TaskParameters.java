package com.BrasaLin;

/** The owner of the sum bins (SumBin) of a task; toggled is a flag, false in normal runs. */
public class TaskParameters {
	public static boolean toggled;
}
