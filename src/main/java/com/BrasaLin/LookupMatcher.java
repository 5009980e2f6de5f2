/*
 * Indexes the rows of a source table by an (id, key, alt) triple and resolves rows of a lookup
 * table to those source rows at a given time point. The constructor finds the needed columns,
 * builds a result table, and fills matchCache with the first source row for each triple. It adds
 * one result row for every later row that repeats a triple. ready becomes true only if every
 * required column exists and no exception occurs, with errorMessage naming the first missing
 * column. findMatch then reads matchCache only, so it relies on a constructor that finished.
 */
package com.BrasaLin;

import com.SoldeBex.Data.DataType;
import com.SoldeBex.Data.Table_Abstract;
import com.SoldeBex.Data.Table_Memory;
import com.SoldeBex.Map.HashMap_Integers;
import com.SoldeBex.Shared.ExceptionMonitor;

import java.util.ArrayList;

public class LookupMatcher {
	public boolean isReady()				{ return ready; }
	public String getErrorMessage()			{ return errorMessage; }
	public Table_Abstract getResultTable()	{ return resultTable; }

	/**
	 * Only the first candidate row whose time range holds timePoint and whose tertiary value is at
	 * most 1 is used: its cached source row is returned, or -9999 if the cache lacks the computed
	 * triple. Later candidates are never tried. An empty list or any exception also yields -9999.
	 */
	public int findMatch(ArrayList<Integer> lookupRows, int timePoint) {
		try {
			for (int lookupRow : lookupRows) {

				int lookupPrimaryValue = lookupTable.getInt(lookupRow, lookupPrimaryIndex);
				int lookupSecondaryValue = lookupTable.getInt(lookupRow, lookupSecondaryIndex);
				int lookupTertiaryValue = lookupTable.getInt(lookupRow, lookupTertiaryIndex);

				// Absent id or alt columns use 0, the same value the constructor stores for them,
				// so triples from both tables still line up.
				int lookupID = 0;
				if 		(lookupIdIndex >= 0)	{ lookupID = lookupTable.getInt(lookupRow, lookupIdIndex); }

				int lookupAltValue = 0;
				if 		(lookupAltIndex >= 0) 	{ lookupAltValue = lookupTable.getInt(lookupRow, lookupAltIndex); }

				// check timepoint against time horizons, skip rows out of range
				if (timePoint < lookupPrimaryValue) 	{ continue; }
				if (timePoint > lookupSecondaryValue) 	{ continue; }
				if (lookupTertiaryValue > 1) 			{ continue; }

				// The offset into the range is added to the row's order value to form the key,
				// e.g. primary 10, order 3 and timePoint 15 give 3 + (15 − 10) = 8, looked up as
				// (id, 8, alt).
				int timeStep = (lookupTable.getInt(lookupRow, lookupOrderIndex) + (timePoint - lookupPrimaryValue));

				// the first row in range decides: cached source row or no match
				if (matchCache.containsKey(lookupID, timeStep, lookupAltValue)) {
					return matchCache.get(lookupID, timeStep, lookupAltValue);
				}
				return -9999;
			}
			return -9999; // no match found
		} catch (Exception ex) {
			ExceptionMonitor.add(ex);
			return -9999;
		}
	}

	/**
	 * Column index fields hold -9999 until found; optional ones are tested with >= 0 before use.
	 * matchCache maps an (id, key, alt) triple to a source row index.
	 */
	protected boolean ready;
	protected String errorMessage;
	protected Table_Abstract sourceTable;
	protected Table_Abstract lookupTable;
	protected Table_Abstract resultTable;
	protected int sourceIdIndex;
	protected int sourceKeyIndex;
	protected int sourceAltIndex;
	protected int lookupIdIndex;
	protected int lookupOrderIndex;
	protected int lookupKeyIndex;
	protected int lookupAltIndex;
	protected int lookupPrimaryIndex;
	protected int lookupSecondaryIndex;
	protected int lookupTertiaryIndex;
	protected HashMap_Integers<Integer> matchCache;
	protected HashMap_Integers<String> labels;

	// encoded text table, decoded once at class load
	private static final String[] TEXT;

