/*
 * Checks the disk-backed trace table, which stores its rows in sections. Each table is built from
 * batches of a memory table, finished, and in most tests opened again from its folder and name.
 * The tests read rows on both sides of a section boundary, change rows and keep the changes, add
 * zeroed rows, copy a range into a memory table, and merge an ensemble header value into spare
 * column room. Because ROWS is ten more than RowsPerSection, every table spans two sections.
 */
package com.SoldeBex.Data.TraceTable;

import static org.junit.jupiter.api.Assertions.*;

import com.SoldeBex.Data.DataType;
import com.SoldeBex.Data.Table_Abstract;
import com.SoldeBex.Data.Table_Memory;
import com.SoldeBex.Data.TraceTable.Huge.ITraceTable;
import com.SoldeBex.Ensemble.Ensemble;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TraceTableTest {

	@TempDir
	Path dir;

	/**
	 * The second section holds 10 rows.
	 */
	static final int ROWS = TraceTable.RowsPerSection + 10;

	// a table of ROWS rows (appended in batches as the loaders do): id, id / 4 as a float and id * 1.5 as a double
	private TraceTable table(int spareColumns) throws Exception {
		Table_Abstract batch = new Table_Memory();
		batch.column_append("Id", DataType.Int);
		batch.column_append("Quarter", DataType.Float);
		batch.column_append("Half", DataType.Double);
		TraceTable table = new TraceTable(dir.toString(), "traces", batch, spareColumns);
		for (int row = 0; row < ROWS; row++) {
			int r = batch.row_increment();
			batch.putInt(r, 0, row);
			batch.putFloat(r, 1, row / 4f);
			batch.putDouble(r, 2, row * 1.5);
			// A batch is appended every 5000 rows and once more for the last row, then emptied
			// while keeping its columns for the next batch.
			if (batch.row_count() == 5000 || row == ROWS - 1) {
				table.appendTable(batch);
				batch.row_clear(false);
			}
		}
		// Appending is closed before any test reads or reopens the table.
		table.finishedAppending(null);
		return table;
	}

	@Test
	void rowsReadBackAcrossSectionsAfterReopening() throws Exception {
		table(0);
		// The two-argument constructor opens the table written by the helper.
		ITraceTable t = new TraceTable(dir.toString(), "traces");
		assertEquals(ROWS, t.rowCount());
		assertEquals(java.util.List.of("Id", "Quarter", "Half"), t.columns());
		// The lookup ignores case.
		assertEquals(DataType.Float, t.column_type(t.column_indexOfColumn("quarter")));
		// The rows checked are the first row, both sides of the boundary, the last row and a row
		// out of order.
		for (long row : new long[] { 0, TraceTable.RowsPerSection - 1, TraceTable.RowsPerSection, ROWS - 1, 7 }) {
			assertEquals(row, t.getInt(row, 0));
			assertEquals(row / 4f, t.getFloat(row, 1));
			// Reading the Half column as text gives Double.toString of the stored value.
			assertEquals(Double.toString(row * 1.5), t.getString(row, 2));
		}
		assertEquals("3", t.getString(3, 0));
		assertEquals(-1, t.column_indexOfColumn("None"));
		assertThrows(IndexOutOfBoundsException.class, () -> t.getInt(ROWS, 0));
	}

	@Test
	void changesInEverySectionAreKept() throws Exception {
		ITraceTable t = table(0);
		// Every 1000th row is changed, which reaches both sections.
		for (long row = 0; row < t.rowCount(); row += 1000) {
			t.putFloat(row, 1, -1);
			t.putInt(row, 0, -5);
		}
		// The changes made to the section in use are written before the table is reopened from
		// disk.
		t.saveCurrentSection();
		ITraceTable again = new TraceTable(dir.toString(), "traces");
		assertEquals(-1f, again.getFloat(0, 1));
		// Rounds RowsPerSection + 8 down to a multiple of 1000, which is one of the changed rows.
		assertEquals(-5, again.getInt(TraceTable.RowsPerSection + 8 - (TraceTable.RowsPerSection + 8) % 1000, 0));
		// Row 1001 was not changed, so it keeps its value 1001 / 4.
		assertEquals(1001 / 4f, again.getFloat(1001, 1));
	}

	@Test
	void addedRowsAreZero() throws Exception {
		ITraceTable t = table(0);
		t.addRows(3);
		// The added rows are already on disk when the table is reopened.
		assertEquals(ROWS + 3, new TraceTable(dir.toString(), "traces").rowCount());
		assertEquals(0, t.getInt(ROWS + 2, 0));
		assertEquals(ROWS - 1, t.getInt(ROWS - 1, 0));
	}

	@Test
	void populatesATableWithARangeOfRows() throws Exception {
		ITraceTable t = table(0);
		Table_Abstract dest = new Table_Memory();
		dest.column_append("Half", DataType.Double);
		// A request for 5 rows from ROWS − 3 gives only the 3 rows left, and dest gains the other
		// columns after its own Half column.
		t.populateTable(dest, ROWS - 3, 5);
		assertEquals(3, dest.row_count());
		assertEquals(3, dest.column_count());
		// Row 1 of dest is table row ROWS − 2.
		assertEquals((ROWS - 2) * 1.5, dest.getDouble(1, 0));
		assertEquals(ROWS - 1, dest.getInt(2, dest.column_indexOfColumn("Id")));
	}

	@Test
	void mergedHeadersUseTheSpareRoomOfTheRows() throws Exception {
		ITraceTable t = table(3);
		// Before the merge, a Double column fits in the 3 spare columns.
		assertFalse(t.needToExpandTableMemory(DataType.Double));
		Ensemble e = new Ensemble();
		int pick = e.dictionary().addEntry(Ensemble.Table_Trace, "Pick", DataType.Double);
		int[] rows = { 5, TraceTable.RowsPerSection + 1 };
		for (int i = 0; i < rows.length; i++) {
			e.addTrace().header().putDouble(pick, 12.25 + i);
			// Traces 0 and 1 point at rows in different sections and hold 12.25 and 13.25.
			e.trace(i).TraceTableIndex = rows[i];
		}
		e.addTrace().header().putDouble(pick, 99);
		t.mergeHeaderValue(e, "Pick");
		// After the merge there is no more room for a Double, while a Float still fits.
		assertTrue(t.needToExpandTableMemory(DataType.Double));
		assertFalse(t.needToExpandTableMemory(DataType.Float));
		ITraceTable again = new TraceTable(dir.toString(), "traces");
		int col = again.column_indexOfColumn("Pick");
		assertEquals(12.25f, again.getFloat(5, col));
		assertEquals(13.25f, again.getFloat(TraceTable.RowsPerSection + 1, col));
		// Row 6 got no trace, so it reads 0.
		assertEquals(0f, again.getFloat(6, col));
		// The merge leaves the columns that were already there unchanged.
		assertEquals(5 * 1.5, Double.parseDouble(again.getString(5, 2)));

		e.dictionary().addEntry(Ensemble.Table_Trace, "Other", DataType.Double);
		// A header name not in the table's columns makes the merge throw.
		assertThrows(Exception.class, () -> t.mergeHeaderValue(e, "Other"));
	}
}
