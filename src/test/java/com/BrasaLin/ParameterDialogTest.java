/*
 * Tests a parameter dialog: showing it, acting on it as a user would, and reading its fields back
 * as numbers held to a range. showAndDo calls showDialog on the event thread while a helper thread
 * waits for the dialog to appear and then runs the user's action on that thread too.
 */
package com.BrasaLin;

import static org.junit.jupiter.api.Assertions.*;

import java.util.function.Consumer;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class ParameterDialogTest {

	/** Shows the dialog as the menus do, and lets the user's action run on it once it is on screen. */
	static void showAndDo(ParameterDialog dialog, Consumer<ParameterDialog> user) throws Exception {
		Thread t = new Thread(() -> {
			try {
				// Polls every 20 ms, because the dialog becomes visible only once showDialog runs
				// on the event thread.
				while (!dialog.isShowing())
					Thread.sleep(20);
				SwingUtilities.invokeAndWait(() -> user.accept(dialog));
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		t.start();
		// showDialog is called inside invokeAndWait, so this line returns only once showDialog has
		// returned, and join then waits for the helper thread as well.
		SwingUtilities.invokeAndWait(() -> dialog.showDialog("message"));
		t.join();
	}

	@Test
	void okReturnsWhatWasTypedAndCancelOrClosingReportsIt() throws Exception {
		ParameterDialog dialog = new ParameterDialog(null, "title", "depth", "velocity");
		dialog.setField(0, "12");

		showAndDo(dialog, d -> {
			assertEquals("12", d.fields[0].getText());
			d.fields[1].setText("750");
			d.okButton.doClick();
		});
		assertTrue(dialog.accepted);
		// getValue takes the field, the default, the least and the greatest value allowed. 12 lies
		// within 0 to 100 and 750 within 100 to 100000, so both come back as typed.
		assertEquals(12.0, dialog.getValue(0, 1, 0, 100));
		assertEquals(750.0, dialog.getValue(1, 600, 100, 100000));

		showAndDo(dialog, d -> d.cancelButton.doClick());
		assertFalse(dialog.accepted, "a dialog shown again after OK must not keep the old answer");

		// accepted is set by hand so that closing the window has an answer to clear.
		dialog.accepted = true;
		showAndDo(dialog, d -> d.dispatchEvent(new java.awt.event.WindowEvent(d, java.awt.event.WindowEvent.WINDOW_CLOSING)));
		assertFalse(dialog.accepted);
		assertFalse(dialog.isVisible());
	}

	@Test
	void valuesFallBackToTheDefaultAndAreHeldToTheRange() {
		ParameterDialog dialog = new ParameterDialog(null, "title", "value");
		String[] typed = { "", "abc", "NaN", "5", "-3", "4000", " 250.5 " };
		// Empty, non-numeric and NaN text give the default 300. 5 and -3 are raised to 100, 4000
		// is lowered to 1000, and the spaces around 250.5 are ignored.
		double[] expected = { 300, 300, 300, 100, 100, 1000, 250.5 };
		for (int i = 0; i < typed.length; i++) {
			dialog.setField(0, typed[i]);
			assertEquals(expected[i], dialog.getValue(0, 300, 100, 1000), "typed '" + typed[i] + "'");
		}
		String[] typedInt = { "", "12.5", "x", "50", "5000", "250" };
		// getInt refuses 12.5 and x, falling back to 300, and holds 50 to 100 and 5000 to 1000.
		int[] expectedInt = { 300, 300, 300, 100, 1000, 250 };
		for (int i = 0; i < typedInt.length; i++) {
			dialog.setField(0, typedInt[i]);
			assertEquals(expectedInt[i], dialog.getInt(0, 300, 100, 1000), "typed '" + typedInt[i] + "'");
		}
	}
}
