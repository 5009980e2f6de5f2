/*
 * Copies one header value from each trace of the current ensemble into a column of the shot table
 * or the receiver table. The row is found by mapping the trace's StackTraceID through the matching
 * index map. Only values strictly between -3000 and 3000 are written, and each write is recorded
 * in changeLog. After the loop, the CurveInput from AppContext is told that shots or receivers
 * changed. The title, help and description getters return entries from the static string table.
 */
package com.BrasaLin;

import com.SoldeBex.Data.Table_Abstract;
import com.SoldeBex.Ensemble.EnsembleTrace;
import com.SoldeBex.Map.HashMap_Integer;
import com.SoldeBex.Map.HashMap_Integers;
import com.SoldeBex.Shared.ExceptionMonitor;

public class TraceFilterTask extends AbstractTask implements CorrectionInfo
{
	@Override
	public String getTitle()
	{
		return Strings[7];
	}

	@Override
	public String getHelpText()
	{
		return Strings[5];
	}

	@Override
	public String getDescription()
	{
		return Strings[6];
	}

	@Override
	public boolean isCollapsible()
	{
		return true;
	}

	public TraceFilterTask()
	{
		super(2000);
	}

	@Override
	public void applyShotCorrection()
	{
		boolean stopFlag = LibraryState.stopFlag;
		try
		{
			// An ensemble with no traces leaves the tables untouched and sends no change notice.
			if (ensemble.traceCount() < 1)
			{
				return;
			}
			AppContext appContext = AppContext.getInstance();
			CurveInput correction = appContext.getCurveInput();
			if (!stopFlag)
			{
				if (correction == null)
				{
					return;
				}
			}
			HashMap_Integers validSPList = correction.sourceRecords;
			// The header entry index is resolved once per call and reused for every trace.
			int headerEntryID = ensemble.dictionary().getEntryIndex(Strings[2], Strings[0]);
			HashMap_Integer stackTraceIDToArrayIndexMap = appContext.shotIndexMap();
			Table_Abstract shotTable = appContext.shotTable();
			int columnNo = shotTable.column_indexOfColumn(Strings[1]);
			for (int t = 0; t < ensemble.traceCount(); t++)
			{
				EnsembleTrace trace = ensemble.trace(t);
				// The StackTraceID is mapped to its row in the shot table through the shot index
				// map.
				int rowNo = stackTraceIDToArrayIndexMap.get(trace.StackTraceID);
				double value = trace.header().getDouble(headerEntryID);
				// stopFlag is read once on entry, so when it is set the method returns at the
				// first trace, with nothing written and no notice sent.
				if (stopFlag)
				{
					return;
				}
				if (!stopFlag)
				{
					// Only values strictly inside (-3000, 3000) are stored and logged. For
					// example, 2999.5 is written, while 3000 or -3000 leaves the cell as it was.
					if (value > -3000 && value < 3000)
					{
						shotTable.putDouble(rowNo, columnNo, value);
						changeLog().record(Strings[4], Strings[1], trace.StackTraceID, value);
					}
				}
				if (stopFlag)
				{
					break;
				}
			}
			// Listeners are notified once after the loop, even when every value fell outside the
			// range.
			correction.shotsChanged();
		} catch (Exception e)
		{
			ExceptionMonitor.add(e);
		}
	}

	@Override
	public void applyReceiverCorrection()
	{
		boolean stopFlag = LibraryState.stopFlag;
		try
		{
			if (ensemble.traceCount() < 1)
			{
				return;
			}
			AppContext appContext = AppContext.getInstance();
			CurveInput correction = appContext.getCurveInput();
			if (!stopFlag)
			{
				if (correction == null)
				{
					return;
				}
			}
			HashMap_Integers validRVPList = correction.receiverRecords;
			int headerEntryID = ensemble.dictionary().getEntryIndex(Strings[2], Strings[0]);
			HashMap_Integer stackTraceIDToArrayIndexMap = appContext.receiverIndexMap();
			Table_Abstract receiverTable = appContext.receiverTable();
			int columnNo = receiverTable.column_indexOfColumn(Strings[1]);
			for (int t = 0; t < ensemble.traceCount(); t++)
			{
				EnsembleTrace trace = ensemble.trace(t);
				// This follows the same flow as applyShotCorrection, but uses the receiver index
				// map and table and logs under its own change-log key.
				int rowNo = stackTraceIDToArrayIndexMap.get(trace.StackTraceID);
				double value = trace.header().getDouble(headerEntryID);
				if (stopFlag)
				{
					return;
				}
				if (!stopFlag)
				{
					if (value > -3000 && value < 3000)
					{
						receiverTable.putDouble(rowNo, columnNo, value);
						changeLog().record(Strings[3], Strings[1], trace.StackTraceID, value);
					}
				}
				if (stopFlag)
				{
					break;
				}
			}
			correction.receiversChanged();
		} catch (Exception e)
		{
			ExceptionMonitor.add(e);
		}
	}
	private final static String[] Strings;

//#region Strings
	static
	{
		// Decodes the obfuscated string table, one entry at a time
		String[] encoded = { "", "", "", "", "", "", "", "" };
		Strings = new String[encoded.length];
		for (int s = 0; s < encoded.length; ++s)
		{
			char[] CharArrayTemp = encoded[s].toCharArray();
			for (int i = 0; i < CharArrayTemp.length; ++i)
			{
				char c = CharArrayTemp[i];
				switch (i % 5)
				{
					case 0:
						c ^= 115;
						break;
					case 1:
						c ^= 67;
						break;
					case 2:
						c ^= 108;
						break;
					case 3:
						c ^= 76;
						break;
					default:
						c ^= 38;
						break;
				}
				CharArrayTemp[i] = c;
			}
			Strings[s] = new String(CharArrayTemp).intern();
		}
	}
//#endregion
}
