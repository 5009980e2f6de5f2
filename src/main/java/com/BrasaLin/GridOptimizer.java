/*
 * Fits the shared curve model to trace values over several passes, using several threads. Live
 * trace rows are filtered by value, dead flags, source–receiver offset and optionally azimuth, and
 * the kept rows are spread across Worker objects. Each pass copies the project into every worker
 * and runs one WorkerThread per worker while polling them for progress. It then merges their
 * results back into the project and refines it. After the last pass, per-source and per-receiver
 * records are gathered, rekeyed through the tables' index columns and stored on the project, and
 * per-trace flags can be written back to the trace table.
 */
package com.BrasaLin;

import com.SoldeBex.Data.History;
import com.SoldeBex.Data.Table_Abstract;
import com.SoldeBex.Data.TraceTable.Huge.ITraceTable;
import com.SoldeBex.Map.HashMap_Integer;
import com.SoldeBex.Map.HashMap_Integers;
import com.SoldeBex.Math.AzimuthSelector;
import com.SoldeBex.Shared.ExceptionMonitor;
import com.SoldeBex.Tools.Tools_Strings;
import com.SoldeBex.Windows.Shared.IProgressMonitor;

import java.util.ArrayList;

public class GridOptimizer extends MonitoredTask {
	/**
	 * Number of Worker objects and threads; it also divides the stored row count when sizing
	 * workers, so zero ends execute through its catch with a false result.
	 */
	public int threadCount = 2;
	
	/**
	 * execute adds one to this before use, so the default of 10 runs 11 passes, and each further
	 * call on the same instance adds another pass.
	 */
	public int iterationCount = 10;
	
	/**
	 * Horizontal source–receiver distance must lie strictly between minDistance and this value for
	 * a trace to be kept.
	 */
	public double maxDistance = 12000;
	public double minDistance = 0;
	/**
	 * Only written to the history log in the shown code.
	 */
	public double radius = 1000;
	/**
	 * Refine step count used from the fourth pass on; earlier passes use fixed counts.
	 */
	public int refineSteps = 3;
	
	public boolean applyRefinement = false;
	
	/**
	 * Name of the trace column holding the per-trace value; valueOffset is added to it before the
	 * threshold test.
	 */
	public String valueColumn = strings[31];
	public double valueOffset = 0;
	
	/**
	 * Shared model that every worker copies from at the start of a pass and merges into at the
	 * end.
	 */
	public CurveInput project = AppContext.getInstance().getCurveInput();

	/**
	 * When set, the azimuth selector built from minAngle and maxAngle decides whether a
	 * source–receiver pair is kept.
	 */
	public boolean requirePositiveDistance = false;
	
	public double minAngle = 0;
	public double maxAngle = Math.PI/4;
	/**
	 * Controls only whether worker flags are written to the trace output column; execute clears it
	 * when that column is absent.
	 */
	public boolean useAngleFilter = false;
	
	/**
	 * Raised to at least 100 by execute before processing.
	 */
	public double maxWidth = 20000;
	public double maxHeight = 200;
	
	/**
	 * When true, only every splitFactor-th candidate row is kept; execute turns it off for factors
	 * below 2 and forces it on for very large trace tables.
	 */
	public boolean rowsSplit = false;
	public int splitFactor = 1;
	
	/**
	 * Enables loading two project columns from the database table named by databaseName, keyed by
	 * the key fields below.
	 */
	public boolean hasExternalData = false;
	public String databaseName = "";
	public String firstKey = "";
	public String secondKey = "";
	public String thirdKey = "";
	public String fourthKey = "";

	public GridOptimizer() {
		super();
		
		this.enabled = true;
		this.title = strings[32];
		
		this.interactive = false;
		
		this.bufferSize = 512;
		
		this.refreshTables = true;
		
		this.autoClose = false;
	}

