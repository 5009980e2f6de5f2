package com.BrasaLin;

import com.SoldeBex.Data.Table_Abstract;
import com.SoldeBex.Shared.ExceptionMonitor;
import com.SoldeBex.Shared.Pecos;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/** Lists every conflict of the database's table of that name, one row a conflict. */
public class ConflictListPanel extends JPanel {
    protected JTable list = new JTable();

    public ConflictListPanel(DatabaseAccess context, String name, ParserType parserType) {
        super(new BorderLayout());
        list.setModel(new FilteredTableModel(null).showAll(loadTable(context, name)));
        add(new JScrollPane(list), BorderLayout.CENTER);
    }

    /** The database's table of that name, in its row order; an empty table when it can't be read. */
    public static Table_Abstract loadTable(DatabaseAccess context, String name) {
        try {
            return context.queryTable(name, "SELECT * FROM " + DatabaseConnectionBase.quote(name) + " ORDER BY _ROWID_", Pecos.MaxQueryRowCount);
        }
        catch (Exception ex) {
            ExceptionMonitor.add(ex);
            Table_Abstract empty = new com.SoldeBex.Data.Table_Memory();
            empty.setName(name);
            return empty;
        }
    }
}
