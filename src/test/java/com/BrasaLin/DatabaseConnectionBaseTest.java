/*
 * Exercises DatabaseAccess against a file database in a JUnit temporary folder, opened before each
 * test and closed after it. lines() builds a five-column, three-row table that most tests save,
 * and lines(db) reads it back ordered by _ROWID_, which is insertion order. The tests cover
 * reloading column types and empty cells, replacement on a second save, adding and removing
 * columns, row limits, distinct values, row and cell writes, updates, settings, parameter trees
 * and temporary databases.
 */
package com.BrasaLin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.SoldeBex.Data.DataType;
import com.SoldeBex.Data.ParameterTree;
import com.SoldeBex.Data.Table_Abstract;
import com.SoldeBex.Data.Table_Memory;

import java.nio.file.Path;
import java.util.List;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DatabaseConnectionBaseTest {

	@TempDir
	Path dir;

	/**
	 * One test reopens the database into this field, so the close after each test closes whichever
	 * connection is current.
	 */
	DatabaseAccess db;

	@BeforeEach
	void open() throws Exception {
		// false opens a persistent database at the path; the temporary-database test passes true.
		db = DataSourceFactory.openDatabase(false, dir.resolve("test").toString());
	}

	@AfterEach
	void close() {
		db.close();
	}

	// a table of every column type; row 1 has no number values and a text that is SQL
	static Table_Abstract lines() {
		Table_Abstract table = new Table_Memory();
		table.setName("Lines");
		table.column_append("Station", DataType.Short);
		table.column_append("ID", DataType.Int);
		table.column_append("Vel1", DataType.Float);
		table.column_append("Elev0", DataType.Double);
		table.column_append("Note", DataType.Text);
		table.row_increment();
		// Row 0 fills every column, row 1 sets only ID and Note, and row 2 only ID.
		table.putInt(0, 0, -7);
		table.putInt(0, 1, 1001);
		table.putFloat(0, 2, 1850.5f);
		table.putDouble(0, 3, 123.456789012);
		table.putString(0, 4, "line 1");
		table.row_increment();
		table.putInt(1, 1, 1002);
		// Empty strings in the Short, Float and Double columns come back as cells that cannot
		// convert to a double.
		table.putString(1, 0, "");
		table.putString(1, 2, "");
		table.putString(1, 3, "");
		// The note holds quotes and SQL text; the test expects it read back unchanged and the
		// table still present.
		table.putString(1, 4, "x'); DROP TABLE \"Lines\"; --");
		table.row_increment();
		table.putInt(2, 1, 1003);
		return table;
	}

	static Table_Abstract lines(DatabaseAccess db) throws Exception {
		// The limit of 100 rows is above any row count used here.
		return db.queryTable("Lines", "SELECT * FROM \"Lines\" ORDER BY _ROWID_", 100);
	}

	@Test
	void savedTableReadsBackWithEachColumnTypeAndEmptyCellsInRowOrder() throws Exception {
		db.saveTable(lines());
		// Closing and reopening shows the saved rows were written to the file.
		db.close();
		db = DataSourceFactory.openDatabase(false, dir.resolve("test").toString());

		Table_Abstract read = lines(db);
		assertEquals(List.of(DataType.Short, DataType.Int, DataType.Float, DataType.Double, DataType.Text),
				List.of(read.column_type(0), read.column_type(1), read.column_type(2), read.column_type(3), read.column_type(4)));
		// Columns keep their given names and order.
		assertEquals(List.of("Station", "ID", "Vel1", "Elev0", "Note"), db.listColumns("Lines"));
		assertEquals(3, read.row_count());
		assertEquals(-7, read.getInt(0, 0));
		assertEquals(1001, read.getInt(0, 1));
		assertEquals(1850.5f, read.getFloat(0, 2));
		assertEquals(123.456789012, read.getDouble(0, 3));
		assertEquals("line 1", read.getString(0, 4));
		assertFalse(read.canConvertToDouble(1, 0));
		assertFalse(read.canConvertToDouble(1, 2));
		assertFalse(read.canConvertToDouble(1, 3));
		assertEquals("x'); DROP TABLE \"Lines\"; --", read.getString(1, 4));
		assertEquals(1003, read.getInt(2, 1));
	}

	@Test
	void savingATableAgainReplacesItsColumnsAndRows() throws Exception {
		db.saveTable(lines());
		Table_Abstract shorter = new Table_Memory();
		// Saving under "lines" replaces "Lines": names match regardless of case, the listing takes
		// the new spelling, and one row remains.
		shorter.setName("lines");
		shorter.column_append("ID", DataType.Int);
		shorter.row_increment();
		db.saveTable(shorter);

		assertEquals(List.of("lines"), db.listTables());
		assertEquals(1, db.queryTable("lines", "SELECT * FROM \"Lines\"", 100).row_count());
	}

	@Test
	void columnsAreAddedOnceAndRemovedByName() throws Exception {
		db.saveTable(lines());
		db.addColumn("Lines", "DT1", DataType.Double);
		// addColumnIfMissing takes the column before the table, unlike addColumn, and adds nothing
		// since DT1 exists; the count is 5 + 1 = 6.
		db.addColumnIfMissing("dt1", "Lines", DataType.Double);
		assertTrue(db.hasColumn("DT1", "lines"));
		assertEquals(6, db.listColumns("Lines").size());

		db.removeColumn("Lines", "Vel1");
		// Removing the absent column Vel9 raises nothing.
		db.removeColumn("Lines", "Vel9");
		assertFalse(db.hasColumn("Vel1", "Lines"));
		assertEquals(List.of("Station", "ID", "Elev0", "Note", "DT1"), db.listColumns("Lines"));
		assertTrue(db.hasTable("LINES"));
		db.dropTable("Lines");
		assertFalse(db.hasTable("Lines"));
	}

	@Test
	void queryRowsStopAtTheLimitAndDistinctValuesComeInOrder() throws Exception {
		Table_Abstract table = lines();
		table.putString(2, 4, "line 1");
		db.saveTable(table);

		// The limit 1 keeps only the first of rows 1002 and 1003, and the result takes the name
		// passed in, not the source table's.
		Table_Abstract two = db.queryTable("Picked", "SELECT \"ID\", \"Note\" FROM \"Lines\" WHERE \"ID\" > 1001 ORDER BY \"ID\"", 1);
		assertEquals("Picked", two.name());
		assertEquals(1, two.row_count());
		assertEquals(1002, two.getInt(0, 0));
		assertEquals(List.of("line 1", "x'); DROP TABLE \"Lines\"; --"), db.listValues("Note", "Lines"));
	}

	@Test
	void aColumnARowAndACellAreWrittenToTheRowOfTheSameIndex() throws Exception {
		Table_Abstract table = lines();
		db.saveTable(table);
		// column_append returns the new column's index.
		int dt = table.column_append("DT1", DataType.Double);
		for (int row = 0; row < 3; row++) {
			table.putDouble(row, dt, 10.5 * row);
		}
		// exportTable writes only the named column, adding it to the stored table; row i holds
		// 10.5 × i, so row 2 holds 21.
		db.exportTable(table, "DT1");
		table.putInt(1, 0, 42);
		// writeTableRow overwrites existing row 1 and, for row 3 not yet stored, adds it.
		db.writeTableRow(table, 1);
		table.row_increment();
		table.putInt(3, 1, 1004);
		db.writeTableRow(table, 3);
		// updateInt and updateDouble take column, table, row index and value.
		db.updateInt("ID", "Lines", 2, 2003);
		db.updateDouble("Elev0", "Lines", 0, -1.25);

		Table_Abstract read = lines(db);
		assertEquals(4, read.row_count());
		assertEquals(21.0, read.getDouble(2, read.column_indexOfColumn("DT1")));
		assertEquals(42, read.getInt(1, 0));
		assertEquals(2003, read.getInt(2, 1));
		assertEquals(1004, read.getInt(3, 1));
		assertEquals(-1.25, read.getDouble(0, 3));
	}

	@Test
	void anUpdateStatementReportsTheRowsItChangedAndIsKept() throws Exception {
		db.saveTable(lines());
		// The update matches IDs 1002 and 1003, so it reports 2; after the rollback row 2 still
		// holds 5, so the change was already committed.
		assertEquals(2, db.executeUpdate("UPDATE \"Lines\" SET \"Elev0\" = 5 WHERE \"ID\" > 1001"));
		db.getConnection().rollback();
		assertEquals(5.0, lines(db).getDouble(2, 3));
	}

	@Test
	void settingsAndParameterTreesAreKeptByNameWithValuesAsGiven() throws Exception {
		db.setInt("count", "Settings", 3);
		db.setDouble("x'; --", "Settings", 2.5);
		db.setBool("feet", "Settings", true);
		// A second setInt replaces 3 by 4, getDouble reads the int as 4.0, and a name never set
		// gives NaN.
		db.setInt("count", "Settings", 4);
		assertEquals(4.0, db.getDouble("count", "Settings"));
		assertEquals(2.5, db.getDouble("x'; --", "Settings"));
		assertTrue(Double.isNaN(db.getDouble("missing", "Settings")));
		// The bool is stored as the text "true" in the Value column of the row whose Name is feet.
		assertEquals("true", db.queryTable("Settings", "SELECT \"Value\" FROM \"Settings\" WHERE \"Name\" = 'feet'", 1).getString(0, 0));

		ParameterTree tree = new ParameterTree();
		tree.string_put("name", "a = 'b'");
		tree.ParameterTree_get("sort").int_put("depth", 3);
		db.setParameterTree("Parameters", tree);
		tree = new ParameterTree();
		tree.string_put("only", "this");
		// Saving a tree under an existing name replaces it whole, so the earlier name and sort
		// keys are gone, and a name never saved reads as an empty tree.
		db.setParameterTree("Parameters", tree);
		tree.string_put("name", "a = 'b'");
		db.setParameterTree("Other", tree);

		ParameterTree read = db.getParameterTree("Parameters");
		assertEquals("this", read.string_get("only"));
		assertFalse(read.string_exists("name"));
		assertEquals("a = 'b'", db.getParameterTree("Other").string_get("name"));
		assertFalse(db.getParameterTree("None").string_exists("only"));
	}

	@Test
	void aTemporaryDatabaseIsGoneWhenClosed() throws Exception {
		// A temporary database named chunk holds nothing after it is closed and opened again under
		// the same name.
		DatabaseAccess temporary = DataSourceFactory.openDatabase(true, "chunk");
		temporary.saveTable(lines());
		temporary.close();
		assertFalse(temporary.isOpen());
		temporary = DataSourceFactory.openDatabase(true, "chunk");
		assertFalse(temporary.hasTable("Lines"));
		temporary.close();
	}
}
