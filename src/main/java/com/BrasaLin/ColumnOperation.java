package com.BrasaLin;

import com.SoldeBex.Data.Table_Abstract;
import com.SoldeBex.Data.TraceTable.Huge.ITraceTable;
import com.SoldeBex.Ensemble.Tools_Ensemble;
import com.SoldeBex.Map.HashMap_Integer;

/**
 * A pass over the rows of a trace table, then new columns for the shot (primary) and receiver (secondary) tables:
 * processRow() sees each trace with its source-receiver midpoint (sourceX, sourceY) and offset (sourceValue), and
 * createColumns() adds the columns worked out from what the rows gave.
 */
public abstract class ColumnOperation {
	// flags that their users only read
	public static boolean active;
	protected boolean flag;

	protected AppContext owner = AppContext.getInstance();
	protected Table_Abstract primaryTable, secondaryTable;
	protected int primaryXColumn, primaryYColumn, secondaryXColumn, secondaryYColumn;

	protected ITraceTable sourceTable;
	protected long sourceRow;
	protected double sourceX, sourceY, sourceValue;

	public abstract void processRow() throws Exception;

	public abstract void createColumns() throws Exception;

	/** Runs the pass over the trace table, whose columns of those names hold each trace's shot and receiver ID. */
	public void run(ITraceTable traces, String shotIdColumn, String receiverIdColumn) throws Exception {
		primaryTable = owner.shotTable();
		secondaryTable = owner.receiverTable();
		primaryXColumn = primaryTable.column_indexOfColumn(Tools_Ensemble.Header_X);
		primaryYColumn = primaryTable.column_indexOfColumn(Tools_Ensemble.Header_Y);
		secondaryXColumn = secondaryTable.column_indexOfColumn(Tools_Ensemble.Header_X);
		secondaryYColumn = secondaryTable.column_indexOfColumn(Tools_Ensemble.Header_Y);
		HashMap_Integer shots = owner.shotIndexMap(), receivers = owner.receiverIndexMap();
		int shotColumn = traces.column_indexOfColumn(shotIdColumn), receiverColumn = traces.column_indexOfColumn(receiverIdColumn);
		sourceTable = traces;
		for (sourceRow = 0; sourceRow < traces.rowCount(); sourceRow++) {
			int shot = traces.getInt(sourceRow, shotColumn), receiver = traces.getInt(sourceRow, receiverColumn);
			if (!shots.containsKey(shot) || !receivers.containsKey(receiver))
				continue;
			double shotX = primaryTable.getDouble(shots.get(shot), primaryXColumn), shotY = primaryTable.getDouble(shots.get(shot), primaryYColumn);
			double receiverX = secondaryTable.getDouble(receivers.get(receiver), secondaryXColumn), receiverY = secondaryTable.getDouble(receivers.get(receiver), secondaryYColumn);
			sourceX = (shotX + receiverX) / 2;
			sourceY = (shotY + receiverY) / 2;
			sourceValue = Math.hypot(receiverX - shotX, receiverY - shotY);
			processRow();
		}
		createColumns();
	}
}
