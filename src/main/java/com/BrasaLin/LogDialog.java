package com.BrasaLin;

import com.SoldeBex.Shared.ExceptionMonitor;

import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Shows the open project's history: the log of what the jobs did in it.
 */
public class LogDialog {

	public LogDialog() {
		try {
			Path path = Path.of(AppContext.getProject().getHistory().getFilePath());
			JTextArea text = new JTextArea(Files.exists(path) ? Files.readString(path) : "", 25, 80);
			text.setEditable(false);
			JOptionPane.showMessageDialog(null, new JScrollPane(text));
		}
		catch (Exception e) {
			ExceptionMonitor.add(e);
		}
	}
}
