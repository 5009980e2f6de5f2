package com.BrasaLin;

import com.SoldeBex.Shared.ExceptionMonitor;
import com.SoldeBex.Shared.GenericObjectListener;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The map of the project: the bins of its survey grid over its shots and receivers, with the grid's inlines and
 * crosslines every tenth line; below it, the world X and Y and the inline and crossline under the mouse.
 */
public class MapPanel extends JPanel {

	protected ChartView m_view = new ChartView();
	protected MouseTracker m_tracker = new MouseTracker();
	protected JLabel m_position = new JLabel(" ");
	protected BinGeometry m_grid;
	// kept here, as the tracker holds its listeners weakly
	protected GenericObjectListener.Listener m_listener = (source, data) -> showPosition();

	public MapPanel() {
		super(new BorderLayout());
		try {
			AppContext context = AppContext.getInstance();
			m_view.setType(LayerType.Basemap);
			m_grid = context.binGeometry();
			m_view.addLayer(m_grid, 0);
			m_view.addLayer(new SurveyBoundsOverlay(10, 10), 1);
			m_view.addTool(m_tracker);
			m_tracker.addListener(m_listener);
			add(m_view, BorderLayout.CENTER);
			add(m_position, BorderLayout.SOUTH);
		}
		catch (Exception e) {
			ExceptionMonitor.add(e);
		}
	}

	protected void showPosition() {
		m_grid.setWorldLocation(m_tracker.worldX, m_tracker.worldY);
		m_position.setText(String.format("%.1f  %.1f   %d  %d", m_tracker.worldX, m_tracker.worldY, m_grid.Inline, m_grid.Crossline));
	}
}
