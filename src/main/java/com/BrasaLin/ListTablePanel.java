package com.BrasaLin;

import java.util.List;

import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * A list shown as a table of one column, its cells drawn by ListCellRenderer.
 */
public class ListTablePanel extends JScrollPane
{
	public ListTablePanel(List<String> list)
	{
		JTable table = new JTable(new ListTableModel(list));
		table.setDefaultRenderer(Object.class, new ListCellRenderer(this));
		setViewportView(table);
	}
}
