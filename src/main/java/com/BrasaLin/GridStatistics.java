/*
 * Holds grid statistics for a survey: sample and trace counts, sum, sum of squares, minimum and
 * maximum. All of them start at zero.
 */
package com.BrasaLin;

public class GridStatistics {
	public int sampleCount;
	public int traceCount;
	public double sum;
	public double sumOfSquares;
	public double minimum;
	public double maximum;
	final Survey survey;
	public static int instanceCount = 0;

	public GridStatistics(Survey survey) {
		this.survey = survey;
		
		this.sampleCount = 0;
		this.traceCount = 0;
		this.sum = 0.0;
		this.sumOfSquares = 0.0;
		this.minimum = 0.0;
		this.maximum = 0.0;
	}
}
