package com.SoldeBex.Tools;

import java.awt.Component;
import java.awt.Container;
import java.awt.Font;

/** Makes a component's font larger or smaller by a number of points. */
public class Tools_FontChanger {

	public static void changeSizeOfFont(Component c, int delta) {
		changeSizeOfFont(c, delta, null, false);
	}

	/** Starts from the given font, or the component's own when null; with recursive, the children change too. */
	public static void changeSizeOfFont(Component c, int delta, Font base, boolean recursive) {
		Font font = base != null ? base : c.getFont();
		if (font != null)
			c.setFont(font.deriveFont(Math.max(1f, font.getSize2D() + delta)));
		if (recursive && c instanceof Container)
			for (Component child : ((Container) c).getComponents())
				changeSizeOfFont(child, delta, base, true);
	}
}
