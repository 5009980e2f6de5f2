package com.BrasaLin;

import com.SoldeBex.Windows.Shared.ProgressWindow;

/** The window of a database export, shown while the export runs: the export starts un-aborted, and its cancel button aborts it. */
public class ExportProgressMonitor extends ProgressWindow {

	final DatabaseExportMenu owner;

	public ExportProgressMonitor(DatabaseExportMenu owner) {
		super("", () -> DatabaseExportMenu.aborted = true);
		this.owner = owner;
		DatabaseExportMenu.aborted = false;
		setVisible(true);
		// the export runs on the event thread: the window goes once that thread is free again
		close();
	}
}
