/*
 * Collects radio buttons under a label and an index for a ParameterBinder, keeping them in the
 * order they are added.
 */
package com.BrasaLin;

import java.util.ArrayList;

import javax.swing.JRadioButton;

public class RadioGroup
{
	public ArrayList<JRadioButton> buttons;
	public String label;
	public int index;
	final ParameterBinder owner;

	public RadioGroup(final ParameterBinder owner, final String label, final int index)
	{
		this.owner = owner;
		this.buttons = new ArrayList<JRadioButton>();
		this.label = label;
		this.index = index;
	}

	public void addButton(final JRadioButton btn)
	{
		// A null button is ignored, so addButton never adds a null entry.
		if (btn != null)
		{
			this.buttons.add(btn);
		}
	}
}
