package com.BrasaLin;

import com.SoldeBex.Data.History;
import com.SoldeBex.Data.TraceTable.TraceTable;
import com.SoldeBex.Shared.ExceptionMonitor;
import com.SoldeBex.Windows.Shared.IProgressMonitor;

public class VelocityAnalyzer extends ExportTask2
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


    @Override
    public boolean execute(IProgressMonitor monitor)
    {
         boolean z = RunParameters.abort;
         
         
        try
        {            
            AppContext c = AppContext.getInstance();
            TraceTable copy = context.traceTable;
            boolean projectCoords = parameters.bool_get(strings[7], false);
            boolean forceRanges = parameters.bool_get(strings[1], false);
            int kIterations = Math.min(Math.max(parameters.int_get(strings[2], 6), 3), 10);
            float avgVelocity = 0;
            float disVelocity = 100;
            double t1 = 1.0 * kIterations * copy.rowCount();
            double t2 = 0;
                       
            
            maxBins = (int)(maxOffset / (0.1+context.binGeometry.crosslineBinSize()));
            maxBins = Math.max(maxBins, 1);
            maxBins = Math.min(maxBins, 300);

            context.recModel.setActive(false);
            context.shotModel.setActive(false);
            
            
            for(int i = 1; i <= kIterations; ++i)
            {
                VelocityModel2 old = c.getVelocityModel();
                context.shotModel.copyFrom(old);;
                context.shotModel.applyStatics(c.getStatics());
                context.recModel.applyStatics(c.getStatics());
                
                monitor.setMessage_Level1(String.format(strings[5], i, kIterations));

               
                context.recModel.setActive(false);
                context.shotModel.setActive(false);

                // With the limit enabled every pass starts from the fixed weighting scale
                if(useLimit)
                {
                    disVelocity = (float)limitValue;
                }
                double count = 1e-10;
                double count2 = 0;

                for(int k = 0; k < copy.rowCount(); ++k)
                {
                    t2 += 1.0;

                    float offset = copy.getFloat(k, context.offsetColumn);
                    float time  = copy.getFloat(k, context.timeColumn);
                    float pcoord  = copy.getFloat(k, context.pcoordColumn);
                    int lineIndex  = copy.getInt(k, context.lineColumn);
                    int sampling = copy.getInt(k, context.samplingColumn);

                    // Shot / Rec Matching
                    if(sampling == 0 && lineIndex >= 1 && lineIndex <= context.lineCount && pcoord < 4000 && pcoord >= 0.1f)
                    {
                        int shotIndex = copy.getInt(k, context.shotColumn);
                        int recIndex = copy.getInt(k, context.recColumn);

                        float velShot = context.shotModel.velocityAt(lineIndex, shotIndex);
                        float velRec = context.recModel.velocityAt(lineIndex, recIndex);
                        float trueVel = 1000 * offset / (0.5f * (velShot + velRec));

                        float shotStat = Math.max(context.shotModel.staticAt(lineIndex, shotIndex, time, projectCoords, forceRanges), 0);
                        float recStat = Math.max(context.recModel.staticAt(lineIndex, recIndex, time, projectCoords, forceRanges), 0);

                        float modelVel = pcoord +
                                context.shotModel.fieldStatic[shotIndex][lineIndex] +
                                context.shotModel.residualStatic[shotIndex][lineIndex] +
                                context.recModel.residualStatic[recIndex][lineIndex];


                        float dw = Math.abs(modelVel - recStat - shotStat - trueVel);
                        float ratio = disVelocity / (disVelocity + dw);
                        float dR = ratio * ratio;

                        float avgV = modelVel - shotStat - recStat;

                        if(avgV > 20)
                        {
                            float avgTrue = 2000 * offset / avgV;

                            context.shotModel.velocitySum[shotIndex][lineIndex] += dR * (velShot + 0.2f * (avgTrue - velRec - velShot));
                            context.shotModel.weightSum[shotIndex][lineIndex] += dR;
                            context.shotModel.errorSum[shotIndex][lineIndex] += dw;
                            context.shotModel.hitCount[shotIndex][lineIndex]++;

                            context.recModel.velocitySum[recIndex][lineIndex] += dR * (velRec + 0.2f * (avgTrue - velShot - velRec));
                            context.recModel.weightSum[recIndex][lineIndex] += dR;
                            context.recModel.errorSum[recIndex][lineIndex] += dw;
                            context.recModel.hitCount[recIndex][lineIndex]++;
                        }

                        ++count;
                        count2 += dw;
                    }

                    if((k % 50000) == 0)
                    {
                        float disperse = (float)(count2 / count);
                        monitor.setMessage_Level2(String.format(strings[4], k, copy.rowCount(), disperse));

                        monitor.setPercentDone(100 * t2 / t1);
                    }
                }

                context.shotModel.finishIteration(i);
                context.recModel.finishIteration(i);

                for(int javs = 1; javs <= context.lineCount; ++javs)
                {
                    BinGeometry X = context.binGeometry;
                    X.reset();
                    X.clear();
                                       
                    context.shotModel.fillGrid(X, javs);
                    context.recModel.fillGrid(X, javs);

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
                    
                    context.shotModel.readGrid(X, javs);
                    context.recModel.readGrid(X, javs);
                }

                context.shotModel.commit();
                context.recModel.commit();


                avgVelocity = (float)(count2 / count);
                disVelocity = Math.min(Math.max(3 * avgVelocity, 10), 150);

                
                if(z) {break;}
            }
            
            context.shotModel.changed = true;

            context.recModel.changed = true;
            context.shotModel.updated = true;
            context.recModel.updated = true;

            context.shotModel.dirty = true;

            context.recModel.dirty = true;

            History h = c.getProject().getHistory();

            h.addWithTime(strings[3]);
            h.add(strings[6] + Double.toString(maxOffset));
            h.add(String.format(strings[0], avgVelocity));

            h.save();
            

            return true;
            
        }
        catch(Exception ex)
        {
            ExceptionMonitor.add(ex);
            
            errorMessage = ex.getMessage();
            failed = true;
        }
        
        return false;
    }

}
