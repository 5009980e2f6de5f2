/*
 * A tab header made of a label and a close button. Both find their tab each time by looking up
 * this header's position in the pane, so they stay correct as other tabs are added or removed.
 */
package com.BrasaLin;

import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/** The header of a tab: its title, and a button that closes the tab. */
public class TabCloseHeader extends JPanel {
    protected final JTabbedPane pane;

    public TabCloseHeader(JTabbedPane pane) {
        super(new FlowLayout(FlowLayout.LEFT, 0, 0));
        this.pane = pane;
        setOpaque(false);
        add(new JLabel() {
            @Override
            public String getText() {
                // This runs on each paint; the index is -1 until the header is set as a tab
                // component, hence the empty text.
                int index = pane.indexOfTabComponent(TabCloseHeader.this);
                return index < 0 ? "" : pane.getTitleAt(index);
            }
        });
        JButton close = new JButton("\u00d7");
        close.setBorderPainted(false);
        close.setContentAreaFilled(false);
        close.addMouseListener(new HoverBorderListener());
        // A header that is no longer in the pane gets -1 and does nothing.
        close.addActionListener(e -> {
            int index = pane.indexOfTabComponent(this);
            if (index >= 0) {
                pane.remove(index);
            }
        });
        add(close);
    }
}
