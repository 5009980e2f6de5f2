package com.BrasaLin;

import com.SoldeBex.Shared.ExceptionMonitor;
import com.SoldeBex.Shared.GenericObjectListener;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The map of the project: its shots (red) and receivers (blue) at their X and Y over grid lines, on one scale; below it,
 * the world X and Y under the mouse and the inline and crossline of the survey grid's bin there.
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
			GridLayer lines = new GridLayer();
			lines.showVerticalGrid = true;
			m_view.addLayer(lines, -9999);
			for (int index = 0; index < context.getCount(); index++) {
				PanelEntry points = new PanelEntry(null);
				points.index = index;
				points.color = index == 0 ? Color.RED : Color.BLUE;
				m_view.addLayer(points, index);
			}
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
