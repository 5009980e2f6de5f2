package com.BrasaLin;

import com.SoldeBex.Data.Table_Abstract;
import com.SoldeBex.Map.HashMap_Integers;

import java.util.ArrayList;

import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;

/**
 * Groups the conflicts of the database's table of that name by their key, the flag, start and end of its first three
 * columns, and shows the rows of the group picked.
 */
public class ConflictSummaryPanel extends JSplitPane {
    protected ArrayList<IndexGroup> groups = new ArrayList<>();
    protected JList<String> groupList = new JList<>();
    protected FilteredTableModel model = new FilteredTableModel(this);

    public ConflictSummaryPanel(DatabaseAccess context, String name, ParserType parserType) {
        super(JSplitPane.HORIZONTAL_SPLIT);
        model.table = ConflictListPanel.loadTable(context, name);
        model.rowIndices = new ArrayList<>();
        groups = groupRows(model.table);
        String[] texts = new String[groups.size()];
        for (int i = 0; i < texts.length; i++) {
            IndexGroup group = groups.get(i);
            texts[i] = String.format("%d: %d - %d (%d)", group.groupId, group.startRow, group.endRow, group.members.size());
        }
        groupList.setListData(texts);
        groupList.addListSelectionListener(e -> showGroup(groupList.getSelectedIndex()));
        setLeftComponent(new JScrollPane(groupList));
        setRightComponent(new JScrollPane(new JTable(model)));
    }

    /** The rows of the table grouped by the key of their first three columns, in the order the keys first come. */
    protected ArrayList<IndexGroup> groupRows(Table_Abstract table) {
        HashMap_Integers<IndexGroup> keys = new HashMap_Integers<>();
        if (table.column_count() >= 3) {
            for (int row = 0; row < table.row_count(); row++) {
                int flag = table.getInt(row, 0), start = table.getInt(row, 1), end = table.getInt(row, 2);
                if (keys.containsKey(flag, start, end)) {
                    keys.get(flag, start, end).addMember(row);
                }
                else {
                    keys.put(new IndexGroup(this, start, end, flag, row), flag, start, end);
                }
            }
        }
        return keys.getValues();
    }

    protected void showGroup(int index) {
        model.rowIndices = index < 0 ? new ArrayList<>() : groups.get(index).members;
        model.fireTableDataChanged();
    }
}
