package com.SoldeBex.Data.TraceTable.Huge;

import com.SoldeBex.Data.DataType;
import com.SoldeBex.Data.Table_Abstract;
import com.SoldeBex.Ensemble.Ensemble;

import java.util.ArrayList;

/** A table of one row per trace, too large for memory: rows have long indexes and are kept on disk in sections. */
public interface ITraceTable {

	long rowCount();

	int column_count();

	String column_name(int col);

	DataType column_type(int col);

	boolean column_exists(String name);

	/** The index of the column of that name (case ignored), or -1. */
	int column_indexOfColumn(String name);

	ArrayList<String> columns();

	int getInt(long row, int col);

	float getFloat(long row, int col);

	String getString(long row, int col);

	void putInt(long row, int col, int value);

	void putFloat(long row, int col, float value);

	/** Writes the section in memory, with its changes, to disk. */
	void saveCurrentSection();

	/** Appends count rows from startRow on (fewer at the end of the table) to dest, adding the columns it lacks. */
	void populateTable(Table_Abstract dest, long startRow, int count);

	/** Appends rows of zero values. */
	void addRows(long count) throws Exception;

	/** Writes the trace header of that name of each trace of the ensemble into the column of that name, at the trace's row. */
	void mergeHeaderValue(Ensemble ensemble, String header) throws Exception;

	/** Whether a column of the type needs more room than each row keeps spare. */
	boolean needToExpandTableMemory(DataType type);
}
