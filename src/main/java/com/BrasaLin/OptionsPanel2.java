/*
 * Holds the widgets of one options group for an OptionsForm: an enable check box, a three-item
 * mode combo, a choice list, and minimum and maximum text fields. The getters turn widget state
 * into values. They parse the fields into doubles and map the combo's selected index back to the
 * matching mode string from the shared string table.
 */
package com.BrasaLin;

import com.SoldeBex.Shared.ExceptionMonitor;
import com.SoldeBex.Tools.Tools_Widget;
import com.SoldeBex.Windows.Shared.ComboStringListWrapper;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTextField;

public class OptionsPanel2
{
public OptionsPanel2 (OptionsForm parentForm)
{
	owner = parentForm;
	enableBox = new JCheckBox (strings[3]);
	modeCombo = new JComboBox<String> ();
	choices = new ComboStringListWrapper ();
	minField = new JTextField ("");
	maxField = new JTextField (strings[4]);

	modeCombo.addItem (strings[2]);
	modeCombo.addItem (strings[0]);
	modeCombo.addItem (strings[1]);
	// Index 0 is selected so that getSelectedMode yields a defined mode from the start.
	modeCombo.setSelectedIndex (0);
}

public double getMinValue ()
{
	return Tools_Widget.extractDouble (minField, 0.0, -1.e30, 1.e30);
}

public double getMaxValue ()
{
	return Tools_Widget.extractDouble (maxField, 0.0, -1.e30, 1.e30);
}

public String getSelectedChoice ()
{
	try
	{
		// Returns null after reporting the exception if the wrapper cannot supply a selection.
		return choices.getSelectedString ();
	}
	catch (Exception e)
	{
		ExceptionMonitor.add (e);
		return null;
	}
}

/**
 * Index 1 maps to strings[0], and every other index, including -1 for no selection, maps to
 * strings[1]. This matches the order used by addItem. Index 0 returns strings[2] only when
 * BuildFlags.modeFlag is zero; when the flag is set, the first item reports strings[1].
 */
public String getSelectedMode ()
{
	int itemnum = modeCombo.getSelectedIndex ();
	if (!(BuildFlags.modeFlag != 0))
	{
		if (itemnum == 0)
			return strings[2];
		itemnum = modeCombo.getSelectedIndex ();
	}

	if (itemnum == 1)
		return strings[0];

	return strings[1];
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
			mask = 77;
			break;
		case 1:
			mask = 53;
			break;
		case 2:
			mask = 100;
			break;
		case 3:
			mask = 22;
			break;
		default:
			mask = 20;
			break;
		}
		chars[i] = (char)(chars[i] ^ mask);
	}
	return new String (chars).intern ();
}

public JCheckBox enableBox;
public JComboBox<String> modeCombo;
public ComboStringListWrapper choices;
public JTextField minField;
public JTextField maxField;

final OptionsForm owner;
private static final String strings[] = { decode (""), decode (""), decode (""), decode (""), decode ("") };
}
