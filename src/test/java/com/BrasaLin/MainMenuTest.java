/*
 * Tests main menu items and the table dialogs they open, each test starting with a new project in
 * a temporary home and a menu built on the event dispatch thread. shotColumn appends a text column
 * to the shot table, one row per value, so the dialogs can be checked on a mix of numbers and
 * text. Most clicks go through invokeAndWait, so their effects are complete before the asserts.
 * The chart test clicks with invokeLater instead and polls for the modal dialog it opens.
 */
package com.BrasaLin;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.SoldeBex.Data.DataType;
import com.SoldeBex.Data.Table_Abstract;
import com.SoldeBex.Shared.SharedApplicationData;
import com.SoldeBex.Tools.Tools_FileSystem;

import java.io.File;
import java.time.Duration;
import java.util.List;

import javax.swing.JMenuBar;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class MainMenuTest extends TemporaryHome {

	MainMenu menu;

	@BeforeEach
	void openProjectWithItsMenu() throws Exception {
		AppContext.getInstance().newProject();
		SwingUtilities.invokeAndWait(() -> menu = new MainMenu(new JMenuBar()));
	}

	// a shot column of these values, in this order
	static Table_Abstract shotColumn(String... values) {
		Table_Abstract shots = AppContext.getInstance().shotTable();
		int col = shots.column_append("Value", DataType.Text);
		for (String value : values) {
			// row_increment returns the new row's index, which is then written.
			shots.putString(shots.row_increment(), col, value);
		}
		return shots;
	}

	@Test
	void eachBackupOfADayGetsAFolderOfItsOwn() throws Exception {
		String project = AppContext.getInstance().projectPath();
		// Subfolders are counted first, since the project folder may already contain some.
		int before = Tools_FileSystem.subdirectories(project, false).size();
		SwingUtilities.invokeAndWait(() -> menu.backupItem.doClick());
		SwingUtilities.invokeAndWait(() -> menu.backupItem.doClick());
		List<String> folders = Tools_FileSystem.subdirectories(project, false);
		assertEquals(before + 2, folders.size());
		// Two backups on the same day make two new folders, the second ending in the suffix 2.
		assertTrue(folders.stream().anyMatch(name -> name.endsWith("2")), "the second backup takes the next suffix");
	}

	@Test
	void autoSaveAndItsIntervalAreKeptInTheSharedSettingsWithinTheirRange() throws Exception {
		SwingUtilities.invokeAndWait(() -> menu.autoSaveItem.doClick());
		// The click turns on a flag in the shared parameter tree.
		assertTrue(SharedApplicationData.singleton().getParameterTree().bool_get("", false));

		// The prompt is answered with 5000 before the click, and the stored interval is 1000, the
		// value kept within its range.
		SettingsMenuTest.answerPrompt("5000");
		SwingUtilities.invokeAndWait(() -> menu.configItem.doClick());
		assertEquals(1000, SharedApplicationData.singleton().getParameterTree().int_get("", 0));
	}

	@Test
	void theProjectFolderIsCopiedHome() throws Exception {
		SwingUtilities.invokeAndWait(() -> menu.dumpItem.doClick());
		// The dump copies the project folder into a Data folder in the home directory, Database
		// folder included.
		String copy = SharedApplicationData.singleton().homeDirectory() + File.separator + "Data";
		assertTrue(Tools_FileSystem.exists_path(copy + File.separator + "Database"));
	}

	@Test
	void theExportForAllFoldersEndsInItsErrorWhenItsSummaryCantBeWritten() {
		ExportTask task = new ExportTask();
		task.outputPrefix = home.toString();
		// The summary cannot be written under the home prefix, so execute must return false with
		// failed set, within 20 seconds.
		assertFalse(assertTimeoutPreemptively(Duration.ofSeconds(20), () -> task.execute(StaticsTasksTest.monitor)));
		assertTrue(task.failed);
	}

	@Test
	void theUnitsStayWithTheProject() {
		AppContext.getInstance().setUnitsFeet();
		// Feet survive the restart, so the units are stored with the project.
		AppContextTest.restart();
		assertTrue(AppContext.getInstance().units_feet());
		AppContext.getInstance().setUnitsMeters();
		assertFalse(AppContext.getInstance().units_feet());
	}

	@Test
	void sortPutsNumbersInOrderBeforeText() throws Exception {
		Table_Abstract shots = shotColumn("10", "x", "2", "1.5");
		SortDialog[] dialog = new SortDialog[1];
		SwingUtilities.invokeAndWait(() -> dialog[0] = new SortDialog());
		// For rows 0 to 3 holding 10, x, 2 and 1.5, the numbers come first in ascending order
		// (rows 3, 2, 0), then the text in row 1.
		assertEquals(List.of(3, 2, 0, 1), dialog[0].rows(shots, 0));
		dialog[0].dispose();
	}

	@Test
	void filterKeepsTheNumbersWithinItsBounds() throws Exception {
		Table_Abstract shots = shotColumn("10", "x", "2", "1.5");
		FilterDialog[] dialog = new FilterDialog[1];
		SwingUtilities.invokeAndWait(() -> dialog[0] = new FilterDialog());
		((JTextField) dialog[0].fields[0]).setText("2");
		assertEquals(List.of(0, 2), dialog[0].rows(shots, 0));
		((JTextField) dialog[0].fields[1]).setText("9");
		assertEquals(List.of(2), dialog[0].rows(shots, 0));
		dialog[0].dispose();
	}

	@Test
	void theHistogramCountsEveryNumberOnceBetweenTheLeastAndTheGreatest() throws Exception {
		shotColumn("0", "1", "1", "x", "4");
		StatsDialog[] dialog = new StatsDialog[1];
		SwingUtilities.invokeAndWait(() -> dialog[0] = new StatsDialog());
		HistogramData data = dialog[0].histogram.data;
		// The numbers 0, 1, 1 and 4 give a count of 4 and a mean of 6 / 4 = 1.5, and the value 1,
		// counted twice, sets maxCount; 0 lands in bin 0, 1 in bin 12 and 4 in bin 49.
		assertEquals(4, data.count);
		assertEquals(0, data.min);
		assertEquals(4, data.max);
		assertEquals(1.5, data.mean);
		assertEquals(2, data.maxCount);
		assertEquals(1, data.counts[0]);
		assertEquals(2, data.counts[12]);
		assertEquals(1, data.counts[49]);
		dialog[0].dispose();
	}

	@Test
	void theFitIsTheLineThroughTheNumbers() {
		Table_Abstract shots = shotColumn("1", "2", "3");
		int y = shots.column_append("Y", DataType.Double);
		for (int row = 0; row < 3; row++) {
			shots.putDouble(row, y, 2 * row + 3);
		}
		// x is 1, 2, 3 and y = 2 × row + 3 = 2x + 1, so fit returns slope 2, then intercept 1.
		assertArrayEquals(new double[] {2, 1}, FitPanel.fit(shots, 0, y), 1e-9);
		int flat = shots.column_append("Flat", DataType.Double);
		assertNull(FitPanel.fit(shots, flat, y), "no line when x does not vary");
	}

	@Test
	void theChartItemOpensTheProjectChosenInItsList() throws Exception {
		// A second project is created so the list has more than one entry, and choosing Project1
		// switches the context back to it.
		AppContext.getInstance().newProject();
		SwingUtilities.invokeLater(() -> menu.chartItem.doClick());
		ModalPanelDialog[] dialog = new ModalPanelDialog[1];
		// Polls every 50 ms, up to 200 times, for the dialog to be showing.
		for (int wait = 0; dialog[0] == null; wait++) {
			assertTrue(wait < 200, "the dialog shows its list");
			Thread.sleep(50);
			for (java.awt.Window w : java.awt.Window.getWindows())
				if (w instanceof ModalPanelDialog && w.isShowing())
					dialog[0] = (ModalPanelDialog) w;
		}
		SwingUtilities.invokeAndWait(() -> {
			dialog[0].content.projectList.setSelectedValue("Project1", false);
			dialog[0].content.okButton.doClick();
		});
		assertEquals("Project1", AppContext.getInstance().projectName());
		// Pressing OK closes the dialog.
		assertFalse(dialog[0].isDisplayable());
	}
}
