package com.BrasaLin;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import java.nio.file.Path;
import java.util.Arrays;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MainMenu3Test {

	@TempDir
	Path home;

	MenuHandlerTest project = new MenuHandlerTest();

	@BeforeEach
	void openProjectWithTraces() throws Exception {
		project.home = home;
		project.openProjectWithTraces();
	}

	@AfterEach
	void restoreHome() {
		project.restoreHome();
	}

	// the first classes of fold that the widget's first row shows
	static int[] folds(FilterListWidget widget) {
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
		SwingUtilities.invokeAndWait(() -> widget[0].rows.get(0).firstRadio.doClick());
		assertArrayEquals(new int[] {1, 1, 0}, folds(widget[0]));
		SwingUtilities.invokeAndWait(() -> {
			widget[0].rows.get(0).inputField.setText("5");
			widget[0].rows.get(0).runButton.doClick();
			widget[0].secondButton.doClick();
		});
		assertArrayEquals(new int[] {2, 0, 0}, folds(widget[0]));
	}
}
