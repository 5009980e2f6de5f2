/*
 * Holds a grid of circular bins, each a PointSeries centered on a grid node, that collect shot and
 * receiver key pairs falling inside a search radius, and stores them in a binary file. buildGrid
 * lays out centers over the ranges reported by the shot and receiver tables, and accumulate
 * appends a row to each bin whose circle contains a point. draw projects non-empty bins to screen
 * positions, which populateEnsemble then uses to pick the bin nearest a given pixel pair and turn
 * its rows into traces. Most methods read ShotBinGridFlags.mode once; when it is not 0, loops stop
 * after their first element and most work is skipped. Failures go to ExceptionMonitor rather than
 * to callers.
 */
package com.BrasaLin;

import com.SoldeBex.Data.DataType;
import com.SoldeBex.Ensemble.Ensemble;
import com.SoldeBex.Ensemble.EnsembleTrace;
import com.SoldeBex.Shared.ExceptionMonitor;
import com.SoldeBex.Shared.Range_Double;
import com.SoldeBex.Tools.Tools_FileSystem;

import java.awt.Color;
import java.awt.Graphics2D;
import java.io.RandomAccessFile;
import java.util.ArrayList;

public class ShotBinGrid implements GraphLayer
{
    /**
     * Indexed text used as the file access mode, an error message, a console message, table column
     * names and ensemble header names; filled once by the static block.
     */
    private final static String[] lookupStrings;

    static
    {
        String[] encoded = new String[] { "", "", "", "", "", "", "", "", "", "" };

        lookupStrings = new String[encoded.length];

        for (int n = 0; n < encoded.length; n++)
        {
            // Each entry is decoded once at class load, so later uses cost only an array index.
            lookupStrings[n] = decode(encoded[n]);
        }
    }

    // XOR-decodes a string with a repeating five-value key
    private static String decode(String text)
    {
        // toCharArray gives a copy, so the input string is untouched; position k uses the key
        // chosen by k % 5, so the sixth character (k = 5) uses the same key as the first.
        char[] chars = text.toCharArray();

        for (int k = 0; k < chars.length; k++)
        {
            int key;
            switch (k % 5)
            {
                case 0:
                    key = 10;
                    break;
                case 1:
                    key = 21;
                    break;
                case 2:
                    key = 87;
                    break;
                case 3:
                    key = 101;
                    break;
                default:
                    key = 69;
                    break;
            }
            // XOR is its own inverse, so applying the same key sequence again would restore the
            // input.
            chars[k] = (char) (chars[k] ^ key);
        }

        // Interning returns the pooled instance, so equal decoded strings share one object.
        return new String(chars).intern();
    }

    /**
     * Bins in creation order: buildGrid adds them x-major then y, load appends them in file order,
     * and save drops empty ones from this list.
     */
    protected ArrayList<PointSeries> bins = new ArrayList<PointSeries>();
    /**
     * File that save writes and load reads; set only by the constructor.
     */
    protected String filePath;

    /**
     * centerX, centerY, pixelX and pixelY describe the bin most recently chosen by
     * populateEnsemble.
     */
    public double centerX;
    public int pixelX;

    public double centerY;
    public int pixelY;

    /**
     * Spacing between neighbouring bin centers, used for both axes.
     */
    protected double binSize;
    protected double searchRadius;
    /**
     * Kept squared so accumulate can compare squared distances without a square root.
     */
    protected double searchRadiusSq;

    public boolean dirty = false;

    /**
     * Only records the path; nothing is read until load is called.
     */
    public ShotBinGrid(String filePath)
    {
        try
        {
            this.filePath = filePath;
        }
        catch (Exception e)
        {
            ExceptionMonitor.add(e);
        }
    }

    /**
     * Has each bin rebuild itself through loadFromTable, then requests garbage collection; a
     * nonzero mode returns after the first bin and skips the gc request.
     */
    public void updateAll()
    {
        int mode = ShotBinGridFlags.mode;
        try
        {
            for (PointSeries b : bins)
            {
                b.loadFromTable();

                if (mode != 0)
                {
                    return;
                }
            }

            System.gc();
        }
        catch (Exception e)
        {
            ExceptionMonitor.add(e);
        }
    }

