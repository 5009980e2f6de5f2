/*
 * Runs batch tasks through the session manager in a temporary home. saveWorkspace writes a
 * workspace's state tree and merges the task's settings into its index file. commandLine builds
 * arguments from the manager's private flag array, and runToEnd joins the newest task thread, then
 * reloads the saved state tree. The session manager singleton is cleared before and after each
 * test, so each test gets a manager under its own home, and the exception monitor's redirect is
 * cleared afterwards.
 */
package com.BrasaLin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.SoldeBex.Application.Main;
import com.SoldeBex.Data.ParameterTree;
import com.SoldeBex.Shared.ExceptionMonitor;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Properties;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class BatchModeTest extends TemporaryHome {

	@BeforeEach
	void forgetSessions() {
		// Clearing the singleton makes the next getInstance build a new manager.
		SessionManager.instance = null;
	}

	@AfterEach
	void forgetSessionsAndLog() throws Exception {
		// the command line may name an exception log (the flags are hidden strings): errors are printed again
		Field redirect = ExceptionMonitor.class.getDeclaredField("redirect");
		// The redirect field is private, so it is opened by reflection before being set to null.
		redirect.setAccessible(true);
		redirect.set(ExceptionMonitor.instance(), null);
		SessionManager.instance = null;
	}

	/** A batch task whose run fails. */
	public static class FailingBenchmark extends LogBenchmark {
		@Override
		public void run() throws Exception {
			throw new Exception("no licence for the solver");
		}
	}

	// saves a workspace: its state, and the task's settings with every value set to the given one
	static void saveWorkspace(String name, ParameterTree settings, String value) throws Exception {
		SessionManager sessions = SessionManager.getInstance();
		ParameterNode.save(sessions.getTreePath(name), new ParameterNode());
		File index = new File(sessions.getIndexPath(name));
		File saved = File.createTempFile("settings", null);
		settings.save(saved.getPath());
		Properties merged = new Properties();
		Properties own = new Properties();
		// An index from an earlier save is merged into, not replaced.
		if (index.exists())
			try (FileReader reader = new FileReader(index)) {
				merged.load(reader);
			}
		try (FileReader reader = new FileReader(saved)) {
			own.load(reader);
		}
		// Every key of the task's saved settings takes the given value, replacing the same key in
		// the index, while keys found only in the index keep theirs.
		own.stringPropertyNames().forEach(key -> merged.setProperty(key, value));
		try (FileWriter writer = new FileWriter(index)) {
			merged.store(writer, null);
		}
	}

	static ParameterNode runToEnd(String name) throws Exception {
		List<BatchTaskThread> threads = SessionManager.getInstance().taskList.threads;
		// Only the last-started thread is joined, for at most 60 seconds; join returns then even
		// if the task is still running.
		threads.get(threads.size() - 1).join(60000);
		return ParameterNode.load(SessionManager.getInstance().getTreePath(name));
	}

	// the command line of the README: name flag, task class, output flag, workspace
	static String[] commandLine(String className, String workspace) throws Exception {
		Field field = SessionManager.class.getDeclaredField("strings");
		field.setAccessible(true);
		// The flag strings come from the manager's private static array at indexes 6 and 7.
		String[] flags = (String[]) field.get(null);
		return new String[] {flags[6], className, flags[7], workspace};
	}

	@Test
	void theStartRunsTheNamedTaskOfAWorkspaceAndRecordsItsState() throws Exception {
		String name = LogBenchmark.class.getName();
		saveWorkspace(name, new LogBenchmark().getDefaults(), "40");
		String[] args = commandLine(name, name);
		// hasRequiredArgs accepts this four-element line before Main runs it.
		assertTrue(SessionManager.getInstance().hasRequiredArgs(args));
		Main.main(args);
		ParameterNode node = runToEnd(name);
		assertEquals(EntryFilter.FinishedSuccess, node.getState());
		assertEquals(100, node.getProgress());
		// A finished run records a start date after the epoch and an end date not before it.
		assertTrue(node.getStartDate().getTime() > 0);
		assertFalse(node.getEndDate().before(node.getStartDate()));
	}

	@Test
	void aTaskThatFailsIsRecordedWithItsError() throws Exception {
		String name = FailingBenchmark.class.getName();
		saveWorkspace(name, new ParameterTree(), "0");
		// startTask is called directly with the class name as both task and workspace, bypassing
		// Main.
		SessionManager.getInstance().startTask(name, name);
		ParameterNode node = runToEnd(name);
		assertEquals(EntryFilter.FinishedFailure, node.getState());
		// The exception thrown by run is kept in the state tree together with its message.
		assertEquals("no licence for the solver", node.getException().getMessage());
	}

	@Test
	void theTaskTableListsTheWorkspacesByStateAndRemovesThem() throws Exception {
		SessionManager sessions = SessionManager.getInstance();
		ParameterNode done = new ParameterNode();
		done.setState(EntryFilter.FinishedSuccess);
		ParameterNode.save(sessions.getTreePath("done"), done);
		ParameterNode.save(sessions.getTreePath("running"), new ParameterNode());
		TaskTableModel model = new TaskTableModel();
		// The model lists both saved trees whatever their state, while listEntries filters by
		// state.
		assertEquals(2, model.getRowCount());
		assertEquals(List.of("done"), sessions.listEntries(EntryFilter.FinishedSuccess));
		int row = model.names.indexOf("done");
		assertEquals(EntryFilter.FinishedSuccess.toString(), model.getValueAt(row, 1));
		// Removing a row deletes its tree file and drops its name from the model.
		model.removeTasks(new int[] {row});
		assertFalse(new File(sessions.getTreePath("done")).exists());
		assertEquals(List.of("running"), model.names);
	}
}
