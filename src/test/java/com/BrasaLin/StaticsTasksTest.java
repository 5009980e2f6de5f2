/*
 * Runs the statics tasks and helpers on a new project opened before each test, giving them shot
 * and receiver tables, trace tables and settings files made in the test home. Keys and column
 * names that the classes keep in private static string arrays are read by reflection, so the tests
 * use the same strings the classes do. The velocity analysis and tomography tests share
 * prepareRaysOfALine, which fills the static fields of Para before the task runs. Tasks that take
 * a progress monitor get the shared proxy that does nothing.
 */
package com.BrasaLin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.SoldeBex.Data.DataType;
import com.SoldeBex.Data.Table_Abstract;
import com.SoldeBex.Data.Table_Memory;
import com.SoldeBex.Data.TraceTable.TraceTable;
import com.SoldeBex.Ensemble.Tools_Ensemble;
import com.SoldeBex.Shared.Pecos;
import com.SoldeBex.Tools.Tools_FileSystem;
import com.SoldeBex.Windows.Shared.IProgressMonitor;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The refraction statics tasks, each on a small project made here. */
class StaticsTasksTest extends TemporaryHome {

	AppContext context;

	/**
	 * Every call on the proxy returns null, which suits void methods; a method returning a
	 * primitive would throw when that null is unboxed.
	 */
	static final IProgressMonitor monitor = (IProgressMonitor) Proxy.newProxyInstance(IProgressMonitor.class.getClassLoader(),
			new Class<?>[] {IProgressMonitor.class}, (proxy, method, args) -> null);

	@BeforeEach
	void openProject() {
		context = AppContext.getInstance();
		context.newProject();
	}

	// a string of the class's own table, as the class has it
	static String hidden(Class<?> owner, int index) throws Exception {
		// The static array is read with a null receiver, and an index past its end throws.
		Field field = owner.getDeclaredField("strings");
		field.setAccessible(true);
		return ((String[]) field.get(null))[index];
	}

	@Test
	void theTraceTableWrittenAsTextIsReadBackInPlaceOfTheProjectsOwnAndTheDatabaseStays() throws Exception {
		// The same value goes under a key of Config and under a key of TraceTableLoader.
		context.parameters().string_put(hidden(Config.class, 4), "Line7");
		context.parameters().string_put(hidden(TraceTableLoader.class, 3), "Line7");
		String folder = Tools_FileSystem.confirmSubDirectoryExists(context.projectPath(), hidden(TraceTableLoader.class, 11));
		Table_Abstract rows = new Table_Memory();
		rows.column_append("FFID", DataType.Int);
		for (int row = 0; row < 3; row++) {
			rows.putInt(rows.row_increment(), 0, 10 + row);
		}
		// Three rows, with FFID 10, 11 and 12, are written as a trace table in the folder named by
		// the loader.
		TraceTable traces = new TraceTable(folder, hidden(TraceTableLoader.class, 7), rows, 0);
		traces.appendTable(rows);
		traces.finishedAppending(null);

		assertTrue(new Config().execute(monitor));
		// Changing row 1 to -5 after Config ran, and saving that change, does not reach the
		// result. The loaded table still shows 11, so what is loaded is what existed when Config
		// ran.
		traces.putInt(1, 0, -5);
		traces.saveCurrentSection();
		assertTrue(new TraceTableLoader().execute(monitor));

		TraceTable loaded = (TraceTable) AppContext.getProject().traceTable();
		assertEquals(3, loaded.rowCount());
		assertEquals(List.of(10, 11, 12), List.of(loaded.getInt(0, 0), loaded.getInt(1, 0), loaded.getInt(2, 0)));
		assertTrue(new File(context.dataDirectory() + "Database" + File.separator + context.projectName() + ".mv.db").isFile());
	}

