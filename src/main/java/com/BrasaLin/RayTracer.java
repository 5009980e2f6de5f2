/*
 * Pairs every shot and receiver in the project's trace table, computes each pair's midpoint,
 * offset distance and azimuth, assigns a bin, and writes the results to a disk-backed TraceTable.
 * traceRays drives the run: it reads the pass count into lineCount, calls initSets to build the
 * two PointSets and the bin geometry, then streams rows through an in-memory table that is flushed
 * in batches. After writing, it reopens the file and points the public column-index fields at the
 * reopened table before passing the instance on. applyOffsets and prepareSets work on the
 * PointSets that initSets creates, so initSets must run first.
 */
package com.BrasaLin;

import com.SoldeBex.Data.DataType;
import com.SoldeBex.Data.Table_Abstract;
import com.SoldeBex.Data.Table_Memory;
import com.SoldeBex.Data.TraceTable.Huge.ITraceTable;
import com.SoldeBex.Data.TraceTable.TraceTable;
import com.SoldeBex.Math.Grid3D_Conversion;
import com.SoldeBex.Shared.ExceptionMonitor;
import com.SoldeBex.Shared.Pecos;
import com.SoldeBex.Tools.Tools_FileSystem;
import com.SoldeBex.Windows.Shared.IProgressMonitor;

import java.io.Serializable;

/**
 * Public fields carry the state of the latest traceRays run: the point sets, the reopened trace
 * table and the column indexes into it.
 */
public class RayTracer implements Serializable {
    public String outputPath;
    public IProgressMonitor progressMonitor;

    /**
     * Number of passes, set from the analysis settings in traceRays; every per-line loop runs from
     * 1 to lineCount, so index 0 is never a line.
     */
    public int lineCount;
    public BinGeometry rangeFinder;
    public PointSet receiverSet;
    public PointSet shotSet;

    public TraceTable traceTable;
    /**
     * While rows are written these index the in-memory export table; traceTays later re-resolves
     * most of them by name against the reopened file.
     */
    public int sourceIndexColumn, binColumn, typeColumn;
    public int midXColumn, midYColumn;
    public int distanceColumn, angleColumn, shotIndexColumn, receiverIndexColumn;
    /**
     * traceRays replaces this array with lineCount + 1 slots, so slot 0 keeps the -9999 sentinel
     * and slots 1..lineCount hold the per-line float columns.
     */
    public int[] lineColumns = new int[10];
    public int rowIndexColumn, valueColumn;

    /**
     * Per-bin offset range, indexed by bin number; only bins 1 through 19 are ever updated,
     * because of the bounds check in traceRays.
     */
    public double[] minDistances = new double[20], maxDistances = new double[20];

