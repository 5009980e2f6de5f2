/*
 * Writes the current project's trace table to a text file in a subdirectory of the project path.
 * It writes one header line of column names, with a suffix added for Int, Float or Double columns,
 * then one line per row built from the table's string values. All the work runs as a
 * non-interactive MonitoredTask inside execute, which reports progress, honours a shared stop flag
 * and records any exception before returning false.
 */
package com.BrasaLin;

import com.SoldeBex.Data.DataType;
import com.SoldeBex.Data.TraceTable.Huge.ITraceTable;
import com.SoldeBex.Shared.ExceptionMonitor;
import com.SoldeBex.Tools.Tools_FileSystem;
import com.SoldeBex.Windows.Shared.IProgressMonitor;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;

public class Config extends MonitoredTask
{
	/**
	 * Shared stop request. execute reads it once at its start, so setting it afterwards does not
	 * affect a run already in progress.
	 */
	public static boolean stopRequested;
	
	private static final String[] strings;
	static {
		String[] S = new String[9];
		S[0] = decode("");
		S[1] = decode("");
		S[2] = decode("");
		S[3] = decode("");
		S[4] = decode("");
		S[5] = decode("");
		S[6] = decode("");
		S[7] = decode("");
		S[8] = decode("");
		strings = S;
	}
	
	//strings are stored XOR-masked with a five-value key
	private static String decode(String s)
	{
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			int key;
			switch (i % 5)
			{
				case 0:
					key = 77;
					break;
				case 1:
					key = 110;
					break;
				case 2:
					key = 119;
					break;
				case 3:
					key = 29;
					break;
				default:
					key = 3;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	public Config()
	{
		enabled = true;
		
		this.title = strings[8];
		this.interactive = false;
		
		this.bufferSize = 512;
	}
	
	@Override
	protected void prepare()
	{
		//no separate preparation; all the work is done in execute.
	}
	
	@Override
	public boolean execute(IProgressMonitor progress)
	{
		boolean stop = stopRequested;
		BufferedWriter writer = null;
		
		try
		{
			String name = EnsembleContext.string_get(strings[4], strings[0]);
			AppContext context = AppContext.getInstance();
			ITraceTable traceTable = context.getProject().traceTable();
			
			String dir = Tools_FileSystem.confirmSubDirectoryExists(context.projectPath(), strings[3]);
			String path = dir + "" + name + strings[2];  
			
			progress.setMessage_Level1(strings[5]);
			writer = new BufferedWriter(new FileWriter(path));
			// Breaking out of this block on a stop skips the header's newline. If the table has
			// rows, the row loop then sees the same flag, closes the file and returns false.
			header:
			{
				for (int i = 0; i < traceTable.column_count(); i++)
				{
					if (stop)
						break header;

					if (i >= 1)
						writer.write("");

					String colname = traceTable.column_name(i);

					//mark the column's data type in the header
					if (traceTable.column_type(i) == DataType.Int)
						colname += strings[7];
					if (traceTable.column_type(i) == DataType.Float)
						colname += strings[1];
					if (traceTable.column_type(i) == DataType.Double)
						colname += strings[6];
					
					writer.write(colname);
				}
				writer.newLine();
			}
			
			for (int i = 0; i < traceTable.rowCount(); i++)
			{
				if (stop)
				{
					writer.close();
					return false;
				}

				for (int j = 0; j < traceTable.column_count(); j++)
				{
					if (j >= 1)
						writer.write("");
					writer.write(traceTable.getString(i, j));
				}
				writer.newLine();
				
				// Progress is reported every 1000 rows. With 4999 rows, row 2000 reports
				// 100·2000/5000 = 40 percent.
				if (i % 1000 == 0)
					progress.setPercentDone(100d * i / (traceTable.rowCount() + 1L));
			}
			
			writer.close();
		}
		catch (Exception e)
		{
			// Closes the partly written file before the error is recorded, so the handle is not
			// left open.
			try { if (writer != null) writer.close(); } catch (IOException ignored) { }
			ExceptionMonitor.add(e);
			
			errorMessage = e.getMessage();
			failed = true;
			return false;
		}
		
		return true;
	}
}
