/*
 * Copies the project's trace table into an in-memory table, capped at Pecos.MaxQueryRowCount rows,
 * and shows it in a scrolling JTable.
 */
package com.BrasaLin;

import com.SoldeBex.Data.Table_Memory;
import com.SoldeBex.Data.TraceTable.Huge.ITraceTable;
import com.SoldeBex.Shared.ExceptionMonitor;
import com.SoldeBex.Shared.Pecos;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/** The project's trace table, a row a trace. */
public class DataPanel extends JPanel {

	public DataPanel() {
		super(new BorderLayout());
		try {
			ITraceTable traces = AppContext.getProject().traceTable();
			Table_Memory rows = new Table_Memory();
			// The row count is capped by the min before the cast to int.
			traces.populateTable(rows, 0, (int) Math.min(traces.rowCount(), Pecos.MaxQueryRowCount));
			add(new JScrollPane(new JTable(new FilteredTableModel(null).showAll(rows))), BorderLayout.CENTER);
		}
		catch (Exception e) {
			// When the copy fails the panel stays empty.
			ExceptionMonitor.add(e);
		}
	}
}
