package com.BrasaLin;

import com.SoldeBex.Map.HashMap_Integers;

/**
 * One thread's share of an optimiser's traces, fitted on its own copy (input) of the model. Each run sums the misfits
 * of the traces on the copy; in the last iteration it also keeps, per shot and receiver row, the delay and the misfit.
 */
public class Worker {
	final MonitoredTask owner;
	public final int index;
	public CurveInput input = new CurveInput();

	public float[] traceValues;
	public int[] sourceRows, receiverRows;
	public long[] traceRows;
	public float[] traceFlags;
	public int traceCount;

	public int iteration, iterationCount;
	public volatile long progress;
	public double error;
	public HashMap_Integers<RowRecord> sourceData = new HashMap_Integers<>(), receiverData = new HashMap_Integers<>();

	public Worker(MonitoredTask owner, int index, CurveInput model, int capacity) throws Exception {
		this.owner = owner;
		this.index = index;
		input.copyFrom(model);
		input.beginIteration();
		traceValues = new float[capacity];
		traceFlags = new float[capacity];
		sourceRows = new int[capacity];
		receiverRows = new int[capacity];
		traceRows = new long[capacity];
	}

	public void addTrace(float value, int sourceRow, int receiverRow, long traceRow) {
		traceValues[traceCount] = value;
		sourceRows[traceCount] = sourceRow;
		receiverRows[traceCount] = receiverRow;
		traceRows[traceCount++] = traceRow;
	}

	/** One pass over the traces; error becomes their mean absolute misfit. */
	public void run() {
		double sum = 0;
		for (int t = 0; t < traceCount && !owner.cancelled; t++, progress++) {
			traceFlags[t] = input.addMisfit(traceValues[t], sourceRows[t], receiverRows[t]);
			sum += Math.abs(traceFlags[t]);
			if (iteration == iterationCount) {
				record(sourceData, sourceRows[t], input.sourceTerms[sourceRows[t]], traceFlags[t]);
				record(receiverData, receiverRows[t], input.receiverTerms[receiverRows[t]], traceFlags[t]);
			}
		}
		error = sum / Math.max(1, traceCount);
	}

	protected static void record(HashMap_Integers<RowRecord> data, int row, double delay, float misfit) {
		if (!data.containsKey(row))
			data.put(new RowRecord(row), row);
		RowRecord record = data.get(row);
		record.primary += delay;
		record.secondary += Math.abs(misfit);
		record.count++;
	}

	/** Adds the records of this worker to those of all workers. */
	public void collectRecords(HashMap_Integers<RowRecord> records, HashMap_Integers<RowRecord> data) {
		for (RowRecord record : data.getValues()) {
			if (!records.containsKey(record.key))
				records.put(new RowRecord(record.key), record.key);
			RowRecord sum = records.get(record.key);
			sum.primary += record.primary;
			sum.secondary += record.secondary;
			sum.count += record.count;
		}
	}
}
