package com.BrasaLin;

/**
 * Static run-time flags read by the menus, dialogs and exporters; all stay at their defaults in normal runs.
 */
public class RuntimeFlags {
	public static boolean enabled;
	public static boolean suspended;
	public static boolean flag;
	public static boolean active;
	public static int mode;
}
