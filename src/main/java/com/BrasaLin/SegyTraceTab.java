/*
 * Shows the trace headers of up to the first 100 traces of the SEG-Y file, one column for each
 * trace column of the dictionary; refresh rebuilds the table from scratch each time.
 */
package com.BrasaLin;

import com.SoldeBex.Ensemble.Ensemble;
import com.SoldeBex.Seismic.Segy.Segy;
import com.SoldeBex.Seismic.Segy.Segy_Dictionary;

import java.util.ArrayList;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/** The tab of the SEG-Y pane that shows the headers of the file's first traces, read as the dictionary says. */
public class SegyTraceTab extends JScrollPane {

	protected static final int TraceCount = 100;

	protected Segy segy;
	protected Segy_Dictionary dictionary;
	protected DefaultTableModel model = new DefaultTableModel();

	public SegyTraceTab(Segy segy, Segy_Dictionary dictionary) {
		this.segy = segy;
		this.dictionary = dictionary;
		setViewportView(new JTable(model));
	}

	public void refresh() {
		ArrayList<String> columns = dictionary.columns(Ensemble.Table_Trace);
		// Resets both rows and columns first, so a file that fails isFileOK leaves the column
		// names with no rows.
		model.setDataVector(new Object[0][], columns.toArray());
		if (!segy.isFileOK())
			return;
		// Example: a file of 40 traces reads indexes 0 to 39, and one of 5000 reads 0 to 99.
		int count = (int) Math.min(TraceCount, segy.traceCount());
		long[] indexes = new long[count];
		for (int i = 0; i < count; i++)
			indexes[i] = i;
		Ensemble ensemble = new Ensemble();
		// The segy's dictionary is replaced by this one so populateEnsemble reads headers at its
		// byte positions; it stays set after refresh returns.
		segy.Dictionary = dictionary;
		segy.populateEnsemble(ensemble, indexes, count, false, false);
		for (int i = 0; i < ensemble.traceCount(); i++) {
			Object[] row = new Object[columns.size()];
			for (int col = 0; col < row.length; col++)
				row[col] = ensemble.trace(i).header().getDouble(dictionary.getEntry(Ensemble.Table_Trace, columns.get(col)).HeaderIndex);
			model.addRow(row);
		}
	}
}
