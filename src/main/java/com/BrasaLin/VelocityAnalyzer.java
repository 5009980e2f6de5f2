/*
 * Refines shot and receiver velocity models over several passes through the trace table. Each pass
 * weights each usable trace by how well the current models explain its time, adds weighted
 * corrections to per-shot and per-receiver sums, smooths every layer through the shared bin
 * geometry and commits the result. Passes must run in order, since each starts from the models
 * committed by the pass before and from the error scale it measured. At the end both sides are
 * marked solved and the run is recorded in the project history; an exception marks the task failed
 * instead.
 */
package com.BrasaLin;

import com.SoldeBex.Data.History;
import com.SoldeBex.Data.TraceTable.TraceTable;
import com.SoldeBex.Shared.ExceptionMonitor;
import com.SoldeBex.Windows.Shared.IProgressMonitor;

public class VelocityAnalyzer extends MonitoredTask
{
    private static final String[] strings;
    // Strings are stored XOR-masked and decoded once at class load.
    static { String[] encoded = { "", "", "", "", "", "", "", "", "" }; String[] ss = new String[encoded.length];
        for (int ix = 0; ix < encoded.length; ix++)
        { char[] cx = encoded[ix].toCharArray();
            for (int ax = 0; ax < cx.length; ax++) { char x = cx[ax]; switch(ax%5) { case 0: x^=87; break;
                case 1: x^=75; break; case 2: x^=127; break;
                case 3: x^=106; break; default: x^=52; break; }
                cx[ax] = x; }
            ss[ix] = new String(cx).intern(); }
        strings = ss;
    }

    
    /**
     * iterative chooses narrow, strong smoothing (mode 5, range 4) over broad smoothing (mode 1,
     * range maxBins); maxBins is recomputed on every run, so its starting value of 1 is never used
     * by execute.
     */
    public boolean iterative = true;  
    public int maxBins = 1;
    public double maxOffset = 1000;
    public float tolerance = 15;
    public boolean useLimit = false;
    public double limitValue = 200;


    public VelocityAnalyzer()
    {
        title = strings[8];       
        enabled = true;
        interactive = true;
		refreshTables = false;
        bufferSize = 512;
        autoClose = true;
    }


