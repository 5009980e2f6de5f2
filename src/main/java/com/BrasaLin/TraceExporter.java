/*
 * Exports one integer column of the project's trace table to a text file, one block per row of a
 * queried source table. For each row it loads the ensemble that row names and maps each trace's
 * index to its position in that ensemble. It then writes a heading line with the row's trace index
 * and key, followed by one line for every index in a configured inclusive range: either the column
 * value or a no-entry line. writeHeader opens the file and writes the fixed header, and execute
 * keeps writing through the writer it returns. Every column name, parameter name, format and
 * message comes from a static string table that is filled when the class loads, before any
 * instance field initializer reads it.
 */
package com.BrasaLin;

import com.SoldeBex.Data.DataType;
import com.SoldeBex.Data.Table_Abstract;
import com.SoldeBex.Ensemble.Ensemble;
import com.SoldeBex.Ensemble.EnsembleTrace;
import com.SoldeBex.Map.HashMap_Integer;
import com.SoldeBex.Shared.ExceptionMonitor;
import com.SoldeBex.Windows.Shared.IProgressMonitor;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Date;

/**
 * Fields assigned here but not declared in this class, such as enabled, title, failed and
 * errorMessage, are inherited from MonitoredTask.
 */
public class TraceExporter extends MonitoredTask {


    /**
     * Must name an existing trace table column, or execute fails; it is also inserted into one of
     * the header lines.
     */
    public String columnName = ""; // Trace table column to be exported
    /**
     * Opened with FileWriter(String), so an existing file at this path is overwritten rather than
     * appended to.
     */
    public String filePath = ""; // Output file path

    /**
     * Formatted with two int arguments: the trace index first, then the key.
     */
    protected String lineFormat = stringTable[24]; // Format for the line holding trace index and key
    /**
     * Receives the value already converted to a String by Integer.toString, so a string specifier
     * fits here.
     */
    protected String valueFormat = stringTable[25]; // Format for a value
    protected String secondaryFormat = stringTable[25];
    /**
     * Passed to String.format with no arguments, so it must contain no argument specifiers;
     * otherwise formatting throws and the export ends in execute's catch.
     */
    protected String noEntryFormat = ""; // Format for no entry

    /**
     * Sets the task to non-interactive with a buffer size of 512 and takes its title from the
     * string table.
     */
    public TraceExporter() {

        enabled = true;
        title = stringTable[23];
        interactive = false;
        bufferSize = 512;
    }

    /**
     * Opens the output file and writes its header.
     *
     * @return The writer for the output file, or null on failure.
     */
    protected BufferedWriter writeHeader() {

        // Writes sixteen lines: string table entries, blank lines, a line with the current time
        // appended to stringTable[5], and a line carrying the column name, opening and closing
        // with stringTable[6]. Any exception, such as an unwritable path, is passed to
        // ExceptionMonitor and null is returned. execute does not test for null, so its first
        // write then throws and the export is marked as failed.
        try {

            // Get the current time and day
            Date date = new Date();
            // Date.toString gives the current local date and time in the JDK's default text form.
            String sDateTime = date.toString();

            String sHeader = String.format(stringTable[8], columnName);

            BufferedWriter bw = new BufferedWriter(new FileWriter(filePath));
            bw.write(stringTable[6]);
            bw.newLine();
            bw.write(stringTable[1]);
            bw.newLine();
            bw.write(stringTable[5] + sDateTime);
            bw.newLine();
            // Writing an empty string adds nothing, so each of these pairs yields a blank line.
            bw.write("");
            bw.newLine();
            bw.write(stringTable[7]);
            bw.newLine();
            bw.write(stringTable[2]);
            bw.newLine();
            bw.write("");
            bw.newLine();
            bw.write("");
            bw.newLine();
            bw.write(stringTable[9]);
            bw.newLine();
            bw.write(stringTable[3]);
            bw.newLine();
            bw.write(stringTable[4]);
            bw.newLine();
            bw.write("");
            bw.newLine();
            bw.write(stringTable[0]);
            bw.newLine();
            bw.write(sHeader);
            bw.newLine();
            bw.write("");
            bw.newLine();
            bw.write(stringTable[6]);
            bw.newLine();

            // The caller owns the returned writer and must close it so that buffered lines reach
            // the file.
            return bw;

        } catch (Exception e) {
            ExceptionMonitor.add(e);
        }

        return null;
    }


