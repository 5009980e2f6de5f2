/*
 * Tests TaskRunner by running single tasks and ItemRegistry queues of them, then watching the
 * threads, progress windows and dialogs that result. The runner is made with a callback that
 * counts view refreshes. finish waits for the returned TaskThread and then flushes the event
 * queue, so work the runner posts to the event thread is done before the checks. showing and find
 * locate windows and components that appear asynchronously, and every window is disposed after
 * each test so one test's dialog cannot satisfy the next test's search.
 */
package com.BrasaLin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.SoldeBex.Windows.Shared.IProgressMonitor;
import com.SoldeBex.Windows.Shared.ProgressWindow;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Predicate;
import javax.swing.AbstractButton;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TaskRunnerTest {

	final AtomicInteger refreshes = new AtomicInteger();
	final TaskRunner runner = new TaskRunner(refreshes::incrementAndGet);
	/**
	 * Names in the order the NamedTasks ran.
	 */
	final List<String> ran = new ArrayList<>();

	@AfterEach
	void closeWindows() throws Exception {
		SwingUtilities.invokeAndWait(() -> Arrays.stream(Window.getWindows()).forEach(Window::dispose));
	}

	/** A task that notes its name when it runs, and fails with its message when it has one. */
	class NamedTask extends MonitoredTask {
		final String failure;

		NamedTask(String name, String failure) {
			title = name;
			this.failure = failure;
		}

		@Override
		public boolean execute(IProgressMonitor monitor) {
			ran.add(title);
			if (failure == null)
				return true;
			// The failing-task test expects this message in a dialog and the rest of the queue not
			// run.
			errorMessage = failure;
			failed = true;
			return false;
		}
	}

	static <T extends Component> T find(Container root, Class<T> type, Predicate<T> test) {
		// Depth-first, checking each child before its descendants; the root itself is never
		// tested, and null means no match.
		for (Component c : root.getComponents()) {
			if (type.isInstance(c) && test.test(type.cast(c)))
				return type.cast(c);
			if (c instanceof Container) {
				T found = find((Container) c, type, test);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	static Window showing(Predicate<Window> test) throws Exception {
		// Up to 100 rounds 50 ms apart, about five seconds, before giving up with an
		// AssertionError.
		for (int i = 0; i < 100; i++) {
			for (Window w : Window.getWindows())
				if (w.isShowing() && test.test(w))
					return w;
			Thread.sleep(50);
		}
		throw new AssertionError("no such window");
	}

	void finish(TaskThread thread) throws Exception {
		// The thread must have ended within ten seconds. The empty invokeAndWait then lets the
		// window closing and the refresh queued by the run happen before the caller checks.
		thread.join(10000);
		assertFalse(thread.isAlive());
		SwingUtilities.invokeAndWait(() -> { });
	}

	@Test
	void aTaskRunsOffTheEventThreadWithTheProgressWindowThenTheViewsRefresh(@TempDir Path dir) throws Exception {
		Path result = dir.resolve("result.txt");
		List<Object> seen = new ArrayList<>();
		MonitoredTask task = new MonitoredTask() {
			@Override
			public boolean execute(IProgressMonitor monitor) {
				// Recorded during the run and checked after finish: whether this is the event
				// thread, the monitor passed in, and whether that monitor was showing.
				seen.add(SwingUtilities.isEventDispatchThread());
				seen.add(monitor);
				seen.add(((Window) monitor).isShowing());
				monitor.setPercentDone(50);
				try {
					Files.writeString(result, "done");
				} catch (Exception e) {
					return false;
				}
				return true;
			}
		};
		task.title = "export";
		finish(runner.run(task));
		assertEquals("done", Files.readString(result));
		assertEquals(false, seen.get(0));
		ProgressWindow window = assertInstanceOf(ProgressWindow.class, seen.get(1));
		assertEquals(true, seen.get(2));
		assertEquals("export", window.getTitle());
		assertFalse(window.isDisplayable(), "the window closes when the task ends");
		assertEquals(1, refreshes.get());
	}

	@Test
	void queuedItemsRunInTheirOrderAndTheRegistryListenersAreTold() throws Exception {
		ItemRegistry registry = new ItemRegistry();
		for (String name : new String[] {"first", "second", "third"})
			registry.addItem(new NamedTask(name, null));
		AtomicInteger told = new AtomicInteger();
		EventListener listener = r -> told.addAndGet(r.itemCount());
		registry.addListener(listener);
		finish(runner.run(registry));
		assertEquals(List.of("first", "second", "third"), ran);
		assertEquals(3, told.get());
		assertFalse(registry.hasFlaggedItem());
		// One refresh for the whole queue of three, not one per task.
		assertEquals(1, refreshes.get());
	}

	@Test
	void aTaskThatFailsHasItsMessageShownAndEndsTheQueue() throws Exception {
		ItemRegistry registry = new ItemRegistry();
		registry.addItem(new NamedTask("load", "disk full"));
		registry.addItem(new NamedTask("after", null));
		finish(runner.run(registry));
		// The message dialog may appear after the thread ends, so it is polled for; only the
		// failing task ran.
		Window dialog = showing(w -> find((Container) w, JOptionPane.class, p -> "disk full".equals(p.getMessage())) != null);
		assertTrue(dialog.isShowing());
		assertEquals(List.of("load"), ran);
		assertTrue(registry.hasFlaggedItem());
	}

	@Test
	void cancellingInTheProgressWindowStopsTheTaskAndTheQueue() throws Exception {
		CountDownLatch started = new CountDownLatch(1);
		MonitoredTask looping = new MonitoredTask() {
			@Override
			public boolean execute(IProgressMonitor monitor) {
				// The latch confirms the task is inside execute before cancel is pressed; the task
				// then spins until the cancelled flag is set.
				started.countDown();
				while (!cancelled)
					Thread.onSpinWait();
				return false;
			}
		};
		ItemRegistry registry = new ItemRegistry();
		registry.addItem(looping);
		registry.addItem(new NamedTask("after", null));
		TaskThread thread = runner.run(registry);
		assertTrue(started.await(10, TimeUnit.SECONDS));
		Window window = showing(w -> w instanceof ProgressWindow);
		// The first button found in the progress window is the one pressed to cancel.
		SwingUtilities.invokeAndWait(() -> find((Container) window, AbstractButton.class, b -> true).doClick());
		finish(thread);
		// The looping task records nothing and the task queued after it never runs, so the list
		// stays empty.
		assertTrue(ran.isEmpty());
		assertFalse(window.isDisplayable());
	}
}
