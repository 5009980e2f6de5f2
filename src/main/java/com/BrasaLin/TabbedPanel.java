/*
 * Provides a vertical widget with a custom tab bar above a CardLayout panel, where each tab's
 * title doubles as the name of its card. The tabs list, selectedIndex and hoverIndex are shared by
 * the add, remove and select methods and by the mouse handlers on the tab bar, which keep the bar
 * painting, the shown card and the tooltip in step. Mouse movement hit-tests each tab's startX to
 * endX range to set the hovered tab, and a press selects it.
 */
package com.BrasaLin;

import com.SoldeBex.Shared.ExceptionMonitor;
import com.SoldeBex.Windows.Shared.LinearLayoutWidget;

import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.ArrayList;

import javax.swing.JComponent;
import javax.swing.JPanel;

public class TabbedPanel extends LinearLayoutWidget implements MouseMotionListener, MouseListener
{
    /**
     * Kept in the same order as the cards were added; selectedIndex and hoverIndex are positions
     * in this list.
     */
    public ArrayList<TabEntry> tabs;
    protected int tabBarHeight;
    protected int selectedIndex;
    /**
     * -1 means no tab is under the pointer.
     */
    protected int hoverIndex;
    protected JPanel contentPanel;
    protected CardLayout cardLayout;
    protected TabBar tabBar;

    public void removeTab(JComponent component)
    {
        try
        {
            // Matching is by identity and stops at the first hit from the end, so only one entry
            // for a component is removed.
            for (int i = this.tabs.size() - 1; i >= 0; i--)
            {
                TabEntry tab = this.tabs.get(i);
                if (tab.component == component)
                {
                    this.tabs.remove(i);
                    this.contentPanel.remove(component);
                    // Selection always resets to the first tab and first card, which correspond
                    // while cards were added in list order; if the last tab was removed,
                    // updateToolTip finds the list empty and leaves the tooltip alone.
                    this.selectedIndex = 0;
                    this.hoverIndex = -1;
                    this.cardLayout.first(this.contentPanel);
                    this.tabBar.repaint();
                    this.updateToolTip();
                    return;
                }
            }
        }
        catch (Exception e)
        {
            ExceptionMonitor.add(e);
        }
    }

    public void addTab(ImageSource icon, JComponent component, String title)
    {
        try
        {
            TabEntry tab = new TabEntry(this);
            tab.component = component;
            tab.icon = FlagIcons.createIcon(icon.Bitmap);
            tab.title = title;
            tab.source = icon;

            this.tabs.add(tab);
            // The title is the card name CardLayout looks cards up by, so titles need to be
            // distinct for selectTab and mousePressed to show the right card.
            this.contentPanel.add(component, title);
            // The first tab added becomes the visible one
            if (this.tabs.size() <= 1)
            {
                this.cardLayout.show(this.contentPanel, title);
                this.selectedIndex = 0;
                this.hoverIndex = -1;
                this.updateToolTip();
            }
            this.tabBar.repaint();
        }
        catch (Exception e)
        {
            ExceptionMonitor.add(e);
        }
    }

    public void selectTab(JComponent component)
    {
        try
        {
            for (int i = this.tabs.size() - 1; i >= 0; i--)
            {
                TabEntry tab = this.tabs.get(i);
                if (tab.component == component)
                {
                    this.selectedIndex = i;
                    this.hoverIndex = -1;
                    this.tabBar.repaint();
                    this.cardLayout.show(this.contentPanel, tab.title);
                    this.updateToolTip();
                    return;
                }
            }
        }
        catch (Exception e)
        {
            ExceptionMonitor.add(e);
        }
    }

    // Shows the title of the hovered tab, or of the selected tab when none other is hovered
    protected void updateToolTip()
    {
        try
        {
            if (this.tabs.size() < 1)
            {
                return;
            }
            // When tabs exist selectedIndex is valid, because the first addTab sets it to 0 and
            // removeTab resets it to 0.
            TabEntry tab = this.tabs.get(this.selectedIndex);
            if (this.hoverIndex >= 0 && this.hoverIndex != this.selectedIndex)
            {
                tab = this.tabs.get(this.hoverIndex);
            }
            this.tabBar.setToolTipText(tab.title);
        }
        catch (Exception e)
        {
            ExceptionMonitor.add(e);
        }
    }

    public TabbedPanel()
    {
        super(LinearLayoutWidget.Direction.Vertical, 3, null);
        this.tabs = new ArrayList<>();
        // The bar is given this height plus 2 as both its minimum and preferred size, i.e. 26
        // pixels.
        this.tabBarHeight = 24;
        this.selectedIndex = -1;
        this.hoverIndex = -1;
        this.contentPanel = new JPanel();
        this.cardLayout = new CardLayout();
        this.tabBar = new TabBar(this);
        try
        {
            this.contentPanel.setLayout(this.cardLayout);
            this.tabBar.setMinimumSize(new Dimension(24, this.tabBarHeight + 2));
            this.tabBar.setPreferredSize(new Dimension(24, this.tabBarHeight + 2));
            this.addComponent(this.tabBar, 0);
            this.addComponent(this.contentPanel, 10);
            // Listeners sit on the tab bar only, so mouseMoved receives x positions relative to
            // the bar, the same frame as startX and endX.
            this.tabBar.addMouseListener(this);
            this.tabBar.addMouseMotionListener(this);
        }
        catch (Exception e)
        {
            ExceptionMonitor.add(e);
        }
    }

    @Override
    public void mouseClicked(MouseEvent e)
    {
    }

    @Override
    public void mouseEntered(MouseEvent e)
    {
        try
        {
            this.requestFocus();
        }
        catch (Exception ex)
        {
            ExceptionMonitor.add(ex);
        }
    }

    @Override
    public void mouseExited(MouseEvent e)
    {
        try
        {
            // Leaving the bar clears the hover, so the tooltip falls back to the selected tab's
            // title.
            this.hoverIndex = -1;
            this.updateToolTip();
        }
        catch (Exception ex)
        {
            ExceptionMonitor.add(ex);
        }
    }

    @Override
    public void mousePressed(MouseEvent e)
    {
        try
        {
            // Presses outside every tab are ignored; the hovered tab comes from the latest
            // mouseMoved.
            if (this.hoverIndex < 0)
            {
                return;
            }
            this.selectedIndex = this.hoverIndex;
            this.updateToolTip();
            this.tabBar.repaint();
            this.cardLayout.show(this.contentPanel, this.tabs.get(this.selectedIndex).title);
        }
        catch (Exception ex)
        {
            ExceptionMonitor.add(ex);
        }
    }

    @Override
    public void mouseReleased(MouseEvent e)
    {
    }

    @Override
    public void mouseDragged(MouseEvent e)
    {
    }

    @Override
    public void mouseMoved(MouseEvent e)
    {
        try
        {
            int mouseX = e.getX();
            this.hoverIndex = -1;
            // The loop does not stop at a match, so where ranges overlap the later tab wins; with
            // tabs at 0 to 80 and 81 to 160, x = 100 gives hoverIndex 1.
            for (int i = 0; i < this.tabs.size(); i++)
            {
                TabEntry tab = this.tabs.get(i);
                if (mouseX >= tab.startX && mouseX <= tab.endX)
                {
                    this.hoverIndex = i;
                }
            }
            this.updateToolTip();
        }
        catch (Exception ex)
        {
            ExceptionMonitor.add(ex);
        }
    }
}
