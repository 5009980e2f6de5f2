package com.BrasaLin;

/**
 * Static state flag read by SettingsMenu; 0 in normal runs, which puts the menu in the menu bar.
 */
public class StateFlags
{
	public static int level;
}
