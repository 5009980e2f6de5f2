package com.BrasaLin;

import com.SoldeBex.Data.DataType;
import com.SoldeBex.Data.Table_Abstract;
import com.SoldeBex.Data.Table_Memory;
import com.SoldeBex.Data.TraceTable.TraceTable;
import com.SoldeBex.Shared.ExceptionMonitor;
import com.SoldeBex.Shared.Messenger;
import com.SoldeBex.Tools.Tools_FileSystem;
import com.SoldeBex.Tools.Tools_Strings;
import com.SoldeBex.Windows.Shared.IProgressMonitor;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.JOptionPane;

public class TraceTableLoader extends MonitoredTask {


	public TraceTableLoader() {
		super();

		this.enabled = true;
		this.title = strings[14];
		this.interactive = false;

		this.bufferSize = 512;
		
	}
	


	
	@Override
	protected void prepare() {}
	
	@Override
	@SuppressWarnings("unused")
	public boolean execute(IProgressMonitor progressMonitor) {
		
		BufferedReader headerReader = null;
		try {
			// get the name and location of the csv file
			
			// get the project name
			String projectName = EnsembleContext.string_get(strings[3], strings[7]);
			
			AppContext appContext = AppContext.getInstance(); 
			String pathTrcCsv = Tools_FileSystem.confirmSubDirectoryExists(appContext.projectPath(), strings[12]);
			
			pathTrcCsv += "" + projectName + strings[5];
			
			if (!Tools_FileSystem.exists_file(pathTrcCsv)) {
				errorMessage = strings[8];
				return false;
			}
			else progressMonitor.setMessage_Level1(strings[13]);
			
			headerReader = new BufferedReader(new FileReader(pathTrcCsv));
			String line = headerReader.readLine();
			
			if (line == null) {
				headerReader.close();
				JOptionPane.showMessageDialog(null, strings[9], strings[1], JOptionPane.ERROR_MESSAGE);
				return false;
			}
			
			// project directory and path to trace table file
			String pathTraceTable = appContext.projectPath() + "" + strings[11];
			appContext.traceTableChanging();
			
			if (!new File(pathTraceTable).equals(new File(appContext.projectPath()))) // never the project's own folder, with its database
				Tools_FileSystem.deletePathIfExists(pathTraceTable);
			
			pathTraceTable = Tools_FileSystem.confirmSubDirectoryExists(appContext.projectPath(), strings[11]);
			
			// in-memory buffer that collects rows before they are appended to the trace table
			Table_Abstract table = new Table_Memory();
			table.setName(strings[7]);
			
			// get the names of the columns from the header
			ArrayList<String> columnNames = Tools_Strings.tokenizer_comma(line, true);
			// determine the type of each column based on the last two characters
			DataType[] columnType = new DataType[columnNames.size()];
			
			// create the string column name and the data type for each column
			int columnIndex = 0;
			for (String columnName : columnNames) {
				DataType dataType = DataType.Float;
				String strippedName = columnName;
				
				if (columnName.endsWith(strings[2])) {
					dataType = DataType.Double;
					strippedName = columnName.substring(0, columnName.length() - 2); // remove the tag that indicates double
				}
				if (columnName.endsWith(strings[6])) {
					dataType = DataType.Float;
					strippedName = columnName.substring(0, columnName.length() - 2); // remove the tag that indicates float
				}
				if (columnName.endsWith(strings[0])) {
					dataType = DataType.Int;
					strippedName = columnName.substring(0, columnName.length() - 2); // remove the tag that indicates integer
				}
				
				// add this column to the table
				table.column_append(strippedName, dataType);
				columnType[columnIndex++] = dataType;
			}		
			
			TraceTable traceTable = new TraceTable(pathTraceTable, strings[7], table, 8);
			
			// process the rest of the file
			
			// records will be added to the table buffer, and these records will be appended to the trace table
			// when the table buffer reaches a certain size
			line = headerReader.readLine();
			int countLines = 0;
			// loop through each remaining row with data
			while (line != null) {
				ArrayList<String> tokens = Tools_Strings.tokenizer_improved(line, ',');
				
				int rowIndex = table.row_increment();
				// loop through each column and get its value
				for (int i = 0; i < tokens.size(); ++i) {

					String tValue = tokens.get(i);
					if (tValue == null || tValue.isEmpty()) table.putString(rowIndex, i, strings[4]);
					else table.putString(rowIndex, i, tValue);
					
				} // for each column in this row
				
				line = headerReader.readLine();
				
				// check to see if the batch is big enough
				if (table.row_count() >= 1000) {
					// this batch is big enough - add to the trace table
					traceTable.appendTable(table);
					table.row_clear(false);
				} // if the batch is big enough
				
				++countLines;
				if (countLines % 10000 == 0) progressMonitor.setMessage_Level1(strings[10] + Integer.toString(countLines));
			} // while there are lines to read
			
			
			// add the rest of the data to the trace table
			int n_traces = table.row_count();
			if (n_traces >= 1) {
				traceTable.appendTable(table);
				table.row_clear(false);
			}
			
			// the trace table is done
			traceTable.finishedAppending(null);
			
			// cleanup
			headerReader.close();
			appContext.traceTableChanged();
			
			// broadcast a message to any interested listeners that the trace table has been updated
			Messenger.broadcast(Messenger.Message.TraceTableReloaded, null, null);
		} // try
		catch (Exception e1) {
			try { if (headerReader != null) headerReader.close(); } catch (IOException ignored) { }
			ExceptionMonitor.add(e1);	
			errorMessage = e1.getMessage();
			failed = true;
			return false;
		}
		
		
		
		return true; 
		
	}

	



	// strings are stored xor-encoded and decoded when the class is loaded
	private static final String[] strings;

	static {
		String[] encoded = new String[] {
		"", "", "", "", "", "", "", "", 
		"", "", "", "", "", "", ""
		};
		strings = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			strings[i] = decode(encoded[i]);
		}
	}

	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 15;
					break;
				case 1:
					key = 55;
					break;
				case 2:
					key = 90;
					break;
				case 3:
					key = 44;
					break;
				default:
					key = 127;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	} // decode method
  	 

} // class TraceTableLoader
