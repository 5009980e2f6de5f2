package com.BrasaLin;

import com.SoldeBex.Data.DataType;
import com.SoldeBex.Data.Table_Abstract;
import com.SoldeBex.Ensemble.Tools_Ensemble;
import com.SoldeBex.Math.Grid3D_Conversion;
import com.SoldeBex.Shared.PolygonUsage;

import java.util.ArrayList;
import java.util.List;

/** Small helpers over the project's shot and receiver columns, and flags that their readers only read. */
public class CurveFunctionFactory {

	// the survey grid of the ray tracing under way
	public static Grid3D_Conversion grid;

	// flags that their users only read
	public static boolean bypass;
	public static boolean halted;

	/** Whether the column is in the shot table (when shots) or in the receiver table (when receivers). */
	public static boolean exists(String columnName, boolean shots, boolean receivers) {
		AppContext context = AppContext.getInstance();
		return shots && context.shotTable().column_exists(columnName) || receivers && context.receiverTable().column_exists(columnName);
	}

	/** Holds each value within min and max. */
	public static void limitRange(double[] values, double min, double max) {
		for (int i = 0; i < values.length; i++) {
			values[i] = Math.max(min, Math.min(max, values[i]));
		}
	}

	/** The column names of the project's table of that name; none when the project has no such table. */
	public static List<String> getList(String tableName) {
		List<String> names = new ArrayList<>();
		AppContext context = AppContext.getInstance();
		int index = context.indexOfTable(tableName);
		for (int column = 0; index >= 0 && column < context.getTable(index).column_count(); column++) {
			names.add(context.getTable(index).column_name(column));
		}
		return names;
	}

	/** A table read from the database is written back as it was read; nothing is to be done to it first. */
	public static void prepareTable(Table_Abstract table) {
	}

	/** Makes the column in the shot and receiver tables, each row set to the value, where they lack it. */
	public static void create(String columnName, double value, PolygonUsage usage) throws Exception {
		AppContext context = AppContext.getInstance();
		context.ensureShotColumn(columnName, value);
		context.ensureReceiverColumn(columnName, value);
	}

	/** The map layer of the shot bins kept in the file of that name (none when there is no such file). */
	public static GraphLayer create(String filePath) {
		ShotBinGrid grid = new ShotBinGrid(filePath);
		grid.load();
		return grid;
	}

	public static void initialize(Grid3D_Conversion conversion) {
		grid = conversion;
	}

	/** Writes each receiver's and each shot's delay time through all its layers into the column of its table and the database. */
	public void computeCurve(float[][] receiverValues, float[][] shotValues, String columnName) throws Exception {
		AppContext context = AppContext.getInstance();
		for (Table_Abstract table : new Table_Abstract[] {context.receiverTable(), context.shotTable()}) {
			float[][] values = table == context.shotTable() ? shotValues : receiverValues;
			int col = table.column_exists(columnName) ? table.column_indexOfColumn(columnName) : table.column_append(columnName, DataType.Double);
			for (int row = 0; row < values.length; row++) {
				double sum = 0;
				for (float value : values[row])
					sum += value;
				table.putDouble(row, col, sum);
			}
			context.getDatabaseAccess().exportTable(table, columnName);
		}
	}

	/**
	 * The column of the shots and receivers (of the shots alone when shotsOnly) gridded on the survey grid with bins of
	 * those sizes, the empty bins filled from the bins around them.
	 */
	public static BinGeometry createBinGeometry(double binHeight, double binWidth, String columnName, boolean shotsOnly) throws Exception {
		AppContext context = AppContext.getInstance();
		BinGeometry grid = context.createGeometry(binHeight, binWidth, 0);
		for (Table_Abstract table : shotsOnly ? new Table_Abstract[] {context.shotTable()} : new Table_Abstract[] {context.shotTable(), context.receiverTable()}) {
			int x = table.column_indexOfColumn(Tools_Ensemble.Header_X), y = table.column_indexOfColumn(Tools_Ensemble.Header_Y);
			int value = table.column_indexOfColumn(columnName);
			for (int row = 0; x >= 0 && y >= 0 && value >= 0 && row < table.row_count(); row++)
				grid.accumulate(table.getDouble(row, x), table.getDouble(row, y), (float) table.getDouble(row, value), 1);
		}
		grid.finish(Math.max(grid.numInline(), grid.numCrossline()));
		return grid;
	}
}
