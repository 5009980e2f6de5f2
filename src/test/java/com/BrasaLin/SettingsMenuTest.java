package com.BrasaLin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.SoldeBex.Data.ParameterTree;

import java.awt.Window;
import java.nio.file.Path;
import java.util.Arrays;

import javax.swing.JMenuBar;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SettingsMenuTest {

	@TempDir
	Path home;

	String userHome;

	@BeforeEach
	void useTemporaryHome() {
		userHome = System.getProperty("user.home");
		System.setProperty("user.home", home.toString());
		AppContextTest.restart();
	}

	@AfterEach
	void restoreHome() {
		AppContextTest.restart();
		System.setProperty("user.home", userHome);
	}

	/** Fills the prompt once it is on screen, as the user types: an empty field, one below and one above its range. */
	static void answerPrompt(String... typed) {
		new Thread(() -> {
			try {
				ParameterDialog[] prompt = new ParameterDialog[1];
				while (prompt[0] == null) {
					Thread.sleep(20);
					prompt[0] = (ParameterDialog) Arrays.stream(Window.getWindows()).filter(w -> w instanceof ParameterDialog && w.isShowing()).findFirst().orElse(null);
				}
				SwingUtilities.invokeAndWait(() -> {
					for (int i = 0; i < typed.length; i++)
						prompt[0].setField(i, typed[i]);
					prompt[0].okButton.doClick();
				});
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}).start();
	}

	@Test
	void theProcessingWindowIsHeldToItsRangesAndKeptWithTheProject() throws Exception {
		SettingsMenu[] menus = new SettingsMenu[2];
		SwingUtilities.invokeAndWait(() -> menus[0] = new SettingsMenu(new JMenuBar()));
		assertNull(menus[0].menuItem, "without a project the menu has no item");

		AppContext.getInstance().newProject();
		SwingUtilities.invokeAndWait(() -> menus[1] = new SettingsMenu(new JMenuBar()));
		answerPrompt("", "10", "1200", "90000");
		SwingUtilities.invokeAndWait(() -> menus[1].menuItem.doClick());

		AppContextTest.restart();
		ParameterTree parameters = AppContext.getInstance().parameters();
		assertEquals("2000.0", parameters.string_get("WindowLength"));
		assertEquals("25.0", parameters.string_get("StepLength"));
		assertEquals("1200.0", parameters.string_get("StartValue"));
		assertEquals("50000.0", parameters.string_get("EndValue"));
	}
}
