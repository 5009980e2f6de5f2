package com.BrasaLin;

import com.SoldeBex.Data.Table_Abstract;
import com.SoldeBex.Ensemble.Ensemble;
import com.SoldeBex.Ensemble.EnsembleTrace;
import com.SoldeBex.Map.HashMap_Integer;

/** Copies the columns of the shot table into the headers of each trace of an ensemble, from the row of its station ID. */
public class ShotHeaderUpdater {
	protected static final ShotHeaderUpdater s_instance = new ShotHeaderUpdater(Ensemble.Table_Shot);

	protected final String m_table;

	protected ShotHeaderUpdater(String table) {
		m_table = table;
	}

	public static ShotHeaderUpdater getInstance() {
		return s_instance;
	}

	/** Each trace whose station ID (StackTraceID) is in the table gets the row's values as its headers of the table. */
	public void update(Ensemble ensemble) {
		AppContext context = AppContext.getInstance();
		Table_Abstract table = context.getTable(context.indexOfTable(m_table));
		HashMap_Integer rows = table.createMapID();
		int[] entries = new int[table.column_count()];
		for (int col = 0; col < entries.length; col++)
			entries[col] = ensemble.dictionary().addEntry(m_table, table.column_name(col), table.column_type(col));
		for (int i = 0; i < ensemble.traceCount(); i++) {
			EnsembleTrace trace = ensemble.trace(i);
			for (int col = 0; rows.containsKey(trace.StackTraceID) && col < entries.length; col++)
				trace.header().putDouble(entries[col], table.getDouble(rows.get(trace.StackTraceID), col));
		}
	}
}