    /**
     * Writes the signature, the version, the bin count and then each bin's own record, in that
     * order, which is the order load reads them.
     */
    public void save()
    {
        int mode = ShotBinGridFlags.mode;
        RandomAccessFile randomAccessFile = null;
        try
        {
            randomAccessFile = new RandomAccessFile(filePath, lookupStrings[8]);

            // Iterating backwards lets bins.remove(i) drop a bin without shifting the indices
            // still to be visited.
            for (int i = bins.size() - 1; i >= 0; i--)
            {
                PointSeries b = bins.get(i);
                try
                {
                    if (mode == 0)
                    {
                        int size = b.rowCount;

                        // Bins with no rows are removed from the in-memory list as well as from
                        // the file, so the count written below covers only the bins that follow
                        // it.
                        if (size < 1)
                        {
                            bins.remove(i);
                        }
                    }
                }
                catch (Exception e)
                {
                    throw e;
                }
            }

            // file signature and format version
            randomAccessFile.writeInt(34553);
            randomAccessFile.writeInt(1000);

            // With a nonzero mode it returns after the header, writing no count and no bins.
            if (mode != 0)
            {
                return;
            }

            randomAccessFile.writeInt(binCount());

            for (PointSeries b : bins)
            {
                b.save(randomAccessFile);
                if (mode != 0)
                {
                    return;
                }
            }

            randomAccessFile.close();
        }
        catch (Exception e)
        {
            ExceptionMonitor.add(e);
            // Closes the file after a failure; an error while closing is ignored.
            try { if (randomAccessFile != null) randomAccessFile.close(); } catch (Exception e2) { }
        }
    }

    /**
     * Replaces the current bins with those stored in the file; a missing file leaves the grid
     * empty and is not reported.
     */
    public void load()
    {
        int mode = ShotBinGridFlags.mode;
        try
        {
            clearBins();

            if (!Tools_FileSystem.exists_file(filePath))
            {
                return;
            }

            RandomAccessFile randomAccessFile = new RandomAccessFile(filePath, lookupStrings[8]);

            // The first int must be the signature 34553 and the second the version 1000, matching
            // what save writes.
            int gridIndicator = randomAccessFile.readInt();


            try
            {
                if (mode == 0)
                {
                    // A wrong signature closes the file and throws, so it reaches
                    // ExceptionMonitor.
                    if (gridIndicator != 34553)
                    {
                        Exception e = new Exception(lookupStrings[9]);

                        randomAccessFile.close();
                        throw e;
                    }

                    gridIndicator = randomAccessFile.readInt();
                }
            }
            catch (Exception e)
            {
                throw e;
            }

            if (mode != 0)
            {
                return;
            }

            // A wrong version closes the file and returns quietly with an empty grid.
            if (gridIndicator != 1000)
            {
                randomAccessFile.close();
                return;
            }

            int binCount = randomAccessFile.readInt();

            try
            {
                for (int i = 0; i < binCount; i++)
                {
                    // Each PointSeries reads its own record from the current file position, so
                    // bins must be read in the order save wrote them.
                    PointSeries b = new PointSeries(this, randomAccessFile);

                    bins.add(b);
                    if (mode != 0)
                    {
                        return;
                    }
                }
            }
            catch (Exception e)
            {
                // Closes before rethrowing so a short or malformed bin record does not leave the
                // file open.
                randomAccessFile.close();
                throw e;
            }

            randomAccessFile.close();
        }
        catch (Exception e)
        {
            ExceptionMonitor.add(e);
        }
    }

    /**
     * In mode 0 the count is collapsed to 1 or 0, so the low-bit test answers whether any bin
     * exists; e.g. 4 bins becomes 1, giving true.
     */
    public boolean hasBins()
    {
        int binCount = bins.size();

        if (ShotBinGridFlags.mode == 0)
        {
            binCount = binCount > 0 ? 1 : 0;
        }

        return (binCount & 1) != 0;
    }

    public int binCount()
    {
        return bins.size();
    }

    /**
     * In mode 0 this leaves a file holding only the signature, the version and a bin count of 0.
     */
    public void clearAndSave()
    {
        try
        {
            clearBins();
            save();
        }
        catch (Exception e)
        {
            ExceptionMonitor.add(e);
        }
    }

    public void clearBins()
    {
        try
        {
            // Prints lookupStrings[5] to standard output before clearing.
            System.out.println(lookupStrings[5]);

            bins.clear();

            System.gc();
            System.gc();
            System.gc();
        }
        catch (Exception e)
        {
            ExceptionMonitor.add(e);
        }
    }

