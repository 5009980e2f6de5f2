package com.BrasaLin;

import com.SoldeBex.Shared.ExceptionMonitor;
import com.SoldeBex.Shared.SharedApplicationData;
import com.SoldeBex.Windows.Shared.LinearLayoutWidget;

import java.awt.Frame;

/**
 * Asks which of the database's tables to review, one button a table, and leaves the name picked in the shared
 * string; null when the database has no table.
 */
public class StatusDialog extends ButtonChoiceDialog {

    public StatusDialog(Frame owner, String title, DatabaseAccess database) {
        super(LinearLayoutWidget.Direction.Vertical, owner, title, tableNames(database));
        SharedApplicationData.singleton().SharedString = null;
        // the base class places its buttons by a hidden layout constraint: they go in the centre, whatever it holds
        getContentPane().remove(buttonLayout);
        getContentPane().add(buttonLayout);
        pack();
        setLocationRelativeTo(null);
        if (!buttons.isEmpty()) {
            showDialog();
            SharedApplicationData.singleton().SharedString = buttons.get(selectedIndex).getText();
        }
    }

    protected static String[] tableNames(DatabaseAccess database) {
        try {
            return database.listTables().toArray(new String[0]);
        }
        catch (Exception e) {
            ExceptionMonitor.add(e);
            return new String[0];
        }
    }
}
