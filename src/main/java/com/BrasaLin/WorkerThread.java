package com.BrasaLin;

import com.SoldeBex.Shared.ExceptionMonitor;

/** Runs one pass of a worker of an optimiser. */
public class WorkerThread extends Thread {
	final MonitoredTask owner;
	protected final Worker worker;

	public WorkerThread(MonitoredTask owner, Worker worker) {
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
