/*
 * Builds one tab for each table that AppContext lists, each showing the whole table in a scrolling
 * JTable. The tabs are added to the panel only after every table is built, so an exception leaves
 * the panel empty and is passed to ExceptionMonitor.
 */
package com.BrasaLin;

import com.SoldeBex.Shared.ExceptionMonitor;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;

/**
 * Shows the project's shot and receiver tables, one tab each.
 */
public class ViewPanel extends JPanel {

	public ViewPanel() {
		super(new BorderLayout());
		try {
			AppContext context = AppContext.getInstance();
			JTabbedPane tabs = new JTabbedPane();
			for (int index = 0; index < context.getCount(); index++) {
				tabs.addTab(context.getLabel(index), new JScrollPane(new JTable(new FilteredTableModel(null).showAll(context.getTable(index)))));
			}
			add(tabs, BorderLayout.CENTER);
		}
		catch (Exception e) {
			ExceptionMonitor.add(e);
		}
	}
}
