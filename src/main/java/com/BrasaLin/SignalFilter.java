/*
 * Smooths float sample arrays in place. smooth applies a fixed three-tap average, while filter
 * applies a symmetric kernel whose half-coefficients are built from the frequency response
 * returned by a ScalerBase source. setSource, setSampleRate and setWindowSize mark the kernel
 * stale, and filter rebuilds it on its next call before using it. Without a source, filter does
 * nothing.
 */
package com.BrasaLin;

import com.SoldeBex.Shared.ExceptionMonitor;

public class SignalFilter {

	protected boolean ready;
	protected ScalerBase source;
	protected boolean dirty;
	protected float sampleRate;
	protected int windowSize;
	protected float[] coefficients;
	protected float[] buffer;
	
	public SignalFilter() { 
		
		ready = false;
		source = null;
		dirty = true;
		sampleRate = 4;
		windowSize = 1;
		coefficients = new float[1];
		buffer = new float[300];
		
	}

	public void smooth(float[] values, int count) { 
		
		try {
			if (values == null) return;
			int max = Math.min(count, values.length);
			// Arrays with fewer than ten usable samples are left unchanged.
			if (max < 10) return;
			if (max>buffer.length) buffer = new float[max + 100];

			// Uses weights 0.25, 0.5 and 0.25, writing results to buffer first so smoothed values
			// do not feed later taps. For example, 4, 8, 4 gives 6 in the middle; at the edges the
			// missing neighbour is dropped.
			for (int i = 0; i < max; i++) {
				float sum = 0.5F * values[i];
				if (i-1>=0) sum += 0.25F * values[i - 1];
				if (i+1<max) sum += 0.25F * values[i + 1];
				buffer[i] = sum;
			}

			for (int i = 0; i < max; i++) {
				values[i] = buffer[i];
			}
			
		} catch (Exception e) { 
			ExceptionMonitor.add(e);
		}
	}

	public void filter(float[] values, int count) { 
		
		try { 
			if (source == null) return;
			if (values == null) return;
			int max = Math.min(count, values.length);
			if (max < 10) return;
			
			if (source.isEnabled() || dirty || !ready) { 
				computeCoefficients();
			}
			
			if (!ready) return;
			if (max>buffer.length) buffer = new float[max + 100];

			for (int i = 0; i < max; i++) {
				float sum = coefficients[0] * values[i];
				// coefficients[j] weights both samples j away, so a kernel of length k spans 2k-1
				// samples, cut off at the array ends.
				for (int j = 1; j < coefficients.length; j++) {
					if (i-j>=0) sum += coefficients[j] * values[i - j];
					if (i+j<max) sum += coefficients[j] * values[i + j];
				}
				buffer[i] = sum;
			}

			for (int i = 0; i < max; i++) {
				values[i] = buffer[i];
			}
		
		} catch (Exception e) { 
			ExceptionMonitor.add(e);
		}
	}
	
	protected void computeCoefficients() {
		
		try { 
			ready = false;
			dirty = true;
			if (source == null) return;				
			int m = (windowSize / 2);
			// Frequency step between response samples; for example, sampleRate 4 and windowSize 11
			// give 1000/44, about 22.7, with m = 5 samples.
			float df = 1000.0F / (sampleRate * windowSize);

			for (int i = 0; i < coefficients.length; i++) {
				float x = 2.0F * (float) Math.PI * ((float)i) / ((float) windowSize);
				float sum = source.scale(0);
				for (int j = 1; j <= m; j++) {
					sum += 2.0F * source.scale(df * j) * ((float) Math.cos(x * j));
				}
				coefficients[i] = sum / windowSize;
			}
			
			// After building, the source is disabled; filter still rebuilds whenever
			// source.isEnabled() reports true.
			source.disable();
			ready = true;
			dirty = false;
			
		} catch (Exception e) { 
			ExceptionMonitor.add(e);
		}
	}

	public void setSource(ScalerBase source) {
		try { 
			this.source = source;
			dirty = true;
			ready = false;
		} catch (Exception e) { 
			ExceptionMonitor.add(e);
		}
	}

	public void setSampleRate(float sampleRate) {
		try { 
			if (Math.abs(sampleRate - this.sampleRate) < 0.001F) return;
			this.sampleRate = sampleRate;
			dirty = true;
			ready = false;
		} catch (Exception e) { 
			ExceptionMonitor.add(e);
		}
	}

	/**
	 * Sets the approximate filter window size needed for this
	 * filter. Note that the filter may alter this to ensure it
	 * is an odd-numbered value.
	 * @param windowSize The desired filter window size.
	 */
	public void setWindowSize(int windowSize) {
		try {
			if (this.windowSize == windowSize) return;

			dirty = true;
			ready = false;
			// The size is clamped to 11..121 and raised to the next odd value: 20 becomes 21,
			// giving 11 coefficients.
			windowSize = Math.max(11, windowSize);
			this.windowSize = Math.min(121, windowSize);
			if (this.windowSize % 2 == 0) this.windowSize++;
			coefficients = new float[1+(this.windowSize / 2)];
			coefficients[0] = 1;
		
		} catch (Exception e) { 
			ExceptionMonitor.add(e);
		}
	}

}
