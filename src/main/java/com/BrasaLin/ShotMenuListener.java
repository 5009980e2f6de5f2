/*
 * Builds a submenu of shot-processing commands under a given parent menu and turns each click into
 * queued work. The constructor creates every item through createItem, which registers this
 * listener on it, so actionPerformed tells commands apart by comparing the event source with the
 * stored item fields. For most commands, actionPerformed clears the shared item registry and
 * queues task or record objects whose parameters carry shot numbers from 1 to the layer count. It
 * appends an end record after any accepted dialog command and starts processing whenever at least
 * one item was queued. Menu labels and parameter keys come from a static string table built when
 * the class loads.
 */
package com.BrasaLin;

import com.SoldeBex.Shared.ExceptionMonitor;
import com.SoldeBex.Shared.Pecos;
import com.SoldeBex.Shared.SharedApplicationData;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

public class ShotMenuListener implements ActionListener {
    public ShotMenuListener(JMenu parentMenu) {
        try {
            // The menu field initializer runs before the constructor body, so the submenu already
            // exists here.
            parentMenu.add(menu);

            // The order of these calls fixes the display order, with separators splitting the
            // items into groups.
            openItem = createItem(menu, strings[0]);
            menu.addSeparator();
            addRowItem = createItem(menu, strings[3]);
            statsItem = createItem(menu, strings[7]);
            exportItem = createItem(menu, strings[4]);
            newItem = createItem(menu, strings[2]);
            menu.addSeparator();
            columnItem = createItem(menu, strings[5]);
            flagItem = createItem(menu, strings[9]);
            menu.addSeparator();
            dialogItem = createItem(menu, strings[8]);
            selectItem = createItem(menu, strings[6]);
            menu.addSeparator();
        } catch (Exception ex) {
            // A failure part-way leaves the later item fields null; a null field never matches an
            // event source, so those commands are never dispatched.
            ExceptionMonitor.add(ex);
        }
    }

