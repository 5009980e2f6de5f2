/*
 * Cell renderer for a ListTablePanel that shows values as text.
 */
package com.BrasaLin;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class ListCellRenderer extends DefaultTableCellRenderer 
{
	
	final ListTablePanel owner;
	
	public ListCellRenderer(ListTablePanel owner) {
		this.owner = owner;
	}
	
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) 
	{
		// When mode is 0 and the value is not a String, the label keeps the text of the last cell
		// it rendered.
		if (ListTableModel.mode != 0 || value instanceof String)
			setText((String) value);
	    return this;
	}
}
