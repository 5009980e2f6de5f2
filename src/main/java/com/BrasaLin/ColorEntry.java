/*
 * Holds one color assignment for a PanelContainer, starting with no target mapping and the color
 * red.
 */
package com.BrasaLin;

import java.awt.Color;

public class ColorEntry
{
protected ColorEntry (PanelContainer parentContainer)
{
	owner = parentContainer;
	target = null;
	color = Color.RED;
}

final PanelContainer owner;
public ColorMapping target;
public Color color;
}
