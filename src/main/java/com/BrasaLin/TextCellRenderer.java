package com.BrasaLin;

import java.awt.Component;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

/**
 * Renders each table cell as a button showing the value's text. One instance paints every cell, so
 * each call resets the colours and text before returning itself. Selected cells take the table's
 * selection colours. Other cells take the table's foreground and a background read from UIManager
 * under a decoded key.
 */
public class TextCellRenderer extends JButton
		implements TableCellRenderer
{
	public TextCellRenderer()
	{
		// Without opaque set, the background colour set per cell would not be painted.
		setOpaque(true);
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
	{
		if (isSelected) {
			setForeground(table.getSelectionForeground());
			setBackground(table.getSelectionBackground());
		} else {
			setForeground(table.getForeground());
			setBackground(UIManager.getColor(strings));
		}
		// A null value shows as empty text, so the text from the previous cell is not left behind.
		String text = value == null ? "" : value.toString();
		setText(text);
		return this;
	}

	// Encoded text is XOR-decoded when the class loads
	private static String decode(String text)
	{
		char[] chars = text.toCharArray();
		// Keys repeat every five characters, chosen by the index modulo 5.
		for (int i = 0; i < chars.length; i++)
		{
			int key;
			switch (i % 5)
			{
				case 0:
					key = 98;
					break;
				case 1:
					key = 17;
					break;
				case 2:
					key = 19;
					break;
				case 3:
					key = 75;
					break;
				default:
					key = 96;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	private static final String strings = decode("");
}
