package com.BrasaLin;

/** A static flag that the comparison panel reads as it runs; it stays false in normal runs. */
public class ProgramState {
	public static boolean halted;
}