	static {
		String[] encoded = {
			"", "", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "", ""
		};
		TEXT = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			TEXT[index] = decode(encoded[index]);
		}
	}

	/**
	 * XORs each character with one of five masks picked by position mod 5, then interns the
	 * string; it runs from the static block before any instance exists.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int pos = 0; pos < chars.length; pos++) {
			int mask;
			switch (pos % 5) {
				case 0:  mask = 74; break;
				case 1:  mask = 11; break;
				case 2:  mask = 39; break;
				case 3:  mask = 17; break;
				default: mask = 21; break;
			}
			chars[pos] = (char) (chars[pos] ^ mask);
		}
		return new String(chars).intern();
	}

	public LookupMatcher(Table_Abstract sourceTable, Table_Abstract lookupTable, HashMap_Integers<String> labels) {
		ready = false;
		errorMessage = "";
		// Indexes start at -9999 and the cache is created before the try, so an early return or
		// exception leaves fields in the same sentinel state.
		sourceIdIndex = -9999;
		sourceKeyIndex = -9999;
		sourceAltIndex = -9999;
		lookupIdIndex = -9999;
		lookupOrderIndex = -9999;
		lookupKeyIndex = -9999;
		lookupAltIndex = -9999;
		lookupPrimaryIndex = -9999;
		lookupSecondaryIndex = -9999;
		lookupTertiaryIndex = -9999;
		matchCache = new HashMap_Integers<Integer>();

		try {
			this.labels = labels;
			this.sourceTable = sourceTable;
			this.lookupTable = lookupTable;
			lookupPrimaryIndex = this.lookupTable.column_indexOfColumn(TEXT[10]);
			lookupSecondaryIndex = this.lookupTable.column_indexOfColumn(TEXT[20]);
			lookupTertiaryIndex = this.lookupTable.column_indexOfColumn(TEXT[13]);

			//-----------------------------------------
			// setup results table
			//-----------------------------------------
			this.resultTable = new Table_Memory();
			this.resultTable.setName(TEXT[14]);
			// The result columns are appended before any validation, so even a failed matcher
			// returns a table with this layout.
			int sourceIDColumnIndex = this.resultTable.column_append(TEXT[11], DataType.Int);
			int sourceKeyColumnIndex = this.resultTable.column_append(TEXT[1], DataType.Int);
			int sourceScenarioIndexColumnIndex = this.resultTable.column_append(TEXT[18], DataType.Int);
			int sourceLabelColumnIndex = this.resultTable.column_append(TEXT[6], DataType.Text);
			int sourceValueColumnIndex = this.resultTable.column_append(TEXT[16], DataType.Int);
			int lookupLabelColumnIndex = this.resultTable.column_append(TEXT[12], DataType.Text);
			int lookupValueColumnIndex = this.resultTable.column_append(TEXT[15], DataType.Int);

			//-----------------------------------------
			// check references columns and establish link between source and lookup
			//-----------------------------------------
			if   (this.sourceTable.column_exists(TEXT[1]))	{ this.sourceKeyIndex = this.sourceTable.column_indexOfColumn(TEXT[1]); }
			else { errorMessage = TEXT[19]; return; }

			if 	 (this.lookupTable.column_exists(TEXT[2]))	{ this.lookupKeyIndex = this.lookupTable.column_indexOfColumn(TEXT[2]); }
			else { errorMessage = TEXT[4]; return; }

			if 	 (this.lookupTable.column_exists(TEXT[21])) { this.lookupOrderIndex = this.lookupTable.column_indexOfColumn(TEXT[21]); }
			else { errorMessage = TEXT[8]; return; }

			// optional alternate key columns, required in both tables once the source has one
			if (this.sourceTable.column_exists(TEXT[18])) {
				// A source alt column without a lookup counterpart is an error, while a lookup alt
				// column alone is ignored and both indexes stay -9999.
				if 	(!this.lookupTable.column_exists(TEXT[3])) { errorMessage = TEXT[9]; return; }
				this.sourceAltIndex = this.sourceTable.column_indexOfColumn(TEXT[18]);
				this.lookupAltIndex = this.lookupTable.column_indexOfColumn(TEXT[3]);
			}
			else {
				this.sourceAltIndex = -9999;
				this.lookupAltIndex = -9999;
			}

			// optional id columns, required in both tables once the source has one
			this.sourceIdIndex = -9999;
			this.lookupIdIndex = -9999;
			if (this.sourceTable.column_exists(TEXT[11])) {
				if 	(!this.lookupTable.column_exists(TEXT[5])) { errorMessage = TEXT[17]; return; }
				this.sourceIdIndex = this.sourceTable.column_indexOfColumn(TEXT[11]);
				this.lookupIdIndex = this.lookupTable.column_indexOfColumn(TEXT[5]);
			}

			// find print columns
			int valueIndex = 	this.sourceTable.column_indexOfColumn(TEXT[0]);
			int labelIndex = 	this.sourceTable.column_indexOfColumn(TEXT[7]);

			//-----------------------------------------
			// pour source table into faster caching map
			//-----------------------------------------
			int cachedRow;
			for (int row = 0; row < this.sourceTable.row_count(); row++) {
				int id = 0;

				int keyValue = this.sourceTable.getInt(row, this.sourceKeyIndex);

				int altValue = 0;
				if (this.sourceAltIndex >= 0){ altValue = this.sourceTable.getInt(row, this.sourceAltIndex); }

				if (this.sourceIdIndex >= 0) { id = this.sourceTable.getInt(row, this.sourceIdIndex); }

				// cache data if unique, report it if a non-unique match
				if (!this.matchCache.containsKey(id, keyValue, altValue)) {
					this.matchCache.put(row, id, keyValue, altValue);
				}
				// non-unique match found
				else {
					cachedRow = this.matchCache.get(id, keyValue, altValue);

					// values of the cached row and of this row
					int lookupKey = this.sourceTable.getInt(cachedRow, labelIndex);
					int lookupValue = this.sourceTable.getInt(cachedRow, valueIndex);
					String lookupLabel = labels.get(lookupKey);
					int sourceKey = this.sourceTable.getInt(row, labelIndex);
					int sourceValue = this.sourceTable.getInt(row, valueIndex);
					String sourceLabel = labels.get(sourceKey);

					// build pass-though columns
					int resultRow;
					resultRow = this.resultTable.row_increment();
					this.resultTable.putInt(resultRow, sourceIDColumnIndex,id);
					this.resultTable.putInt(resultRow, sourceKeyColumnIndex,keyValue);
					this.resultTable.putInt(resultRow, sourceScenarioIndexColumnIndex,altValue);

					// build report columns
					this.resultTable.putString(resultRow, sourceLabelColumnIndex,sourceLabel);
					this.resultTable.putInt(resultRow, sourceValueColumnIndex,sourceValue);
					this.resultTable.putString(resultRow, lookupLabelColumnIndex,lookupLabel);
					this.resultTable.putInt(resultRow, lookupValueColumnIndex, lookupValue);
				}
			}
			// Reached only after every source row is cached, so ready implies a complete cache and
			// result table.
			this.ready = true;
		}
		catch (Exception ex) { ExceptionMonitor.add(ex); }
	}
}
