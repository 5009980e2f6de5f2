package com.BrasaLin;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.SoldeBex.Shared.SharedApplicationData;

import java.nio.file.Path;
import java.util.List;

import javax.swing.JMenuBar;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ShotMenuTest {

	@TempDir
	Path home;

	MenuHandlerTest project = new MenuHandlerTest();
	ComponentDesktop desktop = new ComponentDesktop();
	ShotMenu menu;

	@BeforeEach
	void openProjectWithTraces() throws Exception {
		project.home = home;
		project.openProjectWithTraces();
		SharedApplicationData.singleton().setComponentManager(desktop);
		SwingUtilities.invokeAndWait(() -> menu = new ShotMenu(new JMenuBar()));
	}

	@AfterEach
	void restoreHome() {
		project.restoreHome();
	}

	@Test
	void theAnalysisCountsEachShotsTracesAndItsPickedOnes() throws Exception {
		SwingUtilities.invokeAndWait(menu.analysisItem::doClick);
		JTable table = TaskRunnerTest.find(desktop.getAllFrames()[0], JTable.class, t -> true);
		// shot 7 has the times 0 and 10, shot 8 the times 20 and 30
		assertEquals(List.of("ID", "Trace", "TravelTime0"), List.of(table.getColumnName(0), table.getColumnName(1), table.getColumnName(2)));
		assertEquals(List.of("7", "2", "1"), List.of(table.getValueAt(0, 0), table.getValueAt(0, 1), table.getValueAt(0, 2)));
		assertEquals(List.of("8", "2", "2"), List.of(table.getValueAt(1, 0), table.getValueAt(1, 1), table.getValueAt(1, 2)));
	}
}
