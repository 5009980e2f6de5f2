/*
 * Checkbox menu item labelled with its window's title at construction, keeping references to that
 * internal frame and to its WindowMenu.
 */
package com.BrasaLin;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JInternalFrame;

/*
 * Menu item that holds a reference to the corresponding window.
 */
class WindowMenuItem extends JCheckBoxMenuItem
{
	public WindowMenuItem(WindowMenu outer, JInternalFrame window)
	{
		super(window.getTitle());
		this.outer = outer;
		this.frame = window;
	}

	public JInternalFrame getFrame()
	{
		return frame;
	}

	static JInternalFrame frameOf(WindowMenuItem item)
	{
		return item.frame;
	}

	private JInternalFrame frame;
	final WindowMenu outer;
}
