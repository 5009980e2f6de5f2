package com.BrasaLin;

import com.SoldeBex.Shared.ExceptionMonitor;

import java.awt.BorderLayout;
import java.util.ArrayList;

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
				FilteredTableModel model = new FilteredTableModel(null);
				model.table = context.getTable(index);
				model.rowIndices = new ArrayList<>();
				for (int row = 0; row < model.table.row_count(); row++) {
					model.rowIndices.add(row);
				}
				tabs.addTab(context.getLabel(index), new JScrollPane(new JTable(model)));
			}
			add(tabs, BorderLayout.CENTER);
		}
		catch (Exception e) {
			ExceptionMonitor.add(e);
		}
	}
}
