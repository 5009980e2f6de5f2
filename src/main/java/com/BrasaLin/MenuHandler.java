/*
 * Builds the application's File menu, with View and Tools submenus nested inside it, and
 * dispatches every item click to a dialog, a window, a background task or an in-place edit of the
 * trace table. The constructor creates the items through createMenuItem, which registers this
 * object as each item's listener. actionPerformed then finds the clicked item by comparing the
 * event source against the item fields. Menu captions, column names and dialog texts all come from
 * the static strings table, which is filled once when the class loads. The handler also keeps the
 * tool objects and parameter dialogs it creates and reuses them on later clicks.
 */
package com.BrasaLin;

import com.SoldeBex.Data.DataType;
import com.SoldeBex.Data.TraceTable.Huge.ITraceTable;
import com.SoldeBex.Shared.ExceptionMonitor;
import com.SoldeBex.Shared.Messenger;
import com.SoldeBex.Shared.SharedApplicationData;
import com.SoldeBex.Tools.Tools_Chooser;
import com.SoldeBex.Windows.Shared.IComponentManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

/**
 * Serves as both the menu builder and the single ActionListener for every item it creates, so
 * adding an item means creating it with createMenuItem and adding a matching branch to
 * actionPerformed.
 */
public class MenuHandler implements ActionListener {
// <editor-fold defaultstate="collapsed" desc="<<  Declarations >>">

	// File
	protected JMenu menuFile;
	protected JMenuItem itemOpen;
	protected JMenuItem itemImport;
	protected JMenuItem itemExport;

	protected JMenuItem itemAdvancedParameters;
	protected JMenuItem itemAdvancedOptions;

	protected JMenuItem itemStats;
	protected JMenuItem itemHelp;

	protected JMenuItem itemTraceTable;
	protected JMenuItem itemSettings;
	protected JMenuItem itemExportDialog;
	protected JMenuItem itemMeasureDialog;

	protected JMenuItem itemCalibration;
	protected JMenuItem itemImageViewer;

	protected JMenuItem itemExportRequest;
	protected JMenuItem itemTraceCount;

	protected JMenuItem itemShotExport;
	protected JMenuItem itemTraceExport;
	protected JMenuItem itemTableExport;

	protected JMenuItem itemTraceColumnExport;
	protected JMenuItem itemChicagoExport;

	protected JMenu menuView;
	protected JMenuItem itemViewCoords;
	protected JMenuItem itemViewCoordsAlt;
	protected JMenuItem itemViewFfid;
	protected JMenuItem itemViewFfidAlt;
	protected JMenuItem itemViewPointNumber;
	protected JMenuItem itemViewPointNumberAlt;

	protected JMenu menuTools;
	protected JMenuItem itemColumnPicker;
	protected JMenuItem itemResetSelection;
	protected JMenuItem itemPickSet;
	protected JMenuItem itemTableA;
	protected JMenuItem itemTableB;
	protected JMenuItem itemDoubleValues;
	protected JMenuItem itemFirstCalculation;
	protected JMenuItem itemSecondCalculation;

	//======================================================================
	protected ColumnPicker columnPicker;
	/**
	 * Tool objects created in the constructor and reused on every click, so state they hold
	 * survives between uses of the menu.
	 */
	protected PickSetManager pickSet;
	/**
	 * The false and true constructor arguments are the only difference between the two panels;
	 * itemTableA refreshes tableA and itemTableB refreshes tableB.
	 */
	protected Panel tableA;
	protected Panel tableB;
	protected CalibrationTool calibrationTool;
	/**
	 * Created on first use and then kept, so values typed into a dialog stay in place the next
	 * time it opens.
	 */
	ParameterDialog dialogOne;
	ParameterDialog dialogTwo;
	protected ImageViewer viewer;

	/**
	 * Texts indexed by position; the index a call site uses fixes which caption, column name or
	 * message it gets.
	 */
	private static final String[] strings;