    /**
     * Export the values of the selected trace column.
     *
     * @param progressMonitor The progress monitor for this operation.
     * @return True if it was successful exporting the trace, false otherwise.
     */
    @Override
    public boolean execute(IProgressMonitor progressMonitor) {

        // Declared outside the try so the catch block can still close it.
        BufferedWriter bw = null;
        try {

            // Check that the required columns exist in the trace table
            String tableName = stringTable[15];
            AppContext context = AppContext.getInstance();
            // The same error message is used whether stringTable[22] is missing or columnName is
            // missing. stringTable[22] is later looked up in the ensemble dictionary to read each
            // trace's index.
            if (!context.getProject().traceTable().column_exists(stringTable[22])) {
                failed = true;
                errorMessage = stringTable[19];
                return false;
            }
            if (!context.getProject().traceTable().column_exists(columnName)) {
                failed = true;
                errorMessage = stringTable[19];
                return false;
            }

            // Determine the type of the table column
            int sourceColumn = context.getProject().traceTable().column_indexOfColumn(columnName);
            DataType columnType = context.getProject().traceTable().column_type(sourceColumn);
            boolean bIntType = (columnType == DataType.Int || columnType == DataType.Short);

            // Get the minimum and maximum index
            int nMinIndex = context.parameters().int_get(stringTable[13], -99999);
            int nMaxIndex = context.parameters().int_get(stringTable[20], -99999);
            // The range must be strictly increasing, so a range holding a single index is rejected
            // as well.
            if (nMinIndex >= nMaxIndex) {
                failed = true;
                errorMessage = stringTable[12];
                return false;
            }

            // Load the source table
            Table_Abstract sourceTable = context.getDatabaseAccess().queryTable(stringTable[11], tableName, 2000000);
            int keyColumn = sourceTable.column_indexOfColumn(stringTable[16]);
            int traceIndexColumn = sourceTable.column_indexOfColumn(stringTable[17]);
            int traceColumn = sourceTable.column_indexOfColumn(stringTable[21]);
            int ensembleColumn = sourceTable.column_indexOfColumn(stringTable[18]);

            // Create a new ensemble
            Ensemble ens = new Ensemble();

            // Write the header of the output file
            bw = writeHeader();

            // Iterate over the rows of the source table
            for (int nBlock = 0; nBlock < sourceTable.row_count(); nBlock++) {

                // Get the key on this row
                int nKey = sourceTable.getInt(nBlock, keyColumn);
                int nTraceIndex = sourceTable.getInt(nBlock, traceIndexColumn);
                sourceTable.getInt(nBlock, traceColumn);
                int nEnsembleIndex = sourceTable.getInt(nBlock, ensembleColumn);

                // Load the Ensemble
                ens.clearTraces(false);
                context.getProject().populateEnsemble(ens, stringTable[18], nEnsembleIndex, nEnsembleIndex);

                // Maps each trace index to the trace's offset in the ensemble
                HashMap_Integer htmapTraceIndex = new HashMap_Integer();
                int traceIndexColumnID = ens.dictionary().getEntryIndex(stringTable[14], stringTable[22]);
                int keyColumnID = ens.dictionary().getEntryIndex(stringTable[14], columnName);
                // A value of -9999 means there is no null-flag column; the nulColumnID < 0 test
                // below then treats every trace as non-null.
                int nulColumnID = -9999;

                // Look up the optional null-flag column
                if (ens.dictionary().containsEntry(stringTable[14], stringTable[10])) {
                    nulColumnID = ens.dictionary().getEntryIndex(stringTable[14], stringTable[10]);
                }

                // Save the trace index and key
                bw.write(String.format(lineFormat, nTraceIndex, nKey));
                bw.newLine();

                // Map each trace's index to its position in the ensemble
                for (int nTrace2 = 0; nTrace2 < ens.traceCount(); nTrace2++) {

                    // Get the trace index for this trace
                    int nTraceIndex2 = ens.trace(nTrace2).header().getInt(traceIndexColumnID);

                    // Set the key offset
                    htmapTraceIndex.put(nTraceIndex2, nTrace2);
                }

                // Write one line per index in the range
                for (int i = nMinIndex; i <= nMaxIndex; i++) {

                    // Check if this key value exists in the ensemble
                    boolean bIndexExists = htmapTraceIndex.containsKey(i);
                    boolean bNonNull = false;
                    if (bIndexExists) {

                        // A trace with this index exists
                        int keyTraceOffset = htmapTraceIndex.get(i);
                        EnsembleTrace trace = ens.trace(keyTraceOffset);
                        // A set null flag takes the no-entry path even though the trace exists.
                        boolean bNulValue = (nulColumnID < 0) ? false : trace.header().getBool(nulColumnID);
                        if (!bNulValue) {

                            // Output the data value into the string
                            int nVal = ens.trace(keyTraceOffset).header().getInt(keyColumnID);
                            // Values of -9998 or below are treated as absent. A value of -9999
                            // gives a no-entry line, while -9997 is written.
                            if (nVal > -9998) {
                                bw.write(String.format(valueFormat, Integer.toString(nVal)));
                                bw.newLine();
                                bNonNull = true;
                            }
                        }
                    }
                    // Covers all three absent cases: no trace with this index, a set null flag, or
                    // a value at or below -9998.
                    if (!bNonNull) {
                        bw.write(String.format(noEntryFormat));
                        bw.newLine();
                    }
                }

                // Update the percent done
                progressMonitor.setPercentDone(100.0 * nBlock / sourceTable.row_count());
            }

            // Close the output file
            bw.close();

            return true;

        } catch (Exception error) {
            // A failure while closing is ignored so that the original error is the one recorded.
            try { if (bw != null) bw.close(); } catch (IOException ignored) { }
            ExceptionMonitor.add(error);
            errorMessage = error.getMessage();
            failed = true;
            return false;
        }
    }

