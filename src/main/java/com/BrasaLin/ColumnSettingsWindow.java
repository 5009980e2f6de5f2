/*
 * Lists each trace-table column as a row of its name and type. The rows are read once, when the
 * panel is made, so columns added later appear only in a new panel.
 */
package com.BrasaLin;

import com.SoldeBex.Data.TraceTable.Huge.ITraceTable;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/** The trace table's columns and their types. */
public class ColumnSettingsWindow extends JPanel {

	public ColumnSettingsWindow() {
		super(new BorderLayout());
		ITraceTable traces = AppContext.getProject().traceTable();
		Object[][] rows = new Object[traces.column_count()][];
		for (int col = 0; col < rows.length; col++) {
			rows[col] = new Object[] {traces.column_name(col), traces.column_type(col)};
		}
		add(new JScrollPane(new JTable(rows, new Object[] {"", ""})));
	}
}
