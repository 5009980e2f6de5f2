/*
 * Exports query results from the database of each project subfolder to files, and builds an
 * in-memory summary table that holds one row of row counts per folder. execute creates the summary
 * columns, walks the subdirectories of the project path and calls processFolder for each one.
 * processFolder picks a database access: the application's open one for the active folder,
 * otherwise one it opens from a path read from a parameter file. It then calls exportResults,
 * which prepares and exports two base tables, then queries five more and writes each non-empty
 * result under outputPrefix plus the folder name. Table, column and file-name strings all come
 * from the static strings array, and exceptions go to ExceptionMonitor instead of propagating.
 */
package com.BrasaLin;

import com.SoldeBex.Data.DataType;
import com.SoldeBex.Data.ParameterTree;
import com.SoldeBex.Data.Table_Abstract;
import com.SoldeBex.Data.Table_Memory;
import com.SoldeBex.Shared.ExceptionMonitor;
import com.SoldeBex.Shared.Pecos;
import com.SoldeBex.Shared.SharedApplicationData;
import com.SoldeBex.Windows.Shared.IProgressMonitor;

import java.io.File;

public class ExportTask extends MonitoredTask {
	
	/**
	 * Prepended to every exported file path and to the summary file name, so it must be set before
	 * execute runs.
	 */
	public String outputPrefix = "";
	
	/**
	 * These initializers can read strings although it is declared further down, because the static
	 * block fills it at class load, before any instance exists.
	 */
	protected String firstTablePrefix = strings[11];
	protected String secondTablePrefix = strings[8];
	protected String thirdTablePrefix = strings[10];
	protected String tableSuffix = strings[12];
	
	/**
	 * Created fresh in execute, with one row per processed folder; the column indexes below are
	 * the values column_append returned there.
	 */
	protected Table_Abstract resultTable;
	protected int nameColumn;
	protected int firstCountColumn;
	protected int secondCountColumn;
	protected int thirdCountColumn;
	protected int fourthCountColumn;
	protected int fifthCountColumn;
	
	/**
	 * Static, so it is shared by all instances; execute raises it only on failure while debug is
	 * enabled.
	 */
	public static int errorCount = 0;
	
	/**
	 * While errorCount is non-zero, each construction flips the global debug flag, so two
	 * constructions in a row leave it as it was.
	 */
	public ExportTask() {
		super();
		title = strings[9];
		bufferSize = 1024;
		
		if (errorCount != 0)
			AppContext.debugEnabled = !AppContext.debugEnabled;
	}
	
	@Override
	protected void prepare() {
		
	}
	
	/**
	 * If resultTable is null, the files are still written but no summary row is added. Every
	 * failure is caught here, so the caller always returns normally.
	 */
	public void exportResults(String outputPrefix, String sampleFolder, DatabaseAccess dbAccess, IProgressMonitor monitor) {
		try {
			String tableName1, tableName2, tableName3, tableName4;
			Table_Abstract table1, table2, current;
			
			tableName1 = strings[20];
			tableName2 = strings[30];
			
			tableName3 = strings[28];
			tableName4 = strings[27];
			
			table1 = dbAccess.queryTable(tableName1, tableName2, Pecos.MaxQueryRowCount);
			table2 = dbAccess.queryTable(tableName3, tableName4, Pecos.MaxQueryRowCount);
			
			// A negative row means there is no summary row, and every putInt below is guarded by
			// row >= 0.
			int row = -9999;
			
			if (resultTable != null) {
				row = resultTable.row_increment();

				resultTable.putString(row, nameColumn, sampleFolder);
			}
			
			// Output files are named filePath + sampleFolder + suffix string; for example, prefix
			// "out/" and folder "A" give "out/A" followed by the suffix.
			String filePath = outputPrefix + "";
			
			if (monitor != null)
				monitor.setMessage_Level2(strings[26]);

			// Both base tables are prepared and exported with the same strings[32] argument,
			// table2 first.
			CurveFunctionFactory.prepareTable(table2);
			dbAccess.exportTable(table2, strings[32]);

			CurveFunctionFactory.prepareTable(table1);
			dbAccess.exportTable(table1, strings[32]);

			// The first and fourth queries build the name as prefix + middle string + tableSuffix;
			// the other three use only prefix + middle string.
			tableName1 = firstTablePrefix + strings[35] + tableSuffix;

			// The first three queries pass strings[20], the same first argument used for table1;
			// the last two pass tableName3, the one used for table2.
			current = dbAccess.queryTable(strings[20], tableName1, Pecos.MaxQueryRowCount);

			int count;
			// The count is stored even when it is zero, but a file is written only for count > 0,
			// so an empty result gives a 0 in the summary and no file.
			if (row >= 0)
				resultTable.putInt(row, firstCountColumn, current.row_count());
			
			count = current.row_count();
			if (count > 0) 
				current.exportColumn(filePath + sampleFolder + strings[25]);
			
			tableName1 = secondTablePrefix + strings[34];
			
			current = dbAccess.queryTable(strings[20], tableName1, Pecos.MaxQueryRowCount);
			
			if (row >= 0) {
			
				resultTable.putInt(row, secondCountColumn, current.row_count());
			}
			
			count = current.row_count();
			if (count > 0)
				current.exportColumn(filePath + sampleFolder + strings[23]);

			tableName1 = thirdTablePrefix + strings[29];
			current = dbAccess.queryTable(strings[20], tableName1, Pecos.MaxQueryRowCount);
			
			if (row >= 0) {
			
				resultTable.putInt(row, thirdCountColumn, current.row_count());
			}

			count = current.row_count();
			if (count > 0)
				current.exportColumn(filePath + sampleFolder + strings[31]);
			
			tableName1 = firstTablePrefix + strings[22] + tableSuffix;

			current = dbAccess.queryTable(tableName3, tableName1, Pecos.MaxQueryRowCount);

			if (row >= 0)
				resultTable.putInt(row, fourthCountColumn, current.row_count());
			
			count = current.row_count();
			if (count > 0) 
				current.exportColumn(filePath + sampleFolder + strings[24]);

			tableName1 = secondTablePrefix + strings[21];

			current = dbAccess.queryTable(tableName3, tableName1, Pecos.MaxQueryRowCount);

			if (row >= 0)
				resultTable.putInt(row, fifthCountColumn, current.row_count());

			count = current.row_count();
			if (count > 0)
				current.exportColumn(filePath + sampleFolder + strings[33]);
		} catch (Exception e) {
			// An exception skips the remaining exports for this folder and leaves the later
			// columns of its summary row unwritten.
			ExceptionMonitor.add(e);
		}
	}
	
