/*
 * Merges two ID tables that share the key 20, checks the merge result and its key groups, then
 * stores the result in a new database under the name Merge and opens the conflict review panes on
 * it. The result is copied column by column into a table with columns named C0, C1 and so on
 * before saving.
 */
package com.BrasaLin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.SoldeBex.Data.DataType;
import com.SoldeBex.Data.Table_Abstract;
import com.SoldeBex.Data.Table_Memory;
import com.SoldeBex.Map.HashMap_Integers;

import java.nio.file.Path;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ConflictReviewTest {

	@TempDir
	Path dir;

	@Test
	void aMergeListsTheRepeatedKeyAndTheReviewShowsIt() throws Exception {
		// The names map ties north.txt to 10, and the result row holding 10 in column 1 carries
		// that name in column 3.
		HashMap_Integers<String> names = new HashMap_Integers<>();
		names.put("north.txt", 10);
		// one column each under the merger's column names, which are hidden and so empty
		TableMerger merger = new TableMerger(ProjectViewsTest.ids("", 10, 20, 10), ProjectViewsTest.ids("", 20, 30), names);
		assertTrue(merger.isValid());
		Table_Abstract result = merger.getResultTable();
		assertEquals(1, result.row_count());
		assertEquals(10, result.getInt(0, 1));
		assertEquals("north.txt", result.getString(0, 3));
		// The group for key 20 lists row 0 with keyRow 1, while key 30 has no rows.
		assertEquals(List.of(0), merger.getGroups().get(20).rows);
		assertEquals(1, merger.getGroups().get(20).keyRow);
		assertTrue(merger.getGroups().get(30).rows.isEmpty());

		// the result as the database keeps it, its columns named
		Table_Abstract conflicts = new Table_Memory();
		conflicts.setName("Merge");
		for (int col = 0; col < result.column_count(); col++) {
			conflicts.column_append("C" + col, result.column_type(col));
		}
		conflicts.row_increment();
		for (int col = 0; col < result.column_count(); col++) {
			// Text columns are copied as strings and all other columns as ints.
			if (result.column_type(col) == DataType.Text) {
				conflicts.putString(0, col, result.getString(0, col));
			}
			else {
				conflicts.putInt(0, col, result.getInt(0, col));
			}
		}
		// A persistent database in the JUnit temporary folder; the finally block closes it even
		// when an assertion fails.
		DatabaseAccess db = DataSourceFactory.openDatabase(false, dir.resolve("review").toString());
		try {
			db.saveTable(conflicts);
			ConflictTabPane review = new ConflictTabPane(db, "Merge", ParserType.Import);
			// The review shows three tabs: the list tab has one row with the file name in column
			// 3, and the summary tab one group starting at row 10.
			assertEquals(3, review.getTabCount());
			assertEquals(1, review.listTab.list.getRowCount());
			assertEquals("north.txt", review.listTab.list.getValueAt(0, 3));
			assertEquals(1, review.summaryTab.groups.size());
			IndexGroup group = review.summaryTab.groups.get(0);
			assertEquals(10, group.startRow);
			// Showing group 0 fills the summary model with one row carrying the file name in
			// column 5.
			review.summaryTab.showGroup(0);
			assertEquals(1, review.summaryTab.model.getRowCount());
			assertEquals("north.txt", review.summaryTab.model.getValueAt(0, 5));
		}
		finally {
			db.close();
		}
	}
}
