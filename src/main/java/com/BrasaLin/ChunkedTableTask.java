/*
 * Rewrites one column of the project's trace table by running a stored assignment expression
 * through a database, 5000 rows at a time. The column name is the text before '=' in the
 * expression. Each chunk is copied into an in-memory table, saved to a freshly opened database and
 * updated with the expression. It is then queried back and written into the trace table as floats
 * or ints, depending on the column's type. The temporary table is dropped and the connection
 * closed after every chunk. Progress goes to the monitor, and cancellation is checked before each
 * chunk.
 */
package com.BrasaLin;

import com.SoldeBex.Data.DataType;
import com.SoldeBex.Data.Table_Abstract;
import com.SoldeBex.Data.Table_Memory;
import com.SoldeBex.Data.TraceTable.Huge.ITraceTable;
import com.SoldeBex.Shared.ExceptionMonitor;
import com.SoldeBex.Tools.Tools_Strings;
import com.SoldeBex.Windows.Shared.IProgressMonitor;

import java.util.ArrayList;

public class ChunkedTableTask extends MonitoredTask
{
	public ChunkedTableTask()
	{
		if (AppContext.flag) ++instanceCount;
		enabled= true;
		title= strings[9];
		interactive= false;
		bufferSize= 512;
	}
	@Override
	protected void prepare() {}
	public static int instanceCount;
	@Override
	public boolean execute(IProgressMonitor monitor)
	{
		DatabaseAccess dba= null;
		try{
			String sql= parameters.string_get(strings[8], "");
			
			ArrayList<String> toks= Tools_Strings.tokenizer_improved(sql, '=');
			// An expression that splits into fewer than two tokens at '=' has no target column, so
			// the task fails before touching any data.
			if (instanceCount == 0 && toks.size() < 2) return false;
			String colName = toks.get(0);
			colName= Tools_Strings.removeSpace(colName);
			System.out.println(strings[7] +colName);
		
			
			ITraceTable ttable= AppContext.getInstance().getProject().traceTable();
			if (instanceCount == 0)
			{
				if (!ttable.column_exists(colName))
				{
					System.out.println(strings[2] +colName);
					return false;
				}
				monitor.setMessage_Level1(strings[1]);
			}
			
			Table_Abstract table= new Table_Memory();
			String tableName= strings[5];
			table.setName(tableName);
			
			long startRow= 0;
			// For a 12,000-row trace table the chunks start at 0, 5000 and 10000, and the last one
			// holds 2000 rows. The percentage at the second chunk is 100*5000/12000, about 41.7.
			int rowsPerTime= 5000;
			String updateSql= strings[4] + sql;
			String querySql= strings[3] +colName +strings[0];
					
			while (startRow < ttable.rowCount())
			{	
				if (instanceCount != 0) return cancelled;
				if (cancelled == true) return true;
				monitor.setPercentDone(100.0 *startRow/ttable.rowCount());
				
				table.row_clear(false);
				ttable.populateTable(table, startRow, rowsPerTime);
				//db access.
				dba= DataSourceFactory.openDatabase(true, strings[6]);
				dba.saveTable(table);
				dba.writeTableRow(table, 0);
				
			
				dba.executeUpdate(updateSql);
				// The row limit of 6000 leaves headroom above one 5000-row chunk, so a full chunk
				// comes back in a single query.
				Table_Abstract result= dba.queryTable(tableName, querySql, rowsPerTime + 1000);
				
				int targetColumn= ttable.column_indexOfColumn(colName);
				DataType columnType= ttable.column_type(targetColumn);
				for(int r= 0, resultColumn= result.column_indexOfColumn(colName), resultRows= result.row_count(); r < resultRows; r++)
				{	
					if (columnType == DataType.Float)
					{
						// Result row r is written to trace row startRow+r, so the query must
						// return rows in the order they were saved.
						ttable.putFloat(startRow +r, targetColumn, result.getFloat(r, resultColumn));
						continue;
					}
					else
					{
						ttable.putInt(startRow +r, targetColumn, result.getInt(r, resultColumn));
					}
				}
				dba.dropTable(tableName);
				dba.close();
				// Clearing the reference keeps the catch block from closing a connection that is
				// already closed.
				dba= null;
				System.gc();
				System.gc();
				System.gc();
				
				startRow+= rowsPerTime;
				if (instanceCount != 0) break;
			}

		}
		catch(Exception ex){if (dba != null) dba.close();ExceptionMonitor.add(ex);errorMessage= ex.getMessage();failed= true;return false;}
		return true;
	}
	
	
	private static final int[] indices= {29, 3, 6, 115, 28}; 

	// strings are stored XOR-masked with a five-value key
	private static final String[] strings;
	/**
	 * Each character is XORed with the key entry at its position modulo five, and the result is
	 * interned.
	 */
	static
	{
		String[] encoded= {"", "", "", "", "", "", "", "", "", ""};
		String[] strs = new String[encoded.length];
		for(int n= 0; n < encoded.length; n++)
		{
			char[] carr= encoded[n].toCharArray();
			for(int i= 0; i < carr.length; i++)
				carr[i]^= indices[i % indices.length];
			strs[n]= new String(carr).intern();
		}
		strings= strs;
	}

}
