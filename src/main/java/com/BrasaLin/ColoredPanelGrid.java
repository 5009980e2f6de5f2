/*
 * Stacks a fixed set of BooleanOption panels vertically inside a container with absolute
 * positioning, and shows only the first visibleCount of them. The constructor gives each panel a
 * PanelEntry, a GridLayer in its view and a color chosen by its index. It keeps entries, panels
 * and states as parallel lists, where position i in each list refers to the same panel.
 * layoutPanels splits the current height evenly among the visible panels, and it runs again on
 * every resize and on each setVisibleCount call. setAllActive sets the horizontal-grid flag on
 * every GridLayer and refreshes each view.
 */
package com.BrasaLin;

import com.SoldeBex.Shared.ExceptionMonitor;

import java.awt.Color;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.util.ArrayList;

import javax.swing.JPanel;

public class ColoredPanelGrid extends JPanel implements ComponentListener
{
    /**
     * Requested number of visible panels, always counted from the top of the list; layoutPanels
     * clamps it in place.
     */
    public int visibleCount = 1;

    public ColoredPanelGrid(ComponentPanel parent, int panelCount)
    {
        this.parentPanel = parent;
        try
        {
            // With a null layout, nothing positions the children except the setBounds calls in
            // layoutPanels.
            this.setLayout(null);

            // The lists declared at the bottom of the class are initialized before this body runs,
            // so they are ready to fill here.
            for (int i = 0; i < panelCount; i += 1)
            {
                PanelEntry entry = new PanelEntry(parent);
                entry.index = i;
                BooleanOption panel = new BooleanOption(false);
                this.states.add(new GridLayer());
                panel.getView().addLayer(entry, entry.zOrder);
                // The GridLayer at position i in states belongs to the panel at position i, and
                // setAllActive relies on that pairing; it is added at a fixed order of -9999,
                // while the entry uses its own zOrder.
                panel.getView().addLayer(this.states.get(i), -9999);
                Color color = Color.BLACK;

                // Indices 0 to 4 get red, blue, magenta, yellow and cyan, and every panel from
                // index 5 on keeps black.
                if (i == 0)
                {
                    color = Color.RED;
                }

                if (i == 1)
                {
                    color = Color.BLUE;
                }

                if (i == 2)
                {
                    color = Color.MAGENTA;
                }

                if (i == 3)
                {
                    color = Color.YELLOW;
                }

                if (i == 4)
                {
                    color = Color.CYAN;
                }

                entry.color = color;
                panel.setStyle(ColorUtils.fromColor(color));
                this.panels.add(panel);
                this.entries.add(entry);
                this.add(panel);
            }
            this.addComponentListener(this);
            // At construction the component's size is still zero, so this first pass sets
            // zero-height bounds; componentResized redoes the layout once the grid has a real
            // size.
            this.layoutPanels();
        }
        catch (Exception e)
        {
            ExceptionMonitor.add(e);
        }
    }

    public void setAllActive(boolean activeState)
    {
        try
        {
            for (int i = 0; i < this.states.size(); i += 1)
            {
                this.states.get(i).showHorizontalGrid = activeState;
                this.panels.get(i).getView().refresh();
            }
        }
        catch (Exception e)
        {
            ExceptionMonitor.add(e);
        }
    }

    @Override
    public void componentHidden(ComponentEvent event)
    {
    }

    @Override
    public void componentMoved(ComponentEvent event)
    {
    }

    @Override
    public void componentResized(ComponentEvent event)
    {
        try
        {
            this.layoutPanels();
        }
        catch (Exception e)
        {
            ExceptionMonitor.add(e);
        }
    }

    @Override
    public void componentShown(ComponentEvent event)
    {
    }

    public void layoutPanels()
    {
        try
        {
            int parentWidth = this.getSize().width;
            int parentHeight = this.getSize().height;
            // Clamps to the range 1..panel count, so with 5 panels a request of 0 becomes 1 and a
            // request of 9 becomes 5; with no panels the result is 0, and the division below
            // throws ArithmeticException, which the catch reports.
            this.visibleCount = Math.max(1, this.visibleCount);
            this.visibleCount = Math.min(this.visibleCount, this.panels.size());

            int offsetX = 0;
            // Integer division: a height of 500 over 3 visible panels gives 166 each, leaving 2
            // pixels unused at the bottom.
            int panelHeight = parentHeight / this.visibleCount;

            for (int i = 0; i < this.panels.size(); i += 1)
            {
                BooleanOption panel = this.panels.get(i);
                boolean visible = i < this.visibleCount;
                panel.setVisible(visible);
            }

            int targetLocationY = 0;
            for (int i = 0; i < this.visibleCount; i += 1)
            {
                BooleanOption panel = this.panels.get(i);
                panel.setBounds(offsetX, targetLocationY, parentWidth, panelHeight);
                targetLocationY += panelHeight;
            }
        }
        catch (Exception e)
        {
            ExceptionMonitor.add(e);
        }
    }

    public void setVisibleCount(int count)
    {
        try
        {
            // Stored as given; layoutPanels clamps the value and writes the clamped value back.
            this.visibleCount = count;
            this.layoutPanels();
        }
        catch (Exception e)
        {
            ExceptionMonitor.add(e);
        }
    }

    public ArrayList<PanelEntry> entries = new ArrayList<>();
    public ArrayList<BooleanOption> panels = new ArrayList<>();
    public ArrayList<GridLayer> states = new ArrayList<>();
    final ComponentPanel parentPanel;
}
