/*
 * Builds the per-shot count table in counts() and shows it in a JTable through a
 * FilteredTableModel.
 */
package com.BrasaLin;

import com.SoldeBex.Data.DataType;
import com.SoldeBex.Data.Table_Abstract;
import com.SoldeBex.Data.Table_Memory;
import com.SoldeBex.Data.TraceTable.Huge.ITraceTable;
import com.SoldeBex.Ensemble.Ensemble;
import com.SoldeBex.Map.HashMap_Integer;
import com.SoldeBex.Shared.ExceptionMonitor;

import java.awt.BorderLayout;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/** A row a shot of the shot table: its ID, its count of traces and, for each pass with travel times, its count of picked traces. */
public class ShotAnalysisPanel extends JPanel {

	public ShotAnalysisPanel() {
		super(new BorderLayout());
		try {
			add(new JScrollPane(new JTable(new FilteredTableModel(null).showAll(counts()))), BorderLayout.CENTER);
		}
		catch (Exception e) {
			ExceptionMonitor.add(e);
		}
	}

	public static Table_Abstract counts() {
		Table_Abstract shots = AppContext.getInstance().shotTable();
		ITraceTable traces = AppContext.getProject().traceTable();
		Table_Memory result = new Table_Memory();
		result.column_append(shots.column_name(0), DataType.Int);
		result.column_append(Ensemble.Table_Trace, DataType.Int);
		ArrayList<Integer> passes = new ArrayList<>();
		for (int pass = 0; pass < Ensemble.MaxPassCount; pass++) {
			if (traces.column_exists(Ensemble.Header_TravelTime + pass)) {
				passes.add(traces.column_indexOfColumn(Ensemble.Header_TravelTime + pass));
				result.column_append(Ensemble.Header_TravelTime + pass, DataType.Int);
			}
		}
		// Used below to find a shot ID's row in the shot table; since one result row is appended
		// for each shot row, in the same order, that row number also indexes the result.
		HashMap_Integer rows = shots.createMapID();
		for (int row = 0; row < shots.row_count(); row++) {
			result.putInt(result.row_increment(), 0, shots.getInt(row, 0));
			for (int col = 1; col < result.column_count(); col++) {
				// Zeroes the count columns so the increments below start from 0.
				result.putInt(row, col, 0);
			}
		}
		int shotColumn = traces.column_indexOfColumn(Ensemble.Table_Shot);
		for (long trace = 0; trace < traces.rowCount(); trace++) {
			int shot = traces.getInt(trace, shotColumn);
			// Traces whose shot ID is not in the shot table are skipped.
			if (!rows.containsKey(shot)) {
				continue;
			}
			int row = rows.get(shot);
			result.putInt(row, 1, result.getInt(row, 1) + 1);
			for (int pass = 0; pass < passes.size(); pass++) {
				// A travel time above 0 counts as a pick. Example: a trace of shot 7, at shot row
				// 2, whose first existing pass has time 12.5 adds 1 to row 2's trace count in
				// column 1 and to column 2; a time of 0 adds only to column 1.
				if (traces.getFloat(trace, passes.get(pass)) > 0) {
					result.putInt(row, 2 + pass, result.getInt(row, 2 + pass) + 1);
				}
			}
		}
		return result;
	}
}
