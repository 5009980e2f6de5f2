/*
 * Shows one save button; a click writes each table the AppContext holds, from index 0 to
 * getCount() - 1, to the project database.
 */
package com.BrasaLin;

import com.SoldeBex.Data.Table_Abstract;
import com.SoldeBex.Shared.ExceptionMonitor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * Saves the project's shot and receiver tables, as they stand, in its database.
 */
public class SavePanel extends JPanel implements ActionListener {

	/**
	 * Takes the look and feel's own file-chooser save text as its label.
	 */
	protected JButton saveButton = new JButton(UIManager.getString("FileChooser.saveButtonText"));

	public SavePanel() {
		add(saveButton);
		saveButton.addActionListener(this);
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		try {
			AppContext context = AppContext.getInstance();
			// One try covers the whole loop: the first save that throws ends it, and the tables
			// after it are not saved.
			for (int index = 0; index < context.getCount(); index++) {
				Table_Abstract table = context.getTable(index);
				context.getProjectData().saveTable(table);
			}
		}
		catch (Exception e) {
			ExceptionMonitor.add(e);
		}
	}
}
