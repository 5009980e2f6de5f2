/*
 * One form row made of a label, a check box and a text field, laid out on a given row of a
 * GridLayoutWidget. Ticking the box, or pressing Enter in the field, broadcasts this row to the
 * registered listeners. Listeners then read the row's state through isChecked and getValue. The
 * event itself carries no data.
 */
package com.BrasaLin;

import com.SoldeBex.Shared.ExceptionMonitor;
import com.SoldeBex.Shared.GenericObjectListener;
import com.SoldeBex.Tools.Tools_Widget;
import com.SoldeBex.Windows.Shared.GridLayoutWidget;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

public class OptionRow implements ActionListener
{
	public JLabel label;
	public JCheckBox checkBox;
	public JTextField textField;
	public GenericObjectListener listeners;
	final OptionOwner owner;

	public OptionRow(OptionOwner owner, GridLayoutWidget parent, int row, String text, GenericObjectListener.Listener listener)
	{
		this.owner = owner;
		// The check box, text field and listener list are built outside the try, so they exist
		// even if a later step fails. Only label can be left null.
		this.checkBox = new JCheckBox(strings[0]);
		this.textField = new JTextField(strings[1]);
		this.listeners = new GenericObjectListener();
		try
		{
			this.label = new JLabel(text);
			this.listeners.addListener(listener);
			this.checkBox.addActionListener(this);
			this.textField.addActionListener(this);
			// The three components go into the parent grid at the given row. The three trailing
			// numbers are passed to addSimple as they are.
			parent.addSimple(row, this.label, this.checkBox, this.textField, 0, 3, 4);
		}
		catch (Exception ex)
		{
			ExceptionMonitor.add(ex);
		}
	}

	public boolean isChecked()
	{
		return checkBox.isSelected();
	}

	public int getValue()
	{
		// Nothing is cached. Each call parses the field's current text through
		// Tools_Widget.extractInteger with the bounds shown.
		return Tools_Widget.extractInteger(textField, 0, 0, 100000000);
	}

	@Override
	public void actionPerformed(ActionEvent event)
	{
		try
		{
			// The payload is null and the source is this row, so listeners have to query the row
			// for its current values.
			listeners.broadcast(this, null);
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
		// The character at index i is XORed with the key chosen by i % 5.
		for (int i = 0; i < chars.length; i++)
		{
			int key;
			switch (i % 5)
			{
				case 0:
					key = 46;
					break;
				case 1:
					key = 45;
					break;
				case 2:
					key = 59;
					break;
				case 3:
					key = 22;
					break;
				default:
					key = 24;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	private static final String[] strings = { decode(""), decode("") };
}
