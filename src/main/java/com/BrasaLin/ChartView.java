/*
 * Each paint rebuilds the world range from the layers and fits the axis to it. It also builds the
 * pixel mapping that dispatch later gives the tools. m_layers and m_zOrders are parallel lists in
 * the same order, so they must always change together.
 */
package com.BrasaLin;

import com.SoldeBex.Shared.ExceptionMonitor;
import com.SoldeBex.Shared.Range_Double;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.JComponent;

/**
 * A chart: its layers, drawn in the order of their z values (lowest first) over a world range that holds them all, and
 * the tools that its mouse events go to. A base map keeps one scale on both axes.
 */
public class ChartView extends JComponent {

	protected ArrayList<GraphLayer> m_layers = new ArrayList<>();
	protected ArrayList<Integer> m_zOrders = new ArrayList<>();
	protected ArrayList<GeometryTool> m_tools = new ArrayList<>();
	protected LayerType m_type = LayerType.Normal;
	protected Axis m_axis = new Axis();
	protected DebugFlags m_mapping;

	public ChartView() {
		setPreferredSize(new Dimension(600, 450));
		MouseAdapter mouse = new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				dispatch(EventType.MousePressed, e);
			}

			@Override
			public void mouseMoved(MouseEvent e) {
				dispatch(EventType.MouseMoved, e);
			}
		};
		addMouseListener(mouse);
		addMouseMotionListener(mouse);
	}

	/** Empties the chart of its layers and tools. */
	public void initialize() {
		clearLayers();
		m_tools.clear();
	}

	public void clearLayers() {
		m_layers.clear();
		m_zOrders.clear();
	}

	public void addLayer(GraphLayer layer, int zOrder) {
		int index = 0;
		// Skips each entry whose z is not above the new one, so equal z values keep the order they
		// were added in. With z values 1,3,3,5, a new 3 goes in at index 3.
		while (index < m_zOrders.size() && m_zOrders.get(index) <= zOrder) {
			index++;
		}
		m_layers.add(index, layer);
		m_zOrders.add(index, zOrder);
	}

	public void addTool(GeometryTool tool) {
		m_tools.add(tool);
	}

	public ChartView getLayerSettings() {
		return this;
	}

	public void setType(LayerType type) {
		m_type = type;
	}

	public void refresh() {
		repaint();
	}

	@Override
	protected void paintComponent(Graphics g) {
		try {
			Range_Double horizontal = new Range_Double();
			Range_Double vertical = new Range_Double();
			int passCount = 0;
			// If any layer reports a range of its own, only such layers set the bounds; if none
			// does, every layer contributes.
			boolean ownRange = m_layers.stream().anyMatch(layer -> layer.hasRange(0));
			for (GraphLayer layer : m_layers) {
				if (layer.hasRange(0) || !ownRange) {
					layer.expandBounds(horizontal, vertical, 0);
				}
				// The pass loop below runs from 0 through this highest count inclusive, so each
				// layer is drawn passCount + 1 times.
				passCount = Math.max(passCount, layer.getPassCount(0));
			}
			m_axis.fit(horizontal, vertical);
			// The last argument is true only for a base-map chart.
			m_mapping = new DebugFlags(m_axis, getWidth(), getHeight(), m_type == LayerType.Basemap);
			DataEventData data = new DataEventData();
			data.axis = m_axis;
			data.paintData = m_mapping;
			// A copy of the caller's Graphics, so changes made by tools and layers stay on the
			// copy, which is disposed after drawing.
			data.graphics = (Graphics2D) g.create();
			for (GeometryTool tool : m_tools) {
				tool.applyHeader(data);
			}
			for (data.paintPass = 0; data.paintPass <= passCount; data.paintPass++) {
				for (GraphLayer layer : m_layers) {
					layer.draw(data, 0);
				}
			}
			data.graphics.dispose();
		}
		catch (Exception e) {
			ExceptionMonitor.add(e);
		}
	}

	// hands the mouse event to the tools, once the chart has been painted
	protected void dispatch(EventType type, MouseEvent e) {
		// m_mapping is set only in paintComponent, so mouse events before the first paint have no
		// pixel mapping and are dropped.
		if (m_mapping == null) {
			return;
		}
		MouseEventData data = new MouseEventData();
		data.type = type;
		data.mouseEvent = e;
		data.x = e.getX();
		data.y = e.getY();
		data.view = m_mapping;
		data.shiftDown = e.isShiftDown();
		data.ctrlDown = e.isControlDown();
		data.altDown = e.isAltDown();
		for (GeometryTool tool : m_tools) {
			tool.applyPick(data);
		}
	}
}
