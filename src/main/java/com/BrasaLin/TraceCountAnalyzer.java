/*
 * Counts trace rows per shot ID and per receiver ID, and how many of those rows have a value above
 * 0.1, then writes both counts into the shot and receiver tables. execute is the entry point: it
 * scans the project's trace table once and fills primaryCounts and secondaryCounts. It then hands
 * each map to appendCountColumns, which appends two Int columns to the matching table, fills them
 * row by row and exports the table. The static abortRequested flag is read once at the start of
 * each method and cuts that method short when set.
 */
package com.BrasaLin;

import com.SoldeBex.Data.DataType;
import com.SoldeBex.Data.Table_Abstract;
import com.SoldeBex.Data.TraceTable.Huge.ITraceTable;
import com.SoldeBex.Map.HashMap_Integers;
import com.SoldeBex.Shared.ExceptionMonitor;
import com.SoldeBex.Windows.Shared.IProgressMonitor;

public class TraceCountAnalyzer extends MonitoredTask {

    /**
     * Keyed by the ID read from the shot ID column, and later written into the shot table. Entries
     * persist on the instance, so running execute again on the same object adds to the earlier
     * totals.
     */
    protected HashMap_Integers<CountEntry> primaryCounts = new HashMap_Integers();
    /**
     * Works like primaryCounts but is keyed by receiver ID and written into the receiver table.
     */
    protected HashMap_Integers<CountEntry> secondaryCounts = new HashMap_Integers();
    /**
     * Static, so one flag is shared by every instance; each method copies it on entry, and a later
     * change does not affect a call already running.
     */
    public static boolean abortRequested = false;
    private static final String[] Strings;

    static {
        // Decodes the obfuscated string table, one entry at a time
        String[] encoded = {"", "", "", "", "", "", "", ""};
        Strings = new String[encoded.length];
        for (int s = 0; s < encoded.length; ++s) {
            char[] chars = encoded[s].toCharArray();
            for (int i = 0; i < chars.length; ++i) {
                int key;
                switch (i % 5) {
                    case 0:
                        key = 35;
                        break;
                    case 1:
                        key = 71;
                        break;
                    case 2:
                        key = 3;
                        break;
                    case 3:
                        key = 71;
                        break;
                    default:
                        key = 36;
                        break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            Strings[s] = new String(chars).intern();
        }
    }

    public TraceCountAnalyzer() {
        super();
        // If abortRequested is set when an instance is built, the shared AppContext.stateFlag is
        // inverted, so two such constructions restore its value.
        boolean abort = abortRequested;
        super.enabled = true;
        super.title = Strings[0];
        super.interactive = false;
        super.bufferSize = 512;
        super.refreshTables = true;
        if (abort) {
            AppContext.stateFlag = !AppContext.stateFlag;
        }

    }

    protected void appendCountColumns(HashMap_Integers<CountEntry> counts, Table_Abstract table) {
        boolean abort = abortRequested;

        try {
            // The ID column is found by the table's own name plus a fixed suffix, so the shot and
            // receiver tables each resolve their own ID column.
            int idColumn = table.column_indexOfColumn(table.name() + Strings[7]);
            int aboveThresholdColumn = table.column_append(Strings[6], DataType.Int);
            int totalColumn = table.column_append(Strings[5], DataType.Int);

            for (int row = 0; row < table.row_count(); ++row) {
                int id = table.getInt(row, idColumn);
                // An ID that never appeared in the trace scan keeps 0 for both counts. For
                // example, an ID seen in 40 trace rows, 3 of them above 0.1, gets 3 and 40.
                int aboveThreshold = 0;
                int total = 0;
                if (abort) {
                    return;
                }

                if (!abort) {
                    if (counts.containsKey(id)) {
                        aboveThreshold = counts.get(id).aboveThresholdCount;
                        total = counts.get(id).totalCount;
                    }

                    table.putInt(row, aboveThresholdColumn, aboveThreshold);
                    table.putInt(row, totalColumn, total);
                }

                if (abort) {
                    break;
                }
            }

            AppContext appContext = AppContext.getInstance();
            // Both exports run only after every row is filled, one for each appended column name.
            appContext.getDatabaseAccess().exportTable(table, Strings[6]);
            appContext.getDatabaseAccess().exportTable(table, Strings[5]);
        } catch (Exception e) {
            ExceptionMonitor.add(e);
        }

    }

    @Override
    public boolean execute(IProgressMonitor monitor) {
        boolean abort = abortRequested;

        try {
            AppContext appContext = AppContext.getInstance();
            ITraceTable table = appContext.getProject().traceTable();
            // -9999 stays in place for an ID column the table lacks, while the value column is
            // looked up without an existence check.
            int shotColumn = -9999;
            int receiverColumn;
            int valueColumn;
            if (abort) {
                receiverColumn = table.column_exists(Strings[3]) ? 1 : 0;
                valueColumn = table.column_exists(Strings[4]) ? 1 : 0;
            } else {
                if (table.column_exists(Strings[3])) {
                    shotColumn = table.column_indexOfColumn(Strings[3]);
                }
                receiverColumn = -9999;
                if (table.column_exists(Strings[4])) {
                    receiverColumn = table.column_indexOfColumn(Strings[4]);
                }
                valueColumn = table.column_indexOfColumn(Strings[1]);
            }

            monitor.setMessage_Level1(Strings[2]);
            for (long row = 0L; row < table.rowCount(); ++row) {
                int shotId = table.getInt(row, shotColumn);
                int receiverId = table.getInt(row, receiverColumn);
                // An entry is created only for an unseen ID, so the counts of an existing entry
                // are never reset during the scan.
                boolean known = this.secondaryCounts.containsKey(receiverId);
                // With abort set on entry, the first row returns whether its receiver ID was
                // already counted, and no columns are appended.
                if (abort) {
                    return known;
                }

                if (!known) {
                    // HashMap_Integers.put takes the value first and the key second.
                    this.secondaryCounts.put(new CountEntry(this, receiverId), receiverId);
                }

                if (!this.primaryCounts.containsKey(shotId)) {
                    this.primaryCounts.put(new CountEntry(this, shotId), shotId);
                }

                this.primaryCounts.get(shotId).totalCount++;
                this.secondaryCounts.get(receiverId).totalCount++;

                float value = table.getFloat(row, valueColumn);
                // Only values strictly above 0.1 count, so a row holding exactly 0.1 adds to the
                // totals alone.
                if (value > 0.1F) {
                    this.primaryCounts.get(shotId).markAboveThreshold();
                    this.secondaryCounts.get(receiverId).markAboveThreshold();
                }

                if (row % 50000L == 0L) {
                    // Dividing by twice the row count keeps this scan at or below about half; for
                    // example, row 100000 of 200000 reports 25%. Updates come every 50000 rows,
                    // starting at row 0.
                    monitor.setPercentDone(100.0 * row / (2L * table.rowCount()));
                }

                if (abort) {
                    break;
                }
            }

            // Receiver counts are written first and shot counts second. A failure in the first
            // call is caught inside appendCountColumns and does not stop the second.
            this.appendCountColumns(this.secondaryCounts, appContext.receiverTable());
            this.appendCountColumns(this.primaryCounts, appContext.shotTable());
            return true;
        } catch (Exception e) {
            ExceptionMonitor.add(e);
            // A scan error is recorded on the task and becomes a false result instead of
            // propagating.
            this.errorMessage = e.getMessage();
            failed = true;
            return false;
        }
    }

}
