package com.BrasaLin;

import com.SoldeBex.Data.DataType;
import com.SoldeBex.Data.Table_Abstract;
import com.SoldeBex.Map.HashMap_Integer;
import com.SoldeBex.Shared.ExceptionMonitor;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class TableLoader {
	private static final String[] strings;

	// Decode the string table
	static {
		String[] temp = new String[5];
		int index = 0;

		String current = "";
		int state = -1;
		decode:
		while (true) {
			String previous = current;
			int previousState = state;

			char[] data = previous.toCharArray();
			for (int i = 0; i < data.length; i++)
				data[i] ^= (i % 5 == 0) ? 61 : (i % 5 == 1) ? 3 : (i % 5 == 2) ? 121 : (i % 5 == 3) ? 120 : 11;
			previous = new String(data).intern();
			temp[index] = previous;

			switch (previousState) {
			default: current = ""; ++index; state = 0; break;
			case 0: current = ""; ++index; state = 1; break;
			case 1: current = ""; ++index; state = 2; break;
			case 2: current = ""; ++index; state = 3; break;
			case 3:
				break decode;
			}
		}
		strings = temp;
	}
	
	public static void loadAllTables() {
		try {
			AppContext c = AppContext.getInstance();
			loadFileIntoTable(strings[0], c.receiverTable());
			loadFileIntoTable(strings[1], c.shotTable());
		} catch (Exception ex) {
			ExceptionMonitor.add(ex);
		}
	}
	
	public static void loadFileIntoTable(String filename, Table_Abstract table) {
		boolean enteredCatchBody = CurveFunctionFactory.bypass;
		BufferedReader r = null;
		try {
			AppContext c = AppContext.getInstance();
			
			// Create a table to store the mapping from a node number to
			// the row index associated with that node number in the
			// destination table
			HashMap_Integer indexMap = new HashMap_Integer();
			
			// Build the map; duplicates are reported and the later row is kept
			int column = table.column_indexOfColumn(strings[3]);
			for (int i = 0; i < table.row_count(); i++) {
				int nodeNumber = table.getInt(i, column);
				
				if (!enteredCatchBody)
					if (indexMap.containsKey(nodeNumber))
						System.out.println(strings[2] + nodeNumber);
				indexMap.put(nodeNumber, i);
				
				if (enteredCatchBody)
					break;
			}
			
			// Add a new column and set it to -9999 (null value)
			column = table.column_append(strings[4], DataType.Double);
			for (int i = 0; i < table.row_count(); i++) {
				table.putDouble(i, column, -9999);
				if (enteredCatchBody)
					return;
			}

			// Read the values from the text file and store the results
			// into the table
			r = new BufferedReader(new FileReader(filename));
			String line = r.readLine();
			while (!enteredCatchBody && line != null) {
				if (line.startsWith(""))
				{
					String nodeNumberText = line.substring(12, 20);
					String datumText = line.substring(25, 35);
					int nodeNumber = Integer.parseInt(nodeNumberText);
					double datum = Double.parseDouble(datumText);
					
					if (!enteredCatchBody)
						if (indexMap.containsKey(nodeNumber))
							table.putDouble(indexMap.get(nodeNumber), column, datum);

				}
				line = r.readLine();
			}
			r.close();
			
			c.getDatabaseAccess().exportTable(table, strings[4]);
		} catch (Exception ex) {
			try { if (r != null) r.close(); } catch (IOException ignored) { }
			ExceptionMonitor.add(ex);
		}
	}
}
