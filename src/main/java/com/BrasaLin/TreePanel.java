package com.BrasaLin;

import com.SoldeBex.Data.Table_Abstract;
import com.SoldeBex.Shared.ExceptionMonitor;
import com.SoldeBex.Shared.GenericObjectListener;
import com.SoldeBex.Shared.Pecos;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Lists the IDs of the project's shots (Pecos.Pattern) and receivers (Pecos.SPS) in a tree; picking one sets its name
 * and kind, and tells the owner.
 */
public class TreePanel extends JPanel {
    public String name;
    public String kind;
    protected GenericObjectListener.Listener owner;
    protected JTree tree;

    public TreePanel(GenericObjectListener.Listener owner) {
        super(new BorderLayout());
        this.owner = owner;
        DefaultMutableTreeNode root = new DefaultMutableTreeNode();
        AppContext context = AppContext.getInstance();
        if (context.hasProject()) {
            root.add(node(Pecos.Pattern, context.shotTable()));
            root.add(node(Pecos.SPS, context.receiverTable()));
        }
        tree = new JTree(root);
        tree.setRootVisible(false);
        tree.addTreeSelectionListener(e -> select((DefaultMutableTreeNode) tree.getLastSelectedPathComponent()));
        add(new JScrollPane(tree), BorderLayout.CENTER);
    }

    // the kind's node, with a child for the ID, the first column, of each row of the table
    protected static DefaultMutableTreeNode node(String kind, Table_Abstract table) {
        DefaultMutableTreeNode node = new DefaultMutableTreeNode(kind);
        for (int row = 0; table.column_count() > 0 && row < table.row_count(); row++) {
            node.add(new DefaultMutableTreeNode(table.getString(row, 0)));
        }
        return node;
    }

    protected void select(DefaultMutableTreeNode node) {
        try {
            if (node == null || !node.isLeaf() || node.getLevel() < 2) {
                return;
            }
            name = node.getUserObject().toString();
            kind = ((DefaultMutableTreeNode) node.getParent()).getUserObject().toString();
            owner.handleGenericObjectListener(this, node);
        }
        catch (Exception e) {
            ExceptionMonitor.add(e);
        }
    }
}
