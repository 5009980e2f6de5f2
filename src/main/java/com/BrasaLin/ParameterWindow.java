package com.BrasaLin;

import com.SoldeBex.Data.ParameterTree;
import com.SoldeBex.Shared.SharedApplicationData;

import java.awt.BorderLayout;
import java.util.Properties;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * Edits a part of the project's parameters: the sub-tree named by the shared string when the window is made. Each key
 * is a row; a value edited, or a key and value typed in the last, empty row, is kept in the project's database.
 */
public class ParameterWindow extends JPanel {

	protected ParameterTree tree;
	protected DefaultTableModel model = new DefaultTableModel(new Object[] {"", ""}, 0);

	public ParameterWindow() {
		super(new BorderLayout());
		tree = AppContext.getInstance().parameters().ParameterTree_get(SharedApplicationData.singleton().SharedString);
		Properties values = tree.properties();
		for (String key : values.stringPropertyNames()) {
			model.addRow(new Object[] {key, values.getProperty(key)});
		}
		model.addRow(new Object[] {"", ""});
		model.addTableModelListener(e -> store());
		add(new JScrollPane(new JTable(model)));
	}

	/** Keeps the rows that have a key, and only those, and adds an empty row when the last one was filled. */
	protected void store() {
		Properties values = new Properties();
		for (int row = 0; row < model.getRowCount(); row++) {
			String key = model.getValueAt(row, 0).toString();
			if (!key.isEmpty()) {
				values.setProperty(key, model.getValueAt(row, 1).toString());
			}
		}
		tree.clear();
		tree.read(values);
		AppContext.getInstance().applySettings();
		if (!model.getValueAt(model.getRowCount() - 1, 0).toString().isEmpty()) {
			model.addRow(new Object[] {"", ""});
		}
	}
}