	protected void processFolder(IProgressMonitor monitor, String filePath)
	{
		try {
			DatabaseAccess dbAccess;
			
			// A folder whose name matches strings[6], ignoring case, is skipped and gets no
			// summary row.
			if (filePath.equalsIgnoreCase(strings[6]))
				return;
			
			monitor.setMessage_Level1(strings[3] + filePath);
			monitor.setMessage_Level2(strings[7]);
			System.out.println(strings[3] + filePath);

			String path, inputPath, sdwtInput;
			String resultsDatabase = AppContext.getInstance().getActiveFolderName(), infoDatabase;
			String resultsFolder;
			
			// The active folder reuses the application's database access, which must stay open;
			// any other folder gets its own access, which is closed after export.
			if (resultsDatabase.equalsIgnoreCase(filePath)) {
				
				dbAccess = AppContext.getInstance().getDatabaseAccess();
			} else {
				
				path = SharedApplicationData.staticsProjectPath();
				inputPath = path + "" + filePath;
				resultsFolder = inputPath + "" + strings[1];

				ParameterTree parameterTree = new ParameterTree();
				// The parameter file at inputPath + strings[1] gives, under strings[4] and
				// strings[0], the database folder name appended to sdwtInput.
				parameterTree.read(resultsFolder);

				infoDatabase = parameterTree.string_get(strings[4], strings[0]);
				sdwtInput = inputPath + "" + strings[2];
				resultsFolder = sdwtInput + "" + infoDatabase;

				//.. load database
				dbAccess = DataSourceFactory.openDatabase(false, resultsFolder + "" + strings[5]);
			}
			
			exportResults(outputPrefix, filePath, dbAccess, monitor);
			// exportResults catches its own exceptions, so this close still runs when an export
			// fails.
			if (!resultsDatabase.equalsIgnoreCase(filePath))
				dbAccess.close();
		} catch (Exception e) {
			ExceptionMonitor.add(e);
		}
	}
	
    @Override
	public boolean execute(IProgressMonitor monitor) {
    	try {
    		String filePath;
    		
    		// The column order is fixed: the name column first, then the five count columns in the
    		// order exportResults fills them.
    		resultTable = new Table_Memory();
    		nameColumn = resultTable.column_append(strings[18], DataType.Text);
    		firstCountColumn = resultTable.column_append(strings[14], DataType.Int);
    		secondCountColumn = resultTable.column_append(strings[13], DataType.Int);
    		thirdCountColumn = resultTable.column_append(strings[15], DataType.Int);
    		fourthCountColumn = resultTable.column_append(strings[17], DataType.Int);
    		fifthCountColumn = resultTable.column_append(strings[19], DataType.Int);

    		filePath = SharedApplicationData.staticsProjectPath();

    		// File.listFiles returns null when the path is not a readable directory;
    		// folders.length then throws, and the catch below marks the task failed.
    		File[] folders = new File(filePath).listFiles();

    		// Summary rows follow listFiles order, which the platform does not specify.
    		for (int folderIndex = 0; folderIndex < folders.length; folderIndex++) {
    			
    			if (folders[folderIndex].isDirectory()) {
					
        			processFolder(monitor, folders[folderIndex].getName());
        			
    			}
    			
    			// Cancellation is checked only after the current folder finishes; the large index
    			// ends the loop, and the summary is still exported.
    			if (cancelled == true)
    				folderIndex = 10000000;
    		}
    		
    		//.. export results table
			resultTable.exportColumn(outputPrefix + "" + strings[16]);
			
			return true;
    	} catch (Exception e) {
    		ExceptionMonitor.add(e);
    		errorMessage = e.getMessage();
    		failed = true;
    		
    		if (AppContext.debugEnabled)
    			errorCount++;
        	
        	return false;
    	}
    	
	}
	
