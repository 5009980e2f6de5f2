package com.BrasaLin;

/** Runs again the jobs last queued on the item registry. */
public class ProcessRunner {

	public void execute() {
		AppContext.getInstance().processItems();
	}
}