	/**
	 * Turns the summed values in each record into means by dividing primary and secondary by
	 * count, then rekeys the record by the int stored in keyColumn at the record's current key,
	 * which is a row of the table. For example, primary 30 with count 3 becomes 10. Records are
	 * changed in place and put into a new map; any exception is reported and null is returned.
	 */
	protected HashMap_Integers<RowRecord> remapRows(Table_Abstract table, String keyColumn, HashMap_Integers<RowRecord> rowRecords) {
		try {
			HashMap_Integers<RowRecord> newRecords = new HashMap_Integers<RowRecord>();
			
			int keyCol = table.column_indexOfColumn(keyColumn);
			
			for(RowRecord rowRecord : rowRecords.getValues()) {
				// The key must still be a table row here; after this line it holds the index
				// value, so a record must not pass through this method twice.
				rowRecord.key = table.getInt(rowRecord.key, keyCol);
				rowRecord.primary /= rowRecord.count;
				rowRecord.secondary /= rowRecord.count;
				rowRecord.value = rowRecord.primary;
				newRecords.put(rowRecord, rowRecord.key);
			}
			
			return newRecords;
		} catch(Exception e) {
			ExceptionMonitor.add(e);
		}
		
		return null;
	}

	/**
	 * Returns false when cancelled before the workers run or on any exception; a cancel during the
	 * passes still returns true, after logging a cancel note instead of the run time.
	 */
	@Override
	public boolean execute(IProgressMonitor monitor) {
		try {
			AppContext appContext = AppContext.getInstance();
			long startTime = System.currentTimeMillis();
			
			// If the external load fails, the flag is cleared so that later applyColumn calls are
			// skipped for this run.
			if(this.hasExternalData) {
				try {
					DatabaseAccess database = appContext.getDatabaseAccess();
					
					String query = String.format(strings[6], this.databaseName);
					Table_Abstract table = database.queryTable(this.databaseName, query, 1000000);
					
					this.project.loadColumn(strings[2], table, this.firstKey, this.secondKey, this.fourthKey);
					this.project.loadColumn(strings[12], table, this.firstKey, this.secondKey, this.thirdKey);
				} catch(Exception e) {
					e.printStackTrace();
					
					this.hasExternalData = false;
				}
			}
			
			this.iterationCount++;
			
			// init data collection
			ITraceTable traceTable = appContext.getProject().traceTable();
			int sourceIndexCol = traceTable.column_indexOfColumn(strings[25]);
			int receiverIndexCol = traceTable.column_indexOfColumn(strings[4]);
			int inputValueCol = traceTable.column_indexOfColumn(this.valueColumn);
			int traceDeadCol = traceTable.column_indexOfColumn(strings[20]);
			
			double amount = this.iterationCount * traceTable.rowCount();
			double percentage = 0;
			
			Table_Abstract sourceTable = appContext.shotTable();
			HashMap_Integer sourceIndexes = appContext.shotIndexMap();
			int sourceXCol = sourceTable.column_indexOfColumn(strings[14]);
			int sourceYCol = sourceTable.column_indexOfColumn(strings[8]);
			int sourceZCol = sourceTable.column_indexOfColumn(strings[16]);
			int sourceDeadCol = sourceTable.column_indexOfColumn(strings[20]);
			// -9999 marks a missing elevation column; sourceZActual then stays 0.
			int sourceElevationCol = -9999;
			
			if(sourceTable.column_exists(strings[18])) {
				sourceElevationCol = sourceTable.column_indexOfColumn(strings[18]);
			}
			
			Table_Abstract receiverTable = appContext.receiverTable();
			HashMap_Integer receiverIndexes = appContext.receiverIndexMap();
			int receiverXCol = receiverTable.column_indexOfColumn(strings[14]);
			int receiverYCol = receiverTable.column_indexOfColumn(strings[8]);
			int receiverZCol = receiverTable.column_indexOfColumn(strings[16]);
			int receiverDeadCol = receiverTable.column_indexOfColumn(strings[20]);
			
			// angle filter
			AzimuthSelector selector = new AzimuthSelector();
			selector.setLimits(this.minAngle, this.maxAngle, true);
			
			// The angle output column is used only when the trace table has it, so outputColumn
			// stays -9999 otherwise and no writes take place.
			this.useAngleFilter = this.useAngleFilter && traceTable.column_exists(strings[24]);
			
			this.maxWidth = Math.max(this.maxWidth, 100);
			this.maxHeight = Math.max(this.maxHeight, 100);
			
			int outputColumn = -9999;
			if(this.useAngleFilter) {
				outputColumn = traceTable.column_indexOfColumn(strings[24]);
			}
			
			monitor.setMessage_Level1(String.format(strings[5])); 
			
			int storedCount = 0;
			
			// A factor below 2 would keep every row, so split mode is dropped.
			this.rowsSplit = this.rowsSplit && this.splitFactor >= 2;
			
			// collect stats
			int splitCounter = 0;
			// Keeps the rowList array within int range. For example, 5,000,000,000 rows give
			// minSplitFactor 1 + 2 = 3, and rowCount 1,666,666,666 if splitFactor was smaller.
			long SPLIT_SIZE = 2000000000;
			int rowCount = (int)traceTable.rowCount();
			
			if(traceTable.rowCount() > SPLIT_SIZE) {
				int minSplitFactor = 1 + (int)(traceTable.rowCount() / SPLIT_SIZE);
				this.splitFactor = Math.max(this.splitFactor, minSplitFactor);
				this.rowsSplit = true;
				
				rowCount = (int)(traceTable.rowCount() / this.splitFactor);
			}
			
			// Holds the trace row numbers that pass the filter; storedCount is the filled length.
			long[] rowList = new long[rowCount];

			for(long i = 0; i < traceTable.rowCount(); i++) {
				if(this.cancelled) {
					return false;
				}
				
				if(outputColumn >= 0) {
					// Reset every row first so that traces not handed to a worker keep the -9999
					// flag after the run.
					traceTable.putFloat(i, outputColumn, -9999);
				}
				
				int traceDead = traceTable.getInt(i, traceDeadCol);
				
				int sourceRow = sourceIndexes.get(traceTable.getInt(i, sourceIndexCol));
				int receiverRow = receiverIndexes.get(traceTable.getInt(i, receiverIndexCol));
				
				float value = traceTable.getFloat(i, inputValueCol) + (float)this.valueOffset;
				
				// Skips traces whose offset value is below 20 and traces whose trace, source or
				// receiver is marked dead.
				if(value < 20 || traceDead != 0 || sourceTable.getBool(sourceRow, sourceDeadCol) || receiverTable.getBool(receiverRow, receiverDeadCol)) {
					continue;
				}
				
				double sourceX = sourceTable.getDouble(sourceRow, sourceXCol);
				double sourceY = sourceTable.getDouble(sourceRow, sourceYCol);
				double sourceZ = sourceTable.getDouble(sourceRow, sourceZCol);
				
				double sourceZActual = 0;
				if(sourceElevationCol >= 0) {
					sourceZActual = sourceTable.getDouble(sourceRow, sourceElevationCol);
				}
				
				double receiverX = receiverTable.getDouble(receiverRow, receiverXCol);
				double receiverY = receiverTable.getDouble(receiverRow, receiverYCol);
				double receiverZ = receiverTable.getDouble(receiverRow, receiverZCol);
				
				double dX = sourceX - receiverX;
				double dY = sourceY - receiverY;
				// The 0.01 term makes the distance at least 0.1, so coincident positions still
				// count as positive.
				double distance = Math.sqrt(dX * dX + dY * dY + 0.01);
				
				boolean use = true;
				
				if(this.requirePositiveDistance) {
					if(distance > 0) {
						double azimuthRadians = Math.atan2(dY, dX);
						if(!selector.accept(azimuthRadians)) {
							use = false;
						}
					}
				}
				
				// In non-split mode splitCounter stays 0, so this bound only applies when
				// splitting.
				if(use && distance > this.minDistance && distance < this.maxDistance && splitCounter < rowCount) {
					if(!this.rowsSplit) {
						rowList[storedCount] = i;
						storedCount++;
					} else {
						// keep every splitFactor-th candidate row
						if((splitCounter % this.splitFactor) == 0) {
							rowList[storedCount] = i;
							storedCount++;
						}
						splitCounter++;
					}
				}
			}
		
			// populate threads
			if(this.cancelled) {
				return false;
			}
			
			ArrayList<Worker> workerList = new ArrayList<Worker>();
			// Each worker gets room for its share plus 20. With 1000 stored rows and 2 threads,
			// 520 rows fill worker 0 and the remaining 480 go to worker 1.
			int cellCount = 20 + storedCount / this.threadCount;
			int threadCounter = 0;
		
			for(int i = 0; i < this.threadCount; i++) {
				Worker worker = new Worker(this, i, this.project, cellCount);
				workerList.add(worker);
				threadCounter = 0;
			}
			
			Worker worker = workerList.get(threadCounter);
			monitor.setMessage_Level1(String.format(strings[10]));
			
			for(int i = 0; i < storedCount; i++) {
				if(this.cancelled) {
					break;
				}
				
				long traceRow = rowList[i];
				
				int sourceRow = sourceIndexes.get(traceTable.getInt(traceRow, sourceIndexCol));
				int receiverRow = receiverIndexes.get(traceTable.getInt(traceRow, receiverIndexCol));
				
				float value = traceTable.getFloat(traceRow, inputValueCol) + (float)this.valueOffset;
				
				worker.addTrace(value, sourceRow, receiverRow, traceRow);
				
				// Rows go to one worker until its traceValues array is full, then to the next
				// worker in list order.
				if(worker.traceCount >= worker.traceValues.length) {
					threadCounter++;
					
					if(threadCounter < this.threadCount) {
						worker = workerList.get(threadCounter);
					}
				}
			}
			
			System.gc();
			System.gc();
			
			if(this.cancelled) {
				return false;
			}
			
			// total work for progress
			long totalWork = 1L + (long)storedCount * this.iterationCount;
			
			// Print initial input
			History history = this.project.getHistory();
			
			if(history != null) {
				this.project.getHistory().addWithTime(strings[0]);
				this.project.getHistory().add(strings[9] + Double.toString(this.minDistance));
				this.project.getHistory().add(strings[11] + Double.toString(this.maxDistance));
				this.project.getHistory().add(strings[1] + Double.toString(this.radius));
				this.project.getHistory().add(strings[19] + Integer.toString(this.threadCount));
				this.project.getHistory().add(strings[22] + Integer.toString(this.refineSteps));
				this.project.getHistory().add(strings[27] + this.valueColumn);
				
				if(this.rowsSplit && this.splitFactor > 1) {
					this.project.getHistory().add(strings[7] + Integer.toString(this.splitFactor));
				} else {
					this.project.getHistory().add(strings[30]);
				}
			}
			
			// iterations
			HashMap_Integers<RowRecord> sourceRecords = new HashMap_Integers<RowRecord>();
			HashMap_Integers<RowRecord> receiverRecords = new HashMap_Integers<RowRecord>();
			
			// Every pass runs the workers; all passes but the last also reseed the workers from
			// the project before the run and merge and refine afterwards.
			for(int iteration = 1; iteration <= this.iterationCount; iteration++) {
				if(this.cancelled) {
					break;
				}
				
				monitor.setMessage_Level1(String.format(strings[29], iteration, this.iterationCount));
				// On the final pass this message replaces the one just set.
				if(iteration == this.iterationCount) {
					monitor.setMessage_Level1(String.format(strings[23], iteration, this.iterationCount));
				}

				long lastProgressTime = System.currentTimeMillis();
				
				for(Worker worker2 : workerList) {
					worker2.iteration = iteration;
					worker2.iterationCount = this.iterationCount;
				}
				
				if(iteration < this.iterationCount) {
					this.project.beginIteration();
					// Weight falls by 10 per pass and stops at 10: pass 1 gives 90, pass 5 gives
					// 50, and pass 9 onward gives 10.
					this.project.weight = 100.0f - 10.0f * iteration;
					this.project.weight = Math.max(this.project.weight, 10.0f);
					
					if(this.hasExternalData) {
						this.project.applyColumn(strings[12], strings[2]);
					}
					
					// Each worker gets its own copy of the project so threads do not write to the
					// shared model; the final pass skips this and reuses the previous inputs.
					for(Worker w : workerList) {
						w.input.copyFrom(this.project);
						w.input.beginIteration();
						w.input.weight = this.project.weight;
					}
				}
				
				// threads
				ArrayList<WorkerThread> workerThreadList = new ArrayList<WorkerThread>();
				
				for(Worker w : workerList) {
					workerThreadList.add(new WorkerThread(this, w));
				}
				
				for(WorkerThread workerThread : workerThreadList) {
					workerThread.start();
				}
				
				System.out.println(strings[13]);
				
				// monitor threads
				boolean activeThreads = true;
				
				for(WorkerThread workerThread : workerThreadList) {
					if(!workerThread.isAlive()) {
						System.out.println(strings[26]);
					}
				}
				
				// Polls every 100 ms until no thread is alive. Progress is summed from all workers
				// at most once per second against totalWork.
				while(activeThreads) {
					activeThreads = false;
					
					for(WorkerThread workerThread : workerThreadList) {
						if(!activeThreads && workerThread.isAlive()) {
							activeThreads = true;
						}
					}
					
					if(activeThreads) {
						Thread.sleep(100);
					}
					
					long time = System.currentTimeMillis();
					
					if(time - lastProgressTime > 1000) {
						lastProgressTime = time;
						
						long done = 0;
						
						for(Worker w : workerList) {
							done += w.progress;
						}
						
						monitor.setPercentDone(100.0 * done / totalWork);
					}
				}
				
				System.out.println(strings[17]);
				
				if(iteration < this.iterationCount) {
					for(Worker w : workerList) {
						// Worker results are folded back into the project one after another on
						// this thread, after all threads have ended.
						w.input.mergeInto(this.project);
					}
					
					if(!this.cancelled) {
						// Step schedule: pass 1 uses factors 1.04 and 0.96 with 10 steps in mode
						// 1, passes 2 and 3 use 1.015 and 0.985 with 8 steps, and pass 4 onward
						// uses 1.005 and 0.995 with refineSteps in mode 0.
						float growFactor = 1.04f;
						float shrinkFactor = 0.96f;
						float blend = 0.5f;
						int steps = 10;
						int mode = 1;
						float limit = 10.0f;
						
						if(iteration >= 2) {
							growFactor = 1.015f;
							shrinkFactor = 0.985f;
							steps = 8;
						}
						
						if(iteration >= 4) {
							blend = 0.5f;
							growFactor = 1.005f;
							shrinkFactor = 0.995f;
							steps = this.refineSteps;
							mode = 0;
						}
						
						if(iteration < this.iterationCount) {
							this.project.refine(steps, mode, growFactor, shrinkFactor, blend, this.iterationCount, iteration, limit);
						}
						
						if(this.applyRefinement) {
							this.project.rebuild(this.project.getGrid());
						}
					}
					
					// The model is scaled up by 1% after each of the first two passes only.
					if(iteration <= 2) {
						this.project.scale(1.01f);
					}
					
					if(this.hasExternalData) {
						this.project.applyColumn(strings[12], strings[2]);
					}
					
					this.project.update();
				}
				
				// mean error
				double accumError = 0;
				
				// The logged figure is the plain average of the worker errors, not weighted by how
				// many traces each worker holds.
				for(Worker w : workerList) {
					accumError += w.error;
				}
				
				if(this.project.getHistory() != null) {
					String message = String.format(strings[28], iteration, accumError / workerList.size());
					this.project.getHistory().addWithTimeNoSpace(message);
				}
				
				this.project.update();
			}
			
			// Called whether or not the run was cancelled.
			this.project.finish();
			
			if(!this.cancelled) {
				for(Worker worker2 : workerList) {
					// All workers add to the same two maps, so records for one source or receiver
					// held by several workers are collected together before remapRows averages
					// them.
					worker2.collectRecords(receiverRecords, worker2.receiverData);
					worker2.collectRecords(sourceRecords, worker2.sourceData);
				}
				
				// remap record keys through the index columns
				this.project.sourceRecords = this.remapRows(sourceTable, strings[25], sourceRecords);
				this.project.receiverRecords = this.remapRows(receiverTable, strings[4], receiverRecords);

				this.project.rebuild(this.project.getGrid());
				this.project.finalizeResult();
			}
			
			if(!this.cancelled) {
				if(this.useAngleFilter) {
					try {
						// write flags to traceTable
						for(int i = 0; i < workerList.size(); i++) {
							Worker w = workerList.get(i);
							
							for(int j = 0; j < w.traceCount; j++) {
								// Writes each worker's flag to the trace row it came from; rows
								// never stored keep the -9999 set earlier.
								traceTable.putFloat(w.traceRows[j], outputColumn, w.traceFlags[j]);
							}
						}
						
						traceTable.saveCurrentSection();
					} catch(Exception e) {
						e.printStackTrace();
					}
				}
			}
			
			if(this.project.getHistory() != null) {
				if(!this.cancelled) {
					this.project.getHistory().add(strings[15]);
					
					// Elapsed milliseconds are turned into whole seconds before formatting.
					String runTime = Tools_Strings.runTimeMessage((int)(System.currentTimeMillis() - startTime) / 1000);
					this.project.getHistory().add(strings[21] + runTime);
				} else {
					this.project.getHistory().add(strings[3]);
				}
				
				this.project.getHistory().save();
			}
			
			return true;
		} catch(Exception e) {
			ExceptionMonitor.add(e);
			return false;
		}
	}
	
