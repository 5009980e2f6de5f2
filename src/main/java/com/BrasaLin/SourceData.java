package com.BrasaLin;

import com.SoldeBex.Data.Table_Abstract;
import com.SoldeBex.Shared.Pecos;
import com.SoldeBex.Shared.Range_Double;

/**
 * One field of one layer of the layer model: its column in the primary (shot) and the secondary (receiver)
 * table, with the layer's count column beside each value.
 */
public class SourceData
{
	protected final GlobalFlags model;
	protected final int layer;
	protected final ProfileField field;

	public SourceData(GlobalFlags model, int layer, ProfileField field)
	{
		this.model = model;
		this.layer = layer;
		this.field = field;
	}

	public ProfileField getField()
	{
		return field;
	}

	/** The range of the field's values in both tables. */
	public Range_Double getRange()
	{
		Range_Double range = new Range_Double();
		String name = model.getColumnName(layer, field);
		for (Table_Abstract table : model.tables())
			if (table.column_exists(name))
				table.column_range(name, range);
		return range;
	}

	public double primaryValue(int row)
	{
		return value(model.getPrimaryTable(), model.getColumnName(layer, field), row);
	}

	public int primaryCount(int row)
	{
		return (int) value(model.getPrimaryTable(), Pecos.getColNameCount(layer), row);
	}

	public double secondaryValue(int row)
	{
		return value(model.getSecondaryTable(), model.getColumnName(layer, field), row);
	}

	public int secondaryCount(int row)
	{
		return (int) value(model.getSecondaryTable(), Pecos.getColNameCount(layer), row);
	}

	// 0 where the table lacks the column
	protected static double value(Table_Abstract table, String name, int row)
	{
		return table.column_exists(name) ? table.getDouble(row, table.column_indexOfColumn(name)) : 0;
	}
}
