package com.BrasaLin;

import com.SoldeBex.Data.DataType;
import com.SoldeBex.Data.Table_Abstract;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

/**
 * The entry table of TableConfigPanel: a row for each column of the layer model's primary table, with its name,
 * its type and a check box; the type and the check box are edited in place.
 */
public class EntryTableModel extends AbstractTableModel
{
	protected ArrayList<RowEntry> entries = new ArrayList<>();

	public EntryTableModel(GlobalFlags source)
	{
		Table_Abstract table = source.getPrimaryTable();
		for (int col = 0; col < table.column_count(); col++)
			entries.add(new RowEntry(table.column_name(col), table.column_type(col)));
	}

	@Override
	public int getRowCount()
	{
		return entries.size();
	}

	@Override
	public int getColumnCount()
	{
		return 3;
	}

	@Override
	public Object getValueAt(int row, int column)
	{
		RowEntry entry = entries.get(row);
		return column == 0 ? entry.name : column == 1 ? entry.type : entry.checked;
	}

	@Override
	public boolean isCellEditable(int row, int column)
	{
		return column > 0;
	}

	@Override
	public void setValueAt(Object value, int row, int column)
	{
		if (column == 1)
			entries.get(row).type = (DataType) value;
		else
			entries.get(row).checked = Boolean.valueOf(value.toString());
		fireTableCellUpdated(row, column);
	}
}
