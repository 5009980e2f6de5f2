/*
 * Creates a Swing menu item whose text is kept in a public field and is shown in the shared menu
 * font.
 */
package com.BrasaLin;

import com.SoldeBex.Shared.ExceptionMonitor;

import javax.swing.JMenuItem;

public class LabeledMenuItem extends JMenuItem
{
	public String text;
	final MenuHost owner;

	public LabeledMenuItem(final MenuHost owner, final String text)
	{
		super();
		this.owner = owner;
		// A failure while setting the text or font is reported to ExceptionMonitor and does not
		// escape the constructor.
		try
		{
			this.text = text;
			this.setText(text);
			this.setFont(Fonts.menuFont);
		}
		catch (Exception ex)
		{
			ExceptionMonitor.add(ex);
		}
	}
}
