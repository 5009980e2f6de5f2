/*
 * Builds two checkboxes and a string combo wrapper for a ComparisonPanel. Both checkboxes are
 * wired to one shared ActionListener, and the combo's listener list gets the given
 * GenericObjectListener. The checkbox captions come from a static labels array that is filled
 * once, when the class loads.
 */
package com.BrasaLin;

import com.SoldeBex.Shared.GenericObjectListener;
import com.SoldeBex.Windows.Shared.ComboStringListWrapper;

import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

public class OptionsPanel
{
	public JCheckBox firstCheckBox;
	public JCheckBox secondCheckBox;
	public ComboStringListWrapper comboList;
	/**
	 * The constructor does not set the two views, so they stay null until assigned.
	 */
	protected SeriesLayer primaryView;
	protected SeriesLayer secondaryView;
	final ComparisonPanel owner;
	private static final String[] labels;
	
	static
	{
		// Each entry is built by XOR-ing every char of a source string with a key chosen by the
		// char's position modulo 5.
		final String[] decoded = new String[2];
		for (int n = 0; n < decoded.length; ++n)
		{
			final char[] chars = "".toCharArray();
			for (int i = 0; i < chars.length; ++i)
			{
				final int key;
				switch (i % 5)
				{
					case 0:
						key = 105;
						break;
					case 1:
						key = 28;
						break;
					case 2:
						key = 98;
						break;
					case 3:
						key = 38;
						break;
					default:
						key = 93;
						break;
				}
				chars[i] = (char)(chars[i] ^ key);
			}
			decoded[n] = new String(chars).intern();
		}
		labels = decoded;
	}
	
	public OptionsPanel(final ComparisonPanel owner, final ActionListener listener, final GenericObjectListener.Listener comboListener)
	{
		final boolean active = ToggleFlags.active;
		this.owner = owner;
		// The labels are used in reverse order: the first checkbox takes entry 1 and the second
		// takes entry 0.
		this.firstCheckBox = new JCheckBox(OptionsPanel.labels[1]);
		this.secondCheckBox = new JCheckBox(OptionsPanel.labels[0]);
		this.comboList = new ComboStringListWrapper();
		// Because both checkboxes share one listener, that listener has to tell them apart by the
		// event source.
		this.firstCheckBox.addActionListener(listener);
		this.secondCheckBox.addActionListener(listener);
		this.comboList.listener().addListener(comboListener);
		if (active)
		{
			AppContext.flag = !AppContext.flag;
		}
	}
}
