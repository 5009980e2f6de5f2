/*
 * Opens a project with traces through MenuHandlerTest before each test and installs a new
 * ComponentDesktop as the component manager. It then builds MainMenu3 and ShotMenu on the event
 * thread, so each panel an item shows lands as an internal frame of that desktop. The tests click
 * items, then look up the shown components with the search helpers of TaskRunnerTest.
 */
package com.BrasaLin;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.SoldeBex.Data.DataType;
import com.SoldeBex.Shared.SharedApplicationData;
import com.SoldeBex.Windows.Shared.ProgressWindow;

import java.util.Arrays;
import java.util.List;

import javax.swing.JInternalFrame;
import javax.swing.JList;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** MainMenu3 with its submenu ShotMenuListener, and ShotMenu. */
class ShotMenusTest extends TemporaryHome {

	/**
	 * Used only for its project setup, which gives shots 7 and 8 with two traces each.
	 */
	MenuHandlerTest project = new MenuHandlerTest();
	ComponentDesktop desktop = new ComponentDesktop();
	MainMenu3 menu;
	ShotMenu shotMenu;

	@BeforeEach
	void openProjectWithTraces() throws Exception {
		project.openProjectWithTraces();
		SharedApplicationData.singleton().setComponentManager(desktop);
		SwingUtilities.invokeAndWait(() -> {
			menu = new MainMenu3(new JMenuBar());
			shotMenu = new ShotMenu(new JMenuBar());
		});
	}

	// the first classes of fold that the widget's first row shows
	static int[] folds(FilterListWidget widget) {
		// Arrays.copyOf pads with zeros when the row holds fewer than three classes, so each
		// comparison sees exactly three counts.
		return Arrays.copyOf(widget.rows.get(0).model.data.values, 3);
	}

	@Test
	void theFoldStatisticsCountTheShotsOfEachFoldInClassesOfTheWidthAsked() throws Exception {
		FilterListWidget[] widget = new FilterListWidget[1];
		SwingUtilities.invokeAndWait(() -> {
			widget[0] = new FilterListWidget();
			widget[0].firstButton.doClick();
			widget[0].secondButton.doClick();
		});
		// shots 7 and 8 have two traces each; of them, shot 7 has one picked, shot 8 two
		assertArrayEquals(new int[] {0, 2, 0}, folds(widget[0]));
		// The radio counts picked traces instead of all traces, which puts the two shots into
		// different classes.
		SwingUtilities.invokeAndWait(() -> widget[0].rows.get(0).firstRadio.doClick());
		assertArrayEquals(new int[] {1, 1, 0}, folds(widget[0]));
		SwingUtilities.invokeAndWait(() -> {
			// A width of 5 puts both shots into the first class once the row is run and the second
			// button pressed again.
			widget[0].rows.get(0).inputField.setText("5");
			widget[0].rows.get(0).runButton.doClick();
			widget[0].secondButton.doClick();
		});
		assertArrayEquals(new int[] {2, 0, 0}, folds(widget[0]));
	}

	// the component that the item shows, the last one of the desktop
	java.awt.Component shown(javax.swing.JMenuItem item) throws Exception {
		// The click runs on the event thread and is waited for, so the new frame is on the desktop
		// when it is read.
		SwingUtilities.invokeAndWait(item::doClick);
		JInternalFrame[] frames = desktop.getAllFrames();
		return frames[0].getContentPane().getComponent(0);
	}

	@Test
	void thePanelItemsShowTheProjectsTracesPicksAndSummary() throws Exception {
		// Four rows, one for each trace of the two shots.
		assertEquals(4, TaskRunnerTest.find((DataPanel) shown(menu.pickItem), JTable.class, t -> true).getRowCount());
		// Three of the four traces have a TravelTime0 pick: one for shot 7 and two for shot 8.
		assertEquals("TravelTime0 3/4", TaskRunnerTest.find((PickPanel) shown(menu.pickPanelItem), JList.class, l -> true).getModel().getElementAt(0));
		JList<?> info = TaskRunnerTest.find((InfoPanel) shown(menu.infoPanelItem), JList.class, l -> true);
		// Entry 1 of the list is skipped; entries 2 and 3 give two shots and two receivers.
		assertEquals(List.of(AppContext.getInstance().projectName(), "Shot   2", "Receiver   2", "0", "4"),
				List.of(info.getModel().getElementAt(0), info.getModel().getElementAt(2), info.getModel().getElementAt(3), info.getModel().getElementAt(4), info.getModel().getElementAt(5)));
	}

	@Test
	void theShotItemsNeedALayerAndTheirChainGivesTheReceiversTheLayersVelocities() throws Exception {
		ShotMenuListener shots = menu.viewMenu;
		// invokeLater is used because the item first shows a modal error dialog, which would block
		// invokeAndWait; the test thread then waits for the option pane to appear.
		SwingUtilities.invokeLater(shots.addRowItem::doClick);
		JOptionPane pane = TaskRunnerTest.find(TaskRunnerTest.showing(w -> TaskRunnerTest.find(w, JOptionPane.class, p -> true) != null), JOptionPane.class, p -> true);
		assertEquals(JOptionPane.ERROR_MESSAGE, pane.getMessageType());
		// Setting the pane's value closes its dialog as if OK were pressed.
		SwingUtilities.invokeAndWait(() -> pane.setValue(JOptionPane.OK_OPTION));

		AppContext context = AppContext.getInstance();
		// With a Vel1 column in the shot table there is a layer, so the second click runs the
		// chain instead of refusing.
		context.getDatabaseAccess().addColumn("Shot", "Vel1", DataType.Double);
		context.refreshTables();
		SwingUtilities.invokeAndWait(shots.addRowItem::doClick);
		// the run ends when its progress window closes; the tables are read again after it
		for (int i = 0; i < 100 && Arrays.stream(java.awt.Window.getWindows()).anyMatch(w -> w instanceof ProgressWindow && w.isShowing()); i++) {
			Thread.sleep(50);
		}
		// An empty task on the event thread runs only after the work queued there by the ending
		// run.
		SwingUtilities.invokeAndWait(() -> { });
		assertTrue(context.receiverTable().column_exists("Vel1"));
		assertTrue(context.getDatabaseAccess().hasColumn("Vel1", "Receiver"));
	}

	@Test
	void theAnalysisCountsEachShotsTracesAndItsPickedOnes() throws Exception {
		SwingUtilities.invokeAndWait(shotMenu.analysisItem::doClick);
		JTable table = TaskRunnerTest.find(desktop.getAllFrames()[0], JTable.class, t -> true);
		// shot 7 has the times 0 and 10, shot 8 the times 20 and 30
		assertEquals(List.of("ID", "Trace", "TravelTime0"), List.of(table.getColumnName(0), table.getColumnName(1), table.getColumnName(2)));
		assertEquals(List.of("7", "2", "1"), List.of(table.getValueAt(0, 0), table.getValueAt(0, 1), table.getValueAt(0, 2)));
		assertEquals(List.of("8", "2", "2"), List.of(table.getValueAt(1, 0), table.getValueAt(1, 1), table.getValueAt(1, 2)));
	}
}
