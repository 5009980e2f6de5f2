package com.BrasaLin;

/** What a key of a KeyBinding does alone or with a modifier: nothing, or its action. */
public enum KeyState {
	Off,
	On
}
