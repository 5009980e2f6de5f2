/*
 * Builds one top-level menu, with a nested submenu, in the given menu bar and registers itself as
 * the listener of every item it creates. actionPerformed picks the action by comparing the event
 * source with the stored item fields. Those actions open dialogs, show panels through the shared
 * component manager, run a process or toggle the global expert mode. All labels and panel titles
 * come from the static strings array. Failures in building or dispatching are reported to
 * ExceptionMonitor instead of being thrown.
 */
package com.BrasaLin;

import com.SoldeBex.Shared.ExceptionMonitor;
import com.SoldeBex.Shared.SharedApplicationData;
import com.SoldeBex.Windows.Shared.IComponentManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

public class MainMenu3 implements ActionListener {

    /**
     * Instance initializers can index strings because class initialization, including the static
     * block at the end, finishes before any instance is created.
     */
    protected JMenu secondaryMenu = new JMenu(strings[8]);

    protected JMenu mainMenu = new JMenu(strings[6]);

    /**
     * Constructed with mainMenu right after the expert-mode check box and before the following
     * separator.
     */
    protected ShotMenuListener viewMenu;

    /**
     * Created on the first dialogItem action and then reused, with display() called on every
     * click.
     */
    protected ResultsWindow resultsWindow = null;

    protected JMenuItem processItem;

    protected JMenuItem picksItem;

    protected JMenuItem wizardItem;

    protected JMenuItem processingItem;

    protected JMenuItem settingsItem;

    protected JMenuItem dialogItem;

    protected JMenuItem tracesItem;

    protected JMenuItem viewItem;

    protected JMenuItem pickItem;

    protected JMenuItem infoPanelItem;

    protected JMenuItem pickPanelItem;

    protected JMenuItem settingsPanelItem;

    protected JCheckBoxMenuItem expertModeItem;

    /**
     * Twenty-six labels and titles, addressed by fixed index; the same index can serve as a menu
     * label and as a panel title.
     */
    private static final String[] strings;

    /**
     * Items appear in the order of these calls. An exception stops the build, leaving the later
     * item fields null.
     */
    public MainMenu3(JMenuBar menuBar) {
        try {
            menuBar.add(this.mainMenu);
            this.picksItem = addMenuItem(this.mainMenu, strings[4]);
            this.tracesItem = addMenuItem(this.mainMenu, strings[0]);
            this.mainMenu.addSeparator();
            this.dialogItem = addMenuItem(this.mainMenu, strings[5]);
            this.mainMenu.addSeparator();
            this.wizardItem = addMenuItem(this.mainMenu, strings[10]);
            this.processItem = addMenuItem(this.mainMenu, strings[11]);
            this.mainMenu.addSeparator();
            // processingItem is placed inside secondaryMenu, not directly in mainMenu.
            this.mainMenu.add(this.secondaryMenu);
            this.processingItem = addMenuItem(this.secondaryMenu, strings[1]);
            this.mainMenu.addSeparator();
            this.viewItem = addMenuItem(this.mainMenu, strings[13]);
            this.settingsItem = addMenuItem(this.mainMenu, strings[12]);
            this.mainMenu.addSeparator();
            // The check box starts with label strings[14], which actionPerformed swaps for
            // strings[18] while expert mode is on.
            this.expertModeItem = addCheckBoxItem(this.mainMenu, strings[14]);
            this.viewMenu = new ShotMenuListener(this.mainMenu);
            this.mainMenu.addSeparator();
            this.pickItem = addMenuItem(this.mainMenu, strings[3]);
            this.settingsPanelItem = addMenuItem(this.mainMenu, strings[7]);
            this.pickPanelItem = addMenuItem(this.mainMenu, strings[2]);
            this.infoPanelItem = addMenuItem(this.mainMenu, strings[9]);
        } catch (Exception e) {
            ExceptionMonitor.add(e);
        }
    }

    /**
     * The helpers return null on failure. A null field never equals a real event source, so its
     * branch in actionPerformed is simply never taken.
     */
    protected JCheckBoxMenuItem addCheckBoxItem(JMenu parent, String name) {
        try {
            JCheckBoxMenuItem item = new JCheckBoxMenuItem(name);
            parent.add(item);
            item.addActionListener(this);
            return item;
        } catch (Exception e) {
            ExceptionMonitor.add(e);
            return null;
        }
    }

