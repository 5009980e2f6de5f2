/*
 * Drives the file choosers the way a user would and checks the font-size helper on a panel with
 * one child. Each chooser is opened on the event thread, while a second thread waits until it is
 * on screen and then selects or cancels.
 */
package com.SoldeBex.Tools;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Path;
import java.util.concurrent.Callable;
import java.util.function.Consumer;

import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ChooserAndFontTest {

	@TempDir
	Path dir;

	/**
	 * Searches depth-first through the component tree and returns the first chooser found, or
	 * null.
	 */
	static JFileChooser findChooser(Component c) {
		if (c instanceof JFileChooser)
			return (JFileChooser) c;
		if (c instanceof Container)
			for (Component child : ((Container) c).getComponents()) {
				JFileChooser found = findChooser(child);
				if (found != null)
					return found;
			}
		return null;
	}

	/** Opens a chooser as the menus do, and lets the user act on it once it is on screen. */
	static String choose(Callable<String> open, Consumer<JFileChooser> user) throws Exception {
		// The chooser dialog blocks the event thread until closed, so this thread polls the open
		// windows every 20 ms to reach it.
		Thread t = new Thread(() -> {
			try {
				while (true) {
					for (Window w : Window.getWindows()) {
						JFileChooser chooser = w.isShowing() ? findChooser(w) : null;
						if (chooser != null) {
							// The user's action runs on the event thread, as Swing requires.
							// Approving or cancelling closes the dialog and lets open.call return.
							SwingUtilities.invokeAndWait(() -> user.accept(chooser));
							return;
						}
					}
					Thread.sleep(20);
				}
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		t.start();
		// A one-slot array lets the lambda hand its result out.
		String[] result = new String[1];
		SwingUtilities.invokeAndWait(() -> {
			try {
				result[0] = open.call();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		// Waits for the watcher to finish before the result is read.
		t.join();
		return result[0];
	}

	@Test
	void choosersReturnTheChosenPathOrNullWhenCancelled() throws Exception {
		File target = dir.resolve("out.txt").toFile();
		assertEquals(target.getAbsolutePath(), choose(() -> Tools_Chooser.getSaveFileName("save"), c -> {
			c.setSelectedFile(target);
			c.approveSelection();
		}));
		// Cancelling yields null rather than a path.
		assertNull(choose(Tools_Chooser::getFileName, JFileChooser::cancelSelection));
		assertEquals(dir.toFile().getAbsolutePath(), choose(() -> Tools_Chooser.getDirectory("folder"), c -> {
			// The directory chooser accepts folders only.
			assertEquals(JFileChooser.DIRECTORIES_ONLY, c.getFileSelectionMode());
			c.setSelectedFile(dir.toFile());
			c.approveSelection();
		}));
	}

	@Test
	void fontSizeChangesOnTheComponentAndOnlyRecursivelyOnItsChildren() {
		JPanel panel = new JPanel();
		JLabel child = new JLabel("x");
		panel.add(child);
		float panelSize = panel.getFont().getSize2D(), childSize = child.getFont().getSize2D();

		// The two-argument form grows only the panel's font; the child keeps its size.
		Tools_FontChanger.changeSizeOfFont(panel, 2);
		assertEquals(panelSize + 2, panel.getFont().getSize2D());
		assertEquals(childSize, child.getFont().getSize2D());

		// With the last argument true, the change also reaches the child, so the panel returns to
		// its first size and the child shrinks by 2.
		Tools_FontChanger.changeSizeOfFont(panel, -2, null, true);
		assertEquals(panelSize, panel.getFont().getSize2D());
		assertEquals(childSize - 2, child.getFont().getSize2D());
	}
}
