package com.BrasaLin;

import com.SoldeBex.Ensemble.Ensemble;
import com.SoldeBex.Shared.ExceptionMonitor;
import com.SoldeBex.Shared.GenericObjectListener;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

/**
 * Shows a gather of the trace table, as the interactive sequence below it leaves it: a line per trace with its headers,
 * in the order of the keys of the header sort panel, when one was opened.
 * The field on top takes the shot ID of the gather to show.
 */
public class HelpWindow extends JPanel implements EnsembleHost, GenericObjectListener.Listener {

	protected JTextField key = new JTextField(8);
	protected DefaultTableModel model = new DefaultTableModel();
	protected EnsembleHolder holder = new EnsembleHolder(this);
	protected TableSplitPane sequencePane = new TableSplitPane(this);

	public HelpWindow() {
		super(new BorderLayout());
		add(key, BorderLayout.NORTH);
		add(new JScrollPane(new JTable(model)), BorderLayout.CENTER);
		add(sequencePane, BorderLayout.SOUTH);
		holder.sequenceState = sequencePane.sequence;
		holder.worker = sequencePane.sequenceWorker;
		key.addActionListener(e -> showGather(Ensemble.Table_Shot, key.getText()));
	}

	/** Shows the traces whose value in the trace table's column is the key. */
	public void showGather(String column, String key) {
		try {
			int id = Integer.parseInt(key.trim());
			Ensemble ensemble = new Ensemble();
			AppContext.getProject().populateEnsemble(ensemble, column, id, id);
			show(ensemble);
		}
		catch (Exception e) {
			ExceptionMonitor.add(e);
		}
	}

	/** Shows the ensemble as the interactive sequence leaves it; as it is, when a step fails. */
	public void show(Ensemble ensemble) {
		holder.primaryEnsemble = ensemble;
		try {
			ensemble = holder.worker.work(ensemble);
		}
		catch (Exception e) {
			ExceptionMonitor.add(e);
		}
		EnsembleSortPanel sort = EnsembleSortPanel.current;
		if (sort != null) {
			sort.getListener().addListener(this);
			sort.sortEnsemble(ensemble);
		}
		Object[] names = new Object[ensemble.dictionary().size()];
		for (int col = 0; col < names.length; col++) {
			names[col] = ensemble.dictionary().getEntry(col).Column;
		}
		Object[][] rows = new Object[ensemble.traceCount()][names.length];
		for (int row = 0; row < rows.length; row++) {
			for (int col = 0; col < names.length; col++) {
				rows[row][col] = ensemble.trace(row).header().getString(ensemble.dictionary().getEntry(col).Index);
			}
		}
		model.setDataVector(rows, names);
	}

	/** The sort panel's keys changed: the gather is shown again in their order. */
	@Override
	public void handleGenericObjectListener(Object source, Object data) {
		show(holder.primaryEnsemble);
	}
}
