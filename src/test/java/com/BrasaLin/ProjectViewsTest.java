/*
 * Builds a project in the temporary home and drives two views of it. Picking a shot or receiver
 * node in a split pane's tree opens a gather tab whose table lists that station's traces, and the
 * tab header's button closes it. A comparison panel's row runs two queries through a proxy that
 * gives each queryTable call the next queued query. The resulting series, their patterns, the
 * chart's layer order and the combined bounds are then checked.
 */
package com.BrasaLin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.SoldeBex.Data.DataType;
import com.SoldeBex.Data.Table_Abstract;
import com.SoldeBex.Data.Table_Memory;
import com.SoldeBex.Data.TraceTable.TraceTable;
import com.SoldeBex.Ensemble.Ensemble;
import com.SoldeBex.Shared.Range_Double;
import com.SoldeBex.Tools.Tools_FileSystem;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.ArrayDeque;
import java.util.List;
import javax.swing.JButton;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;
import org.junit.jupiter.api.Test;

/** The gather browser and the comparison charts, on a project made in a temporary home. */
class ProjectViewsTest extends TemporaryHome {

	// one whole-number column of that name, holding the values
	static Table_Abstract ids(String column, int... values) {
		Table_Abstract table = new Table_Memory();
		table.column_append(column, DataType.Int);
		for (int value : values) {
			// row_increment adds a row and returns its index, which is filled at once.
			table.putInt(table.row_increment(), 0, value);
		}
		return table;
	}

