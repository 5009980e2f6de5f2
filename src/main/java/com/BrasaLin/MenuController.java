/*
 * Adds one menu to a menu bar and routes its item clicks to the shared component manager, which
 * shows either a SettingsDialog or a TraceFilterTask component. The constructor creates firstItem
 * through addMenuItem, which registers this object as the item's listener. While
 * SettingsDialog.open is true, the first item opens the trace filter component; otherwise it opens
 * the settings dialog.
 */
package com.BrasaLin;

import com.SoldeBex.Shared.ExceptionMonitor;
import com.SoldeBex.Shared.SharedApplicationData;
import com.SoldeBex.Windows.Shared.IComponentManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

public class MenuController implements ActionListener
{
public MenuController (JMenuBar menuBar)
{
	try
	{
		menuBar.add (this.menu);
		firstItem = addMenuItem (menu, strings[0]);
	}
	catch (Exception e)
	{
		ExceptionMonitor.add (e);
	}
}

/**
 * Creates a captioned item, appends it to menu and attaches this controller as its ActionListener
 * so that actionPerformed receives its clicks. It returns null if any step throws.
 */
protected JMenuItem addMenuItem (JMenu menu, String caption)
{
	try
	{
		JMenuItem item = new JMenuItem (caption);
		menu.add (item);
		item.addActionListener (this);
		return item;
	}
	catch (Exception e)
	{
		ExceptionMonitor.add (e);
		return null;
	}
}

public void actionPerformed (ActionEvent e)
{
	try
	{
		IComponentManager componentMgr = SharedApplicationData.singleton().getComponentManager ();

		// The action for firstItem depends on SettingsDialog.open: when true, firstItem goes to
		// the trace filter, and when false, it goes to settings.
		if (SettingsDialog.open)
		{
			if (e.getSource() == firstItem)
				componentMgr.showComponent (TraceFilterTask.class.getName (), strings[2], strings[3], true);
		}
		else if (e.getSource() == firstItem)
		{
			componentMgr.showComponent (SettingsDialog.class.getName (), strings[4], strings[4], true);
		}
		else if (e.getSource() == secondItem)
		{
			componentMgr.showComponent (TraceFilterTask.class.getName (), strings[2], strings[3], true);
		}
	}
	catch (Exception ex)
	{
		ExceptionMonitor.add (ex);
	}
}

// masked string table
private static String decode (String text)
{
	char chars[] = text.toCharArray ();
	for (int i=0; i<chars.length; i++)
	{
		int mask;
		switch (i % 5)
		{
		case 0:
			mask = 109;
			break;
		case 1:
			mask = 51;
			break;
		case 2:
			mask = 54;
			break;
		case 3:
			mask = 92;
			break;
		default:
			mask = 65;
			break;
		}
		chars[i] = (char)(chars[i] ^ mask);
	}
	return new String (chars).intern ();
}

private static final String strings[] = { decode (""), decode (""), decode (""), decode (""), decode ("") };

/**
 * Field initializers run before the constructor body, so this menu already exists when the
 * constructor adds it to the bar.
 */
protected JMenu menu = new JMenu (strings[1]);
protected JMenuItem firstItem;
protected JMenuItem secondItem;
}
