package com.BrasaLin;

import com.SoldeBex.Shared.Pecos;

public class ColumnTableBuilder {

    public static void buildTable(CurveInput ci)
    {

        try
        {
            double h0;
            int numIncrements, numIncStart;
            int numEntries,proIncrements;

            h0 = ci.getSpacing();

            proIncrements = AppContext.getDelayAnalysis().getSettings().getPassCount();
            BinGeometry sfuncElevation[] = new BinGeometry[proIncrements+1];
            BinGeometry sfuncVelocity[] = new BinGeometry[proIncrements+1];
            double elevation[] = new double[proIncrements+1];
            double velocity[] = new double[proIncrements+1];
            for(int i=0; i<=proIncrements; i++)
            {
                try
                {
                    sfuncElevation[i] = CurveFunctionFactory.createBinGeometry(h0, h0, Pecos.getColNameElev(i), false);
                }
                catch (Exception e)
                {
                    throw e;
                }
                try
                {
                    sfuncVelocity[i] = CurveFunctionFactory.createBinGeometry(h0, h0, Pecos.getColNameVel(i), false);
                }
                catch (Exception e)
                {
                    throw e;
                }
            }

            numIncrements = ci.getNumX();
            numIncStart = ci.getNumY();
            numEntries = ci.getNumZ();
            double[][][] arr = ci.getValues();
            for (int i = 0; i < numIncrements; i++)
            {

                for (int j = 0; j < numIncStart; j++)
                {
                    ci.setPosition(i, j, 0);
                    for(int p=0; p<=proIncrements; p++)
                    {
                        try
                        {
                            velocity[p] = sfuncVelocity[p].evaluate(ci.currentX, ci.currentY);
                        }
                        catch (Exception e)
                        {
                            throw e;
                        }
                    }
                    for(int p=0; p<=proIncrements; p++)
                    {
                        try
                        {
                            elevation[p] = sfuncElevation[p].evaluate(ci.currentX, ci.currentY);
                        }
                        catch (Exception e)
                        {
                            throw e;
                        }
                    }
                    for(int k=0; k<numEntries; k++)
                    {
                        boolean penFound = false;
                        ci.setPosition(i, j, k);
                        if(ci.currentElevation <= elevation[proIncrements])
                        {
                            penFound = true;
                            double vel = velocity[proIncrements];
                            arr[i][j][k] = (float) (1000.000 / vel);
                        }
                        if(ci.currentElevation >= elevation[0])
                        {
                            penFound = true;
                            double vel = velocity[0];
                            arr[i][j][k] = (float)0.9 * (float) (1000.0 / vel);
                        }

                        if(!penFound)
                        {
                            // use the velocity of the layer whose bounds contain this elevation
                            for(int p=0; p<proIncrements; p++)
                            {
                                if(ci.currentElevation<elevation[p+1]) continue;
                                else if(ci.currentElevation<=elevation[p])
                                {
                                    penFound = true;
                                    double vel = velocity[p];
                                    arr[i][j][k] = (float) (1000.000 / vel);
                                }
                            }
                        }
                        if(!penFound)
                        {
                            arr[i][j][k] = (float) (1000.000 / velocity[proIncrements]);
                        }

                    }
                }
            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }



    }
}