    /**
     * Replaces the ensemble's traces with one trace per row of the qualifying bin whose stored
     * screen position is closest to (shot, receiver) by summed absolute difference, then shows the
     * ensemble. Returns false when no bin has more than one row.
     */
    public boolean populateEnsemble(Ensemble ensemble, int shot, int receiver)
    {
        int mode = ShotBinGridFlags.mode;
        try
        {
            ensemble.clearTraces(false);

            PointSeries selected = null;
            // Starting at 1000000 means a bin whose summed distance is 1000000 or more is never
            // chosen.
            int distance = 1000000;

            for (PointSeries bin : bins)
            {
                try
                {
                    if (mode == 0)
                    {
                        // Only bins with at least two rows compete; e.g. shot 100, receiver 50 and
                        // a bin at (90, 70) give 10 + 20 = 30. The strict comparison keeps the
                        // earlier bin on a tie.
                        if (bin.rowCount > 1)
                        {
                            int shotDistance = Math.abs(shot - bin.screenX);
                            int receiverDistance = Math.abs(receiver - bin.screenY);

                            int totalDistance = shotDistance + receiverDistance;

                            if (totalDistance < distance)
                            {
                                distance = totalDistance;
                                selected = bin;
                            }
                        }
                    }
                }
                catch (Exception e)
                {
                    throw e;
                }

                if (mode != 0)
                {
                    break;
                }
            }

            if (selected == null)
            {
                return false;
            }

            // Records the chosen bin's world center and screen position in the public fields.
            centerX = selected.originX;
            centerY = selected.originY;
            pixelX = selected.screenX;
            pixelY = selected.screenY;

            // Registers four header entries under one group name, two int and two float, and keeps
            // the returned indices for writing every trace.
            int keyEntry = ensemble.dictionary().addEntry(lookupStrings[2], lookupStrings[1], DataType.Int);
            int valueEntry = ensemble.dictionary().addEntry(lookupStrings[2], lookupStrings[0], DataType.Int);
            int weightEntry = ensemble.dictionary().addEntry(lookupStrings[2], lookupStrings[3], DataType.Float);
            int sizeEntry = ensemble.dictionary().addEntry(lookupStrings[2], lookupStrings[4], DataType.Float);

            // Row i becomes one trace whose header carries keys[i], values[i], weights[i] and
            // sizes[i].
            for (int i = 0; i < selected.rowCount; i++)
            {
                EnsembleTrace trace = ensemble.addTrace();

                try
                {
                    trace.header().putInt(keyEntry, selected.keys[i]);
                    trace.header().putInt(valueEntry, selected.values[i]);
                    trace.header().putFloat(weightEntry, selected.weights[i]);
                    trace.header().putFloat(sizeEntry, selected.sizes[i]);
                }
                catch (Exception e)
                {
                    throw e;
                }

                if (mode != 0)
                {
                    return true;
                }
            }

            // The ensemble is shown only after every row has become a trace.
            AppContext.getInstance().showEnsemble(ensemble, true, true);

            return true;
        }
        catch (Exception e)
        {
            ExceptionMonitor.add(e);
        }
        return false;
    }

    /**
     * Discards existing bins, then places centers every binSize along each axis, starting half a
     * bin above each range minimum and stopping before its maximum.
     */
    public void buildGrid(double binSize, double searchRadius)
    {
        int mode = ShotBinGridFlags.mode;
        try
        {
            this.searchRadius = searchRadius;
            searchRadiusSq = (searchRadius * searchRadius);
            this.binSize = binSize;

            bins.clear();

            Range_Double xRange = new Range_Double();
            Range_Double yRange = new Range_Double();

            // The same range objects go to both tables, so the grid spans whatever extent they
            // hold after all four column_range calls.
            AppContext.getInstance().shotTable().column_range(lookupStrings[7], xRange);
            AppContext.getInstance().shotTable().column_range(lookupStrings[6], yRange);

            AppContext.getInstance().receiverTable().column_range(lookupStrings[7], xRange);
            AppContext.getInstance().receiverTable().column_range(lookupStrings[6], yRange);

            // binSize must be positive or these loops never end; e.g. range 0 to 100 with binSize
            // 25 gives centers 12.5, 37.5, 62.5 and 87.5, since 112.5 is not below 100.
            for (double x = xRange.rangeMin() + (0.5 * this.binSize); x < xRange.rangeMax(); x += this.binSize)
            {
                for (double y = yRange.rangeMin() + (0.5 * this.binSize); y < yRange.rangeMax(); y += this.binSize)
                {
                    PointSeries b = new PointSeries(this, x, y);

                    bins.add(b);

                    if (mode != 0)
                    {
                        break;
                    }
                }

                if (mode != 0)
                {
                    break;
                }
            }
        }
        catch (Exception e)
        {
            ExceptionMonitor.add(e);
        }
    }