	@Test
	void aNodeDatumFileSetsTheDatumOfEachNodeItNamesAndLeavesTheOthersUnset() throws Exception {
		Table_Abstract receivers = context.receiverTable();
		// Three receivers, numbered 1001 to 1003, in the node column named by the loader.
		receivers.column_append(hidden(TableLoader.class, 3), DataType.Int);
		for (int node : new int[] {1001, 1002, 1003}) {
			receivers.putInt(receivers.row_increment(), 0, node);
		}
		context.getDatabaseAccess().saveTable(receivers);
		Path file = home.resolve("datum.txt");
		// Fixed-width lines: a 12-wide code, an 8-digit zero-padded node, 5 blanks and a 10-wide
		// value with two decimals. Node 1002 is absent from the file, and 4004 matches no
		// receiver.
		Files.write(file, List.of(
				String.format("%-12s%08d%5s%10.2f", "R", 1003, "", 251.5),
				String.format("%-12s%08d%5s%10.2f", "R", 1001, "", 240.25),
				String.format("%-12s%08d%5s%10.2f", "R", 4004, "", 9.0)));

		TableLoader.loadFileIntoTable(file.toString(), receivers);

		int datum = receivers.column_count() - 1;
		// The datum lands by node, not by file order, and the node absent from the file gets
		// -9999.0.
		assertEquals(List.of(240.25, -9999.0, 251.5), List.of(receivers.getDouble(0, datum), receivers.getDouble(1, datum), receivers.getDouble(2, datum)));
	}

	@Test
	void theQuadraticFitFindsTheCurveThroughItsSamples() {
		PolynomialFitter fitter = new PolynomialFitter();
		// Five exact samples of 0.5 − 3x + 5x², more than the three needed; rounding to six
		// decimals absorbs the floating-point error of the solve.
		for (double x : new double[] {-3, -1, 0, 2, 5}) {
			fitter.addSample(x, 0.5 - 3 * x + 5 * x * x);
		}
		fitter.solve();
		assertTrue(fitter.solved);
		assertEquals(List.of(0.5, -3.0, 5.0), List.of(Math.round(fitter.intercept * 1e6) / 1e6, Math.round(fitter.linearCoefficient * 1e6) / 1e6, Math.round(fitter.quadraticCoefficient * 1e6) / 1e6));
	}

	@Test
	void twoWorkerThreadsFitTheModelToTheTraceTimes() throws Exception {
		// Shots sit at X 0, 100, 200 and 300 on Y 0, with receivers 50 further along on Y 400.
		Table_Abstract[] tables = {context.shotTable(), context.receiverTable()};
		for (Table_Abstract table : tables) {
			table.column_append("ID", DataType.Int);
			table.column_append(Tools_Ensemble.Header_X, DataType.Double);
			table.column_append(Tools_Ensemble.Header_Y, DataType.Double);
			for (int row = 0; row < 4; row++) {
				table.row_increment();
				table.putInt(row, 0, row + 1);
				table.putDouble(row, 1, table == tables[0] ? 100 * row : 100 * row + 50);
				table.putDouble(row, 2, table == tables[0] ? 0 : 400);
			}
		}
		CurveInput model = context.getCurveInput();
		model.beginIteration();
		GridOptimizer task = new GridOptimizer();
		// Traces alternate between the two workers by (s + r) % 2, so each worker gets 8 of the
		// 16.
		Worker[] workers = {new Worker(task, 0, model, 8), new Worker(task, 1, model, 8)};
		for (int s = 0; s < 4; s++)
			for (int r = 0; r < 4; r++) {
				double offset = Math.hypot(100 * s - 100 * r - 50, 400);
				// Each time is a shot term 10 + 2s, a receiver term 5 + r and offset / 2000. For s
				// = r = 0 the offset is hypot(-50, 400) ≈ 403.1, so the time is ≈ 15.20.
				workers[(s + r) % 2].addTrace((float) (10 + 2 * s + 5 + r + offset / 2000), s, r, 4 * s + r);
			}
		double first = 0, last = 0;
		for (int iteration = 1; iteration <= 30; iteration++) {
			model.beginIteration();
			WorkerThread[] threads = new WorkerThread[2];
			for (int w = 0; w < 2; w++) {
				workers[w].input.copyFrom(model);
				workers[w].input.beginIteration();
				(threads[w] = new WorkerThread(task, workers[w])).start();
			}
			for (int w = 0; w < 2; w++) {
				// A worker's result is merged only after its thread has ended, so the model never
				// takes a half-done iteration.
				threads[w].join();
				workers[w].input.mergeInto(model);
			}
			model.update();
			last = workers[0].error + workers[1].error;
			first = iteration == 1 ? last : first;
		}
		// Thirty iterations must bring the summed error below a twentieth of its first value.
		assertTrue(last < first / 20, first + " then " + last);
	}

