package com.SoldeBex.Ensemble;

import com.SoldeBex.Data.DataType;
import com.SoldeBex.Data.Table_Abstract;
import com.SoldeBex.Data.Table_Memory;

import java.util.ArrayList;

/**
 * The header entries of an ensemble: each (table, column) name pair is a column of the header table,
 * whose rows are the headers of the traces.
 */
public class EnsembleHeaderDictionary {

	/** The index returned for an entry that is missing. */
	public static final int InvalidIndex = -9999;

	public static class Entry {
		public String Table;
		public String Column;
		public int Index;
		public DataType PreferredType;
	}

	protected ArrayList<Entry> m_entries = new ArrayList<>();
	protected Table_Abstract m_headers = new Table_Memory();

	public int size() {
		return m_entries.size();
	}

	public Entry getEntry(int index) {
		return m_entries.get(index);
	}

	public boolean containsEntry(String table, String column) {
		return getEntryIndex_ReturnInvalid(table, column) >= 0;
	}

	/** The index of the entry (names compared without case); a missing entry is an error. */
	public int getEntryIndex(String table, String column) {
		int index = getEntryIndex_ReturnInvalid(table, column);
		if (index < 0) {
			throw new IllegalArgumentException(table + "." + column);
		}
		return index;
	}

	/** The index of the entry, or InvalidIndex when it is missing. */
	public int getEntryIndex_ReturnInvalid(String table, String column) {
		for (Entry entry : m_entries) {
			if (entry.Table.equalsIgnoreCase(table) && entry.Column.equalsIgnoreCase(column)) {
				return entry.Index;
			}
		}
		return InvalidIndex;
	}

	public DataType getPreferredType(String table, String column) {
		return m_entries.get(getEntryIndex(table, column)).PreferredType;
	}

	/** Adds the entry, with a zero value in every trace, unless it is there; returns its index. */
	public int addEntry(String table, String column, DataType type) {
		int index = getEntryIndex_ReturnInvalid(table, column);
		if (index >= 0) {
			return index;
		}
		Entry entry = new Entry();
		entry.Table = table;
		entry.Column = column;
		entry.PreferredType = type;
		entry.Index = m_headers.column_append(column, type);
		m_entries.add(entry);
		return entry.Index;
	}
}
