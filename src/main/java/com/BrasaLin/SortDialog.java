/*
 * A non-modal dialog with a table choice and a column choice above a view of the chosen table. A
 * change to either choice rebuilds the row order and refreshes the model, and a change of table
 * first refills the column list. Subclasses can add fields beside the choices and can override
 * createView and update. The constructor calls both of these, so the overrides run before the
 * subclass's own field initialisers.
 */
package com.BrasaLin;

import com.SoldeBex.Data.Table_Abstract;
import com.SoldeBex.Shared.ExceptionMonitor;
import com.SoldeBex.Windows.Shared.LinearLayoutWidget;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Comparator;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * Shows the rows of the project's shot or receiver table in the order of one of its columns, numbers by value and
 * other text as text.
 */
public class SortDialog extends JDialog implements ActionListener {

	protected JComboBox<String> tableBox = new JComboBox<>();
	protected JComboBox<String> columnBox = new JComboBox<>();
	protected FilteredTableModel model = new FilteredTableModel(null);
	protected JComponent[] fields;

	public SortDialog() {
		this(new JComponent[0]);
	}

	// the fields go beside the table and column choices
	protected SortDialog(JComponent... fields) {
		super((Frame) null, false);
		this.fields = fields;
		try {
			AppContext context = AppContext.getInstance();
			// The list follows AppContext's order, so a selected index is also the table's index
			// there.
			for (int index = 0; index < context.getCount(); index++) {
				tableBox.addItem(context.getLabel(index));
			}
			LinearLayoutWidget controls = new LinearLayoutWidget(LinearLayoutWidget.Direction.Horizontal, 5, null);
			controls.addComponent(tableBox, 1);
			controls.addComponent(columnBox, 1);
			for (JComponent field : fields) {
				controls.addComponent(field, 1);
			}
			// Columns are filled before the listeners are attached, so filling them here triggers
			// no update.
			fillColumns();
			tableBox.addActionListener(this);
			columnBox.addActionListener(this);
			getContentPane().add(controls, BorderLayout.NORTH);
			model.showAll(table());
			getContentPane().add(createView(), BorderLayout.CENTER);
			update();
			setSize(700, 500);
			setLocationRelativeTo(null);
			setVisible(true);
		}
		catch (Exception e) {
			ExceptionMonitor.add(e);
		}
	}

	protected Component createView() {
		return new JScrollPane(new JTable(model));
	}

	protected Table_Abstract table() {
		// With no selection (-1), the first table is used.
		return AppContext.getInstance().getTable(Math.max(0, tableBox.getSelectedIndex()));
	}

	protected void fillColumns() {
		columnBox.removeAllItems();
		Table_Abstract table = table();
		for (int col = 0; col < table.column_count(); col++) {
			columnBox.addItem(table.column_name(col));
		}
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		try {
			if (event.getSource() == tableBox) {
				fillColumns();
			}
			update();
		}
		catch (Exception e) {
			ExceptionMonitor.add(e);
		}
	}

	protected void update() {
		model.table = table();
		// An empty column list gives index -1, which leaves the rows in table order.
		model.rowIndices = rows(model.table, columnBox.getSelectedIndex());
		// This is a structure change because the table, and so its columns, may have changed.
		model.fireTableStructureChanged();
	}

	/** The rows to show, in the order to show them. */
	protected ArrayList<Integer> rows(Table_Abstract table, int col) {
		ArrayList<Integer> rows = new ArrayList<>();
		for (int row = 0; row < table.row_count(); row++) {
			rows.add(row);
		}
		if (col >= 0) {
			// Rows whose cell converts to a number come first, because false sorts before true,
			// and they are ordered by value. The remaining rows follow, ordered by text, and equal
			// numbers also fall back to text. For example, 10, 2, abc, 1.5 sorts to 1.5, 2, 10,
			// abc.
			rows.sort(Comparator.comparing((Integer row) -> !table.canConvertToDouble(row, col))
					.thenComparingDouble(row -> table.canConvertToDouble(row, col) ? table.getDouble(row, col) : 0)
					.thenComparing(row -> table.getString(row, col)));
		}
		return rows;
	}
}
