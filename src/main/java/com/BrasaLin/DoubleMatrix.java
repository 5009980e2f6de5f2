/*
 * Dense matrix arithmetic. Every operation builds and returns a new matrix and leaves its operands
 * unchanged. No method checks sizes, so callers must pass matrices of matching dimensions.
 */
package com.BrasaLin;

/** A dense matrix of doubles, values[row][column]. */
public class DoubleMatrix {
	public final int rowCount;
	public final int columnCount;
	public final double[][] values;

	public DoubleMatrix(int rowCount, int columnCount) {
		this.rowCount = rowCount;
		this.columnCount = columnCount;
		values = new double[rowCount][columnCount];
	}

	/**
	 * Adding the matrix to itself times 0 gives each value v + 0·v = v in fresh arrays.
	 */
	public static DoubleMatrix copy(DoubleMatrix m) {
		return m.addScaled(m, 0);
	}

	/**
	 * For an n×m matrix times an m×p matrix, this gives an n×p result; each cell adds up row i
	 * times column j, starting from Java's zero-filled array.
	 */
	public DoubleMatrix multiply(DoubleMatrix m) {
		DoubleMatrix product = new DoubleMatrix(rowCount, m.columnCount);
		for (int i = 0; i < rowCount; i++)
			for (int j = 0; j < m.columnCount; j++)
				for (int k = 0; k < columnCount; k++)
					product.values[i][j] += values[i][k] * m.values[k][j];
		return product;
	}

	public DoubleMatrix transpose() {
		DoubleMatrix t = new DoubleMatrix(columnCount, rowCount);
		for (int i = 0; i < rowCount; i++)
			for (int j = 0; j < columnCount; j++)
				t.values[j][i] = values[i][j];
		return t;
	}

	/** The sum of the squares of the values. */
	public double squaredNorm() {
		double sum = 0;
		for (double[] row : values)
			for (double v : row)
				sum += v * v;
		return sum;
	}

	/** This plus m times the factor, as a new matrix. */
	public DoubleMatrix addScaled(DoubleMatrix m, double factor) {
		DoubleMatrix sum = new DoubleMatrix(rowCount, columnCount);
		for (int i = 0; i < rowCount; i++)
			for (int j = 0; j < columnCount; j++)
				sum.values[i][j] = values[i][j] + factor * m.values[i][j];
		return sum;
	}

	public DoubleMatrix subtractScaled(DoubleMatrix m, double factor) {
		return addScaled(m, -factor);
	}

	/** The x of this times x equal to b, by Gaussian elimination with partial pivoting; this square and not singular. */
	public DoubleMatrix solve(DoubleMatrix b) throws Exception {
		// Builds the augmented matrix [A | b] in new rows, so the right-hand sides go through the
		// same row operations while values stays untouched.
		int n = rowCount;
		double[][] a = new double[n][];
		for (int i = 0; i < n; i++) {
			a[i] = new double[n + b.columnCount];
			System.arraycopy(values[i], 0, a[i], 0, n);
			System.arraycopy(b.values[i], 0, a[i], n, b.columnCount);
		}
		for (int col = 0; col < n; col++) {
			// Partial pivoting moves the row with the largest magnitude in this column, at or
			// below the diagonal, into the pivot position.
			int pivot = col;
			for (int row = col + 1; row < n; row++)
				if (Math.abs(a[row][col]) > Math.abs(a[pivot][col]))
					pivot = row;
			// Only an exact zero pivot counts as singular; a nearly singular matrix goes on and
			// yields very large values.
			if (a[pivot][col] == 0)
				throw new ArithmeticException("singular matrix");
			double[] swap = a[col];
			a[col] = a[pivot];
			a[pivot] = swap;
			// Gauss-Jordan step: the column is cleared in every other row, above and below the
			// pivot, and the loop condition skips the pivot row itself. Earlier columns are
			// already zero there, so k starts at col.
			for (int row = 0; row < n; row++) {
				double f = a[row][col] / a[col][col];
				for (int k = col; row != col && k < a[row].length; k++)
					a[row][k] -= f * a[col][k];
			}
		}
		// Only the diagonal is left, so each unknown is its right side over its diagonal value;
		// A=[[2,0],[0,4]] with b=[[6],[8]] gives x=[[3],[2]].
		DoubleMatrix x = new DoubleMatrix(n, b.columnCount);
		for (int i = 0; i < n; i++)
			for (int j = 0; j < b.columnCount; j++)
				x.values[i][j] = a[i][n + j] / a[i][i];
		return x;
	}
}
