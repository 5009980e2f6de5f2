/*
 * Each refresh wraps the chosen table in an editable model that writes straight into it, shows it
 * in a modal dialog, and saves it through the database access after the dialog closes, only when
 * some edit differed from the stored text.
 */
package com.BrasaLin;

import com.SoldeBex.Data.Table_Abstract;
import com.SoldeBex.Shared.ExceptionMonitor;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

/**
 * Shows the shot table, or the receiver table, for editing; changed tells whether the last refresh changed a value.
 * A changed table is kept in the project's database.
 */
public class Panel {

	public boolean changed;
	protected final boolean receivers;

	public Panel(boolean receivers) {
		this.receivers = receivers;
	}

	public void refresh() {
		changed = false;
		try {
			AppContext app = AppContext.getInstance();
			Table_Abstract table = receivers ? app.receiverTable() : app.shotTable();
			JTable view = new JTable(new AbstractTableModel() {
				public int getRowCount() {
					return table.row_count();
				}

				public int getColumnCount() {
					return table.column_count();
				}

				public String getColumnName(int col) {
					return table.column_name(col);
				}

				public Object getValueAt(int row, int col) {
					return table.getString(row, col);
				}

				public boolean isCellEditable(int row, int col) {
					return true;
				}

				public void setValueAt(Object value, int row, int col) {
					// Text equal to the cell's current text leaves changed false, so opening and
					// leaving a cell causes no save.
					if (!value.equals(table.getString(row, col))) {
						table.putString(row, col, value.toString());
						changed = true;
					}
				}
			});
			JOptionPane.showMessageDialog(null, new JScrollPane(view), table.name(), JOptionPane.PLAIN_MESSAGE);
			// An edit still open when the dialog closes is committed here, before the changed
			// check, so its value is kept and saved.
			if (view.isEditing()) {
				view.getCellEditor().stopCellEditing();
			}
			if (changed) {
				app.getDatabaseAccess().saveTable(table);
			}
		}
		catch (Exception e) {
			ExceptionMonitor.add(e);
		}
	}
}
