/*
 * Adds a percentage of one per-trace header value to a correction column in the shot or receiver
 * table of the shared AppContext, writing one table row per trace. Both apply methods run the same
 * steps: make sure the column exists in both tables, resolve the header entry indexes, read the
 * percentage from percentWidget, then loop over the traces. For each trace whose input value lies
 * strictly inside ±3000, the method writes the header's current value plus the scaled input into
 * the row mapped from the trace's StackTraceID and records that value in changeLog. Exceptions go
 * to ExceptionMonitor instead of propagating. Every title, help, column and entry name comes from
 * lookupStrings, which the static initializer builds.
 */
package com.BrasaLin;

import com.SoldeBex.Data.Table_Abstract;
import com.SoldeBex.Ensemble.EnsembleTrace;
import com.SoldeBex.Map.HashMap_Integer;
import com.SoldeBex.Shared.ExceptionMonitor;
import com.SoldeBex.Tools.Tools_Widget;

public class DelayCorrectionWorker extends AbstractTask implements CorrectionInfo {

    @Override
    public String getTitle() {
        return lookupStrings[0];
    }

    @Override
    public String getHelpText() {
        return lookupStrings[6];
    }

    @Override
    public String getDescription() {
        return lookupStrings[5];
    }

    @Override
    public boolean isCollapsible() {
        return true;
    }

    /**
     * Creates the correction column, with a default of 0.0, in both the shot and receiver tables
     * as soon as the worker exists. A failure here is recorded and construction still completes.
     */
    public DelayCorrectionWorker() {
        super(3000);
        try {
            AppContext appContext = AppContext.getInstance();
            appContext.ensureShotColumn(lookupStrings[2], 0.0);
            appContext.ensureReceiverColumn(lookupStrings[2], 0.0);
        } catch (Exception ex) {
            ExceptionMonitor.add(ex);
        }
    }

    @Override
    public void applyShotCorrection() {
        try {
            // An empty ensemble returns before the context is touched, so no column is ensured and
            // no index is resolved.
            if (ensemble.traceCount() < 1) {
                return;
            }
            AppContext context = AppContext.getInstance();
            // The column is ensured again on every call, so column_indexOfColumn below can find it
            // in the table fetched here.
            context.ensureShotColumn(lookupStrings[2], 0.0);
            context.ensureReceiverColumn(lookupStrings[2], 0.0);
            // Header entries for the input value and for the value being updated
            int inputIndex = ensemble.dictionary().getEntryIndex(lookupStrings[1], lookupStrings[3]);
            // The base for the new value is read from the trace header at updateIndex, not from
            // the table cell being overwritten.
            int updateIndex = ensemble.dictionary().getEntryIndex(lookupStrings[4], lookupStrings[2]);
            // Row lookup and target column in the shot table
            HashMap_Integer rowIndices = context.shotIndexMap();
            Table_Abstract table = context.shotTable();
            int column = table.column_indexOfColumn(lookupStrings[2]);
            // The widget reading is a percentage, and 0.01 turns it into a fraction, so 50 becomes
            // 0.5.
            double fraction = 0.01 * Tools_Widget.extractDouble(percentWidget, 50.0, 5.0, 100.0);
            for (int i = 0; i < ensemble.traceCount(); i++) {
                EnsembleTrace trace = ensemble.trace(i);
                // Rows are found by StackTraceID. Traces that share an ID write the same row, so
                // the last such trace in the loop wins.
                int row = rowIndices.get(trace.StackTraceID);
                double value = trace.header().getDouble(inputIndex);
                double currentValue = trace.header().getDouble(updateIndex);
                // Only adjust with values strictly between -3000 and 3000
                if (value > -3000.0 && value < 3000.0) {
                    currentValue += value * fraction;
                    table.putDouble(row, column, currentValue);
                    // The log key is the same entry pair used for updateIndex, so each record
                    // names the changed field, the trace ID and the value just written.
                    changeLog().record(lookupStrings[4], lookupStrings[2], trace.StackTraceID, currentValue);
                }
            }
        } catch (Exception ex) {
            // An exception stops the loop, but rows already written keep their new values.
            ExceptionMonitor.add(ex);
        }
    }

