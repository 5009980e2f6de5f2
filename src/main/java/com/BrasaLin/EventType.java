package com.BrasaLin;

/** The kinds of mouse event that a chart view hands its tools. */
public enum EventType {
	MouseMoved, MousePressed
}