	// Decodes the text table; each character is XOR-masked with a five-byte repeating key.
	static {
		// The size of 86 must cover the highest index used in this class, which is 85.
		String[] table = new String[86];
		for (int index = 0; index < table.length; index++) {
			String encoded = "";
			char[] chars = encoded.toCharArray();
			int length = chars.length;
			for (int position = 0; length > position; position++) {
				char next = chars[position];
				// The key byte is chosen by position modulo 5, so the mask pattern starts over at
				// every sixth character of each entry.
				switch (position % 5) {
				case 0:
					next ^= 'e';
					break;
				case 1:
					next ^= 'r';
					break;
				case 2:
					next ^= 'b';
					break;
				case 3:
					next ^= 'E';
					break;
				default:
					next ^= 127;
				}
				chars[position] = next;
			}
			// Interning lets equal entries share one String instance.
			table[index] = new String(chars).intern();
		}
		strings = table;
	}

// </editor-fold>
//
//======================================================================
//
// <editor-fold defaultstate="collapsed" desc="<< Construction Destruction >>">

	public MenuHandler(JMenuBar bar) {
		// Captions are read from the strings table, so the class's static block must have finished
		// filling it before this runs.
		menuFile = new JMenu(strings[79]);
		menuView = new JMenu(strings[73]);
		menuTools = new JMenu(strings[63]);

		// These tools are built outside the try below, so an exception here propagates to the
		// caller instead of being recorded.
		columnPicker = new ColumnPicker();
		pickSet = new PickSetManager();
		tableA = new Panel(false);
		tableB = new Panel(true);

		// All menu building sits in one try; if a step throws, the items after it are never
		// created, their fields stay null, and their branches in actionPerformed never match a
		// click.
		try {
			AppContext app = AppContext.getInstance();
			// The debug flag is a case-insensitive match of one settings value; the second
			// argument is passed along with the key to string_get.
			boolean debugMode = app.getSettings().string_get(strings[18], strings[19]).equalsIgnoreCase(strings[10]);
			boolean hidden = app.isEnabled();
			bar.add(menuFile);
			itemOpen = createMenuItem(menuFile, strings[67]);
			menuFile.addSeparator();
			itemImport = createMenuItem(menuFile, strings[61]);
			itemExport = createMenuItem(menuFile, strings[75]);
			// The two advanced items exist only when app.isEnabled() returns true; otherwise their
			// fields stay null.
			if (hidden) {
				itemAdvancedParameters = createMenuItem(menuFile, strings[78]);
				itemAdvancedOptions = createMenuItem(menuFile, strings[68]);
			}
			menuFile.addSeparator();

			itemStats = createMenuItem(menuFile, strings[59]);
			itemHelp = createMenuItem(menuFile, strings[80]);
			menuFile.addSeparator();

			itemExportDialog = createMenuItem(menuFile, strings[66]);
			itemMeasureDialog = createMenuItem(menuFile, strings[69]);
			menuFile.addSeparator();

			itemSettings = createMenuItem(menuFile, strings[3]);

			menuFile.addSeparator();
			// The View and Tools menus are added as nested submenus of the File menu, not as
			// separate menu bar entries.
			menuFile.add(menuView);
			itemViewCoords = createMenuItem(menuView, strings[72]);
			itemViewCoordsAlt = createMenuItem(menuView, strings[81]);

			menuView.addSeparator();

			itemViewFfid = createMenuItem(menuView, strings[76]);
			itemViewFfidAlt = createMenuItem(menuView, strings[54]);

			menuView.addSeparator();
			itemViewPointNumber = createMenuItem(menuView, strings[65]);
			itemViewPointNumberAlt = createMenuItem(menuView, strings[53]);

			menuFile.add(menuTools);
			itemColumnPicker = createMenuItem(menuTools, strings[64]);
			itemResetSelection = createMenuItem(menuTools, strings[82]);
			itemPickSet = createMenuItem(menuTools, strings[85]);
			itemTableA = createMenuItem(menuTools, strings[84]);
			itemTableB = createMenuItem(menuTools, strings[83]);
			menuTools.addSeparator();
			itemFirstCalculation = createMenuItem(menuTools, strings[58]);
			itemSecondCalculation = createMenuItem(menuTools, strings[60]);

			menuFile.addSeparator();
			itemTraceCount = createMenuItem(menuFile, strings[74]);
			itemImageViewer = createMenuItem(menuFile, strings[77]);
			itemExportRequest = createMenuItem(menuFile, strings[71]);
			itemShotExport = createMenuItem(menuFile, strings[57]);
			itemTraceExport = createMenuItem(menuFile, strings[62]);
			itemTableExport = createMenuItem(menuFile, strings[70]);

			// The flag is read once here, so switching the setting later neither adds nor removes
			// these two export items until a new handler is built.
			if (debugMode) {
				menuFile.addSeparator();
				itemTraceColumnExport = createMenuItem(menuFile, strings[55]);
				itemChicagoExport = createMenuItem(menuFile, strings[56]);
			}

		} catch (Exception ex) {
			// Failures are recorded by ExceptionMonitor and not rethrown, so the menu bar keeps
			// whatever items were built before the failure.
			ExceptionMonitor.add(ex);
		}
	}
// </editor-fold>
//
//======================================================================
//
// <editor-fold defaultstate="collapsed" desc="<< Implementation >>">

