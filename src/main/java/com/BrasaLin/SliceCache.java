package com.BrasaLin;

import com.SoldeBex.Map.HashMap_Integers;
import com.SoldeBex.Shared.ExceptionMonitor;

/*
 *	A cache of computed arrays keyed by the grid cell nearest to
 *	the requested position, so that positions falling in the same
 *	cell reuse the same result instead of recomputing it.
 */
public class SliceCache {
	protected double spacing = 2000;
	protected int order = 10;
	protected float maxValue = 4f;
	protected float minValue = 0f;
	protected ComputeState source;
	protected HashMap_Integers<float[]> cache = new HashMap_Integers<float[]>();
	
	public SliceCache(ComputeState source, double requestedSpacing, float minValue, float maxValue, int order) {
		try {
			this.source = source;
			this.spacing = requestedSpacing;
			this.order = order;
			this.maxValue = maxValue;
			this.minValue = minValue;
		} catch (Exception ex) {
			ExceptionMonitor.add(ex);
		}
	}
	
	public float[] getSlice(double desiredX, double desiredY) throws Exception {
		try {
			int indexX = (int) Math.round(desiredX / this.spacing);
			int indexY = (int) Math.round(desiredY / this.spacing);
			double centerX = (double) indexX * this.spacing;
			double centerY = (double) indexY * this.spacing;
			if (!ComputeState.bypass) {
				if (!this.cache.containsKey(indexX, indexY)) {
					this.source.setSampling(this.minValue, this.maxValue, this.order);
					float[] result = this.source.samplesAt(
						centerX,
						centerY
					);
					this.cache.put(result, indexX, indexY);
				}
			}
			return this.cache.get(indexX, indexY);
		} catch (Exception ex) {
			ExceptionMonitor.add(ex);
			throw ex;
		}
	}
}
