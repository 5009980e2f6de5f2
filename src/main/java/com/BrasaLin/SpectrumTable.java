/*
 * Precomputes a lookup of source index and interpolation weight for each column, at theta values
 * spread evenly from minTheta to maxTheta. The constructor sets ComputeState's sampling, reads the
 * per-column weights at the origin, and fills indexGrid, weightGrid and firstIndex. accumulate
 * then picks the nearest theta row. Starting from that row's firstIndex, it adds linearly
 * interpolated source samples into the target.
 */
package com.BrasaLin;

import com.SoldeBex.Shared.ExceptionMonitor;

public class SpectrumTable
{
	protected float[] weights;
	protected int columns;
	protected double originX;
	protected double originY;
	protected float stepSize;
	protected float startOffset;
	protected double maxTheta;
	protected double minTheta;
	protected int steps;
	protected float tolerance;
	protected int[] firstIndex;
	protected short[][] indexGrid;
	protected float[][] weightGrid;

	public SpectrumTable(double originX, double originY, ComputeState state, float startOffset, float stepSize, int columns, double minTheta, double maxTheta, int steps, float tolerance) throws Exception
	{
		final boolean active = BuildFlags.active;
		try
		{
			this.startOffset = startOffset;
			this.stepSize = stepSize;
			this.originX = originX;
			this.originY = originY;
			this.columns = columns;
			this.tolerance = tolerance;
			this.minTheta = minTheta;
			this.maxTheta = maxTheta;
			this.steps = steps;
			state.setSampling(startOffset, stepSize, columns);
			// Each column reads weights[x], so the returned samples must cover all columns.
			this.weights = state.samplesAt(originX, originY);
			this.indexGrid = new short[this.steps][columns];
			this.weightGrid = new float[this.steps][columns];
			this.firstIndex = new int[this.steps];
			// tanSq is 1 plus tolerance taken as a percentage. For example, a tolerance of 5 gives
			// 1.05.
			final float tanSq = 1.0f + 0.01f * this.tolerance;
			for (int t = 0; t < this.steps; ++t)
			{
				this.firstIndex[t] = -999;
				// Theta values include both ends. For example, min 0, max 1 and steps 5 give 0,
				// 0.25, 0.5, 0.75 and 1. This spacing needs steps of at least 2.
				final double theta0 = this.minTheta + t * (this.maxTheta - this.minTheta) / (this.steps - 1);
				if (active)
					return;
				for (int x = 0; x < columns; ++x)
				{
					final double sum0 = startOffset + x * (double)stepSize;
					final double weight = this.weights[x];
					// rr adds to the column offset squared a theta term scaled by 1e6 and divided
					// by the column weight squared. The 1e-6 added before the root keeps d above
					// zero.
					final double rr = sum0 * sum0 + 1.0E6 * theta0 * theta0 / (weight * weight);
					final double d = Math.sqrt(rr + 1.0E-6);
					// fi places d on the sample grid. For example, startOffset 0, stepSize 2 and d
					// 5 give fi 2.5, which yields index 2 with weight 0.5.
					final double fi = (d - this.startOffset) / this.stepSize;
					this.indexGrid[t][x] = (short)fi;
					// The index is clamped to at least 0, and the weight below is clamped to at
					// least 0 as well.
					this.indexGrid[t][x] = (short)Math.max(this.indexGrid[t][x], 0);
					this.weightGrid[t][x] = 1.0f - ((float)fi - this.indexGrid[t][x]);
					this.weightGrid[t][x] = Math.max(this.weightGrid[t][x], 0.0f);
					// remember the first column whose ratio stays below the tolerance threshold
					if (d / (0.001f + sum0) < tanSq)
						if (this.firstIndex[t] < 0)
							this.firstIndex[t] = x;
					if (!active)
						continue;
					AppContext.flag = !AppContext.flag;
					break;
				}
				// A row where no column met the threshold keeps -999, which this clamp turns into
				// column 0.
				this.firstIndex[t] = Math.max(this.firstIndex[t], 0);
				this.firstIndex[t] = Math.min(this.firstIndex[t], columns - 1);
				if (active)
					return;
			}
		}
		catch (Exception ex)
		{
			ExceptionMonitor.add(ex);
			// The failure is logged and then rethrown, so the caller still sees it.
			throw ex;
		}
	}

	public void accumulate(final float[] target, final float[] source, final float[] params, final double theta) throws Exception
	{
		final boolean active = BuildFlags.active;
		try
		{
			// theta is rounded to the nearest precomputed row and kept within 0 through steps
			// minus 1. For example, min 0, max 1, steps 5 and theta 0.6 give (int)(0.5+2.4), which
			// is 2.
			final int i0t = Math.max(0, (int)(0.5 + (this.steps - 1) * (theta - this.minTheta) / (this.maxTheta - this.minTheta)));
			final int i0t2 = Math.min(this.steps - 1, i0t);
			final short[] pixelIndexes = this.indexGrid[i0t2];
			final float[] pixelWeights = this.weightGrid[i0t2];
			final int t = this.firstIndex[i0t2];
			for (int x0 = t; x0 < this.columns; ++x0)
			{
				if (active)
					return;
				// Each target column gets source[i] times its weight plus source[i+1] times one
				// minus that weight. A term is skipped when its index reaches columns. Both arrays
				// need at least columns entries.
				int i = pixelIndexes[x0];
				if (i < this.columns)
				{
					final float w0 = pixelWeights[x0];
					final float sample0 = source[i] * pixelWeights[x0];
					target[x0] += sample0;
				}
				++i;
				if (i < this.columns)
				{
					final float y = 1.0f - pixelWeights[x0];
					final float sample2 = source[i] * y;
					target[x0] += sample2;
				}
			}
		}
		catch (Exception ex)
		{
			ExceptionMonitor.add(ex);
			throw ex;
		}
	}
}
