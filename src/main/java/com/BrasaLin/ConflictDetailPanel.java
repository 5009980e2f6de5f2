/*
 * Builds a tree of the rows of the named table, read through ConflictListPanel.loadTable. The root
 * carries the table name, each row becomes a child node, and each column of that row becomes a
 * leaf reading "name: value".
 */
package com.BrasaLin;

import com.SoldeBex.Data.Table_Abstract;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/** Shows each conflict of the database's table of that name as a node, with one child a column and its value. */
public class ConflictDetailPanel extends JPanel {
    protected JTree tree = new JTree();

    public ConflictDetailPanel(DatabaseAccess context, String name, ParserType parserType) {
        super(new BorderLayout());
        // loadTable gives an empty table when the read fails, so the tree then holds the root
        // alone.
        Table_Abstract table = ConflictListPanel.loadTable(context, name);
        DefaultMutableTreeNode root = new DefaultMutableTreeNode(name);
        for (int row = 0; row < table.row_count(); row++) {
            // Nodes are numbered from 1, so row index 0 shows as node 1.
            DefaultMutableTreeNode node = new DefaultMutableTreeNode(row + 1);
            for (int col = 0; col < table.column_count(); col++) {
                node.add(new DefaultMutableTreeNode(table.column_name(col) + ": " + table.getString(row, col)));
            }
            root.add(node);
        }
        tree.setModel(new DefaultTreeModel(root));
        add(new JScrollPane(tree), BorderLayout.CENTER);
    }
}
