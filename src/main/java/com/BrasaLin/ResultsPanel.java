/*
 * Lists the project database's tables on the left and, when one is picked, refills the shared
 * FilteredTableModel on the right with that table's rows; the model is created once and only its
 * contents change on each selection.
 */
package com.BrasaLin;

import com.SoldeBex.Data.Table_Memory;
import com.SoldeBex.Shared.ExceptionMonitor;
import com.SoldeBex.Shared.Pecos;

import java.awt.BorderLayout;

import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Lists the tables of the project's database and shows the rows of the one selected.
 */
public class ResultsPanel extends JPanel implements ListSelectionListener {

	protected JList<String> tableList;
	protected FilteredTableModel model = new FilteredTableModel(null);

	public ResultsPanel() {
		super(new BorderLayout());
		try {
			// Starts the right side on an empty in-memory table, so the JTable has rows to show
			// before any selection.
			model.showAll(new Table_Memory());
			tableList = new JList<>(AppContext.getInstance().getProjectData().listTables().toArray(new String[0]));
			tableList.addListSelectionListener(this);
			add(new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(tableList), new JScrollPane(new JTable(model))), BorderLayout.CENTER);
		}
		catch (Exception e) {
			ExceptionMonitor.add(e);
		}
	}

	@Override
	public void valueChanged(ListSelectionEvent event) {
		try {
			String name = tableList.getSelectedValue();
			// Skips events while the selection is still moving and when nothing is selected, so
			// dragging through the list runs one query rather than one for each row passed.
			if (name == null || event.getValueIsAdjusting()) {
				return;
			}
			// The table name is quoted before it goes into the SELECT, and at most
			// Pecos.MaxQueryRowCount rows come back.
			model.showAll(AppContext.getInstance().getProjectData().queryTable(name, "SELECT * FROM " + DatabaseConnectionBase.quote(name), Pecos.MaxQueryRowCount));
		}
		catch (Exception e) {
			ExceptionMonitor.add(e);
		}
	}
}
