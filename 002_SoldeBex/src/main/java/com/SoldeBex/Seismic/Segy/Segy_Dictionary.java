package com.SoldeBex.Seismic.Segy;

import com.SoldeBex.Data.DataType;

import java.util.ArrayList;

/** Where each header value of an ensemble stands in a SEG-Y trace header: its first byte, type and modification. */
public class Segy_Dictionary {

	/** How a value read from the trace header is changed before it is used. */
	public enum Modification {
		/** used as read */
		None,
		/** scaled by the elevation scalar of the trace header (bytes 69-70): multiplied when positive, divided when negative */
		ElevationScalar,
		/** divided by the entry's factor */
		FactorDivide;

		public final String Description = name();
	}

	protected ArrayList<Segy_Dictionary$Entry> m_entries = new ArrayList<>();

	/** Adds the entry of that table and column, or sets the one there, and returns it. */
	public Segy_Dictionary$Entry addEntry(String table, String column, DataType headerType, DataType databaseType,
			int firstByte, Modification modification, int factor) {
		Segy_Dictionary$Entry entry = getEntry_Create(table, column);
		entry.HeaderType = headerType;
		entry.DatabaseType = databaseType;
		entry.FirstByte = firstByte;
		entry.ModMethod = modification;
		entry.Factor = factor;
		return entry;
	}

	public boolean hasEntry(String table, String column) {
		return getEntry(table, column) != null;
	}

	/** The entry of that table and column (case ignored), or null. */
	public Segy_Dictionary$Entry getEntry(String table, String column) {
		for (Segy_Dictionary$Entry entry : m_entries) {
			if (entry.Table.equalsIgnoreCase(table) && entry.Column.equalsIgnoreCase(column)) {
				return entry;
			}
		}
		return null;
	}

	/** The entry of that table and column, added with the default values when missing. */
	public Segy_Dictionary$Entry getEntry_Create(String table, String column) {
		Segy_Dictionary$Entry entry = getEntry(table, column);
		if (entry == null) {
			entry = new Segy_Dictionary$Entry();
			entry.Table = table;
			entry.Column = column;
			m_entries.add(entry);
		}
		return entry;
	}

	public void removeEntry(String table, String column) {
		m_entries.remove(getEntry(table, column));
	}

	/** The columns of the table's entries, in the order they were added. */
	public ArrayList<String> columns(String table) {
		ArrayList<String> columns = new ArrayList<>();
		for (Segy_Dictionary$Entry entry : m_entries) {
			if (entry.Table.equalsIgnoreCase(table)) {
				columns.add(entry.Column);
			}
		}
		return columns;
	}
}