	// picks the node of the kind (0 shots, 1 receivers) and child in the side tree
	static void pick(SplitTabPane pane, int kind, int child) {
		JTree tree = pane.sidePanel.tree;
		// The root's children are the kinds and each kind's children are its stations, so child 1
		// of kind 0 is shot 8 here.
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) ((DefaultMutableTreeNode) tree.getModel().getRoot()).getChildAt(kind).getChildAt(child);
		// Selecting the path is enough to open the tab; no other call comes before the tab count
		// is checked.
		tree.setSelectionPath(new TreePath(node.getPath()));
	}

	@Test
	void aShotAndAReceiverGatherOpenInTheirTabs() throws Exception {
		AppContext context = AppContext.getInstance();
		context.newProject();
		// Shots 7 and 8 and receivers 101 to 103 are written as one-column ID tables, then
		// refreshTables loads them into the context.
		context.writeTable(ids("ID", 7, 8), Ensemble.Table_Shot, List.of());
		context.writeTable(ids("ID", 101, 102, 103), Ensemble.Table_Receiver, List.of());
		context.refreshTables();
		Table_Abstract rows = new Table_Memory();
		rows.column_append("Shot", DataType.Int);
		rows.column_append("Receiver", DataType.Int);
		int[][] traces = { {7, 101}, {7, 102}, {8, 101}, {8, 102}, {8, 103} };
		for (int[] trace : traces) {
			int row = rows.row_increment();
			rows.putInt(row, 0, trace[0]);
			rows.putInt(row, 1, trace[1]);
		}
		TraceTable written = new TraceTable(Tools_FileSystem.confirmSubDirectoryExists(context.projectPath(), "Traces"), "Line1", rows, 8);
		written.appendTable(rows);
		written.finishedAppending(null);

		SplitTabPane pane = new SplitTabPane();
		pick(pane, 0, 1);
		assertEquals(1, pane.tabs.getTabCount());
		ShotGatherTab shot = (ShotGatherTab) pane.tabs.getComponentAt(0);
		// Shot 8 has traces to receivers 101, 102 and 103, so there are three rows with 103 last,
		// and values come back as doubles.
		assertEquals(3, shot.table.getRowCount());
		assertEquals(103.0, shot.table.getValueAt(2, shot.table.getColumnModel().getColumnIndex("Receiver")));
		// the header's close button closes the tab
		((JButton) ((TabCloseHeader) pane.tabs.getTabComponentAt(0)).getComponent(1)).doClick();
		assertEquals(0, pane.tabs.getTabCount());
		pick(pane, 1, 0);
		ReceiverGatherTab receiver = (ReceiverGatherTab) pane.tabs.getComponentAt(0);
		// Receiver 101 is recorded by shots 7 and 8, so shot 8 is the second row.
		assertEquals(2, receiver.table.getRowCount());
		assertEquals(8.0, receiver.table.getValueAt(1, receiver.table.getColumnModel().getColumnIndex("Shot")));
	}

	@Test
	void aRowComparesTwoQuerySeriesOnItsChart() throws Exception {
		AppContext context = AppContext.getInstance();
		context.newProject();
		Table_Abstract picks = new Table_Memory();
		picks.setName("Picks");
		picks.column_append("Distance", DataType.Double);
		picks.column_append("Pick", DataType.Double);
		picks.column_append("Line", DataType.Text);
		// Rows 0 and 1 are line A and rows 2 to 4 are line B. Distances within a line are not in
		// order, so the queries' ORDER BY sets each series' order.
		double[][] rows = { {100, 50}, {200, 90}, {100, 55}, {300, 140}, {200, 80} };
		for (int i = 0; i < rows.length; i++) {
			int row = picks.row_increment();
			picks.putDouble(row, 0, rows[i][0]);
			picks.putDouble(row, 1, rows[i][1]);
			picks.putString(row, 2, i < 2 ? "A" : "B");
		}
		context.getDatabaseAccess().saveTable(picks);

		// the panel's queries are hidden strings: the test's own stand in for them, in the order the panel asks
		DatabaseAccess database = context.getDatabaseAccess();
		ArrayDeque<String> queries = new ArrayDeque<>(List.of(
				"SELECT Distance, Pick FROM Picks WHERE Line = 'A' ORDER BY Distance",
				"SELECT Distance, Pick FROM Picks WHERE Line = 'B' ORDER BY Distance"));
		// Every database call goes through this proxy. queryTable has its second argument replaced
		// by the next queued query, A first and then B, and a third call would make remove throw.
		// Other methods pass through unchanged, and an exception from the real method is rethrown
		// without its reflection wrapper.
		context.m_database = (DatabaseAccess) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {DatabaseAccess.class}, (proxy, method, args) -> {
			if (method.getName().equals("queryTable")) {
				args[1] = queries.remove();
			}
			try {
				return method.invoke(database, args);
			}
			catch (InvocationTargetException e) {
				throw e.getCause();
			}
		});

		ComparisonPanel panel = new ComparisonPanel();
		panel.rightFilter.setText("4 2");
		// Row 0 compares line A as the primary series with line B as the secondary. A holds 100,
		// 50 and 200, 90; B holds 100, 55, then 200, 80 and 300, 140.
		panel.compareRow(0);
		OptionsPanel row = panel.rows.get(0);
		assertEquals(2, row.primaryView.data.rowCount);
		assertEquals(90, row.primaryView.y(1));
		assertEquals(3, row.secondaryView.data.rowCount);
		assertEquals(140, row.secondaryView.y(2));
		// The 4 of the filter text 4 2 is the first entry of the primary's pattern; the secondary
		// has none.
		assertEquals(4f, row.primaryView.pattern[0]);
		assertNull(row.secondaryView.pattern);

		ChartView chart = panel.chart.getChart(0);
		// There are three layers, with the secondary last at index 2.
		assertEquals(3, chart.m_layers.size());
		assertSame(row.secondaryView, chart.m_layers.get(2));
		Range_Double across = new Range_Double(), up = new Range_Double();
		for (GraphLayer layer : chart.m_layers) {
			// Each layer widens the two ranges, so together they cover distances 100 to 300 and
			// picks 50 to 140.
			layer.expandBounds(across, up, 0);
		}
		assertEquals(100, across.rangeMin());
		assertEquals(300, across.rangeMax());
		assertEquals(50, up.rangeMin());
		assertEquals(140, up.rangeMax());
	}
}
