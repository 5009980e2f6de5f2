package com.BrasaLin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.SoldeBex.Data.DataType;
import com.SoldeBex.Data.ParameterTree;
import com.SoldeBex.Data.Table_Abstract;
import com.SoldeBex.Shared.SharedApplicationData;

import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The value checks the settings pages hold, on a project made for the test. */
class SettingsPagesTest {

	@TempDir
	Path home;

	String userHome;

	@BeforeEach
	void useTemporaryHomeWithAProject() {
		userHome = System.getProperty("user.home");
		System.setProperty("user.home", home.toString());
		AppContextTest.restart();
		AppContext.getInstance().newProject();
	}

	@AfterEach
	void restoreHome() {
		AppContextTest.restart();
		System.setProperty("user.home", userHome);
	}

	@Test
	void namesAreRefusedWhenShortOrNotAlphanumeric() {
		RequiredTextRow row = new RequiredTextRow();
		for (String refused : new String[] {"", "ab", "a b", "a-b!"}) {
			row.textField.setText(refused);
			assertFalse(row.isInputValid(), refused);
		}
		row.textField.setText("abc_1");
		assertTrue(row.isInputValid());

		SurveyConfig target = new SurveyConfig();
		NamedTextInput input = new NamedTextInput("m", target, AppContext.getInstance(), "");
		assertFalse(input.isInputValid());
		input.textField.setText("Line 7");
		assertTrue(input.isInputValid());
		assertEquals("Line 7", target.notes);
	}

	@Test
	void aProjectNameMustBeNewAndStartWithALetterOrNumber() {
		ProjectNameWidget widget = new ProjectNameWidget(3, Config2.Statics);
		for (String refused : new String[] {"ab", "a/b", "_abc", AppContext.getInstance().projectName()}) {
			widget.setProjectName(refused);
			assertFalse(widget.checkInput(), refused);
		}
		widget.setProjectName("Survey 2");
		assertTrue(widget.checkInput());
		assertEquals(SharedApplicationData.staticsProjectPath() + "Survey 2", widget.pathLabel.getText());
	}

	@Test
	void anOutputColumnThatExistsIsOnlyTakenWhenItMayBeOverwritten() throws Exception {
		AppContext.getInstance().ensureShotColumn("Elev0", 250);
		AppContext.getInstance().ensureShotColumn("Vel1", 1800);
		IdentifierInputWidget widget = new IdentifierInputWidget(new VelocityProfile(new GlobalFlags()));
		widget.identifierField.setText("Vel1");
		assertFalse(widget.isInputValid());
		widget.optionalCheckBox.setSelected(true);
		assertTrue(widget.isInputValid());
		assertEquals("Vel1", widget.state.outputColumnName);

		widget.identifierField.setText("x!");
		assertFalse(widget.isInputValid());
		assertEquals("", widget.state.outputColumnName);
		widget.identifierField.setText("Delay");
		assertTrue(widget.isInputValid());
		assertEquals("Delay", widget.state.outputColumnName);
	}

	@Test
	void theSortPanelsChoiceIsReadFromTheParametersAndReset() {
		EnsembleSortPanel panel = new EnsembleSortPanel();
		ParameterTree parameters = new ParameterTree();
		parameters.ParameterTree_get("").int_put("", 1);
		panel.loadParameters(parameters);
		assertFalse(panel.isHeaderModeSelected());
		panel.resetParameters();
		assertTrue(panel.isHeaderModeSelected());
	}

	@Test
	void theVelocityGridHoldsTheLayeredModelsVelocityOrTwoWayTimeAtTheDepth() throws Exception {
		AppContext context = AppContext.getInstance();
		Table_Abstract shots = context.getShotTable();
		String[] names = {"X", "Y", "Elev0", "Vel0", "Elev1", "Vel1"};
		for (String name : names)
			shots.column_append(name, DataType.Double);
		for (double[] values : new double[][] {{0, 0, 100, 500, 80, 2000}, {100, 0, 100, 500, 80, 2000}}) {
			int row = shots.row_increment();
			for (int col = 0; col < values.length; col++)
				shots.putDouble(row, col, values[col]);
		}
		context.getDatabaseAccess().saveTable(shots);
		context.refreshTables();

		for (VelocityMode mode : VelocityMode.values()) {
			VelocityGridWidget widget = new VelocityGridWidget(new VelocityModel(), mode);
			widget.valueField.setText("50");
			widget.runButton.doClick();
			BinGeometry grid = (BinGeometry) widget.options.getView().m_layers.get(0);
			assertEquals(mode == VelocityMode.Velocity ? 2000 : 110, grid.getValues()[0][0], 1e-3, mode.toString());
		}
	}
}
