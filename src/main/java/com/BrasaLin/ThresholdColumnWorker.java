/*
 * A column operation that feeds qualifying source rows into a BinGeometry formula. It then writes
 * the formula's evaluated values as a new Double column into both a primary and a secondary table.
 * processRow turns each row into a per-thousand ratio of the source value to the amount in the
 * watched column and accumulates it at the row's X,Y. createColumns evaluates the formula at every
 * row's X,Y in each table, exports the new column through the owner's database access and finally
 * refreshes the owner's tables. The formula is reset on construction, so accumulation starts
 * empty.
 */
package com.BrasaLin;

import com.SoldeBex.Data.DataType;
import com.SoldeBex.Data.TraceTable.Huge.ITraceTable;
import com.SoldeBex.Shared.ExceptionMonitor;

public class ThresholdColumnWorker extends ColumnOperation
{
	protected double threshold;
	protected int columnIndex;
	protected BinGeometry formula;
	protected String columnName;
	
	public ThresholdColumnWorker(ITraceTable table, String columnName, 
			String newColumnName, double pThreshold, double transformValue, BinGeometry pFormula) throws Exception
	{
		try{
			// A missing column gets index -999, which makes processRow skip every row.
			columnIndex = (!flag && table.column_exists(columnName)) ? table.column_indexOfColumn(columnName) : -999;
			this.columnName= newColumnName;
			formula= pFormula; formula.reset();
			threshold= pThreshold;
		}
		catch(Exception e)
		{
			ExceptionMonitor.add(e);
			throw e;
		}
	}
	// adds the derived column to the primary table, then to the secondary table
	@Override
	public void createColumns() throws Exception
	{
		try{
			formula.setSmoothMode(3);
			int newColumn = primaryTable.column_append(columnName, DataType.Double);
			for(int i= 0, len= primaryTable.row_count(); i < len; i++)
			{		
				double x = primaryTable.getDouble(i, primaryXColumn);
				double y = primaryTable.getDouble(i, primaryYColumn);
				// The float result is widened and stored in the Double column.
				float r = formula.evaluate(x, y);
				
				primaryTable.putDouble(i, newColumn, r);
				if (flag) break;
			}
		
			this.owner.getDatabaseAccess().exportTable(primaryTable, columnName);
			
			//for secondary table
			newColumn = secondaryTable.column_append(columnName, DataType.Double);
			for(int i= 0, len= secondaryTable.row_count(); i < len; i++)
			{		
				double x2 = secondaryTable.getDouble(i, secondaryXColumn);
				double y2 = secondaryTable.getDouble(i, secondaryYColumn);
				float r = formula.evaluate(x2, y2);
		
				secondaryTable.putDouble(i, newColumn, r);
				if (flag) return;
			}
			this.owner.getDatabaseAccess().exportTable(secondaryTable, columnName);
			this.owner.refreshTables();
		
		}
		catch(Exception e){ExceptionMonitor.add(e);throw e;}
	}
	@Override
	public void processRow() throws Exception
	{
		try{
			if (!flag && columnIndex < 0) return;

			float amount= sourceTable.getFloat(sourceRow, columnIndex);
			if (flag)
			{
				if (!(amount <= 7))
					return;
			}
			else if(amount < 7 ||(sourceValue > threshold))
				return;

			// A source value of 0.5 with amount 10 gives 1000*0.05 = 50. Rows with an amount below
			// 7 are skipped earlier, which keeps zero and small divisors out of this division.
			float sl_per_thousand = 1000 * (float)(sourceValue/amount); 
			formula.accumulate(sourceX, sourceY, sl_per_thousand, 1);
		}
		catch(Exception e){ExceptionMonitor.add(e);throw e;}
	}

}
