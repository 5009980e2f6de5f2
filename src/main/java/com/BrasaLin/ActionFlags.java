package com.BrasaLin;

/** The static flag that MainMenu3 reads: when set, only two of its items work. */
public class ActionFlags {

	public static boolean bypass;
}
