/*
 * Checks for an environment variable whose name comes from a decoded string table, and if it is
 * unset, shows a message dialog that includes the given name.
 */
package com.BrasaLin;

import com.SoldeBex.Shared.ExceptionMonitor;

import javax.swing.JOptionPane;

public class PlatformCheck
{
	public PlatformCheck()
	{
	}
	
	public static boolean check(String name)
	{
		// Starts true, so an exception while checking leaves the result true; only a missing
		// variable makes it false.
		boolean result = true;
		try
		{
			String envValue = System.getenv(strings[2]);
			if (envValue == null)
			{
				result = false;
				StringBuilder sb = new StringBuilder();
				sb.append(strings[4]);
				sb.append(strings[3] + name + strings[1]);
				sb.append(strings[0]);
				sb.append(strings[5]);
				JOptionPane.showMessageDialog(null, sb.toString());
			}
		}
		catch (Exception ex)
		{
			ExceptionMonitor.add(ex);
		}
		return result;
	}
	
	private static final String[] strings;
	
	private static final String[] decode(String[] strings)
	{
		for (int i = 0;;i++)
		{
			final char[] chars = strings[i].toCharArray();
			for (int j = 0, l = chars.length; j < l; j++)
			{
				char c = chars[j];
				switch (j % 5)
				{
				case 0:
					c ^= 'S';
					break;
				case 1:
					c ^= '[';
					break;
				case 2:
					c ^= 6;
					break;
				case 3:
					c ^= 10;
					break;
				default:
					c ^= 'g';
					break;
				}
				chars[j] = c;
			}
			strings[i] = new String(chars).intern();
			switch (i)
			{
			case 5:
				return strings;
			}
		}
	}
	
	static
	{
		final String[] encoded = { "", "", "", "", "", "" };
		final int length = encoded.length;
		final String[] buffer = new String[length];
		System.arraycopy(encoded, 0, buffer, 0, length);
		// strings is assigned before decode runs; decode rewrites the same array in place, so the
		// field ends up with the decoded entries.
		strings = buffer;
		decode(buffer);
	}
}
