/*
 * Provides array means and a conjugate-gradient solver for A x = b, each in float and double
 * forms, with the solver fixed at four steps. Each solve sets up x as a new rows-by-1 matrix,
 * takes the residual and search direction from b, and then repeats the step-length, update and
 * new-direction computations, calling mean on the current solution and residual. The float solve
 * prints those means at each step. Every method catches exceptions, reports them to
 * ExceptionMonitor and returns a sentinel instead of throwing.
 */
package com.BrasaLin;

import com.SoldeBex.Shared.ExceptionMonitor;

public class MathUtil {
    private static final String[] encodedStrings;

    // Decodes the XOR-obfuscated message strings.
    static {
        String[] value = new String[4];
        String[] encoded = { "", "", "", "" };
        for (int index = 0; index < encoded.length; index++) {
            char[] charArray = encoded[index].toCharArray();
            for (int i = 0; i < charArray.length; i++) {
                int key;
                switch (i % 5) {
                    case 0:
                        key = 62;
                        break;
                    case 1:
                        key = 52;
                        break;
                    case 2:
                        key = 11;
                        break;
                    case 3:
                        key = 116;
                        break;
                    default:
                        key = 120;
                        break;
                }
                charArray[i] = (char) (charArray[i] ^ key);
            }
            value[index] = new String(charArray).intern();
        }
        encodedStrings = value;
    }

    public MathUtil() {
    }

    /**
     * Sums in float and divides by the length. An empty array gives 0/0, which is NaN rather than
     * an exception, and a null array is caught and yields -1. Example: {1,2,6} sums to 9 and
     * returns 3.
     */
    public static float mean(float[] xs) {
        int mode = LoopControl.mode;
        try {
            float sum = 0.0f;
            int n = xs.length;
            int i = 0;
            while (i < n) {
                float x = xs[i];
                sum += x;
                if (mode != 0) return sum;
                ++i;
            }
             
            return sum / (float)n;
        }
        catch (Exception e1) {
            ExceptionMonitor.add(e1);
            return -1.0f;
        }
    }

    /**
     * Same as the float form in double precision, and a null array likewise yields -1.
     */
    public static double mean(double[] xs) {
        int mode = LoopControl.mode;
        try {
            double sum = 0.0;
            int n = xs.length;
            int i = 0;
            while (i < n) {
                double x = xs[i];
                sum += x;
                if (mode != 0) return sum;
                ++i;
            }
             
            return sum / (double)n;
        }
        catch (Exception e1) {
            ExceptionMonitor.add(e1);
            return -1.0;
        }
    }

    /**
     * Expects A to be square with as many rows as b, and b to be a column vector; rows comes from
     * A's column count, so x has one entry per unknown.
     */
    public static FloatMatrix solve(FloatMatrix A, FloatMatrix b) {
        int mode = LoopControl.mode;
        try {
            int rows = A.columnCount;
            int cols = b.rowCount;
            FloatMatrix x = new FloatMatrix(rows, 1);
            FloatMatrix x_ = new FloatMatrix(rows, 1);
            // With x starting from a fresh matrix, the first residual is taken directly as b, and
            // the first search direction equals that residual.
            FloatMatrix r = FloatMatrix.copy(b);
            FloatMatrix p = FloatMatrix.copy(r);
            FloatMatrix Ap = A.multiply(p);
            float solutionMean = 0.0f;
            // Conjugate-gradient steps, fixed at four iterations
            int iterations = 4;
            int i2 = 0;
            while (i2 < iterations) {
                FloatMatrix p_T = p.transpose();
                FloatMatrix pxAp = p_T.multiply(Ap);
                float pAp = pxAp.values[0][0];
                // alpha is (r.r)/(p.Ap), the step along p. With A=[[2]] and b=[4] it is 16/32=0.5,
                // which moves x to 2 and the residual from 4 to 4-0.5*8=0.
                float alpha = r.squaredNorm() / pAp;
                x_ = x.addScaled(p, alpha);
                solutionMean = MathUtil.mean(x_.transpose().values[0]);
                FloatMatrix r_ = r.subtractScaled(Ap, alpha);
                double residualMean = MathUtil.mean(r_.transpose().values[0]);
                System.out.println(encodedStrings[3] + i2 + "");
                System.out.println(encodedStrings[2] + solutionMean + encodedStrings[1] + residualMean + encodedStrings[0] + residualMean / solutionMean);
                // beta is the new squared residual norm over the old one and mixes the old
                // direction into the new one; Ap is then recomputed for that new direction before
                // the next step.
                float beta = r_.squaredNorm() / r.squaredNorm();
                FloatMatrix p_ = r_.addScaled(p, beta);
                FloatMatrix Ap_ = A.multiply(p_);
                // These copies make x, r, p and Ap the state for the next step. After the loop x_
                // holds the fourth update and is returned, while any exception yields null.
                x = FloatMatrix.copy(x_);
                r = FloatMatrix.copy(r_);
                p = FloatMatrix.copy(p_);
                FloatMatrix ApCopy = FloatMatrix.copy(Ap_);
                if (mode != 0) return ApCopy;
                Ap = ApCopy;
                ++i2;
                if (mode != 0) break;
            }
            
            return x_;
        }
        catch (Exception e) {
            ExceptionMonitor.add(e);
            return null;
        }
    }

