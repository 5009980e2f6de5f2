/*
 * Tests menu actions against a project made fresh before each test, holding two shots and two
 * receivers inserted through SQL. It also holds a trace table of four traces with shot, receiver,
 * offset, elevation and first travel time. Two travel-time fits overwrite TravelTime0 from the
 * offset alone, and their results are checked against closed-form times. Other tests export traces
 * and tables as text, find gathers by id, point or nearest position, and reorder a gather viewer
 * through the sort panel. The rest count picks, keep edited parameters across a restart, give
 * table statistics and measure distance and azimuth.
 */
package com.BrasaLin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.SoldeBex.Data.DataType;
import com.SoldeBex.Data.Table_Abstract;
import com.SoldeBex.Data.Table_Memory;
import com.SoldeBex.Data.TraceTable.Huge.ITraceTable;
import com.SoldeBex.Data.TraceTable.TraceTable;
import com.SoldeBex.Ensemble.Ensemble;
import com.SoldeBex.Shared.SharedApplicationData;
import com.SoldeBex.Tools.Tools_FileSystem;

import java.nio.file.Files;
import java.util.List;
import java.util.stream.IntStream;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class MenuHandlerTest extends TemporaryHome {

	AppContext context;

	@BeforeEach
	void openProjectWithTraces() throws Exception {
		context = AppContext.getInstance();
		context.newProject();
		DatabaseAccess db = context.getDatabaseAccess();
		for (String table : new String[] {"Shot", "Receiver"}) {
			db.addColumn(table, "ID", DataType.Int);
			db.addColumn(table, "X", DataType.Double);
			db.addColumn(table, "Y", DataType.Double);
		}
		db.executeUpdate("INSERT INTO \"Shot\" VALUES (7, 0, 0), (8, 1000, 0)");
		db.executeUpdate("INSERT INTO \"Receiver\" VALUES (101, 0, 500), (102, 1000, 500)");
		// The tables are refreshed after the SQL inserts, so the context holds the new rows before
		// the traces are written.
		context.refreshTables();
		// shot, receiver, offset, surface elevation and first travel time of four traces
		double[][] values = {{7, 101, 100, 300, 0}, {7, 102, 500, 300, 10}, {8, 101, 1000, 300, 20}, {8, 102, -500, 300, 30}};
		Table_Abstract rows = new Table_Memory();
		for (String name : new String[] {"Shot", "Receiver", "Offset", "Elev0", "TravelTime0"}) {
			rows.column_append(name, DataType.Float);
		}
		for (double[] trace : values) {
			int row = rows.row_increment();
			for (int col = 0; col < trace.length; col++) {
				rows.putDouble(row, col, trace[col]);
			}
		}
		// The trace table goes in the project's Traces folder under the name Line1. The rows are
		// appended and finishedAppending closes the write; the tests below read it back through
		// the project.
		TraceTable traces = new TraceTable(Tools_FileSystem.confirmSubDirectoryExists(context.projectPath(), "Traces"), "Line1", rows, 4);
		traces.appendTable(rows);
		traces.finishedAppending(null);
	}

	/**
	 * Reads TravelTime0 of every row, looking up the column on each row.
	 */
	static float[] times(ITraceTable traces) {
		float[] times = new float[(int) traces.rowCount()];
		for (int row = 0; row < times.length; row++) {
			times[row] = traces.getFloat(row, traces.column_indexOfColumn("TravelTime0"));
		}
		return times;
	}

	@Test
	void theFirstFitWritesTheTimesOfALinearVelocityGradient() throws Exception {
		ITraceTable traces = AppContext.getProject().traceTable();
		TwoValueFit fit = new TwoValueFit();
		fit.intercept = 2000;
		// With only the intercept 2000 set, a time is 1000 × |offset| / 2000. Offsets 500 and -500
		// both give 250, so the sign of the offset is dropped.
		fit.apply(traces, null);
		assertEquals(250f, times(traces)[1], 1e-3);
		assertEquals(250f, times(traces)[3], 1e-3);
		fit.slope = 0.5;
		fit.apply(traces, null);
		// 2 / k asinh(k x / 2 v0) for x 1000: 4 asinh(0.125) s
		assertEquals(4000 * Math.log(0.125 + Math.sqrt(1.015625)), times(traces)[2], 1e-2);
	}

	@Test
	void theSecondFitTakesTheEarliestOfTheDirectWaveAndTheTwoHeadWaves() throws Exception {
		ITraceTable traces = AppContext.getProject().traceTable();
		ThreePointFit fit = new ThreePointFit();
		fit.times = new double[] {1000, 2000, 4000};
		fit.velocities[1] = 200;
		fit.velocities[2] = 0;
		// Trace 0 at offset 100 comes out at 100, which is 1000 × 100 / 1000. Trace 1 at offset
		// 500 would take 500 that way, so the expected 250 + 100√3, about 423, is an earlier path.
		// Trace 2 at 1000 expects about 617, and trace 3 at -500 matches trace 1.
		fit.apply(traces, null);
		float[] times = times(traces);
		assertEquals(100, times[0], 1e-3);
		assertEquals(250 + 100 * Math.sqrt(3), times[1], 1e-2);
		assertEquals(250 + 50 * Math.sqrt(15) + 50 * Math.sqrt(12), times[2], 1e-2);
		assertEquals(times[1], times[3], 1e-3);
	}

	@Test
	void aFitNeedsItsColumns() throws Exception {
		Table_Abstract rows = new Table_Memory();
		rows.column_append("Offset", DataType.Float);
		TraceTable traces = new TraceTable(home.toString(), "Bare", rows, 0);
		// With only Offset present the fit fails, and the exception's message is the name of the
		// missing column.
		Exception missing = assertThrows(Exception.class, () -> new TwoValueFit().apply(traces, null));
		assertEquals("TravelTime0", missing.getMessage());
	}

	@Test
	void theChicagoExportWritesTheTracesPickedLaterThanTheDelay() throws Exception {
		ChicagoTraceExporter export = new ChicagoTraceExporter();
		export.filePath = home.resolve("chicago.txt").toString();
		// With a delay of 15 only traces picked later than 15 are written: times 0 and 10 are
		// dropped and 20 and 30 kept. They follow a header line of column names, with every value
		// printed as a float.
		export.ignoreDelay = 15;
		assertEquals(true, export.execute(StaticsTasksTest.monitor));
		assertEquals(List.of("Shot Receiver Offset Elev0 TravelTime0", "8.0 101.0 1000.0 300.0 20.0", "8.0 102.0 -500.0 300.0 30.0"),
				Files.readAllLines(home.resolve("chicago.txt")));
	}

	@Test
	void theGatherViewersFindAGatherByItsIdItsPointOrTheNearestStation() throws Exception {
		// With false the search is over shots. By id, shot 7 has two traces; by id and point, shot
		// 7 with receiver 102 is the single trace at offset 500.
		assertEquals(2, new SimulationLauncher(false, HeaderType.FFID).gather(7, 0).traceCount());
		Ensemble point = new SimulationLauncher(false, HeaderType.FFIDPointNumber).gather(7, 102);
		assertEquals(1, point.traceCount());
		assertEquals(500, point.trace(0).header().getDouble(point.dictionary().getEntryIndex(Ensemble.Table_Trace, "Offset")));
		// By coordinates the nearest station is taken: 990, 10 is nearest shot 8 at 1000, 0. With
		// true the search runs over receivers, where 990, 480 is nearest receiver 102 at 1000,
		// 500, whose two traces come from shots 7 and 8.
		Ensemble nearest = new SimulationLauncher(false, HeaderType.Coords).gather(990, 10);
		assertEquals(8, nearest.trace(0).header().getInt(nearest.dictionary().getEntryIndex(Ensemble.Table_Trace, "Shot")));
		Ensemble receiver = new SimulationLauncher(true, HeaderType.Coords).gather(990, 480);
		assertEquals(2, receiver.traceCount());
		assertEquals(102, receiver.trace(1).header().getInt(receiver.dictionary().getEntryIndex(Ensemble.Table_Trace, "Receiver")));
	}

	@Test
	void theGatherViewerShowsItsTracesInTheOrderOfTheSortPanelsKey() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			EnsembleSortPanel sort = new EnsembleSortPanel();
			assertEquals(List.of("Shot", "Receiver", "Offset", "Elev0", "TravelTime0"), IntStream.range(0, sort.firstKeyPanel.headerCombo.getItemCount()).mapToObj(sort.firstKeyPanel.headerCombo::getItemAt).toList());
			HelpWindow viewer = new HelpWindow();
			// Shot 8 has receiver 101 at offset 1000 and receiver 102 at -500, so sorting by
			// offset puts 102 first and sorting by receiver puts 101 first. Column 1 of the model
			// shows the receiver, and changing the combo reorders the open viewer.
			viewer.showGather(Ensemble.Table_Shot, "8");
			for (String[] order : new String[][] {{"Offset", "102.0", "101.0"}, {"Receiver", "101.0", "102.0"}}) {
				sort.firstKeyPanel.headerCombo.setSelectedItem(order[0]);
				assertEquals(List.of(order[1], order[2]), List.of(viewer.model.getValueAt(0, 1), viewer.model.getValueAt(1, 1)));
			}
			// the gathers of the tests after this one keep their order
			EnsembleSortPanel.current = null;
		});
	}

	@Test
	void thePickSetsCountTheirPickedTraces() {
		// Three of the four traces count as picked; the one at time 0 does not.
		assertEquals(List.of("TravelTime0 3/4"), List.of(new PickSetManager().pickSets()));
	}

	@Test
	void anEditedParameterIsKeptInTheProjectUnderTheWindowsMode() {
		SharedApplicationData.singleton().SharedString = "Import";
		ParameterWindow window = new ParameterWindow();
		// Setting the key and value of row 0 under the mode Import leaves two rows in the model.
		// The restart reopens the context, so the value is read from what was kept.
		window.model.setValueAt("Delimiter", 0, 0);
		window.model.setValueAt(";", 0, 1);
		assertEquals(2, window.model.getRowCount());
		AppContextTest.restart();
		assertEquals(";", AppContext.getInstance().parameters().ParameterTree_get("Import").string_get("Delimiter"));
		// a key renamed is kept under its new name only
		window = new ParameterWindow();
		window.model.setValueAt("Separator", 0, 0);
		AppContextTest.restart();
		assertEquals(List.of("Separator"), List.copyOf(AppContext.getInstance().parameters().ParameterTree_get("Import").properties().stringPropertyNames()));
	}

	@Test
	void aTableIsWrittenAsTextAndItsStatisticsAreCounted() throws Exception {
		// The file is tab-separated text with the column names first. The whole-number ID prints
		// without a decimal point and the doubles print with one.
		ExportDialog.write(context.receiverTable(), home.resolve("receivers.txt").toString());
		assertEquals(List.of("ID\tX\tY", "101\t0.0\t500.0", "102\t1000.0\t500.0"), Files.readAllLines(home.resolve("receivers.txt")));
		Object[] x = StatsWindow.rows().stream().filter(row -> row[0].equals("Shot") && row[1].equals("X")).findFirst().get();
		// For the shot X column, entries 2 to 5 are 2, 0.0, 1000.0 and 500.0. These match the
		// count of the values 0 and 1000, the least, the greatest and their mean.
		assertEquals(List.of(2, 0.0, 1000.0, 500.0), List.of(x).subList(2, 6));
	}

	@Test
	void theMeasureGivesTheDistanceAndTheAzimuthClockwiseFromNorth() {
		// distance is the hypotenuse, so 300 and 400 give 500. azimuth of 10, 0 is due east at 90
		// and of -10, 0 due west at 270.
		assertEquals(500, MeasureDialog.distance(300, 400), 1e-9);
		assertEquals(90, MeasureDialog.azimuth(10, 0), 1e-9);
		assertEquals(270, MeasureDialog.azimuth(-10, 0), 1e-9);
	}

	@Test
	void openingTheProjectAgainReadsItsTables() throws Exception {
		context.getDatabaseAccess().addColumn("Shot", "Elev0", DataType.Double);
		// The column is added through the database only, and reloadData reads the tables again so
		// the shot table shows it.
		context.reloadData();
		assertEquals(true, context.shotTable().column_exists("Elev0"));
	}
}
