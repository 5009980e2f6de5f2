/*
 * Builds the application's main window. A ContentPanel is created with this frame as its argument
 * and placed in a BorderLayout content pane, using the decoded strings[1] as its layout
 * constraint. The frame is then sized, centred, given the decoded strings[0] as its title, and set
 * to end the application when closed. Any exception goes to ExceptionMonitor instead of being
 * thrown, so a failure part way through leaves a frame that is only partly set up.
 */
package com.BrasaLin;

import com.SoldeBex.Shared.ExceptionMonitor;

import java.awt.BorderLayout;

import javax.swing.JFrame;

public class MainFrame extends JFrame
{
	protected ContentPanel contentPanel;

	public MainFrame()
	{
		try
		{
			this.contentPanel = new ContentPanel(this);
			getContentPane().setLayout(new BorderLayout());
			getContentPane().add(this.contentPanel, strings[1]);
			setSize(1100, 950);
			// Centring uses the frame's current size, so this call has to come after setSize.
			setLocationRelativeTo(null);
			setTitle(strings[0]);
			setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		}
		catch (Exception e)
		{
			ExceptionMonitor.add(e);
		}
	}

	// Encoded texts are XOR-decoded when the class loads
	private static String decode(String text)
	{
		char[] chars = text.toCharArray();
		// Each character is XORed with one of five keys picked by its index modulo 5, so index 7
		// uses the third key (7 % 5 = 2).
		for (int i = 0; i < chars.length; i++)
		{
			int key;
			switch (i % 5)
			{
				case 0:
					key = 6;
					break;
				case 1:
					key = 92;
					break;
				case 2:
					key = 100;
					break;
				case 3:
					key = 65;
					break;
				default:
					key = 51;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	private static final String[] strings = { decode(""), decode("") };
}
