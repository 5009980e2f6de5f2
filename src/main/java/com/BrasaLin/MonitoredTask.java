package com.BrasaLin;

import com.SoldeBex.Data.ParameterTree;
import com.SoldeBex.Windows.Shared.IProgressMonitor;

/**
 * A job that the TaskRunner carries out off the event thread: prepare(), then execute(monitor), which reports its
 * progress to the monitor and returns false when it did not finish. A job that fails sets errorMessage and failed;
 * a job asked to stop finds cancelled set.
 */
public abstract class MonitoredTask
{
	public boolean enabled;
	public String title = "";
	public boolean interactive;
	public int bufferSize;
	public boolean refreshTables;
	public boolean autoClose;

	public ParameterTree parameters = new ParameterTree();

	public volatile boolean cancelled;
	public String errorMessage = "";
	public boolean failed;

	protected void prepare()
	{
	}

	public abstract boolean execute(IProgressMonitor monitor);
}