    /**
     * Returns true after all passes, or after an abort ends them early, and false only when an
     * exception was caught.
     */
    @Override
    public boolean execute(IProgressMonitor monitor)
    {
         
         
        try
        {            
            AppContext c = AppContext.getInstance();
            TraceTable copy = Para.traces;
            boolean projectCoords = parameters.bool_get(strings[7], false);
            boolean forceRanges = parameters.bool_get(strings[1], false);
            // The pass count defaults to 6 and is clamped to 3 through 10, so a stored value of 1
            // runs 3 passes and 20 runs 10.
            int kIterations = Math.min(Math.max(parameters.int_get(strings[2], 6), 3), 10);
            float avgVelocity = 0;
            float disVelocity = 100;
            // t1 is the total number of rows over all passes and t2 keeps counting across passes,
            // so the reported percentage climbs once from 0 to 100 rather than restarting each
            // pass; with 6 passes of 100000 rows, t1 is 600000.
            double t1 = 1.0 * kIterations * copy.rowCount();
            double t2 = 0;
                       
            
            // Adding 0.1 keeps the division finite for a zero bin size; for example, maxOffset
            // 1000 with a bin size of 24.9 gives 1000 / 25 = 40 bins, and the result is then kept
            // between 1 and 300.
            maxBins = (int)(maxOffset / (0.1+Para.binGeometry.crosslineBinSize()));
            maxBins = Math.max(maxBins, 1);
            maxBins = Math.min(maxBins, 300);

            Para.receivers.setValid(false);
            Para.shots.setValid(false);
            
            
            for(int i = 1; i <= kIterations; ++i)
            {
                LayerValueReader old = c.getVelocityModel();
                Para.shots.setVelocityModel(old);;
                Para.shots.setReferenceModel(c.getVelocityModel());
                Para.receivers.setReferenceModel(c.getVelocityModel());
                
                monitor.setMessage_Level1(String.format(strings[5], i, kIterations));

               
                Para.receivers.setValid(false);
                Para.shots.setValid(false);

                // With the limit enabled every pass starts from the fixed weighting scale
                if(useLimit)
                {
                    disVelocity = (float)limitValue;
                }
                // Starting count at 1e-10 keeps the mean error finite when no row qualifies; it
                // then comes out as 0, and the next weighting scale is clamped up to 10.
                double count = 1e-10;
                double count2 = 0;

                for(int k = 0; k < copy.rowCount(); ++k)
                {
                    t2 += 1.0;

                    float offset = copy.getFloat(k, Para.offsetColumn);
                    float time  = copy.getFloat(k, Para.timeColumn);
                    float pcoord  = copy.getFloat(k, Para.velocityColumn);
                    int lineIndex  = copy.getInt(k, Para.lineColumn);
                    int sampling = copy.getInt(k, Para.statusColumn);

                    // Shot / Rec Matching
                    if(sampling == 0 && lineIndex >= 1 && lineIndex <= Para.layerCount && pcoord < 4000 && pcoord >= 0.1f)
                    {
                        // A row reaches this point only with status 0, a line index from 1 to
                        // layerCount and pcoord from 0.1 up to but not including 4000; shotIndex
                        // and recIndex are used directly as the first array index.
                        int shotIndex = copy.getInt(k, Para.shotColumn);
                        int recIndex = copy.getInt(k, Para.receiverColumn);

                        float velShot = Para.shots.velocityAt(lineIndex, shotIndex);
                        float velRec = Para.receivers.velocityAt(lineIndex, recIndex);
                        // Offset divided by the mean of the two velocities, times 1000; offset 2
                        // with velocities 4 and 6 gives 1000 * 2 / 5 = 400.
                        float trueVel = 1000 * offset / (0.5f * (velShot + velRec));

                        float shotStat = Math.max(Para.shots.layerThickness(lineIndex, shotIndex, time, projectCoords, forceRanges), 0);
                        float recStat = Math.max(Para.receivers.layerThickness(lineIndex, recIndex, time, projectCoords, forceRanges), 0);

                        float modelVel = time +
                                Para.shots.staticCorrection[shotIndex][lineIndex] +
                                Para.shots.delay[shotIndex][lineIndex] +
                                Para.receivers.delay[recIndex][lineIndex];


                        // The residual is the corrected time minus both layer thicknesses, each
                        // clamped at zero, minus the velocity-derived time.
                        float dw = Math.abs(modelVel - recStat - shotStat - trueVel);
                        // The weight squares disVelocity / (disVelocity + dw); with disVelocity
                        // 100 a residual of 0 weighs 1, a residual of 100 weighs 0.25 and a
                        // residual of 300 weighs 0.0625, so poor fits barely move the sums.
                        float ratio = disVelocity / (disVelocity + dw);
                        float dR = ratio * ratio;

                        float avgV = modelVel - shotStat - recStat;

                        // Only rows whose remaining time exceeds 20 feed the sums, which keeps the
                        // division by avgV away from zero and from negative values.
                        if(avgV > 20)
                        {
                            float avgTrue = 2000 * offset / avgV;

                            // Each side moves toward the velocity implied by the whole path by a
                            // fifth of the mismatch; the same mismatch is applied to the shot and
                            // to the receiver.
                            Para.shots.velocitySum[shotIndex][lineIndex] += dR * (velShot + 0.2f * (avgTrue - velRec - velShot));
                            Para.shots.weightSum[shotIndex][lineIndex] += dR;
                            Para.shots.errorSum[shotIndex][lineIndex] += dw;
                            Para.shots.hitCount[shotIndex][lineIndex]++;

                            Para.receivers.velocitySum[recIndex][lineIndex] += dR * (velRec + 0.2f * (avgTrue - velShot - velRec));
                            Para.receivers.weightSum[recIndex][lineIndex] += dR;
                            Para.receivers.errorSum[recIndex][lineIndex] += dw;
                            Para.receivers.hitCount[recIndex][lineIndex]++;
                        }

                        // Rows skipped by the avgV test still count toward the mean error that
                        // sets the next pass's weighting scale.
                        ++count;
                        count2 += dw;
                    }

                    // The test is also true for row 0, so the first progress message appears at
                    // once.
                    if((k % 50000) == 0)
                    {
                        float disperse = (float)(count2 / count);
                        monitor.setMessage_Level2(String.format(strings[4], k, copy.rowCount(), disperse));

                        monitor.setPercentDone(100 * t2 / t1);
                    }
                }

                // The sums from this pass are handed over before the per-layer smoothing below
                // loads the values back.
                Para.shots.finishPass();
                Para.receivers.finishPass();

                for(int javs = 1; javs <= Para.layerCount; ++javs)
                {
                    BinGeometry X = Para.binGeometry;
                    // The same bin geometry is cleared for every layer, so nothing from one layer
                    // carries into the next.
                    X.reset();
                    X.clear();
                                       
                    Para.shots.loadLayer(X, javs);
                    Para.receivers.loadLayer(X, javs);

                    // Damping is the same in both modes; only the smoothing mode and range differ.
                    if(iterative)
                    {
                        X.setSmoothMode(5);
                        X.setDamping(tolerance);
                        X.setSmoothingRange(4);                        
                    }
                    else
                    {
                        X.setSmoothMode(1);
                        X.setDamping(tolerance);
                        X.setSmoothingRange(maxBins);
                    }
                    
                    Para.shots.storeLayer(X, javs);
                    Para.receivers.storeLayer(X, javs);
                }

                // Commit happens before the abort check, so an aborted run still keeps the results
                // of the pass it was in.
                Para.shots.commit();
                Para.receivers.commit();


                avgVelocity = (float)(count2 / count);
                // Without the limit, the next pass weights by three times this pass's mean error,
                // kept between 10 and 150; a mean error of 20 gives 60 and a mean error of 2 gives
                // 10.
                disVelocity = Math.min(Math.max(3 * avgVelocity, 10), 150);

                
                if(RunParameters.abort) {break;}
            }
            
            // These flags are set whether the loop ran to the end or stopped on abort.
            Para.shots.solved = true;

            Para.receivers.solved = true;
            Para.shots.updated = true;
            Para.receivers.updated = true;

            Para.shots.initialModel = true;

            Para.receivers.initialModel = true;

            // The history entry records the time, the maximum offset and the mean error from the
            // last completed pass.
            History h = c.getProject().getHistory();

            h.addWithTime(strings[3]);
            h.add(strings[6] + Double.toString(maxOffset));
            h.add(String.format(strings[0], avgVelocity));

            h.save();
            

            return true;
            
        }
        catch(Exception ex)
        {
            // The exception is reported, and its message and the failed flag are kept on the task
            // before false is returned.
            ExceptionMonitor.add(ex);
            
            errorMessage = ex.getMessage();
            failed = true;
        }
        
        return false;
    }

}
