package com.BrasaLin;

import com.SoldeBex.Shared.ExceptionMonitor;

/** Runs one pass of a worker of an optimiser. */
public class WorkerThread extends Thread {
	final ExportTask2 owner;
	protected final Worker worker;

	public WorkerThread(ExportTask2 owner, Worker worker) {
		this.owner = owner;
		this.worker = worker;
	}

	@Override
	public void run() {
		try {
			worker.run();
		}
		catch (Exception e) {
			ExceptionMonitor.add(e);
		}
	}
}
