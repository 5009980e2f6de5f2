package com.BrasaLin;

import com.SoldeBex.Data.DataType;
import com.SoldeBex.Data.Table_Abstract;
import com.SoldeBex.Shared.Pecos;
import com.SoldeBex.Shared.PolygonUsage;
import com.SoldeBex.Shared.Range_Double;

import javax.swing.AbstractListModel;

/**
 * The layer model of the open project, over its shot (primary) and receiver (secondary) tables: layer 0 at the
 * surface and each deeper layer of the project's LayerModel, listed for the pages; the row under the cursor; and
 * the column work that VelocityProfile does on both tables, each column it changes kept in the project's database.
 * Its static flags are read by the table pages and are 0 in normal runs.
 */
public class GlobalFlags extends AbstractListModel<ListItem>
{
	public static int level;
	public static int mode;
	public static int flag;

	protected Table_Abstract primaryTable;
	protected Table_Abstract secondaryTable;
	protected int layerCount;
	protected RowPosition position = new RowPosition();

	public GlobalFlags()
	{
		AppContext context = AppContext.getInstance();
		primaryTable = context.shotTable();
		secondaryTable = context.receiverTable();
		layerCount = AppContext.getProject().layerModel().layerCount() + 1;
	}

	@Override
	public int getSize()
	{
		return getLayerCount();
	}

	@Override
	public ListItem getElementAt(int index)
	{
		return getLayer(index);
	}

	public int getLayerCount()
	{
		return layerCount;
	}

	public ListItem getLayer(int index)
	{
		return new ListItem(this, index);
	}

	/** The column of the layer's field: its velocity, or the elevation of its base (the surface is Elev0). */
	public String getColumnName(int layer, ProfileField field)
	{
		return field == ProfileField.Velocity ? Pecos.getColNameVel(layer) : Pecos.getColNameElev(layer + 1);
	}

	/** The range of the surface elevation in both tables. */
	public Range_Double getSurfaceRange()
	{
		Range_Double range = new Range_Double();
		for (Table_Abstract table : tables())
			if (table.column_exists(Pecos.getColNameElev(0)))
				table.column_range(Pecos.getColNameElev(0), range);
		return range;
	}

	public Table_Abstract getPrimaryTable()
	{
		return primaryTable;
	}

	public Table_Abstract getSecondaryTable()
	{
		return secondaryTable;
	}

	public RowPosition getRowPosition()
	{
		return position;
	}

	public int getPrimaryRowCount()
	{
		return primaryTable.row_count();
	}

	public int getSecondaryRowCount()
	{
		return secondaryTable.row_count();
	}

	/** Sets the column to the value in both tables, adding it where it is missing. */
	public void fillColumn(String name, double value)
	{
		for (Table_Abstract table : tables())
			table.column_setToValue(table.column_indexOrAppend(name, DataType.Double), value);
	}

	/** Holds the column's values to [min, max] in both tables; without a polygon (NotUsed) on every row. */
	public void clipColumn(String name, double min, double max, PolygonUsage usage)
	{
		for (Table_Abstract table : tables())
		{
			int col = table.column_indexOfColumn(name);
			for (int row = 0; row < table.row_count(); row++)
				table.putDouble(row, col, Math.min(max, Math.max(min, table.getDouble(row, col))));
		}
	}

	public void offsetColumn(String name, double offset)
	{
		for (Table_Abstract table : tables())
		{
			int col = table.column_indexOfColumn(name);
			for (int row = 0; row < table.row_count(); row++)
				table.putDouble(row, col, table.getDouble(row, col) + offset);
		}
	}

	/** The mean of the column's values that lie in [min, max], over both tables; 0 when none does. */
	public double getColumnAverage(String name, double min, double max)
	{
		double sum = 0;
		int count = 0;
		for (Table_Abstract table : tables())
		{
			int col = table.column_indexOfColumn(name);
			for (int row = 0; col >= 0 && row < table.row_count(); row++)
			{
				double value = table.getDouble(row, col);
				if (value >= min && value <= max)
				{
					sum += value;
					count++;
				}
			}
		}
		return count == 0 ? 0 : sum / count;
	}

	/** What keeps the changed columns: this model, through refresh. */
	public GlobalFlags getColumnTracker()
	{
		return this;
	}

	/** Keeps the table's column in the project's database. */
	public void refresh(Table_Abstract table, String name) throws Exception
	{
		AppContext.getInstance().getDatabaseAccess().exportTable(table, name);
	}

	protected Table_Abstract[] tables()
	{
		return new Table_Abstract[] {primaryTable, secondaryTable};
	}
}
