package com.SoldeBex.Geometry;

import com.SoldeBex.Data.Table_Abstract;

/** Reads a shot or receiver geometry table for an import. */
public class TableParser {

	protected Table_Abstract m_table;
	protected boolean m_flag;

	public TableParser(Table_Abstract table, boolean flag) {
		m_table = table;
		m_flag = flag;
	}
}
