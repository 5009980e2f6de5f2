package com.BrasaLin;

import com.SoldeBex.Data.ParameterTree;
import com.SoldeBex.Shared.ExceptionMonitor;

/**
 * Runs a BenchmarkTask of the batch mode with its saved settings, and saves its state (the ParameterNode) at the
 * tree path when it starts, when it reports through the TaskList and when it ends.
 */
public class BatchTaskThread extends Thread
{
	protected final BenchmarkTask task;
	protected final ParameterNode node;
	protected final String treePath;

	public BatchTaskThread(BenchmarkTask task, ParameterTree tree, ParameterNode node, String treePath)
	{
		this.task = task;
		this.node = node;
		this.treePath = treePath;
		task.parameters = tree;
	}

	@Override
	public void run()
	{
		node.setName(task.getName());
		node.setState(EntryFilter.Working);
		save();
		try {
			task.run();
			node.setProgress(100);
			node.setState(task.stopRequested ? EntryFilter.FinishedHalted : EntryFilter.FinishedSuccess);
		}
		catch (Exception e) {
			ExceptionMonitor.add(e);
			node.setException(e);
			node.setState(EntryFilter.FinishedFailure);
		}
		save();
	}

	synchronized void save()
	{
		try {
			ParameterNode.save(treePath, node);
		}
		catch (Exception e) {
			ExceptionMonitor.add(e);
		}
	}
}
