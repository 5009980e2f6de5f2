/*
 * Split panel that compares two queried series per row. The left side holds the buttons, a source
 * list, a value field, two pattern filters and one options row per selection. The right side holds
 * a stack of charts. A run builds a query for each enabled series from the source, the row's
 * selection and the string table, and loads it through the shared database access. The result is
 * added as a coloured SeriesLayer to that row's chart, and the count combo sets how many rows run
 * and how many charts show.
 */
package com.BrasaLin;

import com.SoldeBex.Data.Table_Abstract;
import com.SoldeBex.Shared.ExceptionMonitor;
import com.SoldeBex.Shared.GenericObjectListener;
import com.SoldeBex.Shared.Pecos;
import com.SoldeBex.Tools.Tools_FontChanger;
import com.SoldeBex.Tools.Tools_Widget;
import com.SoldeBex.Windows.Shared.ComboStringListWrapper;
import com.SoldeBex.Windows.Shared.GridLayoutWidget;
import com.SoldeBex.Windows.Shared.LinearLayoutWidget;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JSplitPane;
import javax.swing.JTextField;

/**
 * This panel executes queries and combines them for comparison
 *
 */
public class ComparisonPanel
	extends JSplitPane
	implements ActionListener, GenericObjectListener.Listener, ItemListener
	,CorrectionInfo
	{
	/**
	 * constructor
	 */
	public ComparisonPanel()
		{
		// The chart must exist before buildControls, because selecting items in countCombo there
		// fires itemStateChanged, which resizes the chart.
		super(JSplitPane.HORIZONTAL_SPLIT);

		try
			{
			chart = new ChartStack(rowCount);
			chart.setChartCount(3);
			chart.setShowControls(false);

			setLeftComponent(buildControls());
			setRightComponent(chart);

			// Runs after buildControls so that the row combos it fills already exist.
			reloadLists();
			}
		catch(Exception e)
			{
			ExceptionMonitor.add(e);
			}
		}

	// === CorrectionInfo ===
	/**
	 * get a window title for this panel
	 * @return String title text
	 */
	@Override
	public String getTitle()
		{
		return stringTable[6];
		}

	@Override
	public String getHelpText()
		{
		return stringTable[5];
		}

	@Override
	public String getDescription()
		{
		return stringTable[5];
		}

	@Override
	public boolean isCollapsible()
		{
		return false;
		}

	// === buildControls ===

	/**
	 * build control panel
	 * @return JComponent
	 */
	protected JComponent buildControls()
		{
		boolean halted = ProgramState.halted;
		try
			{
			LinearLayoutWidget widget	= new LinearLayoutWidget(LinearLayoutWidget.Direction.Vertical,0,null);
			reloadButton			= widget.createButton(stringTable[9],this,0);
			runButton				= widget.createButton(stringTable[8],this,0);

			GridLayoutWidget grid		= widget.createGridLayoutWidget(0,stringTable[15],0);
			int y					= 0;
			grid.addSimple(y++,new JLabel(stringTable[14]),countCombo);
			grid.addSimple(y++,new JLabel(stringTable[11]),sourceCombo);
			grid.addSimple(y++,new JLabel(stringTable[16]),valueField);
			grid.addSimple(y++,new JLabel(stringTable[13]),leftFilter);
			grid.addSimple(y++,new JLabel(stringTable[12]),rightFilter);

			sourceCombo.setPreferredSelected(stringTable[7]);
			sourceCombo.listener().addListener(this);

			// Registered before any items are added. Adding the first item selects it and fires an
			// item event, which sets the chart count to 1 until index 2 is chosen below.
			countCombo.addItemListener(this);

			grid							= widget.createGridLayoutWidget(0,stringTable[10],0);

			// Entry i+1 in countCombo pairs with rows.get(i), so a selected index of i means rows
			// 0..i.
			for(int i=0; i<rowCount; ++i)
				{
				countCombo.addItem(Integer.toString(i+1));
				try
					{
					OptionsPanel row	= new OptionsPanel(this,this,this);
					grid.addSimple(i,row.comboList,row.firstCheckBox,row.secondCheckBox,10,0,0);
					// Both series start enabled for every row.
					row.secondCheckBox.setSelected(true);
					row.firstCheckBox.setSelected(true);
					rows.add(row);
					if(halted) return widget;
					}
				catch(Exception e)
					{
					throw e;
					}
				}

			// Index 2 means three rows, and through itemStateChanged it also sets three charts.
			countCombo.setSelectedIndex(2);

			widget.addStretch(10);

			Tools_FontChanger.changeSizeOfFont(widget,-2,null,true);

			return widget;
			}
		catch(Exception e)
			{
			ExceptionMonitor.add(e);
			// On failure the left side of the split receives null.
			return null;
			}
		}

	// === runComparison ===

	/**
	 * run all comparisons for the given number of series comparisons
	 */
	protected void runComparison()
		{
		boolean halted = ProgramState.halted;
		try
			{
			// The bound is inclusive, so index 2 runs rows 0, 1 and 2. With no selection the index
			// is -1, and only the refresh happens.
			for(int i=0; i<=countCombo.getSelectedIndex(); ++i)
				{
				try
					{
					compareRow(i);
					if(halted) return;
					}
				catch(Exception e)
					{
					throw e;
					}
				}

			// Refreshed once, after every row has rebuilt its layers.
			chart.refresh();
			}
		catch(Exception e)
			{
			ExceptionMonitor.add(e);
			}
		}

	// === compareRow ===

	/**
	 * compare data for the given series (combo list index)
	 */
	protected void compareRow(int rowIndex)
		{
		try
			{
			Table_Abstract table;
			AppContext context	= AppContext.getInstance();
			// rowIndex indexes both rows and the chart stack, so it must be valid for each.
			OptionsPanel row		= rows.get(rowIndex);
			ChartView series			= chart.getChart(rowIndex);
			series.getLayerSettings().setType(LayerType.Normal);
			// Clearing first keeps repeated runs from piling layers onto the same chart.
			series.clearLayers();

			String source		= sourceCombo.getSelectedString();
			String selected		= row.comboList.getSelectedString();

			// While halted, the primary block is skipped and enabled keeps the first checkbox's
			// state, so the secondary series then follows the first checkbox.
			boolean enabled		= row.firstCheckBox.isSelected();
			if(!ProgramState.halted)
				{
				// primary series
				if(enabled)
					{
					series.addLayer(new GridLayer(),-9999);

					// The primary and secondary queries differ only in two string-table entries: 4
					// and 0 here, 3 and 1 below. Entry 0 or 1 is also passed as queryTable's first
					// argument.
					String query	= String.format(stringTable[2],source,selected,stringTable[4],stringTable[0]);
					table			= context.getDatabaseAccess().queryTable(stringTable[0],query,Pecos.MaxQueryRowCount);
					row.primaryView = new SeriesLayer();
					row.primaryView.active = true;
					row.primaryView.setTable(table);

					row.primaryView.setSource(source);
					row.primaryView.setSelection(selected);
					// Both series read the same value from valueField with the same arguments.
					row.primaryView.lineValue	= Tools_Widget.extractInteger(valueField,3,3,21);
					row.primaryView.pattern	= rightFilter.getPattern();
					// The primary series uses the right filter and red, while the secondary below
					// uses the left filter and blue.
					row.primaryView.color	= Color.RED;
					series.addLayer(row.primaryView,-9999);
					}

				enabled = row.secondCheckBox.isSelected();
				}

			// secondary series
			if(enabled)
				{
				String query	= String.format(stringTable[2],source,selected,stringTable[3],stringTable[1]);
				table			= context.getDatabaseAccess().queryTable(stringTable[1],query,Pecos.MaxQueryRowCount);
				row.secondaryView = new SeriesLayer();
				row.secondaryView.active = true;
				row.secondaryView.setTable(table);

				row.secondaryView.setSource(source);
				row.secondaryView.setSelection(selected);
				row.secondaryView.lineValue	= Tools_Widget.extractInteger(valueField,3,3,21);
				row.secondaryView.pattern	= leftFilter.getPattern();
				row.secondaryView.color	= Color.BLUE;
				series.addLayer(row.secondaryView,-9999);
				}
			}
		catch(Exception e)
			{
			ExceptionMonitor.add(e);
			}
		}

	// === reloadLists ===

	/**
	 * reload all selection lists
	 */
	protected void reloadLists()
		{
		boolean halted = ProgramState.halted;
		try
			{
			// One fetched list fills every row combo and the source combo.
			ArrayList<String> tags = AppContext.getInstance().getDatabaseAccess().listValues(stringTable[1],stringTable[0]);

			for(OptionsPanel row : rows)
				{
				row.comboList.setStringArray(tags);
				if(halted) return;
				}

			// Reached only when the loop made no early return.
			sourceCombo.setStringArray(tags);
			}
		catch(Exception e)
			{
			ExceptionMonitor.add(e);
			}
		}

	// === handleGenericObjectListener ===

	/**
	 * handle listener calls
	 * @params source,code
	 *
	 */
	public void handleGenericObjectListener ( Object source, Object code)
		{
		}

	// === itemStateChanged ===

	/**
	 * handle changes in drop lists
	 * @param e
	 */
	public void itemStateChanged(ItemEvent e)
		{
		try
			{
			// Shows one chart per counted row, so index 2 gives three charts.
			if(e.getSource()==countCombo)
				chart.setChartCount(countCombo.getSelectedIndex()+1);
			}
		catch(Exception ex)
			{
			ExceptionMonitor.add(ex);
			}
		}

	// === actionPerformed ===

	/**
	 * handle user button presses
	 * @param e
	 */
	public void actionPerformed(ActionEvent e)
		{
		try
			{
			AppContext.getInstance();
			boolean halted = ProgramState.halted;

			// When not halted, reload refreshes the lists and run runs the comparison. When
			// halted, the reload button runs the comparison and the run button does nothing.
			if(!halted && e.getSource()==reloadButton)
				{
				reloadLists();
				return;
				}

			if(e.getSource()==(halted ? reloadButton : runButton))
				runComparison();
			}
		catch(Exception ex)
			{
			ExceptionMonitor.add(ex);
			}
		}

	// === members ===

	protected ArrayList<OptionsPanel> rows		= new ArrayList<>();

	protected PatternField			leftFilter	= new PatternField();
	protected PatternField			rightFilter	= new PatternField();

	protected JTextField			valueField	= new JTextField("");
	protected JComboBox<String>		countCombo	= new JComboBox<>();
	protected ComboStringListWrapper sourceCombo	= new ComboStringListWrapper();
	protected JButton				reloadButton;
	protected JButton				runButton;

	/**
	 * Number of option rows and countCombo entries that are built; it is also given to the
	 * ChartStack constructor.
	 */
	protected int					rowCount	= 5;

	protected ChartStack			chart;

	// === string table ===
	private static final String[] stringTable = decode(
		new String[]
			{
			"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
			});

	/**
	 * decode the string table (XOR with a repeating five-value key)
	 */
	private static String[] decode(String[] encoded)
		{
		// Each character is XORed with the key entry at its position modulo 5, and the result is
		// interned.
		int[] key = {87,79,118,59,94};
		String[] decoded = new String[encoded.length];
		for(int i=0; i<encoded.length; ++i)
			{
			char[] chars = encoded[i].toCharArray();
			for(int j=0; j<chars.length; ++j)
				chars[j] = (char)(chars[j]^key[j%5]);
			decoded[i] = new String(chars).intern();
			}
		return decoded;
		}
	}// end class