    @Override
    public void applyReceiverCorrection() {
        try {
            if (ensemble.traceCount() < 1) {
                return;
            }
            AppContext context = AppContext.getInstance();
            context.ensureShotColumn(lookupStrings[2], 0.0);
            context.ensureReceiverColumn(lookupStrings[2], 0.0);
            // Header entries for the input value and for the value being updated
            int inputIndex = ensemble.dictionary().getEntryIndex(lookupStrings[1], lookupStrings[3]);
            // The receiver pass differs from the shot pass only in this entry group, the receiver
            // map and table, and the log key.
            int updateIndex = ensemble.dictionary().getEntryIndex(lookupStrings[7], lookupStrings[2]);
            // Row lookup and target column in the receiver table
            HashMap_Integer rowIndices = context.receiverIndexMap();
            Table_Abstract table = context.receiverTable();
            int column = table.column_indexOfColumn(lookupStrings[2]);
            double fraction = 0.01 * Tools_Widget.extractDouble(percentWidget, 50.0, 5.0, 100.0);
            for (int i = 0; i < ensemble.traceCount(); i++) {
                EnsembleTrace trace = ensemble.trace(i);
                int row = rowIndices.get(trace.StackTraceID);
                double value = trace.header().getDouble(inputIndex);
                double currentValue = trace.header().getDouble(updateIndex);
                // Only adjust with values strictly between -3000 and 3000
                if (value > -3000.0 && value < 3000.0) {
                    currentValue += value * fraction;
                    table.putDouble(row, column, currentValue);
                    changeLog().record(lookupStrings[7], lookupStrings[2], trace.StackTraceID, currentValue);
                }
            }
        } catch (Exception ex) {
            ExceptionMonitor.add(ex);
        }
    }
    /**
     * Eight strings, filled once by the static block below; every accessor uses a fixed index into
     * this array.
     */
    private static final String[] lookupStrings;
    static {

        String[] lookupStringsList = new String[8];
        String pret = "";
        // The loop is steered by iteration. Starting at -1 sends the first pass to the default
        // case, which fills slot 0. Each later case stores into the next slot and advances the
        // counter. Case 6 fills slot 7, publishes the array and leaves through the labelled break.
        int iteration = -1;

        // Decodes each lookup string with a repeating five-value XOR key
        decode:
        while (true) {
            int localiter = iteration;

            char[] strchars = pret.toCharArray();
            final int safelen = strchars.length;

            char[] safechars = strchars;
            // Each character is XORed with one of five keys chosen by its position mod 5. XOR with
            // the same key undoes itself, so running the loop twice restores the input.
            for (int i = 0; i < safelen; ++i) {
                switch (i % 5) {
                case 0:
                    safechars[i] ^= 46;
                    continue;
                case 1:
                    safechars[i] ^= 96;
                    continue;
                case 2:
                    safechars[i] ^= 34;
                    continue;
                case 3:
                    safechars[i] ^= 92;
                    continue;
                default:
                    safechars[i] ^= 78;
                    continue;
                }
            }

            // intern returns the pooled instance, so equal strings share one object.
            pret = new String(safechars).intern();

            switch (localiter) {
            case 0: {
                lookupStringsList[1] = pret;
                // pret is reset before the next pass, so each slot is decoded from its own input.
                pret = "";
                iteration = 1;
                break;
            }
            case 1: {
                lookupStringsList[2] = pret;
                pret = "";
                iteration = 2;
                break;
            }
            case 2: {
                lookupStringsList[3] = pret;
                pret = "";
                iteration = 3;
                break;
            }
            case 3: {
                lookupStringsList[4] = pret;
                pret = "";
                iteration = 4;
                break;
            }
            case 4: {
                lookupStringsList[5] = pret;
                pret = "";
                iteration = 5;
                break;
            }
            case 5: {
                lookupStringsList[6] = pret;
                pret = "";
                iteration = 6;
                break;
            }
            case 6: {
                lookupStringsList[7] = pret;
                lookupStrings = lookupStringsList;
                break decode;
            }
            default: {
                lookupStringsList[0] = pret;
                pret = "";
                iteration = 0;
                break;
            }
            }
        }

    }
}
