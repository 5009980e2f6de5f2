package com.BrasaLin;

public class ValueBuffer {

	// raw (short) data samples
	public short[] samples;
	
	public float scale;
	
	public int sampleCount;
	
	// the number value that indicates no data in the array of samples
	public int noDataValue;
	
	public int startIndex;
	
	public ValueBuffer() {
		
		this.noDataValue = -9999;
	}
	
	
}
