/*
 * Builds, once at construction, a scrolling list of the subfolder names; a failure goes to the
 * exception monitor and leaves the panel without its list.
 */
package com.BrasaLin;

import com.SoldeBex.Shared.ExceptionMonitor;
import com.SoldeBex.Tools.Tools_FileSystem;

import java.awt.BorderLayout;

import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Lists the data folders of the open project.
 */
public class ListPanel extends JPanel {

	public ListPanel() {
		super(new BorderLayout());
		try {
			String folder = AppContext.getInstance().dataDirectory();
			add(new JScrollPane(new JList<>(Tools_FileSystem.subdirectories(folder, false).toArray(new String[0]))), BorderLayout.CENTER);
		}
		catch (Exception e) {
			ExceptionMonitor.add(e);
		}
	}
}
