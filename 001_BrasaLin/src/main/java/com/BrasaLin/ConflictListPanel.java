package com.BrasaLin;

import com.SoldeBex.Data.Table_Abstract;
import com.SoldeBex.Shared.ExceptionMonitor;
import com.SoldeBex.Shared.Pecos;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/** Lists every conflict of the database's table of that name, one row a conflict. */
public class ConflictListPanel extends JPanel {
    protected DatabaseAccess context;
    protected String name;
    protected ParserType parserType;
    protected Table_Abstract table;
    protected JTable list = new JTable();

    public ConflictListPanel(DatabaseAccess context, String name, ParserType parserType) {
        super(new BorderLayout());
        this.context = context;
        this.name = name;
        this.parserType = parserType;
        table = loadTable(context, name);
        DefaultTableModel model = new DefaultTableModel(0, table.column_count());
        String[] columns = new String[table.column_count()];
        for (int col = 0; col < columns.length; col++) {
            columns[col] = table.column_name(col);
        }
        model.setColumnIdentifiers(columns);
        for (int row = 0; row < table.row_count(); row++) {
            Object[] values = new Object[columns.length];
            for (int col = 0; col < columns.length; col++) {
                values[col] = table.getString(row, col);
            }
            model.addRow(values);
        }
        list.setModel(model);
        list.setDefaultEditor(Object.class, null);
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
