/*
 * Shows every row of the project's shot table in a scrolling JTable through a FilteredTableModel;
 * on failure the error is logged and the panel stays empty.
 */
package com.BrasaLin;

import com.SoldeBex.Shared.ExceptionMonitor;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/** The project's shot table, a row a shot. */
public class ShotListPanel extends JPanel {

	public ShotListPanel() {
		super(new BorderLayout());
		try {
			add(new JScrollPane(new JTable(new FilteredTableModel(null).showAll(AppContext.getInstance().shotTable()))), BorderLayout.CENTER);
		}
		catch (Exception e) {
			ExceptionMonitor.add(e);
		}
	}
}
