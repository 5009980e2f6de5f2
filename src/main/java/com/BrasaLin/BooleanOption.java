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

	// its grid places it without a layout: the view is laid out again at each new size
	@Override
	public void setBounds(int x, int y, int width, int height) {
		super.setBounds(x, y, width, height);
		validate();
	}

	public void setStyle(Border style) {
		setBorder(style);
	}
}
