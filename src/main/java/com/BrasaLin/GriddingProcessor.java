/*
 * Duplicates each input trace shallower than depthThreshold into two output traces, builds a cubic
 * grid of slowness values around the last kept source, and steps one of several solvers to fill
 * the output samples. buildGrid runs in one pass: it sorts the input, copies and windows the
 * traces, sizes the grid from the depth range and the holder's last sample, fills each cell from
 * the holder's velocity, then alternates sampling the grid at receivers with advancing the solver.
 * The public tuning fields and mode must be set before buildGrid, which also rewrites
 * sampleSpacing. The ensembles and the grid persist between calls and are exposed through getters.
 */
package com.BrasaLin;

import com.SoldeBex.Data.DataType;
import com.SoldeBex.Ensemble.Ensemble;
import com.SoldeBex.Ensemble.EnsembleTrace;
import com.SoldeBex.Shared.ExceptionMonitor;

/**
 * Builds a slowness grid around the input traces, runs the selected
 * wavefield solver and samples the grid into duplicated output traces.
 */
public class GriddingProcessor {

    /**
     * working ensembles
     */
    protected Ensemble workEnsemble = new Ensemble();
    /**
     * outputEnsemble is cleared and refilled by each buildGrid call, while inputEnsemble is only
     * sorted and given header entries.
     */
    protected Ensemble outputEnsemble = new Ensemble();    
    protected Ensemble inputEnsemble = new Ensemble();

    /**
     * 3D model grid
     */
    protected Grid3D grid = new Grid3D();

    /**
     * wavefield solvers, selected by mode
     */
    public AcousticWaveSolver firstModel = new AcousticWaveSolver();
    public WaveSimulator secondModel = new WaveSimulator();
    public ModelSolver thirdModel = new ModelSolver();

    /**
     * depthThreshold both filters traces and sets the grid half-width: with the defaults 1000, 50
     * and padding 10, half is 10 + 20 = 30 cells and the block is 61 cells per side.
     */
    public double depthThreshold = 1_000d;
    /**
     * windowLength is divided by the sample interval and rounded to give the output sample count,
     * so 300 at an interval of 4 gives (int)(0.5 + 75) = 75 samples.
     */
    public double windowLength = 300d;
    public double cellSize = 50d;
    /**
     * sampleSpacing is a requested solver step that buildGrid rewrites in place, so repeated calls
     * start from the adjusted value.
     */
    public double sampleSpacing = 0.25d;
    public int padding = 10;
    /**
     * mode 0 uses firstModel, 1 uses secondModel, and 2 and 3 use thirdModel with stepping variant
     * 0 or 1; any other value sets up and advances no solver.
     */
    public int mode = 0;

    /**
     * strings holds the decoded labels used as header keys, volume names and format patterns, each
     * found by its fixed position in the encoded array.
     */
    private static final String[] strings;