	/**
	 * 36 entries, filled once by the static block below and read by index throughout the class.
	 */
	private static final String[] strings;
	static {
		// Each pass XORs every character of str with a key chosen by its position modulo 5 (36, 7,
		// 92, 127, 37), interns the result and stores it in the next slot. For example, positions
		// 0 and 5 both use key 36.
		String[] decoded = new String[36];
		String str = "", strs[] = decoded;
		// Starting at -1 sends the first pass to the default branch, which fills slot 0; cases 0
		// to 33 then fill slots 1 to 34.
		int index = -1;
		decode:
		for (;;) {
			char[] chs = str.toCharArray();
			int n = chs.length;
			for (int i = 0; n > i; ++i) {
				switch (i % 5) {
				case 0: chs[i] = (char) (chs[i] ^ 36); break;
				case 1: chs[i] = (char) (chs[i] ^ 7); break;
				case 2: chs[i] = (char) (chs[i] ^ 92); break;
				case 3: chs[i] = (char) (chs[i] ^ 127); break;
				default: chs[i] = (char) (chs[i] ^ 37);
				}
			}
			str = new String(chs).intern();
			switch (index) {
			case 0:
				strs[1] = str; str = ""; strs = decoded; index = 1; break;
			case 1:
				strs[2] = str; str = ""; strs = decoded; index = 2; break;
			case 2:
				strs[3] = str; str = ""; strs = decoded; index = 3; break;
			case 3:
				strs[4] = str; str = ""; strs = decoded; index = 4; break;
			case 4:
				strs[5] = str; str = ""; strs = decoded; index = 5; break;
			case 5:
				strs[6] = str; str = ""; strs = decoded; index = 6; break;
			case 6:
				strs[7] = str; str = ""; strs = decoded; index = 7; break;
			case 7:
				strs[8] = str; str = ""; strs = decoded; index = 8; break;
			case 8:
				strs[9] = str; str = ""; strs = decoded; index = 9; break;
			case 9:
				strs[10] = str; str = ""; strs = decoded; index = 10; break;
			case 10:
				strs[11] = str; str = ""; strs = decoded; index = 11; break;
			case 11:
				strs[12] = str; str = ""; strs = decoded; index = 12; break;
			case 12:
				strs[13] = str; str = ""; strs = decoded; index = 13; break;
			case 13:
				strs[14] = str; str = ""; strs = decoded; index = 14; break;
			case 14:
				strs[15] = str; str = ""; strs = decoded; index = 15; break;
			case 15:
				strs[16] = str; str = ""; strs = decoded; index = 16; break;
			case 16:
				strs[17] = str; str = ""; strs = decoded; index = 17; break;
			case 17:
				strs[18] = str; str = ""; strs = decoded; index = 18; break;
			case 18:
				strs[19] = str; str = ""; strs = decoded; index = 19; break;
			case 19:
				strs[20] = str; str = ""; strs = decoded; index = 20; break;
			case 20:
				strs[21] = str; str = ""; strs = decoded; index = 21; break;
			case 21:
				strs[22] = str; str = ""; strs = decoded; index = 22; break;
			case 22:
				strs[23] = str; str = ""; strs = decoded; index = 23; break;
			case 23:
				strs[24] = str; str = ""; strs = decoded; index = 24; break;
			case 24:
				strs[25] = str; str = ""; strs = decoded; index = 25; break;
			case 25:
				strs[26] = str; str = ""; strs = decoded; index = 26; break;
			case 26:
				strs[27] = str; str = ""; strs = decoded; index = 27; break;
			case 27:
				strs[28] = str; str = ""; strs = decoded; index = 28; break;
			case 28:
				strs[29] = str; str = ""; strs = decoded; index = 29; break;
			case 29:
				strs[30] = str; str = ""; strs = decoded; index = 30; break;
			case 30:
				strs[31] = str; str = ""; strs = decoded; index = 31; break;
			case 31:
				strs[32] = str; str = ""; strs = decoded; index = 32; break;
			case 32:
				strs[33] = str; str = ""; strs = decoded; index = 33; break;
			case 33:
				strs[34] = str; str = ""; strs = decoded; index = 34; break;
			case 34:
				// Slot 35 is the last one, and this labeled break is the only way out of the loop.
				strs[35] = str; break decode;
			default:
				strs[0] = str; str = ""; strs = decoded; index = 0;
			}
		}
		strings = decoded;
	}
}
