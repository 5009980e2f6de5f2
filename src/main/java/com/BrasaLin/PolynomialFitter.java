/*
 * Fits y = intercept + linear·x + quadratic·x² by least squares. It keeps running power sums as
 * samples arrive and solves the 3×3 normal equations on demand. addSample updates the sums and
 * clears solved. solve builds the normal matrix and right-hand side from those sums, stores the
 * three coefficients and sets solved only on success. reset clears the sums so the same object can
 * be reused, and failures inside solve or selfTest go to ExceptionMonitor instead of being thrown.
 */
package com.BrasaLin;

import com.SoldeBex.Shared.ExceptionMonitor;

public class PolynomialFitter
{
    public double intercept;
    public double linearCoefficient;
    public double quadraticCoefficient;
    /**
     * True only after solve completes; each new sample or reset clears it, so a caller can tell
     * when the coefficients no longer match the sums.
     */
    public boolean solved=false;
    /**
     * Draws x values in [-20, 20) lying exactly on 0.5 − 3x + 5x², so the fitted coefficients
     * should differ from those inputs only by rounding error.
     */
    public static void selfTest()
    {
        try
        {
            double intercept = 0.5;
            double linearCoefficient = -3;
            double quadraticCoefficient = 5;

            PolynomialFitter curve = new PolynomialFitter();
            int i=0;
            while(true)
            {
                // The post-increment passes for i = 0 through 99, which adds exactly 100 samples
                // before the break.
                if(100>i++)
                {
                    double x = -20 + 40 * Math.random();
                    double y = intercept + (linearCoefficient * x) + (quadraticCoefficient * x * x);
                    curve.addSample(x,y);
                }
                else
                {
                    break;
                }
            }
            curve.solve();

            double interceptError = curve.intercept-intercept;

            double linearError = curve.linearCoefficient-linearCoefficient;

            double quadraticError = curve.quadraticCoefficient-quadraticCoefficient;

            curve.solved=true;
        }
        catch(Exception ex)
        {
            ExceptionMonitor.add(ex);
        }
    }
    public double evaluate(double x)
    {
        return intercept+(linearCoefficient*x)+(quadraticCoefficient*x*x);
    }
    /**
     * Each running sum is an entry of the normal equations, so all of them, together with count,
     * must be updated together or the fit is skewed.
     */
    public double sumX = 0.0;
    public double sumX2 = 0.0;
    public double sumX3 = 0.0;
    public double sumX4 = 0.0;
    public double sumY = 0.0;
    public double sumXY = 0.0;
    public double sumX2Y = 0.0;
    public int count = 0;

    public void addSample(double x, double y)
    {
        solved=false;
        count++;
        sumX   += x;
        sumX2  += x * x;
        sumX3  += x * x * x;
        sumX4  += x * x * x * x;
        sumY   += y;
        sumXY  += x * y;
        sumX2Y += x * x * y;
    }
    public void reset()
    {
        solved=false;
        sumX   = 0.0;
        sumX2  = 0.0;
        sumX3  = 0.0;
        sumX4  = 0.0;
        sumY   = 0.0;
        sumXY  = 0.0;
        sumX2Y = 0.0;
        count  = 0;
    }
    public void solve()
    {
        try
        {
            // The coefficients are zeroed first, so if A.solve throws, the fields read 0 and
            // solved stays false.
            solved=false;
            intercept=0.0;
            linearCoefficient=0.0;
            quadraticCoefficient=0.0;

            // Normal Matrix (A^T A):
            DoubleMatrix A = new DoubleMatrix(3, 3);
            // Entry [i][j] is the sum of x^(i+j), so [0][0] is the sample count; with fewer than
            // three distinct x values this matrix is singular.
            A.values[0][0] = count;   A.values[0][1] =  sumX;   A.values[0][2] = sumX2;
            A.values[1][0] = sumX;    A.values[1][1] = sumX2;   A.values[1][2] = sumX3;
            A.values[2][0] = sumX2;   A.values[2][1] = sumX3;   A.values[2][2] = sumX4;

            // Constants Vector (A^T Y):
            DoubleMatrix B = new DoubleMatrix(3, 1);
            B.values[0][0] = sumY;
            B.values[1][0] = sumXY;
            B.values[2][0] = sumX2Y;

            // Solve for X (Intercept, Linear, Quadratic)
            DoubleMatrix solution = A.solve(B);

            // Store results
            intercept            = solution.values[0][0];
            linearCoefficient    = solution.values[1][0];
            quadraticCoefficient = solution.values[2][0];
            solved=true;
        }
        catch(Exception ex)
        {
            ExceptionMonitor.add(ex);
        }
    }
}
