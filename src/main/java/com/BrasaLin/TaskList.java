/*
 * Finds a task's BatchTaskThread by identity, writes the progress and any status onto the thread's
 * node, then saves the thread. Reports for tasks that were never added are ignored.
 */
package com.BrasaLin;

import java.util.ArrayList;

/** The batch mode's BatchTaskThreads; a running task reports its progress and status through it, each report saved. */
public class TaskList implements Updater
{
	protected final ArrayList<BatchTaskThread> threads = new ArrayList<>();

	public synchronized void add(BatchTaskThread thread)
	{
		threads.add(thread);
	}

	protected synchronized BatchTaskThread find(Object task)
	{
		for (BatchTaskThread thread : threads)
			if (thread.task == task)
				return thread;
		return null;
	}

	@Override
	public void update(Object task, double value)
	{
		update(task, value, null);
	}

	@Override
	public void update(Object task, String value)
	{
		BatchTaskThread thread = find(task);
		// A report with only text keeps the node's current progress.
		if (thread != null)
			update(task, thread.node.getProgress(), value);
	}

	@Override
	public void update(Object task, double value, String failText)
	{
		BatchTaskThread thread = find(task);
		if (thread == null)
			return;
		thread.node.setProgress(value);
		if (failText != null)
			thread.node.setStatusMessage(failText);
		thread.save();
	}

	@Override
	public void update(Object task)
	{
		// The null selects the String overload, so this only re-saves the current progress and
		// leaves the status unchanged.
		update(task, null);
	}
}
