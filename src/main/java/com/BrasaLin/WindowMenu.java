package com.BrasaLin;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

/*
 * Menu that lists the windows of the desktop, checks the one in front, and brings the one chosen to the front.
 */
public class WindowMenu extends JMenu implements MenuListener, ActionListener
{
	private final JDesktopPane desktop;

	public WindowMenu(String title, JDesktopPane desktop)
	{
		super(title);
		this.desktop = desktop;
		addMenuListener(this);
	}

	public void menuSelected(MenuEvent e)
	{
		removeAll();
		for (JInternalFrame frame : desktop.getAllFrames())
		{
			WindowMenuItem item = new WindowMenuItem(this, frame);
			item.setState(frame == desktop.getSelectedFrame());
			item.addActionListener(this);
			add(item);
		}
	}

	public void actionPerformed(ActionEvent e)
	{
		ComponentDesktop.select(WindowMenuItem.frameOf((WindowMenuItem) e.getSource()));
	}

	public void menuDeselected(MenuEvent e)
	{
	}

	public void menuCanceled(MenuEvent e)
	{
	}
}
