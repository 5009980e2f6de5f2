package com.BrasaLin;

public class ButterworthFilter extends ScalerBase {

	// cutoff frequency
	protected float cutoffFrequency;
	// filter order
	protected int order;
	
	public ButterworthFilter()
	{
		this.cutoffFrequency = 35.0f;
		this.order = 4;
	}
	
	
	public void setCutoffFrequency(float newValue) {
		
		float diff = Math.abs(newValue - this.cutoffFrequency);
		
		if (diff < 0.01f) {
			// they are basically the same, so do nothing
			return;
		}
		this.cutoffFrequency = newValue;
		this.cutoffFrequency = Math.max(0.00001f, this.cutoffFrequency); // cutoff frequency must be larger than 0
		this.enabled = true;
		
	}

	public void setOrder(int newValue) {
		
		if (newValue == this.order) {
			// they are the same, so do nothing
			return;
		}
		this.order = newValue;
		this.order = Math.max(1, this.order); // filter order must be at least 1
		this.enabled = true;
		
	}

	
	@Override
	public float scale(float dataVal) {
		
		return (float) Math.sqrt(1.0 / (1.0 + (float) Math.pow(dataVal / this.cutoffFrequency, 2 * this.order)));
		
	}


	
} // ButterworthFilter
