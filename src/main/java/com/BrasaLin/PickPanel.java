package com.BrasaLin;

import com.SoldeBex.Shared.ExceptionMonitor;

import java.awt.BorderLayout;

import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/** The trace table's pick sets, with the count of picked traces of each. */
public class PickPanel extends JPanel {

	public PickPanel() {
		super(new BorderLayout());
		try {
			add(new JScrollPane(new JList<>(new PickSetManager().pickSets())), BorderLayout.CENTER);
		}
		catch (Exception e) {
			ExceptionMonitor.add(e);
		}
	}
}
