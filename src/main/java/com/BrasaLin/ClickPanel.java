package com.BrasaLin;

import java.awt.event.MouseEvent;

import javax.swing.JPanel;

/** A panel whose mouse clicks come through its ClickAdapter: a click takes the keyboard focus. */
public class ClickPanel extends JPanel {

	public ClickPanel() {
		addMouseListener(new ClickAdapter(this));
	}

	static void handleClick(ClickPanel panel, MouseEvent e) {
		panel.requestFocusInWindow();
	}
}
