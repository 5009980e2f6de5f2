package com.BrasaLin;

import com.SoldeBex.Ensemble.Ensemble;
import com.SoldeBex.Seismic.Segy.Segy;
import com.SoldeBex.Seismic.Segy.Segy_Dictionary;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/** The tab of the SEG-Y pane that lists where the dictionary reads each header: table, column, first byte and type. */
public class SegyHeaderTab extends JScrollPane {

	protected Segy_Dictionary dictionary;
	protected DefaultTableModel model = new DefaultTableModel(new Object[] { "", "", "", "" }, 0);

	public SegyHeaderTab(Segy segy, Segy_Dictionary dictionary) {
		this.dictionary = dictionary;
		setViewportView(new JTable(model));
	}

	public void refresh() {
		model.setRowCount(0);
		for (String table : new String[] { Ensemble.Table_Shot, Ensemble.Table_Receiver, Ensemble.Table_Trace }) {
			for (String column : dictionary.columns(table)) {
				Segy_Dictionary.Entry entry = dictionary.getEntry(table, column);
				model.addRow(new Object[] { table, column, entry.FirstByte + 1, entry.HeaderType.Description });
			}
		}
	}
}
