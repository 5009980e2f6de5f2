package com.BrasaLin;

import com.SoldeBex.Shared.ExceptionMonitor;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;

/** A report of the project's shot and receiver tables: each column with its type and range of values (a GridPanel). */
public class ReportDialog {

	public void open() {
		try {
			JOptionPane.showMessageDialog(null, new JScrollPane(new GridPanel()), null, JOptionPane.PLAIN_MESSAGE);
		}
		catch (Exception e) {
			ExceptionMonitor.add(e);
		}
	}
}
