package com.BrasaLin;

import com.SoldeBex.Shared.ExceptionMonitor;

import java.awt.Frame;

import javax.swing.JOptionPane;

/**
 * Shows the open project's summary, its folder and the rows of its shot and receiver tables, and asks to go on;
 * accepted tells whether the user agreed.
 */
public class SummaryDialog {

	public boolean accepted;

	public SummaryDialog(Frame owner) {
		try {
			AppContext context = AppContext.getInstance();
			String summary = context.hasProject() ? String.join("\n", context.projectPath(),
					context.getLabel(0) + "   " + context.shotTable().row_count(),
					context.getLabel(1) + "   " + context.receiverTable().row_count()) : "";
			accepted = JOptionPane.showConfirmDialog(owner, summary, null, JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION;
		}
		catch (Exception e) {
			ExceptionMonitor.add(e);
		}
	}
}
