package com.BrasaLin;

import com.SoldeBex.Data.Table_Abstract;

import java.util.ArrayList;

import javax.swing.JTextField;

/**
 * Shows the rows of the project's shot or receiver table whose value in one column lies between the two numbers
 * entered; an empty field sets no bound.
 */
public class FilterDialog extends SortDialog {

	public FilterDialog() {
		super(new JTextField(8), new JTextField(8));
		for (int index = 0; index < fields.length; index++) {
			((JTextField) fields[index]).addActionListener(this);
		}
	}

	@Override
	protected ArrayList<Integer> rows(Table_Abstract table, int col) {
		ArrayList<Integer> rows = new ArrayList<>();
		double min = bound(0, Double.NEGATIVE_INFINITY);
		double max = bound(1, Double.POSITIVE_INFINITY);
		for (int row = 0; col >= 0 && row < table.row_count(); row++) {
			if (table.canConvertToDouble(row, col) && table.getDouble(row, col) >= min && table.getDouble(row, col) <= max) {
				rows.add(row);
			}
		}
		return rows;
	}

	// the number in the field, or the default when it holds none
	protected double bound(int index, double def) {
		try {
			return Double.parseDouble(((JTextField) fields[index]).getText().trim());
		}
		catch (NumberFormatException e) {
			return def;
		}
	}
}
