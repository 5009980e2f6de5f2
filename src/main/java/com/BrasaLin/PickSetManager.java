package com.BrasaLin;

import com.SoldeBex.Data.TraceTable.Huge.ITraceTable;
import com.SoldeBex.Ensemble.Ensemble;
import com.SoldeBex.Shared.ExceptionMonitor;

import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;

/** Lists the pick sets of the trace table, its travel time columns of each pass, with the count of picked traces of each. */
public class PickSetManager {

	/** One line per pick set: its column and how many traces have a pick (a time above 0). */
	public String[] pickSets() {
		ITraceTable traces = AppContext.getProject().traceTable();
		java.util.ArrayList<String> lines = new java.util.ArrayList<>();
		for (int pass = 0; pass < Ensemble.MaxPassCount; pass++) {
			String name = Ensemble.Header_TravelTime + pass;
			if (traces.column_exists(name)) {
				int col = traces.column_indexOfColumn(name);
				long picked = 0;
				for (long row = 0; row < traces.rowCount(); row++) {
					if (traces.getFloat(row, col) > 0) {
						picked++;
					}
				}
				lines.add(name + " " + picked + "/" + traces.rowCount());
			}
		}
		return lines.toArray(new String[0]);
	}

	public void show() {
		try {
			JOptionPane.showMessageDialog(null, new JScrollPane(new JList<>(pickSets())), "", JOptionPane.PLAIN_MESSAGE);
		}
		catch (Exception e) {
			ExceptionMonitor.add(e);
		}
	}
}
