/*
 * Builds a model in the shared curve input from the project's trace table. It first loads cached
 * columns if asked, then scans every trace twice: once to count the traces that pass the checks on
 * shots, receivers, offset, flags, azimuth and distance, and once to hand those traces to a fixed
 * set of Worker objects in blocks. Each iteration then runs every worker on its own thread against
 * a copy of the output, merges the results back, refines and scales the output, and logs the mean
 * worker error. After the last iteration, per-shot and per-receiver records are collected and
 * rekeyed by id, and per-trace flags are written back if requested. execute changes several
 * fields, such as iterations, chunked and the window sizes, so each instance is meant to run once.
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

public class TraceAnalysisTask extends MonitoredTask
{
  /**
   * Sets the inherited task options. Java runs the static initializer before any constructor or
   * instance field initializer, so the string table is already filled here.
   */
  public TraceAnalysisTask()
  {
    enabled = true;
    title = strings[30];
    interactive = false;
    bufferSize = 512;
    refreshTables = true;
    autoClose = false;
  }
  
  /**
   * Number of workers and threads; zero makes the block size division throw, which the outer catch
   * turns into a false result.
   */
  public int threadCount = 2;
  /**
   * execute adds one to this. A value of 10 gives 11 passes: 10 that merge, refine and scale, then
   * one final pass that only runs the workers.
   */
  public int iterations = 10;
  public double maxDistance = 12000.0D;
  public double minDistance = 0.0D;
  public double spacing = 1000.0D;
  public int sampleCount = 3;
  public boolean saveOnEnd = false;
  public String columnName = strings[31];
  public double offset = 0.0D;
  public boolean useMinDistance = false;
  public double azimuthMin = 0.0D;
  /**
   * Equals pi/4; it is compared with atan2 angles, which are in radians.
   */
  public double azimuthMax = 0.7853981633974483D;
  public boolean useAzimuth = false;
  /**
   * execute raises both window sizes to at least 100.
   */
  public double windowWidth = 20000.0D;
  public double windowHeight = 200.0D;
  public boolean chunked = false;
  /**
   * Decimation step for far traces; chunking stays on only when this is at least 2, unless the row
   * count forces it.
   */
  public int chunkCount = 1;
  public boolean useCache = false;
  public String tableName = "";
  public String xLabel = "";
  public String yLabel = "";
  public String zLabel = "";
  public String valueLabel = "";
  /**
   * Read from AppContext once, when the task is created; every worker copies from and merges into
   * this object.
   */
  public CurveInput output = AppContext.getInstance().getCurveInput();
  
  public static int guard;
  
  // Maps the row indices of the records to the ids of the given column and averages their sums.
  protected HashMap_Integers<RowRecord> remapWeights(Table_Abstract shotTable, String params, HashMap_Integers<RowRecord> weights)
  {
    try
    {
      HashMap_Integers<RowRecord> newWeights = new HashMap_Integers<>();
      // Gives the column holding the id that replaces each record's row-index key.
      int idc = shotTable.column_indexOfColumn(params);
      for (RowRecord r : weights.getValues())
      {
        // The key arrives as a row index into shotTable and leaves as that row's id. The records
        // are changed in place, so the caller's map holds the same rekeyed objects.
        r.key = shotTable.getInt(r.key, idc);
        // Turns the accumulated sums into means; value then mirrors the averaged primary.
        r.primary /= r.count;
        r.secondary /= r.count;
        r.value = r.primary;
        newWeights.put(r, r.key);
      }
      return newWeights;
    }
    catch (Exception e)
    {
      ExceptionMonitor.add(e);
    }
    // Reached only after a logged exception, so the source or receiver records can end up null.
    return null;
  }
  
  @Override
  public boolean execute(IProgressMonitor monitor)
  {
    try
    {
      AppContext context = AppContext.getInstance();
      
      long nTotalTime = System.currentTimeMillis();
      // Cache loading is optional. On any failure it is switched off, which also skips both later
      // applyColumn calls.
      if (this.useCache) {
        try
        {
          DatabaseAccess database = context.getDatabaseAccess();
          
          String cacheTableName = String.format(strings[1], new Object[] { this.tableName });
          
          Table_Abstract cacheTable = database.queryTable(this.tableName, cacheTableName, 1000000);
          
          this.output.loadColumn(strings[27], cacheTable, this.xLabel, this.yLabel, this.valueLabel);
          this.output.loadColumn(strings[14], cacheTable, this.xLabel, this.yLabel, this.zLabel);
        }
        catch (Exception e)
        {
          e.printStackTrace();
          this.useCache = false;
        }
      }
      // Adds the final pass that runs the workers without a beginIteration, merge, refine or
      // scale.
      this.iterations += 1;
      
      ITraceTable traces = context.getProject().traceTable();
      
      int trcidc = traces.column_indexOfColumn(strings[29]);
      int recidc = traces.column_indexOfColumn(strings[2]);
      int offsetidc = traces.column_indexOfColumn(this.columnName);
      int gatheridc = traces.column_indexOfColumn(strings[6]);
      
      double steps = this.iterations * traces.rowCount();
      double step = 0.0D;
      
      Table_Abstract shotTable = context.shotTable();
      HashMap_Integer shotIndex = context.shotIndexMap();
      
      int shotXColumn = shotTable.column_indexOfColumn(strings[4]);
      int shotYColumn = shotTable.column_indexOfColumn(strings[16]);
      int shotZColumn = shotTable.column_indexOfColumn(strings[7]);
      int shotFlagColumn = shotTable.column_indexOfColumn(strings[6]);
      
      // -9999 marks the column as absent; the >= 0 test before reading it relies on this.
      int shotAzimuthColumn = -9999;
      if (shotTable.column_exists(strings[11])) {
        shotAzimuthColumn = shotTable.column_indexOfColumn(strings[11]);
      }
      Table_Abstract receiverTable = context.receiverTable();
      HashMap_Integer receiverIndex = context.receiverIndexMap();
      
      int receiverXColumn = receiverTable.column_indexOfColumn(strings[4]);
      int receiverYColumn = receiverTable.column_indexOfColumn(strings[16]);
      int receiverZColumn = receiverTable.column_indexOfColumn(strings[7]);
      int receiverFlagColumn = receiverTable.column_indexOfColumn(strings[6]);
      
      AzimuthSelector azSelector = new AzimuthSelector();
      azSelector.setLimits(this.azimuthMin, this.azimuthMax, true);
      // Azimuth output needs its column. Otherwise azidc stays -9999, and the reset in the scan
      // and the final write-back are skipped.
      this.useAzimuth = (this.useAzimuth && (traces.column_exists(strings[3])));
      
      this.windowWidth = Math.max(this.windowWidth, 100.0D);
      this.windowHeight = Math.max(this.windowHeight, 100.0D);
      
      int azidc = -9999;
      if (this.useAzimuth) {
        azidc = traces.column_indexOfColumn(strings[3]);
      }
      monitor.setMessage_Level1(String.format(strings[20], new Object[0]));
      
      int acceptedCount = 0;
      int candidateCount = 0;
      // Chunking is forced for very large tables. For example, 5,000,000,000 rows give minChunks =
      // 1 + 2 = 3, so chunkCount becomes at least 3.
      this.chunked = ((this.chunked) && (this.chunkCount >= 2));
      long nRowCount = 2000000000L;
      if (traces.rowCount() > nRowCount)
      {
        int minChunks = 1 + (int)(traces.rowCount() / nRowCount);
        this.chunkCount = Math.max(this.chunkCount, minChunks);
        
        this.chunked = true;
      }
      ArrayList<Worker> workers = new ArrayList<>();
      Worker selectedWorker = null;
      int s = 0;
      int blockSize = 0;
      int total = 0;
      // With the default maxDistance of 12000, traces under 3000 are always kept, even in chunked
      // mode.
      double dAzimuthMinDist = this.maxDistance / 4.0D;
      // pass 0 counts the usable traces, pass 1 distributes them over the workers
      for (int pass = 0; pass <= 1; pass++)
      {
        // Both counters restart so pass 1 walks the same decimation sequence as pass 0 and picks
        // the same traces.
        acceptedCount = 0;
        candidateCount = 0;
        for (long i = 0L; i < traces.rowCount(); i++)
        {
          if (this.cancelled) {
            break;
          }
          // Every row gets the -9999 mark before any filtering, so rows that are skipped or not
          // selected keep it after the write-back.
          if (azidc >= 0) {
            traces.putFloat(i, azidc, -9999.0F);
          }
          int shotId = traces.getInt(i, trcidc);
          int receiverId = traces.getInt(i, recidc);
          int gather = traces.getInt(i, gatheridc);
          if ((!shotIndex.containsKey(shotId)) || (!receiverIndex.containsKey(receiverId))) {
            continue;
          }
          int nShot = shotIndex.get(shotId);
          
          int nRecver = receiverIndex.get(receiverId);
          
          // This local hides the field; the field is a constant shift added to the column value.
          float offset = traces.getFloat(i, offsetidc) + (float)this.offset;
          
          // skip short offsets and flagged traces, shots and receivers
          if ((!(offset >= 20.0F)) || (gather != 0) || (shotTable.getBool(nShot, shotFlagColumn)) || (receiverTable.getBool(nRecver, receiverFlagColumn))) {
            continue;
          }
          double dShotX = shotTable.getDouble(nShot, shotXColumn);
          double dShotY = shotTable.getDouble(nShot, shotYColumn);
          double dShotZ = shotTable.getDouble(nShot, shotZColumn);
          double dAzimuth = 0.0D;
          if (shotAzimuthColumn >= 0) {
            dAzimuth = shotTable.getDouble(nShot, shotAzimuthColumn);
          }
          double dRecverX = receiverTable.getDouble(nRecver, receiverXColumn);
          double dRecverY = receiverTable.getDouble(nRecver, receiverYColumn);
          double dRecverZ = receiverTable.getDouble(nRecver, receiverZColumn);
          
          double dOffsetX = dShotX - dRecverX;
          double dOffsetY = dShotY - dRecverY;
          // Only X and Y enter the distance. The 0.01 keeps it at least 0.1, so coincident shot
          // and receiver never give zero and the azimuth check can always run.
          double dOffset = Math.sqrt(dOffsetX * dOffsetX + dOffsetY * dOffsetY + 0.01D);
          
          boolean bAccept = true;
          // The azimuth check depends on useMinDistance, not useAzimuth; atan2 returns an angle in
          // (-pi, pi].
          if ((this.useMinDistance) && (dOffset > 0.0D))
          {
            double dOffsetAzimuth = Math.atan2(dOffsetY, dOffsetX);
            bAccept = azSelector.accept(dOffsetAzimuth);
          }
          // Both bounds are strict, so a trace exactly at minDistance or maxDistance is dropped.
          if ((!bAccept) || (!(dOffset > this.minDistance)) || (!(dOffset < this.maxDistance))) {
            continue;
          }
          // in chunked mode only every chunkCount-th far trace is taken
          boolean bSelect = false;
          // Near traces are always taken. Far ones are numbered by candidateCount and kept at 0,
          // chunkCount, 2*chunkCount and so on; with chunkCount 3 that is candidates 0, 3, 6.
          if ((!this.chunked) || (dOffset < dAzimuthMinDist))
          {
            bSelect = pass == 1;
            if (pass == 0) {
              acceptedCount++;
            }
          }
          else
          {
            if (candidateCount % this.chunkCount == 0)
            {
              bSelect = pass == 1;
              if (pass == 0) {
                acceptedCount++;
              }
            }
            candidateCount++;
          }
          if (!bSelect) {
            continue;
          }
          // Reached only in pass 1. By then pass 0 has created the workers and pointed
          // selectedWorker at the first one.
          selectedWorker.addTrace(offset, nShot, nRecver, i);
          s++;
          // Each worker is filled with blockSize traces before the next is taken. Once total
          // reaches threadCount, selectedWorker stays on the last worker.
          if (s >= blockSize)
          {
            total++;
            if (total < this.threadCount) {
              selectedWorker = workers.get(total);
            }
            s = 0;
          }
          // Only selected traces get here, so after pass 1 acceptedCount is the number of traces
          // handed out, which nTotalSteps uses.
          acceptedCount++;
        }
        if (pass == 0)
        {
          // With 1000 accepted and 4 threads, blockSize is 270, so the workers receive 270, 270,
          // 270 and 190 traces. The extra 20 keeps the blocks from running out before the last
          // worker.
          blockSize = 20 + acceptedCount / this.threadCount;
          for (int w = 0; w < this.threadCount; w++)
          {
            Worker worker = new Worker(this, w, this.output, blockSize);
            
            workers.add(worker);
          }
          total = 0;
          selectedWorker = workers.get(total);
        }
      }
      // Cancelling during the scan ends the task before any iteration or history entry.
      if (this.cancelled) {
        return false;
      }
      System.gc();
      System.gc();
      if (this.cancelled) {
        return false;
      }
      // The added 1 keeps the percentage division defined when no trace was accepted.
      long nTotalSteps = 1L + (long)acceptedCount * this.iterations;
      
      // The run parameters are recorded only when the output keeps a history.
      History history = this.output.getHistory();
      if (history != null)
      {
        this.output.getHistory().addWithTime(strings[22]);
        this.output.getHistory().add(strings[24] + Double.toString(this.minDistance));
        this.output.getHistory().add(strings[23] + Double.toString(this.maxDistance));
        this.output.getHistory().add(strings[15] + Double.toString(this.spacing));
        this.output.getHistory().add(strings[13] + Integer.toString(this.threadCount));
        this.output.getHistory().add(strings[25] + Integer.toString(this.sampleCount));
        
        history = this.output.getHistory();
        history.add(strings[18] + this.columnName);
        if ((this.chunked) && (this.chunkCount > 1)) {
          this.output.getHistory().add(strings[26] + Integer.toString(this.chunkCount));
        } else {
          this.output.getHistory().add(strings[0]);
        }
      }
      // Both maps stay empty until the workers' records are collected after the last iteration.
      HashMap_Integers<RowRecord> shotCounts = new HashMap_Integers<>();
      HashMap_Integers<RowRecord> recverCounts = new HashMap_Integers<>();
      for (int iter = 1; iter <= this.iterations; iter++)
      {
        if (this.cancelled) {
          break;
        }
        String s1 = String.format(strings[8], new Object[] { Integer.valueOf(iter), Integer.valueOf(this.iterations) });
        monitor.setMessage_Level1(s1);
        if (iter == this.iterations)
        {
          s1 = String.format(strings[17], new Object[] { Integer.valueOf(iter), Integer.valueOf(this.iterations) });
          monitor.setMessage_Level1(s1);
        }
        long nTime = System.currentTimeMillis();
        for (Worker worker : workers)
        {
          worker.iteration = iter;
          worker.iterationCount = this.iterations;
        }
        if (iter < this.iterations)
        {
          this.output.beginIteration();
          // The weight falls by 10 per iteration: 90 at iteration 1, 50 at 5, and 10 from
          // iteration 9 on, where the clamp holds it.
          this.output.weight = (100.0F - 10.0F * iter);
          this.output.weight = Math.max(this.output.weight, 10.0F);
          if (this.useCache) {
            this.output.applyColumn(strings[14], strings[27]);
          }
          for (Worker worker : workers)
          {
            // Every worker starts from its own copy of the merged output and the current weight.
            worker.input.copyFrom(this.output);
            worker.input.beginIteration();
            worker.input.weight = this.output.weight;
          }
        }
        // New thread objects are made every iteration because a Java Thread can be started only
        // once.
        ArrayList<WorkerThread> threads = new ArrayList<>();
        for (Worker worker : workers) {
          threads.add(new WorkerThread(this, worker));
        }
        for (WorkerThread thread : threads) {
          thread.start();
        }
        System.out.println(strings[5]);
        for (WorkerThread thread : threads) {
          // A thread that is already dead right after start finished, or failed, at once; this
          // only prints a line.
          if (!thread.isAlive()) {
            System.out.println(strings[10]);
          }
        }
        boolean bActive = true;
        // wait for the workers and report their progress about once a second
        while (bActive)
        {
          bActive = false;
          for (WorkerThread thread : threads) {
            bActive = (bActive) || (thread.isAlive());
          }
          if (bActive) {
            // Polls the threads every 100 ms. The progress update below fires only after more than
            // a second has passed.
            Thread.sleep(100L);
          }
          long eTime = System.currentTimeMillis();
          
          long elapsed = eTime - nTime;
          if (elapsed > 1000L)
          {
            elapsed = 0L;
            for (Worker worker : workers) {
              // elapsed is reused to hold the summed worker progress, which becomes the percentage
              // of nTotalSteps.
              elapsed += worker.progress;
            }
            monitor.setPercentDone(100.0D * elapsed / nTotalSteps);
            
            nTime = eTime;
          }
        }
        System.out.println(strings[19]);
        if (iter < this.iterations)
        {
          for (Worker worker : workers) {
            // Merges each worker's result back into the shared output, one worker at a time,
            // before any refinement.
            worker.input.mergeInto(this.output);
          }
          if (!this.cancelled)
          {
            // Refinement narrows over the run. Iteration 1 uses bounds 1.04/0.96, 10 samples, mode
            // 1 and threshold 20. Iterations 2 to 5 use 1.015/0.985, 8 samples and 15. From
            // iteration 6 on, the bounds are 1.005/0.995 with sampleCount samples, mode 0 and
            // threshold 10.
            float fHigh = 1.04F;
            float fLow = 0.96F;
            float fFactor = 0.5F;
            int nSamples = 10;
            int nMode = 1;
            float zThreshold = 20.0F;
            if (iter >= 2)
            {
              fHigh = 1.015F;
              fLow = 0.985F;
              nSamples = 8;
              zThreshold = 15.0F;
            }
            if (iter >= 6)
            {
              fFactor = 0.5F;
              fHigh = 1.005F;
              fLow = 0.995F;
              nSamples = this.sampleCount;
              nMode = 0;
              zThreshold = 10.0F;
            }
            if (iter < this.iterations) {
              this.output.refine(nSamples, nMode, fHigh, fLow, fFactor, this.iterations, iter, zThreshold);
            }
            if (this.saveOnEnd) {
              this.output.rebuild(this.output.getGrid());
            }
          }
          // With iterations at 11, the factor is about 1.0137 at iteration 1 and about 1.0023 at
          // iteration 10, so later scaling is milder.
          float fChange = 1.015F - iter * 0.013999939F / this.iterations;
          
          this.output.scale(fChange);
          if (this.useCache) {
            this.output.applyColumn(strings[14], strings[27]);
          }
          this.output.update();
        }
        // The error is averaged over workers.size(), which equals threadCount.
        double fAvgAccuracy = 0.0D;
        for (Worker worker : workers) {
          fAvgAccuracy += worker.error;
        }
        if (this.output.getHistory() != null)
        {
          String strINfo = String.format(strings[28], new Object[] { Integer.valueOf(iter), Double.valueOf(fAvgAccuracy / workers.size()) });
          
          this.output.getHistory().addWithTimeNoSpace(strINfo);
        }
        this.output.update();
      }
      this.output.finish();
      if (!this.cancelled)
      {
        for (Worker worker : workers)
        {
          // The maps are keyed by table row index; remapWeights then turns those keys into ids.
          worker.collectRecords(recverCounts, worker.receiverData);
          worker.collectRecords(shotCounts, worker.sourceData);
        }
        this.output.sourceRecords = remapWeights(shotTable, strings[29], shotCounts);
        
        this.output.receiverRecords = remapWeights(receiverTable, strings[2], recverCounts);
        
        this.output.rebuild(this.output.getGrid());
        this.output.finalizeResult();
      }
      if ((!this.cancelled) && (this.useAzimuth)) {
        try
        {
          // Writes the flag each worker kept for its traces into the azimuth column. A failure
          // here is only printed, and the task still returns true.
          for (Worker writer : workers) {
            for (int k = 0; k < writer.traceCount; k++) {
              traces.putFloat(writer.traceRows[k], azidc, writer.traceFlags[k]);
            }
          }
          traces.saveCurrentSection();
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
      }
      // Without a history there is no run-time entry and nothing to save.
      if (this.output.getHistory() == null) {
        return true;
      }
      if (!this.cancelled)
      {
        this.output.getHistory().add(strings[9]);
        
        // The elapsed milliseconds are cast to int before dividing, giving whole seconds.
        String sRunTime = Tools_Strings.runTimeMessage((int)(System.currentTimeMillis() - nTotalTime) / 1000);
        
        this.output.getHistory().add(strings[21] + sRunTime);
      }
      else
      {
        this.output.getHistory().add(strings[12]);
      }
      this.output.getHistory().save();
      return true;
    }
    catch (Exception e)
    {
      ExceptionMonitor.add(e);
      return false;
    }
  }
  
  /**
   * Filled once by the static block below; the constructor and field initializers index into it.
   */
  private static final String[] strings;
  
  // XOR-decodes the string table at class load
  static
  {
    String[] encoded = {
      "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", ""
    };
    String[] decoded = new String[encoded.length];
    for (int n = 0; n < encoded.length; n++)
    {
      char[] stuff = encoded[n].toCharArray();
      for (int k = 0; k < stuff.length; k++)
      {
        int key;
        // The key repeats every five characters, so characters 0 and 5 use the same key.
        switch (k % 5)
        {
        case 0: 
          key = 31;
          break;
        case 1: 
          key = 91;
          break;
        case 2: 
          key = 34;
          break;
        case 3: 
          key = 42;
          break;
        default: 
          key = 83;
          break;
        }
        // XOR with the same key twice gives the original character, so this step reverses the
        // stored encoding.
        stuff[k] = ((char)(stuff[k] ^ key));
      }
      // intern makes equal decoded strings share one instance.
      decoded[n] = new String(stuff).intern();
    }
    strings = decoded;
  }
}
