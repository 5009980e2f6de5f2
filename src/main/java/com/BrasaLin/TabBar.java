package com.BrasaLin;

import com.SoldeBex.Shared.ExceptionMonitor;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JPanel;

/**
 * Custom painting class for drawing the tab bar. Draws the icon of each tab, and highlights the selected tab.
 */
public class TabBar extends JPanel
{
	final TabbedPanel tabbedPanel;

	public TabBar(TabbedPanel tabbedPanel) 
	{
		this.tabbedPanel = tabbedPanel;
	}
	
	@Override
    public void paintComponent(Graphics g) 
	{
		int mode = PaintControl.mode;
		try
		{
			Dimension size = getSize();
			Graphics2D g2d = (Graphics2D) g;
	    	
			g2d.setColor(getBackground());
			g2d.fillRect(0, 0, size.width, size.height);
	        
			int px = 0;
			int tabGap = 5;

			for (int i = 0; i < tabbedPanel.tabs.size(); i++)
			{
				TabEntry entry = tabbedPanel.tabs.get(i);
				entry.startX = px - (tabGap / 2);
				entry.endX = px + tabbedPanel.tabBarHeight + (tabGap / 2) + 1;
				
				//a non-zero mode stops painting once the first tab's bounds are set
				if (mode != 0)
					return;
				
				if (i == tabbedPanel.selectedIndex)
				{
					g2d.setColor(Color.PINK);
					g2d.fillRect(px, 0, tabbedPanel.tabBarHeight, size.height);
				}
				
				g2d.drawImage(entry.icon.getImage(), px, 0, null);
				
				px += tabbedPanel.tabBarHeight + tabGap;
			}
		}
		catch (Exception e)
		{
			ExceptionMonitor.add(e); //report the error and keep going
		}
	}
}
