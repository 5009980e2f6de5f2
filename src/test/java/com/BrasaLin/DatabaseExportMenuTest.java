/*
 * Tests the database export menu against an in-process MongoDB server, starting a new project, the
 * server and the menu before each test. After each test the server is shut down and every window
 * disposed. One test checks that the full export drops the project's database and clears the
 * static aborted flag, and that the progress window's action sets it again. The other writes a
 * trace table into the project and opens it in the viewer.
 */
package com.BrasaLin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.SoldeBex.Data.DataType;
import com.SoldeBex.Data.Table_Abstract;
import com.SoldeBex.Data.Table_Memory;
import com.SoldeBex.Data.TraceTable.TraceTable;
import com.SoldeBex.Tools.Tools_FileSystem;
import com.mongodb.MongoClient;

import de.bwaldvogel.mongo.MongoServer;

import java.awt.Window;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JMenuBar;
import javax.swing.JTable;
import javax.swing.JScrollPane;

import mongo.MongoServerStarter;

import org.bson.Document;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class DatabaseExportMenuTest extends TemporaryHome {

	MongoServer server;
	DatabaseExportMenu menu;

	@BeforeEach
	void startWithANewProjectAndTheServer() {
		AppContext.getInstance().newProject();
		server = MongoServerStarter.start();
		menu = new DatabaseExportMenu(new JMenuBar());
	}

	@AfterEach
	void stop() {
		server.shutdownNow();
		Arrays.stream(Window.getWindows()).forEach(Window::dispose);
	}

	@Test
	void theFullExportStartsByDroppingTheProjectsDatabaseAndItsWindowCancelsIt() {
		String name = AppContext.getInstance().projectName();
		MongoClient client = new MongoClient("", MongoServerStarter.Port);
		// A collection in the database named after the project, which the full export must drop.
		client.getDatabase(name).getCollection("old").insertOne(new Document("a", 1));
		// aborted is set beforehand so the later assertion shows the export cleared it.
		DatabaseExportMenu.aborted = true;
		menu.fullExportItem.doClick();
		assertFalse(client.listDatabaseNames().into(new ArrayList<>()).contains(name));
		assertFalse(DatabaseExportMenu.aborted);

		// Invoking the progress monitor's action sets aborted; the flag is static, so it is reset
		// afterwards for later tests.
		Arrays.stream(Window.getWindows()).filter(w -> w instanceof ExportProgressMonitor)
				.forEach(w -> ((ExportProgressMonitor) w).actionPerformed(null));
		assertTrue(DatabaseExportMenu.aborted);
		DatabaseExportMenu.aborted = false;
		client.close();
	}

	@Test
	void theViewerShowsTheTraceTablesRowsAndColumns() throws Exception {
		Table_Abstract rows = new Table_Memory();
		rows.column_append("Shot", DataType.Int);
		rows.column_append("Offset", DataType.Double);
		for (int row = 0; row < 3; row++) {
			rows.row_increment();
			// Shots 7, 8 and 9 with offsets 0, 100.5 and 201.
			rows.putInt(row, 0, 7 + row);
			rows.putDouble(row, 1, 100.5 * row);
		}
		TraceTable traces = new TraceTable(Tools_FileSystem.confirmSubDirectoryExists(AppContext.getInstance().projectPath(), "Traces"), "Line1", rows, 8);
		traces.appendTable(rows);
		traces.finishedAppending(null);

		menu.loadItem.doClick();
		TraceTableViewer viewer = (TraceTableViewer) Arrays.stream(Window.getWindows()).filter(w -> w instanceof TraceTableViewer).findFirst().get();
		// The viewer's first content component is a scroll pane whose view is the table.
		JTable table = (JTable) ((JScrollPane) viewer.getContentPane().getComponent(0)).getViewport().getView();
		assertEquals(3, table.getRowCount());
		assertEquals("Offset", table.getColumnName(1));
		// Cells are shown as strings, so row 2's offset reads "201.0".
		assertEquals("201.0", table.getValueAt(2, 1));
	}
}
