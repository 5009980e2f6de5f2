/*
 * A window over the trace table whose model reads straight from the table, each cell as text.
 * Nothing is copied, so the view shows the table as it is when painted.
 */
package com.BrasaLin;

import com.SoldeBex.Data.TraceTable.Huge.ITraceTable;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

/** A window over the trace table: a row per trace, a column per header. */
public class TraceTableViewer extends JFrame {

	protected final ITraceTable table;

	public TraceTableViewer(ITraceTable table) {
		this.table = table;
		getContentPane().add(new JScrollPane(new JTable(new AbstractTableModel() {
			public int getRowCount() {
				// The long row count is cast to int for Swing.
				return (int) table.rowCount();
			}

			public int getColumnCount() {
				return table.column_count();
			}

			public String getColumnName(int col) {
				return table.column_name(col);
			}

			public Object getValueAt(int row, int col) {
				// No editing methods are overridden, so AbstractTableModel keeps every cell
				// read-only.
				return table.getString(row, col);
			}
		})));
		setSize(600, 400);
		setLocationRelativeTo(null);
		setVisible(true);
	}
}