    /**
     * Appends one row to every bin whose center lies strictly within searchRadius of (x, y), so a
     * point inside overlapping circles is added to each of them.
     */
    public void accumulate(double x, double y, int shotKey, int receiverKey, float shotWeight, float receiverWeight)
    {
        int mode = ShotBinGridFlags.mode;
        try
        {
            for (PointSeries bin : bins)
            {
                double deltaX = x - bin.originX;
                double deltaY = y - bin.originY;

                int comparisonResult;
                try
                {
                    if (mode == 0)
                    {
                        // Squared distance against searchRadiusSq; e.g. radius 10 with offsets 6
                        // and 8 gives 100, which compares equal and is excluded.
                        comparisonResult = Double.compare(((deltaX * deltaX) + (deltaY * deltaY)), searchRadiusSq);

                        if (comparisonResult < 0)
                        {
                            // The value returned by row_increment is used as the index of the row
                            // being filled.
                            comparisonResult = bin.table.row_increment();

                            bin.table.putInt(comparisonResult, bin.keyColumn, shotKey);
                            bin.table.putInt(comparisonResult, bin.valueColumn, receiverKey);
                            // shotWeight goes to sizeColumn and receiverWeight to weightColumn.
                            bin.table.putFloat(comparisonResult, bin.sizeColumn, shotWeight);
                            bin.table.putFloat(comparisonResult, bin.weightColumn, receiverWeight);
                        }
                    }
                }
                catch (Exception e)
                {
                    throw e;
                }

                if (mode != 0)
                {
                    break;
                }
            }
        }
        catch (Exception e)
        {
            ExceptionMonitor.add(e);
        }
    }

    /**
     * The grid never reports a range of its own.
     */
    @Override
    public boolean hasRange(int environmentIndex)
    {
        return false;
    }

    /**
     * Reports zero passes.
     */
    @Override
    public int getPassCount(int view)
    {
        return 0;
    }

    /**
     * In mode 0, acts only on paint pass 0: for each non-empty bin it stores the screen position
     * and draws a magenta circle there. populateEnsemble relies on these stored positions.
     */
    @Override
    public void draw(DataEventData drawOptions, int environmentIndex)
    {
        int mode = ShotBinGridFlags.mode;
        try
        {
            if ((mode == 0) && (drawOptions.paintPass != 0))
            {
                return;
            }

            Axis axis = drawOptions.axis;

            DebugFlags flags = drawOptions.paintData;
            Graphics2D g = drawOptions.graphics;

            double xCoefficient = flags.getHorizontalScale();
            double xOffset = flags.getHorizontalOffset();
            double yCoefficient = flags.getVerticalScale();
            double yOffset = flags.getVerticalOffset();

            // half is 6 by integer division, so the 13-pixel oval's box starts 6 pixels up and
            // left of the center.
            int size = 13;
            int half = size / 2;

            g.setColor(Color.magenta);

            for (PointSeries bin : bins)
            {
                try
                {
                    if (mode == 0)
                    {
                        if (bin.rowCount > 0)
                        {
                            // Linear world-to-screen mapping; e.g. scale 0.5, offset 20 and
                            // originX 100 give screenX 70. The int cast drops the fraction toward
                            // zero.
                            bin.screenX = (int) ((xCoefficient * bin.originX) + xOffset);
                            bin.screenY = (int) ((yCoefficient * bin.originY) + yOffset);

                            g.drawOval((bin.screenX - half), (bin.screenY - half), size, size);
                        }
                    }
                }
                catch (Exception e)
                {
                    throw e;
                }

                if (mode != 0)
                {
                    break;
                }
            }
        }
        catch (Exception e)
        {
            ExceptionMonitor.add(e);
        }
    }

    /**
     * Widens the first range by each non-empty bin's x center and the second by its y center.
     */
    @Override
    public void expandBounds(Range_Double visibleRangeMilliseconds, Range_Double rangeOffsetView, int environmentIndex)
    {
        int mode = ShotBinGridFlags.mode;
        try
        {
            for (PointSeries bin : bins)
            {
                try
                {
                    if (mode == 0)
                    {
                        if (bin.rowCount > 0)
                        {
                            visibleRangeMilliseconds.expandRange(bin.originX);
                            rangeOffsetView.expandRange(bin.originY);
                        }
                    }
                }
                catch (Exception e)
                {
                    throw e;
                }

                if (mode != 0)
                {
                    break;
                }
            }
        }
        catch (Exception e)
        {
            ExceptionMonitor.add(e);
        }
    }

    /**
     * Leaves the given range unchanged.
     */
    @Override
    public void expandBoundsAxis(Range_Double visibleTimeRange, int environmentIndex)
    {
    }
}
