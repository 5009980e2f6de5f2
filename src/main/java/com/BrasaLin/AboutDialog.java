/*
 * Lists each table of the project's database with its row count in a scrollable dialog, then shows
 * it; if reading a table fails, the exception goes to the monitor and the dialog is not shown.
 */
package com.BrasaLin;

import com.SoldeBex.Shared.ExceptionMonitor;
import com.SoldeBex.Shared.Pecos;

import java.awt.Frame;

import javax.swing.DefaultListModel;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JScrollPane;

/**
 * Shows the tables of the project's database, each with its number of rows.
 */
public class AboutDialog extends JDialog {

	public AboutDialog(Frame owner, String title, DatabaseAccess database, boolean modal) {
		super(owner, title, modal);
		try {
			DefaultListModel<String> tables = new DefaultListModel<>();
			for (String name : database.listTables()) {
				// The table name is quoted for the SQL, and the count is that of the rows the
				// query returns, with Pecos.MaxQueryRowCount passed to it.
				tables.addElement(name + "   " + database.queryTable(name, "SELECT * FROM " + DatabaseConnectionBase.quote(name), Pecos.MaxQueryRowCount).row_count());
			}
			getContentPane().add(new JScrollPane(new JList<>(tables)));
			setSize(400, 300);
			setLocationRelativeTo(owner);
			// When modal, this call blocks the constructor until the dialog closes, so sizing and
			// placing must come first.
			setVisible(true);
		}
		catch (Exception e) {
			ExceptionMonitor.add(e);
		}
	}
}
