/*
 * Creates components by class name through a no-argument constructor and puts each in a new
 * internal frame. Each frame is offset 24 pixels for every frame already open. A unique request
 * brings forward an open frame whose first content component is of that class instead of making
 * another.
 */
package com.BrasaLin;

import com.SoldeBex.Shared.ExceptionMonitor;
import com.SoldeBex.Windows.Shared.IComponentManager;

import java.awt.Component;
import java.awt.Window;
import java.beans.PropertyVetoException;

import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;

/*
 * The main window's desktop: each component shown goes into an internal frame of its own.
 */
public class ComponentDesktop extends JDesktopPane implements IComponentManager
{
	public void showComponent(String className, String title, String tip, boolean unique)
	{
		try
		{
			if (unique)
			{
				for (JInternalFrame frame : getAllFrames())
				{
					if (frame.getContentPane().getComponent(0).getClass().getName().equals(className))
					{
						select(frame);
						return;
					}
				}
			}
			// A class that cannot be found or built is reported to ExceptionMonitor, and nothing
			// is shown.
			Object shown = Class.forName(className).getDeclaredConstructor().newInstance();
			// a dialog shows itself
			if (!(shown instanceof Window))
				showComponent((Component) shown, title, tip);
		}
		catch (Exception e)
		{
			ExceptionMonitor.add(e);
		}
	}

	public void showComponent(Component component, String title, String tip)
	{
		JInternalFrame frame = new JInternalFrame(title, true, true, true, true);
		frame.setToolTipText(tip);
		frame.add(component);
		frame.pack();
		// With two frames already open, the new one goes at (48, 48).
		frame.setLocation(getAllFrames().length * 24, getAllFrames().length * 24);
		add(frame);
		frame.setVisible(true);
		select(frame);
	}

	public void closeAllComponents()
	{
		for (JInternalFrame frame : getAllFrames())
			frame.dispose();
	}

	static void select(JInternalFrame frame)
	{
		try
		{
			// Restores an iconified frame before selecting it. A veto is reported, but the frame
			// is still brought to the front.
			frame.setIcon(false);
			frame.setSelected(true);
		}
		catch (PropertyVetoException e)
		{
			ExceptionMonitor.add(e);
		}
		frame.toFront();
	}
}
