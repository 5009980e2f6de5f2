/*
 * Builds a Swing panel whose BorderLayout holds one vertical LinearLayoutWidget carrying three
 * check boxes made by that widget. The listener method is empty, so ticking a box has no effect
 * here, and an exception during construction goes to ExceptionMonitor instead of leaving the
 * constructor.
 */
package com.BrasaLin;

import com.SoldeBex.Shared.ExceptionMonitor;
import com.SoldeBex.Windows.Shared.LinearLayoutWidget;

import java.awt.BorderLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

public class OptionsPanel3 extends JPanel implements ItemListener
{
	LinearLayoutWidget layoutWidget;
	JCheckBox firstCheckBox;
	JCheckBox secondCheckBox;
	JCheckBox thirdCheckBox;

	public OptionsPanel3()
	{
		try
		{
			setLayout(new BorderLayout());
			layoutWidget = new LinearLayoutWidget(LinearLayoutWidget.Direction.Vertical, 3, null);
			// The layout constraint comes from the static string table, which class initialization
			// fills before any constructor runs.
			add(layoutWidget, Strings[1]);
			firstCheckBox = layoutWidget.createCheckBox(Strings[0], 5, null);
			secondCheckBox = layoutWidget.createCheckBox("", 5, null);
			thirdCheckBox = layoutWidget.createCheckBox("", 5, null);
		} catch (Exception e)
		{
			// Fields assigned after a failing step stay null, because the constructor neither
			// retries nor rethrows.
			ExceptionMonitor.add(e);
		}
	}

	@Override
	public void itemStateChanged(ItemEvent e)
	{
	}
	private final static String[] Strings;

//#region Strings
	static
	{
		// Decodes the obfuscated string table, one entry at a time
		String[] encoded = { "", "" };
		Strings = new String[encoded.length];
		for (int s = 0; s < encoded.length; ++s)
		{
			char[] CharArrayTemp = encoded[s].toCharArray();
			for (int i = 0; i < CharArrayTemp.length; ++i)
			{
				char c = CharArrayTemp[i];
				// Each character is XORed with one of five keys chosen by its position modulo 5,
				// so positions 0 and 5 share a key.
				switch (i % 5)
				{
					case 0:
						c ^= 77;
						break;
					case 1:
						c ^= 46;
						break;
					case 2:
						c ^= 22;
						break;
					case 3:
						c ^= 122;
						break;
					default:
						c ^= 23;
						break;
				}
				CharArrayTemp[i] = c;
			}
			Strings[s] = new String(CharArrayTemp).intern();
		}
	}
//#endregion
}
