package com.BrasaLin;

import com.SoldeBex.Shared.ExceptionMonitor;
import com.SoldeBex.Shared.SharedApplicationData;
import com.SoldeBex.Windows.Shared.IComponentManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

/**
 * ComponentMenu
 * creates a menu item that launches a component
 */
public class ComponentMenu implements ActionListener {

    /**
     * component menu
     */
    protected JMenu menu = new JMenu(ComponentMenu.strings[1]);

    /**
     * menu items
     */
    protected JMenuItem openItem;

    /**
     * enable or disable the menu
     */
    protected boolean enabled = true;

    /**
     * when non-zero, the enable check and the menu action are skipped
     */
    public static int skipFlag;

    private static final String[] strings;

    static {
        String[] encoded = { "", "" };
        strings = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++)
            strings[n] = decode(encoded[n]);
    }

    /**
     * Reverses the XOR masking of a stored string
     */
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int n = 0; n < chars.length; n++) {
            int key;
            switch (n % 5) {
                case 0:
                    key = 48;
                    break;
                case 1:
                    key = 8;
                    break;
                case 2:
                    key = 84;
                    break;
                case 3:
                    key = 14;
                    break;
                default:
                    key = 117;
                    break;
            }
            chars[n] = (char)(chars[n] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * constructor
     * @param bar - menu bar
     */
    public ComponentMenu(JMenuBar bar) {
        try {
            bar.add(menu);

            if (skipFlag == 0) {
                if (!enabled)
                    menu.setEnabled(false);
            }
            openItem = addItem(menu, strings[0]);
        }
        catch(Exception ex) {
            ExceptionMonitor.add(ex);
        }
    }

    /**
     * addItem
     * @param menu - root menu
     * @param menuItem - item label
     * @return the new item, or null on failure
     */
    protected JMenuItem addItem(JMenu menu, String menuItem) {
        JMenuItem item = null;
        try {
            item = new JMenuItem(menuItem);
            menu.add(item);
            item.addActionListener(this);
        }
        catch(Exception ex) {
            ExceptionMonitor.add(ex);
            item = null;
        }
        return item;
    }

    /**
     * actionPerformed
     * @param event - menu event
     */
    @Override
    public void actionPerformed(ActionEvent event) {
        try {
            IComponentManager manager = SharedApplicationData.singleton().getComponentManager();

            // Open
            if (skipFlag != 0) {
            }
            else if (event.getSource() == openItem) {
                manager.showComponent(ComponentPanel.class.getName(), strings[1], strings[1], true);
            }
        }
        catch(Exception ex) {
            ExceptionMonitor.add(ex);
        }
    }
}
