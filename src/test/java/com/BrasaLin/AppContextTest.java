/*
 * Tests the application context singleton in a temporary home: creating projects, keeping their
 * tables in the project database, reopening them after a simulated restart, and finding the trace
 * table written into a project folder. restart() closes the database and clears the static
 * instance, so the next getInstance() builds the context again from what is on disk. Tests that
 * check persistence write through the context, call restart(), then read through the new instance.
 * The context starts with no project, so most tests call newProject first.
 */
package com.BrasaLin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.SoldeBex.Data.DataType;
import com.SoldeBex.Data.Table_Abstract;
import com.SoldeBex.Data.Table_Memory;
import com.SoldeBex.Data.TraceTable.TraceTable;
import com.SoldeBex.Ensemble.Ensemble;
import com.SoldeBex.Shared.Pecos;
import com.SoldeBex.Shared.SharedApplicationData;
import com.SoldeBex.Tools.Tools_FileSystem;

import java.io.File;
import java.util.List;

import javax.swing.JMenuBar;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class AppContextTest extends TemporaryHome {

	// as the program ending: the database is closed and the next start makes the context again
	static void restart() {
		if (AppContext.s_instance != null && AppContext.s_instance.getDatabaseAccess() != null) {
			AppContext.s_instance.getDatabaseAccess().close();
		}
		AppContext.s_instance = null;
	}

	@Test
	void aNewProjectGetsItsFolderAndDatabaseAndItsTablesSurviveARestart() throws Exception {
		AppContext context = AppContext.getInstance();
		assertFalse(context.hasProject());
		context.newProject();
		assertTrue(context.hasProject());
		assertTrue(new File(context.projectPath()).isDirectory());
		assertTrue(new File(context.dataDirectory() + "Database" + File.separator + context.projectName() + ".mv.db").isFile());
		// Table 0 is labelled Shot and table 1 Receiver, the order indexOfTable reports later.
		assertEquals(List.of("Shot", "Receiver"), List.of(context.getLabel(0), context.getLabel(1)));

		Table_Abstract shots = context.getShotTable();
		shots.column_append("ID", DataType.Int);
		shots.column_append(Pecos.getColNameVel(1), DataType.Double);
		shots.row_increment();
		// Row 0 gets ID 101 in column 0 and the layer-1 velocity 1800 in column 1.
		shots.putInt(0, 0, 101);
		shots.putDouble(0, 1, 1800);
		context.getDatabaseAccess().saveTable(shots);
		// The SQL update reaches only the database, so reading 2000 rather than 1800 after the
		// restart shows the tables are reloaded from the database.
		context.getDatabaseAccess().executeUpdate("UPDATE \"Shot\" SET \"Vel1\" = 2000");
		String name = context.projectName();
		restart();

		context = AppContext.getInstance();
		assertEquals(name, context.projectName());
		assertEquals(101, context.getShotTable().getInt(0, 0));
		// findTableIndex matches "shot" to the Shot table regardless of case.
		assertEquals(2000.0, context.getTable(context.findTableIndex("shot")).getDouble(0, 1));
		// The Receiver table was never given columns, so it reloads with none.
		assertEquals(0, context.getRecTable().column_count());
	}

	@Test
	void withNoProjectOpenTheListAndBackupItemsMakeNothingOnDisk() throws Exception {
		// A component manager is placed in the shared data before the menu is built.
		SharedApplicationData.singleton().setComponentManager(new ComponentDesktop());
		// invokeAndWait builds the menu and runs both clicks on the event dispatch thread,
		// returning only after they are handled.
		SwingUtilities.invokeAndWait(() -> {
			MainMenu menu = new MainMenu(new JMenuBar());
			menu.listItem.doClick();
			menu.backupItem.doClick();
		});
		// With no project open, the base path must still have no subfolders after both clicks.
		assertEquals(List.of(), Tools_FileSystem.subdirectories(AppContext.getInstance().getBasePath(), false));
	}

	@Test
	void eachNewProjectTakesTheNextFreeNameAndBecomesTheOpenOne() {
		AppContext context = AppContext.getInstance();
		context.newProject();
		String first = context.projectName();
		context.newProject();
		String second = context.projectName();
		// Two projects in a row get different names, and after the restart the second, the last
		// created, is the open one.
		assertFalse(first.equals(second));
		restart();
		assertEquals(second, AppContext.getInstance().projectName());
	}

	@Test
	void refreshingReadsTheTablesAgainFromTheDatabase() throws Exception {
		AppContext context = AppContext.getInstance();
		context.newProject();
		// The column is added by SQL only, so the in-memory receiver table keeps zero columns
		// until refreshTables reads the schema again.
		context.getDatabaseAccess().addColumn("Receiver", "Elev0", DataType.Double);
		assertEquals(0, context.getRecTable().column_count());
		context.refreshTables();
		// The column added as Elev0 is found under the upper-case spelling ELEV0.
		assertTrue(context.getRecTable().column_exists("ELEV0"));
	}

	@Test
	void tablesAreFoundByNameAndAWrittenTableKeepsItsComments() throws Exception {
		AppContext context = AppContext.getInstance();
		context.newProject();
		// indexOfTable ignores case and returns -1 for an unknown name, while findTableIndex
		// throws for that same name.
		assertEquals(1, context.indexOfTable("RECEIVER"));
		assertEquals(-1, context.indexOfTable("Trace"));
		assertThrows(Exception.class, () -> context.findTableIndex("Trace"));

		Table_Abstract table = new Table_Memory();
		table.column_append("ID", DataType.Int);
		table.row_increment();
		// writeTable saves the table under the given name and stores the comment lines joined by
		// newlines as the table's remarks, read back from INFORMATION_SCHEMA.TABLES.
		context.writeTable(table, "Picks", List.of("first", "second"));
		assertEquals(1, context.getDatabaseAccess().queryTable("Picks", "SELECT * FROM \"Picks\"", 10).row_count());
		assertEquals("first\nsecond", context.getDatabaseAccess().queryTable("Remarks",
				"SELECT REMARKS FROM INFORMATION_SCHEMA.TABLES WHERE TABLE_NAME = 'Picks'", 1).getString(0, 0));
	}

	@Test
	void aMissingColumnIsAddedWithTheValueAndKeptAndAnExistingOneIsLeft() throws Exception {
		AppContext context = AppContext.getInstance();
		context.newProject();
		DatabaseAccess db = context.getDatabaseAccess();
		db.addColumn("Receiver", "ID", DataType.Int);
		// Two receivers with IDs 5 and 6; DT1 is then set to 3 in both rows.
		db.executeUpdate("INSERT INTO \"Receiver\" VALUES (5), (6)");
		db.addColumn("Receiver", "DT1", DataType.Double);
		db.executeUpdate("UPDATE \"Receiver\" SET \"DT1\" = 3");
		context.refreshTables();

		// DT1 already exists, so the 0 passed is not written and the stored 3 stays; Static is
		// missing, so it is added with 12.5 in every row.
		context.ensureReceiverColumn("DT1", 0);
		context.ensureReceiverColumn("Static", 12.5);
		context.refreshTables();
		Table_Abstract receivers = context.receiverTable();
		assertEquals(3.0, receivers.getDouble(1, receivers.column_indexOfColumn("DT1")));
		assertEquals(12.5, receivers.getDouble(1, receivers.column_indexOfColumn("Static")));
		// receiverIndexMap maps receiver ID 6 to its row, 1.
		assertEquals(1, context.receiverIndexMap().get(6));
	}

	@Test
	void theLayersAreTheVelocityColumnsOfTheShotTableInOrder() throws Exception {
		AppContext context = AppContext.getInstance();
		context.newProject();
		DatabaseAccess db = context.getDatabaseAccess();
		// Velocity columns for layer numbers 0, 1, 2 and 4 give a layer count of 2.
		for (int layer : new int[] {0, 1, 2, 4}) {
			db.addColumn("Shot", Pecos.getColNameVel(layer), DataType.Double);
		}
		context.refreshTables();
		assertEquals(2, AppContext.getProject().layerModel().layerCount());
	}

	@Test
	void theTraceTableIsTheOneLoadedIntoTheProjectFolder() throws Exception {
		AppContext context = AppContext.getInstance();
		context.newProject();
		// A new project has no trace table until one is written into its Traces folder.
		assertNull(AppContext.getProject().traceTable());

		Table_Abstract rows = new Table_Memory();
		rows.column_append("Shot", DataType.Int);
		rows.column_append("Offset", DataType.Double);
		for (int row = 0; row < 4; row++) {
			rows.row_increment();
			// Shots alternate 7, 8, 7, 8 and offsets are 0, 100.5, 201 and 301.5.
			rows.putInt(row, 0, 7 + row % 2);
			rows.putDouble(row, 1, 100.5 * row);
		}
		TraceTable written = new TraceTable(Tools_FileSystem.confirmSubDirectoryExists(context.projectPath(), "Traces"), "Line1", rows, 8);
		written.appendTable(rows);
		written.finishedAppending(null);
		restart();

		// After the restart the project finds the trace table on disk, and repeated calls return
		// the same object.
		ProjectDocument project = AppContext.getProject();
		assertEquals(4, project.traceTable().rowCount());
		assertSame(project.traceTable(), project.traceTable());

		Ensemble shot = new Ensemble();
		// The ensemble for shot 8 takes rows 1 and 3, so its second trace is row 3 with offset 3 ×
		// 100.5 = 301.5.
		project.populateEnsemble(shot, "shot", 8, 8);
		assertEquals(2, shot.traceCount());
		assertEquals(3, shot.trace(1).TraceTableIndex);
		assertEquals(301.5, shot.trace(1).header().getDouble(shot.dictionary().getEntryIndex(Ensemble.Table_Trace, "Offset")));
	}
}
