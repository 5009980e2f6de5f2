package com.BrasaLin;

import com.SoldeBex.Data.DataType;

/**
 * A row of the entry table: a column of the layer model's primary table, its type, and its check box.
 */
public class RowEntry
{
	public String name;
	public DataType type;
	public Boolean checked = Boolean.FALSE;

	public RowEntry(String name, DataType type)
	{
		this.name = name;
		this.type = type;
	}
}
