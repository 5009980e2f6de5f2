/*
 * Lists the project database's tables in a combo box next to a save button, and on a press writes
 * the chosen table to a file the user names. Errors while listing or exporting go to
 * ExceptionMonitor and do not propagate.
 */
package com.BrasaLin;

import com.SoldeBex.Shared.ExceptionMonitor;
import com.SoldeBex.Shared.Pecos;
import com.SoldeBex.Tools.Tools_Chooser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * Writes a table of the project's database to a text file that the user names.
 */
public class ExportPanel extends JPanel implements ActionListener {

	protected JComboBox<String> tableBox = new JComboBox<>();
	protected JButton exportButton = new JButton(UIManager.getString("FileChooser.saveButtonText"));

	public ExportPanel() {
		try {
			for (String name : AppContext.getInstance().getDatabaseAccess().listTables()) {
				tableBox.addItem(name);
			}
			// If listing the tables throws, neither the combo nor the button is added, so the
			// panel stays empty.
			add(tableBox);
			add(exportButton);
			exportButton.addActionListener(this);
		}
		catch (Exception e) {
			ExceptionMonitor.add(e);
		}
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		try {
			String name = (String) tableBox.getSelectedItem();
			String path = Tools_Chooser.getSaveFileName(name);
			// The chooser is asked first; a null table or path ends the press with nothing
			// written.
			if (name == null || path == null) {
				return;
			}
			DatabaseAccess database = AppContext.getInstance().getDatabaseAccess();
			// The table name is quoted before it is joined into the SQL; Pecos.MaxQueryRowCount is
			// passed along with the query.
			database.queryTable(name, "SELECT * FROM " + DatabaseConnectionBase.quote(name), Pecos.MaxQueryRowCount).exportColumn(path);
		}
		catch (Exception e) {
			ExceptionMonitor.add(e);
		}
	}
}
