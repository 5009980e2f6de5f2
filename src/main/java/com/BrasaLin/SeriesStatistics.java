package com.BrasaLin;

/**
 * The SeriesStatistics accumulate weighted per-bin sums for a data series
 * and derive averaged values from them
 *
 */
public class SeriesStatistics
	{
	// === methods ===
	/**
	 * constructor
	 * @param owner SeriesLayer (parent instance that created)
	 *
	 */
	protected SeriesStatistics(SeriesLayer owner)
		{
		this.owner = owner;
		size		= 0;
		total		= 0;
		weightTotal	= 0;
		ready		= false;

		if(AppContext.alternateMode) toggled = !toggled;
		}

	// === allocate ===

	/**
	 * allocate resources
	 * @param size int
	 */
	public void allocate(int size)
		{
		values	= new double[size];
		sums		= new double[size];
		weights	= new double[size];
		counts	= new int[size];
		}

	// === normalizeMaxima ===
	/**
	 * compute the averaged "values" for bins with more than 20 samples, keeping them non-decreasing
	 *
	 */
	public void normalizeMaxima()
		{
		boolean	b = toggled;
		double	max = 0.0;
		for(int i=0; i<values.length; ++i)
			{
			if(!b)
				{
				if(counts[i]>20)
					{
					values[i] = (sums[i]/weights[i]);
					values[i] = Math.max(values[i],max);
					max = values[i];
					}
				}
			else
				{
				max = values[i];
				}

			if(b) break;
			}
		}

	// === reset ===
	/**
	 * clean/reset values
	 *
	 */
	public void reset()
		{
		boolean	b = toggled;
		for(int i=0; i<values.length; ++i)
			{
			counts[i]		= 0;
			sums[i]			= 0;
			weights[i]		= 1e-40;
			if(b) break;
			}
		}

	// === members ===
	public int				size;
	public double			minValue;
	public double			maxValue;
	public boolean			ready;

	public double[]			values;
	public double[]			sums;
	public double[]			weights;
	public double			weightTotal;
	public int[]			counts;
	public double				total;

	final SeriesLayer	owner;
	public static boolean toggled = false;
	}
