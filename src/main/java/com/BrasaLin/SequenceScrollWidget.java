/*
 * Pairs a SequenceView with a vertical scroll bar and keeps them in step in both directions. When
 * the view calls process, the bar's range is rebuilt from the view's counts. When the user moves
 * the bar, the view's firstVisible is updated and the view is repainted. The updating flag keeps
 * the bar's own setValues call from being fed back into the view.
 */
package com.BrasaLin;

import com.SoldeBex.Ensemble.Worker.EnsembleWorker_Sequence;
import com.SoldeBex.Shared.ExceptionMonitor;
import com.SoldeBex.Windows.Shared.LinearLayoutWidget;

import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

import javax.swing.JScrollBar;

public class SequenceScrollWidget extends LinearLayoutWidget implements Callback,AdjustmentListener
{
	protected SequenceView view;
	protected JScrollBar scrollBar;
	/**
	 * True while process is adjusting the bar. It starts out true, so adjustment events that
	 * arrive before the first successful process call are ignored.
	 */
	protected boolean updating;
	
	public SequenceScrollWidget(final EnsembleWorker_Sequence worker)
	{
		super(LinearLayoutWidget.Direction.Horizontal,0,null);
		updating=true;
		try
		{
			view=new SequenceView(worker);
			scrollBar=new JScrollBar(JScrollBar.VERTICAL);
			addComponent(view,10);
			addComponent(scrollBar,0);
			view.setCallback(this);
			scrollBar.addAdjustmentListener(this);
			return;
		}
		catch (Exception ex)
		{
			ExceptionMonitor.add(ex);
			return;
		}
	}
	
	@Override
	public void process(SequenceView sender)
	{
		final int k=DebugState.flag;
		try
		{
			updating=true;
			// For example, totalCount 100 and visibleCount 20 give a range of 80, so the bar is
			// set to value firstVisible, extent 20, minimum 0 and maximum 100. totalCount 15 gives
			// -5, which disables the bar and returns with updating still true.
			final int range=view.totalCount-view.visibleCount;
			if (k != 0)
			{
				if (range == 0)
				{
					this.scrollBar.setEnabled(true);
				}
			}
			else
			{
				if (range <= 0)
				{
					this.scrollBar.setEnabled(false);
					return;
				}
				if (!scrollBar.isEnabled())
				{
					this.scrollBar.setEnabled(true);
				}
			}
			scrollBar.setValues(view.firstVisible,view.visibleCount,0,view.totalCount);
			updating=false;
		}
		catch (Exception ex)
		{
			ExceptionMonitor.add(ex);
		}
	}

	@Override
	public void adjustmentValueChanged(final AdjustmentEvent adjustmentEvent)
	{
		final int k=DebugState.flag;
		try
		{
			if (k == 0)
			{
				// Ignore events caused by our own setValues call
				if (updating)
				{
					return;
				}
				view.firstVisible=scrollBar.getValue();
			}
			view.repaint();
		}
		catch (Exception ex)
		{
			ExceptionMonitor.add(ex);
		}
	}
}
