/*
 * Record of one tab in a tabbed panel: its image source, icon, title, index, horizontal extent,
 * component and flags.
 */
package com.BrasaLin;

import javax.swing.ImageIcon;
import javax.swing.JComponent;

public class TabEntry
{
	public TabEntry(TabbedPanel outer)
	{
		this.outer = outer;
	}
	
	public ImageSource source;
	public ImageIcon icon;
	public String title;
	public int tabIndex;
	public int startX, endX;
	public JComponent component;
	public int flags;
	final TabbedPanel outer;
}
