package com.BrasaLin;

import java.awt.Frame;

import javax.swing.JDialog;

/** A window of the project database's tables (a ResultsPanel), made once and shown again on each display. */
public class ResultsWindow extends JDialog {

	public ResultsWindow(boolean modal) {
		super((Frame) null, modal);
		setDefaultCloseOperation(HIDE_ON_CLOSE);
	}

	/** Shows the tables as the database holds them now. */
	public void display() {
		getContentPane().removeAll();
		getContentPane().add(new ResultsPanel());
		setSize(800, 600);
		setLocationRelativeTo(null);
		setVisible(true);
	}
}