	// a table of the project, with one row and the columns of those names, set to the values
	Table_Abstract stations(Table_Abstract table, Object... namesAndValues) throws Exception {
		// Values go to row 0, which is the added row only when the table starts empty. The
		// arguments alternate a column name and a Double.
		table.row_increment();
		for (int i = 0; i < namesAndValues.length; i += 2) {
			table.putDouble(0, table.column_append((String) namesAndValues[i], DataType.Double), (Double) namesAndValues[i + 1]);
		}
		context.getDatabaseAccess().saveTable(table);
		return table;
	}

	@Test
	void theDelayTimeOfEachRefractorOfALayeredModelIsWrittenWithItsVelocity() throws Exception {
		Path settings = home.resolve("layers.txt");
		Files.write(settings, List.of("Layers=3", "Velocity0=800", "Thickness0=10", "Velocity1=2000", "Thickness1=20", "Velocity2=4000"));
		Field names = DelayTimeAnalysis.class.getDeclaredField("S");
		names.setAccessible(true);
		// The station gets 500 in a column whose name is read from the class's private array.
		Table_Abstract receivers = stations(context.receiverTable(), ((String[]) names.get(null))[11], 500.0);

		DelayTimeAnalysis analysis = new DelayTimeAnalysis(home.toString(), context);
		analysis.getSettings().load(settings.toString());
		analysis.addDelayColumns(receivers, 1);
		analysis.addDelayColumns(receivers, 2);

		assertEquals(2, analysis.getSettings().getPassCount());
		// Delay of refractor 1: 10 × √(1/800² − 1/2000²) = 11.456 ms. Refractor 2 adds 20 ×
		// √(1/2000² − 1/4000²) ≈ 8.660 ms to 10 × √(1/800² − 1/4000²) ≈ 12.247 ms, about 20.908 in
		// all.
		assertEquals(11.456, receivers.getDouble(0, receivers.column_indexOfColumn(Pecos.getColNameDT(1))), 0.001);
		assertEquals(20.908, receivers.getDouble(0, receivers.column_indexOfColumn(Pecos.getColNameDT(2))), 0.001);
		assertEquals(4000, receivers.getDouble(0, receivers.column_indexOfColumn(Pecos.getColNameVel(2))));
	}

	@Test
	void theSpeedRangeOfAStationComesFromItsLayerVelocitiesAndDelay() throws Exception {
		// 11.4564392 is the delay of 10 m at 800 over a 2000 refractor, as in the test above.
		// Columns 4 and 5, read below, come after the four given here.
		Table_Abstract shots = stations(context.shotTable(), Pecos.getColNameDtAnisMag(1), 2.0, Pecos.getColNameVel(0), 800.0,
				Pecos.getColNameVel(1), 2000.0, Pecos.getColNameDT(1), 11.4564392);

		ColumnCalculator.computeColumns(shots);

		assertEquals(934.85, shots.getDouble(0, 4), 0.01);
		assertEquals(696.60, shots.getDouble(0, 5), 0.01);
	}

	@Test
	void theVelocityOfTheFirstBreaksWithinTheOffsetLimitIsGriddedAtEachShotAndReceiver() throws Exception {
		for (Table_Abstract table : new Table_Abstract[] {context.shotTable(), context.receiverTable()}) {
			table.column_append("ID", DataType.Int);
			table.column_append(Tools_Ensemble.Header_X, DataType.Double);
			table.column_append(Tools_Ensemble.Header_Y, DataType.Double);
			for (int row = 0; row < 3; row++) {
				table.row_increment();
				table.putInt(row, 0, row + 1);
				// Every shot is at X 0 and the receivers are at 100, 200 and 300, so each offset
				// equals the receiver's X.
				table.putDouble(row, 1, table == context.shotTable() ? 0 : 100 * row + 100);
			}
			context.getDatabaseAccess().saveTable(table);
		}
		Table_Abstract rows = new Table_Memory();
		for (String name : new String[] {"Shot", "Receiver", "Pick"})
			rows.column_append(name, DataType.Float);
		for (int shot = 1; shot <= 3; shot++)
			for (int receiver = 1; receiver <= 3; receiver++) {
				int row = rows.row_increment();
				rows.putDouble(row, 0, shot);
				rows.putDouble(row, 1, receiver);
				// Picks of 50 and 100 at offsets 100 and 200 give 2000 m/s when read in
				// milliseconds. Receiver 3's pick of 20 at offset 300 would give 15000, so it must
				// be left out, which the limit of 250 does.
				rows.putDouble(row, 2, receiver == 3 ? 20 : 100 * receiver / 2.0);
			}
		TraceTable traces = new TraceTable(home.toString(), "Picks", rows, 0);
		traces.appendTable(rows);
		traces.finishedAppending(null);

		new ThresholdColumnWorker(traces, "Pick", "Speed", 250, 0, context.createGeometry(100, 100, 0)).run(traces, "Shot", "Receiver");

		for (Table_Abstract table : new Table_Abstract[] {context.shotTable(), context.receiverTable()})
			assertEquals(2000, table.getDouble(0, table.column_indexOfColumn("Speed")), 1);
	}

