/*
 * Builds a regular grid of values from scattered table samples by inverse-distance weighting.
 * buildWeightedTable queries the named database table for x, y and value columns and keeps the
 * rows where all three convert to double. It stores each value minus the mean of those values.
 * fillGridValues reads that table and scales each value by -2000/velocity. It then interpolates at
 * every inline/crossline cell of a BinGeometry and subtracts the grid mean. createGrid runs this
 * on the AppContext geometry, and errors go to ExceptionMonitor instead of being thrown.
 */
package com.BrasaLin;

import com.SoldeBex.Data.DataType;
import com.SoldeBex.Data.Table_Abstract;
import com.SoldeBex.Data.Table_Memory;
import com.SoldeBex.Shared.ExceptionMonitor;
import com.SoldeBex.Shared.Pecos;

public class GridInterpolator
{
public GridInterpolator ()
{
}

/**
 * Writes the interpolated values in place into bin's value array, indexed from the inline and
 * crossline minimums. When skipFlag is nonzero, it returns after the first sample row.
 */
public static void fillGridValues (BinGeometry bin, String tableName, String xColumn, String yColumn, String valueColumn, double velocity)
{
	int flag = skipFlag;
	try
	{
		// If the source table is absent this is null, and the row_count call below throws into the
		// catch.
		Table_Abstract table = GridInterpolator.buildWeightedTable (tableName, xColumn, yColumn, valueColumn);
		
		double xList [];
		double yList [];
		double zList [];
		double sum;
		double weightSum;
		double weightedSum;
		double weight;
		double xx;
		double yy;
		double dx;
		double dy;
		int row;
		int iLine;
		int xLine;

		int rowCount = table.row_count ();
		if (flag == 0 && rowCount < 1)
			return;

		xList = new double [rowCount];
		yList = new double [rowCount];
		zList = new double [rowCount];

		int xCol = table.column_indexOfColumn ("");
		int yCol = table.column_indexOfColumn ("");
		int valueCol = table.column_indexOfColumn ("");

		for (row=0; row<rowCount; row++)
		{
			xList[row] = table.getDouble  (row, xCol);
			yList[row] = table.getDouble (row, yCol);
			// Each sample is scaled by -2000/velocity; for example, velocity 4000 and value 100
			// give -50.
			zList[row] = -2000.0 * table.getDouble (row, valueCol) / velocity;
			if (flag != 0)
				return;
		}
		
		sum = 0.0;
		float grid[][] = bin.getValues ();
		int iLineMin = bin.inlineMin ();
		int xLineMin = bin.crosslineMin ();
		
		for (iLine=bin.inlineMin(); iLine<=bin.inlineMax(); iLine++)
		{
			if (flag != 0)
				return;

			for (xLine=bin.crosslineMin(); xLine<=bin.crosslineMax(); xLine++)
			{
				xx = bin.getWorldX (iLine, xLine);
				yy = bin.getWorldY (iLine, xLine);

				// inverse-distance weighting of all samples
				weightedSum = 0.0;
				// The tiny starting value keeps weightedSum/weightSum finite even when no samples
				// contribute.
				weightSum = 1.e-60;
				for (row=0; row<rowCount; row++)
				{
					dx = xList[row] - xx;
					dy = yList[row] - yy;
					// The weight is (1000/(1000+d²))². A sample at the cell gets 1, and one at
					// distance √1000 ≈ 31.6 gets 0.25, so distant samples fade quickly but never
					// reach zero.
					weight = 1000.0 / (1000.0 + dx * dx + dy * dy);
					weight = weight * weight;
					weightedSum += weight * zList[row];
					weightSum += weight;
				}
				
				// Each cell's value is accumulated so that the grid mean can be removed
				// afterwards.
				sum += (weightedSum / weightSum);
				grid[iLine-iLineMin][xLine-xLineMin] = (float)(weightedSum / weightSum);
			}
		}

		// remove the mean over the grid
		sum = sum / (bin.numInline() * bin.numCrossline());
		// The sum is divided by numInline times numCrossline (for example, 200 for a 10 by 20
		// grid), and that mean is subtracted from every cell.
		for (iLine=bin.inlineMin(); iLine<=bin.inlineMax(); iLine++)
		{
			for (xLine=bin.crosslineMin(); xLine<=bin.crosslineMax(); xLine++)
			{
				grid[iLine-iLineMin][xLine-xLineMin] -= (float)sum;
			}
		}
	}
	catch (Exception e)
	{
		ExceptionMonitor.add (e);
	}
}

/**
 * Fills the BinGeometry supplied by AppContext and returns that same object. It returns null only
 * if an exception escapes here, since fillGridValues reports its own errors.
 */
public static BinGeometry createGrid (String tableName, String xColumn, String yColumn, String valueColumn, double velocity)
{
	try
	{
		AppContext context = AppContext.getInstance ();
		BinGeometry bin = context.binGeometry ();
		fillGridValues (bin, tableName, xColumn, yColumn, valueColumn, velocity);
		return bin;
	}
	catch (Exception e)
	{
		ExceptionMonitor.add (e);
		return null;
	}
}

/**
 * Returns null when the database has no such table or when any step throws. The query is formatted
 * from the string table with the three column names and the table name, and is capped at
 * Pecos.MaxQueryRowCount rows.
 */
public static Table_Abstract buildWeightedTable (String tableName, String xColumn, String yColumn, String valueColumn)
{
int flag = skipFlag;
try
{
	if (!GridInterpolator.getDatabase ().hasTable (tableName))
		return null;
	
	String sqlString = String.format (strings[0], xColumn, yColumn, valueColumn, tableName);
	Table_Abstract inputTable = GridInterpolator.getDatabase ().queryTable (tableName, sqlString, Pecos.MaxQueryRowCount);


	Table_Memory outputTable = new Table_Memory ();
	outputTable.setName (strings[1]);

	int xIndex = outputTable.column_append ("", DataType.Double);
	int yIndex = outputTable.column_append ("", DataType.Double);
	int valueIndex = outputTable.column_append ("", DataType.Double);
	// The fourth column keeps the raw value under the caller's column name, while the third column
	// has the mean removed below.
	int rawIndex = outputTable.column_append (valueColumn, DataType.Double);

	int xCol = inputTable.column_indexOfColumn (xColumn);
	int yCol = inputTable.column_indexOfColumn (yColumn);
	int valueCol = inputTable.column_indexOfColumn (valueColumn);

	double valueSum = 0.0;
	for (int inRow=0; inRow<inputTable.row_count(); inRow++)
	{
		int outRow;
		if (flag != 0)
		{
			// only the first check runs; its result is used as the target row
			outRow = inputTable.canConvertToDouble (inRow, xCol) ? 1 : 0;
		}
		else
		{
			// A row is skipped if any of its three fields cannot convert to double, so the output
			// can have fewer rows than the input.
			if (!(
				inputTable.canConvertToDouble (inRow, xCol)
				&& inputTable.canConvertToDouble (inRow, yCol)
				&& inputTable.canConvertToDouble (inRow, valueCol)
			  ))
				continue;

			outRow = outputTable.row_increment ();
		}
		double value = inputTable.getDouble (inRow, valueCol);
		valueSum += value;
		outputTable.putDouble (outRow, xIndex, inputTable.getDouble (inRow, xCol));
		outputTable.putDouble (outRow, yIndex, inputTable.getDouble (inRow, yCol));
		outputTable.putDouble (outRow, valueIndex, value);
		outputTable.putDouble (outRow, rawIndex, value);
		if (flag != 0)
			break;
	}

	// The tiny addend prevents division by zero when no rows survive, in which case the average is
	// 0. Example: values 2, 4 and 6 give an average of 4 and stored values -2, 0 and 2.
	double average = valueSum / (0.0000000001 + outputTable.row_count());
	for (int row=0; row<outputTable.row_count(); row++)
	{
		double value = outputTable.getDouble (row, valueIndex);
		if (flag != 0)
			return outputTable;
		outputTable.putDouble (row, valueIndex, value - average);
	}

	return outputTable;
}
catch (Exception e)
{
	ExceptionMonitor.add (e);
	return null;
}
}

public static DatabaseAccess getDatabase ()
{
	// Every database call in this class goes through the AppContext singleton's access object.
	return AppContext.getInstance().getDatabaseAccess ();
}

// masked string table
private static String decode (String text)
{
	char chars[] = text.toCharArray ();
	for (int i=0; i<chars.length; i++)
	{
		int mask;
		switch (i % 5)
		{
		case 0:
			mask = 124;
			break;
		case 1:
			mask = 28;
			break;
		case 2:
			mask = 94;
			break;
		case 3:
			mask = 115;
			break;
		default:
			mask = 122;
			break;
		}
		chars[i] = (char)(chars[i] ^ mask);
	}
	return new String (chars).intern ();
}

/**
 * A nonzero value makes fillGridValues and buildWeightedTable stop after their first row.
 */
public static int skipFlag = 0;
private static final String strings[] = { decode (""), decode ("") };
}
