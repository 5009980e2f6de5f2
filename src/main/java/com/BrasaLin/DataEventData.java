package com.BrasaLin;

import java.awt.Graphics2D;

/** What a chart view hands its layers and tools when it paints: the pass, the world range, its mapping and the graphics. */
public class DataEventData {
	public int paintPass;
	public Axis axis;
	public DebugFlags paintData;
	public Graphics2D graphics;
}