    /**
     * No setup is needed before execute.
     */
    @Override
    protected void prepare() {
    }

    /**
     * Holds 26 entries, filled by the static initializer in index order starting at slot 0.
     */
    private static final String stringTable[] = new String[26];
    // Decodes the string table
    static {
        // Each pass of the loop transforms the characters of tempStr, interns the result and
        // stores it in the slot chosen by dec_state.
        String[] strTable = stringTable;
        String tempStr = "";
        // Starting at -1 sends the first pass to the default branch, which fills slot 0 and moves
        // the state to 0.
        int dec_state = -1;
        
        while(true){
            char strChars[] = tempStr.toCharArray();
            final int len = strChars.length;
            for(int idx = 0; idx < len; ++idx){
                // Each character is XORed with one of five keys chosen by its position modulo 5,
                // so positions 0, 5 and 10 all use 16, and positions 4 and 9 use 47.
                switch(idx % 5){
                    case 0:
                        strChars[idx] ^= 16;
                        break;
                    case 1:
                        strChars[idx] ^= 22;
                        break;
                    case 2:
                        strChars[idx] ^= 73;
                        break;
                    case 3:
                        strChars[idx] ^= 111;
                        break;
                    default:
                        strChars[idx] ^= 47;
                        break;
                }
            }
            // Interning makes equal strings share one instance.
            final String str = new String(strChars).intern();
            
            // State k stores into slot k + 1 and moves to state k + 1, so slots are filled in
            // order from 1 up to 25.
            switch (dec_state){
                case 0:
                    strTable[1] = str;
                    strTable = stringTable;
                    tempStr = "";
                    dec_state = 1;
                    break;
                case 1:
                    strTable[2] = str;
                    strTable = stringTable;
                    tempStr = "";
                    dec_state = 2;
                    break;
                case 2:
                    strTable[3] = str;
                    strTable = stringTable;
                    tempStr = "";
                    dec_state = 3;
                    break;
                case 3:
                    strTable[4] = str;
                    strTable = stringTable;
                    tempStr = "";
                    dec_state = 4;
                    break;
                case 4:
                    strTable[5] = str;
                    strTable = stringTable;
                    tempStr = "";
                    dec_state = 5;
                    break;
                case 5:
                    strTable[6] = str;
                    strTable = stringTable;
                    tempStr = "";
                    dec_state = 6;
                    break;
                case 6:
                    strTable[7] = str;
                    strTable = stringTable;
                    tempStr = "";
                    dec_state = 7;
                    break;
                case 7:
                    strTable[8] = str;
                    strTable = stringTable;
                    tempStr = "";
                    dec_state = 8;
                    break;
                case 8:
                    strTable[9] = str;
                    strTable = stringTable;
                    tempStr = "";
                    dec_state = 9;
                    break;
                case 9:
                    strTable[10] = str;
                    strTable = stringTable;
                    tempStr = "";
                    dec_state = 10;
                    break;
                case 10:
                    strTable[11] = str;
                    strTable = stringTable;
                    tempStr = "";
                    dec_state = 11;
                    break;
                case 11:
                    strTable[12] = str;
                    strTable = stringTable;
                    dec_state = 12;
                    tempStr = "";
                    break;
                case 12:
                    strTable[13] = str;
                    strTable = stringTable;
                    tempStr = "";
                    dec_state = 13;
                    break;
                case 13:
                    strTable[14] = str;
                    strTable = stringTable;
                    tempStr = "";
                    dec_state = 14;
                    break;
                case 14:
                    strTable[15] = str;
                    strTable = stringTable;
                    tempStr = "";
                    dec_state = 15;
                    break;
                case 15:
                    strTable[16] = str;
                    strTable = stringTable;
                    tempStr = "";
                    dec_state = 16;
                    break;
                case 16:
                    strTable[17] = str;
                    strTable = stringTable;
                    tempStr = "";
                    dec_state = 17;
                    break;
                case 17:
                    strTable[18] = str;
                    strTable = stringTable;
                    tempStr = "";
                    dec_state = 18;
                    break;
                case 18:
                    strTable[19] = str;
                    strTable = stringTable;
                    tempStr = "";
                    dec_state = 19;
                    break;
                case 19:
                    strTable[20] = str;
                    strTable = stringTable;
                    tempStr = "";
                    dec_state = 20;
                    break;
                case 20:
                    strTable[21] = str;
                    strTable = stringTable;
                    tempStr = "";
                    dec_state = 21;
                    break;
                case 21:
                    strTable[22] = str;
                    strTable = stringTable;
                    tempStr = "";
                    dec_state = 22;
                    break;
                case 22:
                    strTable[23] = str;
                    strTable = stringTable;
                    tempStr = "";
                    dec_state = 23;
                    break;
                case 23:
                    strTable[24] = str;
                    strTable = stringTable;
                    tempStr = "";
                    dec_state = 24;
                    break;
                case 24:
                    strTable[25] = str;
                    // -1000 matches no case, and the check below it is the loop's only exit, so
                    // the loop stops right after slot 25 is filled, after 26 passes in total.
                    dec_state = -1000;
                    break;
                default:
                    strTable[0] = str;
                    strTable = stringTable;
                    dec_state = 0;
                    tempStr = "";
                    break;
            }
            if(dec_state == -1000)
                break;
        }
    }
}
