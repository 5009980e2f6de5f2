/*
 * Groups per-entry state for a HelpWindow: three empty Ensemble objects, raw and sorted
 * PageSettings, KeySettings, two MouseButtonTracker objects and one MouseTracker. The constructor
 * leaves sequenceState and worker null.
 */
package com.BrasaLin;

import com.SoldeBex.Ensemble.Ensemble;
import com.SoldeBex.Ensemble.Worker.EnsembleWorker_Sequence;

public class EnsembleHolder
{
	public int index;
	public Ensemble primaryEnsemble;
	public Ensemble secondaryEnsemble;
	public Ensemble reserveEnsemble;
	public PageSettings rawList;
	public PageSettings sortedList;
	public KeySettings stats;
	public MouseButtonTracker mainCounter;
	public MouseTracker history;
	public MouseButtonTracker altCounter;
	public DebugState sequenceState;
	public EnsembleWorker_Sequence worker;
	final HelpWindow owner;
	
	protected EnsembleHolder(final HelpWindow owner)
	{
		int count = CounterFlags.count;
		this.owner = owner;
		// The index starts at -9999 until a caller sets it.
		this.index = -9999;
		this.primaryEnsemble = new Ensemble();
		this.secondaryEnsemble = new Ensemble();
		this.reserveEnsemble = new Ensemble();
		this.rawList = new PageSettings();
		// sortedList is built with the boolean argument true, unlike rawList.
		this.sortedList = new PageSettings(true);
		this.stats = new KeySettings();
		// The two button trackers differ only in the argument passed, 1 for mainCounter and 2 for
		// altCounter.
		this.mainCounter = new MouseButtonTracker(1);
		this.history = new MouseTracker();
		this.altCounter = new MouseButtonTracker(2);
		if (AppContext.flag)
		{
			count++;
			CounterFlags.count = count;
		}
	}
}