    static {
        String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "" };
        strings = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++)
            strings[n] = decode(encoded[n]);
    }

    /**
     * Reverses the XOR masking of a stored string
     */
    private static String decode(String s) {
        // Each character is XORed with a key chosen by its position modulo 5, so running the same
        // loop twice gives back the input; interning lets equal labels share one instance.
        char[] chars = s.toCharArray();
        for (int n = 0; n < chars.length; n++) {
            int key;
            switch (n % 5) {
                case 0:
                    key = 48;
                    break;
                case 1:
                    key = 56;
                    break;
                case 2:
                    key = 115;
                    break;
                case 3:
                    key = 23;
                    break;
                default:
                    key = 23;
                    break;
            }
            chars[n] = (char)(chars[n] ^ key);
        }
        return new String(chars).intern();
    }

    public GriddingProcessor() {
    }

    /**
     * The getters return the field objects themselves, so callers see and can change the state
     * that buildGrid works on.
     */
    public Ensemble getWorkEnsemble() {
        return workEnsemble;
    }

    public Ensemble getOutputEnsemble() {
        return outputEnsemble;
    }

    public Ensemble getInputEnsemble() {
        return inputEnsemble;
    }

    public Grid3D getGrid() {
        return grid;
    }

    /**
     * Duplicates the input traces into the output ensemble, builds the grid
     * and fills the output traces sample by sample while advancing the solver
     */
    public void buildGrid() {
        // Any exception stops the run and is passed to ExceptionMonitor, leaving outputEnsemble
        // and the grid holding whatever was built up to that point.
        try {

            //
            // Build the grid
            //

            // Sort the input and clear the output
            inputEnsemble.sortDouble(0, strings[3], strings[8]);
            // The input was just sorted on the same header pair later read as depth, so trace
            // index i, which sets each output position, follows that order; clearing the output
            // keeps traces from an earlier call out of this run.
            outputEnsemble.clearTraces(false);
            // yIndex receives the shifted trace position i plus or minus 0.15, not a coordinate
            // from the input headers.
            int yIndex = outputEnsemble.dictionary().addEntry(strings[3], strings[1], DataType.Double);

            // Link to new headers
            int inputDepthIndex = inputEnsemble.dictionary().addEntry(strings[3], strings[8], DataType.Double);
            // addEntry returns an index for each header; the same key pair is registered in both
            // dictionaries so values can be copied across by index.
            int outputDepthIndex = outputEnsemble.dictionary().addEntry(strings[3], strings[8], DataType.Double);

            // Source position
            int originalSourceX = inputEnsemble.dictionary().addEntry(strings[2], strings[11], DataType.Double);
            int sourceXIndex = outputEnsemble.dictionary().addEntry(strings[2], strings[11], DataType.Double);
            int originalSourceY = inputEnsemble.dictionary().addEntry(strings[2], strings[5], DataType.Double);
            int sourceYIndex = outputEnsemble.dictionary().addEntry(strings[2], strings[5], DataType.Double);
            int originalSourceZ = inputEnsemble.dictionary().addEntry(strings[2], strings[9], DataType.Double);
            int sourceZIndex = outputEnsemble.dictionary().addEntry(strings[2], strings[9], DataType.Double);

            // Receiver position
            int originalReceiverX = inputEnsemble.dictionary().addEntry(strings[4], strings[11], DataType.Double);
            int receiverXIndex = outputEnsemble.dictionary().addEntry(strings[4], strings[11], DataType.Double);
            int originalReceiverY = inputEnsemble.dictionary().addEntry(strings[4], strings[5], DataType.Double);
            int receiverYIndex = outputEnsemble.dictionary().addEntry(strings[4], strings[5], DataType.Double);
            int originalReceiverZ = inputEnsemble.dictionary().addEntry(strings[4], strings[9], DataType.Double);
            int receiverZIndex = outputEnsemble.dictionary().addEntry(strings[4], strings[9], DataType.Double);

            // window and data start at length 2 and are reallocated only when a trace's length or
            // the computed sample count differs, so traces of equal length reuse the arrays.
            float[] window = new float[2];
            float[] data = new float[2];

            // Minimum and maximum
            double minZ = Double.MAX_VALUE;
            // minZ and maxZ start at the extremes so the first kept trace sets both; they span the
            // source and receiver depths of kept traces only.
            double maxZ = -Double.MAX_VALUE;
            double xSource = 0d;
            double ySource = 0d;
            double zSource = 0d;

            // sampleRate and sampleCount are overwritten by every trace before its depth check, so
            // the run uses the values of the last input trace, kept or not; these defaults apply
            // only to an empty input.
            float sampleRate = 4f;
            int sampleCount = 20;
            for (int i = 0; i < inputEnsemble.traceCount(); i++) {

                // Copy the samples
                EnsembleTrace trace = inputEnsemble.trace(i);
                if (data.length != trace.data().length())
                    data = new float[trace.data().length()];
                trace.data().copyToArray(data);
                sampleRate = trace.data().getSampleInterval();

                // Change the sample count to the window length
                sampleCount = (int)(0.5d + windowLength/sampleRate);
                // window is zeroed and then filled with up to sampleCount samples, so a trace
                // shorter than the window is padded with zeros and a longer one is cut.
                if (window.length != sampleCount)
                    window = new float[sampleCount];

                // Clear the samples
                for (int k = 0; k < window.length; k++)
                    window[k] = 0f;

                // Copy into the window
                for (int k = 0; k < Math.min(sampleCount, data.length); k++)
                    window[k] = data[k];

                // Only use traces below the threshold
                double traceDepth = trace.header().getDouble(inputDepthIndex);
                // Written as a negated less-than, the test drops traces whose depth is NaN as well
                // as any at or above depthThreshold.
                if (!(traceDepth < depthThreshold))
                    continue;

                // Duplicate the trace
                for (int n = 0; n <= 1; n++) {

                    // New x on either side of the trace index
                    double xOutput = i - 0.15d;
                    // Each kept trace yields two outputs at i - 0.15 and i + 0.15; the second one
                    // lands at an odd output index and is the one later filled from the grid.
                    if (n == 1)
                        xOutput = i + 0.15d;

                    // Destination trace
                    EnsembleTrace destination = outputEnsemble.addTrace();
                    destination.data().setSampleInterval(sampleRate);
                    // Both copies are given the same window array, so they start with identical
                    // samples.
                    destination.data().insertArray(window, sampleCount);

                    // Get the source coordinates
                    xSource = trace.header().getDouble(originalSourceX);
                    // xSource, ySource and zSource are overwritten on each pass, so the grid
                    // centre and the solver source come from the last kept trace.
                    ySource = trace.header().getDouble(originalSourceY);
                    zSource = trace.header().getDouble(originalSourceZ);

                    // Minimum and maximum values
                    minZ = Math.min(Math.min(minZ, trace.header().getDouble(originalSourceZ)), trace.header().getDouble(originalReceiverZ));
                    maxZ = Math.max(Math.max(maxZ, trace.header().getDouble(originalSourceZ)), trace.header().getDouble(originalReceiverZ));

                    // Fill annotation
                    destination.header().putDouble(yIndex, xOutput);
                    destination.header().putDouble(sourceXIndex, trace.header().getDouble(originalSourceX));
                    destination.header().putDouble(sourceYIndex, trace.header().getDouble(originalSourceY));
                    destination.header().putDouble(sourceZIndex, trace.header().getDouble(originalSourceZ));
                    destination.header().putDouble(receiverXIndex, trace.header().getDouble(originalReceiverX));
                    destination.header().putDouble(receiverYIndex, trace.header().getDouble(originalReceiverY));
                    destination.header().putDouble(receiverZIndex, trace.header().getDouble(originalReceiverZ));
                    destination.header().putDouble(outputDepthIndex, trace.header().getDouble(inputDepthIndex));
                }
            }

            // Box size
            int half = padding + (int)(depthThreshold/cellSize);
            // block is odd so the source sits on the centre cell in x and y; half 30 gives block
            // 61 and an origin 1500 before the source at cell size 50.
            int block = 1 + 2*half;

            // Last holder sample
            Holder holder = AppContext.getInstance().getHolder();
            float[] samples = holder.getSamples();
            // bottom is the last entry of the holder's sample array and moves the grid origin
            // below minZ by that amount plus the padding cells.
            float bottom = samples[samples.length-1];

            // Example: minZ 100, bottom 500, padding 10 and cell size 50 give zOrigin 100 - 500 -
            // 500 = -900; with maxZ 300, zSteps is 10 + (int)(1200/50) = 34.
            double zOrigin = minZ - bottom - padding*cellSize;
            int zSteps = padding + (int)((maxZ - zOrigin)/cellSize);
            System.out.format(strings[0], minZ, maxZ, zOrigin, bottom, zSteps);

            // Fill header and values
            double xOrigin = xSource - half*cellSize;
            double yOrigin = ySource - half*cellSize;
            grid.setDimensions(block, block, zSteps);
            grid.setAngle(0d);
            grid.setSpacing(cellSize);
            grid.setOrigin(xOrigin, yOrigin, zOrigin);
            float[][][] slice = grid.createVolume(strings[10]);
            for (int ix = 0; ix < block; ix++) {
                for (int iy = 0; iy < block; iy++) {
                    for (int iz = 0; iz < zSteps; iz++) {
                        // The holder is evaluated at every grid node and the cell stores 1000 over
                        // its velocity, so a velocity of 2000 gives 0.5.
                        holder.evaluate(xOrigin + ix*cellSize, yOrigin + iy*cellSize, zOrigin + iz*cellSize, true, true);
                        slice[ix][iy][iz] = (float)(1_000d/holder.velocity);
                    }
                }
            }

            // Sample spacing
            if (sampleSpacing >= sampleRate)
                sampleSpacing = sampleRate;
            else {
                // The step is rounded so it divides the sample interval evenly and never exceeds
                // it: 0.25 at interval 4 gives 16 substeps of 0.25, while 0.3 gives (int)(0.5 +
                // 13.33) = 13 substeps of about 0.3077.
                int substeps = (int)(0.5d + sampleRate/sampleSpacing);
                sampleSpacing = sampleRate/substeps;
            }

            // Set the source and sponge
            if (mode == 0) {
                firstModel.setSource(grid, xSource, ySource, zSource, sampleSpacing);
                // initTaper receives padding, the same cell count added around the grid, with a
                // coefficient of 0.5 here and 0.006 for thirdModel.
                firstModel.initTaper(grid, padding, 0.5d);
            }
            if (mode == 1) {
                secondModel.setSource(grid, xSource, ySource, zSource, sampleSpacing);
                secondModel.initTaper(grid, padding, 0.5d);
            }
            if (mode == 2 || mode == 3) {
                thirdModel.setSource(grid, xSource, ySource, zSource, sampleSpacing);
                thirdModel.initTaper(grid, padding, 0.006d);
            }

            //
            // Run it
            //

            for (int s = 0; s < sampleCount; s++) {
                System.out.println(String.format(strings[6], s, sampleCount, sampleRate, sampleSpacing));

                // Sample every second trace
                for (int traceNo = 1; traceNo < outputEnsemble.traceCount(); traceNo += 2) {

                    // Read the location
                    EnsembleTrace trace = outputEnsemble.trace(traceNo);
                    // The grid is read at the receiver position of each odd-indexed output trace;
                    // the even-indexed copies keep the plain windowed input.
                    double x = trace.header().getDouble(receiverXIndex);
                    double y = trace.header().getDouble(receiverYIndex);
                    double z = trace.header().getDouble(receiverZIndex);
                    grid.setPoint(x, y, z, true);

                    // Sample the grid
                    trace.data().copyToArray(window);
                    // window is reused as scratch: the trace's current samples are copied in, only
                    // sample s is replaced, and the whole array is written back; s stays below
                    // window.length because both come from the last trace's sampleCount.
                    window[s] = grid.getValue(strings[7]);
                    trace.data().insertArray(window, window.length);
                }

                // Advance
                if (mode == 0)
                    firstModel.advance(grid, sampleRate);
                // Sampling comes before advancing, so sample 0 is read from the grid state left by
                // setSource, and each later sample after one more advance by sampleRate.
                if (mode == 1)
                    secondModel.advance(grid, sampleRate);
                if (mode == 2)
                    thirdModel.stepFieldHighOrder(grid, sampleRate, 0);
                if (mode == 3)
                    thirdModel.stepFieldHighOrder(grid, sampleRate, 1);
            }
        }
        catch(Exception ex) {
            ExceptionMonitor.add(ex);
        }
    }
}