    protected JMenuItem addMenuItem(JMenu parent, String name) {
        try {
            JMenuItem item = new JMenuItem(name);
            parent.add(item);
            item.addActionListener(this);
            return item;
        } catch (Exception e) {
            ExceptionMonitor.add(e);
            return null;
        }
    }

    @Override // java.awt.event.ActionListener
    public void actionPerformed(ActionEvent e) {
        // With bypass set, dialogItem opens a ReportDialog instead of the results window, and
        // expertModeItem shows the info panel instead of toggling expert mode.
        boolean bypass = ActionFlags.bypass;
        try {
            // The component manager is fetched before dispatch, even for items that never use it.
            IComponentManager componentManager = SharedApplicationData.singleton().getComponentManager();
            if (bypass) {
                // with the flag set only these two items are dispatched
                if (e.getSource() == this.dialogItem) {
                    new ReportDialog().open();
                    return;
                }
                if (e.getSource() != this.expertModeItem) {
                    return;
                }
                componentManager.showComponent(InfoPanel.class.getName(), strings[21], strings[9], true);
                return;
            }
            if (e.getSource() == this.dialogItem) {
                if (this.resultsWindow == null) {
                    this.resultsWindow = new ResultsWindow(false);
                }
                this.resultsWindow.display();
                return;
            }
            if (e.getSource() == this.settingsPanelItem) {
                componentManager.showComponent(SettingsPanel.class.getName(), strings[23], strings[23], true);
                return;
            }
            if (e.getSource() == this.processItem) {
                new ProcessRunner().execute();
                return;
            }
            if (e.getSource() == this.wizardItem) {
                new ReportDialog().open();
                return;
            }
            if (e.getSource() == this.expertModeItem) {
                // The global flag is flipped and the check box is then synced to it. For example,
                // going from off to on sets the state to true and the label to strings[18].
                SharedApplicationData.ExpertMode = !SharedApplicationData.ExpertMode;
                this.expertModeItem.setState(SharedApplicationData.ExpertMode);
                if (SharedApplicationData.ExpertMode) {
                    this.expertModeItem.setText(strings[18]);
                    return;
                }
                this.expertModeItem.setText(strings[14]);
                return;
            }
            if (e.getSource() == this.settingsItem) {
                componentManager.showComponent(FilterListWidget.class.getName(), strings[25], strings[24], true);
                return;
            }
            if (e.getSource() == this.processingItem) {
                ProcessingManager.getInstance().launch(2, 1);
                return;
            }
            if (e.getSource() == this.viewItem) {
                componentManager.showComponent(StaticsCorrector.class.getName(), strings[19], strings[17], true);
                return;
            }
            if (e.getSource() == this.tracesItem) {
                // Each click builds a new PicksDialog without keeping a reference; the traces and
                // picks items differ only in the DisplayMode passed.
                new PicksDialog(DisplayMode.Traces, false);
                return;
            }
            if (e.getSource() == this.picksItem) {
                new PicksDialog(DisplayMode.Picks, false);
                return;
            }
            if (e.getSource() == this.pickPanelItem) {
                componentManager.showComponent(PickPanel.class.getName(), strings[16], strings[22], true);
                return;
            }
            if (e.getSource() == this.pickItem) {
                componentManager.showComponent(DataPanel.class.getName(), strings[20], strings[15], true);
                return;
            }
            // Sources that match no item are ignored.
            if (e.getSource() != this.infoPanelItem) {
                return;
            }
            componentManager.showComponent(InfoPanel.class.getName(), strings[21], strings[9], true);
        } catch (Exception exception) {
            ExceptionMonitor.add(exception);
        }
    }

    static {
        // Twenty-six entries, one per index of strings.
        String[] encoded = {
            "", "", "", "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "", "", "", ""
        };
        String[] decoded = new String[26];
        for (int index = 0; index < decoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            // Each char is XORed with a key picked by position modulo 5; for example, position 3
            // uses key 78.
            for (int position = 0; position < chars.length; position++) {
                int key;
                switch (position % 5) {
                    case 0:
                        key = 53;
                        break;
                    case 1:
                        key = 52;
                        break;
                    case 2:
                        key = 52;
                        break;
                    case 3:
                        key = 78;
                        break;
                    default:
                        key = 105;
                        break;
                }
                chars[position] = (char) (chars[position] ^ key);
            }
            decoded[index] = new String(chars).intern();
        }
        // The field is assigned only after every entry has been decoded.
        strings = decoded;
    }
}