	protected JMenuItem createMenuItem(JMenu menu, String name) {
		// Each item gets this handler as its listener, so each click arrives at actionPerformed.
		try {
			JMenuItem item = new JMenuItem(name);
			menu.add(item);
			item.addActionListener(this);
			return item;
		} catch (Exception ex) {
			ExceptionMonitor.add(ex);
			// On failure the caller's field is set to null, so that item simply never matches a
			// click.
			return null;
		}
	}

	/**
	 * Doubles every non-negative value in one named trace-table column, leaving negative values
	 * unchanged, and does nothing when the column is absent.
	 */
	protected void doubleTraceValues() {
		try {
			ITraceTable traces = AppContext.getInstance().getProject().traceTable();
			if (!traces.column_exists(strings[0])) {
				return;
			}
			int col = traces.column_indexOfColumn(strings[0]);
			// The row index is a long because rowCount may exceed the int range.
			for (long i = 0; i < traces.rowCount(); i++) {
				float value = traces.getFloat(i, col);
				if (value >= 0) {
					traces.putFloat(i, col, 2 * value);
				}
				// Prints progress on rows 0, 200000, 400000 and so on, so the first line appears
				// before any real work has been done.
				if (i % 200000 == 0) {
					System.out.println(strings[1] + i);
				}
			}
			// The section is saved only after the loop completes; if any row throws, the catch
			// runs and the save is skipped.
			traces.saveCurrentSection();
		} catch (Exception ex) {
			ExceptionMonitor.add(ex);
		}
	}

	protected void runFirstCalculation() {
		try {
			// The user must confirm with OK before anything changes; Cancel or closing the dialog
			// returns with no edit.
			int choice = JOptionPane.showConfirmDialog(null, strings[40], strings[43], JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE, null);
			if (choice != JOptionPane.OK_OPTION) {
				return;
			}
			if (dialogOne == null) {
				dialogOne = new ParameterDialog(null, strings[52], strings[37], strings[51], strings[50]);
			}
			dialogOne.show();
			if (dialogOne.accepted == false) {
				return;
			}
			// The numeric arguments after the field index are fixed values, except that the third
			// field's arguments are offsets from min.
			double min = dialogOne.getValue(0, 3000, 500, 10000);
			double max = dialogOne.getValue(1, 500, 100, 2000);
			// The slope is the rise from min to the third field's value, divided by the second
			// field. For example, min 3000, max 500 and a third value of 3600 give (3600 - 3000) /
			// 500 = 1.2.
			double slope = (dialogOne.getValue(2, min + 100, min + 50, 30000) - min) / max;
			TwoValueFit job = new TwoValueFit();
			job.slope = slope;
			job.intercept = min;
			// The fit is applied directly to the project's trace table on this thread, and the
			// completion message is shown only after apply returns.
			job.apply(AppContext.getInstance().getProject().traceTable(), null);
			JOptionPane.showMessageDialog(null, strings[46], strings[46], JOptionPane.INFORMATION_MESSAGE);
		} catch (Exception ex) {
			ExceptionMonitor.add(ex);
		}
	}

