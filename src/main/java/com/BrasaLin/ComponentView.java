package com.BrasaLin;

import com.SoldeBex.Shared.ExceptionMonitor;

import java.awt.GridLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/** The project's shot and receiver tables, one above the other, with their layer columns. */
public class ComponentView extends JPanel {

	public ComponentView() {
		super(new GridLayout(0, 1));
		try {
			AppContext context = AppContext.getInstance();
			for (int index = 0; index < context.getCount(); index++) {
				add(new JScrollPane(new JTable(new FilteredTableModel(null).showAll(context.getTable(index)))));
			}
		}
		catch (Exception e) {
			ExceptionMonitor.add(e);
		}
	}
}
