/*
 * Drives the settings menus and settings widgets of a fresh project the way a user would, and
 * checks what they keep or refuse. Modal prompts are answered through whenShown, which polls for
 * the window on its own thread and then acts on the event thread. It must be started before the
 * click that opens the window, because that click, run through invokeAndWait, does not return
 * until the window closes. Tests that check stored values call AppContextTest.restart first, so
 * they read the restarted context rather than the widgets.
 */
package com.BrasaLin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.SoldeBex.Data.DataType;
import com.SoldeBex.Data.ParameterTree;
import com.SoldeBex.Data.Table_Abstract;
import com.SoldeBex.Shared.SharedApplicationData;

import java.awt.Component;
import java.awt.Window;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** The jobs of the settings menus and the value checks of the settings pages, on projects made for the tests. */
class SettingsMenuTest extends TemporaryHome {

	/** Acts on the first showing window of that class once it is on screen, as the user does, on the event thread. */
	static <W extends Window> void whenShown(Class<W> type, Consumer<W> user) {
		// A separate thread is needed because the test thread is about to block in the click that
		// shows the window; it polls every 20 ms with no limit on the number of tries.
		new Thread(() -> {
			try {
				Window[] shown = new Window[1];
				while (shown[0] == null) {
					Thread.sleep(20);
					shown[0] = Arrays.stream(Window.getWindows()).filter(w -> type.isInstance(w) && w.isShowing()).findFirst().orElse(null);
				}
				// While a modal dialog is open its own event loop keeps dispatching, so this
				// action runs even though the click that opened the dialog has not yet returned.
				SwingUtilities.invokeAndWait(() -> user.accept(type.cast(shown[0])));
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}).start();
	}

	/** Fills the prompt once it is on screen, as the user types, and presses OK. */
	static void answerPrompt(String... typed) {
		// Field i of the prompt gets the i-th typed string, so callers list the values in field
		// order.
		whenShown(ParameterDialog.class, prompt -> {
			for (int i = 0; i < typed.length; i++)
				prompt.setField(i, typed[i]);
			prompt.okButton.doClick();
		});
	}

	@Test
	void theProcessingWindowIsHeldToItsRangesAndKeptWithTheProject() throws Exception {
		SettingsMenu[] menus = new SettingsMenu[2];
		SwingUtilities.invokeAndWait(() -> menus[0] = new SettingsMenu(new JMenuBar()));
		assertNull(menus[0].menuItem, "without a project the menu has no item");

		AppContext.getInstance().newProject();
		SwingUtilities.invokeAndWait(() -> menus[1] = new SettingsMenu(new JMenuBar()));
		// Registered before the click below. The checks expect 2000, 25, 1200 and 50000 back, so
		// the typed 10 and 90000 are moved into their ranges while 1200 is kept.
		answerPrompt("", "10", "1200", "90000");
		SwingUtilities.invokeAndWait(() -> menus[1].menuItem.doClick());

		AppContextTest.restart();
		ParameterTree parameters = AppContext.getInstance().parameters();
		// Parameters come back as strings of doubles, hence 2000.0 rather than 2000.
		assertEquals("2000.0", parameters.string_get("WindowLength"));
		assertEquals("25.0", parameters.string_get("StepLength"));
		assertEquals("1200.0", parameters.string_get("StartValue"));
		assertEquals("50000.0", parameters.string_get("EndValue"));
	}

	@Test
	void theSettingsWindowKeepsItsValuesHeldToTheirRanges() throws Exception {
		AppContext.getInstance().newProject();
		SharedApplicationData.singleton().setComponentManager(new ComponentDesktop());
		MenuController[] menu = new MenuController[1];
		SwingUtilities.invokeAndWait(() -> menu[0] = new MenuController(new JMenuBar()));
		// The handler is set up before the item that opens the dialog is clicked at the end.
		// Angles are typed in degrees but the context gives them back in radians, so the checks
		// convert them.
		whenShown(SettingsDialog.class, dialog -> {
			dialog.enabledCheck.setSelected(true);
			dialog.distanceField.setText("500");
			dialog.heightField.setText("50");
			dialog.startAngleField.setText("-30");
			dialog.endAngleField.setText("100");
			dialog.okButton.doClick();
		});
		SwingUtilities.invokeAndWait(() -> menu[0].firstItem.doClick());

		AppContextTest.restart();
		AppContext context = AppContext.getInstance();
		assertTrue(context.getEnabled());
		assertEquals(500, context.getDistance());
		assertEquals(600, context.getHeight(), "the height is at least the distance and 100");
		assertEquals(-30, Math.toDegrees(context.getStartAngle()), 1e-9);
		// The start angle of -30 passes unchanged, but the end angle of 100 comes back as 90.
		assertEquals(90, Math.toDegrees(context.getEndAngle()), 1e-9);
	}

	@Test
	void mainMenu2ShowsTheBinGridTheTraceFilterAndTheHeaderSortPanel() throws Exception {
		AppContext.getInstance().newProject();
		ComponentDesktop desktop = new ComponentDesktop();
		SharedApplicationData.singleton().setComponentManager(desktop);
		SwingUtilities.invokeAndWait(() -> {
			MainMenu2 menu = new MainMenu2(new JMenuBar());
			// The bin grid item is clicked a second time at the end of the list, so three kinds of
			// component are asked for four times.
			for (JMenuItem item : new JMenuItem[] {menu.geoMenuItem, menu.traceFilterMenuItem, menu.sortPanelMenuItem, menu.geoMenuItem})
				item.doClick();
			// Each internal frame of the desktop holds the shown component as the first child of
			// its content pane.
			List<Component> shown = Arrays.stream(desktop.getAllFrames()).map(f -> f.getContentPane().getComponent(0)).toList();
			assertEquals(Set.of(ConfigOwner.class, TraceFilterTask.class, EnsembleSortPanel.class), shown.stream().map(Object::getClass).collect(Collectors.toSet()));
			assertEquals(3, shown.size(), "a component shown again is brought to the front");
			ConfigOwner map = (ConfigOwner) shown.stream().filter(c -> c instanceof ConfigOwner).findFirst().get();
			// Layer 1 of the bin grid view is expected to be the bin geometry.
			assertInstanceOf(BinGeometry.class, map.m_view.m_layers.get(1));
		});
	}

	@Test
	void namesAreRefusedWhenShortOrNotAlphanumeric() {
		AppContext.getInstance().newProject();
		RequiredTextRow row = new RequiredTextRow();
		// Each is refused for its own reason: empty, only two characters, a space, and
		// punctuation. The accepted abc_1 shows that an underscore and digits pass.
		for (String refused : new String[] {"", "ab", "a b", "a-b!"}) {
			row.textField.setText(refused);
			assertFalse(row.isInputValid(), refused);
		}
		row.textField.setText("abc_1");
		assertTrue(row.isInputValid());

		SurveyConfig target = new SurveyConfig();
		// NamedTextInput differs from the row above: its empty start is refused, yet a name with a
		// space is accepted and written to the notes of the target as typed.
		NamedTextInput input = new NamedTextInput("m", target, AppContext.getInstance(), "");
		assertFalse(input.isInputValid());
		input.textField.setText("Line 7");
		assertTrue(input.isInputValid());
		assertEquals("Line 7", target.notes);
	}

	@Test
	void aProjectNameMustBeNewAndStartWithALetterOrNumber() {
		AppContext.getInstance().newProject();
		ProjectNameWidget widget = new ProjectNameWidget(3, ProjectKind.Statics);
		// Refused in turn: too short, a slash, an underscore first, and the name of the project
		// already open.
		for (String refused : new String[] {"ab", "a/b", "_abc", AppContext.getInstance().projectName()}) {
			widget.setProjectName(refused);
			assertFalse(widget.checkInput(), refused);
		}
		widget.setProjectName("Survey 2");
		assertTrue(widget.checkInput());
		// Once the name is valid, the path label shows the statics project folder followed by the
		// name.
		assertEquals(SharedApplicationData.staticsProjectPath() + "Survey 2", widget.pathLabel.getText());
	}

	@Test
	void anOutputColumnThatExistsIsOnlyTakenWhenItMayBeOverwritten() throws Exception {
		AppContext.getInstance().newProject();
		// These two shot columns exist beforehand, so Vel1 collides with an existing column and
		// Delay does not.
		AppContext.getInstance().ensureShotColumn("Elev0", 250);
		AppContext.getInstance().ensureShotColumn("Vel1", 1800);
		IdentifierInputWidget widget = new IdentifierInputWidget(new VelocityProfile(new GlobalFlags()));
		widget.identifierField.setText("Vel1");
		assertFalse(widget.isInputValid());
		// Selecting the overwrite box lets the existing Vel1 through; the box stays selected for
		// the checks below.
		widget.optionalCheckBox.setSelected(true);
		assertTrue(widget.isInputValid());
		assertEquals("Vel1", widget.state.outputColumnName);

		widget.identifierField.setText("x!");
		assertFalse(widget.isInputValid());
		// A refused name also clears the chosen output column, so Vel1 is not left behind from the
		// earlier input.
		assertEquals("", widget.state.outputColumnName);
		widget.identifierField.setText("Delay");
		assertTrue(widget.isInputValid());
		assertEquals("Delay", widget.state.outputColumnName);
	}

	@Test
	void theSortPanelsChoiceIsReadFromTheParametersAndReset() {
		AppContext.getInstance().newProject();
		EnsembleSortPanel panel = new EnsembleSortPanel();
		ParameterTree parameters = new ParameterTree();
		// A stored choice of 1 makes loadParameters leave header mode off; resetParameters
		// switches it back on.
		parameters.ParameterTree_get("").int_put("", 1);
		panel.loadParameters(parameters);
		assertFalse(panel.isHeaderModeSelected());
		panel.resetParameters();
		assertTrue(panel.isHeaderModeSelected());
	}

	@Test
	void theVelocityGridHoldsTheLayeredModelsVelocityOrTwoWayTimeAtTheDepth() throws Exception {
		AppContext.getInstance().newProject();
		AppContext context = AppContext.getInstance();
		Table_Abstract shots = context.getShotTable();
		String[] names = {"X", "Y", "Elev0", "Vel0", "Elev1", "Vel1"};
		for (String name : names)
			shots.column_append(name, DataType.Double);
		// Two shots, at X 0 and 100, with the same model: a surface at 100 with velocity 500, and
		// a refractor at elevation 80 with velocity 2000.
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
			// Worked case for depth 50: the point lies at elevation 50, below the refractor at 80,
			// so the velocity is 2000. The two-way time is 2 × (20 / 500 + 30 / 2000) s = 2 ×
			// 0.055 s, which is 110 in milliseconds.
			assertEquals(mode == VelocityMode.Velocity ? 2000 : 110, grid.getValues()[0][0], 1e-3, mode.toString());
		}
	}
}