    public static DoubleMatrix solve(DoubleMatrix A, DoubleMatrix b) {
        int mode = LoopControl.mode;
        try {
            int rows = A.columnCount;
            int cols = b.rowCount;
            DoubleMatrix x = new DoubleMatrix(rows, 1);
            DoubleMatrix x_ = new DoubleMatrix(rows, 1);
            DoubleMatrix r = new DoubleMatrix(rows, 1);
            DoubleMatrix r_ = new DoubleMatrix(rows, 1);
            DoubleMatrix p = new DoubleMatrix(rows, 1);
            DoubleMatrix p_ = new DoubleMatrix(rows, 1);
            DoubleMatrix rt = new DoubleMatrix(1, rows);
            DoubleMatrix Ap = new DoubleMatrix(cols, 1);
            DoubleMatrix Ap_ = new DoubleMatrix(cols, 1);
            DoubleMatrix tmp = new DoubleMatrix(rows, 1);
            // Zero the start vector, then set up residual, direction and A*direction
            init: {
                // x is zeroed explicitly, which is why the residual can start at b.
                int i = 0;
                while (i < rows) {
                    x.values[i][0] = 0.0;
                    ++i;
                    if (mode != 0) break init;
                }
                r = DoubleMatrix.copy(b);
                p = DoubleMatrix.copy(r);
                Ap = A.multiply(p);
            }
            double solutionMean = 0.0;
            // Conjugate-gradient steps, fixed at four iterations
            int iterations = 4;
            int i2 = 0;
            while (i2 < iterations) {
                DoubleMatrix p_T = p.transpose();
                DoubleMatrix pxAp = p_T.multiply(Ap);
                double pAp = pxAp.values[0][0];
                // Same step as the float solve, in double precision and without console output.
                double alpha = r.squaredNorm() / pAp;
                x_ = x.addScaled(p, alpha);
                solutionMean = MathUtil.mean(x_.transpose().values[0]);
                r_ = r.subtractScaled(Ap, alpha);
                double residualMean = MathUtil.mean(r_.transpose().values[0]);
                double beta = r_.squaredNorm() / r.squaredNorm();
                p_ = r_.addScaled(p, beta);
                Ap_ = A.multiply(p_);
                x = DoubleMatrix.copy(x_);
                r = DoubleMatrix.copy(r_);
                p = DoubleMatrix.copy(p_);
                DoubleMatrix ApCopy = DoubleMatrix.copy(Ap_);
                if (mode != 0) return ApCopy;
                Ap = ApCopy;
                ++i2;
                if (mode != 0) break;
            }
            
            // Returns the solution after four steps, or null if any matrix operation throws.
            return x_;
        }
        catch (Exception e) {
            ExceptionMonitor.add(e);
            return null;
        }
    }

}
