/*
 * Writes shot-table rows and their traces to a text file: each exported row gets one header line,
 * followed by one line per trace of the shot loaded for that row. execute drives the work, and
 * when correctTraces is set it first calls applyThresholds, which rewrites one header value on
 * every trace using two Curve objects built from the limit, offset and baseline fields. After each
 * row, progress goes to the monitor and the cancelled flag is checked. Any exception closes the
 * file, records the error and message, sets failed and makes execute return false.
 */
package com.BrasaLin;

import com.SoldeBex.Data.Column_Abstract;
import com.SoldeBex.Data.Table_Abstract;
import com.SoldeBex.Ensemble.Ensemble;
import com.SoldeBex.Ensemble.EnsembleTrace;
import com.SoldeBex.Shared.ExceptionMonitor;
import com.SoldeBex.Windows.Shared.IProgressMonitor;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;

public class ShotExporter extends MonitoredTask {
    public String outputPath;

    //turns the threshold correction of the traces on or off
    public boolean correctTraces = false;

    //limit data
    public double  limit1 = 3000;
    public double  limit2 = 6000;
    public double  limit3 = 8000;
    public double  offset = 0.0;
    public double  baseline = -600;

    protected Curve upperCurve = new Curve();
    protected Curve lowerCurve = new Curve();

    /**
     * Filled once by the static block, this array supplies most of the text the class uses,
     * including the title, column names, dictionary keys and output tags, read by fixed index.
     */
    private static final String[] STRINGS;

