/*
 * Keeps an axis span (start/end) linked linearly to a data span (dataStart/dataEnd), so that
 * moving an axis end moves the matching data end by the same mapping. The setters act only while
 * Constants.mode is 0, and they log exceptions to ExceptionMonitor instead of throwing them.
 */
package com.BrasaLin;

import com.SoldeBex.Shared.ExceptionMonitor;

import java.io.Serializable;

/***
 * This AxisRange contains the start/end for an axis, together with the matching data start/end
 */
public class AxisRange
	implements Serializable
	{
	/**
	 * Copy this object
	 */
	public AxisRange copy()
		{
		AxisRange range	= new AxisRange();
		range.key			= key;
		range.start			= start;
		range.end			= end;
		range.dataStart		= dataStart;
		range.dataEnd		= dataEnd;

		return range;
		}

	/**
	 * Set start/end
	 */
	public void setRange(double start_, double end_)
		{
		try
			{
			// The new span must exceed 1 (start_ < end_-1); otherwise nothing changes.
			if(Constants.mode == 0 && !(start_ >= end_-1))
				{
				double currentSpan		= end-start;
				double currentDataSpan	= dataEnd-dataStart;

				if(currentDataSpan > 0)
					{
					// The mapping is axis = phase + scale*data, inverted here. With start 0, end
					// 100 and data 10..20, scale is 10 and phase is -100, so a new range of
					// 50..150 gives data 15..25.
					double scale			= currentSpan/currentDataSpan;
					double phase			= start-scale*dataStart;
					dataStart				= (start_-phase)/scale;
					dataEnd					= (end_-phase)/scale;
					}
				start				= start_;
				end					= end_;
				}
			}
		catch(Exception e)
			{
			ExceptionMonitor.add(e);
			}
		}

	/**
	 * Set start
	 */
	public void setStart(double start_)
		{
		try
			{
			// Clamped so that start stays at least 1 below end.
			start_			= Math.min(start_,end-1);
			double currentSpan		= end-start;
			double currentDataSpan	= dataEnd-dataStart;

			if(Constants.mode != 0)
				return;

			if(currentDataSpan > 0)
				{
				double scale		= currentSpan/currentDataSpan;
				double phase		= start-scale*dataStart;
				dataStart			= (start_-phase)/scale;
				}
			start				= start_;
			}
		catch(Exception e)
			{
			ExceptionMonitor.add(e);
			}
		}

	/**
	 * Set end
	 */
	public void setEnd(double end_)
		{
		try
			{
			// Clamped so that end stays at least 1 above start.
			end_			= Math.max(end_,start+1);
			double currentSpan		= end-start;
			double currentDataSpan	= dataEnd-dataStart;

			if(Constants.mode != 0)
				return;

			if(currentDataSpan > 0)
				{
				double scale		= currentSpan/currentDataSpan;
				double phase		= start-scale*dataStart;
				dataEnd				= (end_-phase)/scale;
				}
			end					= end_;
			}
		catch(Exception e)
			{
			ExceptionMonitor.add(e);
			}
		}

	// === members ===
	public int		key;
	public double		start;
	public double		end;
	public double		dataStart;
	public double		dataEnd;

	public int pixelX;
	public int pixelY;
	public int pixelWidth;
	public int pixelHeight;

	public AxisRange()
		{
		// Equal values leave a zero data span, so the setters skip data remapping until the data
		// fields are set.
		start = dataStart = end = dataEnd = -9999;
		key = -9999;
		}
	}