    /**
     * Adds the labelled item to the given menu and wires it to this listener; on any exception it
     * reports it and returns null.
     */
    protected JMenuItem createItem(JMenu parentMenu, String label) {
        try {
            JMenuItem item = new JMenuItem(label);
            parentMenu.add(item);
            item.addActionListener(this);
            return item;
        } catch (Exception ex) {
            ExceptionMonitor.add(ex);
            return null;
        }
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The flag is read once, before anything else, so a click while it is set does nothing at
        // all.
        boolean suspended = RuntimeFlags.suspended;
        try {
            AppContext appContext = AppContext.getInstance();

            // menu actions are ignored while the runtime flag is set
            if (suspended) {
                return;
            }

            // Open is handled before the shot count is checked, so it still works when no shots
            // are loaded.
            if (e.getSource() == openItem) {
                ShotController.instance().openShot();
                return;
            }

            SharedApplicationData.singleton().getComponentManager();
            int nShots = AppContext.getProject().layerModel().layerCount();

            // With zero layers, every command except open shows an error and stops, so the loops
            // below always run at least once.
            if (nShots < 1) {
                JOptionPane.showMessageDialog(null,
                        strings[17],
                        strings[19],
                        JOptionPane.ERROR_MESSAGE);

                return;
            }

            // The new-shot dialog returns before the registry is cleared, so it leaves earlier
            // queued items alone.
            if (e.getSource() == newItem) {
                new NewShotDialog();
                return;
            }

            ItemRegistry itemReg = appContext.getItemRegistry();

            // Clearing here drops items from a previous click, so each command starts from an
            // empty queue; select clears it too before returning.
            itemReg.clearItems();

            boolean addResults = false;

            if (selectItem == e.getSource() || e.getSource() == selectItem) {
                AppContext.getInstance().select();
                return;
            }

            // This command queues one grow task for every shot; the other commands queue one only
            // for shots lacking the velocity column, so with 3 shots and just shot 2 missing it, a
            // single task for shot 2 is added.
            if (e.getSource() == addRowItem) {
                GrowColumnsTask growTask;
                for (int i = 1; i <= nShots; i++) {
                    growTask = new GrowColumnsTask();
                    growTask.parameters.int_put(strings[23], i);
                    growTask.parameters.string_put(strings[26], strings[10]);
                    itemReg.addItem(growTask);
                }

            } else {
                // only add tasks for shots whose velocity column is missing
                for (int i = 1; i <= nShots; i++) {
                    if (!appContext.shotTable().column_exists(Pecos.getColNameVel(i))) {
                        GrowColumnsTask task = new GrowColumnsTask();
                        task.parameters.int_put(strings[23], i);
                        task.parameters.string_put(strings[26], strings[10]);
                        itemReg.addItem(task);
                    }
                }
            }

            if (e.getSource() == dialogItem) {
                // The dialog is created once and then reused, so its fields carry across later
                // clicks.
                if (inputDialog == null) {
                    inputDialog = new ParameterDialog(null,
                            strings[13],
                            strings[14], strings[15]);
                    inputDialog.setField(0, strings[11]);
                    inputDialog.setField(1, strings[18]);
                }

                inputDialog.showDialog(strings[20]);

                // Cancelling returns with the grow tasks still queued but not processed; the next
                // command's clear discards them.
                if (!inputDialog.accepted) {
                    return;
                }

                double dblReceiverDep = inputDialog.getValue(0, 12.0, 0.0, 100.0);
                double dblNominalVelocity = inputDialog.getValue(1, 600.0, 100.0, 100000.0);

                // One curve record per shot, each with the same two entered values and its own
                // shot number.
                for (int i = 1; i <= nShots; i++) {
                    CurveRecord curveRecord = new CurveRecord();
                    curveRecord.parameters.double_put(strings[25], dblReceiverDep);
                    curveRecord.parameters.double_put(strings[24], dblNominalVelocity);
                    curveRecord.parameters.int_put(strings[23], i);
                    curveRecord.parameters.string_put(strings[26], strings[10]);
                    curveRecord.parameters.int_put(strings[12], 12);
                    curveRecord.parameters.bool_put(strings[22], false);
                    itemReg.addItem(curveRecord);
                }


                addResults = true;
            }

            // Both items share one path; the record tells them apart only through the boolean
            // parameter set from velsImport.
            boolean TTsImport = (e.getSource() == columnItem);

            boolean velsImport = (e.getSource() == flagItem);

            if (TTsImport || velsImport) {
                // A fresh options dialog is built on each click, unlike inputDialog.
                optionsA = new ExportOptions(true, false, false);
                optionsA.showDialog();

                if (!optionsA.accepted) {
                    return;
                }

                boolean TTsAppend = optionsA.isAppend();

                boolean velsReplace = optionsA.isReplace();
                boolean velsInterpolate = optionsA.isInterpolate();
                double dblVFStart = optionsA.getStartValue();

                SummaryRecord summary = new SummaryRecord();
                summary.parameters.string_put(strings[26], strings[10]);
                summary.parameters.int_put(strings[12], 12);
                summary.parameters.bool_put(strings[22], false);
                summary.parameters.bool_put(strings[16], velsImport);
                summary.parameters.bool_put(strings[21], TTsAppend);

                summary.replace = velsReplace;
                summary.interpolate = velsInterpolate;
                summary.startValue = dblVFStart;

                itemReg.addItem(summary);

                addResults = true;
            }

            if (e.getSource() == exportItem) {
                // Export and stats share the optionsB field, and each click replaces it with a new
                // dialog.
                optionsB = new ExportOptions(false, true, false);
                optionsB.showDialog();

                if (!optionsB.accepted) {
                    return;
                }

                TomographyInversion processVelocities = new TomographyInversion();
                processVelocities.parameters.string_put(strings[26], strings[10]);
                itemReg.addItem(processVelocities);
                processVelocities.interactive = false;
                processVelocities.nL = optionsB.getSelection();
                addResults = true;
            }

            if (e.getSource() == statsItem) {

                optionsB = new ExportOptions(false, true, false);
                optionsB.showDialog();

                if (!optionsB.accepted) {
                    return;
                }

                VelocityAnalyzer velocityAnalyzer = new VelocityAnalyzer();
                velocityAnalyzer.parameters.string_put(strings[26], strings[10]);
                velocityAnalyzer.tolerance = (float) optionsB.getFactor();
                velocityAnalyzer.interactive = false;
                velocityAnalyzer.maxOffset = optionsB.getSelection();

                itemReg.addItem(velocityAnalyzer);
                addResults = true;
            }

            // The end record follows only accepted dialog commands; a click that queued just grow
            // tasks gets none.
            if (addResults) {
                itemReg.addItem(new EndRecord());
            }

            // Processing runs whenever anything is queued, including grow tasks alone.
            if (itemReg.itemCount() >= 1) {
                appContext.processItems();
            }
        } catch (Exception ex) {
            ExceptionMonitor.add(ex);
        }
    }

    /**
     * The static block has already filled strings when this instance field is set, since class
     * initialization precedes any construction.
     */
    protected JMenu menu = new JMenu(strings[1]);
    protected JMenuItem openItem, columnItem,
            flagItem, dialogItem, selectItem,
            spareItem, addRowItem, statsItem,
            exportItem, newItem;
    protected ExportOptions optionsA;
    protected ExportOptions optionsB;
    protected ParameterDialog inputDialog;
    /**
     * Holds 27 entries, indexed directly throughout the class for labels, parameter keys and
     * dialog text.
     */
    private static final String[] strings;

    static {
        String[] encoded = {
                "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", ""
        };
        String[] as = new String[27];

        // each entry is XOR-decoded with a repeating five-value key
        for (int j = 0; j < encoded.length; j++) {
            // Each entry is decoded into its own char array.
            char[] ac = encoded[j].toCharArray();
            for (int i1 = 0; i1 < ac.length; i1++) {
                int key;
                // The key depends only on the character's position modulo 5, so positions 0, 5 and
                // 10 share one key; applying the same XOR twice restores the input.
                switch (i1 % 5) {
                    case 0:
                        key = 67;
                        break;
                    case 1:
                        key = 5;
                        break;
                    case 2:
                        key = 55;
                        break;
                    case 3:
                        key = 110;
                        break;
                    default:
                        key = 37;
                        break;
                }
                ac[i1] = (char) (ac[i1] ^ key);
            }
            as[j] = new String(ac).intern();
        }
        // The field is assigned only after every entry is decoded, so readers never see a partly
        // filled table.
        strings = as;
    }
}