    static {
        String[] encoded = {
                "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", ""
        };
        STRINGS = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            STRINGS[index] = decode(encoded[index]);
        }
    }

    //Strings are stored XOR-scrambled with a repeating five-character mask
    private static String decode(String value) {
        char[] chars = value.toCharArray();
        for (int pos = 0; pos < chars.length; pos++) {
            int mask;
            switch (pos % 5) {
                case 0:
                    mask = 95;
                    break;
                case 1:
                    mask = 60;
                    break;
                case 2:
                    mask = 33;
                    break;
                case 3:
                    mask = 7;
                    break;
                default:
                    mask = 111;
                    break;
            }
            chars[pos] = (char) (chars[pos] ^ mask);
        }
        // Interning returns the canonical String instance for the decoded text.
        return new String(chars).intern();
    }

    public ShotExporter() {
        enabled = true;
        title = STRINGS[7];
        interactive = false;
        bufferSize = 512;
    }

    @Override
    protected void prepare() { }

    protected void applyThresholds(Ensemble ensemble) {
        try {
            // Both curves get the same three velocities, so they differ only in the first layer
            // thickness set per trace below.
            upperCurve.layerCount = 2;
            upperCurve.velocities[0] = limit1;
            upperCurve.velocities[1] = limit2;
            upperCurve.velocities[2] = limit3;

            lowerCurve.layerCount = 2;
            lowerCurve.velocities[0] = limit1;
            lowerCurve.velocities[1] = limit2;
            lowerCurve.velocities[2] = limit3;

            //Dictionary Values
            ensemble.dictionary().getEntryIndex(STRINGS[4], STRINGS[6]);
            int doa90 = ensemble.dictionary().getEntryIndex(STRINGS[4], STRINGS[2]);
            ensemble.dictionary().getEntryIndex(STRINGS[3], STRINGS[6]);
            int aoa90 = ensemble.dictionary().getEntryIndex(STRINGS[3], STRINGS[2]);
            int odoMute = ensemble.dictionary().getEntryIndex(STRINGS[5], STRINGS[1]);
            int azimuth = ensemble.dictionary().getEntryIndex(STRINGS[5], STRINGS[0]);

            // Each trace's header is updated in place, so the values are already adjusted when
            // execute writes them out.
            for (int i = 0; i < ensemble.traceCount(); i++) {
                Column_Abstract ah = ensemble.trace(i).header();

                float azi = (float) ah.getDouble(azimuth);
                upperCurve.thicknesses[0] = ah.getDouble(aoa90) - offset;
                // With the default fields this is 0 - (-600) = 600.
                upperCurve.thicknesses[1] = offset - baseline;

                float tice1 = (float) upperCurve.interceptTime(1);
                float tbse1 = (float) upperCurve.interceptTime(2);

                lowerCurve.thicknesses[0] = ah.getDouble(doa90) - offset;
                lowerCurve.thicknesses[1] = offset - baseline;

                float tice2 = (float) lowerCurve.interceptTime(1);
                float tbse2 = (float) lowerCurve.interceptTime(2);

                // For example, azi 3000 with the default limits gives 1000*3000/3000 = 1000, 500
                // and 375. A limit of zero makes float division produce Infinity, or NaN when azi
                // is also zero.
                float odoVal1 = 1000.0F * azi / (float) limit1;
                float odoVal2 = 1000.0F * azi / (float) limit2;
                float odoVal3 = 1000.0F * azi / (float) limit3;

                //smallest of the three layer values
                float val = Math.min(Math.min(odoVal1,
                                odoVal2 + tice1 + tice2),
                        odoVal3 + tbse1 + tbse2);

                // The result overwrites the header entry found for these keys, and the minimum
                // chooses which layer's value is stored.
                ah.putFloat(odoMute, val);
            }
        } catch (Exception ee) {
            throw ee;
        }
    } //applyThresholds

    @Override
    public boolean execute(IProgressMonitor monitor)  {
        BufferedWriter outfile = null;
        try {
            EnsembleContext.string_get(STRINGS[12], STRINGS[5]);

            AppContext context = AppContext.getInstance();
            Table_Abstract t_Shots = context.shotTable();

            //Define all columns and flags
            int colval = 0, colrawshot = 0, colquality = 0, colprojectname = 0, colshotdate = 0,
                    flagSkip = -9999, flagCrooked = -9999;

            // These five columns are looked up without an existence check. The two below are
            // optional and keep -9999 as a sentinel when absent, which the later >= 0 tests
            // detect.
            colval = t_Shots.column_indexOfColumn(STRINGS[13]);
            colrawshot = t_Shots.column_indexOfColumn(STRINGS[6]);
            colquality = t_Shots.column_indexOfColumn(STRINGS[8]);
            colprojectname = t_Shots.column_indexOfColumn(STRINGS[11]);
            colshotdate = t_Shots.column_indexOfColumn(STRINGS[2]);
            if (t_Shots.column_exists(STRINGS[16])) {
                flagSkip = t_Shots.column_indexOfColumn(STRINGS[16]);
            }
            if (t_Shots.column_exists(STRINGS[9])) {
                flagCrooked = t_Shots.column_indexOfColumn(STRINGS[9]);
            }
            // Holds the percentage last sent to the monitor, recalculated from the row index after
            // every row.
            double progval = 0; //this value will be incremented for the percent completion

            //Ensemble values
            Ensemble ensemble = new Ensemble();
            //Begin Export

            //output Files
            outfile = new BufferedWriter(new FileWriter(outputPath));
            // Rows whose check column is true write nothing, but they still advance progress and
            // the cancellation check.
            for (int i = 0; i < t_Shots.row_count(); i++){
                //rows flagged in this column are skipped
                if (!t_Shots.getBool(i, colrawshot)) {
                    // This id selects which shot context.ensemble_Shot loads into the single
                    // Ensemble that every row reuses.
                    int ival = t_Shots.getInt(i, colval);

                    //Clear Ensemble for current shot
                    ensemble.clearTraces(false);
                    context.ensemble_Shot(ensemble, ival, false);//Load the shot for this row

                    //Thresholding
                    if (correctTraces) applyThresholds(ensemble);

                    // Each header line holds the tag, the id, quality, project name and date, then
                    // the two optional fields, with every value followed by a space.
                    outfile.write(STRINGS[17]);                             //Shot tag info
                    outfile.write(Integer.toString(ival) + " ");            //Shot id value
                    outfile.write(t_Shots.getString(i, colquality) + " ");
                    outfile.write(t_Shots.getString(i, colprojectname) + " ");
                    outfile.write(t_Shots.getString(i, colshotdate) + " ");
                    //optional columns get a placeholder when missing
                    if (flagSkip >= 0) {
                        outfile.write(t_Shots.getString(i, flagSkip) + " ");
                    } else {
                        // STRINGS[10] stands in for a missing optional column, so each header line
                        // keeps the same number of fields.
                        outfile.write(STRINGS[10]);
                    }
                    if (flagCrooked >= 0) {
                        outfile.write(t_Shots.getString(i, flagCrooked) + " ");
                    } else {
                        outfile.write(STRINGS[10]);
                    }
                    outfile.newLine();

                    //Define the columns in the dictionary to read from
                    int ecolin = 0, ecolindgp = 0, ecolintime = 0, ecolevent = 0, ecolqc = 0;
                    ensemble.dictionary().getEntryIndex(STRINGS[4], STRINGS[6]);
                    // The dictionary indices are resolved again after every load, so each shot's
                    // traces are read through indices taken from the current dictionary.
                    ecolin = ensemble.dictionary().getEntryIndex(STRINGS[4], STRINGS[14]);
                    ecolindgp = ensemble.dictionary().getEntryIndex(STRINGS[4], STRINGS[8]);
                    ecolintime = ensemble.dictionary().getEntryIndex(STRINGS[4], STRINGS[11]);
                    ecolevent = ensemble.dictionary().getEntryIndex(STRINGS[4], STRINGS[2]);
                    ecolqc = ensemble.dictionary().getEntryIndex(STRINGS[5], STRINGS[1]);

                    //Trace Write Loop
                    for (int j = 0; j < ensemble.traceCount(); j++){
                        // Every trace in the loaded shot gets its own line, written in trace
                        // order.
                        EnsembleTrace evt = ensemble.trace(j);
                        //trace tags
                        outfile.write(STRINGS[15]);
                        //Trace Values
                        int _in = evt.header().getInt(ecolin);
                        outfile.write(Integer.toString(_in) + " ");
                        outfile.write(evt.header().getString(ecolindgp) + " ");
                        outfile.write(evt.header().getString(ecolintime) + " ");
                        outfile.write(evt.header().getString(ecolevent) + " ");
                        outfile.write(evt.header().getString(ecolqc) + " ");
                        outfile.newLine(); //end trace values
                    }
                }
                // For 4 rows, i = 0..3 gives 0, 25, 50 and 75, so the monitor never receives 100
                // from this loop.
                progval = (double) 100 * i / t_Shots.row_count();
                monitor.setPercentDone(progval);

                //stop the row loop once cancellation was requested
                if (cancelled) {
                    // The loop ends at its next condition check when the row count is below this
                    // value, so a cancelled export still closes the file and returns true.
                    i = 100000000;
                }
            }
            // Closing the file flushes the buffered output. Before this point, written text may
            // still sit in the writer's buffer.
            outfile.close();
            }catch (Exception e){
                // An IOException from this close is ignored, so the exception that caused the
                // failure is the one recorded.
                try { if (outfile != null) outfile.close(); } catch (IOException ignored) { }
                ExceptionMonitor.add(e);
                errorMessage = e.getMessage();
                failed = true;
                return false;
            }
            // The export succeeded only if every row, trace and write completed without throwing.
            return true;//return well
    }

}
