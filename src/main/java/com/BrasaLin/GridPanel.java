package com.BrasaLin;

import com.SoldeBex.Shared.Range_Double;
import com.SoldeBex.Data.Table_Abstract;
import com.SoldeBex.Shared.ExceptionMonitor;
import com.SoldeBex.Windows.Shared.GridLayoutWidget;

import javax.swing.JLabel;

/**
 * Shows a grid of the columns of the project's shot and receiver tables: a row a column, with its table, name, type
 * and range of values.
 */
public class GridPanel extends GridLayoutWidget {

	public GridPanel() {
		super(5);
		try {
			AppContext context = AppContext.getInstance();
			int row = 0;
			for (int index = 0; index < context.getCount(); index++) {
				Table_Abstract table = context.getTable(index);
				for (int col = 0; col < table.column_count(); col++, row++) {
					Range_Double range = new Range_Double();
					table.column_range(table.column_name(col), range);
					addComponent(new JLabel(table.name()), row, 0);
					addComponent(new JLabel(table.column_name(col)), row, 1);
					addComponent(new JLabel(table.column_type(col).toString()), row, 2);
					addComponent(new JLabel(range.rangeValid() ? range.rangeMin() + "   " + range.rangeMax() : ""), row, 3);
				}
			}
		}
		catch (Exception e) {
			ExceptionMonitor.add(e);
		}
	}
}
