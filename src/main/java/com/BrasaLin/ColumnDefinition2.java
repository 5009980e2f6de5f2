/*
 * Describes one table column: its name, title, width, data type, precision and display and editing
 * flags. The constructor fills in defaults (width 73, Int type, every flag false), taking the name
 * and title from a string table that decode builds once when the class loads. When debugFlag is
 * nonzero, the constructor also inverts the shared AppContext flag.
 */
package com.BrasaLin;

import com.SoldeBex.Data.DataType;

public class ColumnDefinition2
{
public ColumnDefinition2 ()
{
	int flag = debugFlag;
	name = strings[1];
	title = strings[0];
	width = 73;
	dataType = DataType.Int;
	nullable = false;
	readOnly = false;
	visible = false;
	sortable = false;
	defaultType = DataType.Int;
	this.hidden = false;
	this.required = false;
if (flag != 0)
{
	AppContext.sharedFlag = !AppContext.sharedFlag;
}
}

// masked string table
private static String decode (String text)
{
	char chars[] = text.toCharArray ();
	for (int i=0; i<chars.length; i++)
	{
		int mask;
		// The mask repeats every five characters, so index 7 uses the case-2 mask and index 10
		// uses case 0 again.
		switch (i % 5)
		{
		case 0:
			mask = 112;
			break;
		case 1:
			mask = 25;
			break;
		case 2:
			mask = 81;
			break;
		case 3:
			mask = 94;
			break;
		default:
			mask = 67;
			break;
		}
		chars[i] = (char)(chars[i] ^ mask);
	}
	return new String (chars).intern ();
}

public String name;
public String title;
public int width;
public DataType dataType;
public boolean nullable;
public boolean readOnly;
public boolean visible;
public boolean sortable;
public int precision;
public DataType defaultType;
public boolean hidden;
public boolean required;
public static int debugFlag = 0;
private static final String strings[] = { decode (""), decode ("") };
}
