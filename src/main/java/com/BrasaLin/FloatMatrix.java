/*
 * Dense float matrix arithmetic where every operation returns a new matrix and leaves its operands
 * unchanged. No method checks dimensions: multiply needs this.columnCount equal to m.rowCount, and
 * addScaled needs m at least as large as this.
 */
package com.BrasaLin;

/** A dense matrix of floats, values[row][column]. */
public class FloatMatrix {
	public final int rowCount;
	public final int columnCount;
	public final float[][] values;

	public FloatMatrix(int rowCount, int columnCount) {
		this.rowCount = rowCount;
		this.columnCount = columnCount;
		values = new float[rowCount][columnCount];
	}

	public static FloatMatrix copy(FloatMatrix m) {
		// Copies by adding m times zero to m, so each value is rebuilt into fresh arrays.
		return m.addScaled(m, 0);
	}

	public FloatMatrix multiply(FloatMatrix m) {
		FloatMatrix product = new FloatMatrix(rowCount, m.columnCount);
		// An r×k matrix times a k×c one gives r×c. A 2×3 times a 3×4 gives 2×4, each entry adding
		// up 3 products into the new array's zeros.
		for (int i = 0; i < rowCount; i++)
			for (int j = 0; j < m.columnCount; j++)
				for (int k = 0; k < columnCount; k++)
					product.values[i][j] += values[i][k] * m.values[k][j];
		return product;
	}

	public FloatMatrix transpose() {
		FloatMatrix t = new FloatMatrix(columnCount, rowCount);
		for (int i = 0; i < rowCount; i++)
			for (int j = 0; j < columnCount; j++)
				t.values[j][i] = values[i][j];
		return t;
	}

	/** The sum of the squares of the values. */
	public float squaredNorm() {
		// The sum is kept in float, so large matrices lose precision.
		float sum = 0;
		for (float[] row : values)
			for (float v : row)
				sum += v * v;
		return sum;
	}

	/** This plus m times the factor, as a new matrix. */
	public FloatMatrix addScaled(FloatMatrix m, float factor) {
		FloatMatrix sum = new FloatMatrix(rowCount, columnCount);
		for (int i = 0; i < rowCount; i++)
			for (int j = 0; j < columnCount; j++)
				sum.values[i][j] = values[i][j] + factor * m.values[i][j];
		return sum;
	}

	public FloatMatrix subtractScaled(FloatMatrix m, float factor) {
		// Subtraction is addition with the factor negated.
		return addScaled(m, -factor);
	}
}
