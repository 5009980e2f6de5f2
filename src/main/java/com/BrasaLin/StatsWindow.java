package com.BrasaLin;

import com.SoldeBex.Data.Table_Abstract;
import com.SoldeBex.Data.TraceTable.Huge.ITraceTable;

import java.awt.BorderLayout;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/** The statistics of the project's tables: for each column of the shot, receiver and trace tables, its count, minimum, maximum and mean. */
public class StatsWindow extends JPanel {

	public StatsWindow() {
		super(new BorderLayout());
		add(new JScrollPane(new JTable(rows().toArray(new Object[0][]), new Object[] {"", "", "", "", "", ""})));
	}

	public static ArrayList<Object[]> rows() {
		ArrayList<Object[]> rows = new ArrayList<>();
		AppContext app = AppContext.getInstance();
		for (int t = 0; t < app.getCount(); t++) {
			Table_Abstract table = app.getTable(t);
			for (int col = 0; col < table.column_count(); col++) {
				double[] values = new double[table.row_count()];
				for (int row = 0; row < values.length; row++) {
					values[row] = table.getDouble(row, col);
				}
				rows.add(row(table.name(), table.column_name(col), values));
			}
		}
		ITraceTable traces = AppContext.getProject().traceTable();
		if (traces != null) {
			for (int col = 0; col < traces.column_count(); col++) {
				double[] values = new double[(int) traces.rowCount()];
				for (int row = 0; row < values.length; row++) {
					values[row] = traces.getFloat(row, col);
				}
				rows.add(row("", traces.column_name(col), values));
			}
		}
		return rows;
	}

	/** The table, the column, the count, the minimum, the maximum and the mean of its values. */
	static Object[] row(String table, String column, double[] values) {
		double min = Double.MAX_VALUE, max = -Double.MAX_VALUE, sum = 0;
		for (double value : values) {
			min = Math.min(min, value);
			max = Math.max(max, value);
			sum += value;
		}
		return values.length == 0 ? new Object[] {table, column, 0, null, null, null}
				: new Object[] {table, column, values.length, min, max, sum / values.length};
	}
}
