/*
 * Builds a scrolling list once, at construction: the open project's name and folder, a label and
 * row count for each table the context numbers, the layer count and, when there is a trace table,
 * its row count.
 */
package com.BrasaLin;

import com.SoldeBex.Shared.ExceptionMonitor;

import java.awt.BorderLayout;
import java.util.ArrayList;

import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/** The open project: its name and folder, the rows of its shot and receiver tables, its layers and its traces. */
public class InfoPanel extends JPanel {

	public InfoPanel() {
		super(new BorderLayout());
		// Any failure goes to the exception monitor and leaves the panel empty, since the list is
		// added only after every line is read.
		try {
			AppContext context = AppContext.getInstance();
			ArrayList<String> lines = new ArrayList<>();
			lines.add(context.projectName());
			lines.add(context.projectPath());
			for (int index = 0; index < context.getCount(); index++) {
				lines.add(context.getLabel(index) + "   " + context.getTable(index).row_count());
			}
			lines.add(Integer.toString(AppContext.getProject().layerModel().layerCount()));
			if (AppContext.getProject().traceTable() != null) {
				lines.add(Long.toString(AppContext.getProject().traceTable().rowCount()));
			}
			add(new JScrollPane(new JList<>(lines.toArray(new String[0]))), BorderLayout.CENTER);
		}
		catch (Exception e) {
			ExceptionMonitor.add(e);
		}
	}
}
