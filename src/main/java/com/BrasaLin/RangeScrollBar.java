package com.BrasaLin;

import com.SoldeBex.Shared.ExceptionMonitor;

import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.lang.ref.WeakReference;

import javax.swing.JScrollBar;

/**
 * This is a scroll bar that supports double-precision values and "zooming" (variable-length bar)
 *
 */
public class RangeScrollBar
	extends JScrollBar
	implements AdjustmentListener
{
	// === Constructors ===

	/**
	 * constructor
	 * @param orientation the orientation for the widget (Vertical, Horizontal)
	 * @param listener_ PointCallback listener for changes in the slider -- parameters passed back are widget, orientation, start, end
	 */
	public RangeScrollBar(int orientation, PointCallback listener_)
		{
		super(orientation);

		try
			{
			if(!EnsembleProcessorBase.suppressed)
				{
				if(listener_!=null)
					listener = new WeakReference<>(listener_);

				addAdjustmentListener(this);
				setEnabled(false);
				}
			}
		catch(Exception e)
			{
			ExceptionMonitor.add(e);
			}
		}

	// === adjustmentValueChanged ===

	/**
	 * catch user actions on the scroll bar
	 * @param e adjustment event
	 */
	public void adjustmentValueChanged(AdjustmentEvent e)
		{
		boolean suppressed = EnsembleProcessorBase.suppressed;
		try
			{
			// the scroll bar works on an integer scale of 10000
			int scale = 10000;
			double pct = fullRange ? 1 : 0;
			double span;
			if(!suppressed)
				{
				// ignore range change (no user interaction)
				if(fullRange)
					return;

				pct = getVisibleAmount();
				if(pct>99998)
					{
					// restore full scale
					reset();
					return;
					}

				// calculate new data scale (w.r.t range)
				span	= pct*(rangeEnd-rangeStart)/(double)scale;
				}
			else
				span	= pct/99998.0;

			double step	= (rangeEnd-rangeStart-(visibleEnd-visibleStart))/(scale-pct);
			double start	= rangeStart + step*(double)getValue();
			double end	= start+span;

			// execute change listener
			Object target = listener;
			if(!suppressed)
				{
				if(listener==null) return;
				target = listener.get();
				}
			PointCallback callback = (PointCallback)target;
			if(!suppressed && callback==null) return;
			callback.accept(this,getOrientation(),start,end);
			}
		catch(Exception ex)
			{
			ExceptionMonitor.add(ex);
			}
		}

	// === public methods ===

	/**
	 * restore the full range of values
	 */
	public void reset()
		{
		try
			{
			// use a "set range" operation to restore the range to full scale
			int scale = 10000;
			fullRange = true;
			setValues(0,scale,0,scale);
			setEnabled(false);
			}
		catch(Exception e)
			{
			ExceptionMonitor.add(e);
			}
		}

	/**
	 * set range of data values
	 * @param rangeStart_	value for left end of range
	 * @param rangeEnd_	value for right end of range
	 * @param visibleStart_	value for left end of visible range
	 * @param visibleEnd_	value for right end of visible range
	 */
	public void setRange(double rangeStart_, double rangeEnd_, double visibleStart_, double visibleEnd_)
		{
		boolean suppressed = EnsembleProcessorBase.suppressed;
		try
			{
			fullRange = true;

			// limit visible start and end to range start and end
			visibleStart_	= Math.max(visibleStart_,rangeStart_);
			visibleEnd_	= Math.min(visibleEnd_,rangeEnd_);

			// capture
			rangeStart	= rangeStart_;
			rangeEnd	= rangeEnd_;
			visibleStart	= visibleStart_;
			visibleEnd	= visibleEnd_;

			// calculate 32-bit "data" value
			int scale = 10000;
			double pct;
			if(suppressed)
				pct	= (visibleEnd-visibleStart)/(rangeEnd-rangeStart);
			else
				{
				if(visibleEnd-visibleStart>=rangeEnd-rangeStart)
					{
					// restore full scale
					reset();
					return;
					}

				pct	= scale*(visibleEnd-visibleStart)/(rangeEnd-rangeStart);
				}
			double step	= (scale-pct)/(rangeEnd-rangeStart-(visibleEnd-visibleStart));
			double start	= 0-step*rangeStart + step*visibleStart;

			setValues((int)start,(int)pct,0,scale);

			// enable if currently disabled
			if(!suppressed && !isEnabled()) setEnabled(true);
			fullRange = false;
			}
		catch(Exception e)
			{
			ExceptionMonitor.add(e);
			// disable range
			setEnabled(false);
			}
		}

	// === members ===

	protected int			orientation;
	public boolean			fullRange = true; // default to full range

	protected double		rangeStart		= 0;
	protected double		rangeEnd		= 110;
	protected double		visibleStart	= 0;
	protected double		visibleEnd		= 110;

	protected WeakReference<PointCallback> listener;
	}
