package com.BrasaLin;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JPanel;

/** The project's tables (shots, then receivers), each in a chart of its own colour, one above the other. */
public class ComponentPanel extends JPanel {

	protected ColoredPanelGrid m_grid;

	public ComponentPanel() {
		super(new BorderLayout());
		m_grid = new ColoredPanelGrid(this, AppContext.getInstance().getCount());
		m_grid.setVisibleCount(m_grid.panels.size());
		m_grid.setPreferredSize(new Dimension(600, 250 * m_grid.panels.size()));
		add(m_grid, BorderLayout.CENTER);
	}
}