	protected void runSecondCalculation() {
		try {
			// Uses the same confirmation texts as runFirstCalculation.
			int choice = JOptionPane.showConfirmDialog(null, strings[40], strings[43], JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE, null);
			if (choice != JOptionPane.OK_OPTION) {
				return;
			}
			if (dialogTwo == null) {
				dialogTwo = new ParameterDialog(null, strings[48], strings[37], strings[45], strings[44], strings[41], strings[38]);
			}
			// Fields are reset on every run, not just on creation, so the dialog always opens with
			// these starting entries. Field 3 is cleared to an empty entry.
			dialogTwo.setField(0, strings[47]);
			dialogTwo.setField(1, strings[39]);
			dialogTwo.setField(2, strings[42]);
			dialogTwo.setField(3, "");
			dialogTwo.setField(4, strings[49]);
			dialogTwo.show();
			if (dialogTwo.accepted == false) {
				return;
			}
			// Later fields take their arguments from earlier results: field 2 uses upZeroA, field
			// 3 uses downZeroA and field 4 uses upZeroB. This is why the fields must be read in
			// order.
			double upZeroA = dialogTwo.getValue(0, 3000, 500, 10000);
			double downZeroA = dialogTwo.getValue(1, 100, -100, 100000);
			double upZeroB = dialogTwo.getValue(2, upZeroA + 100, upZeroA + 50, 30000);
			double downZeroB = dialogTwo.getValue(3, downZeroA - 400, downZeroA - 5000, downZeroA - 50);
			double downZeroC = dialogTwo.getValue(4, upZeroB + 100, upZeroB + 50, 30000);
			ThreePointFit job = new ThreePointFit();
			// Times slots 0 to 2 and velocities slots 1 and 2 are set here; velocities[0] is left
			// as ThreePointFit initialises it.
			job.times[0] = upZeroA;
			job.times[1] = upZeroB;
			job.times[2] = downZeroC;
			job.velocities[1] = downZeroA;
			job.velocities[2] = downZeroB;
			job.apply(AppContext.getInstance().getProject().traceTable(), null);
			JOptionPane.showMessageDialog(null, strings[46], strings[46], JOptionPane.INFORMATION_MESSAGE);
		} catch (Exception ex) {
			ExceptionMonitor.add(ex);
		}
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		try {
			AppContext app = AppContext.getInstance();
			// The settings value is read again on each click, so the pick-set check below follows
			// the current setting, unlike the menu layout fixed in the constructor.
			boolean debugMode = app.getSettings().string_get(strings[18], strings[19]).equalsIgnoreCase(strings[10]);
			IComponentManager components = SharedApplicationData.singleton().getComponentManager();

			// Branches compare object identity and most end with return, so the first matching
			// branch is the only one that runs.
			if (event.getSource() == itemSecondCalculation) {
				runSecondCalculation();
				return;
			}
			if (event.getSource() == itemFirstCalculation) {
				runFirstCalculation();
				return;
			}
			if (event.getSource() == itemOpen) {
				app.reloadData();
				return;
			}
			if (event.getSource() == itemViewPointNumber) {
				SimulationLauncher launcher = new SimulationLauncher(false, HeaderType.FFIDPointNumber);
				launcher.launch();
				return;
			}
			if (event.getSource() == itemViewFfid) {
				SimulationLauncher launcher = new SimulationLauncher(false, HeaderType.FFID);
				launcher.launch();
				return;
			}
			if (event.getSource() == itemViewCoords) {
				SimulationLauncher launcher = new SimulationLauncher(false, HeaderType.Coords);
				launcher.launch();
				return;
			}
			if (event.getSource() == itemChicagoExport) {
				// Each export checks first that the columns it needs exist and stops with an error
				// dialog if one is missing, before asking for a file.
				if (!app.shotTable().column_exists(strings[22])) {
					JOptionPane.showMessageDialog(null, strings[11], strings[12], JOptionPane.ERROR_MESSAGE);
					return;
				}
				if (!app.getProject().traceTable().column_exists(strings[7])) {
					JOptionPane.showMessageDialog(null, strings[16], strings[12], JOptionPane.ERROR_MESSAGE);
					return;
				}
				String file = Tools_Chooser.getFileName();
				if (file == null) {
					return;
				}
				// A one-field prompt whose value becomes ignoreDelay, read with a default of 0 and
				// the numbers -10000 and 10000.
				ParameterDialog prompt = new ParameterDialog(null, strings[29], strings[5]);
				prompt.setField(0, "");
				prompt.showDialog(strings[17]);
				if (prompt.accepted == false) {
					return;
				}
				ChicagoTraceExporter task = new ChicagoTraceExporter();
				task.filePath = file;
				task.ignoreDelay = prompt.getValue(0, 0, -10000, 10000);
				// Export and analysis tasks are handed to app.submit, not run inline in this
				// handler.
				app.submit(task);
				return;
			}
			if (event.getSource() == itemTraceColumnExport) {
				if (!app.shotTable().column_exists(strings[22])) {
					JOptionPane.showMessageDialog(null, strings[11], strings[6], JOptionPane.ERROR_MESSAGE);
					return;
				}
				String file = Tools_Chooser.getSaveFileName(strings[21]);
				if (file == null) {
					return;
				}
				TraceExporter task = new TraceExporter();
				task.filePath = file;
				task.columnName = strings[0];
				app.submit(task);
				return;
			}
			if (event.getSource() == itemViewCoordsAlt) {
				SimulationLauncher launcher = new SimulationLauncher(true, HeaderType.Coords);
				launcher.launch();
				return;
			}
			if (event.getSource() == itemViewPointNumberAlt) {
				// The alternate views need an extra shot-table column, and the FFID view also
				// needs a trace-table column, that the standard views do not check for.
				if (!app.shotTable().column_exists(strings[25])) {
					JOptionPane.showMessageDialog(null, strings[34], strings[6], JOptionPane.ERROR_MESSAGE);
					return;
				}
				SimulationLauncher launcher = new SimulationLauncher(true, HeaderType.FFIDPointNumber);
				launcher.launch();
				return;
			}
			if (event.getSource() == itemViewFfidAlt) {
				if (!app.shotTable().column_exists(strings[25])) {
					JOptionPane.showMessageDialog(null, strings[34], strings[6], JOptionPane.ERROR_MESSAGE);
					return;
				}
				if (!app.getProject().traceTable().column_exists(strings[7])) {
					JOptionPane.showMessageDialog(null, strings[16], strings[6], JOptionPane.ERROR_MESSAGE);
					return;
				}
				SimulationLauncher launcher = new SimulationLauncher(true, HeaderType.FFID);
				launcher.launch();
				return;
			}
			if (event.getSource() == itemDoubleValues) {
				doubleTraceValues();
				return;
			}
			if (event.getSource() == itemCalibration) {
				// The calibration tool is created once and reused; run is called only when open
				// leaves ready set to true.
				if (calibrationTool == null) {
					calibrationTool = new CalibrationTool();
				}
				calibrationTool.open();
				if (!calibrationTool.ready) {
					return;
				}
				calibrationTool.run();
				return;
			}
			if (event.getSource() == itemMeasureDialog) {
				new MeasureDialog();
				return;
			}
			if (event.getSource() == itemExportDialog) {
				new ExportDialog(false);
				return;
			}
			if (event.getSource() == itemSettings) {
				// Unlike the other windows, the settings window is shown with true as the last
				// argument.
				components.showComponent(DelayCorrectionWorker.class.getName(), strings[3], strings[3], true);
				return;
			}
			if (event.getSource() == itemTraceTable) {
				components.showComponent(ColumnSettingsWindow.class.getName(), strings[9], strings[9], false);
				return;
			}
			if (event.getSource() == itemAdvancedOptions) {
				// SharedString is set before showComponent, so the ParameterWindow that opens can
				// read which parameter set to show; the same window class serves four different
				// items.
				SharedApplicationData.singleton().SharedString = strings[28];
				components.showComponent(ParameterWindow.class.getName(), strings[4], strings[8], false);
				return;
			}
			if (event.getSource() == itemAdvancedParameters) {
				SharedApplicationData.singleton().SharedString = strings[32];
				components.showComponent(ParameterWindow.class.getName(), strings[36], strings[24], false);
				return;
			}
			if (event.getSource() == itemExport) {
				SharedApplicationData.singleton().SharedString = strings[14];
				components.showComponent(ParameterWindow.class.getName(), strings[15], strings[15], false);
				return;
			}
			if (event.getSource() == itemImport) {
				SharedApplicationData.singleton().SharedString = strings[23];
				components.showComponent(ParameterWindow.class.getName(), strings[20], strings[20], false);
				return;
			}
			if (event.getSource() == itemStats) {
				components.showComponent(StatsWindow.class.getName(), strings[33], strings[33], false);
				return;
			}
			if (event.getSource() == itemHelp) {
				components.showComponent(HelpWindow.class.getName(), strings[31], strings[31], false);
				return;
			}
			if (event.getSource() == itemColumnPicker) {
				// The column picker is refused when the trace table would need to grow its memory
				// for a new Float column.
				if (app.getProject().traceTable().needToExpandTableMemory(DataType.Float)) {
					JOptionPane.showMessageDialog(null, strings[26], strings[27], JOptionPane.ERROR_MESSAGE);
					return;
				}
				columnPicker.open();
				// Listeners are notified only when the picker actually added a column; cancelling
				// it sends no message.
				if (columnPicker.added) {
					Messenger.broadcast(Messenger.Message.PickColumnAdded, null, null);
				}
				return;
			}
			if (event.getSource() == itemTableB) {
				tableB.refresh();
				// PicksChanged is broadcast only when the refresh reports a change.
				if (tableB.changed) {
					Messenger.broadcast(Messenger.Message.PicksChanged, null, null);
				}
				return;
			}
			if (event.getSource() == itemTableA) {
				tableA.refresh();
				if (tableA.changed) {
					Messenger.broadcast(Messenger.Message.PicksChanged, null, null);
				}
				return;
			}
			if (event.getSource() == itemResetSelection) {
				// Selecting null clears the selection, and the broadcast goes out only if that
				// changed something.
				SelectionManager.getInstance().select(null);
				if (SelectionManager.getInstance().changed) {
					Messenger.broadcast(Messenger.Message.PicksChanged, null, null);
				}
				return;
			}
			if (event.getSource() == itemPickSet) {
				// The pick-set manager opens only while the debug setting matches; otherwise a
				// warning is shown.
				if (!debugMode) {
					JOptionPane.showMessageDialog(null, strings[2], strings[13], JOptionPane.WARNING_MESSAGE);
					return;
				}
				pickSet.show();
				return;
			}
			if (event.getSource() == itemTraceCount) {
				app.submit(new TraceCountAnalyzer());
				return;
			}
			if (event.getSource() == itemExportRequest) {
				app.submit(new ExportRequest());
				return;
			}
//============================================================
			if (event.getSource() == itemImageViewer) {
				// The viewer is created on first use and reloaded on every click.
				if (viewer == null) {
					viewer = new ImageViewer();
				}
				viewer.load();
			}
			// This second block relies on the one above having just created the viewer, so the two
			// must stay in this order.
			if (event.getSource() == itemImageViewer) {
				if (viewer.visible) {
					viewer.refresh();
				}
			}
//============================================================
			if (event.getSource() == itemTableExport) {
				// The last three branches do not return, but only one of them can match a given
				// source; a cancelled chooser returns null and leaves the method.
				String dir = Tools_Chooser.getDirectory(strings[35]);
				if (dir == null) {
					return;
				}
				TableExporter task = new TableExporter();
				task.outputPath = dir;
				app.submit(task);
			}
			if (event.getSource() == itemTraceExport) {
				String file = Tools_Chooser.getSaveFileName(strings[21]);
				if (file == null) {
					return;
				}
				TraceExportTask task = new TraceExportTask();
				task.outputPath = file;
				app.submit(task);
			}
			if (event.getSource() == itemShotExport) {
				String file = Tools_Chooser.getSaveFileName(strings[30]);
				if (file == null) {
					return;
				}
				ShotExporter task = new ShotExporter();
				task.outputPath = file;
				app.submit(task);
			}
		} catch (Exception ex) {
			// Any exception from a branch is recorded and swallowed, so a failing action never
			// reaches Swing's event thread.
			ExceptionMonitor.add(ex);
		}
	}
// </editor-fold>
}
