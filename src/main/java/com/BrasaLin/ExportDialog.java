/*
 * Offers the project's tables by label in a combo box and shows itself at once. OK hides the
 * dialog, asks for a file name and hands the chosen table to the static write. Any write error
 * goes to ExceptionMonitor.
 */
package com.BrasaLin;

import com.SoldeBex.Data.Table_Abstract;
import com.SoldeBex.Shared.ExceptionMonitor;
import com.SoldeBex.Tools.Tools_Chooser;

import java.awt.BorderLayout;
import java.io.BufferedWriter;
import java.io.FileWriter;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.UIManager;

/** Writes a table of the project, chosen in the dialog, to a text file: the column names, then a line per row, tab-separated. */
public class ExportDialog extends JDialog {

	protected JComboBox<String> tables = new JComboBox<>();

	public ExportDialog(boolean modal) {
		super((java.awt.Frame) null, modal);
		AppContext app = AppContext.getInstance();
		// Combo index i stands for AppContext table i; the OK action relies on this through
		// getSelectedIndex.
		for (int i = 0; i < app.getCount(); i++) {
			tables.addItem(app.getLabel(i));
		}
		JButton ok = new JButton(UIManager.getString("OptionPane.okButtonText"));
		ok.addActionListener(e -> {
			setVisible(false);
			String file = Tools_Chooser.getSaveFileName("");
			// A null name means the file chooser was cancelled, and nothing is written.
			if (file != null) {
				write(app.getTable(tables.getSelectedIndex()), file);
			}
		});
		getContentPane().add(tables, BorderLayout.CENTER);
		getContentPane().add(ok, BorderLayout.SOUTH);
		pack();
		setLocationRelativeTo(null);
		// For a modal dialog this call blocks until the dialog is hidden, so the whole export
		// finishes before the constructor returns.
		setVisible(true);
	}

	public static void write(Table_Abstract table, String file) {
		// FileWriter replaces any existing file, and try-with-resources closes it even when a
		// write fails midway.
		try (BufferedWriter output = new BufferedWriter(new FileWriter(file))) {
			for (int col = 0; col < table.column_count(); col++) {
				output.write((col > 0 ? "\t" : "") + table.column_name(col));
			}
			output.newLine();
			for (int row = 0; row < table.row_count(); row++) {
				for (int col = 0; col < table.column_count(); col++) {
					output.write((col > 0 ? "\t" : "") + table.getString(row, col));
				}
				output.newLine();
			}
		}
		catch (Exception e) {
			ExceptionMonitor.add(e);
		}
	}
}
