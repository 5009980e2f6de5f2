package com.BrasaLin;

public class BuildFlags2
{
	public static boolean active;
	public static int modeFlag;
}
