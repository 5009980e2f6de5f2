package com.BrasaLin;

/** The owner of ColorEntry; state is the flag that ShotMenu reads. */
public class PanelContainer {

	public static boolean state;
}