	/**
	 * Text table used for column names, messages and history lines; it is filled once at class
	 * initialization, before any instance field reads it.
	 */
	private static final String[] strings;

	static {
		String decodeChar;
		char[] decodeTable;
		int dbIndex = 0;
		String decode = "";
		int strIndex = -1;
		int x;

		// Each pass of the loop XORs the characters of decode with a repeating cycle of five keys,
		// interns the result and stores it at strings[dbIndex]. The switch on the previous
		// strIndex then sets the next slot. The first pass starts at -1 and takes the default
		// branch, filling index 0, and cases 0 to 30 fill indexes 1 to 31 in order.
		strings = new String[33];
		
		decoding:
		while(true) {
			x = strIndex;
			
			decodeTable = decode.toCharArray();
			
			for(int i = 0, n = decodeTable.length; i < n; i++) {
				int key;
				switch(i % 5) {
					case 0:
						key = 96;
					break;
					case 1:
						key = 101;
					break;
					case 2:
						key = 10;
					break;
					case 3:
						key = 114;
					break;
					default:
						key = 34;
					break;
				}
				decodeTable[i] ^= key;
			}

			decodeChar = new String(decodeTable).intern();

			switch(x) {
				case 0:
					strings[dbIndex] = decodeChar;
					dbIndex = 2;
					decode = "";
					strIndex = 1;
				break;
				case 1:
					strings[dbIndex] = decodeChar;
					dbIndex = 3;
					decode = "";
					strIndex = 2;
				break;
				case 2:
					strings[dbIndex] = decodeChar;
					dbIndex = 4;
					decode = "";
					strIndex = 3;
				break;
				case 3:
					strings[dbIndex] = decodeChar;
					dbIndex = 5;
					decode = "";
					strIndex = 4;
				break;
				case 4:
					strings[dbIndex] = decodeChar;
					dbIndex = 6;
					decode = "";
					strIndex = 5;
				break;
				case 5:
					strings[dbIndex] = decodeChar;
					dbIndex = 7;
					decode = "";
					strIndex = 6;
				break;
				case 6:
					strings[dbIndex] = decodeChar;
					dbIndex = 8;
					decode = "";
					strIndex = 7;
				break;
				case 7:
					strings[dbIndex] = decodeChar;
					dbIndex = 9;
					decode = "";
					strIndex = 8;
				break;
				case 8:
					strings[dbIndex] = decodeChar;
					dbIndex = 10;
					decode = "";
					strIndex = 9;
				break;
				case 9:
					strings[dbIndex] = decodeChar;
					dbIndex = 11;
					decode = "";
					strIndex = 10;
				break;
				case 10:
					strings[dbIndex] = decodeChar;
					dbIndex = 12;
					decode = "";
					strIndex = 11;
				break;
				case 11:
					strings[dbIndex] = decodeChar;
					dbIndex = 13;
					decode = "";
					strIndex = 12;
				break;
				case 12:
					strings[dbIndex] = decodeChar;
					dbIndex = 14;
					decode = "";
					strIndex = 13;
				break;
				case 13:
					strings[dbIndex] = decodeChar;
					dbIndex = 15;
					decode = "";
					strIndex = 14;
				break;
				case 14:
					strings[dbIndex] = decodeChar;
					dbIndex = 16;
					decode = "";
					strIndex = 15;
				break;
				case 15:
					strings[dbIndex] = decodeChar;
					dbIndex = 17;
					decode = "";
					strIndex = 16;
				break;
				case 16:
					strings[dbIndex] = decodeChar;
					dbIndex = 18;
					decode = "";
					strIndex = 17;
				break;
				case 17:
					strings[dbIndex] = decodeChar;
					dbIndex = 19;
					decode = "";
					strIndex = 18;
				break;
				case 18:
					strings[dbIndex] = decodeChar;
					dbIndex = 20;
					decode = "";
					strIndex = 19;
				break;
				case 19:
					strings[dbIndex] = decodeChar;
					dbIndex = 21;
					decode = "";
					strIndex = 20;
				break;
				case 20:
					strings[dbIndex] = decodeChar;
					dbIndex = 22;
					decode = "";
					strIndex = 21;
				break;
				case 21:
					strings[dbIndex] = decodeChar;
					dbIndex = 23;
					decode = "";
					strIndex = 22;
				break;
				case 22:
					strings[dbIndex] = decodeChar;
					dbIndex = 24;
					decode = "";
					strIndex = 23;
				break;
				case 23:
					strings[dbIndex] = decodeChar;
					dbIndex = 25;
					decode = "";
					strIndex = 24;
				break;
				case 24:
					strings[dbIndex] = decodeChar;
					dbIndex = 26;
					decode = "";
					strIndex = 25;
				break;
				case 25:
					strings[dbIndex] = decodeChar;
					dbIndex = 27;
					decode = "";
					strIndex = 26;
				break;
				case 26:
					strings[dbIndex] = decodeChar;
					dbIndex = 28;
					decode = "";
					strIndex = 27;
				break;
				case 27:
					strings[dbIndex] = decodeChar;
					dbIndex = 29;
					decode = "";
					strIndex = 28;
				break;
				case 28:
					strings[dbIndex] = decodeChar;
					dbIndex = 30;
					decode = "";
					strIndex = 29;
				break;
				case 29:
					strings[dbIndex] = decodeChar;
					dbIndex = 31;
					decode = "";
					strIndex = 30;
				break;
				case 30:
					strings[dbIndex] = decodeChar;
					dbIndex = 32;
					decode = "";
					strIndex = 31;
				break;
				case 31:
					// Case 31 fills the last slot, index 32, and leaves the loop, so all 33
					// entries are set.
					strings[dbIndex] = decodeChar;
					break decoding;
				default:
					strings[dbIndex] = decodeChar;
					dbIndex = 1;
					decode = "";
					strIndex = 0;
				break;
			}
		}
	}
}
