/*
 * Builds a tabbed view for one named pane, filling it with list, detail and summary panels that
 * all share the same database context, name and parser type. The name is compared, ignoring case,
 * with decoded label strings to choose full mode, and full mode with a Geometry parser adds a tree
 * tab of parser conflicts read from AppContext. createConflictPanel picks the primary conflict set
 * only for the labels[0] name and the secondary set otherwise. Tabs are added in a fixed order:
 * list, the optional conflict tree, detail, then summary. Exceptions are handed to
 * ExceptionMonitor instead of being thrown.
 */
package com.BrasaLin;

import com.SoldeBex.Geometry.TableParserConflict;
import com.SoldeBex.Map.HashMap_Integers;
import com.SoldeBex.Shared.ExceptionMonitor;
import com.SoldeBex.Windows.Shared.LinearLayoutWidget;

import java.util.ArrayList;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

public class ConflictTabPane extends JTabbedPane
{
    public String name;
    /**
     * True when the name matches labels[0] or labels[3]; only then can the conflict tree tab be
     * added.
     */
    protected boolean fullMode;
    protected DatabaseAccess context;
    protected ParserType parserType;
    protected ConflictListPanel listTab;
    protected ConflictDetailPanel detailTab;
    protected ConflictSummaryPanel summaryTab;
    public static boolean debugFlag;
    /**
     * Filled once by the static block; indexes 1, 2, 4 and 5 are tab titles, 0 and 3 are names to
     * match, and 6 to 9 are format strings.
     */
    private static final String[] labels;

    // The labels are stored XOR-encoded and decoded once when the class loads
    static
    {
        String[] encoded = new String[]{"", "", "", "", "", "", "", "", "", ""};
        labels = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++)
        {
            labels[i] = decode(encoded[i]);
        }
    }

    /**
     * Each character is XORed with a key chosen by its position modulo 5, so the keys repeat every
     * five characters; since XOR undoes itself, the same pass turns a stored string into its text,
     * which is then interned.
     */
    private static String decode(String encoded)
    {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            switch (i % 5)
            {
                case 0:
                    key = 92;
                    break;
                case 1:
                    key = 103;
                    break;
                case 2:
                    key = 100;
                    break;
                case 3:
                    key = 111;
                    break;
                default:
                    key = 92;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    // Lists the parser conflicts as a tree of conflicts and their columns
    protected JComponent createConflictPanel(String paneName)
    {
        // Any exception while reading conflicts or building the tree is logged and an empty JLabel
        // is returned, so the calling addTab still gets a component.
        try
        {
            LinearLayoutWidget layout = new LinearLayoutWidget(LinearLayoutWidget.Direction.Vertical, 3, null);
            HashMap_Integers conflictMap = null;
            // Only labels[0] selects the primary conflicts; every other pane name, labels[3]
            // included, reads the secondary set.
            if (paneName.equalsIgnoreCase(ConflictTabPane.labels[0]))
            {
                conflictMap = AppContext.getInstance().getPrimaryConflicts();
            }
            else
            {
                conflictMap = AppContext.getInstance().getSecondaryConflicts();
            }
            int conflictCount = conflictMap.size();
            if (conflictCount >= 1)
            {
                StringBuilder statusText = new StringBuilder();
                String text = ConflictTabPane.labels[6];
                // labels[6] is a format string taking the conflict count as its one argument,
                // while the no-conflict branch shows labels[8] as plain text.
                statusText.append(String.format(text, conflictCount));
                JLabel statusLabel = null;
                statusLabel = new JLabel(statusText.toString());
                layout.addComponent(statusLabel, 0);
            }
            else
            {
                JLabel statusLabel = null;
                String text = ConflictTabPane.labels[8];
                statusLabel = new JLabel(text);
                layout.addComponent(statusLabel, 0);
            }
            JTree tree = new JTree();
            JScrollPane scrollPane = new JScrollPane(tree);
            layout.addComponent(scrollPane, 10);
            // With no conflicts the tree holds just this empty root, which stays visible;
            // otherwise the root is hidden so each conflict shows as a top-level node.
            DefaultMutableTreeNode root = new DefaultMutableTreeNode("");
            DefaultTreeModel model = new DefaultTreeModel(root);
            if (conflictCount < 1)
            {
                tree.setModel(model);
            }
            else
            {
                ArrayList<TableParserConflict> conflicts = conflictMap.getValues();
                tree.setRootVisible(false);
                for (TableParserConflict conflict : conflicts)
                {
                    StringBuilder nodeText = new StringBuilder();
                    String conflictLabel = ConflictTabPane.labels[7];
                    // labels[7] takes the conflict's ID, Line, Point and Index in that order.
                    nodeText.append(String.format(conflictLabel, conflict.ID, conflict.Line, conflict.Point, conflict.Index));
                    DefaultMutableTreeNode node = new DefaultMutableTreeNode(nodeText.toString());
                    root.add(node);
                    ArrayList<TableParserConflict.ConflictColumn> columns = conflict.Columns;
                    // Each column becomes a leaf under its conflict, so a conflict with two
                    // columns shows as one node with two children.
                    for (TableParserConflict.ConflictColumn column : columns)
                    {
                        nodeText = new StringBuilder();
                        String format = ConflictTabPane.labels[9];
                        // The cast passes the initial value as a Float, matching the float
                        // conversion labels[9] is formatted with.
                        nodeText.append(String.format(format, column.Name, (float) column.InitialValue));
                        DefaultMutableTreeNode columnNode = new DefaultMutableTreeNode(nodeText.toString());
                        node.add(columnNode);
                    }
                }
                // The model is attached only after every node is added, so the tree receives the
                // finished hierarchy at once.
                tree.setModel(model);
            }
            return layout;
        }
        catch (Exception ex)
        {
            ExceptionMonitor.add(ex);
            return new JLabel();
        }
    }

    public ConflictTabPane(DatabaseAccess context, String name, ParserType parserType)
    {
        // Set before the try so the flag is false if anything below throws, for example a null
        // name at the comparison.
        this.fullMode = false;
        try
        {
            this.context = context;
            this.name = name;
            if (this.name.equalsIgnoreCase(ConflictTabPane.labels[0]) || this.name.equalsIgnoreCase(ConflictTabPane.labels[3]))
            {
                this.fullMode = true;
            }
            else
            {
                this.fullMode = false;
            }

            // All three panels are built before any tab is added, so a failure in one leaves the
            // pane with no tabs at all.
            this.listTab = new ConflictListPanel(this.context, this.name, parserType);
            this.detailTab = new ConflictDetailPanel(this.context, this.name, parserType);
            this.summaryTab = new ConflictSummaryPanel(this.context, this.name, parserType);
            this.addTab(ConflictTabPane.labels[2], this.listTab);
            // The conflict tree needs both full mode and the Geometry parser; when present it sits
            // second, between the list and detail tabs.
            if (this.fullMode)
            {
                if (ParserType.Geometry == parserType)
                {
                    this.addTab(ConflictTabPane.labels[5], createConflictPanel(name));
                }
            }
            this.addTab(ConflictTabPane.labels[4], this.detailTab);
            this.addTab(ConflictTabPane.labels[1], this.summaryTab);
        }
        catch (Exception ex)
        {
            ExceptionMonitor.add(ex);
        }
    }
}
