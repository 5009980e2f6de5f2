package com.BrasaLin;

import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * A table of one column, a row for each entry of the list. Its static flag is read by ListCellRenderer and is 0
 * in normal runs.
 */
public class ListTableModel extends AbstractTableModel
{
	public static int mode;

	protected List<String> list;

	public ListTableModel(List<String> list)
	{
		this.list = list;
	}

	@Override
	public int getRowCount()
	{
		return list.size();
	}

	@Override
	public int getColumnCount()
	{
		return 1;
	}

	@Override
	public Object getValueAt(int row, int column)
	{
		return list.get(row);
	}
}
