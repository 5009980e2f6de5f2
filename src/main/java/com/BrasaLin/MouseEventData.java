package com.BrasaLin;

import java.awt.event.MouseEvent;

/** A mouse event on a chart view, as its tools get it: the kind, the pixel, the view's mapping and the modifier keys. */
public class MouseEventData {
	public EventType type;
	public MouseEvent mouseEvent;
	public int x;
	public int y;
	public DebugFlags view;
	public boolean shiftDown;
	public boolean ctrlDown;
	public boolean altDown;
}
