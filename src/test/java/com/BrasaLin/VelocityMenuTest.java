/*
 * Tests the velocity menu on a new project whose Shot and Receiver tables each hold the one row
 * described below. Each test opens the project in a temporary home and builds the menu on the
 * event thread. It then clicks menu items, answering the message or prompt each one shows, and
 * reads the results after the tables are refreshed from the database. The apply item fills the
 * ConvWave_Vel columns of both tables, and the compute item writes a Static column that is
 * replaced, not appended, when run again.
 */
package com.BrasaLin;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.SoldeBex.Data.DataType;
import com.SoldeBex.Data.Table_Abstract;


import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class VelocityMenuTest extends TemporaryHome {

	AppContext context;
	VelocityMenu menu;

	// two layers under the surface: elevations 100, 85 and 45, refractor velocities 1500 and 2000, delay times 7.5
	// and 25 ms, which the layers' own velocities 1200 and 1600 give
	static final String[] Columns = {"ID", "Elev0", "Elev1", "Elev2", "Vel0", "Vel1", "Vel2", "ConvWave_DT1", "ConvWave_DT2"};
	/**
	 * One value for each entry of Columns, in the same order, because the INSERT below names no
	 * columns.
	 */
	static final String Row = "1, 100, 85, 45, 0, 1500, 2000, 7.5, 25";

	@BeforeEach
	void openProjectWithLayers() throws Exception {
		// JUnit runs the superclass's @BeforeEach first, so this is the instance restarted under
		// the temporary home.
		context = AppContext.getInstance();
		context.newProject();
		DatabaseAccess db = context.getDatabaseAccess();
		// Both tables get the same columns and the same row, so every result can be checked in
		// each of them.
		for (String table : new String[] {"Shot", "Receiver"}) {
			for (String column : Columns) {
				db.addColumn(table, column, DataType.Double);
			}
			db.executeUpdate("INSERT INTO \"" + table + "\" VALUES (" + Row + ")");
		}
		// Reloads the context's tables so they show the rows written straight to the database.
		context.refreshTables();
		// The menu is built on the event thread, and invokeAndWait makes sure the field is set
		// before any test uses it.
		SwingUtilities.invokeAndWait(() -> menu = new VelocityMenu(new JMenuBar()));
	}

	// answers the message that the item shows first, then waits until the item is done
	static void clickPastMessage(javax.swing.JMenuItem item) throws Exception {
		// The click is queued rather than waited for, because the modal message it opens would
		// hold the event thread until it is answered, and the answer comes from this thread.
		SwingUtilities.invokeLater(item::doClick);
		JOptionPane pane = TaskRunnerTest.find(TaskRunnerTest.showing(w -> TaskRunnerTest.find(w, JOptionPane.class, p -> true) != null), JOptionPane.class, p -> true);
		SwingUtilities.invokeAndWait(() -> pane.setValue(JOptionPane.OK_OPTION));
		// An empty task returns only after every event queued before it has run, including the
		// rest of the click.
		SwingUtilities.invokeAndWait(() -> { });
	}

	static double value(Table_Abstract table, String column) {
		// Row 0 is the only row each table holds.
		return table.getDouble(0, table.column_indexOfColumn(column));
	}

	// the columns of that name in the table
	static long columnsNamed(Table_Abstract table, String column) {
		// A second run must reuse a column, so the tests count columns by name instead of only
		// reading a value.
		return java.util.stream.IntStream.range(0, table.column_count()).filter(col -> table.column_name(col).equals(column)).count();
	}

	@Test
	void theLayersVelocitiesComeFromTheirDelayTimesInBothTablesAndTheDatabase() throws Exception {
		clickPastMessage(menu.applyItem);
		// The item writes to the database, so the tables are reloaded before they are read.
		context.refreshTables();
		for (Table_Abstract table : new Table_Abstract[] {context.shotTable(), context.receiverTable()}) {
			assertEquals(1200, value(table, "ConvWave_Vel0"), 1e-6);
			assertEquals(1600, value(table, "ConvWave_Vel1"), 1e-6);
		}
		// run again on the shot's new first delay time: 15 * 1500 / sqrt(15^2 + 1500^2 * 0.02^2) above, and below
		// 40 * 2000 / sqrt(40^2 + 2000^2 * t^2), t = 0.025 less the upper layer's 15 * sqrt(2000^2 - v^2) / (2000 * v)
		context.getDatabaseAccess().executeUpdate("UPDATE \"Shot\" SET \"ConvWave_DT1\" = 20");
		context.refreshTables();
		clickPastMessage(menu.applyItem);
		// A second run keeps a single ConvWave_Vel0 column and does not add another.
		assertEquals(1, columnsNamed(context.shotTable(), "ConvWave_Vel0"));
		context.refreshTables();
		// 22500 / sqrt(225 + 900) = 22500 / 33.541 ≈ 670.820, and its square is 450000.
		assertEquals(670.820, value(context.shotTable(), "ConvWave_Vel0"), 1e-3);
		// t = 0.025 − 15 · sqrt(4000000 − 450000) / (2000 · 670.82) ≈ 0.025 − 0.02107 ≈ 0.00393 s,
		// giving 80000 / sqrt(1600 + 61.9) ≈ 1962.385.
		assertEquals(1962.385, value(context.shotTable(), "ConvWave_Vel1"), 1e-3);
		// Only the Shot row changed, so the receiver's first velocity stays at 1200.
		assertEquals(1200, value(context.receiverTable(), "ConvWave_Vel0"), 1e-6);
	}

	@Test
	void theStaticCorrectionReplacesTheLayersTimesDownToTheDatum() throws Exception {
		// Apply comes first because the correction uses the layer velocities 1200 and 1600 that it
		// writes.
		clickPastMessage(menu.applyItem);
		// 1000 * (datum - 45) / 2000 - (1000 * 15 / 1200 + 1000 * 40 / 1600): 27.5 - 37.5, then again 32.5 - 37.5
		for (String datum : new String[] {"100", "110"}) {
			// The three answers are the column checked below, the velocity 2000 and the datum used
			// in the formula above.
			SettingsMenuTest.answerPrompt("Static", "2000", datum);
			SwingUtilities.invokeAndWait(menu.computeItem::doClick);
		}
		for (Table_Abstract table : new Table_Abstract[] {context.shotTable(), context.receiverTable()}) {
			// −5 is the result of the second run at datum 110, and the single column shows that
			// the first result was replaced.
			assertEquals(-5, value(table, "Static"), 1e-6);
			assertEquals(1, columnsNamed(table, "Static"));
		}
	}
}
