/*
 * Adds one menu to the given menu bar and shows a component when one of its items is picked. The
 * constructor adds three items in order: geo, trace filter, a separator, then sort panel. Every
 * item is wired to this same object as its listener. actionPerformed works out which item fired by
 * comparing the event source with the stored fields. It then asks the shared component manager to
 * show a component, named by class name, with decoded titles.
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

public class MainMenu2 implements ActionListener
{
	/**
	 * This is an instance initializer, so it runs before the constructor body. The static strings
	 * array is already filled by then, because class initialization finishes before any instance
	 * is built.
	 */
	protected JMenu menu = new JMenu(strings[4]);
	protected JMenuItem spareMenuItem;
	protected JMenuItem geoMenuItem;
	protected JMenuItem auxMenuItem;
	protected JMenuItem sortPanelMenuItem;
	protected JMenuItem traceFilterMenuItem;

	public MainMenu2(JMenuBar parent)
	{
		try
		{
			parent.add(menu);
			geoMenuItem = addMenuItem(menu, strings[5]);
			traceFilterMenuItem = addMenuItem(menu, strings[7]);
			menu.addSeparator();
			sortPanelMenuItem = addMenuItem(menu, strings[6]);
		}
		catch (Exception ex)
		{
			ExceptionMonitor.add(ex);
		}
	}

	/**
	 * Adds the item and registers this object as its listener. On failure it returns null, so the
	 * matching field stays null and that item is never matched in actionPerformed.
	 */
	protected JMenuItem addMenuItem(JMenu menu, String text)
	{
		try
		{
			JMenuItem result = new JMenuItem(text);
			menu.add(result);
			result.addActionListener(this);
			return result;
		}
		catch (Exception ex)
		{
			ExceptionMonitor.add(ex);
			return null;
		}
	}

	@Override
	public void actionPerformed(ActionEvent event)
	{
		try
		{
			// The component manager is looked up again on every event rather than kept in a field.
			IComponentManager componentManager = SharedApplicationData.singleton().getComponentManager();
			if (event.getSource() == sortPanelMenuItem)
			{
				// Each branch returns right after showing its component, so one event opens at
				// most one component. Both title arguments here are the same decoded string.
				componentManager.showComponent(EnsembleSortPanel.class.getName(), strings[3], strings[3], true);
				return;
			}
			if (event.getSource() == geoMenuItem)
			{
				componentManager.showComponent(ConfigOwner.class.getName(), strings[2], strings[2], true);
				return;
			}
			if (event.getSource() == traceFilterMenuItem)
			{
				// Unlike the other two branches, this one passes two different decoded strings as
				// the title arguments.
				componentManager.showComponent(TraceFilterTask.class.getName(), strings[1], strings[0], true);
				return;
			}
		}
		catch (Exception ex)
		{
			ExceptionMonitor.add(ex);
		}
	}

	// Encoded texts are XOR-decoded when the class loads
	private static String decode(String text)
	{
		char[] chars = text.toCharArray();
		// The key cycles with the index modulo 5. For example, index 5 uses the same key as index
		// 0.
		for (int i = 0; i < chars.length; i++)
		{
			int key;
			switch (i % 5)
			{
				case 0:
					key = 88;
					break;
				case 1:
					key = 65;
					break;
				case 2:
					key = 46;
					break;
				case 3:
					key = 121;
					break;
				default:
					key = 59;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	private static final String[] strings = {
			decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode("") };
}