    // Column names and messages, stored encoded
    private static final String[] STRINGS = {
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""), decode("")
    };

    /**
     * XORs each character with one of five keys picked by its position, so the key pattern repeats
     * every five characters; XOR is its own inverse, so the same routine turns plain text into
     * stored form and back.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // Position modulo 5 picks the key, so characters 2, 7 and 12 all use the case 2 key.
            switch (i % 5) {
                case 0:
                    key = 33;
                    break;
                case 1:
                    key = 45;
                    break;
                case 2:
                    key = 81;
                    break;
                case 3:
                    key = 103;
                    break;
                default:
                    key = 67;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning lets repeated column names share one String instance.
        return new String(chars).intern();
    }

    /**
     * Needs lineCount set beforehand, because both PointSets are sized from it; traceRays sets it
     * before calling. Errors are recorded and then rethrown so the caller stops.
     */
    protected void initSets() throws Exception {
        try {
            AppContext app = AppContext.getInstance();
            shotSet = new PointSet(app.shotTable(), app.getShotIdColumn(), lineCount);
            receiverSet = new PointSet(app.receiverTable(), app.getReceiverIdColumn(), lineCount);
            if (app.units_feet()) {
                receiverSet.nominalSpacing = 10000;
                shotSet.nominalSpacing = 10000;
            }
            else {
                receiverSet.nominalSpacing = 1600;
                shotSet.nominalSpacing = 1600;
            }
            // Build the bin range finder
            AppContext.getInstance();
            // Bin size and range-finder setup are applied to the object returned by clone(), not
            // called on the application's conversion itself.
            Grid3D_Conversion gridConversion = app.getGridConversion().clone();
            final double binSize = app.getGridConversion().inlineBinSize();
            // Both axes get the inline bin size, so the range-finder bins are square.
            gridConversion.setBinSize(binSize, binSize);
            gridConversion.prepareRangeFinder();
            // The curve factory is initialized with this grid before prepareSets asks it for
            // curves.
            CurveFunctionFactory.initialize(gridConversion);
            rangeFinder = new BinGeometry(gridConversion);
        } catch (Exception e) {
            ExceptionMonitor.add(e);
            throw e;
        }
    }

    /**
     * For each line, half the shot-minus-receiver difference moves the two sets toward each other:
     * shot 12 and receiver 8 give 2.0, so the shot moves to 10 and the receiver to 10. When
     * applyShift is false the halves are only printed. Errors are recorded but not rethrown.
     */
    public void applyOffsets(boolean applyShift) {
        try {
            // Apply half offset shifts
            for (int l = 1; l <= lineCount; ++l) {
                double shot_rec_half = (shotSet.valueAt(l) - receiverSet.valueAt(l)) / 2.0;
                System.out.println(STRINGS[17] + shot_rec_half);
                if (applyShift) {
                    shotSet.shiftBy(l, -shot_rec_half);
                    receiverSet.shiftBy(l, shot_rec_half);
                }
            }
        } catch (Exception e) {
            ExceptionMonitor.add(e);
        }
    }

    /**
     * Receivers are always reset and shots only when the flag is false. The static and residual
     * flags are only switched on here, never off. Both sets are then rebuilt and the application
     * tables refreshed.
     */
    public void prepareSets(boolean is2d_or_clampDelay) throws Exception {
        try {
            AppContext appContext = AppContext.getInstance();
            DelayTimeAnalysis analysisSettings = AppContext.getDelayAnalysis();
            if (!is2d_or_clampDelay) {
                shotSet.reset(is2d_or_clampDelay);
            }
            receiverSet.reset(is2d_or_clampDelay);
            final boolean applyStatics = analysisSettings.clampDelayTables();
            if (applyStatics) {
                shotSet.applyStatic = true;
                receiverSet.applyStatic = true;
            }
            final boolean clampVelocity = analysisSettings.clampVelocityTables();
            if (clampVelocity) {
                shotSet.applyResidual = true;
                receiverSet.applyResidual = true;
            }
            if (is2d_or_clampDelay) {
                CurveFunctionFactory factory = new CurveFunctionFactory();
                for (int l = 1; l <= lineCount; ++l) {
                    // Each call gets the full value arrays of both sets; only the wave argument
                    // changes with the line number.
                    factory.computeCurve(receiverSet.values, shotSet.values, Pecos.getConvWave_DT(l));
                }
            }
            shotSet.rebuild(analysisSettings.modified, is2d_or_clampDelay);
            receiverSet.rebuild(analysisSettings.modified, is2d_or_clampDelay);
            appContext.refreshTables();
        } catch (Exception e) {
            ExceptionMonitor.add(e);
            throw e;
        }
    }

    /**
     * Smooths values in place: points from both sets are accumulated into a geometry whose cells
     * are a tenth of inner_bin_size (50 gives 5), the fit is finished, and each value array is
     * overwritten with the fitted value at its own point. Every y and values array must be at
     * least as long as its matching x array.
     */
    public void interpolateRanges(double inner_bin_size, double[] p_x, double[] p_y, double[] p_values, double[] s_x, double[] s_y, double[] s_values) throws Exception {
        try {
            AppContext appContext = AppContext.getInstance();
            final BinGeometry interpolant = appContext.createGeometry(0.1 * inner_bin_size, 0.1 * inner_bin_size, 0.1 * inner_bin_size);
            interpolant.clear();
            interpolant.reset();

            // When both x arrays are null the geometry is created but no value changes.
            if (p_x != null || s_x != null) {
                if (p_x != null) {
                    for (int i = 0; i < p_x.length; ++i)
                        interpolant.accumulate(p_x[i], p_y[i], (float) p_values[i], (float) 0.0);
                }
                if (s_x != null) {
                    for (int i = 0; i < s_x.length; ++i)
                        interpolant.accumulate(s_x[i], s_y[i], (float) s_values[i], (float) 0.0);
                }
                // finish must come after all accumulation and before any evaluate call.
                interpolant.finish(10);

                if (p_x != null) {
                    for (int i = 0; i < p_x.length; ++i)
                        p_values[i] = interpolant.evaluate(p_x[i], p_y[i]);
                }
                if (s_x != null) {
                    for (int i = 0; i < s_x.length; ++i)
                        s_values[i] = interpolant.evaluate(s_x[i], s_y[i]);
                }
            }
        } catch (Exception e) {
            ExceptionMonitor.add(e);
            throw e;
        }
    }

    public void traceRays(String pathname, boolean exportRayTraces) {
        try {
            outputPath = pathname;
            // Progress starts at zero for the scan; it is set again only when a batch is flushed.
            progressMonitor.setPercentDone(0.0);
            progressMonitor.setDescription(STRINGS[15]);

            AppContext app = AppContext.getInstance();
            app.refreshTables();
            final DelayTimeAnalysis delayAnalysis = AppContext.getDelayAnalysis();
            delayAnalysis.clampDelayTables();
            delayAnalysis.clampVelocityTables();
            // The pass count from the settings fixes how many per-line columns the export table
            // gets.
            lineCount = delayAnalysis.getSettings().getPassCount();
            lineColumns = new int[lineCount + 1];

            initSets();

            // Ranges are reset on every run so they describe only this trace table.
            for (int i = 0; i < minDistances.length; ++i) {
                minDistances[i] = Double.MAX_VALUE;
                maxDistances[i] = Double.MIN_VALUE;
            }

            // -9999 marks a line slot that has no column yet.
            for (int i = 0; i < lineColumns.length; ++i)
                lineColumns[i] = -9999;

            ITraceTable shotTable = app.getProject().traceTable();
            final Table_Abstract exportTable = new Table_Memory();

            // The order of these appends sets the file's column layout, and the per-line columns
            // fall between the value column and the distance column.
            sourceIndexColumn = exportTable.column_append(STRINGS[11], DataType.Int);
            binColumn = exportTable.column_append(STRINGS[16], DataType.Int);
            typeColumn = exportTable.column_append(STRINGS[5], DataType.Int);
            midXColumn = exportTable.column_append(STRINGS[2], DataType.Int);
            midYColumn = exportTable.column_append(STRINGS[14], DataType.Int);
            shotIndexColumn = exportTable.column_append(STRINGS[3], DataType.Int);
            receiverIndexColumn = exportTable.column_append(STRINGS[4], DataType.Int);
            rowIndexColumn = exportTable.column_append(STRINGS[12], DataType.Int);
            valueColumn = exportTable.column_append(STRINGS[10], DataType.Float);

            for (int i = 1; i <= lineCount; ++i) {
                String colname = STRINGS[9] + Integer.toString(i);
                lineColumns[i] = exportTable.column_append(colname, DataType.Float);
            }
            distanceColumn = exportTable.column_append(STRINGS[7], DataType.Float);
            angleColumn = exportTable.column_append(STRINGS[1], DataType.Float);

            // Ensure the output folder exists
            String resolvedPath = Tools_FileSystem.confirmSubDirectoryExists(outputPath, STRINGS[0]);

            // Create the export table
            traceTable = new TraceTable(resolvedPath, STRINGS[0], exportTable, 4);

            // Prepare the source table
            final AnalysisSettings settings = delayAnalysis.getSettings();
            // -9999 stands for a source column that is absent; later code tests it with >= 0
            // before reading.
            int shotTableSourceColumn = -9999;
            if (shotTable.column_exists(STRINGS[11])) {
                shotTableSourceColumn = shotTable.column_indexOfColumn(STRINGS[11]);
            }
            int shotTableValueColumn = -9999;
            if (shotTable.column_exists(STRINGS[10])) {
                shotTableValueColumn = shotTable.column_indexOfColumn(STRINGS[10]);
            }
            // The shot and receiver ID columns are looked up without an existence check.
            final int shotTableIdColumn = shotTable.column_indexOfColumn(STRINGS[6]);
            final int shotTableReceiverIdColumn = shotTable.column_indexOfColumn(STRINGS[13]);
            int skipped = 0;
            for (int trace_row = 0; trace_row < shotTable.rowCount(); ++trace_row) {
                int shotID = shotTable.getInt(trace_row, shotTableIdColumn);
                int receiverID = shotTable.getInt(trace_row, shotTableReceiverIdColumn);
                // Traces whose shot or receiver ID is missing from the sets' index maps are
                // counted as skipped and not exported.
                boolean isAcceptable = shotSet.indexMap.containsKey(shotID) && receiverSet.indexMap.containsKey(receiverID);
                if (!isAcceptable) {
                    ++skipped;
                    continue;
                }
                int shotIX = shotSet.indexMap.get(shotID);
                int receiverIX = receiverSet.indexMap.get(receiverID);

                boolean isSourceEnabled = !shotSet.excluded[shotIX];
                boolean isReceiverEnabled = !receiverSet.excluded[receiverIX];
                boolean isEnabled = false;
                if (shotTableSourceColumn >= 0) {
                    isEnabled = shotTable.getInt(trace_row, shotTableSourceColumn) != 0;
                }
                // Ranges 0 to 3: one each for a shot not excluded, a receiver not excluded, and a
                // nonzero source flag on the trace; it is stored in sourceIndexColumn.
                int enabledCount = 0;
                if (isSourceEnabled) ++enabledCount;
                if (isReceiverEnabled) ++enabledCount;
                if (isEnabled) ++enabledCount;

                final double rxX = receiverSet.x[receiverIX];
                final double rxY = receiverSet.y[receiverIX];
                final double sxX = shotSet.x[shotIX];
                final double sxY = shotSet.y[shotIX];
                final double midX = 0.5 * (rxX + sxX);
                final double midY = 0.5 * (rxY + sxY);
                final double run = rxX - sxX;
                final double rise = rxY - sxY;
                // The 1e-20 term keeps the root positive, so coincident points give 1e-10 and the
                // angle stays 0. Shot (0,0) and receiver (30,40) give midpoint (15,20), distance
                // 50 and angle atan2(40,30), about 0.927 rad.
                final double distance = Math.sqrt(run * run + rise * rise + 1e-20);
                double angle = 0;
                if (distance > 1e-05) {
                    angle = Math.atan2(rise, run);
                }
                int binNumber = settings.computeBin(midX, midY, distance);

                // Track the distance range of each bin
                boolean inBinRange = false;
                // Bins outside 1..19 leave the distance ranges untouched and can be exported only
                // when exportRayTraces is true.
                if (binNumber >= 1 && binNumber < minDistances.length) {
                    inBinRange = true;
                    minDistances[binNumber] = Math.min(minDistances[binNumber], distance);
                    maxDistances[binNumber] = Math.max(maxDistances[binNumber], distance);
                }

                boolean acceptable = true;
                if (shotTableValueColumn >= 0) {
                    // A trace whose value is -200 or below is marked not acceptable; without a
                    // value column every trace counts as acceptable.
                    float value = shotTable.getInt(trace_row, shotTableValueColumn);
                    acceptable = value > -200.0F;
                }
                // exportRayTraces writes every matched trace; otherwise a trace needs both an
                // in-range bin and an acceptable value.
                if (exportRayTraces || (inBinRange && acceptable)) {
                    int export_row = exportTable.row_increment();
                    exportTable.putInt(export_row, rowIndexColumn, trace_row);
                    exportTable.putInt(export_row, sourceIndexColumn, enabledCount);
                    exportTable.putInt(export_row, binColumn, binNumber);
                    // -9999 stays in the value column only when the source table has none.
                    exportTable.putFloat(export_row, valueColumn, -9999.0F);
                    if (shotTableValueColumn >= 0) {
                        exportTable.putFloat(export_row, valueColumn, shotTable.getFloat(trace_row, shotTableValueColumn));
                    }

                    exportTable.putFloat(export_row, distanceColumn, (float) distance);
                    exportTable.putFloat(export_row, angleColumn, (float) angle);
                    exportTable.putInt(export_row, shotIndexColumn, shotIX);
                    exportTable.putInt(export_row, receiverIndexColumn, receiverIX);
                    // The int cast truncates toward zero, so 15.7 becomes 15 and -15.7 becomes
                    // -15.
                    exportTable.putInt(export_row, midXColumn, (int) midX);
                    exportTable.putInt(export_row, midYColumn, (int) midY);

                    // Rows are flushed once there are more than 50000 of them, which caps the
                    // in-memory table; progress is the share of source rows read so far, so row
                    // 25000 of 100000 reports 25.
                    if (exportTable.row_count() > 50000) {
                        traceTable.appendTable(exportTable);
                        exportTable.row_clear(false);

                        double pct_done = 100.0 * trace_row / shotTable.rowCount();
                        progressMonitor.setPercentDone(pct_done);
                    }
                }
            } // end shot table reading.
            System.out.println(STRINGS[8] + skipped);

            // Finish the export table
            int row_count = exportTable.row_count();
            // Rows left after the last full batch are flushed here.
            if (row_count > 0) {
                traceTable.appendTable(exportTable);
                exportTable.row_clear(false);
            }

            // Appending is finished before the same path and name are opened again for reading.
            traceTable.finishedAppending(null);
            traceTable = null;

            // Reimport table
            traceTable = new TraceTable(resolvedPath, STRINGS[0]);
            sourceIndexColumn = traceTable.column_indexOfColumn(STRINGS[11]);
            binColumn = traceTable.column_indexOfColumn(STRINGS[16]);
            typeColumn = traceTable.column_indexOfColumn(STRINGS[5]);
            midXColumn = traceTable.column_indexOfColumn(STRINGS[2]);
            midYColumn = traceTable.column_indexOfColumn(STRINGS[14]);
            shotIndexColumn = traceTable.column_indexOfColumn(STRINGS[3]);
            receiverIndexColumn = traceTable.column_indexOfColumn(STRINGS[4]);
            for (int line = 1; line <= lineCount; ++line) {
                String colname = STRINGS[9] + Integer.toString(line);
                lineColumns[line] = traceTable.column_indexOfColumn(colname);
            }
            distanceColumn = traceTable.column_indexOfColumn(STRINGS[7]);
            angleColumn = traceTable.column_indexOfColumn(STRINGS[1]);
            progressMonitor.setPercentDone(0.0);
            // Receives this instance once its fields point at the reopened table.
            Para.take(this);

        } catch (Exception e) {
            // Errors are recorded and not rethrown, so the caller cannot tell from the return that
            // a run failed.
            ExceptionMonitor.add(e);
        }
    }
}
