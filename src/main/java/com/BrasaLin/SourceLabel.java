/*
 * Produces the display text for a SourceData by starting from the source's field text. When the
 * GlobalFlags cursor points at a valid row, it appends that row's formatted value and its count.
 * The global mode and whether the cursor's position is primary decide which value and count pair
 * is read. Any exception is logged and gives a fixed fallback string.
 */
package com.BrasaLin;

import com.SoldeBex.Shared.ExceptionMonitor;

public class SourceLabel
{
	SourceData source;
	ProfileField prefix;
	GlobalFlags cursor;
	private static final String[] texts;

	static
	{
		final String[] decoded = new String[5];
		for (int n = 0; n < decoded.length; ++n)
		{
			final char[] chars = "".toCharArray();
			for (int i = 0; i < chars.length; ++i)
			{
				final int key;
				switch (i % 5)
				{
					case 0:
						key = 6;
						break;
					case 1:
						key = 2;
						break;
					case 2:
						key = 91;
						break;
					case 3:
						key = 55;
						break;
					default:
						key = 92;
						break;
				}
				chars[i] = (char)(chars[i] ^ key);
			}
			decoded[n] = new String(chars).intern();
		}
		texts = decoded;
	}
	
	public SourceLabel(final SourceData source, final GlobalFlags cursor)
	{
		this.cursor = cursor;
		this.source = source;
		// The field object is captured once, at construction.
		this.prefix = source.getField();
	}
	
	public SourceData getSource()
	{
		return this.source;
	}
	
	@Override
	public String toString()
	{
		final int mode = GlobalFlags.mode;
		try
		{
			final RowPosition position = this.cursor.getRowPosition();
			final boolean primary = position.isPrimary.booleanValue();
			// Mode 0 with a primary position reads the primary series, bounded by
			// getPrimaryRowCount. For example, a limit of 10 accepts rows 0 through 9, and any
			// other row shows only the prefix.
			if (mode == 0 && primary)
			{
				final int limit = this.cursor.getPrimaryRowCount();
				if (position.row >= 0 && position.row < limit)
				{
					final double value = this.source.primaryValue(position.row);
					final int count = this.source.primaryCount(position.row);
					// texts[0] is used as the format pattern for the value, texts[1] goes before
					// the value and texts[2] goes before the count.
					return this.prefix.toString() + SourceLabel.texts[1] + String.format(SourceLabel.texts[0], value) + SourceLabel.texts[2] + Integer.toString(count);
				}
				return this.prefix.toString();
			}
			// a non-zero mode compares the row against the primary flag instead of the cursor's limit
			final int limit = mode != 0 ? (primary ? 1 : 0) : this.cursor.getSecondaryRowCount();
			// In mode 0 this branch handles non-primary positions, and the row must lie in 0
			// through getSecondaryRowCount minus 1.
			if ((mode != 0 || position.row >= 0) && position.row < limit)
			{
				final double value = this.source.secondaryValue(position.row);
				final int count = this.source.secondaryCount(position.row);
				// The layout matches the primary text, except that texts[3] goes before the count.
				return this.prefix.toString() + SourceLabel.texts[1] + String.format(SourceLabel.texts[0], value) + SourceLabel.texts[3] + Integer.toString(count);
			}
			return this.prefix.toString();
		}
		catch (Exception ex)
		{
			ExceptionMonitor.add(ex);
			// Any failure, including a null row position, is logged and replaced by texts[4].
			return SourceLabel.texts[4];
		}
	}
}
