/*
 * Fills a 3-D value grid with values of 1000 divided by a layer velocity. For each sample, the
 * layer is chosen by comparing the sample's elevation with a stack of elevation surfaces. One
 * elevation surface and one velocity surface are built for each pass index from the input's
 * spacing. Both are evaluated once at each (X, Y) column, and then every depth sample k in that
 * column is classified against them. The input object supplies the grid size, the positions and
 * the array being written. setPosition must be called before its current X, Y or elevation is
 * read. Any exception stops the fill and is printed, so cells already written keep their values.
 */
package com.BrasaLin;

import com.SoldeBex.Shared.Pecos;

public class ColumnTableBuilder {

    public static void buildTable(CurveInput ci)
    {

        try
        {
            double spacing;
            int numX, numY;
            int numZ,passCount;

            spacing = ci.getSpacing();

            // Pass indices run from 0 to passCount inclusive, so each array holds passCount+1
            // entries. The comparisons below treat elevation[0] as an upper bound and
            // elevation[passCount] as a lower one.
            passCount = AppContext.getDelayAnalysis().getSettings().getPassCount();
            BinGeometry sfuncElevation[] = new BinGeometry[passCount+1];
            BinGeometry sfuncVelocity[] = new BinGeometry[passCount+1];
            double elevation[] = new double[passCount+1];
            double velocity[] = new double[passCount+1];
            for(int i=0; i<=passCount; i++)
            {
                try
                {
                    sfuncElevation[i] = CurveFunctionFactory.createBinGeometry(spacing, spacing, Pecos.getColNameElev(i), false);
                }
                catch (Exception e)
                {
                    throw e;
                }
                try
                {
                    sfuncVelocity[i] = CurveFunctionFactory.createBinGeometry(spacing, spacing, Pecos.getColNameVel(i), false);
                }
                catch (Exception e)
                {
                    throw e;
                }
            }

            numX = ci.getNumX();
            numY = ci.getNumY();
            numZ = ci.getNumZ();
            double[][][] arr = ci.getValues();
            for (int i = 0; i < numX; i++)
            {

                for (int j = 0; j < numY; j++)
                {
                    // The position is set with k = 0 only so that currentX and currentY exist for
                    // the surface lookups. The same surface values then serve every k in this
                    // column.
                    ci.setPosition(i, j, 0);
                    for(int p=0; p<=passCount; p++)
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
                    for(int p=0; p<=passCount; p++)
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
                    for(int k=0; k<numZ; k++)
                    {
                        boolean layerFound = false;
                        ci.setPosition(i, j, k);
                        // A sample at or below the last surface takes the last velocity. If it is
                        // also at or above elevation[0], the next test overwrites this value.
                        if(ci.currentElevation <= elevation[passCount])
                        {
                            layerFound = true;
                            double vel = velocity[passCount];
                            // The result is narrowed through float before storing. A zero velocity
                            // gives Infinity rather than an exception, because this is
                            // floating-point division.
                            arr[i][j][k] = (float) (1000.000 / vel);
                        }
                        if(ci.currentElevation >= elevation[0])
                        {
                            layerFound = true;
                            double vel = velocity[0];
                            // Above the first surface the value is also scaled by 0.9; for
                            // example, velocity[0] = 2000 gives 0.9 * 1000/2000 = 0.45.
                            arr[i][j][k] = (float)0.9 * (float) (1000.0 / vel);
                        }

                        if(!layerFound)
                        {
                            // use the velocity of the layer whose bounds contain this elevation
                            for(int p=0; p<passCount; p++)
                            {
                                // The loop does not stop on a match, so if several intervals
                                // match, the last p wins. Example with elevation {100, 50} and
                                // velocity {2000, 2500}: a sample at 70 is not below 50 and is at
                                // most 100, so it gets 1000/2000 = 0.5. A sample at 40 was already
                                // given 1000/2500 = 0.4 above.
                                if(ci.currentElevation<elevation[p+1]) continue;
                                else if(ci.currentElevation<=elevation[p])
                                {
                                    layerFound = true;
                                    double vel = velocity[p];
                                    arr[i][j][k] = (float) (1000.000 / vel);
                                }
                            }
                        }
                        if(!layerFound)
                        {
                            // This default applies when nothing above matched, for example with a
                            // NaN elevation, for which every comparison is false; the last
                            // velocity is then used.
                            arr[i][j][k] = (float) (1000.000 / velocity[passCount]);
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
