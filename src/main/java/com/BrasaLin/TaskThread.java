/*
 * Runs one Task on its own thread, catching any Exception that execute throws and reporting it to
 * ExceptionMonitor.
 */
package com.BrasaLin;

import com.SoldeBex.Shared.ExceptionMonitor;

public class TaskThread extends Thread
{
	protected Task task;
	final TaskRunner owner;

	public TaskThread(final TaskRunner owner, final Task task)
	{
		this.owner = owner;
		this.task = task;
	}

	@Override
	public void run()
	{
		try
		{
			this.task.execute();
		}
		catch (Exception t)
		{
			ExceptionMonitor.add(t);
		}
	}
}
