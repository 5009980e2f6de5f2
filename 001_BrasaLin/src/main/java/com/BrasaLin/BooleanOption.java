package com.BrasaLin;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.border.Border;

/** A panel that holds one chart view, framed in its style. */
public class BooleanOption extends JPanel {

	protected ChartView m_view = new ChartView();

	public BooleanOption(boolean doubleBuffered) {
		super(new BorderLayout(), doubleBuffered);
		add(m_view, BorderLayout.CENTER);
	}

	public ChartView getView() {
		return m_view;
	}

	public void setStyle(Border style) {
		setBorder(style);
	}
}