	// four shots and four receivers on a line, layer 1 at 1500 with delays of 10 ms; their rays as Para holds them, first breaks of a 2000 refractor and its velocity
	void prepareRaysOfALine() throws Exception {
		for (Table_Abstract table : new Table_Abstract[] {context.shotTable(), context.receiverTable()}) {
			for (String name : new String[] {"ID", Tools_Ensemble.Header_X, Tools_Ensemble.Header_Y, Pecos.getColNameVel(1), Pecos.getColNameDT(1)})
				table.column_append(name, DataType.Double);
			for (int row = 0; row < 4; row++) {
				table.row_increment();
				table.putDouble(row, 0, row + 1);
				// Shots are at X 0, 400, 800 and 1200, receivers at 200, 600, 1000 and 1400.
				// Columns 3 and 4 hold the layer-1 velocity and delay.
				table.putDouble(row, 1, 400 * row + (table == context.shotTable() ? 0 : 200));
				table.putDouble(row, 3, 1500);
				table.putDouble(row, 4, 10);
			}
			context.getDatabaseAccess().saveTable(table);
		}
		Table_Abstract rays = new Table_Memory();
		for (String name : new String[] {"Offset", "Pick", "Line", "Status", "Shot", "Receiver", "Velocity"})
			rays.column_append(name, DataType.Float);
		for (int shot = 0; shot < 4; shot++)
			for (int receiver = 0; receiver < 4; receiver++) {
				int row = rays.row_increment();
				double offset = Math.abs(400 * shot - 400 * receiver - 200);
				// Each pick is the two 10 ms delays plus offset / 2 ms, the time at 2000 m/s. For
				// shot 0 and receiver 0 the offset is 200 and the pick 120.
				double[] values = {offset, 20 + offset / 2, 1, 0, shot, receiver, 2000};
				for (int col = 0; col < values.length; col++)
					rays.putDouble(row, col, values[col]);
			}
		Para.traces = new TraceTable(home.toString(), "Rays", rays, 0);
		Para.traces.appendTable(rays);
		// These indices follow the order in which the ray columns were appended.
		Para.offsetColumn = 0;
		Para.timeColumn = 1;
		Para.velocityColumn = 6;
		Para.lineColumn = 2;
		Para.statusColumn = 3;
		Para.shotColumn = 4;
		Para.receiverColumn = 5;
		Para.layerCount = 1;
		Para.shots = new PointSet(context.shotTable(), 0, 1);
		Para.receivers = new PointSet(context.receiverTable(), 0, 1);
		Para.binGeometry = context.createGeometry(100, 100, 0);
	}

	@Test
	void theVelocityAnalysisMovesEachStationsLayerVelocityTowardsThatOfItsFirstBreaks() throws Exception {
		prepareRaysOfALine();
		assertTrue(new VelocityAnalyzer().execute(monitor));

		// One run starting from 1500 only needs to come within 100 of 1900, short of the 2000 of
		// the first breaks.
		for (Table_Abstract table : new Table_Abstract[] {context.shotTable(), context.receiverTable()})
			for (int row = 0; row < 4; row++)
				assertEquals(1900, table.getDouble(row, 3), 100);
	}

	@Test
	void theTomographyFitsTheRefractorVelocityToTheFirstBreaksAndKeepsTheDelays() throws Exception {
		prepareRaysOfALine();

		assertTrue(new TomographyInversion().execute(monitor));

		for (Table_Abstract table : new Table_Abstract[] {context.shotTable(), context.receiverTable()})
			for (int row = 0; row < 4; row++) {
				// The tomography must reach 2000 within 20 while the 10 ms delays move by less
				// than 0.5.
				assertEquals(2000, table.getDouble(row, 3), 20);
				assertEquals(10, table.getDouble(row, 4), 0.5);
			}
	}
}
