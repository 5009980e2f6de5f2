/*
 * Checks that ProgressWindow shows what a task reports from another thread, on the event thread.
 * It also checks that cancelling, by button or by closing the window, calls the cancel callback
 * once and leaves the window open until close is called.
 */
package com.SoldeBex.Windows.Shared;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.WindowEvent;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class ProgressWindowTest {

	@Test
	void showsWhatTheTaskReportsAndCancelsItOnce() throws Exception {
		AtomicInteger cancels = new AtomicInteger();
		// The cancel callback counts its calls.
		ProgressWindow window = new ProgressWindow("task", cancels::incrementAndGet);
		SwingUtilities.invokeAndWait(() -> window.setVisible(true));

		IProgressMonitor monitor = window;
		// The reports come from a thread other than the event thread; the labels are checked only
		// after that thread has ended.
		Thread task = new Thread(() -> {
			monitor.setDescription("loading");
			monitor.setMessage_Level1("file 2 of 3");
			monitor.setMessage_Level2("");
			// 66.6 rounds to 67 on the bar.
			monitor.setPercentDone(66.6);
		});
		task.start();
		task.join();
		SwingUtilities.invokeAndWait(() -> {
			assertEquals("loading", window.descriptionLabel.getText());
			assertEquals("file 2 of 3", window.level1Label.getText());
			assertEquals(" ", window.level2Label.getText());
			assertEquals(67, window.progressBar.getValue());
		});
		// A percentage above 100 is held at 100.
		monitor.setPercentDone(250);
		SwingUtilities.invokeAndWait(() -> assertEquals(100, window.progressBar.getValue()));

		SwingUtilities.invokeAndWait(() -> {
			window.cancelButton.doClick();
			// Clicking cancel and closing the window together still call the callback only once.
			window.dispatchEvent(new WindowEvent(window, WindowEvent.WINDOW_CLOSING));
		});
		assertEquals(1, cancels.get());
		assertTrue(window.isVisible(), "the window stays until the task has stopped");

		// close disposes the window, so it is no longer displayable.
		window.close();
		SwingUtilities.invokeAndWait(() -> assertFalse(window.isDisplayable()));
	}
}
