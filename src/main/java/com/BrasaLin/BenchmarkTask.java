package com.BrasaLin;

import com.SoldeBex.Data.ParameterTree;

/** A job that the batch mode runs by its class name on a BatchTaskThread, with the settings saved in its workspace. */
public abstract class BenchmarkTask
{
	protected ParameterTree parameters = new ParameterTree();
	protected volatile boolean stopRequested;

	public abstract ParameterTree getDefaults();

	public abstract String getName();

	public abstract void stop();

	public abstract void run() throws Exception;
}
